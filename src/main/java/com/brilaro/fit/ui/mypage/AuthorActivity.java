/*
 * Loads a web page chosen by the device manufacturer and by whether the app language is Chinese,
 * and shows it in a WebView. onCreate binds the views, then either shows the load-error view when
 * there is no network or calls loadWebPage. The error view's reload callback reaches reloadPage,
 * which loads only once the device is connected again. loadWebPage enables JavaScript, installs
 * the clients, starts the load and shows a progress dialog that the last WebViewClient closes in
 * onPageFinished. onDestroy closes any dialog still open and destroys the WebView.
 */
package com.brilaro.fit.ui.mypage;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class AuthorActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;

    /**
     * The View parameter lets this method serve as the error view's reload callback through the
     * method reference in onCreate. While still offline nothing happens, so the error view stays
     * visible and the user can tap again.
     */
    private void reloadPage(View view) {
        if (NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.GONE);
            loadWebPage();
        }
    }

    /**
     * Rebuilds the WebView settings and clients on every call, so a retry from reloadPage starts
     * from the same configuration as the first load.
     */
    private void loadWebPage() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // The progress callback is empty; the loading indicator is driven by the progress dialog
        // and onPageFinished instead.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {}
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the WebView's error description as a toast; the error view is not made
                // visible again here.
                Utils.showToast(getApplicationContext(), "Oh no! " + description);
            }
        });
        // Both values are compared with equalsIgnoreCase against literals, so "HUAWEI" or "huawei"
        // both match "Huawei". A null language or manufacturer never matches and falls through to
        // the English branch or the last else.
        String manufacturer = Build.MANUFACTURER;
        String language = Utils.getCurrentLanguage(getApplicationContext());
        // Only "zh" selects the Chinese pages; every other language gets the English set, which
        // lists the same manufacturers in the same order.
        if ("zh".equalsIgnoreCase(language)) {
            if ("Huawei".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/huawei.html");
            } else if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/xiaomi.html");
            } else if ("OPPO".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/oppo.html");
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/vivo.html");
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                // Letv is the one manufacturer whose page lives under a different path than the
                // others.
                webview.loadUrl("https://app.fitband.example/intro/LeTV_Chinese.html");
            } else if ("lenovo".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/lenovo.html");
            } else if ("realme".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/realme.html");
            } else if ("Meizu".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/meizu.html");
            } else if ("OnePlus".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/oneplus.html");
            } else if ("HONOR".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/honor.html");
            } else {
                // Any manufacturer not matched above gets this page as the default.
                webview.loadUrl("https://app.fitband.example/protect2/html/zh/samsung.html");
            }
        } else {
            if ("Huawei".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/huawei.html");
            } else if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/xiaomi.html");
            } else if ("OPPO".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/oppo.html");
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/vivo.html");
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/intro/LeTV_English.html");
            } else if ("lenovo".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/lenovo.html");
            } else if ("realme".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/realme.html");
            } else if ("Meizu".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/meizu.html");
            } else if ("OnePlus".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/oneplus.html");
            } else if ("HONOR".equalsIgnoreCase(manufacturer)) {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/honor.html");
            }else {
                webview.loadUrl("https://app.fitband.example/protect2/html/en/samsung.html");
            }
        }
        // Shown after loadUrl; the page loads asynchronously, so the dialog appears before any
        // page callback can fire.
        CustomProgressDialog.show(this,true);
        // Replaces the client installed above and adds onPageFinished, which closes the dialog
        // shown on the previous line once the page is done.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Utils.showToast(getApplicationContext(), "Oh no! " + description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CustomProgressDialog.dissmiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up webview and
        // loadErrorView in the content view.
        setContentView(R.layout.activity_author);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            // Falls back to a fixed status bar colour when the dark status bar theme cannot be
            // applied.
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        // With no network the page is not loaded at all; the user retries from the error view.
        if (!NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            loadWebPage();
        }
        // Registered in both branches, so the reload callback is in place whether or not the first
        // load ran.
        loadErrorView.setOnReLoadView(this::reloadPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog in case the page never finished before the activity was closed.
        CustomProgressDialog.dissmiss();
        webview.destroy();
    }

}
