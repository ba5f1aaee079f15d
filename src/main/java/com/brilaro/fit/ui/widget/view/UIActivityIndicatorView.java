/*
 * Spinner view that draws twelve spokes around its center, with alpha fading from spoke to spoke.
 * A Handler task turns it by advancing the start angle one spoke every 50 ms. The constructor
 * reads color, start angle and stroke width from attributes and builds the color ramp in
 * initPaint, and onDraw derives the radius, plus the stroke width when unset, from the view size.
 * start and stop toggle the running flag and the posted task, and the attach and detach callbacks
 * pause and resume it.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.R;

public class UIActivityIndicatorView extends View {

    private Paint paint;


    private int startColor = 0xFF686868;
    private float strokeWidth = 0;
    private int startAngle = 0;

    private final int lineCount = 12;
    private final int baseAngle = 0;
    /**
     * Thirty degrees separate the spokes, which is also how far each tick turns, so a full turn
     * takes 12 ticks, or 600 ms.
     */
    private final int angleStep = 360 /lineCount;
    private int[] colors = new int[lineCount];
    private Handler handler = new Handler();

    public UIActivityIndicatorView(Context context) {
        this(context, null);
    }

    public UIActivityIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.UIActivityIndicatorView);
        // Only attributes actually present are visited, so unset ones keep the field defaults.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            // styleable indices: 0 start angle, 1 color, 2 stroke width
            if (attr == 1) {
                int def = startColor;
                startColor = typedArray.getColor(1, def);
            } else if (attr == 0) {
                int def = startAngle;
                startAngle = typedArray.getInt(0, def);
            } else if (attr == 2) {
                float def = strokeWidth;
                strokeWidth = typedArray.getDimension(2, def);
            }
        }
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int alpha = Color.alpha(startColor);
        int red = Color.red(startColor);
        int green = Color.green(startColor);
        int blue = Color.blue(startColor);
        // Alpha drops by an even step per spoke: for alpha 255 the step is 21, giving 255, 234 and
        // so on down to 24 for the last spoke.
        int step = Math.abs(0 + alpha) / colors.length;
        for (int i = 0; i < colors.length; ++i) {
            colors[i] = Color.argb(alpha - (step * i), red, green, blue);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The radius is half the smaller padded dimension, while the center uses the full size.
        // Each spoke runs from half the radius out to the radius minus half the stroke, so its
        // round cap stays inside.
        float radius = (Math.min(
                getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom())) * 0.5f;
        if (strokeWidth == 0) {
            // With no stroke width set, it becomes a quarter of the radius times cos 15 degrees,
            // about 0.24 of the radius (for example 9.66 for radius 40), and this value is kept
            // for later draws.
            strokeWidth = polarX(15, radius / 2) / 2;
        }
        paint.setStrokeWidth(strokeWidth);

        // Spoke i sits at startAngle minus 30 times i, so the opaque spoke 0 leads and dimmer ones
        // trail; since y points down, increasing angles turn clockwise.
        for (int i = 0; i < colors.length; ++i) {
            paint.setColor(colors[i]);
            canvas.drawLine(
                    cx + polarX(startAngle + i * -angleStep, radius / 2), cy + polarY(startAngle + i * -angleStep, radius / 2),
                    cx + polarX(startAngle + i * -angleStep, radius - strokeWidth / 2), cy + polarY(i * -angleStep + startAngle, radius - strokeWidth / 2),
                    paint);
        }
    }

    private float polarX(int angle, float radius) {
        return (float) (radius * Math.cos(angle * Math.PI / 180d));
    }

    private float polarY(int angle, float radius) {
        return (float) (radius * Math.sin(angle * Math.PI / 180d));
    }


    /**
     * Takes effect on the next draw, since no invalidate is issued here; the same holds for
     * setStrokeWidth.
     */
    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Rebuilds the colors array through initPaint so the new color is drawn.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
        initPaint();
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void start() {
        running = true;
        handler.post(rotateTask);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(rotateTask);
    }

    private boolean running;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Removing the callback before posting keeps a single copy of the task when a spinner
            // that was running before detach resumes.
            handler.removeCallbacks(rotateTask);
            handler.post(rotateTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the callback is removed and running stays true, so re-attaching resumes the spin.
        handler.removeCallbacks(rotateTask);
        super.onDetachedFromWindow();
    }

    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            startAngle += angleStep;
            UIActivityIndicatorView.this.invalidate();
            // Rescheduling itself keeps the loop going until stop or detach removes the pending
            // post.
            handler.postDelayed(rotateTask, 50);
        }
    };
}
