package com.brilaro.fit.devicetab;

import android.view.View;

import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.FunctionEntity;
import com.brilaro.fit.ui.configpage.SleepSensitySetActivity;
import com.brilaro.fit.ui.configpage.WristActivity;
import com.brilaro.fit.ui.configpage.main.view.DeviceFragment2;
import com.brilaro.fit.utils.LanguageFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.Collections;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rows shown only when the watch's feature list names them (wrist sensitivity, temperature
 * switch). The server has no list for the watch's firmware here, so each test stores the list for
 * the watch's type as the app keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeatureRowsTest {

    /**
     * The automatic temperature switch (on from the start) turned off and on again: command 5E
     * with 00 00, then with 300 s (2C 01); the setting kept.
     */
    @Test
    public void temperatureSwitchReachesTheWatch() {
        FunctionEntity features = features();
        features.function.supportTemp = "1";
        DeviceFragment2 tab = openWith(features);
        DeviceOtherInfoManager stored = DeviceOtherInfoManager.getInstance(RuntimeEnvironment.getApplication());
        int before = DeviceTab.framesSince(0).size();

        View row = tab.getView().findViewById(R.id.tiAutoSwitchView);
        assertTrue(row.isShown());
        press(row.findViewById(R.id.right_img2));
        press(row.findViewById(R.id.right_img2));

        assertEquals(Arrays.asList(DeviceTab.odm("5E", "00000000"), DeviceTab.odm("5E", "2C010000")),
                DeviceTab.sent(before, "5E"));
        assertTrue(stored.isTiwenMeasure());
    }

    /** The wrist sensitivity reset to 50 goes with the stored step and sleep values as command 79. */
    @Test
    public void wristSensitivityReachesTheWatch() {
        FunctionEntity features = features();
        features.function.supportWristSensityAdjust = "B5_1.05";
        DeviceFragment2 tab = openWith(features);
        DeviceOtherInfoManager stored = DeviceOtherInfoManager.getInstance(RuntimeEnvironment.getApplication());
        stored.setEnableOdmWrist(true);
        stored.setStepSensityValue(30);
        stored.setSleepSensityValue(40);
        stored.setWristSensityValue(70);
        int before = DeviceTab.framesSince(0).size();

        DeviceTab.tapRow(tab, R.id.odmWristItemView);
        WristActivity wrist = DeviceTab.follow(tab.getActivity(), WristActivity.class);
        DeviceTab.tap(wrist.findViewById(R.id.rlWristAdjust));
        SleepSensitySetActivity screen = DeviceTab.follow(wrist, SleepSensitySetActivity.class);
        DeviceTab.tap(screen.findViewById(R.id.txtReset));
        before = DeviceTab.framesSince(0).size();
        DeviceTab.tap(screen.findViewById(R.id.txtFinish));
        DeviceTab.idle(500);

        assertEquals(Collections.singletonList(DeviceTab.odm("79", "011E2832")), DeviceTab.sent(before, "79"));
        assertEquals(50, stored.getWristSensityValue());
    }

    private static FunctionEntity features() {
        FunctionEntity features = new FunctionEntity();
        features.function = features.new FunctionChild();
        return features;
    }

    /**
     * The bound watch's type (B5) with the given feature list, its firmware numbered as the app
     * compares versions (type_major.minor), then the connected Device tab.
     */
    private static DeviceFragment2 openWith(FunctionEntity features) {
        DeviceTab.freshDevices();
        DeviceTab.appArgs().setString("device_name", "B5_0101");
        LanguageFileUtils.getInstance(RuntimeEnvironment.getApplication())
                .setFunction(DeviceTab.appArgs().getRealDeviceType(), features);
        return DeviceTab.connectBound();
    }

    private static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        DeviceTab.idle(500);
    }
}
