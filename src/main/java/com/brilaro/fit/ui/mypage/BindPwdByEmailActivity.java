/*
 * Lets the user request a verification code for an email address and then submit the email with
 * that code. Tapping the code button checks the email format, starts a 60-second countdown that
 * disables the button, and sends the request; success or failure ends the countdown early. Tapping
 * login checks that a code is present and the email is valid, sends both as JSON, and on success
 * opens BindSetPwdActivity with the email in the "account" extra and closes itself. Subscriptions
 * go into disposables, and onDestroy cancels the timer, disposes them and closes the progress
 * dialog.
 */
package com.brilaro.fit.ui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class BindPwdByEmailActivity extends BaseActivity {
    @BindView(R.id.login_phonenum)
    EditText loginPhonenum;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.idCode)
    TextView idCode;
    /**
     * Holds the login request's subscription, added in showProgress, so onDestroy can dispose it.
     */
    CompositeDisposable disposables;
    /**
     * Runs for 60,000 ms with a tick every 1,000 ms. The label shows the whole seconds left: with
     * 42,500 ms remaining, 42500 / 1000 is 42 by integer division.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            idCode.setText(l / 1000 + getString(R.string.second));
            // Set on every tick, so the button stays disabled for the whole countdown.
            idCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            idCode.setText(R.string.sendcode);
            // Re-enables the button, both at the natural end and when onFinish is called by hand
            // after the request.
            idCode.setEnabled(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        setContentView(R.layout.acitivity_bindby_mail);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        topTitleView.getTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so onTick cannot write to idCode after the activity is gone.
        countDownTimer.cancel();
        disposables.dispose();
        CustomProgressDialog.dissmiss();
    }

    @OnClick(R.id.idCode)
    public void onSendCodeClicked() {
        String account = loginPhonenum.getText().toString().trim();
        // An invalid email only shows a toast; neither the timer nor the request starts.
        if (Utils.checkEmail(account)) {
            // The timer starts before the request is sent, so the button is disabled right away
            // and repeat taps are blocked while the request is in flight.
            countDownTimer.start();
            // The request runs on the io scheduler, and a failure is retried as RetryWithDelay(1,
            // 2) allows before the observer sees an error.
            HttpImpl.getInstance().postLanguageFlag(account)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(new RetryWithDelay(1, 2))
                    .compose(ReactiveExecutor.applySchedulers())
                    .subscribe(new BaseObserver<Object>(this) {
                        @Override
                        protected void onHandleSuccess(Object o) {
                            // cancel alone does not call onFinish, so onFinish is called by hand
                            // to restore the button text and enable it at once.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }

                        @Override
                        protected void onHandleError(String errMessage) {
                            // The base class's error handling runs first, then the countdown is
                            // ended the same way as on success.
                            super.onHandleError(errMessage);
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                    });
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.pattern_email));
        }
    }


    @OnClick(R.id.login)
    public void onViewClicked() {
        String account = loginPhonenum.getText().toString().trim();
        // The code is checked before the email, so an empty code with a bad email reports the
        // missing code.
        if (TextUtils.isEmpty(code.getText().toString())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_code));
            return;
        }
        if (!Utils.checkEmail(account)) {
            Utils.showToast(getApplicationContext(), getString(R.string.pattern_email));
            return;
        }
        // Gson turns the map into a JSON object with "email" and "code" keys; the code is trimmed
        // but the empty check above used the untrimmed text.
        HashMap hashMap = new HashMap();
        hashMap.put("email", account);
        hashMap.put("code", code.getText().toString().trim());
        Gson gson = new Gson();
        String requestJson = gson.toJson(hashMap);
        LogUtil.logDebug("bindEmai: ");
        // Calls subscribeOn twice: the io one, nearer the source, decides where the request runs,
        // and the main-thread one below doOnSubscribe makes showProgress run on the main thread.
        // doFinally hides the dialog on success, error or disposal.
        HttpImpl.getInstance().postRawObject(requestJson)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> showProgress(disposable))
                .subscribeOn(AndroidSchedulers.mainThread()) // 指定主线程
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideProgress())
                .subscribe(new BaseObserver<Object>(getApplicationContext()) {
                    @Override
                    protected void onHandleSuccess(Object o) {
                        LogUtil.logDebug("bindEmai 操作成功: ");
                        // The trimmed email captured above is passed as the "account" extra, which
                        // BindSetPwdActivity reads in onCreate.
                        Intent intent = new Intent(BindPwdByEmailActivity.this, BindSetPwdActivity.class);
                        intent.putExtra("account", account);
                        startActivity(intent);
                        // Finishing removes this screen, so Back from the next screen does not
                        // return to it.
                        finish();
                    }

                    @Override
                    protected void onHandleError(String errorCode) {
                        // Known server codes map to localized messages; any other code is shown to
                        // the user as the raw string.
                        if (errorCode.equals("10009")) {
                            Utils.showToast(getApplicationContext(), getString(R.string.regetcode));
                        } else  if (errorCode.equals("10006")) {
                            Utils.showToast(getApplicationContext(), getString(R.string.codeerror));
                        } else  if (errorCode.equals("10005")) {
                            Utils.showToast(getApplicationContext(), getString(R.string.codesendfail));
                        } else if (errorCode.equals("10003")) {
                            Utils.showToast(getApplicationContext(), getString(R.string.accountnotexist));
                        }else {
                            Utils.showToast(getApplicationContext(), errorCode);
                        }
                        CustomProgressDialog.dissmiss();
                    }
                });

    }

    /**
     * The throws clause matches the Consumer used by doOnSubscribe. Adding the disposable lets
     * onDestroy cancel a request still in flight.
     */
    private void showProgress(Disposable disposable) throws Exception {
        disposables.add(disposable);
        CustomProgressDialog.show(this);

    }

    /**
     * Static with a throws clause so it fits the Action passed to doFinally.
     */
    private static void hideProgress() throws Exception {
        CustomProgressDialog.dissmiss();
    }

}
