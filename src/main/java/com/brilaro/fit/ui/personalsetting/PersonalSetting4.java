/*
 * Collects the user's weight on a horizontal ruler, saves it to AppArgs, and ends the setup flow
 * by uploading the profile and opening MainActivity. Ruler moves and unit toggles go through
 * notifyWeightChanged, which writes weight and weightType the same way PersonalSetting3 writes
 * height. When a user id is stored, the next button calls uploadUserInfo, which serializes the
 * saved profile fields and sends them in the background while a loading dialog is shown. Success,
 * or having no user id, ends in goToMainActivity; failure leaves the user on this screen. The
 * loadDialog field is shared by the show and dismiss helpers.
 */
package com.brilaro.fit.ui.personalsetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.widget.view.LoadDataDialog;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.lovely3x.view.HeightView;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PersonalSetting4 extends Activity implements View.OnClickListener{
    private String tag = PersonalSetting4.class.getSimpleName();
    private ImageView sexImage;
    private HeightView ruler;
    private TextView sexText;
    private TextView weightText;
    private Button  nextButton;
    private String sex;
    private int weight=64;
    private ImageView back_button;
    private TextView unitText;
    /**
     * Assigned in onCreate only after initRuler, so code run during setup calls
     * AppArgs.getInstance(this) directly. This field is read only from click handling and the
     * upload path.
     */
    AppArgs appArgs;
    /**
     * 0 means kilograms and 1 pounds; it is toggled only in onClick.
     */
    int type=0;
    LoadDataDialog loadDialog;
    private boolean uploading;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();//防止系统字体影响
        Configuration configuration=new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 则设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.activity_personalsetting4);
        bindViews();
        initRuler();
        appArgs = AppArgs.getInstance(getApplicationContext());
        ActivityUtils.addActivity(this);
    }

    private void bindViews() {
        ruler = (HeightView) findViewById(R.id.age_ruler);
        sexImage = (ImageView) findViewById(R.id.guide4_sex_iv);
        sexText = (TextView) findViewById(R.id.guide4_sex_text);
        weightText = (TextView) findViewById(R.id.guide4_age_text);
        unitText = (TextView)findViewById(R.id.guide4_age_unit);

        nextButton = (Button) findViewById(R.id.guide4_nextbutton);
        back_button =(ImageView)findViewById(R.id.back);
    }
    private void initRuler(){
        loadSex();
        ruler.setOrientation(2);
        ruler.setBackgroundColor(0);
        ruler.setMarkerWidth(20);
        ruler.setMarkerColor(getResources().getColor(R.color.stepcolor));
        ruler.setLineColor(Color.BLACK);
        ruler.setTextColor(Color.BLACK);
        ruler.setTextSize(41f);
        ruler.setRatio(0.5f);
        ruler.setSpace(30);
        ruler.setLongLineLength(100f);
        ruler.setShortLineLength(80f);
        // The ruler runs 180 lines from a start of 10 in steps of 1. The index expressions below
        // add and remove that start of 10, which nets to index 36 for male and 26 for others.
        ruler.setStartLineValue(10);
        ruler.setLines(180);
        ruler.setSetupValue(1);
        if("男".equals(sex)) {
            int value = 36+10-10;
            ruler.setCurrentLineIndex(value);
            weight = value + 10;
        }
        else{
            int value = 26+10-10;
            ruler.setCurrentLineIndex(value);
            weight = value + 10;
        }
        ruler.setOnItemChangedListener(new HeightView.OnItemChangedListener() {

            @Override
            public void onItemChanged(int lastIndex, int value) {
                // Stores the raw kilogram value; the shown and saved text is converted only in
                // notifyWeightChanged.
                weight = value;
                notifyWeightChanged();
                LogUtil.logDebugWithTag(tag,"onItemChanged: value:"+ value);
            }

        });

        nextButton.setOnClickListener(this);
        back_button.setOnClickListener(this);
        unitText.setOnClickListener(this);
        // Shows and saves the ruler's starting value, so a weight is stored even if the ruler
        // never moves and the unit is never toggled.
        notifyWeightChanged();
    }

    private void loadSex() {
        sex = AppArgs.getInstance(this).getString("sex", "男");
        if ("男".equals(sex)) {
            sexText.setText(R.string.male);
            sexImage.setImageResource(R.mipmap.zhuyenan);
        } else {
            sexText.setText(R.string.female);
            sexImage.setImageResource(R.mipmap.zhuyenv);
        }
    }

    private void notifyWeightChanged(){

        // type 0 saves weightType 1 with the kilogram number, and type 1 saves weightType 0 with
        // the Utils.KgToPound text. uploadUserInfo sends these as weight and weightOfUnit.
        if(type==0){
            weightText.setText(weight+"");
            AppArgs.getInstance(this).setInt("weightType", 1);
            AppArgs.getInstance(this).setString("weight", String.valueOf(weight));
        }
        else{
            weightText.setText(Utils.KgToPound(weight+""));
            AppArgs.getInstance(this).setInt("weightType", 0);
            AppArgs.getInstance(this).setString("weight", Utils.KgToPound(String.valueOf(weight)));
        }

    }


    private void uploadUserInfo(){
        if(uploading){
            return;
        }
        uploading=true;
        // Every value comes from AppArgs, not from this screen's fields. The height and weight
        // sent are whatever notifyHeightChanged and notifyWeightChanged last stored.
        HashMap<String, Object> updateMap = new HashMap<>();
        updateMap.put("birth", appArgs.getString("birth", "1995-02-01"));
        updateMap.put("nickname", appArgs.getNickname());
        updateMap.put("dailyGoals", appArgs.getStepGoal());
        updateMap.put("height",  "" + appArgs.getString("height"));
        updateMap.put("heightOfUnit",  appArgs.getInt("heightType")+"");
        updateMap.put("sex", appArgs.getString("sex"));
        updateMap.put("token", appArgs.getToken());
        updateMap.put("weight", "" + appArgs.getString("weight"));
        updateMap.put("weightOfUnit", appArgs.getInt("weightType")+"");
        appArgs.setUploadInfoSuccess(false);

        // The request body is serialized before the log copy is made, so removing the token below
        // changes only the logged text.
        String strRegist = new Gson().toJson(updateMap);
        // log the request without the token
        HashMap<String, Object> logMap = new HashMap<>(updateMap);
        logMap.remove("token");
        LogUtil.logDebugWithTag(tag," 注册信息："+ new Gson().toJson(logMap));
        // Shown before subscribing. Both outcomes dismiss it: the error handler directly, and the
        // success handler through goToMainActivity.
        showLoadDialog();
        // Subscribed on the io scheduler so the network call runs off the calling thread.
        HttpImpl.getInstance()
                .updateUser(strRegist)
                .subscribeOn(Schedulers.io())
                .compose(ReactiveExecutor.applySchedulers())
                .doFinally(() -> uploading=false)
                .subscribe(new BaseObserver<Object>(getApplicationContext()) {
                    @Override
                    protected void onHandleError(String errorMessage) {
                        super.onHandleError(errorMessage);

                        // On failure the user stays on this screen and can tap next again to
                        // retry.
                        Utils.showToast(PersonalSetting4.this.getApplicationContext(), errorMessage);
                        dismissLoadDialog();
                    }

                    @Override
                    protected void onHandleSuccess(Object b) {
                        appArgs.setUploadInfoSuccess(true);
                        try {
                            // SqlHelper.reassignAccount is called with the user id only while the
                            // first-register flag is set. The flag is then cleared, so later
                            // uploads skip this step.
                            if(appArgs.getsetIsFirtRegister()){
                                SqlHelper.getInstance().reassignAccount(appArgs.getUserid());
                                appArgs.setIsFirtRegister(false);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        finally {
                            // Placed in finally so that an exception in the account step, printed
                            // above, still moves the user on to the main screen.
                            goToMainActivity();
                        }

                    }
                });
    }

    private void goToMainActivity(){
        Intent intent = new Intent();
        intent.setClass(PersonalSetting4.this, MainActivity.class);
        startActivity(intent);
        AppArgs.getInstance(getApplicationContext()).setBoolean("isfirstrun", false);
        // Adds this screen to the MyApplication list just before finishAllActivities, alongside
        // the earlier setup screen registered there.
        MyApplication.getInstance().addActivity(this);
        MyApplication.getInstance().finishAllActivities();
        // Covers the success path of uploadUserInfo; when no dialog is showing it does nothing.
        dismissLoadDialog();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.guide4_nextbutton:
                // With no stored user id, the upload is skipped and the flow goes straight to the
                // main screen.
                if(TextUtils.isEmpty(appArgs.getUserid())){
                    goToMainActivity();
                }else {
                    uploadUserInfo();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.guide4_age_unit:
                if(type==0){
                    unitText.setText("lb");
                    type=1;
                }
                else{
                    type=0;
                    unitText.setText("kg");
                }
                // Re-saves the current weight in the newly chosen unit immediately.
                notifyWeightChanged();
                break;
        }

    }

    void dismissLoadDialog(){
        Dialog dialog = loadDialog;
        // The null check covers the case where showLoadDialog never ran, such as goToMainActivity
        // being reached directly from the next button.
        if(dialog!=null&&dialog.isShowing()){
            loadDialog.dismiss();
        }
    }

    void showLoadDialog(){
        Dialog dialog = loadDialog;
        // A new dialog is created only when none is showing, so repeated taps during a request
        // don't stack dialogs. It can be cancelled by the user, and nothing here stops the request
        // when that happens.
        if(dialog==null||!dialog.isShowing()){
            loadDialog=new LoadDataDialog(this,"saveData");
            loadDialog.setCancelable(true);
            loadDialog.setCanceledOnTouchOutside(true);
            loadDialog.show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

}
