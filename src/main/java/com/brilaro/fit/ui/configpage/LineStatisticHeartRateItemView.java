/*
 * A row of low, base and high heart-rate values inflated from statistic_heartrate_llitem, plus a
 * center block that can be shown or hidden. Each setter shows its integer, or "--" for 0.
 * Everything is wired by both constructors through initViews.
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

public class LineStatisticHeartRateItemView extends LinearLayout {

    private View rootView;

    private TextView lowHeartText;
    private TextView baseHeartText;
    private TextView highHeartText;
    RelativeLayout centerView;


    /**
     * 有属性无样式时加载该方法
     */
    public LineStatisticHeartRateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, R.layout.statistic_heartrate_llitem, this);
        initViews(null);
    }

    /**
     * 无样式和属性时加载该方法
     */
    public LineStatisticHeartRateItemView(Context context) {
        // This constructor inflates and looks up the same views as the attrs constructor.
        super(context);
        rootView = inflate(context, R.layout.statistic_heartrate_llitem, this);
        initViews(null);
    }


    private void initViews(TypedArray typedArray) {
        lowHeartText = rootView.findViewById(R.id.lowHeartValue);
        baseHeartText = rootView.findViewById(R.id.baseHeartValue);
        highHeartText = rootView.findViewById(R.id.highHeartValue);
        centerView = rootView.findViewById(R.id.rlCenter);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden center block also gives up its space in the
     * row.
     */
    public void setCenterViewVisble(boolean isVisble) {
        if (isVisble) {
            centerView.setVisibility(VISIBLE);
        } else {
            centerView.setVisibility(GONE);
        }
    }

    /**
     * Zero shows "--" and any other value is printed as is; for example, 72 shows "72".
     * setBaseHeart and setLowHeart use the same rule.
     */
    public void setHighHeart(int highHeart) {
        if (0 == highHeart) {
            highHeartText.setText("--");
        } else {
            highHeartText.setText(String.valueOf(highHeart));
        }
    }

    public void setBaseHeart(int baseHeart) {
        if (0 == baseHeart) {
            baseHeartText.setText("--");
        } else {
            baseHeartText.setText(String.valueOf(baseHeart));
        }
    }

    /**
     * 设置低心率数据
     */
    public void setLowHeart(int lowHeart) {
        if (0 == lowHeart) {
            lowHeartText.setText("--");
        } else {
            lowHeartText.setText(String.valueOf(lowHeart));
        }
    }

}
