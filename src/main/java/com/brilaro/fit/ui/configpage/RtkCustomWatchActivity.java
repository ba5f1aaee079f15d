/*
 * Lets the user build a custom watch face for a connected wearable. The user picks or shoots a
 * photo, crops it and scales it to the device's pixel size, then chooses two data elements, a
 * color and a layout position, and the encoded image file is sent to the watch. onCreate registers
 * hardSdkCallback and sends a 7c query. The 411 reply fills watchPrefix, the device size and the
 * current settings, and sendWatchSettings sends 7d updates only once watchPrefix is set. Images
 * reach saveBitmapAsWatchFile through processPickedBitmap or the request-code-3 crop result, and
 * startWatchTransfer sends the resulting temp .bin file. Flags arriving at the callback then drive
 * isTransferring and transferDone, which switch the screen between its settings panels and its
 * progress panel.
 */
package com.brilaro.fit.ui.configpage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.impl.GlideEngine;
import com.brilaro.fit.ui.configpage.main.view.WatchTransFinishDialog;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.HeadSelectPopupWindow;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.ImageLoaderUtils;
import com.brilaro.fit.utils.ImageToFile;
import com.brilaro.fit.utils.ImageUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The state is shared through instance fields between the SDK callback, the click handlers and the
 * image pipeline. Two parallel index schemes are kept: ele1Type, ele2Type, colorIndex and
 * topPosition address views and arrays, while ele1Index, ele2Index, colorCode and layoutPosition
 * hold the codes exchanged with the watch. Every handler that changes one scheme also sets the
 * matching value in the other.
 */
public class RtkCustomWatchActivity extends AppCompatActivity {
    private String logTag = RtkCustomWatchActivity.class.getSimpleName();

    /**
     * Views injected by ButterKnife.bind in onCreate. They are null until that call, so no method
     * that touches them may run earlier.
     */
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.ivPic)
    ImageView ivPic;
    @BindView(R.id.txtElem1)
    TextView txtElem1;
    @BindView(R.id.txtElem2)
    TextView txtElem2;
    @BindView(R.id.txtElem3)
    TextView txtElem3;
    @BindView(R.id.rlSet)
    RelativeLayout rlSet;
    @BindView(R.id.txtTips)
    TextView txtTips;
    @BindView(R.id.llElement)
    LinearLayout llElement;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.progressBar)
    TextView progressBar;
    @BindView(R.id.llTransProgress)
    LinearLayout llTransProgress;

    /**
     * The five layout-position buttons. updateTopPosition maps topPosition 0..4 to ivTop1..ivTop5
     * in that order.
     */
    @BindView(R.id.ivTop1)
    ImageView ivTop1;
    @BindView(R.id.ivTop2)
    ImageView ivTop2;
    @BindView(R.id.ivTop3)
    ImageView ivTop3;
    @BindView(R.id.ivTop4)
    ImageView ivTop4;
    @BindView(R.id.ivTop5)
    ImageView ivTop5;

    /**
     * One selection arrow per color swatch, in the same order as colorValues and arrowViewIds.
     * After any color change exactly one of them is made visible.
     */
    @BindView(R.id.ivArror1)
    ImageView ivArror1;
    @BindView(R.id.ivArror2)
    ImageView ivArror2;
    @BindView(R.id.ivArror3)
    ImageView ivArror3;
    @BindView(R.id.ivArror4)
    ImageView ivArror4;
    @BindView(R.id.ivArror5)
    ImageView ivArror5;
    @BindView(R.id.ivArror6)
    ImageView ivArror6;
    @BindView(R.id.ivArror7)
    ImageView ivArror7;
    @BindView(R.id.ivArror8)
    ImageView ivArror8;
    @BindView(R.id.ivArror9)
    ImageView ivArror9;

    /**
     * Holds both element rows. It is hidden while a transfer runs.
     */
    @BindView(R.id.llElementLayout)
    LinearLayout llElementLayout;
    @BindView(R.id.selectPhoto)
    TextView selectPhoto;
    /**
     * First element row. Eye, Date, Week, Step, Hr and Calo correspond to ele1Type 0..5, the same
     * order as ele1ViewIds.
     */
    @BindView(R.id.ivEye1)
    ImageView ivEye1;

    @BindView(R.id.ivDate1)
    ImageView ivDate1;
    @BindView(R.id.ivWeek1)
    ImageView ivWeek1;
    @BindView(R.id.ivStep1)
    ImageView ivStep1;
    @BindView(R.id.ivHr1)
    ImageView ivHr1;
    @BindView(R.id.ivCalo1)
    ImageView ivCalo1;

    /**
     * Second element row, in the same order as the first and indexed by ele2Type through
     * ele2ViewIds.
     */
    @BindView(R.id.ivEye2)
    ImageView ivEye2;

    @BindView(R.id.ivDate2)
    ImageView ivDate2;
    @BindView(R.id.ivWeek2)
    ImageView ivWeek2;
    @BindView(R.id.ivStep2)
    ImageView ivStep2;
    @BindView(R.id.ivHr2)
    ImageView ivHr2;
    @BindView(R.id.ivCalo2)
    ImageView ivCalo2;

    /**
     * Recreated each time showHeadSelectPopup runs. It is dismissed when a choice is made and
     * again in onActivityResult.
     */
    private HeadSelectPopupWindow headSelectPopup;


    /**
     * Source image for the current face. The pickers and startCropIntent set it, and
     * onProgressTextClick falls back to defaultImageFile. After a successful transfer it is copied
     * over defaultImageFile unless it already is that same object.
     */
    File selectedImageFile;
    //传输完成交互框
    WatchTransFinishDialog finishDialog;
    //0:圆
    int screenType = 0;
    //ui图片展示的高度(dp)
    int picViewHeightDp = 200;


    private int lastSelectedIndex = -1;
    /**
     * Disposed when a transfer completes, when the cancel button is pressed and in onDestroy. Each
     * of those sites checks for null and isDisposed first.
     */
    Disposable subscription;
    /**
     * True between the transfer start (startWatchTransfer or flag 114) and its end. While it is
     * set, the back key is swallowed, the toolbar icons do nothing and progress flags are
     * accepted.
     */
    boolean isTransferring=false;
    /**
     * Handed to WatchTransFinishDialog when that dialog is built. It becomes true only on a 111
     * completion whose last reported progress was at least 99.
     */
    boolean transferDone;
    /**
     * -1 means no progress has been reported yet. It filters repeated progress values and decides
     * success on flag 111. For example, a last report of 98 takes the incomplete branch.
     */
    int lastProgress=-1;
    /**
     * Name of the encoded watch file, used in both the temp watch folder and the custom watch
     * folder. It is reassigned to the same literal before each save.
     */
    String fileName="ruiyu.bin";
    /**
     * Single entry point for SDK events, dispatched on flag. Every branch touches views, and the
     * callback is registered in onCreate and removed in onDestroy.
     */
    SimpleIHardSdkCallback hardSdkCallback =new SimpleIHardSdkCallback(){
        @Override
        public void onCallbackResult(int flag, boolean status, Object obj) {
            LogUtil.logDebugWithTag(logTag," flag: "+flag+" obj:"+obj+" watchId: "+ WatchCenterUtil.transterWatchId+" WatchCenterUtil.fileNum : "+WatchCenterUtil.fileNum+" progress: "+WatchCenterUtil.progress);
            // Flag 19 clears hasImage, so the back key no longer asks for confirmation. If a
            // transfer was running, it shows the finish dialog with transferDone false and then
            // restores the settings panels.
            if (flag == 19) {
                hasImage=false;
                Utils.showToast(getApplicationContext(), getString(R.string.device_disconnected));
                transferDone=false;
                if(isTransferring) {
                    showTransferFinishDialog();
                    isTransferring=false;
                }
                refreshState();
                return;
            }
            if (flag == 111) {
                // Ignores 111 unless startWatchTransfer set transterWatchId to 10000. Both the
                // success path and onDestroy reset it to -1, so a second or late 111 does nothing.
                if(WatchCenterUtil.transterWatchId<10000)return;
                hasImage=false;
                progress.setProgress(100);

                if(subscription!=null&&!subscription.isDisposed()) subscription.dispose();
                // Completion with lastProgress below 99 is treated as incomplete. For example,
                // with a last value of 80 the panels are restored, but no dialog is shown and no
                // file is copied, even though the bar was just forced to 100.
                if(lastProgress<99) {
                    transferDone=false;
                    isTransferring=false;
                    applyTransferVisibility();
                } else {
                    isTransferring=false;
                    transferDone=true;
                    // This is a reference comparison, so a newly picked file is copied to
                    // defaultImageFile. onCreate previews defaultImageFile on the next launch.
                    if(selectedImageFile!=defaultImageFile){
                        LogUtil.logDebugWithTag(logTag," 路径："+selectedImageFile.getAbsolutePath());
                        FileUtil.customBufferStreamCopy(selectedImageFile,defaultImageFile);
                    }
                    // Keeps a copy of the .bin that was just sent in the permanent custom watch
                    // folder.
                    FileUtil.copyFile(WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + fileName,WatchCenterUtil.getCustomWatchFilePath(getApplicationContext()) + "/" + fileName);
                    showTransferFinishDialog();
                    applyTransferVisibility();

                    // Reset here so that a duplicate 111 fails the guard above.
                    WatchCenterUtil.transterWatchId = -1;

                    // Removes the crop output now that its content lives in defaultImageFile.
                    deleteTempImage();
                }
            } else if (flag == 110) {
                // Progress is taken only while a transfer is marked running. obj is cast to
                // Integer, so this flag must carry an Integer.
                if(isTransferring){
                    WatchCenterUtil.progress =(Integer) obj;
                    // The bar and the log change only when the value differs from the last one.
                    if(lastProgress != WatchCenterUtil.progress){
                        LogUtil.logDebugWithTag(logTag, " progress: " + WatchCenterUtil.progress+" 线程："+Thread.currentThread().getName());
                        lastProgress=WatchCenterUtil.progress;
                        progress.setProgress(WatchCenterUtil.progress);
                    }
                }
            } else if (flag == 114) {
                // Flag 114 marks a transfer as running, even one this screen did not start, and
                // switches to the progress panel.
                isTransferring=true;
                applyTransferVisibility();
            } else if (flag == 411) {
                // Flag 411 expects a hex string of at least 24 characters. Characters 0-8 are the
                // prefix echoed back in 7d commands, and 8-12 and 12-16 go through reverseHexBytes
                // and hexToInt to give width and height.
                String tmp = (String) obj;
                watchPrefix = tmp.substring(0, 8);
                deviceWidth= DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(tmp.substring(8, 12)));
                deviceHeight= DigitalTrans.hexToInt(DigitalTrans.reverseHexBytes(tmp.substring(12, 16)));

                // Four one-byte fields follow the size: element A, element B, color and position
                // codes, in the watch's numbering.
                int ela = DigitalTrans.hexToInt(tmp.substring(16, 18));
                int elb = DigitalTrans.hexToInt(tmp.substring(18, 20));
                int col = DigitalTrans.hexToInt(tmp.substring(20, 22));
                int pos = DigitalTrans.hexToInt(tmp.substring(22, 24));


                applyWatchSettings(ela, elb, col, pos);

                // Resized after the new size is known, because resizePreviewViews derives the
                // preview width from deviceWidth and deviceHeight.
                resizePreviewViews();
                // Persisted so the next onCreate starts from this size before any 411 reply
                // arrives.
                AppArgs.getInstance(getApplicationContext()).setDeviceHeight(deviceHeight);
                AppArgs.getInstance(getApplicationContext()).setDeviceWidth(deviceWidth);
                Log.d(logTag, " width: " + deviceWidth + " height: " + deviceHeight);
            } else if (flag == 410) {
                Utils.showLongToast(getApplicationContext(), getString(R.string.setWatchFailedByLow));
            }
        }
    };
    AppArgs appArgs;
    //原始数据值
    int deviceWidth=240;
    /**
     * deviceWidth and deviceHeight default to 240 x 240. onCreate replaces them from AppArgs and a
     * 411 reply replaces them again. They feed the crop aspect, scaling, encoding and the preview
     * ratio, and resizePreviewViews divides by deviceHeight, so it must not be zero.
     */
    int deviceHeight=240;
    /**
     * Empty until the first 411 reply. sendWatchSettings returns early while it is empty.
     */
    String watchPrefix="";



    /**
     * Set after a new image has been encoded. While it is true, back and the left toolbar icon ask
     * before leaving. Disconnect and a 111 completion clear it.
     */
    boolean hasImage=false;
    /**
     * ARGB colors indexed by colorIndex, in the same order as the swatches rlColor1..rlColor9.
     */
    int[] colorValues = {0xFFFEFEFE,0xFFFE5656,0xFFF87338,0xFFFFE500,0xFF10E834,0xFF16F6D0,0xFF3492FF,0xFFBA53FC,0xFF0C0C0C};
    //颜色选择箭头
    int[] arrowViewIds = {R.id.ivArror1,R.id.ivArror2,R.id.ivArror3,R.id.ivArror4,R.id.ivArror5,R.id.ivArror6, R.id.ivArror7, R.id.ivArror8,R.id.ivArror9};
    /**
     * Indexed by ele2Type, so applyWatchSettings can find the view to highlight.
     */
    int[] ele2ViewIds = {R.id.ivEye2,R.id.ivDate2,R.id.ivWeek2,R.id.ivStep2,R.id.ivHr2,R.id.ivCalo2};
    /**
     * Indexed by ele1Type, in the same order as ele2ViewIds.
     */
    int[] ele1ViewIds = {R.id.ivEye1,R.id.ivDate1,R.id.ivWeek1,R.id.ivStep1,R.id.ivHr1,R.id.ivCalo1};


    /**
     * UI element types 0..5, as interpreted by setElementText.
     */
    int ele1Type=2;
    int ele2Type=3;
    //默认-白色
    int selectedColor=-1;
    /**
     * UI position 0..4, as interpreted by updateTopPosition. Its default of 2 (center) matches
     * layoutPosition 4.
     */
    int topPosition=2;


    //根据样式的代码
    int colorIndex=0;


    //真实值
    int ele1Index=3;
    /**
     * Watch codes for the elements. The click handlers map type to code as 0→0, 1→3, 2→4, 3→2, 4→1
     * and 5→5, the inverse of the table in applyWatchSettings.
     */
    int ele2Index=2;
    /**
     * Watch color code. It differs from colorIndex; for example, swatch index 8 is code 1.
     */
    int colorCode=0;
    /**
     * Watch position code. It differs from topPosition; for example, top-left is topPosition 1 and
     * code 0.
     */
    int layoutPosition=4;

    /**
     * Cached copy of the last successfully sent image, kept in the external cache dir. onCreate
     * previews it, and onProgressTextClick uses its existence as a fallback condition.
     */
    File defaultImageFile;


    /**
     * When true, updateElementViews skips sendWatchSettings. This is used when the UI is filled
     * from the initial defaults or from settings the watch itself just reported.
     */
    boolean isBatchUpdating=false;
    /**
     * Renders one element placeholder into textView. Compound drawables are cleared first, so
     * switching from a step to a date element drops the old icon. Type 0 only hides the view and
     * leaves its text. An unknown type changes neither text nor icon.
     */
    private void setElementText(int type,TextView textView) {
        Drawable logo=null;
        textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        switch (type){
            case 0:
                textView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                textView.setText("00-00");
                break;
            case 2:
                textView.setText("THED");
                break;
            case 3:
                textView.setText("00000");
                // mutate() gives this drawable its own state, so setTint below does not recolor
                // other users of the same resource.
                logo= ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ele_step).mutate();
                break;
            case 4:
                textView.setText("000");
                logo= ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ele_hr).mutate();
                break;
            case 5:
                textView.setText("0000");
                logo= ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_ele_calo).mutate();
                break;
        }
        if(logo!=null){
            // The tint reads the selectedColor field, not the color argument of
            // updateElementViews, so callers must assign selectedColor before calling.
            logo.setTint(selectedColor);
            textView.setCompoundDrawablePadding(DensityUtils.dip2px(getApplicationContext(),3));
            textView.setCompoundDrawablesWithIntrinsicBounds(logo,null,null,null);
        }
    }
    /**
     * Converts codes reported by the watch into UI indices and refreshes the screen. The raw codes
     * are stored first, so a later sendWatchSettings returns them unchanged. Codes outside the
     * switch ranges keep the previous UI value. For example, ela=2, elb=4, col=5 and pos=0 give a
     * step element, a week element, colorIndex 6 (0xFF3492FF) and topPosition 1 (top-left).
     */
    private void applyWatchSettings(int ela, int elb, int col, int pos){
        colorCode=col;
        ele1Index=ela;
        ele2Index=elb;
        layoutPosition=pos;

        switch (ela){
            case 0:
                ele1Type=0;
                break;
            case 1:
                ele1Type=4;
                break;
            case 2:
                ele1Type=3;
                break;
            case 3:
                ele1Type=1;
                break;
            case 4:
                ele1Type=2;
                break;
            case 5:
                ele1Type=5;
                break;
        }
        switch (elb){
            case 0:
                ele2Type=0;
                break;
            case 1:
                ele2Type=4;
                break;
            case 2:
                ele2Type=3;
                break;
            case 3:
                ele2Type=1;
                break;
            case 4:
                ele2Type=2;
                break;
            case 5:
                ele2Type=5;
                break;
        }
        // Position code to UI index: 0→1, 1→4, 2→0, 3→3 and 4→2. onClick stores the reverse
        // mapping.
        switch (pos){
            case 0:
                topPosition=1;
                break;
            case 1:
                topPosition=4;
                break;
            case 2:
                topPosition=0;
                break;
            case 3:
                topPosition=3;
                break;
            case 4:
                topPosition=2;
                break;
        }
        // Color code to swatch index. colorIndex must stay in 0..8 because it indexes colorValues
        // and arrowViewIds.
        switch (col){
            case 0:
                colorIndex=0;
                break;
            case 1:
                colorIndex=8;
                break;
            case 2:
                colorIndex=2;
                break;
            case 3:
                colorIndex=1;
                break;
            case 4:
                colorIndex=3;
                break;
            case 5:
                colorIndex=6;
                break;
            case 6:
                colorIndex=4;
                break;
            case 7:
                colorIndex=5;
                break;
            case 8:
                colorIndex=7;
                break;
        }
        LogUtil.logDebugWithTag(logTag,  " ela: " + ela + " elb: " + elb + " col: " +col+ " pos: " + pos +" colorIndex: "+ colorIndex + " position: " + topPosition+" eletypeA: "+ele1Type + " eleTypeB: "+ele2Type);
        //当前颜色
        selectedColor = colorValues[colorIndex];
        //属性修改同步UI
        isBatchUpdating=true;
        // The batch flag stops these reported values from being sent straight back to the watch as
        // a 7d command.
        updateElementViews(ele1Type,ele2Type,selectedColor);
        isBatchUpdating=false;
        // All arrows and backgrounds are reset before highlighting, so only the reported
        // selections remain marked.
        hideAllArrows();
        resetEle1Backgrounds();
        resetEle2Backgrounds();

        //选中
        highlightSelected(findViewById(ele1ViewIds[ele1Type]));
        // This relies on ele2Type being in 0..5, which the switch above only guarantees for
        // reported codes 0..5 or the previous value.
        highlightSelected(findViewById(ele2ViewIds[ele2Type]));
        //箭头
        showArrow(findViewById(arrowViewIds[colorIndex]));

        // Also repaints the five position buttons to match the reported position.
        updateTopPosition(topPosition);
    }
    /**
     * Order matters here. The stored device size is read before the layout is inflated,
     * ButterKnife.bind precedes any view access, and the callback is registered before the 7c
     * query so its 411 reply is not missed.
     */
    @Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        //设置为全屏展示
        StatusBarUtil.setTranslucentStatus(this);
        // 设置状态栏字体颜色为黑色
        boolean isSuccess = StatusBarUtil.setStatusBarDarkTheme(this, true);
        if (!isSuccess) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // A screentype of 0, the default, gives the circular preview. Any other value gives
        // rounded corners.
        screenType=getIntent().getIntExtra("screentype",0);
        appArgs = AppArgs.getInstance(getApplicationContext());
        deviceHeight=appArgs.getDeviceHeight();
        deviceWidth=appArgs.getDeviceWidth();
        setContentView(R.layout.activity_rtkcustomwatch);
        ButterKnife.bind(this);
        //1. 申请读写SD卡的权限
        new RxPermissions(this).requestEach( Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA).subscribe(permission -> {    //权限回调, permisson为每个权限授权结果
            onPermissionResult(permission);
        });
        // The same path is used by the success branch of flag 111, so a completed transfer is what
        // shows here next time.
        defaultImageFile=new File(getExternalCacheDir(),"customOneWatchYuiyu.jpg");
        //注册回调并向手表查询当前表盘配置
        HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);
        // Queries the current face settings. The reply arrives at hardSdkCallback as flag 411.
        HardSdk.getInstance().sendCommand( DigitalTrans.appendChecksumViaUtils("7c","0000000000000000000000000000"));
        toolbar.setOnRightIconClickEvent(this::onRightIconClick);
        toolbar.setOnLeftIconClickEvent(this::onLeftIconClick);
        //根据样式调整控件大小。
        resizePreviewViews();

        // BitmapFactory.decodeStream returns null for an unreadable file, and showPreviewImage
        // then shows the placeholder.
        if(defaultImageFile.exists()){
            try (FileInputStream in = new FileInputStream(defaultImageFile.getAbsoluteFile())) {
                showPreviewImage(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            showPreviewImage(null);
        }

        // Tapping this text view starts a transfer through onProgressTextClick.
        progressBar.setOnClickListener(this::onProgressTextClick);
        // Initial UI state: the first color arrow is shown and the default element types are
        // rendered without sending anything to the watch.
        hideAllArrows();
        showArrow(ivArror1);
        isBatchUpdating =true;
        updateElementViews(ele1Type,ele2Type,selectedColor);
        isBatchUpdating =false;
    }

    /**
     * Stops a running transfer, removes the crop output and resets transterWatchId so a late 111
     * is ignored. It also unregisters the callback so no further events touch this activity's
     * views.
     */
    @Override protected void onDestroy() { super.onDestroy();
        LogUtil.logDebugWithTag(logTag, " onDestroy......");
        if(isTransferring) HardSdk.getInstance().cancelWatchTransfer();
        deleteTempImage();
        WatchCenterUtil.transterWatchId=-1;
        HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
        if(subscription!=null&&!subscription.isDisposed()) subscription.dispose();
        dismissFinishDialog();
    }

    /**
     * Asks whether to interrupt. The positive "sure" button keeps the transfer going through a
     * no-op, while the negative button calls stopTransfer. The subscription is disposed before the
     * choice is made.
     */
    @OnClick(R.id.cancelButton) public void onViewClicked() { // 取消传输
        if(subscription!=null&&!subscription.isDisposed()) subscription.dispose();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(true);
        alertBuilder.setMessage(getString(R.string.transWatchInterupt));
        alertBuilder.setPositiveButton(getString(R.string.sure), RtkCustomWatchActivity::onKeepTransferClick);
        alertBuilder.setNegativeButton(getString(R.string.cancel), this::stopTransfer);
        alertBuilder.create().show();
    }
    /**
     * While transferring, back is consumed and other keys pass through. Otherwise, back asks for
     * confirmation only when a new image exists.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(isTransferring){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        if(!hasImage){
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    } @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 关闭弹窗
        if (headSelectPopup != null) {
            headSelectPopup.dismiss();
        } if (data != null && !"".equals(data) && requestCode == 2 && resultCode == RESULT_OK) {
            Uri originalUri = data.getData();
            if (originalUri != null) {
                try {
                    // On N and above the content Uri is passed straight to the crop intent. Below
                    // N it is resolved to a file path through ImageUtil and wrapped as a file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        startCropIntent(originalUri);
                    } else {
                        File myTempImageFile = new File(ImageUtil.getPath(getApplicationContext(), originalUri));
                        Uri file = Uri.fromFile(myTempImageFile);
                        startCropIntent(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (requestCode == 1 && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoUri = getFileUri(getApplicationContext(), pendingImageFile);
                startCropIntent(photoUri);
            } else {
                Uri file = Uri.fromFile(pendingImageFile);
                startCropIntent(file);
            }
        }else if (requestCode == 3 && resultCode == RESULT_OK) {
                Uri uri = tempImageUri;
                // The crop result is read back from the Uri chosen in startCropIntent. If it
                // cannot be decoded, the method returns without setting hasImage.
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    if (bmp == null) return;
                    showPreviewImage(bmp);
                    // The preview above shows the full crop, while only this scaled copy at
                    // deviceWidth x deviceHeight is encoded for the watch.
                    bmp = ImageUtil.scaleBitmap(bmp, deviceWidth, deviceHeight);
                    fileName="ruiyu.bin";
                    saveBitmapAsWatchFile(bmp, fileName);
                    hasImage=true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
    /**
     * A screenType of 0 gives a circle crop, and any other value gives 10dp rounded corners. A
     * null bitmap shows the black_tou placeholder in either shape.
     */
    void showPreviewImage(Bitmap bmp) {
        if(screenType==0){
            if(bmp!=null) Glide.with(this).load(bmp).fitCenter().apply(RequestOptions.circleCropTransform()).into(ivPic);
            else Glide.with(this).load(R.drawable.black_tou).fitCenter().apply(RequestOptions.circleCropTransform()).into(ivPic);
        }
        else {
            if(bmp!=null) Glide.with(this).load(bmp).fitCenter().apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(10)))).into(ivPic);
            else Glide.with(this).load(R.drawable.black_tou).fitCenter().apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(10)))).into(ivPic);
        }
    }
    void refreshState() { applyTransferVisibility(); }
    /**
     * Switches between two exclusive modes. Transfer mode hides the settings, element rows,
     * position buttons and the toolbar's right icon and shows the progress panel and tips.
     * Settings mode does the opposite.
     */
    void applyTransferVisibility() {
        if (isTransferring) {
            rlSet.setVisibility(View.GONE);
            llTransProgress.setVisibility(View.VISIBLE);
            llElementLayout.setVisibility(View.GONE);
            txtTips.setVisibility(View.VISIBLE);
            ivTop1.setVisibility(View.GONE);
            ivTop2.setVisibility(View.GONE);
            ivTop3.setVisibility(View.GONE);
            ivTop4.setVisibility(View.GONE);
            ivTop5.setVisibility(View.GONE);
            toolbar.setIvRightVisibe(View.GONE);
        } else {
            rlSet.setVisibility(View.VISIBLE);
            llTransProgress.setVisibility(View.GONE);
            llElementLayout.setVisibility(View.VISIBLE);
            txtTips.setVisibility(View.GONE);
            ivTop1.setVisibility(View.VISIBLE);
            ivTop2.setVisibility(View.VISIBLE);
            ivTop3.setVisibility(View.VISIBLE);
            ivTop4.setVisibility(View.VISIBLE);
            ivTop5.setVisibility(View.VISIBLE);
            toolbar.setIvRightVisibe(View.VISIBLE);
        }
    }
    /**
     * Sends the encoded temp .bin file, not selectedImageFile, so a .bin must already have been
     * saved. It only proceeds when a device is connected, firstRunFlag is clear and SyncUtil
     * reports no DFU in progress; otherwise it shows the syncing toast.
     */
    void startWatchTransfer(){
        if (!MyApplication.hasHardSdkDevice) {
            //判断有没连接
            Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
            refreshState();
            return;
        }
        if (!MyApplication.firstRunFlag && MyApplication.hasHardSdkDevice && !SyncUtil.getInstance(getApplicationContext()).isDfuBusy()) {
            List<File> paths = new ArrayList<>();
            paths.add(new File(WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + fileName));
            // Progress is reset to 0 and lastProgress to -1 so a 100 left over from an earlier run
            // cannot satisfy the success check on flag 111.
            progress.setProgress(0);
            lastProgress=-1;
            // The 10000 marker is what the flag-111 branch checks before accepting a completion.
            WatchCenterUtil.transterWatchId=10000;
            HardSdk.getInstance().transferWatchFiles(paths);
            isTransferring=true;
            transferDone=false;
            applyTransferVisibility();
        }else {
            if (!MyApplication.hasHardSdkDevice) {
                Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
            } else {
                Utils.showToast(getApplicationContext(), getString(R.string.syncing));
            }
        }
    }
    private void dismissFinishDialog(){ if(finishDialog!=null&&finishDialog.isShowing()) finishDialog.dismiss(); }

    /**
     * Opens the album/camera chooser. It is ignored during a transfer.
     */
    private void onRightIconClick(View view) {
        if (isTransferring) return;
        showHeadSelectPopup();
    }

    /**
     * Ignored during a transfer. With a new unsent image it asks for confirmation first; otherwise
     * it closes directly.
     */
    private void onLeftIconClick(View view) {
        if (isTransferring) return;
        if (hasImage) {
            showExitConfirmDialog();
            return;
        }
        finish();
    }

    // 没有选中图片时使用默认图片开始传输
    private void onProgressTextClick(View view) {
        // The file check only decides whether a transfer starts. For example, on a first launch
        // with nothing picked and no cached default image, the tap does nothing.
        if (selectedImageFile == null || !selectedImageFile.exists()) {
            selectedImageFile = defaultImageFile;
        }
        if (selectedImageFile != null && selectedImageFile.exists()) {
            startWatchTransfer();
        }
    }



    //俩背景
    /**
     * 默认展示的背景
     */
    private void resetEle1Backgrounds() {
        // 将所有ImageView设置为默认背景
        ivEye1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivDate1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivWeek1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivStep1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivHr1.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivCalo1.setBackgroundResource(R.mipmap.watch_ele_uns);
    }  private void resetEle2Backgrounds() {
        ivEye2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivDate2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivWeek2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivStep2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivHr2.setBackgroundResource(R.mipmap.watch_ele_uns);
        ivCalo2.setBackgroundResource(R.mipmap.watch_ele_uns);
    }





    private static void onPermissionResult(Permission permission) throws Exception {
    }
    /**
     * Launches the system crop for file. Output goes to a new timestamped JPEG in the public
     * Pictures folder at 2.5 times the device size; for 240 x 240 that is 600 x 600 with a 240:240
     * aspect. The result returns as request code 3.
     */
    private void startCropIntent(Uri file) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        // Must run before selectedImageFile and tempImageUri are replaced, because it deletes
        // through the current references.
        deleteTempImage();
        selectedImageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                createImageFileName());

        // 确保文件所在的目录存在
        if (!selectedImageFile.getParentFile().exists()) {
            selectedImageFile.getParentFile().mkdirs();
        }
        // 对于兼容Android 7.0以上版本的支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // From R the output location is a Uri obtained from ImageUtil; earlier versions use a
        // plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 在Android 11及以上版本中，通过ImageUtil获取URI
            tempImageUri = ImageUtil.getUriForFile(getApplicationContext(), selectedImageFile);
        }else {
            tempImageUri = Uri.fromFile(selectedImageFile);
        }
        intent.setDataAndType(file, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", deviceWidth);
        intent.putExtra("aspectY", deviceHeight);
        intent.putExtra("outputX", (int) (deviceWidth * 2.5));
        intent.putExtra("outputY", (int) (deviceHeight * 2.5));
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
        // Remembered so a request-code-1 result can build its Uri from this file.
        pendingImageFile = selectedImageFile;
        startActivityForResult(intent, 3);
    }

    /**
     * Read back by request code 3 and deleted through the ContentResolver by deleteTempImage on R
     * and above.
     */
    private Uri tempImageUri; // 临时存储裁剪后的图像URI
    private File pendingImageFile; // 临时存储裁剪前的图像文件
    /**
     * 生成以当前时间命名的图片文件名
     */
    private String createImageFileName() {
        // Names have one-second resolution and carry a literal IMG prefix, because the quotes in
        // the pattern make SimpleDateFormat copy that text as written.
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String baseName = formatter.format(curDate);
        return baseName + ".jpg";
    }
    /**
     * On R and above, deletes the entry behind tempImageUri and clears the Uri. Below R, deletes
     * selectedImageFile from disk unless it is the same object as defaultImageFile. Each branch
     * leaves the other variable untouched.
     */
    private void deleteTempImage(){
        // 清理资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (tempImageUri != null) {
                    try {
                        // 删除MediaStore中的临时文件
                        getContentResolver().delete(tempImageUri, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                tempImageUri = null;
            }
        } else {
            if (selectedImageFile != null && selectedImageFile.exists()) {
                // Handle the case for Android versions lower than 11 (API level 30)
                if(selectedImageFile!=defaultImageFile){
                    try {
                        selectedImageFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 创建一个Uri，可操作文件夹私有目录的文件对外保留
     */
    private Uri getFileUri(Context mContext, File file) {
        if (mContext != null && file != null) {
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.brilaro.fit.fileProvider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            return fileUri;
        }
        throw new NullPointerException();
    }

    /**
     * Opens PictureSelector for a single image with GIFs off and no preview. The crop runs through
     * CropImageFile, and isDirectReturnSingle returns as soon as that crop finishes.
     */
    private void openGallery2() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.getInstance())
                .setCropEngine(new CropImageFile())
                .setMaxSelectNum(1)
                .isGif(false)
                .isPreviewImage(false)
                .isMaxSelectEnabledMask(false)
                .setSelectionMode(SelectModeConfig.SINGLE)//单选可设置
                .isDirectReturnSingle(true)//当只选择一张时在截图完成时返回，无需勾选
                .forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override public void onResult(ArrayList<LocalMedia> result) {
                if(result == null)return;
                // getCutPath is the crop output. It becomes selectedImageFile and is then decoded
                // and encoded by processPickedBitmap.
                selectedImageFile = new File(result.get(0).getCutPath());
                processPickedBitmap(BitmapFactory.decodeFile(result.get(0).getCutPath()));
            } @Override
            public void onCancel() {
            } });
    }
    /**
     * A null bitmap, such as one from an undecodable cut path, is ignored and leaves hasImage
     * unchanged. Otherwise it previews the image, scales it to device size, writes the .bin and
     * marks an image as pending.
     */
    private void processPickedBitmap(Bitmap selectedImageBitmap) {
        if(selectedImageBitmap==null)return;
        showPreviewImage(selectedImageBitmap);
        selectedImageBitmap = ImageUtil.scaleBitmap(selectedImageBitmap, deviceWidth, deviceHeight);
        fileName="ruiyu.bin";
        saveBitmapAsWatchFile(selectedImageBitmap,fileName);
        hasImage=true;
    }
    /**
     * Replaces any existing file and copies bytes in 1024-byte chunks. It returns true on
     * completion, or throws IOException if the parent folder is missing or a write fails.
     */
    public static boolean writeBytesToFile(byte[] bytes, String file) throws IOException {
        OutputStream output = null;
        File fileOne = new File(file);
        if (fileOne.exists()) fileOne.delete();
        output = new FileOutputStream(fileOne);
        InputStream inputStr = new ByteArrayInputStream(bytes);
        byte[] buffer = new byte[1024];
        int i = 0;
        while ((i = inputStr.read(buffer)) != -1) {
            output.write(buffer, 0, i);
        }
        inputStr.close();
        output.close();
        return true;
    }
    /**
     * Takes an Object and casts it to Bitmap. ImageToFile encodes it at the device size into the
     * temp watch folder. Failures are only logged, so the caller still sets hasImage.
     */
    private void saveBitmapAsWatchFile(Object obj, String fileName)  {
        if (obj == null) return;
        Bitmap bitmap = (Bitmap) obj;
        try {
            byte[] data= ImageToFile.imageToWatchFile(bitmap,deviceWidth,deviceHeight);
            writeBytesToFile(data,WatchCenterUtil.getCustomTempWatchFilePath(getApplicationContext()) + "/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //启动相机
    private void takePhoto() {
        // Camera capture through PictureSelector with the same crop engine. Its result follows the
        // same path as the gallery pick.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(new CropImageFile())
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override public void onResult(ArrayList<LocalMedia> result) {
                        if(result == null)return;
                        selectedImageFile = new File(result.get(0).getCutPath());
                        processPickedBitmap(BitmapFactory.decodeFile(result.get(0).getCutPath()));
                    } @Override
                    public void onCancel() {
                    } });
    }
    /**
     * Cancels in the SDK and restores the settings panels at once, without waiting for a callback.
     */
    private void stopTransfer(DialogInterface dialog, int which) {
        HardSdk.getInstance().cancelWatchTransfer();
        isTransferring=false;
        applyTransferVisibility();
    }
    /**
     * Leaves the transfer running. The dialog closes on its own after the click.
     */
    private static void onKeepTransferClick(DialogInterface dialog, int which) { }
    /**
     * Cannot be dismissed by tapping outside, so the user must either confirm leaving or stay.
     */
    private void showExitConfirmDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        alertBuilder.setMessage(getString(R.string.exitWatchTrans));
        alertBuilder.setPositiveButton(getString(R.string.sure), this::finishOnConfirm);
        alertBuilder.setNegativeButton(getString(R.string.cancel), RtkCustomWatchActivity::onExitCancelled);
        alertBuilder.create().show();
    } private void finishOnConfirm(DialogInterface dialog, int which) { finish(); }
    private static void onExitCancelled(DialogInterface dialog, int which) { }
    //展示表盘传输完成
    private void showTransferFinishDialog() {
        LogUtil.logDebugWithTag(logTag," 设置："+transferDone);
        if (finishDialog == null || !finishDialog.isShowing()) {
            finishDialog = new WatchTransFinishDialog(this, transferDone, this::dismissFinishDialogNow
            );
            finishDialog.show();
        } }
    private void dismissFinishDialogNow() { finishDialog.dismiss(); }
    /**
     * Clears all nine color arrows before showArrow marks the chosen one.
     */
    private void hideAllArrows() {
        ivArror1.setVisibility(View.GONE);
        ivArror2.setVisibility(View.GONE);
        ivArror3.setVisibility(View.GONE);
        ivArror4.setVisibility(View.GONE);
        ivArror5.setVisibility(View.GONE);
        ivArror6.setVisibility(View.GONE);
        ivArror7.setVisibility(View.GONE);
        ivArror8.setVisibility(View.GONE);
        ivArror9.setVisibility(View.GONE);
    }
    public void showArrow(ImageView arrowView) {
        arrowView.setVisibility(View.VISIBLE);
    }
    /**
     * Puts all five position buttons into their unselected images. updateTopPosition then selects
     * one of them.
     */
    void hideAllArrows2() {
        ivTop1.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop1.setImageResource(R.drawable.watch_righttop_uns);
        ivTop2.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop2.setImageResource(R.drawable.ic_watch_topleft_uns);
        ivTop3.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop3.setImageResource(R.drawable.ic_watch_center_uns);
        ivTop4.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop4.setImageResource(R.drawable.ic_watch_bright_uns);
        ivTop5.setBackgroundResource(R.drawable.ic_watch_unselect);
        ivTop5.setImageResource(R.drawable.ic_watch_bleft_uns);
    }


    /**
     * The camera option checks the CAMERA permission first. If it is missing, a toast appears and
     * the popup stays open.
     */
    private void showHeadSelectPopup() {
        headSelectPopup = new HeadSelectPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.selectfromAlbum) {
                    //从相册选择
                    if (headSelectPopup != null) { headSelectPopup.dismiss(); }
                    openGallery2();
                } else if (viewId == R.id.takephoto) { // 拍照
                    if (Utils.lacksPermissions(getApplicationContext(),Manifest.permission.CAMERA)) { Utils.showToast(getApplicationContext(),getString(R.string.cameraNoAuthor)); return; }
                    if (headSelectPopup != null) { headSelectPopup.dismiss(); }
                    takePhoto();
                }
            }
        });
        headSelectPopup.show();
    }


    /**
     * Maps a position button to its UI index and its watch code. For example, ivTop2 gives
     * topPosition 1 and layoutPosition 0, the pair applyWatchSettings produces for code 0. The new
     * setting is then sent through updateElementViews.
     */
    @OnClick({R.id.ivTop1,R.id.ivTop2,R.id.ivTop3,R.id.ivTop4,R.id.ivTop5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTop1:
                topPosition = 0;
                layoutPosition=2;
                break;
            case R.id.ivTop2:
                topPosition = 1;
                layoutPosition=0;
                break;
            case R.id.ivTop3:
                topPosition = 2;
                layoutPosition=4;
                break;
            case R.id.ivTop4:
                topPosition = 3;
                layoutPosition=3;
                break;
            case R.id.ivTop5:
                topPosition = 4;
                layoutPosition=1;
                break;
        }
        updateTopPosition(topPosition);
        updateElementViews(ele1Type,ele2Type,selectedColor);
    }
    /**
     * Aligns llElement inside the preview and marks the matching button. Any value outside 0..4
     * leaves every button unselected and the gravity unchanged.
     */
    private void updateTopPosition(int position1) {
        hideAllArrows2();
        // 设置元素的位置
        switch (position1) {
            case 0: // 右上
                llElement.setGravity(Gravity.TOP | Gravity.RIGHT);
                ivTop1.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop1.setImageResource(R.drawable.watch_righttop_s);
                break;
            case 1: // 左上
                ivTop2.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop2.setImageResource(R.drawable.ic_watch_topleft_s);
                llElement.setGravity(Gravity.TOP | Gravity.LEFT);
                break;
            case 2: // 中间
                llElement.setGravity(Gravity.CENTER);
                ivTop3.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop3.setImageResource(R.drawable.ic_watch_center_s);
                break;
            case 3:// 右下
                llElement.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                ivTop4.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop4.setImageResource(R.drawable.ic_watch_bright_s);
                break;
            case 4: // 左下
                llElement.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                ivTop5.setBackgroundResource(R.drawable.ic_watch_select);
                ivTop5.setImageResource(R.drawable.ic_watch_bleft_s);
                break;
        }
    }

    //显示
    private void updateElementViews(int elementIndexA, int elementIndexB, int color) {
        //颜色
        txtElem1.setTextColor(color);
        // The text color comes from the color argument. txtElem2 is recolored, but its text and
        // visibility are not changed here.
        txtElem2.setTextColor(color);
        txtElem3.setTextColor(color);
        //显示
        txtElem1.setVisibility(View.VISIBLE);
        // Made visible before setElementText, so a type-0 element is hidden again while any other
        // type reappears after being hidden.
        txtElem3.setVisibility(View.VISIBLE);

        setElementText(elementIndexA,txtElem1);
        setElementText(elementIndexB,txtElem3);
        // Every user edit sends the full 7d setting; batch updates skip it.
        if(!isBatchUpdating)sendWatchSettings();
    }

    /**
     * Each swatch sets the array index and the watch code. For example, rlColor7 gives colorIndex
     * 6, colorCode 5 and 0xFF3492FF, and applyWatchSettings maps code 5 back to index 6.
     */
    @OnClick({R.id.rlColor1,R.id.rlColor2,R.id.rlColor3,R.id.rlColor4,R.id.rlColor5,R.id.rlColor6,R.id.rlColor7,R.id.rlColor8,R.id.rlColor9})
    public void onClick2(View v) {
        hideAllArrows();
        switch (v.getId()) {
            case R.id.rlColor1:
                showArrow(ivArror1);
                selectedColor=0xFFFEFEFE;
                colorIndex=0;
                colorCode=0;
                updateElementViews(ele1Type,ele2Type,0xFFFEFEFE);
                break;
            case R.id.rlColor2:
                colorIndex=1;
                selectedColor=0xFFFE5656;
                colorCode=3;
                showArrow(ivArror2);
                break;
            case R.id.rlColor3:
                colorCode=2;
                colorIndex=2;
                showArrow(ivArror3);
                selectedColor=0xFFF87338;
                break;
            case R.id.rlColor4:
                colorIndex=3;
                colorCode=4;
                selectedColor=0xFFFFE500;
                showArrow(ivArror4);
                break;
            case R.id.rlColor5:
                colorIndex=4;
                colorCode=6;
                selectedColor=0xFF10E834;
                showArrow(ivArror5);
                break;
            case R.id.rlColor6:
                colorIndex=5;
                colorCode=7;
                selectedColor=0xFF16F6D0;
                showArrow(ivArror6);
                break;
            case R.id.rlColor7:
                colorIndex=6;
                colorCode=5;
                selectedColor=0xFF3492FF;
                showArrow(ivArror7);
                break;
            case R.id.rlColor8:
                colorIndex=7;
                colorCode=8;
                selectedColor=0xFFBA53FC;
                showArrow(ivArror8);
                break;
            case R.id.rlColor9:
                colorIndex=8;
                colorCode=1;
                selectedColor=0xFF0C0C0C;
                showArrow(ivArror9);
                break;
            default:
        }
        // Runs for every case, so each swatch tap sends the new color to the watch.
        updateElementViews(ele1Type,ele2Type,selectedColor);
    }


    /**
     * Sets both the UI type and the watch code for the first element. For example, ivStep1 gives
     * type 3 and code 2, and applyWatchSettings maps code 2 back to type 3.
     */
    @OnClick({R.id.ivEye1,R.id.ivDate1,R.id.ivWeek1,R.id.ivStep1,R.id.ivHr1,R.id.ivCalo1})
    public void onClickEle1(View view) {
        // All six backgrounds are reset first so that only the tapped view stays highlighted.
        resetEle1Backgrounds(); // 重置第一组ImageView为默认背景
        // 根据点击事件执行相应的功能
        switch (view.getId()) {
            case R.id.ivEye1:
                // 执行眼睛图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele1Type = 0;
                ele1Index =0;
                break;
            case R.id.ivDate1:
                // 执行日期图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele1Type = 1;
                ele1Index =3;
                break;
            case R.id.ivWeek1:
                // 执行星期图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele1Type = 2;
                ele1Index=4;
                break;
            case R.id.ivStep1:
                // 执行步数图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele1Type = 3;
                ele1Index =2;
                break;
            case R.id.ivHr1:
                // 执行心率图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele1Type = 4;
                ele1Index =1;
                break;
            case R.id.ivCalo1:
                // 执行卡路里图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele1Type = 5;
                ele1Index =5;
                break;
        }
        updateElementViews(ele1Type,ele2Type,selectedColor);
    }
    /**
     * Same mapping as onClickEle1, applied to the second element and txtElem3.
     */
    @OnClick({R.id.ivEye2,R.id.ivDate2,R.id.ivWeek2,R.id.ivStep2,R.id.ivHr2,R.id.ivCalo2})
    public void onClickEle2(View view) {
        resetEle2Backgrounds(); // 重置第二组ImageView为默认背景
        // 根据点击事件执行相应的功能
        switch (view.getId()) {
            case R.id.ivEye2:
                // 执行眼睛图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele2Type = 0;
                ele2Index = 0;
                break;
            case R.id.ivDate2:
                // 执行日期图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele2Type = 1;
                ele2Index = 3;
                break;
            case R.id.ivWeek2:
                // 执行星期图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele2Type = 2;
                ele2Index = 4;
                break;
            case R.id.ivStep2:
                // 执行步数图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele2Type = 3;
                ele2Index =2;
                break;
            case R.id.ivHr2:
                // 执行心率图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele2Type = 4;
                ele2Index =1;
                break;
            case R.id.ivCalo2:
                // 执行卡路里图标点击的功能逻辑
                highlightSelected((ImageView) view);
                // 更新选中元素的类型
                ele2Type = 5;
                ele2Index =5;
                break;
        }
        updateElementViews(ele1Type,ele2Type,selectedColor);
    }
    /**
     * 点击后高亮
     */
    private void highlightSelected(ImageView imageView) {
        // 设置选中背景图片
        imageView.setBackgroundResource(R.mipmap.watch_ele_s);
    }

    /**
     * Keeps the height at 200dp and scales the width by the device ratio using integer division.
     * For example, 240 x 280 gives 200*240/280 = 171dp. One LayoutParams instance is then set on
     * both ivPic and llElement, so the element overlay matches the image.
     */
    void resizePreviewViews() { int h = picViewHeightDp * deviceWidth / deviceHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPic.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(picViewHeightDp); layoutParams.width = DensityUtils.dip2px(h);
        ivPic.setLayoutParams(layoutParams); llElement.setLayoutParams(layoutParams); }


    /**
     * UCrop setup used by both PictureSelector paths. It uses a fixed aspect of 1 :
     * deviceHeight/deviceWidth and caps the result at twice the device size. For example, 240 x
     * 280 gives 1 : 1.167 and at most 480 x 560.
     */
    private class CropImageFile implements CropFileEngine {
        @Override public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri,
                                          ArrayList<String> dataSource, int requestCode) { UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(true);
            options.setShowCropGrid(true);
            options.setShowCropFrame(false);
            options.setFreeStyleCropEnabled(false); options.withAspectRatio(1, (float)deviceHeight/deviceWidth);
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            options.isDarkStatusBarBlack(true);
            options.setStatusBarColor(Color.WHITE);
            options.setCircleDimmedLayer(false);
            uCrop.withOptions(options);
            uCrop.withMaxResultSize(deviceWidth * 2, deviceHeight * 2);
            // Thumbnails load through Glide at 180x180 after ImageLoaderUtils accepts the context.
            // The bitmap loader reports null to the callback when its target is cleared.
            uCrop.setImageEngine(new UCropImageEngine() { @Override public void loadImage(Context context,
                                                                                          String url, ImageView imageView) {
                if (!ImageLoaderUtils.assertValidRequest(context)) {
                    return; } Glide.with(context).load(url).override(180, 180).into(imageView); }
                @Override public void loadImage(Context context, Uri url, int maxWidth, int maxHeight,
                                                OnCallbackListener<Bitmap> call) { Glide.with(context).asBitmap().load(url)
                        .override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                    @Override public void onResourceReady(@NonNull Bitmap resource, @Nullable
                            Transition<? super Bitmap> transition) {      if (call != null) {
                            call.onCall(resource);
                        }
                    }  @Override public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (call != null) {
                            call.onCall(null); } } }); } });
            // Started with the fragment and its request code so the result returns to
            // PictureSelector, which then calls onResult.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    // 7d指令：前缀 + 元素1 + 元素2 + 颜色 + 位置
    private void sendWatchSettings(){
        // Does nothing until a 411 reply has supplied the prefix.
        if(TextUtils.isEmpty(watchPrefix)) return;
        //元素与样式
        String elementAString=DigitalTrans.intToHex(ele1Index);
        String elementBString=DigitalTrans.intToHex(ele2Index);
        String color=DigitalTrans.intToHex(colorCode);
        String position=DigitalTrans.intToHex(layoutPosition);
        // The payload is watchPrefix followed by element A, element B, color and position, each
        // passed through DigitalTrans.intToHex. This is the same order that flag 411 reports at
        // characters 16-24, followed by zero padding, with the checksum appended by
        // appendChecksumViaUtils.
        HardSdk.getInstance().sendCommand( DigitalTrans.appendChecksumViaUtils("7d",watchPrefix+elementAString+elementBString+color+position+"000000000000"));
    }

}
