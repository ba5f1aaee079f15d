/*
 * Shows a paged ranking of friends' step counts, with the user's own row as a list header and the
 * first-ranked friend's avatar and name in a banner above the list. initData wires the list,
 * pull-to-refresh, load-more and click listeners, then asks the view model for page 1 of the
 * ranking and for the user's own rank. Every ranking response goes through onRankLoaded, which
 * uses the refresh flag to either replace or extend friends and then sets the adapter's load-more
 * state. The adapter's like button flips the like state locally before sending the request through
 * DataRepo. Those request subscriptions are held in likeDisposables until onDestroy clears them.
 */
package com.brilaro.fit.mvvm.activity;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.ActivitySteprankboardBinding;
import com.brilaro.fit.entity.FriendSportResponse;
import com.brilaro.fit.mvvm.viewmodel.StepRankViewModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/*
 *  界面 stepyou朋友圈排行
 *
 *
 * */
@AndroidEntryPoint
public class StepRankBoardActivity extends Hilt_StepRankBoardActivity<StepRankViewModel, ActivitySteprankboardBinding> {
    /**
     * Tag for this screen's debug log lines.
     */
    String logTag = StepRankBoardActivity.class.getSimpleName();
    ActivitySteprankboardBinding binding;
    TextView txtStep;
    Disposable disposable;
    /**
     * Holds every like and unlike subscription the adapter starts, so onDestroy can dispose all of
     * them at once with clear().
     */
    final CompositeDisposable likeDisposables = new CompositeDisposable();
    FriendWeekRankAdapter adapter;
    /**
     * Backing list of ranking rows. It is replaced by the response list on the first page or a
     * refresh, and extended on later pages; setNewData keeps the adapter on the current object.
     */
    List<FriendSportResponse> friends;
    View headView;
    TextView txtName;
    TextView txtNum;
    TextView txtZan;
    CircleImageView head;
    ImageView ivGuanzhu;
    AppArgs appArgs;
    String timeZoneName;
    /**
     * Also the page size that each response is compared against to detect the last page.
     */
    final int rows = 10;   //一次加载 10条
    /**
     * Reset to 1 by refreshRank and retryLoad, and incremented by loadNextPage before each further
     * request.
     */
    int page = 1;      //页码
    /**
     * Load-more stops once the appended list holds exactly this many rows after a full page, e.g.
     * after ten full pages of 10.
     */
    int totalRows = 100;   //假定总数为100
    /**
     * Set by refreshRank and retryLoad so the next successful response replaces the list instead
     * of appending to it; onRankLoaded clears it again.
     */
    boolean refresh = false;

    @Override
    public int getLayoutId() {
        StatusBarUtil.setTranslucentStatus(this);
        // Falls back to a solid status bar colour when dark status bar icons cannot be set.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true))
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        return R.layout.activity_steprankboard;
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        binding = getViewDataBinding();
        // Short, non-daylight display name of the device's default time zone, sent with every rank
        // request.
        timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        friends = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(manager);

        // The adapter starts on the same list object as friends.
        adapter = new FriendWeekRankAdapter(friends);
        binding.recyclerView.setAdapter(adapter);
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.red_background_notselected, R.color.red_background_notselected,
                R.color.red_background_notselected, R.color.red_background_notselected);
        binding.swipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtils.dip2px(getContext(), 24));
        // The header holds the user's own row, so adapter positions of friend rows start at 1.
        headView = View.inflate(getContext(), R.layout.steprank_myitem, null);
        adapter.addHeaderView(headView);

        txtNum = (TextView) headView.findViewById(R.id.txtNum);
        txtStep = (TextView) headView.findViewById(R.id.txtStep);
        txtZan = (TextView) headView.findViewById(R.id.txtZan);
        txtName = (TextView) headView.findViewById(R.id.txtName);
        head = (CircleImageView) headView.findViewById(R.id.head);
        ivGuanzhu = (ImageView) headView.findViewById(R.id.ivGuanzhu);

        binding.swipeRefreshLayout.setOnRefreshListener(this::refreshRank);
        appArgs = AppArgs.getInstance(getContext());
        String strava = appArgs.getAvater();
        LogUtil.logDebugWithTag(logTag, "ava:" + strava);
        adapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);
        // Stops load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();

        // First page requested directly; page is already 1 here.
        fetchStepRank(MyApplication.token, timeZoneName, 1, rows);
        binding.backView.setOnClickListener(this::closePage);
        binding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (appBarLayout, verticalOffset) -> updateRefreshEnabled(appBarLayout, verticalOffset));
        adapter.setOnItemClickListener((adapter, view, position) -> openPersonalCenter(adapter, view, position));
        fetchMyRank();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logDebugWithTag(logTag, " 销毁 destory...");
        // This field and the like requests started by the adapter are disposed here.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        likeDisposables.clear();
    }

    void bindMyItem(FriendSportResponse response) {
        headView.setOnClickListener(this::openMyCenter);
        // An empty rank is shown as a single space.
        txtNum.setText(TextUtils.isEmpty(response.getRank()) ? " " : "" + response.getRank());
        txtName.setText(response.getNickname());
        txtStep.setText("" + response.getStep());
        txtZan.setText("" + response.getLikeNum());
        // A like value of "1" means the user has already liked this row and selects the filled
        // icon.
        if ("1".equals(response.getLike())) {
            ivGuanzhu.setImageResource(R.mipmap.yidianzan);
        } else {
            ivGuanzhu.setImageResource(R.mipmap.weidianzan);
        }
        // Only the exact value "男" picks the male placeholder; any other value, including null,
        // picks the female one.
        if ("男".equals(response.getSex()))
            BitmapUtil.loadBitmap(getContext(), response.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, head);
        else
            BitmapUtil.loadBitmap(getContext(), response.getAvatar(), R.mipmap.head_female, R.mipmap.head_female, head);
    }

    private void closePage(View view) {
        finish();
    }


    void fetchMyRank() {
        ((StepRankViewModel) getViewModel()).gtMineStepRank(MyApplication.token, timeZoneName).observe(this, resource -> {
            bindMyRank(resource);
        });
    }

    private void bindMyRank(Resource<List<FriendSportResponse>> resource) {
        // Only the first entry of a successful response is shown as the user's own row. The row
        // stays unbound if the call fails or returns no rows.
        if (resource.isSuccess() && resource.data != null && !resource.data.isEmpty()) {
            bindMyItem(resource.data.get(0));
        }
    }


    private void showContent() {
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.loadErrorView.setVisibility(View.GONE);
    }

    private void refreshRank() {
        // The page reset and the refresh flag make the response replace the list rather than
        // append page 1 again.
        page = 1;
        refresh = true;
        fetchStepRank(MyApplication.token, timeZoneName, 1, rows);
    }

    private void loadNextPage() {
        // The page number moves forward before the request goes out.
        page++;
        fetchStepRank(MyApplication.token, timeZoneName, page, rows);
    }


    private void updateRefreshEnabled(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when the app bar is fully expanded and negative while it collapses, so
        // pull-to-refresh works only at the top; an offset such as -50 disables it.
        if (verticalOffset >= 0) {
            binding.swipeRefreshLayout.setEnabled(true);
        } else {
            binding.swipeRefreshLayout.setEnabled(false);
        }
    }

    private void openPersonalCenter(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        // The friend's id is compared with the stored user id: the user's own entry opens their
        // own center, and any other entry opens a center with the friend's id passed as "userId".
        if (friends.get(position).getFriendUserId().equals(AppArgs.getInstance(getApplicationContext()).getUserid())) {
            intent = new Intent(this, MyPersonalCenterActivity.class);
        } else {
            intent = new Intent(this, PersonalCenterActivity.class);
            intent.putExtra("userId", friends.get(position).getFriendUserId());
        }

        // The shared-element transition uses the clicked row's avatar under the name "head".
        ActivityOptions optionsCompat = ActivityOptions.makeSceneTransitionAnimation(this, Pair.create(view.findViewById(R.id.head), "head"));
        startActivity(intent, optionsCompat.toBundle());
    }


    private void fetchStepRank(String userToken, String timeZoneName, int page, int rows) {
        ((StepRankViewModel) getViewModel()).gtStepRank(userToken, timeZoneName, page, rows).observe(this, (Resource<List<FriendSportResponse>> resource) -> {
            onRankLoaded(rows, resource);
        });
    }

    private void onRankLoaded(int rows, Resource<List<FriendSportResponse>> resource) {
        // The spinner is stopped on both success and failure.
        binding.swipeRefreshLayout.setRefreshing(false);
        if (resource.isSuccess()) {
            showContent();
            // When the list is empty, the response list object itself becomes friends, and later
            // pages are added to that object. For example, page 1 gives 10 rows and page 2 makes
            // 20.
            if (!refresh) {
                if (friends.size() == 0)
                    friends = resource.data;
                else
                    friends.addAll(resource.data);
            } else {
                friends = resource.data;
                refresh = false;
            }
            // Replaces the adapter's data with the current list object, including after an append.
            adapter.setNewData(friends);

            // A full page means more may follow. With 10 rows returned and a total of 100
            // load-more ends; with a total of 50 it stays open. A short page, e.g. 7 rows, always
            // ends load-more.
            if (resource.data.size() == rows) {
                if (friends.size() == totalRows)
                    adapter.loadMoreEnd(true);
                else
                    adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
            // The banner always shows whichever row is first in the current list.
            if (friends.size() > 0) {
                bindTopRank(friends.get(0));
            }
        } else {
            showLoadErrorView();
        }
    }

    private void bindTopRank(FriendSportResponse response) {
        //动态设置头像大小
        int width = getResources().getDisplayMetrics().widthPixels;
        // The banner is 90% as tall as the screen is wide, e.g. 1080 px wide gives 972 px.
        int height = (int) (width * 0.9d);
        binding.ivTopAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        binding.ivTopAvatar.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        LogUtil.logDebugWithTag(logTag, " itemWidth: " + width);
        if ("男".equals(response.getSex())) {
            // Loads the image at exactly the banner size, with the placeholder and error image
            // chosen by sex as in the rows.
            Glide.with(getApplicationContext()).load(response.getAvatar()).centerCrop().placeholder(R.mipmap.head_male).error(R.mipmap.head_male).override(width, height).into(binding.ivTopAvatar);
            BitmapUtil.loadBitmap(getContext(), response.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, binding.ivTopHead);
        } else {
            Glide.with(getApplicationContext()).load(response.getAvatar()).centerCrop().placeholder(R.mipmap.head_female).error(R.mipmap.head_female).override(width, height).into(binding.ivTopAvatar);
            BitmapUtil.loadBitmap(getContext(), response.getAvatar(), R.mipmap.head_female, R.mipmap.head_female, binding.ivTopHead);
        }
        binding.txtTopName.setText("" + response.getNickname());
    }

    private void showLoadErrorView() {
        // Hides the list and shows the error view, whose reload action calls retryLoad.
        binding.recyclerView.setVisibility(View.GONE);
        binding.loadErrorView.setVisibility(View.VISIBLE);
        binding.loadErrorView.setOnReLoadView(this::retryLoad);
    }

    private void retryLoad(View view) {
        // Offline, the tap does nothing and the error view stays up.
        if (!NetUtils.isConnected(getContext())) return;
        // Retry restarts from page 1 and replaces the list, like a refresh.
        page = 1;
        refresh = true;
        fetchStepRank(MyApplication.token, timeZoneName, 1, rows);
        // Also re-requests the user's own row, which may have failed along with the ranking.
        fetchMyRank();
        // Content is shown before the response arrives; a second failure brings the error view
        // back through onRankLoaded.
        showContent();
    }

    private void openMyCenter(View view) {
        // The transition uses the header's avatar view.
        startActivity(new Intent(getContext(), MyPersonalCenterActivity.class), ActivityOptions.makeSceneTransitionAnimation(this, Pair.create(head, "head")).toBundle());
    }

    /**
     * The base class loading callbacks draw nothing on this screen.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    /**
     * An inner class, so it can reach the activity's context and likeDisposables. It binds one
     * friend row per item of steprank_personitem.
     */
    public class FriendWeekRankAdapter extends BaseQuickAdapter<FriendSportResponse, BaseViewHolder> {

        public FriendWeekRankAdapter(@Nullable List<FriendSportResponse> data) {
            super(R.layout.steprank_personitem, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FriendSportResponse item) {
            // The rank number comes from the adapter position. The header sits at 0, so the first
            // friend shows 1.
            helper.setText(R.id.txtName, item.getNickname()).setText(R.id.txtNum, "" + helper.getAdapterPosition()).setText(R.id.txtStep, "" + item.getStep()).setText(R.id.txtZan, "" + item.getLikeNum());
            if ("男".equals(item.getSex())) {
                helper.setBackgroundRes(R.id.ivSex, R.mipmap.xinbiemale);
                BitmapUtil.loadBitmap(StepRankBoardActivity.this.getContext(), item.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, helper.getView(R.id.head));
            } else {
                helper.setBackgroundRes(R.id.ivSex, R.mipmap.xingbiefemale);
                BitmapUtil.loadBitmap(StepRankBoardActivity.this.getContext(), item.getAvatar(), R.mipmap.head_female, R.mipmap.head_female, helper.getView(R.id.head));
            }
            if ("1".equals(item.getLike())) {
                helper.setImageResource(R.id.ivGuanzhu, R.mipmap.yidianzan);
            } else {
                helper.setImageResource(R.id.ivGuanzhu, R.mipmap.weidianzan);
            }
            // The listener is set again on every bind so it always captures the item now in this
            // row.
            helper.setOnClickListener(R.id.ivGuanzhu, view -> onLikeClick(helper, item, view));
        }

        private void onLikeClick(@NonNull BaseViewHolder helper, FriendSportResponse item, View view) {

            // Offline, only a toast is shown and the like state is left unchanged.
            if (!NetUtils.isConnected(StepRankBoardActivity.this.getContext())) {
                Utils.showToast(StepRankBoardActivity.this.getContext(), getString(R.string.no_net));
                return;
            }
            //缩放动画
            ObjectAnimator oa = ObjectAnimator.ofFloat(helper.getView(R.id.ivGuanzhu), "scaleY", 1f, 1.5f, 1f);
            oa.setDuration(800);
            oa.start();
            ObjectAnimator oax = ObjectAnimator.ofFloat(helper.getView(R.id.ivGuanzhu), "scaleX", 1f, 1.5f, 1f);
            oax.setDuration(800);
            oax.start();

            // The like state and count are flipped locally and redrawn before the request returns.
            // They are rolled back if the request fails.
            if ("1".equals(item.getLike())) {
                item.setLike("0");
                item.setLikeNum(item.getLikeNum() - 1);
                notifyDataSetChanged();
                // The unlike request; on error the row goes back to "1" and the count gets its one
                // back.
                likeDisposables.add(DataRepo.getInstance(StepRankBoardActivity.this.getContext()).cancelLikeUser(MyApplication.token, item.getFriendUserId())
                        .compose(ReactiveExecutor.applySchedulers())
                        .doFinally(StepRankBoardActivity.FriendWeekRankAdapter::onUnlikeFinally)
                        .subscribe(result -> onUnlikeSuccess(result), error -> {
                            onUnlikeError(error);
                            revertLike(item, "1", 1);
                        }));
            } else {
                item.setLike("1");
                item.setLikeNum(item.getLikeNum() + 1);
                notifyDataSetChanged();
                // Only the like request is debounced by one second; the unlike path is not.
                likeDisposables.add(DataRepo.getInstance(StepRankBoardActivity.this.getContext()).likeUserRequest(MyApplication.token, item.getFriendUserId())
                        .debounce(1L, TimeUnit.SECONDS)
                        .compose(ReactiveExecutor.applySchedulers())
                        .doFinally(() -> onLikeFinally())
                        .subscribe(result -> onLikeSuccess(result), error -> {
                            onLikeError(error);
                            revertLike(item, "0", -1);
                        }));
            }

        }

        /**
         * Restores the like flag and adds delta to the count. For example, a like that took 5 to 6
         * is undone with -1, back to 5.
         */
        private void revertLike(FriendSportResponse item, String like, int delta) {
            item.setLike(like);
            item.setLikeNum(item.getLikeNum() + delta);
            notifyDataSetChanged();
        }

        /**
         * Static so it can be passed as a method reference; it only logs.
         */
        private static void onUnlikeFinally() throws Exception {
            LogUtil.logDebug("doFinally  取消点赞 成功");
        }

        private static void onUnlikeSuccess(Boolean aBoolean) throws Exception {
            LogUtil.logDebug("subscribe  取消点赞 成功");
        }

        /**
         * On failure, the caller's revertLike restores the row.
         */
        private static void onUnlikeError(Throwable throwable) throws Exception {

        }

        /**
         * An instance method because it must call the adapter's notifyDataSetChanged.
         */
        private void onLikeFinally() throws Exception {
            notifyDataSetChanged();
        }

        private static void onLikeSuccess(Boolean aBoolean) throws Exception {
        }

        private static void onLikeError(Throwable throwable) throws Exception {
        }

    }

}
