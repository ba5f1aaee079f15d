// A small working replacement for bm PhotoView (library not served): an ImageView that, once enable() is
// called, zooms by pinch or double tap up to the maximum scale and pans the zoomed image; getInfo/animaFrom/
// animaTo move the image from or to a position recorded in an Info.
package com.bm.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final int ANIMA_DURING = 340;
    private static final float MAX_SCALE = 2.5f;

    private int mAnimaDuring = ANIMA_DURING;
    private float mMaxScale = MAX_SCALE;
    private boolean isEnable = false;

    /** The fit-centre placement of the image. */
    private final Matrix mBaseMatrix = new Matrix();
    /** Zoom and pan on top of the base placement. */
    private final Matrix mAnimaMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private float mScale = 1f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mDetector;
    private ValueAnimator mAnimator;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap jumps straight to the new zoom in one step. The library instead
                // animates a double-tap zoom over its animation duration.
                zoomBy((mScale > 1f ? 1f : mMaxScale) / mScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning only follows the finger, and the image stops when the finger lifts. The
                // library keeps the image sliding after a fling.
                if (mScale > 1f) {
                    mAnimaMatrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                    applyMatrix();
                }
                return true;
            }
        });
    }

    /** Turns on zooming and panning by touch. */
    public void enable() {
        isEnable = true;
    }

    public int getAnimaDuring() {
        return mAnimaDuring;
    }

    public void setAnimaDuring(int during) {
        mAnimaDuring = during;
    }

    public float getMaxScale() {
        return mMaxScale;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAnimaMatrix == null) {
            // called from ImageView's constructor (android:src), before this view's fields exist
            return;
        }
        mAnimaMatrix.reset();
        mScale = 1f;
        updateBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBase();
    }

    private void updateBase() {
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mAnimaMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private RectF imageRect(Matrix matrix) {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Each pinch step is clamped between 1 and the maximum at once. The library lets a pinch
        // overshoot either bound and springs back when the fingers lift.
        float target = Math.max(1f, Math.min(mScale * factor, mMaxScale));
        factor = target / mScale;
        mScale = target;
        mAnimaMatrix.postScale(factor, factor, focusX, focusY);
        if (mScale == 1f) {
            mAnimaMatrix.reset();
        }
        keepInside();
        applyMatrix();
    }

    /** Stops the zoomed image from leaving a gap at an edge it covers. */
    private void keepInside() {
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mAnimaMatrix);
        RectF rect = imageRect(matrix);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            dx = getWidth() / 2f - rect.centerX();
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = getHeight() / 2f - rect.centerY();
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        mAnimaMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mDetector.onTouchEvent(event);
        if (mScale > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Where this view and its image are on screen now. */
    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        RectF imgRect = imageRect(mDrawMatrix);
        imgRect.offset(location[0], location[1]);
        return new Info(rect, imgRect, mScale);
    }

    /** Animates the image from the recorded position to its own place. */
    public void animaFrom(Info info) {
        RectF now = getInfo().mImgRect;
        if (info == null || info.mImgRect.isEmpty() || now.isEmpty()) {
            return;
        }
        animate(info.mImgRect, now, null);
    }

    /** Animates the image to the recorded position, then runs completeCallBack. */
    public void animaTo(Info info, Runnable completeCallBack) {
        RectF now = getInfo().mImgRect;
        if (info == null || info.mImgRect.isEmpty() || now.isEmpty()) {
            if (completeCallBack != null) {
                postDelayed(completeCallBack, mAnimaDuring);
            }
            return;
        }
        animate(now, info.mImgRect, completeCallBack);
    }

    private void animate(RectF from, RectF to, Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final Matrix start = new Matrix(mAnimaMatrix);
        final RectF current = getInfo().mImgRect;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mAnimaDuring);
        mAnimator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            RectF step = new RectF(from.left + (to.left - from.left) * t, from.top + (to.top - from.top) * t,
                    from.right + (to.right - from.right) * t, from.bottom + (to.bottom - from.bottom) * t);
            Matrix move = new Matrix();
            move.setRectToRect(current, step, Matrix.ScaleToFit.FILL);
            mAnimaMatrix.set(start);
            mAnimaMatrix.postConcat(move);
            applyMatrix();
            if (t >= 1f && end != null) {
                end.run();
            }
        });
        mAnimator.start();
    }
}
