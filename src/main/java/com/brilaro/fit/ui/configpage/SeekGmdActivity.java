/*
 * Brightness screen. It shows the stored light value on a vertical slider and sends each slider
 * release to the device right away as a live preview. Leaving by the toolbar back icon or the
 * system back key resends the stored value, which undoes the preview. The value is kept only when
 * Finish is tapped, which stores lightValue and sends it. The three preset icons only move the
 * slider and set lightValue, so a preset reaches the device only through Finish.
 */
package com.brilaro.fit.ui.configpage;

import android.os.Bundle;
import android.view.View;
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

public class SeekGmdActivity extends AppCompatActivity {

    VerticalSeekBar seekBar;
    DeviceOtherInfoManager lightManager;
    /**
     * Pending brightness: the stored value on start, then the last slider release or preset, and
     * it is persisted only by Finish.
     */
    int lightValue;

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.ivOne)
    ImageView ivOne;
    @BindView(R.id.ivTwo)
    ImageView ivTwo;
    @BindView(R.id.ivThree)
    ImageView ivThree;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        ButterKnife.bind(this);
        lightManager = DeviceOtherInfoManager.getInstance(getApplicationContext());
        seekBar = (VerticalSeekBar) findViewById(R.id.seekbar);
        // An unselected colour of 0 is fully transparent, so only the selected part of the track
        // is drawn, in the theme colour.
        seekBar.setUnSelectColor(0);
        seekBar.setSelectColor(getResources().getColor(R.color.themeColor));
        seekBar.setmInnerProgressWidth(15);
        seekBar.setOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {

            @Override
            public void onStart(VerticalSeekBar slideView, int progress) {
                System.out.println("progress onStart: " + progress);
            }

            @Override
            public void onProgress(VerticalSeekBar slideView, int progress) {
                System.out.println("progress: " + progress);
                // While dragging, only the label changes and nothing goes to the device until the
                // finger lifts.
                txtValue.setText(progress + "");
            }

            @Override
            public void onStop(VerticalSeekBar slideView, int progress) {
                System.out.println("progress onStop: " + progress);
                lightValue = progress;
                txtValue.setText(progress + "");
                // The ODM command with code "6c" carries "01", then the progress converted by
                // DigitalTrans.algorismToHEXString, then a fixed run of zeros.
                HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("6c", "01" + DigitalTrans.algorismToHEXString(progress) + "000000000000000000000000"));
            }
        });

        // The slider, label and pending value all start from the value stored in the manager, so
        // the first Finish without any change writes the same value back.
        int currentLightValue = lightManager.getLightValue();

        seekBar.setProgress(currentLightValue);

        txtValue.setText(currentLightValue + "");
        lightValue = currentLightValue;

        // leaving without confirming restores the saved brightness on the device
        toolbar.setOnLeftIconClickEvent(v -> {
            // The manager's value is still the one stored before this screen opened, because only
            // Finish updates it.
            HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("6c", "01" + DigitalTrans.algorismToHEXString(lightManager.getLightValue()) + "000000000000000000000000"));
            finish();
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity first, but the manager and the SDK are
        // singletons and are still reachable, so the stored value is still resent.
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("6c", "01" + DigitalTrans.algorismToHEXString(lightManager.getLightValue()) + "000000000000000000000000"));
    }

    @OnClick(R.id.txtFinish)
    public void onViewClicked() {
        // The manager is updated and saved before the command is sent, so the stored value matches
        // what the device was last told.
        lightManager.setLightValue(lightValue);
        lightManager.saveDeviceOtherInfo();
        HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("6c", "01" + DigitalTrans.algorismToHEXString(lightValue) + "000000000000000000000000"));

        finish();
    }


    /**
     * The presets are 40, 70 and 100. They set the slider and label directly and do not call
     * onStop, so no command is sent here.
     */
    @OnClick({R.id.ivOne, R.id.ivTwo, R.id.ivThree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivOne:
                txtValue.setText(40 + "");

                seekBar.setProgress(40);
                lightValue = 40;

                break;
            case R.id.ivTwo:
                txtValue.setText(70 + "");

                seekBar.setProgress(70);
                lightValue = 70;
                break;
            case R.id.ivThree:
                seekBar.setProgress(100);
                txtValue.setText(100 + "");

                lightValue = 100;
                break;
        }
    }
}
