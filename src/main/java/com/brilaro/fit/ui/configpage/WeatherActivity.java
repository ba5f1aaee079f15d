/*
 * Lets the user choose one of two weather units and, on confirm, stores the choice, pushes it to
 * the device through HardSdk and marks settings for sync. The choice lives in celsiusUnit until
 * confirm. The two row clicks change only that field and the check icons, so leaving through the
 * toolbar back icon discards the change. The icons start from the stored AppArgs value read in
 * onCreate.
 */
package com.brilaro.fit.ui.configpage;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;

public class WeatherActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.ivLeft5)
    ImageView ivLeft5;
    @BindView(R.id.ivRight5)
    ImageView ivRight5;
    boolean celsiusUnit;

    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_weather);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(v-> onLeftIconClick(v));
        celsiusUnit = AppArgs.getInstance(getApplicationContext()).getWeatherCUnit();
        updateUnitIcons();
    }

    @OnClick({R.id.txtFinish, R.id.rlLeft, R.id.rlRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtFinish:
                AppArgs.getInstance(getApplicationContext()).setWeatherUnit(celsiusUnit);
                // The unit is read back from AppArgs after saving and sent as 1 when celsiusUnit
                // is true and 0 otherwise.
                HardSdk.getInstance().updateWeatherType(true,AppArgs.getInstance(getApplicationContext()).getWeatherCUnit() ? 1     : 0 );
                AppArgs.getInstance(getApplicationContext()).setNeedSyncSetting(true);
                finish();
                break;
            case R.id.rlLeft:
                ivLeft5.setVisibility(View.VISIBLE);
                ivRight5.setVisibility(View.GONE);
                celsiusUnit = false;
                break;
            case R.id.rlRight:
                ivLeft5.setVisibility(View.GONE);
                ivRight5.setVisibility(View.VISIBLE);
                celsiusUnit = true;
                break;
        }
    }

    private void updateUnitIcons() {
        // Reads the stored unit, not celsiusUnit; onCreate calls this right after loading
        // celsiusUnit from the same source, so the two agree there.
        if (!AppArgs.getInstance(getApplicationContext()).getWeatherCUnit()) {
            ivLeft5.setVisibility(View.VISIBLE);
            ivRight5.setVisibility(View.GONE);
        } else {
            ivLeft5.setVisibility(View.GONE);
            ivRight5.setVisibility(View.VISIBLE);
        }
    }

    private void onLeftIconClick(View v) {
        finish();
    }
}
