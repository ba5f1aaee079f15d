/*
 * Last step of the forgotten-password flow: the address proved in ResetPwdByEmailActivity arrives
 * as the "phone" extra, the user enters a new password twice, and it is sent to the server's reset
 * endpoint as md5(md5(text)), the form every stored password takes. On success the screen closes
 * and the user logs in with the new password.
 */
package com.brilaro.fit.ui.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.MD5Util;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Holds the two password entries and the account read from the intent. The click handler checks
 * the entries, builds the body and posts the reset.
 */
public class ResetPwdActivity extends BaseActivity {
    EditText inputNewPwd;
    EditText firmPwd;

    String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        // It also wires onViewClicked to the login button.
        ButterKnife.bind(this);
        // Read once here; the click handler sends it unchanged as the account key.
        account = getIntent().getStringExtra("phone");
    }

    @OnClick(R.id.login)
    public void onViewClicked() {
        String pwd = inputNewPwd.getText().toString().trim();
        String pwd2 = firmPwd.getText().toString().trim();
        // The trimmed length must be 6 to 16. An empty entry fails the same check, and '12345'
        // also shows the pwd hint.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 16) {
            Utils.showToast(getApplicationContext(), getString(R.string.pwd));
            return;
        }
        if (!pwd.equals(pwd2)) {
            Utils.showToast(getApplicationContext(), getString(R.string.wrong_password));
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The same value goes under email when it passes the email check and under phone
        // otherwise, so one screen serves both kinds of account.
        if (Utils.checkEmail(account)) {
            map.put("email", account);
        } else {
            map.put("phone", account);
        }
        // Hashed twice, the same way as at registration, so the stored form matches.
        map.put("password", MD5Util.MD5(MD5Util.MD5(pwd)));
        String json = new Gson().toJson(map);

        // The dialog opens on subscribe and closes in doFinally, whatever the outcome.
        HttpImpl.getInstance().updateUserRaw(json)
                .compose(ReactiveExecutor.applySchedulers())
                .doOnSubscribe(this::showProgressDialog)
                .doFinally(ResetPwdActivity::dismissProgressDialog)
                .subscribe(new BaseObserver<UserBean>(getApplicationContext()) {
                    @Override
                    protected void onHandleSuccess(UserBean userBean) {
                        Utils.showToast(getApplicationContext(), getString(R.string.modifySuccess));
                        // On success the screen closes after the toast; nothing is stored locally.
                        finish();
                    }

                    @Override
                    protected void onHandleError(String s) {
                        // 10003 here means the address has no account.
                        if (s.equals("10003")) {
                            Utils.showToast(getApplicationContext(), getString(R.string.account_noExit));
                        } else {
                            // Any other error string gets the generic modifyFailed toast.
                            Utils.showToast(getApplicationContext(), getString(R.string.modifyFailed));
                        }
                    }
                });
    }

    /**
     * The signatures fit the RxJava Consumer and Action taken by doOnSubscribe and doFinally; the
     * Disposable itself is not used.
     */
    private void showProgressDialog(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this);
    }

    private static void dismissProgressDialog() throws Exception {
        CustomProgressDialog.dissmiss();
    }
}
