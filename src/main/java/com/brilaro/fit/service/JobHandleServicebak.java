/*
 * Runs a JobScheduler loop that checks every 2 to 4 minutes whether LinkService is among the
 * running services, and starts it if not, as a foreground service on Android O and later. A start
 * command, each job run and each system stop all schedule the next job. Scheduling first cancels
 * every pending job of the app, so only the newest job stays queued.
 */
package com.brilaro.fit.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import java.util.List;

@SuppressLint("NewApi")
public class JobHandleServicebak extends JobService {
    final String logTag = JobHandleServicebak.class.getSimpleName();
    private int nextJobId = 0;

    public JobInfo getJobInfo() {
        // The latency of 120000 ms and deadline of 240000 ms make the job run between 2 and 4
        // minutes after scheduling.
        JobInfo.Builder builder = new JobInfo.Builder(nextJobId++,
                new ComponentName(this, JobHandleServicebak.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        // 设置延迟时间
        builder.setMinimumLatency(2 * 60 * 1000);
        // 设置deadline 4分钟
        builder.setOverrideDeadline(4 * 60 * 1000);
        builder.setRequiresDeviceIdle(false);
        JobInfo info = builder.build();
        return info;
    }

    /**
     * Scans at most 100 running services from ActivityManager for an exact class-name match. It
     * returns false when the manager is missing or reports no services.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfo =null;
        if (myAM != null) {
            runningServiceInfo = myAM.getRunningServices(100);
        }
        if (runningServiceInfo != null && runningServiceInfo.size() <= 0) {
            return false;
        }
        if (runningServiceInfo!=null) {
            for (int i = 0; i < runningServiceInfo.size(); i++) {
                if (runningServiceInfo.get(i).service.getClassName().equals(
                        serviceName)) {
                    isWork = true;
                    break;
                }
            }
        }
        return isWork;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebugWithTag(logTag, "jobService create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logInfo(logTag, "jobService start");
        scheduleJob(getJobInfo());
        return START_NOT_STICKY;
    }

    /**
     * note:注意，该回调默认在主线程中
     *
     * @param jobParameters
     * @return
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.logDebugWithTag(logTag, "服务启动onStartJob ");
        boolean serviceWork = isServiceWork(JobHandleServicebak.this, LinkService.class.getName());
        if (!Utils.lacksPermissions(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
            WriteStreamAppend.writeKeyedLog(logTag, " 服务是否已经启动：" + serviceWork);
        LogUtil.logDebugWithTag(logTag, "服务是否已经启动: " + serviceWork);
        // On O and later the service is started with startForegroundService, which obliges the
        // service to call startForeground soon after it starts.
        if (!serviceWork)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(getApplicationContext(), LinkService.class));
            } else {
                startService(new Intent(getApplicationContext(), LinkService.class));
            }

        // The work above is synchronous, so the next check is scheduled and this job ends here.
        scheduleJob(getJobInfo());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.logInfo(logTag, "job stop");
        scheduleJob(getJobInfo());
        // Returning true asks the scheduler to retry the stopped job, on top of the fresh job
        // scheduled here.
        return true;
    }

    public void scheduleJob(JobInfo t) {
        LogUtil.logInfo(logTag, "Scheduling job");
        JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Clearing every pending job of the app before scheduling leaves the new job as the only
        // one queued, including any jobs queued under older ids.
        tm.cancelAll();
        try {
            if (tm.getAllPendingJobs().size() < 100) {
                tm.schedule(t);
            } else {
                tm.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
