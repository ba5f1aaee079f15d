/*
 * Shared presenter that hands each call straight to one HeartRateModelImpl, built from the first
 * Context it is given. Each public method is a one-line delegation, so all behaviour lives in the
 * model, and callers reach that model through this presenter or the public field.
 */
package com.brilaro.fit.ui.configpage.main.presenter;

import android.content.Context;

import com.brilaro.fit.impl.HeartRateModelImpl;
import com.brilaro.fit.utils.PreferenceSettings;

import java.util.List;

/**
 * 心率检测模块
 */

public class HeartRatePersenter {

  private Context context;
  public HeartRateModelImpl model;
  private PreferenceSettings settings;

  static HeartRatePersenter instance;

  /**
   * Created lazily on the first call; later calls return that instance and ignore their context
   * argument.
   */
  public static HeartRatePersenter getInstance(Context context){
    if(instance == null){
      instance = new HeartRatePersenter(context);
    }
    return instance;
  }

  private HeartRatePersenter(Context context) {
    this.context = context;
    model = new HeartRateModelImpl(context);
    settings = PreferenceSettings.getInstance(this.context);
  }

  /**
   * Passes the value on unchanged to model.recordRate.
   */
  public void setInterval(int intervel) {
    model.recordRate(intervel);
  }


  public void startMonitoring() {
    model.refreshTrendValues();
  }
  public List<Integer> getHeartRates() {
    return model.getTrendValues();
  }
  public void stopMonitoring() {
    model.loadHeartRateModel();
  }

  /**
   * Forwards max unchanged to model.setCurrentRate.
   */
  public void setThreshold(int max) {
    model.setCurrentRate(max);
  }

  public void syncData(){
    model.updateTestMomentTime();
  }

  public void clearData() {
    model.start();

  }

  public void enableAlarm() {
    model.stop();

  }

  public void disableAlarm() {
    model.uploadHeartRate();

  }
}
