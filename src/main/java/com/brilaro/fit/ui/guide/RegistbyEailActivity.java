/*
 * Registers a new account with an email address: a code is sent to the address (60-second
 * countdown on the send button, as on ResetPwdByEmailActivity), then the address, the code and the
 * password (sent as md5(md5(text)), the form every stored password takes) go to the register
 * endpoint. The new account is kept like a login, and the profile set-up (PersonalSetting2_5
 * onwards) follows; its last step uploads the profile and moves the data recorded so far to the
 * new account.
 */
package com.brilaro.fit.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.personalsetting.PersonalSetting2_5;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MD5Util;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Screen state is the five views found in onCreate and one shared countdown. The send handler
 * starts the countdown, the register handler checks the input and posts it, and onRegistered
 * stores the session before moving on.
 */
public class RegistbyEailActivity extends BaseActivity {
    /**
     * loginPhonenum holds the email address that both requests use. idCode is the send button, and
     * its text also shows the countdown.
     */
    EditText loginPhonenum;
    EditText code;
    TextView idCode;
    EditText etPassword;
    EditText inputNewPwd;

    /**
     * One instance, 60 seconds with a tick each second. It starts on each send tap, is cancelled
     * and reset when that request fails, and is cancelled in onDestroy.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds: 59999 ms left shows as 59 followed by the
            // second string.
            idCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            // The button stays disabled while the timer ticks, so no new send request can start
            // during the minute.
            idCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the send label and enables the button again. This runs when the minute
            // ends, or when called directly after a failed request.
            idCode.setText(getString(R.string.sendCode));
            idCode.setEnabled(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registby_email);
        StatusBarUtil.setTranslucentStatus(this);
        // If the status bar cannot switch to dark icons, it gets statusbarColor as its background
        // instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        loginPhonenum = findViewById(R.id.login_phonenum);
        code = findViewById(R.id.code);
        idCode = findViewById(R.id.idCode);
        etPassword = findViewById(R.id.et_password);
        inputNewPwd = findViewById(R.id.input_new_pwd);
        idCode.setOnClickListener(v -> onSendCodeClicked());
        findViewById(R.id.bt_regist).setOnClickListener(v -> onRegistClicked());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update idCode after the activity is gone.
        countDownTimer.cancel();
    }

    /**
     * The network is checked before the address format, so an offline user sees no_net whatever
     * they typed.
     */
    void onSendCodeClicked() {
        String email = loginPhonenum.getText().toString().trim();
        if (!NetUtils.isConnected(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
            return;
        }
        if (!Utils.checkEmail(email)) {
            Utils.showToast(this, getString(R.string.pattern_email));
            return;
        }
        // The countdown starts before the request, so the button is disabled at once. A successful
        // reply changes nothing further.
        countDownTimer.start();
        HttpImpl.getInstance().postLanguageFlag(email)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(new BaseObserver<Object>(this) {
                    @Override
                    protected void onHandleError(String flag) {
                        Utils.showToast(getApplicationContext(), flag);
                        // CountDownTimer.cancel does not call onFinish, so it is called here
                        // directly. That puts the button back to its enabled send state after a
                        // failure.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    protected void onHandleSuccess(Object result) {
                    }
                });
    }

    /**
     * Checks stop at the first failure, in this order: address format, non-empty code, password
     * length, matching repeat, network. The request is built only after all of them pass.
     */
    void onRegistClicked() {
        String email = loginPhonenum.getText().toString().trim();
        String pwd = etPassword.getText().toString().trim();
        String pwd2 = inputNewPwd.getText().toString().trim();
        if (!Utils.checkEmail(email)) {
            Utils.showToast(this, getString(R.string.pattern_email));
            return;
        }
        if (TextUtils.isEmpty(code.getText().toString())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_code));
            return;
        }
        // Length counts the trimmed text and must be 6 to 16 inclusive. 'abc12' (5 characters) and
        // a 17-character entry both show the pwd hint.
        if (pwd.length() < 6 || pwd.length() > 16) {
            Utils.showToast(getApplicationContext(), getString(R.string.pwd));
            return;
        }
        if (!pwd.equals(pwd2)) {
            Utils.showToast(getApplicationContext(), getString(R.string.wrong_password));
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
            return;
        }
        // Final because the observer passes this same hashed value to onRegistered, which stores
        // it as the account password.
        final String password = MD5Util.MD5(MD5Util.MD5(pwd));
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("code", code.getText().toString().trim());
        map.put("password", password);
        String json = new Gson().toJson(map);

        // HttpImpl.getUserInfo(json) posts to the register endpoint.
        HttpImpl.getInstance().getUserInfo(json)
                .compose(ReactiveExecutor.applySchedulers())
                .doOnSubscribe(this::showProgressDialog)
                .doFinally(RegistbyEailActivity::dismissProgressDialog)
                .subscribe(new BaseObserver<UserBean>(getApplicationContext()) {
                    @Override
                    protected void onHandleSuccess(UserBean userBean) {
                        // The email and hash captured at this click are stored; the fields are not
                        // read again.
                        onRegistered(email, password, userBean);
                    }

                    @Override
                    protected void onHandleError(String s) {
                        // The server's error string picks the toast. The listed codes map to
                        // account_haveExit, codeError, reGetCode and codeEndFailed, and any other
                        // value gives registFailed.
                        if (s.equals("10001") || s.equals("10002") || s.equals("10018")) {
                            Utils.showToast(getApplicationContext(), getString(R.string.account_haveExit));
                        } else if (s.equals("10006")) {
                            Utils.showToast(getApplicationContext(), getString(R.string.codeError));
                        } else if (s.equals("10009")) {
                            Utils.showToast(getApplicationContext(), getString(R.string.reGetCode));
                        } else if (s.equals("10005")) {
                            Utils.showToast(getApplicationContext(), getString(R.string.codeEndFailed));
                        } else {
                            Utils.showToast(getApplicationContext(), getString(R.string.registFailed));
                        }
                    }
                });
    }

    /**
     * Keeps the new account as a login does, marks it as just registered (the profile step then
     * moves the data recorded so far to it) and opens the profile set-up.
     */
    private void onRegistered(String email, String password, UserBean userBean) {
        // AppArgs receives the account, the hashed password, login platform 0, the token and the
        // user id, and the first-register and auto-login flags are set true.
        AppArgs appArgs = AppArgs.getInstance(getApplicationContext());
        appArgs.setAccount(email);
        appArgs.setPassword(password);
        appArgs.setLoginPlatForm(0);
        appArgs.setToken(userBean.getToken());
        appArgs.setUserid(userBean.getUserId());
        appArgs.setIsFirtRegister(true);
        appArgs.setAutoLogin(true);
        // The in-memory session in MyApplication gets the same token and id, and signedIn is set.
        MyApplication.token = userBean.getToken();
        MyApplication.userId = userBean.getUserId();
        MyApplication.signedIn = true;
        Utils.showToast(getApplicationContext(), getString(R.string.registSuccess));
        startActivity(new Intent(this, PersonalSetting2_5.class));
        // finish removes this screen, so Back from the profile set-up does not return to
        // registration.
        finish();
    }

    /**
     * The Disposable parameter and the throws clause fit the RxJava Consumer taken by
     * doOnSubscribe. The dialog appears as the request is subscribed.
     */
    private void showProgressDialog(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this);
    }

    /**
     * Static and parameterless to fit the Action taken by doFinally. doFinally runs after success,
     * error or disposal, so the dialog closes in each case.
     */
    private static void dismissProgressDialog() throws Exception {
        CustomProgressDialog.dissmiss();
    }
}
