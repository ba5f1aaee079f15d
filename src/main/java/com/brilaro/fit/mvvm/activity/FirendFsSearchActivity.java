/*
 * Filters a friend list passed in through the intent extras as the user types into a SearchView,
 * and shows the matches in a RecyclerView. initData styles the search field and builds one Rx
 * chain. Each text change passes isSearchable and is throttled and debounced. searchFriends then
 * matches it against the list, and the result reaches setAdapter through showSearchResults on the
 * main thread. The subscription is kept in searchDisposable until onDestroy disposes it. Tapping a
 * result opens that user's personal center, and the cancel text closes the screen.
 */
package com.brilaro.fit.mvvm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.widget.RxSearchView;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.databinding.ActivityFirendInputsearchBinding;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.mvvm.viewmodel.FirendFsSearchViewModel;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FirendFsSearchActivity extends Hilt_FirendFsSearchActivity<FirendFsSearchViewModel, ActivityFirendInputsearchBinding> {

    /**
     * Holds the search subscription from initData so onDestroy can dispose it and no results
     * arrive after the activity is gone.
     */
    Disposable searchDisposable;

    @Override
    public void initData(@Nullable Bundle bundle) {

        Bundle bundle1 = getIntent().getExtras();
        // Read under the "friendList" key, the same key FriendFsListActivity writes; every search
        // scans only this in-memory list and sends no request.
        ArrayList<FriendResponse> friendList = (ArrayList<FriendResponse>) bundle1.getSerializable("friendList");

        // Keeping the view expanded rather than iconified shows the text field at once, and
        // requestFocusFromTouch below puts the cursor in it.
        getViewDataBinding().searchView.setIconifiedByDefault(false);
        getViewDataBinding().searchView.setFocusable(true);
        getViewDataBinding().searchView.setIconified(false);

        // The text field inside the platform SearchView has no public accessor, so it is looked up
        // by its framework id to set a 14sp size and the hint and text colors.
        int idSearchTextView = getViewDataBinding().searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextview = (TextView) getViewDataBinding().searchView.findViewById(idSearchTextView);
        searchTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchTextview.setHintTextColor(getResources().getColor(R.color.bgColor));
        searchTextview.setTextColor(getResources().getColor(R.color.fontColor));
        getViewDataBinding().searchView.requestFocusFromTouch();

        getViewDataBinding().txtCancel.setOnClickListener(this::onCancelClick);
        // RxBinding emits the current text on subscribe, so the empty starting query fails
        // isSearchable and the searching hint shows. throttleLast and debounce, 200 ms each, run
        // on RxJava's computation scheduler by default, so searchFriends runs off the main thread,
        // and only after typing pauses. switchMap drops an older query's result when a newer query
        // arrives. observeOn returns to the main thread for the UI.
        searchDisposable = RxSearchView.queryTextChanges(getViewDataBinding().searchView)
                .filter(this::isSearchable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .debounce(200, TimeUnit.MILLISECONDS)

                .switchMap(query -> searchFriends(friendList, query))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSearchResults, FirendFsSearchActivity::onSearchError);

    }

    /**
     * 是否可以搜索 条件：字符串长度>1
     */
    private boolean isSearchable(CharSequence query) throws Exception {
        // Runs for every text change before throttling, so it sees each keystroke.
        LogUtil.logDebug("搜索文字：  thread: " + Thread.currentThread().getName());

        // A query needs at least two characters: "a" is rejected, "ab" passes.
        if (!TextUtils.isEmpty(query) && query.length() > 1) {
            return true;
        } else {
            // Clearing here means that deleting text back below two characters empties the list
            // and shows the searching hint instead of keeping old matches.
            setAdapter(null);
            return false;
        }
    }

    /**
     * 搜索
     * @param friendList 好友列表
     * @param query 搜索的字符串
     */
    private static ObservableSource<List<FriendResponse>> searchFriends(ArrayList<FriendResponse> friendList, CharSequence query) throws Exception {
        LogUtil.logDebug("搜索文字： " + query + " thread: " + Thread.currentThread().getName());
        List<FriendResponse> matches = new ArrayList<>();

        String searchStr = (String) query;
        LogUtil.logDebug("搜索文字 转换后： " + searchStr);

        // A friend matches when the query equals the email, user code or nickname, ignoring case,
        // or appears anywhere in a non-empty phone. For "138", a phone "13800000000" matches, but
        // an email must be exactly "138". Matches keep the order of friendList.
        for (FriendResponse friend : friendList) {
            if (searchStr.equalsIgnoreCase(friend.getEmail())
                    || (!TextUtils.isEmpty(friend.getPhone()) && friend.getPhone().contains(searchStr))
                    || searchStr.equalsIgnoreCase(friend.getUserCode())
                    || searchStr.equalsIgnoreCase(friend.getNickname())
                    ) {
                matches.add(friend);
            }
        }
        LogUtil.logDebug("搜索文字 List： " + searchStr);

        // Wraps the finished list in a single-item Observable as switchMap requires; an empty list
        // is still emitted and makes setAdapter show the searching hint.
        return Observable.just(matches);
    }

    private void showSearchResults(List<FriendResponse> result) throws Exception {
        LogUtil.logDebug("users: " + result.size());
        setAdapter(result);
    }

    private static void onSearchError(Throwable throwable) throws Exception {
    }

    /**
     * Called with null from isSearchable and with each search result from showSearchResults.
     */
    public void setAdapter(final List<FriendResponse> friendList) {
        // An empty or null result shows the "searching" hint and clears the last adapter.
        if (friendList == null || friendList.size() == 0) {
            getViewDataBinding().txtSearching.setVisibility(View.VISIBLE);
            getViewDataBinding().recyclerView.setAdapter(null);
            return;
        }

        getViewDataBinding().txtSearching.setVisibility(View.GONE);
        // A new adapter is built on every result; the divider decoration is added only once to
        // the RecyclerView.
        BaseQuickAdapter mAdapter = new BaseQuickAdapter<FriendResponse, BaseViewHolder>(R.layout.friendpersoncenter_item, friendList) {

            @Override
            protected void convert(BaseViewHolder helper, FriendResponse item) {
                helper.setText(R.id.txtName,item.getNickname());

                // Any other sex value, null included, gets the xingbiefemale icon and the
                // head_female placeholder.
                if ("男".equals(item.getSex())) {
                    helper.setBackgroundRes(R.id.ivSex,R.mipmap.xinbiemale);
                    BitmapUtil.loadBitmap(getApplicationContext(), item.getAvatar(), R.mipmap.head_male, R.mipmap.head_male,((ImageView) helper.getView(R.id.head)));

                } else {
                    helper.setBackgroundRes(R.id.ivSex,R.mipmap.xingbiefemale);
                    BitmapUtil.loadBitmap(getApplicationContext(), item.getAvatar(), R.mipmap.head_female, R.mipmap.head_female,((ImageView) helper.getView(R.id.head)));

                }
            }
        };
        getViewDataBinding().recyclerView.setAdapter(mAdapter);
        getViewDataBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (getViewDataBinding().recyclerView.getItemDecorationCount() == 0) {
            getViewDataBinding().recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }

        // The listener reads from the list captured for this adapter, so position indexes the
        // shown matches, not the full friend list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> openPersonalCenter(friendList, adapter, view, position));
    }

    /**
     * 跳转至个人中心
     *
     * @param friendList 好友列表
     */
    private void openPersonalCenter(List<FriendResponse> friendList, BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(FirendFsSearchActivity.this, PersonalCenterActivity.class);
        // The friend's user id is the only extra the personal center receives.
        intent.putExtra("userId", friendList.get(position).getFriendUserId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers the case where initData never assigned the subscription; an
        // already disposed one is left alone.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 关注用户响应
     */
    public void focusUserState(boolean success) {
        // On success a toast shows and the screen closes; on failure only the toast appears and
        // the screen stays open.
        if (success) {
            Utils.showToast(getContext(), getString(R.string.gzsuccess));
            finish();
        } else {
            Utils.showToast(getContext(), getString(R.string.gzfailed));
        }
    }

    /**
     * 取消关注用户响应
     */
    public void unFocusUserState(boolean success) {
        if (success) {
            Utils.showToast(getContext(), getString(R.string.qxgzsuccess));
            finish();
        } else {
            Utils.showToast(getContext(), getString(R.string.qxgzfailed));
        }
    }

    /**
     * 取消搜索
     */
    private void onCancelClick(View v) {
        cancel();
    }

    /**
     * Only finishes the activity, which returns to the screen that launched the search.
     */
    public void cancel() {
        finish();
    }

    @Override
    public int getLayoutId() {
        // The status bar is made translucent; when dark status-bar icons cannot be set (the call
        // returns false), a solid statusbarColor is used instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        return R.layout.activity_firend_inputsearch;
    }
}
