/*
 * Shows the current account and, after the user confirms, logs out. One server call is made with
 * the current token, and only when it succeeds is local state reset and the login screen opened.
 * On failure the user stays logged in and sees a toast. The progress dialog shown when the call
 * starts is dismissed on both outcomes.
 */
package com.brilaro.fit.ui.mypage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.MySharedPf;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

public class LogoutActivity extends Activity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtUserName)
    TextView txtUserName;

    AppArgs appArgs;

    /**
     * Runs when the call succeeds. It closes the tracked activities, clears every database table
     * and resets the stored account to visitor defaults, then starts the login screen as a new
     * task with CLEAR_TOP and finishes this activity. The token is cleared here only after
     * onLogoutConfirmed has already sent it.
     */
    private void logout(Boolean aBoolean) throws Exception {

        CustomProgressDialog.dissmiss();
        ActivityUtils.removeAllActivity();
        SqlHelper.clearAllTables();
        MyApplication.userId = "visitor";
        appArgs.setPassword(null);

        appArgs.setAutoLogin(false);
        appArgs.setToken(null);
        appArgs.setUserid(null);
        appArgs.setLoginPlatForm(-1);
        appArgs.setfansNum(0);
        appArgs.setfocusNum(0);
        appArgs.setNickname("visitor");
        appArgs.setAvater("");
        appArgs.setAccount("visitor");
        MyApplication.signedIn = false;
        // The sign state becomes the current date from TimeUtil.getCurrentDate followed by _0.
        appArgs.setSignState(TimeUtil.getCurrentDate() + "_0");
        MyApplication.scores = 0;
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setLastUpdateTendata("2000-01-01");
        MyApplication.token = null;
        AppArgs.getInstance(getApplicationContext()).setBoolean("isfirstrun", true);
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * On failure nothing is reset; the dialog is closed and the failure toast is shown.
     */
    private void onLogoutError(Throwable throwable) throws Exception {
        CustomProgressDialog.dissmiss();
        Utils.showToast(getApplicationContext(), getString(R.string.logoutFailed));
    }


    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        // The dialog is dismissed by whichever of logout or onLogoutError runs.
        CustomProgressDialog.show(this, true);
        DataRepo.getInstance(getApplicationContext()).uploadStravaToken(MyApplication.token).
                subscribe(aBoolean -> logout(aBoolean), throwable -> onLogoutError(throwable));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_logout);
        ButterKnife.bind(this);
        appArgs = AppArgs.getInstance(this.getApplicationContext());
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        // Shows the label and the stored nickname joined by a colon; after a logout the nickname
        // is visitor.
        txtUserName.setText(getString(R.string.currentAccount) + ":" + appArgs.getNickname());
    }


    @OnClick(R.id.txtLogout)
    public void onViewClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is cancelable, so back or a tap outside closes it with no action, just like
        // the cancel button, whose handler is empty.
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.logoutTip));
        builder.setPositiveButton(getString(R.string.logout), this::onLogoutConfirmed);
        builder.setNegativeButton(getString(R.string.cancel), LogoutActivity::onCancelClicked);
        builder.create().show();
    }

    private static void onCancelClicked(DialogInterface dialog, int which) {
    }

    private void onBackClicked(View v) {
        finish();
    }
}
