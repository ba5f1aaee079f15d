/*
 * Notification-access page of the stability settings: tells whether the app may read
 * notifications (needed to pass message alerts to the watch) and opens the system screen where
 * that access is granted. The state is read again on every resume, since it changes in settings.
 */
package com.brilaro.fit.ui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

public class NoticeQuanxianActivity extends AppCompatActivity {
    AppToolBar toolbar;
    TextView txtNoticeState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_noticequanxian);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        toolbar = findViewById(R.id.toolbar);
        txtNoticeState = findViewById(R.id.txtNoticeState);
        toolbar.setOnLeftIconClickEvent(view -> finish());
        findViewById(R.id.txtQuickSetting).setOnClickListener(view ->
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean enabled = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext())
                .contains(getPackageName());
        txtNoticeState.setText(enabled ? R.string.noticeAccessOn : R.string.noticeAccessOff);
    }
}
