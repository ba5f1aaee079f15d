/*
 * Draws a seven-column weekly chart. Light full-height columns form the background, each column
 * has a value label above it, and each day named in dayIndexes gets a bar. The column for the
 * current weekday shows the "today" string and a highlight color. setDailyList stores the lists,
 * derives maxValue and calls invalidate. onDraw computes the layout, sets leftOffset, then draws
 * the weekday labels, value labels, background columns and data bars. columnStep is set in
 * drawBackgroundBars before drawDailyBars reads it through columnX, so these two draws must stay
 * in that order.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 绘制近一周的数据统计表
 */
public class DetailWeekDataChart extends View {
    Paint barPaint;
    Paint titlePaint;
    Rect valueBounds;//文本"00"的宽高
    DisplayMetrics displayMetrics;
    int strokeWidth = dpToPx(1f);//画笔宽度
    float columnStep = 0;//列步进
    float viewWidth = 0;//view宽度
    float chartHeight = 0;//图表高度
    String defaultValueText = "00";
    /**
     * 历史每周的数据
     */
    List<Integer> dailyValues = new ArrayList<>();//每天的数据
    List<Integer> dayIndexes = new ArrayList<>();
    List<String> dayLabels = new ArrayList<>();
    float axisStrokeWidth = dpToPx(1f);
    Paint labelPaint;
    /**
     * 数值标签相关（最大值文本、基线、顶部）
     */
    private Rect labelBounds;
    /**
     * A value equal to maxValue makes a bar as tall as its background column; larger values are
     * clamped to it.
     */
    private int maxValue = 20000;
    String maxValueText = "";
    private float labelPadding = dpToPx(4f);
    float labelBaseY = 0f;
    float labelTopY = 0f;

    float barWidth = 0;//条矩形宽度
    float columnGap = 0;//列间隙
    float barBottom = 0;//条矩形底部y坐标
    float gridTop = 0;//网格顶部y坐标

    float barRadius = dpToPx(15f);//条矩形圆角半径
    /**
     * The English symbols keep "." as the decimal separator in the value labels whatever the
     * device locale.
     */
    DecimalFormat numberFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    /**
     * The value labels sit this far above paddingTop, inside the top padding, so the layout needs
     * enough top padding for them to show.
     */
    float valueLabelGap = dpToPx(4f);

    int primaryColor;//主色
    int barColor;//条颜色
    int gridColor;//网格颜色
    float textSize;//文本大小
    float extraTextSize; //额外文本大小
    float labelTextSize; //数值标签文本大小
    int labelColor;//数值标签颜色

    int defaultColor = 0xFFFFFFFF;
    float leftOffset = 0;

    private Context context;

    public DetailWeekDataChart(Context context) {
        this(context, null);
    }

    public DetailWeekDataChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailWeekDataChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.weekLineChart);
        primaryColor = a.getColor(R.styleable.weekLineChart_primaryColor, 0xFF929292);
        barColor = a.getColor(R.styleable.weekLineChart_barColor, 0xFFBEBEBE);
        gridColor = a.getColor(R.styleable.weekLineChart_primaryColor, 0xFF434343);

        // Gaps default to 42 dp, and the gap width is taken from the seven bar widths.
        columnGap = a.getDimension(R.styleable.weekLineChart_columnPadding,
                DensityUtils.dip2px(getContext(), 42));
        textSize = a.getDimension(R.styleable.weekLineChart_android_textSize,
                DensityUtils.dip2px(getContext(), 12));
        extraTextSize = a.getDimension(R.styleable.weekLineChart_yearSize,
                DensityUtils.dip2px(getContext(), 10));
        labelTextSize = a.getDimension(R.styleable.weekLineChart_labelSize,
                DensityUtils.dip2px(getContext(), 10));
        labelColor = a.getColor(R.styleable.weekLineChart_primaryColor, 0xFF434343);
        a.recycle();

        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(primaryColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);
        barPaint.setTextSize(textSize);

        // Before layout these are 0; onDraw replaces them on every frame.
        viewWidth = getWidth()
                - getPaddingLeft() - getPaddingRight();
        chartHeight = getHeight();

        valueBounds = new Rect();
        barPaint.getTextBounds(defaultValueText, 0, defaultValueText.length(), valueBounds);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Column 0 is treated as Monday, because the "today" test in drawWeekLabels maps
        // Calendar's Monday (2) to index 0.
        dayLabels.add(context.getString(R.string.repeat_00_simple));
        dayLabels.add(context.getString(R.string.repeat_01_simple));
        dayLabels.add(context.getString(R.string.repeat_02_simple));
        dayLabels.add(context.getString(R.string.repeat_03_simple));
        dayLabels.add(context.getString(R.string.repeat_04_simple));
        dayLabels.add(context.getString(R.string.repeat_05_simple));
        dayLabels.add(context.getString(R.string.repeat_06_simple));

        labelPaint = new Paint();
        labelPaint.setColor(gridColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);

        labelBounds = new Rect();
        titlePaint = new Paint();
        titlePaint.setColor(primaryColor);
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setTextSize(labelTextSize);
        // Measured once at construction; its width is the left margin in all x positions, and
        // setMAXVALUE does not measure it again.
        titlePaint.getTextBounds(maxValueText, 0, maxValueText.length(), labelBounds);

        labelPaint = new Paint();
        labelPaint.setColor(primaryColor);
        labelPaint.setStrokeWidth(strokeWidth);
        labelPaint.setStrokeJoin(Paint.Join.ROUND);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barPaint.setColor(primaryColor);
        // The seven columns and six gaps have to fit in this width, so barWidth = (viewWidth - 6 *
        // columnGap) / 7.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight() - labelBounds.width();

        labelBaseY = getHeight() - getPaddingBottom();
        labelTopY = labelBaseY - valueBounds.height() - dpToPx(6f);

        barWidth = (viewWidth - columnGap * 6) / 7;

        barBottom = labelTopY - dpToPx(2f);
        gridTop = getPaddingTop();
        // chartHeight is the height of the background columns and the full height a bar of
        // maxValue reaches.
        chartHeight = barBottom - gridTop;

        barPaint.setColor(barColor);

        drawWeekLabels(canvas);     //星期标签

        // leftOffset must be set before drawBackgroundBars and drawDailyBars, which place columns
        // through columnX.
        leftOffset = getPaddingLeft() + labelBounds.width();

        drawValueLabels(canvas);

        drawBackgroundBars(canvas);

        if (dailyValues != null && dailyValues.size() >= 1) {
            drawDailyBars(canvas);
        }
    }

    /**
     * These columns span from paddingTop to barBottom and are drawn before the data bars, so each
     * bar covers the lower part of its column.
     */
    private void drawBackgroundBars(Canvas canvas) {
        columnStep = barWidth + columnGap;
        barPaint.setColor(0xFFF6F6F6);
        for (int i = 0; i < 7; i++) {
            float left = columnX(i);
            float top = getPaddingTop();
            float right = left + barWidth;
            float bottom = barBottom;
            RectF rectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rectF, barRadius, barRadius, barPaint);
        }
    }

    /**
     * Calendar numbers Sunday 1 to Saturday 7, and columns run Monday 0 to Sunday 6. On a
     * Wednesday DAY_OF_WEEK is 4, so column 4 - 2 = 2 shows the "today" text, while Sunday goes to
     * column 6 through the second branch.
     */
    private void drawWeekLabels(Canvas canvas) {
        float startX = getPaddingLeft() + labelBounds.width();//x轴绘制开始点

        barPaint.setColor(primaryColor);
        Rect bounds = new Rect();
        barPaint.getTextBounds(dayLabels.get(0), 0, dayLabels.get(0).length(), bounds);
        Calendar cd = Calendar.getInstance();

        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);//获取星期
        for (int i = 0; i < 7; i++) {
            if (i == dayOfWeek - 2 && dayOfWeek != 1) {// 星期天 SUNDAY=1; 所以周六 == 7- 2(SATURDAY=7)
                barPaint.getTextBounds(getResources().getString(R.string.today), 0, getResources().getString(R.string.today).length(), bounds);
                canvas.drawText(getResources().getString(R.string.today), startX + (barWidth - bounds.width()) / 2, labelBaseY, barPaint);
            } else if (i == 6 && dayOfWeek == 1) {//实现 周日的判断
                barPaint.getTextBounds(getResources().getString(R.string.today), 0, getResources().getString(R.string.today).length(), bounds);
                canvas.drawText(getResources().getString(R.string.today), startX + (barWidth - bounds.width()) / 2, labelBaseY, barPaint);
            } else {
                barPaint.getTextBounds(dayLabels.get(i), 0, dayLabels.get(i).length(), bounds);
                canvas.drawText(dayLabels.get(i), startX + (barWidth - bounds.width()) / 2, labelBaseY, barPaint);
            }
            startX = startX + barWidth + columnGap;
        }
    }

    /**
     * The today-column test matches drawWeekLabels, so the highlighted bar sits under the "today"
     * label; every other bar uses barColor, which is reset at the start of each pass.
     */
    private void drawDailyBars(Canvas canvas) {
        int values = dailyValues.size();
        columnStep = barWidth + columnGap;

        Calendar cd = Calendar.getInstance();

        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);//获取星期
        for (int i = 0; i < values; i++) {
            barPaint.setColor(barColor);
            if (dayIndexes.get(i) == dayOfWeek - 2 && dayOfWeek != 1) {// 星期天 SUNDAY=1; 所以周六 == 7- 2(SATURDAY=7)
                barPaint.setColor(getResources().getColor(R.color.step_caloritem_color));
            } else if (dayIndexes.get(i) == 6 && dayOfWeek == 1) {//实现 周日的判断
                barPaint.setColor(getResources().getColor(R.color.step_caloritem_color));
            }
            int value = dailyValues.get(i);
            if (value > maxValue) {
                value = maxValue;
            }
            float left = columnX(dayIndexes.get(i));
            // The top drops from paddingTop in proportion to value / maxValue: with chartHeight
            // 300, maxValue 8000 and value 2000, the top is paddingTop + 225.
            float top = getPaddingTop() + chartHeight - chartHeight * (float) (value) / (float) maxValue;
            float right = left + barWidth;
            float bottom = barBottom;
            RectF rectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rectF, barRadius, barRadius, barPaint);
        }
    }

    /**
     * Each column shows the value whose dayIndexes entry equals the column number, or "--" if
     * there is none. indexOf picks the first match, so with duplicate indexes the label comes from
     * the first entry while every bar is still drawn.
     */
    private void drawValueLabels(Canvas canvas) {
        float startX = getPaddingLeft() + labelBounds.width();//x轴绘制开始点

        barPaint.setColor(primaryColor);
        Rect bounds = new Rect();
        for (int i = 0; i < 7; i++) {
            if (dayIndexes != null && dayIndexes.contains(i)) {
                double textValue = dailyValues.get(dayIndexes.indexOf(i));
                textValue = textValue / 1000;
                // 2500 becomes 2.5, which is formatted as "2.5k".
                String value = numberFormat.format((float) textValue) + "k";
                barPaint.getTextBounds(value, 0, value.toString().length(), bounds);
                canvas.drawText(value, startX + (barWidth - bounds.width()) / 2, getPaddingTop() - valueLabelGap, barPaint);
            } else {
                barPaint.getTextBounds("--", 0, 2, bounds);
                canvas.drawText("--", startX + (barWidth - bounds.width()) / 2, getPaddingTop() - valueLabelGap, barPaint);
            }
            startX = startX + barWidth + columnGap;
        }
    }

    private float columnX(int index) {
        return leftOffset + columnStep * index;
    }

    private int dpToPx(float dp) {
        int px = (int) (getContext().getResources().getDisplayMetrics().density * dp + (dp >= 0 ? 1 : -1) * 0.5F);
        return px;
    }

    /**
     * The caller's lists are kept by reference. A null list still triggers a redraw, and a list
     * whose values are all 0 or negative leaves maxValue unchanged.
     */
    public void setDailyList(List dailyList, List dailyIndexes) {
        this.dailyValues = dailyList;
        this.dayIndexes = dailyIndexes;

        if (dailyList != null) {
            int value = 0;
            // Elements are cast and unboxed, so a non-Integer element throws ClassCastException
            // and a null element throws NullPointerException.
            for (Integer integer : (List<Integer>) dailyList) {
                value = value < (int) integer ? integer : value;
            }
            if (value != 0) {
                maxValue = value;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    public void setMAXVALUE(int max) {
        // This does not call invalidate, and a later setDailyList with a positive maximum
        // overrides it.
        maxValue = max;
        maxValueText = String.valueOf("" + maxValue / 2);
    }

}
