/*
 * Bottom-anchored dialog that lets the user pick a whole-number body weight and a unit on two
 * NumberPickerView wheels, and returns the choice through OnSelectItemValue. onCreate places the
 * window and then calls initView. initView inflates the layout, reads the stored weight from
 * AppArgs, fills the value wheel for the starting unit and selects the stored value when it can.
 * Turning the unit wheel rebuilds the value wheel in the other unit and converts the current pick.
 * Both wheels keep selectedValue and unitType current; OK hands those two fields to the listener,
 * and Cancel only dismisses.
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

public class WeightSetDialog extends Dialog implements android.view.View.OnClickListener {
    TextView okText;
    TextView cancelText;
    TextView typeText;
    OnSelectItemValue listener;
    NumberPickerView typePicker;
    NumberPickerView valuePicker;
    /**
     * Weight text from AppArgs. The pound path compares it as a string against the list, and the
     * kilogram path parses it as an integer.
     */
    String savedWeight;
    /**
     * 0 for pounds and 1 for kilograms. It is also the unit wheel's index, because unitNames puts
     * the pound label at 0 and the kg label at 1.
     */
    int unitType;
    String[] unitNames=null;
    /**
     * Labels on the value wheel. The picker's value is an index into this array, so the array must
     * be refilled before each setDisplayedValuesAndPickedIndex call.
     */
    private String[] values;
    private Context context;
    private List<String> valueList = new ArrayList<>();
    /**
     * Text reported on OK. It stays null when initView's parse throws before assigning it.
     */
    String selectedValue=null;

    /**
     * 1 表示kg
     * 0 表示lbs
     */

    public WeightSetDialog(Context context,int initUnitType, OnSelectItemValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.unitType = initUnitType;
        this.listener = listener;
    }

    public interface OnSelectItemValue {
        void onSelected(String value , int unit);
    }


    /**
     * Rebuilds valueList and values with whole pounds from 70 to 551, 482 entries, so index i
     * shows 70 + i.
     */
    private void fillPoundValues() {
        valueList.clear();
        for (int n = 70; n <= 551; n++) {
            valueList.add("" + n);
        }
        values = valueList.toArray(new String[valueList.size()]);
    }

    /**
     * Kilograms from 30 to 150, 121 entries, so index i shows 30 + i. initView depends on this
     * when it subtracts 30.
     */
    private void fillKilogramValues() {
        valueList.clear();
        for (int n = 30; n <= 150; n++) {
            valueList.add("" + n);
        }
        values = valueList.toArray(new String[valueList.size()]);
    }

    private void switchToPounds()
    {
        unitType=0;
        // The index is read before the list is refilled, so it still points into the kilogram
        // labels.
        int curValue=valuePicker.getValue();
        // Example: 70 kg times 2.2 is 154.0, which rounds to 154 lb.
        int pound= (int) Math.round(Integer.valueOf(values[curValue])*2.2);
        fillPoundValues();
        // A converted weight outside 70 to 551 is not in the list. The wheel then shows index 0
        // (70), and selectedValue takes that label.
        int index=valueList.indexOf(String.valueOf(pound));
        if (index<0)
            index=0;
        selectedValue=values[index];
        valuePicker.setDisplayedValuesAndPickedIndex(values,index,true);
    }

    private void switchToKilograms()
    {
        unitType=1;
        int curValue=valuePicker.getValue();
        // Example: 154 lb times 0.4536 is 69.85, which rounds to 70 kg. 551 lb gives 249.9, which
        // rounds to 250; that is past 150, so the index goes to the last entry and the wheel shows 150.
        int pound= (int) Math.round(Integer.valueOf(values[curValue])*0.4536);
        fillKilogramValues();
        int index=valueList.indexOf(String.valueOf(pound));
        if (index<0)
            index=pound>150 ? values.length-1 : 0;
        // Here selectedValue is taken from the list itself, so it always matches the label shown.
        selectedValue=values[index];
        valuePicker.setDisplayedValuesAndPickedIndex(values,index,true);
    }


    private void loadSavedWeight()
    {
        savedWeight=AppArgs.getInstance(context).getWeight();
    }

    //自定义Dialog的布局
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hwsetting, null);
        valuePicker=view.findViewById(R.id.valueView);
        typePicker=view.findViewById(R.id.typeView);
        okText=view.findViewById(R.id.txtOk);
        cancelText=view.findViewById(R.id.txtCancel);
        typeText=view.findViewById(R.id.txtType);
        okText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // The stored weight must be loaded before the wheels are filled below.
        loadSavedWeight();
        setContentView(view);

        unitNames=new String[]{getContext().getString(R.string.pound),getContext().getString(R.string.kg)};


        try {
            int valueIndex=0;
            // Pound path: a linear search for the stored text. With no exact match, valueIndex
            // stays 0 and the wheel starts at 70.
            if (unitType==0) //pounds
            {
                valuePicker.setHintText(context.getString(R.string.pound));
                fillPoundValues();
                for (int n=0;n<values.length;n++)
                {
                    if (values[n].equals(savedWeight))
                    {
                        valueIndex=n;
                        break;
                    }
                }
                selectedValue=values[valueIndex];

                valuePicker.setDisplayedValuesAndPickedIndex(values,valueIndex,false);

            }
            else  //kgs
            {
                valuePicker.setHintText(context.getString(R.string.kg));
                fillKilogramValues();
                // A decimal or null stored value throws NumberFormatException, which is caught
                // below. The value wheel is then never given its labels, and selectedValue stays
                // null.
                valueIndex = Integer.parseInt(savedWeight);
                // Clamping keeps valueIndex - 30 within 0 to 120. For example, a stored 200
                // becomes 150, which is index 120.
                if (valueIndex<30)
                    valueIndex=30;
                else if (valueIndex>150)
                    valueIndex=150;

                selectedValue=values[valueIndex-30];
                valuePicker.setDisplayedValuesAndPickedIndex(values, valueIndex - 30, false);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Keeps an unexpected unit code within the two-entry unitNames array.
        if (unitType>1)
            unitType=1;
        typePicker.setDisplayedValuesAndPickedIndex(unitNames,unitType,false);


        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectedValue=values[newVal];
            }
        });

        typePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // A move from index 0 to 1 converts to kilograms. Any other change, including 1 to
                // 0, converts to pounds.
                if (newVal==1 && oldVal==0)
                    switchToKilograms();
                else
                    switchToPounds();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.txtCancel: {
                dismiss();
            }
            break;

            case R.id.txtOk: {
                if (listener!=null) {
                    // With no listener, OK does nothing and the dialog stays open.
                    listener.onSelected(selectedValue,unitType);
                    dismiss();
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Anchors the sheet to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        // 去除状态栏距离
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getAttributes();
        // The layout is built only after the window has been positioned.
        initView();
    }
}
