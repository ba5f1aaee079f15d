/*
 * Shows a vertical list of months, each a Monday-first grid of day cells, above an optional week
 * header. setDataList stores the dates that carry data and calls loadData. loadData rebuilds one
 * cell list per month into dateMap and then runs setupAdapter, which creates
 * MNCalendarVerticalAdapter on that map once and refreshes it on later loads. dateMap and the
 * adapter exist only after the first setDataList, so scrollToLatest and setSelectedDate must come
 * after it.
 */
package com.brilaro.fit.ui.homepage.calendarlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.calendarlibrary.adapter.MNCalendarVerticalAdapter;
import com.brilaro.fit.ui.homepage.calendarlibrary.constant.MNConst;
import com.brilaro.fit.ui.homepage.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.brilaro.fit.ui.homepage.calendarlibrary.model.MNCalendarItemModel;
import com.brilaro.fit.ui.homepage.calendarlibrary.model.MNCalendarVerticalConfig;
import com.brilaro.fit.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * 竖向滑动的日历
 */
public class MNCalendarVertical extends LinearLayout {
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Set once at construction. Every month built here and every adapter title is an offset from
     * this instant, and each cell date keeps its time of day.
     */
    private Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
    private MNCalendarVerticalConfig config = new MNCalendarVerticalConfig.Builder().build();


    private MNCalendarVerticalAdapter adapter;
    /**
     * Keys run from "0" to String.valueOf(monthCount), oldest month first. Each value is that
     * month's Monday-first run of day cells, and the adapter reads this same map instance.
     */
    private HashMap<String, ArrayList<MNCalendarItemModel>> dateMap;

    private OnCalendarRangeChooseListener rangeListener;

    private LinearLayout weekLayout;
    private TextView weekLabel1;
    private TextView weekLabel2;
    private TextView weekLabel3;
    private TextView weekLabel4;
    private TextView weekLabel5;
    private TextView weekLabel6;
    private TextView weekLabel7;

    public MNCalendarVertical(Context context) {
        this(context, null);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNCalendarVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        findViews();
    }


    /**
     * @param dataList 有数据的日期，格式为 yyyy-MM-dd
     */
    public void setDataList(Set<String> dataList) {
        // The caller's set replaces the current one. Entries must match yyyy-MM-dd as formatted
        // with Locale.ENGLISH, or no cell is marked.
        this.dataDates = dataList;
        loadData();
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener rangeListener) {
        this.rangeListener = rangeListener;
        if (adapter != null) {
            adapter.setRangeListener(rangeListener);
        }
    }


    /**
     * 滚动到最新一条
     */
    public void scrollToLatest() {
        // The last position holds the current month. A prior setDataList is needed, because
        // dateMap is created only in loadData.
        recyclerView.scrollToPosition(dateMap.size() - 1);
    }


    private void setupAdapter() {
        // The adapter is built only once, on the map that loadData refills. Only that first load
        // jumps to the newest month; later calls redraw the months and hand over the listener again.
        if (adapter == null) {
            adapter = new MNCalendarVerticalAdapter(context, dateMap, calendar, config);
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(dateMap.size() - 1);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (rangeListener != null) {
            adapter.setRangeListener(rangeListener);
        }
    }

    /**
     * Stays empty until setDataList is called, so a load before that marks no cell.
     */
    Set<String> dataDates = new TreeSet<>();

    private void loadData() {
        if (config.isShowWeek()) {
            weekLayout.setVisibility(View.VISIBLE);
            weekLabel1.setTextColor(config.getWeekTextColor());
            weekLabel2.setTextColor(config.getWeekTextColor());
            weekLabel3.setTextColor(config.getWeekTextColor());
            weekLabel4.setTextColor(config.getWeekTextColor());
            weekLabel5.setTextColor(config.getWeekTextColor());
            weekLabel6.setTextColor(config.getWeekTextColor());
            weekLabel7.setTextColor(config.getWeekTextColor());
        } else {
            weekLayout.setVisibility(View.GONE);
        }
        if (dateMap == null) {
            dateMap = new HashMap<>();
        }
        // Cleared in place rather than replaced because the adapter keeps a reference to this map.
        dateMap.clear();


        int maxMonths = config.getMonthCount();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        System.out.println(" \u5f00\u59cb\u52a0\u8f7d\u6570\u636e\uff1a" + System.currentTimeMillis());
        // Builds monthCount + 1 months, from monthCount months back up to the current one. For
        // example, a count of 12 gives keys "0" (twelve months ago) to "12" (this month).
        for (int i = maxMonths; i >= 0; i--) {
            ArrayList<MNCalendarItemModel> list = new ArrayList<>();
            // 初始化calendar为当前日期
            Calendar thisMonthCalendar = (Calendar) calendar.clone();
            // 将月份往前移i月，循环一次，月份向前移动一次
            thisMonthCalendar.add(Calendar.MONTH, -i);
            // 将日期调到第一天
            thisMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // Calendar.SUNDAY is 1 and MONDAY is 2, so a Sunday moves back 6 days and any other
            // day moves back dayInWeek - 2. A Wednesday 1st (4) moves back 2 days to Monday.
            int dayInWeek = thisMonthCalendar.get(Calendar.DAY_OF_WEEK);
            if (dayInWeek == 1) {
                thisMonthCalendar.add(Calendar.DATE, -6);
            } else {
                thisMonthCalendar.add(Calendar.DATE, 2 - dayInWeek);
            }
            // 以上三步骤，表示将日期重新设定为第一天的星期一

            int full = 42; // 这是以完整的6行计算的
            // Both times share the same clock time, so rounding only absorbs a daylight-saving
            // hour. For example, a 1st on Thursday puts the grid 3 days earlier; with today the
            // 10th the gap is 12 days, and 12 / 7 + 1 = 2 rows gives 14 cells, whose second row
            // holds the 10th.
            if (i == 0) {
                // 当前月只显示到今天所在的那一周
                full = (Math.abs((int) Math.round((calendar.getTime().getTime()
                        - thisMonthCalendar.getTime().getTime()) / 86400000.0)
                ) / 7 + 1) * 7;
            }
            // Counts cells that show day 7. The grid begins at most 6 days before the 1st, so a
            // full grid always counts the month's own 7th, and a count of 2 means next month's 7th
            // is in it too.
            int num = 0;
            while (list.size() < full) {  // 横向遍历
                Date data = thisMonthCalendar.getTime();
                if (dataDates.contains(sdf.format(data))) {
                    list.add(new MNCalendarItemModel(thisMonthCalendar.getTime(), true));
                } else {
                    list.add(new MNCalendarItemModel(thisMonthCalendar.getTime(), false));
                }


                if (String.valueOf(thisMonthCalendar.getTime().getDate()).equals("7")) {
                    num++;
                }
                // 因为不是按月移动  这个是按日历格子移动  移动一次加一天
                thisMonthCalendar.add(Calendar.DAY_OF_MONTH, +1);
            }

            // Next month's 7th fits in 42 cells only when next month's 1st sits at index 35 or
            // earlier. In that case the whole last row belongs to next month and is dropped. E.g.
            // a 31-day month starting on Monday puts next month's 1st at 31 and its 7th at 37, so
            // cells 35-41 go and 35 cells remain. When next month's 1st opens the row before it, as
            // in a 28-day month starting on Monday, that row goes as well.
            if (num >= 2) {
                ArrayList<MNCalendarItemModel> temp = new ArrayList<>();
                int end = list.size() - 7;
                if (list.get(end - 7).getDate().getDate() == 1) {
                    end -= 7;
                }
                for (int j = 0; j < end; j++) {
                    temp.add(list.get(j));
                }
                list = new ArrayList<>();
                list.addAll(temp);
            }

            // The key maxMonths - i puts the oldest month at "0", which matches the adapter's
            // position-to-month offset.
            dateMap.put(String.valueOf(maxMonths - i), list);
        }

        System.out.println(" \u7ed3\u675f\u52a0\u8f7d\u6570\u636e\uff1a" + System.currentTimeMillis());
        // Runs after every rebuild so the adapter redraws from the refilled map.
        setupAdapter();

    }

    private void findViews() {
        // Inflates into this view itself, so the lookups below search its new children.
        View.inflate(context, R.layout.mn_layout_calendar_vertical, this);
        recyclerView = findViewById(R.id.recyclerViewCalendar);

        weekLayout = findViewById(R.id.ll_week);
        weekLabel1 = findViewById(R.id.tv_week_01);
        weekLabel2 = findViewById(R.id.tv_week_02);
        weekLabel3 = findViewById(R.id.tv_week_03);
        weekLabel4 = findViewById(R.id.tv_week_04);
        weekLabel5 = findViewById(R.id.tv_week_05);
        weekLabel6 = findViewById(R.id.tv_week_06);
        weekLabel7 = findViewById(R.id.tv_week_07);


        // The default LinearLayoutManager is vertical, which stacks one month per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Cell 7 is the second row's Monday, day 2 to 8 of the oldest month in a full grid, so date
     * names that month. monthsBetween from it to selectedDate serves as the list position, with a
     * negative result held at 0. A loaded map and adapter are needed; on a ParseException the
     * error is printed and nothing scrolls.
     */
    public void setSelectedDate(String selectedDate) {
        SimpleDateFormat dayFormat = MNConst.dayFormat;
        String date = dayFormat.format(dateMap.get("0").get(7).getDate());
        try {
            int index = DateUtils.monthsBetween(date, selectedDate);
            if (index < 0) index = 0;
            recyclerView.scrollToPosition(index);
            adapter.notifyDateChanged(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
