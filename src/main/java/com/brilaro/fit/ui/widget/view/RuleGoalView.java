package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ruler of RuleTimeView for choosing a number of repetitions: one unit is five repetitions,
 * one tick per repetition, and the long ticks are labelled with the repetition count.
 */
public class RuleGoalView extends RuleTimeView {

    public RuleGoalView(Context context) {
        this(context, null);
    }

    public RuleGoalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleGoalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ticksPerUnit = 5;
        maxUnit = 40;
    }

    @Override
    protected String label(int unit) {
        return String.valueOf(unit * 5);
    }
}
