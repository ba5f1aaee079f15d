/*
 * Draws a seven-column bar chart of daily values with dashed full and half scale lines and their
 * numeric labels on the left. The caller supplies values and their column indexes through
 * setDailyList, which also rescales maxValue and calls invalidate. onDraw then works out the
 * layout and draws the weekday labels, the grid and the bars, in that order. Layout lives in
 * shared fields: barWidth, viewHeight, barBottom, leftOffset and columnStep are set during a draw
 * and read by the helpers that follow.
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
import com.brilaro.fit.utils.MCommonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘制近一周的数据统计表
 */
public class DetailWeekChart extends View {
    Paint axisPaint;
    Rect timeBounds;//文本"00:00"的宽高
    DisplayMetrics displayMetrics;
    /**
     * Field initializers run after the View super constructor, so dpToPx can already read the
     * display density here.
     */
    int strokeWidth = dpToPx(1f);//画笔宽度
    float columnStep = 0;//列步进
    float viewWidth = 0;//view宽度
    float viewHeight = 0;//view高度
    String defaultTimeText = "00:00";
    Paint barPaint;
    /**
     * 历史每周的数据
     */
    List<Integer> dailyValues = new ArrayList<>();//每天的数值
    List<Integer> dailyIndexes = new ArrayList<>();
    List<String> dayLabels = new ArrayList<>();
    float axisStrokeWidth = dpToPx(1f);
    PathEffect dashEffect;
    Path gridPath;
    /**
     * 数值标签相关（最大值文本、基线、顶部）
     */
    private Rect maxValueBounds;
    /**
     * A value equal to maxValue fills the plot height, and larger values are clamped to it; both
     * setDailyList and setMAXVALUE replace it.
     */
    private int maxValue = 20000;
    String maxValueText = "10000";
    Paint labelPaint;
    private float labelPadding = dpToPx(4f);
    float labelBaseY = 0f;
    float labelTopY = 0f;

    float barWidth = 0;//条矩形宽度
    float barBottom = 0;//条矩形底部y坐标
    float gridTop = 0;//网格顶部y坐标

    float barRadius = dpToPx(15f);//条矩形圆角半径
    DecimalFormat numberFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(java.util.Locale.ENGLISH));
    float valueLabelGap = dpToPx(2f);


    int primaryColor;//主色
    int barColor;//条颜色
    int gridColor;//网格颜色
    float columnGap;//列间隙
    float textSize;//文本大小
    float extraTextSize; //额外文本大小
    float labelTextSize; //数值标签文本大小
    int labelColor;//数值标签颜色

    int defaultColor = -1;

    float leftOffset = 0;

    private Context context;

    public DetailWeekChart(Context context) {
        this(context, null);
    }

    public DetailWeekChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailWeekChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // gridColor and labelColor read the same primaryColor attribute with the same default, so
        // all three resolve to one color.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.weekLineChart);
        primaryColor = a.getColor(R.styleable.weekLineChart_primaryColor, 0xFF434343);
        barColor = a.getColor(R.styleable.weekLineChart_barColor, 0xFFEB5F12);
        gridColor = a.getColor(R.styleable.weekLineChart_primaryColor, 0xFF434343);
        columnGap = a.getDimension(R.styleable.weekLineChart_columnPadding, DensityUtils.dip2px(getContext(), 40));
        textSize = a.getDimension(R.styleable.weekLineChart_android_textSize, DensityUtils.dip2px(getContext(), 12));
        extraTextSize = a.getDimension(R.styleable.weekLineChart_yearSize, DensityUtils.dip2px(getContext(), 10));
        labelTextSize = a.getDimension(R.styleable.weekLineChart_labelSize, DensityUtils.dip2px(getContext(), 10));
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

        // getWidth and getHeight return 0 before layout, so onDraw recomputes both fields on every
        // frame.
        viewWidth = getWidth();
        viewHeight = getHeight();

        timeBounds = new Rect();
        // The height of this sample text sets how much room onDraw reserves for the weekday label
        // row.
        barPaint.getTextBounds(defaultTimeText, 0, defaultTimeText.length(), timeBounds);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);


        // Column 0 is Monday, so a dailyIndexes entry from 0 to 6 selects both the bar position
        // and its label.
        dayLabels.add(getResources().getString(R.string.mon));//周1
        dayLabels.add(getResources().getString(R.string.tue));//周2
        dayLabels.add(getResources().getString(R.string.wed));//周3
        dayLabels.add(getResources().getString(R.string.thu));//周4
        dayLabels.add(getResources().getString(R.string.fri));//周5
        dayLabels.add(getResources().getString(R.string.sat));//周6
        dayLabels.add(getResources().getString(R.string.sun));//周7

        axisPaint = new Paint();//坐标画笔
        axisPaint.setColor(gridColor);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);

        maxValueBounds = new Rect();//最大数值宽高（水平刻度）
        // Measured once here, this width is the left margin kept for the scale labels in every x
        // computation; setMAXVALUE later changes maxValueText without measuring it again.
        barPaint.getTextBounds(maxValueText, 0, maxValueText.length(), maxValueBounds);

        labelPaint = new Paint();//数值标签画笔
        labelPaint.setColor(primaryColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);


        dashEffect = new DashPathEffect(new float[]{dpToPx(2f), dpToPx(2f)}, 0.0F);

        //网格虚线
        gridPath = new Path();
        axisPaint.setStrokeWidth(axisStrokeWidth);

    }

    /**
     * Both dashed lines start after the scale-label margin and run across the plot width. One sits
     * at half the plot height and one at gridTop, which is where a bar of value maxValue reaches.
     */
    void drawGrid(Canvas canvas) {
        float startX = getPaddingLeft() + maxValueBounds.width();//x轴绘制开始点
        gridPath.reset();
        gridPath.moveTo(startX, viewHeight / 2 + getPaddingTop());//半高
        gridPath.lineTo(viewWidth + startX, viewHeight / 2 + getPaddingTop());
        gridPath.moveTo(startX, gridTop);
        gridPath.lineTo(viewWidth + startX, gridTop);
        axisPaint.setPathEffect(dashEffect);
        canvas.drawPath(gridPath, axisPaint);

        // 数值标签：最大、半
        labelPaint.setColor(0x80434343);
        double halfF= (double) maxValue / 2;
        // The half label is truncated, so maxValue 12345 gives 6172.5, which is drawn as 6172;
        // each label sits just below its line.
        canvas.drawText(String.valueOf((int) halfF), startX - maxValueBounds.width(), viewHeight / 2 + labelPadding + labelTextSize, labelPaint);
        canvas.drawText(String.valueOf(maxValue), startX - maxValueBounds.width(), labelPadding + labelTextSize, labelPaint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        barPaint.setColor(primaryColor);
        // The layout has to be recomputed before any drawing, because each helper reads these
        // fields rather than the view size.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight()
                - maxValueBounds.width();

        labelBaseY = getHeight() - getPaddingBottom();
        labelTopY = labelBaseY - timeBounds.height() - dpToPx(6f);

        // Seven bars share the width left after six gaps, so a 700 px plot with 40 px gaps gives
        // (700 - 240) / 7, about 65.7 px per bar.
        barWidth = (viewWidth - columnGap * 6) / 7;

        barBottom = labelTopY - dpToPx(2f);
        gridTop = getPaddingTop();
        // viewHeight becomes the plot height between gridTop and the bar baseline, and it scales
        // both the half line and the bar tops.
        viewHeight = barBottom - gridTop;

        barPaint.setColor(barColor);

        drawWeekLabels(canvas);     //星期标签

        drawGrid(canvas);

        // This is set before drawBars because columnX reads leftOffset.
        leftOffset = getPaddingLeft() + maxValueBounds.width();

        if (dailyValues != null && dailyValues.size() >= 1) {
            drawBars(canvas);
        }
    }


    private void drawWeekLabels(Canvas canvas) {
        Rect bounds = new Rect();

        barPaint.setTextSize(textSize);

        barPaint.setColor(labelColor);
        float startX = getPaddingLeft() + maxValueBounds.width();
        for (int i = 0; i < 7; i++) {
            barPaint.getTextBounds(dayLabels.get(i), 0, dayLabels.get(i).length(), bounds);
            //加入星期文字
            canvas.drawText(dayLabels.get(i), startX + (barWidth - bounds.width()) / 2, labelBaseY, barPaint);
            startX = startX + barWidth + columnGap;
        }
    }

    /**
     * Each value is drawn in the column named by the matching dailyIndexes entry, so that list
     * needs at least as many entries as dailyValues.
     */
    private void drawBars(Canvas canvas) {
        int values = dailyValues.size();
        columnStep = barWidth + columnGap;
        for (int i = 0; i < values; i++) {

            barPaint.setColor(barColor);
            int value = dailyValues.get(i);
            if (value > maxValue) {
                value = maxValue;
            }
            float left = columnX(dailyIndexes.get(i));
            // With paddingTop 10, viewHeight 200 and maxValue 10000, a value of 5000 gives a top
            // of 10 + 200 - 100 = 110, halfway up the plot.
            float top = getPaddingTop() + viewHeight - viewHeight * (float) (value) / (float) maxValue;
            float right = left + barWidth;
            float bottom = barBottom;
            RectF rectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rectF, barRadius, barRadius, barPaint);

            // 顶部数值
            String text = String.valueOf(value);
            // This text size stays on barPaint until drawWeekLabels sets textSize again on the
            // next frame.
            barPaint.setTextSize(labelTextSize);
            barPaint.setColor(primaryColor);
            Rect tb = new Rect();
            // The label is shown in thousands: 12345 becomes 12.345 before the helper formats it
            // and "k" is added.
            double trd = ((float) value) / 1000;
            String vText = MCommonUtil.keepOneDecimalStringNoRound((float) trd) + "k";
            barPaint.getTextBounds(vText, 0, vText.length(), tb);
            canvas.drawText(vText, (left + right) / 2f - tb.width() / 2, top - valueLabelGap, barPaint);
        }
    }

    private float columnX(int index) {
        return leftOffset + columnStep * index;
    }

    private int dpToPx(float dp) {
        // 0.5 is added before truncating, which rounds to the nearest pixel: 1 dp at density 1.5
        // gives 1.5 + 0.5, which is 2 px.
        int px = (int) (getContext().getResources().getDisplayMetrics().density * dp + (dp >= 0 ? 1 : -1) * 0.5F);
        return px;
    }

    /**
     * maxValue becomes the largest value given if it is above 0, so the tallest bar fills the plot. A null or empty
     * list returns before invalidate, leaving maxValue and the screen as they were.
     */
    public void setDailyList(List dailyGoalList, List dailyIndexes) {
        // The view keeps the caller's lists rather than copies, so later changes to them show on
        // the next redraw.
        this.dailyValues = dailyGoalList;
        this.dailyIndexes = dailyIndexes;
        if (dailyGoalList == null || dailyGoalList.size() <= 0) {
            return;
        }
        int value = 0;
        for (Integer integer : dailyValues) {
            // Each element is unboxed, so a null element throws NullPointerException.
            value = (int) integer > value ? integer : value;
        }
        maxValue = value > 0 ? value : maxValue;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                break;

        }
        return super.onTouchEvent(event);
    }

    public void setMAXVALUE(int max) {
        // Zero is ignored because drawBars divides by maxValue.
        if (max == 0) {
            return;
        }
        maxValue = max;
        // This takes effect only on the next draw, since it does not call invalidate; a later
        // setDailyList with a positive value replaces maxValue again.
        maxValueText = String.valueOf("" + maxValue / 2);
    }

}
