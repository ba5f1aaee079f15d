/*
 * Callbacks through which CalendarMonthView reports month changes, selections and row counts, and
 * obtains each day's record state and progress value.
 */
package com.brilaro.fit.ui.homepage.sleep.view.calendar;

public interface OnCalenderListener {
    void slideDate(CustomDate date);

    void clickDate(CustomDate date);

    void changeRowCount(int row);

    void onMeasureCellHeight(int cellSpace);

    /**
     * May return null; the view then treats the day as UnSign.
     */
    RecordState setSignDateStatus(CustomDate month);

    int setProgressValue(CustomDate date);
}
