/*
 * Lets the user enter a distance and a step count for walking or running, shows their quotient as
 * a stride length, and uploads it before saving it locally. The Stride comes in through the intent
 * and goes into the inputs, the switch and the unit choice. Any change then goes through
 * validateStride, which recomputes and shows the value and reports whether it is within the limit.
 * On submit a new Stride is built from the inputs and uploaded; on success it is stored as JSON
 * under the walk or run slot and pushed to the device.
 */
package com.brilaro.fit.ui.mypage;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.Stride;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BufuActivity extends Activity {


    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @BindView(R.id.bufuSwitch)
    SwitchCompat bufuSwitch;
    @BindView(R.id.ivUnitMi)
    ImageView ivUnitMi;
    @BindView(R.id.ivUnitInch)
    ImageView ivUnitInch;
    @BindView(R.id.labelText)
    TextView labelText;
    @BindView(R.id.llStatus)
    LinearLayout llStatus;
    @BindView(R.id.txtSubmit)
    TextView txtSubmit;
    @BindView(R.id.txtStepValue)
    EditText  txtStepValue;
    @BindView(R.id.txtDistance)
    EditText txtDistance;

    @BindView(R.id.txtBuFuValue)
    TextView txtBuFuValue;

    /**
     * Holds the intent's record, or a blank one when none was passed; submit replaces it with a
     * newly built Stride, and saveStride serializes that one.
     */
    Stride stride;
    /**
     * Picks the title and the storage slot: 0 uses the walking title and saveStride's walk slot,
     * and any other value uses the run ones.
     */
    int strideType;
    /**
     * True means unit code 0 and the meter suffix with a 2.55 limit; false means unit code 1, the
     * ft suffix and a converted limit.
     */
    boolean unitIsMi = true;

    /**
     * Returns false if either field is empty, without touching the displayed value. Otherwise it
     * computes distance divided by steps and rounds it to two places. It shows the result with the
     * unit suffix and returns whether it is within the unit's limit.
     */
    private boolean validateStride() {
        if (TextUtils.isEmpty(txtStepValue.getText()) || TextUtils.isEmpty(txtDistance.getText())) {
            return false;
        }
        int dis = Integer.parseInt(txtDistance.getText().toString());
        int step = Integer.parseInt(txtStepValue.getText().toString());

        // Example: 150 and 200 give 0.75, shown with the meter suffix and accepted; 600 and 200
        // give 3.0, which is above 2.55 and rejected.
        double result = (double) dis / step;
        result = roundTwoDecimals(result);

        float strideValue = MCommonUtil.keepTwoDecimalNoRound((float) result);

        // A quotient that comes to zero, such as 1 over 1000, clears the display and counts as
        // invalid.
        if (strideValue == 0) {
            txtBuFuValue.setText("");
            return false;
        }

        if(unitIsMi) {
            txtBuFuValue.setText(MCommonUtil.keepTwoDecimalStringNoRound(strideValue) + getString(R.string.meter));
            if (strideValue > 2.55) {
                return false;
            } else {
                return true;
            }
        }else {
            txtBuFuValue.setText(MCommonUtil.keepTwoDecimalStringNoRound(strideValue) + getString(R.string.ft));
            // In the other unit the 2.55 limit goes through Utils.miToInch before the comparison.
            if (strideValue > Utils.miToInch(2.55f)) {
                return false;
            } else {
                return true;
            }
        }


    }

    /**
     * Rounds half-up to two places through BigDecimal, so 2/3 becomes 0.67 and 1/3 becomes 0.33.
     */
    private double roundTwoDecimals(double d) {
        BigDecimal bigDecimal = new BigDecimal(d);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return  bigDecimal.doubleValue();
    }




    /**
     * Both watchers recompute the display on every non-empty edit.
     */
    private void addInputWatchers() {
        txtStepValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // A value that parses to zero, such as "0" or "00", is wiped. Wiping it fires
                    // this callback again with empty text, which the emptiness check skips. The
                    // following validateStride then sees an empty field and returns false.
                    if(Integer.parseInt(txtStepValue.getText().toString()) == 0){
                        txtStepValue.setText("");
                    }
                    validateStride();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if(Integer.parseInt(txtDistance.getText().toString()) == 0){
                        txtDistance.setText("");
                    }
                    validateStride();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bufu);

        StatusBarUtil.setTranslucentStatus(this);
        // Sets a plain status bar color only when the dark status bar theme cannot be applied.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);

        strideType = getIntent().getIntExtra("type", 0);//0步行1跑步
        if (strideType == 0) {
            toolbar.setTitle(getString(R.string.walkBf));
        } else {
            toolbar.setTitle(getString(R.string.runBf));
        }

        toolbar.setOnLeftIconClickEvent(this::onNavigationClick);

        // The listener is attached before loadStrideFromIntent calls setChecked, so that call
        // reaches onBufuSwitchChanged too.
        bufuSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onBufuSwitchChanged(buttonView, isChecked);
        });

        // Must follow ButterKnife.bind, because it writes into the bound views.
        loadStrideFromIntent();

        updateViews();

        // Watchers are added last, so filling the fields from the intent does not trigger them;
        // updateViews has already run the validation once.
        addInputWatchers();

    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void onBufuSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores changes not made by a press, such as the setChecked in loadStrideFromIntent,
        // which updateViews already covers.
        if (!buttonView.isPressed()){
            return;
        }
        updateViews();
    }

    private void loadStrideFromIntent() {
        Stride strideExtra;

        strideExtra = (Stride) getIntent().getSerializableExtra("stride");

        if (strideExtra != null) {
            stride = strideExtra;
            // Unit 0 selects meters; any other code selects the other unit.
            unitIsMi = stride.getUnit() == 0 ? true : false;

            // The distance is cast to int, so any fraction is dropped before it is shown.
            txtDistance.setText((int) stride.getDistance() + "");
            txtStepValue.setText(stride.getStep() + "");

            bufuSwitch.setChecked(stride.status == 1);
        } else {
            stride = new Stride();
        }
    }

    /**
     * Shows llStatus only while the switch is on and marks the selected unit icon. It then
     * revalidates, so a unit change updates the suffix and the limit.
     */
    private void updateViews() {
        if (bufuSwitch.isChecked()) {
            llStatus.setVisibility(View.VISIBLE);
        } else {
            llStatus.setVisibility(View.GONE);
        }

        if (unitIsMi) {
            ivUnitMi.setImageResource(R.mipmap.unit_select);
            ivUnitInch.setImageResource(R.mipmap.unit_unselect);
        } else {
            ivUnitMi.setImageResource(R.mipmap.unit_unselect);
            ivUnitInch.setImageResource(R.mipmap.unit_select);
        }

        validateStride();
    }

    @OnClick({R.id.ivUnitInch, R.id.ivUnitMi, R.id.txtSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivUnitInch:
                unitIsMi = false;
                updateViews();
                break;
            case R.id.ivUnitMi:
                unitIsMi = true;
                updateViews();
                break;
            case R.id.txtSubmit:

                // An empty field shows the needFulls toast and keeps the inputs. An out-of-range
                // value clears both fields, sets the display to "--" and focuses distance with the
                // keyboard shown.
                if (!TextUtils.isEmpty(txtDistance.getText().toString()) && !TextUtils.isEmpty(txtStepValue.getText().toString())) {
                    if (!validateStride()) {
                        Utils.showToast(getApplicationContext(), getString(R.string.stepUnLegelValue));
                        txtDistance.setText("");
                        txtStepValue.setText("");
                        txtBuFuValue.setText("--");
                        txtDistance.requestFocus();
                        txtDistance.setFocusable(true);
                        txtDistance.setFocusableInTouchMode(true);
                        txtDistance.setSelection(txtDistance.getText().length());
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.showSoftInput(txtDistance, InputMethodManager.SHOW_FORCED);
                            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                        return;
                    }
                } else {
                    Utils.showToast(getApplicationContext(), getString(R.string.needFulls));
                    return;
                }

                // A new Stride is built here instead of editing the loaded one, so only the fields
                // set below carry over.
                stride = new Stride();

                int distance = Integer.parseInt(txtDistance.getText().toString());
                int step = Integer.parseInt(txtStepValue.getText().toString());

                double result = (double) distance / step;
                result = roundTwoDecimals(result);

                float strideValue = MCommonUtil.keepTwoDecimalNoRound((float) result);
                stride.setDistance(distance);
                stride.setStep(step);
                stride.setStride(strideValue);
                stride.setType(strideType);
                stride.status = bufuSwitch.isChecked() ? 1 : 0;
                stride.setUnit(unitIsMi ? 0 : 1);
                stride.setAccount(MyApplication.userId);

                // Everything is built before this check, but nothing is sent or saved while
                // offline; the user only sees a toast.
                if (!NetUtils.isConnected(getApplicationContext())) {
                    Utils.showToast(getApplicationContext(), getString(R.string.no_net));
                    return;
                }

                List<Stride> srides = new ArrayList<>();
                srides.add(stride);

                // The upload holds a one-item list. saveStride runs for each value it emits, and
                // any error only shows the no_net toast.
                DataRepo.getInstance(getApplicationContext()).uploadStrides(MyApplication.userId, srides).subscribe((aBoolean) -> {
                    saveStride(aBoolean);
                }, this::onSubmitError);

                break;
        }
    }

    private void onSubmitError(Throwable throwable) throws Exception {
        Utils.showToast(getApplicationContext(), getString(R.string.no_net));
    }

    /**
     * Stores the JSON in AppArgs under the walk or run slot, where BufuSelectActivity reads it on
     * resume. It starts a device sync only when HardSdk is connected and no sync is running, then
     * closes the screen. The passed flag is not read.
     */
    private void saveStride(Boolean success) throws Exception {
        if (strideType == 0) {
            AppArgs.getInstance(getApplicationContext()).setWalkStride(new Gson().toJson(stride));
        } else {
            AppArgs.getInstance(getApplicationContext()).setRunStride(new Gson().toJson(stride));
        }
        if (HardSdk.getInstance().isConnected() && !MyApplication.isSyncing) {
            HardSdk.getInstance().syncStrideToDevice();
        }


        finish();
    }
}
