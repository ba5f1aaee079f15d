/*
 * A LinearLayout that follows a mostly horizontal finger drag by shifting its own translationX and
 * reports a left or right swipe when the finger lifts. The tracking happens in
 * onInterceptTouchEvent, which always returns false, so child views still receive every touch
 * event. onTouchEvent claims the events that reach it directly, so the gesture stream keeps
 * arriving. A listener has to be set before the first completed swipe, because it is called
 * without a null check.
 */
package com.brilaro.fit.ui.homepage.calendarlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class MNGestureView extends LinearLayout {
    private OnSwipeListener swipeListener;

    private float startX;
    private float startY;
    private float startTranslationX;

    private boolean swiping;


    public interface OnSwipeListener {
        void onSwipeLeft();
        void onSwipeRight();
    }

    public MNGestureView(Context context) {
        this(context, null);
    }

    public MNGestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNGestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the start position and current offset are recorded, and each move is
        // measured from that point.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                startY = event.getRawY();
                startTranslationX = getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - startX;
                float dy = event.getRawY() - startY;

                // A drag becomes a swipe once it moves more than twice the touch slop sideways
                // while moving less than half as far vertically. After that, the swiping flag
                // keeps later moves tracked even if they become steep.
                if ((Math.abs(dx) > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(dy) < Math.abs(dx) / 2) || swiping) {
                    swiping = true;
                    // Once the view has moved more than 250 pixels either way it stops following
                    // the finger.
                    if (getTranslationX() > 250 || getTranslationX() < -250) {
                        return false;
                    }
                    setTranslationX(startTranslationX + dx);
                }

                break;
            case MotionEvent.ACTION_UP:

                if (swiping) {
                    swiping = false;

                    float translationX = getTranslationX();
                    // On release, an offset beyond 125 pixels counts as a swipe. For example, an
                    // offset of 180 calls onSwipeRight, -130 calls onSwipeLeft, and 90 calls
                    // neither.
                    if (translationX > 125) {
                        swipeListener.onSwipeRight();
                    } else if (translationX < -125) {
                        swipeListener.onSwipeLeft();
                    }

                    // The view always snaps back to zero offset on release, whether or not a swipe
                    // fired.
                    setTranslationX(0);
                } else {
                    setTranslationX(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                setTranslationX(0);
                break;
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }
}
