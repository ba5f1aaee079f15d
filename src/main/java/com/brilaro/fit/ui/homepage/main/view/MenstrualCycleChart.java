/*
 * Draws a grid of day dots: weekCount rows of seven. Each dot is colored by its entry's state and
 * joined to the next dot in its row by a faint band of the same color. The dot whose dayOfMonth
 * equals today's date is drawn larger, with the day number printed inside it. setStateChartList
 * stores the list and requests a redraw. onDraw skips drawing for a null or empty list; otherwise
 * it reads entries row by row at index row*7+column, so the list needs at least weekCount*7
 * entries.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import com.brilaro.fit.utils.DensityUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MenstrualCycleChart extends View {

    Paint fillPaint;
    Paint textPaint;
    List<StateChart> stateChartList;

    DisplayMetrics displayMetrics;


    float chartWidth = 0;
    float chartHeight = 0;


    int weekCount = 3;

    /**
     * Dot radii in pixels; the large radius also serves as the left inset and as the spacing unit
     * between rows.
     */
    private int smallRadius = DensityUtils.dip2px(getContext(), 4.2f);
    private int largeRadius = DensityUtils.dip2px(getContext(), 8f);


    public MenstrualCycleChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(DensityUtils.dip2px(getContext(), 9));

        chartWidth = this.getWidth();
        chartHeight = this.getHeight();

        // 获取屏幕高度，宽度及分辨率信息
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        displayMetrics = dm;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stateChartList == null || stateChartList.size() == 0) return;
        chartWidth = this.getWidth();
        chartHeight = this.getHeight();
        // Row pitch: each row sits 1.5 large radii plus one small radius below the one above it.
        int centerY = (int) (largeRadius * 1.5f + smallRadius);
        int pointX = largeRadius;
        // Seven dots span six gaps: the width left after the largeRadius inset and two small
        // radii, split into six, so a 700px view with radii 24 and 13 gives (676 - 26) / 6 = 108.
        int step = ((int) (chartWidth - largeRadius) - smallRadius * 2) / 6;

        // Only the day number is compared with each entry's dayOfMonth, so month and year play no
        // part in picking the highlighted dot.
        int currentDay = Calendar.getInstance(Locale.ENGLISH).get(Calendar.DATE);

        for (int j = 0; j < weekCount; j++) {
            int startY = centerY * j + largeRadius;
            pointX = largeRadius;
            for (int i = 0; i < 7; i++) {
                int position = j *7+i;
                int lineColor = colorForState(stateChartList.get(position).state);
                int backgroundAlpha = 25;
                int backgroundColor = ColorUtils.setAlphaComponent(lineColor, backgroundAlpha); // 使用约10%的透明度作为背景色
                // The seventh dot in a row has no next dot, so no band is drawn after it.
                if (i < 6) {
                    fillPaint.setColor(backgroundColor);
                    // The band is 10px tall, centered on the row line, and runs from this dot's
                    // center to the next; the dots drawn after it cover its ends.
                    canvas.drawRect(new Rect(pointX, startY - 5, pointX + step, startY + 5), fillPaint);
                }
                fillPaint.setColor(lineColor);
                if (stateChartList.get(position).dayOfMonth == currentDay) {
                    canvas.drawCircle(pointX, startY, largeRadius, fillPaint);
                    // The text is centered horizontally with measureText, and the baseline sits
                    // half a large radius below the center, so the number appears roughly centered
                    // in the circle.
                    canvas.drawText(currentDay + "", pointX - (textPaint.measureText(currentDay+"")/2f), startY + largeRadius / 2, textPaint);
                } else {
                    canvas.drawCircle(pointX, startY, smallRadius, fillPaint);
                }
                pointX += step;
            }
        }
    }

    /**
     * One day cell: onDraw reads state to pick the color and dayOfMonth to spot today.
     */
    public static class StateChart {
        String label;
        int state;
        int dayOfMonth;

        public StateChart(String label, int state,int dayOfMonth) {
            this.label = label;
            this.state = state;
            this.dayOfMonth = dayOfMonth;
        }

        public int getState() {
            return state;
        }
    }


    private Context context;

    public MenstrualCycleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Maps state codes to colors; codes 0, 1, 3 and 4 have their own colors, and any other code, 2
     * included, gets the blue default.
     */
    private int colorForState(int state) {
        switch (state) {
            case 0:
                return 0xFFFF8787;
            case 1:
                return 0xFFFEC3CF;
            case 3:
                return 0xFFF090F9;
            case 4:
                return 0xFFE817FB;
            default:
                return 0xFF51AFF6; // 默认颜色
        }
    }

    public void setStateChartList(List<StateChart> stateChartList) {
        this.stateChartList = stateChartList;
        invalidate();
    }
}
