/*
 * Dialog that offers a fixed list of hour values, 4, 6, 8 and 12, in a number picker and passes
 * the chosen entry to OnSelectItemValue.onOk. onCreate calls init, which inflates the step-goal
 * layout, looks up its views, fills the list through setTitle and shows it with index 0 picked. A
 * change listener tracks the current entry in selectedValue. The title argument is stored but does
 * not change which values appear.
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

public class MedicineTimeDialog extends Dialog implements View.OnClickListener {
    NumberPickerView valuePicker;
    TextView okButton;
    TextView cancelButton;
    private Context context;
    private List<String> items = new ArrayList<String>();
    private String[] values;

    OnSelectItemValue listener;
    private String title;
    TextView typeView;
    String selectedValue = null;

    public MedicineTimeDialog(Context context,
                              String title,
                              OnSelectItemValue listener) {
        super(context);
        this.context = context;
        this.title = title;
        this.listener = listener;
    }


    /**
     * Clears items first, so repeated setTitle calls don't append the hours again.
     */
    private void loadHourValues() {
        items.clear();
        items.add("4");
        items.add("6");
        items.add("8");
        items.add("12");
        values = items.toArray(new String[items.size()]);
    }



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
        // Runs after typeView is found and before the picker is filled, since it writes the label
        // and builds values.
        setTitle(title);
        valuePicker.setDisplayedValuesAndPickedIndex(values, 0, false);
        // No change event fires for the initial pick, so the entry at index 0 is stored here.
        selectedValue = values[0];
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal indexes values directly, so it must stay within the four displayed
                // entries.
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
                // OK dismisses only when a listener is present; without one the dialog stays open.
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
     * Overload of Dialog.setTitle for String arguments: it sets the fixed time label and reloads
     * the hour list whatever title is given, and leaves the window title alone.
     */
    public void setTitle(String title) {
        this.title = title;
        typeView.setText(getContext().getText(R.string.setTime));
        loadHourValues();

    }
}
