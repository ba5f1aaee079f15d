/*
 * Screen for adding a manual weight record for the scale user currently selected in AppArgs. On
 * create it binds the rows and loads that user's latest stored result to prefill the weight,
 * falling back to the app's saved kg weight when none exists. It also seeds the time with now,
 * body fat with 18% and muscle with 66%. Each row opens a picker dialog whose OK callback updates
 * both the activity field and the row text. The confirm button builds a ScaleMeasureResult from
 * those fields, saves it, asks DataRepo to upload pending data, posts EletricUserChanged and
 * closes the screen. weight is kept in the display unit and converted to kg with formatWeightKg
 * when saving and when opening the weight dialog.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.eventbus.EletricUserChanged;
import com.brilaro.fit.ui.configpage.main.view.WeghtLineItemView;
import com.brilaro.fit.ui.mypage.main.view.AutoWeightSetDialog;
import com.brilaro.fit.ui.widget.view.WeightFatSetDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * weight add
 */
public class WeightAddActivity extends FragmentActivity {
    final String logTag = WeightAddActivity.class.getSimpleName();
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivSure)
    ImageView ivSure;
    @BindView(R.id.itemTime)
    WeghtLineItemView itemTime;
    @BindView(R.id.itemWeight)
    WeghtLineItemView itemWeight;
    @BindView(R.id.itembodyfatRate)
    WeghtLineItemView itembodyfatRate;
    @BindView(R.id.itemmuscleRate)
    WeghtLineItemView itemmuscleRate;
    AppArgs appArgs;
    private TimePickerView timePicker;
    boolean changed;
    /**
     * Weight in the display unit chosen in AppArgs, not kg; saveMeasurement converts it.
     */
    float weight;
    /**
     * Both rates are percentages. These starting values are saved as they are if the user never
     * opens the dialogs.
     */
    float muscleRate = 66f;
    float bodyFatRate = 18f;

    /**
     * Minute precision with a fixed English locale, so the text does not change with the device
     * locale. saveMeasurement relies on this shape when it appends seconds.
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(date);
    }

    private void initData() {
        // The selected user must exist, because its ids are read on the next line and it is also
        // the user the record is saved for.
        BodyFatUser bodyFatUser = SqlHelper.getInstance().getBodyFatUser(appArgs.getEletricSelectedUserId());
        // Asks for at most one result for this user, and its first entry, if any, prefills the
        // weight.
        List<ScaleMeasureResult> scaleResults = SqlHelper.getInstance().queryScaleResults(bodyFatUser.getRelationUserId(), bodyFatUser.bodyfatUserId, 1);
        ScaleMeasureResult scaleWeight = scaleResults.size() > 0 ? scaleResults.get(0) : null;
        // Both branches start from kilograms (the saved app weight or the stored result) and
        // convert to the current unit before showing it with the unit label.
        if (scaleWeight == null) {
            float wt = Utils.getKgWeight(getApplicationContext());
           weight =  MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), wt);
            itemWeight.setTextStatus(weight + HealthUtil.getUnitState(appArgs.getChengUnitType()));
        } else {
            weight =  MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), scaleWeight.getWeight());
            itemWeight.setTextStatus(weight + HealthUtil.getUnitState(appArgs.getChengUnitType()));
        }

        itemTime.setTextStatus(formatDateTime(new Date()));
        itembodyfatRate.setTextStatus( MCommonUtil.keepOneDecimalStringNoRound(bodyFatRate) + "%");
        itemmuscleRate.setTextStatus(MCommonUtil.keepOneDecimalStringNoRound(muscleRate)  + "%");

        // The bodyFatUser read above is captured here, so confirm saves for the user selected when
        // the screen opened.
        ivSure.setOnClickListener((v) -> {
            onSureClick(bodyFatUser, v);
        });
        ivClose.setOnClickListener((v) -> {
            onCloseClick(v);
        });
        itemTime.setOnItemClick(() -> {
            onTimeItemClick();
        });

        itembodyfatRate.setOnItemClick(()->{
            showBodyFatDialog();
        });

        itemWeight.setOnItemClick(() -> {
            showWeightDialog();
        });

        itemmuscleRate.setOnItemClick(()->{
            showMuscleDialog();
        });
    }

    private void saveMeasurement(BodyFatUser bodyFatUser, float weight, float bodyFatRate, float muscleRate) {
        ScaleMeasureResult scaleWeight = new ScaleMeasureResult();
        // The picker row holds minutes only; ":00" adds the seconds. The history list later cuts
        // the text back at the last colon.
        scaleWeight.setDate(itemTime.getStatusTitle().getText().toString()+":00");
        scaleWeight.setBodyfatUserId(bodyFatUser.bodyfatUserId);
        scaleWeight.relationUserId = bodyFatUser.relationUserId;
        scaleWeight.setHeight(bodyFatUser.height);
        // weight is in the display unit, so it is converted to kg first; the stored weight, the
        // BMI and the muscle mass below all use this kg value.
        float kgWeight = MCommonUtil.formatWeightKg(appArgs.getChengUnitType(), weight);
        scaleWeight.setWeight(kgWeight);
        scaleWeight.setSex(bodyFatUser.sex);
        try{
            // BMI is set only when height and weight are numbers. Any exception from getUserBmi is
            // printed and bmi stays 0, so the record is still saved.
            if( !Float.isNaN(bodyFatUser.height)
                    && !Float.isNaN(scaleWeight.getWeight())){
                scaleWeight.setBmi(  HealthUtil.getUserBmi(bodyFatUser.height, scaleWeight.getWeight()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        scaleWeight.setFat(bodyFatRate);

        // Muscle is stored as mass: e.g. a 66% rate with 60 kg gives 66 / 100 * 60 = 39.6.
        scaleWeight.setMuscle( muscleRate / 100f * kgWeight );

        // Order: store the row, start the upload of pending data for the account user, then post
        // EletricUserChanged so subscribers can react.
        SqlHelper.getInstance().saveScaleResult(scaleWeight);
        DataRepo.getInstance(getApplicationContext()).uploadPendingData(appArgs.getUserid());
        EventBus.getDefault().post(new EletricUserChanged());
         LogUtil.logDebugWithTag(logTag, " 新增体重：" + new Gson().toJson(scaleWeight));
    }

    private void onSureClick(BodyFatUser bodyFatUser, View view) {
        // Uses the field values at click time, including the defaults and the prefilled weight if
        // the user changed nothing.
        saveMeasurement(bodyFatUser, weight, bodyFatRate, muscleRate);
        finish();
    }

    private void showBodyFatDialog(){
        // The dialog starts at 18 when the rate is zero or negative.
        float value = bodyFatRate >0 ? bodyFatRate:18;
         new WeightFatSetDialog(this,  value, WeightFatSetDialog.Type.FAT , getString(R.string.bodyfatRate), new WeightFatSetDialog.OnSelectItemValue() {
            @Override
            public void onCancel() {}
            @Override
            public void onOk(String intPart, String decimalPart) {
                // The dialog returns the integer and decimal parts as strings, and joining them
                // with a dot gives the float: e.g. "22" and "5" become 22.5.
                bodyFatRate = Float.parseFloat(intPart + "." + decimalPart);
                LogUtil.logDebugWithTag(logTag, " 选中的值：" + intPart + "." + decimalPart + " value wt: " + bodyFatRate);
                itembodyfatRate.setTextStatus(intPart + "." + decimalPart + "%");
            }
        }).show();
    }

    private void showWeightDialog() {
        // The dialog gets the current weight converted to kg plus the unit type. The value it
        // returns is stored in weight as given and shown with the unit label.
        new AutoWeightSetDialog(this, MCommonUtil.formatWeightKg(appArgs.getChengUnitType(), weight),
                appArgs.getChengUnitType(),
                new AutoWeightSetDialog.OnSelectItemValue() {
                    @Override
                    public void onOk(String intPart, String decimalPart) {
                        weight = Float.parseFloat(intPart + "." + decimalPart);
                        LogUtil.logDebugWithTag(logTag, " 选中的值：" + intPart + "." + decimalPart + " value wt: " + weight);
                        itemWeight.setTextStatus(intPart + "." + decimalPart + HealthUtil.getUnitState(appArgs.getChengUnitType()));
                    }
                }
        ).show();
    }

    private void showMuscleDialog(){
        // Same fallback as the body-fat dialog, with 66 as the start value.
        float value = muscleRate >0 ? muscleRate:66 ;
        new WeightFatSetDialog(this,  value, WeightFatSetDialog.Type.MUSCLE , getString(R.string.muscle), new WeightFatSetDialog.OnSelectItemValue() {
            @Override
            public void onCancel() {}
            @Override
            public void onOk(String intPart, String decimalPart) {
                muscleRate = Float.parseFloat(intPart + "." + decimalPart);
                LogUtil.logDebugWithTag(logTag, " 选中的值：" + intPart + "." + decimalPart + " value wt: " + muscleRate);
                itemmuscleRate.setTextStatus(intPart + "." + decimalPart + "%");
            }
        }).show();
    }

    /**
     * Wires the custom picker layout: cancel and finish call the picker, and tapping the title
     * does nothing.
     */
    private void setupTimePickerView(View v) {
        v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> {
            onCancelClick(v1);
        });
        v.findViewById(R.id.tv_finish).setOnClickListener(v12 -> {
            onFinishClick(v12);
        });
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.time));
        v.findViewById(R.id.tv_title).setOnClickListener(v13 -> {
            onTitleClick(v13);
        });
    }

    /**
     * Only the row text changes here. saveMeasurement reads that text back as the record's date.
     */
    private void onTimeSelected(Date date, View v) {
        String content = formatDateTime(date);
        itemTime.setTextStatus(content);
    }

    private void onTimeChanged(Date date) {
        // 不允许选择未来的时间
        if (date.getTime() > System.currentTimeMillis()) {
            timePicker.setDate(Calendar.getInstance());
        }
    }

    private void onFinishClick(View v) {
        timePicker.returnData();
        timePicker.dismiss();
    }

    /**
     * Builds a new picker on each tap, so endDate is the moment of the tap. Calendar months are
     * zero-based, so month 0 in startDate is January.
     */
    void showTimePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2018, 0, 1);
        timePicker = new TimePickerBuilder(this, (date, v) -> {
            onTimeSelected(date, v);
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setTextColorCenter(0xFFC44848)
                .setTextColorOut(0xFF979797)
                .setCancelColor(0xFF979797)
                .setSubmitColor(0xFF979797)
                .setDividerColor(0x80FFFFFF)
                .setLineSpacingMultiplier(4.0f)
                .setItemVisibleCount(3)
                .setTitleBgColor(0xFFFFFFFF)
                .setOutSideCancelable(true)
                .setTitleColor(0xFF141414)
                .setTitleSize(18)
                .setTitleText(getString(R.string.time))
                .setDate(endDate)
                .setRangDate(startDate, endDate)
                .setTimeSelectChangeListener((Date date) -> {
                    onTimeChanged(date);
                })
                .setLayoutRes(R.layout.pickerview_custom_time, (View v) -> {
                    setupTimePickerView(v);
                })
                .isDialog(false)
                .build();
        timePicker.show();
    }

    /**
     * Back finishes the screen without saving; EletricUserChanged is posted only when changed is
     * true.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (changed) {
            EventBus.getDefault().post(new EletricUserChanged());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //不支持深色状态栏风格时, 改为设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_weight_add);
        // Binding must follow setContentView and precede initData, which uses the bound rows
        // straight away.
        ButterKnife.bind(this);
        appArgs = AppArgs.getInstance(getApplicationContext());
        initData();
    }

    /**
     * Closes without saving or posting any event.
     */
    private void onCloseClick(View v) {
        finish();
    }

    private void onTimeItemClick() {
        showTimePicker();
    }

    private static void onTitleClick(View v13) {
    }

    private void onCancelClick(View v1) {
        timePicker.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
