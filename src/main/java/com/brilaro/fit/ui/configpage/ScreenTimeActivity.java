/*
 * Lets the user pick how long the device screen stays lit, from six values between 5 and 30.
 * onCreate loads the stored value from DeviceOtherInfoManager and ticks the matching row. Each row
 * click hides every tick, shows its own and records the choice in selectedScreenTime, but saves
 * nothing. Only the finish button writes the value back, saves it, flags settings for sync and
 * sends it to the device through HardSdk. The back button leaves without saving.
 */
package com.brilaro.fit.ui.configpage;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class ScreenTimeActivity extends Activity {
    /**
     * Manager that holds the stored screen-lit time; the same instance is read in
     * showCurrentSelection and written in finishs.
     */
    DeviceOtherInfoManager otherInfoManager;
    /**
     * Pending choice. It starts as the stored value and is changed only by the row handlers until
     * finishs saves it.
     */
    int selectedScreenTime;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.txtFinish)
    TextView txtFinish;
    @BindView(R.id.ivSelect5)
    ImageView ivSelect5;
    @BindView(R.id.rl5)
    RelativeLayout rl5;
    @BindView(R.id.ivSelect10)
    ImageView ivSelect10;
    @BindView(R.id.rl10)
    RelativeLayout rl10;
    @BindView(R.id.ivSelect15)
    ImageView ivSelect15;
    @BindView(R.id.rl15)
    RelativeLayout rl15;
    @BindView(R.id.ivSelect20)
    ImageView ivSelect20;
    @BindView(R.id.rl20)
    RelativeLayout rl20;
    @BindView(R.id.ivSelect25)
    ImageView ivSelect25;
    @BindView(R.id.rl25)
    RelativeLayout rl25;
    @BindView(R.id.ivSelect30)
    ImageView ivSelect30;
    @BindView(R.id.rl30)
    RelativeLayout rl30;

    /**
     * Each resource lookup first resets the configuration to Configuration defaults, such as a
     * font scale of 1. This screen therefore resolves resources against default values rather than
     * the user's current settings.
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
        setContentView(R.layout.activity_screentime);
        // Fills the @BindView fields. It must run after setContentView and before
        // showCurrentSelection touches the tick views, or those views would still be null.
        ButterKnife.bind(this);
        otherInfoManager = DeviceOtherInfoManager.getInstance(getApplicationContext());
        showCurrentSelection();
    }

    /**
     * A stored value that is not one of 5, 10, 15, 20, 25 or 30 matches no case. For example, 8
     * leaves every tick hidden while selectedScreenTime stays 8, and finishs would save 8
     * unchanged.
     */
    private void showCurrentSelection() {
        selectedScreenTime = otherInfoManager.getLightScreenTime();
        hideAllSelections();
        switch (selectedScreenTime) {
            case 5:
                ivSelect5.setVisibility(View.VISIBLE);
                break;
            case 10:
                ivSelect10.setVisibility(View.VISIBLE);
                break;
            case 15:
                ivSelect15.setVisibility(View.VISIBLE);
                break;
            case 20:
                ivSelect20.setVisibility(View.VISIBLE);
                break;
            case 25:
                ivSelect25.setVisibility(View.VISIBLE);
                break;
            case 30:
                ivSelect30.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs before any tick is shown, so at most one row appears selected.
     */
    private void hideAllSelections() {
        ivSelect5.setVisibility(View.GONE);
        ivSelect10.setVisibility(View.GONE);
        ivSelect15.setVisibility(View.GONE);
        ivSelect20.setVisibility(View.GONE);
        ivSelect25.setVisibility(View.GONE);
        ivSelect30.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivBack)
    public void backs() {
        finish();
    }

    @OnClick(R.id.txtFinish)
    public void finishs() {
        // The value is stored and flagged for sync before the connection check, so it is kept even
        // when no device is linked. In that case the screen stays open with a toast instead of
        // closing.
        otherInfoManager.setLightScreenTime(selectedScreenTime);
        otherInfoManager.saveDeviceOtherInfo();
        AppArgs.getInstance(getApplicationContext()).setNeedSyncSetting(true);
        if (MyApplication.hasHardSdkDevice) {
            // Sends the value read back from the manager, which equals the selectedScreenTime just
            // stored.
            HardSdk.getInstance().sendLightScreenTime(otherInfoManager.getLightScreenTime());
            finish();
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.bracelet_notlink));
        }
    }

    /**
     * Every row handler follows the same steps: clear all ticks, show its own, record its value.
     * Nothing is saved until finishs.
     */
    @OnClick(R.id.rl5)
    public void setIvSelect5() {
        hideAllSelections();
        ivSelect5.setVisibility(View.VISIBLE);
        selectedScreenTime = 5;
    }

    @OnClick(R.id.rl10)
    public void setIvSelect10() {
        hideAllSelections();
        ivSelect10.setVisibility(View.VISIBLE);
        selectedScreenTime = 10;
    }

    @OnClick(R.id.rl15)
    public void setIvSelect15() {
        hideAllSelections();
        ivSelect15.setVisibility(View.VISIBLE);
        selectedScreenTime =15;
    }

    @OnClick(R.id.rl20)
    public void setIvSelect20() {
        hideAllSelections();
        ivSelect20.setVisibility(View.VISIBLE);
        selectedScreenTime = 20;
    }

    @OnClick(R.id.rl25)
    public void setIvSelect25() {
        hideAllSelections();
        ivSelect25.setVisibility(View.VISIBLE);
        selectedScreenTime = 25;
    }

    @OnClick(R.id.rl30)
    public void setIvSelect30() {
        hideAllSelections();
        ivSelect30.setVisibility(View.VISIBLE);
        selectedScreenTime = 30;
    }
}
