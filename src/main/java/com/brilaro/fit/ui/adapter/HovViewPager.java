/*
 * A ViewPager that decides, move by move, whether its parent may intercept the touch stream. On
 * each down it blocks parent interception and records the raw touch position. On each move it
 * compares horizontal against vertical distance since the previous event. Horizontal or equal
 * motion keeps the parent out, while mostly vertical motion lets the parent intercept.
 */
package com.brilaro.fit.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HovViewPager extends ViewPager {
    /**
     * Both start at -1 until the first down, then hold the raw screen coordinates of the last down
     * or move.
     */
    int lastX = -1;
    int lastY = -1;

    public HovViewPager(Context context) {
        super(context);
    }


    public HovViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are used so the deltas do not depend on where this view sits on screen.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //让父类不拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a move of 12 px across and 5 px down gives deltax 12 and deltay 5,
                // so the parent is kept out. A tie such as 4 and 4 also counts as horizontal.
                int deltax = 0;
                int deltay = 0;
                // At the first move after a down, lastX and lastY hold the down position, because the
                // down resets them.
                deltax += Math.abs(x - lastX);
                deltay += Math.abs(y - lastY);
                // 水平滑动，父类不拦截
                if (deltax >= deltay) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // 垂直滑动，父类拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
        }
        // Every event still reaches the ViewPager's own handling; only the parent's interception
        // is changed.
        return super.dispatchTouchEvent(ev);
    }

}
