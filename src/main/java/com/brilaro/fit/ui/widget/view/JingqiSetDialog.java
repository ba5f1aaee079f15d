/*
 * Bottom-anchored dialog with one number picker whose range and prompt depend on a Type; it
 * returns the chosen number as a string to an OnSelectItemValue. onCreate places the window at the
 * bottom and then calls init, which inflates the layout, sets the prompt, fills the picker through
 * populatePicker and only then attaches the change listener. selectedValue starts as the
 * constructor's number, is replaced by the first entry when it lies outside the range, and follows
 * the picker until OK passes it to the callback.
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

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class JingqiSetDialog extends Dialog implements View.OnClickListener {

    private final String logTag = JingqiSetDialog.class.getSimpleName();
    private Context context;
    NumberPickerView picker;
    TextView okView;
    TextView cancelView;
    OnSelectItemValue callback;
    String selectedValue = null;
    String placeholder = "";
    /**
     * Stays null for START, because populatePicker fills it only for DURATION and LENGTH.
     */
    private String[] pickerValues ;
    Type type ;
    TextView tipView;

    public enum Type {
        START,
        DURATION,
        LENGTH
    }

    public interface OnSelectItemValue {
        void onOk(String value);

        void onCancel();
    }

    public JingqiSetDialog(Context context, int selector, Type type,OnSelectItemValue onSelectItemValue) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        // Kept as text so that populatePicker can match it against the picker's string entries
        // with indexOf.
        selectedValue = selector + "";
        this.callback = onSelectItemValue;
        this.type = type;
    }

    private void populatePicker() {
        List<String> displayedValues = new ArrayList<>();

        LogUtil.logDebugWithTag(logTag, " selectValue: " + selectedValue);
        // DURATION offers 3 to 12 (ten entries), so an initial 5 selects index 2; LENGTH below
        // offers 20 to 40 (twenty-one entries).
        if (type == Type.DURATION) {
            for (int i = 3; i <= 12; i++) {
                displayedValues.add(i+"");
            }
            pickerValues = new String[displayedValues.size()];
            pickerValues = displayedValues.toArray(pickerValues);
            // If the value is outside the range, indexOf returns -1 and the first entry is picked
            // and reported.
            int value = displayedValues.indexOf(selectedValue);
            if (value == -1) {
                value = 0;
                selectedValue = pickerValues[value];
            }
            picker.setDisplayedValuesAndPickedIndex(pickerValues, value, false);
        } else if (type == Type.LENGTH) {
            for (int i = 20; i <= 40; i++) {
                displayedValues.add(i+"");
            }
            pickerValues = new String[displayedValues.size()];
            pickerValues = displayedValues.toArray(pickerValues);
            int value = displayedValues.indexOf(selectedValue);
            if (value == -1) {
                value = 0;
                selectedValue = pickerValues[value];
            }
            picker.setDisplayedValuesAndPickedIndex(pickerValues, value, false);
        }

    }

    private void onPickerChanged(NumberPickerView picker, int oldVal, int newVal) {
        // newVal is used as an index into pickerValues when the displayed values have been set.
        if (pickerValues != null) {
            // In LENGTH, index 5 gives "25"; for START pickerValues is null, so selectedValue
            // keeps the constructor's number.
            selectedValue = pickerValues[newVal];
        }
        LogUtil.logDebugWithTag(logTag, " selectValue: " + selectedValue + " newVal: " + newVal+" old:"+oldVal);
    }


    public static String formatData(String data) {
        // Pads an odd-length string with one leading zero: "7" becomes "07" and "123" becomes
        // "0123", while "12" and the empty string come back unchanged; a null argument throws.
        return data.length() % 2 == 1 ? "0" + data : data;
    }

    public void init() {

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_jingqiset, null);
        picker = (NumberPickerView) inflate.findViewById(R.id.picker_minute);
        okView = (TextView) inflate.findViewById(R.id.txtOk);
        cancelView = (TextView) inflate.findViewById(R.id.txtCancel);
        tipView = (TextView) inflate.findViewById(R.id.txtTip);

        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        setContentView(inflate);
        // START sets only the prompt, because populatePicker supplies no entries for it.
        switch (type) {
            case START:
                tipView.setText(context.getString(R.string.yuejingStart));
                break;
            case DURATION:
                tipView.setText(context.getString(R.string.jqChangdu));
                break;
            case LENGTH:
                tipView.setText(context.getString(R.string.yuejingJgLength));
                break;
            default:
                break;
        }
        // Has to run after the findViewById calls, since populatePicker writes into picker.
        populatePicker();

        // Attached after the initial index is set, so the setup does not pass through
        // onPickerChanged.
        picker.setOnValueChangedListener(( picker1,  oldVal,  newVal) -> onPickerChanged(picker1, oldVal, newVal));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the dialog without calling onCancel.
        if (id == R.id.txtCancel) {
            dismiss();
        } else if (id == R.id.txtOk) {
            // OK closes the dialog only when a callback is set.
            if (callback != null) {
                callback.onOk(selectedValue);
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Gravity and zero padding are applied to the window before init builds the content.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        init();
    }
}
