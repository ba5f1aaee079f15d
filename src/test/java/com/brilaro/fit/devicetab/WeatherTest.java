package com.brilaro.fit.devicetab;

import com.brilaro.fit.http.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The forecast from the weather service reaches the watch.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeatherTest {

    /**
     * The phone has a stored location (the sport tab keeps its last fix); when the bound watch's
     * sync ends, the app asks the weather service for the daily forecast and sends the first five
     * days, each as command 1A: serial, the day's local midnight (epoch seconds, little-endian),
     * the condition (clear 1, clouds 2, rain 3, snow 4, fog 5), low and high in whole °C (one
     * byte, below zero as two's complement), humidity, wind scale (Beaufort, from the speed in
     * m/s), no wind direction.
     */
    @Test
    public void forecastReachesTheWatchAfterTheSync() throws Exception {
        DeviceTab.freshDevices();
        TestServer.start();
        AppServer service = StubServer.ensureStarted().app();
        service.clearForecast();
        LocalDate today = LocalDate.now();
        int[] conditions = {800, 601, 501, 803, 741, 800};
        for (int day = 0; day < 6; day++) {
            long noon = today.plusDays(day).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
            service.addForecastDay(noon, day * 4 - 3.6, day * 4 + 8.7, 60 + day, 1013.6, 3.4 + day, conditions[day]);
        }
        DeviceTab.appArgs().setLatitude("52.52");
        DeviceTab.appArgs().setLongitude("13.40");

        DeviceTab.connectBound();
        DeviceTab.waitUntil(() -> DeviceTab.sent(0, "1A").size() >= 5, 20);
        DeviceTab.idle(500);

        String[] types = {"01", "04", "03", "02", "05"};
        String[] lows = {"FD", "00", "04", "08", "0C"};
        int[] windScales = {3, 3, 3, 4, 4}; // 3.4 to 7.4 m/s
        List<String> expected = new ArrayList<>();
        for (int day = 0; day < 5; day++) {
            int midnight = (int) today.plusDays(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            expected.add(DeviceTab.odm("1A", String.format("%02d%08X%s%s%02X%02X%02X00000000", day,
                    Integer.reverseBytes(midnight), types[day], lows[day], day * 4 + 8, 60 + day, windScales[day])));
        }
        assertEquals(expected, DeviceTab.sent(0, "1A"));
        assertEquals(5, DeviceTab.appArgs().getWeathers().size());
    }
}
