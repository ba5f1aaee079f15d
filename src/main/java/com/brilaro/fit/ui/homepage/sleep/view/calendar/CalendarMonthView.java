/*
 * Draws one month as a fixed grid of six rows by seven columns, Sunday first, and tracks which day
 * is selected. fillCells rebuilds every Row and Cell from showDate, fills the leading and trailing
 * cells with days of the adjacent months, and asks the optional OnCalenderListener for each
 * current-month day's record state and progress value. previousMonth, nextMonth and onCellClick
 * change showDate or clickDate, then refill the grid and invalidate. Because showDate and
 * clickDate are static, every instance reads and writes the same month and selection.
 */
package com.brilaro.fit.ui.homepage.sleep.view.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class CalendarMonthView extends CalendarView {

    /**
     * Shared by all instances; each initDate call replaces it with a new CustomDate.
     */
    public static CustomDate showDate; //自定义的日期， 包括year,month,day
    public static CustomDate clickDate;

    private OnCalenderListener listener;

    /**
     * Grid row that held clickDate during the last fill; getShowDate reads it.
     */
    private int clickRow;

    public CalendarMonthView(Context context) {
        super(context);
        initDate();
    }

    /**
     * Unlike the other constructors, this one neither sets a listener nor fills the grid.
     */
    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarMonthView(Context context, OnCalenderListener calendarListener) {
        super(context);
        this.listener = calendarListener;
        initDate();
    }

    protected void initDate() {
        showDate = new CustomDate();
        refresh();
    }


    /**
     * When isPrevNext is true, the selection moves to today in the current month, or to the 1st in
     * other months. The listener is optional; each callback is skipped when it is not set.
     */
    private void fillCells(boolean isPrevNext) {
        final int currentDay = DateUtil.getCurrentDay();
        //上一个月的最大天数，用于填充本月第一天前面的空格
        int lastMountDay = DateUtil.getDaysInMonth(showDate.year, showDate.month - 1);
        //最大天数
        int monthDays = DateUtil.getDaysInMonth(showDate.year, showDate.month);
        //第一天的位置
        int firstDayPosition = DateUtil.getFirstWeekday(showDate.year, showDate.month);

        boolean haveToday = false;

        if (DateUtil.isCurrentMonth(showDate)) {
            haveToday = true;
            if (isPrevNext) {
                clickDate = CustomDate.modifiDayForObject(showDate, currentDay, 0);
            }
        } else {
            if (isPrevNext) {
                clickDate = CustomDate.modifiDayForObject(showDate, 1, 0);
            }
        }
        if (listener != null) {
            listener.slideDate(showDate);
        }

        //填充日历样式
        int day = 0;
        for (int rows = 0; rows < 6; rows++) {
            // Every fill allocates fresh Row objects, so cells taken from an earlier fill are no
            // longer the ones drawn.
            this.rows[rows] = new Row(rows);
            for (int columns = 0; columns < 7; columns++) {

                //index：螢幕由上到下：星期日到六、一列七項。
                int index = rows * 7 + columns;


                // Example: a 30-day month whose 1st falls on Wednesday has firstDayPosition 3, so
                // indices 3 to 32 hold days 1 to 30. If the previous month has 31 days, index 0
                // shows 31 - (3 - 0 - 1) = 29 and index 2 shows 31. Index 33 shows 33 - 3 - 30 + 1
                // = 1 of the next month.
                if ((index >= firstDayPosition) && (index < firstDayPosition + monthDays)) {
                    //本月的日期
                    day++;

                    // When the last day is placed, the listener learns how many rows the month
                    // really occupies, from four to six. In the example above, day 30 sits at
                    // index 32, in row 4, so changeRowCount receives 5.
                    if (day == monthDays) {
                        int rowCounts = rows + 1;
                        if (listener != null) {
                            listener.changeRowCount(rowCounts);
                        }
                    }
                    CustomDate date = CustomDate.modifiDayForObject(showDate, day, columns);
                    RecordState listState = getSignState(date);

                    int progressValue = getProgressValue(date);


                    // The selected day takes precedence over today, so a selected today is drawn
                    // as CLICK_DAY. A match also records the selected day's column and row.
                    if (clickDate != null && date.isSameDay(clickDate)) { //是否设置过点击颜色
                        clickDate.setWeek(columns);
                        if (listener != null) {
                            listener.clickDate(date);
                        }
                        clickRow = rows;
                        setCell(rows, columns, date, State.CLICK_DAY, listState, progressValue);
                    } else if (haveToday && day == currentDay) { //是否是今天
                        setCell(rows, columns, date, State.TODAY, listState, progressValue);
                    } else {          //当前月的日期
                        setCell(rows, columns, date, State.CURRENT_MONTH_DAY, listState, progressValue);
                    }
                } else if (index < firstDayPosition) {
                    //上个月跟当月第一天前面的空格
                    setCell(rows, columns, new CustomDate(showDate.year, showDate.month - 1, lastMountDay
                            - (firstDayPosition - index - 1), columns), State.PAST_MONTH_DAY, RecordState.Unkown, 0);
                } else if (index >= firstDayPosition + monthDays) {
                    //下个月那末天后面
                    setCell(rows, columns, new CustomDate(showDate.year, showDate.month + 1, index - firstDayPosition - monthDays + 1, columns),
                            State.NEXT_MONTH_DAY, RecordState.Unkown, 0);
                }
            }
        }
    }


    public int getProgressValue(CustomDate date) {
        if (listener != null) {
            return listener.setProgressValue(date);
        }
        return 0;
    }

    public RecordState getSignState(CustomDate date) {
        RecordState recordState = null;
        if (listener != null) {
            recordState = listener.setSignDateStatus(date);
        }

        // Without a listener, or when the listener returns null, days count as UnSign; cells
        // outside the month use Unkown instead.
        return recordState == null ? RecordState.UnSign : recordState;
    }

    /**
     * 上个月
     */
    @Override
    public void previousMonth() {
        // Moves showDate back one month, wrapping January to December of the previous year, then
        // rebuilds the cells and requests a redraw. Since showDate is static, other instances see
        // the new month too.
        if (showDate.month == 1) {
            showDate.month = 12;
            showDate.year -= 1;
        } else {
            showDate.month -= 1;
        }
        refresh();
        invalidate();
    }

    /**
     * 下个月
     */
    @Override
    public void nextMonth() {
        // Wraps December to January of the next year, then rebuilds and redraws as previousMonth
        // does.
        if (showDate.month == 12) {
            showDate.month = 1;
            showDate.year += 1;
        } else {
            showDate.month += 1;
        }
        refresh();
        invalidate();
    }

    /**
     * 刷新顯示的那一月,
     */
    private void refresh() {
        fillCells(false);
    }

    @Override
    public void onCellClick(int column, int row) {
        // Indices at or beyond the grid size are ignored.
        if (column >= 7 || row >= 6) {
            return;
        }

        Cell cell = rows[row].cells[column];
        if (cell == null) {
            return;
        }
        // Days of the adjacent months shown in the grid cannot be selected.
        if (cell.state == State.PAST_MONTH_DAY || cell.state == State.NEXT_MONTH_DAY) {
            return;
        }
        // The refill marks the new cell as CLICK_DAY, reports it through listener.clickDate and
        // updates clickRow.
        clickDate = cell.date;
        fillCells(false);
        invalidate();
    }



    @Override
    public CustomDate getClickDate() {
        return clickDate;
    }

    @Override
    public int getClickRow() {
        return clickRow;
    }

    @Override
    public OnCalenderListener getOnCalenderListener() {
        return listener;
    }

    @Override
    public CustomDate getShowDate() {
        // Returns the date in column 6, the Saturday cell, of the selected row rather than the
        // showDate field, so the caller gets the last day of the selected week as laid out in the
        // grid.
        return rows[clickRow].cells[6].date;
    }

    @Override
    public void setOnCalenderListener(OnCalenderListener calenderListener) {
        listener = calenderListener;
    }
}
