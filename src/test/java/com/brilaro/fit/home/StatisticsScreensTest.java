package com.brilaro.fit.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.configpage.BloodPressureWeekModeLineChart;
import com.brilaro.fit.ui.configpage.HeartRateDetailLineChart;
import com.brilaro.fit.ui.configpage.HeartRateDetailLineChartBak;
import com.brilaro.fit.ui.configpage.HeartRateDetailLineChartBak2;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.configpage.LineStatisticBloodPressureItemView;
import com.brilaro.fit.ui.homepage.ShareActivity;
import com.brilaro.fit.ui.homepage.bloodoxyen.BloodOxygenExpainActivity;
import com.brilaro.fit.ui.homepage.bloodoxyen.BloodOxygenHistoryActivity;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureExpainActivity;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureHistoryActivity;
import com.brilaro.fit.ui.homepage.calendarlibrary.MNCalendarVertical;
import com.brilaro.fit.ui.homepage.sleep.SleepStaticActivity;
import com.brilaro.fit.ui.homepage.step.CaloStaticActivity;
import com.brilaro.fit.ui.homepage.step.CaloriesAnalyseActivity;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.ui.homepage.step.WeekStatisticFragment;
import com.brilaro.fit.ui.homepage.tiwen.TiWenHistoryActivity;
import com.brilaro.fit.ui.homepage.tiwen.TiwenDayModeDetailFragment;
import com.brilaro.fit.ui.homepage.tiwen.YeWenHistoryActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.widget.view.DetailFixRectWidthChart;
import com.brilaro.fit.ui.widget.view.DetailWeekSleepChart;
import com.brilaro.fit.ui.widget.view.HeartRateWeekModeLineChart;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.LanguageFileUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.IntStream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import stubdevice.StandInDevice;

import static com.brilaro.fit.TestApp.*;
import static com.brilaro.fit.home.Home.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics screens the home tab opens, on data stored as a device sync stores it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1500dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsScreensTest {

    /**
     * Read once when the class loads, so every test and helper agrees on which date is today.
     */
    private static final String TODAY = TimeUtil.getCurrentDate();

    /**
     * Checks membership only, so the order and any extra texts do not matter. The failure message
     * lists everything shown, to make a missing value easy to find.
     */
    private static void assertShows(Activity screen, String... texts) {
        List<String> shown = shownTexts(screen.getWindow().getDecorView());
        for (String text : texts) {
            assertTrue(text + " not in " + shown, shown.contains(text));
        }
    }

    /** The screen as the start command draws it: laid out at 1080x2280 and drawn to a bitmap (a chart that throws fails). */
    private static void draw(Activity screen) {
        // The decor view is measured at exactly 1080x2280 and laid out to match, so charts get a
        // real size before drawing. An exception thrown in any onDraw reaches the test.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2280);
        root.draw(new Canvas(Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888)));
    }

    /** The texts the view draws, in drawing order. */
    private static List<String> drawnTexts(View view) {
        List<String> drawn = new ArrayList<>();
        // Captures text through a Canvas whose drawText(String, float, float, Paint) only records
        // its string and draws nothing. Text drawn through another drawText overload is not
        // recorded.
        view.draw(new Canvas(Bitmap.createBitmap(1080, 2280, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    private static void tap(Activity screen, int id) {
        // settle after the click gives the new tab or activity time to load its data and lay out
        // before it is read.
        screen.findViewById(id).performClick();
        settle(500);
    }

    /** The home card of the given position, tapped; returns the home screen. */
    private static MainActivity tapCard(int position) {
        // settle lets the home grid lay out, since findViewByPosition only finds cards that are
        // laid out. Which card sits at a position depends on the selected page set before.
        MainActivity main = startMain();
        settle(500);
        RecyclerView grid = shownTab(main).getView().findViewById(R.id.gridView);
        grid.getLayoutManager().findViewByPosition(position).performClick();
        return main;
    }

    /**
     * Step statistics by day, week and month, from the home step area, on the week of days
     * the first sync with the bound watch stores: the week and month pages total their days
     * (weeks from Monday), and the week before holds the synced days that this week does not.
     */
    @Test
    public void stepStatisticsByDayWeekMonth() {
        fresh(Config.TYPE_WATCH);
        StandInDevice.install(RuntimeEnvironment.getApplication());
        appArgs().setString("device_name", "B5_0101");
        appArgs().setString("device_address", StandInDevice.WATCH_MAC);
        appArgs().setString("device_factory", "ODM");
        Calendar now = Calendar.getInstance();
        // Calendar numbers Sunday 1 to Saturday 7, so (day + 5) % 7 counts days since Monday:
        // Monday gives 0, Wednesday 2 and Sunday 6.
        int sinceMonday = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int all = 0, week = 0, month = 0;
        for (int day = 0; day <= 6; day++) {
            // day counts back from today. On a Wednesday the week sum takes days 0 to 2,
            // 6120+5420+4720 = 16260, out of 28140 for all seven days.
            int steps = 6120 - 700 * day; // today: what the stand-in's hours of today add up to
            StandInDevice.setDay(day, steps, 4300, 210);
            all += steps;
            week += day <= sinceMonday ? steps : 0;
            // Only days back that are still in this month count. On the 3rd these are days 0, 1
            // and 2.
            month += day < now.get(Calendar.DAY_OF_MONTH) ? steps : 0;
        }
        MainActivity main = startMain();
        startLinkService();
        // Up to 40 s for the whole watch sync, followed by another settle so the stored days reach
        // the home page.
        waitUntil("the watch synced", 40, () -> MyApplication.isDeviceConnected && !MyApplication.isSyncing);
        settle(2000);
        click(shownTab(main), R.id.llStep);
        StepStaticActivity stats = follow(main, StepStaticActivity.class);
        // The calories and distance come from the 210 and 4300 given for each day. The distance
        // shows as 4.30.
        assertShows(stats, "txtStepValue=6120", "value=210", "value=4.30");
        tap(stats, R.id.week);
        assertEquals(week, shownSteps(stats));
        draw(stats);
        for (Fragment page : stats.getSupportFragmentManager().getFragments()) {
            if (page instanceof WeekStatisticFragment) {
                ((ViewPager) page.getView().findViewById(R.id.vp_day_statistica)).setCurrentItem(1998);
            }
        }
        settle(500);
        assertEquals(all - week, shownSteps(stats));
        tap(stats, R.id.month);
        assertEquals(month, shownSteps(stats));
        // The month page is titled with today's year and month, the first seven characters of the
        // date.
        assertShows(stats, "month=" + TODAY.substring(0, 7));
        draw(stats);
    }

    /** A sync that ends while the current month's step page has no view (its pager let it go) does not crash. */
    @Test
    public void stepMonthPageWithoutItsViewTakesASyncsEnd() {
        fresh(Config.TYPE_WATCH);
        steps(TODAY, 8000, 320, 5.6f);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StepStaticActivity.class).putExtra("date", TODAY);
        // Opens the step screen straight from an intent with today's date, without a home screen.
        StepStaticActivity stats = org.robolectric.Robolectric.buildActivity(StepStaticActivity.class, open).setup().get();
        tap(stats, R.id.month);
        for (Fragment page : stats.getSupportFragmentManager().getFragments()) {
            for (Fragment month : page.getChildFragmentManager().getFragments()) {
                if (month instanceof com.brilaro.fit.ui.homepage.step.view.MonthFragment) {
                    // Detaching with commitNow leaves the month page without a view at once, the
                    // state a pager leaves pages in when it lets them go.
                    month.getParentFragmentManager().beginTransaction().detach(month).commitNow();
                }
            }
        }
        // The false SyncStatus is the end of a sync. The test passes when handling it with no view
        // does not throw.
        EventBus.getDefault().post(new SyncStatus(false));
        settle(500);
    }

    /** The step total the shown page gives, 0 when it shows none. */
    private static int shownSteps(Activity screen) {
        // Returns the first txtStepValue entry found, so it reads the page that the view tree
        // shows first.
        for (String text : shownTexts(screen.getWindow().getDecorView())) {
            if (text.startsWith("txtStepValue=")) {
                return Integer.parseInt(text.substring("txtStepValue=".length()));
            }
        }
        return 0;
    }

    /** Today's steps, calories and distance go into a picture that is shared. */
    @Test
    public void todaysStepsAreShared() {
        fresh(Config.TYPE_WATCH);
        // Installed before the share, so the picture's bytes go to MediaStoreHost.image, which the
        // last assertion checks.
        MediaStoreHost.install();
        steps(TODAY, 8000, 320, 5.6f);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StepStaticActivity.class).putExtra("date", TODAY);
        StepStaticActivity stats = org.robolectric.Robolectric.buildActivity(StepStaticActivity.class, open).setup().get();
        tap(stats, R.id.ivShare);
        ShareActivity share = follow(stats, ShareActivity.class);
        assertShows(share, "txtStepValue=8000", "txtCal=320", "txtDistance=5.60");
        tap(share, R.id.rlShare);
        // The share goes out wrapped in a chooser. The inner SEND intent is checked for the image
        // stream.
        Intent chooser = started(share, Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
        assertTrue(MediaStoreHost.image.size() > 0);
    }

    /** On the sleep share screen the second background choice takes the place of the one chosen before. */
    @Test
    public void sleepShareSecondChoiceReplacesTheBackground() {
        fresh(Config.TYPE_WATCH);
        com.brilaro.fit.ui.homepage.ShareSleepActivity share = org.robolectric.Robolectric.buildActivity(com.brilaro.fit.ui.homepage.ShareSleepActivity.class).setup().get();
        tap(share, R.id.rlSelect3);
        tap(share, R.id.rlSelect2);
        // After choosing the third background and then the second, ivHead is left with no
        // background of its own.
        assertEquals(null, share.findViewById(R.id.ivHead).getBackground());
    }

    /** The calorie list shows each day, newest first; its chart page totals the week. */
    @Test
    public void calorieHistory() {
        fresh(Config.TYPE_WATCH);
        steps(TODAY, 8000, 320, 5.6f);
        // A second day eight days back, so the list has two days, newest first.
        steps(TimeUtil.getBeforeDay(TODAY, 8), 5000, 200, 3.5f);
        MainActivity main = startMain();
        click(shownTab(main), R.id.llCaloModule);
        CaloriesAnalyseActivity list = follow(main, CaloriesAnalyseActivity.class);
        List<String> shown = shownTexts(list.getWindow().getDecorView());
        // indexOf compares list positions, so today's 320 has to appear before the older day's
        // 200.
        assertTrue(shown.toString(), shown.indexOf("value=320") < shown.indexOf("value=200"));
        assertShows(list, "time=" + list.getString(R.string.today), "time=" + TimeUtil.getBeforeDay(TODAY, 8));
        assertEquals(View.GONE, list.findViewById(R.id.llNoneData).getVisibility()); // no "no calorie data" band above the days
        assertTrue(((android.widget.ImageView) list.findViewById(R.id.ivRight)).getDrawable() != null);
        tap(list, R.id.ivRight);
        CaloStaticActivity chart = follow(list, CaloStaticActivity.class);
        // The calorie chart formats today's 320 into the consumeCal string. The asserted labels
        // show that the day, week and month tabs read Week, Month and Year.
        assertShows(chart, "txtCaloCosume=" + chart.getString(R.string.consumeCal, "320"));
        assertShows(chart, "day=" + chart.getString(R.string.week), "week=" + chart.getString(R.string.month), "month=" + chart.getString(R.string.year));
    }

    /** A week 1 that starts in December and the week 1 of the year before each head their days. */
    @Test
    public void calorieWeeksAcrossNewYear() {
        fresh(Config.TYPE_WATCH);
        // 2025-12-29 is a Monday, so its week runs to 2026-01-04. 2025-01-02 falls in the week
        // from 2024-12-30 to 2025-01-05.
        steps("2025-12-29", 5000, 200, 3.5f);
        steps("2025-01-02", 4000, 150, 2.8f);
        MainActivity main = startMain();
        click(shownTab(main), R.id.llCaloModule);
        CaloriesAnalyseActivity list = follow(main, CaloriesAnalyseActivity.class);
        // The list has to be laid out and drawn before its rows exist for drawnTexts to capture
        // the week headings.
        draw(list);
        List<String> drawn = drawnTexts(list.findViewById(R.id.btn_recycler_view));
        assertTrue(drawn.toString(), drawn.contains("2025-12-29 ~ 2026-01-04") && drawn.contains("2024-12-30 ~ 2025-01-05"));
    }

    /** The sleep card opens the night's phases; the week page gives the nightly average. */
    @Test
    public void sleepStatistics() {
        fresh(Config.TYPE_WATCH);
        // With the selected page set to "2", the first home card is the sleep card, which the
        // follow at SleepStaticActivity confirms.
        appArgs().setSelectedPage("2");
        // Deep 300, light 137 and awake 20 minutes give a 437-minute night shown as 7h17m. The
        // awake 20 shows separately as 0h20m.
        sleep(TODAY, 300, 137, 20);
        for (String bedtime : new String[]{"22:00", "00:30"}) { // two other accounts' nights, before and after the user's 23:00
            // Each night is stored under its own newly registered account, so the comparison has
            // two other nights at 22:00 and 00:30.
            HttpImpl.getInstance().postRawMeasure("{\"token\":\"" + TestServer.register("secret1").getToken() + "\",\"list\":[{\"date\":\"" + TODAY + "\",\"startSleep\":\"" + bedtime + "\",\"deepTime\":120,\"totalTime\":400}]}").blockingFirst();
        }
        // The comparison request goes out under the token of a further newly registered account.
        MyApplication.token = TestServer.register("secret1").getToken();
        MainActivity main = tapCard(0);
        SleepStaticActivity stats = follow(main, SleepStaticActivity.class);
        assertShows(stats, "sleepDurationTime=7h17m", "deepSleepDuration=5h0m", "lightSleep=2h17m", "soberSleepDuration=0h20m");
        // The user's 23:00 is earlier than one of the two other bedtimes, 00:30, so the user is
        // earlier than 50%.
        assertShows(stats, "totalPercent=" + stats.getString(R.string.youbiZao, "50%"));
        ViewPager days = stats.findViewById(R.id.vp_day_statistica);
        assertEquals("only today's page has sleep, so only its comparison card shows", 1, IntStream.range(0, days.getChildCount()).filter(i -> days.getChildAt(i).findViewById(R.id.cardSleepChart).getVisibility() == View.VISIBLE).count());
        // Checks that the touch readout starts hidden and where its views sit, so one layout can
        // move these views without the test noticing.
        assertTrue("the tapped point's readout starts gone with llSleepStatus; the comparison's words and charts sit in cardSleepChart", !stats.findViewById(R.id.txtHour).isShown() && stats.findViewById(R.id.llSleepStatus).findViewById(R.id.txtDetailTime) != null && stats.findViewById(R.id.cardSleepChart).findViewById(R.id.totalChart) != null && stats.findViewById(R.id.cardSleepChart).findViewById(R.id.deepPercent) != null);
        String past = TimeUtil.getBeforeDay(TODAY, 2); // a night two days back (its page is made on the swipe to yesterday), and another account's later, shorter-deep night of that date
        // The past night starts at the same 23:00 with 60 deep minutes. The other account's night
        // of that date starts at 00:30 with 30 deep minutes.
        sleep(past, 60, 377, 20);
        HttpImpl.getInstance().postRawMeasure("{\"token\":\"" + TestServer.register("secret1").getToken() + "\",\"list\":[{\"date\":\"" + past + "\",\"startSleep\":\"00:30\",\"deepTime\":30,\"totalTime\":400}]}").blockingFirst();
        days.setCurrentItem(1998);
        settle(500);
        // Against that one other night, both the earlier bedtime and the longer deep sleep, 60
        // over 30, give 100%.
        assertTrue("a past day's page compares its night with the nights of its own date", IntStream.range(0, days.getChildCount()).mapToObj(days::getChildAt).anyMatch(p -> past.equals(((TextView) p.findViewById(R.id.txtDate)).getText().toString()) && stats.getString(R.string.youbiZao, "100%").equals(((TextView) p.findViewById(R.id.totalPercent)).getText().toString()) && stats.getString(R.string.youbiDeepLong, "100%").equals(((TextView) p.findViewById(R.id.deepPercent)).getText().toString())));
        draw(stats);
        tap(stats, R.id.week);
        // The week average is 437 minutes of sleep, 437/60 = 7.28, shown with one decimal as 7.3h.
        assertShows(stats, "weekPerSleepTime=7.3h");
        draw(stats);
        tap(stats, R.id.month);
        draw(stats);
    }

    /** The sleep bar chart built in code, without a tick count, draws its duration labels. */
    @Test
    public void sleepBarChartDrawsWithoutATickCount() {
        List<String> drawn = drawnTexts(new DetailFixRectWidthChart(RuntimeEnvironment.getApplication()));
        assertTrue(drawn.toString(), drawn.contains("0.5h") && drawn.contains("2.5h"));
    }

    /** The week chart gives each night its hours, also a shorter night with more time awake than the longest. */
    @Test
    public void sleepWeekChartGivesEachNightsHours() {
        fresh(Config.TYPE_WATCH);
        appArgs().setSelectedPage("2");
        List<String> week = DateUtils.getWeekDate(new Date());
        sleep(TODAY, 300, 137, 20);
        // The second night goes on Monday, or on Sunday when today is Monday, so both nights stay
        // in this week. 200+200 minutes give 6.7h.
        sleep(TODAY.equals(week.get(0)) ? week.get(6) : week.get(0), 200, 200, 100);
        SleepStaticActivity stats = follow(tapCard(0), SleepStaticActivity.class);
        tap(stats, R.id.week);
        draw(stats);
        List<View> views = new ArrayList<>();
        views.add(stats.getWindow().getDecorView());
        List<String> drawn = new ArrayList<>();
        // A breadth-first walk: views is a queue that grows while it is read, so every
        // DetailWeekSleepChart in the tree has its labels recorded.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof DetailWeekSleepChart) {
                drawn.addAll(drawnTexts(view));
            } else if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        // The shorter 400-minute night with 100 awake minutes still gets its own 6.7h label beside
        // the 437-minute night's 7.3h.
        assertTrue(drawn.toString(), drawn.contains("7.3h") && drawn.contains("6.7h"));
    }

    /** The week and month pages, first shown without nights, compare with the week and month before once a sync stores them. */
    @Test
    public void sleepWeekAndMonthCompareAfterASync() {
        fresh(Config.TYPE_WATCH);
        appArgs().setSelectedPage("2");
        // The screen opens before any night is stored, so its pages first load empty.
        SleepStaticActivity stats = follow(tapCard(0), SleepStaticActivity.class);
        sleep(TODAY, 300, 137, 20);
        sleep(TimeUtil.getBeforeDay(TODAY, 7), 200, 137, 20);
        sleep(TimeUtil.getBeforeMonth(TODAY, 1), 100, 137, 20);
        // The sync end makes the open pages reload the nights stored after they opened.
        EventBus.getDefault().post(new SyncStatus(false));
        settle(500);
        tap(stats, R.id.week);
        // This week's 300 deep minutes against the week before's 200 show as a 50% change.
        assertShows(stats, "deepPercent=50%");
        tap(stats, R.id.month);
        // Only the form of the month change is checked: a whole-number percentage.
        assertTrue("the month page shows the deep-sleep change", shownTexts(stats.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("deepPercent=\\d+%")));
    }

    /** Today's sleep page, refreshed by two syncs' ends and closed before the server answers, drops every chart request it made. */
    @Test
    public void closedSleepDayPageDropsItsChartRequests() {
        fresh(Config.TYPE_WATCH);
        sleep(TODAY, 300, 137, 20);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SleepStaticActivity.class).putExtra("date", TODAY);
        ActivityController<SleepStaticActivity> screen = org.robolectric.Robolectric.buildActivity(SleepStaticActivity.class, open).setup();
        settle(500);
        // The TestScheduler holds back all I/O work, so the chart requests stay queued until
        // triggerActions.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        List<Throwable> unhandled = new ArrayList<>();
        // Errors RxJava cannot deliver anywhere go into this list. A request that fires after the
        // page is gone and errors would show up here.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        EventBus.getDefault().post(new SyncStatus(false));
        // Each sync end is handled before the next one, so the page makes two separate rounds of
        // chart requests.
        idle(0);
        EventBus.getDefault().post(new SyncStatus(false));
        idle(0);
        screen.pause().stop().destroy();
        // Runs the queued requests only after the screen is destroyed, so each result arrives
        // after the page has closed.
        io.triggerActions();
        settle(500);
        RxJavaPlugins.setErrorHandler(null);
        // An empty list means no chart request that finished after the close raised an error
        // nobody handled.
        assertEquals(Collections.emptyList(), unhandled);
    }

    /** Past day and month pages of the step and sleep screens, made again with their screen (as on a rotation), show their own dates. */
    @Test
    public void pastPagesKeepTheirDatesWhenRecreated() {
        fresh(Config.TYPE_WATCH);
        String day = "txtDate=" + TimeUtil.getBeforeDay(TODAY, 2);
        // The month entry is the year and month two months back.
        String month = "month=" + TimeUtil.getBeforeMonth(TODAY, 2).substring(0, 7);
        assertPastPageKept(StepStaticActivity.class, 0, com.brilaro.fit.ui.homepage.step.DayStatisticFragment.class, day);
        assertPastPageKept(StepStaticActivity.class, R.id.month, com.brilaro.fit.ui.homepage.step.MonthStatisticFragment.class, month);
        assertPastPageKept(SleepStaticActivity.class, 0, com.brilaro.fit.ui.homepage.sleep.DayStatisticFragment.class, day);
        assertPastPageKept(SleepStaticActivity.class, R.id.month, com.brilaro.fit.ui.homepage.sleep.MonthStatisticFragment.class, month);
    }

    /** Opens the screen on the tab (0 for the first), pages its pager two back, and checks the page shows past before and after the screen is made again. */
    private static void assertPastPageKept(Class<? extends FragmentActivity> screenClass, int tab, Class<? extends Fragment> pager, String past) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), screenClass).putExtra("date", TODAY);
        ActivityController<? extends FragmentActivity> screen = org.robolectric.Robolectric.buildActivity(screenClass, open).setup();
        if (tab != 0) {
            // A tab of 0 keeps the screen's first tab. Any other value is the id of the tab view
            // to tap.
            tap(screen.get(), tab);
        }
        settle(500);
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            if (pager.isInstance(page)) {
                ((ViewPager) page.getView().findViewById(R.id.vp_day_statistica)).setCurrentItem(1997);
            }
        }
        settle(500);
        assertShows(screen.get(), past);
        // recreate destroys the activity and builds it again, as a configuration change does. The
        // past page must come back with its own date.
        screen.recreate();
        settle(500);
        assertShows(screen.get(), past);
    }

    /** The calendar marks the days of the latest list of dated days it is given. */
    @Test
    public void calendarMarksTheDaysOfItsLatestList() {
        fresh(Config.TYPE_WATCH);
        Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        MNCalendarVertical calendar = new MNCalendarVertical(screen);
        screen.setContentView(calendar);
        // First an empty list and then one with today, so only the latest list decides the marks.
        calendar.setDataList(new TreeSet<>());
        calendar.setDataList(new TreeSet<>(Collections.singleton(TODAY)));
        draw(screen);
        List<View> views = new ArrayList<>(Collections.singletonList(calendar));
        int marked = 0;
        // The same growing-queue walk as in the sleep week test. Only iv_bg views that are shown
        // count.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            marked += view.getId() == R.id.iv_bg && view.isShown() ? 1 : 0;
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
        }
        // Exactly one marked cell means today is marked and nothing from the first, empty list is.
        assertEquals("today's cell is marked", 1, marked);
    }

    /** The heart card opens the day's resting rate and range. */
    @Test
    public void heartRateStatistics() {
        fresh(Config.TYPE_WATCH);
        // With the selected page set to "3", the first home card opens the heart-rate screen.
        appArgs().setSelectedPage("3");
        heart(TODAY + " 08:00:00", 64);
        heart(TODAY + " 09:00:00", 71);
        heart(TODAY + " 10:00:00", 90);
        MainActivity main = tapCard(0);
        HeartRateStatisticsActivity stats = follow(main, HeartRateStatisticsActivity.class);
        // The resting rate shown is the day's lowest reading, 64, and the range runs from 64 to
        // 90.
        assertShows(stats, "-=" + stats.getString(R.string.heart), "txtRestHeart=64", "txtRangeHeart=64-90");
        draw(stats);
        tap(stats, R.id.week);
        draw(stats);
        tap(stats, R.id.month);
        draw(stats);
    }

    /** A day or week chart given its readings alone (setPotPosition) draws them and marks the touched one. */
    @Test
    public void chartsDrawReadingsGivenAlone() {
        for (Class<? extends View> type : Arrays.asList(HeartRateDetailLineChart.class, HeartRateDetailLineChartBak.class,
                HeartRateDetailLineChartBak2.class, HeartRateWeekModeLineChart.class, BloodPressureWeekModeLineChart.class)) {
            // The charts are built and driven by reflection, with only a Context and method names,
            // so one loop covers classes that share no declared type here.
            View chart = ReflectionHelpers.callConstructor(type, ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()));
            ReflectionHelpers.callInstanceMethod(chart, "setPotPosition", ClassParameter.from(List.class, Arrays.asList(64, 71)));
            // Touches index 1, the reading 71, which the chart has to draw as text.
            ReflectionHelpers.callInstanceMethod(chart, "setTouchPos", ClassParameter.from(int.class, 1));
            // layout gives the chart a size. Without it the drawing would have no area.
            chart.layout(0, 0, 1080, 600);
            List<String> drawn = drawnTexts(chart);
            assertTrue(type.getSimpleName() + " drew " + drawn, drawn.stream().anyMatch(t -> t.contains("71")));
        }
    }

    /** The heart-rate day chart, its last reading touched, draws a shorter day given next. */
    @Test
    public void heartRateChartDrawsAShorterDayAfterATouch() {
        HeartRateDetailLineChartBak2 chart = new HeartRateDetailLineChartBak2(RuntimeEnvironment.getApplication());
        chart.setDailyList(Arrays.asList(64, 71, 80), Arrays.asList(96, 97, 98));
        // Touches the third reading, then a two-reading day arrives, so the touched index lies
        // past the end of the new list.
        chart.setTouchPos(2);
        chart.setDailyList(Arrays.asList(64, 71), Arrays.asList(96, 97));
        chart.layout(0, 0, 1080, 600);
        // The chart still draws its axis, with the 00:00 label, after the shorter list replaces
        // the touched one.
        assertTrue(drawnTexts(chart).contains("00:00"));
    }

    /** The ring's oxygen card opens the day's lowest and highest reading, and the explanation. */
    @Test
    public void bloodOxygenHistory() {
        fresh(Config.TYPE_RING);
        // With the ring's selected page set to "7", the first card opens blood oxygen.
        appArgs().setRingSelectedPage("7");
        oxygen(TODAY + " 07:00:00", 97);
        oxygen(TODAY + " 08:00:00", 94);
        MainActivity main = tapCard(0);
        BloodOxygenHistoryActivity history = follow(main, BloodOxygenHistoryActivity.class);
        assertShows(history, "txtMinHeart=94", "txtMaxHeart=97");
        tap(history, R.id.ivRight);
        follow(history, BloodOxygenExpainActivity.class);
    }

    /** The ring's blood-pressure card opens the day's range, and the explanation. */
    @Test
    public void bloodPressureHistory() {
        fresh(Config.TYPE_RING);
        // With the ring's selected page set to "6", the first card opens blood pressure.
        appArgs().setRingSelectedPage("6");
        pressure(TODAY + " 08:00:00", 118, 76);
        pressure(TODAY + " 20:00:00", 131, 85);
        MainActivity main = tapCard(0);
        BloodPressureHistoryActivity history = follow(main, BloodPressureHistoryActivity.class);
        // The lower field gives the diastolic range, 76-85, and the upper field the systolic
        // range, 118-131.
        assertShows(history, "txtMinHeart=76-85", "txtMaxHeart=118-131");
        tap(history, R.id.ivRight);
        follow(history, BloodPressureExpainActivity.class);
    }

    /** A blood-pressure statistic row hides its center block. */
    @Test
    public void bloodPressureRowHidesItsCenter() {
        LineStatisticBloodPressureItemView row = new LineStatisticBloodPressureItemView(RuntimeEnvironment.getApplication());
        row.setCenterViewVisble(false);
        assertEquals(View.GONE, row.findViewById(R.id.rlCenter).getVisibility());
    }

    /**
     * The temperature card opens body temperature: the bound ring's synced readings (06:00-08:25,
     * 5 minutes apart) on the day chart at their five-minute slots, the day before without readings
     * as "--"; a device with night temperature leads on to it, with the night's lowest and highest.
     */
    @Test
    public void temperatureHistory() {
        fresh(Config.TYPE_RING);
        StandInDevice.install(RuntimeEnvironment.getApplication());
        appArgs().setRingDeviceMacAddress(StandInDevice.RING_MAC);
        appArgs().setRingSelectedPage("8");
        appArgs().setRealDeviceType("R99");
        // Marks the R99 device type as supporting temperature, which the flow into night
        // temperature at the end rests on.
        LanguageFileUtils.getInstance(RuntimeEnvironment.getApplication()).setFunction("R99",
                new Gson().fromJson("{\"function\":{\"supportTemp\":\"1\"}}", FunctionEntity.class));
        int[] body = new int[30];
        for (int i = 0; i < 30; i++) {
            // Integer division gives 3600 at i = 0 and 3729 at i = 29, which show as 36.00 and
            // 37.29 degrees. So readings are in hundredths of a degree, and i = 1 gives 129/29 =
            // 4, that is 3604.
            body[i] = 3600 + 129 * i / 29;
        }
        // The readings start at minute 360, 06:00. Thirty of them, five minutes apart, run to
        // 08:25.
        StandInDevice.setTemperatures(6 * 60, body, body);
        // These two readings are stored directly. They show on the night screen, not in the day's
        // 36.00 to 37.29 range.
        temperature(TODAY + " 03:00:00", 35.9f);
        temperature(TODAY + " 04:00:00", 36.3f);
        startMain();
        startLinkService();
        waitUntil("the ring synced", 30, () -> RingSdk.getInstance().isConnected() && !RingSdk.getInstance().isSyncing());
        MainActivity main = tapCard(0);
        TiWenHistoryActivity history = follow(main, TiWenHistoryActivity.class);
        assertShows(history, "tvTitle=" + history.getString(R.string.wendu), "txtMinHeart=36.00℃", "txtMaxHeart=37.29℃");
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // 06:00 is minute 360, and 360/5 = 72, so the thirty readings fill slots 72 to 101.
            slots.add(72 + i);
        }
        List<String> days = new ArrayList<>();
        for (Fragment page : history.getSupportFragmentManager().getFragments()) {
            for (Fragment day : page.getChildFragmentManager().getFragments()) {
                if (!(day instanceof TiwenDayModeDetailFragment)) {
                    continue;
                }
                // Reads the page's private date field, so each day page can be matched to today or
                // another day.
                String date = ReflectionHelpers.getField(day, "date");
                days.add(date);
                View chart = day.getView().findViewById(R.id.bodyLineChart);
                if (!TODAY.equals(date)) {
                    // A day page with no readings shows "--" in place of a lowest value.
                    assertEquals("--", ((TextView) day.getView().findViewById(R.id.txtMinHeart)).getText().toString());
                    continue;
                }
                assertEquals(slots, ReflectionHelpers.getField(chart, "primaryIndices"));
                assertEquals(slots, ReflectionHelpers.getField(chart, "secondaryIndices"));
            }
        }
        // Both today's page and yesterday's must exist, so the "--" check has actually run.
        assertTrue(days.toString(), days.contains(TODAY) && days.contains(TimeUtil.getBeforeDay(TODAY, 1)));
        draw(history);
        tap(history, R.id.ivRight);
        YeWenHistoryActivity night = follow(history, YeWenHistoryActivity.class);
        // The night screen shows its latest reading, 36.30, and its range from 35.90 to 36.30.
        assertShows(night, "txtValue=36.30", "txtMinHeart=35.90℃", "txtMaxHeart=36.30℃");
    }
}
