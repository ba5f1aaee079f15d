/*
 * Shows a splash image for 1.5 seconds, then opens DeviceSelectActivity on the first run or
 * MainActivity otherwise, and closes itself. A Handler sequences the work. Message 1, sent with a
 * delay from onCreate, picks and starts the next screen and then posts message 2, which finishes
 * the splash.
 */
package com.brilaro.fit.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.personalsetting.DeviceSelectActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;

public class SplashActivity extends Activity {

    @BindView(R.id.llbackground)
    ImageView llbackground;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launcher relaunches an app whose task is already running, the intent carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT. Finishing at once keeps a second splash from covering
        // the existing screens.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        handler.sendEmptyMessageDelayed(1, 1500);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            switch (msg.what) {
                case 1:
                    // The "isfirstrun" flag defaults to true, so an install with nothing stored
                    // always goes to device selection. This activity only reads the flag.
                    if (AppArgs.getInstance(SplashActivity.this).getBoolean("isfirstrun", true)) {
                        intent = new Intent(getApplicationContext(), DeviceSelectActivity.class);
                    } else {
                        intent = new Intent(getApplicationContext(), MainActivity.class);
                    }
                    startActivity(intent);
                    // Finishing is posted as a separate message, so it runs on a later pass of the
                    // message loop, after startActivity has returned.
                    sendEmptyMessage(2);
                    break;
                case 2:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps a splash closed during the 1.5-second wait from starting
        // the next screen afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    int[] guideImages ={R.drawable.bg_1,R.drawable.bg_2,R.drawable.bg_3,R.drawable.bg_4};

    @Override
    protected void onResume() {
        super.onResume();
    }


}
