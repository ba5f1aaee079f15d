package com.brilaro.fit.entity;

import java.io.Serializable;

/**
 * Holds seven int counters. Six are package-private behind getter and setter pairs: fans, focus,
 * messages, invitations, successes and scores. score alone is public and has no accessor, and it
 * is a separate value from the scores field that getScores and setScores use.
 */
public class NumsResponse implements Serializable {
    int fansNum;
    int focusNum;
    int msgNum;
    int invitionNum;
    int succNum;
    public int score;
    int scores;


    public int getFansNum() {
        return fansNum;
    }

    public int getFocusNum() {
        return focusNum;
    }


    public int getInvitionNum() {
        return invitionNum;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public int  getScores(){
        return scores;
    }


    public int getSuccNum() {
        return succNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public void setInvitionNum(int invitionNum) {
        this.invitionNum = invitionNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public void setSuccNum(int succNum) {
        this.succNum = succNum;
    }
}
