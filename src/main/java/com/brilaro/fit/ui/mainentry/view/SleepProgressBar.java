/*
 * A circular ring view with two draggable thumbs: a sleep thumb at progress and a sun thumb at
 * targetProgress. Both are positions from 0 to max, measured clockwise from 12 o'clock, and the
 * arc between them is drawn clockwise from the sleep thumb to the sun thumb. onSizeChanged fixes
 * the ring geometry that onDraw and the touch code use. While touchable, dispatchTouchEvent
 * decides whether the parent may intercept the gesture and reports drag start and end to the
 * ITouchListener. onTouchEvent then moves the grabbed thumb and reports the final values on
 * release. ChartUtil turns a position into a screen point for both drawing and hit testing, so the
 * drawn thumbs and their touch areas line up.
 */
package com.brilaro.fit.ui.mainentry.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.intf.ITouchListener;
import com.brilaro.fit.utils.Utils;

/**
 * @Description: 自定义进度条，既是一个进度条，又是一个控制起床时间的工具
 */

public class SleepProgressBar extends View {

    final String tag = SleepProgressBar.class.getSimpleName();

    private int centerX;
    private int centerY;
    /**
     * Sleep thumb position, from 0 to max; 0 is 12 o'clock and max/4 is 3 o'clock.
     */
    private int progress = 0;
    /**
     * Sun thumb position, on the same scale as progress.
     */
    private int targetProgress = 50;
    /**
     * Only read by onDraw, which compares it with 12*60 to decide whether the whole ring is
     * filled.
     */
    private int totalSleepTime = 0;

    enum DragType {
        START, //手指在START控件上
        TARGET, //手指在目标控件上
        OUT //手指超出了既定范围
    }

    /**
     * Chosen on each ACTION_DOWN by hitTestDragType; it decides which position
     * updateProgressByTouch writes.
     */
    DragType dragType = DragType.OUT;
    /**
     * radius and the two touch radii stay 0 until onSizeChanged runs.
     */
    private int radius;
    private int touchInnerRadius;
    private int touchOuterRadius;

    /**
     * True while a drag that started on a thumb is in progress; both touch methods read and clear
     * it.
     */
    private boolean downOnArc = false;

    private Paint circlePaint;

    private Paint progressArcPaint;

    private int circleColor;
    private int circleProgressColor;
    private float roundWidth;
    private int highlightColor;
    private float indicatorSize;
    private int max;
    private float secondaryWidth;
    private float thumbStrokeWidth;
    private Drawable sunThumb;
    private Drawable sleepThumb;
    /**
     * Half the sun thumb's intrinsic height. It keeps the thumb inside the view and sets the width
     * of the touch band.
     */
    private int paddingOuterThumb;

    private OnProgressChangeListener progressChangeListener;

    public SleepProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Uses the view's current size rather than centerX/centerY, but integer halving gives the same
     * centre.
     */
    private double distanceFromCenter(int x, int y) {
        return Math.hypot(x - getWidth() / 2, y - getHeight() / 2);
    }

    /**
     * Accepts a touch only inside the band radius ± 1.5 × paddingOuterThumb, so touches near the
     * centre or outside the ring are ignored.
     */
    private boolean isOnArc(int x, int y) {//下拉只能在手环范围内
        double distance = distanceFromCenter(x, y);
        return distance >= touchInnerRadius && distance <= touchOuterRadius;
    }

    private void updateProgressByTouch(int x, int y) {
        //正值表示x轴正方向顺时针角度，负值表示x轴正方向逆时针角度，ATAN2范围只在-180到180度之间
        double angle = ((Math.atan2(y - getHeight() / 2, x - getWidth() / 2) / Math.PI + 2) % 2 + 0.5) % 2;

        // With DragType.OUT neither position changes, but the view is still invalidated.
        if (dragType == DragType.START) {
            progress = (int) (angle * max / 2);
        } else if (dragType == DragType.TARGET) {
            targetProgress = (int) (angle * max / 2);
        }
        invalidate();
    }

    /**
     * Each thumb's bounds are centred on the origin. Shifting them by that thumb's point on the
     * ring gives its on-screen rectangle. TARGET is tested first, so where the two thumbs overlap
     * the sun thumb wins.
     */
    public DragType hitTestDragType(int x, int y) {
        Rect ret = sunThumb.getBounds();
        PointF point = ChartUtil.pointOnCircleWithOffset(centerX, centerY, radius, targetProgress * 360 / max, 270);
        Rect target = new Rect();
        target.set(ret.left + (int) point.x, ret.top + (int) point.y, ret.right + (int) point.x, ret.bottom + (int) point.y);

        ret = sleepThumb.getBounds();
        point = ChartUtil.pointOnCircleWithOffset(centerX, centerY, radius, progress * 360 / max, 270);
        Rect start = new Rect();
        start.set(ret.left + (int) point.x, ret.top + (int) point.y, ret.right + (int) point.x, ret.bottom + (int) point.y);

        if (target.contains(x, y)) {
            return DragType.TARGET;
        } else if (start.contains(x, y)) {
            return DragType.START;
        }

        return DragType.OUT;
    }

    boolean touchable = false;
    ITouchListener touchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When not touchable, returning false here means onTouchEvent never sees the event.
        if(!touchable) return false;

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        LogUtil.logDebugWithTag(tag, " ontouch view....downOnArc: " + downOnArc + "  事件：" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the ring band returns false, so this view gets no more events
                // from the gesture and the parent stays free to scroll.
                if (!isOnArc(x, y)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if(touchListener != null) {
                        touchListener.onTouchChanged(false);
                    }
                    return false;
                }
                dragType = hitTestDragType(x, y);
                if (dragType == DragType.OUT) {
                    downOnArc = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if(touchListener != null) {
                        touchListener.onTouchChanged(false);
                    }
                    return false;
                } else {
                    LogUtil.logDebugWithTag(tag, " ontouch view....downOnArc: " + downOnArc + "  事件：点击下拉了。。");
                    downOnArc = true;
                    updateProgressByTouch(x, y);
                    // A down on a thumb stops the parent from intercepting later moves, so
                    // vertical drags turn the thumb instead of scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if(touchListener != null) {
                        touchListener.onTouchChanged(true);
                    }
                }
                break;
            // UP falls through to CANCEL on purpose; both release the parent and report the touch
            // as ended, then go on to onTouchEvent, which hands the final values to the listener
            // on UP.
            case MotionEvent.ACTION_UP:
                downOnArc = false;
                // 抬起与取消同样处理
            case MotionEvent.ACTION_CANCEL:
                downOnArc = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                if(touchListener != null) {
                    touchListener.onTouchChanged(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The no-intercept request is sent again on every move of an active drag.
                if (downOnArc) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if(touchListener != null) {
                        touchListener.onTouchChanged(true);
                    }
                }

                break;
        }
        // Only gestures that began on a thumb, or that pass the checks above, reach onTouchEvent
        // through here.
        return super.dispatchTouchEvent(event);
    }

    public SleepProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Attributes are read by positional index within the RoundProgressBar styleable; each call
        // supplies its own default, such as max 100.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        circleColor = array.getColor(4, Color.RED);
        circleProgressColor = array.getColor(5, Color.GREEN);
        roundWidth = array.getDimension(6, 3);
        highlightColor = array.getColor(7, Color.GREEN);
        indicatorSize = array.getDimension(8, 15);

        max = array.getInteger(0, 100);
        secondaryWidth = array.getDimension(2, 3);

        thumbStrokeWidth = array.getDimension(3, 2);

        array.recycle();

        sleepThumb = getResources().getDrawable(R.mipmap.smshezhi);
        int thumbHalfHeight = sleepThumb.getIntrinsicHeight() / 2;
        int thumbHalfWidth = sleepThumb.getIntrinsicWidth() / 2;

        // Bounds centred on (0, 0), so onDraw only has to translate the canvas to the ring point
        // to centre the thumb there.
        sleepThumb.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth, thumbHalfHeight);
        sunThumb = getResources().getDrawable(R.mipmap.taiyang);
        thumbHalfHeight = sunThumb.getIntrinsicHeight() / 2;
        thumbHalfWidth = sunThumb.getIntrinsicWidth() / 2;
        sunThumb.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth, thumbHalfHeight);
        paddingOuterThumb = thumbHalfHeight;
        LogUtil.logDebugWithTag(tag, "paddingOuterThumb : "+ paddingOuterThumb);
        LogUtil.logDebugWithTag(tag, "thumbHalfWidth : "+ thumbHalfWidth);
        progressArcPaint.setColor(circleProgressColor);
        // The arc paint's colour and stroke are set once here. Later changes to
        // circleProgressColor or roundWidth don't reach it.
        progressArcPaint.setStyle(Paint.Style.STROKE);

        progressArcPaint.setStrokeWidth(roundWidth);

        progressArcPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // 画底部圆环
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(roundWidth);
        circlePaint.setAntiAlias(true);

        // The base ring is always drawn, even when both positions are 0.
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // 没有设定，则没有进度
        if (progress == targetProgress && progress == 0)
            return;

        // progress * 360 / max is integer division, so positions snap to whole degrees. For
        // example, 33 of 100 becomes 118 degrees.
        PointF startPoint = ChartUtil.pointOnCircleWithOffset(centerX, centerY, radius, progress * 360 / max, 270);
        PointF targetPoint = ChartUtil.pointOnCircleWithOffset(centerX, centerY, radius, targetProgress * 360 / max, 270);

        float startAngle, endAngle;

        // Canvas arc angles run clockwise from 3 o'clock, so 270 starts the arc at 12 o'clock.
        startAngle = 270 + progress * 360 / max;
        // At 12 hours or more the sweep is taken past a full turn, so the whole ring is drawn. Only
        // the drawn target moves; the stored targetProgress stays as set.
        int drawnTarget = targetProgress;
        if(totalSleepTime >= 12*60){
            drawnTarget += 360*2;
        }
        endAngle = drawnTarget * 360 / max - progress * 360 / max;

        // A sun thumb behind the sleep thumb gives a negative sweep, which wraps around. For
        // example, with max 100, progress 75 and target 25 the sweep is 90 − 270 = −180, which
        // becomes 180.
        if (endAngle < 0) {
            endAngle += 360;
        }

        // 获取圆形的外接矩形
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        circlePaint.setStrokeWidth(roundWidth);
        circlePaint.setColor(circleProgressColor);

        circlePaint.setStyle(Paint.Style.STROKE);//等于空心效果

        canvas.drawArc(oval, startAngle, endAngle, false, progressArcPaint);
        LogUtil.logDebugWithTag(tag, " 是否起床 startAngle: " + startAngle +" endAngle: " + endAngle +
                " 开始点progress: " + progress +" targetProgress: " + targetProgress);

        circlePaint.setStrokeWidth(thumbStrokeWidth);

        // Each thumb is drawn under its own save/translate/restore, so the second translation
        // starts from the unshifted origin.
        canvas.save();
        canvas.translate(startPoint.x, startPoint.y);
        if (downOnArc) {
            sleepThumb.draw(canvas);
        } else {
            sleepThumb.draw(canvas);
        }

        canvas.restore();
        canvas.save();
        canvas.translate(targetPoint.x, targetPoint.y);
        sunThumb.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
        int minimum = Math.min(centerX, centerY);
        // The ring is inset by half its stroke plus paddingOuterThumb, so stroke and thumbs fit
        // inside the view. For example, 400×300 with roundWidth 3 and padding 20 gives radius
        // (int)(150 − 1.5 − 20) = 128 and a touch band from 98 to 158.
        radius = (int) (minimum - roundWidth / 2 - paddingOuterThumb);
        touchInnerRadius = (int) (radius - paddingOuterThumb * 1.5f);
        touchOuterRadius = (int) (radius + paddingOuterThumb * 1.5f);

        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.logDebugWithTag(tag, "onSizeChanged : "+ getWidth() + " heigh: " + getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!touchable) return super.onTouchEvent(event);

        // While both application flags are set, a toast with bracelet_synching is shown and the
        // touch is refused.
        if(MyApplication.hasHardSdkDevice && MyApplication.firstRunFlag){
            Utils.showToast(getContext(), getContext().getString(R.string.bracelet_synching));
            return false;
        }
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnArc(x, y))
                    return super.onTouchEvent(event);
                dragType = hitTestDragType(x, y);
                if (dragType == DragType.OUT) {
                    downOnArc = false;
                }
                LogUtil.logDebugWithTag(tag, " ontouch view....downOnArc: " + downOnArc + "  事件：点击下拉了。。");
                // From here on the gesture counts as a drag, and returning true keeps the rest of
                // the gesture coming to this view.
                downOnArc = true;
                updateProgressByTouch(x, y);
                return true;
            // Cancel clears the drag and falls through to the move case, where the false flag
            // makes it stop without updating.
            case MotionEvent.ACTION_CANCEL:
                downOnArc = false;
            case MotionEvent.ACTION_MOVE:
                if (downOnArc) {
                    updateProgressByTouch(x, y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                downOnArc = false;
                invalidate();
                // The listener gets max, progress and targetProgress only on release, not during
                // the drag. An InterruptedException it throws is caught and printed.
                if (progressChangeListener != null)
                    try {
                        progressChangeListener.onProgressChanged(max, progress, targetProgress);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                downOnArc = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    /**
     * The accessors and mutators for max and positions are synchronized with each other. The
     * drawing and touch code reads the fields without locking.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * Receives OnProgressChangeListener.onProgressChanged on each ACTION_UP handled by
     * onTouchEvent.
     */
    public void setChangeListener(OnProgressChangeListener pcListener) {
        this.progressChangeListener = pcListener;
    }

    /**
     * 设置进度的颜色
     */
    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    /**
     * Stores the listener that dispatchTouchEvent tells when a thumb drag begins (true) or ends
     * (false).
     */
    public void setOnTouchListener(ITouchListener listener){
        this.touchListener = listener;
    }

    /**
     * The base ring reads this on every draw, but radius is recomputed only in onSizeChanged.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * Zero is accepted here, although every angle calculation divides by max.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * Negative values throw and values above max are clamped to max. No redraw is triggered.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
        }

    }
    public synchronized void setTargetProgress(int progress) {
        if (this.targetProgress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (this.targetProgress > max) {
            this.targetProgress = max;
        }
        if (this.targetProgress <= max) {
            this.targetProgress = progress;
        }
    }

    /**
     * Non-positive values throw. postInvalidate lets the redraw be requested from a thread other
     * than the UI thread.
     */
    public synchronized void setTotalSleepTime(int sleepTime){
        if (sleepTime <= 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        this.totalSleepTime = sleepTime;
        postInvalidate();
    }

    public static class ChartUtil{
        /**
         * Takes an angle in degrees clockwise from 3 o'clock in screen coordinates (y down) and
         * works out each quadrant separately. 0 gives (cx+r, cy), 90 gives the bottom point (cx,
         * cy+r) and 270 the top point (cx, cy−r).
         */
        public static PointF pointOnCircle(float centerX, float centerY, float radius, float angleInDegrees) {

            float result_x = 0;
            float result_y = 0;

            if (angleInDegrees < 90) {
                double radians = (float) (angleInDegrees * Math.PI / 180);
                result_x = centerX + (float) Math.cos(radians) * radius;
                result_y = centerY + (float) Math.sin(radians) * radius;
            } else if (angleInDegrees == 90) {
                result_x = centerX;
                result_y = centerY + radius;
            } else if (angleInDegrees > 90 && angleInDegrees < 180) {
                double radians = (float) ((180 - angleInDegrees) * Math.PI / 180);
                result_x = centerX - (float) Math.cos(radians) * radius;
                result_y = centerY + (float) Math.sin(radians) * radius;
            } else if (angleInDegrees == 180) {
                result_x = centerX - radius;
                result_y = centerY;
            } else if (angleInDegrees > 180 && angleInDegrees < 270) {
                double radians = (float) ((angleInDegrees - 180) * Math.PI / 180);
                result_x = centerX - (float) Math.cos(radians) * radius;
                result_y = centerY - (float) Math.sin(radians) * radius;
            } else if (angleInDegrees == 270) {
                result_x = centerX;
                result_y = centerY - radius;
            } else {
                double radians = (float) ((360 - angleInDegrees) * Math.PI / 180);
                result_x = centerX + (float) Math.cos(radians) * radius;
                result_y = centerY - (float) Math.sin(radians) * radius;
            }
            return new PointF(result_x, result_y);
        }

        public static PointF pointOnCircleWithOffset(float centerX, float centerY, float radius, float angleInDegrees, float offsetAngle) {
            // The offset is added and the sum wrapped to below 360. With offset 270, position 0
            // lands at the top, and 90 degrees (25 of max 100) gives 360 % 360 = 0, the right-hand
            // point.
            return pointOnCircle(centerX, centerY, radius, (offsetAngle + angleInDegrees) % 360);
        }
    }
    /**
     * 进度改变的接口
     *
     */
    public interface OnProgressChangeListener {

        /**
         * total is max, spro is the sleep thumb position and epro is the sun thumb position, all
         * on the 0 to max scale.
         */
        void onProgressChanged(int total, int spro, int epro)
                throws InterruptedException;
    }
}
