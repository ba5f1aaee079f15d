/*
 * Holds one friend's profile fields read from the server, exposed through getters only, plus a
 * local checked flag that lists set directly.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

/**
 * A friend (followed user) of the friend lists. isChecked is local selection state only.
 */
public class FriendResponse implements Serializable {

    private String friendUserId;
    private String nickname;
    private String avatar;
    private String sex;
    private String email;
    private String phone;
    private String userCode;

    /**
     * transient: Java serialization skips it, so a deserialized copy always comes back unchecked.
     */
    public transient boolean isChecked;

    public String getFriendUserId() {
        return friendUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserCode() {
        return userCode;
    }
}
