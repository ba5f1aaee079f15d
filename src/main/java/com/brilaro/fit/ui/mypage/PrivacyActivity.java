/*
 * Shows the user's privacy settings and sends edits to the server. On creation it fills the GPS
 * switch from AppArgs, fetches the user profile to set the other switches and five data-sharing
 * toggles (step, sleep, heart rate, distance, calories), and queries the bound-user record to
 * learn whether an email is bound. The emailBound flag gates the invite switch. Without a bound
 * email the switch is forced off and a dialog offers the email-binding screen, and a BindStatus
 * event repeats the bound-user query. Tapping the finish view sends every setting as "1"/"0"
 * strings in JSON with the token. On success it copies the five data flags into AppArgs and
 * closes.
 */
package com.brilaro.fit.ui.mypage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.entity.BindUser;
import com.brilaro.fit.eventbus.BindStatus;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivacyActivity extends FragmentActivity {
    @BindView(R.id.switchContact)
    SwitchCompat switchContact;
    @BindView(R.id.switchInvite)
    SwitchCompat switchInvite;
    @BindView(R.id.switchAttention)
    SwitchCompat switchAttention;
    @BindView(R.id.switchGps)
    SwitchCompat switchGps;
    @BindView(R.id.switchStepRankAttention)
    SwitchCompat switchStepRankAttention;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.rlNotNet)
    RelativeLayout rlNotNet;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;

    @BindView(R.id.ivSelectStep)
    ImageView ivSelectStep;
    @BindView(R.id.ivSelectSleep)
    ImageView ivSelectSleep;
    @BindView(R.id.ivSelectHr)
    ImageView ivSelectHr;
    @BindView(R.id.ivSelectDistance)
    ImageView ivSelectDistance;
    @BindView(R.id.ivSelectCalo)
    ImageView ivSelectCalo;
    @BindView(R.id.llChallengeInvite)
    LinearLayout llChallengeInvite;

    /**
     * Local settings store; it supplies the GPS flag, the user id checked before saving, and the
     * target for the saved data flags.
     */
    private AppArgs appArgs;

    /**
     * Holds the profile-fetch subscription so onDestroy can clear it along with the EventBus
     * registration.
     */
    CompositeDisposable disposables;
    /**
     * Set to true only when the bound-user record has a non-empty email, and never set back to
     * false here; onInviteCheckedChanged reads it to decide whether the invite switch may turn on.
     */
    boolean emailBound;
    /**
     * These five flags are what the save request sends. They start from the profile's read*Data
     * fields, are flipped by the row clicks, and the icons only mirror them.
     */
    boolean stepSelected;
    boolean sleepSelected;
    boolean mileageSelected;
    boolean heartRateSelected;
    boolean caloriesSelected;
    /**
     * Set once the profile has been applied, so a save never sends values that were not loaded.
     */
    boolean userInfoLoaded;


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Reset to the default configuration so system settings such as font scale are ignored
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Views are bound before anything touches them. Both loads start before the listeners are
     * attached, and the listeners check isPressed, so values set by code never count as user
     * input.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_privacy);
        ButterKnife.bind(this);
        this.appArgs = AppArgs.getInstance(getApplicationContext());
        disposables = new CompositeDisposable();
        // Registration lets onUpdate receive BindStatus events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        loadUserInfo();
        checkBindStatus();
        this.toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        this.switchContact.setOnCheckedChangeListener(PrivacyActivity::onContactCheckedChanged);
        this.loadErrorView.setOnReLoadView(this::onReloadClicked);
        this.switchInvite.setOnCheckedChangeListener(this::onInviteCheckedChanged);
        this.switchAttention.setOnCheckedChangeListener(PrivacyActivity::onAttentionCheckedChanged);
        this.switchGps.setOnCheckedChangeListener(this::onGpsCheckedChanged);
        this.switchStepRankAttention.setOnCheckedChangeListener(PrivacyActivity::onStepRankCheckedChanged);

        // In the global flavor the challenge-invite row is hidden, though the invite switch value
        // is still sent on save.
        if (FlavorUtils.isGloabal()){
            llChallengeInvite.setVisibility(View.GONE);
        }
    }

    private static void onAttentionCheckedChanged(CompoundButton button, boolean checked) {
        if (button.isPressed()) {

        }
    }

    private static void onContactCheckedChanged(CompoundButton button, boolean checked) {
        if (button.isPressed()) {
        }
    }

    /**
     * Runs as doOnSubscribe of the save request; the dialog it shows is dismissed by doFinally
     * through dismissProgress and also by the observer's success and error handlers.
     */
    private void showSaveProgress(Disposable disposable) throws Exception {
        LogUtil.logDebug(" 修改个人 信息 doOnSubscribe");
        CustomProgressDialog.show(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks the server for the bound-user record for the current token, retrying through
     * RetryWithDelay before reporting failure. The response only updates emailBound or the invite
     * switch; any failure just shows the no-network toast.
     */
    private void checkBindStatus() {
        HttpImpl.getInstance().getBindUser(MyApplication.token).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(1, 2)).doOnSubscribe(PrivacyActivity::logDoOnSubscribe).subscribeOn(AndroidSchedulers.mainThread()).compose(ReactiveExecutor.applySchedulers()).doOnSubscribe(disposables::add).subscribe(new BaseObserver<BindUser>(getApplicationContext()) {
            @Override
            protected void onHandleSuccess(BindUser userBean) {
                LogUtil.logDebug("access  onHandleSuccess: " + userBean.email);
                // TextUtils.isEmpty treats null and "" alike, so either forces the invite switch
                // off and leaves emailBound unchanged.
                if (!TextUtils.isEmpty(userBean.email)) {
                    emailBound = true;
                    return;
                }
                switchInvite.setChecked(false);
            }

            @Override
            protected void onHandleError(String msg) {
                LogUtil.logDebug("access  onHandleError");
                showNoNetToastIf(true);
            }
        });
    }

    private static void logDoOnSubscribe(Disposable disposable) throws Exception {
        LogUtil.logDebug("access  doOnSubscribe");
    }

    /**
     * The GPS switch comes straight from local storage; the profile is fetched on the io scheduler
     * and delivered on the main thread to applyUserInfo, or to onUserInfoError on failure.
     */
    private void loadUserInfo() {
        this.switchGps.setChecked(this.appArgs.getAllowGpsNotice());
        this.disposables.add(DataRepo.getInstance(getApplicationContext()).fetchUserInfo(MyApplication.token, this.appArgs.getUserid()).subscribeOn(Schedulers.io()).doOnSubscribe(PrivacyActivity::onSubscribeIgnored).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::applyUserInfo, this::onUserInfoError));
    }

    private static void onSubscribeIgnored(Disposable disposable) throws Exception {
    }

    /**
     * Only the exact string "1" counts as on, so "0", null or any other value leaves a switch off
     * or a flag false. For example, readStepData "1" sets stepSelected true and gives ivSelectStep
     * the icon_xuanzhong image. A false flag leaves its icon unchanged.
     */
    private void applyUserInfo(UserBean userBean) throws Exception {
        switchAttention.setChecked("1".equals(userBean.inviteByNoFocus));
        switchContact.setChecked("1".equals(userBean.findFromPhone));
        switchInvite.setChecked("1".equals(userBean.sendChaMail));
        switchStepRankAttention.setChecked("1".equals(userBean.readStepRank));

        this.caloriesSelected = "1".equals(userBean.readCaloriesData);
        this.heartRateSelected = "1".equals(userBean.readHeartRateData);
        this.mileageSelected = "1".equals(userBean.readMileageData);
        this.stepSelected = "1".equals(userBean.readStepData);
        this.sleepSelected= "1".equals(userBean.readSleepData);

        if (this.caloriesSelected){
            ivSelectCalo.setBackgroundResource(R.mipmap.icon_xuanzhong);
        }

        if (this.heartRateSelected){
            ivSelectHr.setBackgroundResource(R.mipmap.icon_xuanzhong);
        }

        if (this.mileageSelected){
            ivSelectDistance.setBackgroundResource(R.mipmap.icon_xuanzhong);
        }

        if (this.stepSelected){
            ivSelectStep.setBackgroundResource(R.mipmap.icon_xuanzhong);
        }

        if (this.sleepSelected){
            ivSelectSleep.setBackgroundResource(R.mipmap.icon_xuanzhong);
        }
        this.userInfoLoaded = true;
        showNoNetToastIf(false);
    }

    /**
     * Shows the no_net toast only when the argument is true.
     */
    private void showNoNetToastIf(boolean show) {
        if (show) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
        }
    }

    private void onUserInfoError(Throwable throwable) throws Exception {
        showNoNetToastIf(true);
    }

    /**
     * Repeats both initial requests, refreshing the profile values and emailBound.
     */
    private void onReloadClicked(View view) {
        loadUserInfo();
        checkBindStatus();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Changes made by code have isPressed false and are ignored, which keeps applyUserInfo and
     * checkBindStatus from opening the dialog.
     */
    private void onInviteCheckedChanged(CompoundButton button, boolean checked) {
        if (!button.isPressed()) {
            return;
        }
        // Without a bound email the tap is undone at once and the user is asked to bind one, so
        // the switch can only be turned on after emailBound becomes true.
        if (!this.emailBound) {
            switchInvite.setChecked(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setMessage(this.getString(R.string.bindEmaiTip));
            builder.setPositiveButton(this.getString(R.string.sure), (dialog, which) -> openBindEmailPage(dialog, which));
            builder.setNegativeButton(this.getString(R.string.cancel), PrivacyActivity::onBindEmailCancelled);
            builder.create().show();
            return;
        }
        this.switchInvite.setChecked(checked);
    }

    /**
     * Opens the email-binding screen; onUpdate repeats the bound-user query when a BindStatus
     * event arrives.
     */
    private void openBindEmailPage(DialogInterface dialog, int which) {
        this.startActivity(new Intent(PrivacyActivity.this, BindPwdByEmailActivity.class));
    }

    private static void onBindEmailCancelled(DialogInterface dialog, int which) {
    }

    /**
     * The GPS choice is stored locally as soon as the user taps the switch and is not part of the
     * save request.
     */
    private void onGpsCheckedChanged(CompoundButton button, boolean checked) {
        if (button.isPressed()) {
            this.appArgs.setAllowGpsNotice(checked);
        }
    }

    private static void onStepRankCheckedChanged(CompoundButton button, boolean checked) {
        if (button.isPressed()) {
        }

    }

    /**
     * Repeats the bound-user query so emailBound reflects a binding made elsewhere, such as on the
     * email-binding screen.
     */
    @Subscribe
    public void onUpdate(BindStatus event) {
        checkBindStatus();
    }

    /**
     * Does nothing when there is no stored user id. Otherwise it builds a flat map of setting
     * names to "1"/"0" plus the token, then serialises it with Gson. For example, only the
     * attention switch on gives inviteByNoFocus "1" and every other setting "0".
     */
    @OnClick({R.id.txtFinish})
    public void onViewClicked() {
        if (!this.userInfoLoaded) {
            showNoNetToastIf(true);
            return;
        }
        if (!TextUtils.isEmpty(appArgs.getUserid())) {
            final HashMap<String,String> hashMap = new HashMap();
            hashMap.put("inviteByNoFocus", this.switchAttention.isChecked() ? "1" : "0");
            hashMap.put("sendChaMail", this.switchInvite.isChecked() ? "1" : "0");
            hashMap.put("findFromPhone", this.switchContact.isChecked() ? "1" : "0");
            hashMap.put("readCaloriesData", this.caloriesSelected ? "1" : "0");
            hashMap.put("readHeartRateData", this.heartRateSelected ? "1" : "0");
            hashMap.put("readMileageData", this.mileageSelected ? "1" : "0");
            hashMap.put("readStepData", this.stepSelected ? "1" : "0");
            hashMap.put("readSleepData", this.sleepSelected ? "1" : "0");
            hashMap.put("readStepRank", this.switchStepRankAttention.isChecked() ? "1" : "0");
            hashMap.put("token", MyApplication.token);
            String param = new Gson().toJson(hashMap);
            LogUtil.logDebug("Data  修改 " + param);
            // The request runs on io and its callbacks on the main thread. The progress dialog
            // appears on subscribe and doFinally closes it after success, error or disposal.
            HttpImpl.getInstance().updateUser(param).subscribeOn(Schedulers.io()).doOnSubscribe(PrivacyActivity.this::showSaveProgress).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doFinally(PrivacyActivity::dismissProgress).subscribe(new BaseObserver<Object>(getApplicationContext()) {

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    LogUtil.logDebug(" 修改个人 信息完成 onError");
                    Utils.showToast(getApplicationContext(), getString(R.string.modifyFailed));
                    CustomProgressDialog.dissmiss();
                }

                @Override
                protected void onHandleSuccess(Object userBean) {
                    LogUtil.logDebug(" 修改个人onHandleSuccess");

                    appArgs.setReadCaloriesData(caloriesSelected ? "1" :"0");
                    appArgs.setreadHeartRateData(heartRateSelected ? "1" :"0");
                    appArgs.setreadMileageData(mileageSelected ? "1" :"0");
                    appArgs.setreadStepData(stepSelected ? "1" :"0");
                    appArgs.setreadSleepData(sleepSelected ? "1" :"0");

                    Utils.showToast(getApplicationContext(), getString(R.string.modifySuccess));

                    CustomProgressDialog.dissmiss();
                    finish();
                }

            });
        }
    }

    /**
     * Static so it can serve as the doFinally action for the save request.
     */
    private static void dismissProgress() throws Exception {
        CustomProgressDialog.dissmiss();
    }

    /**
     * Each row click flips its flag and swaps its icon. For example, stepSelected true and a click
     * on rlSelectStep gives false and icon_weixuanzhong. Nothing is sent until the finish view is
     * tapped.
     */
    @OnClick({R.id.rlSelectStep, R.id.rlSelectSleep, R.id.rlSelectHr, R.id.rlSelectDistance, R.id.rlSelectCalo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlSelectCalo:
                this.caloriesSelected = !caloriesSelected;
                if (this.caloriesSelected) {
                    ivSelectCalo.setBackgroundResource(R.mipmap.icon_xuanzhong);
                }else {
                    ivSelectCalo.setBackgroundResource(R.mipmap.icon_weixuanzhong);
                }
                break;
            case R.id.rlSelectDistance:
                this.mileageSelected = !mileageSelected;
                if (this.mileageSelected) {
                    ivSelectDistance.setBackgroundResource(R.mipmap.icon_xuanzhong);
                }else {
                    ivSelectDistance.setBackgroundResource(R.mipmap.icon_weixuanzhong);
                }
                break;
            case R.id.rlSelectHr:
                this.heartRateSelected = !heartRateSelected;
                if (this.heartRateSelected) {
                    ivSelectHr.setBackgroundResource(R.mipmap.icon_xuanzhong);
                }else {
                    ivSelectHr.setBackgroundResource(R.mipmap.icon_weixuanzhong);
                }
                break;
            case R.id.rlSelectSleep:
                this.sleepSelected = !sleepSelected;
                if (this.sleepSelected) {
                    ivSelectSleep.setBackgroundResource(R.mipmap.icon_xuanzhong);
                }else {
                    ivSelectSleep.setBackgroundResource(R.mipmap.icon_weixuanzhong);
                }
                break;
            case R.id.rlSelectStep:
                this.stepSelected = !stepSelected;
                if (this.stepSelected) {
                    ivSelectStep.setBackgroundResource(R.mipmap.icon_xuanzhong);
                }else {
                    ivSelectStep.setBackgroundResource(R.mipmap.icon_weixuanzhong);
                }
                break;
        }
    }
}
