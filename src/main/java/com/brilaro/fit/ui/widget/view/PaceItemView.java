/*
 * One row of a per-kilometre chart: a serial number, a value shown as pace or speed, and a
 * background bar whose width is in proportion to the value against the series maximum. The
 * constructor that takes values inflates item_peisu and fills it at once. The AttributeSet
 * constructor only inflates, so setValue must follow before the row shows data.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PaceItemView extends RelativeLayout {

    /**
     * Values for the type argument of setValue; any value other than SPEED is formatted as pace.
     */
    public final static int PACE = 0;
    public final static int SPEED = 1;

    TextView serialView;
    TextView valueView;
    View bgView;
    RelativeLayout parentLayout;

    public PaceItemView(Context context, float maxValue, float sourceValue, boolean maxVisible, int serial, int type, boolean targetNotEnough) {
        super(context);
        bindViews(null);
        setValue(maxValue, sourceValue, maxVisible, serial, type, targetNotEnough);
    }

    /**
     * Inflates nothing, so setValue on such an instance has no child views to work with.
     */
    public PaceItemView(Context context) {
        super(context);
    }

    public PaceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(null);
    }

    private View rootView;

    private void bindViews(TypedArray typedArray) {
        rootView = inflate(getContext(), R.layout.item_peisu, this);
        bgView = rootView.findViewById(R.id.rlBgValue);
        serialView = (TextView) rootView.findViewById(R.id.txtSerial);
        valueView = (TextView) rootView.findViewById(R.id.txtValue);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rlParent);
    }

    /**
     *
     * @param maxValue 获取最大值
     * @param sourceValue 当前的值
     * @param maxVisible 是否高亮显示
     * @param serial 序号
     * @param type PACE 或 SPEED
     * @param targetNotEnough 是否不足1公里
     */
    public void setValue(float maxValue, float sourceValue, boolean maxVisible, int serial, int type, boolean targetNotEnough) {
        // English symbols fix the decimal separator to a dot, so a speed of 12.34 reads 12.3 in
        // any locale.
        DecimalFormat df = new DecimalFormat("0.0",new DecimalFormatSymbols(Locale.ENGLISH));
        // These casts require bgView to sit in a RelativeLayout and parentLayout in a LinearLayout
        // in item_peisu.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) parentLayout.getLayoutParams();


        // A partial last kilometre hides the bar and puts a fixed Chinese label before the value;
        // the bar width below is still computed.
        if (targetNotEnough) {
            bgView.setVisibility(GONE);
            valueView.setTextColor(Color.BLACK);

            if (type == SPEED) {
                valueView.setText("不足1公里" + " 用时" + df.format(sourceValue));
            } else {
                valueView.setText("不足1公里" + " 用时" + Utils.formatPace(getContext(), sourceValue));
            }
        } else {
            if (type == SPEED) {
                valueView.setText(df.format(sourceValue) + "");
            } else {
                valueView.setText(Utils.formatPace(getContext(), sourceValue) + "");
            }
        }

        // parentLayout needs an explicit pixel width. Example: 300 px at density 2 leaves 200 px,
        // so value 4 with max 8 gives a 100 px bar, while value 1 gives 25 px and is raised to the
        // 40 dp (80 px) minimum. A MATCH_PARENT width is negative and ends at the minimum for
        // positive values.
        int parentWidth = parentLayoutParams.width - dip2px(getContext(), 50);
        int bgWidth = (int) (sourceValue * parentWidth / maxValue);
        layoutParams.width = bgWidth;

        int minWidth = dip2px(getContext(), 40);
        if (bgWidth < minWidth) {
            layoutParams.width = minWidth;
        }

        bgView.setLayoutParams(layoutParams);
        serialView.setText(serial + "");
        // maxVisible selects the highlighted bar background.
        if (maxVisible) {
            bgView.setBackgroundResource(R.drawable.peisu_bghighlight);
        } else {
            bgView.setBackgroundResource(R.drawable.peisu_bg);
        }
    }

    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 50 dp at density 2.75
        // gives 137.5 + 0.5, so 138.
        return (int) (dpValue * scale + 0.5f);
    }
}
