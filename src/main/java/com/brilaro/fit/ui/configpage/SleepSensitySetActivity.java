/*
 * Sensitivity screen for one of three settings, step, sleep or wrist, chosen by the "sensityType"
 * intent extra. refreshSensityUi loads that setting's stored value from DeviceOtherInfoManager
 * into the slider and picks the title, tip and bar image. Dragging the slider only changes the
 * pending sensityValue and the label. Finish writes the pending value to the matching field, saves
 * it, and sends one command that carries all three stored sensitivities. Reset moves the slider to
 * 50 and resends the three stored values.
 */
package com.brilaro.fit.ui.configpage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.VerticalSeekBar;
import com.brilaro.fit.utils.DigitalTrans;

//灵敏度调节界面
public class SleepSensitySetActivity extends AppCompatActivity {

    //sensity调节类型
    public enum SensityStatus {

        STEP(0),
        SLEEP(1),
        WRIST(2);


        private int value = 0;

        private SensityStatus(int value) {
            this.value = value;
        }

    }
    VerticalSeekBar seekBar;
    /**
     * The setting being edited, fixed in onCreate from the intent. It decides which manager field
     * both refreshSensityUi and Finish use.
     */
    SensityStatus sensityStatus;
    /**
     * Pending value shown on the slider. It is copied into the manager only when Finish is tapped.
     */
    int sensityValue;
    DeviceOtherInfoManager sleepManager;

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.txtTips)
    TextView txtTips;
    @BindView(R.id.ivBar)
    ImageView ivBar;

    @BindView(R.id.txtReset)
    TextView txtReset;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepsensityset);
        ButterKnife.bind(this);
        // The extra is used as an ordinal index into values(): 0 is STEP, 1 is SLEEP, 2 is WRIST,
        // and 0 is the default when the extra is absent. Any other number throws
        // ArrayIndexOutOfBoundsException.
        sensityStatus = (SensityStatus) SensityStatus.values()[getIntent().getIntExtra("sensityType", 0)];
        sleepManager = DeviceOtherInfoManager.getInstance(getApplicationContext());
        seekBar = (VerticalSeekBar) findViewById(R.id.seekbar);
        seekBar.setUnSelectColor(0);
        // Both track colours are transparent, so the coloured bar behind the slider comes from the
        // ivBar background image.
        seekBar.setSelectColor(0);
        seekBar.setThumb(R.mipmap.whitetou);
        refreshSensityUi();
        seekBar.setmInnerProgressWidth(15);
        seekBar.setOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {

            @Override
            public void onStart(VerticalSeekBar slideView, int progress) {
                System.out.println("progress onStart: " + progress);
            }

            @Override
            public void onProgress(VerticalSeekBar slideView, int progress) {
                System.out.println("progress: " + progress);
                txtValue.setText(progress + "%");
            }

            @Override
            public void onStop(VerticalSeekBar slideView, int progress) {
                System.out.println("progress onStop: " + progress);
                sensityValue = progress;
                // The value only goes into the pending field. The device is not written until
                // Finish.
                txtValue.setText(progress + "%");
            }
        });

        txtReset.setOnClickListener(v -> setDefault());

        toolbar.setOnLeftIconClickEvent(v -> finish());
        refreshSensityUi();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.txtFinish)
    public void onViewClicked() {
        // Only the field for the current setting is overwritten; the other two keep their stored
        // values.
        if (sensityStatus == SensityStatus.STEP) {
            sleepManager.setStepSensityValue(sensityValue);
        } else if (sensityStatus == SensityStatus.SLEEP) {
            sleepManager.setSleepSensityValue(sensityValue);
        } else {
            sleepManager.setWristSensityValue(sensityValue);
        }
        sleepManager.saveDeviceOtherInfo();

        // The payload is "01", then the step, sleep and wrist values in that order, each converted
        // by DigitalTrans.algorismToHEXString, then twenty zero characters, sent with command code
        // "79". For example, with step 30, sleep 50 and wrist 70 after saving, all three of those
        // values go out in one command.
        String sentityData = "01" + DigitalTrans.algorismToHEXString(sleepManager.getStepSensityValue())
                + DigitalTrans.algorismToHEXString(sleepManager.getSleepSensityValue())
                + DigitalTrans.algorismToHEXString(sleepManager.getWristSensityValue());
        sentityData += "00000000000000000000";
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("79", sentityData));
        finish();
    }

    /**
     * The local sensityValue shadows the field. It is copied to the field at the end so that
     * Finish without a drag writes back the loaded value.
     */
    private void refreshSensityUi() {
        int sensityValue = 0;
        if (sensityStatus == SensityStatus.STEP) {
            toolbar.setTitle(this.getString(R.string.sensityAdjust));
            txtTips.setText(R.string.stepSentityTips);
            sensityValue = sleepManager.getStepSensityValue();
            ivBar.setBackgroundResource(R.mipmap.stepseekbar);
        } else if (sensityStatus == SensityStatus.SLEEP) {
            toolbar.setTitle(this.getString(R.string.sleepSet));
            txtTips.setText(R.string.sleepSentityTips);
            sensityValue = sleepManager.getSleepSensityValue();
            ivBar.setBackgroundResource(R.mipmap.sleepseekbar);
        } else {
            toolbar.setTitle(this.getString(R.string.sensityAdjust));
            txtTips.setText(R.string.wristSentityTips);
            sensityValue = sleepManager.getWristSensityValue();
            ivBar.setBackgroundResource(R.mipmap.wristseekbar);
        }

        // The progress and label are set from the stored value and show it as a percentage.
        seekBar.setProgress(sensityValue);
        txtValue.setText(sensityValue + "%");
        this.sensityValue = sensityValue;
    }

    /**
     * Only the slider, label and pending field become 50. The command carries the three values the
     * manager already holds, and the 50 is stored only if Finish is tapped.
     */
    private void setDefault() {
        seekBar.setProgress(50);
        txtValue.setText("50%");
        sensityValue = 50;


        sleepManager.saveDeviceOtherInfo();

        String sentityData = "01" + DigitalTrans.algorismToHEXString(sleepManager.getStepSensityValue())
                + DigitalTrans.algorismToHEXString(sleepManager.getSleepSensityValue())
                + DigitalTrans.algorismToHEXString(sleepManager.getWristSensityValue());
        sentityData += "00000000000000000000";
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("79", sentityData));
    }
}
