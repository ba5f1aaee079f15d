/*
 * Shows the outcome screen of one challenge: a header picked by challenge type and success flag, a
 * podium and ranking list built from the challenge info, and a comment feed that users can post to
 * and like. initData reads type, success flag and id from the intent, sets up the views, loads the
 * challenge info and the first comment page, and starts a ten-second timer that fetches newer
 * comments. The list reviews is shared by the adapter, the fetch callbacks and the post callback.
 * loadedCount and pendingCount track which entries came from the server and which were added
 * locally.
 */
package com.brilaro.fit.mvvm.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.AcitivityChanngerank2Binding;
import com.brilaro.fit.entity.ChallengeInfoResponse;
import com.brilaro.fit.entity.InvitionResponse;
import com.brilaro.fit.entity.ReviewResponse;
import com.brilaro.fit.mvvm.viewmodel.ChanngeResultViewModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.adapter.ChallengeResultAdapter;
import com.brilaro.fit.utils.AndroidBug5497Workaround;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.ScreenUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.king.frame.mvvmframe.base.BaseActivity;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hilt-injected screen whose view model supplies comment lists and whose binding holds every view.
 * It listens to its own root layout size changes to detect the soft keyboard.
 */
@AndroidEntryPoint
public class ChanngeResultActivity extends Hilt_ChanngeResultActivity<ChanngeResultViewModel, AcitivityChanngerank2Binding> implements View.OnLayoutChangeListener {
    private static final String logTag = ChanngeResultActivity.class.getSimpleName();
    /**
     * Holds the timer, challenge-info, comment-post and like subscriptions, so that onDestroy can
     * dispose of them all with one clear.
     */
    CompositeDisposable disposables;
    MultipleItemQuickAdapter adapter;
    ObjectAnimator rotateAnimator;
    /**
     * Backing list for the comment adapter. setAdapterData replaces the reference, while
     * loadMoreData and onCommentPosted change it in place.
     */
    List<ReviewResponse> reviews = new ArrayList<>();

    /**
     * Number of entries in reviews that came from the server. The last of them gives the start
     * time for the next incremental fetch.
     */
    int loadedCount = 0;
    /**
     * Number of comments appended locally after a successful post and not yet replaced by a server
     * fetch. They always sit at the end of reviews.
     */
    int pendingCount = 0;
    /**
     * A value of 1 from the intent means the challenge succeeded; updateHeader treats any other
     * value as failed.
     */
    int resultSuccess;
    int challengeType;
    int challengeId;
    ChallengeInfoResponse challengeInfo;
    /**
     * Path of the last shared screenshot. It stays empty until share gets a path back, and
     * onDestroy deletes the file once it is set.
     */
    String sharePath = "";
    /**
     * Avatar used for locally added own comments, taken from the last own comment the adapter
     * bound.
     */
    String userAvatar = "";
    /**
     * Height change in pixels that counts as the keyboard opening or closing. initData sets it to
     * a quarter of the screen height.
     */
    private int keyboardThreshold;

    @Override
    public int getLayoutId() {
        // Makes the status bar translucent with dark icons. When the dark-icon call reports
        // failure, a fixed status bar color is set instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        return R.layout.acitivity_channgerank2;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 重置为默认配置
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults before returning it, so system settings
        // such as font scale (setToDefaults gives 1.0) do not change text sizes on this screen.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Order matters here. disposables must exist before loadChallengeInfo adds to it, and the
        // adapter must exist before the review observer or the timer can deliver data.
        setupClicks();
        AndroidBug5497Workaround.assistActivity(this);
        // For example, a screen height of 2000 px gives a threshold of 500 px.
        keyboardThreshold = ScreenUtils.getScreenHeight(this) / 4; // 设置软键盘的临界值（屏幕高度的1/4）
        getViewDataBinding().rootLayout.addOnLayoutChangeListener(this);  //主界面添加布局大小发生变化的监听器
        disposables = new CompositeDisposable();
        //挑战类型
        challengeType = getIntent().getIntExtra("type", 0);
        resultSuccess = getIntent().getIntExtra("success", 0);
        challengeId = getIntent().getIntExtra("challengeId", 0);
        getViewDataBinding().titleBar.setOnLeftIconClickEvent(this::onBackClicked);
        getViewDataBinding().titleBar.setOnRightIconClickEvent(this::onShareClicked);
        // This first call sets the header from type and success alone. The time range is added
        // when updateHeader runs again after the challenge info arrives.
        updateHeader(challengeType);
        getViewDataBinding().rvComments.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new MultipleItemQuickAdapter(reviews);
        getViewDataBinding().rvComments.setAdapter(adapter);
        loadChallengeInfo();

        // Every 10 seconds, on the main thread, this fetches comments newer than the last server
        // one. The first tick comes 10 s after start, and the subscription lives until onDestroy
        // clears disposables.
        Disposable loadReviewis = Flowable.interval(10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick);
        // Initial full load of page 1 with up to 200 comments. onReviewsLoaded receives it and
        // replaces the whole list.
        getViewModel().geReviewResponse(MyApplication.token, challengeId + "", 1, 200).observe(this, this::onReviewsLoaded);
        disposables.add(loadReviewis);
        // Spins ivLoading around its Y axis at 800 ms per turn, endlessly, until it is cancelled
        // after a post finishes or on destroy.
        rotateAnimator = ObjectAnimator.ofFloat(getViewDataBinding().ivLoading, "rotationY", 0.0f, 359.0f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);//-1表示无限循环
        rotateAnimator.setDuration(800);
        rotateAnimator.start();
    }

    /**
     * 更新界面
     *
     * @param type
     */
    private void updateHeader(int type) {
        // Normalizes the flag: only 1 is success. A value of 2 or 0 both pick the failure
        // background.
        int success = 0;
        if (resultSuccess == 1) {
            success = 1;
        } else {
            success = 0;
        }
        //1=1万步，2=7小时睡眠,3=150卡路里，4=7天步行,5=5天步行
        if (type == 1) {
            getViewDataBinding().titleBar.setTitle(getString(R.string.tenthousands_challenge));
            if (success == 1) {

                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.bu10000tiaozhanchenggong);

            } else {

                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.bu10000tiaozhanshibai);
            }
            getViewDataBinding().txtIntegral.setText(R.string.getten_integral);
            getViewDataBinding().txtChallengeGoal.setText(R.string.bushu10000_tiaozhansuccess);
        } else if (type == 2) {

            if (success == 1) {
                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.xiaoshi7shuimiantiaozhanchenggong);
            } else {

                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.tian7shuimiantiaozhanshibai);
            }
            getViewDataBinding().titleBar.setTitle(getString(R.string.eighthours_challenge));
            getViewDataBinding().txtIntegral.setText(R.string.get15_integral);
            getViewDataBinding().txtChallengeGoal.setText(R.string.sleep7hour_tiaozhansuccess);
        } else if (type == 3) {
            if (success == 1) {
                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.kaluli150tiaozhanchenggong);
            } else {

                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.kaluli150tiaozhanshibai);
            }
            getViewDataBinding().titleBar.setTitle(getString(R.string.calorie_150_challenge));
            getViewDataBinding().txtIntegral.setText(R.string.get15_integral);
            getViewDataBinding().txtChallengeGoal.setText(R.string.kaluli150_tiaozhansuccess);
        } else if (type == 5) {
            if (success == 1) {
                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.gongzuoritiaozhantiaozhanchenggong);
            } else {
                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.gongzuoritiaozhantiaozhanshibai);
            }
            getViewDataBinding().titleBar.setTitle(getString(R.string.fiveday_step_challenge));
            getViewDataBinding().txtIntegral.setText(R.string.get20_integral);
            getViewDataBinding().txtChallengeGoal.setText(R.string.fivebushu5_tiaozhansuccess);
        } else if (type == 4) {
            if (success == 1) {
                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.sever7tianbushutiaozhanchenggong);
            } else {
                getViewDataBinding().rlHeader.setBackgroundResource(R.mipmap.seven7tianbushutiaozhanshibai);
            }
            getViewDataBinding().titleBar.setTitle(getString(R.string.sevenday_challenge));
            getViewDataBinding().txtIntegral.setText(R.string.get50_integral);
            getViewDataBinding().txtChallengeGoal.setText(R.string.sevenbushu7_tiaozhansuccess);
        }

        // The time range needs the challenge info, so it is filled only on the call from
        // onChallengeInfoLoaded.
        if (challengeInfo != null) {
            getViewDataBinding().txtTimeRange.setText(TimeUtil.formatServerTimeToMMddHS(challengeInfo.startTime) + "-" + TimeUtil.formatServerTimeToMMddHS(challengeInfo.endTime));
        }
    }

    private void setupClicks() {
        getViewDataBinding().btnSend.setOnClickListener(this::onSendClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onShareClicked(View view) {
        share();
    }

    private void onTimerTick(Long value) throws Exception {
        loadMoreReviews();
    }

    private void onSendClicked(View view) {
        onViewClicked();
    }

    private void loadChallengeInfo() {
        // Fetches the challenge info for this id with the stored token. The result is handled on
        // the main thread, and the subscription is disposed with the others.
        disposables.add(DataRepo.getInstance(getApplicationContext())
                .getChallengeInfo(MyApplication.token, challengeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChallengeInfoLoaded, this::onChallengeInfoError));
    }

    /**
     * Wall-clock time at which the last incremental fetch was sent. onCommentPosted reads it to
     * decide whether to fetch right away.
     */
    long lastReviewTime;

    private void loadMoreReviews() {
        // When there are no server comments yet, a fixed early start time is used so the fetch
        // covers every comment up to now.
        String lastTime = "2018-01-01 00:00:00";
        if (loadedCount > 0) {
            lastTime = reviews.get(loadedCount - 1).createTime;
        }

        // One second is added so the last loaded comment is not returned again. For example, a
        // last createTime of 12:00:00 gives a start of 12:00:01, and the end is the current time.
        lastTime = TimeUtil.timeStamp2FullDate(TimeUtil.timeToStamp(lastTime) + 1000); //往后推延1000毫秒
        String start = lastTime;
        String end = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
        // A result is applied only if no other result has been added since this request began.
        final int requestCount = loadedCount;
        getViewModel().getMoreReviewResponse(MyApplication.token, challengeId + "", start, end).observe(this, r -> {
            if (requestCount == loadedCount) {
                onMoreReviewsLoaded(r);
            }
        });
        // Records when the request was sent, not when it completed.
        lastReviewTime = System.currentTimeMillis();
    }

    private void onChallengeInfoLoaded(ChallengeInfoResponse response) throws Exception {
        // Stored first so that updateHeader below can fill in the time range.
        this.challengeInfo = response;
        List<InvitionResponse> invitionResponses = response.list;
        setListData(invitionResponses, challengeType);
        // The first entry's success flag picks the message. A null or empty list shows the failure
        // text.
        if (invitionResponses != null && invitionResponses.size() > 0) {
            String nickName = invitionResponses.get(0).getNickName();
            if (invitionResponses.get(0).challengeSuccess == 1) {
                getViewDataBinding().txtResultContent.setText(getString(R.string.congratulation) + nickName);
            } else {
                getViewDataBinding().txtResultContent.setText(getString(R.string.changeFaildContent));
            }
        } else {
            getViewDataBinding().txtResultContent.setText(getString(R.string.changeFaildContent));
        }
        updateHeader(challengeType);
    }

    private void onChallengeInfoError(Throwable e) throws Exception {
        // Any error, whether its message is "201" or not, shows the no-network toast.
        if ("201".equals(e.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
        }
    }

    private void onMoreReviewsLoaded(Resource<List<ReviewResponse>> reviewResponses) {
        // Failed fetches are ignored, and the list stays as it is until the next timer tick.
        if (reviewResponses.isSuccess()) {
            loadMoreData(0, reviewResponses.data);
        }

    }

    private void onReviewsLoaded(Resource<List<ReviewResponse>> listResource) {
        // On success the whole list is replaced. On failure reviews stays as it was, and later
        // timer fetches append to it starting from the fixed early start time.
        if (listResource.isSuccess()) {
            setAdapterData(listResource.data);
        }

    }

    private void onCommentPosted(Boolean resultResponse) throws Exception {

        // Restores the send button and hides the loading layout whatever the result. A comment is
        // added only when the result is true.
        rotateAnimator.cancel();
        getViewDataBinding().btnSend.setVisibility(View.VISIBLE);
        getViewDataBinding().loadingLayout.setVisibility(View.GONE);
        if (resultResponse) {
            // Counted as pending so that the next server fetch removes this local copy before
            // appending the server list.
            pendingCount++;
            //接着加入本地的一条
            ReviewResponse r = new ReviewResponse();
            // itemType 1 selects the right-aligned own-comment layout. createTime is written in
            // GMT form, and the adapter parses it with dateToGMTStamp.
            r.itemType = 1;
            r.avatar = userAvatar;
            r.createTime = TimeUtil.timeStamp2FullGMTDate(System.currentTimeMillis());
            // The text is read before the field is cleared below; swapping these two steps would
            // add an empty comment.
            r.review = getViewDataBinding().etComment.getText().toString();
            reviews.add(r);
            adapter.setNewData(reviews);
            getViewDataBinding().rvComments.scrollToPosition(adapter.getItemCount() - 1);
            getViewDataBinding().etComment.setText("");
            // Compares whole seconds. If the last fetch was sent 3 s ago, 3 ≤ 8 and a fetch starts
            // now. After 9 s or more nothing is fetched here, and the next timer tick loads newer
            // comments.
            if ((System.currentTimeMillis() / 1000) - (lastReviewTime / 1000) <= 8) {
                loadMoreReviews();
            }
        }
    }

    private void onCommentError(Throwable e) throws Exception {
        // On failure the text stays in the field so it can be sent again.
        getViewDataBinding().btnSend.setVisibility(View.VISIBLE);
        getViewDataBinding().loadingLayout.setVisibility(View.GONE);
        rotateAnimator.cancel();
    }

    public void loadMoreData(final int start, final List<ReviewResponse> reviewResponseList) {
        // canScrollVertically(1) is true when more content lies below. The list jumps to the end
        // only if the user was already at the bottom.
        boolean isFoot = getViewDataBinding().rvComments.canScrollVertically(1);
        LogUtil.logInfo("ChanngeProgressActivity", " loadMoreData" + System.currentTimeMillis() + " size: " + reviewResponseList.size() + " isFoot:" + isFoot);

        // Drops the local placeholders from the tail. Example: 10 server and 2 local entries with
        // pendingCount 2, plus 3 fetched, gives 10 after removal and 13 after addAll, so
        // loadedCount becomes 13.
        for (int i = 0; i < pendingCount; i++) {
            reviews.remove(reviews.size() - 1);
        }

        reviews.addAll(reviewResponseList);
        loadedCount = reviews.size();
        pendingCount = 0;
        adapter.notifyDataSetChanged();
        if (!isFoot) {
            getViewDataBinding().rvComments.scrollToPosition(adapter.getItemCount() - 1);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and any outstanding request, so no callback touches views after destroy.
        disposables.clear();
        // A non-empty path means share saved a screenshot, and that file is deleted here.
        if (sharePath.length() > 1) {
            Utils.deleteFile(sharePath);
        }
        rotateAnimator.cancel();

    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // All three values must be non-zero, which skips passes where the old bounds are still
        // zero. Example: with a threshold of 500, bottom falling from 2000 to 1300 (a drop of 700)
        // counts as the keyboard opening. The summary and rank sections then hide to give the
        // comments room, and the list scrolls to its last item.
        if (keyboardThreshold != 0 && oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            LogUtil.logDebugWithTag(logTag, "onLayoutChange: 监听到软键盘弹起...");
            getViewDataBinding().summaryLayout.setVisibility(View.GONE);
            getViewDataBinding().rankLayout.setVisibility(View.GONE);
            getViewDataBinding().rvComments.requestLayout();
            if (getViewDataBinding().rvComments.getChildCount() > 0) {
                getViewDataBinding().rvComments.scrollToPosition(adapter.getItemCount() - 1);
            }
        } else if (keyboardThreshold != 0 && oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            LogUtil.logDebugWithTag(logTag, "onLayoutChange: 监听到软键盘收回...");
            getViewDataBinding().summaryLayout.setVisibility(View.VISIBLE);
            getViewDataBinding().rankLayout.setVisibility(View.VISIBLE);
            getViewDataBinding().rvComments.requestLayout();
            if (getViewDataBinding().rvComments.getChildCount() > 0) {
                getViewDataBinding().rvComments.scrollToPosition(adapter.getItemCount() - 1);
            }
        }

        LogUtil.logDebugWithTag(logTag, "onLayoutChange: mDragview.setHide(); run ");
        // Runs on every layout change, whether or not the keyboard moved.
        getViewDataBinding().dragView.setHide();

    }

    /*
     * share the image
     * */
    public void share() {

        // Saves a screenshot into the media store, keeps its file path for deletion in onDestroy,
        // and offers the image through a share chooser. Any exception is printed and the share
        // does not happen.
        try {
            Bitmap bitmap = myShots(this);
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage((getApplicationContext().getContentResolver()), bitmap, null, null));
            sharePath = Utils.getRealPathFromURI(getApplicationContext(), uri);
            Intent shareint = new Intent(Intent.ACTION_SEND);
            shareint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareint.putExtra(Intent.EXTRA_STREAM, uri);
            shareint.setType("image/*");
            startActivity(Intent.createChooser(shareint, getTitle()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // take the screen shot
    public Bitmap myShots(Activity context) {
        //获取根视图
        RelativeLayout rootView = findViewById(R.id.parent);

        // The bitmap is taken from the layout with id parent, found on this activity.
        Bitmap bitmap = ScreenUtils.getRelativeLayoutBitmap(rootView);
        return bitmap;
    }

    public void onViewClicked() {

        // Checks run in this order: network first, then emoji rejection with a toast. Empty text
        // is then ignored without any message.
        if (NetUtils.isConnected(getApplicationContext())) {
            if (Utils.containsEmoji(getViewDataBinding().etComment.getText().toString())) {
                Utils.showToast(getApplicationContext(), getString(R.string.inputError));
                return;
            }
            //不为空时发送
            if (!TextUtils.isEmpty(getViewDataBinding().etComment.getText().toString())) {
                // Shows the spinner and hides the send button until onCommentPosted or
                // onCommentError restores them. This blocks a second send while one is in flight.
                rotateAnimator.start();
                getViewDataBinding().loadingLayout.setVisibility(View.VISIBLE);
                getViewDataBinding().btnSend.setVisibility(View.GONE);
                // joinGroupById carries the comment text for this challenge. Its Boolean result
                // decides whether a local copy is added.
                disposables.add(DataRepo.getInstance(getApplicationContext()).joinGroupById(MyApplication.token, challengeId, getViewDataBinding().etComment.getText().toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onCommentPosted, this::onCommentError));
            }
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
        }
    }

    /**
     * 设置适配器数据
     *
     * @param reviewResponseList
     */
    public void setAdapterData(List<ReviewResponse> reviewResponseList) {
        LogUtil.logInfo("ChanngeProgressActivity", " reviewResponseList " + reviews.size());
        // Adopts the fetched list itself as the backing list, so later in-place changes act on
        // that list. Both counters reset because every entry now comes from the server.
        reviews = reviewResponseList;
        adapter.setNewData(reviews);
        getViewDataBinding().rvComments.scrollToPosition(adapter.getItemCount() - 1);
        loadedCount = reviews.size();
        pendingCount = 0;
    }

    /**
     * Picks a row layout from each review's itemType: 0 for others' comments on the left, 1 for
     * own comments on the right, 2 for centered rows.
     */
    class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ReviewResponse, BaseViewHolder> {

        public MultipleItemQuickAdapter(List<ReviewResponse> data) {
            super(data);
            addItemType(0, R.layout.item_leftcomment);
            addItemType(1, R.layout.item_rightcomment);
            addItemType(2, R.layout.item_centercomment);
        }


        @Override
        protected void convert(BaseViewHolder helper, ReviewResponse item) {

            // Only item types 0 and 1 get a name or like count here; type 2 rows skip this switch.
            switch (item.itemType) {

                case 0:
                    helper.setText(R.id.txtUserName, item.nickName);
                    helper.setText(R.id.txtComment, item.review);
                    helper.setText(R.id.txtNum, "" + item.likeNum);
                    helper.getView(R.id.head).setOnClickListener(v -> openUserProfile(item, v));
                    break;
                case 1:
                    helper.setText(R.id.txtComment, item.review);
                    // Binding an own comment records its avatar, which onCommentPosted then uses
                    // for new local comments.
                    userAvatar = item.avatar;
                    helper.setText(R.id.txtNum, "" + item.likeNum);
                    break;
            }

            // The type field then sets the final comment text. Types 3 and 4 give join and exit
            // notices with the nickname, 5 gives the end notice, and any other value shows the
            // review text.
            switch (item.type) {

                case 1:
                    helper.setText(R.id.txtComment, item.review);
                    break;
                case 3:
                    helper.setText(R.id.txtComment, getString(R.string.manJoinChannge, item.nickName));
                    break;
                case 4:
                    helper.setText(R.id.txtComment, getString(R.string.manExitChannge, item.nickName));
                    break;
                case 5:
                    helper.setText(R.id.txtComment, getString(R.string.exerciseEnd));
                    break;

                default:
                    helper.setText(R.id.txtComment, item.review);
                    break;
            }


            // createTime is parsed as GMT and shown in a relative format. Every row also loads its
            // avatar with a male placeholder and sets the like icon from liked.
            helper.setText(R.id.txtTime, TimeUtil.convertTimeToFormat(TimeUtil.dateToGMTStamp(item.createTime)));
            BitmapUtil.loadBitmap(getApplicationContext(), item.avatar, R.mipmap.head_male,
                    R.mipmap.head_male, (ImageView) helper.getView(R.id.head));
            if (item.liked == 1) {
                helper.setBackgroundRes(R.id.ivLike, R.mipmap.yidianzan);
            } else {
                helper.setBackgroundRes(R.id.ivLike, R.mipmap.weidianzan);

            }

            // The listener is set on each bind and captures the item currently bound to this row.
            helper.setOnClickListener(R.id.ivLike, v -> onLikeClicked(item, helper, v));

        }

        private void openUserProfile(ReviewResponse item, View v) {
            Intent intent;
            // The user's own id opens their own profile page and any other id opens the public
            // profile page. Both receive the id as an extra.
            if (item.userId.equals(MyApplication.userId)) {
                intent = new Intent(ChanngeResultActivity.this, MyPersonalCenterActivity.class);
            } else {
                intent = new Intent(ChanngeResultActivity.this, PersonalCenterActivity.class);
            }
            intent.putExtra("userId", item.userId);
            startActivity(intent);
        }

        private void onLikeClicked(ReviewResponse item, BaseViewHolder helper, View v) {
            // Only an unliked item can be liked. liked is set before the request, so repeated taps
            // while it is in flight start no new request; a failure sets it back.
            if (item.liked == 0) {
                item.liked = 1;

                // The like icon grows to 1.2 scale and back on both axes over 800 ms.
                ObjectAnimator oa = ObjectAnimator.ofFloat(helper.getView(R.id.ivLike), "scaleY", 1f, 1.2f, 1f);
                oa.setDuration(800);
                oa.start();
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(helper.getView(R.id.ivLike), "scaleX", 1f, 1.2f, 1f);
                oa2.setDuration(800);
                oa2.start();

                // The request is disposed with the screen's other subscriptions. doFinally
                // refreshes the list after either success or failure.
                disposables.add(DataRepo.getInstance(getApplicationContext()).likeItem(MyApplication.token, item.id)
                        .compose(ReactiveExecutor.applySchedulers())
                        .doFinally(this::onLikeFinished)
                        .subscribe(aBoolean -> onLikeSuccess(item, aBoolean),
                                throwable -> {
                                    item.liked = 0;
                                    onLikeError(throwable);
                                }));
            }
        }

        private void onLikeError(Throwable throwable) throws Exception {
            LogUtil.logDebug("subscribe throwable  点赞 成功");
            // Redraws so that the icon shows liked, which the error lambda reset to 0.
            notifyDataSetChanged();
        }

        private void onLikeSuccess(ReviewResponse item, Boolean aBoolean) throws Exception {
            LogUtil.logDebug("subscribe   点赞 成功");
            // Raises the like count locally by one instead of fetching it again.
            item.liked = 1;
            item.likeNum += 1;
            notifyDataSetChanged();
        }

        private void onLikeFinished() throws Exception {
            LogUtil.logDebug("doFinally   点赞 成功");
            notifyDataSetChanged();
        }

    }

    /**
     * 设置ListData
     *
     * @param invitionResponses
     */
    public void setListData(List<InvitionResponse> invitionResponses, int type) {

        // Both sections start hidden, and each branch shows only what it fills.
        getViewDataBinding().topRankLayout.setVisibility(View.GONE);
        getViewDataBinding().rankList.setVisibility(View.GONE);


        // With more than 3 entries and a successful leader, the first three go to the podium and
        // the rest into rankList; for example, 5 entries give a podium of 3 and a list of 2. If
        // the leader failed, there is no podium and the whole list goes into rankList. The last
        // adapter argument is 4 or 1 in these two cases.
        if (invitionResponses != null && invitionResponses.size() > 3) {
            List<InvitionResponse> realResponse = invitionResponses.subList(3, invitionResponses.size());
            getViewDataBinding().rankList.setVisibility(View.VISIBLE);
            if (invitionResponses.get(0).challengeSuccess == 1) {
                ChallengeResultAdapter adapter = new ChallengeResultAdapter(getApplicationContext(), realResponse, type, 4);
                getViewDataBinding().rankList.setAdapter(adapter);
                getViewDataBinding().topRankLayout.setVisibility(View.VISIBLE);
                //显示三个帽子
                showTopRanks(invitionResponses.subList(0, 3), type);
            } else {
                ChallengeResultAdapter adapter = new ChallengeResultAdapter(getApplicationContext(), invitionResponses, type, 1);
                getViewDataBinding().rankList.setAdapter(adapter);
            }
        } else {

            // With 1 to 3 entries, success puts them all on the podium and failure puts them all
            // in the ranking list.
            if (invitionResponses != null && invitionResponses.size() > 0) {


                if (invitionResponses.get(0).challengeSuccess == 1) {
                    LogUtil.logDebugWithTag(logTag, "setListData: 成功1");
                    getViewDataBinding().topRankLayout.setVisibility(View.VISIBLE);
                    showTopRanks(invitionResponses.subList(0, invitionResponses.size()), type);

                } else {
                    LogUtil.logDebugWithTag(logTag, "setListData: 失败1");
                    getViewDataBinding().rankList.setVisibility(View.VISIBLE);
                    ChallengeResultAdapter adapter = new ChallengeResultAdapter(getApplicationContext(), invitionResponses, type, 1);
                    getViewDataBinding().rankList.setAdapter(adapter);
                }

            } else {
                getViewDataBinding().topRankLayout.setVisibility(View.GONE);
                getViewDataBinding().rankList.setVisibility(View.GONE);
            }

        }
        LogUtil.logDebugWithTag(logTag, "DragView setListData: run");


    }

    /**
     * Formats with one digit after the decimal point; used for the hour and calorie values.
     */
    final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * 1=10000步，2=7小时睡眠,3=150卡路里，4=7天步行,5=5天步行
     *
     * @param invitionResponses
     * @param type
     */
    private void showTopRanks(List<InvitionResponse> invitionResponses, int type) {
        // Second and third places start hidden and are shown only when the list has that many
        // entries. Types 4 and 5 are both step challenges and use the step unit.
        getViewDataBinding().ivSecondHead.setVisibility(View.GONE);
        getViewDataBinding().ivThirdHead.setVisibility(View.GONE);

        getViewDataBinding().secondPlaceMark.setVisibility(View.GONE);
        getViewDataBinding().thirdPlaceMark.setVisibility(View.GONE);
        // The loop handles only indices 0 to 2, and both callers pass at most three entries.
        int size = invitionResponses.size();
        String value = "";


        switch (type) {
            case 1:
                value = getString(R.string.step);
                break;
            case 2:
                value = getString(R.string.hour);
                break;
            case 3:
                value = getString(R.string.bigcal);
                break;
            case 4:
            case 5:
                value = getString(R.string.step);
                break;
        }

        for (int i = 0; i < size; i++) {
            if (i == 0) {
                getViewDataBinding().firstRankLayout.setVisibility(View.VISIBLE);
                getViewDataBinding().txtFirstName.setText(invitionResponses.get(i).nickName);
                // Type 2 shows the total as hours, so 7.46 becomes "7.5". Type 3 divides by 1000,
                // so 152300 becomes "152.3". Every other type shows the integer total. The unit
                // chosen above is appended in each case.
                if (type == 2) {
                    getViewDataBinding().txtFirstValue.setText(decimalFormat.format(invitionResponses.get(i).total.floatValue()) + value);
                } else if (type == 3) {
                    getViewDataBinding().txtFirstValue.setText(decimalFormat.format(invitionResponses.get(i).total.intValue() / 1000.0f) + value);
                } else {
                    getViewDataBinding().txtFirstValue.setText(invitionResponses.get(i).total.intValue() + value);
                }
                BitmapUtil.loadBitmap(MyApplication.getAppContext(), invitionResponses.get(i).avatar, R.mipmap.head_male,
                        R.mipmap.head_male, getViewDataBinding().ivFirstHead);
            } else if (i == 1) {
                getViewDataBinding().ivSecondHead.setVisibility(View.VISIBLE);

                getViewDataBinding().secondPlaceMark.setVisibility(View.VISIBLE);
                getViewDataBinding().secondRankLayout.setVisibility(View.VISIBLE);
                getViewDataBinding().txtSecondName.setText(invitionResponses.get(i).nickName);
                if (type == 2) {
                    getViewDataBinding().txtSecondValue.setText(decimalFormat.format(invitionResponses.get(i).total.floatValue()) + value);
                } else if (type == 3) {
                    getViewDataBinding().txtSecondValue.setText(decimalFormat.format(invitionResponses.get(i).total.intValue() / 1000.0f) + value);
                } else {
                    getViewDataBinding().txtSecondValue.setText(invitionResponses.get(i).total.intValue() + value);
                }
                BitmapUtil.loadBitmap(MyApplication.getAppContext(), invitionResponses.get(i).avatar, R.mipmap.head_male,
                        R.mipmap.head_male, getViewDataBinding().ivSecondHead);
            } else if (i == 2) {

                getViewDataBinding().ivThirdHead.setVisibility(View.VISIBLE);

                getViewDataBinding().thirdPlaceMark.setVisibility(View.VISIBLE);
                getViewDataBinding().thirdRankLayout.setVisibility(View.VISIBLE);
                getViewDataBinding().txtThirdName.setText(invitionResponses.get(i).nickName);

                if (type == 2) {
                    getViewDataBinding().txtThirdValue.setText(decimalFormat.format(invitionResponses.get(i).total.floatValue()) + value);
                } else if (type == 3) {
                    getViewDataBinding().txtThirdValue.setText(decimalFormat.format(invitionResponses.get(i).total.intValue() / 1000.0f) + value);
                } else {
                    getViewDataBinding().txtThirdValue.setText(invitionResponses.get(i).total.intValue() + value);
                }
                BitmapUtil.loadBitmap(MyApplication.getAppContext(), invitionResponses.get(i).avatar, R.mipmap.head_male,
                        R.mipmap.head_male, getViewDataBinding().ivThirdHead);
            }
        }
        LogUtil.logDebugWithTag(logTag, "DragView setValue: run");
    }


}
