/*
 * Serializable challenge invitation message with public fields. Most fields also have accessors,
 * but status and isCheck have none.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class ChallengeMessageResponse implements Serializable {

        public int challengeId;
        public String endTime;
        /**
         * The message id is a String, while challengeId is an int.
         */
        public String id;
        public String invitionTime;
        public int joinNum;

        public String originUserId;
        public String originUserName;
        public String startTime;
        public int type;
        public String readStatus;
        public int status;

        /**
         * transient keeps isCheck out of Java serialization, and Gson also skips transient fields
         * by default. It therefore starts false on every deserialized or parsed object.
         */
        public transient boolean isCheck;


    public int getChallengeId() {
        return challengeId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getInvitionTime() {
        return invitionTime;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public String getOriginUserId() {
        return originUserId;
    }

    public String getOriginUserName() {
        return originUserName;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvitionTime(String invitionTime) {
        this.invitionTime = invitionTime;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public void setOriginUserId(String originUserId) {
        this.originUserId = originUserId;
    }

    public void setOriginUserName(String originUserName) {
        this.originUserName = originUserName;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
