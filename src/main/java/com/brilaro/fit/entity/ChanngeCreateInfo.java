package com.brilaro.fit.entity;

import java.io.Serializable;

/**
 * Reply of a created challenge: the new challenge id.
 */
public class ChanngeCreateInfo implements Serializable {

    public int id;
}
