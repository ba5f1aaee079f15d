/*
 * Lets the user pick a value from 10 to 240 with a NumberPickerView. When the band is connected,
 * the value is saved in AppArgs and sent through HardSdk. onCreate binds the views with
 * ButterKnife, sets up the toolbar, loads AppArgs and then fills the picker from the stored value.
 * Picker changes update selectedValue, and the finish click reads it.
 */
package com.brilaro.fit.ui.configpage;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class JiePaiqiGoalActivity extends AppCompatActivity {
    AppArgs appArgs;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtFinish)
    TextView txtFinish;
    @BindView(R.id.mygoal_Jiepai)
    TextView mygoalJiepai;

    @BindView(R.id.npvValueView)
    NumberPickerView npvValue;

    /**
     * Builds 231 strings, "10" to "240". A stored value v sits at index v - 10, so 120 maps to
     * index 110. The stored value must be between 10 and 240, or the index is out of range.
     */
    private void setupPicker() {
        List<String> data = new ArrayList<>();
        for (int i = 10; i <= 240; i++) {

            data.add(i + "");
        }

        final String[] displayedValues = data.toArray(new String[data.size()]);
        npvValue.setDisplayedValuesAndPickedIndex(displayedValues, appArgs.getJiepaiqi() - 10, false);
        selectedValue = displayedValues[appArgs.getJiepaiqi() - 10];
        // The picker reports indices into displayedValues, and onPickerValueChanged turns them
        // back into the value string.
        npvValue.setOnValueChangedListener((picker, oldVal, newVal) -> {
            onPickerValueChanged(displayedValues, picker, oldVal, newVal);

        });

        mygoalJiepai.setText(selectedValue);
    }

    /**
     * Each call applies a freshly defaulted Configuration to the app resources, which drops
     * settings such as the system font scale before returning them.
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
            //没有成功设置状态栏为黑色，所以用防御式设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.activity_jiepaiqiset);
        // Binding must come before the toolbar and picker are used, and appArgs must be loaded
        // before setupPicker reads the stored value.
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        appArgs = AppArgs.getInstance(getApplicationContext());
        setupPicker();
    }

    /**
     * Current value as a decimal string, taken from the picker's displayed values in both
     * setupPicker and onPickerValueChanged.
     */
    String selectedValue;

    @OnClick(R.id.txtFinish)
    public void onViewClicked() {

        // Only with a connected device is the value saved locally, sent to the device and the sync
        // flag set before the screen closes. Otherwise a toast is shown and nothing is stored.
        if (HardSdk.getInstance().isConnected()) {
            appArgs.setJiePaiqi(Integer.valueOf(selectedValue));
            HardSdk.getInstance().setJiePaiqi(Integer.valueOf(selectedValue));
            AppArgs.getInstance(getApplicationContext()).setNeedSyncSetting(true);
            finish();
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.bracelet_notlink));
        }
    }

    private void onPickerValueChanged(final String[] displayedValues, NumberPickerView picker, int oldVal, int newVal) {
        selectedValue = displayedValues[newVal];
    }

    private void onBackClicked(View v) {
        finish();
    }
}
