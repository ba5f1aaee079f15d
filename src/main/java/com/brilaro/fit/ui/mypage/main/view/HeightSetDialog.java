/*
 * Bottom-sheet dialog for picking a height either as feet-and-inches labels or as whole
 * centimetres. onCreate first reads the saved height text from AppArgs, then initView parses it to
 * fill and preselect the value picker. The unit picker only displays the unit label, and OK
 * reports the chosen label together with the unit type given to the constructor.
 */
package com.brilaro.fit.ui.mypage.main.view;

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
import com.brilaro.fit.utils.AppArgs;

import java.util.ArrayList;
import java.util.List;

public class HeightSetDialog extends Dialog implements View.OnClickListener {

    private Context context;
    OnSelectItemValue listener;
    NumberPickerView valuePicker;
    NumberPickerView unitPicker;
    String[] unitNames = null;
    private List<String> items = new ArrayList<>();
    private String[] values;
    /**
     * 0 means feet and inches; any other value uses centimetres and shows the cm label in the unit
     * picker.
     */
    int unitType;
    TextView okButton;
    TextView cancelButton;
    TextView typeText;
    String selectedValue = null;
    /**
     * Saved height, parsed as feet and inches like 5'7" when unitType is 0, or as a plain integer
     * otherwise; it must be loaded before initView.
     */
    String heightText;

    public HeightSetDialog(Context context, int unitType, OnSelectItemValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.unitType = unitType;
        this.listener = listener;
    }

    /**
     * Fills values with "50" to "250", so index = cm − 50.
     */
    private void fillCmValues() {
        items.clear();
        for (int i = 50; i <= 250; i++) {
            items.add(String.valueOf("" + i));
        }
        values = items.toArray(new String[items.size()]);
    }

    /**
     * Builds 79 labels from 1'8" up to 8'2", one inch apart, so index i stands for 20 + i inches;
     * for example, 5'7" is index 47. Returns the first index with the saved feet and an inch count
     * at or above the saved inches, so 5'7.5" gives 5'8" at index 48.
     */
    private int fillFeetValues() {
        items.clear();

        String[] arr = heightText.split("'");
        int feet = Integer.valueOf(arr[0]);
        float inch = 0;

        int len = arr.length;
        if (len > 1) {
            String inchText = arr[1];

            // Drops the trailing double quote, and anything after it, before parsing the inches as
            // a float.
            int index = inchText.indexOf("\"");
            if (inchText.contains("\"")) {
                inchText = inchText.substring(0, index);
            }
            inch = Float.valueOf(inchText);
        }

        int position = 0;
        int tempFeet = 1;
        int tempInch = 8;
        for (int i = 0; i < 79; i++) {
            items.add(tempFeet + "'" + tempInch + "\"");

            if (tempFeet == feet && tempInch >= inch && position == 0) {
                position = i;
            }

            // After 11 inches the label rolls over to the next foot at 0 inches.
            if (tempInch >= 11) {
                tempFeet++;
                tempInch = 0;
            } else {
                tempInch++;
            }
        }

        values = items.toArray(new String[items.size()]);

        return position;
    }

    private void loadSavedHeight() {
        heightText = AppArgs.getInstance(context).getHeight();
    }

    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hwsetting, null);

        valuePicker = (NumberPickerView) view.findViewById(R.id.valueView);
        unitPicker = (NumberPickerView) view.findViewById(R.id.typeView);
        okButton = (TextView) view.findViewById(R.id.txtOk);
        cancelButton = (TextView) view.findViewById(R.id.txtCancel);
        typeText = (TextView) view.findViewById(R.id.txtType);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setContentView(view);

        unitNames = new String[2];

        unitNames[0] = getContext().getString(R.string.inch);
        unitNames[1] = getContext().getString(R.string.cm);
        valuePicker.setWrapSelectorWheel(false);
        if (unitType == 0) {
            valuePicker.setHintText(context.getString(R.string.ft));
            int position = fillFeetValues();
            // An exact label match overrides the approximate position from fillFeetValues.
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(heightText)) {
                    position = i;
                    break;
                }
            }
            // Keeps the index on the last label, 8'2", at most.
            if (position >= 78) {
                position = 78;
            }

            selectedValue = values[position];
            valuePicker.setDisplayedValuesAndPickedIndex(values, position, false);
        } else {
            valuePicker.setHintText(context.getString(R.string.cm));
            fillCmValues();
            // Clamps to 50..250 so index − 50 stays within 0..200; for example, 170 cm selects
            // index 120.
            int index = Integer.parseInt(heightText);
            if (index < 50) {
                index = 50;
            }
            if (index >= 250) {
                index = 250;
            }
            selectedValue = values[index - 50];
            valuePicker.setDisplayedValuesAndPickedIndex(values, index - 50, false);
        }
        // unitType picks the label: 0 shows the inch label and 1 the cm label.
        unitPicker.setDisplayedValuesAndPickedIndex(unitNames, unitType, false);
        // Only the value picker is tracked, so onOk always receives the constructor's unitType.
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectedValue = values[newVal];
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                dismiss();
                break;
            case R.id.txtOk:
                // With no listener set, OK leaves the dialog open.
                if (listener != null) {
                    listener.onOk(selectedValue, unitType);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The height must be loaded before initView, which parses it.
        loadSavedHeight();
        initView();
    }

    public interface OnSelectItemValue {
        public void onOk(String value, int unit);
    }
}
