/*
 * Binds the day cells of one month into its seven-column grid. Each bind resets the recycled cell,
 * then hides days outside this month and days later than now, and picks colors and a background
 * from the model's isInMonth() and isSelected() flags. A click marks the model selected and
 * reports monthIndex and the cell position to the parent adapter, which manages the single
 * selection across months.
 */
package com.brilaro.fit.ui.homepage.calendarlibrary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.homepage.calendarlibrary.constant.MNConst;
import com.brilaro.fit.ui.homepage.calendarlibrary.model.MNCalendarItemModel;
import com.brilaro.fit.ui.homepage.calendarlibrary.model.MNCalendarVerticalConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * date item
 */
public class MNCalendarVerticalItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MNCalendarItemModel> items;
    private Date today = new Date();
    private String todayText;
    /**
     * The month this grid shows; only its month number is read.
     */
    private Calendar calendar;
    /**
     * This month's position in the parent adapter, passed back on click as the row.
     */
    private int monthIndex;
    private MNCalendarVerticalConfig config;

    private LayoutInflater inflater;
    private MNCalendarVerticalAdapter parentAdapter;

    int selectedPosition = -1;

    public MNCalendarVerticalItemAdapter(Context context, ArrayList<MNCalendarItemModel> dates, int monthIndex, Calendar calendar,
                                         MNCalendarVerticalAdapter parentAdapter, MNCalendarVerticalConfig config) {
        this.context = context;
        this.items = dates;
        this.calendar = calendar;
        this.parentAdapter = parentAdapter;
        this.monthIndex = monthIndex;
        this.config = config;
        inflater = LayoutInflater.from(context);

        SimpleDateFormat dayFormat = MNConst.dayFormat;
        todayText = dayFormat.format(today);

        try {
            today = dayFormat.parse(todayText);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            MNCalendarItemModel dateItem = items.get(position);
            Date date = dateItem.getDate();

            // Every view is reset first because holders are recycled; without it, a hidden or
            // selected look from an earlier cell would remain.
            holder.itemView.setVisibility(View.VISIBLE);
            MyViewHolder.getSmallText(viewHolder).setVisibility(View.GONE);
            MyViewHolder.getSmallText(viewHolder).setText("");
            MyViewHolder.getDayText(viewHolder).setTextColor(config.getDayTextColor());
            MyViewHolder.getDayText(viewHolder).setText(String.valueOf(date.getDate()));
            MyViewHolder.getBgImage(viewHolder).setBackgroundResource(R.drawable.mn_selected_bg_centre);

            // isInMonth() chooses a visible background and the highlight color. Other cells keep
            // the day color and no background.
            if (dateItem.isInMonth()) {
                MyViewHolder.getBgImage(viewHolder).setVisibility(View.VISIBLE);
                MyViewHolder.getDayText(viewHolder).setTextColor(config.getHighlightTextColor());
            } else {
                MyViewHolder.getBgImage(viewHolder).setVisibility(View.GONE);
            }

            Date lastMonthTime = calendar.getTime();
            // Cells from the adjoining months are hidden. The month number alone is enough because
            // the grid reaches only a few days past either end of the month.
            if (date.getMonth() != lastMonthTime.getMonth()) {
                holder.itemView.setVisibility(View.GONE);
            }


            //已选中
            if (dateItem.isSelected()) {
                // A selected cell always shows a background, with its drawable chosen by
                // isInMonth().
                MyViewHolder.getBgImage(viewHolder).setVisibility(View.VISIBLE);
                MyViewHolder.getDayText(viewHolder).setTextColor(config.getHighlightTextColor());
                if (dateItem.isInMonth()) {
                    MyViewHolder.getBgImage(viewHolder).setBackgroundResource(R.drawable.mn_handle_select_havedata_bg);
                } else {
                    MyViewHolder.getBgImage(viewHolder).setBackgroundResource(R.drawable.mn_handle_select_nodata_bg);
                }
            }
            // Cell dates keep the clock time at which the root calendar was created, so today's
            // cell is not later than now and stays visible. Later days, such as the rest of the
            // current month's last row, are hidden.
            if (date.getTime() > System.currentTimeMillis()) {
                holder.itemView.setVisibility(View.GONE);
                MyViewHolder.getDayText(viewHolder).setTextColor(config.getFutureDayTextColor());
            }
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MNCalendarItemModel dateItem = items.get(position);
                    dateItem.setSelected(true);
                    Date date = dateItem.getDate();
                    parentAdapter.selectDate(monthIndex, position, date, dateItem.isInMonth());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mn_item_calendar_vertical_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the cell's day number, secondary text and background views so each bind skips the
         * lookups.
         */
        private TextView dayText;
        private TextView smallText;
        private ImageView bgImage;

        static ImageView getBgImage(MyViewHolder myViewHolder) {
            return myViewHolder.bgImage;
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tvDay);
            smallText = itemView.findViewById(R.id.tv_small);
            bgImage = itemView.findViewById(R.id.iv_bg);
        }

        static TextView getDayText(MyViewHolder myViewHolder) {
            return myViewHolder.dayText;
        }

        static TextView getSmallText(MyViewHolder myViewHolder) {
            return myViewHolder.smallText;
        }
    }
}
