/*
 * Draws a circular progress ring that starts at the top and sweeps clockwise, with a dot at each
 * end of the arc. Progress is animated by an ObjectAnimator driving the "progress" property, so
 * each frame goes through setProgress, which clamps the value to max and requests a redraw. onDraw
 * turns progress/max into a sweep angle and uses ChartUtil to place the dots. Centre and radius
 * come from onSizeChanged, so they stay zero until the view is laid out.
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

public class FirstpageProgressBar extends View {
    /**
     * Converts an angle in degrees to a point on a circle in screen coordinates, where y grows
     * downward, so 90° lies below the centre and 270° above it.
     */
    public static class ChartUtil {
        public static PointF pointOnArc(float centerX, float centerY, float R, float deg, float addDeg) {
            // The offset lets callers measure from the top: with addDeg 270, deg 0 maps to 270°,
            // so centre (100,100) and R 50 give (100,50).
            deg = (addDeg + deg) % 360;
            return pointOnCircle(centerX, centerY, R, deg);
        }

        public static PointF pointOnCircle(float centerX, float centerY, float R, float deg) {
            float rad = (float) (deg * Math.PI / 180);
            // Each quadrant uses a reduced angle and gives the same point as x + R·cos(deg), y +
            // R·sin(deg); the exact axis angles are set without trigonometry.
            if (deg < 90) {
                centerX += (float) Math.cos(rad) * R;
                centerY += (float) Math.sin(rad) * R;
            } else if (deg == 90) {
                centerY += R;
            } else if (deg > 90 && deg < 180) {
                rad = (float) ((180 - deg) * Math.PI / 180);
                centerX -= (float) Math.cos(rad) * R;
                centerY += (float) Math.sin(rad) * R;
            } else if (deg == 180) {
                centerX -= R;
            } else if (deg > 180 && deg < 270) {
                rad = (float) ((deg - 180) * Math.PI / 180);
                centerX -= (float) Math.cos(rad) * R;
                centerY -= (float) Math.sin(rad) * R;
            } else if (deg == 270) {
                centerY -= R;
            } else {
                rad = (float) ((360 - deg) * Math.PI / 180);
                centerX += (float) Math.cos(rad) * R;
                centerY -= (float) Math.sin(rad) * R;
            }
            return new PointF(centerX, centerY);
        }
    }

    private static final String TAG = FirstpageProgressBar.class.getSimpleName();
    private Paint paint;
    private int circleColor;
    private int circleProgressColor;
    private int endColor;
    private float arcWidth;
    private float textSize;
    private float dotRadius;
    private float dotStrokeWidth;
    private int centerX;
    private int centerY;
    private int outerRadius;
    private int radius;
    private int max;
    private int progress;
    private int innerRadius;
    private ObjectAnimator animator;
    private boolean overOneFour;
    private int lastStep = 0;
    private OnProgressChangeListener changeListener;
    private boolean pending = false;
    public boolean pendingFromZero; // 为true时从0位置开始画圈圈
    private int arcGap;

    public interface OnProgressChangeListener {
    }

    public FirstpageProgressBar(Context context) {
        this(context, null);
    }

    public FirstpageProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstpageProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Attributes are read by their index within the RoundProgressBar styleable, and index 1 is
        // not read; defaults apply when an attribute is absent, with dimensions in px.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        circleColor = attributes.getColor(4, Color.RED);
        circleProgressColor = attributes.getColor(5, Color.GREEN);
        arcWidth = attributes.getDimension(6, 3);
        endColor = attributes.getColor(7, Color.GREEN);
        textSize = attributes.getDimension(8, 15);
        max = attributes.getInteger(0, 100);
        dotRadius = attributes.getDimension(2, 3);
        dotStrokeWidth = attributes.getDimension(3, 2);
        attributes.recycle();
        arcGap = 10;
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // The white circle uses whatever stroke width the paint kept from the previous frame, then
        // the base ring is drawn over it at arcWidth.
        canvas.drawCircle(centerX, centerY, radius, paint);

       //绘制底部圆环
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(arcWidth);
        paint.setColor(circleProgressColor);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX
                + radius, centerY + radius);
        paint.setStyle(Paint.Style.STROKE);
        // The sweep starts at 270°, the top, and uses integer arithmetic: progress 25 of max 100
        // gives 90°, while progress 1 of max 1000 truncates to 0°.
        canvas.drawArc(oval, 270, 360 * progress / max, false, paint);

        paint.setStrokeWidth(dotStrokeWidth);

        // startPoint
        PointF sp = ChartUtil.pointOnArc(centerX, centerY, radius, 0, 270);
        canvas.drawCircle(sp.x, sp.y, dotRadius, paint);

        // endPoint
        PointF ep = ChartUtil.pointOnArc(centerX, centerY, radius, 360 * progress / max, 270);
        canvas.drawCircle(ep.x, ep.y, dotRadius, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
        // The ring fits inside the smaller half-dimension minus half the stroke and the gap: w
        // 300, h 200 and arcWidth 20 give 100 - 10 - 10 = 80.
        radius = (int) (Math.min(w / 2, h / 2) - arcWidth / 2 - arcGap);
        innerRadius = (int) (radius - arcGap * 1.5F);
        outerRadius = (int) (radius + arcGap * 1.5F);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setAniLastPosStep(int step) {
        // A new animation starts only if none is running; lastStep is still updated, so a value
        // arriving mid-animation is not animated and the next call starts from it.
        if (animator == null || !animator.isRunning()) {
            animator = ObjectAnimator.ofInt(this, "progress", new int[]{lastStep, step});
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1000);
            animator.start();
        }
        lastStep = step;
    }

    /**
     * pendingFromZero为true时从0开始画到这个位置，否则从上次的位置开始画
     */
    public void setAniStep(int step) {
        if (pendingFromZero) {
            LogUtil.logDebugWithTag(TAG, "setAniStep: \u4ece0\u5f00\u59cb\u753b\u5708\u7684");
            if (animator == null || !animator.isRunning()) {
                animator = ObjectAnimator.ofInt(this, "progress", new int[]{0, step});
                // max/4 is integer division: with max 100, any step above 25 takes 2000 ms and
                // sets overOneFour, and smaller ones take 800 ms.
                if (step > max / 4) {
                    overOneFour = true;
                    animator.setDuration(2000);
                } else {
                    overOneFour = false;
                    animator.setDuration(800);
                }
                animator.start();
            }
            lastStep = step;
            // The from-zero request is used up by this single call, even when a running animation
            // kept a new one from starting.
            pendingFromZero = false;
        } else {
            LogUtil.logDebugWithTag(TAG, "setAniStep: \u4ece\u4e0a\u4e2a\u5730\u70b9\u540c\u6b65\u7684");
            setAniLastPosStep(step);
        }

    }

    /**
     * 获取进度最大值
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {

        // Setting max does not redraw; the new value applies from the next frame or progress
        // change.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置当前进度
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }

        // Values above max are clamped, so animating to a step beyond max leaves the ring full.
        if (progress > max) {
            progress = max;
        }

        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * 获取圆环的颜色
     */
    public int getCricleColor() {

        return circleColor;
    }

    /**
     * 设置圆环的颜色
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    /**
     * 获取圆环进度的颜色
     */
    public int getCricleProgressColor() {

        return circleProgressColor;
    }

    /**
     * 设置圆环进度的颜色
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public float getRoundWidth() {
        return arcWidth;
    }

    /**
     * Reports the duration choice made by the last from-zero animation in setAniStep.
     */
    public boolean getIsOverOneFour() {
        return overOneFour;
    }

    /**
     * 设置圆环的宽度
     */
    public void setRoundWidth(float roundWidth) {
        // The new width is drawn from the next frame, but radius keeps the old width until the
        // next size change.
        this.arcWidth = roundWidth;
    }


    public void setChangeListener(OnProgressChangeListener listener) {
        this.changeListener = listener;
    }

}
