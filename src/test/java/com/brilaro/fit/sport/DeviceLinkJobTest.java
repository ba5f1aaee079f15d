/*
 * Follows the restart path of the device-link service. The main screen starts JobHandleService,
 * and the test builds that service from the intent Robolectric recorded. It then checks the one
 * pending job the service schedules. Last, it marks LinkService as not running and calls the job's
 * handler directly to see LinkService started again.
 */
package com.brilaro.fit.sport;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.brilaro.fit.service.JobHandleService;
import com.brilaro.fit.service.LinkService;
import com.brilaro.fit.ui.mainentry.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import static com.brilaro.fit.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The job that brings the device-link service back when the system has stopped it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkJobTest extends SportTestBase {

    /** The next service of the given class the app started, passing over the others. */
    private static Intent startedService(ShadowApplication app, Class<?> service) {
        // Each call removes one intent from Robolectric's record, so the services passed over are
        // used up. The result is null when no recorded start matches.
        Intent next = app.getNextStartedService();
        while (next != null && !service.getName().equals(next.getComponent().getClassName())) {
            next = app.getNextStartedService();
        }
        return next;
    }

    @Test
    public void theMainScreenSchedulesAJobThatRestartsTheLinkService() {
        Application app = RuntimeEnvironment.getApplication();
        open(Robolectric.buildActivity(MainActivity.class));
        settle(2000);
        Intent start = startedService(shadowOf(app), JobHandleService.class);
        assertNotNull(start);

        // Creating the service and giving it a start command is what schedules the job that the
        // scheduler lists below.
        JobHandleService service = Robolectric.buildService(JobHandleService.class, start).create().startCommand(0, 1).get();

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertTrue(jobs.get(0).isPersisted());
        // 5 × 60 × 1000 = 300000 ms, so the job waits at least five minutes.
        assertEquals(5 * 60 * 1000, jobs.get(0).getMinLatencyMillis());
        // 30 × 60 × 1000 = 1800000 ms, so the job waits at most thirty minutes.
        assertEquals(30 * 60 * 1000, jobs.get(0).getMaxExecutionDelayMillis());

        // The system has stopped the link service; the job's run starts it again.
        LinkService.inited = false;
        // Without this, a LinkService start recorded while the main screen came up would pass the
        // check below.
        shadowOf(app).clearStartedServices();
        // The job parameters are passed as null.
        service.onStartJob(null);
        assertEquals(LinkService.class.getName(), startedService(shadowOf(app), LinkService.class).getComponent().getClassName());
    }
}
