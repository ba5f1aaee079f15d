package com.brilaro.fit;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/**
 * Runs the tests in a time zone where it is now midday (12:00 to 12:59), so that the stand-in
 * device's readings of today (from 07:00) lie in the past and last night's sleep has ended,
 * whatever the hour of the run. Surefire registers it as the JUnit listener.
 */
public class MiddayClock extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        int hours = 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours)));
    }
}
