/*
 * Unit settings screen with three rows, for metric or imperial, 12- or 24-hour clock, and Celsius
 * or Fahrenheit. Each row opens a UnitSettingDialog preselected with the current choice. The
 * result is stored, and it is sent to the watch through HardSdk or to the ring through RingSdk,
 * depending on the scenes mode in AppArgs. Switching the unit system also converts the stored
 * height and weight. On leaving, an InchChange event is posted only if the metric setting differs
 * from its value when the screen opened.
 */
package com.brilaro.fit.ui.configpage;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.ring.RingSdk;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.UnitSettingDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * des :单位设置
 */

public class UnitSetActivity extends Activity {

    DeviceOtherInfoManager manager;
    /**
     * Metric setting taken in onCreate. The exit paths compare against it so InchChange is posted
     * once, and only on a real change.
     */
    boolean isCurMetric;


    @BindView(R.id.rlHighRemind)
    RelativeLayout rlMetricSetting;
    @BindView(R.id.rlLowRemind)
    RelativeLayout rlWeather;
    @BindView(R.id.rlMonitor)
    RelativeLayout rlTimeFormat;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtKgUnit)
    TextView txtKgUnit;
    @BindView(R.id.txtWeatherUnit)
    TextView txtWeatherUnit;
    @BindView(R.id.txtTimeUnit)
    TextView txtTimeUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 设置一个状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_unit);
        ButterKnife.bind(this);
        manager = DeviceOtherInfoManager.getInstance(getApplicationContext());
        isCurMetric = manager.isMetric();
        bindListeners();
        refreshUnitLabels();
    }

    private void bindListeners() {
        toolbar.setOnLeftIconClickEvent(v -> onToolbarLeftClicked(v));
        rlMetricSetting.setOnClickListener(v -> showMetricDialog(v));
        rlTimeFormat.setOnClickListener(v -> showTimeFormatDialog(v));
        rlWeather.setOnClickListener(v -> showWeatherDialog(v));
    }

    private void onToolbarLeftClicked(View view) {
        // Changing the setting and then changing it back counts as no change, so no event is
        // posted.
        if (isCurMetric != manager.isMetric()) {
            EventBus.getDefault().post(new InchChange());
        }
        finish();
    }

    /**
     * Index 0 means metric and any other index means imperial, matching the preselection in
     * showMetricDialog.
     */
    private void onMetricSelected(int which) {
        if (which == 0) {
            manager.setMetric(true);

        } else {
            manager.setMetric(false);

        }

        manager.saveDeviceOtherInfo();
        // AppArgs keeps its own inch flag, set opposite to metric. It has to be updated before
        // convertStoredValues, which reads it.
        AppArgs.getInstance(getApplicationContext()).setIsInch(!manager.isMetric());
        refreshUnitLabels();
        convertStoredValues();
        // Any scenes mode other than Config.TYPE_WATCH goes to the ring SDK.
        if (AppArgs.getInstance(getApplicationContext()).getScenesMode() == Config.TYPE_WATCH) {
            HardSdk.getInstance().setMetricUnit(manager.isMetric());
        } else {
            RingSdk.getInstance().setMetricUnit(manager.isMetric());
        }
    }

    private void showMetricDialog(View v) {
        // Imperial preselects index 1 and metric index 0.
        new UnitSettingDialog(this, UnitSettingDialog.Type.METRIC, !manager.isMetric() ? 1 : 0, which -> onMetricSelected(which)).show();
    }
    private void onTimeFormatSelected(int which) {
        // Index 0 means 24-hour and index 1 means 12-hour, matching showTimeFormatDialog.
        if (which == 0) {
            manager.setIs12HourFormat(false);
        } else {
            manager.setIs12HourFormat(true);
        }
        if (AppArgs.getInstance(getApplicationContext()).getScenesMode() == Config.TYPE_WATCH) {
            HardSdk.getInstance().applyClockFormat(manager.is12HourFormat());
        } else {
            RingSdk.getInstance().applyClockFormat(manager.is12HourFormat());
        }
        // Unlike the metric path, the device is told before the setting is saved.
        manager.saveDeviceOtherInfo();
        refreshUnitLabels();
    }

    private void showTimeFormatDialog(View v) {
        if (manager.is12HourFormat()) {
            new UnitSettingDialog(this, UnitSettingDialog.Type.TIMEFORMATTER, 1, which -> onTimeFormatSelected(which)).show();
        } else {
            new UnitSettingDialog(this, UnitSettingDialog.Type.TIMEFORMATTER, 0, which -> onTimeFormatSelected(which)).show();

        }
    }

    /**
     * The weather unit is stored only in AppArgs, not in DeviceOtherInfoManager. Index 0 sets the
     * Celsius flag and index 1 clears it.
     */
    private void onWeatherUnitSelected(int which) {
        if (which == 0) {
            AppArgs.getInstance(getApplicationContext()).setWeatherUnit(true);
        } else {
            AppArgs.getInstance(getApplicationContext()).setWeatherUnit(false);
        }
        refreshUnitLabels();
        if (AppArgs.getInstance(getApplicationContext()).getScenesMode() == Config.TYPE_WATCH) {
            // The second argument is 1 for Celsius and 0 for Fahrenheit, read back from AppArgs
            // after the change.
            HardSdk.getInstance().updateWeatherType(true, AppArgs.getInstance(getApplicationContext()).getWeatherCUnit() ? 1 : 0);
        } else {
            RingSdk.getInstance().updateWeatherType(true, AppArgs.getInstance(getApplicationContext()).getWeatherCUnit() ? 1 : 0);
        }
    }

    private void showWeatherDialog(View v) {
        new UnitSettingDialog(this, UnitSettingDialog.Type.WEATHER, !AppArgs.getInstance(getApplicationContext()).getWeatherCUnit() ? 1 : 0, which -> onWeatherUnitSelected(which)).show();
    }

    private void refreshUnitLabels() {
        if (manager.isMetric()) {
            txtKgUnit.setText(getString(R.string.metric));
        } else {
            txtKgUnit.setText(getString(R.string.imperial));
        }

        if (manager.is12HourFormat()) {
            txtTimeUnit.setText(getString(R.string.hourClock12));
        } else {
            txtTimeUnit.setText(getString(R.string.hourClock24));
        }
        if (AppArgs.getInstance(getApplicationContext()).getWeatherCUnit()) {
            txtWeatherUnit.setText(getString(R.string.celsiusFormat));
        } else {
            txtWeatherUnit.setText(getString(R.string.fahrenheitFormat));
        }
    }

    //切换公制时单位转换
    private void convertStoredValues() {
        AppArgs appArgs = AppArgs.getInstance(getApplicationContext());
        // 0 means imperial and 1 means metric, the same coding as the stored "heightType" and
        // "weightType", which default to 1 when they were never written.
        int currentType = appArgs.getIsInch() ? 0 : 1;

        //身高
        int curHeightType = appArgs.getInt("heightType", 1);
        // A value is converted only when its stored type differs from the current one. For
        // example, with type 1 (cm) and a switch to imperial, currentType is 0, so the height goes
        // through CmToFeet. The types are then set to 0 below, so running this again changes
        // nothing.
        if (curHeightType == 0) {
            if (currentType != curHeightType) {
                appArgs.setHeight(Utils.feetToCm(appArgs.getHeight()));
            }
        } else {

            if (currentType != curHeightType) {
                appArgs.setHeight(Utils.CmToFeet(appArgs.getHeight()));
            }
        }

        //体重
        int curWeightType = appArgs.getInt("weightType", 1);
        if (curWeightType == 0) {

            if (currentType != curWeightType) {
                appArgs.setWeight(Utils.poundToKg(appArgs.getWeight()));
            }
        } else {
            if (currentType != curWeightType) {
                appArgs.setWeight(Utils.KgToPound(appArgs.getWeight()));
            }
        }


        // Both types are set even when no conversion ran, so the next switch starts from the right
        // unit.
        appArgs.setWeightType(currentType);
        appArgs.setHeightType(currentType);
    }

    /**
     * Each call resets the configuration to defaults, which sets the font scale to 1 so the system
     * font size does not enlarge this screen's text.
     */
    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();
        Configuration c = new Configuration();
        c.setToDefaults();
        res.updateConfiguration(c, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() has already finished the activity, but the event is still posted,
        // the same as on the toolbar path.
        if (isCurMetric != manager.isMetric()) {
            EventBus.getDefault().post(new InchChange());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
