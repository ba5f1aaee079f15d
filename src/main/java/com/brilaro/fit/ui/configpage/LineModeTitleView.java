/*
 * A three-tab title strip (day, week, month) inflated from statistic_title into this LinearLayout,
 * with an underline view under each label. Clicking a label shows only that label's underline and
 * then calls the matching method on the registered OnClickItemListener. selectMode highlights a
 * tab by index without notifying anyone. selectDay fakes a click, so it does reach the listener.
 * Register the listener before calling selectDay, or that first callback is lost.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaro.fit.R;

public class LineModeTitleView extends LinearLayout implements View.OnClickListener {

    private View rootView;

    private TextView dayText;
    private TextView weekText;
    private TextView monthText;
    private View dayLine;
    private View weekLine;
    private View monthLine;
    /**
     * Receives the day/week/month callbacks from onClick. It stays null until setOnItemClick is
     * called, and until then clicks only move the underline.
     */
    OnClickItemListener itemClickListener;



    /**
     * 无样式和属性时加载该方法
     */
    public LineModeTitleView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated layout to this view and returns this, so
        // rootView is the view itself.
        rootView = inflate(context, R.layout.statistic_title, this);
        initViews(null);
    }

    /**
     * 有属性无样式时加载该方法
     */
    public LineModeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, R.layout.statistic_title, this);
        initViews(null);
    }

    /**
     * The TypedArray argument is never read. The lookups assume statistic_title defines all six
     * ids; otherwise the setOnClickListener calls below throw.
     */
    private void initViews(TypedArray typedArray) {
        dayText = rootView.findViewById(R.id.day);
        weekText = rootView.findViewById(R.id.week);
        monthText = rootView.findViewById(R.id.month);
        dayLine = rootView.findViewById(R.id.dayLine);
        weekLine = rootView.findViewById(R.id.weekLine);
        monthLine = rootView.findViewById(R.id.monthLine);

        dayText.setOnClickListener(this);
        weekText.setOnClickListener(this);
        monthText.setOnClickListener(this);


    }

    /**
     * Index mapping is 0 = day, 1 = week, 2 = month. All three labels are reset to fontColor
     * first. For example, pos 1 colors only the week label with heart_title_color and shows only
     * weekLine. Any other index leaves every label in fontColor and the underlines as they were.
     */
    public void selectMode(int pos) {
        dayText.setTextColor(this.getContext().getResources().getColor(R.color.fontColor));
        weekText.setTextColor(this.getContext().getResources().getColor(R.color.fontColor));
        monthText.setTextColor(this.getContext().getResources().getColor(R.color.fontColor));
        if (pos == 0) {
            dayText.setTextColor(this.getContext().getResources().getColor(R.color.heart_title_color));
            dayLine.setVisibility(VISIBLE);
            monthLine.setVisibility(INVISIBLE);
            weekLine.setVisibility(INVISIBLE);
        } else if (pos == 1) {
            weekText.setTextColor(this.getContext().getResources().getColor(R.color.heart_title_color));
            dayLine.setVisibility(INVISIBLE);
            monthLine.setVisibility(INVISIBLE);
            weekLine.setVisibility(VISIBLE);
        } else if (pos == 2) {
            monthText.setTextColor(this.getContext().getResources().getColor(R.color.heart_title_color));
            dayLine.setVisibility(INVISIBLE);
            monthLine.setVisibility(VISIBLE);
            weekLine.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case shows one underline and hides the other two before notifying the listener.
        // Text colors are not changed here, so a click does not move the highlight that selectMode
        // set.
        switch (v.getId()){
            case R.id.day:
                dayLine.setVisibility(VISIBLE);
                monthLine.setVisibility(INVISIBLE);
                weekLine.setVisibility(INVISIBLE);
                if (itemClickListener!=null){
                    itemClickListener.onDaySelected();
                }
                break;
            case R.id.month:
                dayLine.setVisibility(INVISIBLE);
                monthLine.setVisibility(VISIBLE);
                weekLine.setVisibility(INVISIBLE);
                if (itemClickListener!=null){
                    itemClickListener.onMonthSelected();
                }
                break;
            case R.id.week:
                dayLine.setVisibility(INVISIBLE);
                monthLine.setVisibility(INVISIBLE);
                weekLine.setVisibility(VISIBLE);
                if (itemClickListener!=null){
                    itemClickListener.onWeekSelected();
                }
                break;
        }

    }

    /**
     * performClick goes through onClick, so the day underline is shown and onDaySelected fires if
     * a listener is set.
     */
    public void selectDay() {
        dayText.performClick();
    }

    public void setOnItemClick(OnClickItemListener itemClick) {
        itemClickListener = itemClick;
    }

    public interface OnClickItemListener {
        void onWeekSelected();

        void onMonthSelected();

        void onDaySelected();
    }
}
