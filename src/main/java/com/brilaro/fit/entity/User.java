/*
 * Serializable profile and session record for a signed-in user. It holds identity, login token and
 * type, contact details, body measurements with their units, a daily goal, a first-login flag and
 * relation fields. It is a plain bean with a getter and setter for every field and no logic.
 * Measurements such as height and weight are held as strings, so any numeric use needs parsing by
 * the caller.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class User implements Serializable{
    /**
     * No field is transient, so every one of them, token and password included, is written when a
     * User is Java-serialized.
     */
    private String userId;
    private String token;
    private String nickname;
    private String avatar;
    private String sex;
    /**
     * Height and weight are strings paired with separate unit strings; this class neither checks
     * nor converts between units.
     */
    private String height;
    private String heightOfUnit;
    private String weightOfUnit;
    /**
     * birth is a plain string; no date format is enforced here.
     */
    private String birth;
    private String phone;
    private String password;
    private String email;
    private String weight;
    private String openid;
    /**
     * dailyGoals is a boxed Integer and can be null when absent, unlike firstLogin, an int that
     * reads 0 when never set.
     */
    private Integer dailyGoals;
    private int firstLogin;
    private String loginType;
    /**
     * match, relationType and userCode are public, so code can change them without going through
     * their setters.
     */
    public String match;
    public String relationType;
    public String userCode;

    public String getAvatar() {
        return avatar;
    }

    public String getBirth() {
        return birth;
    }

    public Integer getDailyGoals() {
        return dailyGoals;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the raw int flag; the meaning of its values is decided by callers.
     */
    public int getFirstLogin() {
        return firstLogin;
    }

    public String getHeight() {
        return height;
    }

    public String getHeightOfUnit() {
        return heightOfUnit;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMatch() {
        return match;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightOfUnit() {
        return weightOfUnit;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setDailyGoals(Integer dailyGoals) {
        this.dailyGoals = dailyGoals;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHeightOfUnit(String heightOfUnit) {
        this.heightOfUnit = heightOfUnit;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightOfUnit(String weightOfUnit) {
        this.weightOfUnit = weightOfUnit;
    }

}
