/*
 * Lists a user's stored sleep nights and groups them under Monday-to-Sunday week headers. onCreate
 * binds the views, initListView loads the rows, and buildWeekList walks the rows in order,
 * creating a WeekData with date range, average and maximum the first time a week appears and
 * tagging each row with its week index. ItemAdapter reads the activity's sleepModels and
 * weekDataList directly: a row at the position where a week opens shows that week's header, and
 * each row's bar is scaled against its week's longest sleep and filled through the shared
 * SleepStatisticManage. Tapping a row opens SleepDetailAnalyseActivity for that night.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.manager.SleepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.WeekData;
import com.brilaro.fit.ui.homepage.sleep.view.SmallSleepStraightLineChart;
import com.brilaro.fit.ui.widget.view.TopTitleLableView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.TimeSuffixUtil;
import com.brilaro.fit.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class SleepAnalyseActivity extends BaseActivity {
    final String className=SleepAnalyseActivity.class.getSimpleName();
    @BindView(R.id.listview)
    ListView listview;
    Unbinder unbinder;
    @BindView(R.id.topTitle)
    TopTitleLableView topTitle;
    List<SleepModel> sleepModels;
    AppArgs appArgs;
    ItemAdapter adapter;
    private SleepStatisticManage sleepStatisticManage;

    @BindView(R.id.rlNoneData)
    RelativeLayout rlNoneData;

    /**屏幕宽度*/
    int screenWidth;
    /**一周数据，如果日期跨度为两周，会有两个对象*/
    List<WeekData> weekDataList = new ArrayList<>();
    /**
     * Header lookup by list position: only the first row of each week has a match, so null means
     * the row shows no header.
     */
    private WeekData findWeekData(int position){
        for(WeekData weekData:weekDataList){
            if(weekData.position == position){
                return weekData;
            }
        }
        return null;
    }
    /**初始化睡眠数据列表视图*/
    private void initListView(){
        // The click hands over the model at the clicked position, so sleepModels must keep the
        // same order as the adapter's rows.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SleepAnalyseActivity.this, SleepDetailAnalyseActivity.class);
                // 传一个睡眠对象作为指定日期的分析参数
                intent.putExtra("sleepMode", sleepModels.get(position));
                startActivity(intent);
            }
        });
        // The whole history from the fixed start string up to today is loaded once; buildWeekList
        // and the adapter both index into this list.
        sleepModels = SqlHelper.getInstance().querySleepList(MyApplication.userId,"2017-01-01", TimeUtil.getCurrentDate());
        // An empty result only reveals the no-data view; the adapter is still attached and then
        // reports zero rows.
        if (sleepModels.size()==0){
            rlNoneData.setVisibility(View.VISIBLE);
        }
        adapter = new ItemAdapter(getApplicationContext());
        listview.setAdapter(adapter);
    }

    /**判断当前日期是否在WeekList中*/
    private boolean isDateInWeekList(String strDate){
        // One Calendar is reused for every stored week, and all date fields are set again on each
        // pass. With an empty week list the loop is skipped and the date counts as new.
        Calendar calendar = Calendar.getInstance();
        for(WeekData weekData:weekDataList){
            //calendar用于查询指定日期的日历信息
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.YEAR, Integer.valueOf(strDate.split("-")[0]));
            calendar.set(Calendar.MONTH, Integer.valueOf(strDate.split("-")[1])-1);
            calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(strDate.split("-")[2]));
            int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
            // A week number alone repeats every year, so the stored week must also start on the
            // date's Monday; a week crossing New Year still matches.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Both must match: in a Monday-first week that spans New Year, each day gives the same
            // week number and the same Monday.
            if(weekData.weekOfYear == weekOfYear && weekData.startDate.equals(dateFormat.format(calendar.getTime()))) {
                return true;
            }
        }
        return false;
    }

    /**构建WeekList*/
    private void buildWeekList(){
        // j counts weeks created so far, starting at -1 so the first new week gets id 0; the ids
        // therefore equal the indexes in weekDataList that getView uses. Example: rows in weeks A,
        // A, B give headers at positions 0 and 2 with weekIds 0, 0, 1.
        for(int i = 0, j=-1; i < sleepModels.size(); i++){
            SleepModel sleepModel = sleepModels.get(i);
            if(!isDateInWeekList(sleepModel.date)){
                j++; //指明第几个起始日期行
                WeekData weekData = createWeekData(sleepModel.date);
                weekData.position = i; //指明从第几个位置开始绘制起始日期行
                weekData.weekId = j;
                weekDataList.add(weekData);
            }
            // Every row, header or not, gets the id of the latest week created, which getView uses
            // to find that week's maximum.
            sleepModel.weekId = j; //每个结果行所属Week的Id
        }
    }
    Random random = new Random();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /***
     * 根据给定当前日期求所在周的起止日期
     * @param strDate 需要获取周详细信息的指定日期
     * @return 该周的数据
     */
    public WeekData createWeekData(String strDate) {
        // Parses "yyyy-MM-dd" by splitting on "-" and subtracting one from the month, since
        // Calendar months count from zero.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.YEAR, Integer.valueOf(strDate.split("-")[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(strDate.split("-")[1])-1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(strDate.split("-")[2]));
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.get(Calendar.WEEK_OF_YEAR);

        WeekData weekData = new WeekData();
        // Reading a field makes the Calendar compute all fields from the set date, so the later
        // DAY_OF_WEEK change moves within that date's week.
        weekData.weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        //周一为一周起始
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        weekData.startDate = dateFormat.format(calendar.getTime());
        //周日为一周结束
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // Stepping back one day from Monday reaches the Sunday that closes the previous
        // Monday-first week; setting SUNDAY keeps it there, and adding one week lands on the
        // Sunday that ends this Monday's week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        weekData.endDate = dateFormat.format(calendar.getTime());
        // Average and maximum are queried over the whole week range, so the maximum covers every
        // night in the week that getView scales against.
        weekData.avgSleepTime = SqlHelper.getInstance().queryAverageSleepTime(MyApplication.userId,weekData.startDate, weekData.endDate);
        weekData.maxSleepTime = SqlHelper.getInstance().getMaxSleepTotalTime(MyApplication.userId,weekData.startDate, weekData.endDate);
        return weekData;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleepanalyseactivity);
        sleepStatisticManage = SleepStatisticManage.getInstance(getApplicationContext());
        unbinder = ButterKnife.bind(this);
        topTitle.getTitleView().setTextColor(Color.WHITE);
        this.appArgs=AppArgs.getInstance(getApplicationContext());
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Order matters: initListView loads sleepModels, buildWeekList needs them to build weeks
        // and weekIds, and the adapter is notified only after the weeks exist.
        initListView();
        /**构建WeekList*/
        buildWeekList();
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife bindings made in onCreate; the binding throws if this runs a
        // second time.
        unbinder.unbind();
    }
    private void refreshAdapter() {
        adapter.setData(sleepModels);
    }

    /**
     * Inner class so it can read the activity's sleepModels, weekDataList, screenWidth and
     * SleepStatisticManage without copies.
     */
    public class ItemAdapter extends BaseAdapter {
        Context context;
        public ItemAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            return  sleepModels.size();
        }

        @Override
        public Object getItem(int position) {
            return sleepModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one row's views so that reused rows skip the id lookups; the binding fills the
         * fields in the constructor.
         */
        class Holder {
            @BindView(R.id.date)
            TextView txtDate;
            @BindView(R.id.sleepTime)
            TextView txtSleepTime;
            @BindView(R.id.sleepStraight)
            SmallSleepStraightLineChart sleepStraightLine;

            @BindView(R.id.txtWeekDate)
            TextView txtWeekDate;

            @BindView(R.id.txtAvgWeekTime)
            TextView txtAvgWeekTime;
            @BindView(R.id.rlWeekType)
            RelativeLayout rlWeekType;

            @BindView(R.id.txtSleepDurationTime)
            TextView txtSleepDurationTime;

            public Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            Holder holder = null;
            final SleepModel sleepModel = sleepModels.get(position);
            // A fresh row is inflated and tagged with its Holder; a recycled row reuses the Holder
            // stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.sleep_analyseitem, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            /**最好的方法是判断日期中属于这周的数量标签来做*/
            // 顶部周视图信息填充
            WeekData weekData = findWeekData(position);
            // Visibility is set on both branches because a recycled row may still show a header
            // from another position.
            if (weekData != null) {
                holder.rlWeekType.setVisibility(View.VISIBLE);
                weekData.isShown = true;
                holder.txtAvgWeekTime.setText(getString(R.string.average)+": " + TimeSuffixUtil.MinitueToPrefix(weekData.avgSleepTime) + getString(R.string.hour) + TimeSuffixUtil.MinitueToSuffix(weekData.avgSleepTime) + getString(R.string.min));
                // Cutting at the first "-" drops the year, so a range shows as "MM-dd ~ MM-dd".
                holder.txtWeekDate.setText(weekData.startDate.substring(weekData.startDate.indexOf("-")+1,weekData.startDate.length()) + " ~ " + weekData.endDate.substring(weekData.endDate.indexOf("-")+1,weekData.endDate.length()));
            } else {
                holder.rlWeekType.setVisibility(View.GONE);
            }
            holder.txtSleepTime.setText(TimeSuffixUtil.MinitueToPrefix(sleepModel.totalTime) + "h" + TimeSuffixUtil.MinitueToSuffix(sleepModel.totalTime) + "m");
            holder.txtDate.setText(sleepModel.getDate());
            // Space left for the bar: screen width minus 125dp minus another 60 pixels.
            int sleepWidth = screenWidth - DensityUtils.dip2px(getApplicationContext(), 125)-60;
            // Rows with no sleep or no segment array hide the bar and clear the time text.
            if (sleepModel.totalTime > 0 && sleepModel.duraionTimeArray != null) {
                holder.sleepStraightLine.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) holder.sleepStraightLine.getLayoutParams();
                // Scales the bar by this night's share of its week's longest sleep, so the longest
                // night spans the full width. Example: sleepWidth 800, totalTime 420, maxSleepTime
                // 480 gives 800 × 420 / 480 = 700.
                ll.width = (int) ((sleepWidth * sleepModel.getTotalTime() / (float) weekDataList.get(sleepModel.getWeekId()).maxSleepTime));

                ll.height = DensityUtils.dip2px(getApplicationContext(), 40);
                holder.sleepStraightLine.setLayoutParams(ll);
                // SleepStatisticManage is shared, so each row overwrites its state; the model must
                // be set first, and every value must be read into this row's chart within the same
                // call.
                sleepStatisticManage.setSleepMode(sleepModel);
                holder.sleepStraightLine.setAllDurationTime(sleepStatisticManage.getDurationLen());
                sleepStatisticManage.setTimePointArray(sleepStatisticManage.getTimePointArray());
                sleepStatisticManage.setStartSleep();
                sleepStatisticManage.setEndSleep();
                holder.sleepStraightLine.setStartSleepTime(sleepStatisticManage.getStartSleep());
                holder.sleepStraightLine.setEndSleepTime(sleepStatisticManage.getEndSleep());
                holder.sleepStraightLine.setPerDurationTime(sleepStatisticManage.getDuraionTimeArray());
                holder.sleepStraightLine.setDurationStatus(sleepStatisticManage.getSleepStatusArray());
                holder.sleepStraightLine.setDurationStartPos(sleepStatisticManage.getDurationStartPos());
                // Redraws the chart after all its inputs have been set.
                holder.sleepStraightLine.refresh();
                holder.txtSleepDurationTime.setText(sleepStatisticManage.getStartSleep() + " - " + sleepStatisticManage.getEndSleep());
            } else {
                holder.sleepStraightLine.setVisibility(View.INVISIBLE);
                holder.txtSleepDurationTime.setText("");
            }
            return convertView;
        }

        /**
         * The adapter reads the activity's sleepModels itself, so only notifying is needed to
         * redraw the rows.
         */
        public void setData(List<SleepModel> sleepModels) {
            notifyDataSetChanged();
        }
    }


}
