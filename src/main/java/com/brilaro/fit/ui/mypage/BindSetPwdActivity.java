/*
 * Lets the user set a password for the account passed in the "account" extra, entering it twice,
 * with a checkbox that toggles between masked and plain text. On submit the password is checked
 * for length and a match, hashed with MD5 twice, and sent as JSON with the app token and the
 * account. The account goes in as email with bindType 2 when it passes the email check, otherwise
 * as phone with bindType 1. On success the hash is saved through AppArgs, the activity finishes
 * and a BindStatus event is posted on the default EventBus; error codes map to toast messages.
 */
package com.brilaro.fit.ui.mypage;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.eventbus.BindStatus;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MD5Util;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import org.greenrobot.eventbus.EventBus;

public class BindSetPwdActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the "account" extra; getStringExtra returns null when the extra is
     * missing.
     */
    String account = "";
  @BindView(R.id.input_new_pwd)
  EditText inputNewPwd;
  @BindView(R.id.et_password)
  EditText et_password;
  @BindView(R.id.cheques_check)
  CheckBox cheques_check;

  /**
   * isHidden is the checkbox's checked state: checked masks the password field, unchecked shows it
   * as plain text. Only et_password changes; inputNewPwd keeps its own mode.
   */
  private void onPasswordVisibilityChanged(CompoundButton button, boolean isHidden) {
      if (isHidden) {
          //如果选中，隐藏密码
          et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
      } else {
          //否则显示密码
          et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      }
      // 切换后将EditText光标置于末尾
      CharSequence charSequence = et_password.getText();
      // The cast holds because an EditText's text is an Editable, which is a Spannable.
      Spannable spanText = (Spannable) charSequence;
      Selection.setSelection(spanText, charSequence.length());
  }

  @OnClick(R.id.bt_regist)
  public void onClick(View view) {
      // Only bt_regist is bound to this method, so the switch has one real case.
      switch (view.getId()) {
          case R.id.bt_regist:
              String pwd = et_password.getText().toString().trim();
              String pwd2 = inputNewPwd.getText().toString().trim();
              if (TextUtils.isEmpty(pwd)) {
                  Utils.showToast(getApplicationContext(), getString(R.string.pwd));
                  return;
              }
              // The length rule is 6 to 16 characters inclusive after trimming: 5 characters is
              // rejected, 16 is accepted. It shows the same message as the empty check.
              if (pwd.length() < 6 || pwd.length() > 16) {
                  Utils.showToast(getApplicationContext(), getString(R.string.pwd));
                  return;
              }
              // Compares the trimmed texts, so spaces at either end do not cause a mismatch.
              if (!pwd.equals(pwd2)) {
                  Utils.showToast(getApplicationContext(), getString(R.string.wrong_password));
                  return;
              }
              HashMap hashMap = new HashMap();
              hashMap.put("token", MyApplication.token);
              // The password is hashed with MD5 and the result is hashed again; the double hash is
              // both sent and saved locally.
              String passwordHash = MD5Util.MD5(pwd);
              passwordHash = MD5Util.MD5(passwordHash);
              hashMap.put("password", passwordHash);
              // Any account that fails the email check, including an empty one, is sent as a phone
              // number.
              if (Utils.checkEmail(account)) {
                  hashMap.put("bindType", 2);
                  hashMap.put("email", account);
              } else {
                  hashMap.put("phone", account);
                  hashMap.put("bindType", 1);
              }
              Gson gson = new Gson();
              String requestJson = gson.toJson(hashMap);
              LogUtil.logDebug("reset pwd: ");
              // A final copy is needed because passwordHash is reassigned, so the anonymous
              // observer cannot capture it directly.
              final String savedPasswordHash = passwordHash;
              // Uses the same scheduler layout as the email screen: the request runs on io, the
              // progress dialog opens on the main thread, and one retry is allowed by
              // RetryWithDelay(1, 1).
              HttpImpl.getInstance().postRawPayload(requestJson)
                      .subscribeOn(Schedulers.io())
                      .retryWhen(new RetryWithDelay(1, 1))
                      .doOnSubscribe(disposable -> showProgress(disposable))
                      .subscribeOn(AndroidSchedulers.mainThread()) // 指定主线程
                      .observeOn(AndroidSchedulers.mainThread())
                      .doFinally(() -> hideProgress())
                      .subscribe(new BaseObserver<Object>(this) {
                          @Override
                          protected void onHandleSuccess(Object o) {
                              Utils.showToast(getApplicationContext(), getString(R.string.bindSuccess));
                              // Saves the sent hash so the locally stored password matches the
                              // server after binding.
                              AppArgs.getInstance(getApplicationContext()).setPassword(savedPasswordHash);
                               finish();
                              // finish does not stop this method, so the event is still posted
                              // after finish is called.
                              EventBus.getDefault().post(new BindStatus());

                          }

                          @Override
                          protected void onHandleError(String errorCode) {
                              // Codes 10001, 10002 and 10018 all show the same message; 10004 has
                              // its own, and every other code shows the generic bind failure.
                              if (errorCode.equals("10001")) {
                                  Utils.showToast(getApplicationContext(), getString(R.string.account_haveExit));
                              }else if (errorCode.equals("10002")) {
                                  Utils.showToast(getApplicationContext(), getString(R.string.account_haveExit));
                              }else if (errorCode.equals("10018")) {
                                  Utils.showToast(getApplicationContext(), getString(R.string.account_haveExit));
                              }else  if (errorCode.equals("10004")) {
                                  Utils.showToast(getApplicationContext(), getString(R.string.accountOrPwdError));
                              }else {
                                  Utils.showToast(getApplicationContext(), getString(R.string.bindFailed));
                              }
                              CustomProgressDialog.dissmiss();
                          }
                      });
              break;
          default:
              break;
      }
  }

  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindby_phone);
        ButterKnife.bind(this);
      // Must run after ButterKnife.bind and before any click, because onClick chooses between
      // email and phone from this value.
      account = getIntent().getStringExtra("account");
      bindCheckListener();
    }

  private void bindCheckListener() {
      // The lambda passes the checked state on as isHidden.
      cheques_check.setOnCheckedChangeListener((button, isHidden) -> onPasswordVisibilityChanged(button, isHidden));
  }
  /**
   * The throws clause matches the Consumer used by doOnSubscribe; the disposable itself is not
   * stored.
   */
  private void showProgress(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this);

    }

    /**
     * Static so it fits the Action passed to doFinally.
     */
    private static void hideProgress() throws Exception {
        CustomProgressDialog.dissmiss();
    }

}
