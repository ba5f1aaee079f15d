/*
 * Checks SqlHelper's cycle-day store against a fresh database in each test, with the @Before reset
 * and the @After close bracketing every test so no rows or open handle carry over. One test writes
 * start and end days through saveDay. It reads them back by exact day, by month, as the latest
 * start before a day and as a count, then deletes one. The other test writes an older database
 * file first and checks that a save still works on it.
 */
package com.brilaro.fit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.brilaro.fit.TestApp;
import com.brilaro.fit.ui.mypage.test.Menstruation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The cycle calendar's days: one row per day, read back by day and by month, and the latest
 * period start before a day (which the calendar and the band's cycle notice use).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenstruationStoreTest {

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
     * Every day is saved under the account "alice"; the reads below take no account, so the
     * account field read back is the only check that it was stored.
     */
    private void saveDay(String date, boolean isStart, boolean isEnd) {
        Menstruation day = new Menstruation();
        day.date = date;
        day.isStart = isStart;
        day.isEnd = isEnd;
        sqlHelper.saveMenstruation("alice", day);
    }

    /**
     * Reduces rows to their dates so order and membership can be compared as one list.
     */
    private static List<String> dates(List<Menstruation> days) {
        List<String> dates = new ArrayList<>();
        for (Menstruation day : days) {
            dates.add(day.date);
        }
        return dates;
    }

    @Test
    public void daysAreKeptOncePerDateAndReadByDayAndMonth() {
        saveDay("2024-02-03", true, false);
        saveDay("2024-02-07", false, true);
        saveDay("2024-03-02", true, false);
        saveDay("2024-03-06", false, true);

        Menstruation start = sqlHelper.getMenstruationByDate("2024-03-02");
        assertEquals("alice", start.account);
        assertTrue(start.isStart);
        assertFalse(start.isEnd);
        // A day between a start and an end that was never saved comes back as null, not as an
        // empty record.
        assertNull(sqlHelper.getMenstruationByDate("2024-03-03"));

        // Marking the same day again changes that day instead of adding one.
        saveDay("2024-03-06", false, false);
        assertFalse(sqlHelper.getMenstruationByDate("2024-03-06").isEnd);

        // Any day inside a month selects that month: the middle of March and the first of February
        // each return just that month's two rows, in date order.
        assertEquals(List.of("2024-03-02", "2024-03-06"),
                dates(sqlHelper.getMenstruationsInMonth("2024-03-15")));
        assertEquals(List.of("2024-02-03", "2024-02-07"),
                dates(sqlHelper.getMenstruationsInMonth("2024-02-01")));

        // Only start days are returned here: asked from the first of March, the February start
        // comes back although the later February end exists, and asked before any start the result
        // is null.
        assertEquals("2024-03-02", sqlHelper.getLatestMenstruation("2024-03-20").date);
        assertEquals("2024-02-03", sqlHelper.getLatestMenstruation("2024-03-01").date);
        assertNull(sqlHelper.getLatestMenstruation("2024-02-02"));
        // Four rows exist but the count is 2, the number of start days; after the March start is
        // deleted it drops to 1.
        assertEquals(2, sqlHelper.getMenstruationCount());

        SqlHelper.deleteMenstruation("2024-03-02");
        assertEquals(List.of("2024-03-06"), dates(sqlHelper.getMenstruationsInMonth("2024-03-15")));
        assertEquals(1, sqlHelper.getMenstruationCount());
    }

    @Test
    public void aDatabaseFromBeforeTheCycleCalendarIsUpgradedAndKeepsDays() {
        // A version 12 database: the tables of that time, none for the cycle calendar yet.
        DBOpenHelper helper = DBOpenHelper.getInstance();
        // The old tables go into the same "db_hard" file with version 12 set, and the file is
        // closed before the first save. That save therefore opens a database recorded as version
        // 12 and must still store and read back the day.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("db_hard");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String sql : new String[]{helper.createStepInfoSql, helper.createHeartRateInfoSql,
                helper.createSleepInfoSql, helper.createTenDataInfoSql, helper.createExerciseInfoSql,
                helper.createCircleInfoSql, helper.createSleepActivitySql, helper.createSportInfoSql,
                helper.createOneDataInfoSql, helper.createExerciseDetailInfoSql, helper.createGpsInfoSql,
                helper.createGpsTempTableSql, helper.createOdmSleepTableSql, helper.createStravaDataTableSql}) {
            old.execSQL(sql);
        }
        old.setVersion(12);
        old.close();

        saveDay("2024-03-02", true, false);
        assertTrue(sqlHelper.getMenstruationByDate("2024-03-02").isStart);
    }
}
