package com.brilaro.fit.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.DBOpenHelper;
import com.brilaro.fit.db.DbManager;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.FitnessRecord;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.OneMinitueData;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.http.TestServer;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.homepage.sport.ExerciseHeartHelpActivity;
import com.brilaro.fit.ui.homepage.sport.ExerciseTypeActivity;
import com.brilaro.fit.ui.homepage.sport.GoogleMapActivity;
import com.brilaro.fit.ui.homepage.sport.HwSportHistoryActivity;
import com.brilaro.fit.ui.homepage.sport.TopSportActivity;
import com.brilaro.fit.ui.homepage.sport.fitness.FitnessHistoryActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.LanguageFileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubdevice.StandInDevice;

import static com.brilaro.fit.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exercise records as the user reaches them from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRecordsTest extends SportTestBase {

    private MainActivity startMain() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        settle(2000);
        return main;
    }

    /** After the watch's sync the home page shows its last exercise, and the latest weight of the selected member. */
    @Test
    public void homePageShowsLastExerciseAndWeight() {
        boundWatch();
        StandInDevice.addExercise(0x07, "2024-03-04 07:00:00", 1800, 5000, 300);
        StandInDevice.addExercise(0x07, "2024-03-05 18:30:00", 3725, 10230, 650);
        saveWeight(1, "2024-03-05 08:00:00", 71.5f, 20f, 50f);

        MainActivity main = startMain();
        syncWatch();

        View card = main.findViewById(R.id.cardViewExcise);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("1:02:05", ((TextView) main.findViewById(R.id.duration)).getText().toString());
        assertEquals("650", ((TextView) main.findViewById(R.id.calories)).getText().toString());
        assertTrue("the card shows its exercise", texts(card).containsAll(List.of("1:02:05", "650")));
        // The weight card is the last before the edit entry.
        RecyclerView cards = main.findViewById(R.id.gridView);
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 2);
        layOut(main);
        assertTrue(texts(cards).contains("71.5"));

        card.performClick();
        HwSportHistoryActivity detail = follow(main, HwSportHistoryActivity.class);
        assertEquals("2024-03-05 18:30:00", detail.getIntent().getStringExtra("exercisetime"));
        // It has no per-minute records: its charts page shows no cadence.
        layOut(detail);
        assertFalse(detail.findViewById(R.id.rlBuPinModule).isShown());
    }

    /** After the watch's sync "more" on the home page lists every exercise it held, newest first, with the totals above. */
    @Test
    public void allExercisesAreListedWithTotals() {
        boundWatch();
        StandInDevice.addExercise(0x07, "2024-03-04 07:00:00", 1800, 5000, 300);
        StandInDevice.addExercise(0x07, "2024-03-05 18:30:00", 3725, 10230, 650);
        StandInDevice.addExercise(0x09, "2024-03-06 17:00:00", 3600, 20000, 400);
        MainActivity main = startMain();
        syncWatch();

        TopSportActivity list = openAllExercises(main);

        RecyclerView rows = list.findViewById(R.id.recyclew2);
        List<String> shown = texts(rows);
        // Newest first: the ride, then the two runs.
        int newest = shown.indexOf("20.00");
        int middle = shown.indexOf("10.23");
        int oldest = shown.indexOf("5.00");
        assertTrue(shown.toString(), newest >= 0 && newest < middle && middle < oldest);
        assertEquals("2:32" + list.getString(R.string.hour),
                ((TextView) rows.findViewById(R.id.txtDuration)).getText().toString());
        assertEquals("1350" + list.getString(R.string.calo),
                ((TextView) rows.findViewById(R.id.txtCalo)).getText().toString());
        assertFalse(((RecyclerView) rows.findViewById(R.id.recycleView)).canScrollVertically(1)); // the statistics show each kind's row whole
        assertTrue(texts(rows.findViewById(R.id.ll)).contains("1350" + list.getString(R.string.calo))); // the tabs and pages are in the group hidden when there are no statistics
        assertTrue(shown.toString(), shown.contains("950")); // the runs' calories row is whole, as the total is
        assertTrue("the route picture takes the row's width at a fixed height, cropped to fill it", row(list, 0).findViewById(R.id.ivMap).getLayoutParams().width == android.view.ViewGroup.LayoutParams.MATCH_PARENT && row(list, 0).findViewById(R.id.ivMap).getLayoutParams().height > 100 && ((ImageView) row(list, 0).findViewById(R.id.ivMap)).getScaleType() == ImageView.ScaleType.CENTER_CROP);
    }

    private TopSportActivity openAllExercises() {
        return openAllExercises(startMain());
    }

    private TopSportActivity openAllExercises(MainActivity main) {
        main.findViewById(R.id.txtMore).performClick();
        TopSportActivity list = follow(main, TopSportActivity.class);
        idle(600);
        layOut(list);
        return list;
    }

    /** The list row of the n-th exercise (the headers' row comes first). */
    private static View row(TopSportActivity list, int n) {
        RecyclerView rows = list.findViewById(R.id.recyclew2);
        return rows.getLayoutManager().findViewByPosition(1 + n);
    }

    /** A long press and "sure" delete the record here and on the server. */
    @Test
    public void longPressDeletesAnExerciseHereAndOnTheServer() {
        UserBean user = TestServer.register("secret1");
        signIn(user.getUserId(), user.getToken());
        JsonObject body = new JsonObject();
        body.addProperty("token", user.getToken());
        body.add("list", new Gson().toJsonTree(List.of(exercise("2024-03-05 18:30:00", 1, 3725, 10230f, 650))));
        HttpImpl.getInstance().postRawReport(body.toString()).blockingFirst();
        // The app's own restore of the account's exercises brings it into the local table.
        DataRepo.getInstance(RuntimeEnvironment.getApplication()).syncExercise(user.getToken(), "2018-01-01", "2099-01-01");
        settle(2000);
        assertEquals(1, SqlHelper.getInstance().getAllExercise(account).size());

        TopSportActivity list = openAllExercises();
        row(list, 0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.isDelete), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2000);

        assertFalse(texts(list.findViewById(R.id.recyclew2)).contains("10.23"));
        assertEquals(0, SqlHelper.getInstance().getAllExercise(account).size());
        Object onServer = HttpImpl.getInstance().postTripleKey(user.getToken(), "2018-01-01", "2099-01-01").blockingFirst().getData();
        assertEquals(0, ((List<?>) onServer).size());
    }

    /** The totals show the minutes past the hour with two digits: 1 h 5 min reads 1:05, not 1:5. */
    @Test
    public void totalDurationShowsTwoDigitMinutes() {
        SqlHelper.getInstance().saveExercise(exercise("2024-03-04 07:00:00", 1, 1800, 5000f, 300));
        SqlHelper.getInstance().saveExercise(exercise("2024-03-05 18:30:00", 1, 2100, 6000f, 350));

        TopSportActivity list = openAllExercises();

        assertEquals("1:05" + list.getString(R.string.hour),
                ((TextView) list.findViewById(R.id.recyclew2).findViewById(R.id.txtDuration)).getText().toString());
    }

    /** After a row of a full first page is deleted, scrolling down still brings every older exercise. */
    @Test
    public void afterADeleteScrollingLoadsTheRestOfTheExercises() {
        UserBean user = TestServer.register("secret1");
        signIn(user.getUserId(), user.getToken());
        List<ExerciseData> runs = new ArrayList<>();
        for (int day = 1; day <= 21; day++) {
            runs.add(exercise(String.format("2024-03-%02d 18:30:00", day), 1, 1800, 1000f * day, 300));
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", user.getToken());
        body.add("list", new Gson().toJsonTree(runs));
        HttpImpl.getInstance().postRawReport(body.toString()).blockingFirst();
        DataRepo.getInstance(RuntimeEnvironment.getApplication()).syncExercise(user.getToken(), "2018-01-01", "2099-01-01");
        settle(2000);

        TopSportActivity list = openAllExercises();
        row(list, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2000);
        RecyclerView rows = list.findViewById(R.id.recyclew2);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layOut(list);
        settle(1000);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layOut(list);

        List<String> shown = texts(rows);
        assertFalse(shown.toString(), shown.contains("21.00"));
        assertTrue("the oldest run is listed: " + shown, shown.contains("1.00"));
    }

    /** The list of one exercise type, sent another type while open, shows that type's title and records. */
    @Test
    public void anOpenTypeListTakesANewType() {
        SqlHelper.getInstance().saveExercise(exercise("2024-03-04 07:00:00", 1, 1800, 5000f, 300));
        SqlHelper.getInstance().saveExercise(exercise("2024-03-05 18:30:00", 3, 3600, 20000f, 400));
        Intent running = new Intent(RuntimeEnvironment.getApplication(), ExerciseTypeActivity.class).putExtra("type", 1);
        ActivityController<ExerciseTypeActivity> screen = Robolectric.buildActivity(ExerciseTypeActivity.class, running);
        ExerciseTypeActivity list = open(screen);
        settle(2000);
        screen.newIntent(new Intent(running).putExtra("type", 3));
        settle(2000);
        layOut(list);
        List<String> shown = texts(list.findViewById(R.id.recycleView));
        assertTrue(shown.toString(), shown.contains(list.getString(R.string.riding)) && shown.contains("20.00" + list.getString(R.string.kilometer)));
    }

    private void saveRunWithHeartRates() {
        SqlHelper.getInstance().saveExercise(exercise("2024-03-05 18:30:00", 1, 1800, 5000f, 400));
        ExerciseDetailData detail = new ExerciseDetailData();
        detail.account = account;
        detail.date = "2024-03-05 18:30:00";
        detail.type = 1;
        detail.duration = 1800;
        detail.distance = 5000f;
        List<OneMinitueData> minutes = new ArrayList<>();
        int[] hearts = {120, 131, 140, 0};
        for (int i = 0; i < hearts.length; i++) {
            OneMinitueData minute = new OneMinitueData();
            minute.setAccount(account);
            minute.setDate(detail.date);
            minute.moment = i;
            minute.step = 170;
            minute.distance = 160;
            minute.calories = 13;
            minute.setHeart(hearts[i]);
            minutes.add(minute);
        }
        detail.oneMinDetailDataList = new Gson().toJson(minutes);
        SqlHelper.getInstance().saveExerciseDetail(detail);
    }

    private HwSportHistoryActivity openFirstExercise() {
        TopSportActivity list = openAllExercises();
        row(list, 0).performClick();
        HwSportHistoryActivity detail = follow(list, HwSportHistoryActivity.class);
        layOut(detail);
        return detail;
    }

    /**
     * An exercise that the watch's sync brings, with a heart rate and steps a minute, opens
     * with its detail page (pace, speed, stride, heart rates of its minutes) and its charts.
     */
    @Test
    public void anExerciseOpensWithItsDetailsAndCharts() {
        boundWatch();
        StandInDevice.addExercise(0x07, "2024-03-05 18:30:00", 180, 500, 40, 120, 170, 131, 180, 140, 160);
        MainActivity main = startMain();
        syncWatch();

        main.findViewById(R.id.cardViewExcise).performClick();
        HwSportHistoryActivity detail = follow(main, HwSportHistoryActivity.class);
        layOut(detail);

        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
        List<String> shown = texts(detail.findViewById(R.id.viewPager));
        assertTrue(shown.toString(), shown.containsAll(List.of("0:03:00", "0.50 " + detail.getString(R.string.kilometer),
                "6'00\"", "10.0km/h", "98" + detail.getString(R.string.cm), "130bpm", "140bpm", "120bpm")));
        assertTrue(texts(detail.findViewById(R.id.rlStepModule)).contains("98" + detail.getString(R.string.cm))); // the stride is in the step module, which a ride hides
        assertEquals("130", ((TextView) detail.findViewById(R.id.txtCenterHeart)).getText().toString());
        assertFalse(shown.toString(), shown.contains(detail.getString(R.string.noHeartData)));
        // It has no route: its charts of pace, speed, altitude and temperature are not shown, its heart rates
        // and the cadence of its steps are.
        assertTrue(detail.findViewById(R.id.heartChart).isShown());
        assertTrue(detail.findViewById(R.id.rlBuPinModule).isShown());
        for (int chart : new int[]{R.id.pacePolyChart, R.id.speedPolyChart, R.id.haibaPolyChart, R.id.wenduPolyChart}) {
            assertFalse(detail.getResources().getResourceEntryName(chart), detail.findViewById(chart).isShown());
        }
    }

    /**
     * An exercise that the ring's sync brings with its per-minute records opens
     * from the exercise list (the ring's home has no exercise card) with their heart rates.
     */
    @Test
    public void aRingExerciseOpensWithItsHeartRates() {
        StandInDevice.install(RuntimeEnvironment.getApplication());
        appArgs.setScenesMode(Config.TYPE_RING);
        appArgs.setRingDeviceMacAddress(StandInDevice.RING_MAC);
        StandInDevice.addExercise(0x07, "2024-03-05 18:30:00", 180, 500, 40, 120, 170, 131, 180, 140, 160);
        startMain();
        startLinkService();
        waitUntil("the ring synced its exercise", 40, () -> !RingSdk.getInstance().isSyncing()
                && !SqlHelper.getInstance().getAllExercise(account).isEmpty());
        settle(2000);
        RingSdk.getInstance().disconnect();

        TopSportActivity list = open(Robolectric.buildActivity(TopSportActivity.class));
        settle(600);
        layOut(list);
        row(list, 0).performClick();
        HwSportHistoryActivity detail = follow(list, HwSportHistoryActivity.class);
        layOut(detail);

        List<String> shown = texts(detail.findViewById(R.id.viewPager));
        assertTrue(shown.toString(), shown.containsAll(List.of("130bpm", "140bpm", "120bpm")));
    }

    /** The share icon composes the detail and chart pages into one picture and offers it. */
    @Test
    public void shareOffersTheExerciseAsAPicture() {
        saveRunWithHeartRates();
        HwSportHistoryActivity detail = openFirstExercise();

        assertNotNull(((ImageView) detail.findViewById(R.id.ivRight)).getDrawable()); // the share icon can be seen
        detail.findViewById(R.id.ivRight).performClick();

        Intent chooser = started(detail, Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(picture.toString().substring(0, picture.toString().lastIndexOf('/'))));
    }

    /** Each picture shared from an exercise is removed from the gallery when its screen closes, not only the last. */
    @Test
    public void everySharedPictureIsRemovedOnClose() {
        saveRunWithHeartRates();
        HwSportHistoryActivity detail = openFirstExercise();

        detail.findViewById(R.id.ivRight).performClick();
        Uri first = started(detail, Intent.ACTION_CHOOSER).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        idle(100); // a tap is taken again once the last one has been handled
        detail.findViewById(R.id.ivRight).performClick();
        Uri second = started(detail, Intent.ACTION_CHOOSER).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        closeScreens();

        assertFalse(first.equals(second));
        List<Uri> deleted = shadowOf(detail.getContentResolver()).getDeletedUris();
        assertTrue(deleted.toString(), deleted.contains(first) && deleted.contains(second));
    }

    /** The charts draw the calories of the minutes, and the help icon of their heart-rate zones opens the zone help. */
    @Test
    public void heartRateZonesOpenTheirHelp() {
        saveRunWithHeartRates();
        HwSportHistoryActivity detail = openFirstExercise();
        Canvas calories = new Canvas();
        detail.findViewById(R.id.caroChart).draw(calories);
        assertEquals(1 + 3 * 2, shadowOf(calories).getLinePaintHistoryCount()); // the axis, a step from each minute to the next

        View zones = detail.findViewById(R.id.rlHeartGapModule);
        assertEquals(detail.getString(R.string.heartZoneHelpTitle), texts(zones).get(0)); // above the zones, with its help icon
        zones.findViewById(R.id.rlHelp).performClick();

        ExerciseHeartHelpActivity help = follow(detail, ExerciseHeartHelpActivity.class);
        assertTrue(texts(help.getWindow().getDecorView()).contains(help.getString(R.string.heartZoneHelpContent)));
    }

    /** A run of 1 km in 6 minutes with the phone's track of it, a point a minute at the given altitudes. */
    private void saveRunWithTrack(float... altitudes) {
        ExerciseData run = exercise("2024-03-05 18:30:00", 1, 360, 1000f, 60);
        List<GPSData> track = new ArrayList<>();
        for (int i = 0; i < altitudes.length; i++) {
            GPSData point = new GPSData();
            point.latitude = 52.52f + i * 0.003f;
            point.longitude = 13.40f;
            point.speed = 2.8f;
            point.altitude = altitudes[i];
            point.time = "2024-03-05 18:3" + i + ":00";
            track.add(point);
        }
        run.setLatLngs(new Gson().toJson(List.of(track)));
        SqlHelper.getInstance().saveExercise(run);
    }

    /** A short run's pace chart draws its line, up to its last point. */
    @Test
    public void aShortRunsPaceChartDrawsItsLine() {
        saveRunWithTrack(0, 0, 0);
        HwSportHistoryActivity detail = openFirstExercise();

        View pace = detail.findViewById(R.id.pacePolyChart);
        assertTrue(pace.isShown());
        Canvas canvas = new Canvas();
        pace.draw(canvas);
        assertEquals(1 + 2, shadowOf(canvas).getPathPaintHistoryCount()); // the grid, then the line's shading and the line
    }

    /** The altitude chart's scale starts just below the run's lowest altitude. */
    @Test
    public void theAltitudeChartScalesToTheRunsAltitudes() {
        saveRunWithTrack(300, 310, 320);
        HwSportHistoryActivity detail = openFirstExercise();

        View altitude = detail.findViewById(R.id.haibaPolyChart);
        assertTrue(altitude.isShown());
        Canvas canvas = new Canvas();
        altitude.draw(canvas);
        assertEquals("294.0", shadowOf(canvas).getDrawnTextEvent(0).text); // the lowest of the scale's labels
    }

    /**
     * A GPS exercise that the watch's sync brings while the list is open, with the phone's
     * track of its time, is stored with the path of its map picture, and the map screen is
     * started to draw it.
     */
    @Test
    public void aNewGpsExerciseIsDrawnOnTheMapScreen() {
        boundWatch();
        StandInDevice.addExercise(0x08, "2024-03-07 06:00:00", 1500, 4200, 280);
        // The watch type's feature list as the Device tab keeps it: the phone records the route.
        FunctionEntity features = new FunctionEntity();
        features.function = features.new FunctionChild();
        features.function.usephonegps = "1";
        LanguageFileUtils.getInstance(RuntimeEnvironment.getApplication()).setFunction(appArgs.getRealDeviceType(), features);
        phoneTrack("2024-03-07 06:01:00", "2024-03-07 06:10:00", "2024-03-07 06:20:00");
        SqlHelper.getInstance().saveExercise(exercise("2024-03-06 06:00:00", 7, 1200, 0f, 90)); // a dive, the first row until the sync brings the newer run
        TopSportActivity list = openAllExercises();

        syncWatch();
        layOut(list);
        assertTrue("the run now in the dive's row shows its calories", row(list, 0).findViewById(R.id.llCalo).isShown());

        ExerciseData stored = SqlHelper.getInstance().getExerciseData(account, "2024-03-07 06:00:00");
        String picture = stored.getScreenShortPath();
        assertTrue(picture, picture.endsWith("/ruilisport/2024-03-07 06:00:00.png"));
        // The track's length (two steps of about 651 m) and the calories of a 60 kg run over it.
        assertEquals(1301.4f, stored.getDistance(), 1f);
        assertEquals(64, stored.getCalories());
        assertEquals("2024-03-07 06:00:00", startedScreen(list, GoogleMapActivity.class).getStringExtra("fileName"));
    }

    /** Points of the phone's GPS, one a time, running, in its table of positions. */
    private static void phoneTrack(String... times) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        for (int i = 0; i < times.length; i++) {
            db.execSQL("insert into gpsinfo(time, latitude, longitude, speed, fxj, isRunning, altitude) values (?, ?, ?, 3, 0, 1, 40)",
                    new Object[]{times[i], 52.52 + i * 0.005, 13.40 + i * 0.005});
        }
    }

    /** A guided-fitness session in the list opens its repetitions, time and calories. */
    @Test
    public void aGuidedFitnessSessionOpensItsRecord() {
        FitnessRecord record = new FitnessRecord();
        record.setAccount(account);
        record.setDates("2024-03-05 20:00:00");
        record.setType(2);
        record.setParent(1002);
        record.setRepeat(35);
        record.setDuration(125);
        record.setTimetarget(250);
        record.setTargettype(1);
        record.setCategory(0);
        record.setCalories(18);
        DbManager.getInstance().saveRecord(record);
        SqlHelper.getInstance().saveExercise(exercise("2024-03-05 20:00:00", 1002, 125, 0f, 18));

        TopSportActivity list = openAllExercises();
        assertFalse(texts(row(list, 0)).contains("0.00")); // no distance: llLiCheng hides its value and unit
        row(list, 0).performClick();
        FitnessHistoryActivity session = follow(list, FitnessHistoryActivity.class);

        assertEquals(2, session.getIntent().getIntExtra("type", -1));
        List<String> shown = texts(session.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("35", "2", "05", "18", "50%")));
    }
}
