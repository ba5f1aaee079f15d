package com.brilaro.fit.entity;

/**
 * Thrown by GsonResponseBodyConverter for a reply whose code is not success; the message is the
 * server's msg.
 */
public class ResultException extends RuntimeException {

    private String code;

    public ResultException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
