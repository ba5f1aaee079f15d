/*
 * Shows and edits a band's heart-rate settings: monitoring mode, high and low heart-rate reminders
 * and an abnormal-rate switch. onCreate binds views, reads current values from the shared
 * DeviceOtherInfoManager and fills the labels. Each row click opens a dialog whose callback writes
 * the choice into the manager, refreshes the label and calls saveSettings. saveSettings pushes the
 * auto-test flag to the device and persists the manager, but only while a device is connected, and
 * leaving through the toolbar or the back key saves once more.
 */
package com.brilaro.fit.ui.configpage;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.HeartHighRemindDialog;
import com.brilaro.fit.ui.widget.view.HeartLowRemindDialog;
import com.brilaro.fit.ui.widget.view.HeartMonitorSetDialog;
import com.brilaro.fit.utils.StatusBarUtil;

public class HealthMonitorManage extends Activity{
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.rlMonitor)
    RelativeLayout rlMonitor;
    @BindView(R.id.rlHighRemind)
    RelativeLayout rlHighRemind;
    @BindView(R.id.rlLowRemind)
    RelativeLayout rlLowRemind;



    @BindView(R.id.txtMinitue)
    TextView txtMinitue;
    @BindView(R.id.txtHighRemind)
    TextView txtHighRemind;
    @BindView(R.id.txtLowRemind)
    TextView txtLowRemind;


    @BindView(R.id.abNormalSwitch)
    SwitchCompat abNormalSwitch;


    // 0 = every five minutes, 1 = real time, 2 = automatic test off
    int monitorMode;

    /**
     * Application-wide instance obtained in onCreate; every getter and setter here goes through
     * it, so it must be set before any listener fires.
     */
    DeviceOtherInfoManager deviceInfoManager;

    private void initListeners() {
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        rlMonitor.setOnClickListener(this::showMonitorDialog);
        rlHighRemind.setOnClickListener(this::showHighRemindDialog);
        rlLowRemind.setOnClickListener(this::showLowRemindDialog);
        abNormalSwitch.setOnCheckedChangeListener(this::onAbnormalSwitchChanged);
    }

    private void onBackClicked(View view) {
        saveSettings();
        finish();
    }

    /**
     * Maps a dialog choice onto two manager values: 0 and 1 turn automatic testing on and store
     * the choice as the monitor type, while 2 only turns testing off and leaves the stored type as
     * it was. Any other value changes neither the label nor the manager but still triggers a save.
     */
    private void onMonitorModeSelected(int value) {
        monitorMode = value;
        switch (monitorMode) {
            case 0:
                deviceInfoManager.setAutoHeartTest(true);
                txtMinitue.setText(getString(R.string.fiveMinitue));
                deviceInfoManager.setHeartMonitorType(0);
                break;
            case 1:
                deviceInfoManager.setAutoHeartTest(true);
                txtMinitue.setText(getString(R.string.realTimeMonitor));
                deviceInfoManager.setHeartMonitorType(1);
                break;
            case 2:
                txtMinitue.setText(getString(R.string.close));
                deviceInfoManager.setAutoHeartTest(false);
                break;
        }
        saveSettings();
    }

    private void showMonitorDialog(View view) {
        // The preselected item is derived, not stored: with automatic testing off it is 2 whatever
        // the stored type, so stored type 1 with testing off opens the dialog on 2.
        monitorMode = deviceInfoManager.getHeartMonitorType();
        if (!deviceInfoManager.isAutoHeartTest()) {
            monitorMode = 2;
        }
        new HeartMonitorSetDialog(this, monitorMode, this::onMonitorModeSelected).show();
    }

    private void onHighRemindSelected(int value) {
        deviceInfoManager.setHeartHightReminder(value);
        // The label is refreshed from the value read back from the manager rather than from the
        // dialog value itself.
        updateHighRemindText(deviceInfoManager.isHeartHightReminder());
        saveSettings();
    }

    private void showHighRemindDialog(View view) {
        new HeartHighRemindDialog(this, deviceInfoManager.isHeartHightReminder(), this::onHighRemindSelected).show();
    }

    private void onLowRemindSelected(int value) {
        deviceInfoManager.setHeartLowReminder(value);
        updateLowRemindText(deviceInfoManager.isHeartLowReminder());
        saveSettings();
    }

    private void showLowRemindDialog(View view) {
        new HeartLowRemindDialog(this, deviceInfoManager.isHeartLowReminder(), this::onLowRemindSelected).show();
    }

    private void onAbnormalSwitchChanged(CompoundButton button, boolean checked) {
        // Only a change made by touching the switch is saved; programmatic setChecked calls, where
        // the button is not pressed, are ignored.
        if (!button.isPressed()) {
            return;
        }
        deviceInfoManager.setHeartAbnormalReminder(checked);
        saveSettings();
    }

    private void saveSettings() {
        // When MyApplication.isDeviceConnected is false nothing is sent or saved here, though the manager's
        // in-memory values have already been changed by the setters.
        if (MyApplication.isDeviceConnected) {
            HardSdk.getInstance().setAutoHeartTest(deviceInfoManager.isAutoHeartTest());
            deviceInfoManager.saveDeviceOtherInfo();

        }
    }

    /**
     * Resets the resources' configuration, font scale included, to default values on every call,
     * so this screen's text sizes do not follow the system font-size setting.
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
    public void onBackPressed() {
        super.onBackPressed();
        // Saves on the system back key as well as on the toolbar back icon.
        saveSettings();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_healthmanage);
        // Binding must follow setContentView so that the ids exist in the inflated layout.
        ButterKnife.bind(this);
        deviceInfoManager = DeviceOtherInfoManager.getInstance(this.getApplicationContext());

        // Same derivation as in showMonitorDialog: with automatic testing off, 2 overrides the
        // stored type.
        monitorMode = deviceInfoManager.getHeartMonitorType();
        if (!deviceInfoManager.isAutoHeartTest()) {
            monitorMode = 2;
        }

        // Initial state is applied before initListeners runs, so setting the switch here triggers
        // no save.
        abNormalSwitch.setChecked(deviceInfoManager.isHeartAbnormalReminder());
        updateHighRemindText(deviceInfoManager.isHeartHightReminder());
        updateLowRemindText(deviceInfoManager.isHeartLowReminder());
        updateMonitorText(monitorMode);

        initListeners();
    }


    /**
     * Only 0 and the six values from 100 to 150 in steps of 10 have labels; any other value, such
     * as 105, leaves the previous text in place.
     */
    private void updateHighRemindText(int type){
        switch (type){
            case 0: txtHighRemind.setText(getString(R.string.notRemind));break;
            case 100: txtHighRemind.setText(getString(R.string.timesPerMin100));break;
            case 110: txtHighRemind.setText(getString(R.string.timesPerMin110));break;
            case 120: txtHighRemind.setText(getString(R.string.timesPerMin120));break;
            case 130: txtHighRemind.setText(getString(R.string.timesPerMin130));break;
            case 140: txtHighRemind.setText(getString(R.string.timesPerMin140));break;
            case 150: txtHighRemind.setText(getString(R.string.timesPerMin150));break;
        }
    }

    /**
     * Only 0, 40, 45 and 50 have labels; other values leave the text unchanged.
     */
    private void updateLowRemindText(int type){
        switch (type){
            case 0: txtLowRemind.setText(getString(R.string.notRemind));break;
            case 40: txtLowRemind.setText(getString(R.string.timesPerMin40));break;
            case 45: txtLowRemind.setText(getString(R.string.timesPerMin45));break;
            case 50: txtLowRemind.setText(getString(R.string.timesPerMin50));break;
        }
    }

    /**
     * Uses the same 0, 1 and 2 meanings as monitorMode; other values leave the text unchanged.
     */
    private void updateMonitorText(int type){
        switch (type){
            case 0: txtMinitue.setText(getString(R.string.fiveMinitue));break;
            case 1: txtMinitue.setText(getString(R.string.realTimeMonitor));break;
            case 2: txtMinitue.setText(getString(R.string.close));break;
        }
    }
}
