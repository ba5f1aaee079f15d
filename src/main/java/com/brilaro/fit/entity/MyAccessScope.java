package com.brilaro.fit.entity;

/**
 * Strava OAuth access scopes; toString gives the scope parameter value.
 */
public enum MyAccessScope {
    PUBLIC("public"),
    WRITE("write"),
    VIEW_PRIVATE("view_private"),
    VIEW_PRIVATE_WRITE("view_private,write");

    private final String rawValue;

    MyAccessScope(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
