package com.brilaro.fit.utils;

import android.location.Location;

import com.brilaro.fit.entity.GPSData;

import java.util.List;

/**
 * Distances between track points (great-circle, on a sphere of the earth's mean radius) and
 * speed averaging for the sport screens and location services.
 */
public class SportUtil {

    private static final double EARTH_RADIUS_METRES = 6371008.8;

    private static double metresBetween(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static double getMetreDistance(Location from, Location to) {
        return metresBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    public static double getKmDistance(Location from, Location to) {
        return getMetreDistance(from, to) / 1000;
    }

    public static double getKmDistance(com.amap.api.maps.model.LatLng from, com.amap.api.maps.model.LatLng to) {
        return metresBetween(from.latitude, from.longitude, to.latitude, to.longitude) / 1000;
    }

    public static double getKmDistance(com.google.android.gms.maps.model.LatLng from, com.google.android.gms.maps.model.LatLng to) {
        return metresBetween(from.latitude, from.longitude, to.latitude, to.longitude) / 1000;
    }

    public static double getKmDistance(com.brilaro.fit.ProductNeed.entity.LatLng from, com.brilaro.fit.ProductNeed.entity.LatLng to) {
        return metresBetween(from.latitude, from.longitude, to.latitude, to.longitude) / 1000;
    }

    /** A route's length in metres: the sum of each segment's point-to-point steps. */
    public static float getRouteMetres(List<List<GPSData>> segments) {
        double metres = 0;
        for (List<GPSData> segment : segments) {
            for (int i = 1; i < segment.size(); i++) {
                metres += metresBetween(segment.get(i - 1).latitude, segment.get(i - 1).longitude, segment.get(i).latitude, segment.get(i).longitude);
            }
        }
        return (float) metres;
    }

    /**
     * Mean of the recent speeds; 0 for none.
     */
    public static float calcAvgSpeed(List<Float> speeds) {
        if (speeds.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (Float speed : speeds) {
            sum += speed;
        }
        return sum / speeds.size();
    }

    /**
     * Whether a smoothed track distance may stand for the recorded one: it is positive and differs
     * from it by no more than a tenth.
     */
    public static boolean isCanPathSmooth(float distance, float smoothedDistance) {
        return smoothedDistance > 0 && Math.abs(smoothedDistance - distance) <= distance * 0.1f;
    }
}
