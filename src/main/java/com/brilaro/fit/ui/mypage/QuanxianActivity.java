/*
 * Lets the user grant the app's runtime permissions from one screen or jump to the system settings
 * page for this app. After the layout is inflated, ButterKnife binds the toolbar and the two
 * buttons, and onViewClicked routes each tap by view id. requestAllPermissions first checks the
 * fourteen permissions one by one and records whether every one is already granted. It then asks
 * for the same list through RxPermissions, and handlePermission receives one result per
 * permission.
 */
package com.brilaro.fit.ui.mypage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class QuanxianActivity extends AppCompatActivity {


    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_quanxianset);
        // 透明状态栏
        StatusBarUtil.setTranslucentStatus(this);
        // setStatusBarDarkTheme reports whether dark status-bar icons could be applied. When it
        // returns false, a solid status-bar color is set instead so the bar stays readable.
        boolean isSuccess= StatusBarUtil.setStatusBarDarkTheme(this, true);
        if (!isSuccess){
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        // This must come after setContentView, because binding looks up the toolbar and both
        // buttons in the inflated layout. Without it, toolbar is still null at the next line.
        ButterKnife.bind(this);

        toolbar.setTitleColor(getResources().getColor(R.color.white));
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
    }



    /**
     * Both ids share this handler through the generated binding class, and the switch picks the
     * action. An id not listed here does nothing.
     */
    @OnClick({R.id.txtShenqing, R.id.txtQuickSetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtShenqing:
                requestAllPermissions();
                break;
            case R.id.txtQuickSetting:
                openAppSettings();
                break;
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * requestEach calls this once for each permission it is given, in request order. A granted
     * permission is only logged. A denial shows the same toast whether or not the system will
     * still show the rationale; the two branches differ only in their log text.
     */
    private void handlePermission(Permission permission) throws Exception {
        LogUtil.logDebugWithTag("权限", "000:" + permission.name+" "+permission.toString());
        if (!permission.granted) {
            if (permission.shouldShowRequestPermissionRationale) {
                // Denied permission without ask never again
                LogUtil.logDebugWithTag("权限", "000:" + permission.name);
                Utils.showToast(getApplicationContext(),getString( R.string.quanxianNoopen));

            } else {
                // Denied permission with ask never again
                LogUtil.logDebugWithTag("权限", "222:" + permission.name);
                Utils.showToast(getApplicationContext(),getString( R.string.quanxianNoopen));
            }
        }
    }

    /**
     * Opens the system details screen for this app, where the user can switch permissions on or
     * off by hand.
     */
    public void openAppSettings() {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This builds a "package:" URI holding this app's own package name, which tells the
        // settings screen which app to show.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    public void requestAllPermissions() {

        // The flag starts true and any permission still missing turns it false. It therefore
        // describes the state before the request below, not the user's answers to it.
        boolean isAllAllow=true;
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.ACCESS_NETWORK_STATE)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.ACCESS_WIFI_STATE)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.CAMERA)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.READ_CONTACTS)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.RECEIVE_SMS)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.READ_SMS)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.CALL_PHONE)){isAllAllow=false;}
        if(Utils.lacksPermissions(getApplicationContext(), android.Manifest.permission.READ_CALL_LOG)){isAllAllow=false;}



        // requestEach emits one Permission object per name, in this order, to handlePermission. No
        // error callback is given.
        new RxPermissions(this)
                .requestEach(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,//写外部存储 升级
                        android.Manifest.permission.ACCESS_NETWORK_STATE, //获取网络状态 互联网服务
                        android.Manifest.permission.ACCESS_WIFI_STATE,
                        android.Manifest.permission.ACCESS_FINE_LOCATION, //获取精准定义 地图定位
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,//获取粗糙定位 搜索wifi
                        android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_CONTACTS,//读联系人
                        android.Manifest.permission.RECEIVE_SMS,
                        android.Manifest.permission.READ_SMS,//读取短信程序
                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.READ_CALL_LOG)
                .subscribe(this::handlePermission);



        // This reads the flag computed before the request rather than the results handed to
        // handlePermission. The "all granted" toast therefore appears only when all fourteen
        // permissions were already held when the button was tapped.
        if(isAllAllow){
            Utils.showToast(getApplicationContext(),getString( R.string.quanxianAll));
        }



    }

}
