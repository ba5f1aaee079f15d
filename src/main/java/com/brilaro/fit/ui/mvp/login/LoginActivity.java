/*
 * Login screen that takes an account and password or a third-party identity and passes it to the
 * LoginPresenter from createPresenter. A consent flag gates login, registration and every
 * third-party button. The flag is set by the checkbox image, or forced true on the global flavor.
 * On first launch a profile popup must be accepted before initSdks runs; otherwise initSdks runs
 * straight from onCreate. Facebook login runs from the button through LoginManager to
 * loginWithFacebook, which fetches the Graph profile for the presenter. The sync result arrives as
 * a SyncServerData event and either opens MainActivity or wipes stored credentials.
 */
package com.brilaro.fit.ui.mvp.login;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.mvp.MVPBaseActivity;
import com.brilaro.fit.ui.guide.RegistbyEailActivity;
import com.brilaro.fit.ui.guide.ResetPwdByEmailActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.PricySaveActivity;
import com.brilaro.fit.ui.mypage.ProtectActivity;
import com.brilaro.fit.ui.personalsetting.PersonalSetting2_5;
import com.brilaro.fit.ui.widget.MyClickSpan;
import com.brilaro.fit.ui.widget.UserProfilePopupWindow;
import com.brilaro.fit.ui.widget.view.LoadDataDialog;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements LoginContract$View so the presenter can prefill the account field, show or hide the
 * loading dialog and move on to MainActivity.
 */
public class LoginActivity extends MVPBaseActivity<LoginContract$View, LoginPresenter> implements LoginContract$View {

    @BindView(R.id.login_phonenum)
    EditText loginPhonenum;
    @BindView(R.id.txtAgree)
    TextView txtAgree;
    @BindView(R.id.password)
    TextInputEditText password;
    @BindView(R.id.rlLayout)
    RelativeLayout rlLayout;
    @BindView(R.id.ivAuthorSelected)
    ImageView ivAuthorSelected;

    /**
     * Stays null until initFacebook runs inside initSdks, so onActivityResult must null-check it
     * before forwarding results.
     */
    CallbackManager callbackManager;
    Disposable disposable;
    /**
     * Created lazily by the first showLoading call and reused after that; hideLoading tolerates it
     * being null.
     */
    LoadDataDialog loadDialog;
    AppArgs appArgs;
    UserProfilePopupWindow profilePopup;
    /**
     * Starts false and is flipped only by onClick, except that onCreate forces it true on the
     * global flavor. login, registration and the third-party buttons all refuse to proceed while
     * it is false.
     */
    boolean agreedPrivacy = false;

    /**
     * Returning true opts this activity into EventBus delivery, which is how syncData receives
     * SyncServerData events.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * The presenter gets the application context rather than the activity, so any context it keeps
     * does not pin this screen in memory.
     */
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(getApplicationContext());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Registers one callback on the shared LoginManager. Success hands the access token to
     * loginWithFacebook, cancel wipes web cookies and error is only logged. The local catch keeps
     * a Facebook SDK failure from skipping the Play services check that follows in initSdks.
     */
    private void initFacebook() {
        try {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        public void onCancel() {
                            LogUtil.logDebug(" FacebookException 已取消");
                            // CookieSyncManager.getInstance throws unless createInstance was
                            // called first, so this order is required before the sync.
                            CookieSyncManager.createInstance(LoginActivity.this);
                            CookieManager.getInstance().removeAllCookie();
                            CookieSyncManager.getInstance().sync();
                        }

                        public void onError(FacebookException exception) {
                            LogUtil.logDebug(" FacebookException onError");
                        }

                        public void onSuccess(LoginResult loginResult) {
                            loginWithFacebook(loginResult.getAccessToken());
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * colorText and colorText2 are compiled as regular expressions, not literal text, and every
     * match gets a MyClickSpan tied to the matching listener. Example: in "Agree to Terms and
     * Privacy", colorText "Terms" matches at start 9 and end 14, so characters 9 to 13 call
     * listen.
     */
    public static void linkifyText(TextView textView, String text, String colorText, String colorText2, View.OnClickListener listen, View.OnClickListener listen2) {
        textView.setClickable(true);
        SpannableString s = new SpannableString(text);

        Pattern p = Pattern.compile(colorText);
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new MyClickSpan(listen), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The second pattern scans the same SpannableString independently of the first, so
        // overlapping matches would carry two spans.
        Pattern p1 = Pattern.compile(colorText2);
        Matcher m1 = p1.matcher(s);
        while (m1.find()) {
            int start = m1.start();
            int end = m1.end();
            s.setSpan(new MyClickSpan(listen2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(s);
        // Without LinkMovementMethod, taps never reach the ClickableSpans and the links would not
        // respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * requestEach emits one Permission result per name to onPermissionResult. Both permissions are
     * normal-protection ones, which Android grants without showing a prompt.
     */
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE
                )
                .subscribe(LoginActivity::onPermissionResult);
    }

    private static void onPermissionResult(Permission permission) throws Exception {
    }

    /**
     * 根据 Facebook 令牌获取用户资料并登录
     */
    public void loginWithFacebook(AccessToken token) {
        // The Graph call completes asynchronously. When it fails, object is null and nothing
        // happens, so no loading dialog is shown or hidden on this path. optString yields an empty
        // string for any field the profile lacks, for example gender when it is not shared.
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject object, final GraphResponse response) {

                if (object != null) {
                    String id = object.optString("id");
                    String name = object.optString("name");
                    String gender = object.optString("gender");

                    // The photo URL sits two levels deep in the response, under picture and then
                    // data.
                    String photo = object.optJSONObject("picture").optJSONObject("data").optString("url");
                    String infoLocale = object.optString("locale");
                    LogUtil.logDebug("fb profile---" + "id---" + id + "---name----" + name + "--gender---" + gender
                            + "---photo---" + photo
                            + "----locale---" + infoLocale);
                    // Only id, photo, gender and name go to the presenter; the locale is only
                    // logged.
                    presenter.loginThirdParty(id, photo, gender, name);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,gender,birthday, picture  ");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Using the decor view's window token hides the keyboard whichever field has focus. Any
     * failure is only printed.
     */
    void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The steps run in a fixed order: Firebase when the flavor uses it, crash reporting, the link
     * service, presenter.init, Facebook, then the Play services status. All of them share one try,
     * so a throw at any step skips every later step.
     */
    void initSdks() {
        try {
            if (FlavorUtils.useFirebase()) {
                FirebaseApp.initializeApp(getApplicationContext());
                // Analytics collection is switched off right after Firebase is initialised, so
                // nothing is collected from this point.
                FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(false);
            }
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            MyApplication.getInstance().startLinkService();
            presenter.init();
            initFacebook();
            MyApplication.googlePlayServicesStatus = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(getApplicationContext());
        } catch (Exception e) {
            // Set to -1 whenever any step in the try throws, even a step unrelated to Play
            // services.
            MyApplication.googlePlayServicesStatus = -1;
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // dismiss can throw once the window is gone, for example while the activity is finishing,
        // so failures are swallowed.
        if (loadDialog != null && loadDialog.isShowing()) {
            try {
                loadDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * isSyncing is cleared first, whatever the outcome. On success, MainActivity opens and finish
     * removes the login screen from the back stack. On failure, the password, token and user id
     * are cleared, auto-login is turned off, the platform is set to -1 and isfirstrun is set back
     * to true.
     */
    @Subscribe
    public void syncData(SyncServerData data) {
        MyApplication.isSyncing = false;
        if (data.isSuccess) {
            hideLoading();
            AppArgs.getInstance(getContext()).setBoolean("isfirstrun", false);
            AppArgs.getInstance(getContext()).setAutoLogin(true);
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        } else {
            hideLoading();
            AppArgs.getInstance(getContext()).setBoolean("isfirstrun", true);
            Utils.showToast(getApplicationContext(), getResources().getString(R.string.loginfailed));
            AppArgs.getInstance(getContext()).setPassword(null);
            AppArgs.getInstance(getContext()).setAutoLogin(false);
            AppArgs.getInstance(getContext()).setToken(null);
            AppArgs.getInstance(getContext()).setUserid(null);
            AppArgs.getInstance(getContext()).setLoginPlatForm(-1);
        }
    }

    /**
     * The first call creates the dialog with the given text. Later calls only replace the text
     * with setTextTip and call show again, whether or not the dialog is already visible. Touches
     * outside the dialog cannot dismiss it.
     */
    @Override
    public void showLoading(String info) {
        if (loadDialog == null) {
            loadDialog = new LoadDataDialog(LoginActivity.this, info);
            loadDialog.show();
            loadDialog.setCanceledOnTouchOutside(false);
        } else {
            loadDialog.setTextTip(info);
            if (loadDialog.isShowing()) {
                loadDialog.show();
            } else {
                loadDialog.show();
            }
        }
    }


    // 始终使用默认配置，忽略系统字体缩放等设置
    @Override
    public Resources getResources() {
        // This runs on every resource lookup and rewrites the shared Resources configuration each
        // time. For example, with a system font scale of 1.3, sp-sized text still renders at scale
        // 1.0.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * This is the presenter-driven exit. finish keeps the user from pressing Back into the login
     * form.
     */
    @Override
    public void navigateToMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void setPhone(String phone) {
        loginPhonenum.setText(phone);
    }

    /**
     * 登录
     */
    @OnClick(R.id.login)
    public void login() {
        // Consent is checked before field validation, so without consent even empty fields only
        // produce the consent toast.
        if (!agreedPrivacy) {
            Utils.showToast(getContext(), getString(R.string.agreenPrivacy));
            hideKeyboard();
            return;
        }
        // The account needs at least 1 character and the password at least 6; for example, "abc12"
        // (5 characters) is rejected.
        if (loginPhonenum.getText().length() >= 1 && password.getText().length() >= 6) {//判断手机号和密码是否有效

            // Connectivity is checked only after both fields pass, so a form error is reported
            // before a missing network.
            if (!NetUtils.isConnected(getApplicationContext())) {
                Utils.showToast(getApplicationContext(), this.getResources().getString(R.string.no_net));
                return;
            }
            presenter.login(loginPhonenum.getText().toString(), password.getText().toString());
        } else {
            // The account error takes precedence: when both fields are invalid, only the account
            // toast appears.
            if (loginPhonenum.getText().length() < 1) {
                Utils.showToast(getApplicationContext(), this.getResources().getString(R.string.account_no));//手机号不正确
            } else if (password.getText().length() < 6) {
                Utils.showToast(getApplicationContext(), this.getResources().getString(R.string.pwd));//密码不正确
            }
            return;
        }
    }


    /**
     * The visitor entry, which unlike login is not gated by consent. While "mdlcomming" is false,
     * the account is set to "visitor" and PersonalSetting2_5 opens. Otherwise MainActivity opens
     * and both "mdlcomming" and "isfirstrun" are cleared. Neither branch finishes this activity.
     */
    @OnClick(R.id.noAccountComming)
    public void noAccountComming() {
        if (!appArgs.getBoolean("mdlcomming", false)) {
            Intent intent = new Intent();
            appArgs.setAccount("visitor");
            intent.setClass(this, PersonalSetting2_5.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            appArgs.setBoolean("mdlcomming", false);
            AppArgs.getInstance(getApplicationContext()).setBoolean("isfirstrun", false);
        }
    }

    /**
     * Forwards results to callbackManager so the Facebook callback registered in initFacebook can
     * fire. Results are not forwarded if initSdks never got that far.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * super runs first, then the link service from initSdks is stopped, even if initSdks never
     * started it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MyApplication.getInstance().stopLinkService();
    }

    /**
     * Click target of the terms span built in onCreate.
     */
    private void openProtocol(View view) {
        startActivity(new Intent(getContext(), ProtectActivity.class));
    }

    /**
     * Click target of the privacy-policy span built in onCreate.
     */
    private void openPrivacyPolicy(View view) {
        getContext().startActivity(new Intent(getContext(), PricySaveActivity.class));
    }


    /**
     * ButterKnife.bind must run before anything touches the bound views, and appArgs must be set
     * before the first-run check and noAccountComming can use it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // Dark status-bar icons are tried first; where that is not supported, the bar gets a solid
        // colour instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_logins);
        ButterKnife.bind(this);
        appArgs = AppArgs.getInstance(getApplicationContext());
        // autoLogin runs before agreedPrivacy is set and before initSdks, so presenter.init has
        // not yet been called at this point.
        presenter.autoLogin();
        requestPermissions();

        // On the global flavor, consent is treated as given without tapping the checkbox.
        if (FlavorUtils.isGloabal()) {
            agreedPrivacy = true;
        }

        // Turns the terms and privacy substrings of the agreement text into links to their
        // screens.
        linkifyText(txtAgree, getString(R.string.agreePrivacyAndTiaokuan), getString(R.string.useTerms), getString(R.string.privicyPolicy), view -> openProtocol(view), view -> openPrivacyPolicy(view));
        ActivityUtils.addActivity(this);

        try {
            // On first arrival the profile popup decides what happens next. join clears
            // "is_first_profile_show" and starts the SDKs, while cancel finishes the activity with
            // no SDK set up. An exception here is only printed, which also leaves the SDKs
            // uninitialised.
            if (!appArgs.isFirstComming()) {
                initSdks();
            } else {
                LogUtil.logHard(" userPropo...重新进入了  " + System.currentTimeMillis());
                profilePopup = new UserProfilePopupWindow(this, new UserProfilePopupWindow.OnJoinClick() {
                    @Override
                    public void join() {
                        appArgs.setBoolean("is_first_profile_show", false);
                        initSdks();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
                profilePopup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes this activity from the ActivityUtils registry it joined in onCreate and disposes
     * disposable if one is set and still live.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Every branch except forgot-password repeats the consent gate. WeChat, QQ and Twitter only
     * set Config.CurrentPlat (2, 1 and 6) and start nothing else here.
     */
    @OnClick({R.id.txtForgetPwd, R.id.txteRegister, R.id.third_wechat, R.id.third_qq, R.id.third_facebook, R.id.third_twitter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txteRegister:
                if (!agreedPrivacy) {
                    Utils.showToast(getContext(), getString(R.string.agreenPrivacy));
                    hideKeyboard();
                    return;
                }
                startActivity(new Intent(LoginActivity.this, RegistbyEailActivity.class));
                break;
            case R.id.txtForgetPwd:
                startActivity(new Intent(LoginActivity.this, ResetPwdByEmailActivity.class));
                break;
            case R.id.third_wechat:
                if (!agreedPrivacy) {
                    Utils.showToast(getContext(), getString(R.string.agreenPrivacy));
                    hideKeyboard();
                    return;
                }
                Config.CurrentPlat = 2;
                break;
            case R.id.third_qq:
                if (!agreedPrivacy) {
                    Utils.showToast(getContext(), getString(R.string.agreenPrivacy));
                    hideKeyboard();
                    return;
                }
                Config.CurrentPlat = 1;
                break;
            case R.id.third_facebook:
                if (!agreedPrivacy) {
                    Utils.showToast(getContext(), getString(R.string.agreenPrivacy));
                    hideKeyboard();
                    return;
                }
                // If either the current token or the profile is null, or accessToken.isExpired() returns
                // true, LoginManager.logInWithReadPermissions is called with this activity and the public_profile
                // permission. Otherwise the cached token goes straight to loginWithFacebook.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                Profile profile = Profile.getCurrentProfile();
                if (accessToken == null || accessToken.isExpired() || profile == null) {
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile"}));
                } else {
                    loginWithFacebook(accessToken);
                }
                break;
            case R.id.third_twitter:
                if (!agreedPrivacy) {
                    Utils.showToast(getContext(), getString(R.string.agreenPrivacy));
                    hideKeyboard();
                    return;
                }
                Config.CurrentPlat = 6;
                break;
        }
    }

    /**
     * Toggles consent and swaps the checkbox image so it matches the new value.
     */
    @OnClick(R.id.ivAuthorSelected)
    public void onClick() {
        agreedPrivacy = !agreedPrivacy;
        if (!agreedPrivacy) {
            ivAuthorSelected.setImageResource(R.drawable.login_unselect);
        } else {
            ivAuthorSelected.setImageResource(R.drawable.login_selected);
        }

    }
}
