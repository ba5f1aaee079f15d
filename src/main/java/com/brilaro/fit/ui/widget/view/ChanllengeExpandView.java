/*
 * A pull-down panel that shows a challenge's results as a three-place podium, a list, or both. The
 * user drags or taps it between an open position (top at 0) and a collapsed one, where only
 * collapseOffset pixels of its bottom stay on screen. setContentView must run first, because it
 * inflates the content and fills the podium fields, the list, the list container and the
 * remaining-time label that the other methods dereference. While a finger drags,
 * dispatchTouchEvent moves the view directly with layout(). On release it hands off to
 * animateExpand or animateCollapse, which step the position on the shared handler. viewHeight,
 * captured on each press, sets every clamp.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.InvitionResponse;
import com.brilaro.fit.ui.adapter.ChallengeResultAdapter;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.DensityUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ChanllengeExpandView extends FrameLayout {

    /**
     * Only expand() and collapse() change this flag. Dragging, tapping and the step animations
     * move the view without touching it, so isExpand reports the last of those two calls, not the
     * current position.
     */
    private boolean expanded;
    RelativeLayout contentLayout;
    ListView listView;
    TextView remainTimeView;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.ivOne)
    MultiImageView ivOne;//第一名头像
    @BindView(R.id.ivThird)
    MultiImageView ivThird;//第三名头像
    @BindView(R.id.ivTwo)
    MultiImageView ivTwo;//第二名头像
    /**
     * Height read on the last ACTION_DOWN. It stays 0 until the first press, and all position
     * clamps use it.
     */
    int viewHeight;
    /**
     * Y of the last press in this view's coordinates; each move measures its offset from here.
     */
    float downY;
    /**
     * Set on press and cleared after a release that starts an animation. While it is false, moves
     * are ignored and dispatch returns false.
     */
    boolean clickedDown;
    /**
     * Top edge at the moment of the press, compared with the top at release to decide which way
     * the view actually travelled.
     */
    int lastTop;
    public ChanllengeExpandView(Context context) {
        this(context, null);
    }
    @BindView(R.id.llRank)
    LinearLayout llRank;
    @BindView(R.id.rlnum1)
    RelativeLayout rlnum1;
    @BindView(R.id.rlnum2)
    RelativeLayout rlnum2;
    @BindView(R.id.rlnum3)
    RelativeLayout rlnum3;
    @BindView(R.id.txtNum1)
    TextView txtNum1;//第一名成员名字
    @BindView(R.id.txtNum2)
    TextView txtNum2;//第二名成员名字
    @BindView(R.id.txtNum3)
    TextView txtNum3;//第三名成员名字
    @BindView(R.id.txtOneValue)
    TextView txtOneValue;//第一名成员数值
    @BindView(R.id.txtThirdValue)
    TextView txtThirdValue;//第三名成员数值
    @BindView(R.id.txtTwoValue)
    TextView txtTwoValue;//第二名成员数值

    public ChanllengeExpandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChanllengeExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public boolean isExpand() {
        return expanded;
    }

    /**
     * Strip in pixels left on screen when collapsed, converted from 40 dp. With viewHeight 600 and
     * an offset of 120, the collapsed frame runs from top -480 to bottom 120.
     */
    private int collapseOffset = DensityUtils.dip2px(40);

    /**
     * Fills up to three podium slots from data in order, and entries past index 2 are ignored. The
     * second and third slots are hidden first, so a list of one or two leaves the unused places
     * blank. The first slot is only ever made visible here.
     */
    private void setRankData(List<InvitionResponse> data, int type) {
        ivTwo.setVisibility(GONE);
        ivThird.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        rlnum2.setVisibility(View.GONE);
        rlnum3.setVisibility(View.GONE);
        int size = data.size();
        String format = "";
        // Chooses the unit suffix: 1 and 4 share R.string.step, 2 uses hour and 3 uses bigcal. Any
        // other type appends nothing.
        switch (type) {
            case 1:
                //步数
                format = getContext().getString(R.string.step);
                break;
            case 2:
                //睡眠
                format = getContext().getString(R.string.hour);
                break;
            case 3:
                //卡路里
                format = getContext().getString(R.string.bigcal);
                break;
            case 4:
                format = getContext().getString(R.string.step);
                break;
            default:
                break;
        }
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                rlnum1.setVisibility(View.VISIBLE);
                txtNum1.setText(data.get(i).nickName);
                // Type 2 shows one decimal place, so 7.26 becomes "7.3". Type 3 divides the
                // integer total by 1000 first, so 12345 becomes "12.3". Every other type shows the
                // plain integer part.
                if (type == 2) {
                    txtOneValue.setText(decimalFormat.format(data.get(i).total.floatValue()) + format);
                } else if (type == 3) {
                    txtOneValue.setText(decimalFormat.format(data.get(i).total.intValue() / 1000f) + format);
                } else {
                    txtOneValue.setText(data.get(i).total.intValue() + format);
                }
                BitmapUtil.loadBitmap(MyApplication.getAppContext(), data.get(i).avatar, R.mipmap.head_male, R.mipmap.head_male, ivOne);
            } else if (i == 1) {
                ivTwo.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.VISIBLE);
                rlnum2.setVisibility(View.VISIBLE);
                txtNum2.setText(data.get(i).nickName);
                if (type == 2) {
                    txtTwoValue.setText(decimalFormat.format(data.get(i).total.floatValue()) + format);
                } else if (type == 3) {
                    txtTwoValue.setText(decimalFormat.format(data.get(i).total.intValue() / 1000f) + format);
                } else {
                    txtTwoValue.setText(data.get(i).total.intValue() + format);
                }
                BitmapUtil.loadBitmap(MyApplication.getAppContext(), data.get(i).avatar, R.mipmap.head_male, R.mipmap.head_male, ivTwo);
            } else if (i == 2) {
                ivThird.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.VISIBLE);
                rlnum3.setVisibility(View.VISIBLE);
                txtNum3.setText(data.get(i).nickName);
                if (type == 2) {
                    txtThirdValue.setText(decimalFormat.format(data.get(i).total.floatValue()) + format);
                } else if (type == 3) {
                    txtThirdValue.setText(decimalFormat.format(data.get(i).total.intValue() / 1000f) + format);
                } else {
                    txtThirdValue.setText(data.get(i).total.intValue() + format);
                }
                BitmapUtil.loadBitmap(MyApplication.getAppContext(), data.get(i).avatar, R.mipmap.head_male, R.mipmap.head_male, ivThird);
            }
        }
    }

    /**
     * Picks the layout by size and by the first entry's challengeSuccess flag. With more than
     * three entries and success, the podium takes the first three and the list the rest (adapter
     * mode 4); without success every entry goes to the list (mode 1). With one to three entries,
     * success shows only the podium, otherwise only the list. Null or empty hides both sections.
     */
    public void setListData(List<InvitionResponse> data, int type) {
        // Both sections start hidden so a previous call's layout does not carry over.
        llRank.setVisibility(GONE);
        contentLayout.setVisibility(GONE);
        if (data != null && (data.size() > 3)) {
            // subList returns a view backed by data, so the adapter sees later changes to the
            // caller's list.
            List<InvitionResponse> belowTopThree = data.subList(3, data.size());
            contentLayout.setVisibility(VISIBLE);
            if (data.get(0).challengeSuccess == 1) {
                //挑战成功
                ChallengeResultAdapter challengeResultAdapter = new ChallengeResultAdapter(getContext(), belowTopThree, type, 4);
                listView.setAdapter(challengeResultAdapter);
                llRank.setVisibility(VISIBLE);
                setRankData(data.subList(0, 3), type);
            } else {
                ChallengeResultAdapter challengeResultAdapter = new ChallengeResultAdapter(getContext(), data, type, 1);
                listView.setAdapter(challengeResultAdapter);
            }
        } else if (data != null && data.size() > 0) {
            if (data.get(0).challengeSuccess == 1) {
                llRank.setVisibility(VISIBLE);
                setRankData(data.subList(0, data.size()), type);
            } else {
                contentLayout.setVisibility(VISIBLE);
                ChallengeResultAdapter challengeResultAdapter = new ChallengeResultAdapter(getContext(), data, type, 1);
                listView.setAdapter(challengeResultAdapter);
            }
        } else {
            llRank.setVisibility(GONE);
            contentLayout.setVisibility(GONE);
        }
        LogUtil.logInfo("ExpandView", "heigth: " + viewHeight);
    }

    /**
     * Only records state; the view is not moved.
     */
    public void expand() {
        if (expanded) return;
        expanded = true;
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
        }

    }

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view. Both step animations share it.
     */
    Handler handler = new Handler();

    /**
     * Moves the view up 8 px per step until its bottom reaches collapseOffset, then snaps to the
     * collapsed frame. After clamping, dy only feeds the log line. From top 0, with viewHeight 600
     * and offset 120, reaching top -480 takes 60 steps.
     */
    private void animateCollapse(float dy) {
        float distance = dy;
        if (distance >= (viewHeight - collapseOffset)) {
            distance = viewHeight - collapseOffset;
        }
        // Cancels any step loop already running, expand or collapse, so two loops never move the
        // view at once.
        handler.removeCallbacksAndMessages(null);
        final float finalDx = distance;
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo("ExpandView", " 动画 mUpY: " + getTop() + " bottom:" + getBottom() + " dy: " + finalDx);
                // The snap absorbs an overshoot, since steps of 8 px need not land exactly on the
                // target.
                if (getBottom() <= getCollapseOffset()) {
                    layout(getLeft(), (int) (getCollapseOffset() - viewHeight), getRight(), (int) getCollapseOffset());
                    invalidate();
                } else {
                    // The bottom is recomputed from the new top plus viewHeight, so the height
                    // stays fixed while moving.
                    layout(getLeft(), getTop() - 8, getRight(), getTop() - 8 + viewHeight);
                    // Reposting itself with a 1 ms delay drives the next step. The loop ends only
                    // when the bottom test passes or the callbacks are removed.
                    handler.postDelayed(this, 1);
                }
            }
        });
    }
    /**
     * Mirror of animateCollapse: it moves down 8 px per step until the bottom reaches viewHeight,
     * then snaps to top 0. Here too dy only reaches the log.
     */
    private void animateExpand(float dy) {
        float distance = dy;
        if (distance <= (collapseOffset - viewHeight)) {
            distance = viewHeight - collapseOffset;
        }
        handler.removeCallbacksAndMessages(null);
        final float finalDx = distance;
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.logInfo("ExpandView", " 动画 mUpY: " + getTop() + " bottom:" + getBottom() + " dy: " + finalDx);
                if (getBottom() >= viewHeight) {
                    layout(getLeft(), 0, getRight(), viewHeight);
                    invalidate();
                } else {
                    layout(getLeft(), getTop() + 8, getRight(), getTop() + 8 + viewHeight);
                    handler.postDelayed(this, 1);
                }
            }
        });
    }

    /**
     * One-decimal pattern shared by setRankData. Like every field initializer, it runs before the
     * constructor body, so it is ready before any method uses it.
     */
    final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Handles every touch itself instead of passing it on, so children receive no events, and a
     * tap is forwarded to the remaining-time label by hand.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.logInfo("ExpandView", "dispatchTouchEvent isClickedDown: " + clickedDown);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Height is re-read on each press so the clamps follow layout changes.
                viewHeight = getHeight();
                downY = ev.getY();
                clickedDown = true;
                lastTop = getTop();
                // Consuming DOWN makes the framework deliver the rest of the gesture here.
                return true;
            case MotionEvent.ACTION_UP:
                if (!clickedDown) {
                    break;
                }
                float mUpY = ev.getY();
                LogUtil.logInfo("ExpandView", "mUpY: " + mUpY + " mDownY:" + downY + " top:" + getTop() + " lastTOp: " + lastTop);
                // 松手后走动画
                if (mUpY - downY > 0 && getTop() - lastTop > 0) {
                    animateExpand(getTop());
                }else if (downY - mUpY > 0 && lastTop - getTop()> 0){
                    // Passes how far the current top lies below the collapsed top: top -100 with
                    // collapsed top -480 gives 380. Only the log uses it.
                    animateCollapse(getTop() - (collapseOffset - viewHeight));
                } else {
                    //没有有效的上下滑动时，当作点击处理
                    remainTimeView.performClick();
                    // Returns early, leaving clickedDown set.
                    return false;
                }
                clickedDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!clickedDown) {
                    return false;
                }
                // Offset from the press point, in this view's coordinates.
                float dy = ev.getY() - downY;
                int top = getTop();
                int bottom = getBottom();
                // A negative offset, or any vertical scroll, moves the view up; otherwise it moves
                // down.
                if (dy < 0 || getScrollY() > 0) {
                    // 上滑
                    int bottom1 = bottom + (int) dy;
                    // 底部不超过收起的偏移量时，则直接收起
                    if (bottom1 <= getCollapseOffset()) {
                        layout(getLeft(), (int) (getCollapseOffset() - viewHeight), getRight(), (int) getCollapseOffset());
                    } else
                    {
                        layout(getLeft(), top + (int) dy, getRight(), bottom1);
                    }
                    invalidate();
                } else {
                    // 下滑
                    int top1 = top + (int) dy;
                    // 顶部到达0时，则直接完全展开
                    if (top1 >= 0) {
                        layout(getLeft(), 0, getRight(), viewHeight);
                    } else {
                        layout(getLeft(), top1, getRight(), bottom + (int) dy);
                    }
                    invalidate();
                }
                break;
        }
        if (!clickedDown) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Moves by translationY rather than layout, so getTop and the drag clamps are unaffected, and
     * the animation always starts from translation 0. dy is clamped to ±(viewHeight -
     * collapseOffset): with 600 and 120, a dy of 700 becomes 480 and the view slides to -480.
     */
    public void startAnim(float dy) {
        LogUtil.logInfo("ExpandView", " startAnim dy: " + dy);
        if (dy >= (viewHeight - collapseOffset)) {
            dy = viewHeight - collapseOffset;
        } else if (dy <= (collapseOffset - viewHeight)) {
            dy = collapseOffset - viewHeight;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0f, -dy});
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Needs setContentView to have run, since the label is found there.
     */
    public void setRemainTime(String simpleName) {
        remainTimeView.setText(simpleName);
    }

    public void setContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.slide_layout3, null);
        ButterKnife.bind(this, view);
        contentLayout = view.findViewById(R.id.rlContent);
        listView = view.findViewById(R.id.listView);
        remainTimeView = view.findViewById(R.id.textView);
        remainTimeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A top of 0 or more means open, so a tap collapses. A tap while exactly at the
                // collapsed top expands. At any position in between, a tap does nothing.
                if (getTop() >= 0) {
                    requestCollapse(getCollapseOffset() - viewHeight);
                } else if (getTop() == (getCollapseOffset() - viewHeight)) {
                    requestExpand(viewHeight - getCollapseOffset());
                }
            }
        });
        // Inflated with a null parent, so the root's XML layout params are dropped and addView's
        // defaults apply.
        removeAllViews();
        addView(view);
    }

    int getCollapseOffset() {
        return collapseOffset;
    }

    void requestCollapse(float dy) {
        animateCollapse(dy);
    }

    void requestExpand(float dy) {
        animateExpand(dy);
    }
}
