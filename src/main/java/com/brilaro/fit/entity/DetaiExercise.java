package com.brilaro.fit.entity;

import java.io.Serializable;

/**
 * Plain counter bag for exercise totals with public int fields. Every total starts at 0, so a
 * sport with no data reads as zero and never as missing.
 */
public class DetaiExercise implements Serializable {
    public int totalStep;//总步数
    public int totalCalories;//总热量
    public int totalTime;//总时间
    public int walkStep;//走路步数
    public int walkDistance;//走路距离
    public int walkCalo;//走路热量
    public int runningDistance;//跑步距离
    public int runningCalo;//跑步热量
    public int runningTime;//跑步时长
    public int rideDistance;//骑行距离
    public int rideCalo;//骑行热量
    public int basketballCalo;//篮球热量
    public int basketballTime;//篮球时间
    public int footballCalo;//足球热量
    public int footballTime;//足球时间
    public int badmintonTime;//羽毛球时间
    public int badmintonCalo;//羽毛球热量
    public int lianxuDay;
    public int danriMaxStep;
    public int leijiDay;
    public int tennisCalo;
    public int tennisTime;
    public int swimCalo;
    public int swimTime;

    public int snRunningTime;
    public int snRunningCalo;

    public int clibeDistance;//爬山距离
    public int clibeCalo;//爬山热量
}
