/*
 * Shows the privacy policy in a WebView, the companion of ProtectActivity (terms of use) on the
 * same layout: the page is picked by whether the app language is "zh" and whether the flavor is
 * global, the error view stands in while offline and reloads once a connection is back, and a
 * progress dialog covers the load.
 */
package com.brilaro.fit.ui.mypage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class PricySaveActivity extends BaseActivity {
    WebView webview;
    LoadErrorView loadErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        webview = findViewById(R.id.webview);
        loadErrorView = findViewById(R.id.loadErrorView);
        topTitleView.setLabelTitleValue(getString(R.string.privicyPolicy));
        if (!NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            loadPage();
        }
        loadErrorView.setOnReLoadView(this::reloadIfConnected);
    }

    private void reloadIfConnected(View view) {
        if (NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.GONE);
            loadPage();
        }
    }

    private void loadPage() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                CustomProgressDialog.dissmiss();
            }
        });
        if ("zh".equalsIgnoreCase(Utils.getCurrentLanguage(getApplicationContext()))) {
            if (FlavorUtils.isGloabal()) {
                webview.loadUrl("https://app.vendor.example/about/globalprivacycn.html");
            } else {
                webview.loadUrl("https://app.vendor.example/about/privacycn.html");
            }
        } else {
            if (FlavorUtils.isGloabal()) {
                webview.loadUrl("https://app.vendor.example/about/globalprivacyen.html");
            } else {
                webview.loadUrl("https://app.vendor.example/about/privacyen.html");
            }
        }
        CustomProgressDialog.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomProgressDialog.dissmiss();
        webview.destroy();
    }
}
