/*
 * Bottom sheet dialog that lets the user pick a whole number from 4 to 99 and passes the choice
 * back through OnSelectItemValue. The constructor only stores the starting number as text.
 * onCreate sizes the window and calls initViews, which inflates the layout, fills the picker from
 * loadValues and clamps the starting number into range. The picker's change listener keeps
 * selectedValue current, and the OK click hands that string to the listener before dismissing.
 */
package com.brilaro.fit.ui.configpage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class EventCountDialog extends Dialog implements View.OnClickListener {
    /**
     * Picker labels, where index i holds the text of i + 4; for example, index 0 is "4" and index
     * 95 is "99".
     */
    private String[] values;

    private List<String> valueList = new ArrayList<>();

     NumberPickerView valuePicker;

     OnSelectItemValue listener;

     String initialValue;

     /**
      * Text of the number the picker currently shows; set in initViews and again on each picker
      * change.
      */
     String selectedValue = null;

    private Context context;
     TextView txtOk;

     TextView txtCancel;

     /**
      * Passed unchanged to onValueSelected as its second argument.
      */
     int count;

    public EventCountDialog( Context context,int initialValue, OnSelectItemValue listener){
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
         this.listener = listener;
         // Stored as text and parsed back in initViews, so any int given here parses without
         // error.
         this.initialValue = "" + initialValue;

    }
    private  void loadValues() {
        valueList.clear();
        // Produces 96 labels, "4" through "99", so values.length is 96.
        for (int i = 4; i <= 99; i++) {
            valueList.add(String.valueOf("" + i));
        }
        values = valueList.toArray(new String[valueList.size()]);
    }
     public void initViews() {
        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_eventcount, null);
         valuePicker = (NumberPickerView) dialogLayout.findViewById(R.id.valueView);
        txtOk = (TextView)dialogLayout.findViewById(R.id.txtOk);
        txtCancel = (TextView)dialogLayout.findViewById(R.id.txtCancel);

        txtOk.setOnClickListener(this);
        txtCancel.setOnClickListener(this);

        this.setContentView(dialogLayout);

        // Must run before the index arithmetic below, which reads values.
        loadValues();
         int currentValue = Integer.parseInt(initialValue);
         // Clamp into 4..99 so currentValue - 4 is a valid index: 0 becomes 4 (index 0) and 150
         // becomes 99 (index 95).
         if (currentValue < 4) {
             currentValue = 4;
         }
         if (currentValue >= 99) {
             currentValue = 99;
         }
         // Set here as well because the change listener fires only when the picker moves; without
         // this, OK right after opening would send null.
         selectedValue = values[currentValue - 4];
         valuePicker.setDisplayedValuesAndPickedIndex(values, (currentValue - 4), false);

         valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal is used directly as an index into values, which matches the displayed
                // values starting at "4" for index 0.
                selectedValue = values[newVal];
            }
        });

    }
    @Override
    public void onClick(View view) {

        switch(view.getId()) {
            case R.id.txtCancel:
                dismiss();
                break;

            case R.id.txtOk:
                // With no listener, an OK tap neither reports a value nor closes the dialog.
                if (listener != null) {
                    listener.onValueSelected(selectedValue, count);
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set Dialog behaviours
        Window window = this.getWindow();
        // Anchors the dialog to the bottom edge; with zero decor padding and MATCH_PARENT width,
        // it spans the full screen width.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Views are built here rather than in the constructor, so the window exists by the time
        // setContentView runs.
        initViews();

    }


    // custom dialog interface
    public interface OnSelectItemValue {
        void onValueSelected(String item, int count);
    }

}
