// A small working replacement for lovely3x HeightView (library not served): a ruler of `lines` marks
// starting at startLineValue in steps of setupValue. Dragging or flinging moves the ruler under the fixed
// marker, it snaps to the nearest mark, and OnItemChangedListener gets the mark index and value.
// Orientation 2 (VERTICAL) runs the ruler top to bottom; 1 (HORIZONTAL) left to right.
package com.lovely3x.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class HeightView extends View {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    private int mOrientation = VERTICAL;
    private float mMarkerWidth = 10;
    private int mMarkerColor = 0xFFFF0000;
    private int mLineColor = 0xFF000000;
    private int mTextColor = 0xFF000000;
    private float mTextSize = 30;
    /** Where the marker sits along the ruler, as a fraction of the view's length. */
    private float mRatio = 0.5f;
    private float mSpace = 20;
    private float mLongLineLength = 60;
    private float mShortLineLength = 30;
    private int mStartLineValue;
    private int mLines = 100;
    private int mSetupValue = 1;
    private int mCurrentLineIndex;
    private OnItemChangedListener mOnItemChangedListener;

    /** Scroll offset in pixels; mark i sits under the marker when mOffset == i * mSpace. */
    private float mOffset;
    private float mLastPos;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeightView(Context context) {
        this(context, null);
    }

    public HeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStrokeWidth(2);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        invalidate();
    }

    public void setMarkerWidth(float markerWidth) {
        mMarkerWidth = markerWidth;
        invalidate();
    }

    public void setMarkerColor(int markerColor) {
        mMarkerColor = markerColor;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        invalidate();
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        invalidate();
    }

    public void setSpace(float space) {
        mSpace = space;
        mOffset = mCurrentLineIndex * mSpace;
        invalidate();
    }

    public void setLongLineLength(float longLineLength) {
        mLongLineLength = longLineLength;
        invalidate();
    }

    public void setShortLineLength(float shortLineLength) {
        mShortLineLength = shortLineLength;
        invalidate();
    }

    public void setStartLineValue(int startLineValue) {
        mStartLineValue = startLineValue;
        invalidate();
    }

    public void setLines(int lines) {
        mLines = lines;
        invalidate();
    }

    public void setSetupValue(int setupValue) {
        mSetupValue = setupValue;
        invalidate();
    }

    public void setCurrentLineIndex(int currentLineIndex) {
        mCurrentLineIndex = Math.max(0, Math.min(currentLineIndex, mLines - 1));
        mOffset = mCurrentLineIndex * mSpace;
        invalidate();
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        mOnItemChangedListener = onItemChangedListener;
    }

    private boolean isVertical() {
        return mOrientation == VERTICAL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float length = isVertical() ? getHeight() : getWidth();
        float breadth = isVertical() ? getWidth() : getHeight();
        float markerPos = length * mRatio;
        mLinePaint.setColor(mLineColor);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        int first = Math.max(0, (int) ((mOffset - markerPos) / mSpace) - 1);
        int last = Math.min(mLines - 1, (int) ((mOffset + length - markerPos) / mSpace) + 1);
        for (int i = first; i <= last; i++) {
            float pos = markerPos + i * mSpace - mOffset;
            boolean longLine = (mStartLineValue + i * mSetupValue) % (5 * mSetupValue) == 0;
            float lineLength = longLine ? mLongLineLength : mShortLineLength;
            String text = String.valueOf(mStartLineValue + i * mSetupValue);
            if (isVertical()) {
                canvas.drawLine(breadth - lineLength, pos, breadth, pos, mLinePaint);
                if (longLine) {
                    canvas.drawText(text, (breadth - mLongLineLength) / 2f, pos - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
                }
            } else {
                canvas.drawLine(pos, 0, pos, lineLength, mLinePaint);
                if (longLine) {
                    canvas.drawText(text, pos, mLongLineLength + (breadth - mLongLineLength) / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
                }
            }
        }
        mMarkerPaint.setColor(mMarkerColor);
        mMarkerPaint.setStrokeWidth(mMarkerWidth / 4f);
        if (isVertical()) {
            canvas.drawLine(breadth - mLongLineLength - mMarkerWidth, markerPos, breadth, markerPos, mMarkerPaint);
        } else {
            canvas.drawLine(markerPos, 0, markerPos, mLongLineLength + mMarkerWidth, mMarkerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos = isVertical() ? event.getY() : event.getX();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mLastPos = pos;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollRuler(mLastPos - pos);
                mLastPos = pos;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = isVertical() ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                float target = Math.round((mOffset - velocity * 0.25f) / mSpace) * mSpace;
                target = Math.max(0, Math.min(target, (mLines - 1) * mSpace));
                mAnimator = ValueAnimator.ofFloat(mOffset, target);
                mAnimator.setDuration(300);
                mAnimator.setInterpolator(new DecelerateInterpolator());
                mAnimator.addUpdateListener(animation -> scrollRuler((float) animation.getAnimatedValue() - mOffset));
                mAnimator.start();
                return true;
            default:
                return true;
        }
    }

    private void scrollRuler(float delta) {
        mOffset = Math.max(0, Math.min(mOffset + delta, (mLines - 1) * mSpace));
        int index = Math.round(mOffset / mSpace);
        if (index != mCurrentLineIndex) {
            mCurrentLineIndex = index;
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemChanged(index, mStartLineValue + index * mSetupValue);
            }
        }
        invalidate();
    }

    public interface OnItemChangedListener {
        void onItemChanged(int index, int value);
    }
}
