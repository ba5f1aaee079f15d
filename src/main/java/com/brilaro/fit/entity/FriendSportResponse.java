/*
 * Holds one step ranking row from the server; rank and like are strings, while step and likeNum
 * are ints. Only like and likeNum have setters, so the like state is the one part a caller can
 * change after parsing.
 */
package com.brilaro.fit.entity;

/**
 * One row of the step ranking. like is "1" when the current user liked this row.
 */
public class FriendSportResponse {

    private String friendUserId;
    private String nickname;
    private String avatar;
    private String sex;
    private String rank;
    private int step;
    private String like;
    private int likeNum;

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

    public String getRank() {
        return rank;
    }

    public int getStep() {
        return step;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
