/*
 * Draws a seven-column weekly heart-rate bar chart, Monday to Sunday, with a rounded grey
 * background in every column, a bar per supplied day and a "bpm" value or "--" above each column.
 * setDailyList stores two parallel lists, one of rates and one of weekday indexes, raises the
 * scale maximum to the largest rate, and requests a redraw. onDraw recomputes the whole layout
 * from the current size and padding on each frame, then draws the week labels, the value labels,
 * the backgrounds and the bars, in that order. The column for the current weekday gets a "today"
 * label and a highlight colour.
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

public class DetailWeekHeartDataChart extends View {

    //画笔
    Paint mainPaint,
            //坐标轴画笔
            axisPaint,
            //刻度文字画笔
            labelPaint;
    //测量文字
    Rect numberBounds;
    //屏幕尺寸相关
    DisplayMetrics displayMetrics;
    /**
     * Measured once in initPaints from maxLabel; its width is the left offset of the first column
     * in every draw method.
     */
    private Rect labelBounds;
    /**
     * 线条宽度
     */
    int strokeWidth = dpToPx(1);
    /**
     * 图表的每列的宽度
     */
    float columnStep = 0.0f;
    /**
     * 图表内容的总大小
     */
    float contentWidth = 0.0f;

    /**
     * 图表高度
     */
    float plotHeight = 0.0f;

    /**
     * 样例文字，这里的用于测量文字大小
     */
    final String sampleText = "00";
    /**
     * 图表使用的最大值
     */
    private int maxValue = 160;
    /**
     * Left edge of column 0; onDraw sets it before the background and bar passes, which place
     * columns through getColumnX.
     */
    float originX = 0.0f;
    private Context context;
    List<Integer> heartRates = new ArrayList<>();  //图表上显示的数据点
    /**
     * Parallel to heartRates: entry k of heartRates belongs to weekday dayIndexes[k], where 0 is
     * Monday and 6 is Sunday, matching the today mapping used below.
     */
    List<Integer> dayIndexes = new ArrayList<>();  //数据点对应的星期序号
    /**
     * 周一至周天
     */
    List<String> weekLabels = new ArrayList<>();

    /**
     * 坐标线的线条宽度，该宽度是真实的宽度
     */
    float lineWidth = dpToPx(1);
    /**
     * Y轴中点刻度文字
     */
    String maxLabel = "";
    private float labelGap = dpToPx(4);
    //下面字体底部Y，Y轴底部也就是X轴Y
    float labelBaseline = 0, xAxisY = 0;

    float barWidth = 0;
    float columnGap = 0;
    //坐标底部
    float barBottom = 0,
            //图表顶部
            plotTop = 0;
    //圆角
    float barCorner = dpToPx(15);
    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));

    int primaryColor, axisColor, accentColor;
    /**
     * 默认的数字文字大小
     */
    float textSize, subTextSize, labelTextSize;

    /**
     * 默认的柱形图画笔颜色
     */
    int barColor;

    /**
     * 数值文字与图表顶部的距离
     */
    float textOffset = dpToPx(4);
    int defaultColor = 0xFFFFFFFF;

    public DetailWeekHeartDataChart(Context context) {
        this(context, null);
    }

    public DetailWeekHeartDataChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailWeekHeartDataChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are read by index from the weekLineChart styleable; each default applies when
        // the layout does not set that attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.weekLineChart);
        primaryColor = typedArray.getColor(2, 0xFF929292); //图表文字的颜色
        barColor = typedArray.getColor(5, 0xFFBEBEBE); //条形图的颜色
        axisColor = typedArray.getColor(2, 0xFF434343); //坐标轴颜色
        columnGap = typedArray.getDimension(7, DensityUtils.dip2px(getContext(), 42)); //每个条形图的间距
        textSize = typedArray.getDimension(1, DensityUtils.dip2px(getContext(), 12)); //数字文本的大小
        subTextSize = typedArray.getDimension(9, DensityUtils.dip2px(getContext(), 10));
        labelTextSize = typedArray.getDimension(8, DensityUtils.dip2px(getContext(), 10)); //刻度文字的大小
        accentColor = typedArray.getColor(2, 0xFF434343);
        // The values are already copied into fields, so the array can be recycled before
        // initPaints runs.
        typedArray.recycle();
        initPaints();
    }

    /**
     * 初始化相关的画笔
     */
    private void initPaints() {
        mainPaint = new Paint();
        mainPaint.setColor(primaryColor);
        mainPaint.setStrokeWidth(strokeWidth);
        mainPaint.setStrokeJoin(Paint.Join.ROUND);
        mainPaint.setAntiAlias(true);
        mainPaint.setTextSize(textSize);
        // The view has not been laid out at construction, so getWidth and getHeight return 0 here;
        // onDraw recomputes both values before they are used.
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        plotHeight = getHeight();
        numberBounds = new Rect();
        // The height of "00" in the number text size is the space onDraw reserves below the x axis
        // for the week labels.
        mainPaint.getTextBounds(sampleText, 0,
                sampleText.length(), numberBounds);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        // These seven labels are indexed 0 to 6 in the same weekday order as dayIndexes.
        weekLabels.add(context.getString(R.string.repeat_00_simple));
        weekLabels.add(context.getString(R.string.repeat_01_simple));
        weekLabels.add(context.getString(R.string.repeat_02_simple));
        weekLabels.add(context.getString(R.string.repeat_03_simple));
        weekLabels.add(context.getString(R.string.repeat_04_simple));
        weekLabels.add(context.getString(R.string.repeat_05_simple));
        weekLabels.add(context.getString(R.string.repeat_06_simple));

        axisPaint = new Paint();
        axisPaint.setColor(axisColor);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        labelBounds = new Rect();
        labelPaint = new Paint();
        labelPaint.setColor(primaryColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(labelTextSize);
        // maxLabel is measured as it stands at construction; setMAXVALUE changes the string later
        // but does not re-measure labelBounds.
        labelPaint.getTextBounds(maxLabel, 0, maxLabel.length(), labelBounds);
        axisPaint = new Paint();
        axisPaint.setColor(primaryColor);
        axisPaint.setStrokeWidth(strokeWidth);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mainPaint.setColor(primaryColor);
        // Layout is rebuilt on every frame, so size and padding changes take effect without extra
        // calls.
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight() - labelBounds.width();
        labelBaseline = getHeight() - getPaddingBottom();
        // The x axis sits above the bottom padding by the label text height plus 6dp, which leaves
        // room for the week labels on labelBaseline.
        xAxisY = getHeight() - getPaddingBottom() - numberBounds.height() - dpToPx(6);
        // Seven bars share the width left after six gaps: with contentWidth 700 and columnGap 42,
        // barWidth is (700 - 252) / 7 = 64.
        barWidth = (contentWidth - 6 * columnGap) / 7;
        barBottom = xAxisY - dpToPx(2);
        plotTop = getPaddingTop();
        // Bars are scaled against this span, which runs from the top padding down to barBottom.
        plotHeight = barBottom - plotTop;
        mainPaint.setColor(barColor);
        // drawWeekLabels computes its own start x, so it can run before originX is set; the
        // backgrounds must be drawn before drawHeartBars so the bars paint over them.
        drawWeekLabels(canvas);
        originX = getPaddingLeft() + labelBounds.width();
        drawHeartValueLabels(canvas);
        drawBarBackgrounds(canvas);
        if (heartRates != null && heartRates.size() >= 1) {
            drawHeartBars(canvas);
        }
    }

    /**
     * dp转px
     */
    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: at density 2.625, 15dp gives 39.375 + 0.5 = 39.875, which
        // truncates to 39px.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    /**
     * 获取x轴坐标
     */
    private float getColumnX(int index) {
        // columnStep is only valid after drawBarBackgrounds or drawHeartBars has set it for the
        // current barWidth.
        return originX + columnStep * index;
    }

    /**
     * 绘制柱形图背景
     * @param canvas 画布
     */
    private void drawBarBackgrounds(Canvas canvas) {
        columnStep = barWidth + columnGap;
        mainPaint.setColor(0xFFF6F6F6);
        for (int i = 0; i < 7; i++) {
            float x = getColumnX(i);
            // Each background spans the full plot height, from the top padding to barBottom, in
            // all seven columns whether or not data exists.
            RectF topRect = new RectF(x, getPaddingTop(),
                    x + barWidth, barBottom);
            canvas.drawRoundRect(topRect, barCorner, barCorner,
                    mainPaint);
        }
    }

    private void drawHeartValueLabels(Canvas canvas) {
        float startX = getPaddingLeft() + labelBounds.width();
        mainPaint.setColor(primaryColor);
        Rect textRect = new Rect();
        String drawText;
        for (int i = 0; i < 7; i++) {
            // Each weekday looks up its position in dayIndexes and takes the rate at the same
            // position in heartRates, so both lists must stay aligned.
            if (dayIndexes != null && dayIndexes.contains(i)) {
                int pos = dayIndexes.indexOf(i);
                drawText = String.valueOf(heartRates.get(pos)) + "bpm";
                mainPaint.getTextBounds(drawText, 0, drawText.length(), textRect);
                // The baseline sits textOffset above the top padding edge, so the value text is
                // drawn inside the top padding and needs enough of it to be visible.
                canvas.drawText(drawText, startX + (barWidth - textRect.width()) / 2.0f,
                        getPaddingTop() - textOffset,
                        mainPaint);
            } else {
                drawText = "--";
                mainPaint.getTextBounds(drawText, 0, drawText.length(), textRect);
                canvas.drawText(drawText, startX + (barWidth - textRect.width()) / 2.0f,
                        getPaddingTop() - textOffset,
                        mainPaint);
            }
            startX += barWidth + columnGap;
        }
    }

    private void drawHeartBars(Canvas canvas) {
        int lineCount = heartRates.size();
        columnStep = barWidth + columnGap;
        // Calendar counts Sunday as 1 and Monday as 2, so today - 2 maps Monday to index 0; Sunday
        // becomes -1 and is caught by the second branch as index 6.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < lineCount; i++) {
            mainPaint.setColor(barColor);
            if ((dayIndexes.get(i) == (today - 2)) && (today != 1)) {
                mainPaint.setColor(getResources().getColor(R.color.healthbackgound));
            } else if ((dayIndexes.get(i) == 6) && (today == 1)) {
                mainPaint.setColor(getResources().getColor(R.color.healthbackgound));
            }
            int stepsValue = heartRates.get(i);
            // Values are clamped so a bar never rises above the top padding.
            if (stepsValue > maxValue) {
                stepsValue = maxValue;
            }
            float x = getColumnX(dayIndexes.get(i));
            // The bar height is proportional to value/maxValue: with maxValue 96, a rate of 48
            // puts topY halfway down plotHeight, and 96 or more reaches the top padding.
            float topY = getPaddingTop() + plotHeight - ((float) stepsValue / maxValue) * plotHeight;
            RectF rect = new RectF(x, topY, x + barWidth, barBottom);
            canvas.drawRoundRect(rect, barCorner, barCorner, mainPaint);
        }
    }

    private void drawWeekLabels(Canvas canvas) {
        float labelX = getPaddingLeft() + labelBounds.width();
        mainPaint.setColor(primaryColor);
        Rect textRect = new Rect();
        mainPaint.getTextBounds(weekLabels.get(0), 0, weekLabels.get(0).length(), textRect);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        for (int i = 0; i < 7; i++) {
            // Wednesday is DAY_OF_WEEK 4, giving index 2, so the third column shows the today
            // string instead of its weekday label.
            if ((i == today - 2) && (today != 1)) {
                mainPaint.getTextBounds(getResources().getString(R.string.today), 0, getResources().getString(R.string.today).length(), textRect);
                canvas.drawText(getResources().getString(R.string.today),
                        labelX + (barWidth - textRect.width()) / 2.0f, labelBaseline, mainPaint);
            } else if ((i == 6) && (today == 1)) {
                mainPaint.getTextBounds(getResources().getString(R.string.today), 0, getResources().getString(R.string.today).length(), textRect);
                canvas.drawText(getResources().getString(R.string.today),
                        labelX + (barWidth - textRect.width()) / 2.0f, labelBaseline,
                        mainPaint);
            } else {
                mainPaint.getTextBounds(weekLabels.get(i), 0, weekLabels.get(i).length(), textRect);
                canvas.drawText(weekLabels.get(i),
                        labelX + (barWidth - textRect.width()) / 2.0f, labelBaseline, mainPaint);
            }
            // The step matches columnStep, so labels stay centred under the bars drawn through
            // getColumnX.
            labelX += barWidth + columnGap;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            event.getX();
            event.getY();
        }
        // The result always comes from View's default touch handling.
        return super.onTouchEvent(event);
    }

    /**
     * Both lists are taken by reference and read on every draw; they must have equal length, with
     * weekday indexes from 0 to 6.
     */
    public void setDailyList(List list, List days) {
        this.heartRates = list;
        this.dayIndexes = days;
        int stepsValue = 0;
        if (list != null) {
            for (Integer integer : heartRates) {
                // Each element is unboxed, so a null entry throws NullPointerException.
                if (stepsValue < integer.intValue()) {
                    stepsValue = integer;
                }
            }
            // The scale becomes the largest rate, so [72, 95, 88] sets maxValue to 95; an empty
            // list or all values at or below zero keeps the previous maximum.
            if (stepsValue != 0) {
                maxValue = stepsValue;
            }

        }
        invalidate();
    }

    public void setMAXVALUE(int max) {
        this.maxValue = max;
        // The label is half the maximum, using integer division, so 161 gives "80"; this method
        // does not call invalidate.
        maxLabel = String.valueOf("" + maxValue / 2);
    }
}
