/*
 * Bottom-sheet dialog for picking a body weight as a whole number and one decimal digit. The
 * constructor stores the weight as one-decimal text for the given unit; initView, called from
 * onCreate, splits that text to preselect both pickers. Two change listeners keep selectedValue
 * and selectedDecimal in step with the pickers, and OK hands both strings to the listener.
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
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoWeightSetDialog extends Dialog implements View.OnClickListener {

    /**
     * Used in initView to inflate the layout and to read the unit label text.
     */
    private Context context;
    OnSelectItemValue listener;
    NumberPickerView valuePicker;
    NumberPickerView unitPicker;
    /**
     * Digits "0" to "9" shown in unitPicker; set in initView before either picker listener can
     * fire.
     */
    String[] decimalValues = null;
    private List<String> items = new ArrayList<>();
    /**
     * Whole-number labels for the current unit; picker indexes are used directly as positions in
     * this array.
     */
    private String[] values;
    /**
     * 1 selects the lb range, 2 the range labelled by HealthUtil.getUnitState, and any other value
     * the kg range.
     */
    int unit;         //Weight Unit
    TextView okButton;
    TextView cancelButton;
    TextView typeText;
    /**
     * Whole part last shown in valuePicker; with selectedDecimal, this is what OK reports.
     */
    String selectedValue = null;
    String selectedDecimal = null;
    String weightText;

    public AutoWeightSetDialog(Context context, float weight, int unit, OnSelectItemValue listener) {        // Weight Unit
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.unit = unit;
        // Text such as "72.5" that initView splits on the dot into the whole part and the decimal
        // digit.
        weightText = "" + MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(unit, weight));
        this.listener = listener;
    }

    /**
     * Fills values with "60" to "300" (241 entries) for unit 2.
     */
    private void fillJinValues() {
        items.clear();
        for (int i = 60; i <= 300; i++) {
            items.add(String.valueOf("" + i));
        }
        values = items.toArray(new String[items.size()]);
    }

    /**
     * Fills values with "30" to "150", so index = kg − 30.
     */
    private void fillKgValues() {
        items.clear();
        for (int i = 30; i <= 150; i++) {
            items.add(String.valueOf("" + i));
        }
        values = items.toArray(new String[items.size()]);
    }

    /**
     * Fills values with "70" to "551" for the lb unit.
     */
    private void fillLbValues() {
        items.clear();
        for (int i = 70; i <= 551; i++) {
            items.add("" + i);
        }
        values = items.toArray(new String[items.size()]);
    }

    public void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hwweightsetting, null);

        valuePicker = (NumberPickerView) view.findViewById(R.id.picker_hour);
        unitPicker = (NumberPickerView) view.findViewById(R.id.picker_minute);
        okButton = (TextView) view.findViewById(R.id.txtOk);
        cancelButton = (TextView) view.findViewById(R.id.txtCancel);
        typeText = (TextView) view.findViewById(R.id.txtType);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setContentView(view);

        // Stays 0 when the decimal text matches no digit, which preselects "0".
        int decimalIndex = 0;
        try {
            // For "72.5" the whole part is "72" and the decimal part is "5", giving decimalIndex
            // 5.
            String wholePart = weightText.split("\\.")[0];
            String decimalPart = weightText.split("\\.")[1];
            List<String> decimaltemp = new ArrayList<>();
            decimalIndex = 0;
            for (int i = 0; i <= 9; i++) {
                decimaltemp.add(i + "");
                if (("" + i).equals(decimalPart)) {
                    decimalIndex = i;
                }
            }
            decimalValues = decimaltemp.toArray(new String[decimaltemp.size()]);
            selectedDecimal = decimalValues[decimalIndex];
            // The lb and unit-2 branches search values for the whole part and fall back to index
            // 0, the lowest entry, when it is out of range.
            if (unit == 1) {
                unitPicker.setHintText("lb");
                fillLbValues();
                int wholeIndex = 0;
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(wholePart)) {
                        wholeIndex = i;
                        break;
                    }
                }
                selectedValue = values[wholeIndex];
                valuePicker.setDisplayedValuesAndPickedIndex(values, wholeIndex, false);
            } else if (unit == 2) {
                // Despite its name, unitPicker shows the decimal digits; its hint text carries the
                // unit label.
                unitPicker.setHintText(HealthUtil
                        .getUnitState(unit));
                fillJinValues();
                int wholeIndex = 0;
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(wholePart)) {
                        wholeIndex = i;
                        break;
                    }
                }
                selectedValue = values[wholeIndex];
                valuePicker.setDisplayedValuesAndPickedIndex(values, wholeIndex, false);
            } else {
                unitPicker.setHintText("kg");
                fillKgValues();
                int wholeKg = 0;
                wholeKg = Integer.parseInt(wholePart);
                // Clamping keeps wholeKg − 30 inside 0..120; for example, "72" maps to index 42
                // and "200" to index 120 ("150").
                if (wholeKg < 30) {
                    wholeKg = 30;
                } else if (wholeKg > 150) {
                    wholeKg = 150;
                }
                selectedValue = values[wholeKg - 30];
                valuePicker.setDisplayedValuesAndPickedIndex(values, wholeKg - 30, false);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        unitPicker.setDisplayedValuesAndPickedIndex(decimalValues, decimalIndex, false);
        // newVal indexes the array the picker was given, so the stored strings always match what
        // is displayed.
        valuePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onValueChanged(picker, oldVal, newVal));
        unitPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectedDecimal = decimalValues[newVal];
            }
        });
    }

    private void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
        selectedValue = values[newVal];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtCancel:
                dismiss();
                break;
            case R.id.txtOk:
                // With no listener, OK neither reports nor closes the dialog.
                if (listener != null) {
                    listener.onOk(selectedValue, selectedDecimal);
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
        // Anchoring to the bottom with zero decor padding makes the dialog sit flush as a sheet;
        // initView runs last because it sets the content view.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        initView();
    }

    public interface OnSelectItemValue {
        /**
         * value is the whole-number string and decimal a single digit string, both taken from the
         * picker arrays.
         */
        public void onOk(String value, String decimal);
    }
}
