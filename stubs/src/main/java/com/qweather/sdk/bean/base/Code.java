/*
 * Small working replacement for the QWeather SDK 4.x status codes (the SDK is not served).
 */
package com.qweather.sdk.bean.base;

public enum Code {
    OK("200"),
    NO_DATA("204");

    private final String code;

    Code(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The code for a reply's status text, or null for a status not listed here. */
    public static Code toEnum(String code) {
        for (Code value : values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }
}
