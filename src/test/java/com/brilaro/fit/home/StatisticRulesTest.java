/*
 * Checks the arithmetic behind the step, sleep, heart-rate, blood-oxygen, blood-pressure and
 * period screens. It stores readings with the steps, sleep, heart, oxygen and pressure helpers and
 * calls the statistic managers, DataRepo and JqDataUtils directly, without opening a screen. The
 * dates are fixed in March 2024, whose 4th is a Monday, so each expected index, total and average
 * can be traced by hand. Each manager comes from getInstance. A method such as
 * resolveWeekModeStepInfo or calcCenterHeartRate is called on a list read from the database, and
 * its results are then read back through the manager's getters.
 */
package com.brilaro.fit.home;

import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.ProductNeed.manager.HeartRateStatisticManage;
import com.brilaro.fit.ProductNeed.manager.SleepStatisticManage;
import com.brilaro.fit.ProductNeed.manager.StepStatisticManage;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.entity.HealthBloodPressure;
import com.brilaro.fit.ui.mypage.test.JqDataUtils;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.brilaro.fit.home.Home.*;
import static org.junit.Assert.assertEquals;

/**
 * The statistic rules the home and statistics screens rest on: weeks run Monday to Sunday and
 * months by calendar month, averages count only days with readings, the day chart averages
 * five-minute slots, and the period reminder window.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticRulesTest {

    @Test
    public void stepWeeksRunMondayToSundayAndMonthsByCalendarMonth() {
        fresh(Config.TYPE_WATCH);
        // The 3rd is a Sunday and falls in the week before the 4th. The 31st and April 1 sit on
        // either side of the month boundary.
        steps("2024-03-03", 900, 30, 0.6f);
        steps("2024-03-04", 1000, 40, 0.7f);
        steps("2024-03-10", 3000, 120, 2.1f);
        steps("2024-03-11", 500, 20, 0.4f);
        steps("2024-03-31", 200, 10, 0.1f);
        steps("2024-04-01", 700, 30, 0.5f);
        // 2024-03-10 is a Sunday, and its week starts on Monday the 4th, so weeks run Monday to
        // Sunday.
        assertEquals("2024-03-04", TimeUtil.getWeekStart("2024-03-10"));
        StepStatisticManage manage = StepStatisticManage.getInstance(RuntimeEnvironment.getApplication());

        List<StepInfos> week = manage.getTheWeekModeStepList(TimeUtil.getWeekStart("2024-03-06"));
        manage.resolveWeekModeStepInfo(week);
        // Keys are 0-based days from Monday: the 4th is 0 and the 10th is 6. The week's totals are
        // 1000+3000 = 4000 steps, 40+120 = 160 calories and 0.7+2.1 = 2.8 distance.
        assertEquals(Arrays.asList(0, 6), manage.getWeekDayKey());
        assertEquals(Arrays.asList(1000, 3000), manage.getWeekDayValue());
        assertEquals(4000, manage.getTotalStep(week));
        assertEquals(160, manage.getTotalCal(week));
        assertEquals(2.8f, manage.getTotalDistance(week), 0.001f);
        // An offset of 1 from the week of the 4th gives the week before, which holds only the
        // 3rd's 900 steps.
        assertEquals(900, manage.getTotalStep(manage.getWeekModeStepListByDate("2024-03-04", 1)));

        List<StepInfos> month = manage.getTheMonthModeStepListBy("2024-03-15");
        manage.resolveMonthModeStepInfo(month);
        // Month keys are the day of the month minus one, so the 3rd is 2 and the 31st is 30. April
        // 1 is left out, and the total is 900+1000+3000+500+200 = 5600.
        assertEquals(Arrays.asList(2, 3, 9, 10, 30), manage.getMonthDayKey());
        assertEquals(5600, manage.getTotalStep(month));
        // Offset 0 keeps the month of the given date, April, with only its 700 steps.
        assertEquals(700, manage.getTotalStep(manage.getMonthModeStepListByDate("2024-04-15", 0)));
    }

    @Test
    public void sleepAveragesCountOnlyNightsWithSleepAndSegmentsFollowTheTimePoints() {
        fresh(Config.TYPE_WATCH);
        // The assertions below imply this night starts at 23:00: 300 deep minutes run to 04:00,
        // 120 light minutes to 06:00 and 10 awake minutes to 06:10.
        sleep("2024-03-04", 300, 120, 10);
        sleep("2024-03-05", 200, 280, 0);
        sleep("2024-03-06", 0, 0, 30);
        SleepStatisticManage manage = SleepStatisticManage.getInstance(RuntimeEnvironment.getApplication());
        List<SleepModel> week = manage.getTheWeekModeSleepList("2024-03-04");
        assertEquals(3, week.size());
        // The third night has awake time only, so it is not counted. The average total is
        // (420+480)/2 = 450, where awake minutes are excluded, and the average deep time is
        // (300+200)/2 = 250.
        assertEquals(450, manage.getPerSleepTotalTime(week));
        assertEquals(250, manage.getPerSleepDeepTime(week));

        SleepModel night = SqlHelper.getInstance().getSleepByDate(USER, "2024-03-04");
        manage.setSleepMode(night);
        manage.setTimePointArray(night.timePointArray);
        manage.setStartSleep();
        manage.setEndSleep();
        // Segment starts in minutes of the day, from the night's time points: 23:00, 04:00 and
        // 06:00.
        assertEquals(Arrays.asList(23 * 60, 4 * 60, 6 * 60), manage.getDurationStartPos());
        assertEquals("23:00", manage.getStartSleep());
        assertEquals("06:10", manage.getEndSleep());
        // Unlike the averages, the length counts awake time too: 23:00 to 06:10 is 430 minutes.
        assertEquals(430, manage.getDurationLen());
    }

    @Test
    public void heartRateDayChartAveragesFiveMinuteSlotsAndIgnoresMissingReadings() {
        fresh(Config.TYPE_WATCH);
        heart("2024-03-04 08:00:00", 60);
        heart("2024-03-04 08:03:00", 70);
        // A reading of 0 counts as missing. It is left out of the slots, the low value and the day
        // average.
        heart("2024-03-04 09:00:00", 0);
        heart("2024-03-04 09:10:00", 90);
        heart("2024-03-10 12:00:00", 80);
        HeartRateStatisticManage manage = HeartRateStatisticManage.getInstance(RuntimeEnvironment.getApplication());
        List<HeartRateModel> day = SqlHelper.getInstance().getHeartRates(USER, "2024-03-04");
        manage.calcCenterHeartRate(day);
        // Slots are minutes of the day divided by 5. 08:00 and 08:03 both fall in slot 96 and
        // average 65. 09:10 is minute 550 and slot 110.
        assertEquals(Arrays.asList(96, 110), manage.getOneDayHeartRateKeyDetails());
        assertEquals(Arrays.asList(65, 90), manage.getOneDayHeartRateValueDetails());
        assertEquals(60, manage.calcLowHeartRateValue(day));
        assertEquals(90, manage.calcHighHeartRateValue(day));

        manage.calcPerDayCenterHeartRate(manage.getWeekModeStepListByDate("2024-03-04", 0));
        assertEquals(Arrays.asList(0, 6), manage.getWeekDayKey());
        // The day value averages the raw non-zero readings, not the slots: (60+70+90)/3 = 73 after
        // integer truncation. The 10th is day 6 with 80.
        assertEquals(Arrays.asList(73, 80), manage.getWeekDayValue());
    }

    @Test
    public void oxygenAndPressureWeeksUseEachDaysAverageAndTheDaysExtremes() {
        fresh(Config.TYPE_RING);
        oxygen("2024-03-04 07:00:00", 99);
        oxygen("2024-03-04 08:00:00", 95);
        oxygen("2024-03-06 08:00:00", 94);
        oxygen("2024-03-11 08:00:00", 90);
        pressure("2024-03-05 08:00:00", 120, 80);
        pressure("2024-03-05 20:00:00", 130, 90);
        pressure("2024-03-31 20:00:00", 110, 70);
        DataRepo repo = DataRepo.getInstance(RuntimeEnvironment.getApplication());

        HealthBloodOxygen week = repo.getBloodOxygenSummary(USER, "2024-03-07").blockingFirst();
        // The week of Thursday the 7th runs from the 4th to the 10th. The 4th averages (99+95)/2 =
        // 97 at position 0, the 6th is 94 at position 2, and the 11th falls outside.
        assertEquals(Arrays.asList(97, 94), week.valueList);
        assertEquals(Arrays.asList(0, 2), week.posList);
        assertEquals(94, week.minOxygen);
        assertEquals(99, week.maxOxygen);

        HealthBloodPressure month = repo.getBloodPressureRange(USER, "2024-03", 31).blockingFirst();
        // Over 31 days, the 5th gives average pressures of (120+130)/2 = 125 over (80+90)/2 = 85
        // at position 4, and the 31st gives 110/70 at position 30.
        assertEquals(Arrays.asList(125, 110), month.maxList);
        assertEquals(Arrays.asList(85, 70), month.minList);
        assertEquals(Arrays.asList(4, 30), month.posList);
    }

    @Test
    public void periodReminderWindowIsTwoDaysEitherSideOfTheNextStart() {
        String today = "2024-03-29";
        // A start of 03-01 plus a 28-day gap lands on today, 03-29, so 0. A start of 03-03 lands
        // on 03-31, two days ahead.
        assertEquals(0, JqDataUtils.getDaysUntilNext(today, "2024-03-01", 28));
        assertEquals(2, JqDataUtils.getDaysUntilNext(today, "2024-03-03", 28));
        // 2024 is a leap year, so 02-28 plus 28 days is 03-27, two days ago, giving -2.
        assertEquals(-2, JqDataUtils.getDaysUntilNext(today, "2024-02-28", 28));
        // A start ten days back gives -10, not the 18 days until 04-16. A start after today gives
        // 100.
        assertEquals(-10, JqDataUtils.getDaysUntilNext(today, "2024-03-19", 28));
        assertEquals(100, JqDataUtils.getDaysUntilNext(today, "2024-04-02", 28));
    }
}
