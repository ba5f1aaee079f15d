/*
 * Holds one review on a challenge: author, text, like count, and type and status codes. It reports
 * itemType through the multi-item adapter contract so a list can choose a row kind for each entry.
 */
package com.brilaro.fit.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ReviewResponse implements MultiItemEntity {
    public int id;
    public String challengeId;
    public String createTime;
    public String userId;
    public String nickName;
    public String avatar;
    public String review;
    public int likeNum;
    public int type;
    public int status;
    public int liked;
    /**
     * Defaults to 0, so every review is the same row kind unless code sets this field.
     */
    public int itemType=0;
    @Override
    public int getItemType() {
        return itemType;
    }



}
