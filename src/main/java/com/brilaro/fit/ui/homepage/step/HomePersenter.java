/*
 * Process-wide holder that builds one StepModelImpl and one SleepModelImpl on the application
 * context and forwards reads, writes, loads and uploads to them. Callers get it through
 * getInstance. release drops the shared instance and its models, so the next getInstance call
 * builds fresh ones.
 */
package com.brilaro.fit.ui.homepage.step;

import android.content.Context;

import com.brilaro.fit.impl.SleepModelImpl;
import com.brilaro.fit.impl.StepModelImpl;
import com.brilaro.fit.utils.DeviceHomeDataSp;

import java.util.Map;

public class HomePersenter {
    private Context context;
    public StepModelImpl stepModel;
    public SleepModelImpl sleepModel;
    private DeviceHomeDataSp homeDataSp;
    /**
     * Shared instance, created lazily by getInstance and cleared by release.
     */
    static HomePersenter instance;

    private HomePersenter(Context context) {
        this.context = context;
        stepModel = new StepModelImpl(this.context);
        sleepModel = new SleepModelImpl(this.context);
        homeDataSp = DeviceHomeDataSp.getInstance(this.context);
    }

    public static HomePersenter getInstance(Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's, so an activity passed in
            // is not kept alive by the singleton.
            instance = new HomePersenter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * After release, a reference obtained earlier has null models, and any forwarding call on it
     * throws NullPointerException; callers must fetch a new instance.
     */
    public void release() {
        context = null;
        stepModel = null;
        sleepModel = null;
        homeDataSp = null;
        instance = null;
    }

    /**
     * Reloads both step and sleep data; initStepData and initSleepData each reload only one.
     */
    public void refreshData() {
        stepModel.loadStepInfos();
        sleepModel.loadSleepModel();
    }

    public int getCalories() {

        return stepModel.getCalories();
    }

    public int getDeepSleepMinutes() {
        return sleepModel.getDeepTime();
    }

    public float getDistance() {
        return stepModel.getDistance();
    }

    public int getLightSleepMinutes() {

        return sleepModel.getLightTime();
    }

    public int getSoberSleepMinutes() {
        return sleepModel.getSob();
    }

    public int getStep() {
        return stepModel.getStep();
    }

    public int getGoalStep() {

        return stepModel.getTargetStep();
    }

    public int getTotalSleepMinutes() {

        return sleepModel.getTotalTime();
    }

    public void initSleepData() {

        sleepModel.loadSleepModel();
    }

    public void initStepData() {

        stepModel.loadStepInfos();
    }

    public void setCalories(int calories) {

        stepModel.setCalories(calories);
    }

    public void setDistance(float dis) {

        stepModel.setDistance(dis);
    }

    public void setStep(int count) {

        stepModel.setStep(count);
    }

    public void setGoalStep(int goal) {
        stepModel.setStepGoal(goal);
    }

    /**
     * Passes the per-hour map straight to the step model.
     */
    public void setHourSteps(Map<Integer,Integer> info) {

        stepModel.setStepOneHourInfo(info);
    }

    /**
     * Calls uploadStepInfos, whereas initStepData and refreshData call loadStepInfos.
     */
    public void updateData() {
        stepModel.uploadStepInfos();
    }

}
