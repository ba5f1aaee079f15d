/*
 * Screen shown while HardSdk transfers data to a connected device, with its progress, completion
 * and errors driven by integer flags passed to sdkCallback. onCreate registers the callback and
 * marks the transfer active, and onDestroy removes it. The static transferActive blocks back
 * navigation while a HardSdk device is present, and transferDone, set only on completion, stops
 * later error and close flags from acting. When appArgs.getSpecifyDfuState() returns 5, the
 * callback uses different texts, counts progress locally and may keep the screen open after
 * completion. The error dialog's Retry and Skip buttons send code 113 back to HardSdk.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

public class OdmTransferUiActivity extends AppCompatActivity {

    Unbinder unbinder;
    AppArgs appArgs;
    private static final String logTag = "OdmTransferUiActivity";

    @BindView(R.id.ivRotation)ImageView ivRotation;
    @BindView(R.id.txtUpdateAgain) TextView txtUpdateAgain;
    @BindView(R.id.txtStatus) TextView txtStatus;
    @BindView(R.id.rlUpgrade) LinearLayout rlUpgrade;
    @BindView(R.id.llNotUpgrade)LinearLayout llNotUpgrade;
    @BindView(R.id.rlNetError)RelativeLayout rlNetError;
    @BindView(R.id.toolbar)  AppToolBar topTitleLableView;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    /**
     * Static, so every instance shares it. It is set true in onCreate and on flag 113, and false
     * on flag 111, on flag 19 before completion, and in onDestroy.
     */
    public static boolean transferActive;
    /**
     * Set only by flag 111 and cleared only by reUpgrade. While true, flag 112 leaves the error
     * banner hidden and flag 19 does nothing.
     */
    boolean  transferDone;
    AlertDialog errorDialog;
    /**
     * Advanced only on flag 113 in state 5, after being read: three such events show 0, 1 and 2.
     */
    int sendPicCount = 0;

    @OnClick(R.id.txtUpdateAgain)
    public void reUpgrade(){//重新升级
        // Clearing transferDone makes later error and close flags take effect again.
        rlUpgrade.setVisibility(View.VISIBLE);
        llNotUpgrade.setVisibility(View.GONE);
        resetTransferDone();
    }

    /**
     * 无网络且处于状态 5 时直接退出，否则传输中给出提示
     * */
    private void onBackClick(View v){
        // If neither condition holds, the click does nothing, so the toolbar icon never closes the
        // screen while a transfer is running.
        if (!NetUtils.isConnected(getApplicationContext()) && appArgs.getSpecifyDfuState() == 5) {
            finish();
            return;
        }
        if (transferActive && MyApplication.hasHardSdkDevice) {
            Utils.showToast(getApplicationContext(), getString(R.string.dfuUpgrading));
        }
    }

    private void onSkipClick(DialogInterface dialog, int id){
        // Hides the error banner before skipping. Retry leaves it visible until a later flag 113
        // hides it.
        rlNetError.setVisibility(View.GONE);
        HardSdk.getInstance().skipTransfer(113);
    }

    /**
     * Static and uses no activity state, so it can be called from the dialog lambda without
     * touching any views.
     */
    private static void onRetryClick(DialogInterface dialog, int id){
        HardSdk.getInstance().retryTransfer(113);
    }

    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int flag, boolean b, Object mContent) {
            // Each flag is tested in order. A flag that matches no branch is only logged.
            LogUtil.logDebugWithTag(logTag," flag: " +flag);
            // Progress text only. State 5 picks the transuitip text and any other state picks
            // translantip.
            if (flag == 114) {
                if(appArgs.getSpecifyDfuState() == 5 ){
                    txtStatus.setText(getString(R.string.transuitip));
                    if(sendPicCount==0) {
                        sendPicCount = 0;
                    }
                }else {
                    txtStatus.setText(getString(R.string.translantip));
                }

            } else if (flag == 111) {
                txtStatus.setVisibility(View.VISIBLE);
                rlNetError.setVisibility(View.GONE);
                transferActive = false;
                transferDone = true;
                if(appArgs.getSpecifyDfuState() == 5 ){
                    if(FunctionUiUtils.isLanguageSupported(HardSdk.getInstance().getContext(), AppArgs.getInstance(HardSdk.getInstance().getContext()).getRealDeviceType())){

                    }else {
                        finish();
                    }
                }else{
                    Utils.showToast(getApplicationContext(), getString(R.string.finish));
                    finish();
                }
            } else if (flag == 113) {
                txtStatus.setVisibility(View.VISIBLE);
                rlNetError.setVisibility(View.GONE);
                transferActive = true;
                if(appArgs.getSpecifyDfuState() == 5 ){
                    txtStatus.setText(getString(R.string.transuitip) +"\n"+ getString(R.string.haveSendPicNum, sendPicCount++));
                }else {
                    if(mContent!=null){
                        txtStatus.setText(getString(R.string.translantip) +"\n"+ getString(R.string.haveSendPicNum,(Integer)mContent));
                    }else {
                        txtStatus.setText(getString(R.string.translantip));
                    }
                }

            } else if (flag == 112) {
                WriteStreamAppend.writeKeyedLog(logTag, " PIC_TRANSF_ERROR...");
                showErrorDialog("");
                if (!transferDone)
                    rlNetError.setVisibility(View.VISIBLE);

            } else if (flag == 19) {//关闭页面
                if (!transferDone) {
                    Utils.showToast(getApplicationContext(), getString(R.string.where_dfu_failed));
                    transferActive = false;
                    finish();
                }
            } else if (flag == 0x38) {
                Utils.showToast(getApplicationContext(), getString(R.string.where_dfu_failed));
                finish();
                if (!transferDone) {

                }
            } else if (flag == 19) {
                finish();

            }
        }
    };

    /**
     * The check keeps a single dialog on screen, so repeated errors while it shows only hide
     * txtStatus again. Its title and message come from string resources.
     */
    private void showErrorDialog(String message) {//图表传输异常
        txtStatus.setVisibility(View.GONE);
        if (errorDialog == null || !errorDialog.isShowing()) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
            localBuilder.setCancelable(true);
            localBuilder.setTitle(OdmTransferUiActivity.this.getString(R.string.wxtip));
            localBuilder.setMessage(OdmTransferUiActivity.this.getString(R.string.fileDownFaild));
            localBuilder.setPositiveButton(OdmTransferUiActivity.this.getString(R.string.retry), (dialog, which)->{
                onRetryClick(dialog,which);
            });
            localBuilder.setNegativeButton(OdmTransferUiActivity.this.getString(R.string.jumpOver), (dialog, which)->{
                onSkipClick(dialog,which);
            });

            errorDialog = localBuilder.create();
            errorDialog.setCanceledOnTouchOutside(false);
            // Called on the created dialog, this overrides the builder's setCancelable(true), so
            // only the two buttons can close the dialog.
            errorDialog.setCancelable(false);
            errorDialog.show();
        }
    }

    void resetTransferDone() {
        transferDone = false;
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Keeps the display awake during the transfer. onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.activity_transui);
        // Binding must come after setContentView because the views are looked up in the inflated
        // content.
        unbinder = ButterKnife.bind(this);
        // Paired with removeHardSdkCallback in onDestroy so that flags stop reaching this instance
        // once it is gone.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        LinearInterpolator lin = new LinearInterpolator();
        int tColorId = -1;
        topTitleLableView.setTitleColor(tColorId);
        // Marked active before any flag arrives, so back navigation is blocked from the start.
        transferActive = true;
        appArgs = AppArgs.getInstance(getApplicationContext());
        topTitleLableView.setOnLeftIconClickEvent(this::onBackClick);
        // The reported device type picks the rotating image. For any other type the layout's own
        // background stays. getRealDeviceType must not return null, or equals throws.
        if(AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R911")){
            ivRotation.setBackgroundResource(R.mipmap.image911_icon);
        }else if(AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R30")){
            ivRotation.setBackgroundResource(R.mipmap.imager30_icon);
        }else if(AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R32")){
            ivRotation.setBackgroundResource(R.mipmap.r32_image);
        }else if(AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R33")){
            ivRotation.setBackgroundResource(R.mipmap.r33_imagewatch);
        }else if(AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("R31")){
            ivRotation.setBackgroundResource(R.mipmap.r31_image);
        }
        else if(AppArgs.getInstance(getApplicationContext()).getRealDeviceType().equals("Z1")){
            ivRotation.setBackgroundResource(R.mipmap.z1_image);
        }

        BitmapUtil.loadBitmap(getApplicationContext(),R.mipmap.trans,ivPic);

        WriteStreamAppend.writeKeyedLog(logTag, " 进入 onCreate...");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Resetting the static flag lets other code see that no transfer screen is active.
        transferActive = false;
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is Android's back key. Its release is consumed while a transfer is active,
        // and the toast replaces leaving the screen.
        if (paramInt == 4 && transferActive && MyApplication.hasHardSdkDevice) {
            Utils.showToast(getApplicationContext(), getString(R.string.dfuUpgrading));
            return true;
        }
        return super.onKeyUp(paramInt, paramKeyEvent);
    }
}
