/*
 * Shows which sign-in methods are linked to the logged-in account (phone, email, QQ, WeChat,
 * Facebook, Twitter) and lets the user link or unlink each one. onCreate reads the login platform,
 * labels its row, and then loadBindInfo fetches the server's bind record, filling the bound flags,
 * ids and labels. onViewClicked uses those flags to choose between an unbind dialog and a linking
 * flow: ShareSDK authorization ending in onComplete, the SMS verification page for phone, or an
 * email activity. platformType is shared between the click handler and onComplete. A BindStatus
 * event reloads the record, and any successful bind or unbind closes the screen.
 */
package com.brilaro.fit.ui.mypage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.gui.RegisterPage;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.entity.BindUser;
import com.brilaro.fit.entity.ThirdUser;
import com.brilaro.fit.eventbus.BindStatus;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.mob.MobSDK;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 第三方绑定信息
 */
public class BindThridActivity extends BaseActivity implements PlatformActionListener {

    /**
     * Bound flags start false and are set true only by a successful loadBindInfo; onViewClicked
     * reads them to decide between unbinding and linking.
     */
    boolean qqBound;
    boolean wechatBound;
    boolean twitterBound;
    boolean facebookBound;
    boolean emailBound;
    boolean phoneBound;

    /**
     * Type code of the platform used to log in, read from AppArgs in onCreate. Every switch here
     * uses the same codes: 0 email, 1 QQ, 2 WeChat, 4 phone, 5 Facebook, 6 Twitter.
     */
    int loginPlatform;
    /**
     * The open ids, phone and email are copied from the server's bind record, and are later passed
     * to showUnbindDialog as the identifier to unbind.
     */
    String qqOpenId;
    String wechatOpenId;
    String facebookOpenId;
    String twitterOpenId;
    String boundPhone;
    String boundEmail;
    @BindView(R.id.bind_phoneNumber)
    TextView bindPhoneNumber;
    @BindView(R.id.bind_email)
    TextView bindEmail;
    @BindView(R.id.third_qq)
    TextView thirdQq;
    @BindView(R.id.third_wechat)
    TextView thirdWechat;
    @BindView(R.id.third_facebook)
    TextView thirdFacebook;
    @BindView(R.id.third_twitter)
    TextView thirdTwitter;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.txtEmail)
    TextView txtEmail;

    /**
     * Held only so onCreate can read the login platform from it.
     */
    AppArgs appArgs;


    /**
     * 绑定信息之后，上面显示文本改为：已绑定
     */
    private void loadBindInfo() {
        // The first subscribeOn puts the request on the io scheduler. The second one makes
        // doOnSubscribe show the dialog on the main thread. RetryWithDelay uses the same argument
        // order as the unbind call's comment (retries, delay), so this retries once after a
        // one-step delay. doFinally dismisses the dialog whether the call succeeds or fails.
        HttpImpl.getInstance().getBindUser(MyApplication.token).retryWhen(new RetryWithDelay(1, 1))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::showLoadingOnBindSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(BindThridActivity::dismissProgress)
                .subscribe(new BaseObserver<BindUser>(getApplicationContext()) {
                    @Override
                    protected void onHandleSuccess(BindUser bindUser) {
                        CustomProgressDialog.dissmiss();
                        LogUtil.logDebug("access  onHandleSuccess");
                        // Email and phone are recorded only when non-empty, so a missing one keeps
                        // the row's default label and leaves its flag false.
                        if (!TextUtils.isEmpty(bindUser.email)) {
                            bindEmail.setText(getString(R.string.haveBound));

                            emailBound = true;
                            boundEmail = bindUser.getEmail();
                            txtEmail.setText(bindUser.email);
                        }
                        if (!TextUtils.isEmpty(bindUser.phone)) {
                            bindPhoneNumber.setText(getString(R.string.haveBound));

                            phoneBound = true;
                            boundPhone = bindUser.phone;
                            txtPhone.setText(boundPhone);
                        }

                        // Each entry's type selects the platform to mark as bound. Codes other
                        // than 1, 2, 5 and 6 fall to default and are ignored.
                        for (ThirdUser thirdUser : bindUser.getList()) {
                            int type = thirdUser.getType();
                            switch (type) {
                                case 1:
                                    qqBound = true;
                                    qqOpenId = thirdUser.openId;
                                    thirdQq.setText(getString(R.string.haveBound));
                                    break;
                                case 2:
                                    wechatBound = true;
                                    wechatOpenId = thirdUser.openId;
                                    thirdWechat.setText(getString(R.string.haveBound));
                                    break;
                                case 5:
                                    facebookBound = true;
                                    facebookOpenId = thirdUser.openId;
                                    thirdFacebook.setText(getString(R.string.haveBound));
                                    break;
                                case 6:
                                    twitterBound = true;
                                    twitterOpenId = thirdUser.openId;
                                    thirdTwitter.setText(getString(R.string.haveBound));
                                default:
                                    break;
                            }
                        }
                        // Runs after the loop so the login platform's row ends up with the
                        // current-account label. For example, with loginPlatform 1 and a QQ entry,
                        // thirdQq is first set to haveBound and then overwritten here.
                        showCurrentAccount();
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        LogUtil.logDebug("access  onHandleError");
                        // An error message of exactly "10003" closes the screen; any other error
                        // only shows the no-network toast.
                        if (msg.equals("10003")) {
                            finish();
                        } else {
                            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
                        }
                        CustomProgressDialog.dissmiss();
                    }
                });

    }

    /**
     * Runs on the main thread because of the later subscribeOn, so showing the dialog here is
     * allowed.
     */
    private void showLoadingOnBindSubscribe(Disposable disposable) throws Exception {
        LogUtil.logDebug("access  doOnSubscribe");
        CustomProgressDialog.show(this);
    }

    private static void dismissProgress() throws Exception {
        CustomProgressDialog.dissmiss();
    }

    // 日志中不输出登录 token
    private static String maskToken(String json) {
        // Replaces every occurrence of the token; for example, token "abc" turns {"token":"abc"}
        // into {"token":"***"}. An empty or null token returns the JSON unchanged, which avoids
        // calling replace with an empty target.
        String token = MyApplication.token;
        return TextUtils.isEmpty(token) ? json : json.replace(token, "***");
    }

    /**
     * Builds the unbind request body. It always contains type and token, plus the identifier field
     * matching the type: email with unbindType 2, openId with unbindType 3 for codes 1, 2, 5 and
     * 6, and account with unbindType 1 for phone. For example, type 5 yields the keys type, token,
     * openId and unbindType=3. An unknown type sends only type and token.
     */
    private void unbindAccount(int currentType, String email, String account, String openId, DialogInterface dialog, int which) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", currentType);
        map.put("token", MyApplication.token);
        switch (currentType) {
            case 0:
                map.put("email", email);
                map.put("unbindType", 2);
                break;
            case 1:
                map.put("openId", openId);
                map.put("unbindType", 3);
                break;
            case 2:
                map.put("openId", openId);
                map.put("unbindType", 3);
                break;
            case 4:
                map.put("account", account);
                map.put("unbindType", 1);
                break;
            case 5:
                map.put("openId", openId);
                map.put("unbindType", 3);
                break;
            case 6:
                map.put("openId", openId);
                map.put("unbindType", 3);
                break;
            default:
                break;
        }
        // The body is built from a HashMap, so Gson's key order follows the map's iteration order
        // and not the insertion order.
        String json = new Gson().toJson(map);
        LogUtil.logDebug("解绑： " + maskToken(json));
        // Uses the same threading as loadBindInfo: the request runs on io, the dialog is shown on
        // the main thread, and the result is observed on the main thread.
        HttpImpl.getInstance().unbindAccount(json).subscribeOn(Schedulers.io())
                //重试1次，每次延迟2秒
                .retryWhen(new RetryWithDelay(1, 2))
                .doOnSubscribe(this::showLoadingOnUnbindSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(BindThridActivity::dismissUnbindProgress)
                .subscribe(new BaseObserver<Object>(getApplicationContext()) {
                    @Override
                    protected void onHandleError(String msg) {
                        // The dialog is dismissed here as well as in doFinally, so the toast
                        // appears with the dialog already gone.
                        super.onHandleError(msg);
                        CustomProgressDialog.dissmiss();
                        Utils.showToast(getApplicationContext(), getString(R.string.unbindFailed));
                    }

                    @Override
                    protected void onHandleSuccess(Object o) {
                        // Success closes the activity, so the bound flags never need clearing
                        // after an unbind.
                        Utils.showToast(getApplicationContext(), getString(R.string.unbindSuccess));
                        finish();
                    }
                });

    }

    private void showLoadingOnUnbindSubscribe(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this);
    }

    private static void dismissUnbindProgress() throws Exception {
        CustomProgressDialog.dissmiss();
    }

    /**
     * Clears any still-valid authorization first so the user picks an account again. A platform
     * that ShareSDK does not know makes this return silently. showUser reports the result through
     * this activity's onComplete, onError or onCancel, because it is registered as the listener
     * just before.
     */
    private void authorizePlatform(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) return;
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        //回调
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        //拿用户资料
        platform.showUser(null);
    }

    /**
     * The parameter order here (account, email) differs from unbindAccount's (email, account); the
     * lambda passes each value by name, so they line up. Cancelling the dialog or pressing cancel
     * sends no request.
     */
    void showUnbindDialog(int currentType, String account, String email, String openId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.tip));
        builder.setMessage(getString(R.string.isUnbind));
        builder.setPositiveButton(getString(R.string.sure), (dialog, which)
                -> unbindAccount(currentType, email, account, openId, dialog, which));

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which)
                -> cancelDialog(dialog, which));
        builder.create().show();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        String openId = platform.getDb().getUserId();
        String headImage = platform.getDb().getUserIcon();

        String gender = platform.getDb().getUserGender() == null ? "" :
                platform.getDb().getUserGender().equals("m") ? "男" : "女";
        String nickName = platform.getDb().getUserName();
        HashMap<String, Object> map = new HashMap<>();
        map.put("bindType", 3);
        map.put("nickName", nickName);
        map.put("headImage", headImage);
        map.put("sex", gender);
        map.put("openId", openId);
        map.put("type", platformType);
        map.put("token", MyApplication.token);
        Gson gson = new Gson();
        String json = gson.toJson(map);


        LogUtil.logDebugWithTag("bound", " json: " + maskToken(json));
        // The request chain is started inside runOnUiThread, so its doOnSubscribe dialog is shown
        // from the main thread whatever thread delivered this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpImpl.getInstance().postRawPayload(json).subscribeOn(Schedulers.io())
                        .retryWhen(new RetryWithDelay(1, 2))
                        .doOnSubscribe(this::showLoading)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .compose(ReactiveExecutor.applySchedulers())
                        .doFinally(() -> hideLoading())
                        .subscribe(new BaseObserver<Object>(getApplicationContext()) {
                            @Override
                            protected void onHandleError(String msg) {
                                // bindFailed is always shown first. Messages "10001" and "10002"
                                // each add a second toast with the account-exists text.
                                super.onHandleError(msg);
                                CustomProgressDialog.dissmiss();
                                Utils.showToast(getApplicationContext(), getString(R.string.bindFailed));

                                if (msg.equals("10001")) {
                                    Utils.showToast(getApplicationContext(), getString(R.string.account_haveExit));
                                } else if (msg.equals("10002")) {
                                    Utils.showToast(getApplicationContext(), getString(R.string.account_haveExit));
                                }
                            }

                            @Override
                            protected void onHandleSuccess(Object o) {
                                // Success closes the activity; the linked state is seen the next
                                // time the screen loads its bind record.
                                Utils.showToast(getApplicationContext(), getString(R.string.bindSuccess));
                                finish();
                            }
                        });
            }

            private void showLoading(Disposable disposable) throws Exception {
                CustomProgressDialog.show(BindThridActivity.this);
            }

            private static void hideLoading() throws Exception {
                CustomProgressDialog.dissmiss();
            }

        });


    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. MobSDK is initialized before any ShareSDK or SMS page is used.
        // ButterKnife binds the views before showCurrentAccount touches them. EventBus
        // registration is paired with unregistration in onDestroy. The current-account label is
        // shown before the network load, and loadBindInfo applies it again once the result
        // arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindinginfo);

        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        MobSDK.init(this, getString(R.string.mobKey), getString(R.string.mobKeySecret));
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        appArgs = AppArgs.getInstance(this);
        loginPlatform = appArgs.getLoginPlatForm();// 当前的登陆平台
        showCurrentAccount();

        loadBindInfo();
    }


    /**
     * Labels the row of the login platform. For phone login (4) it shows the change-phone text
     * instead, matching onViewClicked, which offers changing the number on that row. Codes 1 and 0
     * relabel QQ and email; unlisted codes change nothing.
     */
    void showCurrentAccount() {
        switch (loginPlatform) {
            case 0:
                bindEmail.setText(getString(R.string.currentAccount));
                break;
            case 1:
                thirdQq.setText(getString(R.string.currentAccount));
                break;
            case 2:
                thirdWechat.setText(getString(R.string.currentAccount));
                break;
            case 4:
                bindPhoneNumber.setText(getString(R.string.changePhone));
                break;
            case 5:
                thirdFacebook.setText(getString(R.string.currentAccount));
                break;
            case 6:
                thirdTwitter.setText(getString(R.string.currentAccount));
            default:
                break;
        }
    }

    @Subscribe
    public void onUpdate(final BindStatus bindThrid) {
        loadBindInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus keeps no reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Type code of the platform being linked; it is written before authorizePlatform and read in
     * onComplete.
     */
    int platformType = -1;

    @OnClick({R.id.bind_phoneNumber, R.id.bind_email, R.id.third_facebook, R.id.third_twitter, R.id.third_wechat, R.id.third_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bind_phoneNumber:
                if (loginPlatform == 4 || !phoneBound) {
                    if (FlavorUtils.isGloabal()) {
                        return;
                    }


                    RegisterPage registerPage = new RegisterPage();
                    registerPage.setTempCode(null);
                    registerPage.setRegisterCallback(new EventHandler() {
                        @Override
                        public void afterEvent(int event, int result, Object data) {
                            // -1 表示验证成功
                            if (result == -1) {
                                // 处理成功的结果
                                HashMap<String, Object> phoneMap = (HashMap<String, Object>) data;
                                // On success the SMS page passes a HashMap whose "phone" entry is
                                // the verified number.
                                String phone = (String) phoneMap.get("phone");
                                // A phone-login user changes the number. The request carries the
                                // new number as destPhone and the previously loaded boundPhone as
                                // origPhone.
                                if (loginPlatform == 4) {
                                    // 验证成功，修改绑定手机号
                                    Map<String, String> params = new HashMap<>();
                                    params.put("destPhone", phone);
                                    params.put("origPhone", boundPhone);
                                    params.put("token", MyApplication.token);
                                    String json = new Gson().toJson(params);
                                    HttpImpl.getInstance().changePhone(json).subscribeOn(Schedulers.io())
                                            .retryWhen(new RetryWithDelay(1, 2))
                                            .doOnSubscribe(this::showLoading)
                                            .subscribeOn(AndroidSchedulers.mainThread())
                                            .compose(ReactiveExecutor.applySchedulers())
                                            .doFinally(() -> hideLoading())
                                            .subscribe(new BaseObserver<Object>(BindThridActivity.this) {
                                                @Override
                                                protected void onHandleError(String msg) {
                                                    super.onHandleError(msg);
                                                    CustomProgressDialog.dissmiss();
                                                    // Only "10001" and "10002" get their own toasts; any
                                                    // other error is left to the base handler.
                                                    if (msg.equals("10001")) {
                                                        Utils.showToast(getApplicationContext(), getString(R.string.phoneChangeFaild));
                                                    } else if (msg.equals("10002")) {
                                                        Utils.showToast(getApplicationContext(), getString(R.string.account_haveExit));
                                                    }
                                                }

                                                @Override
                                                protected void onHandleSuccess(Object o) {
                                                    Utils.showToast(getApplicationContext(), getString(R.string.changePhoneSuccess));
                                                    finish();
                                                }
                                            });
                                } else if (!phoneBound) {
                                    // With no phone bound, the verified number is handed to
                                    // BindSetPwdActivity as its account extra.
                                    Intent intent = new Intent(BindThridActivity.this, BindSetPwdActivity.class);
                                    intent.putExtra("account", phone);
                                    startActivity(intent);
                                }
                            }
                        }
                        private void showLoading(Disposable disposable) throws Exception {
                            CustomProgressDialog.show(BindThridActivity.this);
                        }

                        private static void hideLoading() throws Exception {
                            CustomProgressDialog.dissmiss();
                        }
                    });
                    // The callback above runs only after the page finishes verification; nothing
                    // is sent before that.
                    registerPage.show(this);
                } else {
                    // Reached only when a phone is bound and the login was not by phone, so the
                    // phone can be unbound with type 4.
                    showUnbindDialog(4, boundPhone, null, null);
                }
                break;
            case R.id.bind_email:
                // Email login (0) cannot unbind its own email.
                if (loginPlatform == 0)
                    Utils.showToast(getApplicationContext(), getString(R.string.currentAccountUnSupportUnbind));
                else {
                    if (emailBound)
                        showUnbindDialog(0, null, boundEmail, null);
                    else
                        startActivity(new Intent(BindThridActivity.this, BindPwdByEmailActivity.class));
                }
                break;
            case R.id.third_qq:
                if (loginPlatform == 1)
                    Utils.showToast(getApplicationContext(), getString(R.string.currentAccountUnSupportUnbind));
                else {
                    if (qqBound)
                        showUnbindDialog(1, null, null, qqOpenId);
                    else {
                        // platformType is set before authorization because onComplete reads it to
                        // fill the request's type.
                        platformType = 1;
                        authorizePlatform(QQ.NAME);
                    }
                }
                break;
            case R.id.third_wechat:
                if (loginPlatform == 2)
                    Utils.showToast(getApplicationContext(), getString(R.string.currentAccountUnSupportUnbind));
                else {
                    if (wechatBound)
                        showUnbindDialog(2, null, null, wechatOpenId);
                    else {
                        platformType = 2;
                        authorizePlatform(Wechat.NAME);
                    }
                }
                break;
            case R.id.third_facebook:
                if (loginPlatform == 5)
                    Utils.showToast(getApplicationContext(), getString(R.string.currentAccountUnSupportUnbind));
                else {
                    if (facebookBound)
                        showUnbindDialog(5, null, null, facebookOpenId);
                    else {
                        platformType = 5;
                        authorizePlatform(Facebook.NAME);
                    }
                }
                break;
            case R.id.third_twitter:
                if (loginPlatform == 6)
                    Utils.showToast(getApplicationContext(), getString(R.string.currentAccountUnSupportUnbind));
                else {
                    if (twitterBound)
                        showUnbindDialog(6, null, null, twitterOpenId);
                    else {
                        platformType = 6;
                        authorizePlatform(Twitter.NAME);
                    }
                }
        }
    }

    @OnClick(R.id.txtLogOut)
    public void onViewClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        builder.setMessage(getString(R.string.logoutTip));
        builder.setPositiveButton(getString(R.string.logout), (dialog, which) -> goToLogout(dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> doNothing(dialog, which));

        builder.create().show();
    }

    /**
     * Starts LogoutActivity without finishing this screen.
     */
    private void goToLogout(DialogInterface dialog, int which) {
        //退出登录
        startActivity(new Intent(getApplicationContext(), LogoutActivity.class));
    }

    /**
     * Handler for the negative button; the dialog dismisses itself on any button press, so nothing
     * else is needed.
     */
    private static void doNothing(DialogInterface dialog, int which) {
    }

}
