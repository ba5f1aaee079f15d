/*
 * Presenter of the login screen. It signs in with an account and password, or with a third-party
 * identity, keeps what the server returns in AppArgs and MyApplication, and then starts the
 * server-data sync (FitnessDataRepo.startSync), whose end is posted as a SyncServerData event that
 * LoginActivity waits for. Passwords go to the server and into AppArgs as md5(md5(text)), the
 * same form BindSetPwdActivity stores and MyApplication.autoLogin sends again.
 */
package com.brilaro.fit.ui.mvp.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.FitnessDataRepo;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MD5Util;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.util.HashMap;

import presenter.BasePresenterImpl;

public class LoginPresenter extends BasePresenterImpl<LoginContract$View> {

    /**
     * Login platform codes stored with AppArgs.setLoginPlatForm: 0 email, 4 phone, 5 Facebook.
     */
    private static final int PLATFORM_EMAIL = 0;
    private static final int PLATFORM_PHONE = 4;
    private static final int PLATFORM_FACEBOOK = 5;

    private final Context context;
    private final AppArgs appArgs;

    public LoginPresenter(Context context) {
        this.context = context;
        this.appArgs = AppArgs.getInstance(context);
    }

    /**
     * Puts the last signed-in account back into the account field.
     */
    public void init() {
        String account = appArgs.getAccount();
        if (!TextUtils.isEmpty(account) && !"visitor".equals(account)) {
            view.setPhone(account);
        }
    }

    /**
     * A session kept from an earlier login (auto-login on, token and user id stored) goes straight
     * to the main screen.
     */
    public void autoLogin() {
        if (appArgs.isAutoLogin() && !TextUtils.isEmpty(appArgs.getToken())
                && !TextUtils.isEmpty(appArgs.getUserid())) {
            MyApplication.token = appArgs.getToken();
            MyApplication.userId = appArgs.getUserid();
            MyApplication.signedIn = true;
            view.navigateToMain();
        }
    }

    /**
     * 账号密码登录
     */
    public void login(String account, String pwd) {
        final String password = MD5Util.MD5(MD5Util.MD5(pwd));
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        String json = new Gson().toJson(map);
        view.showLoading(context.getString(R.string.loading));
        HttpImpl.getInstance().login(json)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(new BaseObserver<UserBean>(context) {
                    @Override
                    protected void onHandleSuccess(UserBean userBean) {
                        appArgs.setAccount(account);
                        appArgs.setPassword(password);
                        appArgs.setLoginPlatForm(Utils.checkEmail(account) ? PLATFORM_EMAIL : PLATFORM_PHONE);
                        onLoggedIn(userBean);
                    }

                    @Override
                    protected void onHandleError(String code) {
                        onLoginFailed(code);
                    }
                });
    }

    /**
     * 第三方登录 (Facebook): the Graph profile's id, photo url, gender and name.
     */
    public void loginThirdParty(String openId, String photo, String gender, String name) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("openId", openId);
        map.put("headImage", photo);
        map.put("sex", TextUtils.isEmpty(gender) ? "" : gender.equals("male") ? "男" : "女");
        map.put("nickName", name);
        map.put("type", PLATFORM_FACEBOOK);
        String json = new Gson().toJson(map);
        view.showLoading(context.getString(R.string.loading));
        HttpImpl.getInstance().loginWithThirdParty(json)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(new BaseObserver<UserBean>(context) {
                    @Override
                    protected void onHandleSuccess(UserBean userBean) {
                        appArgs.setOpenID(openId);
                        appArgs.setAccount(openId);
                        appArgs.setPassword(null);
                        appArgs.setLoginPlatForm(PLATFORM_FACEBOOK);
                        onLoggedIn(userBean);
                    }

                    @Override
                    protected void onHandleError(String code) {
                        onLoginFailed(code);
                    }
                });
    }

    /**
     * Keeps the account the server returned, then pulls the server data; the sync's end arrives
     * at LoginActivity as SyncServerData.
     */
    private void onLoggedIn(UserBean userBean) {
        LogUtil.logDebug("login success userId: " + userBean.getUserId());
        appArgs.setToken(userBean.getToken());
        appArgs.setUserid(userBean.getUserId());
        appArgs.setUserCode(userBean.getUserCode());
        if (!TextUtils.isEmpty(userBean.getNickname())) {
            appArgs.setNickname(userBean.getNickname());
        }
        if (!TextUtils.isEmpty(userBean.getAvatar())) {
            appArgs.setAvater(userBean.getAvatar());
        }
        if (!TextUtils.isEmpty(userBean.getSex())) {
            appArgs.setSex(userBean.getSex());
        }
        if (!TextUtils.isEmpty(userBean.getBirth())) {
            appArgs.setBirth(userBean.getBirth());
        }
        appArgs.setfansNum(userBean.getFansNum());
        appArgs.setfocusNum(userBean.getFocusNum());
        MyApplication.token = userBean.getToken();
        MyApplication.userId = userBean.getUserId();
        MyApplication.scores = userBean.getScores();
        MyApplication.signedIn = true;

        MyApplication.isSyncing = true;
        FitnessDataRepo.getInstance(context).startSync(userBean.getToken(), TimeUtil.getCurrentDate(), userBean.getUserId());
    }

    private void onLoginFailed(String code) {
        if (view == null) {
            return;
        }
        view.hideLoading();
        if ("10004".equals(code)) {
            view.showMessage(context.getString(R.string.accountOrPwdError));
        } else {
            view.showMessage(context.getString(R.string.loginfailed));
        }
    }
}
