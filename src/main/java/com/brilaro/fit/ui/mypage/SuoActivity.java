/*
 * Shows a full-screen web page, in Chinese or English depending on the device language, under a
 * titled header, or an error view with a reload action when there is no network. onCreate binds
 * the views, then either shows the error view or calls loadLockPage. The reload callback goes
 * through retryLoad, which only loads once a connection exists. A progress dialog shown when
 * loading starts is closed when the page finishes or when the activity is destroyed.
 */
package com.brilaro.fit.ui.mypage;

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
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class SuoActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the bound fields in it;
        // every bound field is null until bind returns.
        setContentView(R.layout.activity_author);
        /**透明状态栏**/
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能真的设置为纯透明吧
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);

        topTitle.setLabelTitleValue(getString(R.string.yingyongSuo));
        // Connectivity is checked only once here. When offline, the web view is left empty and the
        // error view's reload callback is the only way to start loading.
        if(!NetUtils.isConnected(getApplicationContext())){
            loadErrorView.setVisibility(View.VISIBLE);
        }else {
            loadLockPage();
        }

        loadErrorView.setOnReLoadView(view -> {
            retryLoad(view);
        });


    }



    /**
     * When still offline this does nothing, so the error view stays visible and the user can retry
     * again.
     */
    private void retryLoad(View view) {
        if(NetUtils.isConnected(getApplicationContext())){
            loadErrorView.setVisibility(View.GONE);
            //重新加载web
            loadLockPage();

        }
    }

    private void loadLockPage(){
        //启用js脚本支持
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            //链接错误处理
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Utils.showToast(getApplicationContext(),"Oh no! "+description);
            }

        });
        // Utils.getCurrentLanguage is compared with "zh" ignoring case, so only that exact value
        // picks the Chinese page; any other value gets the English one.
        if("zh".equalsIgnoreCase(Utils.getCurrentLanguage(getApplicationContext()))){
            webview.loadUrl("https://app.vendor.example/applicationlock/lock_cn.html");
        }else {
            webview.loadUrl("https://app.vendor.example/applicationlock/lock_en.html");
        }
        // The dialog is shown once loadUrl has started, and it is dismissed by the onPageFinished
        // callback installed next.
        CustomProgressDialog.show(this, true);
        webview.setWebViewClient(new WebViewClient(){
            //链接错误处理
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Utils.showToast(getApplicationContext(),"Oh no! "+description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CustomProgressDialog.dissmiss();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here covers an activity that closes before onPageFinished fires, so the
        // dialog does not outlive it; the web view is then destroyed to release it.
        CustomProgressDialog.dissmiss();
        webview.destroy();
    }
}
