/*
 * Screen for inviting friends to the app or to a challenge. Tapping one of four option views goes
 * through onViewClicked to shareToApp, which builds a plain-text ACTION_SEND intent and looks for
 * an installed handler whose package or activity name contains a keyword. If one is found, it
 * opens a chooser pinned to that package. When the launching intent carried no challenge id, the
 * text is a fixed share string plus a download link; otherwise it is an invite code built from
 * type, challenge id and user id. Focusing the search box opens SearchFirendActivity and passes
 * the challenge id along.
 */
package com.brilaro.fit.mvvm.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.databinding.ActivityAddFirendSearchBinding;
import com.brilaro.fit.mvvm.viewmodel.AddFirendSearchViewModel;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DesEcbUtil;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.List;

public class AddFirendSearchActivity extends Hilt_AddFirendSearchActivity<AddFirendSearchViewModel, ActivityAddFirendSearchBinding> {
    /**
     * Read from the "challgenId" extra in initData, -1 when absent; -1 selects the plain share
     * text in shareToApp, and the value is also forwarded to the search screen.
     */
    int challengeId;
    /**
     * Read from the "type" extra, -1 when absent; used only as the first part of the invite
     * payload.
     */
    private int type;

    @Override
    public int getLayoutId() {
        //白色状态栏, 深色图标
        StatusBarUtil.setTranslucentStatus(this);
        // If switching to dark status bar icons reports failure, a fixed status bar color is
        // applied instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        return R.layout.activity_add_firend_search;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        bindClickListeners();
        getViewDataBinding().titleBar.setOnLeftIconClickEvent(this::onBackClicked);
        challengeId = getIntent().getIntExtra("challgenId", -1);
        type = getIntent().getIntExtra("type", -1);
        getViewDataBinding().searchBox.setOnFocusChangeListener(this::onSearchFocusChanged);
    }

    /**
     * Dispatches by view id; a view whose id matches none of the cases is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlFacebook:
                shareToApp("com.facebook", false);
                break;
            case R.id.rlQQ:
                shareToApp("tencent.mobileqq", true);
                break;
            case R.id.rlTwitter:
                shareToApp("com.twitter.android", false);
                break;
            case R.id.rlWechat:
                shareToApp("com.tencent.mm", true);
                break;
        }
    }

    /**
     * keyWord is matched as a substring of the lowercased package name or activity class name, so
     * it must itself be lowercase to match.
     */
    private void shareToApp(String keyWord, boolean isWx) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        //查询到可以分享的内容
        PackageManager manager = this.getPackageManager();
        // Lists every activity that can receive plain-text sends; if there are none, the method
        // returns without showing anything.
        List<ResolveInfo> resolveInfoList = manager.queryIntentActivities(shareIntent, 0);
        if (!resolveInfoList.isEmpty()) {
            //是否发现了对应的app的标志
            boolean haveFlag = false;
            // Only the first matching handler is used because of the break below; later matches
            // are ignored.
            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (resolveInfo.activityInfo.packageName.toLowerCase().contains(keyWord) ||
                        resolveInfo.activityInfo.name.toLowerCase().contains(keyWord)) {
                    if (challengeId == -1) {
                        haveFlag = true;
                        if (isWx) {
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareReadContent)
                                    + "\nhttps://app.fitness.example/download.html");
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareReadContent)
                                    + "\nhttps://app.fitness.example/download.html");
                        }
                        shareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    } else {
                        haveFlag = true;
                        String invite = null;
                        try {
                            // Payload is type, challenge id and user id joined by hyphens, e.g.
                            // type 2, challenge 15, user 7 gives "2-15-7" before encoding; if
                            // encoding throws, invite stays null and the text contains "[null]".
                            invite = DesEcbUtil.encode("YOUR_DES_KEY", type + "-" + challengeId + "-" + MyApplication.userId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        shareIntent.putExtra(Intent.EXTRA_TEXT, AppArgs.getInstance(getApplicationContext()).getNickname() +
                                getString(R.string.inviteChanngeTip) + " [" + invite + "]" + getString(R.string.copyContent));
                        shareIntent.setPackage(resolveInfo.activityInfo.packageName);
                    }
                    break;
                }
            }
            // No installed app matched the keyword, so no chooser is shown.
            if (!haveFlag) {
                return;
            }
            // The chooser wraps an intent already limited to the matched package by setPackage.
            startActivity(Intent.createChooser(shareIntent, "Select"));
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The option handlers pass the bound view itself rather than v, so dispatch depends on that
     * view's id.
     */
    private void onFirstOptionClicked(View v) {
        onViewClicked(getViewDataBinding().firstOption);
    }

    private void onSecondOptionClicked(View v) {
        onViewClicked(getViewDataBinding().secondOption);
    }

    private void onThirdOptionClicked(View v) {
        onViewClicked(getViewDataBinding().thirdOption);
    }

    private void onFourthOptionClicked(View v) {
        onViewClicked(getViewDataBinding().fourthOption);
    }

    /**
     * The search box only acts as a launcher: focus is dropped at once so that a later focus
     * change fires this listener again. Only the challenge id is forwarded, not type.
     */
    private void onSearchFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            getViewDataBinding().searchBox.clearFocus();
            Intent intent = new Intent(this, SearchFirendActivity.class);
            intent.putExtra("challgenId", challengeId);
            startActivity(intent);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void bindClickListeners() {
        getViewDataBinding().firstOption.setOnClickListener(this::onFirstOptionClicked);
        getViewDataBinding().secondOption.setOnClickListener(this::onSecondOptionClicked);
        getViewDataBinding().thirdOption.setOnClickListener(this::onThirdOptionClicked);
        getViewDataBinding().fourthOption.setOnClickListener(this::onFourthOptionClicked);
    }
}
