package com.brilaro.fit.entity;

import java.io.Serializable;

/**
 * A linked third-party account: type is the login platform code, openId its account id.
 */
public class ThirdUser implements Serializable {

    public int type;
    public String openId;

    public int getType() {
        return type;
    }
}
