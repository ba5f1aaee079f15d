/*
 * Shows one challenge's progress screen: a ranking list, the time left, and a live comment feed
 * with likes and a send box. initData reads the intent extras, builds both adapters and starts two
 * polls: one reloads challenge info every 60 seconds, the other fetches newer comments every 10
 * seconds. The reviews list is shared by the activity and the comment adapter, and
 * loadedReviewCount and pendingPlaceholderCount split it into server-loaded comments and the local
 * copies added after a send. Every subscription goes into disposables, and onDestroy clears them
 * together with the loading animation.
 */
package com.brilaro.fit.mvvm.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.AcitivityChanngeprogressBinding;
import com.brilaro.fit.entity.ChallengeInfoResponse;
import com.brilaro.fit.entity.InvitionResponse;
import com.brilaro.fit.entity.ReviewResponse;
import com.brilaro.fit.mvvm.viewmodel.ChanngeProgressViewModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.adapter.ChallengeProgresstAdapter;
import com.brilaro.fit.ui.channger.ChallengeXuanXiangActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.utils.AndroidBug5497Workaround;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.ScreenUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ChanngeProgressActivity extends Hilt_ChanngeProgressActivity<ChanngeProgressViewModel, AcitivityChanngeprogressBinding> implements View.OnLayoutChangeListener {

    private final static String TAG = ChanngeProgressActivity.class.getSimpleName();
    //挑战类型
    int challengeType;
    /**
     * Holds the two polls and every in-flight request, so onDestroy can stop them with one clear()
     * call.
     */
    CompositeDisposable disposables;
    //挑战ID
    int challengeId;
    /**
     * Stays null until the first successful info load, so the options screen and updateTitleByType
     * may see null before then.
     */
    ChallengeInfoResponse challengeInfo;

    private Handler handler = new Handler();
    //挑战排行榜
    private ChallengeProgresstAdapter progressAdapter;
    //评论区
    MultipleItemQuickAdapter reviewAdapter;
    /**
     * Kept in order from oldest to newest. Placeholders for sent comments are only ever appended
     * at the end, after the server-loaded items.
     */
    List<ReviewResponse> reviews = new ArrayList<>();
    //表示已显示下拉加载历史评论的个数
    int loadedReviewCount = 0;
    //表示当前模拟加了但未加载，回调后再删除的评论条数
    int pendingPlaceholderCount = 0;
    //判断软键盘弹起/收回的高度阈值（屏幕高度的四分之一）
    private int screenQuarterHeight;
    /**
     * Spins ivLoading forever around the Y axis. It runs from initData, is restarted on each send
     * and is cancelled when a send returns or the activity is destroyed.
     */
    ObjectAnimator rotationAnimator;
    /**
     * Set each time a newer-comments request is issued, not when its answer arrives.
     */
    long lastRefreshTime;
    /**
     * A value of 1 makes back and the left title icon open MainActivity instead of finishing this
     * screen.
     */
    private int fromPage = 0;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        clickEvent();
        AndroidBug5497Workaround.assistActivity(this);
        // Threshold for the keyboard check in onLayoutChange. For example, a 2000 px screen gives
        // 500 px.
        screenQuarterHeight = ScreenUtils.getScreenHeight(this) / 4;
        // This anonymous listener passes every layout change on to the activity's own
        // onLayoutChange, which handles the soft keyboard opening and closing.
        getViewDataBinding().rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ChanngeProgressActivity.this.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            }
        });

        // avatarUrl, later used for locally added comments, is taken when the saved avatar is an
        // http URL, or when a new photo was taken and the value is non-empty. Otherwise it stays
        // empty.
        if (!TextUtils.isEmpty(AppArgs.getInstance(getApplicationContext()).getAvater()) && AppArgs.getInstance(getApplicationContext()).getAvater().startsWith("http")) {
            avatarUrl= AppArgs.getInstance(getApplicationContext()).getAvater();
        } else if (AppArgs.getInstance(getApplicationContext()).isNewTakePhoto() && !TextUtils.isEmpty(AppArgs.getInstance(getApplicationContext()).getAvater())) {
            avatarUrl = AppArgs.getInstance(getApplicationContext()).getAvater();
        }

        disposables = new CompositeDisposable();
        // A missing extra gives 0, which matches no branch in updateTitleByType.
        challengeType = getIntent().getIntExtra("type", 0);
        challengeId = getIntent().getIntExtra("challengeId", 0);
        fromPage = getIntent().getIntExtra("fromPage",0);
        getViewDataBinding().titleBar.setOnLeftIconClickEvent(v -> {
            if(fromPage==1){
                //启动主页面，不能finish
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }else {
                finish();
            }
        });

        getViewDataBinding().titleBar.setOnRightIconClickEvent(v -> {
            Intent intent = new Intent(getApplicationContext(), ChallengeXuanXiangActivity.class);
            intent.putExtra("type", challengeType);
            intent.putExtra("challengeId", challengeId);
            // challengeInfo is null here if the first info request has not finished yet.
            intent.putExtra("challengeInfoResponse",challengeInfo);
            startActivity(intent);
        });
        getViewDataBinding().dragView.setContentView();
        updateTitleByType(challengeType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Fills the list from the bottom, so the newest comments sit next to the input box.
        layoutManager.setStackFromEnd(true);
        getViewDataBinding().rvComment.setLayoutManager(layoutManager);
        reviewAdapter = new MultipleItemQuickAdapter(reviews);
        getViewDataBinding().rvComment.setAdapter(reviewAdapter);
        List<InvitionResponse> data=new ArrayList<>();
        // Starts empty as a placeholder. Each successful info load sets a new adapter on rankList
        // instead of filling this one.
        progressAdapter = new ChallengeProgresstAdapter(getApplicationContext(),data,challengeType);
        LogUtil.logDebugWithTag(TAG, "DragView getChallengeRank: run1");
        getViewDataBinding().rankList.setAdapter(progressAdapter);
        //后台解析 挑战名次信息
        getChallengeInfo();
        //一分钟刷新一次挑战信息
        Disposable pollDisposable = Flowable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    LogUtil.logInfo(TAG,"getChallengeInfo: "+System.currentTimeMillis());
                    getChallengeInfo();
                });

        //每10秒检查一次，如果有新评论就刷新，无评论保持原状
        Disposable mEmojiDisposable = Flowable.interval(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interval -> {
                    LogUtil.logDebugWithTag(TAG, " 周期：" + interval);
                    loadMoreReviews();
                });

        // The initial full load. Its result replaces reviews through setAdapterData and sets the
        // counters that loadMoreReviews depends on.
        loadReviewData(MyApplication.token, "" + challengeId);
        disposables.add(pollDisposable);
        disposables.add(mEmojiDisposable);

        rotationAnimator =
                ObjectAnimator.ofFloat(getViewDataBinding().ivLoading, "rotationY", 0.0F, 359.0F);
        // -1 is ValueAnimator.INFINITE, so each 800 ms turn repeats until cancel() is called.
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.setDuration(800);
        rotationAnimator.start();
    }

    private void getChallengeInfo() {

        disposables.add(DataRepo.getInstance(getApplicationContext()).getChallengeInfo(MyApplication.token, challengeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChallengeInfoLoaded, this::onChallengeInfoError));
    }

    /**
     * Asks for comments created after the newest server-loaded one, up to now. It indexes with
     * loadedReviewCount - 1, not the list end, so local placeholders are skipped. If nothing is
     * loaded yet, the fixed start time is used.
     */
    private void loadMoreReviews() {
        String st = "2018-01-01 00:00:00";
        if (loadedReviewCount > 0) {
            st = reviews.get(loadedReviewCount - 1).createTime;
        }
        // Adds one second so the last known comment is not fetched again. For example, a last
        // createTime of 12:00:05 gives a start of 12:00:06.
        st = TimeUtil.timeStamp2FullDate(TimeUtil.timeToStamp(st) + 1 * 1000);
        LogUtil.logDebugWithTag(TAG, " challengeId: " + challengeId + " st: " + st);
        getViewModel().getMoreReviewResponse(MyApplication.token, "" + challengeId, st, TimeUtil.timeStamp2FullDate(System.currentTimeMillis())).observe(this, resource -> {

            if (resource.isSuccess()) {
                int currentPage = 0;
                // The page value is not read by loadMoreData.
                loadMoreData(currentPage, resource.data);
            }
        });
        //刷新时间
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 加载挑战信息
     */
    private void onChallengeInfoLoaded(ChallengeInfoResponse result) throws Exception {
        // Stored so the options screen and the time range in updateTitleByType can use it.
        this.challengeInfo = result;
        List<InvitionResponse> data=result.list;
        ChallengeProgresstAdapter progresstAdapter = new ChallengeProgresstAdapter(getApplicationContext(),data,challengeType);
        getViewDataBinding().rankList.setAdapter(progresstAdapter);

        //单位 秒
        long startMinus = TimeUtil.diffTimeSec(TimeUtil.timeStamp2FullDate(System.currentTimeMillis()), result.endTime);
        if(startMinus<0){
            getViewDataBinding().txtRemainTime.setText(getString(R.string.remain24hourupload));
        }else {
            getViewDataBinding().txtRemainTime.setText(getString(R.string.remain)+TimeUtil.duration(startMinus));
        }
        // Called again because challengeInfo is now set, so the start-to-end time range is filled
        // in.
        updateTitleByType(challengeType);
    }

    /**
     * Logs the message and shows the no_net toast in every case.
     */
    private void onChallengeInfoError(Throwable throwable) throws Exception {
        LogUtil.logInfo(TAG, throwable.getMessage());
        if ("201".equals(throwable.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
        }
    }

    private void loadReviewData(String userId, String challengeId) {
        // On failure nothing changes, and the list keeps whatever it held.
        getViewModel().getNewReviewResponse(MyApplication.token, challengeId, 1, 200).observe(this, listResource -> {
            if (listResource.isSuccess()) {
                setAdapterData(listResource.data);
            }
        });
    }


    /**
     *
     * @param currentPage 当前页
     * @param items 下一页返回的数据
     */
    public void loadMoreData(int currentPage, List<ReviewResponse> items) {

        // canScrollVertically(1) is true when more rows lie below. In that case the user has
        // scrolled up, and the view is not jumped to the bottom.
        boolean isFoot = getViewDataBinding().rvComment.canScrollVertically(1);
        LogUtil.logInfo("ChanngeProgressActivity", " loadMoreData" + System.currentTimeMillis() + " size: " + items.size() + " isFoot:" + isFoot);
        //去除模拟增加的评论，只保留下载的部分

        for (int i = 0; i < pendingPlaceholderCount; i++) {
            //删除最后
            reviews.remove(reviews.size() - 1);
        }

        reviews.addAll(items);
        loadedReviewCount = reviews.size();
        pendingPlaceholderCount = 0;

        reviewAdapter.notifyDataSetChanged();
        if (!isFoot) {
            getViewDataBinding().rvComment.scrollToPosition(reviewAdapter.getItemCount() - 1);
        }

    }

    //评论适配器
    class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ReviewResponse, BaseViewHolder> {

        /**
         * Ids of comments whose like request is still running. Set.add returns false for a repeat,
         * which blocks a second request from quick taps.
         */
        private final Set<Integer> likingIds = new HashSet<>();

        public MultipleItemQuickAdapter(List<ReviewResponse> data) {
            super(data);
            // Type 0 is another user's comment on the left, 1 is a right-hand row and 2 is
            // centred. Only type 0 rows get a name, a like count and an avatar click.
            addItemType(0, R.layout.item_leftcomment);
            //自己评论
            addItemType(1, R.layout.item_rightcomment);
            addItemType(2, R.layout.item_centercomment);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReviewResponse item) {
            if (item.itemType == 0) {
                helper.setText(R.id.txtUserName, item.nickName);
                helper.setText(R.id.txtNum, item.likeNum + "");
                helper.getView(R.id.head).setOnClickListener(view -> {
                    openUserProfile(item,view);
                });
            }
            //type 消息类型：3 加入挑战 4 退出挑战 5 挑战结束，其余显示评论内容
            if (item.type == 1) {
                helper.setText(R.id.txtComment, item.review);
            } else if (item.type == 3) {
                helper.setText(R.id.txtComment, getString(R.string.manJoinChannge, item.nickName));
            } else if (item.type == 4) {
                helper.setText(R.id.txtComment, getString(R.string.manExitChannge, item.nickName));
            } else if (item.type == 5) {
                helper.setText(R.id.txtComment, getString(R.string.exerciseEnd));
            } else {
                helper.setText(R.id.txtComment, item.review);
            }

            // createTime goes through dateToGMTStamp, which matches the GMT format used for the
            // local placeholders in onViewClicked.
            helper.setText(R.id.txtTime, TimeUtil.convertTimeToFormat(TimeUtil.dateToGMTStamp(item.createTime)));
            BitmapUtil.loadBitmap(getApplicationContext(), item.avatar, R.mipmap.head_male, R.mipmap.head_male, helper.getView(R.id.head));

            //是否点过赞
            if (item.liked == 1) {
                helper.setBackgroundRes(R.id.ivLike, R.mipmap.yidianzan);
            } else {
                helper.setBackgroundRes(R.id.ivLike, R.mipmap.weidianzan);
            }

            helper.setOnClickListener(R.id.ivLike, v -> {
                // Only a not-yet-liked comment with no request in flight starts a like. There is
                // no unlike path.
                if (item.liked == 0 && likingIds.add(item.id)) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(helper.getView(R.id.ivLike), "scaleY", 1.0f, 1.2f, 1.0f);
                    animator.setDuration(400);
                    animator.start();

                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(helper.getView(R.id.ivLike), "scaleX", 1.0f, 1.2f, 1.0f);
                    animator1.setDuration(400);
                    animator1.start();

                    disposables.add(DataRepo.getInstance(getApplicationContext()).likeReview(MyApplication.token, item.id)
                            .compose(ReactiveExecutor.applySchedulers())
                            .doFinally(() -> {
                                LogUtil.logDebug("doFinally   点赞 成功");
                                likingIds.remove(item.id);
                                notifyDataSetChanged();
                            })
                            .subscribe(aBoolean -> {
                                LogUtil.logDebug("subscribe   点赞 成功");
                                // Updated locally instead of reloading, so the icon and count
                                // change at once.
                                item.liked = 1;
                                item.likeNum = item.likeNum + 1;
                                notifyDataSetChanged();
                            }, throwable -> {
                                LogUtil.logDebug("subscribe throwable  点赞 失败");
                                Utils.showToast(getApplicationContext(), getString(R.string.no_net));
                                notifyDataSetChanged();
                            }));
                }


            });
        }

        private void openUserProfile(ReviewResponse item, View view){
            Intent profileIntent;
            // The user's own avatar opens MyPersonalCenterActivity, and anyone else's opens
            // PersonalCenterActivity. Both receive the comment's userId.
            if(MyApplication.userId.equals(item.userId)){
                profileIntent=new Intent(ChanngeProgressActivity.this, MyPersonalCenterActivity.class);
            }else {
                profileIntent = new Intent(ChanngeProgressActivity.this, PersonalCenterActivity.class);
            }
            profileIntent.putExtra("userId",item.userId);
            startActivity(profileIntent);
        }
    }

    @Override
    public void onBackPressed() {
        if(fromPage==1){
            //启动主页面，不能finish
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the polls and any pending requests, so their callbacks never reach views of a
        // destroyed activity.
        disposables.clear();
        LogUtil.logDebug("挑战进度 Activity页面结束销毁。。。。");
        rotationAnimator.cancel();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //监听到软键盘弹起...
        if (screenQuarterHeight != 0 && oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > screenQuarterHeight) {
            // Hides the header and ranking so the comment list and input keep space above the
            // keyboard.
            getViewDataBinding().headerLayout.setVisibility(View.GONE);
            getViewDataBinding().rankLayout.setVisibility(View.GONE);
            getViewDataBinding().rvComment.requestLayout();
            getViewDataBinding().titleBar.requestLayout();
            if (getViewDataBinding().rvComment.getChildCount() > 0) {
                getViewDataBinding().rvComment.scrollToPosition(reviewAdapter.getItemCount() - 1);
            }
        } else if (screenQuarterHeight != 0 && oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > screenQuarterHeight) {
            LogUtil.logDebugWithTag(TAG, "onLayoutChange: 监听到软键盘收回...");
            getViewDataBinding().headerLayout.setVisibility(View.VISIBLE);
            getViewDataBinding().rankLayout.setVisibility(View.VISIBLE);
            getViewDataBinding().rvComment.requestLayout();
            if (getViewDataBinding().rvComment.getChildCount() > 0) {
                getViewDataBinding().rvComment.scrollToPosition(reviewAdapter.getItemCount() - 1);
            }
        }
        // Runs on every layout change, not only when the keyboard opens or closes.
        getViewDataBinding().bottomPanel.setHide();
    }

    /**
     * Sends the typed comment. It stops early with a toast when offline or when the text contains
     * emoji, and does nothing when the text is empty.
     */
    public void onViewClicked() {
        if (NetUtils.isConnected(getApplicationContext())) {
            //判断是否有emoji
            if (Utils.containsEmoji(getViewDataBinding().etComment.getText().toString())) {
                Utils.showToast(getApplicationContext(), getString(R.string.inputError));
                return;
            }
            if (!TextUtils.isEmpty(getViewDataBinding().etComment.getText().toString())) {
                // Swaps the send button for the spinner until the request returns, which also
                // stops repeat taps.
                getViewDataBinding().sendingLayout.setVisibility(View.VISIBLE);
                getViewDataBinding().btnSend.setVisibility(View.GONE);
                rotationAnimator.start();
                disposables.add(DataRepo.getInstance(getApplicationContext()).addReview(MyApplication.token, this.challengeId, getViewDataBinding().etComment.getText().toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(state -> {
                            rotationAnimator.cancel();
                            getViewDataBinding().btnSend.setVisibility(View.VISIBLE);
                            getViewDataBinding().sendingLayout.setVisibility(View.GONE);
                            if (state) {
                                // Counted so the next loadMoreData removes this local copy before
                                // appending the server's version.
                                pendingPlaceholderCount += 1;
                                //自己回复自己成功后，自己虚拟添加回复的内容
                                ReviewResponse reviewResponse = new ReviewResponse();
                                // itemType 1 places it on the right-hand side. It has no id or
                                // nick name, since only the text, avatar and time are set.
                                reviewResponse.itemType = 1;
                                reviewResponse.avatar = avatarUrl;
                                reviewResponse.likeNum = 0;
                                reviewResponse.type = 1;
                                reviewResponse.liked = 0;
                                reviewResponse.createTime = TimeUtil.timeStamp2FullGMTDate(System.currentTimeMillis());
                                // Read before setText(""), which clears the box only after the
                                // copy is made.
                                reviewResponse.review = getViewDataBinding().etComment.getText().toString();
                                reviews.add(reviewResponse);

                                reviewAdapter.setNewData(reviews);
                                getViewDataBinding().rvComment.scrollToPosition(reviewAdapter.getItemCount() - 1);
                                getViewDataBinding().etComment.setText("");

                                long nowsec = System.currentTimeMillis() / 1000;
                                long lastsec = lastRefreshTime / 1000;
                            }
                        }, throwable -> {
                            onSendReviewError(throwable);
                        }));
            }


        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
        }
    }

    String avatarUrl = "";//用于记录

    /**
     * Restores the send button and stops the spinner. The typed text stays in the box.
     */
    private void onSendReviewError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        getViewDataBinding().btnSend.setVisibility(View.VISIBLE);
        getViewDataBinding().sendingLayout.setVisibility(View.GONE);
        rotationAnimator.cancel();
    }


    /**
     * Replaces the whole list with the server result and scrolls to the newest comment. Every item
     * then counts as loaded and no placeholders remain.
     */
    public void setAdapterData(List<ReviewResponse> reviewResponseList) {
        LogUtil.logInfo("ChanngeProgressActivity", " reviewResponseList " + reviews.size());
        reviews = reviewResponseList;
        reviewAdapter.setNewData(reviews);
        getViewDataBinding().rvComment.scrollToPosition(reviewAdapter.getItemCount() - 1);
        loadedReviewCount = reviews.size();
        pendingPlaceholderCount = 0;
    }

    //发送评论
    private void clickEvent() {
        getViewDataBinding().btnSend.setOnClickListener(v -> onViewClicked());
    }

    /**
     * Sets the title, background, points text and success condition for types 1 to 5. Any other
     * type keeps the layout defaults. The time range is shown only once challengeInfo has been
     * loaded.
     */
    private void updateTitleByType(int type) {
        if (type == 1) {
            getViewDataBinding().titleBar.setTitle(getString(R.string.tenthousands_challenge));
            getViewDataBinding().ivChallengeBg.setBackgroundResource(R.mipmap.tz_jb);
            getViewDataBinding().txtIntegral.setText(R.string.getten_integral);
            getViewDataBinding().txtSuccessCondition.setText(R.string.bushu10000_tiaozhansuccess);
        } else if (type == 2) {
            getViewDataBinding().ivChallengeBg.setBackgroundResource(R.mipmap.eight_sleep);
            getViewDataBinding().titleBar.setTitle(getString(R.string.eighthours_challenge));
            getViewDataBinding().txtIntegral.setText(R.string.get15_integral);
            getViewDataBinding().txtSuccessCondition.setText(R.string.sleep7hour_tiaozhansuccess);
        } else if (type == 3) {
            getViewDataBinding().ivChallengeBg.setBackgroundResource(R.mipmap.tz150_cal);
            getViewDataBinding().titleBar.setTitle(getString(R.string.calorie_150_challenge));
            getViewDataBinding().txtIntegral.setText(R.string.get15_integral);
            getViewDataBinding().txtSuccessCondition.setText(R.string.kaluli150_tiaozhansuccess);
        } else if (type == 5) {
            getViewDataBinding().ivChallengeBg.setBackgroundResource(R.mipmap.gongzuoritiaozhanshouye);
            getViewDataBinding().titleBar.setTitle(getString(R.string.fiveday_step_challenge));
            getViewDataBinding().txtIntegral.setText(R.string.get20_integral);
            getViewDataBinding().txtSuccessCondition.setText(R.string.fivebushu5_tiaozhansuccess);
        } else if (type == 4) {
            getViewDataBinding().ivChallengeBg.setBackgroundResource(R.mipmap.sevenday_step);
            getViewDataBinding().titleBar.setTitle(getString(R.string.sevenday_challenge));
            getViewDataBinding().txtIntegral.setText(R.string.get50_integral);
            getViewDataBinding().txtSuccessCondition.setText(R.string.sevenbushu7_tiaozhansuccess);
        }
        if(challengeInfo!=null){
            getViewDataBinding().txtChallengeTime.setText(TimeUtil.formatServerTimeToMMddHS(challengeInfo.startTime)+"-"+TimeUtil.formatServerTimeToMMddHS(challengeInfo.endTime));
        }

    }

    /**
     * Each call resets the configuration to defaults before returning, so text uses the default
     * font scale of 1 rather than the system setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

    @Override
    public int getLayoutId() {
        // Status bar styling is applied here because the base class asks for the layout id. If
        // dark status bar text is not supported, a fixed color is used instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //不支持深色状态栏文字时，改为设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        return R.layout.acitivity_channgeprogress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
