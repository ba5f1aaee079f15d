/*
 * Serializable challenge row. total is a Number, so it can hold whole or fractional values.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class ChallengeListResponse implements Serializable {
    public int challengeId;
    public boolean isCheck;
    public int type;
    public String userId;
    public String startTime;
    public String endTime;

    public int challengeSuccess;
    public Number total;
    public int ranking;
    public int status;

}
