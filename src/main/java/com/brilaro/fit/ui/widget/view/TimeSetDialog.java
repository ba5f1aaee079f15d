/*
 * Bottom-anchored dialog for choosing an hour and a minute, which returns them as two zero-padded
 * strings through an OnSelectItemValue listener. The constructor splits totalMinutes into hour and
 * minute text. init, called from onCreate, inflates dialog_longsitsetting, shows the title in the
 * tip view, builds both pickers and records every scroll in selectedHour and selectedMinute. The
 * Ok click hands the current pair to the listener.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class TimeSetDialog extends Dialog implements View.OnClickListener {
    private final String tag = TimeSetDialog.class.getSimpleName();
    NumberPickerView hourPicker, minutePicker;
    TextView tipView;
    TextView okView, cancelView;
    String selectedHour = null, selectedMinute = null;
    String title = "";
    private String[] hourValues;
    private String[] minuteValues;
    private Context context;
    OnSelectItemValue listener;

    public TimeSetDialog(Context context, int totalMinutes, String title, OnSelectItemValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        // For 125 minutes this gives hour 2, padded to 02, and minute 5, padded to 05, which match
        // the picker entries built in setupPickers.
        selectedHour = formatData(totalMinutes / 60 + "");
        selectedMinute = formatData(totalMinutes % 60 + "");
        this.listener = listener;
        this.title = title;
    }

    private void setupPickers() {
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        // Entries go through formatData so they compare equal to the constructor's selected
        // strings; hours run from 00 to 23 and minutes from 00 to 59.
        for (int i = 0; i <= 23; i++) {
            hours.add(formatData(i + ""));
        }
        hourValues = hours.toArray(new String[hours.size()]);

        minutes.clear();
        for (int i = 0; i <= 59; i++) {
            minutes.add(formatData(i + ""));
        }
        minuteValues = minutes.toArray(new String[minutes.size()]);
        int hourIndex = hours.indexOf(selectedHour);
        int minuteIndex = minutes.indexOf(selectedMinute);
        // An hour outside 00 to 23, such as 25 from 1500 minutes, falls back to index 0, and
        // selectedHour is reset to 00 to match what the picker shows.
        if (hourIndex < 0) {
            hourIndex = 0;
            selectedHour = hourValues[hourIndex];
        }
        hourPicker.setDisplayedValuesAndPickedIndex(hourValues, hourIndex, false);
        minutePicker.setDisplayedValuesAndPickedIndex(minuteValues, minuteIndex, false);
    }

    public static String formatData(String data) {
        // Adds a leading zero to text of odd length, so 7 becomes 07 and 45 stays 45.
        if (data.length() % 2 == 1) {
            data = "0" + data;
        }
        return data;
    }

    public enum Type {
        LONGSIT
    }


    public interface OnSelectItemValue {
        void onOk(String hour, String minute);

        void onCancel();
    }

    public void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_longsitsetting, null);
        hourPicker = v.findViewById(R.id.picker_hour);
        minutePicker = v.findViewById(R.id.picker_minute);
        okView = v.findViewById(R.id.txtOk);
        cancelView = v.findViewById(R.id.txtCancel);
        tipView = v.findViewById(R.id.txtTip);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setContentView(v);
        tipView.setText(title);
        // setupPickers reads both picker fields and the selected strings, so it must follow the
        // view lookups above.
        setupPickers();
        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal indexes hourValues, the same array handed to hourPicker, so selectedHour
                // holds the text shown.
                selectedHour = hourValues[newVal];
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Likewise indexes minuteValues, the array given to minutePicker.
                selectedMinute = minuteValues[newVal];
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txtCancel) {
            dismiss();
        } else if (id == R.id.txtOk) {
            // The Ok click reports and dismisses only when a listener is set, while Cancel
            // dismisses directly.
            if (listener != null) {
                listener.onOk(selectedHour, selectedMinute);
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        View decorView = window.getDecorView();
        // Clearing the decor view padding lets the content span the bottom-anchored window without
        // the decor's default inset.
        decorView.setPadding(0, 0, 0, 0);
        init();
    }
}
