package com.brilaro.fit.entity;

/**
 * One friend notice. type "1"/"2"/"3" tell the notice kind; for type 3, param carries its
 * argument. read is "0" while unread.
 */
public class MessageResponse {

    private String id;
    private String originUserId;
    private String nickname;
    private String avatar;
    private String createTime;
    private String type;
    private String read;
    public String param;

    public String getId() {
        return id;
    }

    public String getOriginUserId() {
        return originUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public String getRead() {
        return read;
    }
}
