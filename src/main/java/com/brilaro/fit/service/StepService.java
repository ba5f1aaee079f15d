/*
 * Counts steps from the device's cumulative step-counter sensor and reports a running total to a
 * single listener. A client binds, gets the instance through StepServiceBinder, can seed the total
 * with restoreCounter, then calls startStepCounter to receive events and stopStepCount to stop
 * them. After each start or restore, the first two sensor events only record a baseline. Later
 * events add to stepCount how far the sensor value grew since the previous event. Every
 * step-counter event, baseline ones included, passes the current total to the listener.
 */
package com.brilaro.fit.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.utils.WriteStreamAppend;

public class StepService extends Service implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor stepSensor;
    /**
     * Sensor value recorded by the latest baseline event; later readings are measured from it.
     */
    private int hasStepCount = 0;
    /**
     * Steps since the baseline as of the previous counted event, so each event adds only its new
     * steps.
     */
    private int previousStepCount = 0;
    private int stepCount = 0;
    StepCountListener stepListener;
    /**
     * Together with eventCount, decides whether an event sets the baseline or adds steps.
     */
    private boolean baselineReady = false;
    int eventCount = 0;
    public StepService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            int tempStep = (int) sensorEvent.values[0];
            LogUtil.logDebugWithTag("StepService", " onDensorChaneged: " + tempStep + " Step: " + stepCount);
            // Once baselineReady is set, eventCount alone decides: events seen with eventCount 0
            // and 1 re-baseline, and the third is the first one counted.
            if (!baselineReady || eventCount < 2) {
                baselineReady = true;
                hasStepCount = tempStep;
                eventCount++;
            } else {
                // Example: baseline 1000, previousStepCount 0, stepCount 50; a reading of 1005
                // gives thisStepCount 5, thisStep 5 and a total of 55; a later reading of 1012
                // gives 12, then 7, and a total of 62.
                int thisStepCount = tempStep - hasStepCount;
                int thisStep = thisStepCount - previousStepCount;
                WriteStreamAppend.writeKeyedLog("StepService", "步数传感器thisStepCount：" + thisStepCount + " tempStep: " + tempStep + " previousStepCount: " + previousStepCount + " hasStepCount: " + hasStepCount);
                LogUtil.logDebugWithTag("StepService", "步数传感器thisStepCount：" + thisStepCount + " tempStep: " + tempStep + " previousStepCount: " + previousStepCount + " hasStepCount: " + hasStepCount);
                stepCount += thisStep;
                previousStepCount = thisStepCount;
            }
            if (stepListener != null) {
                stepListener.onStepChanged(stepCount);
            }
        }
    }

    /**
     * Starts stepCount from a saved value and makes the next sensor events set a new baseline.
     * previousStepCount is cleared along with the baseline.
     */
    public void restoreCounter(int hasStepCount) {
        LogUtil.logDebugWithTag("StepService", " restoreCounter: ");
        // The parameter shadows the field, so this sets the reported total; the baseline field is
        // replaced by the next event.
        stepCount = hasStepCount;
        baselineReady = false;
        previousStepCount = 0;
        eventCount = 0;
    }

    public void startStepCounter() {
        LogUtil.logDebugWithTag("StepService", " startStepCounter: ");
        sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
        baselineReady = false;
        eventCount = 0;
    }

    public void stopStepCount() {
        LogUtil.logDebugWithTag("StepService", " stopStepCount: ");
        sensorManager.unregisterListener(this);
        baselineReady = false;
        previousStepCount = 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new StepServiceBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class StepServiceBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    public void setStepCountInterface(StepCountListener enfc) {
        this.stepListener = enfc;
    }

    public interface StepCountListener {
        void onStepChanged(int step);
    }
}
