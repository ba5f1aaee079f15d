/*
 * Draws a circular step-progress ring: a white disc, a full ring in circleColor, and a clockwise
 * arc in progressColor from the top whose sweep is progress as a share of max, with a stroked dot
 * at each end. The constructor reads colours, widths and max from styled attributes, and
 * onSizeChanged fixes the geometry. Animations run an ObjectAnimator on the "progress" property,
 * which calls setProgress each frame; setProgress clamps to max and posts a redraw. setAniStep
 * animates from zero while firstStepPending is set, then continues from the last target.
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

public class StepProgressBar extends View {
    private static final String TAG = StepProgressBar.class.getSimpleName();

    private Paint paint;

    /**
     * 中心颜色
     */
    private int centerColor;
    /**
     * dot 半径
     */
    private float dotRadius;
    /**
     * dot 描边宽度
     */
    private float dotStrokeWidth;

    private int dotSpacing;

    /**
     * 外圆颜色
     */
    private int circleColor;
    /**
     * 进度条颜色
     */
    private int progressColor;
    /**
     * 文字大小
     */
    private float textSize;
    private float roundWidth;
    private int max;

    private int progress;

    private int centerX;

    private int centerY;
    private int innerRadius;
    private int radius;
    private int outerRadius;
    private boolean animationEnabled = false;
    private ObjectAnimator animator;
    private OnProgressChangeListener changeListener;
    /**
     * Callers set this so the next setAniStep animates from zero; setAniStep clears it.
     */
    public boolean firstStepPending = false;
    /**
     * Target of the most recent animation request, used as the start of the next one when no
     * animation is running.
     */
    private int lastStep = 0;
    /**
     * 是否超过 1/4
     */
    private boolean overOneFourth;

    public boolean getIsOverOneFour() {
        return overOneFourth;
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public StepProgressBar(Context context) {
        this(context, null);
    }

    public StepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Attributes are read by raw index, so these indices must follow the attribute order of
        // the RoundProgressBar styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        circleColor = typedArray.getColor(4, Color.RED);

        progressColor = typedArray.getColor(5, Color.GREEN);
        // Fallback sizes are in pixels, not dp.
        roundWidth = typedArray.getDimension(6, 3);
        centerColor = typedArray.getColor(7, Color.GREEN);
        textSize = typedArray.getDimension(8, 15);
        max = typedArray.getInteger(0, 100);
        //dot
        dotRadius = typedArray.getDimension(2, 3);
        dotStrokeWidth = typedArray.getDimension(3, 2);
        // A fixed 10px gap that onSizeChanged subtracts from the radius.
        dotSpacing = 10;
        typedArray.recycle();
    }

    /**
     * 获取进度条的最大值
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * A max of zero is accepted; onDraw then draws no arc.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCricleProgressColor() {
        return progressColor;
    }

    public void setCricleProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        centerX = w / 2;
        centerY = h / 2;
        // Example: 200x300 view and roundWidth 3 give centre (100,150) and radius 100 - 1.5 - 10 =
        // 88.5, truncated to 88.
        radius = (int) (Math.min(centerX, centerY) - roundWidth / 2 - dotSpacing);
        innerRadius = (int) (radius - dotSpacing * 1.5f);
        outerRadius = (int) (radius + dotSpacing * 1.5f);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    // region 动画
    public void setAniLastPosStep(int newstep) {
        // A running animation is cancelled and the new one starts from the value currently drawn;
        // otherwise it starts from lastStep.
        int from = lastStep;
        if (animator != null && animator.isRunning()) {
            from = progress;
            animator.cancel();
        }
        // The "progress" property name makes the animator call setProgress every frame.
        this.animator = ObjectAnimator.ofInt(this, "progress", new int[]{from, newstep});
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setDuration(1000);
        this.animator.start();

        // lastStep becomes the target at once, before the animation finishes.
        lastStep = newstep;
    }

    public void setAniStep(int newstep) {
        // While firstStepPending is set, animates from zero with a duration that depends on the
        // target; otherwise it chains from the previous position.
        if (firstStepPending) {

            //从0开始画圈
            LogUtil.logDebugWithTag(TAG, "setAniStep: 从0开始画圈的");
            // If an animation is running, no new one starts, but lastStep and the flag are still
            // updated, so the next call continues from newstep.
            if (animator == null || !animator.isRunning()) {
                animator = ObjectAnimator.ofInt(this, "progress", new int[]{0, newstep});
                //超过最大值的1/4时动画时间长，否则时间短
                if (newstep > max / 4) {
                    overOneFourth = true;
                    animator.setDuration(2000);
                } else {
                    overOneFourth = false;
                    animator.setDuration(800);
                }
                animator.start();

            }

            lastStep = newstep;
            firstStepPending = false;
        } else {
            LogUtil.logDebugWithTag(TAG, "setAniStep: 从上个地点同步的");
            setAniLastPosStep(newstep);
        }
    }

    /**
     * Animates from zero to progress over seconds * 1000 ms without touching lastStep.
     */
    public synchronized void animateProgress(int seconds, int progress) {
        animator = ObjectAnimator.ofInt(this, "progress", new int[]{0, progress});
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(seconds * 1000);
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
    // endregion

    // Accessor
    public synchronized void setProgress(int progress) {
        // The same check applies to animated values, so a negative animation target throws during
        // the animation.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max draw a full circle; example: max 100 and progress 150 store 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate allows this to be called from the animator or from a background
            // thread.
            postInvalidate();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        //画实心圆
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius, paint);

        //画外层大圆环
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(progressColor);


        //画圆弧
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius,
                centerY + radius);
        paint.setStyle(Paint.Style.STROKE);
        // Integer arithmetic: the sweep is whole degrees. Example: progress 50, max 200 gives 90.
        // A max of zero draws no arc.
        int sweep = max == 0 ? 0 : 360 * progress / max;
        // Canvas angles run clockwise from the positive x axis with y pointing down, so 270 is the
        // top of the circle.
        canvas.drawArc(oval, 270, sweep, false, paint);  //根据进度画圆弧

        // paint is still in STROKE style, so the dots are drawn as small rings of dotStrokeWidth.
        paint.setStrokeWidth(dotStrokeWidth);
        //画两个圆点
        PointF pointOnCircle = ChartUtil.pointOnCircleWithStart(centerX, centerY, radius, 0, 270);
        canvas.drawCircle(pointOnCircle.x, pointOnCircle.y, dotRadius, paint); //圆点
        PointF pointOnCircle2 = ChartUtil.pointOnCircleWithStart(centerX, centerY, radius, sweep, 270);
        canvas.drawCircle(pointOnCircle2.x, pointOnCircle2.y, dotRadius, paint); //圆点
    }

    // Helper
    public interface OnProgressChangeListener {
    }

    // region Class: Computation

    public static class ChartUtil {

        /**
         * Returns the point on the circle at the given angle in degrees,
         * measured clockwise from the positive x axis.
         */
        public static PointF pointOnCircle(float cx, float cy, float radius, float angle) {
            // The quadrant branches give cx + cos·r and cy + sin·r; y grows downward on screen, so
            // 90 is the bottom and 270 the top.
            float x, y;
            float radian = (float) (angle * Math.PI / 180);
            if (angle < 90) {
                x = cx + (float) Math.cos(radian) * radius;
                y = cy + (float) Math.sin(radian) * radius;
            } else if (angle == 90) {
                x = cx;
                y = cy + radius;
            } else if (angle > 90 && angle < 180) {
                radian = (float) ((180 - angle) * Math.PI / 180);
                x = cx - (float) Math.cos(radian) * radius;
                y = cy + (float) Math.sin(radian) * radius;
            } else if (angle == 180) {
                x = cx - radius;
                y = cy;
            } else if (angle > 180 && angle < 270) {
                radian = (float) ((angle - 180) * Math.PI / 180);
                x = cx - (float) Math.cos(radian) * radius;
                y = cy - (float) Math.sin(radian) * radius;
            } else if (angle == 270) {
                x = cx;
                y = cy - radius;
            } else {
                radian = (float) ((360 - angle) * Math.PI / 180);
                x = cx + (float) Math.cos(radian) * radius;
                y = cy - (float) Math.sin(radian) * radius;
            }
            return new PointF(x, y);
        }

        public static PointF pointOnCircleWithStart(float cx, float cy, float radius, float angle, float startOffset) {
            // Java's % keeps the sign, so non-negative angle and offset give a result in [0, 360).
            float totoalAngle = startOffset + angle;
            float mod = totoalAngle % 360;
            return pointOnCircle(cx, cy, radius, mod);
        }

    }

}
