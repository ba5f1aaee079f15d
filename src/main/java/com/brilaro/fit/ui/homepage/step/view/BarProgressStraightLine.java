/*
 * Custom view that paints one rounded bar, using the tiaozhancolor resource, filling the padded
 * content area from its bottom up to progress / maxValue of its height. The setters store a value
 * and invalidate, and draw recomputes the content size and bar rectangle on every pass; touches
 * are never consumed.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.R;

public class BarProgressStraightLine extends View {

    private int barColor = 0xFFE185A8;

    /**
     * Measured against maxValue; values above it raise the bar top above the content area, and
     * negative values push it below the bottom.
     */
    int progress = 50;

    /**
     * 柱形的画笔
     */
    private Paint paint;

    /**
     * 18 dp in pixels, computed at construction; at density 2.0 it is 36.
     */
    int marginPx = dpToPx(getContext(), 18);
    float contentHeight;
    float contentWidth;

    /**
     * Y轴最大值，此设置为最大刻度值
     */
    private int maxValue = 100;

    /**
     * 圆角
     */
    float cornerRadius = 15f;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch to the parent views.
        return false; //关掉点击事件
    }

    void initPaint() {
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 抗锯齿
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Recomputed on each pass so that size or padding changes take effect without a layout
        // callback.
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        /**
         * 绘制圆角柱形
         */
        float startX = getPaddingLeft();
        // Top edge of the fill. With progress 50, maxValue 100 and a content height of 200 px, y
        // is 100 px below the top padding. A maxValue of 0 would divide by zero.
        float y = getPaddingTop() + contentHeight - ((float) progress / maxValue) * contentHeight;
        paint.setColor(
                getResources().getColor(R.color.tiaozhancolor));
        android.graphics.RectF r1 = new android.graphics.RectF();    // RectF对象
        r1.left = getPaddingLeft();
        // Edges truncate to whole pixels; a y of 100.7 gives a top at 100.
        r1.top = (int) y;
        r1.bottom = (int) contentHeight + getPaddingTop();
        r1.right = (int) contentWidth + getPaddingLeft();

        canvas.drawRoundRect(r1, cornerRadius, cornerRadius, paint);
    }

    /**
     * 设置最大刻度
     */
    public void setMAXVALUE(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * 设置传入数据
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public BarProgressStraightLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BarProgressStraightLine(Context context) {
        super(context);
        initPaint();
    }

    /**
     * 把dp单位转化为像素
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 18 dp at density 1.75 is 31.5, which
        // becomes 32.
        return (int) (dpValue * scale + 0.5f);
    }
}
