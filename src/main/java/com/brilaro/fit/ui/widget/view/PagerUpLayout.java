/*
 * Lets the user drag its content upward and, on release, animates it either off the top or back to
 * rest. onInterceptTouchEvent claims the gesture from children once the finger has risen more than
 * the system touch slop. onTouchEvent then maps the upward distance straight to scrollY. On up or
 * cancel, a Scroller animation starts and computeScroll advances it each frame. The closing flag
 * records which way it went, so smoothEvent is told only after a finished slide-out.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Lock-screen layout that the user pushes up to leave: the content follows the finger upwards;
 * on release past a third of the height it slides out at the top and ISmoothEvent.smoothEnd is
 * called, otherwise it slides back.
 */
public class PagerUpLayout extends FrameLayout {

    public interface ISmoothEvent {
        void smoothEnd();
    }

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Y of the last down event; both touch methods measure drag distance from it.
     */
    private float downY;
    /**
     * Set once an upward move exceeds touchSlop. Returning true from interception then hands the
     * rest of the gesture to onTouchEvent.
     */
    private boolean dragging;
    /**
     * True from the start of a slide-out until the computeScroll call that reports its end.
     */
    private boolean closing;
    private ISmoothEvent smoothEvent;

    public PagerUpLayout(Context context) {
        this(context, null);
    }

    public PagerUpLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSmoothEvent(ISmoothEvent smoothEvent) {
        this.smoothEvent = smoothEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only upward movement counts, since downY - y is positive when the finger rises.
                if (downY - ev.getY() > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only upward moves scroll the content; it never goes below its rest position.
                int dy = (int) Math.max(0, downY - event.getY());
                // A positive scrollY draws the content shifted up by that many pixels.
                scrollTo(0, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int scrollY = getScrollY();
                // For a 900 px tall layout the threshold is 300. Released at scrollY 350, the
                // content slides the remaining 550 px up in 300 ms; released at 200, it slides
                // back by -200.
                if (scrollY > getHeight() / 3) {
                    closing = true;
                    scroller.startScroll(0, scrollY, 0, getHeight() - scrollY, 300);
                } else {
                    scroller.startScroll(0, scrollY, 0, -scrollY, 300);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps requesting frames until the Scroller reports that it has finished.
            postInvalidate();
        } else if (closing) {
            closing = false;
            if (smoothEvent != null) {
                smoothEvent.smoothEnd();
            }
        }
    }
}
