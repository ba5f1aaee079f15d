// A small working replacement for NumberPickerView (cn.carbswang.android, library not served): a wheel that
// shows displayed values around the picked one, scrolls and flings by touch, snaps to an item and reports
// the change through OnValueChangeListener. It reads no XML attributes (npv_*); it shows three rows.
package cn.carbswang.android.numberpickerview.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

public class NumberPickerView extends View {

    private static final int SHOW_COUNT = 3;

    private String[] mDisplayedValues = new String[0];
    private int mPickedIndex;
    /** Continuous wheel position in items; the picked item is round(mPosition). */
    private float mPosition;
    private boolean mWrapSelectorWheel = true;
    private String mHintText;
    private OnValueChangeListener mOnValueChangeListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSizeNormal;
    private final float mTextSizeSelected;
    private final int mTextColorNormal = 0xff333333;
    private final int mTextColorSelected = 0xfff56313;

    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private int mIndexBeforeTouch;
    private ValueAnimator mAnimator;
    private final int mMinFlingVelocity;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSizeNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTextSizeSelected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mHintPaint.setTextSize(mTextSizeNormal);
        mHintPaint.setColor(mTextColorSelected);
        mDividerPaint.setColor(mTextColorSelected);
        mDividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public void setDisplayedValuesAndPickedIndex(String[] newDisplayedValues, int pickedIndex, boolean needRefresh) {
        stopAnimation();
        mDisplayedValues = newDisplayedValues == null ? new String[0] : newDisplayedValues;
        int count = mDisplayedValues.length;
        mPickedIndex = count == 0 ? 0 : Math.max(0, Math.min(pickedIndex, count - 1));
        mPosition = mPickedIndex;
        mIndexBeforeTouch = mPickedIndex;
        if (needRefresh) {
            requestLayout();
        }
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    public void setHintText(String hintText) {
        if (TextUtils.equals(mHintText, hintText)) {
            return;
        }
        mHintText = hintText;
        requestLayout();
        invalidate();
    }

    /** The picked value: the minimum value (0 here) plus the picked index. */
    public int getValue() {
        return mPickedIndex;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        mWrapSelectorWheel = wrapSelectorWheel;
        invalidate();
    }

    private boolean isWrapping() {
        return mWrapSelectorWheel && mDisplayedValues.length > SHOW_COUNT;
    }

    private int indexAt(int itemPosition) {
        int count = mDisplayedValues.length;
        if (isWrapping()) {
            return ((itemPosition % count) + count) % count;
        }
        return itemPosition >= 0 && itemPosition < count ? itemPosition : -1;
    }

    private float itemHeight() {
        return getHeight() / (float) SHOW_COUNT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextPaint.setTextSize(mTextSizeSelected);
        float maxWidth = 0;
        for (String value : mDisplayedValues) {
            if (value != null) {
                maxWidth = Math.max(maxWidth, mTextPaint.measureText(value));
            }
        }
        float hintWidth = TextUtils.isEmpty(mHintText) ? 0 : mHintPaint.measureText(mHintText) * 2 + mTextSizeNormal;
        int desiredWidth = (int) (maxWidth + hintWidth + mTextSizeSelected * 2) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (mTextSizeSelected * 2.5f * SHOW_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mDisplayedValues.length;
        float itemHeight = itemHeight();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int first = (int) Math.floor(mPosition) - SHOW_COUNT / 2 - 1;
        int last = (int) Math.ceil(mPosition) + SHOW_COUNT / 2 + 1;
        for (int itemPosition = first; itemPosition <= last; itemPosition++) {
            int index = indexAt(itemPosition);
            if (index < 0 || mDisplayedValues[index] == null) {
                continue;
            }
            float distance = itemPosition - mPosition;
            float fraction = Math.min(1f, Math.abs(distance));
            mTextPaint.setTextSize(mTextSizeSelected + (mTextSizeNormal - mTextSizeSelected) * fraction);
            mTextPaint.setColor(fraction < 0.5f ? mTextColorSelected : mTextColorNormal);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = centerY + distance * itemHeight - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mDisplayedValues[index], centerX, baseline, mTextPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mDividerPaint);
        if (!TextUtils.isEmpty(mHintText)) {
            mTextPaint.setTextSize(mTextSizeSelected);
            String picked = mDisplayedValues[mPickedIndex];
            float textHalf = picked == null ? 0 : mTextPaint.measureText(picked) / 2f;
            Paint.FontMetrics fm = mHintPaint.getFontMetrics();
            canvas.drawText(mHintText, centerX + textHalf + mTextSizeNormal / 2f,
                    centerY - (fm.ascent + fm.descent) / 2f, mHintPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDisplayedValues.length == 0 || !isEnabled()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!stopAnimation()) {
                    mIndexBeforeTouch = mPickedIndex;
                }
                mLastY = mDownY = event.getY();
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    movePosition(-dy / itemHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                float target;
                if (!mDragging) {
                    // a tap above or below the middle row moves one item that way
                    float offset = (event.getY() - getHeight() / 2f) / itemHeight();
                    target = Math.round(mPosition + Math.round(offset));
                } else if (Math.abs(velocity) > mMinFlingVelocity) {
                    target = Math.round(mPosition - velocity / itemHeight() * 0.3f);
                } else {
                    target = Math.round(mPosition);
                }
                releaseVelocityTracker();
                settleTo(target);
                return true;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                settleTo(Math.round(mPosition));
                return true;
            default:
                return true;
        }
    }

    private void movePosition(float delta) {
        mPosition += delta;
        if (!isWrapping()) {
            mPosition = Math.max(0, Math.min(mPosition, mDisplayedValues.length - 1));
        }
        int index = indexAt(Math.round(mPosition));
        if (index >= 0) {
            mPickedIndex = index;
        }
        invalidate();
    }

    private void settleTo(float target) {
        if (!isWrapping()) {
            target = Math.max(0, Math.min(target, mDisplayedValues.length - 1));
        }
        mAnimator = ValueAnimator.ofFloat(mPosition, target);
        mAnimator.setDuration((long) Math.min(600, 120 + Math.abs(target - mPosition) * 60));
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> movePosition((float) animation.getAnimatedValue() - mPosition));
        final float finalTarget = target;
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                onSettled(Math.round(finalTarget));
            }
        });
        mAnimator.start();
    }

    private void onSettled(int itemPosition) {
        int index = indexAt(itemPosition);
        if (index < 0) {
            return;
        }
        mPickedIndex = index;
        mPosition = index;
        invalidate();
        int oldVal = mIndexBeforeTouch;
        mIndexBeforeTouch = index;
        if (index != oldVal && mOnValueChangeListener != null) {
            // Old and new values passed here are raw indices into the displayed values; the
            // library adds its minimum value to both, which this stub does not keep, so the two
            // agree only when that minimum is 0.
            mOnValueChangeListener.onValueChange(this, oldVal, index);
        }
    }

    private boolean stopAnimation() {
        if (mAnimator == null) {
            return false;
        }
        ValueAnimator animator = mAnimator;
        mAnimator = null;
        animator.removeAllListeners();
        animator.cancel();
        mPosition = mPickedIndex;
        return true;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
