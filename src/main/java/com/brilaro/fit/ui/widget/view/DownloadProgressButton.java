/*
 * Draws a pill-shaped outline, fills it from the left in proportion to progress, and centres a
 * text over it. The colour and an initial text come from the android:color and android:text layout
 * attributes; the colour defaults to R.color.themeColor. setProgress and setCurrentText only store
 * a value and invalidate. onDraw rebuilds the shape from the current size and padding on every
 * pass, so changes need no new layout.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

/**
 * Rounded button that fills from the left with the download progress (0 to 100) and shows a text
 * in the middle (e.g. "Install", "45%", "Installed"). The fill colour comes from android:color in
 * the layout.
 */
public class DownloadProgressButton extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Percent in 0..100, kept in range by setProgress.
     */
    private float progress;
    /**
     * Never null, because setCurrentText turns null into an empty string.
     */
    private String currentText = "";
    private int color;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        color = getResources().getColor(R.color.themeColor);
        if (attrs != null) {
            // Indices into this TypedArray follow the order of the requested attributes: 0 is text
            // and 1 is color.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.color});
            color = a.getColor(1, color);
            CharSequence text = a.getText(0);
            if (text != null) {
                currentText = text.toString();
            }
            a.recycle();
        }
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(DensityUtils.dip2px(context, 1));
        backgroundPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(color);
        textPaint.setTextSize(DensityUtils.dip2px(context, 13));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Makes the view take touch events so that a click listener set on it fires.
        setClickable(true);
    }

    public void setCurrentText(String text) {
        this.currentText = text == null ? "" : text;
        invalidate();
    }

    /**
     * @param progress 0 to 100
     */
    public void setProgress(float progress) {
        // Out-of-range values are clamped: 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so the rect is inset by half the stroke width to keep
        // the whole outline inside the padded area.
        float half = backgroundPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // A corner radius of half the height gives fully round ends.
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (progress > 0) {
            canvas.save();
            // The fill reuses the same rounded rect, clipped to the progress width. With a 200 px
            // wide rect at 45 the clip ends 90 px from the left, so the left end stays round and
            // the right edge is straight.
            canvas.clipRect(rect.left, rect.top, rect.left + rect.width() * progress / 100f, rect.bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
            canvas.restore();
        }
        // White text over a full button, the fill colour over an empty one.
        textPaint.setColor(progress >= 50 ? 0xFFFFFFFF : color);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text's ascent-to-descent box is centred on centreY. Ascent is
        // negative, so the baseline lands below the centre.
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(currentText, rect.centerX(), baseline, textPaint);
    }
}
