/*
 * A horizontal strip that picks the item nearest the middle once a touch scroll has fully stopped,
 * or the item the user taps. It judges when scrolling has stopped by polling getScrollX every 50
 * ms after the finger lifts. Selecting an item resets the colours of all children, smooth-scrolls
 * the chosen view to the screen centre, and reports it with its position from itemPositions. The
 * items live in the first child, a LinearLayout, which is re-read on every measure and on
 * setAdatper.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.adapter.BaseHorizontalScrollViewAdapter;

import java.util.HashMap;
import java.util.Map;

public class MyHorizontalScrollView extends HorizontalScrollView implements
        View.OnClickListener {

    public interface OnItemClickListener {
        public void onItemClick(View view, int pos);
    }

    private OnItemClickListener onItemClickListener;
    private int screenWidth;
    private LinearLayout container;
    /**
     * With 7 slots, visibleItemCount / 2 gives an offset of 3, which picks the middle slot of the
     * visible row.
     */
    private int visibleItemCount = 7;
    /**
     * Set in setupItems as one seventh of the screen width, and used to turn a scroll offset into
     * a child index.
     */
    private int itemWidth;
    /**
     * This sentinel makes the first poll after the first release see a change. The field is never
     * reset, so on later releases an unchanged offset reports IDLE on the first poll.
     */
    private int lastScrollX = -9999999;
    private Handler handler = new Handler();
    private ScrollViewListener scrollListener;
    /**
     * Maps each item view to its index; selectItem reports the index it finds here.
     */
    private Map<View, Integer> itemPositions = new HashMap<>();
    private ScrollType scrollState = ScrollType.IDLE;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);

        handler = new Handler();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The full display width in pixels, not the view width; both item sizing and centring use
        // it.
        screenWidth = outMetrics.widthPixels;

        // Only the IDLE state triggers a selection, so a fling keeps moving until it settles
        // before an item is chosen.
        scrollListener = new ScrollViewListener() {

            @Override
            public void onScrollStateChanged(ScrollType scrollType) {
                if (scrollType == ScrollType.IDLE) {
                    selectCurrentItem();
                }
            }
        };
    }

    // Polls the scroll position every 50 ms until it stops changing
    private Runnable scrollChecker = new Runnable() {

        @Override
        public void run() {
            System.out.println("getScrollX: " + getScrollX()
                    + " currentX:" + lastScrollX);
            // Two polls 50 ms apart that read the same offset, for example 461 then 461, count as
            // stopped; otherwise the new offset is stored and the check is posted again.
            if (getScrollX() == lastScrollX) {
                scrollState = ScrollType.IDLE;
                handler.removeCallbacks(this);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(scrollState);
                }
            } else {
                scrollState = ScrollType.FLING;
                lastScrollX = getScrollX();
                handler.postDelayed(this, 50);
            }
        }
    };

    public void setupItems() {
        container = (LinearLayout) getChildAt(0);
        container.removeAllViews();
        itemPositions.clear();
        // Integer division, e.g. 1080 / 7 gives 154, so up to 6 pixels of the width are left
        // unused.
        itemWidth = screenWidth / 7;
        throw null;
    }

    public void selectItem(View view) {
        if (onItemClickListener != null) {
            for (int position = 0; position < container.getChildCount(); position++) {
                // Clears the highlight on every child first; this loop assumes every child is a
                // TextView.
                container.getChildAt(position).setBackgroundColor(getResources().getColor(R.color.bgColor));
                ((TextView) container.getChildAt(position)).setTextColor(0xDF000000);
            }
            // Scrolls so that the view's centre lands at the screen centre: with left 924 and
            // width 154 on a 1080 px screen, the target is 1001 - 540 = 461.
            smoothScrollTo((view.getLeft() + view.getMeasuredWidth() / 2)
                            - screenWidth / 2,
                    0);
            onItemClickListener.onItemClick(view, itemPositions.get(view));
        }
        // The position here is computed only for the log line.
        int position = getScrollX() / itemWidth;
        System.out.println("position: " + position);
    }

    public void selectCurrentItem() {
        // Maps the offset to the leftmost visible slot and adds 3 for the middle one: scrollX 461
        // with itemWidth 154 gives 2, so child 5 is selected.
        int position = getScrollX() / itemWidth;
        selectItem(container.getChildAt(position + visibleItemCount / 2));
        System.out.println("position: " + position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-reads the container on each measure so that it points at the current first child.
        container = (LinearLayout) getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Polling starts only on ACTION_UP. ACTION_MOVE cancels any pending check, so a new drag
        // can't be mistaken for a stop.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                handler.post(scrollChecker);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollState = ScrollType.TOUCH_SCROLL;
                handler.removeCallbacks(scrollChecker);
                break;
        }

        // Scrolling and flinging themselves are left to HorizontalScrollView.
        return super.onTouchEvent(ev);
    }

    public void setAdatper(BaseHorizontalScrollViewAdapter mAdatper) {
        container = (LinearLayout) getChildAt(0);
        // Resets the slot count to 7 before the items are rebuilt.
        visibleItemCount = 7;
        setupItems();
    }

    public interface ScrollViewListener {
        void onScrollStateChanged(ScrollType state);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        selectItem(v);
    }

    enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }
}
