/*
 * Shows a help page in a WebView, chosen by the app language, with an error view for when the
 * device is offline. onCreate binds the views and then either shows the error view or calls
 * loadHelpPage. The error view's reload action calls reload, which retries the same load once the
 * network is back. A progress dialog, reached through static calls, is shown when a load starts
 * and dismissed when the page finishes or when the activity is destroyed.
 */
package com.brilaro.fit.ui.mypage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;

    /**
     * Reload handler for the error view. While still offline it does nothing, so the error view
     * stays visible and the user can tap again.
     */
    private void reload(View v) {
        if (NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.GONE);
            loadHelpPage();
        }
    }

    private void loadHelpPage() {

        {
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }
            });

            // This client only lasts until the one set after loadUrl replaces it; that one reports
            // errors for the load started below.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Utils.showToast(getApplicationContext(), "Oh no! " + description);
                }
            });
            String lang = Utils.getCurrentLanguage(getApplicationContext());
            // Only a language code equal to zh, ignoring case, gets the Chinese page; every other
            // code, for example de, falls back to the English page.
            if ("zh".equalsIgnoreCase(lang)) {
                webview.loadUrl("https://app.wearhelp.example/help-center/CN_help_center.html");
            } else {
                webview.loadUrl("https://app.wearhelp.example/help-center/EN_help_center.html");
            }
            // Shown after loadUrl and dismissed by onPageFinished of the client set next, so the
            // dialog covers the whole load.
            CustomProgressDialog.show(this, true);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    CustomProgressDialog.dissmiss();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Utils.showToast(getApplicationContext(), "Oh no! " + description);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);

        }
        ButterKnife.bind(this);
        topTitle.setLabelTitleValue(getString(R.string.helpsetting));
        // When offline at start, no load is attempted, and the error view's reload action is the
        // only way forward.
        if (!NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            loadHelpPage();
        }
        loadErrorView.setOnReLoadView(this::reload);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed here too, so leaving before the page finishes does not leave the dialog on
        // screen.
        CustomProgressDialog.dissmiss();
        webview.destroy();
    }
}
