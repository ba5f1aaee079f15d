/*
 * Bottom dialog with one NumberPickerView listing ages from 3 to 99, reported through onOk.
 * initView inflates dialog_hwbirth, fills the list, selects the age from Utils.getYealOld clamped
 * into range, and tracks the wheel in selectedYear. OK reports that value and dismisses; Cancel
 * only dismisses.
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
import com.brilaro.fit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class YearSetDialog extends Dialog implements View.OnClickListener {
    TextView okText;
    TextView cancelText;

    OnSelectItemValue listener;
    NumberPickerView valuePicker;
    int initialYear;
    private String[] values;
    private Context context;
    private List<String> valueList = new ArrayList<>();

    /**
     * Set in initView before any click can reach onClick, so OK never reports the initial 0.
     */
    int selectedYear=0;


    public YearSetDialog(Context context, int initialYear, OnSelectItemValue listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.initialYear = initialYear;
        this.listener = listener;

    }

    public interface OnSelectItemValue {
      void onOk(int year);
    }


    /**
     * 97 entries, where index i shows 3 + i. This is why the code below subtracts 3.
     */
    private void fillYearValues() {
        valueList.clear();
        for (int n = 3; n <= 99; n++) {
            valueList.add("" + n);
        }
        values = valueList.toArray(new String[valueList.size()]);
    }

    //自定义Dialog的布局
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hwbirth, null);
        valuePicker=view.findViewById(R.id.valueView);
        okText=view.findViewById(R.id.txtOk);
        cancelText=view.findViewById(R.id.txtCancel);
        okText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        setContentView(view);

        // The starting age is read here from Utils.getYealOld.
        int year=Utils.getYealOld(getContext());
        fillYearValues();
        int init=year;
        // Clamping keeps init - 3 within 0 to 96. For example, 2 becomes index 0 and 120 becomes
        // 99, which is index 96.
        if (init<3)
            init=3;
        if (init>=99)
            init=99;

        selectedYear=Integer.valueOf(values[init-3]);

        valuePicker.setDisplayedValuesAndPickedIndex(values,init-3,false);
        valuePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                selectedYear=Integer.valueOf(values[newVal]);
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
                // With no listener, OK does nothing and the dialog stays open.
                if (listener!=null) {
                    listener.onOk(selectedYear);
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
        window.setGravity(Gravity.BOTTOM);
        // 去除状态栏距离
        window.getDecorView().setPadding(0, 0, 0, 0);
        initView();
    }
}
