/*
 * Draws a flat horizontal progress bar: a full-width rounded background track with a rounded fill
 * over it, its length being progress divided by maxValue. Colors and bar height come from layout
 * attributes read once at construction. setProgress clamps the value to maxValue and redraws.
 * setAnimProgress drives that setter through an ObjectAnimator bound to the "progress" property,
 * so each frame goes through the same clamp. The view does not consume touch events.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import com.brilaro.fit.R;

public class HovBarProgressStraightLine extends View {
    int progressColor;
    private int defaultColor = 0xFFE185A8;
    int bgColor;
    Paint paint;
    float contentWidth;
    float contentHeight;
    int progress = 0;
    /**
     * Default height, 8dp, in pixels. initAttrs overwrites it from the layout attribute.
     */
    float barHeight = dpToPx(getContext(), 8);
    private ObjectAnimator progressAnimator;
    private int maxValue = 100;
    /**
     * Radius in raw pixels, not scaled by density.
     */
    float cornerRadius = 15;
    
    
    public HovBarProgressStraightLine(Context context) {
        super(context);
        initAttrs(context, null);
    }
    
    public HovBarProgressStraightLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }
    
    // 属性读取
    void initAttrs(Context context, AttributeSet attrs) {
        // 读取布局属性
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
        //背景色
        bgColor = array.getColor(1,
                getResources().getColor(R.color.channgerbg));
        //进度条颜色
        progressColor = array.getColor(0,
                getResources().getColor(R.color.white));
        //进度条的高度
        barHeight = array.getDimension(2, dpToPx(getContext(), 8));
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);// 画笔抗锯齿
        paint.setStrokeJoin(Paint.Join.ROUND);// 连接默认为圆角
        paint.setAntiAlias(true);
        //最后要回收，不然会一直存在
        array.recycle();
    }
    
    @Override
    public void draw(Canvas canvas) {
        
        super.draw(canvas);
        
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        float left = getPaddingLeft();
        // The bar is placed at the bottom of the content height, with its bottom edge at
        // contentHeight.
        float top = contentHeight - barHeight;
        paint.setColor(bgColor);// 背景
        RectF bgRect1 = new RectF();
        bgRect1.left = left;
        bgRect1.top = top;
        bgRect1.bottom = top + barHeight;
        bgRect1.right = left + contentWidth;
        canvas.drawRoundRect(bgRect1, cornerRadius, cornerRadius, paint);
        
        paint.setColor(progressColor);
        RectF bgRect2 = new RectF();
        bgRect2.left = left;
        bgRect2.top = top;
        bgRect2.bottom = top + barHeight;
        // Fill width is proportional to progress. For example, a 200px content width with progress
        // 30 of 100 gives a fill 60px wide.
        bgRect2.right = left + (float) progress / (float) maxValue * contentWidth;
        canvas.drawRoundRect(bgRect2, cornerRadius, cornerRadius, paint);
        
    }
 
   @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches to the parent views.
        return false;
    }


    public void setAnimProgress(int progress) {
        // The argument is clamped to maxValue here, but the animator below targets the raw
        // argument. setProgress clamps again on every frame.
        this.progress = progress;
        // Progress is capped at maxValue.
        if (progress > maxValue)
            this.progress = maxValue;
        //加动画
        
        if (progressAnimator != null && progressAnimator.isRunning())
            progressAnimator.cancel();
        // A running animator has just been cancelled, so this check passes and a fresh animation
        // from 0 always starts.
        if (progressAnimator == null || !progressAnimator.isRunning()) {
            //加个可以保持一致的动画效果
            progressAnimator = ObjectAnimator.ofInt(this, "progress", 0, progress);
            progressAnimator.setDuration(800);
            progressAnimator.start();
        }
        
    }

    public void setMAXVALUE(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setBg_progress_color(int bg_progress_color) {
        bgColor = bg_progress_color;
    }
    
    /**
     * Despite its name, this sets the fill color. Neither color setter redraws the view.
     */
    public void setBgColor(int progress_color) {
        progressColor = progress_color;
    }
    
    /**
     * Kept so that code shrinking does not remove or rename this setter, which the animator finds
     * only by name.
     */
    @Keep
    public void setProgress(int progress) {
        this.progress = progress;
        if (progress > maxValue)
            this.progress = maxValue;
        invalidate();
        
    }
    
    /**
     * dp装px
     */
    private static int dpToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel. For example, 8dp at density 2.75 gives 22.5, which
        // truncates to 22.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
