/*
 * Shows one user's friends in a RecyclerView, 20 per page, fetched through
 * PersoalFriendListViewModel for the userId found in the host activity's intent. initData requests
 * page 1, and requestFriendList's observer passes that page to setAdapterData, which builds a
 * fresh adapter with dividers and click handlers. Later pages come from the adapter's load-more
 * callback, which raises page, and are appended to the current adapter. Each row's button confirms
 * and then calls DataRepo.cancelFollow, removing the row on success; those subscriptions live in
 * compositeDisposable until onDestroyView clears it. Any failed page shows a reload view that
 * restarts from page 1.
 */
package com.brilaro.fit.mvvm.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.brilaro.fit.databinding.FragmentPfriendlistBinding;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.mvvm.activity.PersonalCenterActivity;
import com.brilaro.fit.mvvm.viewmodel.PersoalFriendListViewModel;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.NetUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class PersoalFriendListFragmentFragment extends Hilt_PersoalFriendListFragmentFragment<PersoalFriendListViewModel, FragmentPfriendlistBinding> {
    /**
     * Replaced by each setAdapterData call; load-more appends and row removals act on whichever
     * adapter is current.
     */
    BaseQuickAdapter adapter;
    /**
     * Page number of the last request.
     */
    int page = 1;
    String userId;
    /**
     * Holds the unfollow subscriptions so that onDestroyView can cancel any that are still
     * running.
     */
    CompositeDisposable compositeDisposable;
    public PersoalFriendListFragmentFragment() {
    }

    /**
     * Takes no arguments; the user id is read from the activity's intent in initData.
     */
    public static PersoalFriendListFragmentFragment newInstance() {
        PersoalFriendListFragmentFragment fragment = new PersoalFriendListFragmentFragment();
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pfriendlist;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        compositeDisposable = new CompositeDisposable();
        // Whose friends are listed comes from the host activity's intent, and the same id is
        // reused for every page and every reload.
        userId = getActivity().getIntent().getStringExtra("userId");
        getViewDataBinding().recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        getViewDataBinding().recycleView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        page  = 1;
        requestFriendList(MyApplication.token, userId, 1);
    }


    public void setAdapterData(List<FriendResponse> data) {
        // A null or empty first page shows the empty layout and builds no adapter, so no load-more
        // can start.
        if(data == null || data.size() == 0) {
            showNoGuanzhuFriendView(true);
            return;
        }
        showNoGuanzhuFriendView(false);
        adapter = new BaseQuickAdapter<FriendResponse, BaseViewHolder>(R.layout.friendpersoncenter_item, data) {
            @Override
            protected void convert(BaseViewHolder helper, FriendResponse item) {
                helper.setText(R.id.txtName, "" + item.getNickname());
                // Only a sex equal to "男" picks the male badge and default head; any other value,
                // null included, gets the female ones.
                if ("男".equals(item.getSex())) {
                    helper.setBackgroundRes(R.id.ivSex, R.mipmap.xinbiemale);
                    BitmapUtil.loadBitmap(getContext(), item.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, ((ImageView) helper.getView(R.id.head)));
                } else {
                    helper.setBackgroundRes(R.id.ivSex, R.mipmap.xingbiefemale);
                    BitmapUtil.loadBitmap(getContext(), item.getAvatar(), R.mipmap.head_female, R.mipmap.head_female, ((ImageView) helper.getView(R.id.head)));
                }
                // The dialog's negative button does nothing, so cancelling leaves the row in
                // place.
                helper.setOnClickListener(R.id.txtGuanzhu, v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.tip));
                    builder.setMessage(getString(R.string.sfquxiaogz));
                    builder.setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> {
                        // Unfollows this row's friend, with one retry after a delay; on error the
                        // loading dialog is closed.
                        compositeDisposable.add(DataRepo.getInstance(getContext()).cancelFollow(MyApplication.token, item.getFriendUserId())
                                .doOnSubscribe(disposable -> {
                                    LogUtil.logDebug("取消关注");
                                    // This sits above retryWhen, so a retry subscribes again and
                                    // calls showLoading again.
                                    showLoading();
                                }).retryWhen(new RetryWithDelay(1, 2)).subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> {
                                    hideLoading();
                                    if (aBoolean) {
                                        // Only a true result removes the row, found by its item
                                        // at the moment the result arrives.
                                        int pos = adapter.getData().indexOf(item);
                                        if (pos >= 0) {
                                            adapter.remove(pos);
                                        }
                                        notifyDataSetChanged();
                                    }
                                }, throwable -> {
                                    hideLoading();
                                }));
                    }).setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
                    });
                    builder.create().show();
                });
            }
        };
        // Replaces any earlier dividers, including the one from initData, with this one.
        getViewDataBinding().recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dec = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dec.setDrawable(new ColorDrawable(0xFFE5E5E5));
        while (getViewDataBinding().recycleView.getItemDecorationCount() > 0) {
            getViewDataBinding().recycleView.removeItemDecorationAt(0);
        }
        getViewDataBinding().recycleView.addItemDecoration(dec);
        getViewDataBinding().recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping your own entry, matched against the logged-in user id from AppArgs, opens
            // nothing.
            if(data.get(position).getFriendUserId().equals(AppArgs.getInstance(getContext()).getUserid())) return;
            Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
            intent.putExtra("userId", data.get(position).getFriendUserId());
            startActivity(intent);
        });

        adapter.setOnLoadMoreListener(() -> {
            // 20 is the page size that requestFriendList sends. If the first page held fewer rows,
            // say 12, no further page exists, so loading ends without a request. data is the list
            // passed to this setAdapterData call.
            if(data.size() < 20) {
                adapter.loadMoreEnd(true);
                return;
            }
            // Later pages are appended to the list when their response arrives.
            page += 1;
            requestFriendList(MyApplication.token, userId, page);
        }, getViewDataBinding().recycleView);
        // Switches load-more off when the rows do not fill the RecyclerView.
        adapter.disableLoadMoreIfNotFullPage();
    }



    @Override
    public void onDestroyView() {
        // Disposes pending unfollow requests before the view goes away, so their callbacks do not
        // reach a destroyed view.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * Exactly one of the two layouts is visible: the empty layout when isShow is true, and the
     * list otherwise.
     */
    public void showNoGuanzhuFriendView(boolean isShow) {
        if(isShow) {
            getViewDataBinding().rlNoFriendList.setVisibility(View.VISIBLE);
            getViewDataBinding().rlFriendList.setVisibility(View.GONE);
        }else {
            getViewDataBinding().rlFriendList.setVisibility(View.VISIBLE);
            getViewDataBinding().rlNoFriendList.setVisibility(View.GONE);
        }
    }

    public void showLoadErrorView() {
        getViewDataBinding().loadErrorView.setVisibility(View.VISIBLE);
        // Each call sets a fresh listener. A tap while offline does nothing and leaves the error
        // view showing; otherwise the list restarts from page 1 and the error view hides.
        getViewDataBinding().loadErrorView.setOnReLoadView(view -> {
            if(!NetUtils.isConnected(getContext())) {
                return;
            }
            page = 1;
            requestFriendList(MyApplication.token, userId, 1);
            getViewDataBinding().loadErrorView.setVisibility(View.GONE);
        });
    }

    /**
     * page here is the argument and shadows the field. The ViewModel's LiveData is observed with
     * this fragment as lifecycle owner, and every call adds its own observer.
     */
    private void requestFriendList(String token, String userId, int page) {
        ((PersoalFriendListViewModel) getViewModel()).getFirendList(token, userId, page, 20).observe(this, resource -> {
            // A failed response on any page, first or later, shows the reload view.
            if (resource.isSuccess()) {
                // The first page replaces the list; later pages are appended to it.
                if (page == 1) {
                    setAdapterData((List) resource.data);
                } else {
                    List more = (List) resource.data;
                    if (more == null || more.isEmpty()) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.addData(more);
                        // Example: a later page of 7 rows is appended and loading ends; exactly 20
                        // rows only completes this load, so scrolling to the end asks for the next
                        // page.
                        if (more.size() < 20) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                }
            } else {
                showLoadErrorView();
            }
        });
    }
    @Override
    public void showLoading() {
        // Both loading hooks use the static progress dialog over the host activity.
        CustomProgressDialog.show(getActivity());
    }

    @Override
    public void hideLoading() {
        CustomProgressDialog.dissmiss();
    }
}
