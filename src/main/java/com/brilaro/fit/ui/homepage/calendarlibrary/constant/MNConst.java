/*
 * Shared date formats, one for full days (year-month-day) and one for whole months (year-month).
 */
package com.brilaro.fit.ui.homepage.calendarlibrary.constant;

import java.text.SimpleDateFormat;

public class MNConst {

    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
}
