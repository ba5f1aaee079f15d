/*
 * Draws a bar chart of seven days of calories ending with today in the rightmost slot. Weekday
 * names run underneath, and dashed lines at the top and middle are labeled with the scale maximum
 * and half of it. setDailyList stores the values and their slot indexes and rounds the scale up to
 * a multiple of 500. onDraw then recomputes the layout from the current size, draws the labels and
 * grid, and places each bar with indexToX using the barStep set in the same pass.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DetailRecentWeekCaloChart extends View {


    Paint paint;
    Rect textBounds;
    DisplayMetrics displayMetrics;
    int primaryColor;
    int todayColor;
    int dimColor;
    /**
     * Converted during construction. Field initializers run after the View constructor, so
     * getContext already works here.
     */
    int strokeWidth = dpToPx(1);
    float barStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    String sampleText = "00:00";
    /**
     * Value reached at full chart height. setDailyList replaces it whenever any calorie value is
     * positive.
     */
    private int maxValue = 1000;
    float originX = 0;
    List<Integer> calories = new ArrayList<>();
    /**
     * Slot for each calorie entry, from 0 to 6, where 6 is today's rightmost column.
     */
    List<Integer> dayIndexes = new ArrayList<>();
    List<String> weekdayLabels = new ArrayList<>();
    float axisWidth = dpToPx(1);
    String maxLabel = "1000";

    Paint gridPaint;
    Paint labelPaint;
    PathEffect dashEffect;
    Path gridPath;
    private float labelPadding = dpToPx(4);
    float bottomY = 0;
    float labelBaseline = 0;
    float barWidth = 0f;
    float barSpacing;
    float barBottomY = 0;
    float topY = 0f;
    float textOffset = dpToPx(15);
    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    float tickSpacing = dpToPx(2);
    int labelColor;
    int selectedIndex = -1;
    float gridSpacing;
    float titleTextSize;
    float valueTextSize;
    private Context context;
    private Rect maxLabelBounds;

    public DetailRecentWeekCaloChart(Context context) {
        this(context, null);
    }

    /**
     * Rounds half away from zero. At density 2, 0.75dp gives 1.5 + 0.5 = 2px.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (density * dp + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(primaryColor);
        // The width of maxLabel is kept free on the left for the scale numbers. The bounds are
        // measured in init and again by setMAXVALUE.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight() - maxLabelBounds.width();
        bottomY = getHeight() - getPaddingBottom();
        // Weekday names sit on bottomY. The bars get the space above them minus one text height
        // plus 6dp, and then another 2dp.
        labelBaseline = bottomY - textBounds.height() - dpToPx(6);
        // Seven slots share the width. For example, 700px with 22px gaps gives (700 - 132) / 7 =
        // 81.14px per bar.
        barWidth = (chartWidth - barSpacing * (7 - 1)) / 7;
        barBottomY = labelBaseline - dpToPx(2);
        topY = getPaddingTop();
        chartHeight = barBottomY - topY;
        paint.setColor(todayColor);
        drawWeekLabels(canvas);
        drawGridLines(canvas);
        // originX is set after the labels and grid, which compute the same left edge themselves,
        // and before the bars, which read it through indexToX.
        originX = getPaddingLeft() + maxLabelBounds.width();
        if (calories != null && calories.size() >= 1) {
            drawCalorieBars(canvas);
        }
    }

    /**
     * Calendar numbers Sunday as 1, so subtracting 1 lines up with weekdayLabels, which starts at
     * Sunday. The loop walks from six days back up to today, wrapping negative values. On a
     * Wednesday, today is 3 and the names come out Thu, Fri, Sat, Sun, Mon, Tue, Wed. Each name is
     * centered in its slot.
     */
    private void drawWeekLabels(Canvas canvas) {
        Calendar calendar = Calendar.getInstance();
        int today = (calendar.get(Calendar.DAY_OF_WEEK) - 1) % 7;
        List mWeekLabels = new ArrayList();
        for (int i = today - 6; i <= today; i++) {
            int m = i % 7;
            if (m < 0) {
                m = m + 7;
            }
            LogUtil.logDebugWithTag("bottom: ", m + " ---");
            mWeekLabels.add(weekdayLabels.get(m));
        }
        Rect tempRect = new Rect();
        paint.setColor(labelColor);
        float left = getPaddingLeft() + maxLabelBounds.width();
        for (int i = 0; i < 7; i++) {
            paint.getTextBounds((String) mWeekLabels.get(i), 0, ((String) mWeekLabels.get(i)).length(), tempRect);
            canvas.drawText((String) mWeekLabels.get(i), left + ((barWidth - tempRect.width()) / 2f), bottomY, paint);
            left += barWidth + barSpacing;
        }
    }

    /**
     * Bars in slot 6 use todayColor and the rest use half-transparent white. Values above maxValue
     * are clamped, so no bar rises past the top line. A bar's height is calorie / maxValue of
     * chartHeight, so 750 out of 1500 fills half and reaches the middle grid line.
     */
    private void drawCalorieBars(Canvas canvas) {
        int bars = calories.size();
        barStep = barWidth + barSpacing;
        for (int i = 0; i < bars; i++) {
            if (dayIndexes.get(i) == 6) {
                paint.setColor(todayColor);

            } else {
                paint.setColor(0x80ffffff);
            }
            int calorie = calories.get(i);
            if (calorie > maxValue) {
                calorie = maxValue;
            }
            float left = indexToX(dayIndexes.get(i));
            float top = getPaddingTop() + chartHeight - ((float) calorie / (float) maxValue) * chartHeight;
            float right = left + barWidth;
            float bottom = barBottomY;
            canvas.drawRect(new RectF(left, top, right, bottom), paint);
        }
    }

    /**
     * Left edge of a slot. drawCalorieBars writes barStep before calling this.
     */
    private float indexToX(int index) {
        return originX + barStep * index;
    }

    public DetailRecentWeekCaloChart(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Styled values are read by position in R.styleable.weekLineChart, and each falls back to its
     * default when not set. They must be read before init, which builds the paints from them.
     */
    public DetailRecentWeekCaloChart(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.weekLineChart);
        primaryColor = array.getColor(2, 0xFF434343);
        todayColor = array.getColor(5, 0xFFffffff);
        dimColor = array.getColor(2, 0x80ffffff);

        barSpacing = array.getDimension(7, DensityUtils.dip2px(getContext(), 22));
        titleTextSize = array.getDimension(1, DensityUtils.dip2px(getContext(), 12));
        gridSpacing = array.getDimension(9, DensityUtils.dip2px(getContext(), 10));
        valueTextSize = array.getDimension(8, DensityUtils.dip2px(getContext(), 8));
        labelColor = array.getColor(2, 0xFFffffff);

        // Returns the array to the system pool, so it must not be read after this point.
        array.recycle();

        init();
    }

    /**
     * Measures "00:00" at the title text size into textBounds, whose height reserves the label row
     * in onDraw. Measures maxLabel into maxLabelBounds with the same paint, and that width sets
     * the left margin. weekdayLabels is filled Sunday first to match the Calendar numbering used
     * in drawWeekLabels. This method relies on the context field assigned by the constructor.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(primaryColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(titleTextSize);
        chartWidth = getWidth();
        chartHeight = getHeight();

        textBounds = new Rect();
        paint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        weekdayLabels.add(getResources().getString(R.string.sun));
        weekdayLabels.add(getResources().getString(R.string.mon));
        weekdayLabels.add(getResources().getString(R.string.tue));
        weekdayLabels.add(getResources().getString(R.string.wed));
        weekdayLabels.add(getResources().getString(R.string.thu));
        weekdayLabels.add(getResources().getString(R.string.fri));
        weekdayLabels.add(getResources().getString(R.string.sat));

        gridPaint = new Paint();
        gridPaint.setColor(dimColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        maxLabelBounds = new Rect();
        paint.getTextBounds(maxLabel, 0, maxLabel.length(), maxLabelBounds);

        labelPaint = new Paint();
        labelPaint.setColor(primaryColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(valueTextSize);

        dashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        gridPath = new Path();
        gridPaint.setStrokeWidth(axisWidth);

    }

    /**
     * gridPath is a field and is cleared at the start of each draw before its two lines are added.
     */
    void drawGridLines(Canvas canvas) {
        // The labels start at the left padding, which is the start of the reserved margin.
        // maxValue goes at the top line and maxValue / 2 at the middle line, for example 1500 and
        // 750.
        float left = getPaddingLeft() + maxLabelBounds.width();
        gridPath.reset();
        gridPath.moveTo(left, chartHeight / 2f + getPaddingTop());
        gridPath.lineTo(chartWidth + left, chartHeight / 2f + getPaddingTop());
        gridPath.moveTo(left, topY);
        gridPath.lineTo(chartWidth + left, topY);
        gridPaint.setPathEffect(dashEffect);
        canvas.drawPath(gridPath, gridPaint);
        labelPaint.setColor(0xFFffffff);
        canvas.drawText(String.valueOf(maxValue / 2), left - maxLabelBounds.width(), chartHeight / 2f + labelPadding + valueTextSize, labelPaint);
        // The top label's baseline sits labelPadding plus one text size below the top of the view,
        // so the text hangs just under the top line.
        canvas.drawText(String.valueOf(maxValue), left - maxLabelBounds.width(), labelPadding + valueTextSize, labelPaint);
    }

    /**
     * Remeasures maxLabel so the left margin fits the new number, for example when growing from
     * "1000" to "10000". It does not redraw, and a later setDailyList with any positive value
     * replaces maxValue.
     */
    public void setMAXVALUE(int MAXVALUE) {
        this.maxValue = MAXVALUE;
        this.maxLabel = String.valueOf(this.maxValue);
        paint.getTextBounds(maxLabel, 0, maxLabel.length(), maxLabelBounds);
    }

    /**
     * All touch events go to the default View handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float currentX = event.getX();
            float y = event.getY();
        }
        return super.onTouchEvent(event);

    }


    /**
     * Both lists are stored by reference and read as Integer. The scale becomes the smallest
     * multiple of 500 that is at least the largest value, so 1234 gives 1500 and exactly 500 stays
     * 500. With a null list or no positive value, maxValue keeps its previous setting.
     */
    public void setDailyList(List calories, List dayIndexes) {
        this.calories = calories;
        this.dayIndexes = dayIndexes;
        int max = 0;
        if (calories != null) {
            for (Object obj : calories) {
                Integer i = (Integer) obj;
                if (max < i) {
                    max = i;
                }
            }
            // round the scale up to the next multiple of 500
            if (max != 0) {
                int k = 1;
                while (max > k * 500) {
                    k++;
                }
                maxValue = k * 500;
            }
        }

        invalidate();
    }
}
