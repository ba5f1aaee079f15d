/*
 * Shows one period of night body-temperature history as a chart, a min/max header and a list of
 * readings. The period is a day, a week or a month, chosen by the page type and the pager slot.
 * onCreate turns the slot into a date string. onCreateView binds the views, builds the list
 * adapter and calls loadData, which fetches the matching record from DataRepo on the schedulers
 * that ReactiveExecutor supplies. Each result is drawn only while viewCreated is true, and
 * onDestroyView clears that flag. Tapping a chart point switches the list to that point's
 * readings.
 */
package com.brilaro.fit.ui.homepage.tiwen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.HealthYeWenModel;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.homepage.tiwen.view.DetailYeWenChart;
import com.brilaro.fit.ui.widget.view.ListViewForScrollView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class YeWenModeDetailFragment extends BaseFragment {

  @BindView(R.id.txtDate) TextView txtDate;
  @BindView(R.id.bodyLineChart) DetailYeWenChart bodyLineChart;
  @BindView(R.id.txtMinHeart) MyTextView txtMinHeart;
  @BindView(R.id.txtMaxHeart) MyTextView txtMaxHeart;
  @BindView(R.id.listview) ListViewForScrollView listview;
  Unbinder binding;
  MusicListAdapter adapter;
  String date;
  /**
   * True from binding in onCreateView until onDestroyView. It gates loading and every async
   * render, so nothing touches views that unbind has nulled.
   */
  boolean viewCreated;
  /**
   * Read once when the view is created. The list rows use this copy, while updateHeader reads the
   * unit setting again on each call.
   */
  boolean celsius;
  private int page = 0; //页面类型 0为天 1为周 2为月
  /**
   * Pager slot from YeWenStaticFragment, from 0 to 1999, where 1999 is the current period.
   */
  private int pos = 0;  //当前item的position

  private String tag = TiwenDayModeDetailFragment.class.getSimpleName();

  public static YeWenModeDetailFragment newInstance(int pageType, int pos) {
    Bundle args = new Bundle();
    args.putInt("args_page", pageType);
    args.putInt("args_pos", pos);
    YeWenModeDetailFragment fragment = new YeWenModeDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Shows the raw date string as the title and requests that night's per-hour record. An error
   * reaches the empty handler, so the view keeps what it already shows.
   */
  private void loadDayData() {
    txtDate.setText("" + date);
    DataRepo.getInstance(getContext())
        .getNightTempRecord(MyApplication.userId, date)
        .compose(ReactiveExecutor.applySchedulers())
        .subscribe(model -> {
          if (viewCreated) {
            showHourData(model);
          }
        }, throwable -> {
        });
  }

  private void loadWeekData() {
    // The title takes the second and third dash-separated fields of the week's first and last
    // dates and joins them with "~". Each date string therefore needs at least three fields.
    String monday = TimeUtil.getWeekStart(date);
    String sunday = TimeUtil.getWeekEnd(date);
    txtDate.setText(monday.split("-")[1]+ "-"+monday.split("-")[2]+"~"+sunday.split("-")[1]+ "-"+sunday.split("-")[2]);

    DataRepo.getInstance(getContext())
        .getNightTempSummary(MyApplication.userId, date)
        .compose(ReactiveExecutor.applySchedulers())
        .subscribe(model -> {
          if (viewCreated) {
            showWeekData(model);
          }
        }, throwable -> {
        });
  }

  private void loadMonthData() {
    // FORMAT_NO_MONTH_DAY leaves out the day of the month, so the title names only the month.
    String format = DateUtils.formatDateTime(getContext(), TimeUtil.dateToStamp(date), DateUtils.FORMAT_NO_MONTH_DAY);
    txtDate.setText(format);
    // Cuts the date at its last dash, so a year-month-day string becomes year-month. The day count
    // of that month is sent with the request and later sets the number of chart slots.
    String month = ""+date.substring(0,date.lastIndexOf("-"));
    int daysOfMonth = TimeUtil.getDaysOfMonth(month);
    DataRepo.getInstance(getContext())
        .getNightTempRange(MyApplication.userId, month,daysOfMonth)
        .compose(ReactiveExecutor.applySchedulers())
        .subscribe(model -> {
          if (viewCreated) {
            showDayData(daysOfMonth,model);
          }
        }, throwable -> {
        });
  }


  /**
   * Dispatches on page. Any value other than 0, 1 or 2 loads nothing.
   */
  private void loadData() {
    if (!viewCreated) {
      return;
    }
    switch (page) {
      case 0:
        loadDayData();
        break;
      case 1:
        loadWeekData();
        break;
      case 2:
        loadMonthData();
        break;
    }
  }

  /**
   * Lays out 24 hourly slots, then selects the last entry of realPosList as the default point.
   * That entry is the key into listMap whose readings fill the list. This assumes realPosList is
   * non-empty whenever listMap is.
   */
  private void showHourData(HealthYeWenModel model) throws Exception{

    bodyLineChart.setBottomShowItemNum(24);
    bodyLineChart.setCunitMode(AppArgs.getInstance(getContext()).getWeatherCUnit());
    bodyLineChart.setDailyList(model.listMap, model.realPosList);
    updateHeader(model);
    if (model.listMap.size() > 0) {
      bodyLineChart.setTouchPos(model.realPosList.size() - 1);
      Map<Integer, List<TempModel>> listMap = model.listMap;
      List<TempModel> list = listMap.get(model.realPosList.get(model.realPosList.size() - 1));
      adapter.setItems(list);
    }
  }

  private void showWeekData(HealthYeWenModel model) throws Exception{
    bodyLineChart.setBottomShowItemNum(7);
    updateHeader(model);
    if (model.listMap.size() > 0) {
      bodyLineChart.setTouchPos(model.realPosList.size() - 1);
      List<TempModel> list = model.listMap.get(model.realPosList.get(model.realPosList.size() - 1));
      adapter.setItems(list);
    }
  }

  /**
   * Used for the month page, with numShow equal to the month's day count. updateHeader resets the
   * slot count only for pages 0 and 1, so this value stays.
   */
  private void showDayData(int numShow,HealthYeWenModel model) throws Exception{
    bodyLineChart.setBottomShowItemNum(numShow);
    updateHeader(model);
    if (model.listMap.size() > 0) {
      bodyLineChart.setTouchPos(model.realPosList.size() - 1);
      List<TempModel> list = model.listMap.get(model.realPosList.get(model.realPosList.size() - 1));
      adapter.setItems(list);
    }
  }

  /**
   * pos is an index into realPosList, not a listMap key; the entry found at that index is the key.
   * A negative pos is ignored.
   */
  private void showItem(HealthYeWenModel model, int pos) {
    if (pos < 0) {
      return;
    }
    List<TempModel> list = model.listMap.get(model.realPosList.get(pos));
    adapter.setItems(list);
  }
  /**
   * Redraws the chart with the current unit and data. It also rebinds the click listener to this
   * model, so taps read the latest result.
   */
  void updateHeader(HealthYeWenModel model) {
    if (page == 0) {
      bodyLineChart.setBottomShowItemNum(24);
    } else if (page == 1) {
      bodyLineChart.setBottomShowItemNum(7);
    }
    bodyLineChart.setCunitMode(AppArgs.getInstance(getContext()).getWeatherCUnit());
    bodyLineChart.setDailyList(model.listMap, model.realPosList);
    bodyLineChart.setOnItemClicked(pos -> {
      showItem(model, pos);
    });
    //体温处理
    if(AppArgs.getInstance(getContext()).getWeatherCUnit()) {
      txtMinHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(model.minTemps) + "℃");
      txtMaxHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(model.maxTemps) + "℃");
    }else{
      txtMinHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(Utils.getFWeatherByCUnit(model.minTemps)) + "℉");
      txtMaxHeart.setText(MCommonUtil.keepTwoDecimalStringNoRound(Utils.getFWeatherByCUnit(model.maxTemps)) + "℉");
    }
    // A value below -200 stands for no reading. This check runs after the text is set, so "--"
    // replaces the number.
    if(model.minTemps<-200){
      txtMinHeart.setText("--");
    }if(model.maxTemps <-200){
      txtMaxHeart.setText("--");
    }
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // onAttach runs before onCreate, which overwrites this date for page types 0 to 2.
    date = ((YeWenHistoryActivity) getActivity()).currentDate;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    page = getArguments().getInt("args_page");
    pos = getArguments().getInt("args_pos");
    switch (page) {
      case 0:
        // pos - 2000 + 1 is the negated period count that YeWenStaticFragment used to pick the
        // slot. For example, slot 1999 gives 0 and slot 1996 gives -3.
        date = com.brilaro.fit.utils.DateUtils.getBeforeDate(new Date(), pos - 2000 + 1);
        break;
      case 1:
        date = com.brilaro.fit.utils.DateUtils.dayToOffsetWeekDates(new Date(), pos - 2000 + 1);
        break;
      case 2:
        date = com.brilaro.fit.utils.DateUtils.dayToOffsetMonthDate(new Date(), pos - 2000 + 1);
        break;
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_yewendetail, container, false);
    binding = ButterKnife.bind(this, view);
    viewCreated = true;
    celsius = AppArgs.getInstance(getContext()).getWeatherCUnit();
    // The adapter starts on the empty temps list, so getCount works before any data arrives. temps
    // is set up with the instance, before this runs.
    adapter = new MusicListAdapter(getContext(), temps);
    listview.setAdapter(adapter);
    loadData();
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    binding.unbind();
    // With the flag cleared after unbind, results that arrive late skip rendering.
    viewCreated = false;
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
  }

  /**
   * Lists one period's readings as rows of time, value and unit. setItems replaces the list
   * reference itself rather than copying the items.
   */
  public class MusicListAdapter extends BaseAdapter {
    private Context context;
    List<TempModel> items;

    public MusicListAdapter(Context context, List<TempModel> items) {
      this.context = context;
      this.items = items;
    }

    public void setItems(List<TempModel> items) {
      this.items = items;
      notifyDataSetChanged();
    }

    @Override public int getCount() {
      return this.items.size();
    }

    @Override public Object getItem(int position) {
      return this.items.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    /**
     * Inflates a row only when no recycled view is passed in, and keeps its ViewHolder in the
     * view's tag so recycled rows skip the id lookups. The unit follows the fragment's celsius
     * copy.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder = null;
      TempModel item = items.get(position);
      if (null == convertView) {
        convertView = LayoutInflater.from(this.context).inflate(R.layout.item_temp, null);
        viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      viewHolder.txtDate.setText(item.getTestMomentTime());
      //体温处理
      if(celsius) {
        viewHolder.txtValue.setText("" + MCommonUtil.keepTwoDecimalStringNoRound(item.getTemps()));
        viewHolder.txtUnit.setText("℃");
      }else{
        viewHolder.txtValue.setText("" + MCommonUtil.keepTwoDecimalStringNoRound(Utils.getFWeatherByCUnit(item.getTemps())));
        viewHolder.txtUnit.setText("℉");
      }
      return convertView;
    }

    class ViewHolder {
      @BindView(R.id.txtValue) TextView txtValue;
      @BindView(R.id.txtUnit) TextView txtUnit;
      @BindView(R.id.txtDate) TextView txtDate;

      ViewHolder(View view) {
        ButterKnife.bind(this, view);
      }
    }
  }

  List<TempModel> temps = new ArrayList<>();
}
