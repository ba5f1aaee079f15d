package com.brilaro.fit.entity;

/**
 * Reply wrapper of the app server: {code, msg, data}. Code "1" is success; any other code is
 * an error code that BaseObserver passes to onHandleError.
 */
public class BaseEntity<T> {

    private static final String SUCCESS_CODE = "1";

    private String code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return SUCCESS_CODE.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
