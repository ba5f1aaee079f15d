/*
 * Holds a single GPS token string in a public field, null until set.
 */
package com.brilaro.fit.entity;

public class GpsToken {
    public String token;
}
