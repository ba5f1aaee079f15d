/*
 * Progress counters for a record sync: the current record and package indexes, their totals, and
 * the current record's progress, all public ints.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;

public class SyncExerciseDetail implements Serializable {
    public int currentExerciseIndex = 0;  //当前属于第几个运动记录
    public int currentPackage = 0;        //当前属于第几个数据包
    public int totalSum = 0;              //总共需要传输多少个数据包
    public int totleExerciseNum;         //总共需要同步多少条运动记录
    public int progress = 0;             //当前运动记录同步的进度
}
