/*
 * Shows a fixed blood pressure explanation layout under a toolbar whose left icon closes the
 * screen. The status bar is made translucent with dark icons, with a fallback to a set color where
 * the dark style is not supported.
 */
package com.brilaro.fit.ui.homepage.bloodpressure;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

public class BloodPressureExpainActivity extends FragmentActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_bloodexplain);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 则设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // Binding must follow setContentView, since the toolbar is looked up in the content view.
        ButterKnife.bind(this);
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        toolbar.setOnLeftIconClickEvent(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }
}
