/*
 * Displays the blood-oxygen explanation layout with a toolbar whose left icon closes the screen.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

public class BloodOxygenExpainActivity extends FragmentActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_bloodoxygenexplain);
        StatusBarUtil.setTranslucentStatus(this);
        // Asks for dark status-bar text; if that call returns false, the status bar gets a fixed
        // color instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // Must run before the listener is set, since toolbar is null until bound.
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(view -> {
            onBackClicked(view);
        });
    }

    private void onBackClicked(View view) {
        finish();
    }
}
