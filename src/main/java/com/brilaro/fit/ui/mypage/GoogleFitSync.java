/*
 * Uploads the wearable's step, distance and calorie gains for the current day to Google Fit, one
 * time window per call. syncSteps first checks Play services and Fit permission. It then reads
 * today's totals from HardSdk and subtracts the totals stored in AppArgs at the last successful
 * upload. createDataSet builds one data set per value, and insertDataSets sends them on an I/O
 * thread. Only after that returns does saveStepInfos, on the main thread, store the new totals and
 * the window end, so the next call starts both its window and its subtraction from there.
 */
package com.brilaro.fit.ui.mypage;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.Task;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GoogleFitSync {
    String tag = GoogleFitSync.class.getSimpleName();
    Context context;

    /**
     * Built once per instance. The permission check in syncSteps and every insert in
     * insertDataSets use this same object.
     */
    FitnessOptions fitnessOptions =
            FitnessOptions.builder()
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA, 1)
                    .addDataType(DataType.TYPE_DISTANCE_DELTA, 1)
                    .addDataType(DataType.TYPE_CALORIES_EXPENDED, 1)
                    .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, 1)
                    .addDataType(DataType.AGGREGATE_CALORIES_EXPENDED, 1)
                    .addDataType(DataType.AGGREGATE_DISTANCE_DELTA, 1)
                    .build();

    public GoogleFitSync(Context context) {
        this.context = context;
    }

    /**
     * Returns with only a log line when Play services report a nonzero status or the account lacks
     * the permissions in fitnessOptions. Nothing is stored in that case.
     */
    public void syncSteps() {
        try {
            //firstly check whether google service if available in this phone (0 means available).
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
                Log.d(tag, " 不支持google服务...");
                return;
            }
            if (!GoogleSignIn.hasPermissions(GoogleSignIn.getAccountForExtension(context, fitnessOptions), fitnessOptions)) {
                Log.d(tag, " 未获取到GoogleFit权限...");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        LogUtil.logInfo(tag, "Creating a new data insert request.");


        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();

        // The window runs from the end of the last successful upload to now. A stored 0 means no
        // upload has succeeded yet, so the window falls back to the last hour: a first call at
        // 10:00 covers 09:00 to 10:00.
        long startTime = AppArgs.getInstance(context).getLastSyncFitTimeInMillis();

        if (startTime == 0) {
            cal.add(Calendar.HOUR_OF_DAY, -1);
            startTime = cal.getTimeInMillis();
        }

        LogUtil.logInfo(tag, "开始时间：" + startTime + " 结束时间：" + endTime);
        LogUtil.logInfo(tag, "开始时间：" + TimeUtil.timeStamp2FullDate(startTime) + " 结束时间：" + TimeUtil.timeStamp2FullDate(endTime));
        WriteStreamAppend.writeKeyedLog(tag, "googlefit 开始时间：" + TimeUtil.timeStamp2FullDate(startTime) + " 结束时间：" + TimeUtil.timeStamp2FullDate(endTime));


        // When the stored sync time formats to a string without today's date, the baselines are
        // zeroed so today's totals count in full. For example, the first sync of a day with 1800
        // steps on the band sends all 1800.
        if (!TimeUtil.timeStamp2FullDate(AppArgs.getInstance(context).getLastSyncFitTimeInMillis()).contains(TimeUtil.getCurrentDate())) {
            AppArgs.getInstance(context).setLastCaloriesFit(0);
            AppArgs.getInstance(context).setLastDistanceFit(0);
            AppArgs.getInstance(context).setLastStepFit(0);
        }

        StepInfos stepInfos = HardSdk.getInstance().getStepInfos(TimeUtil.getCurrentDate());

        // Only the increase since the last successful upload is sent
        int calories = stepInfos.calories - AppArgs.getInstance(context).getLastCaloriesFit();
        float distance = stepInfos.distance - AppArgs.getInstance(context).getLastDistanceFit();
        // For example, 5000 steps on the band against a stored 3200 sends 1800.
        int step = stepInfos.step - AppArgs.getInstance(context).getLastStepFit();

        try {
            DataSet stepDataSet = createDataSet(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, step, startTime, endTime);
            // Distance is scaled by 1000, so 2.5 becomes 2500.0. Calories are cast to float
            // because the calorie branch of createDataSet casts its value to Float, and a boxed
            // Integer there would throw ClassCastException.
            DataSet distanceDataSet = createDataSet(DataType.TYPE_DISTANCE_DELTA, Field.FIELD_DISTANCE, distance * 1000, startTime, endTime);
            DataSet calDataSet = createDataSet(DataType.TYPE_CALORIES_EXPENDED, Field.FIELD_CALORIES, (float) calories, startTime, endTime);


            long finalEndTime = endTime;
            // The 0 is only a carrier value. insertDataSets blocks on the I/O scheduler, then
            // saveStepInfos runs on the main thread. An error goes to onSyncError instead, which
            // leaves the stored baselines and sync time as they were, so the next call covers the
            // same window again.
            Flowable.just(0)
                    .subscribeOn(Schedulers.io())
                    .map(integer -> insertDataSets(stepDataSet, distanceDataSet, calDataSet, integer))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> saveStepInfos(stepInfos, finalEndTime, integer), GoogleFitSync::onSyncError);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stores the totals read before the upload, not the deltas, as the new baselines, and stores
     * the window end as the next start time. The Integer argument is the carrier value and is not
     * read.
     */
    private void saveStepInfos(StepInfos stepInfos, long finalEndTime, Integer integer) throws Exception {
        WriteStreamAppend.writeKeyedLog(tag, " stepInfos.calories" + stepInfos.calories + " distance: " + stepInfos.distance + " step: " + stepInfos.step);
        Log.d(tag, " stepInfos.calories" + stepInfos.calories + " distance: " + stepInfos.distance + " step: " + stepInfos.step);
        AppArgs.getInstance(context).setLastCaloriesFit(stepInfos.calories);
        AppArgs.getInstance(context).setLastDistanceFit(stepInfos.distance);
        AppArgs.getInstance(context).setLastStepFit(stepInfos.step);
        AppArgs.getInstance(context).setLastSyncFitTimeInMillis(finalEndTime);
    }

    /**
     * Starts the three inserts one after another, then blocks the calling thread, polling
     * isComplete() on all three once a second, and throws if any did not succeed. An interrupted
     * sleep is printed and the polling goes on. The returned 0 only marks that the loop ended.
     */
    private Integer insertDataSets(DataSet stepDataSet, DataSet distanceDataSet, DataSet calDataSet, Integer integer) throws Exception {
        Task<Void> response1 = Fitness.getHistoryClient(context, GoogleSignIn.getAccountForExtension(context, fitnessOptions)).insertData(stepDataSet);
        Task<Void> response2 = Fitness.getHistoryClient(context, GoogleSignIn.getAccountForExtension(context, fitnessOptions)).insertData(distanceDataSet);
        Task<Void> response3 = Fitness.getHistoryClient(context, GoogleSignIn.getAccountForExtension(context, fitnessOptions)).insertData(calDataSet);
        // Wait until all three insert tasks have completed
        while (true) {
            if (response1.isComplete() && response2.isComplete() && response3.isComplete()) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!(response1.isSuccessful() && response2.isSuccessful() && response3.isSuccessful())) {
            throw new Exception("Google Fit insert did not succeed");
        }
        return 0;
    }

    /**
     * Wraps one value in a single data point spanning startTime to endTime, on a source for the
     * given type named "streamName". A cast failure while setting the value is printed, and the
     * point is still added.
     */
    private DataSet createDataSet(DataType type, Field field, Object data, long startTime, long endTime) {
        String name = "streamName";

        DataSource dataSource =
                new DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(type)
                        .setStreamName(name)
                        .setType(0)
                        .build();
        DataSet dataSet = DataSet.create(dataSource);
        DataPoint dataPoint = dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        try {
            // Calories and DataType.AGGREGATE_CALORIES_EXPENDED take a float in the given field; other
            // types take the point's value directly
            if (type != DataType.TYPE_CALORIES_EXPENDED && type != DataType.AGGREGATE_CALORIES_EXPENDED) {
                if (data instanceof Integer) {
                    dataPoint.setIntValues((Integer) data);
                } else {
                    dataPoint = dataPoint.setFloatValues((Float) data);
                }
            } else {
                dataPoint.getValue(field).setFloat((Float) data);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logDebugWithTag(tag, " 上传类型：" + type + " 数据：" + data);
        dataSet.add(dataPoint);
        return dataSet;
    }

    private static void onSyncError(Throwable throwable) throws Exception {
    }

}
