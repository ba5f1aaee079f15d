/*
 * Static screen for layout acitivity_jqjieshi. Its only behaviour is a toolbar back icon that
 * finishes the activity.
 */
package com.brilaro.fit.ui.mypage.test;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

public class JingqiJieshiActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When dark status bar icons cannot be set, a solid statusbarColor is used instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_jqjieshi);
        // Must run after setContentView so that the toolbar exists. It fills the field used on the
        // next line.
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
    }

    private void  onBackClicked(View view)
    {
        this.finish();
    }
}
