/*
 * Bottom-anchored dialog that lets the user scroll to one value of height, weight, sleep hours or
 * step count and returns it as a string. The constructor only stores the context, type and
 * callback. onCreate sizes the window and calls initView, which inflates the layout and reads the
 * saved goals through loadGoals. showCurrentType then fills displayValues for the chosen type and
 * picks a starting index. The picker listener keeps selectedValue in step with the scrolled index,
 * and the confirm button passes selectedValue with unitType to the callback.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.AppArgs;

import java.util.ArrayList;
import java.util.List;

public class PersonalSetDialog extends Dialog implements View.OnClickListener {
   TextView cancelButton;
    TextView okButton;
    NumberPickerView valuePicker;
    /**
     * Scratch list that every fill method refills; it is cleared first so values from an earlier
     * fill never remain.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Snapshot of items taken after filling; picker indices map straight into this array, so index
     * 0 is always the lowest value of the range.
     */
    private String[] displayValues;
    /**
     * Stays null until showCurrentType picks an index or the picker moves.
     */
    String selectedValue=null;
    private Context context;
    OnSelectItemValue callback;
    Type type;
    TextView valueTypeView;
    private int stepGoal;
    private int sleepGoal;
    private String weightGoal;
    /**
     * Read from the weightType setting only for the Weight type; 0 selects the pound range and any
     * other value the kilogram range. It is sent back with the value so the caller knows the unit.
     */
    int unitType=0;
public enum Type{// 身高，体重，睡眠，步数
    Hieght,
    Weight,
    Sleep,
    Step
};
public interface OnSelectItemValue{
void onItemSelected(String value, int unitType);
}

    public PersonalSetDialog( Context context, Type type, OnSelectItemValue callback) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.type=type;
        this.callback=callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window is pinned to the bottom, decor padding is removed and width is set to
        // MATCH_PARENT, so the sheet spans the screen edge to edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        initView();
    }


    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_othersetting, null);
        valuePicker = view.findViewById(R.id.valueView);
        okButton =  view.findViewById(R.id.txtOk);
        cancelButton =  view.findViewById(R.id.txtCancel);
        valueTypeView = view.findViewById(R.id.txtType);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setContentView(view);
        // Goals must be loaded before showCurrentType, which computes its starting index from
        // them.
        loadGoals();
        showCurrentType();
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // newVal is an index into displayValues, so the stored value is the displayed text
                // such as "8000", not the index.
                selectedValue=displayValues[newVal];
            }
        });
    }

    private void showCurrentType() {
        if (type==Type.Hieght){
            fillHeightValues();
            // Height ignores any saved value and starts at the middle of 100..250: 151 entries
            // give index 75, which is "175".
            selectedValue=displayValues[displayValues.length/2];
            valuePicker.setDisplayedValuesAndPickedIndex(displayValues,displayValues.length/2,false);
            valueTypeView.setText(getContext().getString(R.string.cm));
        }else if (type==Type.Weight){
            unitType=AppArgs.getInstance(context).getInt("weightType");
            if (unitType==0){
                fillWeightPoundValues();
                // With no saved weight the search is skipped and index stays 0.
                int index=0;
                // Linear search for the saved text; if nothing matches, index stays 0, which is
                // "70".
                if (!TextUtils.isEmpty(weightGoal)) {
                    for (int i=0; i<displayValues.length; i++) {
                        if (displayValues[i].equals(weightGoal)){
                            index=i;
                            break;
                        }
                    }
                }
                selectedValue=displayValues[index];
                valuePicker.setDisplayedValuesAndPickedIndex(displayValues,index,false);

                valueTypeView.setText(getContext().getString(R.string.pound));
            }else{
                fillWeightKgValues();
                int index=TextUtils.isEmpty(weightGoal)?30:Integer.parseInt(weightGoal);
                // The kilogram list starts at 30, so the value minus 30 is its index: a saved "65"
                // gives index 35; with no saved weight index 0 ("30") is picked.
                selectedValue=displayValues[index-30];
                valuePicker.setDisplayedValuesAndPickedIndex(displayValues,index-30,false);
                valueTypeView.setText(getContext().getString(R.string.kg));
            }
        }else if (type==Type.Sleep){
            fillSleepValues();
            valueTypeView.setText(getContext().getString(R.string.hour));
            // Sleep values start at 4, so a goal of 8 hours maps to index 4.
            valuePicker.setDisplayedValuesAndPickedIndex(displayValues,sleepGoal-4,false);
            selectedValue=displayValues[sleepGoal-4];
        }else if (type==Type.Step){
            fillStepValues();
            valueTypeView.setText(getContext().getString(R.string.step));
            // Steps run 1000..20000 in steps of 500 (39 entries); a goal of 8000 gives
            // (8000-1000)/500 = 14, which is "8000".
            valuePicker.setDisplayedValuesAndPickedIndex(displayValues,(stepGoal-1000)/500,false);
            selectedValue=""+displayValues[(stepGoal-1000)/500];
        }
    }

    private void loadGoals() {
        AppArgs appArgs = AppArgs.getInstance(context);
        stepGoal = appArgs.getStepGoal();
        sleepGoal = appArgs.getSleepGoal();
        weightGoal=appArgs.getWeightGoal();
    }

    private void fillStepValues() {
        items.clear();
       for (int i=1000; i<=20000;i+=500){
           items.add(""+i);
       }
        displayValues=items.toArray(new String[items.size()]);
    }
    private void fillSleepValues() {
        items.clear();
        // Thirteen entries, 4 through 16 hours.
        for (int i=4; i<=16;i++){
            items.add(""+i);
        }
        displayValues=items.toArray(new String[items.size()]);
    }
    private void fillWeightKgValues() {
        items.clear();
        for (int i=30; i<=150;i++){
            items.add(""+i);
        }
        displayValues=items.toArray(new String[items.size()]);
    }
    private void fillHeightValues() {
        items.clear();
        for (int i=100; i<=250;i++){
            items.add(""+i);
        }
        displayValues=items.toArray(new String[items.size()]);
    }
    private void fillWeightPoundValues() {
        items.clear();
        // Pound range 70..551 inclusive, 482 entries.
        for (int i=70; i<=551;i++){
            items.add(""+i);
        }
        displayValues=items.toArray(new String[items.size()]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtCancel:
                dismiss();
                break;
                case R.id.txtOk:
                // The dialog closes on confirm only when a callback is set, and selectedValue may
                // still be null if no index was picked.
                if (callback!=null){
                    callback.onItemSelected(selectedValue,unitType);
                    dismiss();
                }
                break;
        }
    }
}
