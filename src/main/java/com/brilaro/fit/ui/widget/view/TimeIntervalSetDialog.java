/*
 * Bottom-anchored dialog that lets the user pick a minute interval from a fixed list and hands the
 * chosen string to an OnSelectItemValue listener. onCreate positions the window and calls init,
 * which inflates dialog_timegap, wires Ok and Cancel, fills the picker, and then tracks picker
 * changes in selectedValue. The constructor's totalMinutes only seeds the initial selection.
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

public class TimeIntervalSetDialog extends Dialog implements View.OnClickListener {
    private final String tag = TimeIntervalSetDialog.class.getSimpleName();
    NumberPickerView minutePicker;
    TextView tipView;
    TextView okView, cancelView;
    String selectedValue = null;
    String title = "";
    private String[] displayedValues;
    private Context context;
    OnSelectItemValue listener;

    public TimeIntervalSetDialog(Context context, int totalMinutes, String title, OnSelectItemValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        // Stored as decimal text so it can be matched against the picker's string entries in
        // setupValues.
        selectedValue = totalMinutes + "";
        this.listener = listener;
        this.title = title;
    }

    private void setupValues() {
        List<String> aList = new ArrayList();
        aList.clear();
        aList.add("45");
        aList.add("60");
        aList.add("120");
        aList.add("180");
        aList.add("240");
        displayedValues = aList.toArray(new String[aList.size()]);
        // An initial value missing from the list falls back to the first entry. For example, 60
        // picks index 1, while 90 picks index 0 and sets selectedValue to 45, so selectedValue
        // matches the visible entry even if the user never scrolls.
        int index = aList.indexOf(selectedValue);
        if (index==-1){
            index=0;
            selectedValue = displayedValues[index];
        }
        minutePicker.setDisplayedValuesAndPickedIndex(displayedValues, index, false);
    }

    public static String formatData(String data) {
        // Prefixes a zero to any string of odd length, so 5 becomes 05, 12 stays 12 and 123
        // becomes 0123.
        if (data.length() % 2 == 1) {
            data = "0" + data;
        }
        return data;
    }

    public enum Type {
        LONGSIT
    }


    public interface OnSelectItemValue {
        void onOk(String value);

        void onCancel();
    }

    public void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_timegap, null);
        minutePicker = v.findViewById(R.id.picker_minute);
        okView = v.findViewById(R.id.txtOk);
        cancelView = v.findViewById(R.id.txtCancel);
        tipView = v.findViewById(R.id.txtTip);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setContentView(v);
        // setupValues uses minutePicker from the lookup above, so it has to run after the inflate
        // and find calls.
        setupValues();
        minutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal indexes displayedValues, the same array handed to the picker, so
                // selectedValue holds the text shown.
                selectedValue = displayedValues[newVal];
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txtCancel) {
            dismiss();
        } else if (id == R.id.txtOk) {
            // The Ok path reports and dismisses only when a listener exists, while Cancel
            // dismisses directly.
            if (listener != null) {
                listener.onOk(selectedValue);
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
