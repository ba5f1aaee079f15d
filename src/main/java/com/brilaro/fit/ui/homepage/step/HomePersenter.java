package com.brilaro.fit.ui.homepage.step;

import android.content.Context;

import com.brilaro.fit.impl.SleepModelImpl;
import com.brilaro.fit.impl.StepModelImpl;
import com.brilaro.fit.utils.DeviceHomeDataSp;

import java.util.Map;

/**
 * A single shared instance that holds the step and sleep models for the home page.
 */
public class HomePersenter {
    private Context context;
    public StepModelImpl stepModel;
    public SleepModelImpl sleepModel;
    private DeviceHomeDataSp homeDataSp;
    static HomePersenter instance;

    private HomePersenter(Context context) {
        this.context = context;
        stepModel = new StepModelImpl(this.context);
        sleepModel = new SleepModelImpl(this.context);
        homeDataSp = DeviceHomeDataSp.getInstance(this.context);
    }

    public static HomePersenter getInstance(Context context) {
        if (instance == null) {
            // Holds the application context rather than the caller's, so an activity passed in is
            // not retained.
            instance = new HomePersenter(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * After this call, getInstance builds a fresh instance. A reference kept to this one has null
     * models, and its methods throw.
     */
    public void release() {
        context = null;
        stepModel = null;
        sleepModel = null;
        homeDataSp = null;
        instance = null;
    }

    /**
     * Reloads both step and sleep data; syncSteps and syncSleep each reload only one.
     */
    public void refreshData() {
        stepModel.loadStepInfos();
        sleepModel.loadSleepModel();
    }

    public int getStepCount() {

        return stepModel.getCalories();
    }

    public int getSleepMinutes() {
        return sleepModel.getDeepTime();
    }

    public float getStepDistance() {
        return stepModel.getDistance();
    }

    public int getSleepScore() {

        return sleepModel.getLightTime();
    }

    public int getSleepDuration() {
        return sleepModel.getSoberTime();
    }

    public int getStepTarget() {
        return stepModel.getStep();
    }

    public int getStepAverage() {

        return stepModel.getTargetStep();
    }

    public int getSleepAverage() {

        return sleepModel.getTotalTime();
    }

    public void syncSleep() {

        sleepModel.loadSleepModel();
    }

    public void syncSteps() {

        stepModel.loadStepInfos();
    }

    public void setStepGoal(int goal) {

        stepModel.setCalories(goal);
    }

    public void setStepDistance(float dis) {

        stepModel.setDistance(dis);
    }

    public void setStepCount(int count) {

        stepModel.setStep(count);
    }

    public void setStepCalories(int calories) {
        stepModel.setStepGoal(calories);
    }

    public void setStepHistory(Map<Integer,Integer> info) {

        stepModel.setStepOneHourInfo(info);
    }

    public void clearSteps() {
        stepModel.uploadStepInfos();
    }

}
