// A small working replacement for Android-PickerView's TimePickerView (library not served): a panel at the
// bottom of the activity (or a dialog) with the custom top layout and one wheel per chosen date field,
// kept inside the range; returnData() hands the picked time to the OnTimeSelectListener.
// The wheels are the platform NumberPicker: the centre text colour is applied, the out-of-centre colour,
// divider colour, line spacing and visible item count are not.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * The constructor copies the range, which defaults to the start of 1900 and the end of 2100, and
 * starts from the given date or the current time. It then builds either a centred dialog panel or
 * a dimmed full-screen layer whose tap dismisses it while cancelable holds, topped by the custom
 * layout or a Cancel, title and OK bar. The OK button calls returnData and then dismiss. A wheel
 * change writes mCurrent: the month wheel shows 1 to 12 for Calendar's 0 to 11, and a year or
 * month change caps the day, so 31 January moved to February becomes its last day. clampAndShow
 * then pulls the time into the range, narrowing a field's bounds only while every larger field
 * equals the start or end, so with a start of 15 March 2020 the day wheel starts at 15 only in
 * March 2020. show() opens a Dialog or adds the layer to the content view of the context, which
 * must then be an Activity.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions mOptions;
    private final Context mContext;
    private final FrameLayout mRootView;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final Calendar mStart;
    private final Calendar mEnd;
    /** The time the wheels show; fields without a wheel keep the value they were given. */
    private final Calendar mCurrent = Calendar.getInstance();
    private Dialog mDialog;

    public TimePickerView(PickerOptions pickerOptions) {
        mOptions = pickerOptions;
        mContext = pickerOptions.context;
        mStart = pickerOptions.startDate != null ? (Calendar) pickerOptions.startDate.clone() : yearStart(1900);
        mEnd = pickerOptions.endDate != null ? (Calendar) pickerOptions.endDate.clone() : yearEnd(2100);
        mCurrent.set(Calendar.MILLISECOND, 0);
        if (pickerOptions.date != null) {
            mCurrent.setTimeInMillis(pickerOptions.date.getTimeInMillis());
        }

        mRootView = new FrameLayout(mContext);
        mRootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(pickerOptions.bgColorWheel);
        content.setClickable(true);
        if (pickerOptions.isDialog) {
            mRootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            mRootView.setBackgroundColor(0x60000000);
            mRootView.setOnClickListener(v -> {
                if (mOptions.cancelable) {
                    dismiss();
                }
            });
            mRootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }

        if (pickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(mContext).inflate(pickerOptions.layoutRes, content, false);
            content.addView(custom);
            if (pickerOptions.customListener != null) {
                pickerOptions.customListener.customLayout(custom);
            }
        } else {
            content.addView(createTopBar());
        }

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (pickerOptions.type == null || i >= pickerOptions.type.length || !pickerOptions.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(mContext);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(pickerOptions.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        pickerOptions.textSizeContent, mContext.getResources().getDisplayMetrics()));
            }
            final int index = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index, newVal));
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            String label = pickerOptions.labels == null ? null : pickerOptions.labels[i];
            if (!TextUtils.isEmpty(label)) {
                TextView labelView = new TextView(mContext);
                labelView.setText(label);
                labelView.setTextColor(pickerOptions.textColorCenter);
                wheels.addView(labelView);
            }
        }
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        clampAndShow();
    }

    private View createTopBar() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mOptions.bgColorTitle);
        bar.setMinimumHeight((int) (44 * density));
        int padding = (int) (16 * density);
        TextView cancel = new TextView(mContext);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(mOptions.textColorCancel);
        cancel.setPadding(padding, 0, padding, 0);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(mContext);
        title.setText(mOptions.textContentTitle);
        title.setTextColor(mOptions.textColorTitle);
        title.setTextSize(mOptions.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = new TextView(mContext);
        submit.setText(android.R.string.ok);
        submit.setTextColor(mOptions.textColorConfirm);
        submit.setPadding(padding, 0, padding, 0);
        submit.setOnClickListener(v -> {
            returnData(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        return bar;
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, 0, 1, 0, 0, 0);
        return calendar;
    }

    private static Calendar yearEnd(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, 11, 31, 23, 59, 59);
        return calendar;
    }

    private void onWheelChanged(int index, int newVal) {
        int value = index == 1 ? newVal - 1 : newVal;
        if (index == 1 || index == 0) {
            // keep the day inside the new month
            int day = mCurrent.get(Calendar.DAY_OF_MONTH);
            mCurrent.set(Calendar.DAY_OF_MONTH, 1);
            mCurrent.set(FIELDS[index], value);
            mCurrent.set(Calendar.DAY_OF_MONTH, Math.min(day, mCurrent.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mCurrent.set(FIELDS[index], value);
        }
        clampAndShow();
        if (mOptions.timeSelectChangeListener != null) {
            mOptions.timeSelectChangeListener.onTimeSelectChanged(mCurrent.getTime());
        }
    }

    /** Keeps the time in the range and sets each wheel's bounds and value from it. */
    private void clampAndShow() {
        if (mCurrent.before(mStart)) {
            mCurrent.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mCurrent.after(mEnd)) {
            mCurrent.setTimeInMillis(mEnd.getTimeInMillis());
        }
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = mCurrent.getActualMinimum(field);
            int max = mCurrent.getActualMaximum(field);
            if (i == 0) {
                min = mStart.get(Calendar.YEAR);
                max = mEnd.get(Calendar.YEAR);
            } else {
                if (atStart) {
                    min = mStart.get(field);
                }
                if (atEnd) {
                    max = mEnd.get(field);
                }
            }
            int value = mCurrent.get(field);
            atStart = atStart && value == mStart.get(field);
            atEnd = atEnd && value == mEnd.get(field);
            NumberPicker wheel = mWheels[i];
            if (wheel == null) {
                continue;
            }
            int shift = i == 1 ? 1 : 0;
            wheel.setDisplayedValues(null);
            wheel.setMinValue(min + shift);
            wheel.setMaxValue(max + shift);
            wheel.setWrapSelectorWheel(false);
            wheel.setValue(value + shift);
        }
    }

    public void setDate(Calendar date) {
        mCurrent.setTimeInMillis(date.getTimeInMillis());
        mCurrent.set(Calendar.MILLISECOND, 0);
        clampAndShow();
    }

    public void returnData() {
        returnData(null);
    }

    private void returnData(View clickView) {
        if (mOptions.timeSelectListener != null) {
            Date date = mCurrent.getTime();
            mOptions.timeSelectListener.onTimeSelect(date, clickView);
        }
    }

    private boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : mRootView.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (mOptions.isDialog) {
            mDialog = new Dialog(mContext);
            mDialog.setCancelable(mOptions.cancelable);
            mDialog.setContentView(mRootView);
            mDialog.show();
            return;
        }
        ViewGroup decorView = ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(mRootView);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            return;
        }
        ViewParent parent = mRootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mRootView);
        }
    }
}
