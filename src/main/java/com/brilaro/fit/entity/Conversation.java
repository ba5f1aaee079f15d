package com.brilaro.fit.entity;

/**
 * One conversation of the message list. read is the number of unread messages; userId and
 * createByUserId are the two members.
 */
public class Conversation {

    private int id;
    private String userId;
    private String createByUserId;
    private String nickname;
    private String avater;
    private String content;
    private String updateTime;
    private int read;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateByUserId() {
        return createByUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvater() {
        return avater;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
