/*
 * Keeps the pull-to-refresh container from taking over gestures that are mainly horizontal, so
 * children can still scroll sideways. Once a move passes the touch slop with more horizontal than
 * vertical travel, interception is refused for the rest of that gesture. The flag is reset on the
 * next down, up or cancel.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean intercepting;

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepting) {
                    return false;
                }
                float y = ev.getY();
                float x = ev.getX();
                float xDiff = Math.abs(x - downX);
                float yDiff = Math.abs(y - downY);

                // With a slop of 16, a move of 20 across and 5 down counts as horizontal and is
                // left to the child, while 20 across and 30 down still goes to the refresh logic.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    intercepting = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


}
