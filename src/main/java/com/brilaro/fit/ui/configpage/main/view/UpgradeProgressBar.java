/*
 * A circular progress view draws a full ring in one color and, over it, a clockwise arc whose
 * sweep is progress as a share of max. Colors, ring width and max come from XML attributes at
 * construction. onSizeChanged then fixes the center and ring radius used by every later draw. The
 * two plate drawables are loaded only so that plateRadius can shrink the ring. setProgress clamps
 * the value and posts a redraw, so it can be called off the UI thread.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.R;

/**
 * 自定义一个带进度的圆形view
 *
 */
public class UpgradeProgressBar extends View {
    /**
     * 当前进度
     */
    private int progress;

    /**
     * 外边框宽度
     */
    private float borderWidth;

    /**
     * 边框内边距
     */
    private float borderPadding;

    /**
     * 中心位置
     */
    private int centerX;
    private int centerY;

    /**
     * 半径
     */
    private int radius;

    private int innerRadius, outerRadius;

    private Drawable normalPlate, pressedPlate;

    private int plateRadius;

    private OnProgressChangeListener changeListener;


    public interface OnProgressChangeListener {

    }

    /**
     * 画笔对象
     */
    private Paint paint;

    /**
     * 圆环的颜色
     */
    private int circleColor;
    /**
     * 圆环进度的颜色
     */
    private int progressColor;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private int max = 100;
    /**
     * 字符串的颜色
     */
    private int textColor;
    /**
     * 字符串大小
     */
    private float textSize;

    private boolean paused = false;

    /**
     * 构造函数
     *
     * @param context
     */
    public UpgradeProgressBar(Context context) {
        // Both shorter constructors chain here, so attribute reading and plate setup run however
        // the view is created.
        this(context, null);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        //初始化自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        // Defaults apply when an attribute is missing. getDimension returns its fallback as raw
        // pixels, not dp.
        circleColor = mTypedArray.getColor(4, 0xFFFF0000);
        progressColor = mTypedArray.getColor(5, 0xFF00FF00);
        roundWidth = mTypedArray.getDimension(6, 3);
        textColor = mTypedArray.getColor(7, 0xFF00FF00);
        textSize = mTypedArray.getDimension(8, 15);
        max = mTypedArray.getInteger(0, 100);
        borderWidth = mTypedArray.getDimension(2, 3);
        borderPadding = mTypedArray.getDimension(3, 2);
        mTypedArray.recycle();

        normalPlate = getResources().getDrawable(R.mipmap.btn_lamp_plate_nor);
        int pressHeight =normalPlate.getIntrinsicHeight()/2;
        int hight = pressHeight ;
        int width = normalPlate.getIntrinsicWidth()/2;
        // Bounds are centered on the origin, for example an 80×60 image gets (-40,-30,40,30), so
        // it would be drawn around a translated center point.
        normalPlate.setBounds(-width, -hight, width, hight);

        pressedPlate = getResources().getDrawable(R.mipmap.btn_lamp_plate_down);
        int pressedHeight =pressedPlate.getIntrinsicHeight()/2;
        int hight1 = pressedHeight;
        int width1 = pressedPlate.getIntrinsicWidth()/2;
        pressedPlate.setBounds(-width1, -hight1, width1, hight1);
        // Half the pressed plate's height is kept as the margin the ring leaves for the plate.
        plateRadius = pressedHeight;

    }

    /**
     * 绘画
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawCircle(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
        // The ring stroke straddles the radius, so half the stroke width is subtracted, plus the
        // plate margin. For example, 400×300 with roundWidth 3 and plateRadius 20 gives 150 − 1.5
        // − 20 = 128.5, truncated to 128.
        radius = (int) (Math.min(centerX, centerY) - (roundWidth / 2)- (plateRadius));
        innerRadius = (int) (radius - 1.5f * plateRadius);
        outerRadius = (int) (radius + 1.5f * plateRadius);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void drawCircle(Canvas canvas) {
        //画外圆环
        paint.setColor(circleColor); // 设置背景外圆环颜色
        // The shared Paint is fully reset on each draw, because the ring and the arc change its
        // color in turn.
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置外圆环宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centerX, centerY, radius, paint); //画外圆环
        //画进度圆环

        paint.setStrokeWidth(roundWidth); //设置圆环宽度
        paint.setColor(progressColor);  //设置进度的颜色
        // The arc's bounds are the ring's bounding square, so the arc runs exactly over the ring.
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX
                + radius, centerY + radius);  //用于定义的圆弧的形状和大小的界限
        paint.setStyle(Paint.Style.STROKE);
        // Starts at 270°, the top, and sweeps clockwise. Integer maths: progress 33 of 100 gives
        // 118°. A max of 0 draws no arc.
        if (max > 0) {
            canvas.drawArc(oval, 270, 360 * progress / max, false, paint);  //根据进度画圆弧
        }
    }


    public synchronized int getMax() {
        return max;
    }

    /**
     * Zero is accepted here, and drawing then skips the progress arc; progress already above a
     * smaller max is not clamped.
     */
    public synchronized void setMax(int max) {
        // A negative max throws, and the stored max is left unchanged.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw. Values above max are clamped, so 150 with max 100 stores 100.
     * postInvalidate queues a redraw from any thread.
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
            postInvalidate();
        }
    }


    public int getCricleColor() {
        return circleColor;
    }

    /**
     * This and the other color and width setters trigger no redraw, so a change shows only at the
     * next draw.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return progressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * The radius was computed from the old width in onSizeChanged, so it is not recomputed until
     * the size changes again.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false consumes no touch, so events go on to the parent and the view reacts to
        // none of them.
        return false;
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
