/*
 * "About us": the app's name and installed version, with the terms of use (ProtectActivity) and
 * the privacy policy (PricySaveActivity) one tap away.
 */
package com.brilaro.fit.ui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.utils.AppUtils;
import com.brilaro.fit.utils.StatusBarUtil;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        // The status bar is made translucent first; a solid status-bar colour is set only when the
        // dark-icon theme cannot be applied.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        TextView txtVersion = findViewById(R.id.txtVersion);
        // The version line is the localized label, one space, and the installed version name read
        // through AppUtils from the application context.
        txtVersion.setText(getString(R.string.currentVersion) + " " + AppUtils.getVersionName(getApplicationContext()));
        // Each legal link opens its own activity while this screen stays underneath, so Back
        // returns here.
        findViewById(R.id.txtUseTerms).setOnClickListener(v ->
                startActivity(new Intent(this, ProtectActivity.class)));
        findViewById(R.id.txtPrivacyPolicy).setOnClickListener(v ->
                startActivity(new Intent(this, PricySaveActivity.class)));
    }
}
