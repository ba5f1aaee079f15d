/*
 * Flattens GPS track segments into single lists and picks out notable points from them: the
 * highest altitude, the highest speed, and the GPS sample matching the minute with the highest
 * step rate or heart rate. getUnionDataList, getSpeedList and getSpeedIndex walk the segments in
 * the same order, so their results line up one-to-one by position. The step and heart lookups
 * first choose a per-minute record. They then turn its moment into a full date string from
 * startTime and look for the GPS sample whose time string equals it exactly. None of these methods
 * keep state between calls.
 */
package com.brilaro.fit.utils;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.LatLng;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.OneMinitueData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtils {

    /**
     * Concatenates the segments in list order, so index k here is the same sample as index k in
     * getSpeedList and getSpeedIndex.
     */
    public static List<GPSData> getUnionDataList(List<List<GPSData>> dataList) {
        int size = dataList.size();
        List<GPSData> gpsDataList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            gpsDataList.addAll(dataList.get(i));
        }
        return gpsDataList;
    }

    /**
     * Converts each speed to km/h after raising it to at least 0.1, so a stopped sample (0)
     * becomes 0.36 and 2.5 becomes 9.0.
     */
    public static List<Float> getSpeedList(List<List<GPSData>> dataList) {
        int size = dataList.size();
        List<Float> speedList = new ArrayList<>();
        List<GPSData> gpsDataList;
        for (int i = 0; i < size; i++) {
            gpsDataList = dataList.get(i);
            for (int j = 0; j < gpsDataList.size(); j++) {
                float speed = gpsDataList.get(j).speed;
                if (speed == 0) {
                    speed = 0.1f;
                }
                // Also catches negative speeds, which the equality check above lets through.
                if (speed < 0.1) {
                    speed = 0.1f;
                }

                float kmPerH = speed * 3.6f;
                speedList.add(kmPerH);
            }
        }
        return speedList;
    }

    /**
     * Produces 0..n-1 over all samples of all segments; for segments of sizes 2 and 3 it returns
     * [0,1,2,3,4].
     */
    public static List<Integer> getSpeedIndex(List<List<GPSData>> dataList) {
        int position = 0;
        List<Integer> speedIndex = new ArrayList<>();
        int size = dataList.size();
        List<GPSData> gpsDataList;
        for (int i = 0; i < size; i++) {
            gpsDataList = dataList.get(i);
            for (int j = 0; j < gpsDataList.size(); j++) {
                speedIndex.add(position);
                position++;
            }
        }
        return speedIndex;
    }


    public static double getKmDistance(LatLng one, LatLng two) {
        return 0;
    }

    /**
     * Converts both points to radians and gets the cosine of their central angle from the
     * spherical law of cosines. It returns asin(cos(latB)·sin(Δlng)/sin(angle)) in degrees, which
     * always lies in -90..90. Identical points give sinDistance 0 and a NaN result.
     */
    public static double gps2d(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0f);
        double radLat2 = (lat_b * Math.PI / 180.0f);
        double sinProduct = Math.sin(radLat1) * Math.sin(radLat2);
        double cosProduct = Math.cos(radLat1) * Math.cos(radLat2);
        double deltaLng = (lng_b * Math.PI / 180.0f) - (lng_a * Math.PI / 180.0f);
        double cosDistance = sinProduct + cosProduct * Math.cos(deltaLng);
        double sinDistance = Math.sqrt(1.0 - cosDistance * cosDistance);
        return Math.asin(Math.cos(radLat2) * Math.sin(deltaLng) / sinDistance) * 180 / Math.PI;

    }

    /**
     * Returns -1 for an empty list, and also when no later sample is strictly higher than the
     * first. Zero altitudes are never chosen. For altitudes [5, 0, 9, 9] the result is 2, because
     * the second 9 does not exceed the first.
     */
    public static int getMaxAltitudeIndex(List<GPSData> gpsDataList) {
        int interval = -1;
        int size = gpsDataList.size();
        if (size > 0) {
            int index = 0;
            float maxAltitude = gpsDataList.get(0).altitude;
            for (GPSData gpsData : gpsDataList) {
                float altitude = gpsData.altitude;

                if (maxAltitude < altitude && altitude != 0) {
                    maxAltitude = altitude;
                    interval = index;

                }
                index++;
            }
        }
        return interval;
    }

    /**
     * Zero speeds are never chosen. Ties keep the earliest index, and a list whose maximum is
     * its first element also gives -1.
     */
    public static int getMaxSpeedIndex(List<GPSData> gpsDataList) {
        int interval = -1;
        int size = gpsDataList.size();
        if (size > 0) {
            int index = 0;
            float maxSpeed = gpsDataList.get(0).speed;
            for (GPSData gpsData : gpsDataList) {
                float speed = gpsData.speed;
                if (maxSpeed < speed && speed != 0) {
                    maxSpeed = speed;
                    interval = index;

                }
                index++;

            }
        }
        return interval;
    }

    /**
     * Returns a one-entry map of GPS index to step value, or null when there are no per-minute
     * records, no window qualifies, or no GPS time string matches the computed time exactly.
     */
    public static Map<Integer, Integer> getMaxStepFrequencyIndex(List<GPSData> playGpsList, String startTime, List<OneMinitueData> oneMinitueDataList) {
        if (oneMinitueDataList.size() > 0) {
            Map<Integer, Integer> map = new HashMap<>();
            OneMinitueData oneMinitueData = getMaxStepTime(oneMinitueDataList);
            if (oneMinitueData == null) {
                return null;
            }
            int size = playGpsList.size();
            // moment is scaled by 1000 before being added to the parsed start stamp, then
            // formatted back so it can be compared as a string with GPSData.time.
            String time = TimeUtil.timeStamp2FullDate(TimeUtil.timeToStamp(startTime) + oneMinitueData.moment * 1000);
            LogUtil.logDebug(" OneMinitueData: " + oneMinitueData.step + " time: " + oneMinitueData.getDate());
            for (int i = 0; i < size; i++) {
                if (time.equals(playGpsList.get(i).time)) {
                    //当前位置最大步频，采样点对应位置，步频
                    map.put(i,oneMinitueData.step);
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * Sums steps until a record lies at least 60 moments past the last boundary, then divides the
     * sum by the whole minutes elapsed. It keeps the record with the highest such average.
     * Example: boundary 0, steps summing to 300 up to moment 180 → 3 minutes → 100. Returns null
     * if no average exceeds 0.
     */
    private static OneMinitueData getMaxStepTime(List<OneMinitueData> data) {
        int maxStep = 0;
        OneMinitueData maxData = null;
        int oldMomment = 0;
        int total = 0;
        for (OneMinitueData oneMinitueData : data) {
            int step = oneMinitueData.step;
            total += step;
            // oldMomment starts at 0, so the first window is measured from moment 0 rather than
            // from the first record.
            if (oneMinitueData.moment - oldMomment >= 60) {

                int toatlMinute = (oneMinitueData.moment - oldMomment) / 60;
                for (int i = 0; i < (oneMinitueData.moment - oldMomment) / 60; i++) {
                    int stepFrequency = total / toatlMinute;
                    if (maxStep < stepFrequency) {
                        maxStep = stepFrequency;
                        maxData = oneMinitueData;
                        // Overwrites the chosen record's step with the per-minute average, and
                        // that value is what getMaxStepFrequencyIndex then puts in its map.
                        oneMinitueData.step = maxStep;
                    }
                }
                // Steps of records that did not close a window still count toward the next one,
                // because total only resets here.
                oldMomment = oneMinitueData.moment;
                total = 0;
            }

        }
        return maxData;
    }

    /**
     * Unlike the step variant there is no null check, because getMaxHeartTime never returns null.
     * If no heart value is in range, the default OneMinitueData's moment and heart are used.
     */
    public static Map<Integer, Integer> getMaxHeartIndex(List<GPSData> playGpsList, String startTime, List<OneMinitueData> oneMinitueDataList) {
        if (oneMinitueDataList.size() > 0) {
            Map<Integer, Integer> map = new HashMap<>();
            OneMinitueData oneMinitueData = getMaxHeartTime(oneMinitueDataList);
            int size = playGpsList.size();
            String time = TimeUtil.timeStamp2FullDate(TimeUtil.timeToStamp(startTime) + oneMinitueData.moment * 1000);

            LogUtil.logDebug(" getMaxHeartIndex OneMinitueData: " + oneMinitueData.getHeart() + " time: " + oneMinitueData.moment+" time: "+time);
            for (int i = 0; i < size; i++) {
                if (time.equals(playGpsList.get(i).time)) {
                    //当前位置最大心率，采样点对应位置，心率
                    map.put(i, oneMinitueData.heart);
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * Only heart values within 40..220 count, and ties keep the earliest record. A fresh
     * OneMinitueData is returned when nothing qualifies.
     */
    private static OneMinitueData getMaxHeartTime(List<OneMinitueData> data) {
        int maxHeart = 0;
        OneMinitueData maxTime = new OneMinitueData();

        for (OneMinitueData oneMinitueData : data) {
            int heart = oneMinitueData.heart;
            if (heart >= 40 && heart <= 220) {
                if (maxHeart < heart) {
                    maxHeart = heart;
                    maxTime = oneMinitueData;
                }
            }

        }
        return maxTime;
    }
}
