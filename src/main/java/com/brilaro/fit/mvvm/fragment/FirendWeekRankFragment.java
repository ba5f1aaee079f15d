/*
 * Shows a paged weekly step ranking of the user's friends in a swipe-to-refresh list, with a
 * pinned row for the signed-in user. Pages of 20 entries arrive through the view model's LiveData.
 * handleListResult replaces the list when pageIndex is 1 and appends otherwise, and a non-empty
 * result then calls refreshMyRank, which finds the user's own entry in friendList to fill the
 * pinned row. Tapping a row's thumb icon toggles a like through DataRepo, and tapping a row or the
 * pinned row opens a profile screen with a shared-element transition.
 */
package com.brilaro.fit.mvvm.fragment;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.FragmentFirendWeekRankBinding;
import com.brilaro.fit.entity.FriendSportResponse;
import com.brilaro.fit.mvvm.activity.MyPersonalCenterActivity;
import com.brilaro.fit.mvvm.activity.PersonalCenterActivity;
import com.brilaro.fit.mvvm.viewmodel.FriendWeekRankViewModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.Utils;
import com.king.frame.mvvmframe.base.BaseFragment;
import com.king.frame.mvvmframe.bean.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class FirendWeekRankFragment extends Hilt_FirendWeekRankFragment<FriendWeekRankViewModel, FragmentFirendWeekRankBinding> {

    /**
     * Page number of the latest request: 1 means a fresh load that replaces the list, and higher
     * values append. loadNextPage raises it, while refreshData and onReloadClick reset it to 1.
     */
    int pageIndex = 1;
    /**
     * setAdapterData swaps in the list from a first-page response, so the positions used in
     * onItemClick and the index counted in refreshMyRank refer to this list.
     */
    private List<FriendSportResponse> friendList = new ArrayList<>();

    /**
     * Created in initData and set to null in onDestroyView, so methods that use it, such as
     * hideLoadMore, expect the view to exist.
     */
    FriendWeekRankAdapter adapter;

    /**
     * Binds each FriendSportResponse to a friendrank_item row and handles the like toggle for that
     * row.
     */
    public class FriendWeekRankAdapter extends BaseQuickAdapter<FriendSportResponse, BaseViewHolder> {

        public FriendWeekRankAdapter(@Nullable List<FriendSportResponse> data) {
            super(R.layout.friendrank_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FriendSportResponse item) {
            // The rank is the row's layout position plus one, so it follows the server's order;
            // the third row shows 3.
            helper.setText(R.id.txtName, item.getNickname())
                    .setText(R.id.txtNum, "" + (helper.getLayoutPosition() + 1))
                    .setText(R.id.txtStep, "" + item.getStep())
                    .setText(R.id.txtZan, "" + item.getLikeNum());
            // Any sex value other than this exact string, including null, gets the female icon and
            // placeholder avatar.
            if ("男".equals(item.getSex())) {
                helper.setBackgroundRes(R.id.ivSex, R.mipmap.xinbiemale);
                BitmapUtil.loadBitmap(getContext(), item.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, (ImageView) helper.getView(R.id.head));
            } else {
                helper.setBackgroundRes(R.id.ivSex, R.mipmap.xingbiefemale);
                BitmapUtil.loadBitmap(getContext(), item.getAvatar(), R.mipmap.head_female, R.mipmap.head_female, (ImageView) helper.getView(R.id.head));
            }

            // The like state is a string; only "1" counts as liked, and any other value shows the
            // unliked icon.
            if ("1".equals(item.getLike())) {
                helper.setImageResource(R.id.ivGuanzhu, R.mipmap.yidianzan);

            } else {
                helper.setImageResource(R.id.ivGuanzhu, R.mipmap.weidianzan);
            }


            // The like state is flipped and the count changed locally before the request runs, and
            // the request's error handler puts the previous state and count back if the call
            // fails.
            helper.setOnClickListener(R.id.ivGuanzhu, (v) -> {

                // Offline taps return before anything is changed, so there is no state to roll
                // back.
                if (!NetUtils.isConnected(getContext())) {
                    Utils.showToast(getContext(), getString(R.string.no_net));
                    return;
                }

                //执行动画
                ObjectAnimator oAnim = ObjectAnimator.ofFloat(helper.getView(R.id.ivGuanzhu), "scaleY", 1.0f, 1.5f, 1.0f);
                // Both animators run for 800 ms on the same icon, from scale 1.0 up to 1.5 and
                // back, so the icon pulses evenly in both directions.
                oAnim.setDuration(800);
                oAnim.start();
                //执行动画
                ObjectAnimator oAnim1 = ObjectAnimator.ofFloat(helper.getView(R.id.ivGuanzhu), "scaleX", 1.0f, 1.5f, 1.0f);
                oAnim1.setDuration(800);
                oAnim1.start();

                // The current state picks the request: a liked entry sends cancelLike, any other
                // entry sends likeUser.
                if ("1".equals(item.getLike())) {//取消点赞


                    item.setLike("0");
                    item.setLikeNum(item.getLikeNum() - 1);
                    // notifyDataSetChanged redraws every row, so the new icon and count appear
                    // before the server replies.
                    notifyDataSetChanged();

                    DataRepo.getInstance(getContext()).cancelLike(MyApplication.userId, item.getFriendUserId())
                            .compose(ReactiveExecutor.<Boolean>applySchedulers())
                            .doFinally(() -> {
                                LogUtil.logDebug("doFinally  取消点赞 成功");
                            }).subscribe(aBoolean -> {
                        // refreshMyRank re-reads the counts, so the pinned row picks up the change
                        // if the entry is the user's own.
                        refreshMyRank();
                        LogUtil.logDebug("subscribe  取消点赞 成功");
                    }, throwable -> {
                        // The rollback restores the state from before the tap; a count of 5 that
                        // was dropped to 4 goes back to 5.
                        item.setLike("1");
                        item.setLikeNum(item.getLikeNum() + 1);
                        notifyDataSetChanged();
                    });

                } else {
                    item.setLike("1");
                    item.setLikeNum(item.getLikeNum() + 1);
                    notifyDataSetChanged();

                    // This request passes through a one-second debounce, and doFinally redraws the
                    // list whether the call succeeds or fails.
                    DataRepo.getInstance(getContext()).likeUser(MyApplication.userId, item.getFriendUserId())
                            .debounce(1, TimeUnit.SECONDS)
                            .compose(ReactiveExecutor.<Boolean>applySchedulers())
                            .doFinally(() -> {
                                notifyDataSetChanged();
                            }).subscribe(aBoolean -> {
                        refreshMyRank();
                    }, throwable -> {
                        item.setLike("0");
                        item.setLikeNum(item.getLikeNum() - 1);
                        notifyDataSetChanged();
                    });

                }

            });


        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_firend_week_rank;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // All four progress colours use the same resource, so the spinner stays one colour; its
        // offset is 24 dp converted to pixels.
        getViewDataBinding().swipeRefreshLayout.setColorSchemeResources(R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected);
        getViewDataBinding().swipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtils.dip2px(getContext(), 24));
        // A pull-to-refresh reloads page 1 and replaces the list.
        getViewDataBinding().swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });

        // The adapter starts on the empty list and is attached to the RecyclerView only in
        // setAdapterData, once a non-empty first page arrives.
        adapter = new FriendWeekRankAdapter(friendList);

        getViewDataBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL);
        getViewDataBinding().recyclerView.addItemDecoration(divider);
        // The first load always asks for page 1.
        requestFriendList(MyApplication.userId, 1);
    }

    private void handleListResult(Resource<List<FriendSportResponse>> resource) {
        // A failure on any page shows the error view. A success is routed by pageIndex, so
        // pageIndex must already match the request whose result this is.
        if (resource.isSuccess()) {
            if (pageIndex == 1) {
                setAdapterData(resource.data);
            } else {
                loadMoreData(0, resource.data);
            }
        } else {
            showLoadErrorView();
        }
    }


    public void loadMoreData(int currentMaxId, List<FriendSportResponse> messageResponseList) {

        // Only a non-empty page is appended. A page of exactly 20 entries keeps load-more open,
        // while a shorter, empty or null page ends it; a page of 13 entries closes the list.
        if (messageResponseList != null && messageResponseList.size() > 0) {
            LogUtil.logDebug("messageResponseList 为  : " + messageResponseList.size());
            adapter.addData(messageResponseList);
        }
        if (messageResponseList != null && messageResponseList.size() == 20) {
            adapter.loadMoreComplete();
        } else {

            adapter.loadMoreEnd(true);
        }

        adapter.notifyDataSetChanged();
        refreshMyRank();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new adapter is built in initData if the view is created again.
        adapter = null;
    }

    /**
     * Replaces the whole list with a first page. A null or empty page shows the empty view and
     * hides the list and the pinned row. Otherwise it sets the click listeners, the load animation
     * and the load-more hook, attaches the adapter and fills the pinned row.
     */
    public void setAdapterData(List<FriendSportResponse> friendList) {

        this.friendList = friendList;
        getViewDataBinding().swipeRefreshLayout.setRefreshing(false);
        if (this.friendList == null || this.friendList.size() == 0) {
            showNoneData(true);
        } else {
            showNoneData(false);
            getViewDataBinding().myRankLayout.setOnClickListener(this::onHeadClick);
            adapter.setNewData(friendList);
            adapter.setOnItemClickListener(this::onItemClick);
            adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            getViewDataBinding().recyclerView.setAdapter(adapter);

            adapter.setOnLoadMoreListener(() -> loadNextPage(), getViewDataBinding().recyclerView);
            // Turns load-more off when the first page does not fill the screen.
            adapter.disableLoadMoreIfNotFullPage();
            refreshMyRank();
        }

    }


    /**
     * Opens the user's own profile and shares the pinned row's avatar and sex icon views, named
     * head and sex, with the transition.
     */
    private void onHeadClick(View view) {
        Intent intent = new Intent(getActivity(), MyPersonalCenterActivity.class);
        ActivityOptions options = ActivityOptions.
                makeSceneTransitionAnimation(getActivity(),
                        new Pair<View, String>(getViewDataBinding().myRank.head, "head"),
                        new Pair<View, String>(getViewDataBinding().myRank.ivSex, "sex")
                );
        startActivity(intent, options.toBundle());

    }

    private void onItemClick(BaseQuickAdapter adapter, View itemVie, int position) {

        Intent intent;

        // Tapping the user's own row opens the personal-center screen with no extras; any other
        // row passes the friend's id as userId.
        if (friendList.get(position).getFriendUserId().equals(AppArgs.getInstance(getActivity()).getUserid())) {
            intent = new Intent(getActivity(), MyPersonalCenterActivity.class);
        } else {
            intent = new Intent(getActivity(), PersonalCenterActivity.class);
            intent.putExtra("userId", friendList.get(position).getFriendUserId());
        }

        ActivityOptions options = ActivityOptions.
                makeSceneTransitionAnimation(getActivity(),
                        new Pair<View, String>(itemVie.findViewById(R.id.head), "head"));
        startActivity(intent, options.toBundle());


    }

    private void loadNextPage() {
        // The increment comes before the request, so handleListResult sees a page above 1 and
        // appends the result.
        pageIndex++;
        requestFriendList(MyApplication.userId, pageIndex);

    }

    private void onReloadClick(View view) {

        // When offline, the error view stays visible and nothing is requested.
        if (!NetUtils.isConnected(getContext())) {
            return;
        }

        // Resets to the first page so the retried result replaces the list instead of appending to
        // it.
        pageIndex = 1;
        requestFriendList(MyApplication.userId, pageIndex);
        getViewDataBinding().loadErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void showLoadMore() {

    }

    public void hideLoadMore() {
        adapter.loadMoreEnd(true);
    }

    /**
     * The list and the empty view are shown one at a time, and the pinned row is shown only
     * together with the list.
     */
    public void showNoneData(boolean nodata) {
        if (nodata) {
            getViewDataBinding().recyclerView.setVisibility(View.GONE);
            getViewDataBinding().emptyView.setVisibility(View.VISIBLE);
            getViewDataBinding().myRankLayout.setVisibility(View.GONE);
        } else {
            getViewDataBinding().recyclerView.setVisibility(View.VISIBLE);
            getViewDataBinding().emptyView.setVisibility(View.GONE);
            getViewDataBinding().myRankLayout.setVisibility(View.VISIBLE);
        }

    }

    public void showLoadErrorView() {
        // Stops the refresh spinner and makes the error view's retry call onReloadClick.
        getViewDataBinding().swipeRefreshLayout.setRefreshing(false);
        getViewDataBinding().loadErrorView.setVisibility(View.VISIBLE);
        getViewDataBinding().loadErrorView.setOnReLoadView(this::onReloadClick);
    }

    public void hideLoadErrorView() {
        getViewDataBinding().loadErrorView.setVisibility(View.GONE);
    }

    private void refreshData() {
        pageIndex = 1;
        requestFriendList(MyApplication.userId, 1);

    }

    /**
     * Scans friendList for the entry whose friendUserId equals the signed-in user's id and fills
     * the pinned row from it. i counts the entries seen so far, so an entry at index 4 is shown as
     * rank 5. If no entry matches, the pinned row keeps what it showed before.
     */
    void refreshMyRank() {
        int i = 0;

        for (FriendSportResponse friendSportResponse :
                friendList) {
            if (friendSportResponse.getFriendUserId().equals(MyApplication.userId)) {


                getViewDataBinding().myRank.txtNum.setText(getString(R.string.personalRank, i + 1));
                getViewDataBinding().myRank.txtName.setText(friendSportResponse.getNickname());
                getViewDataBinding().myRank.txtStep.setText("" + friendSportResponse.getStep());
                getViewDataBinding().myRank.txtZan.setText("" + friendSportResponse.getLikeNum());

                if ("1".equals(friendSportResponse.getLike())) {
                    getViewDataBinding().myRank.ivGuanzhu.setImageResource(R.mipmap.yidianzan);
                } else {
                    getViewDataBinding().myRank.ivGuanzhu.setImageResource(R.mipmap.weidianzan);
                }

                if ("男".equals(friendSportResponse.getSex())) {
                    getViewDataBinding().myRank.ivSex.setBackgroundResource(R.mipmap.xinbiemale);
                    BitmapUtil.loadBitmap(getContext(), friendSportResponse.getAvatar(), R.mipmap.head_male, R.mipmap.head_male,
                            getViewDataBinding().myRank.head);
                } else {
                    getViewDataBinding().myRank.ivSex.setBackgroundResource(R.mipmap.xingbiefemale);
                    BitmapUtil.loadBitmap(getContext(), friendSportResponse.getAvatar(), R.mipmap.head_female, R.mipmap.head_female,
                            getViewDataBinding().myRank.head);
                }
            }

            i += 1;
        }
    }

    private void requestFriendList(String userId, int pagenumber) {
        // Asks for 20 entries per page, the size loadMoreData tests for. Each call adds a new
        // observer, with this fragment as the lifecycle owner.
        getViewModel().getFirendList(MyApplication.token, pagenumber, 20).observe(this, this::handleListResult);
    }

}
