/*
 * Draws a dial scale whose ticks turn around the view centre so that value sits under a fixed dark
 * pointer at 12 o'clock. onDraw covers only the units within half a turn on either side of value
 * and skips negative ones. For each unit it rotates the canvas, then draws the tick as a vertical
 * line at the top. setRoate clamps to zero and invalidates.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.utils.DensityUtils;

/**
 * Round weight scale: ticks around a dial, one per unit, a long tick with its number every ten.
 * setRoate turns the dial so that the given value sits under the fixed pointer at the top.
 */
public class RoateView extends View {

    /**
     * Angular spacing between adjacent units; at 3 degrees, 120 units make a full turn.
     */
    private static final float DEGREE_PER_UNIT = 3f;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private int value;

    public RoateView(Context context) {
        this(context, null);
    }

    public RoateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tickPaint.setColor(0xFFBEBEBE);
        tickPaint.setStrokeWidth(DensityUtils.dip2px(context, 1));
        textPaint.setColor(0xFF929292);
        textPaint.setTextSize(DensityUtils.dip2px(context, 10));
        pointerPaint.setColor(0xFF434343);
        pointerPaint.setStrokeWidth(DensityUtils.dip2px(context, 2));
    }

    /**
     * @param value the value to show under the pointer (e.g. the weight)
     */
    public void setRoate(int value) {
        // Negative values are raised to 0, since the scale has no ticks below zero.
        this.value = Math.max(0, value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius comes from the smaller padded side, while the centre is the middle of the
        // whole view.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A view not yet laid out, or one taken up entirely by padding, draws nothing.
        if (radius <= 0) {
            return;
        }
        float smallTick = radius * 0.08f;
        float largeTick = radius * 0.16f;
        // 180 / 3 = 60 units on each side, so for value 100 units 40 through 160 are drawn. The
        // ticks at plus and minus 180 degrees meet at the bottom.
        int visibleUnits = (int) (180 / DEGREE_PER_UNIT);
        for (int unit = value - visibleUnits; unit <= value + visibleUnits; unit++) {
            if (unit < 0) {
                continue;
            }
            canvas.save();
            // Unit 103 with value 100 is rotated 9 degrees clockwise of the pointer.
            canvas.rotate((unit - value) * DEGREE_PER_UNIT, cx, cy);
            boolean large = unit % 10 == 0;
            canvas.drawLine(cx, cy - radius, cx, cy - radius + (large ? largeTick : smallTick), tickPaint);
            if (large) {
                String text = String.valueOf(unit);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                // The number is centred on its long tick, just inside the tick's inner end with a
                // 4 px gap, and turns with the tick.
                canvas.drawText(text, cx - textBounds.width() / 2f, cy - radius + largeTick + textBounds.height() + 4, textPaint);
            }
            canvas.restore();
        }
        // Drawn after restore, so the pointer stays unrotated at the top. At 1.4 times the long
        // tick's length, it reaches further inward than every tick.
        canvas.drawLine(cx, cy - radius, cx, cy - radius + largeTick * 1.4f, pointerPaint);
    }
}
