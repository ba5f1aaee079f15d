/*
 * Draws a seven-column weekly bar chart of sleep minutes: setDailyList stores two parallel lists
 * and recomputes the scale, then onDraw lays out equal columns across the padded width and, for
 * each column, draws a track, the day label at the bottom, a bar where the column has a value, and
 * the value text at the top. The scale in maxValue is shared by both methods and rises above ten
 * hours only when the data does, while the paints, bounds and day labels are built once and reused
 * on every draw.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 绘制近一周的睡眠时长
 * Seven Monday-first columns: a grey track each, a bar for the sleep minutes of the days that
 * have data (today's bar highlighted), the hours above each column ("--" without data) and the
 * weekday names below.
 */
public class DetailWeekSleepDataChart extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final List<String> dayLabels = new ArrayList<>();
    private final DecimalFormat hourFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));

    List<Integer> dailyValues = new ArrayList<>();//每天的睡眠分钟数
    List<Integer> dayIndexes = new ArrayList<>();//数据点对应的星期序号
    private int maxValue = 10 * 60;
    private final float columnGap;
    private final float barRadius;

    public DetailWeekSleepDataChart(Context context) {
        this(context, null);
    }

    public DetailWeekSleepDataChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailWeekSleepDataChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted from dp once; six gaps sit between the seven columns.
        columnGap = DensityUtils.dip2px(context, 20);
        barRadius = DensityUtils.dip2px(context, 15);
        textPaint.setColor(0xFF929292);
        textPaint.setTextSize(DensityUtils.dip2px(context, 12));
        // The label at index i is drawn under column i, so the order of these strings is the
        // column order.
        dayLabels.add(context.getString(R.string.repeat_00_simple));
        dayLabels.add(context.getString(R.string.repeat_01_simple));
        dayLabels.add(context.getString(R.string.repeat_02_simple));
        dayLabels.add(context.getString(R.string.repeat_03_simple));
        dayLabels.add(context.getString(R.string.repeat_04_simple));
        dayLabels.add(context.getString(R.string.repeat_05_simple));
        dayLabels.add(context.getString(R.string.repeat_06_simple));
    }

    /**
     * The two lists are parallel: dailyList holds sleep minutes, dailyIndexes each value's
     * Monday-first column (0 to 6). Null clears the bars.
     */
    public void setDailyList(List<Integer> dailyList, List<Integer> dailyIndexes) {
        this.dailyValues = dailyList;
        this.dayIndexes = dailyIndexes;
        // With null data the earlier maxValue stays and onDraw shows every column as "--"; an
        // empty list sets the scale back to 600 minutes.
        if (dailyList != null) {
            int value = 0;
            for (Integer minutes : dailyList) {
                value = Math.max(value, minutes);
            }
            // The scale never goes below ten hours, so short nights do not fill the chart.
            maxValue = Math.max(10 * 60, value);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height of "00" sizes both text rows, the values above the tracks and the labels
        // below them.
        textPaint.getTextBounds("00", 0, 2, bounds);
        float textHeight = bounds.height();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: 400 px of content with a 40 px gap leaves (400 - 240) / 7, about 22.9 px, per
        // bar.
        float barWidth = (width - columnGap * 6) / 7;
        float top = getPaddingTop() + textHeight + DensityUtils.dip2px(getContext(), 6);
        float labelBaseY = getHeight() - getPaddingBottom();
        float bottom = labelBaseY - textHeight - DensityUtils.dip2px(getContext(), 8);
        float chartHeight = bottom - top;

        // Calendar numbers SUNDAY=1 to SATURDAY=7; the Monday-first column of today.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Sunday 1 gives (1 + 5) % 7 = 6, Monday 2 gives 0, and Saturday 7 gives 5.
        int todayColumn = (dayOfWeek + 5) % 7;

        for (int i = 0; i < 7; i++) {
            float left = getPaddingLeft() + i * (barWidth + columnGap);
            barPaint.setColor(0xFFF6F6F6);
            canvas.drawRoundRect(new RectF(left, top, left + barWidth, bottom), barRadius, barRadius, barPaint);

            String label = i == todayColumn ? getResources().getString(R.string.today) : dayLabels.get(i);
            textPaint.getTextBounds(label, 0, label.length(), bounds);
            canvas.drawText(label, left + (barWidth - bounds.width()) / 2, labelBaseY, textPaint);

            // The first matching index is used if an index repeats; a column with no index, or an
            // index past the end of dailyValues, shows "--".
            int pos = dayIndexes == null ? -1 : dayIndexes.indexOf(i);
            String value;
            if (pos >= 0 && dailyValues != null && pos < dailyValues.size()) {
                int minutes = Math.min(dailyValues.get(pos), maxValue);
                barPaint.setColor(i == todayColumn ? getResources().getColor(R.color.sleepdeepcolor)
                        : getResources().getColor(R.color.sleeplightcolor));
                // With maxValue 600 and 450 minutes, the bar fills 75% of chartHeight up from the
                // bottom, and the English symbols make the text read "7.5h" in every locale.
                float barTop = bottom - chartHeight * minutes / maxValue;
                canvas.drawRoundRect(new RectF(left, barTop, left + barWidth, bottom), barRadius, barRadius, barPaint);
                value = hourFormat.format(dailyValues.get(pos) / 60f) + "h";
            } else {
                value = "--";
            }
            textPaint.getTextBounds(value, 0, value.length(), bounds);
            canvas.drawText(value, left + (barWidth - bounds.width()) / 2, getPaddingTop() + textHeight, textPaint);
        }
    }
}
