/*
 * Connects this app to a Strava account and disconnects it again. The screen shows either the
 * login section or the disconnect section, depending on whether AppArgs holds a non-empty Strava
 * token. Login starts an authorization activity for a result. Its returned code is passed to
 * DataRepo.fetchSessionKey, with a progress dialog shown until either callback runs. Disconnecting
 * clears the stored token together with the WebView cookies and web storage, and each path ends by
 * refreshing the visible section.
 */
package com.brilaro.fit.ui.mypage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.MyAccessScope;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MyStravaLogin;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.sweetzpot.stravazpot.authenticaton.api.ApprovalPrompt;
import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginButton;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class StravaActivity extends Activity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @BindView(R.id.login_button)
    StravaLoginButton loginButton;

    @BindView(R.id.login_button2)
    Button btnDisconn;

    /**
     * This holds the stored Strava token, whose emptiness decides which section the screen shows.
     */
    AppArgs appArgs;

    @BindView(R.id.llUnBinder)
    LinearLayout llUnBinder;

    @BindView(R.id.llNeedBinder)
    LinearLayout llNeedBinder;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明状态栏
        StatusBarUtil.setTranslucentStatus(this);
        // setStatusBarDarkTheme reports whether dark status-bar icons could be applied. When it
        // returns false, a solid status-bar color is set instead.
        boolean isSuccess=StatusBarUtil.setStatusBarDarkTheme(this, true);
        if (!isSuccess){
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.acitivity_strava);

        ButterKnife.bind(this);

        appArgs=AppArgs.getInstance(getApplicationContext());


        toolbar.setOnLeftIconClickEvent(this::onBackClicked);

        // This sets the starting state. onResume repeats the check so the screen reflects any
        // token change made while it was in the background.
        updateBindingState();
        loginButton.setOnClickListener(this::onLoginClicked);
        btnDisconn.setOnClickListener(this::showLogoutDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBindingState();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as not connected. Each branch shows exactly one
     * pair of the four views: the login pair (llNeedBinder and loginButton) or the disconnect pair
     * (llUnBinder and btnDisconn).
     */
    void updateBindingState(){
        if(TextUtils.isEmpty(appArgs.getStravaToken())){
            llNeedBinder.setVisibility(View.VISIBLE);
            llUnBinder.setVisibility(View.GONE);
            btnDisconn.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }else {
            btnDisconn.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            llNeedBinder.setVisibility(View.GONE);
            llUnBinder.setVisibility(View.VISIBLE);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onLoginClicked(View view) {
        startStravaLogin();
    }

    /**
     * FORCE asks for approval every time, even if the user approved before. Request code 1001 is
     * what onActivityResult checks to pick out this result.
     */
    private void startStravaLogin() {
        Intent callIntent = MyStravaLogin.withContext(this)
                .withClientID(0) // Strava client id placeholder
                .withRedirectURI("http://redirect.example")
                .withApprovalPrompt(ApprovalPrompt.FORCE)
                .withAccessScope(MyAccessScope.VIEW_PRIVATE_WRITE)
                .makeIntent();
        startActivityForResult(callIntent, 1001);
    }


    /**
     * The progress dialog is closed, then the screen state is read again from AppArgs instead of
     * from the token argument.
     */
    private void onTokenReceived(final String token) throws Exception {
        CustomProgressDialog.dissmiss();

        LogUtil.logDebug("获取到token");
        updateBindingState();

    }

    /**
     * Closes the progress dialog shown before the request, then shows the error message as a
     * toast.
     */
    private void onTokenError(Throwable throwable) throws Exception {
        CustomProgressDialog.dissmiss();
        Utils.showToast(getApplicationContext(),throwable.getMessage());
        throwable.printStackTrace();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login, a different request code or a missing Intent is ignored, and no
        // progress dialog is shown.
        if (requestCode==1001 && resultCode==RESULT_OK && data!=null) {
            LogUtil.logDebugWithTag("Strava code", "received");

            // getStringExtra returns null when this extra is missing, and that null is passed on
            // to fetchSessionKey unchanged.
            String code=data.getStringExtra("StravaLoginActivity.RESULT_CODE");


            // The dialog is shown before the request and closed in both onTokenReceived and
            // onTokenError.
            CustomProgressDialog.show(this);
            // observeOn moves both callbacks onto the main thread, since they change views and
            // show a toast.
            DataRepo.getInstance(getApplicationContext()).fetchSessionKey(code)
                    .observeOn(AndroidSchedulers.mainThread())//在主线程中操作
                    .subscribe(this::onTokenReceived,this::onTokenError);
        }

    }

    /**
     * Removes session cookies and all other cookies, flushes the cookie store to storage, then
     * deletes all WebStorage data held by this app's WebViews.
     */
    public void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookies(null);
        CookieManager.getInstance().flush();

        WebStorage.getInstance().deleteAllData();

    }


    /**
     * Clearing the token first means updateBindingState then shows the login section.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int id) {
        appArgs.setStravaToken(null);
        clearCookies(getApplicationContext());
        updateBindingState();
    }

    private static void onLogoutCancelled(DialogInterface dialog, int id) {
        // nothing to do!
    }

    /**
     * The dialog can be dismissed by back or an outside tap; only the positive button disconnects,
     * and the negative button does nothing.
     */
    private void showLogoutDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.strava_duankai));
        builder.setPositiveButton(getString(R.string.sure), this::onLogoutConfirmed);
        builder.setNegativeButton(getString(R.string.cancel), StravaActivity::onLogoutCancelled);
        builder.create().show();
    }


}
