/*
 * Holds one participant's entry in an invitation list: name and avatar, a success flag, invitation
 * status, ranking, a running total and the last update time. It implements Serializable, so it can
 * be written and restored with Java serialization. Its fields are public and most are also exposed
 * through getters and setters. userId has neither a getter nor a setter, so it can only be reached
 * as a field.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class InvitionResponse implements Serializable {
    public String userId;
    public String nickName;
    public String avatar;
    public int challengeSuccess;
    public int invitionStatus;     //-1：已结束，0：待接受 1:已接受  2 已拒绝 3已邀请
    public int ranking;
    /**
     * Number lets the total carry either whole or fractional values.
     */
    public Number total;
    public String updateTime;

    public String getAvatar() {
        return avatar;
    }


    public int getChallengeSuccess() {
        return challengeSuccess;
    }

    public int getInvitionStatus() {
        return invitionStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRanking() {
        return ranking;
    }

    public Number getTotal() {
        return total;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChallengeSuccess(int challengeSuccess) {
        this.challengeSuccess = challengeSuccess;
    }

    public void setInvitionStatus(int invitionStatus) {
        this.invitionStatus = invitionStatus;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setTotal(Number total) {
        this.total = total;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
