/*
 * Shows a settings screen with a back toolbar and two clickable views. One hands off to
 * MobileInfoUtils.jumpStartInterface; the other opens AuthorActivity. The click method is wired
 * through ButterKnife's @OnClick, so it only responds after ButterKnife.bind in onCreate.
 */
package com.brilaro.fit.ui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.MobileInfoUtils;
import com.brilaro.fit.utils.StatusBarUtil;

public class ZiqidongQuanxianActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_ziqidongset);
        /**透明状态栏**/
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能真的设置为纯透明吧
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(view -> {
            onBackIconClick(view);
        });
    }

    /**
     * The view is unused; this only finishes the activity.
     */
    private void onBackIconClick(View view) {
        finish();
    }

    @OnClick({R.id.txtQuickSetting, R.id.setting})
    public void onViewClicked(View view) {
        // Both ids route here; any other view id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.txtQuickSetting:

                MobileInfoUtils.jumpStartInterface(this);
                break;
            case R.id.setting:

                Intent intent = new Intent(getApplicationContext(), AuthorActivity.class);
                startActivity(intent);
                break;
        }
    }
}
