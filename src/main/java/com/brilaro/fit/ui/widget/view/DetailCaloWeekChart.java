/*
 * Draws a seven-column bar chart with weekday labels along the bottom, two dashed guide lines and
 * scale numbers on the left. setDailyList stores the bar values and their column positions, rounds
 * the vertical scale up to a multiple of 500 and requests a redraw. onDraw then derives every
 * layout size from the current view size and padding, and draws labels, grid and bars in that
 * order. The same labelPaint draws both text and bars, so each step sets its colour first.
 * setMAXVALUE changes the scale and re-measures the scale text, and that width moves where the
 * columns start.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DetailCaloWeekChart extends View {

    Paint gridPaint, labelPaint, axisTextPaint;
    /**
     * Bounds of "00:00" at timeTextSize; its height reserves the label row under the bars in
     * onDraw.
     */
    Rect timeTextBounds;
    DisplayMetrics displayMetrics;//用于获取屏幕的信息
    int strokeWidth = dpToPx(1);//画笔的粗细


    /**
     * barStep is the distance between the left edges of neighbouring columns and is set in
     * drawBars; chartWidth and chartHeight are recomputed in every onDraw before anything reads
     * them.
     */
    float barStep=0, chartWidth = 0, chartHeight = 0;
    Path gridPath;
    String timeText = "00:00";

    /**
     * Top of the vertical scale: a bar's height is value / maxValue of chartHeight, and larger
     * values are clamped to it.
     */
    private int maxValue = 1000;

    /**
     * Width of maxValueText at timeTextSize, used as the left inset before the first column and
     * the grid lines.
     */
    Rect valueTextBounds;
    /**
     * Left edge of column 0, set in onDraw and read by barLeft.
     */
    float startX=0;
    PathEffect dashEffect;
    private Context context;
    /**
     * dailyValues.get(i) is drawn in column dailyIndexes.get(i), so the index list needs at least
     * as many entries as the value list.
     */
    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> dailyIndexes = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    float gridStrokeWidth = dpToPx(1);
    String maxValueText = "1000";
    private float textMargin = dpToPx(4);
    float bottomY= 0;
    float labelY= 0, barWidth= 0, barBottom= 0, topY=0;
    float defaultGap = dpToPx(15);
    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    float smallPadding = dpToPx(2);
    int selectedIndex = -1;
    int lineColor,highlightColor,gridColor,labelColor;

    float itemSpacing,timeTextSize,unusedTextSize,axisTextSize;

    //构造函数
    public DetailCaloWeekChart(Context context) {
        this(context, null, 0);
    }

    public DetailCaloWeekChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPaints runs last because it needs the colours and text sizes read here; missing
     * attributes fall back to dp defaults converted by DensityUtils.
     */
    public DetailCaloWeekChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.weekLineChart);
        lineColor = typedArray.getColor(2, 0xff434343);
        highlightColor = typedArray.getColor(5, 0xffffffff);
        gridColor = typedArray.getColor(2, 0x80ffffff);
        itemSpacing = typedArray.getDimension(7, DensityUtils.dip2px(getContext(), 22));
        timeTextSize = typedArray.getDimension(1, DensityUtils.dip2px(getContext(), 12));//正常文字大小
        unusedTextSize = typedArray.getDimension(9, DensityUtils.dip2px(getContext(), 10));
        axisTextSize = typedArray.getDimension(8, DensityUtils.dip2px(getContext(), 8));//坐标轴文字的大小
        labelColor = typedArray.getColor(2, 0xffffffff);
        typedArray.recycle();
        initPaints();
    }

    /**
     * Rounds half away from zero: 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, truncated to 3, and
     * -1dp gives -3.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);//四舍五入
    }
    /**
     * For example, index 3 with startX 40 and barStep 103 gives 40 + 309 = 349; the result is only
     * meaningful after onDraw has set startX and drawBars has set barStep.
     */
    private float barLeft(int index) {
        return startX + barStep * index;
    }

    private void initPaints() {
        labelPaint = new Paint();//底部日期时间画笔
        labelPaint.setColor(lineColor);
        labelPaint.setStrokeWidth(strokeWidth);
        labelPaint.setStrokeJoin(Paint.Join.ROUND);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(timeTextSize);

        // The view has no size yet during construction, so these are zero until onDraw replaces
        // them.
        chartWidth = getWidth();
        chartHeight = getHeight();
        timeTextBounds = new Rect();
        labelPaint.getTextBounds(timeText, 0, timeText.length(), timeTextBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Monday comes first, which fixes the column order that dailyIndexes and the current-day
        // test in drawBars refer to.
        labels.add(getResources().getString(R.string.mon));
        labels.add(getResources().getString(R.string.tue));
        labels.add(getResources().getString(R.string.wed));
        labels.add(getResources().getString(R.string.thu));
        labels.add(getResources().getString(R.string.fri));
        labels.add(getResources().getString(R.string.sat));
        labels.add(getResources().getString(R.string.sun));
        gridPaint = new Paint();//表格线画笔
        gridPaint.setColor(gridColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);

        valueTextBounds = new Rect();
        labelPaint.getTextBounds(maxValueText, 0, maxValueText.length(), valueTextBounds);

        axisTextPaint = new Paint();//坐标轴的文字画笔
        axisTextPaint.setColor(lineColor);
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(axisTextSize);
        // Dash pattern of 2dp drawn, then a 2dp gap.
        float[] values = new float[]{
                dpToPx(2), dpToPx(2)
        };
        dashEffect = new DashPathEffect(values, 0);
        gridPath = new Path();
        gridPaint.setStrokeWidth(gridStrokeWidth);//画表格线的画笔粗细
    }

    /**
     * Uses chartWidth, chartHeight and topY from the current onDraw pass, so it must run after
     * those are computed.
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
        // These baselines are measured from the view's top edge rather than from the top padding,
        // textMargin + axisTextSize below each line's nominal height.
        canvas.drawText(String.valueOf(maxValue / 2), leftX - valueTextBounds.width(), textMargin + chartHeight / 2 + axisTextSize, axisTextPaint);
        canvas.drawText(String.valueOf(maxValue), leftX - valueTextBounds.width(), textMargin + axisTextSize, axisTextPaint);
    }

    /**
     * 绘制周标签
     */
    private void drawWeekLabels(Canvas canvas) {
        Rect myTextBound = new Rect();
        labelPaint.setColor(labelColor);
        float left = getPaddingLeft()+valueTextBounds.width();
        // Steps by barWidth + itemSpacing, the same spacing barLeft uses, and centres each label
        // in its column using that label's own width; bottomY is the text baseline.
        for (int i = 0; i < 7; i++) {
            labelPaint.getTextBounds(labels.get(i), 0, labels.get(i).length(), myTextBound);
            canvas.drawText(labels.get(i), left + (barWidth - myTextBound.width()) / 2, bottomY, labelPaint);
            left += barWidth + itemSpacing;
        }
    }

    /**
     * 绘制周柱图
     */
    private void drawBars(Canvas canvas) {
        float value;
        // This local shadows the field; barLeft still reads the field startX that onDraw set.
        float startX;
        int count = dailyValues.size();
        // Must be set before barLeft is called in the loop below.
        barStep = barWidth + itemSpacing;
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < count; i++) {
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so (day+5)%7 maps Monday to index 0,
            // Saturday to 5 and Sunday to 6.
            if ( dailyIndexes.get(i)==(day+5)%7){//如果是当天
                labelPaint.setColor(highlightColor);
            }else {
                labelPaint.setColor(0x80ffffff);
            }
            value = dailyValues.get(i);
            // Clamping keeps a bar from rising above the top guide line.
            if(value > maxValue) value = maxValue;
            startX = barLeft(dailyIndexes.get(i));//判断每个柱状图的左边哪里，顺延
            // With maxValue 1500, value 750, paddingTop 10 and chartHeight 200, top = 10 + 200 -
            // 100 = 110, half way up; a value of 0 gives barBottom.
            float top = getPaddingTop() + chartHeight - (value / maxValue) * chartHeight;
            canvas.drawRect(new RectF(startX, top, startX + barWidth, barBottom), labelPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        labelPaint.setColor(lineColor);
        // The drawable width excludes both paddings and the scale-text inset.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        chartWidth -= valueTextBounds.width();
        bottomY = getHeight() - getPaddingBottom();
        labelY = bottomY - timeTextBounds.height() - dpToPx(6);
        // Seven columns and six gaps: chartWidth 700 and itemSpacing 22 give (700 - 132) / 7 ≈
        // 81.1 pixels per bar.
        barWidth = (chartWidth - itemSpacing * 6) / 7;
        barBottom = labelY - dpToPx(2);
        topY=getPaddingTop();
        // The bar area runs from the top padding down to barBottom, leaving the label row below.
        chartHeight = barBottom - topY;

        labelPaint.setColor(highlightColor);
        drawWeekLabels(canvas);  //绘制周标签
        drawGrid(canvas);//绘制网格
        startX=getPaddingLeft()+valueTextBounds.width();
        // With no data the labels and grid are still drawn and only the bars are skipped.
        if(dailyValues == null || dailyValues.size() < 1){
           return;
        }
        drawBars(canvas);//绘制周柱图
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
     * Raises maxValue to the smallest multiple of 500 that holds the largest value: a peak of 1234
     * gives count 3 and maxValue 1500, and a peak of exactly 1000 gives 1000. A list whose largest
     * value is not above 0 leaves maxValue as it was, and a null list is stored so onDraw skips
     * the bars. maxValueText is not changed here, so the left inset stays as last measured.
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
     * Re-measures the new scale text so that wider numbers push the columns right; it does not
     * call invalidate, so the change shows on the next redraw.
     */
    public void setMAXVALUE(int max){
        maxValue = max;
        maxValueText =String.valueOf(maxValue);
        labelPaint.getTextBounds(maxValueText, 0, maxValueText.length(), valueTextBounds);
    }
}
