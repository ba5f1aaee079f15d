package com.brilaro.fit.ui.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.brilaro.fit.R;
import com.brilaro.fit.databinding.ActivitySelectDeviceBinding;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.StatusBarUtil;

/**
 * First-run step: the user picks the kind of device, a watch or a ring. The choice is kept as the
 * scenes mode, which decides the app's tabs and SDK, and the log-in screen follows, from where
 * an account or a visitor continues into the profile set-up.
 */
public class DeviceSelectActivity extends Activity {

    ActivitySelectDeviceBinding binding;
    private AppArgs appArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        appArgs = AppArgs.getInstance(getApplicationContext());
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_device);
        refreshSelection(appArgs.getScenesMode());
        binding.selectWatch.setOnClickListener(v -> refreshSelection(Config.TYPE_WATCH));
        binding.selectRing.setOnClickListener(v -> refreshSelection(Config.TYPE_RING));
        binding.btnNext.setOnClickListener(this::onNextClick);
    }

    private void refreshSelection(int scenesMode) {
        appArgs.setScenesMode(scenesMode);
        binding.selectWatch.setSelected(scenesMode == Config.TYPE_WATCH);
        binding.selectRing.setSelected(scenesMode == Config.TYPE_RING);
    }

    private void onNextClick(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
