/*
 * Checks the local database layer on its own: SqlHelper's workout and body-fat tables and
 * DbManager's fitness records. Each test starts from fresh singletons and a new database, and
 * closes it afterwards. The private helpers fill rows with fixed values, so only the fields under
 * test vary. Assertions read back through the same classes. They cover per-account separation,
 * ordering, paging, replacement on the same key, and averages, lows and highs over a date range or
 * a day.
 */
package com.brilaro.fit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.brilaro.fit.TestApp;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.FitnessRecord;
import com.brilaro.fit.ui.homepage.eletric.BodyFatStaticModel;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;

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
 * Workouts (sport list pages, detail by start time), guided fitness records (server copies and
 * records still to upload) and the body-fat scale (members of an account, their measurements by
 * day, week and history).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExerciseBodyFatStoreTest {

    /**
     * Taken anew in each setup after the singletons are reset, so no test reads another test's
     * rows.
     */
    private SqlHelper sqlHelper;

    @Before
    public void openFreshDatabase() {
        // Resets the shared singletons first, so getInstance then opens a database with no rows.
        TestApp.freshSingletons();
        sqlHelper = SqlHelper.getInstance();
    }

    @After
    public void closeDatabase() {
        // Closes the database so the next test's fresh singletons can open their own.
        DBOpenHelper.getInstance().close();
    }

    /**
     * Duration, steps and calories are fixed; the show flag decides whether the row appears in the
     * lists below.
     */
    private void saveExercise(String account, String date, int type, float distance, int show) {
        ExerciseData data = new ExerciseData();
        data.setAccount(account);
        data.setDate(date);
        data.setType(type);
        data.setDistance(distance);
        data.setDuration(1800);
        data.setStep(3000);
        data.setCalories(150);
        data.show = show;
        sqlHelper.saveExercise(data);
    }

    private static List<String> exerciseDates(List<ExerciseData> list) {
        List<String> dates = new ArrayList<>();
        for (ExerciseData data : list) {
            dates.add(data.getDate());
        }
        return dates;
    }

    /**
     * Sex, birthday and height are fixed; the tests vary only the account, the member id and the
     * nickname.
     */
    private void saveMember(String relationUserId, int bodyfatUserId, String nickName) {
        BodyFatUser user = new BodyFatUser();
        user.setRelationUserId(relationUserId);
        user.setBodyfatUserId(bodyfatUserId);
        user.setNickName(nickName);
        user.setSex(1);
        user.setBirthDay("1990-01-01");
        user.setHeight(175);
        sqlHelper.saveBodyFatUser(user);
    }

    private void saveMeasure(String relationUserId, int bodyfatUserId, String date, float weight,
                             float fat, float muscle) {
        ScaleMeasureResult result = new ScaleMeasureResult();
        result.relationUserId = relationUserId;
        result.setBodyfatUserId(bodyfatUserId);
        result.setDate(date);
        result.setWeight(weight);
        result.setFat(fat);
        result.setMuscle(muscle);
        sqlHelper.saveScaleResult(result);
    }

    @Test
    public void workoutsAreListedNewestFirstPerAccountAndFoundByStartTime() {
        // Alice's 03-07 row has show 0, so it is left out of every list and out of the
        // latest-workout query below.
        saveExercise("alice", "2024-03-04 07:00:00", 0, 2000f, 1);
        saveExercise("alice", "2024-03-05 07:00:00", 2, 5000f, 1);
        saveExercise("alice", "2024-03-06 07:00:00", 0, 2500f, 1);
        saveExercise("alice", "2024-03-07 07:00:00", 2, 100f, 0);
        saveExercise("bob", "2024-03-05 07:00:00", 2, 8000f, 1);

        // Pages take an offset and a count: offset 0, count 2 gives 03-06 and 03-05, and offset 2,
        // count 2 gives the rest, 03-04.
        assertEquals(List.of("2024-03-06 07:00:00", "2024-03-05 07:00:00"),
                exerciseDates(sqlHelper.getExercisePage("alice", 0, 2)));
        assertEquals(List.of("2024-03-04 07:00:00"),
                exerciseDates(sqlHelper.getExercisePage("alice", 2, 2)));
        assertEquals(List.of("2024-03-05 07:00:00"), exerciseDates(sqlHelper.getAllExercise("bob")));
        // Type 2 matches both 03-05 and the hidden 03-07, but only 03-05 comes back.
        assertEquals(List.of("2024-03-05 07:00:00"),
                exerciseDates(sqlHelper.getExercisesByType("alice", 2)));

        assertEquals(5000f, sqlHelper.getExerciseData("alice", "2024-03-05 07:00:00").getDistance(), 0f);
        // Lookup by start time is per account, so the two 03-05 rows keep their own distances.
        assertEquals(8000f, sqlHelper.getExerciseData("bob", "2024-03-05 07:00:00").getDistance(), 0f);
        assertNull(sqlHelper.getExerciseData("bob", "2024-03-04 07:00:00"));

        // Saving a workout with the same start time again updates it in place (the map screen
        // writes back the track distance this way).
        saveExercise("alice", "2024-03-05 07:00:00", 2, 5250f, 1);
        assertEquals(5250f, sqlHelper.getExerciseData("alice", "2024-03-05 07:00:00").getDistance(), 0f);
        // Still three shown rows, as before the second save, so the save replaced the row rather
        // than adding one.
        assertEquals(3, sqlHelper.getAllExercise("alice").size());

        assertEquals("2024-03-06 07:00:00", sqlHelper.queryLatestExercise("alice").getDate());
        // An account with no workouts gives null.
        assertNull(sqlHelper.queryLatestExercise("carol"));
    }

    private static FitnessRecord fitness(String account, String dates, int type, int calories) {
        FitnessRecord record = new FitnessRecord();
        // The id is set from the type, so ids repeat across accounts: Alice's and Bob's 03-02
        // records both have id 2.
        record.setId(type);
        record.setAccount(account);
        record.setDates(dates);
        record.setType(type);
        record.setCalories(calories);
        record.setDuration(600);
        return record;
    }

    private static List<String> fitnessDates(List<FitnessRecord> records) {
        List<String> dates = new ArrayList<>();
        for (FitnessRecord record : records) {
            dates.add(record.getDates());
        }
        return dates;
    }

    @Test
    public void fitnessRecordsFromTheServerAndFromTheAppAreKeptApartForUpload() {
        DbManager db = DbManager.getInstance();
        db.replaceRecords("alice", List.of(fitness("alice", "2024-03-01 07:00:00", 1, 80),
                fitness("alice", "2024-03-02 07:00:00", 2, 60)));
        db.replaceRecords("bob", List.of(fitness("bob", "2024-03-02 07:00:00", 2, 70)));
        db.saveRecord(fitness("alice", "2024-03-03 07:00:00", 3, 90));

        // Newest first with a limit: of Alice's three records, a limit of 2 gives 03-03 and 03-02.
        assertEquals(List.of("2024-03-03 07:00:00", "2024-03-02 07:00:00"),
                fitnessDates(db.listRecentRecords("alice", 2)));
        assertEquals(List.of("2024-03-02 07:00:00"), fitnessDates(db.listRecentRecords("bob", 20)));
        // Only the record saved by the app counts as not uploaded; the two from replaceRecords do
        // not.
        assertEquals(List.of("2024-03-03 07:00:00"), fitnessDates(db.listUnuploadedRecords("alice")));
        assertEquals(90, db.listUnuploadedRecords("alice").get(0).getCalories().intValue());

        // Marks all of Alice's records as uploaded, leaving none to send.
        db.markUploaded("alice");
        assertEquals(0, db.listUnuploadedRecords("alice").size());

        // A new pull from the server replaces the account's records and leaves the other account.
        db.replaceRecords("alice", List.of(fitness("alice", "2024-03-04 07:00:00", 1, 85)));
        assertEquals(List.of("2024-03-04 07:00:00"), fitnessDates(db.listRecentRecords("alice", 20)));
        // Bob's single record is untouched by Alice's replace.
        assertEquals(1, db.listRecentRecords("bob", 20).size());
    }

    @Test
    public void bodyFatMembersAndMeasurementsStayWithTheirAccountAndMember() {
        saveMember("alice", 1, "Alice");
        saveMember("alice", 2, "Kid");
        saveMember("bob", 3, "Bob");
        // A second save of member 1 for Alice changes the nickname instead of adding a member.
        saveMember("alice", 1, "Alice B.");

        List<BodyFatUser> members = sqlHelper.getBodyFatUsers("alice");
        assertEquals(2, members.size());
        // Members come back with id 1 before id 2.
        assertEquals(1, members.get(0).getBodyfatUserId());
        assertEquals("Alice B.", members.get(0).getNickName());
        assertEquals(2, members.get(1).getBodyfatUserId());
        assertEquals(1, sqlHelper.getBodyFatUsers("bob").size());
        // getBodyFatUser looks up by member id alone, without the account.
        assertEquals("Bob", sqlHelper.getBodyFatUser(3).getNickName());

        saveMeasure("alice", 1, "2024-03-04 08:00:00", 70f, 20f, 50f);
        saveMeasure("alice", 1, "2024-03-06 08:00:00", 72f, 22f, 52f);
        saveMeasure("alice", 1, "2024-03-20 08:00:00", 71f, 21f, 51f);
        saveMeasure("alice", 2, "2024-03-05 08:00:00", 30f, 15f, 20f);
        saveMeasure("bob", 3, "2024-03-05 08:00:00", 90f, 30f, 60f);
        // A second measurement at the same time replaces the first.
        saveMeasure("alice", 1, "2024-03-20 08:00:00", 71.5f, 21f, 51f);

        // Newest first with a limit of 2: 03-20 and 03-06, where 03-20 holds the replaced weight
        // of 71.5.
        List<ScaleMeasureResult> latest = sqlHelper.queryScaleResults("alice", 1, 2);
        assertEquals(2, latest.size());
        assertEquals("2024-03-20 08:00:00", latest.get(0).getDate());
        assertEquals(71.5f, latest.get(0).getWeight(), 0.001f);
        assertEquals("2024-03-06 08:00:00", latest.get(1).getDate());
        assertEquals(1, sqlHelper.queryScaleResults("alice", 2, 10).size());
        // Member 3 belongs to Bob, so Alice's account with that id has nothing.
        assertEquals(0, sqlHelper.queryScaleResults("alice", 3, 10).size());

        // The week holds member 1's 03-04 and 03-06 readings. Weight is (70 + 72) / 2 = 71, fat
        // (20 + 22) / 2 = 21 and muscle (50 + 52) / 2 = 51. Member 2's and Bob's 03-05 rows are
        // left out.
        BodyFatStaticModel week = sqlHelper.queryBodyFatInRange("alice", 1,
                "2024-03-04 00:00:00", "2024-03-10 23:59:59");
        assertEquals(71f, week.avgWeightValue, 0.001f);
        assertEquals(70f, week.lowWeightValue, 0.001f);
        assertEquals(72f, week.highWeightValue, 0.001f);
        assertEquals(21f, week.avgFatValue, 0.001f);
        assertEquals(51f, week.avgMuscleValue, 0.001f);

        // The day has a single measurement, so it is both the average weight and the high fat
        // value.
        BodyFatStaticModel day = sqlHelper.queryDailyBodyFat("alice", 1, "2024-03-06");
        assertEquals(72f, day.avgWeightValue, 0.001f);
        assertEquals(22f, day.highFatValue, 0.001f);

        Set<String> days = sqlHelper.getBodyFatDates("alice", 1);
        // Dates come back as days without the time, one entry for each day with a measurement.
        assertEquals(Set.of("2024-03-04", "2024-03-06", "2024-03-20"), days);
        assertEquals(Set.of("2024-03-05"), sqlHelper.getBodyFatDates("bob", 3));
    }
}
