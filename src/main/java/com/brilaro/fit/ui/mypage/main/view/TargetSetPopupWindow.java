/*
 * Bottom popup with a NumberPickerView for choosing one goal value. The constructor reads the
 * current goals from AppArgs and builds the option list for the requested Type. Where the type
 * calls for it, it clamps the stored goal, then preselects the matching index. Scrolling stores
 * the string at the new index, and OK parses it to an int, passes it to the listener and dismisses
 * the popup. The popup never writes AppArgs itself; the caller's listener decides what to store.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.AppArgs;

import java.util.ArrayList;
import java.util.List;

public class TargetSetPopupWindow extends PopupWindow {
    private View contentView;
    private TextView confirmView, cancelView, typeView, labelView;
    NumberPickerView pickerView;
    /**
     * Option strings for the current type; the picker's index maps straight into this array.
     */
    private String[] values;
    /**
     * Scratch list that each fill method clears and rebuilds before copying it into values.
     */
    private List<String> valueList = new ArrayList<>();
    /**
     * Text of the highlighted option; it starts as the preselected one, so OK without scrolling
     * returns the current goal.
     */
    private String selectedValue;


    AppArgs appArgs;

    private int stepGoal;

    private int climbGoal;

    private int swimGoal;

    private int cyclingGoal;//骑车
    private int distanceGoal;
    private int walkGoal;
    private int caloriesGoal;

    /**
     * Every goal is loaded up front, but only the one matching type is used.
     */
    public TargetSetPopupWindow(final Activity context, final Type type,
                                final OnStepGoalListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        appArgs = AppArgs.getInstance(context);

        contentView = inflater.inflate(R.layout.pop_settarget, null);
        confirmView = (TextView) contentView.findViewById(R.id.txtOk);
        cancelView = (TextView) contentView.findViewById(R.id.txtCancel);
        typeView = (TextView) contentView.findViewById(R.id.txtType);
        labelView = (TextView) contentView.findViewById(R.id.txtLabel);
        pickerView = (NumberPickerView) contentView.findViewById(R.id.valueView);
        cancelView.setOnClickListener(view -> onCancel(view));
        confirmView.setOnClickListener(v -> onConfirm(listener, v));
        stepGoal = appArgs.getStepGoal();
        loadGoals();

        if (type == Type.Step) {
            fillStepValues();
            typeView.setText(context.getString(R.string.step));
            labelView.setText(context.getString(R.string.stepNum));
            // Clamped to the step range, so the index stays within 0..38.
            if (stepGoal < 1000) {
                stepGoal = 1000;
            } else if (stepGoal > 20000) {
                stepGoal = 20000;
            }
            // The index is (goal-1000)/500, which rounds down to a 500 step: 7800 gives 13, which
            // shows "7500".
            pickerView.setDisplayedValuesAndPickedIndex(values, (stepGoal - 1000) / 500, false);
            selectedValue = values[(stepGoal - 1000) / 500];
        } else if (type == Type.Cicle) {
            fillCircleValues();
            typeView.setText(context.getString(R.string.circle));
            // The index is swimGoal-1, mapping the values 1..16 to indexes 0..15.
            pickerView.setDisplayedValuesAndPickedIndex(values, swimGoal - 1, false);
            selectedValue = values[swimGoal - 1];
        } else if (type == Type.Distance) {
            fillDistanceValues();
            typeView.setText(context.getString(R.string.kilometer));
            labelView.setText(context.getString(R.string.licheng));
            // Clamped to 1..50 km; the index is distance-1, so 10 km is index 9.
            if (distanceGoal < 1) {
                distanceGoal = 1;
            } else if (distanceGoal > 50) {
                distanceGoal = 50;
            }
            pickerView.setDisplayedValuesAndPickedIndex(values, distanceGoal - 1, false);
            selectedValue = values[distanceGoal - 1];
        } else if (type == Type.Cycling) {
            fillDistanceValues();
            typeView.setText(context.getString(R.string.kilometer));
            // Cycling reuses the 1..50 distance options, indexed by cyclingGoal-1.
            pickerView.setDisplayedValuesAndPickedIndex(values, cyclingGoal - 1, false);
            selectedValue = values[cyclingGoal - 1];
        } else if (type == Type.Walk) {
            fillStepValues();
            typeView.setText(context.getString(R.string.step));
            pickerView.setDisplayedValuesAndPickedIndex(values, (walkGoal - 1000) / 500, false);
            selectedValue = values[(walkGoal - 1000) / 500];
        } else if (type == Type.Climb) {
            // Climb shares the step values with Walk and picks the index from climbGoal.
            fillStepValues();
            typeView.setText(context.getString(R.string.step));
            pickerView.setDisplayedValuesAndPickedIndex(values, (climbGoal - 1000) / 500, false);
            selectedValue = values[(climbGoal - 1000) / 500];
        }else  if(type==Type.Calo){
            fillCaloriesValues();
            typeView.setText(context.getString(R.string.kcal));
            labelView.setText(context.getString(R.string.reliang));
            // Clamped to 200..5000; the index (cal-200)/100 rounds down, so 1234 gives 10, which
            // shows "1200".
            if (caloriesGoal < 200) {
                caloriesGoal = 200;
            } else if (caloriesGoal > 5000) {
                caloriesGoal = 5000;
            }

            pickerView.setDisplayedValuesAndPickedIndex(values, (caloriesGoal - 200) / 100, false);
            selectedValue = values[(caloriesGoal - 200) / 100];
        }

        pickerView.setOnValueChangedListener((picker, oldVal, newVal) -> onValueChanged(picker, oldVal, newVal));


        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);

        // With focusable set, a non-null background lets a tap outside the window or the back key
        // dismiss it.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());


    }

    /**
     * 200 to 5000 in steps of 100, giving 49 options.
     */
    private void fillCaloriesValues() {
        valueList.clear();
        for (int i = 200; i <= 5000; i = i + 100) {
            valueList.add(i + "");
        }
        values = valueList.toArray(new String[valueList.size()]);
    }
    /**
     * 1 to 16, giving 16 options.
     */
    private void fillCircleValues() {
        valueList.clear();
        for (int i = 1; i <= 16; i++) {
            valueList.add(i + "");
        }
        values = valueList.toArray(new String[valueList.size()]);
    }

    /**
     * 1 to 50, giving 50 options, shared by Distance and Cycling.
     */
    private void fillDistanceValues() {
        valueList.clear();
        for (int i = 1; i <= 50; i++) {
            valueList.add(i + "");
        }
        values = valueList.toArray(new String[valueList.size()]);
    }

    /**
     * 1000 to 20000 in steps of 500, giving 39 options, shared by Step, Walk and Climb.
     */
    private void fillStepValues() {
        valueList.clear();
        for (int i = 1000; i <= 20000; i = i + 500) {
            valueList.add(i + "");
        }
        values = valueList.toArray(new String[valueList.size()]);
    }

    private void onCancel(View v) {
        dismiss();
    }

    /**
     * newVal is used as an index into values; oldVal is ignored.
     */
    private void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
        selectedValue = values[newVal];
    }

    /**
     * Integer.valueOf parses the option text, which the fill methods build from ints.
     */
    private void onConfirm(OnStepGoalListener listener, View v) {
        listener.onGoalSet(Integer.valueOf(selectedValue));
        dismiss();
    }

    private void loadGoals() {
        stepGoal = appArgs.getStepGoal();
        climbGoal = appArgs.getClimbGoal();
        swimGoal = appArgs.getSwimGoal();
        cyclingGoal = appArgs.getCyclingGoal();
        distanceGoal = appArgs.getDistanceGoal();
        walkGoal = appArgs.getWalkGoal();
        caloriesGoal = appArgs.getCaloriesGoal();
    }


    /**
     * Receives the confirmed value in the picker's own unit: steps, km, kcal or a plain count.
     */
    public interface OnStepGoalListener {
        void onGoalSet(int goal);
    }

    public enum Type {
        Step, Cicle, Distance, Cycling, Climb, Swim, Walk,Calo;
    }
}
