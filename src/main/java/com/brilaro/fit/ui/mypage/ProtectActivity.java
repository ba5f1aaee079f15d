/*
 * Shows a terms page in a WebView, picking one of four pages by whether the app language is "zh"
 * and whether the flavor is global. If the device is offline at start, the error view is shown
 * instead. Its reload action loads the page only once a connection is back. A progress dialog
 * covers the load and is dismissed when the page finishes or the activity is destroyed.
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
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class ProtectActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        if (!NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            loadPage();
        }
        loadErrorView.setOnReLoadView(this::reloadIfConnected);
    }

    /**
     * While still offline the tap does nothing and the error view stays visible.
     */
    private void reloadIfConnected(View view) {
        if (NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.GONE);
            loadPage();
        }
    }

    /**
     * JavaScript is enabled before any page loads.
     */
    private void loadPage() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Utils.showToast(getApplicationContext(), "Oh no! " + description);
            }
        });

        // The language check is case-insensitive; any language other than "zh" gets the
        // English-variant page.
        if ("zh".equalsIgnoreCase(Utils.getCurrentLanguage(getApplicationContext()))) {
            if (FlavorUtils.isGloabal()){
                webview.loadUrl("https://app.vendor.example/about/globalsytkcn.html");
            } else {
                webview.loadUrl("https://app.vendor.example/about/sytkcn.html");
            }
        } else {
            if (FlavorUtils.isGloabal()){
                webview.loadUrl("https://app.vendor.example/about/globalsytken.html");
            }else {
                webview.loadUrl("https://app.vendor.example/about/sytken.html");
            }
        }

        // Shown after the load request starts and closed by onPageFinished below or by onDestroy.
        CustomProgressDialog.show(this);

        // Registering this client makes it the WebView's active client, and its onPageFinished
        // closes the progress dialog.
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

    /**
     * The dialog is dismissed here in case the page never finished, and the WebView is destroyed
     * to release its resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomProgressDialog.dissmiss();
        webview.destroy();
    }
}
