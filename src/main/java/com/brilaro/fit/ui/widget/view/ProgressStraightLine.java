package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.utils.DensityUtils;

/**
 * Marker over a level bar (the bar itself is the background image behind this view): a small
 * triangle pointing down at progress percent of the width, with a line down to the bottom.
 */
public class ProgressStraightLine extends View {

    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private int progress;

    public ProgressStraightLine(Context context) {
        this(context, null);
    }

    public ProgressStraightLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressStraightLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markerPaint.setColor(0xFF434343);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setStrokeWidth(DensityUtils.dip2px(context, 1.5f));
    }

    /**
     * @param progress 0 to 100 across the width
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = DensityUtils.dip2px(getContext(), 5);
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * half;
        float x = getPaddingLeft() + half + width * progress / 100f;
        float top = getPaddingTop();
        triangle.reset();
        triangle.moveTo(x - half, top);
        triangle.lineTo(x + half, top);
        triangle.lineTo(x, top + half * 1.5f);
        triangle.close();
        canvas.drawPath(triangle, markerPaint);
        canvas.drawLine(x, top + half * 1.5f, x, getHeight() - getPaddingBottom(), markerPaint);
    }
}
