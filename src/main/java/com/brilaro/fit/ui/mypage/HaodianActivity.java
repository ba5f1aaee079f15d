/*
 * Shows a manufacturer-specific web page, chosen by a manufacturer name and the app language. The
 * name comes from the "type" extra sent by HaodianBaohuQuanxianActivity or, when that extra is
 * absent, from Build.MANUFACTURER. Without a network connection the error view is shown instead,
 * and its reload button runs loadBrandPage once the device is online.
 */
package com.brilaro.fit.ui.mypage;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class HaodianActivity extends AppCompatActivity {


    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;
    @BindView(R.id.toolbar)
    AppToolBar topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveenerge);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        // The three view fields are null until this bind, so the toolbar listener, the error-view
        // listener and the first load must all come after it.
        ButterKnife.bind(this);
        topTitle.setOnLeftIconClickEvent(this::onBackClicked);

        // When offline, nothing is loaded here; the page can appear only later through
        // onReloadClicked.
        if (!NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            loadBrandPage();
        }

        loadErrorView.setOnReLoadView(this::onReloadClicked);
    }

    /**
     * Does nothing while still offline, so the error view stays visible. Once connected, it hides
     * the view and repeats the whole load, including installing new clients.
     */
    private void onReloadClicked(View v) {
        if (NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.GONE);
            loadBrandPage();
        }
    }

    private void loadBrandPage() {
        webview.getSettings().setJavaScriptEnabled(true);//启用js
        // An extra of "other" matches none of the names below, so it reaches the generic page,
        // just as an unlisted manufacturer does.
        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            type = Build.MANUFACTURER;
        }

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
        LogUtil.logDebug(" 手机厂商：" + type);

        // Only a language code equal to "zh", ignoring case, selects the first page set; every
        // other language gets the second set. Names are also compared ignoring case, so a
        // manufacturer string that differs from a listed name only in letter case still gets that
        // name's page.
        if ("zh".equalsIgnoreCase(Utils.getCurrentLanguage(getApplicationContext()))) {
            if ("Huawei".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/zh/huawei.html");
            } else if ("Xiaomi".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/zh/xiaomi.html");
            } else if ("OPPO".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/zh/oppo.html");
            } else if ("vivo".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/zh/vivo.html");
            } else if ("Samsung".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/zh/samsung.html");
            } else if ("realme".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/zh/realme.html");
            } else if ("honor".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/zh/honor.html");
            } else {
                webview.loadUrl("https://app.vendor.example/protection/QITA_CN.html");
            }
        } else {
            if ("Huawei".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/en/huawei.html");
            } else if ("Xiaomi".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/en/xiaomi.html");
            } else if ("OPPO".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/en/oppo.html");
            } else if ("vivo".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/en/vivo.html");
            } else if ("Samsung".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/en/samsung.html");
            } else if ("realme".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/en/realme.html");
            } else if ("honor".equalsIgnoreCase(type)) {
                webview.loadUrl("https://app.vendor.example/protect2/html/en/honor.html");
            } else {
                webview.loadUrl("https://app.vendor.example/protection/QITA_EN.html");
            }
        }
        // The progress dialog is shown after loadUrl and dismissed from onPageFinished of the
        // client set just below.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here as well, in case the activity closes before onPageFinished has run. The
        // WebView is destroyed after the activity's own teardown.
        CustomProgressDialog.dissmiss();
        webview.destroy();
    }

    private void onBackClicked(View v) {
        finish();
    }
}
