/*
 * Serializable wrapper holding one public int, num.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class ChanngeNum implements Serializable {
    public int num;

}
