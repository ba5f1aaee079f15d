/*
 * Carries one user's profile, login details, device binding, social counts, location and activity
 * goals as a serializable bean. Most values are Strings, including height, weight, birth and the
 * coordinates, with units held in the separate heightOfUnit and weightOfUnit fields; counts,
 * scores and goals are ints. All fields except braceletMac have a getter and setter that read or
 * assign them with no checks, and the public fields can also be assigned directly without going
 * through a setter. Because it implements Serializable and every field is a String or int with no
 * transient marker, default Java serialization writes the whole state, password and token
 * included.
 */
package com.brilaro.fit.ProductNeed.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserBean implements Serializable {
    /**
     * Stored as a String, like longitude; nothing here parses or range-checks either coordinate.
     */
    public String latitude;
    /**
     * Unset int fields read as 0 and unset String fields as null, as the Java defaults give.
     */
    public int fansNum;
    public int focusNum;
    public String userCode;
    public String braceletName;
    /**
     * The only field with no getter or setter, so code reaches it solely as a public field.
     */
    public String braceletMac;
    public String braceletVersion;
    public String findFromPhone;
    public String inviteByNoFocus;
    public String sendChaMail;
    /**
     * Kept as text in whatever format callers pass, since setBirth stores it unchanged.
     */
    private String birth;
    /**
     * 是否是第一次登录的标识
     */
    private int firstLogin;
    /**
     * Held apart from heightOfUnit, so a caller that changes the unit must convert height itself;
     * the bean does no conversion. Weight and weightOfUnit work the same way.
     */
    private String height;
    /**
     * Like the other read* fields this is a String, not a boolean, so any value a caller assigns
     * is kept verbatim.
     */
    public String readStepData;
    public String relationType;
    private String heightOfUnit;
    public String readStepRank;
    private String nickname;
    private String openid;
    public String readHeartRateData;
    public String readFansList;
    private String sex;
    public String readFocusList;
    public String readSleepData;
    private String userId;
    public String readFriendList;
    public String readCaloriesData;
    private String weight;
    private String weightOfUnit;
    public String readMileageData;
    public String address;
    private String email;
    private String avatar;
    private String phone;
    /**
     * Stored exactly as passed to setPassword, with no hashing or clearing here, and written out
     * with every other field when the bean is serialized.
     */
    private String password;
    private String token;
    /**
     * Kept as an int alongside the int scores; no method here relates the two.
     */
    public int signIn;
    public String platform;
    /**
     * Stored separately from platform and openid; the bean keeps no rule linking them.
     */
    private String loginType;
    public int scores;
    public String longitude;
    /**
     * Private, unlike the other goal fields, so only getDailyGoals and setDailyGoals reach it.
     */
    private int dailyGoals;
    /**
     * The goal ints accept any value, negatives included, whether set through a setter or
     * directly.
     */
    public int walkingGoals;
    public int ridingGoals;
    public int runningGoals;
    public int climbingGoals;
    public int calorieGoals;
    public int mileageGoals;

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirth() {
        return birth;
    }

    public String getBraceletName() {
        return braceletName;
    }

    public String getBraceletVersion() {
        return braceletVersion;
    }

    public int getCalorieGoals() {
        return calorieGoals;
    }

    public int getClimbingGoals() {
        return climbingGoals;
    }

    public int getDailyGoals() {
        return dailyGoals;
    }

    public String getEmail() {
        return email;
    }

    public int getFansNum() {
        return fansNum;
    }

    public String getFindFromPhone() {
        return findFromPhone;
    }

    /**
     * 是否是第一次登录的标识
     */
    public int getFirstLogin() {
        // Returns the raw int flag; which values mean a first login is left to callers, since this
        // class fixes none.
        return firstLogin;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public String getHeight() {
        return height;
    }

    public String getHeightOfUnit() {
        return heightOfUnit;
    }

    public String getInviteByNoFocus() {
        return inviteByNoFocus;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getMileageGoals() {
        return mileageGoals;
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

    public String getPlatform() {
        return platform;
    }

    public String getReadCaloriesData() {
        return readCaloriesData;
    }

    public String getReadFansList() {
        return readFansList;
    }

    public String getReadFocusList() {
        return readFocusList;
    }

    public String getReadFriendList() {
        return readFriendList;
    }

    public String getReadHeartRateData() {
        return readHeartRateData;
    }

    public String getReadMileageData() {
        return readMileageData;
    }

    public String getReadSleepData() {
        return readSleepData;
    }

    public String getReadStepData() {
        return readStepData;
    }

    public String getReadStepRank() {
        return readStepRank;
    }

    public String getRelationType() {
        return relationType;
    }

    public int getRidingGoals() {
        return ridingGoals;
    }

    public int getRunningGoals() {
        return runningGoals;
    }

    public int getScores() {
        return scores;
    }

    public String getSendChaMail() {
        return sendChaMail;
    }

    public String getSex() {
        return sex;
    }

    public int getSignIn() {
        return signIn;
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

    public int getWalkingGoals() {
        return walkingGoals;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightOfUnit() {
        return weightOfUnit;
    }

    /**
     * 是否是第一次登录的标识
     */
    public int isFirstLogin() {
        // Returns the same int as getFirstLogin despite the is prefix, so callers compare it with
        // a number rather than treat it as a boolean.
        return firstLogin;
    }

    public void setAddress(String address) {
        // Each setter assigns its argument as given, so null or empty strings are stored and then
        // returned by the matching getter.
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setBraceletName(String braceletName) {
        this.braceletName = braceletName;
    }

    public void setBraceletVersion(String braceletVersion) {
        this.braceletVersion = braceletVersion;
    }

    public void setCalorieGoals(int calorieGoals) {
        this.calorieGoals = calorieGoals;
    }

    public void setClimbingGoals(int climbingGoals) {
        this.climbingGoals = climbingGoals;
    }

    public void setDailyGoals(int dailyGoals) {
        this.dailyGoals = dailyGoals;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFindFromPhone(String findFromPhone) {
        this.findFromPhone = findFromPhone;
    }

    /**
     * 是否是第一次登录的标识
     */
    public void setFirstLogin(int firstLogin) {
        // Any int is stored; getFirstLogin and isFirstLogin both return whatever was last set
        // here.
        this.firstLogin = firstLogin;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHeightOfUnit(String heightOfUnit) {
        this.heightOfUnit = heightOfUnit;
    }

    public void setInviteByNoFocus(String inviteByNoFocus) {
        this.inviteByNoFocus = inviteByNoFocus;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMileageGoals(int mileageGoals) {
        this.mileageGoals = mileageGoals;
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

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReadCaloriesData(String readCaloriesData) {
        this.readCaloriesData = readCaloriesData;
    }

    public void setReadFansList(String readFansList) {
        this.readFansList = readFansList;
    }

    public void setReadFocusList(String readFocusList) {
        this.readFocusList = readFocusList;
    }

    public void setReadFriendList(String readFriendList) {
        this.readFriendList = readFriendList;
    }

    public void setReadHeartRateData(String readHeartRateData) {
        this.readHeartRateData = readHeartRateData;
    }

    public void setReadMileageData(String readMileageData) {
        this.readMileageData = readMileageData;
    }

    public void setReadSleepData(String readSleepData) {
        this.readSleepData = readSleepData;
    }

    public void setReadStepData(String readStepData) {
        this.readStepData = readStepData;
    }

    public void setReadStepRank(String readStepRank) {
        this.readStepRank = readStepRank;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setRidingGoals(int ridingGoals) {
        this.ridingGoals = ridingGoals;
    }

    public void setRunningGoals(int runningGoals) {
        this.runningGoals = runningGoals;
    }

    public void setScores(int scores) {
        // Replaces the score outright; nothing in this class adds to or accumulates it.
        this.scores = scores;
    }

    public void setSendChaMail(String sendChaMail) {
        this.sendChaMail = sendChaMail;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public void setToken(String token) {
        // The token is replaced as given; the bean keeps no earlier value.
        this.token = token;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserId(String userId) {
        // userId and userCode are independent fields; setting one leaves the other as it was.
        this.userId = userId;
    }

    public void setWalkingGoals(int walkingGoals) {
        this.walkingGoals = walkingGoals;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightOfUnit(String weightOfUnit) {
        this.weightOfUnit = weightOfUnit;
    }
}
