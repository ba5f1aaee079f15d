// A small working replacement for SmartRefreshLayout 2 (the served build needs the support library): a
// pull-to-refresh container. Pulling its content down from the top shows the header; releasing past the
// header's height starts refreshing and calls OnRefreshListener until finishRefresh.
package com.scwang.smart.refresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * This stub handles only a pull-down header driven by touch. The library's footer and load-more,
 * nested scrolling and auto refresh are absent.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader mRefreshHeader;
    private OnRefreshListener mRefreshListener;
    private RefreshState mState = RefreshState.None;
    private float mSpinner;
    private float mTouchY;
    private float mTouchX;
    private boolean mIsBeingDragged;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moveSpinner(mSpinner);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return this;
        }
        int delay = 0;
        if (mRefreshHeader != null) {
            delay = mRefreshHeader.onFinish(this, success);
        }
        setState(RefreshState.RefreshFinish);
        postDelayed(() -> {
            if (mState == RefreshState.RefreshFinish) {
                animateSpinner(0, RefreshState.None);
            }
        }, delay);
        return this;
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader == null || child != mRefreshHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        if (mRefreshHeader == null) {
            return 0;
        }
        View header = mRefreshHeader.getView();
        return header.getHeight() > 0 ? header.getHeight() : header.getMinimumHeight();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
    }

    private void moveSpinner(float spinner) {
        mSpinner = spinner;
        View content = contentView();
        if (content != null) {
            content.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.setTranslationY(spinner - headerHeight());
        }
    }

    private void animateSpinner(float to, RefreshState endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mSpinner, to);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> {
            moveSpinner((float) animation.getAnimatedValue());
            if (animation.getAnimatedFraction() >= 1f) {
                mAnimator = null;
                setState(endState);
                if (endState == RefreshState.Refreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh(this);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Only the content view itself is asked whether it can scroll up, so a scrollable view nested
     * inside it is not found. The library searches the content for its scrolling child.
     */
    private boolean canPull() {
        View content = contentView();
        return isEnabled() && mRefreshHeader != null && content != null && mState == RefreshState.None
                && mAnimator == null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (!mIsBeingDragged && dy > mTouchSlop && dy > Math.abs(ev.getX() - mTouchX) && canPull()) {
                    mIsBeingDragged = true;
                    mTouchY = ev.getY();
                    setState(RefreshState.PullDownToRefresh);
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsBeingDragged) {
            // no child took the touch: this layout follows it itself
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onInterceptTouchEvent(event);
                return canPull();
            }
            if (event.getActionMasked() != MotionEvent.ACTION_MOVE || !onInterceptTouchEvent(event)) {
                return super.onTouchEvent(event);
            }
        }
        int headerHeight = headerHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float spinner = Math.max(0, Math.min((event.getY() - mTouchY) * DRAG_RATE, headerHeight * 2.5f));
                moveSpinner(spinner);
                setState(spinner >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    animateSpinner(headerHeight, RefreshState.Refreshing);
                } else {
                    animateSpinner(0, RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }
}
