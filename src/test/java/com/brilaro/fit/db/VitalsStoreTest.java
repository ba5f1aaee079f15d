/*
 * Checks how SqlHelper stores and reads heart rate, blood pressure and blood oxygen readings on a
 * fresh database in each test. Each test saves a batch for two accounts and resends part of it to
 * show how a repeated time is treated. It then reads back a day, a time range, the set of days
 * with readings and the latest day. Heart rates are replaced on resend while blood pressure keeps
 * the first value. Measured heart rates go through a separate insert that skips a minute already
 * stored.
 */
package com.brilaro.fit.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.entity.HealthBloodPressure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Heart rate, blood pressure and blood oxygen readings as the health pages read them: a day is a
 * "yyyy-MM-dd" prefix of the reading time, a week an inclusive time range, and each account sees
 * only its own readings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VitalsStoreTest {

    private SqlHelper sqlHelper;

    @Before
    public void openFreshDatabase() {
        TestApp.freshSingletons();
        sqlHelper = SqlHelper.getInstance();
    }

    @After
    public void closeDatabase() {
        DBOpenHelper.getInstance().close();
    }

    /**
     * Readings built with running true are left out of getHeartRates and the week read, and are
     * what getUnuploadedRunningHeartRates returns.
     */
    private static HeartRateModel heart(String account, String time, int rate, boolean running) {
        HeartRateModel model = new HeartRateModel();
        model.account = account;
        model.testMomentTime = time;
        model.currentRate = rate;
        model.running = running;
        return model;
    }

    private static BloodPressure pressure(String account, String time, int systolic, int diastolic) {
        BloodPressure model = new BloodPressure();
        model.account = account;
        model.testMomentTime = time;
        model.systolicPressure = systolic;
        model.diastolicPressure = diastolic;
        return model;
    }

    private static BloodOxygen oxygen(String account, String time, int value) {
        BloodOxygen model = new BloodOxygen();
        model.account = account;
        model.testMomentTime = time;
        model.oxygen = value;
        return model;
    }

    /**
     * Reduces readings to their rates, keeping the order the store returned them in.
     */
    private static List<Integer> rates(List<HeartRateModel> models) {
        List<Integer> rates = new ArrayList<>();
        for (HeartRateModel model : models) {
            rates.add(model.currentRate);
        }
        return rates;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void heartRatesAreReadByDayAndWeekWithoutWorkoutReadingsOrOtherAccounts() {
        List<HeartRateModel> sync = new ArrayList<>();
        sync.add(heart("alice", "2024-03-05 08:00", 70, false));
        sync.add(heart("alice", "2024-03-05 09:00", 80, false));
        sync.add(heart("alice", "2024-03-05 10:00", 120, true));
        sync.add(heart("alice", "2024-03-06 08:00", 65, false));
        sync.add(heart("alice", "2024-03-12 08:00", 60, false));
        sync.add(heart("bob", "2024-03-05 08:00", 90, false));
        sqlHelper.saveHeartRates(sync);

        // Alice's 120 at ten is dropped because it is marked running, which leaves 70 and 80 in
        // time order.
        assertEquals(List.of(70, 80), rates(sqlHelper.getHeartRates("alice", "2024-03-05")));
        assertEquals(List.of(90), rates(sqlHelper.getHeartRates("bob", "2024-03-05")));

        // The same reading synced again replaces the stored value.
        List<HeartRateModel> again = new ArrayList<>();
        again.add(heart("alice", "2024-03-05 08:00", 72, false));
        sqlHelper.saveHeartRates(again);
        assertEquals(List.of(72, 80), rates(sqlHelper.getHeartRates("alice", "2024-03-05")));

        List<HeartRateModel> week = sqlHelper.getHeartRateListByTime("alice",
                "2024-03-04 00:00", "2024-03-10 23:59");
        // The range takes the three non-running readings of the fifth and sixth; the reading on
        // the twelfth lies outside it.
        assertEquals(List.of(72, 80, 65), rates(week));

        Set<String> days = sqlHelper.getHeartRateDates("alice");
        // The day set covers all three of Alice's days, including one outside the week, and her
        // last date is the twelfth; Bob's only day is also his last.
        assertEquals(Set.of("2024-03-05", "2024-03-06", "2024-03-12"), days);
        assertEquals("2024-03-12", sqlHelper.queryLastHeartRateDate("alice"));
        assertEquals("2024-03-05", sqlHelper.queryLastHeartRateDate("bob"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMeasuredHeartRateIsStoredOncePerMinute() {
        // These times carry seconds. The reading at 08:00:10, saved twice, and the one at 08:00:40
        // share a minute, so only the first 70 is kept; 08:01:05 starts a new minute with 75.
        HeartRateModel measured = heart("alice", "2024-03-05 08:00:10", 70, true);
        sqlHelper.insertHeartRateIfAbsent("alice", measured);
        sqlHelper.insertHeartRateIfAbsent("alice", measured);
        sqlHelper.insertHeartRateIfAbsent("alice", heart("alice", "2024-03-05 08:00:40", 72, true));
        sqlHelper.insertHeartRateIfAbsent("alice", heart("alice", "2024-03-05 08:01:05", 75, true));

        assertEquals(List.of(70, 75), rates(sqlHelper.getUnuploadedRunningHeartRates("alice")));
    }

    @Test
    public void bloodPressureKeepsTheFirstReadingOfATimeAndSummarisesAWeek() {
        List<BloodPressure> sync = new ArrayList<>();
        sync.add(pressure("alice", "2024-03-05 08:00", 120, 80));
        sync.add(pressure("alice", "2024-03-05 20:00", 130, 85));
        sync.add(pressure("alice", "2024-03-14 08:00", 150, 95));
        sync.add(pressure("bob", "2024-03-05 08:00", 140, 90));
        sqlHelper.saveBloodPressures(sync);

        // A resend with the same account and time is ignored, so 999/999 never replaces the stored
        // 120/80.
        List<BloodPressure> resent = new ArrayList<>();
        resent.add(pressure("alice", "2024-03-05 08:00", 999, 999));
        sqlHelper.saveBloodPressures(resent);

        List<BloodPressure> day = sqlHelper.getBloodPressures("alice", "2024-03-05");
        assertEquals(2, day.size());
        assertEquals(120, day.get(0).systolicPressure);
        assertEquals(80, day.get(0).diastolicPressure);
        assertEquals(130, day.get(1).systolicPressure);
        assertEquals(1, sqlHelper.getBloodPressures("bob", "2024-03-05").size());
        assertEquals(140, sqlHelper.getBloodPressures("bob", "2024-03-05").get(0).systolicPressure);

        // Only the two readings on the fifth fall in this range, giving (120 + 130) / 2 = 125 and
        // (80 + 85) / 2 = 82.5, which is kept as 82; the later 150/95 is outside the range.
        HealthBloodPressure week = sqlHelper.queryBloodPressureInRange("alice",
                "2024-03-04 00:00", "2024-03-10 23:59");
        assertEquals(125, week.currentBloodPressure.systolicPressure);
        assertEquals(82, week.currentBloodPressure.diastolicPressure);
        // The week's lowest and highest systolic values, 120 and 130, are read from
        // sysBloodPressure's diastolicPressure and systolicPressure fields.
        assertEquals(120, week.sysBloodPressure.diastolicPressure);
        assertEquals(130, week.sysBloodPressure.systolicPressure);

        assertEquals(Set.of("2024-03-05", "2024-03-14"), sqlHelper.getBloodPressureDates("alice"));
        // The latest date is the fourteenth, past the range queried above.
        assertEquals("2024-03-14", sqlHelper.getLatestBloodDate("alice"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bloodOxygenIsReadByDayAndByHour() {
        List<BloodOxygen> sync = new ArrayList<>();
        sync.add(oxygen("alice", "2024-03-05 08:10", 97));
        sync.add(oxygen("alice", "2024-03-05 08:40", 98));
        sync.add(oxygen("alice", "2024-03-05 09:10", 95));
        sync.add(oxygen("alice", "2024-03-06 09:10", 96));
        sync.add(oxygen("bob", "2024-03-05 08:10", 90));
        sqlHelper.saveBloodOxygens(sync);

        List<BloodOxygen> day = sqlHelper.getBloodOxygens("alice", "2024-03-05");
        assertEquals(3, day.size());
        assertEquals(97, day.get(0).oxygen);
        assertEquals(95, day.get(2).oxygen);

        // The hour is passed as a "yyyy-MM-dd HH" prefix. At eight Alice has 97 and 98, giving
        // minimum 97, maximum 98 and value 97. An hour with no readings gives a record with 0, not
        // null.
        HealthBloodOxygen eightOClock = sqlHelper.queryDailyBloodOxygen("alice", "2024-03-05 08");
        assertEquals(97, eightOClock.minOxygen);
        assertEquals(98, eightOClock.maxOxygen);
        assertEquals(97, eightOClock.oxygen);
        assertEquals(90, sqlHelper.queryDailyBloodOxygen("bob", "2024-03-05 08").oxygen);
        assertEquals(0, sqlHelper.queryDailyBloodOxygen("alice", "2024-03-05 10").oxygen);

        // The range spans both of Alice's days, with 97, 98, 95 and 96, so the minimum is 95 and
        // the maximum 98.
        HealthBloodOxygen week = sqlHelper.queryOxygenInRange("alice", "2024-03-04 00:00", "2024-03-10 23:59");
        assertEquals(95, week.minOxygen);
        assertEquals(98, week.maxOxygen);

        assertEquals("2024-03-06", sqlHelper.queryLastOxygenDate("alice"));
        assertEquals("2024-03-05", sqlHelper.queryLastOxygenDate("bob"));
    }
}
