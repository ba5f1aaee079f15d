/*
 * Shows the detail screen for one recorded exercise that arrives as a Serializable Intent extra.
 * onCreate binds the views, labels the sport from the integer "type" extra, then calls
 * showSummary. showSummary fills in duration, distance and calories, loads per-interval heart
 * readings from the database, and passes them to showHeartZones and the heart chart.
 * showHeartZones sorts each reading into a zone measured against a maximum heart rate taken from
 * the stored birth year. Back in onCreate, the route map shows only if a saved image exists, and
 * gaps between GPS timestamps are scored to decide whether an accuracy tip appears.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.OneMinitueData;
import com.brilaro.fit.ui.hwsport.view.HeartDetailChart;
import com.brilaro.fit.ui.mypage.HaodianBaohuQuanxianActivity;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.ProgressRoundLine;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ExerciseOdmActivity extends AppCompatActivity{

  @BindView(R.id.ivBack) ImageView ivBack;
  @BindView(R.id.ivMap) ImageView ivMap;
  @BindView(R.id.txtSportType) TextView txtSportType;
  @BindView(R.id.date) TextView date;
  @BindView(R.id.txtDuration) MyTextView txtDuration;
  @BindView(R.id.txtDistance) MyTextView txtDistance;
  @BindView(R.id.txtCalories) MyTextView txtCalories;
  @BindView(R.id.txtHeart) TextView txtHeart;
  @BindView(R.id.heartChart) HeartDetailChart heartChart;
  @BindView(R.id.xfView) ProgressRoundLine xfView;
  @BindView(R.id.zfView) ProgressRoundLine zfView;
  @BindView(R.id.fzView) ProgressRoundLine fzView;
  @BindView(R.id.qujianTwoView) ProgressRoundLine qujianTwoView;
  @BindView(R.id.qujianOneView) ProgressRoundLine qujianOneView;
  @BindView(R.id.txtTwoPercent) TextView txtTwoPercent;
  @BindView(R.id.txtThreePercent) TextView txtThreePercent;
  @BindView(R.id.txtFourPercent) TextView txtFourPercent;
  @BindView(R.id.txtFivePercent) TextView txtFivePercent;
  @BindView(R.id.txtOnePercent) TextView txtOnePercent;
  @BindView(R.id.txtXfValue) TextView txtXfValue;
  @BindView(R.id.txtZfHeart) TextView txtZfHeart;
  @BindView(R.id.txtFzHeart) TextView txtFzHeart;
  @BindView(R.id.txtQujianTwoHeart) TextView txtQujianTwoHeart;
  @BindView(R.id.txtquJianOneHeart) TextView txtquJianOneHeart;
  @BindView(R.id.scrollView) NestedScrollView scrollView;
  @BindView(R.id.rlMapTips) RelativeLayout rlMapTips;
  @BindView(R.id.llFz) LinearLayout llFz;
  @BindView(R.id.llXf) LinearLayout llXf;
  @BindView(R.id.llZf) LinearLayout llZf;
  @BindView(R.id.rlMap) RelativeLayout rlMap;
  @BindView(R.id.rlDistance) RelativeLayout rlDistance;
  @BindView(R.id.llQujianOneZf) LinearLayout llQujianOneZf;
  @BindView(R.id.llQuJianTwoZf) LinearLayout llQuJianTwoZf;
  @BindView(R.id.txtHeartNoneData) TextView txtHeartNoneData;
  @BindView(R.id.txtDetailHeartNoneData) TextView txtDetailHeartNoneData;
  @BindView(R.id.bottomView) View bottomView;
  /**
   * Set in onCreate before showSummary runs, then read by showSummary and the click handlers.
   */
  ExerciseData exercise;

  void showSummary(){

    DecimalFormat decimalFormat=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));

    txtCalories.setText(exercise.getCalories()+" "+ getString(R.string.calo));
    // Duration is in seconds and split into hours, minutes and seconds; e.g. 3725 gives 1,
    // 3725%3600/60 = 2 and 3725%60 = 5. Only the minute and second parts go through formatData.
    txtDuration.setText(exercise.getDuration()/3600+":"+com.brilaro.fit.utils.TimeUtil.formatData(exercise.getDuration()%3600/60+"")+":"+ com.brilaro.fit.utils.TimeUtil.formatData(exercise.getDuration()%60+""));
    if (AppArgs.getInstance(getApplicationContext()).getIsInch()){
      // Stored distance is in meters, so dividing by 1000 gives kilometers before the optional
      // km2yl conversion.
      txtDistance.setText(com.brilaro.fit.utils.Utils.formatDecimal(Utils.km2yl(exercise.getDistance()/1000f))+" "+ getString(R.string.Mi));
    }else {
      txtDistance.setText(com.brilaro.fit.utils.Utils.formatDecimal(exercise.getDistance()/1000f)+" "+ getString(R.string.kilometer));
    }
    heartChart.setBottomText(exercise.getDuration());
    // The detail record is looked up by user id and the exercise date string.
    ExerciseDetailData exerciseDetailData = SqlHelper.getInstance().getExerciseDetail(MyApplication.userId, exercise.date);
    // This placeholder remains when the record has no per-interval data.
    txtHeart.setText("--"+ getString(R.string.TimesPerMin));
    List<Integer> dailyList=new ArrayList<>();
    List<Integer> timeList=new ArrayList<>();
    List<Integer> tempList=new ArrayList<>();
    List<OneMinitueData> list=null;
    // Seconds between samples; it stays 30 when there are fewer than two samples. showHeartZones
    // divides it by 60 to turn sample counts into minutes.
    int timeFlag=30;
    int normalHeart=0;
    if (!TextUtils.isEmpty(exerciseDetailData.oneMinDetailDataList)){
       list =new Gson().fromJson(exerciseDetailData.oneMinDetailDataList, new TypeToken<List<OneMinitueData>>(){}.getType());
       boolean isInch = AppArgs.getInstance(getApplicationContext()).getIsInch();
       if (list.size()>1){
         OneMinitueData one=list.get(1);
         OneMinitueData one0=list.get(0);
         // Spacing comes from the first two samples only; e.g. moments 0 and 60 give 60.
         timeFlag=(one.moment-one0.moment);
         LogUtil.logDebug("间隔时间："+timeFlag);
         if (timeFlag==0){
           // When the first two moments match, the record duration is spread evenly over the
           // samples, e.g. 1800 / 60 samples = 30.
           timeFlag=(int)((float) exerciseDetailData.getDuration()/list.size());
           LogUtil.logDebug("间隔时间2："+timeFlag);
         }
      }
      int totalHeart=0;
      int heartFlag=0;
      // Every reading, including zeros, goes to tempList for the zones and the chart, but only
      // positive readings count toward the average; e.g. 0, 120, 140 averages to 260 / 2 = 130.
      for (OneMinitueData data:list){
        tempList.add(data.getHeart());
        if (data.heart>0){
          totalHeart+=data.getHeart();
          heartFlag++;
        }
      }
      // Stops a division by zero when no reading is positive, which leaves the average at 0.
      if (heartFlag==0){
        heartFlag=1;
      }
      normalHeart=totalHeart/heartFlag;
      txtHeart.setText(normalHeart+ getString(R.string.TimesPerMin));
      // A nonzero average stored on the exercise replaces the computed one.
      if (exercise.avgHeart!=0){
        txtHeart.setText(exercise.avgHeart+ getString(R.string.TimesPerMin));
      }
    }else {
      // tempList stays empty here, so showHeartZones gets total 1 and every zone shows 0.
      txtDetailHeartNoneData.setVisibility(View.VISIBLE);
      txtHeartNoneData.setVisibility(View.VISIBLE);
    }
    // Runs in both branches, so the zone bars and texts are always reset.
    showHeartZones(tempList,timeFlag);
    // The x values are just sample indices 0 to n-1, and the y values copy tempList.
    for (int i=0;i<tempList.size();i++){
      dailyList.add(0);
      timeList.add(i);
      dailyList.set(i,tempList.get(i));
   }
    heartChart.setDailyList(dailyList, timeList);
  }

  //显示心率区域
  void showHeartZones( List<Integer> list,int timeFlag){
    //每个分区的长度
    DisplayMetrics dm1 = getResources().getDisplayMetrics();
    // Every zone bar is sized to 60% of the screen width from the display metrics returned through
    // the overridden getResources.
    float width=dm1.widthPixels * 0.6f;
    //总数据量
    int total=list.isEmpty()?1:list.size();
    int overflow = 0;
    int fat = 0;
    int light = 0;
    int wa = 0;
    int zhiliao = 0;

    String brith= AppArgs.getInstance(getApplicationContext()).getBirth();
    int year = Calendar.getInstance().get(Calendar.YEAR);
    // Takes the birth year as the text before the first "-". Without a "-", indexOf returns -1 and
    // substring throws.
    String substring =brith.substring(0,brith.indexOf("-"));
    // Maximum heart rate is 220 minus age; at age 30 it is 190, giving thresholds of 171, 152,
    // 133, 114 and 95.
    int up=220-(year- Integer.valueOf(substring));

    // The first threshold a reading reaches decides its zone. Readings below half the maximum are
    // not counted, so the five percentages can add up to less than 100.
    for (int value:list){
      if (value>=0.9*up){
        overflow++;
      }else if (value>=0.8*up){
        fat++;
      }else if (value>=0.7*up){
        light++;
      }else if (value>=0.6*up){
        wa++;
      }else if (value>=0.5*up){
        zhiliao++;
      }
    }

    LinearLayout.LayoutParams userImageLayout = (LinearLayout.LayoutParams)fzView.getLayoutParams();
    userImageLayout.width= (int) width;
    fzView.setLayoutParams(userImageLayout);
    // Integer percentage, truncated; e.g. 7 of 30 readings gives 23.
    fzView.setCurrentProgress(overflow*100/total);

    LinearLayout.LayoutParams userImageLayout2 = (LinearLayout.LayoutParams)xfView.getLayoutParams();
    userImageLayout2.width= (int) width;
    xfView.setLayoutParams(userImageLayout2);
    xfView.setCurrentProgress( fat*100/total);

    LinearLayout.LayoutParams userImageLayout3 = (LinearLayout.LayoutParams)zfView.getLayoutParams();
    userImageLayout3.width= (int) width;
    zfView.setLayoutParams(userImageLayout3);
    zfView.setCurrentProgress( light*100/total);

    LinearLayout.LayoutParams userImageLayout4 = (LinearLayout.LayoutParams)qujianTwoView.getLayoutParams();
    userImageLayout4.width= (int) width;
    qujianTwoView.setLayoutParams(userImageLayout4);
    qujianTwoView.setCurrentProgress( wa*100/total);

    LinearLayout.LayoutParams userImageLayout5 = (LinearLayout.LayoutParams)qujianOneView.getLayoutParams();
    userImageLayout5.width= (int) width;
    qujianOneView.setLayoutParams(userImageLayout5);
    qujianOneView.setCurrentProgress( zhiliao*100/total);
    DecimalFormat decimalFormat=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    // Minutes in a zone are readings times seconds per sample over 60; e.g. 12 readings at 30 s
    // gives 6.
    txtXfValue.setText(com.brilaro.fit.utils.Utils.formatDecimal( fat*timeFlag/60f) + getString(R.string.minitue));
    txtZfHeart.setText(com.brilaro.fit.utils.Utils.formatDecimal( light*timeFlag/60f) + getString(R.string.minitue));
    txtFzHeart.setText(com.brilaro.fit.utils.Utils.formatDecimal( overflow*timeFlag/60f) + getString(R.string.minitue));
    txtQujianTwoHeart.setText(com.brilaro.fit.utils.Utils.formatDecimal( wa*timeFlag/60f) + getString(R.string.minitue));
    txtquJianOneHeart.setText(com.brilaro.fit.utils.Utils.formatDecimal( zhiliao*timeFlag/60f) + getString(R.string.minitue));
  }

  @Override
  public Resources getResources() {
    Resources res = super.getResources();
    Configuration config=new Configuration();
    config.setToDefaults();
    res.updateConfiguration(config,res.getDisplayMetrics());
    return res;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setTranslucentStatus(this);
    if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
      //不支持深色状态栏风格时，设置状态栏颜色
      StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
    }
    setContentView(R.layout.fragment_odm_exercise);
    ButterKnife.bind(this);
    // A missing extra means 0, which is walking. Types not listed below leave the sport label as
    // the layout set it.
    int type = getIntent().getIntExtra("type",0);
    exercise = (ExerciseData) getIntent().getSerializableExtra("exercise");
    date.setText(exercise.getDate());
    ivBack.setOnClickListener(this::goBack);
    if (type == 1){
      txtSportType.setText(getString(R.string.running));
      rlDistance.setVisibility(View.VISIBLE);
    }else if(type ==2){
      txtSportType.setText(getString(R.string.Climbing));
      rlDistance.setVisibility(View.VISIBLE);
    }else if(type ==3) {
      txtSportType.setText(getString(R.string.riding));
      // Riding shows the distance row only when a distance was recorded, while swimming and the
      // ball and gym types never make it visible here.
      if (exercise.distance>0){
        rlDistance.setVisibility(View.VISIBLE);
      }
    }else if(type ==0){
      txtSportType.setText(getString(R.string.ExerciseTable_walk));
      rlDistance.setVisibility(View.VISIBLE);
    }else if(type ==4){
      txtSportType.setText(getString(R.string.swiming));
    }else if(type ==10){
      txtSportType.setText(getString(R.string.basketball));
    }else if(type ==12){
      txtSportType.setText(getString(R.string.football));
    }else if(type ==16){
      txtSportType.setText(getString(R.string.huipai));
    }else if(type ==17){
      txtSportType.setText(getString(R.string.jianshen));
    }
    // Must come after ButterKnife.bind and the exercise extra, since showSummary uses both.
    showSummary();
    // The bitmap is loaded from this extra, but the existence check below looks at the PNG named
    // after the exercise date.
    String imgFile  = getIntent().getStringExtra("mappath");
    File file = new File(this.getExternalFilesDir("") + "/ruilisport/" + exercise.getDate() + ".png");
    // The map needs both the image file and a track string longer than 10 characters.
    if (file.exists()&&!TextUtils.isEmpty(exercise.getLatLngs())&&exercise.getLatLngs().length()>10){
      ivMap.setVisibility(View.VISIBLE);
      rlMap.setVisibility(View.VISIBLE);
      BitmapUtil.loadBitmap(getApplicationContext(),imgFile,ivMap);
      // The track is a list of segments, and lastTime resets for each one, so a gap between
      // segments is never scored.
      List<List<GPSData>> tempList=new Gson().fromJson(exercise.getLatLngs(),new TypeToken<List<List<GPSData>>>(){}.getType());
      int count=tempList.size();
      //记录错误次数；
      int errorCount=0;
      int nums=0;
      for (int i=0;i<count;i++){
        long lastTime=0;
        for (GPSData data : tempList.get(i)) {
          nums++;
          long newTime = 0;
          try {
            // lastTime of 0 marks the first point of a segment, whose timestamp can only be
            // recorded.
            if (lastTime==0){
              //第一次循环无法比较，所以只获取第一次上报点的时间戳；
              lastTime = TimeUtil.detaiTimeToStamp(data.time);
            }else {
              newTime = TimeUtil.detaiTimeToStamp(data.time);
              // A gap over five minutes adds 10, and a gap over 20 seconds adds 4. Two 6-minute
              // gaps, or five 30-second gaps, reach the tip threshold of 20.
              if (Math.abs(newTime-lastTime)>1000*60*5){
                //超过五分钟定义为错误多
                errorCount+=10;
                WriteStreamAppend.writeKeyedLog("Exercise","lastTime:"+lastTime+" newTime:"+newTime+" errorIndex: " +errorCount);
              }else if (Math.abs(newTime-lastTime)>1000*20){
                //间隔超过20s，错误加4
                errorCount+=4;
              }
              LogUtil.logDebugWithTag("Exercise","lastTime:"+lastTime+" newTime:"+newTime+" errorIndex: " +errorCount);
              lastTime=newTime;
            }
          } catch (ParseException e) {
            e.printStackTrace();
          }

        }

      }
      LogUtil.logDebugWithTag("错误次数"," errorIndex: " +errorCount);
      //错误次数大于等于20，或者有效点小于3且运动超过4分钟，定义为该运动不准确，需要提示
      WriteStreamAppend.writeKeyedLog("错误次数"," errorIndex: " +errorCount);
      // The tip also shows when the whole track has fewer than 3 points but the exercise lasted
      // over 4 minutes.
      if (errorCount>=20||(nums<3&&exercise.getDuration()>60*4)){
        rlMapTips.setVisibility(View.VISIBLE);
      }
    }else {
      ivMap.setVisibility(View.GONE);
      rlMap.setVisibility(View.GONE);
    }

  }
  @OnClick(R.id.llFz)
  public void onViewClicked2() {
    // Passes only the sport type to the type screen.
    Intent intent = new Intent(getApplicationContext(), ExerciseTypeActivity.class);
    intent.putExtra("type",exercise.type);
    startActivity(intent);
  }

  @OnClick(R.id.ivMap)
  public void onViewClickeds() {
    // The map detail screen gets the whole exercise as well as its type.
    Intent intent = new Intent(this, ExciseGoogleMapDetailActivity.class);
    intent.putExtra("type",exercise.type);
    intent.putExtra("exercise",exercise);
    startActivity(intent);

  }
  private void goBack(View v) {
      finish();
  }

  @OnClick(R.id.llQujianOneZf)
  public void onViewClicked() {
    startActivity(new Intent(getApplicationContext(),ExerciseHeartHelpActivity.class));
  }

  @OnClick(R.id.bottomView)
  public void onViewClicked3() {
    startActivity(new Intent(getApplicationContext(), HaodianBaohuQuanxianActivity.class));
  }
}
