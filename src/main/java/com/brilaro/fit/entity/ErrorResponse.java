package com.brilaro.fit.entity;

/**
 * The code and msg of a reply whose code is not success, parsed by GsonResponseBodyConverter.
 */
public class ErrorResponse {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
