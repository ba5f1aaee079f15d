/*
 * Shows the detail screen for one challenge kind chosen by the "type" extra, then lets the user
 * open its rules or create the challenge starting today or tomorrow. onCreate fills the toolbar,
 * background image and texts for that kind. onViewClicked either opens GuizeActivity or shows a
 * TiaozhanPopupWindow whose confirm callback runs createChallengeToday or createChallengeTomorrow.
 * Both send the kind plus one to DataRepo.createChallenge with a start flag and show a progress
 * dialog while the request runs; on a non-null response they open InviteFriendChallengeActivity
 * and finish. Running requests are held in disposables and the open popup in popupWindow, and
 * onDestroy releases both.
 */
package com.brilaro.fit.ui.channger;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.ChanngeCreateInfo;
import com.brilaro.fit.mvvm.fragment.TiaozhanPopupWindow;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

public class CreateChanngeDetailActivity extends Activity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;


    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.txtDetailDescripse)
    TextView txtDetailDescripse;
    @BindView(R.id.txtJf)
    TextView txtJf;
    @BindView(R.id.txtRen)
    TextView txtRen;
    @BindView(R.id.txtDay)
    TextView txtDay;


    /**
     * Read from the "type" extra in onCreate, defaulting to 0; a value outside 0 to 4 matches no
     * case and leaves the layout's own texts and image.
     */
    int challengeType;//0 一万步  1 八小时睡眠 2 150卡路里 3 7天步数

    /**
     * Created in onCreate and cleared in onDestroy, so a request still running when the screen
     * closes is disposed and its callbacks do not run.
     */
    CompositeDisposable disposables;
    /**
     * Holds the most recently opened confirmation popup; each click on txtJoin or txtTomorrow
     * replaces it, and the create handlers dismiss it. It stays null until the first such click,
     * which is why onDestroy checks it.
     */
    TiaozhanPopupWindow popupWindow;
    @BindView(R.id.frame_Qiandao)
    RelativeLayout frameQiandao;
    @BindView(R.id.txtTomorrow)
    TextView txtTomorrow;
    @BindView(R.id.txtJoin)
    TextView txtJoin;


    /**
     * Applies a freshly defaulted Configuration to the resources on every call, so settings such
     * as font scale are reset to their defaults instead of following the system settings.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);//设置状态栏透明
        // A solid status bar color is set only when applying the dark status bar theme reports
        // failure.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);//状态栏颜色
        }
        setContentView(R.layout.acitivity_createchallenge);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; the fields used below are null before this call.
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);

        disposables = new CompositeDisposable();
        challengeType = getIntent().getIntExtra("type", 0);

        switch (challengeType) {
            case 0:
                toolbar.setTitle(getString(R.string.tenthousands_challenge));
                ivBg.setBackgroundResource(R.mipmap.butiao10000zhanyaoqing);
                txtJf.setText(getString(R.string.getten_integral));
                txtDetailDescripse.setText(getString(R.string.bushu10000_tiaozhansuccess));
                break;
            case 1:
                toolbar.setTitle(getString(R.string.eighthours_challenge));
                ivBg.setBackgroundResource(R.mipmap.seven7xiaoshishuimianyaoqing);
                txtJf.setText(getString(R.string.get15_integral));
                txtDetailDescripse.setText(getString(R.string.sleep7hour_tiaozhansuccess));
                break;
            case 2:
                toolbar.setTitle(getString(R.string.fiveday_step_challenge));
                txtJf.setText(getString(R.string.get20_integral));
                ivBg.setBackgroundResource(R.mipmap.kaluli150yaoqing);
                txtDetailDescripse.setText(getString(R.string.fivebushu5_tiaozhansuccess));
                // Calendar.DAY_OF_WEEK is 7 on Saturday and 1 on Sunday, so on weekends the
                // join-today button is hidden for this kind and only txtTomorrow is offered.
                if(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 7 ||  Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 1){
                    txtJoin.setVisibility(View.GONE);
                }
                break;
            case 3:
                toolbar.setTitle(getString(R.string.sevenday_challenge));
                ivBg.setBackgroundResource(R.mipmap.serven7tianbushuyaoqing);
                txtJf.setText(getString(R.string.get50_integral));
                txtDetailDescripse.setText(getString(R.string.sevenbushu7_tiaozhansuccess));
                // Kinds 3 and 4 set the participant range and the day count, and relabel
                // txtTomorrow with the next-Monday start text; kinds 0 to 2 keep the layout's
                // values for these views.
                txtRen.setText("1-10");
                txtDay.setText("7");
                txtTomorrow.setText(getString(R.string.startNextMon));
                break;
            case 4:
                toolbar.setTitle(getString(R.string.fiveday_step_challenge));
                ivBg.setBackgroundResource(R.mipmap.gongzuoritiaozhankaishiyemian);
                txtJf.setText(getString(R.string.get20_integral));
                txtDetailDescripse.setText(getString(R.string.fivebushu5_tiaozhansuccess));
                txtRen.setText("1-10");
                txtDay.setText("5");
                txtTomorrow.setText(getString(R.string.startNextMon));
                break;
        }
    }

    private void onBackClicked(View view) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending create requests, dismisses an open popup and closes the shared progress
        // dialog, so none of them outlive the activity.
        disposables.clear();

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        CustomProgressDialog.dissmiss();
    }


    /**
     * Every branch passes challengeType + 1 onward. For example, challengeType 3 opens the rules
     * screen with type 4 and creates a challenge of type 4.
     */
    @OnClick({R.id.txtGuiZe, R.id.txtJoin, R.id.txtTomorrow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtGuiZe:
                Intent intent = new Intent(getApplicationContext(), GuizeActivity.class);
                intent.putExtra("type", challengeType + 1);
                startActivity(intent);
                break;
            case R.id.txtJoin:
                // The join path creates a challenge starting today once the popup is confirmed.
                // frameQiandao is made visible together with the popup and is hidden again by the
                // dismiss listener.
                int type = challengeType + 1;
                popupWindow = new TiaozhanPopupWindow(this, type, () -> {
                    createChallengeToday(type);
                });
                frameQiandao.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation((View) findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);
                popupWindow.setOnDismissListener(this::hideSignInFrame);
                break;
            case R.id.txtTomorrow:
                // Same flow as join, except the confirm callback creates a challenge starting
                // tomorrow.
                int type1 = challengeType + 1;
                popupWindow = new TiaozhanPopupWindow(this, type1, () -> {
                    createChallengeTomorrow(type1);
                });
                frameQiandao.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation((View) findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);
                popupWindow.setOnDismissListener(this::onPopupDismissed);
                break;
        }
    }

    private void onPopupDismissed() {
        frameQiandao.setVisibility(View.GONE);
    }


    private void hideSignInFrame() {
        if (frameQiandao != null) frameQiandao.setVisibility(View.GONE);
    }

    /**
     * Sends start flag 1 and an empty last argument. subscribeOn(io), nearest the source, runs the
     * request off the main thread, while the later subscribeOn(mainThread) makes doOnSubscribe
     * show the dialog on the main thread. observeOn delivers the result on the main thread, and
     * doFinally hides the dialog after success, error or disposal.
     */
    private void createChallengeToday(int type) {
        disposables.add(DataRepo.getInstance(getApplicationContext())
                .createChallenge(MyApplication.token, type, 1, "")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::showLoadingForToday)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(CreateChanngeDetailActivity::hideLoadingForToday)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channgeCreateInfo -> onCreateTodaySuccess(type, channgeCreateInfo), CreateChanngeDetailActivity.this::onCreateTodayError));
        // Closes the popup right after subscribing, before any result arrives, so only the
        // progress dialog stays on screen.
        popupWindow.dismiss();
    }

    /**
     * Takes the Disposable only to fit the Consumer signature that doOnSubscribe expects.
     */
    private void showLoadingForToday(Disposable disposable) throws Exception {
        LogUtil.logDebug("参加挑战doOnSubscribe  ");
        CustomProgressDialog.show(this, true);
    }

    /**
     * Static because it uses no activity state; it closes the dialog through
     * CustomProgressDialog's static method.
     */
    private static void hideLoadingForToday() throws Exception {
        LogUtil.logDebug("参加挑战doFinally  ");
        CustomProgressDialog.dissmiss();
    }

    /**
     * A null response does nothing, with no toast and no navigation. Otherwise the invite screen
     * gets the kind, the server's challenge id and start flag 1, and finish() keeps back
     * navigation from returning to this page.
     */
    private void onCreateTodaySuccess(int type, ChanngeCreateInfo response) throws Exception {
        if (response != null) {
            Utils.showToast(getApplicationContext(), getString(R.string.createSuccess));
            //挑战成功，跳转邀请好友页面
            Intent intent = new Intent(getApplicationContext(), InviteFriendChallengeActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("fromPage", "YaoQing");
            intent.putExtra("challgenId", response.id);
            intent.putExtra("startType", 1);//1 今日开始 2明日开始
            startActivity(intent);
            popupWindow.dismiss();
            finish();
        }
    }

    /**
     * Chooses the toast by comparing the error message with fixed codes. Two codes get their own
     * strings; "201" and any other message, including null, fall back to the generic failure text.
     */
    private void onCreateTodayError(Throwable throwable) throws Exception {
        popupWindow.dismiss();
        if ("10029".equals(throwable.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.havaTakeInChannge));
        } else if ("10028".equals(throwable.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.creditLack));
        } else if ("201".equals(throwable.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        }
    }

    /**
     * Mirrors createChallengeToday with start flag 2, except the popup is not dismissed here; it
     * stays open until the success or error handler dismisses it.
     */
    private void createChallengeTomorrow(int type) {
        disposables.add(DataRepo.getInstance(getApplicationContext())
                .createChallenge(MyApplication.token, type, 2, "")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::showLoadingForTomorrow)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(CreateChanngeDetailActivity::hideLoadingForTomorrow)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channgeCreateInfo -> onCreateTomorrowSuccess(type, channgeCreateInfo), CreateChanngeDetailActivity.this::onCreateTomorrowError));
    }

    /**
     * Same as showLoadingForToday, without the debug log.
     */
    private void showLoadingForTomorrow(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this, true);
    }

    private static void hideLoadingForTomorrow() throws Exception {
        CustomProgressDialog.dissmiss();
    }

    /**
     * Mirrors onCreateTodaySuccess but sends start flag 2; on a null response nothing happens.
     */
    private void onCreateTomorrowSuccess(int type, ChanngeCreateInfo response) throws Exception {
        if (response != null) {
            Utils.showToast(getApplicationContext(), getString(R.string.createSuccess));
            //挑战成功，跳转邀请好友页面
            Intent intent = new Intent(getApplicationContext(), InviteFriendChallengeActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("fromPage", "YaoQing");
            intent.putExtra("challgenId", response.id);
            intent.putExtra("startType", 2);//1 今日开始 2明日开始
            startActivity(intent);
            popupWindow.dismiss();
            finish();
        }
    }

    /**
     * Uses the same message-to-toast mapping as onCreateTodayError.
     */
    private void onCreateTomorrowError(Throwable throwable) throws Exception {
        popupWindow.dismiss();
        if ("10029".equals(throwable.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.havaTakeInChannge));
        } else if ("10028".equals(throwable.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.creditLack));
        } else if ("201".equals(throwable.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        }
    }
}
