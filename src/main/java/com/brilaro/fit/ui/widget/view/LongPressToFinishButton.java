/*
 * Draws a circular progress ring that fills over one second while the user holds a finger still on
 * the view, and calls an OnFinishListener when the ring completes. A touch down inside the bounds
 * starts a 0-to-100 ValueAnimator whose updates store progress and redraw. Moving more than 20 px,
 * lifting the finger or a cancel event resets the state and stops the animator. dispatchDraw reads
 * progress and animating, which the touch handler and the animator callbacks share.
 */
package com.brilaro.fit.ui.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

public class LongPressToFinishButton extends View {
    private Paint backgroundPaint, progressPaint;
    private ValueAnimator progressAnimator;
    private boolean animating;
    /**
     * Animation length in milliseconds; progress climbs linearly from 0 to 100 over this time.
     */
    private final int duration = 1000;
    private int downX, downY;
    /**
     * Set once the finger has drifted too far, so later move events in the same gesture don't
     * reset again.
     */
    private boolean cancelled = false;
    private OnFinishListener finishListener;
    private int progress = 0;
    int strokeWidth;

    public LongPressToFinishButton(Context context) {
        super(context);
        setupPaintsAndAnimator();

    }


    /**
     * Cancelling the animator also delivers onAnimationEnd, which clears animating and redraws, so
     * the arc disappears.
     */
    private void resetState() {
        animating = false;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progress = 0;
    }

    private void setupPaintsAndAnimator() {
        // Both paints share this stroke width, 3 dp in pixels; dispatchDraw also uses it to keep
        // the ring inside the view.
        strokeWidth = DensityUtils.dip2px(getContext(), 3);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.parseColor("#565351"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(getResources().getColor(R.color.stepcolor));
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                postInvalidate();
                // At 100 the finish callback is posted 50 ms later instead of run inline; once
                // posted, it runs even if a touch event resets the state in the meantime.
                if (progress == 100) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                            postInvalidate();
                            if (finishListener != null) {
                                finishListener.onFinish();
                            }
                        }
                    }, 50);
                }
            }
        });
        // Any end of the animator, natural or through cancel, hides the arc.
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                postInvalidate();
            }
        });
    }

    public LongPressToFinishButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaintsAndAnimator();

    }

    public LongPressToFinishButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaintsAndAnimator();

    }

    private void beginProgressAnimation() {
        LogUtil.logDebugWithTag("jsmith", "startAnimation");
        if (progressAnimator != null) {
            progressAnimator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        LogUtil.logDebugWithTag("jsmith", "dispatchDraw , progress = " + progress);
        // The ring is sized from the width only: for a width of 100 px and a stroke of 9 px,
        // center is 50 and radius is 50 - 4 = 46, so the stroke's outer edge reaches 50 and stays
        // inside.
        int center = getWidth() / 2;
        int radius = center - strokeWidth / 2;
        canvas.save();
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        if (animating) {
            // Sweep in whole degrees, clockwise from the top: progress 25 gives 25 * 360 / 100 =
            // 90.
            canvas.drawArc(oval, -90F, progress * 360 / 100, false, progressPaint);
        }
        canvas.restore();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int width = getWidth();
        int height = getHeight();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event outside the view bounds starts nothing.
                if (x < 0 || x > width || y < 0 || y > height) {
                    break;
                }
                LogUtil.logDebugWithTag("jsmith", "press");
                downX = x;
                downY = y;
                cancelled = false;
                animating = true;
                beginProgressAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!cancelled) {
                    // More than 20 px on either axis from the down point counts as a move, not a
                    // hold.
                    if (Math.abs((downX - x)) > 20 || Math.abs((downY - y)) > 20) {
                        cancelled = true;
                        resetState();

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
        }
        // Every event is consumed, including those ignored above, so touches never pass on from
        // this view.
        return true;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public interface OnFinishListener {

        void onFinish();
    }
}
