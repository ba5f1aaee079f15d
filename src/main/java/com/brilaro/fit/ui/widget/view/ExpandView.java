/*
 * Makes a panel that slides up and down by moving its own layout bounds. It sits either fully
 * shown (top 0, bottom height) or collapsed, where the top is minVisibleHeight - height and only a
 * 40dp strip stays on screen. A touch drag moves it with the finger. On release it slides on in
 * the direction of the drag, using handler-posted 8px steps. A release with no net movement is
 * passed on as a click on remainTimeView, and that click toggles the panel. Call setContentView()
 * to attach that click listener, and call setListData() to fill the list.
 */
package com.brilaro.fit.ui.widget.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.InvitionResponse;
import com.brilaro.fit.ui.adapter.ChallengeProgresstAdapter;
import com.brilaro.fit.utils.DensityUtils;

import java.util.List;

/**
 * 一个可以隐藏和收缩的View
 * 默认隐藏后最小高度是40dp,可以收缩显示和完全显示
 */

public class ExpandView extends FrameLayout {


    TextView remainTimeView;
    RelativeLayout contentLayout;
    ListView listView;
    /**
     * Runs the step-by-step slides. Clearing its queue cancels any slide that is still running.
     */
    Handler handler = new Handler();

    /**
     * Collapses from any position at or below the top. It expands only from the exact collapsed
     * top. For example, with height 600 and a 120px strip, top 0 slides up and top -480 slides
     * down, but a middle top such as -200 does nothing.
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getTop() >= 0) {
                //向上滚动到最小高度
                animateUp(minVisibleHeight - height);
            } else if (getTop() == minVisibleHeight - height) {
                //向下滚动最顶部
                animateDown(height - minVisibleHeight);
            }
        }
    };
    /**
     * Height in pixels of the strip that stays visible when collapsed. It is also the lowest value
     * the bottom edge is allowed to reach.
     */
    private int minVisibleHeight = DensityUtils.dip2px(40);
    /**
     * Changed only by expand() and collapse(). The slide code never reads or sets it.
     */
    private boolean expanded;
    /**
     * Set on ACTION_DOWN. While it is false, MOVE and UP events are refused.
     */
    boolean clickedDown;
    /**
     * Read from getHeight() on every ACTION_DOWN, so it stays 0 until the first touch. The slides,
     * clamps and click listener all measure travel from it.
     */
    int height;
    float downY;
    /**
     * The top at touch-down. On release it is compared with the current top to tell whether the
     * panel itself moved.
     */
    int lastTop;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot true, so the layout's views become direct children.
        // setContentView() later removes them and adds a fresh copy.
        View rootView = layoutInflater.inflate(R.layout.slide_layout, this, true);
        listView = rootView.findViewById(R.id.listView);
        remainTimeView = rootView.findViewById(R.id.textView);
    }

    /**
     * 逐步向上移动，直到底部到达最小高度
     *
     * @param dy 向上移动的距离，只用于日志
     */
    private void animateUp(float dy) {
        // Clamps the distance to the full travel, height - minVisibleHeight.
        if (dy >= height - minVisibleHeight) {
            dy = height - minVisibleHeight;
        }
        // Clears pending steps of either direction, so an up slide and a down slide never
        // interleave.
        handler.removeCallbacksAndMessages(null);
        final float finalDy = dy;
        handler.post(new Runnable() {
            @Override
            public void run() {

                LogUtil.logInfo("ExpandView", " 动画 mUpY: " + getTop() + " bottom:" + getBottom() + " dy: " + finalDy);

                // The test runs before each step, so the last 8px step may overshoot the strip.
                // This snap puts it back. Example with a 120px strip: bottom 125 steps to 117,
                // then snaps to exactly 120.
                if (getBottom() <= minVisibleHeight) {
                    layout(getLeft(), minVisibleHeight - height, getRight(), minVisibleHeight);
                    invalidate();
                    return;
                }
                // Moves up 8px and keeps the size fixed, then re-posts itself after 1ms until the
                // stop test passes.
                layout(getLeft(), getTop() - 8, getRight(), getTop() - 8 + height);
                handler.postDelayed(this, 1);
            }
        });


    }

    /**
     * 逐步向下移动，直到完全显示
     *
     * @param dy 向下移动的距离，只用于日志
     */
    private void animateDown(float dy) {
        if (dy <= minVisibleHeight - height) {
            dy = height - minVisibleHeight;
        }

        handler.removeCallbacksAndMessages(null);
        final float finalDy = dy;
        handler.post(new Runnable() {
            @Override
            public void run() {

                LogUtil.logInfo("ExpandView", " 动画 mUpY: " + getTop() + " bottom:" + getBottom() + " dy: " + finalDy);

                // Snaps to the fully shown position once the bottom reaches the full height.
                if (getBottom() >= height) {
                    layout(getLeft(), 0, getRight(), height);
                    invalidate();
                    return;
                }
                // Moves down 8px per step and keeps the size fixed.
                layout(getLeft(), getTop() + 8, getRight(), getTop() + 8 + height);
                handler.postDelayed(this, 1);
            }
        });
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        LogUtil.logInfo("ExpandView", "dispatchTouchEvent isClickedDown: " + clickedDown);

        // super is never called, so child views never receive touches. Taps reach them only
        // through the performClick forwarding below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                height = getHeight();
                downY = event.getY();
                clickedDown = true;
                lastTop = getTop();
                // Returning true on DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!clickedDown) {
                    return false;
                }

                //手指向下滚动间距,为负即为向上
                float deltaY = event.getY() - downY;
                //滑动前的top和bottom
                int topStartY = getTop();
                int bottomStartY = getBottom();

                //手指向上移动，或内容已滚动
                if (deltaY < 0 || (getScrollY() > 0)) {

                    //底部不低于最小高度
                    if (bottomStartY + (int) deltaY > minVisibleHeight) {
                        // Shifts both edges by the finger delta while the bottom stays above the
                        // strip height.
                        layout(getLeft(), topStartY + (int) deltaY, getRight(), bottomStartY + (int) deltaY);
                    } else {
                        // Clamps to the collapsed position, with the bottom at exactly
                        // minVisibleHeight.
                        layout(getLeft(), minVisibleHeight - height, getRight(), minVisibleHeight);
                    }

                    invalidate();
                } else {
                    //手指向下移动，顶部不超过0
                    if (topStartY + (int) deltaY < 0) {
                        // Shifts down only while the top would stay above 0.
                        layout(getLeft(), topStartY + (int) deltaY, getRight(), bottomStartY + (int) deltaY);
                    } else {
                        // Clamps to the fully shown position.
                        layout(getLeft(), 0, getRight(), height);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:

                if (!clickedDown) {
                    return false;
                }

                final float mUpY = event.getY();

                LogUtil.logInfo("ExpandView", "mUpY: " + mUpY + " mDownY:" + downY + " top:" + getTop() + " lastTOp: " + lastTop);


                // Expands only when the finger and the top both moved down. For example, downY 50
                // and upY 200 with the top going from -480 to -300 slides down to 0.
                if (mUpY - downY > 0 && (getTop() - lastTop > 0)) {
                    animateDown(getTop());
                } else if (downY - mUpY > 0 && (lastTop - getTop() > 0)) {
                    // Passes the remaining upward distance. With top -100, height 600 and a 120px
                    // strip, that is -100 - (-480) = 380.
                    animateUp(getTop() - (minVisibleHeight - height));
                } else {
                    // Neither direction matched, so the release counts as a tap. It returns before
                    // clickedDown is cleared.
                    remainTimeView.performClick();
                    return false;
                }
                // With the flag just cleared, the check below always falls through and a drag
                // release returns false.
                clickedDown = false;


                if (clickedDown) {
                    return true;
                }
                return false;
            default:
                break;
        }
        // For MOVE, reports whether the gesture is still being handled.
        return clickedDown;
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
        }
    }

    /**
     * Inflates a fresh copy with no parent and re-binds every field to it. It attaches the toggle
     * listener, then replaces all current children with that copy.
     */
    public void setContentView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.slide_layout, null);
        contentLayout = view.findViewById(R.id.rlContent);
        listView = view.findViewById(R.id.listView);
        remainTimeView = view.findViewById(R.id.textView);
        remainTimeView.setOnClickListener(mClickListener);

        removeAllViews();
        addView(view);
    }

    /**
     * Builds a new adapter on each call and passes times through to it unchanged.
     */
    public void setListData(List<InvitionResponse> data, int times) {
        ChallengeProgresstAdapter adapter = new ChallengeProgresstAdapter(getContext(), data, times);
        listView.setAdapter(adapter);

        LogUtil.logInfo("ExpandView", "heigth: " + height);
    }

    public boolean isExpand() {
        return expanded;
    }

    public void setRemainTime(String remainTime) {

        remainTimeView.setText(remainTime);

    }

    /**
     * Clamps dy to ±(height - minVisibleHeight). It then animates translationY from 0 to -dy over
     * 400ms with acceleration, so a positive dy moves the panel up. This moves the view by
     * translation, separate from the layout() bounds that the drag code changes.
     */
    public void startAnim(float dy) {
        LogUtil.logInfo("ExpandView", " startAnim dy: " + dy);
        if (dy >= height - minVisibleHeight) {
            dy = height - minVisibleHeight;
        } else if (dy <= minVisibleHeight - height) {
            dy = minVisibleHeight - height;
        }
        ObjectAnimator objectAnim = ObjectAnimator.ofFloat(this, "translationY", 0, -dy);
        objectAnim.setInterpolator(new AccelerateInterpolator());
        objectAnim.setDuration(400);
        objectAnim.start();
    }
}
