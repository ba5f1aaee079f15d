/*
 * Shows a settings menu of five rows, each opening its own screen: QuanxianActivity,
 * NoticeQuanxianActivity, SuoActivity, ZiqidongQuanxianActivity and HaodianBaohuQuanxianActivity.
 * onCreate applies the status bar styling, binds the views, then attaches the back action and one
 * click handler per row. Each handler starts its activity and leaves this screen on the back
 * stack.
 */
package com.brilaro.fit.ui.mypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

public class WendingActivity extends Activity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.quanxianItemView)
    LineItemView quanxianItemView;
    @BindView(R.id.noticeItemView)
    LineItemView noticeItemView;
    @BindView(R.id.baohuItemView)
    LineItemView baohuItemView;
    @BindView(R.id.ziQidongItemView)
    LineItemView ziQidongItemView;
    @BindView(R.id.haodianItemView)
    LineItemView haodianItemView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_wendingsetting);
        /**透明状态栏**/
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能真的设置为纯透明吧
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // Binding must follow setContentView and come before the listener setup below, which uses
        // the bound fields.
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(view -> {
            onBackIconClick(view);
        });

        quanxianItemView.setOnItemClick(()->{
            openPermissionPage();
        });
        noticeItemView.setOnItemClick(()->{
            openNoticePermissionPage();
        });
        baohuItemView.setOnItemClick(()->{
            openAppLockPage();
        });
        ziQidongItemView.setOnItemClick(()->{
            openAutoStartPage();
        });
        haodianItemView.setOnItemClick(()->{
            openGoodPointProtectionPage();
        });

    }

    /**
     * The view argument is unused; the back icon only finishes this activity.
     */
    private void onBackIconClick(View view) {
        finish();
    }

    private void openPermissionPage() {
        // The intents are built from the application context but started through this activity, so
        // no new-task flag is needed.
        Intent intent = new Intent(getApplicationContext(),QuanxianActivity.class);
        startActivity(intent);
    }

    private void openNoticePermissionPage() {
        Intent intent = new Intent(getApplicationContext(),NoticeQuanxianActivity.class);
        startActivity(intent);
    }

    private void openAppLockPage() {
        Intent intent = new Intent(getApplicationContext(),SuoActivity.class);
        startActivity(intent);
    }

    private void openAutoStartPage() {
        Intent intent = new Intent(getApplicationContext(),ZiqidongQuanxianActivity.class);
        startActivity(intent);
    }
    private void openGoodPointProtectionPage() {
        Intent intent = new Intent(getApplicationContext(),HaodianBaohuQuanxianActivity.class);
        startActivity(intent);
    }
}
