/*
 * Keeps LinkService running through JobScheduler. Each onStartCommand queues a persisted job that
 * fires some minutes later. When it fires, onStartJob checks the LinkService.inited flag and asks
 * MyApplication to start the service if the flag is clear. It then finishes the job with a
 * reschedule request, so the checks repeat. The AppArgs manual-exit flag gates both the job run
 * and the cancelAll done from onDestroy, so a manual exit ends the cycle, while other teardowns
 * leave pending jobs queued.
 */
package com.brilaro.fit.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

@SuppressLint("NewApi")
public class JobHandleService extends JobService {
    final String logTag = JobHandleService.class.getSimpleName();
    /**
     * Source of job ids. It restarts at 0 for every new service instance, and within one instance
     * each built job takes the next id.
     */
    private int nextJobId = 0;

    public void cancelTaskAll() {

        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            // Pending jobs are cancelled only after a manual exit; otherwise the method just logs,
            // and the logged count then shows what is still queued.
            if (AppArgs.getInstance(getApplicationContext()).isHandleExitApp()) {
                try {
                    scheduler.cancelAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            WriteStreamAppend.writeKeyedLog(logTag, " 销毁任务... ");
            LogUtil.logDebugWithTag(logTag, " 取消后job个数：" + scheduler.getAllPendingJobs().size());

        }
    }

    public JobInfo getJobInfo() {
        // The latency of 300000 ms and deadline of 1800000 ms make a run window that opens 5 and
        // closes 30 minutes after scheduling, whatever the network or charging state. setPersisted
        // keeps the job across reboots.
        JobInfo.Builder builder = new JobInfo.Builder(nextJobId++,
                new ComponentName(this, JobHandleService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        // 设置延迟时间  默认5分钟
        builder.setMinimumLatency(5 * 60 * 1000);
        // 设置deadline 30分钟
        builder.setOverrideDeadline(30 * 60 * 1000);
        builder.setRequiresDeviceIdle(false);
        JobInfo info = builder.build();
        return info;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebugWithTag(logTag, "jobService create");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logDebugWithTag(logTag, " job 销毁了...");
        WriteStreamAppend.writeKeyedLog(logTag, " onDestroy... ");
        // Runs after the logging so that the exit flag read inside decides whether this teardown
        // also drops the scheduled checks.
        cancelTaskAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.logInfo(logTag, "jobService onStartCommand ");
        WriteStreamAppend.writeKeyedLog(logTag, "getJobInfo  onStartCommand...");
        // Every start request queues another job with a fresh id. START_NOT_STICKY means the
        // system does not recreate the service after killing it.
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
        LogUtil.logDebugWithTag(logTag, "服务启动onStartJob  是否手动退出： " + AppArgs.getInstance(getApplicationContext()).isHandleExitApp());
        // 是否完全退出了 app
        try {
            // On a manual exit the job ends without a reschedule request, which stops the cycle.
            // If reading the flag throws, the check still goes ahead.
            if (AppArgs.getInstance(getApplicationContext()).isHandleExitApp()) {
                jobFinished(jobParameters, false);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ensureLinkServiceRunning(jobParameters);
        return true;
    }

    /**
     * Starts LinkService when its flag is clear, then ends the job with needsReschedule true on
     * both the normal and the exception path, so the scheduler queues a next run either way.
     */
    void ensureLinkServiceRunning(JobParameters jobParameters) {
        try {
            boolean serviceWork = isServiceWork(JobHandleService.this, LinkService.class.getName());
            // The file log is written only while the storage write permission is held; the logcat
            // line below is written in every case.
            if (!Utils.lacksPermissions(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                WriteStreamAppend.writeKeyedLog(logTag, " onStartJob 服务是否已经启动：" + serviceWork);
            LogUtil.logDebugWithTag(logTag, "服务是否已经启动: " + serviceWork);
            if (!serviceWork)
                MyApplication.getInstance().startLinkService();

            jobFinished(jobParameters, true);
        } catch (Exception e) {
            e.printStackTrace();
            jobFinished(jobParameters, true);
        }
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.logDebugWithTag(logTag, "job stop");
        WriteStreamAppend.writeKeyedLog(logTag, " onStopJob...");
        // Returning false tells the scheduler not to retry a job it stopped.
        return false;
    }

    public void scheduleJob(JobInfo t) {
        LogUtil.logInfo(logTag, "执行 任务 Scheduling job");
        JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (tm != null) {
            LogUtil.logDebugWithTag(logTag, "  job个数：" + tm.getAllPendingJobs().size());

            try {
                tm.schedule(t);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public boolean isServiceWork(Context mContext, String serviceName) {
        // The result is the static LinkService.inited flag.
        return LinkService.inited;
    }
}
