/*
 * Computes sleep figures for one day's SleepModel, whose time points are minutes of the day that
 * wrap at 1440. loadSleepModel or setSleepModel must run first, because every method reads the
 * shared sleepModel field. updateSleepTimes turns the time points into per-segment durations and
 * start positions. updateStartSleep and updateEndSleep then format the first start position and
 * the last time point as clock text. getTotalSleepTime measures from the first segment's start to
 * the last point, while getSleepScore grades the model's stored total time in one-hour bands.
 */
package com.brilaro.fit.impl;

import android.content.Context;

import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.utils.DeviceHomeDataSp;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class SleepModelImpl {
    Context context;
    public SleepModel sleepModel;
    private DeviceHomeDataSp homeDataSp;

    public SleepModelImpl(Context context) {

        this.context = context;
        homeDataSp = DeviceHomeDataSp.getInstance(context);
    }



    /**
     * Calculate the total time to sleep
     * <p>
     * 计算睡眠的总时间
     */

    private int computeTotalSleepTime() {

        if (sleepModel.getTimePointArray() == null) {
            return 0;
        }
        int[] timePointArray = sleepModel.getTimePointArray();

        // Needs a non-empty time point array and a duration array whose first entry is the first
        // segment's length. The start is the first point minus that duration, and a non-positive
        // span means the night crossed midnight, so one day is added. Example: points 1400 and 400
        // with a first duration of 60 give 400 - 1340 = -940, plus 1440 = 500 minutes. The result
        // is also stored as allDurationTime.
        int sleepTime = timePointArray[timePointArray.length - 1]
                - (timePointArray[0] - sleepModel.getDuraionTimeArray()[0]);


        if (sleepTime <= 0) {
            sleepTime += 1440;
        }
        sleepModel.setAllDurationTime(sleepTime);
        return sleepTime;
    }




    /**
     * Stores the time points and derives each segment's duration and start position
     * <p>
     * 保存时间点并计算各段的时长和起始位置
     */


    public void updateSleepTimes(int[] timepointArray) {
        // Each new duration is written into the model's existing duration array in place, so that
        // array must be at least as long as timepointArray, and entry 0 must already hold the
        // first segment's length.
        sleepModel.timePointArray = timepointArray;
        List<Integer> startPosList = new ArrayList<Integer>();
        int interval = sleepModel.getTimePointArray()[0] - sleepModel.getDuraionTimeArray()[0];
        // The first start position is wrapped forward by one day when it is negative.
        startPosList.add(interval < 0 ? interval + 1440 : interval);
        for (int i = 1; i < sleepModel.getTimePointArray().length; i++) {
            int durationTime = sleepModel.getTimePointArray()[i] - sleepModel.getTimePointArray()[i - 1];
            // A negative difference crosses midnight and gains 1440, while two equal points give 0
            // because (0 + 1440) % 1440 is 0. Example: points 1400, 60, 300 with a first duration
            // of 60 give durations 60, 100, 240 and start positions 1340, 1400, 60.
            durationTime = durationTime <= 0 ? (durationTime + 1440) % 1440 : durationTime;
            sleepModel.getDuraionTimeArray()[i] = durationTime;
            startPosList.add(sleepModel.getTimePointArray()[i - 1] % 1440);
        }
        sleepModel.setDurationStartPos(startPosList);
    }


    public void generateTestData() {
        Calendar c = Calendar.getInstance();
        // Steps back ten days so that the loop's ten one-day steps cover the nine previous days
        // and today. Only even random draws save a row, so about half the days get a SleepModel
        // holding just the account and date.
        c.add(Calendar.DAY_OF_MONTH, -10);
        Random r = new Random();
        for (int i = 0; i < 10; i++) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            int x = r.nextInt(10);
            if (x % 2 != 0) {
                continue;
            }
            SleepModel model = new SleepModel();
            model.account = MyApplication.userId;
            model.date = TimeUtil.formatYMD(c.getTime());
            SqlHelper.getInstance().saveSleep(MyApplication.userId,model);
        }
    }

    public int getTotalSleepTime() {
        // Also updates allDurationTime on the model as a side effect.
        return computeTotalSleepTime();
    }
    public int getDeepTime() {
        return sleepModel.deepTime;
    }
    public int[] getDurationTimeArray() {
        return sleepModel.getDuraionTimeArray();
    }
    public List<Integer> getDurationStartPos() {
        return sleepModel.getDurationStartPos();
    }
    public String getEndSleep() {
        return sleepModel.endSleep;
    }
    public int getLightTime() {
        return sleepModel.lightTime;
    }

    public int getSleepScore() {
        // Grades getTotalTime in minutes: 6 to under 11 hours scores 100, and each further hour
        // outside that range on either side costs 20, down to 20 for 2 to 3 hours or for 14 hours
        // and more. Under 2 hours scores 0. Example: 330 minutes falls in the 5 to 6 hour band and
        // scores 80.
        int totalTime = sleepModel.getTotalTime();
        if (totalTime >= 6 * 60 && totalTime < 11 * 60) {
            return 100;
        } else if ((totalTime >= 5 * 60 && totalTime < 6 * 60) || (totalTime >= 11 * 60 && totalTime < 12 * 60)) {
            return 80;
        } else if ((totalTime >= 4 * 60 && totalTime < 5 * 60) || (totalTime >= 12 * 60 && totalTime < 13 * 60)) {
            return 60;
        } else if ((totalTime >= 3 * 60 && totalTime < 4 * 60) || (totalTime >= 13 * 60 && totalTime < 14 * 60)) {
            return 40;
        } else if ((totalTime >= 2 * 60 && totalTime < 3 * 60) || totalTime >= 14 * 60) {
            return 20;
        }
        return 0;
    }
    public int[] getSleepStatusArray() {
        return sleepModel.getSleepStatusArray();
    }

    public int getSob() {
        return sleepModel.getSoberTime();
    }
    public String getStartSleep() {
        return sleepModel.startSleep;
    }
    public int[] getTimePointArray() {
        return sleepModel.getTimePointArray();
    }
    public int getTotalTime() {
        return sleepModel.totalTime;
    }
    public SleepModel loadSleepModel(){
        // Replaces the shared model with the current user's database row for today.
        sleepModel = SqlHelper.getInstance().getSleepByDate(MyApplication.userId, TimeUtil.getCurrentDate());
        return sleepModel;
    }
    public void updateEndSleep() {
        // The last time point serves as the wake time.
        sleepModel.endSleep = TimeUtil.MinutiToTime(sleepModel.timePointArray[sleepModel.timePointArray.length - 1]);
    }

    public void setSleepModel(SleepModel sleepModel) {
        this.sleepModel = sleepModel;
    }
    public void updateStartSleep() {
        // Reads the first start position, so updateSleepTimes must have set durationStartPos
        // first.
        sleepModel.startSleep = TimeUtil.MinutiToTime(sleepModel.durationStartPos.get(0));
    }



}
