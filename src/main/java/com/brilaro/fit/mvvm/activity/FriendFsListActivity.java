/*
 * Shows a paged list of users related to a given user, loaded 50 at a time through
 * FriendFsListViewModel. initData reads the intent extras to choose relationType and the toolbar
 * title, then loadFriends asks for page 1. onResourceLoaded replaces the list when pageIndex is 1
 * and appends otherwise, and a failure shows the error view. Because that choice reads the shared
 * pageIndex, pageIndex is set before each request. Focusing the search box opens
 * FirendFsSearchActivity with the rows held so far, and tapping a row opens a personal center.
 */
package com.brilaro.fit.mvvm.activity;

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
import com.brilaro.fit.databinding.ActivityFriendFsListBinding;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.mvvm.viewmodel.FriendFsListViewModel;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.king.frame.mvvmframe.bean.Resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendFsListActivity extends Hilt_FriendFsListActivity<FriendFsListViewModel, ActivityFriendFsListBinding> {

    /**
     * The page the next result belongs to; loadNextPage increments it and onReloadClick resets it
     * to 1.
     */
    private int pageIndex = 1;
    String relationType, userId;
    BaseQuickAdapter friendAdapter;
    /**
     * The rows last given to a new adapter; only a non-empty first page replaces it, and it is
     * what the search screen receives.
     */
    List<FriendResponse> friendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        return R.layout.activity_friend_fs_list;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        getViewDataBinding().toolBar.setOnLeftIconClickEvent(this::onLeftIconClick);

        getViewDataBinding().searchEditText.setOnFocusChangeListener(this::onSearchFocusChanged);

        String type = getIntent().getStringExtra("type");
        userId = getIntent().getStringExtra("userId");
        String userName = getIntent().getStringExtra("userName");

        // Types "1" and "3" map to relationType "1" and every other value to "2". Types "1" and
        // "2" put R.string.my into the title; any other type puts the userName extra there. If the
        // type extra is missing, equals throws, the trace is printed, and relationType is still
        // null when page 1 is requested.
        try {
            if (type.equals("1")) {
                relationType = "1";
                getViewDataBinding().toolBar.setTitle(getString(R.string.myfocus, getString(R.string.my)));
            } else if (type.equals("2")) {
                relationType = "2";
                getViewDataBinding().toolBar.setTitle(getString(R.string.myfuns, getString(R.string.my)));
            } else if (type.equals("3")) {
                relationType = "1";
                getViewDataBinding().toolBar.setTitle(getString(R.string.myfocus, userName));
            } else {
                relationType = "2";
                getViewDataBinding().toolBar.setTitle(getString(R.string.myfuns, userName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadFriends(userId, relationType, pageIndex, 50);
    }

    private void onResourceLoaded(Resource<List<FriendResponse>> resource) {
        if (resource.isSuccess()) {
            // pageIndex is read when the result arrives, so the first page or a reload builds a
            // fresh adapter while later pages are appended.
            if (pageIndex == 1) {
                setAdatperData(resource.data);
            } else {
                loadMoreData(resource.data);
            }
        } else {
            showLoadErrorView();
        }
    }

    private void onLeftIconClick(View view) {
        finish();
    }

    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // Focus is dropped at once so the next tap gains focus again and reopens the search
            // screen.
            getViewDataBinding().searchEditText.clearFocus();
            Intent intent = new Intent(FriendFsListActivity.this, FirendFsSearchActivity.class);
            Bundle bundle = new Bundle();
            // The search screen casts this value back to an ArrayList under the same key.
            bundle.putSerializable("friendList", (Serializable) friendList);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void setAdatperData(List<FriendResponse> data) {
        // An empty or null first page shows the no-friend layout and hides the list, leaving
        // friendList and any earlier adapter as they were.
        if (data == null || data.size() == 0) {
            getViewDataBinding().noFriendLayout.setVisibility(View.VISIBLE);
            getViewDataBinding().recyclerView.setVisibility(View.GONE);
            return;
        }
        this.friendList = data;
        friendAdapter = new BaseQuickAdapter<FriendResponse, BaseViewHolder>(R.layout.friend_fs_search_item, friendList) {
            @Override
            protected void convert(BaseViewHolder helper, FriendResponse item) {
                helper.setText(R.id.txtName, item.getNickname());
                if ("男".equals(item.getSex())) {
                    helper.setBackgroundRes(R.id.ivSex, R.mipmap.xinbiemale);
                    BitmapUtil.loadBitmap(getApplicationContext(), item.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, ((ImageView) helper.getView(R.id.head)));

                } else {
                    helper.setBackgroundRes(R.id.ivSex, R.mipmap.xingbiefemale);
                    BitmapUtil.loadBitmap(getApplicationContext(), item.getAvatar(), R.mipmap.head_female, R.mipmap.head_female, ((ImageView) helper.getView(R.id.head)));

                }
            }
        };
        getViewDataBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (getViewDataBinding().recyclerView.getItemDecorationCount() == 0) {
            getViewDataBinding().recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
        getViewDataBinding().recyclerView.setAdapter(friendAdapter);

        friendAdapter.setOnItemClickListener(this::onFriendItemClick);
        // Load more fires when this RecyclerView scrolls near its end; the next line stops it when
        // the rows do not fill the screen.
        friendAdapter.setOnLoadMoreListener(this::loadNextPage, getViewDataBinding().recyclerView);
        friendAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * 跳转至个人中心
     */
    private void onFriendItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent;
        // Your own row opens MyPersonalCenterActivity with no extra; anyone else opens
        // PersonalCenterActivity with their id under "userId".
        if (friendList.get(position).getFriendUserId().equals(AppArgs.getInstance(getContext()).getUserid())) {
            intent = new Intent(FriendFsListActivity.this, MyPersonalCenterActivity.class);
        } else {
            intent = new Intent(FriendFsListActivity.this, PersonalCenterActivity.class);
            intent.putExtra("userId", friendList.get(position).getFriendUserId());
        }
        startActivity(intent);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        pageIndex++;
        loadFriends(userId, relationType, pageIndex, 50);
    }

    /**
     * With 50 per page, pages of 50, 50 and 12 rows give 112 rows. The two full pages mark loading
     * complete so scrolling can ask again. The 12-row page, or an empty or null one, ends
     * load-more with the end view hidden.
     */
    public void loadMoreData(List<FriendResponse> data) {
        if (data != null && data.size() > 0) {
            friendAdapter.addData(data);
        }

        if (data != null && data.size() == 50) {
            friendAdapter.loadMoreComplete();
        } else {
            friendAdapter.loadMoreEnd(true);
        }
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * The error view takes the place of the no-friend layout, and its reload action is wired each
     * time the error is shown.
     */
    public void showLoadErrorView() {
        getViewDataBinding().loadErrorView.setVisibility(View.VISIBLE);
        getViewDataBinding().noFriendLayout.setVisibility(View.GONE);
        getViewDataBinding().loadErrorView.setOnReLoadView(this::onReloadClick);
    }

    private void onReloadClick(View view) {
        // A tap while offline does nothing, and the error view stays up for another try.
        if (!NetUtils.isConnected(getContext())) {
            return;
        }
        pageIndex = 1;
        loadFriends(userId, relationType, pageIndex, 50);
        getViewDataBinding().loadErrorView.setVisibility(View.GONE);
    }
    @Override
    public void showLoading() {
        CustomProgressDialog.show(this);
    }

    @Override
    public void hideLoading() {
        CustomProgressDialog.dissmiss();
    }

    public void killMyself() {
        finish();
    }


    /**
     * Each call observes a new LiveData from the view model with this activity as lifecycle owner,
     * so delivery stops once the activity is destroyed. The request uses the relationType field
     * and a page size of 50.
     */
    private void loadFriends(String userId, String type, int pageIndex, int pageSize) {
        getViewModel().getRelativeFriend(userId, relationType, pageIndex, 50).observe(FriendFsListActivity.this, this::onResourceLoaded);
    }
}
