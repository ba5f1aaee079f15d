package com.brilaro.fit.utils;

import java.util.List;

/**
 * Colours of a sport track by speed: the speed gives a hue from red (slow, 0 degrees) to green
 * (fast, 120 degrees), turned into RGB with full saturation and brightness.
 */
public class GradientHelper {

    /**
     * Speed (m/s) drawn as full green for the current sport type: cycling (type 3) goes faster
     * than walking and running.
     */
    private static float fastSpeed = 6f;

    private final float steps;
    private final int startColor;
    private final int endColor;

    /**
     * A gradient of steps colours from startColor to endColor.
     */
    public GradientHelper(float steps, int startColor, int endColor) {
        this.steps = steps;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public static void setSportType(int sportType) {
        fastSpeed = sportType == 3 ? 12f : 6f;
    }

    /**
     * The hue in degrees for a speed in m/s.
     */
    public static float getHbySpeed(float speed) {
        return Math.max(0f, Math.min(speed / fastSpeed, 1f)) * 120f;
    }

    /**
     * Speeds averaged with their neighbours (a window of 5) and scaled so that the slowest is 0
     * and the fastest one third, i.e. hues of red to green once multiplied by 360.
     */
    public static Float[] smooth(List<Float> speeds) {
        int size = speeds.size();
        float[] averaged = new float[size];
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            float sum = 0;
            int count = 0;
            for (int j = Math.max(0, i - 2); j <= Math.min(size - 1, i + 2); j++) {
                sum += speeds.get(j);
                count++;
            }
            averaged[i] = sum / count;
            min = Math.min(min, averaged[i]);
            max = Math.max(max, averaged[i]);
        }
        Float[] result = new Float[size];
        for (int i = 0; i < size; i++) {
            result[i] = max > min ? (averaged[i] - min) / (max - min) / 3f : 1f / 3f;
        }
        return result;
    }

    /**
     * HSB to RGB.
     *
     * @param hue        degrees, 0 to 360
     * @param saturation 0 to 1
     * @param brightness 0 to 1
     * @return red, green and blue, 0 to 255
     */
    public static int[] hsb2rgb(float hue, float saturation, float brightness) {
        float h = ((hue % 360f) + 360f) % 360f / 60f;
        int sector = (int) Math.floor(h);
        float f = h - sector;
        float p = brightness * (1 - saturation);
        float q = brightness * (1 - saturation * f);
        float t = brightness * (1 - saturation * (1 - f));
        float r;
        float g;
        float b;
        switch (sector) {
            case 0:
                r = brightness; g = t; b = p;
                break;
            case 1:
                r = q; g = brightness; b = p;
                break;
            case 2:
                r = p; g = brightness; b = t;
                break;
            case 3:
                r = p; g = q; b = brightness;
                break;
            case 4:
                r = t; g = p; b = brightness;
                break;
            default:
                r = brightness; g = p; b = q;
                break;
        }
        return new int[]{Math.round(r * 255), Math.round(g * 255), Math.round(b * 255)};
    }
}
