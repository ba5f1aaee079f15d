/*
 * Dialog that lets the user pick one value from a short numeric list and reports it through
 * OnSelectItemValue.onOk. onCreate calls init, which inflates the layout, looks up the views, then
 * calls setTitle to fill values from the title before the picker shows them. The picker's change
 * listener keeps selectedValue in step with the shown index. Cancel only dismisses.
 */
package com.brilaro.fit.ui.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class LongSitDialog extends Dialog implements View.OnClickListener {

    NumberPickerView valuePicker;
    TextView okButton;
    TextView cancelButton;
    private Context context;
    /**
     * Scratch list that each load method clears and refills before copying it into values, the
     * array the picker displays and selectedValue is read from.
     */
    private List<String> items = new ArrayList<String>();
    private String[] values;

    OnSelectItemValue listener;
    private String title;
    TextView typeView;
    /**
     * String of the picked entry; null until init runs.
     */
    String selectedValue = null;

    public LongSitDialog(Context context,
                         String title,
                         OnSelectItemValue listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.listener = listener;
    }



    private void loadMinuteValues() {
        items.clear();
        items.add("30");
        items.add("60");
        items.add("90");
        items.add("120");
        items.add("150");
        items.add("180");
        values = items.toArray(new String[items.size()]);
    }

    private void loadShortValues() {
        items.clear();
        items.add("1");
        items.add("2");
        values = items.toArray(new String[items.size()]);
    }

    private void loadSixValues() {
        items.clear();
        items.add("1");
        items.add("2");
        items.add("3");
        items.add("4");
        items.add("5");
        items.add("6");
        values = items.toArray(new String[items.size()]);
    }



    /**
     * setTitle must run after typeView is looked up, since it writes to it, and before the picker
     * setup, since it fills values.
     */
    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_stepgoalsetting,
                                            null);
        valuePicker = (NumberPickerView) contentView.findViewById(R.id.valueView);
        okButton = (TextView) contentView.findViewById(R.id.txtOk);
        cancelButton = (TextView) contentView.findViewById(R.id.txtCancel);
        typeView = (TextView) contentView.findViewById(R.id.type);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setContentView(contentView);
        setTitle(title);
        valuePicker.setDisplayedValuesAndPickedIndex(values, 0, false);
        // The picker starts at index 0 and no change callback fires until the user scrolls, so the
        // first value is stored here by hand.
        selectedValue = values[0];
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal is used directly as an index into values.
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
                // With no listener set, OK neither reports nor dismisses, so the dialog stays
                // open.
                if (this.listener != null) {
                    this.listener.onOk(this.selectedValue);
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public interface OnSelectItemValue {
        void onOk(String selectValue);

        void onCancel();
    }

    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence), so it does not set the window
     * title; it sets a fixed label and picks the value list: longsit in any letter case gives 1
     * and 2, exactly ZH gives 1 to 6, and any other title gives 30 to 180 in steps of 30.
     */
    public void setTitle(String title) {
        this.title = title;
        typeView.setText(getContext().getText(R.string.setTime));
        if ("longsit".equalsIgnoreCase(this.title)) {
            loadShortValues();
        } else if (this.title.equals("ZH")) {
            loadSixValues();
        } else {
            loadMinuteValues();
        }
    }
}
