/*
 * Draws a vertical slider whose progress, 0 to 100, maps linearly from the bottom of the track to
 * its top, and lets the user set it by touch. top() and bottom() inset the track ends by padding
 * plus half the thumb's height, or half the view width when there is no thumb, so the thumb's
 * centre can reach both ends unclipped. onDraw uses these bounds to turn progress into y, and
 * updateProgress uses them to turn y back into progress. Each touch step sets progress through
 * setProgress, which clamps and redraws, before the listener is told.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.utils.DensityUtils;

/**
 * Vertical slider from 0 at the bottom to 100 at the top. The part of the track below the thumb
 * is drawn in the select colour, the part above in the unselect colour; the thumb is an image.
 * Dragging reports onStart, onProgress while moving and onStop on release.
 */
public class VerticalSeekBar extends View {

    public interface SlideChangeListener {
        void onStart(VerticalSeekBar slideView, int progress);

        void onProgress(VerticalSeekBar slideView, int progress);

        void onStop(VerticalSeekBar slideView, int progress);
    }

    /**
     * Progress is clamped to 0..MAX in setProgress, so neither drawing nor listeners see values
     * outside it.
     */
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int selectColor = 0xFF6192F4;
    private int unSelectColor = 0xFFE0E0E0;
    /**
     * Track width in pixels; setmInnerProgressWidth takes dp and converts.
     */
    private int mInnerProgressWidth;
    private Bitmap thumb;
    private int progress;
    private SlideChangeListener listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInnerProgressWidth = DensityUtils.dip2px(context, 4);
    }

    public void setOnSlideChangeListener(SlideChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
        invalidate();
    }

    /**
     * @param resId drawable of the thumb
     */
    public void setThumb(int resId) {
        // Replaces the previous thumb; the new thumb's height also changes how far the track ends
        // are inset.
        thumb = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /**
     * @param width track width in dp
     */
    public void setmInnerProgressWidth(int width) {
        mInnerProgressWidth = DensityUtils.dip2px(getContext(), width);
        invalidate();
    }

    private float thumbHalf() {
        // Without a thumb, half the view width is used as the inset, matching the size of the
        // fallback circle.
        return thumb != null ? thumb.getHeight() / 2f : getWidth() / 2f;
    }

    private float top() {
        return getPaddingTop() + thumbHalf();
    }

    private float bottom() {
        return getHeight() - getPaddingBottom() - thumbHalf();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float top = top();
        float bottom = bottom();
        // With top 20, bottom 180 and progress 25, y = 180 - 160 * 25 / 100 = 140.
        float y = bottom - (bottom - top) * progress / MAX;
        float half = mInnerProgressWidth / 2f;

        // The full track is drawn in the unselect colour first, then the part from y down to
        // bottom is drawn over it in the select colour.
        paint.setColor(unSelectColor);
        rect.set(cx - half, top, cx + half, bottom);
        canvas.drawRoundRect(rect, half, half, paint);
        paint.setColor(selectColor);
        rect.set(cx - half, y, cx + half, bottom);
        canvas.drawRoundRect(rect, half, half, paint);

        if (thumb != null) {
            canvas.drawBitmap(thumb, cx - thumb.getWidth() / 2f, y - thumb.getHeight() / 2f, null);
        } else {
            paint.setColor(selectColor);
            // The fallback thumb is a circle whose radius is half the width less the left padding.
            canvas.drawCircle(cx, y, getWidth() / 2f - getPaddingLeft(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once a drag has started
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateProgress(event.getY());
                if (listener != null) {
                    listener.onStart(this, progress);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(event.getY());
                if (listener != null) {
                    listener.onProgress(this, progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is reported through onStop, just like a release.
            case MotionEvent.ACTION_CANCEL:
                updateProgress(event.getY());
                if (listener != null) {
                    listener.onStop(this, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateProgress(float y) {
        float top = top();
        float bottom = bottom();
        // If the view is too short for the thumb insets, there is no track, so progress stays as
        // it was.
        if (bottom <= top) {
            return;
        }
        // With top 20 and bottom 180, a touch at y 100 gives ratio 0.5 and progress 50. Touches
        // above top or below bottom give ratios past 1 or below 0, which setProgress clamps to 100
        // or 0.
        float ratio = (bottom - y) / (bottom - top);
        setProgress(Math.round(ratio * MAX));
    }
}
