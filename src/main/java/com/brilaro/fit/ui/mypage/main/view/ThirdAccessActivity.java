/*
 * Lists third-party links. Tapping the Strava or Google Fit row opens that service's own activity.
 * In builds where FlavorUtils.useFirebase() is true, the tap also logs a click event with the
 * user's id or code and the nickname. onResume marks the Strava row as bound whenever AppArgs
 * holds a non-empty Strava token; this screen sets no status text on the Google Fit row.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.mypage.GoogleFitActivity;
import com.brilaro.fit.ui.mypage.StravaActivity;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Firebase;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.StatusBarUtil;

public class ThirdAccessActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    AppToolBar appToolBar;
    @BindView(R.id.stravaItemView)
    LineItemView stravaItemView;

    @BindView(R.id.googlefitItemView)
    LineItemView googlefitItemView;

    /**
     * Rewrites the resource configuration with defaults on each call, so text sizes here ignore
     * the system font scale.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentStatus(this);

        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.activity_thirdaccess);
        ButterKnife.bind(this);
        // Captured by both row lambdas; onResume fetches its own instance.
        AppArgs appArgs = AppArgs.getInstance(getApplicationContext());
        appToolBar.setOnLeftIconClickEvent(view -> onToolbarBack(view));

        stravaItemView.setOnItemClick(() -> openStrava(appArgs));
        googlefitItemView.setOnItemClick(() -> openGoogleFit(appArgs));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppArgs appArgs = AppArgs.getInstance(getApplicationContext());
        // Status is read on every resume, so binding done in StravaActivity shows on return.
        if (!TextUtils.isEmpty(appArgs.getStravaToken())) {
            stravaItemView.setTextStatus(getString(R.string.haveBound));
        } else {
            stravaItemView.setTextStatus("");
        }
    }

    private void onToolbarBack(View view) {
        finish();
    }

    /**
     * 解除或绑定Strava
     */
    private void openStrava(AppArgs appArgs) {
        // The Strava event carries getUserid, while the Google Fit event below carries
        // getUserCode; both also carry the nickname.
        startActivity(new Intent(getApplicationContext(), StravaActivity.class));
        if (FlavorUtils.useFirebase()) {
            Bundle params = new Bundle();
            params.putString("userId", appArgs.getUserid());
            params.putString("userName", appArgs.getNickname());
            Firebase.getInstance(getApplicationContext()).logEvent("strava_click", params);
        }
    }


    /**
     * 解除或绑定GoogleFit
     */
    private void openGoogleFit(AppArgs appArgs) {
        // Same pattern as openStrava, under the event name googlefit_click.
        startActivity(new Intent(getApplicationContext(), GoogleFitActivity.class));
        if (FlavorUtils.useFirebase()) {
            Bundle params = new Bundle();
            params.putString("userCode", appArgs.getUserCode());
            params.putString("userName", appArgs.getNickname());
            Firebase.getInstance(getApplicationContext()).logEvent("googlefit_click", params);
        }
    }
}
