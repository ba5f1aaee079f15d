/*
 * Shows an introductory challenge screen with two actions: txtChannge opens
 * ChanngeItemSelectActivity and ivGuanbi closes this screen. Both click methods are connected by
 * ButterKnife.bind in onCreate.
 */
package com.brilaro.fit.ui.channger;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.StatusBarUtil;

public class ChanngItemGuideActivity extends Activity {

    @Override
    public Resources getResources() {
        // Resolves resources against a default Configuration, such as a font scale of 1, on every
        // call.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // Passes false, so light status-bar content is requested here, unlike the detail and
        // selection screens.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            //如果不支持设置深色风格, 则设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_channger_guide);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.txtChannge)
    public void onViewClicked() {
        Intent intent = new Intent(getApplicationContext(), ChanngeItemSelectActivity.class);
        // This screen is not finished, so back from the selection returns here.
        startActivity(intent);
    }

    @OnClick(R.id.ivGuanbi)
    public void onViewClicked1() {
        finish();
    }
}
