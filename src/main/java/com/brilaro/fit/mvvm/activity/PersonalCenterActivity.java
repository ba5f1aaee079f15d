/*
 * Shows another user's profile, chosen by the "userId" intent extra, and lets the viewer follow or
 * unfollow them, open their fan and following lists, or enlarge their avatar. initData wires the
 * click listeners, starts loadUserInfo and sets up a two-page ViewPager whose first page is handed
 * each loaded user. Every request goes through DataRepo as an Rx stream added to one
 * CompositeDisposable, which onDestroy clears. A successful follow or unfollow reloads the
 * profile, which refreshes relationType, the counts and the follow button.
 */
package com.brilaro.fit.mvvm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.AcitivityHaoyoupersonalcenterTestBinding;
import com.brilaro.fit.mvvm.fragment.FriendDataFragmentFragment;
import com.brilaro.fit.mvvm.fragment.PersoalFriendListFragmentFragment;
import com.brilaro.fit.mvvm.viewmodel.PersonalCenterViewModel;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.widget.view.AvatarScanHelper;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.king.frame.mvvmframe.base.BaseActivity;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他用户的个人中心
 */
@AndroidEntryPoint
public class PersonalCenterActivity extends Hilt_PersonalCenterActivity<PersonalCenterViewModel, AcitivityHaoyoupersonalcenterTestBinding> {

    /**
     * Relation code from the last loaded profile, null until loadUserInfo first succeeds;
     * onViewClicked sends a follow only for "1" and treats every other value, null included, as a
     * request to unfollow.
     */
    String relationType;
    /**
     * Id of the shown user from the intent; it is passed unchanged as the target of every DataRepo
     * call, with MyApplication.userId as the viewer.
     */
    String userId;
    /**
     * Set from the loaded profile and passed as "userName" to the fan and following lists; null
     * before the first load.
     */
    String nickname;
    /**
     * Avatar URL from the loaded profile; while it is null or empty, tapping the head image does
     * nothing.
     */
    String avatar;
    /**
     * Page 0 of the ViewPager, kept as a field so the profile callback can give it the loaded
     * user.
     */
    FriendDataFragmentFragment friendDataFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Disposing the pending requests stops their callbacks from touching views after destroy;
        // this relies on initData having created disposables.
        disposables.clear();
        // A cleared profile load no longer hides the progress dialog itself.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        // The status bar is set up here, before the layout id is returned; if
        // setStatusBarDarkTheme reports failure, the bar gets a solid statusbarColor instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);

        }
        return R.layout.acitivity_haoyoupersonalcenter_test;
    }

    @Override
    public Resources getResources() {
        // Runs on every resource lookup: the configuration is reset to defaults each time, so the
        // system font scale and similar user settings do not change this screen's resources.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Holds every subscription started by this screen; it only exists after initData, so no
     * request may start earlier.
     */
    CompositeDisposable disposables;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Must exist before loadUserInfo two steps below adds the profile request to it.
        disposables = new CompositeDisposable();
        userId = getIntent().getStringExtra("userId");
        getViewDataBinding().llDistance.setOnClickListener(view -> llDistance());
        getViewDataBinding().llDuration.setOnClickListener(view -> llDuration());
        getViewDataBinding().ivBack.setOnClickListener(view -> finish());
        // All four views go through onViewClicked, which picks the action by view id.
        getViewDataBinding().ivHead.setOnClickListener(view -> onViewClicked(getViewDataBinding().ivHead));//头像
        getViewDataBinding().txtGuanzhu.setOnClickListener(view -> onViewClicked(getViewDataBinding().txtGuanzhu));//关注按钮
        getViewDataBinding().txtFs.setOnClickListener(view -> onViewClicked(getViewDataBinding().txtFs));//粉丝
        getViewDataBinding().txtGzl.setOnClickListener(view -> onViewClicked(getViewDataBinding().txtGzl));
        loadUserInfo();
        // Only page 0 receives the loaded user; page 1, the friend list, is created without data
        // here.
        friendDataFragment = new FriendDataFragmentFragment();
        PersoalFriendListFragmentFragment friendDataFragmentFragment = new PersoalFriendListFragmentFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(friendDataFragment);
        fragmentList.add(friendDataFragmentFragment);
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), fragmentList);
        getViewDataBinding().viewPager.setAdapter(adapter);
        getViewDataBinding().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 underlines the distance tab and any other page the duration tab, matching
                // llDistance and llDuration.
                if (position == 0) {
                    getViewDataBinding().lineDistance.setVisibility(View.VISIBLE);
                    getViewDataBinding().lineDuration.setVisibility(View.GONE);
                } else {
                    getViewDataBinding().lineDuration.setVisibility(View.VISIBLE);
                    getViewDataBinding().lineDistance.setVisibility(View.GONE);
                }
                updateTabColors(position);
            }
        });
    }

    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.txtGuanzhu:
                // relationType "1" follows at once; any other value first asks for confirmation
                // and then unfollows through unfollowUser.
                if ("1".equals(relationType)) {
                    // The subscribe and finally hooks are empty, so no progress dialog appears for
                    // a follow; the result goes to handleFollowResult and errors to onLoadError.
                    disposables.add(DataRepo.getInstance(getApplicationContext()).addFocus(MyApplication.userId, userId).doOnSubscribe(PersonalCenterActivity::onFollowRequestStart)
                            .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                            .doFinally(PersonalCenterActivity::onFollowRequestFinish)
                            .subscribe(this::handleFollowResult, this::onLoadError));
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.tip));
                    builder.setMessage(getString(R.string.sfquxiaogz));
                    // Only the positive button unfollows; the negative button and, since the
                    // dialog is cancelable, back or an outside tap just close it.
                    builder.setPositiveButton(getString(R.string.sure), this::unfollowUser)
                            .setNegativeButton(getString(R.string.cancel), PersonalCenterActivity::onCancelUnfollow);
                    AlertDialog dialogs = builder.create();
                    dialogs.show();
                }
                break;
            case R.id.txtFs:
                Intent intent = new Intent(PersonalCenterActivity.this, FriendFsListActivity.class);
                // Type "4" opens the fan list; the following list below uses type "3" with the
                // same name and id extras.
                intent.putExtra("type", "4");
                intent.putExtra("userName", nickname);
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            case R.id.txtGzl:
                Intent intents = new Intent(PersonalCenterActivity.this, FriendFsListActivity.class);
                intents.putExtra("type", "3");
                intents.putExtra("userName", nickname);
                intents.putExtra("userId", userId);
                startActivity(intents);
                break;
            case R.id.ivHead:
                // The viewer opens only once a profile with a non-empty avatar URL has loaded.
                if (!TextUtils.isEmpty(avatar)) {
                    String url = avatar;
                    AvatarScanHelper headImgScan = new AvatarScanHelper(this, url);
                    headImgScan.show();
                }

                break;
        }
    }

    private static void onFollowRequestFinish() throws Exception {
    }

    private static void onFollowRequestStart(Disposable disposable) throws Exception {
    }

    /**
     * Requests the profile of userId as seen by MyApplication.userId; onLoadStart shows the
     * progress dialog on subscribe, and both the success callback and onLoadError hide it.
     * onTerminateDetach drops the chain's references once it ends or is disposed.
     */
    private void loadUserInfo() {
        disposables.add(DataRepo.getInstance(getApplicationContext()).getUserInfo(MyApplication.userId, userId).doOnSubscribe(this::onLoadStart).onTerminateDetach().subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onUserInfoFinish).subscribe(user -> {
                    if (friendDataFragment != null) {
                        friendDataFragment.setData(user);
                    }
                    hideLoading();
                    // This is the value onViewClicked later checks to choose between follow and
                    // unfollow.
                    relationType = user.getRelationType();
                    nickname = user.getNickname();
                    // Concatenating with "" turns the counts into strings before they reach
                    // setText.
                    getViewDataBinding().txtFs.setText("" + user.fansNum);
                    getViewDataBinding().txtGzl.setText("" + user.focusNum);
                    getViewDataBinding().txtAddress.setText(user.getAddress());
                    getViewDataBinding().txtNickname.setText(user.getNickname());
                    getViewDataBinding().txtUserCode.setText(user.getUserCode());
                    avatar = user.getAvatar();
                    // A sex value of "男" selects the male placeholder and icon; any other value,
                    // including null, selects the female ones.
                    if ("男".equals(user.getSex())) {
                        BitmapUtil.loadBitmap(getApplicationContext(), user.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, getViewDataBinding().ivHead);
                        getViewDataBinding().ivSex.setBackgroundResource(R.mipmap.xinbiemale);
                    } else {
                        BitmapUtil.loadBitmap(getApplicationContext(), user.getAvatar(), R.mipmap.head_female, R.mipmap.head_female, getViewDataBinding().ivHead);
                        getViewDataBinding().ivSex.setBackgroundResource(R.mipmap.xingbiefemale);
                    }
                    // "2" shows the followed text and "3" the mutual text with its own background;
                    // any other code, "1" included, shows the not-followed text on the same
                    // background as "2".
                    if ("2".equals(user.getRelationType())) {
                        getViewDataBinding().txtGuanzhu.setText(getString(R.string.yiGuanzhu));
                        getViewDataBinding().txtGuanzhu.setBackgroundResource(R.mipmap.haoyouguanzhu);
                    } else if ("3".equals(user.getRelationType())) {
                        getViewDataBinding().txtGuanzhu.setText(getString(R.string.huGuanzhu));
                        getViewDataBinding().txtGuanzhu.setBackgroundResource(R.mipmap.xianghuguanzhu);
                    } else {
                        getViewDataBinding().txtGuanzhu.setText(getString(R.string.weiGuanzhu));
                        getViewDataBinding().txtGuanzhu.setBackgroundResource(R.mipmap.haoyouguanzhu);
                    }

                }, this::onLoadError));
    }

    private void onUserInfoFinish() throws Exception {
        LogUtil.logDebug("结束  获取个人信息........");
    }

    /**
     * Shared error handler for the profile load and the follow request: it only logs and hides the
     * dialog, and the user sees no message.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        LogUtil.logDebug("结束  throwable........");
        hideLoading();
    }

    private void onLoadStart(Disposable disposable) throws Exception {
        LogUtil.logDebug("开始获取个人信息 : ");
        showLoading();
    }

    /**
     * Unfollow errors are dropped without a message or log.
     */
    private static void onUnfollowError(Throwable throwable) throws Exception {

    }

    private static void onCancelUnfollow(DialogInterface dialog, int which) {
    }

    /**
     * Sends cancelFocus for the viewer and the shown user with no progress dialog; the result goes
     * to handleUnfollowResult.
     */
    private void unfollowUser(DialogInterface dialog, int which) {
        disposables.add(DataRepo.getInstance(getApplicationContext()).cancelFocus(MyApplication.userId, userId).doOnSubscribe(PersonalCenterActivity::onUnfollowRequestStart)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleUnfollowResult, PersonalCenterActivity::onUnfollowError));
    }

    private static void onUnfollowRequestStart(Disposable disposable) throws Exception {

    }

    /**
     * On success the profile is reloaded so the button text and fan count reflect the new
     * relation; on failure only a toast is shown.
     */
    private void handleUnfollowResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            loadUserInfo();
        } else {
            Utils.showToast(getContext(), getString(R.string.qxgzfailed));
        }
    }

    /**
     * Hides any shown progress dialog first; on success the reload in loadUserInfo shows it again
     * while fetching.
     */
    private void handleFollowResult(Boolean aBoolean) throws Exception {
        hideLoading();
        if (aBoolean) {
            loadUserInfo();
        } else {
            Utils.showToast(getContext(), getString(R.string.focusfailed));
        }
    }

    /**
     * The selected tab's text takes fontColor and the other tab a fixed color constant; position 0
     * is the distance tab.
     */
    void updateTabColors(int position) {
        if (position == 0) {
            getViewDataBinding().txtDistance.setTextColor(getContext().getResources().getColor(R.color.fontColor));
            getViewDataBinding().txtDuration.setTextColor(0xFFC4C4C4);
        } else {
            getViewDataBinding().txtDuration.setTextColor(getContext().getResources().getColor(R.color.fontColor));
            getViewDataBinding().txtDistance.setTextColor(0xFFC4C4C4);
        }
    }

    @Override
    public void showLoading() {
        CustomProgressDialog.show(this, true);
    }

    @Override
    public void hideLoading() {
        CustomProgressDialog.dissmiss();
    }

    /**
     * Selects page 0; when the page actually changes, onPageSelected updates the underline and the
     * tab colors.
     */
    public void llDistance() {
        getViewDataBinding().viewPager.setCurrentItem(0);

    }

    public void llDuration() {
        getViewDataBinding().viewPager.setCurrentItem(1);
    }
}
