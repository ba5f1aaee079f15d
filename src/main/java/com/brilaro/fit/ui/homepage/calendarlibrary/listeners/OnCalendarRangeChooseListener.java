/*
 * A callback that receives the single date a user picks from a calendar.
 */
package com.brilaro.fit.ui.homepage.calendarlibrary.listeners;

import java.util.Date;

public interface OnCalendarRangeChooseListener {

    void onRangeChoose(Date date);
}
