/*
 * Shows one stored scale measurement and lets the user delete it. onCreate reads the measurement
 * from the launching Intent, binds the views and passes the measurement to bindResult, which fills
 * the time, weight, body fat and muscle rows and wires the close and delete icons. Deleting goes
 * through a confirmation dialog. When a user id is stored, a remote delete must report success
 * before the local database row is removed; otherwise the row is removed at once. After a local
 * delete, an EletricUserChanged event is posted and the screen closes.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.eventbus.EletricUserChanged;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.main.view.WeghtLineItemView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class WeightModifyActivity extends FragmentActivity {
    final String tag = WeightModifyActivity.class.getSimpleName();

    @BindView(R.id.itemTime)
    WeghtLineItemView itemTime;
    @BindView(R.id.itemWeight)
    WeghtLineItemView itemWeight;
    @BindView(R.id.itembodyfatRate)
    WeghtLineItemView itembodyfatRate;
    @BindView(R.id.itemmuscleRate)
    WeghtLineItemView itemmuscleRate;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    /**
     * 退出
     */
    @BindView(R.id.ivClose)
    ImageView ivClose;

    /**
     * Only read by onBackPressed; when true, leaving with Back posts EletricUserChanged.
     */
    boolean changed;
    AppArgs appArgs;

    /**
     * Requires a non-null measurement whose date contains a colon. Everything from the last colon
     * on is cut off, so "08:15:30" shows as "08:15". A date without a colon makes substring(0, -1)
     * throw.
     */
    private void bindResult(ScaleMeasureResult scaleMeasureResultTemp) {
        itemTime.setTextStatus(scaleMeasureResultTemp.getDate().substring(0,scaleMeasureResultTemp.getDate().lastIndexOf(":")));
        // The weight is converted for the unit type stored in AppArgs, cut to one decimal without
        // rounding, and followed by that unit's label.
        itemWeight.setTextStatus(MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(),scaleMeasureResultTemp.getWeight()))+HealthUtil.getUnitState(appArgs.getChengUnitType()));
        itembodyfatRate.setTextStatus(MCommonUtil.keepOneDecimalStringNoRound(scaleMeasureResultTemp.getFat())+"%");
        // Muscle rate is muscle mass as a percent of weight: muscle 30 and weight 60 give
        // 30*100/60 = 50.0%. With a weight of 0, the float division yields Infinity or NaN instead
        // of throwing.
        float muscleRate=scaleMeasureResultTemp.getMuscle()*100.0f/scaleMeasureResultTemp.getWeight();
        itemmuscleRate.setTextStatus(MCommonUtil.keepOneDecimalStringNoRound(muscleRate)+"%");
        ivClose.setOnClickListener(view -> onCloseClick(view));
        // The lambda captures this measurement, so the dialog and the whole delete path act on the
        // same record.
        ivDelete.setOnClickListener(view -> showDeleteDialog(scaleMeasureResultTemp, view));
        itemTime.setOnItemClick(() -> onTimeItemClick());
        itembodyfatRate.setOnItemClick(() -> onBodyFatItemClick());
        itemWeight.setOnItemClick(() -> onWeightItemClick());
    }

    private static void onWeightItemClick() {

    }

    private static void onBodyFatItemClick() {

    }

    private static void onTimeItemClick() {

    }

    private void onCloseClick(View view) {
        finish();
    }

    private void showDeleteDialog(ScaleMeasureResult scaleMeasureResultTemp, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isDelete));
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> onDeleteConfirmed(scaleMeasureResultTemp, dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelClick(dialog, which));
        // Dialog buttons exist only after show(), so the negative button is fetched from the shown
        // dialog before it is coloured grey.
        Button negative = builder.show().getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setTextColor(Color.GRAY);
    }

    private static void onCancelClick(DialogInterface dialog, int which) {

    }

    /**
     * A non-empty stored user id selects the remote path, and its reply is handled in
     * onDeleteVerified or onDeleteError. With no user id, the record is removed only from the
     * local database.
     */
    private void onDeleteConfirmed(ScaleMeasureResult scaleMeasureResultTemp, DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(appArgs.getUserid())) {
            DataRepo.getInstance(getApplicationContext()).deleteScaleMeasure(MyApplication.userId, scaleMeasureResultTemp.bodyfatUserId, scaleMeasureResultTemp.date)
                    .compose(ReactiveExecutor.applySchedulers())
                    .subscribe(resp -> onDeleteVerified(scaleMeasureResultTemp, resp), error -> onDeleteError(error));
        } else {
            deleteMeasure(scaleMeasureResultTemp);
        }
    }

    /**
     * Any failure of the remote delete only shows a network toast; the local row stays and the
     * screen stays open.
     */
    private void onDeleteError(Throwable error) throws Exception {
        Utils.showToast(getApplicationContext(), getString(R.string.checkNetwork));
    }

    /**
     * Only a true reply leads to the local delete. A false reply leaves the record and the screen
     * as they are.
     */
    private void onDeleteVerified(ScaleMeasureResult scaleMeasureResultTemp, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            deleteMeasure(scaleMeasureResultTemp);
        }
    }

    /**
     * Removes the row keyed by relationUserId, bodyfatUserId and date, posts EletricUserChanged
     * for subscribers, then closes the screen.
     */
    private void deleteMeasure(ScaleMeasureResult scaleMeasureResultTemp) {
        SqlHelper.getInstance().deleteBodyFatData(scaleMeasureResultTemp.relationUserId, scaleMeasureResultTemp.bodyfatUserId, scaleMeasureResultTemp.getDate());
        EventBus.getDefault().post(new EletricUserChanged());
        finish();
    }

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
        // If the dark status-bar style cannot be applied, a fixed status-bar colour is set
        // instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_weight_modify);
        // Both binding and the appArgs assignment must come before bindResult, because bindResult
        // reads the bound views and the stored unit type.
        ButterKnife.bind(this);
        appArgs = AppArgs.getInstance(getApplicationContext());
        Intent intent = getIntent();
        // The caller must put a ScaleMeasureResult under "scaleWeight". A missing extra gives null
        // here, and bindResult then fails.
        ScaleMeasureResult scaleMeasureResultTemp = (ScaleMeasureResult) intent.getSerializableExtra("scaleWeight");
        bindResult(scaleMeasureResultTemp);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
