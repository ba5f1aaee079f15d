/*
 * Serializable reminder event with an id, text content, a time string, a repeat mode and an end
 * count, plus public nextNoticeTime and isCheck fields.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class EventItem implements Serializable {
    /**
     * These fields have no access modifier, so they are package-private and code outside this
     * package reaches them only through the accessors below.
     */
    int itemId;
    String content;
    String time;
    int repeat;
    int endTimes;
    public long nextNoticeTime;
    public boolean isCheck;

    public String getContent() {
        return content;
    }

    public int getEndTimes() {
        return endTimes;
    }

    public int getItemId() {
        return itemId;
    }

    public int getRepeat() {
        return repeat;
    }

    public String getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTimes(int endTimes) {
        this.endTimes = endTimes;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Prints only the five accessor-backed fields; nextNoticeTime and isCheck are left out of the
     * text.
     */
    @Override
    public String toString() {
        return "EventItem{" +
                "itemId=" + itemId +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", repeat=" + repeat +
                ", endTimes=" + endTimes +
                '}';
    }
}
