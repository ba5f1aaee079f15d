/*
 * A row of four blood-pressure readings inflated from statistic_bloodpressure_llitem, plus a
 * center block that can be shown or hidden. Each setter writes its integer into one TextView, or
 * "--" when the value is 0. Both constructors inflate the layout and find the views.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.R;

public class LineStatisticBloodPressureItemView extends LinearLayout {

    private View rootView;

    private TextView lowHeartText;
    private TextView highHeartText;
    private TextView lowHighHeartText;
    private TextView  highLowHeartText;
    RelativeLayout centerView;


    /**
     * 有属性无样式时加载该方法
     */
    public LineStatisticBloodPressureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, R.layout.statistic_bloodpressure_llitem, this);
        initViews(null);
    }

    /**
     * 无样式和属性时加载该方法
     */
    public LineStatisticBloodPressureItemView(Context context) {
        super(context);
        rootView = inflate(context, R.layout.statistic_bloodpressure_llitem, this);
        initViews(null);
    }


    /**
     * The TypedArray argument is not read. Each id must exist in statistic_bloodpressure_llitem,
     * or the matching field stays null.
     */
    private void initViews(TypedArray typedArray) {
        lowHeartText = rootView.findViewById(R.id.lowHeartValue);
        highHeartText = rootView.findViewById(R.id.highHeartValue);
        lowHighHeartText = rootView.findViewById(R.id.lowHighHeartValue);
        highLowHeartText = rootView.findViewById(R.id.highlowHeartValue);
        centerView = rootView.findViewById(R.id.rlCenter);
    }

    public void setCenterViewVisble(boolean isVisble) {
        if (isVisble) {
            centerView.setVisibility(VISIBLE);
        } else {
            centerView.setVisibility(GONE);
        }
    }

    /**
     * Zero means no reading. For example, 0 shows "--" and 118 shows "118". The other three
     * setters follow the same rule.
     */
    public void setHighHeart(int highHeart) {
        if (0 == highHeart) {
            highHeartText.setText("--");
        } else {
            highHeartText.setText(String.valueOf(highHeart));
        }
    }

    public void setHigh_lowHeart(int high_lowHeart) {
        if (0 == high_lowHeart) {
            highLowHeartText.setText("--");
        } else {
            highLowHeartText.setText(String.valueOf(high_lowHeart));
        }
    }

    public void setLowHeart(int lowHeart) {
        if (0 == lowHeart) {
            lowHeartText.setText("--");
        } else {
            lowHeartText.setText(String.valueOf(lowHeart));
        }
    }

    public void setLow_HighHeart(int low_HighHeart) {
        if (0 == low_HighHeart) {
            lowHighHeartText.setText("--");
        } else {
            lowHighHeartText.setText(String.valueOf(low_HighHeart));
        }
    }
}
