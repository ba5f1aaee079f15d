/*
 * Checks SqlHelper's step and sleep rows on a fresh database in each test. saveSteps and saveSleep
 * build records with derived fields and save them. Each test then reads one day back per account,
 * saves the same day again to show it is replaced, reads a week through the Between methods and
 * reads a month by prefix. The sleep test also checks the week's average and maximum total and
 * each account's latest night.
 */
package com.brilaro.fit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Steps and sleep as the home page and the day / week / month statistics read them: one row per
 * account and day, a week as an inclusive date range, a month as a "yyyy-MM" prefix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepSleepStoreTest {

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
     * Derived fields for 2000 steps are 100 calories, distance 1400 and hours 8 and 18 at 1000
     * each. The hour split uses step / 2 plus the remainder, so an odd count such as 2501 still
     * sums, as 1250 + 1251.
     */
    private void saveSteps(String account, String date, int step) {
        StepInfos info = new StepInfos();
        info.setAccount(account);
        info.setDates(date);
        info.setStep(step);
        info.setCalories(step / 20);
        info.setDistance(step * 0.7f);
        info.targetStep = 8000;
        Map<Integer, Integer> hours = new TreeMap<>();
        hours.put(8, step / 2);
        hours.put(18, step - step / 2);
        info.setStepOneHourInfo(hours);
        sqlHelper.saveStepInfo(info);
    }

    /**
     * totalTime is deep plus light only, with awake time saved but left out, so 150, 330 and 20
     * give a total of 480.
     */
    private void saveSleep(String account, String date, int deep, int light, int sober) {
        SleepModel sleep = new SleepModel();
        sleep.account = account;
        sleep.date = date;
        sleep.deepTime = deep;
        sleep.lightTime = light;
        sleep.soberTime = sober;
        sleep.totalTime = deep + light;
        sqlHelper.saveSleep(account, sleep);
    }

    private static List<String> stepDates(List<StepInfos> infos) {
        List<String> dates = new ArrayList<>();
        for (StepInfos info : infos) {
            dates.add(info.getDates());
        }
        return dates;
    }

    private static List<String> sleepDates(List<SleepModel> sleeps) {
        List<String> dates = new ArrayList<>();
        for (SleepModel sleep : sleeps) {
            dates.add(sleep.date);
        }
        return dates;
    }

    @Test
    public void stepsAreKeptPerAccountAndDayAndReadByDayWeekAndMonth() {
        saveSteps("alice", "2024-03-04", 1000);
        saveSteps("alice", "2024-03-05", 2000);
        saveSteps("alice", "2024-03-10", 3000);
        saveSteps("alice", "2024-03-11", 4000);
        saveSteps("alice", "2024-04-01", 5000);
        saveSteps("bob", "2024-03-05", 9999);

        StepInfos day = sqlHelper.getStepInfo("alice", "2024-03-05");
        assertEquals(2000, day.getStep());
        assertEquals(100, day.getCalories());
        assertEquals(8000, day.targetStep.intValue());
        assertEquals(Integer.valueOf(1000), day.getStepOneHourInfo().get(8));
        assertEquals(Integer.valueOf(1000), day.getStepOneHourInfo().get(18));
        // Bob's row on the same day keeps its own count, so rows are told apart by account as well
        // as by date.
        assertEquals(9999, sqlHelper.getStepInfo("bob", "2024-03-05").getStep());

        // A day with no row gives an empty record, not another day's.
        StepInfos empty = sqlHelper.getStepInfo("alice", "2024-03-06");
        assertEquals(0, empty.getStep());
        assertNull(empty.getDates());

        // Saving the same day again replaces the day instead of adding a row.
        saveSteps("alice", "2024-03-05", 2500);
        assertEquals(2500, sqlHelper.getStepInfo("alice", "2024-03-05").getStep());

        // The range includes its last day, so the row on the tenth is returned and the eleventh is
        // left out. Rows come back in date order, and the re-saved day shows its new 2500.
        List<StepInfos> week = sqlHelper.getStepInfosBetween("alice", "2024-03-04", "2024-03-10");
        assertEquals(List.of("2024-03-04", "2024-03-05", "2024-03-10"), stepDates(week));
        assertEquals(2500, week.get(1).getStep());

        // The "yyyy-MM" prefix matches all four March rows and none from April.
        List<StepInfos> month = sqlHelper.getStepInfos("alice", "2024-03");
        assertEquals(List.of("2024-03-04", "2024-03-05", "2024-03-10", "2024-03-11"), stepDates(month));

        assertEquals(List.of("2024-03-05"), stepDates(sqlHelper.getStepInfos("bob", "2024-03")));
        // A range running into April still returns Bob's single March row, and an account with no
        // rows gives an empty list rather than null.
        assertEquals(List.of("2024-03-05"),
                stepDates(sqlHelper.getStepInfosBetween("bob", "2024-03-01", "2024-04-30")));
        assertEquals(0, sqlHelper.getStepInfos("carol", "2024-03").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sleepIsKeptPerAccountAndNightAndReadByDayWeekAndMonth() {
        saveSleep("alice", "2024-03-04", 120, 300, 10);
        saveSleep("alice", "2024-03-05", 150, 330, 20);
        saveSleep("alice", "2024-03-10", 100, 260, 30);
        saveSleep("alice", "2024-04-01", 130, 270, 0);
        saveSleep("bob", "2024-03-05", 200, 400, 0);

        SleepModel night = sqlHelper.getSleepByDate("alice", "2024-03-05");
        assertEquals(480, night.totalTime);
        assertEquals(150, night.deepTime);
        assertEquals(330, night.lightTime);
        assertEquals(20, night.soberTime);
        assertEquals(600, sqlHelper.getSleepByDate("bob", "2024-03-05").totalTime);
        // An account with no sleep still gets a record, with a total of 0, instead of null.
        assertEquals(0, sqlHelper.getSleepByDate("carol", "2024-03-05").totalTime);

        // A second sync of the same night overwrites it.
        saveSleep("alice", "2024-03-05", 140, 360, 5);
        assertEquals(500, sqlHelper.getSleepByDate("alice", "2024-03-05").totalTime);

        List<SleepModel> week = sqlHelper.getSleepInfosBetween("alice", "2024-03-04", "2024-03-10");
        assertEquals(List.of("2024-03-04", "2024-03-05", "2024-03-10"), sleepDates(week));
        List<SleepModel> month = sqlHelper.getSleepInfos("alice", "2024-03");
        assertEquals(List.of("2024-03-04", "2024-03-05", "2024-03-10"), sleepDates(month));
        assertEquals(List.of("2024-03-05"), sleepDates(sqlHelper.getSleepInfos("bob", "2024-03")));

        // Week figures of the sleep analysis: (420 + 500 + 360) / 3 = 426.67, kept as 426.
        assertEquals(426, sqlHelper.queryAverageSleepTime("alice", "2024-03-04", "2024-03-10"));
        // The week's maximum of 420, 500 and 360 is the re-saved 500, and Bob's single night gives
        // his 600.
        assertEquals(500, sqlHelper.getMaxSleepTotalTime("alice", "2024-03-04", "2024-03-10"));
        assertEquals(600, sqlHelper.getMaxSleepTotalTime("bob", "2024-03-04", "2024-03-10"));

        // The latest night is the account's highest date, even one outside the month read above.
        assertEquals("2024-04-01", sqlHelper.getLatestSleep("alice").date);
        assertEquals("2024-03-05", sqlHelper.getLatestSleep("bob").date);
    }
}
