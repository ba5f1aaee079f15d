package com.brilaro.fit.sport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaro.fit.TestApp;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.brilaro.fit.utils.AppArgs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubdevice.StandInDevice;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the sport and scale screen tests start from: a fresh database, a signed-in watch user
 * (or the given account), records saved through SqlHelper the way a device sync saves them, or
 * the stand-in watch bound and synced by the app.
 */
public abstract class SportTestBase {

    protected String account = "alice";
    protected AppArgs appArgs;

    /** Screens a test opened; they are closed after it, so none still answers the next test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> T open(ActivityController<T> screen) {
        opened.add(screen);
        return screen.setup().get();
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen that finished itself is destroyed already
            }
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        TestServer.start();
    }

    @Before
    public void freshUserAndDatabase() {
        TestApp.freshSingletons();
        appArgs = TestApp.appArgs();
        appArgs.setBoolean("isfirstrun", false);
        appArgs.setScenesMode(0);
        appArgs.setEletricSelectedUserId(1);
        appArgs.setChengUnitType(0);
        signIn(account, "");
    }

    protected void signIn(String userId, String token) {
        account = userId;
        appArgs.setUserid(userId);
        appArgs.setToken(token);
        MyApplication.userId = userId;
        MyApplication.token = token;
    }

    protected ExerciseData exercise(String date, int type, int duration, float distance, int calories) {
        ExerciseData data = new ExerciseData();
        data.setAccount(account);
        data.setDate(date);
        data.setType(type);
        data.setDuration(duration);
        data.setDistance(distance);
        data.setCalories(calories);
        data.setStep(duration * 2);
        return data;
    }

    protected void saveWeight(int member, String date, float weight, float fat, float muscle) {
        ScaleMeasureResult result = new ScaleMeasureResult();
        result.relationUserId = account;
        result.setBodyfatUserId(member);
        result.setDate(date);
        result.setWeight(weight);
        result.setFat(fat);
        result.setMuscle(muscle);
        SqlHelper.getInstance().saveScaleResult(result);
    }

    /** The stand-in watch in reach and bound to the user, holding what the test adds to it next. */
    protected void boundWatch() {
        StandInDevice.install(RuntimeEnvironment.getApplication());
        appArgs.setString("device_name", "B5_0101");
        appArgs.setString("device_address", StandInDevice.WATCH_MAC);
        appArgs.setString("device_factory", "ODM");
    }

    /**
     * The connection service that the main screen started, created as the system does; returns
     * once it has connected the bound watch, the app's sync with it has ended and its exercises are
     * stored (they come on the second channel after the sync's end).
     */
    protected void syncWatch() {
        // the home reloads at most once a second: the watch connects a moment after the app opened
        TestApp.sleep(1000);
        TestApp.startLinkService();
        TestApp.waitUntil("the watch synced its exercises", 40, () -> MyApplication.isDeviceConnected && !MyApplication.isSyncing
                && !SqlHelper.getInstance().getAllExercise(account).isEmpty());
        TestApp.settle(2000);
    }

    /**
     * The intent with which the given activity started a screen of the expected class. Robolectric
     * keeps one queue of started intents for the app, so intents of other screens (permission
     * requests of the main screen) are passed over.
     */
    protected static Intent startedScreen(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && (next.getComponent() == null
                || !expected.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(expected.getSimpleName() + " was not started");
        }
        return next;
    }

    /** Starts the screen that the given activity opened, with the intent it used. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        T screen = open(Robolectric.buildActivity(expected, startedScreen(from, expected)));
        TestApp.settle(2000);
        return screen;
    }

    /** The next intent the app started with the given action, passing over the others. */
    protected static Intent started(Activity from, String action) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !action.equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(action + " was not started");
        }
        return next;
    }

    /** Lays the screen out on a tall phone, so that every list row is made and bound. */
    protected static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        collect(view, all);
        return all;
    }

    private static void collect(View view, List<String> all) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), all);
            }
        }
    }
}
