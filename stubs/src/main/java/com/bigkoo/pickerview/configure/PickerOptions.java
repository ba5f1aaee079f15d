// A small working replacement for Android-PickerView's PickerOptions (library not served): the settings a
// TimePickerBuilder collects for its TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * TimePickerBuilder writes these public fields and TimePickerView reads them. bgColorWheel and
 * textSizeContent have no builder setter, so they always keep their defaults.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public CustomListener customListener;
    public int layoutRes;

    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String[] labels = new String[6];
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cancelable = true;
    public boolean isDialog = false;

    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFd5d5d5;
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 9;
    public int textColorCancel = 0xFF057dff;
    public int textColorConfirm = 0xFF057dff;
    public int textColorTitle = 0xFF000000;
    public int bgColorTitle = 0xFFf5f5f5;
    public int bgColorWheel = 0xFFFFFFFF;
    public int textSizeTitle = 18;
    public int textSizeContent = 18;
    public String textContentTitle = "";
}
