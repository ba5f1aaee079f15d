/*
 * Lets a user who forgot their password prove control of an email address, then hands over to
 * ResetPwdActivity. One button asks for a code to be sent to the address, and the other submits
 * the address together with the code. A 60-second countdown locks the send button: the request
 * callbacks end it early on any answer, and onDestroy cancels it. Both actions check input locally
 * before reaching the network through HttpImpl, and results arrive in BaseObserver callbacks.
 */
package com.brilaro.fit.ui.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class ResetPwdByEmailActivity extends BaseActivity {
    @BindView(R.id.login_phonenum)
    EditText loginPhonenum;

    @BindView(R.id.code)
    EditText code;

    @BindView(R.id.idCode)
    TextView idCode;

    /**
     * Runs for 60 seconds in 1-second ticks. At 42,300 ms left the label shows 42 followed by the
     * "second" string, and the button stays disabled so another code cannot be requested.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            idCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            idCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            idCode.setText(getString(R.string.sendCode));
            idCode.setEnabled(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_resetmailpwd);
        // Status Bar
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);

        topTitleView.getTitleView().setTextColor(Color.WHITE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to idCode after the screen is gone.
        countDownTimer.cancel();
    }

    @OnClick(R.id.idCode)
    public void onSendCodeClicked() {
        String strPhone = loginPhonenum.getText().toString().trim();
        // The network check comes before validation, so with no connection only the no-network
        // message appears, even for a malformed address.
        if (!NetUtils.isConnected(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
            return;
        }

        if (Utils.checkEmail(strPhone)) {
            // The countdown starts before the request is sent, so the button is locked while the
            // call is in flight.
            countDownTimer.start();
            HttpImpl.getInstance().postLanguageFlag(strPhone).subscribeOn(Schedulers.io()).retryWhen(new RetryWithDelay(1, 2))
                    .compose(ReactiveExecutor.applySchedulers()).subscribe(new BaseObserver<Object>(this) {
                @Override
                protected void onHandleError(String flag) {
                    Utils.showToast(getApplicationContext(), flag);
                    // Calling onFinish directly puts the send label back and re-enables the button
                    // as soon as the server answers, on failure as on success.
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }

                @Override
                protected void onHandleSuccess(Object result) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            });
        } else {
            Utils.showToast(this, getString(R.string.pattern_email));
            return;
        }
    }

    @OnClick(R.id.login)
    public void onViewClicked() {
        String phone = loginPhonenum.getText().toString().trim();
        // The empty-code check runs before the address check, so a missing code is reported first
        // even when the address is also malformed.
        if (TextUtils.isEmpty(code.getText().toString())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_code));
            return;
        }
        if (!Utils.checkEmail(phone)) {
            Utils.showToast(this, getString(R.string.pattern_email));
            return;
        }
        // The request body is a Gson-serialised JSON object with two string members, email and the
        // trimmed code.
        Map<String, String> params = new HashMap<>();
        params.put("email", phone);
        params.put("code", code.getText().toString().trim());
        Gson gson = new Gson();
        String json = gson.toJson(params);


        // The progress dialog appears when the request is subscribed and is dismissed in
        // doFinally, which runs on success, error and disposal alike.
        HttpImpl.getInstance().postRawObject(json)
                .compose(ReactiveExecutor.applySchedulers())
                .doOnSubscribe(this::showProgressDialog)
                .doFinally(ResetPwdByEmailActivity::dismissProgressDialog)
                .subscribe(new BaseObserver<Object>(getApplicationContext()) {
            @Override
            protected void onHandleError(String s) {
                super.onHandleError(s);
                // Each listed code shows its own message, and any other value falls back to the
                // no_net message.
                if (s.equals("10009")) {
                    Utils.showToast(getApplicationContext(), getString(R.string.reGetCode));

                } else if (s.equals("10006")) {
                    Utils.showToast(getApplicationContext(), getString(R.string.codeError));

                } else if (s.equals("10005")) {
                    Utils.showToast(getApplicationContext(), getString(R.string.codeEndFailed));

                } else if (s.equals("10003")) {
                    Utils.showToast(getApplicationContext(), getString(R.string.account_noExit));

                } else {
                    Utils.showToast(getApplicationContext(), getString(R.string.no_net));
                }
                CustomProgressDialog.dissmiss();
            }

            @Override
            protected void onHandleSuccess(Object o) {
                // The verified address travels to ResetPwdActivity under the "phone" extra. finish
                // removes this screen so Back does not return to it.
                Intent intent = new Intent(ResetPwdByEmailActivity.this, ResetPwdActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The signature matches an RxJava Consumer of Disposable so it can be passed by method
     * reference to doOnSubscribe; the disposable itself is not used.
     */
    private void showProgressDialog(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this);
    }

    private static void dismissProgressDialog() throws Exception {
        CustomProgressDialog.dissmiss();
    }
}
