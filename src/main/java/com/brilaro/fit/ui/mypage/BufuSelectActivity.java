/*
 * Lists the walking and running stride settings with their stored values and opens BufuActivity to
 * edit either one. Each onResume reads both strides from AppArgs, writes a value or a "not open"
 * label, and rebinds the row clicks to pass along the stride just read. A step-sensitivity row
 * appears only when the device type supports it and opens SleepSensitySetActivity.
 */
package com.brilaro.fit.ui.mypage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.entity.Stride;
import com.brilaro.fit.ui.configpage.SleepSensitySetActivity;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.StatusBarUtil;

public class BufuSelectActivity extends Activity {


    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.walkBfItemView)
    SetLineItemView walkBfItemView;
    @BindView(R.id.runBfItemView)
    SetLineItemView runBfItemView;

    @BindView(R.id.stepSensityItemView)
    SetLineItemView stepSensityItemView;


    /**
     * Set again on every refresh from AppArgs.getInstance.
     */
    AppArgs appArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectbufu);

        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(this::onNavigationClick);

        // Without support the sensitivity row keeps its layout visibility and gets no click
        // handler.
        if (FunctionUiUtils.isStepSensitivityAdjustSupported(getApplicationContext(), AppArgs.getInstance(getApplicationContext()).getRealDeviceType())) {
            stepSensityItemView.setVisibility(View.VISIBLE);
            stepSensityItemView.setOnItemClick(() -> openSleepSensitySet());
        }

    }

    private void openSleepSensitySet() {
        Intent intent = new Intent(getApplicationContext(), SleepSensitySetActivity.class);
        // The sensitivity screen is opened with sensityType 0.
        intent.putExtra("sensityType", 0);
        startActivity(intent);
    }

    /**
     * Refreshing in onResume shows a stride saved by BufuActivity as soon as that screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshStrideValues();
    }

    void refreshStrideValues() {
        appArgs = AppArgs.getInstance(getApplicationContext());

        Stride stride = appArgs.getWalkStride();
        Stride runStride = appArgs.getRunStride();

        // A missing stride and a saved one with status 0 both show notOpen in the fixed green
        // color. Otherwise the value uses the meter suffix for unit 0 and the ft suffix for other
        // units.
        if (stride == null || stride.status == 0) {
            walkBfItemView.setValueColor(0xFF36C89A);
            walkBfItemView.setValue(getString(R.string.notOpen));
        } else {
            walkBfItemView.setValueColor(getResources().getColor(R.color.fontColor));
            if (stride.getUnit() == 0) {
                walkBfItemView.setValue(MCommonUtil.keepTwoDecimalStringNoRound(stride.getStride()) + getString(R.string.meter));
            } else {
                walkBfItemView.setValue(MCommonUtil.keepTwoDecimalStringNoRound(stride.getStride()) + getString(R.string.ft));
            }
        }

        if (runStride == null || runStride.status == 0) {
            runBfItemView.setValueColor(0xFF36C89A);
            runBfItemView.setValue(getString(R.string.notOpen));
        } else {
            runBfItemView.setValueColor(getResources().getColor(R.color.fontColor));
            if (runStride.getUnit() == 0) {
                runBfItemView.setValue(MCommonUtil.keepTwoDecimalStringNoRound(runStride.getStride()) + getString(R.string.meter));
            } else {
                runBfItemView.setValue(MCommonUtil.keepTwoDecimalStringNoRound(runStride.getStride()) + getString(R.string.ft));
            }
        }

        // The handlers are set again on every refresh, so each click passes the stride read just
        // now. A null stride goes into the intent as-is, and BufuActivity then starts with a blank
        // record.
        runBfItemView.setOnItemClick(() -> {
            openRunStride(runStride);
        });

        walkBfItemView.setOnItemClick(() -> {
            openWalkStride(stride);
        });

        // The sensitivity value is written even when its row is not shown, and any exception here
        // only prints a stack trace.
        try {
            DeviceOtherInfoManager deviceOtherInfoManager = DeviceOtherInfoManager.getInstance(getApplicationContext());
            stepSensityItemView.setValue(deviceOtherInfoManager.getStepSensityValue()+"%");
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Type 1 opens the running editor; openWalkStride passes 0.
     */
    private void openRunStride(Stride runStride) {
        Intent intent = new Intent(getApplicationContext(), BufuActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("stride", runStride);
        startActivity(intent);
    }

    private void openWalkStride(Stride stride) {
        Intent intent = new Intent(getApplicationContext(), BufuActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("stride", stride);
        startActivity(intent);
    }

    private void onNavigationClick(View view) {
        finish();
    }



}
