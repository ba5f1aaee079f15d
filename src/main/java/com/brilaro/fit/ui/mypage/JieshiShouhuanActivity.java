/*
 * Shows the instruction page for the connected wristband in a WebView, picking the page from the
 * device name and the app language. onCreate may first show a one-time guide dialog: its OK button
 * loads the page, its cancel button closes the activity, and both clear a per-device flag so that
 * later visits load directly. loadInstructionPage checks the network, builds the page address and
 * shows a progress dialog, which the WebView client dismisses when the page finishes; reload from
 * the error view repeats the whole call. Devices that match no known name are left with an empty
 * WebView.
 */
package com.brilaro.fit.ui.mypage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.GuideViewDialog;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

/**
 * 手环说明页面  的Activity
 */

public class JieshiShouhuanActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    /**
     * Set only when the guide is still due for this device type; otherwise it stays null.
     */
    GuideViewDialog guideDialog;

    /**
     * Called by the error view's reload action. It hides the error view only once a connection
     * exists, and loadInstructionPage then checks the network a second time.
     */
    private void reload(View v) {
        if (NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.GONE);
            loadInstructionPage();
        }
    }

    /**
     * Loads one page per call. Devices known to have an online introduction use a page named after
     * the device itself; others are matched by name prefix against a fixed set of instruction
     * pages. Each page comes in Chinese, German, French and English.
     */
    private void loadInstructionPage() {

        // When offline, the method shows the error view and stops, without setting a client or
        // showing the dialog.
        if (!NetUtils.isConnected(getApplicationContext())) {
            loadErrorView.setVisibility(View.VISIBLE);
        } else {

            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }
            });

            // This client is replaced after the load starts; the later client shows the same
            // toast for load errors.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Utils.showToast(getApplicationContext(), "Oh no! " + description);
                }
            });
            // The real device type is preferred; when it is null or empty, the stored device name
            // is used instead.
            String deviceName = AppArgs.getInstance(getApplicationContext()).getRealDeviceType();
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = AppArgs.getInstance(getApplicationContext()).getDeviceName();
            }
            String lang = Utils.getCurrentLanguage(getApplicationContext());


            // In this branch the device name goes into the path twice, as folder and as file name,
            // followed by a language suffix.
            if (Utils.isHaveNetIntroduce(deviceName)) {

                // Language codes map to suffixes by case-insensitive match: zh gives _cn, de gives
                // _de, fr gives _fr, and any other code, for example ja, gives _en. The same
                // mapping is repeated in every branch below.
                if ("zh".equalsIgnoreCase(lang)) {
                    webview.loadUrl("https://app.wearhelp.example/playband/" + deviceName + "/" + deviceName + "_cn.html");
                } else if ("de".equalsIgnoreCase(lang)) {
                    webview.loadUrl("https://app.wearhelp.example/playband/" + deviceName + "/" + deviceName + "_de.html");
                } else if ("fr".equalsIgnoreCase(lang)) {
                    webview.loadUrl("https://app.wearhelp.example/playband/" + deviceName + "/" + deviceName + "_fr.html");
                } else {
                    webview.loadUrl("https://app.wearhelp.example/playband/" + deviceName + "/" + deviceName + "_en.html");
                }
            } else {
                // Prefixes are tested in order and the first match wins. R30A names also start
                // with R30, so they are kept out here and caught by the later R30A branch. For
                // example, R305 loads the R30 pages, while R30A1 skips this branch and the next
                // four and loads the R30A pages.
                if (deviceName.startsWith("R30") && !deviceName.startsWith("R30A")) {
                    if ("zh".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R30/R30_cn.html");
                    } else if ("de".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R30/R30_de.html");
                    } else if ("fr".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R30/R30_fr.html");
                    } else {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R30/R30_en.html");
                    }
                } else if (deviceName.startsWith("R911") || deviceName.startsWith("RS9111")) {
                    if ("zh".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R911/R911_cn.html");
                    } else if ("de".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R911/R911_de.html");
                    } else if ("fr".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R911/R911_fr.html");
                    } else {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R911/R911_en.html");
                    }
                } else if (deviceName.startsWith("R31")) {
                    if ("zh".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R31/R31_cn.html");
                    } else if ("de".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R31/R31_de.html");
                    } else if ("fr".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R31/R31_fr.html");
                    } else {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R31/R31_en.html");
                    }
                } else if (deviceName.startsWith("R32")) {
                    if ("zh".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R32/R32_cn.html");
                    } else if ("de".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R32/R32_de.html");
                    } else if ("fr".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R32/R32_fr.html");
                    } else {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R32/R32_en.html");
                    }
                } else if (deviceName.startsWith("R33")) {
                    if ("zh".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R33/R33_cn.html");
                    } else if ("de".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R33/R33_de.html");
                    } else if ("fr".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R33/R33_fr.html");
                    } else {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R33/R33_en.html");
                    }
                } else if (deviceName.startsWith("R30A")) {
                    if ("zh".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R30A/R30A_cn.html");
                    } else if ("de".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R30A/R30A_de.html");
                    } else if ("fr".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R30A/R30A_fr.html");
                    } else {
                        webview.loadUrl("https://app.wearhelp.example/instruction/R30A/R30A_en.html");
                    }
                } else if(deviceName.startsWith("R5"))
                {
                    if ("zh".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/playband/R5MAX/R5MAX_cn.html");
                    } else if ("de".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/playband/R5MAX/R5MAX_de.html");
                    } else if ("fr".equalsIgnoreCase(lang)) {
                        webview.loadUrl("https://app.wearhelp.example/playband/R5MAX/R5MAX_fr.html");
                    } else {
                        webview.loadUrl("https://app.wearhelp.example/playband/R5MAX/R5MAX_en.html");
                    }
                } else {
                    // For an unknown device nothing is loaded, and the method ends before the
                    // progress dialog and the final client. The WebView stays blank, with no
                    // dialog left to dismiss.
                    return;
                }
            }

            // This method can also run from the guide dialog's callback; the check keeps the
            // dialog from being shown on an activity that is already destroyed.
            if (!isDestroyed()) {
                CustomProgressDialog.show(this, true);
            }

            // Set after loadUrl; its onPageFinished is what dismisses the progress dialog shown
            // just above.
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
        setContentView(R.layout.activity_protect);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        ButterKnife.bind(this);
        topTitle.setLabelTitleValue(getString(R.string.jieshi));
        AppArgs appArgs = AppArgs.getInstance(getApplicationContext());
        // Unlike loadInstructionPage, this uses only the real device type, with no fallback to the
        // stored device name. The guide check and the loaded page can therefore be decided from
        // different names.
        String deviceType = AppArgs.getInstance(getApplicationContext()).getRealDeviceType();
        // The guide dialog is shown only once per device type
        if (Utils.isHaveNetIntroduce(deviceType)) {
            // The flag is stored under the device type plus _guide, for example R30_guide. It
            // defaults to true, so the first visit for a type shows the guide.
            boolean isAlert = appArgs.getBoolean(deviceType + "_guide", true);
            if (isAlert) {
                guideDialog = new GuideViewDialog(this, new GuideViewDialog.OnItemClickValue() {

                    @Override
                    public void onOk() {
                        // OK loads the page through retryLoad and then clears the flag.
                        retryLoad(JieshiShouhuanActivity.this);
                        appArgs.setBoolean(deviceType + "_guide", false);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel also clears the flag, so the guide is not offered again, and it
                        // closes the activity without loading anything.
                        appArgs.setBoolean(deviceType + "_guide", false);
                        finish();
                    }
                });
                guideDialog.show();
            } else {
                // The guide was already seen, so the page loads directly.
                loadInstructionPage();
            }
        } else {
            // Devices without an online introduction never see the guide.
            loadInstructionPage();
        }
        // Registered on every path, including while the guide dialog is still up.
        loadErrorView.setOnReLoadView(this::reload);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also dismissed here in case the activity closes before the page finishes.
        CustomProgressDialog.dissmiss();
        webview.destroy();
    }

    /**
     * Gives the anonymous guide callback a way to call the private loading method on this
     * activity.
     */
    static void retryLoad(JieshiShouhuanActivity activity) {
        activity.loadInstructionPage();
    }
}
