/*
 * Edits the device's wrist settings: an enable switch, a left or right wrist choice, an optional
 * sensitivity screen and an optional pair of start and end times. onCreate loads each value from
 * DeviceOtherInfoManager into fields, and user actions change only those fields and the views. The
 * finish button writes the fields back, sends them to the device through HardSdk, marks settings
 * for sync and persists them, while leaving through the toolbar back icon drops the edits. The
 * activity stays registered as a HardSdk callback from onCreate to onDestroy.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.TimeSetDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

public class WristActivity extends AppCompatActivity implements IHardSdkCallback {
    /**
     * Settings store obtained in onCreate; in this screen every read and write of a wrist setting
     * goes through it.
     */
    DeviceOtherInfoManager deviceInfoManager;

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.openAlarm)
    SwitchCompat openAlarm;
    @BindView(R.id.ivLeft5)
    ImageView ivLeft5;
    @BindView(R.id.ivRight5)
    ImageView ivRight5;
    @BindView(R.id.rlWristAdjust)
    RelativeLayout rlWristAdjust;
    @BindView(R.id.sensityValue)
    TextView txtSensityValue;
    @BindView(R.id.llCloseTime)
    LinearLayout llCloseTime;
    @BindView(R.id.startTimeItemView)
    SetLineItemView startTimeItemView;
    @BindView(R.id.endEndTimeItemView)
    SetLineItemView endEndTimeItemView;

    boolean enableOdmWrist;
    boolean odmLeftWrist;

    /**
     * Both times are minutes after midnight, so 450 is 07:30.
     */
    int startTime;
    int endTime;

    private void onAdjustClick(View v) {
        // Uses the switch state as edited on this screen, not the saved one, so turning the switch
        // on allows the adjust screen before finish is pressed.
        if (!enableOdmWrist){
            Utils.showToast(getApplicationContext(),getString(R.string.wirstNotAllowSet));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), SleepSensitySetActivity.class);
        // Passes sensityType 2 to SleepSensitySetActivity; onResume rereads the wrist sensitivity
        // value on return, so a change made there shows up.
        intent.putExtra("sensityType", 2);
        startActivity(intent);
    }

    private void showStartTimePicker(){
        TimeSetDialog timeSetDialog = new TimeSetDialog(this, startTime, getString(R.string.startTime), new TimeSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(String hour, String minu) {
                startTimeItemView.setValue(hour + ":" + minu );
                // Parses the picked strings back into minutes, so "08" and "15" give 495; a
                // non-numeric string would throw NumberFormatException. The item shows the strings
                // as given.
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
                endEndTimeItemView.setValue(hour + ":" + minu );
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

        // Same default-Configuration override as WeatherActivity: the font scale is reset to 1 on
        // every call.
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
        setContentView(R.layout.activity_wrist);
        ButterKnife.bind(this);
        deviceInfoManager = DeviceOtherInfoManager.getInstance(getApplicationContext());
        // Registered here and removed in onDestroy; the callback methods below have empty bodies.
        HardSdk.getInstance().addHardSdkCallback(this);

        toolbar.setOnLeftIconClickEvent(v-> onLeftIconClick(v));
        enableOdmWrist = deviceInfoManager.isEnableOdmWrist();
        // The state is set before the listener is attached, so loading it does not go through
        // onWristSwitchChanged.
        openAlarm.setChecked(deviceInfoManager.isEnableOdmWrist());
        openAlarm.setOnCheckedChangeListener((v,b) -> onWristSwitchChanged(v, b));


        odmLeftWrist = deviceInfoManager.isOdmLeftWrist();
        if (odmLeftWrist){
            ivLeft5.setVisibility(View.VISIBLE);
            ivRight5.setVisibility(View.GONE);
        }else {
            ivLeft5.setVisibility(View.GONE);
            ivRight5.setVisibility(View.VISIBLE);
        }

        // The adjust row gets its click handler only when the real device type supports
        // sensitivity adjustment.
        if (FunctionUiUtils.isWristSensitivityAdjustSupported(getApplicationContext(), AppArgs.getInstance(getApplicationContext()).getRealDeviceType())) {
            rlWristAdjust.setVisibility(View.VISIBLE);
            rlWristAdjust.setOnClickListener(v -> onAdjustClick(v));
        }

        startTime = deviceInfoManager.getWristStartTime();
        endTime = deviceInfoManager.getWristEndTime();
        // When wrist times are not supported, the time rows keep their layout visibility, but
        // startTime and endTime are still loaded here and saved back unchanged on finish.
        if (AppArgs.getInstance(getApplicationContext()).isSupportWristTimeSet()) {
            // Splits the minutes into hour and minute, so 1290 gives 21 and 30; each part goes
            // through TimeUtil.formatData before being joined with a colon.
            String start = TimeUtil.formatData("" + startTime / 60) + ":" + TimeUtil.formatData("" + startTime % 60);
            String end = TimeUtil.formatData("" + endTime / 60) + ":" + TimeUtil.formatData("" + endTime % 60);
            startTimeItemView.setValue(start);
            endEndTimeItemView.setValue(end);
            llCloseTime.setVisibility(View.VISIBLE);

            startTimeItemView.setOnItemClick(()->showStartTimePicker());
            endEndTimeItemView.setOnItemClick(()->showEndTimePicker());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HardSdk.getInstance().removeHardSdkCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so a value changed on the sensitivity screen shows
        // without recreating the activity.
        txtSensityValue.setText(deviceInfoManager.getWristSensityValue() + "%");
    }

    @OnClick({R.id.txtFinish, R.id.rlLeft, R.id.rlRight})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.txtFinish:
                // The fields are stored first so that the device call below can read the values
                // back from the manager; saveDeviceOtherInfo then persists them before the screen
                // closes.
                deviceInfoManager.setOdmLeftWrist(odmLeftWrist);
                deviceInfoManager.setEnableOdmWrist(enableOdmWrist);
                deviceInfoManager.setWristStartTime( startTime );
                deviceInfoManager.setWristEndTime( endTime );
                HardSdk.getInstance().setWristSetting(deviceInfoManager.isEnableOdmWrist(), deviceInfoManager.getWristStartTime(), deviceInfoManager.getWristEndTime(), odmLeftWrist);
                AppArgs.getInstance(getApplicationContext()).setNeedSyncSetting(true);
                deviceInfoManager.saveDeviceOtherInfo();
                finish();
                break;
            case R.id.rlLeft:
                ivLeft5.setVisibility(View.VISIBLE);
                ivRight5.setVisibility(View.GONE);
                odmLeftWrist = true;
                break;
            case R.id.rlRight:
                ivLeft5.setVisibility(View.GONE);
                ivRight5.setVisibility(View.VISIBLE);
                odmLeftWrist = false;
                break;
        }
    }

    private void onLeftIconClick(View v) {
        finish();
    }

    private void onWristSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        enableOdmWrist = isChecked;
    }

    /**
     * These IHardSdkCallback methods have empty bodies, so device events that reach this screen
     * change nothing.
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
