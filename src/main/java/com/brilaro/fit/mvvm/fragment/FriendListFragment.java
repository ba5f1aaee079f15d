/*
 * Shows the current user's friends in pages through FriendListViewModel. page holds the last
 * requested page: load-more raises it, refresh resets it to 1, and a reply is applied only when it
 * matches the current page. onFriendListLoaded either replaces or appends the adapter rows and
 * switches between the list and the empty layout. Unfollowing goes through DataRepo.cancelFollow
 * behind a loading dialog and removes the row on success. The Rx work is kept in
 * compositeDisposable and cleared in onDestroyView.
 */
package com.brilaro.fit.mvvm.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.FragmentFriendListsBinding;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.mvvm.activity.PersonalCenterActivity;
import com.brilaro.fit.mvvm.viewmodel.FriendListViewModel;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.NetUtils;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 * The friend-list tab of MyFriendActivity: the current user's friends, 20 per page, with pull to
 * refresh, load more and unfollow. A row opens that friend's personal center.
 */
@AndroidEntryPoint
public class FriendListFragment extends Hilt_FriendListFragment<FriendListViewModel, FragmentFriendListsBinding> {
    /**
     * Sent as the page size with every request. A reply shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 20;

    BaseQuickAdapter<FriendResponse, BaseViewHolder> adapter;
    /**
     * The adapter works on this same list, so friends.isEmpty() reflects the rows on screen. On
     * page 1 it is replaced, and setNewData hands the new list to the adapter.
     */
    List<FriendResponse> friends = new ArrayList<>();
    /**
     * 1-based number of the page most recently requested; it is used to discard stale replies.
     */
    int page = 1;
    CompositeDisposable compositeDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_lists;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        compositeDisposable = new CompositeDisposable();
        adapter = new BaseQuickAdapter<FriendResponse, BaseViewHolder>(R.layout.friendpersoncenter_item, friends) {
            @Override
            protected void convert(BaseViewHolder helper, FriendResponse item) {
                helper.setText(R.id.txtName, "" + item.getNickname());
                // Rows whose sex equals this value get the male icon and male placeholder avatar.
                // Any other value, null included, gets the female ones.
                if ("男".equals(item.getSex())) {
                    helper.setBackgroundRes(R.id.ivSex, R.mipmap.xinbiemale);
                    BitmapUtil.loadBitmap(getContext(), item.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, ((ImageView) helper.getView(R.id.head)));
                } else {
                    helper.setBackgroundRes(R.id.ivSex, R.mipmap.xingbiefemale);
                    BitmapUtil.loadBitmap(getContext(), item.getAvatar(), R.mipmap.head_female, R.mipmap.head_female, ((ImageView) helper.getView(R.id.head)));
                }
                // Set again on every bind, so the button always refers to the item currently shown
                // in this holder.
                helper.setOnClickListener(R.id.txtGuanzhu, v -> confirmUnfollow(item));
            }
        };
        getViewDataBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getViewDataBinding().recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        getViewDataBinding().recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> openPersonalCenter(friends.get(position)));
        // page is raised before the request; if the request fails, onFriendListLoaded steps it
        // back.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            requestFriendList(MyApplication.token, page);
        }, getViewDataBinding().recyclerView);
        // If the first page does not fill the screen, load-more is turned off so that it does not
        // fire at once.
        adapter.disableLoadMoreIfNotFullPage();

        getViewDataBinding().swipeRefreshLayout.setColorSchemeResources(R.color.red_background_notselected);
        getViewDataBinding().swipeRefreshLayout.setOnRefreshListener(this::refresh);
        getViewDataBinding().loadErrorView.setOnReLoadView(view -> {
            // Without a connection the tap is ignored and the error view stays visible.
            if (!NetUtils.isConnected(getContext())) {
                return;
            }
            getViewDataBinding().loadErrorView.setVisibility(View.GONE);
            refresh();
        });
        // Loads page 1 when the fragment is set up.
        requestFriendList(MyApplication.token, page);
    }

    private void refresh() {
        // Any higher page still in flight no longer matches page, so its reply is ignored.
        page = 1;
        requestFriendList(MyApplication.token, page);
    }

    private void requestFriendList(String token, int requestPage) {
        // A reply for a page other than the current one (e.g. page 2 after a refresh) is dropped.
        getViewModel().getFirendList(token, requestPage, PAGE_SIZE).observe(this, resource -> {
            if (requestPage == page) {
                onFriendListLoaded(resource);
            }
        });
    }

    /**
     * Page 1 replaces the list and later pages are appended; a page shorter than PAGE_SIZE ends
     * the loading of more.
     */
    private void onFriendListLoaded(Resource<List<FriendResponse>> resource) {
        // The refresh spinner is stopped on both success and failure.
        getViewDataBinding().swipeRefreshLayout.setRefreshing(false);
        if (!resource.isSuccess()) {
            // A failed load-more rolls back, for example from 3 to 2, so the next scroll asks for
            // page 3 again; page 1 never drops to 0.
            if (page > 1) {
                page--;
            }
            adapter.loadMoreComplete();
            // The error view is shown for any failure, including a failed load-more.
            getViewDataBinding().loadErrorView.setVisibility(View.VISIBLE);
            return;
        }
        // A null payload counts as an empty page, so a first page with no data shows the no-friend
        // layout.
        List<FriendResponse> data = resource.data != null ? resource.data : new ArrayList<>();
        if (page == 1) {
            // A fresh copy, so the list is owned by this fragment and the adapter rather than by
            // the resource.
            friends = new ArrayList<>(data);
            adapter.setNewData(friends);
        } else {
            adapter.addData(data);
        }
        showNoFriendView(friends.isEmpty());
        // A full page of 20 allows another load-more. A page of 7 calls loadMoreEnd(true), which
        // stops loading and hides the footer.
        if (data.size() < PAGE_SIZE) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * The empty layout and the list are never shown together.
     */
    private void showNoFriendView(boolean isShow) {
        getViewDataBinding().noFriendLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        getViewDataBinding().swipeRefreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    private void openPersonalCenter(FriendResponse friend) {
        Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
        // The friend's user id is passed as "userId" to the personal center.
        intent.putExtra("userId", friend.getFriendUserId());
        startActivity(intent);
    }

    private void confirmUnfollow(FriendResponse item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.tip));
        builder.setMessage(getString(R.string.sfquxiaogz));
        // On confirm, the loading dialog shows while the request is subscribed, RetryWithDelay
        // retries a failure, and doFinally hides the dialog after success, error or disposal. An
        // error leaves the row in place.
        builder.setPositiveButton(getString(R.string.sure), (dialogInterface, i) ->
                compositeDisposable.add(DataRepo.getInstance(getContext()).cancelFollow(MyApplication.token, item.getFriendUserId())
                        .doOnSubscribe(disposable -> showLoading())
                        .retryWhen(new RetryWithDelay(1, 2))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(this::hideLoading)
                        .subscribe(unfollowed -> {
                            // The row is found by its friend, as the holder may show another row by now.
                            int position = adapter.getData().indexOf(item);
                            // The row is removed only when the server reports success and the
                            // friend is still in the list; this also handles a double tap or a
                            // list that was refreshed meanwhile.
                            if (unfollowed && position >= 0) {
                                adapter.remove(position);
                                showNoFriendView(friends.isEmpty());
                            }
                        }, throwable -> {
                        })));
        // Cancel does nothing beyond the default dismissal of the dialog.
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
        });
        builder.create().show();
    }

    @Override
    public void onDestroyView() {
        // The field is null if the view is destroyed before initData runs. Clearing cancels a
        // pending unfollow, so its callback never reaches an adapter whose view is gone.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        // Overrides the base loading hooks with the app's shared progress dialog, which the
        // unfollow chain shows and hides.
        CustomProgressDialog.show(getActivity());
    }

    @Override
    public void hideLoading() {
        CustomProgressDialog.dissmiss();
    }
}
