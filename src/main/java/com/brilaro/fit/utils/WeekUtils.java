package com.brilaro.fit.utils;

/**
 * Reads the weekly repeat mask of alarms and reminders: bit 0 is Monday through bit 6 Sunday.
 */
public class WeekUtils {

    /**
     * The set days as comma-separated numbers, Monday numbered firstDay and each following day
     * one more, e.g. mask 69 (Monday, Wednesday, Sunday) with firstDay 1 gives "1,3,7". An empty
     * mask gives "0", which the callers read as no day.
     *
     * @param type passed as 401 by every caller; the mask layout does not depend on it
     */
    public static String parseRepeat(int repeat, int firstDay, int type) {
        StringBuilder days = new StringBuilder();
        for (int bit = 0; bit < 7; bit++) {
            if ((repeat & (1 << bit)) != 0) {
                if (days.length() > 0) {
                    days.append(',');
                }
                days.append(firstDay + bit);
            }
        }
        return days.length() == 0 ? "0" : days.toString();
    }
}
