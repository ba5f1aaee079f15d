/*
 * Draws a repeating ripple at the view centre. Each frame paints every circle in radii with an
 * alpha that falls in a straight line from 255 at radius 0 to 0 at the largest radius that fits,
 * then grows each circle by STEP pixels. onDraw adds and drops circles at the end of each frame
 * and schedules the next frame 16 ms later for as long as running is true. The animation therefore
 * lasts only from start until stop is called or the view leaves its window.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanning animation: circles spread out from the centre and fade as they grow, a new one every
 * time the last has grown a fifth of the radius. start begins it, stop ends it and clears the
 * circles. The colour comes from android:color in the layout.
 */
public class DiffuseView extends View {

    private static final int STEP = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radii of the live circles, oldest first. New circles are appended and only index 0 is ever
     * removed, so list order matches age.
     */
    private final List<Integer> radii = new ArrayList<>();
    private int color;
    private boolean running;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        color = getResources().getColor(R.color.themeColor);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
            color = a.getColor(0, color);
            a.recycle();
        }
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        // A second start while already running would reset the circles in mid-animation, so it is
        // ignored.
        if (running) {
            return;
        }
        running = true;
        radii.clear();
        radii.add(0);
        invalidate();
    }

    public void stop() {
        running = false;
        radii.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        // For a 200 x 100 view the limit is 50, so a circle at radius 25 gets alpha (int)(255 *
        // 0.5) = 127.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Before layout the size is 0. The frame is skipped, but the next one is still scheduled
        // so the ripple begins once the view has a size.
        if (maxRadius <= 0) {
            postInvalidateDelayed(16);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < radii.size(); i++) {
            int radius = radii.get(i);
            int alpha = (int) (255 * (1 - radius / maxRadius));
            paint.setColor(color);
            // A radius beyond maxRadius would give a negative alpha, so it is floored at 0.
            paint.setAlpha(Math.max(0, alpha));
            canvas.drawCircle(cx, cy, radius, paint);
            radii.set(i, radius + STEP);
        }
        // With maxRadius 50 the threshold is 10. At STEP 2 the newest circle passes it on the
        // sixth frame, so a new one starts about every six frames.
        if (radii.get(radii.size() - 1) > maxRadius / 5) {
            radii.add(0);
        }
        // The oldest circle is always the largest, so checking index 0 is enough, and at most one
        // circle is removed per frame.
        if (radii.get(0) > maxRadius) {
            radii.remove(0);
        }
        postInvalidateDelayed(16);
    }
}
