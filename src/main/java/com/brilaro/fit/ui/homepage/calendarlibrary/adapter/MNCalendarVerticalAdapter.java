/*
 * Shows one row per month from the shared dateMap. Each row gets a month-and-year title and a
 * seven-column grid driven by MNCalendarVerticalItemAdapter. A click in a grid comes back through
 * selectDate, which keeps one selection across all months by clearing the earlier cell, rebinding
 * the affected months and, when asked, telling the range listener. Position p always stands for
 * the month p - size + 1 months from the root calendar.
 */
package com.brilaro.fit.ui.homepage.calendarlibrary.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.brilaro.fit.ui.homepage.calendarlibrary.model.MNCalendarItemModel;
import com.brilaro.fit.ui.homepage.calendarlibrary.model.MNCalendarVerticalConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class MNCalendarVerticalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same map instance that MNCalendarVertical refills; its keys are positions written as
     * strings.
     */
    private HashMap<String, ArrayList<MNCalendarItemModel>> dateMap;
    private Calendar calendar;
    private MNCalendarVerticalConfig config;
    private LayoutInflater inflater;

    /**
     * A value of -1 means nothing is chosen yet. selectedRow is a month position and
     * selectedColumn is a cell index in that month's list.
     */
    int selectedRow = -1;
    int selectedColumn = -1;
    public OnCalendarRangeChooseListener rangeListener;

    /**
     * @param context  context
     * @param dateMap  key是月份，value是对应月份的日期列表
     * @param calendar calendar
     * @param config   config
     */
    public MNCalendarVerticalAdapter(Context context, HashMap<String, ArrayList<MNCalendarItemModel>> dateMap, Calendar calendar, MNCalendarVerticalConfig config) {
        this.context = context;
        this.dateMap = dateMap;
        this.calendar = calendar;
        this.config = config;
        inflater = LayoutInflater.from(context);
    }

    /**
     * @param row  month index
     * @param column  date index
     * @param notify  是否通知监听器有选择事件（具体查看OnCalendarRangeChooseListener）
     */
    public void selectDate(int row, int column, Date date, boolean notify) {

            //取消之前的选择
            if (selectedRow != -1 && selectedColumn != -1 && (selectedRow != row || selectedColumn != column)) {
                // Clears the earlier cell's flag and rebinds its month. Choosing the same cell
                // again skips this step, so it stays selected.
                dateMap.get(String.valueOf(selectedRow)).get(selectedColumn).setSelected(false);
                notifyItemChanged(selectedRow);
            }

            //选择改变
            if (row != -1) {
                // The item adapter set the new cell's flag before calling, so rebinding this month
                // shows it.
                notifyItemChanged(row);
                selectedRow = row;
                selectedColumn = column;
            }
            // When notify is false the highlight still moves, but the listener is not told.
            if (rangeListener != null && notify) {
                rangeListener.onRangeChoose(date);
            }

    }

    /**
     * Rebinds every month; setupAdapter calls this on each load while a listener is set.
     */
    public void setRangeListener(OnCalendarRangeChooseListener rangeListener) {
        this.rangeListener = rangeListener;
        notifyDataSetChanged();
    }

    public void notifyDateChanged(String date) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            Calendar dateItem = (Calendar) calendar.clone();
            // Position p of n months maps to p - n + 1 months from the root calendar. The last
            // position is the current month and 0 is n - 1 months back, the same order loadData
            // uses for its keys; for example, n = 13 and p = 0 gives -12.
            dateItem.add(Calendar.MONTH, -(dateMap.size() - position) + 1);
            Date date = dateItem.getTime();

            // This is android.text.format.DateUtils, not the app's class; the flags give the month
            // and year without a day.
            String dateShow = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);

            MyViewHolder.getTitleView(viewHolder).setText(dateShow);
            MyViewHolder.getTitleView(viewHolder).setTextColor(config.getHighlightTextColor());
            ArrayList<MNCalendarItemModel> dates = dateMap.get(String.valueOf(position));
            // Seven columns match the Monday-to-Sunday rows built in loadData.
            MyViewHolder.getItemRecyclerView(viewHolder).setLayoutManager(new GridLayoutManager(context, 7));

            // A separate clone with the same offset goes to the item adapter, which hides cells
            // whose month differs from it. position doubles as the month index reported back
            // through selectDate.
            Calendar itemCalendar = (Calendar) calendar.clone();
            itemCalendar.add(Calendar.MONTH, -(dateMap.size() - position) + 1);
            MNCalendarVerticalItemAdapter dateAdapter = new MNCalendarVerticalItemAdapter(context, dates, position, itemCalendar, this, config);
            MyViewHolder.getItemRecyclerView(viewHolder).setAdapter(dateAdapter);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mn_item_calendar_vertical, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Follows the shared map, so a new size from loadData only takes effect once
        // notifyDataSetChanged runs.
        return dateMap.size();
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView itemRecyclerView;

        static TextView getTitleView(MyViewHolder myViewHolder) {
            return myViewHolder.titleView;
        }

        static RecyclerView getItemRecyclerView(MyViewHolder myViewHolder) {
            return myViewHolder.itemRecyclerView;
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_title);
            itemRecyclerView = itemView.findViewById(R.id.recyclerViewItem);
        }
    }
}
