/*
 * Shows a weekly step chart and the most recent exercise record, with buttons that open
 * statistics, sharing, exercise history, syncing and a challenge page. Loading waits until both
 * the view exists and the page is visible. onCreateView and setUserVisibleHint each check the flag
 * the other sets, so whichever comes second does the first load. After that, three sources trigger
 * reloads: a hardware SDK result, debounced through a Handler, and the EventBus events UpdateUI
 * and InchChange. onDestroyView unbinds views, unregisters both listeners and resets the flags, so
 * a recreated view loads again from scratch.
 */
package com.brilaro.fit.ui.homepage.step.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.ProductNeed.manager.StepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.eventbus.ChallengePageChange;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.UpdateUI;
import com.brilaro.fit.ui.homepage.ShareActivity;
import com.brilaro.fit.ui.homepage.sport.HwSportHistoryActivity;
import com.brilaro.fit.ui.homepage.step.HomePersenter;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.ui.widget.view.DetailWeekDataChart;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.DateUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StepSecondPage extends Fragment {

  Unbinder unbinder;
  /**
   * View fields are filled by StepSecondPage_ViewBinding during ButterKnife.bind. They become null
   * again after unbind in onDestroyView.
   */
  @BindView(R.id.detailWeekDataChart) DetailWeekDataChart detailWeekDataChart;
  @BindView(R.id.lastDistance)
  MyTextView lastDistance;
  @BindView(R.id.rlExcise)
  RelativeLayout rlExcise;
  @BindView(R.id.tgl)
  TextView sport_kiloUnit;

  @BindView(R.id.txtCalo)
  MyTextView txtCalo;
  @BindView(R.id.txtDuration)

  MyTextView txtDuration;
  @BindView(R.id.txtStep)
  MyTextView txtStep;
  @BindView(R.id.txtTime)
  TextView txtTime;
  private StepStatisticManage statisticManage;

  DecimalFormat decimalFormat=new DecimalFormat("0.00");
  /**
   * Set in onCreateView and cleared in onDestroyView. refreshWeekData and setUserVisibleHint do
   * nothing with views while it is false.
   */
  boolean viewCreated;

  boolean userVisible;

  /**
   * Set by updateHandler when an SDK result arrives while the page is hidden. setUserVisibleHint
   * uses it to reload the week when the page is shown.
   */
  boolean needsRefresh;

  /**
   * Tells setUserVisibleHint whether the first full load for the current view has already
   * happened.
   */
  boolean dataLoaded=false;


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_secondstep2, null);
    unbinder = ButterKnife.bind(this, view);
    homePresenter = HomePersenter.getInstance(getContext());
    // The presenter is a shared instance. Its data is refreshed here only if its step list has
    // never been loaded.
    if (homePresenter.stepModel.stepInfos ==null){
      homePresenter.refreshData();
    }
    // Registered here and removed in onDestroyView, so SDK results reach updateHandler only while
    // a view exists.
    HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);

    // Must be paired with the unregister in onDestroyView. Registering the same subscriber twice
    // with EventBus throws.
    EventBus.getDefault().register(this);
    viewCreated = true;
    // If the page became visible before its view existed, setUserVisibleHint returned early, so
    // the first load happens here instead.
    if (userVisible){
      refreshWeekData();
      dataLoaded=true;
      txtStep.setText(""+homePresenter.getStep());
    }

    return view;
  }
  @OnClick (R.id.rlModel2)
  public void clickMore(){
    Intent intent=new Intent(getActivity(), StepStaticActivity.class);
    // Passes today's date under "date" so StepStaticActivity opens on the current day.
    intent.putExtra("date",TimeUtil.getCurrentDate());
    startActivity(intent);
  }
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
    viewCreated=false;
    // Resetting dataLoaded makes the next created view do a full first load again.
    dataLoaded= false;
    HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible=isVisibleToUser;
    // Three cases: first visibility with a view reloads the week and the latest exercise; a
    // pending needsRefresh reloads the week; otherwise only the latest exercise is reread. The
    // step count is updated in every visible case.
    if (isVisibleToUser){
      if (!viewCreated){
        return;
      }
      if (! dataLoaded) {
        refreshWeekData();
        dataLoaded=true;
      }
      else if(needsRefresh){
        refreshWeekData();
      }
      else if(dataLoaded){
        refreshLastExercise();
      }
      txtStep.setText(""+homePresenter.getStep());
    }
  }


  /**
   * Builds the week from the first date returned by DateUtils.getWeekDate for today. A null or
   * empty list clears the chart with null data. Exceptions while resolving or drawing are printed
   * and swallowed, so the latest exercise is still refreshed afterwards.
   */
  void refreshWeekData(){
    if (!viewCreated||detailWeekDataChart==null){
      return;
    }
    List<String> weekDate = DateUtils.getWeekDate(new Date());
    String weekStartDate = weekDate.get(0);


    statisticManage = StepStatisticManage.getInstance(getContext());
    List theWeekModeStepList = statisticManage.getTheWeekModeStepList(weekDate.get(0));


    try {

      if(theWeekModeStepList!=null&& theWeekModeStepList.size()>0) {

        // The raw list is resolved into the manager first; keys and values are then read from it.
        // They are passed to the chart as values first, then keys.
        statisticManage.resolveWeekModeStepInfo(theWeekModeStepList);
        List<Integer> keys=statisticManage.getWeekDayKey();
        List<Integer> values=statisticManage.getWeekDayValue();
        detailWeekDataChart.setDailyList(values,keys);

      }else {
        detailWeekDataChart.setDailyList(null,null);
      }



    } catch (Exception e) {
      e.printStackTrace();
    }
    refreshLastExercise();
  }
  @OnClick(R.id.txtSync)
  public void syncData(){
    // A device must be present and firstRunFlag clear before a SyncData event is posted. Without a
    // device the "not linked" toast wins, even if firstRunFlag is also set.
    if (!MyApplication.firstRunFlag&&MyApplication.hasHardSdkDevice) {
      EventBus.getDefault().post(new StepChangeNotify.SyncData());
    }else {
      if (!MyApplication.hasHardSdkDevice){
        Utils.showToast(getContext(),getString(R.string.bracelet_notlink));
      }else if (MyApplication.firstRunFlag){
        Utils.showToast(getContext(),getString(R.string.bracelet_synching));
      }

    }
  }

  final int updateWhat=11;



  void refreshLastExercise(){
    // Queries by the current MyApplication.userId. When no record exists, the views keep whatever
    // text they already show.
    ExerciseData exerciseData = SqlHelper.getInstance().queryLatestExercise(MyApplication.userId);
    if (exerciseData != null) {

      txtTime.setText(exerciseData.getDate());
      txtCalo.setText(exerciseData.getCalories()+" Kcal");
      // Duration is in seconds. For example, 3725 gives 1 hour, (3725 % 3600) / 60 = 2 minutes and
      // 5 seconds, and the minutes and seconds go through TimeUtil.formatData. Hours are not
      // wrapped, so 90000 shows 25.
      txtDuration.setText(
          exerciseData.getDuration() / 3600 + ":" + TimeUtil.formatData("" + ((exerciseData.getDuration() % 3600) / 60))+
              ":" + TimeUtil.formatData("" + (exerciseData.getDuration() % 60)));
    }
  }

  @Subscribe
  public void inchChange(InchChange inchChange) {
    refreshLastExercise();
  }


  // Marks the week data stale and reloads it right away while the page is visible.
  Handler updateHandler=new Handler(){
    // needsRefresh is set before the visibility check, so a result that arrives while the page is
    // hidden is applied later by setUserVisibleHint.
    @Override public void dispatchMessage(Message msg) {
      super.dispatchMessage(msg);
      if (msg.what==updateWhat){
        needsRefresh=true;
        if (!userVisible){
          return;
        }
        refreshWeekData();
        needsRefresh=false;
      }
    }
  };

  SimpleIHardSdkCallback hardSdkCallback=new SimpleIHardSdkCallback() {
    @Override
    public void onCallbackResult(int key, boolean success, Object object) {
      super.onCallbackResult(key, success, object);
      // Only key 199 triggers a reload; every other SDK result is ignored here.
      if (key==199){
        // Debounce repeated results into a single refresh one second later.
        updateHandler.removeMessages(updateWhat);
        // For example, results at 0, 400 and 900 ms each remove the pending message, leaving one
        // refresh at about 1900 ms.
        updateHandler.sendEmptyMessageDelayed(updateWhat,1000);
      }
    }
  };


  String lastSyncText="";

  @Subscribe
  public void zeroUpdate(UpdateUI updateUI) {

    refreshWeekData();
  }

  @OnClick(R.id.txtShare)
  public void toShare(){
    Intent intent=new Intent(getActivity(), ShareActivity.class);
    startActivity(intent);
  }
  @OnClick(R.id.rlModel3)
  public void trake(){
    // The latest record is read again at click time. With no record, the click does nothing.
    ExerciseData exerciseData = SqlHelper.getInstance().queryLatestExercise(MyApplication.userId);
    if (exerciseData == null) {
      return;
    }
    Intent intent=new Intent(getActivity(), HwSportHistoryActivity.class);
    intent.putExtra("type", exerciseData.type);
    intent.putExtra("exercisetime", exerciseData.getDate());
    intent.putExtra("mappath",exerciseData.getScreenShortPath());
    startActivity(intent);
  }
  @OnClick(R.id.ivTz)
  public void tiaozhan(){
    EventBus.getDefault().post(new ChallengePageChange(0));
  }

  /**
   * Assigned in onCreateView. setUserVisibleHint reads it only after checking viewCreated, so it
   * is set before use.
   */
  HomePersenter homePresenter;

}
