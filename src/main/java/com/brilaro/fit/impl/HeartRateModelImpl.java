/*
 * Keeps the heart-rate measurement model for the current user and moves it between storage, the
 * live test screen and the upload path. loadHeartRateModel picks the model: an empty one when the
 * stored last-seen day is not today, or else a serialized copy from preferences or today's latest
 * database row. During a test, start replaces the model, recordRate and setCurrentRate fill it,
 * and stop clears its running flag. refreshTrendValues then exposes the recorded rates as a list,
 * and uploadHeartRate stores the model and sends the database's pending running records to
 * DataRepo.
 */
package com.brilaro.fit.impl;

import android.content.Context;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.PreferenceSettings;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Every method reads or replaces the shared heartRateModel field, so a caller holding an older
 * reference will not see changes made after start, resetModel or loadHeartRateModel.
 */
public class HeartRateModelImpl {
    Context context;
    /**
     * Health section, testing and data between analysis and drawing machine
     * <p>
     * 健康部分，测试和分析以及画面之间的机关
     */

    public HeartRateModel heartRateModel=new HeartRateModel();
    /**
     * Overwritten on each uploadHeartRate call with the rows fetched for upload.
     */
    List<HeartRateModel> heartRateList=new ArrayList<>();
    /**
     * Inspection log records
     * <p>
     * 检测记录历史
     */

    private List<Integer> trendValues = new ArrayList<>();


    private boolean started = false;


    public int heartRate = 0;
    private PreferenceSettings preferenceSettings;
    public HeartRateModelImpl(Context context) {

        this.context = context;
        preferenceSettings=PreferenceSettings.getInstance(context);
    }
  public Object loadHeartRateModel(){
      long lastSeen = preferenceSettings.getLast_Seen();

      // A stale last-seen date starts a fresh model, unless nothing was seen yet
      if ((lastSeen>0?!TimeUtil.timeStamp2YMDDate(lastSeen).equals(TimeUtil.getCurrentDate()):true)) {
          // A negative last-seen value also reaches this branch and gets an empty model; only
          // exactly 0 falls through to the stored copy. For example, a last-seen time from
          // yesterday returns a new HeartRateModel without reading preferences or the database.
          if (lastSeen != 0) {
              return heartRateModel=new HeartRateModel();
          }
      }
       // The preference key is the user id followed by "_devHeartRate". When that key yields null,
       // today's latest database row is used instead.
       if((heartRateModel= (HeartRateModel) Conversion.stringToObject(preferenceSettings.getString(MyApplication.userId + "_devHeartRate", null)))==null) {
           heartRateModel = SqlHelper.getInstance().getLatestHeartRate(MyApplication.userId, TimeUtil.getCurrentDate());
       }
      return heartRateModel;
  }

    /**
     * Copies the values of the trend map into a list in reverse order
     * <p>
     * 将map(数据源)的值转换为list并倒序输出
     */
    public void refreshTrendValues() {
        try {


            Map<Long, Integer> heartTrendMap = heartRateModel.heartTrendMap;
            // The list follows the map's own iteration order, reversed. Any exception, such as a
            // null map, leaves trendValues as it was.
            List<Integer> list = new ArrayList<>(heartTrendMap.values());
            Collections.reverse(list);
            trendValues = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void start() {
        // Replaces the model before marking the test started, so rates from an earlier test are
        // not carried into the new one.
        resetModel();
        onStart();
        started = true;
    }
    public void stop() {
        heartRateModel.running = false;
        started = false;
    }

    public void uploadHeartRate() {
        heartRateModel.account = MyApplication.userId;
        heartRateModel.running=true;
        // The model is marked running before the insert, so the stored row carries running true.
        SqlHelper.getInstance().insertHeartRateIfAbsent(MyApplication.userId,heartRateModel);

        LogUtil.logDebugWithTag("Health:", " upLoadHeartServer");
        Map<Long, Integer> heartTrendMap = heartRateModel.heartTrendMap;
        if (heartTrendMap != null && heartTrendMap.size() > 0) {
            LogUtil.logDebugWithTag("Health:", " upLoadHeartServer  没有出现问题啦");
            heartRateModel.running = true;
        }
        // The batch is whatever the database query returns for this user, not only the current
        // model; nothing is sent when it is empty.
        heartRateList = SqlHelper.getInstance().getUnuploadedRunningHeartRates(MyApplication.userId);
        if(heartRateList.size()>0) {
            DataRepo.getInstance(context).uploadOnlineHeartRate(heartRateList);
        }
    }



    private void onStart(){};



    /**
     * Record the test data
     * @param rate detection data 检测的数据
     */

    public void recordRate(int rate)
    {

        // Keyed by the current millisecond, so two rates recorded in the same millisecond keep
        // only the later one.
        heartRateModel.heartTrendMap.put(System.currentTimeMillis(),rate);
    }


    public void resetModel() {
        heartRateModel = new HeartRateModel();
    }

    public List<Integer> getTrendValues() {
        return trendValues;
    }
    public void setCurrentRate(int rate) {
        heartRateModel.currentRate = rate;
    }

    /**
     * Update the detection time of the model data
     * <p>
     * 更新模型数据的检测时间
     */
    public void updateTestMomentTime() {
        heartRateModel.testMomentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
    }


}
