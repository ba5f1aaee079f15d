/*
 * A screen that routes to HaodianActivity and to the system battery-optimization settings.
 * Manufacturer buttons open HaodianActivity with a fixed name, and one button opens it with none.
 * Clicks arrive through the two @OnClick methods, which switch on the clicked view's id.
 */
package com.brilaro.fit.ui.mypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.MobileInfoUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class HaodianBaohuQuanxianActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_haodianset);

        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        // The toolbar field stays null until this bind, so it must come before the toolbar is
        // configured.
        ButterKnife.bind(this);
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
    }


    @OnClick({R.id.setting, R.id.txtQuickSetting})
    public void onViewClicked(View view) {
        // Both ids reach this method through the binder, so the switch tells them apart; any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.setting:
                // No "type" extra is sent here, so HaodianActivity falls back to the device's own
                // manufacturer.
                startActivity(new Intent(getApplicationContext(), HaodianActivity.class));
                break;
            case R.id.txtQuickSetting:
                openBatterySettings(this);

                break;
        }
    }

    /**
     * Each button sends a name that HaodianActivity compares ignoring case. "other" matches none
     * of its names and yields the generic page.
     */
    @OnClick({R.id.txtSamSum, R.id.txtHuaWei, R.id.txtXiaomi, R.id.txtOppO, R.id.txtVivo,R.id.txtRealme,R.id.txtHonor,R.id.txtOther})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.txtSamSum: {
                Intent intent = new Intent(getApplicationContext(), HaodianActivity.class);
                intent.putExtra("type", "Samsung");
                startActivity(intent);
                break;
            }
            case R.id.txtHuaWei: {
                Intent intent = new Intent(getApplicationContext(), HaodianActivity.class);
                intent.putExtra("type", "Huawei");
                startActivity(intent);
                break;
            }
            case R.id.txtXiaomi: {
                Intent intent = new Intent(getApplicationContext(), HaodianActivity.class);
                intent.putExtra("type", "Xiaomi");
                startActivity(intent);
                break;
            }
            case R.id.txtOppO: {
                Intent intent = new Intent(getApplicationContext(), HaodianActivity.class);
                intent.putExtra("type", "OPPO");
                startActivity(intent);
                break;
            }
            case R.id.txtVivo: {
                Intent intent = new Intent(getApplicationContext(), HaodianActivity.class);
                intent.putExtra("type", "vivo");
                startActivity(intent);
                break;
            }
            case R.id.txtRealme: {
                Intent intent = new Intent(getApplicationContext(), HaodianActivity.class);
                intent.putExtra("type", "realme");
                startActivity(intent);
                break;
            }
            case R.id.txtHonor: {
                Intent intent = new Intent(getApplicationContext(), HaodianActivity.class);
                intent.putExtra("type", "honor");
                startActivity(intent);
                break;
            }
            case R.id.txtOther: {
                Intent intent = new Intent(getApplicationContext(), HaodianActivity.class);
                intent.putExtra("type", "other");
                startActivity(intent);
                break;
            }
        }
    }

    private void onBackClicked(View v) {
        finish();
    }


    /**
     * Asks the system to exempt this package from battery optimization only when it is not already
     * exempt. In both cases it then calls MobileInfoUtils.jumpShengdianInterface, so two screens
     * may be started back to back. The PowerManager comes from this activity, while the package
     * name comes from the argument. Any exception from the check or the launches leads to
     * Utils.toJumpDetailSetting instead.
     */
    public void openBatterySettings(Activity activity) {
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        try {
            boolean hasIgnored = pm.isIgnoringBatteryOptimizations(activity.getPackageName());
            if (!hasIgnored) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request intent carries the package as a package: URI so the system dialog
                // refers to this app.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
                MobileInfoUtils.jumpShengdianInterface(HaodianBaohuQuanxianActivity.this);
            } else {
                MobileInfoUtils.jumpShengdianInterface(HaodianBaohuQuanxianActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.toJumpDetailSetting(getApplicationContext());
        }
    }
}
