package com.brilaro.fit.account;

import android.content.Intent;
import android.widget.PopupWindow;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.main.view.StepOdmGoalActivity;
import com.brilaro.fit.utils.MD5Util;
import com.brilaro.fit.utils.TimeUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubdevice.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The step, distance and calorie goals set on the Me tab reach the watch as one command and come back from it. */
@RunWith(RobolectricTestRunner.class)
public class WatchGoalTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * A user whose watch is bound starts the app: the device core starts anew (it keeps the last
     * test's or the last start's context), the stand-in watch is in reach, and the connection
     * service the main screen starts is created as the system does.
     */
    private static MainActivity mainWithWatch(UserBean user) {
        Screens.loggedIn(user);
        Screens.args().setString("device_name", "B5 Watch");
        Screens.args().setString("device_address", StandInDevice.WATCH_MAC);
        Screens.args().setString("device_factory", "ODM");
        MainActivity main = Screens.main();
        TestApp.startLinkService();
        // the first sync waits up to 3 s at a time for the watch's identifier
        TestApp.waitUntil("the watch connected and synced", 60, () -> MyApplication.isDeviceConnected && !MyApplication.isSyncing
                && MyApplication.hasHardSdkDevice && !MyApplication.firstRunFlag);
        return main;
    }

    /** The goals the user set are kept by the watch: the next start's sync reads them back unchanged. */
    @Test
    public void goalsReachTheWatch() {
        StandInDevice.install(RuntimeEnvironment.getApplication());
        UserBean user = TestServer.register(MD5Util.MD5(MD5Util.MD5("secret1")));
        MainActivity main = mainWithWatch(user);
        // the goals as the user set them before (the first sync takes the watch's own)
        Screens.args().setStepGoal(12000);
        Screens.args().setDistanceGoal(8);
        Screens.args().setCaloriesGoal(400);
        int before = StandInDevice.received().size();

        Screens.tap(Screens.meTab(main), R.id.stepGoalItemView);
        Intent toGoals = Screens.nextStarted(main);
        assertEquals(StepOdmGoalActivity.class.getName(), toGoals.getComponent().getClassName());
        StepOdmGoalActivity goals = Screens.open(StepOdmGoalActivity.class, toGoals);
        Screens.tap(goals.getWindow().getDecorView(), R.id.mygoal_step_goal_rl);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.txtOk).performClick();
        Screens.tap(goals.getWindow().getDecorView(), R.id.txtFinish);
        Screens.await("the goals sent", () -> StandInDevice.received().size() > before);
        TestApp.idle(500);

        // command 21: type 02, steps, calories and distance (times 1000), three bytes each, low byte first
        List<String> sent = StandInDevice.received().subList(before, StandInDevice.received().size());
        assertTrue(sent.toString(), sent.stream().anyMatch(f -> f.startsWith("2102" + "E02E00" + "801A06" + "401F00")));
        assertEquals(12000, (int) SqlHelper.getInstance().getStepInfo(MyApplication.userId, TimeUtil.getCurrentDate()).targetStep);
        assertTrue(goals.isFinishing());

        mainWithWatch(user);
        assertEquals(12000, Screens.args().getStepGoal());
        assertEquals(400, Screens.args().getCaloriesGoal());
        assertEquals(8, Screens.args().getDistanceGoal());
    }
}
