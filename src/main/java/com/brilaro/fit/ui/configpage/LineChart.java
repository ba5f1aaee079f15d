/*
 * A custom View that keeps a Paint, a maximum value and a progress value for callers to set. The
 * Paint is created once in the constructor, so setBgColor changes its color in place rather than
 * replacing it.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineChart extends View{

    private Context context;

    /**
     * 背景颜色
     */
    Paint paint;

    /**
     * 最大值
     */
    int maxValue;

    /**
     * 进度
     */

    int progress;

    /**
     * This is the only constructor, so initPaint always runs before any setter can use paint.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {

        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public void setBgColor(int resColor) {
        paint.setColor(resColor);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
