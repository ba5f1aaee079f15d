package com.brilaro.fit.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ui.mainentry.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.TempModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.TestScheduler;

import static com.brilaro.fit.TestApp.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's way in for the home tests: the main screen in watch or ring mode after the splash,
 * a tab tap, a tap on a home control, and the screen it opens. Data is stored the way a device
 * sync stores it, through SqlHelper.
 */
final class Home {

    static final String USER = "home-user";

    private Home() {
    }

    /** Each test starts from an empty database, a signed-in user with no server token and the given mode. */
    static SqlHelper fresh(int scenesMode) {
        try {
            TestServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        freshSingletons();
        appArgs().setBoolean("isfirstrun", false);
        appArgs().setScenesMode(scenesMode);
        appArgs().setUserid(USER);
        appArgs().setToken("");
        appArgs().setSyncServerExerciseFinished(true);
        appArgs().setJingqiStartDay("");
        MyApplication.userId = USER;
        MyApplication.token = "";
        return SqlHelper.getInstance();
    }

    // ---------------------------------------------------------------- data as a device sync stores it

    static void steps(String date, int step, int calories, float distanceKm) {
        StepInfos info = new StepInfos();
        info.setAccount(USER);
        info.setDates(date);
        info.setStep(step);
        info.setCalories(calories);
        info.setDistance(distanceKm);
        info.targetStep = 8000;
        Map<Integer, Integer> hours = new TreeMap<>();
        hours.put(8, step / 2);
        hours.put(18, step - step / 2);
        info.setStepOneHourInfo(hours);
        SqlHelper.getInstance().saveStepInfo(info);
    }

    /** One night as the watch sync stores it: deep, then light, then awake segments from 23:00. */
    static void sleep(String date, int deep, int light, int sober) {
        SleepModel sleep = new SleepModel();
        sleep.account = USER;
        sleep.date = date;
        sleep.deepTime = deep;
        sleep.lightTime = light;
        sleep.soberTime = sober;
        sleep.totalTime = deep + light;
        int end = 23 * 60 + deep;
        sleep.timePointArray = new int[]{end % 1440, (end + light) % 1440, (end + light + sober) % 1440};
        sleep.duraionTimeArray = new int[]{deep, light, sober};
        sleep.sleepStatusArray = new int[]{0, 1, 2};
        SqlHelper.getInstance().saveSleepList(Collections.singletonList(sleep));
    }

    static void heart(String time, int rate) {
        HeartRateModel model = new HeartRateModel();
        model.account = USER;
        model.testMomentTime = time;
        model.currentRate = rate;
        SqlHelper.getInstance().saveHeartRates(Collections.singletonList(model));
    }

    static void oxygen(String time, int value) {
        BloodOxygen model = new BloodOxygen();
        model.account = USER;
        model.testMomentTime = time;
        model.oxygen = value;
        SqlHelper.getInstance().saveBloodOxygens(Collections.singletonList(model));
    }

    static void pressure(String time, int systolic, int diastolic) {
        BloodPressure model = new BloodPressure();
        model.account = USER;
        model.testMomentTime = time;
        model.systolicPressure = systolic;
        model.diastolicPressure = diastolic;
        SqlHelper.getInstance().saveBloodPressures(Collections.singletonList(model));
    }

    /** A night (skin) temperature reading. */
    static void temperature(String time, float temps) {
        TempModel model = new TempModel();
        model.account = USER;
        model.testMomentTime = time;
        model.temps = temps;
        SqlHelper.getInstance().saveTempList(Collections.singletonList(model));
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        return main;
    }

    static ViewGroup tabStrip(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.ctl_navigation)).getChildAt(0);
    }

    static void tapTab(MainActivity main, int index) {
        tabStrip(main).getChildAt(index).performClick();
        idle(300);
    }

    /** The fragment the main screen shows now (the tab library hides the others). */
    static Fragment shownTab(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && !fragment.isHidden()) {
                return fragment;
            }
        }
        throw new AssertionError("no tab shown");
    }

    static void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        idle(200);
    }

    /** Builds and shows the screen the given activity started last. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
        }
        T screen = Robolectric.buildActivity(expected, next).setup().get();
        settle(500);
        return screen;
    }

    /** The next screen the app started with this action (permission requests come in between). */
    static Intent started(Activity from, String action) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next = shadowOf(from).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("nothing started with " + action);
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The texts the user sees: every non-empty TextView, descending into only the page a
     * ViewPager shows, as "id=text" (id "-" when it has none).
     */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text.length() > 0) {
                texts.add((view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId())) + "=" + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (view instanceof ViewPager && ReflectionHelpers.<Integer>getField(child.getLayoutParams(), "position")
                        != ((ViewPager) view).getCurrentItem()) {
                    continue;
                }
                collect(child, texts);
            }
        }
    }

    /** Moves the RxJava clock on and lets the main looper run what that delivers. */
    static void advance(TestScheduler clock, long seconds) {
        settle(500);
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        settle(500);
    }
}
