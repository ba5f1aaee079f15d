/*
 * Feeds hand-built watch notifications straight into the DataProcessing singleton, then checks
 * what lands in SqlHelper's store and in the data callback. Each test writes frames as hex. feed
 * pads each frame to 16 bytes and hands it over on the notify channel, and the test then reads the
 * day's records back under the account "tester". The callback captures every flag and result in
 * order, so tests can assert the sequence of callbacks as well as the stored steps, sleep and
 * heart rates. Dates inside frames come from day, so the expectations follow the current clock.
 */
package com.brilaro.fit.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.ModelConfig;
import com.brilaro.fit.ProductList.odm.DataProcessing;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.ProductNeed.Jinterface.IDataCallback;
import com.brilaro.fit.ProductNeed.Jinterface.IStepListener;
import com.brilaro.fit.TestApp;
import com.brilaro.fit.db.SqlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The rules by which the watch's replies become the app's records (odm DataProcessing), as the
 * sync relies on them: frames are the 16-byte notifications of the main channel.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRepliesTest {

    /**
     * Flags and results from the data callback, in arrival order; both lists grow together, so one
     * index pairs a flag with its result.
     */
    private final List<Integer> flags = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private DataProcessing dataProcessing;

    @Before
    public void freshParser() {
        // The parser and the database are singletons, so resetting them keeps one test's records
        // and callback out of the next; every query below reads the account set here.
        TestApp.freshSingletons();
        HardSdk.getInstance().setAccount("tester");
        dataProcessing = DataProcessing.getInstance();
        dataProcessing.setDataCallback(new IDataCallback() {
            @Override
            public void onResult(Object result, boolean success, int flag) {
                flags.add(flag);
                values.add(result);
            }

            @Override
            public void onSynchronizingResult(String data, boolean state, int flag) {
            }
        });
        dataProcessing.setStepListener(new IStepListener() {
            @Override
            public void onStepChange(int step, float distance, int calories) {
            }
        });
    }

    @Test
    public void stepsByQuarterHourAddUpPerHourAndTheDaySummaryGivesTotalsInKcalAndKm() {
        String yymmdd = day(0, "yyMMdd");
        feed("43F003");
        // Step counts here are little-endian: 6400 is 0x0064 = 100. Quarter 0x20 = 32 gives 32 ×
        // 15 = 480 minutes, the key the hourly map uses.
        feed("43" + yymmdd + "2009000000" + "6400" + "00000000");   // quarter 32 = 08:00, 100 steps
        feed("43" + yymmdd + "2209000000" + "C800" + "00000000");   // quarter 34, same hour: +200
        feed("43" + yymmdd + "300D000000" + "2C01" + "00000000");   // quarter 48 = 12:00, 300 steps
        StepInfos hours = SqlHelper.getInstance().getStepInfo("tester", day(0, "yyyy-MM-dd"));
        Map<Integer, Integer> perHour = hours.getStepOneHourInfo();
        // Quarters 32 and 34 both fall in the hour keyed 480, so 100 + 200 = 300 lands under one
        // key.
        assertEquals(Integer.valueOf(300), perHour.get(480));
        assertEquals(Integer.valueOf(300), perHour.get(720));
        assertEquals(2, perHour.size());

        String ddmmyy = day(0, "ddMMyy");
        // Here counts are big-endian: 001F40 = 8000 steps and 01D4C0 = 120000, which the store
        // keeps as 120 kcal.
        feed("070000" + ddmmyy + "001F40" + "000000" + "01D4C0");   // 8000 steps, 120000 cal
        // 0x15E0 = 5600 m, read back as 5.6 km.
        feed("070100" + ddmmyy + "0015E0" + "0000" + "0000");       // 5600 m
        feed("070001" + day(1, "ddMMyy") + "000000000000000000");   // yesterday empty: not stored
        feed("070101" + day(1, "ddMMyy") + "0000000000000000");
        StepInfos today = SqlHelper.getInstance().getStepInfo("tester", day(0, "yyyy-MM-dd"));
        assertEquals(8000, today.getStep());
        assertEquals(120, today.getCalories());
        assertEquals(5.6f, today.getDistance(), 0.001f);
        assertEquals(0, SqlHelper.getInstance().getStepInfo("tester", day(1, "yyyy-MM-dd")).getStep());
        // Eight frames fed in this test yield exactly these three callbacks, so the assertion also
        // pins down which frames produce no callback.
        assertEquals(List.of(2, 3, 3), flags);
    }

    @Test
    public void sleepQuartersScoredUpTo50AreDeepAndLastNightJoinsAcrossMidnight() {
        String yesterday = day(1, "yyMMdd");
        feed("44F004");
        for (int quarter = 92; quarter < 96; quarter++) {            // 23:00 - 24:00, light
            // The score byte 0x50 = 80 is above 50, so these four quarters count as light sleep.
            feed("44" + yesterday + String.format("%02X", quarter) + "0000" + "020F50" + "0000000000");
        }
        String today = day(0, "yyMMdd");
        feed("44F00C");
        for (int quarter = 0; quarter < 12; quarter++) {            // 00:00 - 02:00 deep, then light
            // 0x1E = 30 makes the first eight quarters deep, 8 × 15 = 120 minutes; with
            // yesterday's four, the night spans 16 quarters, or 240 minutes.
            feed("44" + today + String.format("%02X", quarter) + "0000" + "020F" + (quarter < 8 ? "1E" : "50") + "0000000000");
        }
        SleepModel night = SqlHelper.getInstance().getSleepByDate("tester", day(0, "yyyy-MM-dd"));
        assertTrue("total " + night.totalTime, night.totalTime >= 220 && night.totalTime <= 245);
        assertTrue("deep " + night.deepTime, night.deepTime >= 110 && night.deepTime <= 125);
        assertEquals(List.of(4, 4), flags);
    }

    @Test
    public void batteryIsAPercentAndHeartRatesOutside40To220AreDropped() {
        feed("0357");
        assertEquals(Integer.valueOf(403), flags.get(0));
        // 0x57 = 87, delivered unchanged as the percentage.
        assertEquals(87, values.get(0));

        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -1);
        // The frame carries local time: UTC seconds plus the zone offset, written least
        // significant byte first.
        long local = start.getTimeInMillis() / 1000 + TimeZone.getDefault().getOffset(start.getTimeInMillis()) / 1000;
        String time = String.format("%02X%02X%02X%02X", local & 0xFF, (local >> 8) & 0xFF, (local >> 16) & 0xFF, (local >> 24) & 0xFF);
        feed("150002");
        feed("1501" + time + "481EFA5A" + "0000000000");             // 72, 30, 250, 90 five minutes apart
        assertEquals(Integer.valueOf(14), flags.get(1));
        // 0x48 = 72 and 0x5A = 90 are kept; 0x1E = 30 and 0xFA = 250 fall outside 40 to 220, which
        // leaves two readings.
        assertEquals(2, SqlHelper.getInstance().getHeartRates("tester", day(0, "yyyy-MM-dd")).size());
    }

    /** A notification of the main channel: the frame filled with zeros to 16 bytes. */
    private void feed(String frame) {
        StringBuilder hex = new StringBuilder(frame);
        // Short frames are padded with zero nibbles to 32 hex digits; only the first 16 bytes of a
        // longer frame are parsed.
        while (hex.length() < 32) {
            hex.append('0');
        }
        byte[] bytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        dataProcessing.processingData(bytes, ModelConfig.getInstance().commandNotifyUuid);
    }

    private static String day(int daysAgo, String pattern) {
        // Steps back in whole 24-hour spans from now and formats with Locale.US, so the digits are
        // the ASCII ones the frames and queries expect.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L));
    }
}
