/*
 * Draws a circular seek bar: a full ring, a progress arc that starts at the top and runs
 * clockwise, and a thumb drawable at the arc's end. A size change fixes the center, the ring
 * radius and a touch band around the ring. A press inside that band starts a drag, and each down
 * or move turns the touch angle into progress, notifies the listener and redraws. Lifting or
 * cancelling clears the pressed state and reports the final value. setProgress lets code move the
 * bar from any thread, and ChartUtil turns the clockwise sweep into the thumb's screen position.
 */
package com.brilaro.fit.ui.homepage.sleep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.R;

public class MusicProgressBar extends View {
    /**
     * 画笔对象
     */
    private Paint paint = new Paint();

    /**
     * 圆环的颜色
     */
    private int cricleColor;
    /**
     * 圆环进度的颜色
     */
    private int cricleProgressColor;
    /**
     * 文字的颜色
     */
    private int progressTextColor;
    /**
     * 文字的大小
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 阴影的宽度
     */
    private float shadowWidth;
    private float shadowOffset;
    /**
     * 最大进度
     */
    private int max = 100;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 普通和按下的背景
     */
    private Drawable normalDrawable, pressedDrawable;

    /**
     * Set in onSizeChanged; minRadius and maxRadius bound the band where a press is accepted.
     */
    private int centerX, centerY, radius, minRadius, maxRadius;
    /**
     * True from an accepted press until up or cancel; it selects the pressed thumb image and lets
     * moves change progress.
     */
    private boolean touching = false;
    /**
     * Half the pressed thumb's intrinsic height, set in the constructor; it shrinks the ring so
     * the thumb fits inside the view and sets the width of the touch band.
     */
    private int thumbOffset;
    /**
     * May be null; every callback site checks for that.
     */
    private OnProgressChangeListener changeListener;

    public MusicProgressBar(Context context) {
        this(context, null);
    }

    private double distanceFromCenter(int x, int y) {
        // 计算和圆心的距离
        return Math.hypot(x - getWidth() / 2, y - getHeight() / 2);
    }

    private boolean isInRing(int x, int y) {
        // 判断是否在区域内
        double distance = distanceFromCenter(x, y);
        // Both bounds are inclusive: with minRadius 148 and maxRadius 208, a press 150 px from the
        // center is accepted and one 100 px away is not.
        return distance >= minRadius && distance <= maxRadius;
    }

    private void updateProgressFromTouch(int x, int y) {
        // 计算触点相对圆心的弧度，换算为以顶部为起点、顺时针方向的进度
        double v = Math.atan2(y - getHeight() / 2, x - getWidth() / 2);
        // atan2 gives -π..π with screen y growing downward, so after dividing by π and wrapping,
        // the angle runs 0..2 clockwise from the right side; the top gives -0.5+2 = 1.5.
        double angle = (v / Math.PI + 2.0) % 2.0;
        // Adds a quarter turn so the top maps to 0: top 1.5 becomes 0, right 0 becomes 0.5, bottom
        // 0.5 becomes 1.0 and left 1.0 becomes 1.5.
        angle = (angle + 0.5) % 2;
        // Truncates: the right side (0.5) with max 100 gives 25, the bottom gives 50, and a touch
        // just left of the top gives 99.
        progress = (int) (max * angle / 2);
        if (changeListener != null) {
            // Fires on every accepted down and move, even when the progress value has not changed.
            changeListener.onProgressChange(max, progress);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true);  // 消除锯齿
        canvas.drawCircle(centerX, centerY, radius, paint); // 画出圆环
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleProgressColor);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);  // 用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.STROKE);
        // Start 270 is the top of the circle in canvas degrees. The sweep uses integer math:
        // progress 37 of 100 gives 360*37/100 = 133 degrees. A max of 0 draws no sweep.
        canvas.drawArc(oval, 270, max > 0 ? 360 * progress / max : 0, false, paint);  //根据进度画圆弧)
        // Uses the same integer sweep as the arc, so the thumb sits on the arc's end; 25 of 100
        // gives sweep 90 and angle (270+90)%360 = 0, the rightmost point.
        PointF pointF = ChartUtil.pointOnCircleWithStart(centerX, centerY, radius, max > 0 ? 360 * progress / max : 0, 270);
        canvas.save();
        // Both drawables have bounds centered on the origin, so translating to the point centers
        // the thumb on the ring; restore undoes the translation.
        canvas.translate(pointF.x, pointF.y);
        // 绘制拖动开关
        if (touching) {
            pressedDrawable.draw(canvas);
        } else {
            normalDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
        // Leaves room for half the stroke and the thumb: a 400x400 view with roundWidth 3 and
        // thumbOffset 20 gives 200-1.5-20 = 178.5, cast to 178, then a band from 148 to 208.
        radius = (int) (Math.min(centerX, centerY) - roundWidth / 2 - thumbOffset);
        minRadius = (int) (radius - 1.5f * thumbOffset);
        maxRadius = (int) (radius + 1.5f * thumbOffset);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isInRing(x, y)) {
                    touching = true;
                    updateProgressFromTouch(x, y);  // 重新计算进度
                    return true;  // 返回true表示已经处理此事件
                }
                // A press outside the band is left to the default View handling, so later moves
                // are not tracked.
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a drag begun inside the band is followed; the finger may then leave the
                // band and still steer the angle.
                if (touching) {
                    updateProgressFromTouch(x, y);  // 重新计算进度
                    return true;  // 返回true表示已经处理此事件
                }
                break;
            // onProgressChangeEnd fires on every ACTION_UP or ACTION_CANCEL, even when the gesture
            // never started inside the ring.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                if(changeListener != null){
                    changeListener.onProgressChangeEnd(max, progress);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public MusicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFFF0000);
        cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF00FF00);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 3);
        progressTextColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, 0xFF00FF00);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        shadowWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_shadowWidth, 3);
        shadowOffset = mTypedArray.getDimension(R.styleable.RoundProgressBar_shadowOffset, 2);
        // The TypedArray must not be read after recycle, so every attribute is copied into fields
        // first.
        mTypedArray.recycle();
        // 处理普通和按下的背景
        normalDrawable = getResources().getDrawable(R.mipmap.btn_lamp_plate_nor);
        int h = normalDrawable.getIntrinsicHeight() / 2;
        int w = normalDrawable.getIntrinsicWidth() / 2;
        // Bounds centered at 0,0 let onDraw place the thumb by translating the canvas to its
        // center point.
        normalDrawable.setBounds(-w, -h, w, h);
        pressedDrawable = getResources().getDrawable(R.mipmap.btn_lamp_plate_down);
        h = pressedDrawable.getIntrinsicHeight() / 2;
        w = pressedDrawable.getIntrinsicWidth() / 2;
        pressedDrawable.setBounds(-w, -h, w, h);
        // h now holds the pressed image's half height, so both the ring inset and the touch band
        // follow that image.
        thumbOffset = h;
    }

    /**
     * 获取进度条的颜色
     *
     * @return
     */
    public int getCricleColor() {
        return cricleColor;
    }

    /**
     * Only stores the color; onDraw reads it at the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    /**
     * 获取进度的颜色
     *
     * @return
     */
    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    /**
     * 获取进度的宽度
     *
     * @return
     */
    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * onDraw uses the new stroke width at the next redraw, but the ring radius is derived from it
     * only in onSizeChanged.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    /**
     * The max and progress getters and setters share the view's lock.
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Zero is accepted here; onDraw then draws no sweep.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，超过最大值时按最大值处理，通过postInvalidate刷新，可在非主线程调用
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw; values above max are clamped, so 150 with max 100 stores 100.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate queues the redraw onto the UI thread, which lets this be called from
            // other threads.
            postInvalidate();
        }
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * onProgressChange reports each step of a drag; onProgressChangeEnd reports the value on up or
     * cancel.
     */
    public interface OnProgressChangeListener {
        void onProgressChange(int max, int progress);

        void onProgressChangeEnd(int max, int progress);
    }

    public static class ChartUtil {
        /**
         * 以角度算出一个圆上的一个点
         * 参考知识：三角函数
         *
         * @param radius 半径
         * @param angle  角度
         * @return 以x,y为圆心、radius为半径的圆上的一个[x,y]点
         */
        public static PointF pointOnCircle(float x, float y, float radius, float angle) {
            // Angles are degrees measured clockwise on screen from the positive x axis, because y
            // grows downward; each quadrant uses its reference angle, and the four axis angles
            // return exact points. For example, 135 uses reference 45, giving x - r·cos45 and y +
            // r·sin45, a point to the lower left.
            double outX, outY;
            float radians = (float) (Math.PI * angle / 180.0f);
            if (angle < 90.0f) {
                outX = x + radius * (float) Math.cos(radians);
                outY = y + radius * (float) Math.sin(radians);
            } else if (angle == 90.0f) {
                outX = x;
                outY = y + radius;
            } else if (angle > 90.0f && angle < 180.0f) {
                radians = (float) (Math.PI * (180.0f - angle) / 180.0f);
                outX = x - radius * (float) Math.cos(radians);
                outY = y + radius * (float) Math.sin(radians);
            } else if (angle == 180.0f) {
                outX = x - radius;
                outY = y;
            } else if (angle > 180.0f && angle < 270.0f) {
                radians = (float) (Math.PI * (angle - 180.0f) / 180.0f);
                outX = x - radius * (float) Math.cos(radians);
                outY = y - radius * (float) Math.sin(radians);
            } else if (angle == 270.0f) {
                outX = x;
                outY = y - radius;
            } else {
                // Covers angles above 270, including 360 and beyond, through the reference angle
                // 360 - angle.
                radians = (float) (Math.PI * (360.0f - angle) / 180.0f);
                outX = x + radius * (float) Math.cos(radians);
                outY = y - radius * (float) Math.sin(radians);
            }
            return new PointF((float) outX, (float) outY);
        }

        /**
         * 顺时针的弧上点
         *
         * @param sweepAngle 扫过的角度，就是弧的角度
         * @param startAngle 开始的角度，就是弧的起始角度
         */
        public static PointF pointOnCircleWithStart(float x, float y, float radius, float sweepAngle, float startAngle) {
            // pointOnCircle使用话数学角度,
            // 我们的表现角度是 0 - sweepAngle
            // pointOnCircle的角度是 startAngle - (startAngle + sweepAngle)
            return pointOnCircle(x, y, radius, (startAngle + sweepAngle) % 360);
        }
    }
}
