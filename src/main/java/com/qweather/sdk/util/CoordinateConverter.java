/*
 * Applies a fixed polynomial-and-sine offset to longitude/latitude pairs inside a rectangular
 * bounding box: transform rejects points outside the box, computes raw offsets from the point's
 * distance to the reference point (105, 35), then scales them into degrees using the shared radius
 * and the point's latitude.
 */
package com.qweather.sdk.util;

public class CoordinateConverter {
    /**
     * Public and non-final, so assigning it changes the scale of every later transform result.
     */
    public static double earthRadius = 6.378245E06;

    /**
     * Shifts a longitude/latitude pair by the offset model below.
     * Returns {longitude, latitude}, or null outside the covered bounding box.
     */
    public static double[] transform(double longitude, double latitude) {
        if (isOutOfRange(longitude, latitude)) {
            return null;
        }
        // At (105, 35) both x and y are 0, giving raw offsets of -100 for latitude and 300 for
        // longitude.
        double x = longitude - 105.0;
        double y = latitude - 35.0;
        double latOffset = latitudeOffset(x, y);
        double lngOffset = longitudeOffset(x, y);
        double radLat = latitude / 180.0 * 3.141592653589793;
        double sin = Math.sin(radLat);
        double factor = 1.0 - 0.006693421622965943 * sin * sin;
        double sqrtFactor = Math.sqrt(factor);
        double radius = CoordinateConverter.earthRadius;
        // The longitude divisor includes cos(latitude), so the same raw offset moves longitude
        // further at higher latitudes.
        return new double[]{longitude + lngOffset * 180.0 / (radius / sqrtFactor * Math.cos(radLat) * 3.141592653589793),
                latitude + latOffset * 180.0 / (0.9933065783770341 * radius / (factor * sqrtFactor) * 3.141592653589793)};
    }

    public static double latitudeOffset(double x, double y) {
        double doubleX = x * 2.0;
        double base = -100.0 + doubleX + y * 3.0 + y * 0.2 * y + 0.1 * x * y + Math.sqrt(Math.abs(x)) * 0.2
                + (Math.sin(6.0 * x * 3.141592653589793) * 20.0 + Math.sin(doubleX * 3.141592653589793) * 20.0) * 2.0 / 3.0;
        double yPi = y * 3.141592653589793;
        return base + (Math.sin(yPi) * 20.0 + Math.sin(y / 3.0 * 3.141592653589793) * 40.0) * 2.0 / 3.0
                + (Math.sin(y / 12.0 * 3.141592653589793) * 160.0 + Math.sin(yPi / 30.0) * 320.0) * 2.0 / 3.0;
    }

    public static double longitudeOffset(double x, double y) {
        double tenthX = x * 0.1;
        return x + 300.0 + y * 2.0 + tenthX * x + tenthX * y + Math.sqrt(Math.abs(x)) * 0.1 + (Math.sin(6.0 * x
                * 3.141592653589793) * 20.0 + Math.sin(x * 2.0 * 3.141592653589793) * 20.0) * 2.0 / 3.0
                + (Math.sin(x * 3.141592653589793) * 20.0 + Math.sin(x / 3.0 * 3.141592653589793) * 40.0) * 2.0 / 3.0
                + (Math.sin(x / 12.0 * 3.141592653589793) * 150.0 + Math.sin(x / 30.0 * 3.141592653589793) * 300.0)
                * 2.0 / 3.0;
    }

    public static boolean isOutOfRange(double longitude, double latitude) {
        // Bounds are strict, so points exactly on an edge are inside; (0, 0) fails the longitude
        // test and transform returns null.
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }
}
