/*
 * Base view for ruler-style widgets. It draws nothing itself and only holds public spacing and
 * tick-height values that subclasses can read and change.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

//尺子的基类
public class BaseRuleView extends View {
    /**
     * These are plain float values with no density scaling applied in this class, so their
     * on-screen size depends on how subclasses use them.
     */
    public float gap = 20;// 刻度线间距
    public float textGap = 10;// 刻度线和文字的间距
    public float smallHeight = 11;// 小刻度高度
    public float largeHeight = 27;// 长刻度高度

    public BaseRuleView(Context context) {
        super(context);
    }

    public BaseRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
