/*
 * Draws a twelve-column monthly bar chart with month labels, two dashed guide lines and scale
 * numbers on the left. setDailyList stores the values together with the column index of each
 * value, rounds the scale up to a multiple of 500 and invalidates. onDraw recomputes the layout
 * from the view size and padding, then draws the month labels, the grid and, when there is data,
 * the bars. The column for the current month is painted in highlightColor and the others in
 * translucent white, through the shared labelPaint.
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

import com.brilaro.fit.R;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DetailCaloYearChart extends View {

    Paint gridPaint, labelPaint, axisTextPaint;
    Rect timeTextBounds;
    DisplayMetrics displayMetrics;//用于获取屏幕的信息
    /**
     * Initialised through dpToPx, which relies on getContext() being available once the View
     * constructor has run.
     */
    int strokeWidth = dpToPx(1);//画笔的粗细


    float barStep=0, chartWidth = 0, chartHeight = 0;
    Path gridPath;
    String timeText = "00:00";

    /**
     * Scale maximum; bars are drawn as value / maxValue of chartHeight, and larger values are
     * clamped.
     */
    private int maxValue = 1000;

    /**
     * Width of the scale text, which insets the columns and grid lines from the left padding.
     */
    Rect valueTextBounds;
    float startX=0;
    PathEffect dashEffect;
    private Context context;
    List<Integer> dailyValues = new ArrayList<>();
    /**
     * Column index for the value at the same position in dailyValues; 0 is the first month.
     */
    List<Integer> dailyIndexes = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    float gridStrokeWidth = dpToPx(1);
    String maxValueText = "1000";
    private float textMargin = dpToPx(4);
    float bottomY= 0;
    float labelY= 0, barWidth= 0, barBottom= 0, topY=0;
    float defaultGap = dpToPx(15);
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    float smallPadding = dpToPx(2);
    int selectedIndex = -1;
    int lineColor,highlightColor,gridColor,labelColor;

    float itemSpacing,timeTextSize,unusedTextSize,axisTextSize;

    //构造函数
    public DetailCaloYearChart(Context context) {
        this(context, null, 0);
    }

    public DetailCaloYearChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the colours and sizes before initPaints, which depends on them.
     */
    public DetailCaloYearChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.weekLineChart);
        lineColor = typedArray.getColor(2, 0xff434343);
        highlightColor = typedArray.getColor(5, 0xffffffff);
        gridColor = typedArray.getColor(2, 0x80ffffff);
        // Twelve columns fit with a narrower default gap of 15dp.
        itemSpacing = typedArray.getDimension(7, DensityUtils.dip2px(getContext(), 15));
        timeTextSize = typedArray.getDimension(1, DensityUtils.dip2px(getContext(), 12));//正常文字大小
        unusedTextSize = typedArray.getDimension(9, DensityUtils.dip2px(getContext(), 10));
        axisTextSize = typedArray.getDimension(8, DensityUtils.dip2px(getContext(), 8));//坐标轴文字的大小
        labelColor = typedArray.getColor(2, 0xffffffff);
        typedArray.recycle();

        initPaints();
    }

    /**
     * Converts dp to whole pixels, rounding half away from zero: 2dp at density 1.5 gives 3.0 +
     * 0.5 = 3.5, truncated to 3.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);//四舍五入
    }
    /**
     * Valid once onDraw has set startX and drawBars has set barStep.
     */
    private float barLeft(int index) {
        return startX + barStep * index;
    }

    private void initPaints() {
        labelPaint = new Paint();
        labelPaint.setColor(lineColor);
        labelPaint.setStrokeWidth(strokeWidth);
        labelPaint.setStrokeJoin(Paint.Join.ROUND);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(timeTextSize);

        // Still zero during construction; onDraw overwrites both.
        chartWidth = getWidth();
        chartHeight = getHeight();
        timeTextBounds = new Rect();
        labelPaint.getTextBounds(timeText, 0, timeText.length(), timeTextBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Builds the twelve labels by passing the month numbers 1 to 12 as strings to
        // TimeUtil.formatData, so index 0 is the first month, in step with the column indexes.
        for(int i = 0;i<12;i++){
            labels.add(TimeUtil.formatData(""+(i+1)));
        }

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);

        valueTextBounds = new Rect();
        labelPaint.getTextBounds(maxValueText, 0, maxValueText.length(), valueTextBounds);

        axisTextPaint = new Paint();
        axisTextPaint.setColor(lineColor);
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(axisTextSize);
        // Dashes of 2dp separated by 2dp gaps.
        float[] values = new float[]{
                dpToPx(2), dpToPx(2)
        };
        dashEffect = new DashPathEffect(values, 0);
        gridPath = new Path();
        gridPaint.setStrokeWidth(gridStrokeWidth);
    }

    /**
     * Depends on chartWidth, chartHeight and topY from the current onDraw pass.
     */
    void drawGrid(Canvas canvas) {
        float leftX = getPaddingLeft()+valueTextBounds.width();
        gridPath.reset();
        gridPath.moveTo(leftX, getPaddingTop() + chartHeight / 2);
        gridPath.lineTo(leftX + chartWidth, getPaddingTop() + chartHeight / 2);

        gridPath.moveTo(leftX, topY);
        gridPath.lineTo(leftX + chartWidth, topY);

        gridPaint.setPathEffect(dashEffect);
        canvas.drawPath(gridPath, gridPaint);

        axisTextPaint.setColor(0xffffffff);
        // The numbers sit at the left padding, one scale-text width left of leftX.
        canvas.drawText(String.valueOf(maxValue / 2), leftX - valueTextBounds.width(), textMargin + chartHeight / 2 + axisTextSize, axisTextPaint);
        canvas.drawText(String.valueOf(maxValue), leftX - valueTextBounds.width(), textMargin + axisTextSize, axisTextPaint);
    }

    /**
     * 绘制月标签
     */
    private void drawMonthLabels(Canvas canvas) {
        Rect myTextBound = new Rect();
        // Only the first label is measured, and that width centres all twelve labels.
        labelPaint.getTextBounds(labels.get(0), 0, labels.get(0).length(), myTextBound);
        labelPaint.setColor(labelColor);
        float left = getPaddingLeft()+valueTextBounds.width();
        // Advances by barWidth + itemSpacing, matching the spacing barLeft gives the bars.
        for (int i = 0; i < 12; i++) {
            canvas.drawText(labels.get(i), left + (barWidth - myTextBound.width()) / 2, bottomY, labelPaint);
            left += barWidth + itemSpacing;
        }
    }

    /**
     * 绘制月柱图
     */
    private void drawBars(Canvas canvas) {
        float value;
        float startX;
        int count = dailyValues.size();
        barStep = barWidth + itemSpacing;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0 for the first month, so it compares directly with the
        // column index.
        int month = calendar.get(Calendar.MONTH);

        for (int i = 0; i < count; i++) {
            if( dailyIndexes.get(i)==month){
                labelPaint.setColor(highlightColor);
            }else {
                labelPaint.setColor(0x80ffffff);
            }
            value = dailyValues.get(i);
            // Clamped so a bar stays within the scale.
            if(value > maxValue) value = maxValue;
            startX = barLeft(dailyIndexes.get(i));
            // With maxValue 2000, value 500, paddingTop 0 and chartHeight 240, top = 240 - 60 =
            // 180, a quarter of the way up.
            float top = getPaddingTop() + chartHeight - (value / maxValue) * chartHeight;
            canvas.drawRect(new RectF(startX, top, startX + barWidth, barBottom), labelPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        labelPaint.setColor(lineColor);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The scale-text width is taken out so the columns start to its right.
        chartWidth -= valueTextBounds.width();
        bottomY = getHeight() - getPaddingBottom();
        labelY = bottomY - timeTextBounds.height() - dpToPx(6);
        // Twelve columns with eleven gaps: chartWidth 900 and itemSpacing 15 give (900 - 165) / 12
        // = 61.25 pixels.
        barWidth = (chartWidth - itemSpacing * 11) / 12;
        barBottom = labelY - dpToPx(2);
        topY=getPaddingTop();
        // The bar area runs from the top padding to barBottom, above the label row.
        chartHeight = barBottom - topY;

        labelPaint.setColor(highlightColor);
        drawMonthLabels(canvas);  //绘制标签
        drawGrid(canvas);
        startX=getPaddingLeft()+valueTextBounds.width();
        // Labels and grid stay visible without data; only the bars are skipped.
        if(dailyValues == null || dailyValues.size() < 1){
           return;
        }
        drawBars(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rounds the scale up to the next multiple of 500: a peak of 3100 gives count 7 and maxValue
     * 3500. If the largest value is not above 0, maxValue is left unchanged; a null list is kept
     * and makes onDraw skip the bars. maxValueText and its width are not updated here.
     */
    public void setDailyList(List dailyList,List dailyIndexes) {
        this.dailyValues=dailyList;
        this.dailyIndexes=dailyIndexes;

        if(dailyList != null){
            int value = 0;
            for(Integer daily : (List<Integer>)dailyList){
                if(value < daily){
                    value = daily;
                }
            }
            if(value != 0){
                int count = 1;
                while (value > 500*count){
                    count ++;
                }
                maxValue = 500*count;
            }
        }
        invalidate();
    }

    /**
     * Updates the scale and re-measures its text, changing the left inset; there is no invalidate,
     * so the next redraw picks it up.
     */
    public void setMAXVALUE(int max){
        maxValue = max;
        maxValueText =String.valueOf(maxValue);
        labelPaint.getTextBounds(maxValueText, 0, maxValueText.length(), valueTextBounds);
    }
}
