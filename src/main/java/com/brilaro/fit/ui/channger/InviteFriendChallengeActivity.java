/*
 * Shows the user's friend list for a challenge, lets them filter it by nickname and tick friends,
 * then sends the ticked friends' IDs to invite them to an existing challenge or to create a new
 * one. loadFriends fetches the list on start and on reload. showFriends and setupAdapter build an
 * adapter over the shared friends list. The debounced search swaps the adapter between friends and
 * searchResults, and the searching flag records which of the two item positions refer to. Ticks
 * live in each FriendResponse's isChecked, so addFirend reads them from friends whichever list is
 * on screen; the challengeId extra picks the invite or create path.
 */
package com.brilaro.fit.ui.channger;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.textfield.TextInputEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.ChanngeCreateInfo;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.mvvm.activity.ChanngeProgressActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class InviteFriendChallengeActivity extends Activity {
    /**
     * Holds the search subscription and the invite and create requests; the friend-list load is
     * tracked separately in loadDisposable.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Full list from the last successful load, replaced by setupAdapter; it is the source for
     * search filtering and for collecting ticked IDs.
     */
    List<FriendResponse> friends = new ArrayList<>();
    @BindView(R.id.toolbar) AppToolBar toolbar;
    @BindView(R.id.recycleView) RecyclerView recycleView;
    @BindView(R.id.rlNoFriend) RelativeLayout rlNoFriend;
    @BindView(R.id.rlNetError) RelativeLayout rlNetError;
    @BindView(R.id.rlNoData) RelativeLayout rlNoData;
    @BindView(R.id.loadErrorView) LoadErrorView loadErrorView;
    @BindView(R.id.searchView) TextInputEditText searchView;
    @BindView(R.id.txtAddFriend) TextView txtAddFriend;
    @BindView(R.id.txtShuru)TextView txtShuru;
    /**
     * -1 when the intent has no challgenId extra, which makes addFirend create a challenge instead
     * of inviting.
     */
    private int challengeId;
    private int startType;
    Disposable loadDisposable;
    /**
     * True while the adapter shows searchResults, so item click positions must be looked up there
     * rather than in friends.
     */
    boolean searching = false;

    /**
     * Holds the same FriendResponse objects as friends, so toggling isChecked on a search result
     * also ticks it in the full list.
     */
    List<FriendResponse> searchResults;
    /**
     * Stays null until a non-empty list has loaded.
     */
    BaseQuickAdapter adapter;
    int challengeType;
    /**
     * Each call overwrites the resources' configuration with a fresh default Configuration before
     * returning them, so the system font scale is not applied to this activity's resources.
     */
    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
                //如果不支持设置深色风格, 则设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_add_firendchallenge);
        ButterKnife.bind(this);
        // type is sent with a new challenge and passed on to ChanngeProgressActivity; startType is
        // used only when creating.
        challengeType = getIntent().getIntExtra("type", 0);
        challengeId = getIntent().getIntExtra("challgenId", -1);
        startType = getIntent().getIntExtra("startType", -1);
        getIntent().getStringExtra("fromPage");

        toolbar.setOnLeftIconClickEvent(this::onBackClick);
        toolbar.setOnRightIconClickEvent(InviteFriendChallengeActivity::onRightIconClick);

        LogUtil.logDebug("获取好友 开始....");
        loadFriends();
        // Typing is debounced by 400 ms, so quickly typing "abc" yields one filter pass for "abc".
        // Debounce emits on a background scheduler, hence the switch back to the main thread
        // before views are touched.
        disposables.add(RxTextView.textChangeEvents(searchView)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( this::onSearchTextChanged));

        loadErrorView.setOnReLoadView(this::onReload);
    }

    private void onSearchTextChanged(TextViewTextChangeEvent event) throws Exception {
        String query = event.text().toString().trim();
        // Text events before the first non-empty load are dropped because there is no adapter to
        // filter.
        if (adapter == null) {
            return;
        }
        rlNoData.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);
        // An empty or whitespace-only query restores the full list and leaves search mode.
        if (TextUtils.isEmpty(query)) {
            adapter.setNewData(friends);
            searching = false;
        } else {
            searchResults = new ArrayList<>();
            for (FriendResponse friend : friends) {
                // Case-sensitive substring test: query "an" keeps "Dana" but not "ANNA".
                if (friend.getNickname().contains(query)) {
                    searchResults.add(friend);
                }
            }
            searching = true;
            adapter.setNewData(searchResults);
            // No match hides the list and shows the no-data panel instead.
            if (searchResults.size() == 0) {
                rlNoData.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The friend-list request is not in disposables, so it is disposed on its own here.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        disposables.dispose();
        // A disposed invite request no longer dismisses its progress dialog.
        CustomProgressDialog.dissmiss();
    }

    private void loadFriends() {
        // doOnSubscribe shows the progress dialog on the main thread because of the subscribeOn
        // below it. The dialog is dismissed again from the doOnError, doFinally and subscriber
        // callbacks, whichever of them run.
        loadDisposable = DataRepo.getInstance(getApplicationContext())
                .getFriendList(MyApplication.token)
                .doOnSubscribe(this::showLoadProgress)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(InviteFriendChallengeActivity::onLoadFinally)
                .doOnError(InviteFriendChallengeActivity::onLoadFailed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( this::onFriendsLoaded, this::onFriendsLoadError);
    }

    private void onFriendsLoaded(List<FriendResponse> it) throws Exception {
        showFriends(it);
        CustomProgressDialog.dissmiss();
    }

    private static void onLoadFailed(Throwable throwable) throws Exception {
        CustomProgressDialog.dissmiss();
        LogUtil.logDebug("获取好友 getMyFirendList doOnError....");
    }

    private static void onLoadFinally() throws Exception {
        CustomProgressDialog.dissmiss();
        LogUtil.logDebug("获取好友 getMyFirendList doFinally....");
    }

    /**
     * Shows only the network-error panel; rlNoData is left as it was.
     */
    private void onFriendsLoadError(Throwable throwable) throws Exception {
        rlNetError.setVisibility(View.VISIBLE);
        rlNoFriend.setVisibility(View.GONE);
        recycleView.setVisibility(View.GONE);
        CustomProgressDialog.dissmiss();
        LogUtil.logDebug("获取好友 getMyFirendList throwable....");
    }

    private void showInviteProgress(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this);
    }

    /**
     * Rebinds friends to the new list and builds a fresh adapter over it. A null or empty list
     * switches to the no-friend panel and leaves any earlier adapter in place.
     */
    public void setupAdapter(List<FriendResponse> list) {
        friends = list;
        if (list == null || list.size() == 0) {
            showEmptyState(true);
            return;
        }
        showEmptyState(false);
        adapter = new BaseQuickAdapter<FriendResponse, BaseViewHolder>(R.layout.friendlist_challengeitem, friends) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, FriendResponse friend) {
                baseViewHolder.setText(R.id.txtName, friend.getNickname());
                // Only the exact value 男 selects the male icon and placeholder; any other value,
                // null included, gets the female ones.
                if ("男".equals(friend.getSex())) {
                    baseViewHolder.setBackgroundRes(R.id.ivSex, R.mipmap.xinbiemale);
                    BitmapUtil.loadBitmap(getApplicationContext(), friend.getAvatar(),
                            R.mipmap.head_male,
                            R.mipmap.head_male,
                            (ImageView) baseViewHolder.getView(R.id.head));
                } else {
                    baseViewHolder.setBackgroundRes(R.id.ivSex, R.mipmap.xingbiefemale);
                    BitmapUtil.loadBitmap(getApplicationContext(), friend.getAvatar(),
                            R.mipmap.head_female,
                            R.mipmap.head_female,
                            (ImageView) baseViewHolder.getView(R.id.head));
                }
                // The tick mirrors isChecked, so notifyDataSetChanged after a toggle redraws it.
                if (friend.isChecked) {
                    baseViewHolder.getView(R.id.ivSelect).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.ivSelect).setVisibility(View.GONE);
                }
            }
        };
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onFriendItemClick);
    }
    /**
     * During a search the position indexes searchResults. After the toggle, the adapter drops back
     * to the full list and the search box is cleared. Clearing the text also fires the debounced
     * listener about 400 ms later, which sets friends again with searching false.
     */
    private void onFriendItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (searching) {
            searchResults.get(position).isChecked = !searchResults.get(position).isChecked;
            searching = false;
            this.adapter.setNewData(friends);
            searchView.setText("");
        } else {
            // Outside a search the position indexes friends directly.
            friends.get(position).isChecked = !friends.get(position).isChecked;
        }
        this.adapter.notifyDataSetChanged();
    }

    private void onReload(View it) {
        loadFriends();
    }

    private void showLoadProgress(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this);
    }

    /**
     * Sets a vertical layout manager and divider, then hands the list to setupAdapter; this runs
     * on every successful load, reloads included.
     */
    private void showFriends(List<FriendResponse> body) {
        if (body == null || body.size() == 0) {
            showEmptyState(true);
        } else {
            recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            setupAdapter(body);
            showEmptyState(false);
        }
    }

    /**
     * true shows the no-friend panel and false shows the list; both hide the network-error panel.
     */
    public void showEmptyState(boolean state) {
        if (state) {
            recycleView.setVisibility(View.GONE);
            rlNetError.setVisibility(View.GONE);
            rlNoFriend.setVisibility(View.VISIBLE);
        } else {
            recycleView.setVisibility(View.VISIBLE);
            rlNoFriend.setVisibility(View.GONE);
            rlNetError.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.txtAddFriend)
    public void addFirend() {
        // Collects ticked friends' IDs in list order, each followed by a comma: ticked IDs 12 and
        // 40 give "12,40,".
        String ids = "";
        for (FriendResponse f : friends) {
            if (f.isChecked) {
                ids += f.getFriendUserId() + ",";
            }
        }
        // Any challengeId other than -1 takes the invite path.
        if (challengeId != -1) {//邀请好友
            // subscribeOn(io), nearest the source, runs the request on an I/O thread. The later
            // subscribeOn(main thread) makes doOnSubscribe show the dialog on the main thread.
            // Failures pass through RetryWithDelay before reaching onJoinError.
            disposables.add(DataRepo.getInstance(getApplicationContext()).updateWatchSetting(MyApplication.token, challengeId, ids)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(new RetryWithDelay(1, 1))
                    .doOnSubscribe(this::showInviteProgress)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( this::onChallengeJoined, this::onJoinError));
        } else {//创建挑战
            // This subscription is added to disposables, which onDestroy disposes.
            disposables.add(DataRepo.getInstance(getApplicationContext()).createChallenge(MyApplication.token, challengeType, startType, ids)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCreateSuccess, this::onCreateError));
        }
    }

    /**
     * The error message carries a server code: 10029 and 10028 get their own string resources, and
     * every other message, 201 included, shows getInfoFailed. The create path shows no progress
     * dialog, so none is dismissed here.
     */
    private void onCreateError(Throwable error) throws Exception {
        if ("10029".equals(error.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.havaTakeInChannge));

        } else if ("10028".equals(error.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.creditLack));
        } else if ("201".equals(error.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        }
    }

    /**
     * A null result does nothing. Otherwise a toast is shown and MainActivity is started; this
     * activity is not finished.
     */
    private void onCreateSuccess(ChanngeCreateInfo database) throws Exception {
        if (database != null) {
            Utils.showToast(getApplicationContext(), getString(R.string.createSuccess));
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Every message, 201 included, shows the same getInfoFailed toast.
     */
    private void onJoinError(Throwable throwable) throws Exception {
        if ("201".equals(throwable.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        }
        CustomProgressDialog.dissmiss();
    }

    /**
     * true opens the progress screen with the challenge ID under the key challengeId, plus type
     * and fromPage 1; false only closes the dialog.
     */
    private void onChallengeJoined(Boolean it) throws Exception {
        CustomProgressDialog.dissmiss();
        if (it) {
            Intent intent = new Intent(getApplicationContext(), ChanngeProgressActivity.class);
            intent.putExtra("type", challengeType);
            intent.putExtra("challengeId", challengeId);
            intent.putExtra("fromPage", 1);
            startActivity(intent);
        }
    }

    private static void onRightIconClick(View it) {
        // 右侧图标无操作
    }

    private void onBackClick(View it) {
        finish();
    }

    /**
     * Tapping the txtShuru hint hides it and moves focus into the search field.
     */
    @OnClick(R.id.txtShuru)
    public void text() {
        searchView.setFocusable(true);
        txtShuru.setVisibility(View.GONE);
        searchView.requestFocus();
    }

}
