/*
 * Holds one chat message parsed from the server, with getters for its fields and setters only for
 * content, sendTime, type and itemType. getItemType lets a multi-type list adapter pick the row
 * layout from the locally set itemType.
 */
package com.brilaro.fit.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chat message of a conversation. itemType is local only: 1 for messages sent by the current
 * user (right-hand layout), 0 for the others.
 */
public class ConverMsg implements MultiItemEntity {

    private int id;
    private String fromUserId;
    private String toUserId;
    private String content;
    private String sendTime;
    private int type;
    private int read;

    /**
     * transient keeps it out of Gson parsing by default, so it stays 0 until setItemType is
     * called.
     */
    private transient int itemType;

    public int getId() {
        return id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRead() {
        return read;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
