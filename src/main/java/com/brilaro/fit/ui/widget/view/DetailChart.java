/*
 * Draws a 24-column hourly bar chart with the value printed above each bar, time labels every
 * fourth column, and two dashed guide lines with scale numbers. setDailyList stores the values and
 * their hour columns, rounds the scale up to a multiple of 600 and invalidates. onDraw derives bar
 * width and heights from the view size and padding, then draws the time labels, the grid and the
 * bars. barPaint draws the bars, the value text and the time labels, and drawBars changes its text
 * size, so drawTimeLabels sets timeTextSize again each pass.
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

import java.util.ArrayList;
import java.util.List;

public class DetailChart extends View {
    Paint barPaint, gridPaint, axisTextPaint;

    Rect timeTextBounds;
    DisplayMetrics displayMetrics;//用于获取屏幕的信息

    int strokeWidth = dpToPx(1);//画笔的粗细
    float barStep=0, chartWidth = 0, chartHeight = 0;

    Path gridPath;
    String timeText = "00:00";

    /**
     * Default scale before setDailyList or setMAXVALUE changes it; bars are value / maxValue of
     * chartHeight.
     */
    private int maxValue = 20000;

    /**
     * Bounds of maxValueText; its width offsets where the grid lines start.
     */
    Rect valueTextBounds;
    float startX=0;
    PathEffect dashEffect;
    private Context context;
    List<Integer> dailyValues = new ArrayList<>();
    /**
     * Hour column for the value at the same position in dailyValues, from 0 to 23.
     */
    List<Integer> dailyIndexes = new ArrayList<>();
    List<String> labels = new ArrayList<>();
    float gridStrokeWidth = dpToPx(1);
    /**
     * Measured with gridPaint at its default text size.
     */
    String maxValueText = "10000步";
    private float textMargin = dpToPx(4);
    /**
     * barWidth and barBottom are recomputed in each onDraw, and itemSpacing may be replaced by the
     * constructor's attribute.
     */
    float bottomY= 0, labelY= 0, barWidth= 0, itemSpacing = dpToPx(5), barBottom= 0, topY=0;

    int selectedIndex = -1;

    int lineColor,highlightColor,secondaryColor,labelColor;
    float timeTextSize,axisTextSize,valueTextSize;
    /**
     * This constructor delegates to the attribute constructors, so the paints are created with
     * the default attribute values.
     */
    public DetailChart(Context context) {
        this(context, null);
    }

    //构造函数
    public DetailChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The colours and sizes are read before initPaints builds the paints from them.
     */
    public DetailChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.weekLineChart);
        lineColor = typedArray.getColor(2, 0xff1b6768);
        highlightColor = typedArray.getColor(5, 0x8001aea3);
        secondaryColor = typedArray.getColor(2, 0xff89fdea);
        labelColor = typedArray.getColor(2, 0xff434343);

        // Without the attribute, the field's initial spacing is kept as the default.
        itemSpacing = typedArray.getDimension(7, itemSpacing);
        timeTextSize = typedArray.getDimension(1, DensityUtils.dip2px(getContext(), 12));
        valueTextSize = typedArray.getDimension(9, DensityUtils.dip2px(getContext(), 10));
        axisTextSize = typedArray.getDimension(8, DensityUtils.dip2px(getContext(), 8));
        typedArray.recycle();
        initPaints();
    }

    /**
     * Converts dp to pixels, rounding half away from zero: 5dp at density 3 gives 15 + 0.5 = 15.5,
     * truncated to 15.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);//加四舍五入
    }
    /**
     * Depends on startX from onDraw and barStep from drawBars.
     */
    private float barLeft(int index) {
        return startX + barStep * index;
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(lineColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);
        barPaint.setTextSize(timeTextSize);

        // Zero while the view is being constructed; onDraw sets the real values.
        chartWidth = getWidth();
        chartHeight = getHeight();
        timeTextBounds = new Rect();
        barPaint.getTextBounds(timeText, 0, timeText.length(), timeTextBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // Six labels for every fourth hour plus "23:59", which drawTimeLabels places under the
        // last column.
        labels.add("00:00");
        labels.add("04:00");
        labels.add("08:00");
        labels.add("12:00");
        labels.add("16:00");
        labels.add("20:00");
        labels.add("23:59");
        gridPaint = new Paint();
        gridPaint.setColor(lineColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        valueTextBounds = new Rect();
        // Measures the text to get the grid lines' left inset.
        gridPaint.getTextBounds(maxValueText, 0, maxValueText.length(), valueTextBounds);

        axisTextPaint = new Paint();
        axisTextPaint.setColor(lineColor);
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setStyle(Paint.Style.STROKE);
        axisTextPaint.setTextSize(axisTextSize);
        float[] values = new float[]{
                dpToPx(2), dpToPx(2)
        };
        dashEffect = new DashPathEffect(values, 0);
        gridPath = new Path();
        gridPaint.setStrokeWidth(gridStrokeWidth);
    }

    /**
     * Uses the chartHeight and topY of the current onDraw pass, so it must run after they are set.
     */
    void drawGrid(Canvas canvas) {
         float leftX = getPaddingLeft();

        gridPath.reset();
        // Lines start after the scale-text width, but chartWidth does not exclude that inset, so
        // they end at the right padding.
        gridPath.moveTo(leftX+valueTextBounds.width(), getPaddingTop() + chartHeight / 2);
        gridPath.lineTo(leftX + chartWidth, getPaddingTop() + chartHeight / 2);

        gridPath.moveTo(leftX+valueTextBounds.width(), topY);
        gridPath.lineTo(leftX + chartWidth, topY);

        gridPaint.setPathEffect(dashEffect);
        canvas.drawPath(gridPath, gridPaint);

        axisTextPaint.setColor(0xffffffff);
        // The numbers start at the left padding, in the space before the grid lines.
        canvas.drawText(String.valueOf(maxValue / 2), leftX, textMargin + chartHeight / 2 + axisTextSize, axisTextPaint);
        canvas.drawText(String.valueOf(maxValue), leftX, textMargin + axisTextSize, axisTextPaint);
    }

    private void drawTimeLabels(Canvas canvas) {
        // Labels start at the left padding, the same x as column 0 in barLeft.
        float left = getPaddingLeft();

        barPaint.setTextSize(timeTextSize);
        for (int i = 0; i < 24; i++) {
            barPaint.setColor(highlightColor);
            // Columns 0, 4, 8, 12, 16 and 20 draw labels.get(i / 4), e.g. column 12 draws "12:00";
            // column 23 draws the last label and then the loop ends.
            if((i % 4 == 0|| i==23)){
                barPaint.setColor(labelColor);
                if(i==23){
                    // Each label is shifted left by a third of the width of "00:00" so that it
                    // sits near the column's left edge.
                    canvas.drawText(labels.get(labels.size()-1), left-timeTextBounds.width()/3, bottomY, barPaint);
                    return;
                }
                canvas.drawText(labels.get(i/4), left-timeTextBounds.width()/3f, bottomY, barPaint);
            }
            // Each column advances by barWidth + itemSpacing, the same step barLeft uses.
            left += barWidth + itemSpacing;
        }
    }

    private void drawBars(Canvas canvas) {
        int value;
        // This local shadows the field startX, which barLeft still reads.
        float startX;

        int count = dailyValues.size();
        // Must be set before barLeft is called in the loop.
        barStep = barWidth + itemSpacing;

        for (int i = 0; i < count; i++) {
            barPaint.setColor(0xffd4aa30);
            value = dailyValues.get(i);
            // Values above the scale are drawn at full height, and the printed number is the
            // clamped value.
            if(value > maxValue) value = maxValue;
            startX = barLeft(dailyIndexes.get(i));
            // With maxValue 1800, value 600, paddingTop 8 and chartHeight 300, top = 8 + 300 - 100
            // = 208, a third of the way up.
            float top = getPaddingTop() + chartHeight - value / (float)maxValue * chartHeight;
            // The corner radius of 12 is in pixels, not dp.
            canvas.drawRoundRect(new RectF(startX, top, startX + barWidth, barBottom),12,12, barPaint);

             String text = String.valueOf(value);
            // This changes barPaint's text size; drawTimeLabels sets timeTextSize back before
            // drawing the hour labels.
            barPaint.setTextSize(valueTextSize);
            barPaint.setColor(lineColor);
            Rect textBounds = new Rect();
            barPaint.getTextBounds(text, 0, text.length(), textBounds);
            // (startX + barWidth + startX) / 2 is the bar's centre; half the text width is
            // subtracted so that the number is centred, and it is drawn 2dp above the bar's top.
            canvas.drawText(value+"", (startX + barWidth + startX) / 2 - textBounds.width() / 2, top - dpToPx(2), barPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barPaint.setColor(lineColor);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        labelY = bottomY - timeTextBounds.height() - dpToPx(6);
        // 24 columns with 23 gaps: chartWidth 960 and itemSpacing 10 give (960 - 230) / 24 ≈ 30.4
        // pixels.
        barWidth = (chartWidth - itemSpacing * 23) / 24;
        // Bars end right at the top of the label row.
        barBottom = labelY;
        topY=getPaddingTop();
        chartHeight = barBottom - topY;

        drawTimeLabels(canvas);  //绘制标签
        drawGrid(canvas);
        startX=getPaddingLeft();
        // Labels and grid are drawn even without data.
        if(dailyValues == null || dailyValues.size() < 1){
            return;
        }
        barPaint.setColor(highlightColor);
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
     * Rounds the scale up to a multiple of 600: a peak of 1300 gives count 3 and maxValue 1800. If
     * the largest value is not above 0, the previous scale, initially 20000, is kept; a null list
     * is stored, and onDraw then skips the bars.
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
                while (value > 600*count){
                    count ++;
                }
                maxValue = 600*count;
            }
        }
        invalidate();
    }

    /**
     * Stores half the scale as maxValueText but does not re-measure valueTextBounds or invalidate,
     * so the grid inset keeps the width measured in initPaints.
     */
    public void setMAXVALUE(int max){
        maxValue = max;
        maxValueText =String.valueOf(""+maxValue/2);
    }

}
