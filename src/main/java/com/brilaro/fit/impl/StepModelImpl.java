/*
 * Holds today's step record for the current user and links it to the database, the step goal
 * settings and the upload service. loadStepInfos must run before the other methods, since they all
 * read the shared stepInfos field; it fetches today's row and takes the goal from AppArgs. The
 * setters fill the record as device data arrives. uploadStepInfos then saves the record and sends
 * every record the database returns with upload flag 0.
 */
package com.brilaro.fit.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DeviceHomeDataSp;
import com.brilaro.fit.utils.TimeUtil;

import java.util.Map;

public class StepModelImpl {
    SqlHelper sqlHelper;
    Context context;

    /**
     * Steps related data processing
     * <p>
     * 步数相关数据处理
     */

    public StepInfos stepInfos;
    private DeviceHomeDataSp deviceHomeDataSp;

    public StepModelImpl(Context context) {

        this.context = context;
        sqlHelper = SqlHelper.getInstance();
        deviceHomeDataSp = DeviceHomeDataSp.getInstance(context);
    }


    public StepInfos loadStepInfos() {
        stepInfos = SqlHelper.getInstance().getStepInfo(MyApplication.userId, TimeUtil.getCurrentDate());
        stepInfos.targetStep = AppArgs.getInstance(context).getStepGoal();
        return stepInfos;
    }


    /**
     * Set Step target
     * 设置 步数目标
     * @param stepGoal
     */
    public void setStepGoal(int stepGoal) {
        stepInfos.targetStep = stepGoal;

        // The goal is also persisted to DeviceHomeDataSp, while loadStepInfos and uploadStepInfos
        // read it back from AppArgs.
        deviceHomeDataSp.setStepGoal(stepGoal);
    }




    public void uploadStepInfos() {
        // Nothing is saved or uploaded until both steps and calories are non-zero. A record dated
        // other than today is replaced by today's database row before saving, so values held under
        // the old date are not written under the new one.
        if (stepInfos.step != 0 && stepInfos.calories != 0) {
            if (!TextUtils.isEmpty(stepInfos.dates)) {
                if (!TimeUtil.getCurrentDate().equals(stepInfos.dates)) {
                    if (!TimeUtil.getCurrentDate().equals(stepInfos.dates)) {
                        loadStepInfos();
                    }
                }
            }
            // Flag 0 marks the record as pending, which is the same flag the upload query below
            // selects.
            stepInfos.setIsUpLoad(0);
            LogUtil.logDebugWithTag("StepMode", new Gson().toJson(stepInfos));
            if (stepInfos.getStepOneHourInfo() != null) {
                // Each hourly entry counts as 60 minutes of activity; for example, three hourly
                // entries give 180.
                stepInfos.sportDuration = stepInfos.getStepOneHourInfo().size() * 60;
            }
            stepInfos.setAccount(MyApplication.userId);
            stepInfos.targetStep = AppArgs.getInstance(context).getStepGoal();
            sqlHelper.saveStepInfo(stepInfos);
            DataRepo.getInstance(context).uploadStepInfo(sqlHelper.getStepInfosByUpload(MyApplication.userId,0));
        }
    }


    public int getCalories() {
        return stepInfos.getCalories();
    }
    public float getDistance() {
        return stepInfos.getDistance();
    }

    public int getStep() {
        return stepInfos.getStep();
    }

    public int getTargetStep() {
        // A goal of 0 falls back to 10000 steps.
        return stepInfos.targetStep.intValue() == 0 ? 10000 : stepInfos.targetStep.intValue();
    }





    public void setCalories(int calories) {
        stepInfos.setCalories(calories);
    }
    public void setDistance(float distance) {
        stepInfos.setDistance(distance);
    }

    public void setStep(int step) {
        stepInfos.setStep(step);
    }

    public void setStepOneHourInfo(Map<Integer, Integer> stepInfo) {
        stepInfos.stepOneHourInfo = stepInfo;
    }
}
