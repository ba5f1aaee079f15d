/*
 * Lets the user pick a height on a horizontal ruler during the setup flow and saves it to AppArgs.
 * onCreate binds the views first, then initRuler reads the stored sex to choose the ruler's
 * starting position and wires the listeners. Every ruler move or unit toggle goes through
 * notifyHeightChanged, which redraws the label and writes height and heightType. The type field is
 * shared by the unit toggle and that method, so the last toggle decides which unit is stored. The
 * next button hands over to PersonalSetting4, which uploads these saved values.
 */
package com.brilaro.fit.ui.personalsetting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.lovely3x.view.HeightView;

/**
 *   height
 */
public class PersonalSetting3 extends Activity implements  View.OnClickListener{

    private String tag = PersonalSetting3.class.getSimpleName();

    private ImageView sexImage;
    private HeightView ruler;
    private TextView sexText;
    private TextView ageText;
    private Button  nextButton;
    private String sex;
    /**
     * Set to the ruler's starting value in initRuler and written to AppArgs whenever
     * notifyHeightChanged runs, including once when the screen opens.
     */
    private int height=174;
    private ImageView back_button;
    private TextView unitText;
    RelativeLayout rlTip;
    /**
     * 0 means centimetres and 1 the converted unit; it is flipped only by the unit label in
     * onClick.
     */
    int type=0;

    @Override
    public Resources getResources() {
        // This runs on every resource lookup, including the getColor call in initRuler, so each
        // call rebuilds a default Configuration and applies it to the shared Resources before
        // returning them.
        Resources resources = super.getResources();//防止系统字体影响
        Configuration configuration=new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 则设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        setContentView(R.layout.activity_personalsetting3);
        // bindViews must run first, because initRuler and loadSex write into the views it looks
        // up.
        bindViews();
        initRuler();
        ActivityUtils.addActivity(this);
    }

    private void bindViews() {
        ruler = (HeightView) findViewById(R.id.age_ruler);
        sexImage = (ImageView) findViewById(R.id.guide3_sex_iv);
        sexText = (TextView) findViewById(R.id.guide3_sex_text);
        ageText = (TextView) findViewById(R.id.guide3_age_text);
        unitText = (TextView)findViewById(R.id.guide3_age_unit);
        nextButton = (Button) findViewById(R.id.guide3_nextbutton);
        back_button =(ImageView)findViewById(R.id.back);
        rlTip=findViewById(R.id.rlTip);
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
        // The ruler covers 180 lines starting at 60 in steps of 1. The start index below is the
        // wanted value minus this start, for example 158 - 60 = 98 for male.
        ruler.setStartLineValue(60);
        ruler.setLines(180);
        ruler.setSetupValue(1);
        // This relies on loadSex having just set sex. Any stored value other than "男" takes the
        // else branch and starts at 146 - 60 = 86.
        if("男".equals(sex)) {
            int value = 158-60;
            ruler.setCurrentLineIndex(value);
            height = value + 60;
        }
        else{
            int value = 146-60;
            ruler.setCurrentLineIndex(value);
            height = value + 60;
        }
        ruler.setOnItemChangedListener(new HeightView.OnItemChangedListener() {

            @Override
            public void onItemChanged(int lastIndex, int value) {
                // Keeps the raw ruler value in centimetres; conversion happens only when
                // notifyHeightChanged displays or stores it.
                height = value;
                LogUtil.logDebugWithTag(tag,"onItemChanged: Personal value:"+ value);

                notifyHeightChanged();
            }


        });

        notifyHeightChanged();
        nextButton.setOnClickListener(this);
        back_button.setOnClickListener(this);
        unitText.setOnClickListener(this);

        // The tip overlay appears only until dismissTip records that it was seen; after that flag
        // is set it stays hidden on later visits.
        if(!AppArgs.getInstance(getApplicationContext()).getUnitTiped())
            rlTip.setVisibility(View.VISIBLE);
        rlTip.setOnClickListener(this::dismissTip);
    }

    private void dismissTip(View view) {
        AppArgs.getInstance(getApplicationContext()).setUnitTip(true);
        rlTip.setVisibility(View.GONE);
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

    private void notifyHeightChanged(){

        LogUtil.logDebugWithTag(tag,"onItemChanged: Personal type:" +type+" mHeight:" +height);
        // type 0 stores heightType 1 with the plain centimetre number, and type 1 stores
        // heightType 0 with the Utils.CmToFeet text. The stored flag is therefore the inverse of
        // type, and PersonalSetting4 uploads it as heightOfUnit.
        if(type==0){
            ageText.setText(height + "");
            AppArgs.getInstance(this).setInt("heightType", 1);
            AppArgs.getInstance(this).setString("height", String.valueOf(height));
        }
        else{
            ageText.setText(Utils.CmToFeet(height+""));
            AppArgs.getInstance(this).setInt("heightType", 0);
            AppArgs.getInstance(this).setString("height",Utils.CmToFeet( String.valueOf(height)));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.guide3_nextbutton: {
                Intent intent = new Intent();
                intent.setClass(this, PersonalSetting4.class);
                startActivity(intent);
                // Registers this screen in the MyApplication list that PersonalSetting4 clears
                // with finishAllActivities when it opens the main screen.
                MyApplication.getInstance().addActivity(this);
                 }
                break;
            case R.id.back:
                finish();
                break;

            case R.id.guide3_age_unit:
                if(type==0){
                    unitText.setText("inch");
                    type=1;
                }
                else{
                    type=0;
                    unitText.setText("cm");
                }
                // Re-saves the current height in the newly chosen unit right away, so a toggle
                // alone is enough to persist it.
                notifyHeightChanged();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }
}
