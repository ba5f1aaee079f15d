/*
 * Draws a circular step ring: a base circle, a progress arc starting at the top and sweeping
 * clockwise, and small dots at the arc's start and end. onSizeChanged sizes the ring from the
 * view's bounds. Every progress change, direct or animated through the "progress" property, passes
 * through setProgress, which clamps and posts a redraw. setAniStep chooses between animating from
 * zero on the first update and continuing from lastStep afterward, and records whether the first
 * target passed a quarter of max. ChartUtil converts an angle into a point on the ring for the
 * dots.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;

public class MeasureProgressBar extends View {
    private static final String              TAG                           = MeasureProgressBar.class.getSimpleName();
    /**
     * Defaults to false, so callers must set it to true for setAniStep to take the from-zero path.
     */
    public               boolean             firstStep                     ;
    /**
     * 整个圆环宽度
     */
    private              float               roundWidth;

    /**
     * Target of the most recent step animation. It is the starting point of the next one.
     */
    private              int                 lastStep                      = 0;
    /**
     * 圆环的颜色
     */
    private              int                 circleColor;
    private              int                 highlightColor;
    /**
     * 当前进度的颜色
     */
    private              int                 progressColor;

    /**
     * 最大进度
     */
    private              int                 max;

    private              OnProgressChangeListener changeListener;
    private              float                    textSize;
    private              float                    dotStrokeWidth;
    private              float                    dotRadius;

    private              int   indicatorSpacing;
    private              int   radius;
    private              int   innerRadius;
    private              int   outerRadius;
    private              Paint paint                       = new Paint(Paint.ANTI_ALIAS_FLAG);
    private              int   progress;
    private              ObjectAnimator animator;
    private              int centerX;
    private              int centerY;
    private              boolean overOneFourth;
    private              boolean animating                 = false;
    
    
    public MeasureProgressBar(Context context) {
        this(context, null);
    }

   
    /**
     * Runs linearly from 0 to progress over the given seconds and cancels any earlier animator
     * before replacing it.
     */
    public synchronized void animateProgress(int second, int progress) {
        cancelAnimation();
        animator = ObjectAnimator.ofInt(this, "progress", 0, progress);
        animator.setInterpolator(new LinearInterpolator());
        // Converts seconds to milliseconds. For example, 3 gives a 3000ms linear run.
        animator.setDuration(second * 1000);
        animator.start();
    }
    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
    @Override
    public void onDraw(Canvas canvas) {
      
         //画同心圆
         paint.setColor(Color.WHITE);
      
         paint.setStyle(Paint.Style.STROKE);
         canvas.drawCircle(centerX, centerY, radius, paint);

        /**
         * 画最外层的大圆环
         */
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centerX, centerY, radius, paint); // 画出圆环

        /**
         * 画圆弧 ，画圆环的进度
         */
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(progressColor); // 设置进度的颜色
        // Bounding square of the ring. The arc's stroke is centered on this outline, just like the
        // circles.
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX
                + radius, centerY + radius); // 用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.STROKE);

        // Integer math: 360 * progress is divided by max, so each step is a whole degree; max 0
        // draws no arc.
        int sweep = max > 0 ? 360 * progress / max : 0;
        // Android measures angles clockwise from three o'clock, so 270 is twelve o'clock. Progress
        // 25 of 100 sweeps 90 degrees, reaching three o'clock.
        canvas.drawArc(oval, 270, sweep, false, paint); // 根据进度画圆弧

        paint.setStrokeWidth(dotStrokeWidth);
        // The start dot is at 270 degrees, the top of the ring. It is drawn stroked in the
        // progress color left on the paint.
        PointF point1 = ChartUtil.pointOnCircleOffset(centerX, centerY, radius, 0, 270);
        canvas.drawCircle(point1.x, point1.y, dotRadius, paint);
        // The end dot follows the sweep. A sweep of 90 gives (270 + 90) % 360 = 0, the point
        // (centerX + radius, centerY).
        PointF point2 = ChartUtil.pointOnCircleOffset(centerX, centerY, radius, sweep, 270);
        canvas.drawCircle(point2.x, point2.y, dotRadius, paint);
    }
   
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
        // Keeps the stroke inside the view. A 300×200 view with roundWidth 20 gives min 90, radius
        // 80, innerRadius 65 and outerRadius 95.
        float min = Math.min(centerX, centerY) - roundWidth / 2;
        //留出标签的空间
        radius = (int) (min - indicatorSpacing);
        innerRadius = (int) (radius - indicatorSpacing * 1.5f);
        outerRadius = (int) (radius + indicatorSpacing * 1.5f);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public static class ChartUtil {
        public static PointF pointOnCircle(float centerX, float centerY,
                                           float pointRadius, float degreeZeroOnX) {
            // Angle is in degrees, with 0 on the positive x axis, increasing clockwise because
            // screen y grows downward.
            double radian = (float) (degreeZeroOnX * Math.PI / 180.0);

            // Each branch reflects the angle into a first-quadrant one and fixes the signs. The
            // result equals (centerX + r·cos, centerY + r·sin).
            if (degreeZeroOnX < 90) {
                centerX += (float) Math.cos(radian) * pointRadius;
                centerY += (float) Math.sin(radian) * pointRadius;
            } else if (degreeZeroOnX == 90) {
                centerY += pointRadius;
            } else if (degreeZeroOnX > 90 && degreeZeroOnX < 180) {
                radian = (float) ((180 - degreeZeroOnX) * Math.PI / 180.0);
                centerX -= (float) Math.cos(radian) * pointRadius;
                centerY += (float) Math.sin(radian) * pointRadius;
            } else if (degreeZeroOnX == 180) {
                centerX -= pointRadius;
            } else if (degreeZeroOnX > 180 && degreeZeroOnX < 270) {
                radian = (float) ((degreeZeroOnX - 180) * Math.PI / 180.0);
                centerX -= (float) Math.cos(radian) * pointRadius;
                centerY -= (float) Math.sin(radian) * pointRadius;
            } else if (degreeZeroOnX == 270) {
                centerY -= pointRadius;
            } else {
                radian = (float) ((360 - degreeZeroOnX) * Math.PI / 180.0);
                centerX += (float) Math.cos(radian) * pointRadius;
                centerY -= (float) Math.sin(radian) * pointRadius;
            }
            return new PointF(centerX, centerY);

        }

        /**
         * 这个点相对于坐标原点的偏移量
         */
        public static PointF pointOnCircleOffset(float centerX, float centerY, float pointRadius, float degreeZeroOnX, float offsetDegreeZeroOnX) {
            // Adds the offset and wraps modulo 360. Offset 270 with a sweep of 360 wraps back to
            // 270, the top.
            return pointOnCircle(centerX, centerY, pointRadius, ((offsetDegreeZeroOnX + degreeZeroOnX) % 360));
        }
    }

    
    /**
     * 构造函数
     */

    public MeasureProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MeasureProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads RoundProgressBar attributes by raw index. Each default applies when the layout
        // omits that attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        circleColor = typedArray.getColor(4, Color.RED); //最外层圆圈颜色
        progressColor = typedArray.getColor(5, Color.GREEN);//进度条颜色
        roundWidth = typedArray.getDimension(6, 3);//最外层圆宽度

        highlightColor = typedArray.getColor(7, Color.GREEN);

        textSize = typedArray.getDimension(8, 15);
        max = typedArray.getInteger(0, 100);

        dotRadius = typedArray.getDimension(2, 3);
        dotStrokeWidth = typedArray.getDimension(3, 2);

        typedArray.recycle();
        // Fixed at 10px, not scaled by density. It sets the gap used to size the radii in
        // onSizeChanged.
        indicatorSpacing = 10;
    }
    
    
    /**
     * 获取进度条的大圆圈的颜色
     *
     */

    public int getCricleColor() {

        return circleColor;

    }
    
    /**
     * 获取进度条的圆弧颜色
     *
     */

    public int getCricleProgressColor() {

        return progressColor;

    }
    /**
     * Only the first-step branch of setAniStep updates this flag.
     */
    public boolean getIsOverOneFour(){return overOneFourth;}
    
    /**
     * 获取进度条最大值
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取当前进度
     */
    public synchronized int getProgress() {
        return progress;
    }
    
    /**
     * 获取外圈的宽度
     *
     */

    public float getRoundWidth() {

        return roundWidth;

    }
   
    /**
     * 设置进度变化的回调函数
     */
    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }
    
    /**
     * 设置大圆环的颜色
     */

    public void setCricleColor(int cricleColor) {

        this.circleColor = cricleColor;

    }
    
    /**
     * 设置大圆环当前进度的颜色
     */

    public void setCricleProgressColor(int cricleProgressColor) {

        this.progressColor = cricleProgressColor;

    }


    /**
     * 设置进度条的宽度
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    
    /**
     * 设置最大进度
     */
    public synchronized void setMax(int mMax) {
        if (mMax < 0) {
            // A max of 0 is accepted, and onDraw then draws no sweep.
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = mMax;
    }
    
    /**
     * 设置进度(主要给外界调用)
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so an animation to a larger target stops at max.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // Posts the redraw, so this setter also works from threads other than the UI thread.
            postInvalidate();
        }
        
    }
    
    public interface OnProgressChangeListener {
    }

    public void setAniStep(int step) {
       
            // The first call animates from zero. Every later call continues from the last target.
            if (firstStep) {
                LogUtil.logDebugWithTag(TAG, "setAniStep: 从0开始画圈的");

                if (animator == null || !animator.isRunning()) {
                    animator = ObjectAnimator.ofInt(this, "progress", 0, step);
                    // Integer division sets the threshold. With max 100, a step of 30 exceeds 25
                    // and runs for 2000ms, while a step of 20 runs for 800ms.
                    if (step > max / 4) {
                        overOneFourth = true;
                        animator.setDuration(2000);
                    } else {
                        overOneFourth = false;
                        animator.setDuration(800);
                    }
                    animator.start();
                }
                // Updated even when a running animation prevented a new one from starting, so the
                // next call starts from this step.
                lastStep = step;
                firstStep = false;
            } else {
                LogUtil.logDebugWithTag(TAG, "setAniStep: 从上个地点同步的");
                setAniLastPosStep(step);

            }

    }

    public void setAniLastPosStep(int step) {
        // A running animation is cancelled and the ring continues from its current value.
        int from = lastStep;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            // Continuing from the live value avoids a jump. For example, if a run from 500 to 800
            // is at 650 when step 900 arrives, the new run goes from 650 to 900.
            from = progress;
        }
        animator = ObjectAnimator.ofInt(this, "progress", from, step);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.start();
        lastStep = step;
    }
}
