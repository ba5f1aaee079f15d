/*
 * Edits the device's disturb-reminder setting: an on/off switch plus start and end times in
 * minutes after midnight. onCreate loads the values from DeviceOtherInfoManager, and user changes
 * stay in fields. The finish button stores them, marks settings for sync, sends them to the device
 * through HardSdk and persists them, while backing out through the toolbar icon drops the edits.
 * The activity is registered as a HardSdk callback from onCreate to onDestroy.
 */
package com.brilaro.fit.ui.configpage;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.TimeSetDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;

public class WuraoActivity extends AppCompatActivity implements IHardSdkCallback {
    DeviceOtherInfoManager deviceInfoManager;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    /**
     * Pending switch state, written back to the manager only on finish.
     */
    boolean disturbRemind;
    /**
     * Minutes after midnight, taken from the manager in onCreate and changed only by the time
     * pickers.
     */
    int startTime;
    int endTime;

    @BindView(R.id.switchWurao)
    SwitchCompat switchWurao;
    @BindView(R.id.llTime)
    LinearLayout llTime;
    @BindView(R.id.longsitStartTimeItemView)
    SetLineItemView longsitStartTimeItemView;
    @BindView(R.id.longsitEndTimeItemView)
    SetLineItemView longsitEndTimeItemView;

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes not caused by a touch, such as a programmatic setChecked, are ignored, so only
        // user taps update disturbRemind.
        if (!buttonView.isPressed()) {
            return;
        }
        disturbRemind = isChecked;
    }

    private void showStartTimePicker(){
        TimeSetDialog timeSetDialog = new TimeSetDialog(this, startTime, getString(R.string.startTime), new TimeSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(String hour, String minu) {
                longsitStartTimeItemView.setValue(hour + ":" + minu );
                // Converts the picked strings to minutes, so "22" and "00" give 1320; non-numeric
                // input would throw NumberFormatException.
                startTime = 60 * Integer.valueOf(hour) + Integer.valueOf(minu);
            }

            @Override
            public void onCancel() {

            }
        });
        timeSetDialog.show();
    }

    private void showEndTimePicker(){
        TimeSetDialog timeSetDialog = new TimeSetDialog(this, endTime, getString(R.string.endTime), new TimeSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(String hour, String minu) {
                longsitEndTimeItemView.setValue(hour + ":" + minu );
                endTime = 60 * Integer.valueOf(hour) + Integer.valueOf(minu);
            }

            @Override
            public void onCancel() {

            }
        });
        timeSetDialog.show();
    }

    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        // Resets the configuration to defaults, a font scale of 1 included, each time resources
        // are requested.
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
        setContentView(R.layout.activity_wurao);
        ButterKnife.bind(this);
        deviceInfoManager = DeviceOtherInfoManager.getInstance(getApplicationContext());
        HardSdk.getInstance().addHardSdkCallback(this);
        toolbar.setOnLeftIconClickEvent(v -> onLeftIconClick(v));

        // Hiding the time rows does not stop the times from being loaded and sent on finish; the
        // stored values go back unchanged.
        if (!AppArgs.getInstance(getApplicationContext()).isShowWuRaoTime()) {
            llTime.setVisibility(View.GONE);
        }
        disturbRemind = deviceInfoManager.isDisturbRemind();
        switchWurao.setChecked(disturbRemind);

        startTime = deviceInfoManager.getOdmWuraoStartTime();
        endTime = deviceInfoManager.getOdmWuraoEndTime();
        // Formats the minutes as hour and minute, so 450 gives 7 and 30, each passed through
        // TimeUtil.formatData.
        String start = TimeUtil.formatData("" + startTime / 60) + ":" + TimeUtil.formatData("" + startTime % 60);
        String end = TimeUtil.formatData("" + endTime / 60) + ":" + TimeUtil.formatData("" + endTime % 60);
        longsitStartTimeItemView.setValue(start);
        longsitEndTimeItemView.setValue(end);

        // Attached after setChecked, so the initial state is not routed through onSwitchChanged.
        switchWurao.setOnCheckedChangeListener((v,b)-> onSwitchChanged(v,b));

        longsitStartTimeItemView.setOnItemClick(()->showStartTimePicker());
        longsitEndTimeItemView.setOnItemClick(()->showEndTimePicker());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    @OnClick(R.id.txtFinish)
    public void onViewClicked() {
        // The manager setters run first; the device call then reads the reminder flag back from
        // the manager but takes the times from the fields, which hold the same values.
        deviceInfoManager.setDisturbRemind(disturbRemind);
        deviceInfoManager.setOdmWuraoStartTime(startTime);
        deviceInfoManager.setOdmWuraoEndTime(endTime);
        AppArgs.getInstance(getApplicationContext()).setNeedSyncSetting(true);
        // The three leading true arguments are passed every time; only the fourth argument, the
        // reminder flag, and the two times come from this screen.
        HardSdk.getInstance().setDisturbSetting(true, true, true, deviceInfoManager.isDisturbRemind(), startTime, endTime);
        deviceInfoManager.saveDeviceOtherInfo();
        finish();
    }

    private void onLeftIconClick(View v) {
        finish();
    }

    /**
     * IHardSdkCallback methods with empty bodies, so device events that reach this screen change
     * nothing.
     */
    @Override
    public void onBloodPressureChanged(int type, int sbp, int dbp) {

    }

    @Override
    public void onCallbackResult(int type, boolean isSuccess, Object val) {

    }

    @Override
    public void onSleepChanged(int type, int deep, int light, int[] start, int[] end, int[] sleepTime) {

    }

    @Override
    public void onStepChanged(int steps, float distance, int calories, boolean isCurrentData) {

    }

    @Override
    public void onHeartRateChanged(int onceValue, int avgValue) {

    }

    @Override
    public void onBloodPressure(int low, int high) {

    }
}
