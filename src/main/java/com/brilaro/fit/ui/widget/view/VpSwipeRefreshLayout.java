/*
 * SwipeRefreshLayout that shares touch gestures with the views around it, such as a horizontal
 * pager. On touch down it stops its parent from intercepting, then on each move decides whether to
 * hand a horizontal or upward gesture back to the parent. setIsTouch(true) makes every move keep
 * the parent blocked without this layout intercepting either.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
	private float mPrevX;
	private float downX;
	private boolean isDragging;
	private boolean isTouch;
	private final int touchSlop;

	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		try {
			switch (action){
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					// mPrevX holds the down Y position as it stands; vertical movement is measured
					// against it.
					mPrevX = ev.getY();
					isDragging = false;
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					if (isTouch){
						getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
					float eventY = ev.getY();
					float xDiff = Math.abs(ev.getX() - downX);
					float yDiff = Math.abs(eventY - mPrevX);
					// With a touch slop of 8 px, moving 20 px sideways and 5 px down counts as
					// horizontal, so the parent may take it and refresh does not start.
					if (xDiff > touchSlop&&xDiff>yDiff) {
						isDragging = true;
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					}
					// Any upward movement also goes to the parent, so only a downward drag reaches
					// the refresh handling below.
					if (eventY<mPrevX){
						isDragging = true;
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					}
					isDragging = false;
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					isDragging = false;
					getParent().requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_CANCEL:
					isDragging = false;
					getParent().requestDisallowInterceptTouchEvent(false);
					break;
			}
			return super.onInterceptTouchEvent(ev);
		}catch (Exception e){
			// An exception while deciding is printed and the event is then not intercepted.
			e.printStackTrace();

		}
		return false;
	}

	public void setIsTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}
}
