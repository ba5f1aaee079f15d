/*
 * Draws a month bar chart with a row of short day ticks along the bottom, labelled every other
 * day. Two dashed grid lines mark half and full scale, each with its value, and one bar is drawn
 * per data point. setMonthDay sets how many day slots split the width. setDailyList supplies
 * parallel lists of zero-based day indexes and values, and rounds the scale up to a multiple of
 * 500. Each onDraw pass recomputes the layout fields from the current size and padding, then runs
 * drawXAxis, drawGrid and drawDailyBars in that order.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * DetailCaloMonthChart 活动详情按月柱状图
 */
public class DetailCaloMonthChart extends View {
    /**
     * This value is both the divisor for bar heights and the top grid label, and its half is the
     * middle label.
     */
    private int maxValue = 1000;   // 数据最大值,保证图表在1/2和最顶部显示
    private Rect maxLabelBounds;
    private Context context;

    int accentColor = 0xff434343;
    int todayColor = 0xffffffff;

    /**
     * Field initializers run after the View constructor returns, so getContext used by dp2px is
     * already available here.
     */
    int strokeWidth = dp2px(1);
    float barStep = 0;
    //图表宽度
    float viewWidth = 0;
    float chartHeight = 0;

    int monthDays;//显示的天数

    String sampleDayText = "00";
    //文本的高度
    Rect dayLabelBounds;
    // 画Y坐标刻度1/2,MAX
    Path gridPath;
    //刻度点画笔
    Paint gridPaint;
    //刻度数值画笔
    Paint valueLabelPaint;
    float startX = 0;
    //数据集合
    List<Integer> dailyList = new ArrayList<>();
    List<Integer> dayIndexes = new ArrayList<>();
    List<String> dayLabels = new ArrayList<>();
    Paint textPaint;

    float gridStrokeWidth = dp2px(1);
    String maxValueText = "1000";
    private float labelGap = dp2px(4);
    float labelOffset = dp2px(12);
    //基线
    float baseline = 0;
    //X轴点线y坐标
    float labelY = 0;
    //每个点线宽度
    float barWidth = 0;
    //默认设置分割线
    float barSpacing = dp2px(3);
    //柱状图下边边界
    float barBottom = 0;
    //柱状图上边边界
    float chartTop = 0;
    //虚线效果
    PathEffect dashEffect;
    int gridColor = 0x80ffffff;
    //X坐标颜色
    int labelColor = 0xffffffff;
    float labelSpacing = dp2px(15);
    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));

    float minSpacing = dp2px(2);

    int defaultColor = 0xffffffff;
    DisplayMetrics displayMetrics;

    public DetailCaloMonthChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    private void drawXAxis(Canvas canvas) {
        float lineX = getPaddingLeft();

        for (int i = 0; i < monthDays; i++) {
            textPaint.setColor(labelColor);
            canvas.drawLine(lineX, labelY, lineX + barWidth, labelY, textPaint);

            // Only even indexes get a label, so days 1, 3, 5 and so on are shown. Indexes below 10
            // get a leading zero, so index 0 shows "01" and index 8 shows "09".
            if (i % 2 == 0) {
                String text=String.valueOf(i+1);
                if(i<10){
                    text="0"+text;
                }
                // The label is shifted left by a quarter of the width of "00" so it sits roughly
                // over its tick.
                canvas.drawText(text, lineX - (dayLabelBounds.width() / 4), baseline, textPaint);
            }
            lineX = lineX + barWidth + barSpacing;
        }
    }

    private void drawDailyBars(Canvas canvas) {

        int count = dailyList.size();
        // getBarX depends on barStep, so bar positions are valid only after this assignment on
        // each pass.
        barStep = barWidth + barSpacing;
        textPaint.setColor(todayColor);
        int currenDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        RectF rectF;
        for (int i = 0; i < count; i++) {

            // dayIndexes is zero-based, so today's slot is the device's day of the month minus
            // one; only the day number is compared.
            if ((dayIndexes.get(i) == currenDay - 1)) {
                textPaint.setColor(todayColor);
            } else {
                textPaint.setColor(gridColor);
            }
            int dailyValue = dailyList.get(i);

            // Values above the scale are clamped so the bar stops at chartTop. For example,
            // maxValue 1000, chartHeight 200 and value 250 give top = paddingTop + 150.
            dailyValue = dailyValue > maxValue ? maxValue : dailyValue;

            // The x position comes from the stored day index rather than the loop counter, so days
            // without an entry leave gaps. dayIndexes must be at least as long as dailyList.
            float left = getBarX(dayIndexes.get(i));
            float top = getPaddingTop() + chartHeight - ((float) dailyValue / maxValue * chartHeight);
            float right = left + barWidth;
            float bottom = barBottom;
            rectF = new RectF(left, top, right, bottom);
            canvas.drawRect(rectF, textPaint);
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        //定义界面刻度
        textPaint = new Paint();
        textPaint.setColor(accentColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dp2px(12));
        // Width and height are still 0 during construction; onDraw overwrites both before any
        // drawing.
        viewWidth = getWidth();
        chartHeight = getHeight();
        dayLabelBounds = new Rect();
        // The text "00" is measured once at 12 dp to size the row of day labels under the bars.
        textPaint.getTextBounds(sampleDayText, 0, sampleDayText.length(), dayLabelBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        maxLabelBounds = new Rect();
        // This measures "1000" with gridPaint's default text size. The width sets where both
        // dashed lines start and how far the value labels shift left.
        gridPaint.getTextBounds(maxValueText, 0, maxValueText.length(), maxLabelBounds);
        valueLabelPaint = new Paint();
        valueLabelPaint.setColor(accentColor);
        valueLabelPaint.setAntiAlias(true);
        valueLabelPaint.setTextSize(dp2px(8));
        dashEffect = new DashPathEffect(new float[]{dp2px(2), dp2px(2)}, 0);
        gridPath = new Path();
        gridPaint.setStrokeWidth(gridStrokeWidth);
    }

    void drawGrid(Canvas canvas) {
        float lineX = getPaddingLeft();
        // Both dashed lines start after the label width; the path is reset first, so each draw
        // holds only these two lines.
        gridPath.reset();
        gridPath.moveTo(maxLabelBounds.width() + lineX, chartHeight / 2 + getPaddingTop());
        // viewWidth + lineX is the right content edge, because onDraw sets viewWidth to the width
        // minus both paddings.
        gridPath.lineTo(viewWidth + lineX, chartHeight / 2 + getPaddingTop());
        gridPath.moveTo(maxLabelBounds.width() + lineX, chartTop);
        gridPath.lineTo(viewWidth + lineX, chartTop);
        gridPaint.setPathEffect(dashEffect);
        canvas.drawPath(gridPath, gridPaint);
        valueLabelPaint.setColor(0xffffffff);
        // The label baselines are fixed offsets from the top (labelGap + labelOffset, 16 dp)
        // rather than being derived from chartTop.
        canvas.drawText(String.valueOf(maxValue / 2), lineX - maxLabelBounds.width() / 2, chartHeight / 2 + labelGap + labelOffset, valueLabelPaint);
        canvas.drawText(String.valueOf(maxValue), lineX - maxLabelBounds.width() / 2, labelGap + labelOffset, valueLabelPaint);

    }

    @Override
    protected void onDraw(Canvas canvas) {


        super.onDraw(canvas);
        textPaint.setColor(accentColor);
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        baseline = getHeight() - getPaddingBottom() ;
        labelY = baseline - dayLabelBounds.height() - dp2px(6);
        // Slots split the content width after the gaps. For example, at density 1 a content width
        // of 330 with 30 days and 3 dp gaps gives (330 − 87) / 30 = 8.1 px per bar.
        barWidth = (viewWidth - barSpacing * (monthDays - 1)) / monthDays;
        barBottom = labelY - dp2px(2);
        chartTop = getPaddingTop();
        // Bars span from the top padding down to 2 dp above the tick row, and tick row sits 6 dp
        // above the label text height.
        chartHeight = barBottom - chartTop;
        textPaint.setColor(todayColor);
        drawXAxis(canvas);
        drawGrid(canvas);
        startX = getPaddingLeft();
        // The axis and grid are drawn even with no data; only the bars are skipped.
        if (dailyList == null || dailyList.size() < 1) {
            return;
        }
        drawDailyBars(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == event.ACTION_DOWN) {
            event.getX();
            event.getY();
        }
        return super.onTouchEvent(event);
    }

    public void setDailyList(List dayIndexes,List dailyList) {
        // Both lists are stored as given, so later changes by the caller show up on the next draw.
        this.dailyList = dailyList;
        this.dayIndexes = dayIndexes;
        if (dailyList != null) {

            int maxdaliyValue = 0;

            for (Integer daliyValue : (List<Integer>) dailyList) {
                if (maxdaliyValue < daliyValue) {
                    maxdaliyValue = daliyValue;
                }
            }

            // The scale is the smallest multiple of 500 at or above the largest value; for
            // example, 1234 gives 1500 and 500 gives 500. If no value is positive, maxValue keeps
            // its previous value.
            if (maxdaliyValue != 0) {
                for (int i = 1; ; i++) {
                    int currMaxValue = i * 500;
                    if (maxdaliyValue <= currMaxValue) {
                        maxValue = currMaxValue;
                        break;
                    }
                }
            }

        }
        invalidate();
    }

    public void setMonthDay(int monthDay) {
        this.monthDays = monthDay;
        invalidate();
    }

    public DetailCaloMonthChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private int dp2px(float dpValue) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero; for example, 3 dp at density 2.75 gives 8.25 + 0.5, which
        // truncates to 8.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    private float getBarX(int i) {
        return startX + barStep * i;
    }

    public void setMAXVALUE(int MAXVALUE) {
        // No invalidate follows, so the new value takes effect on the next draw. A later
        // setDailyList with a positive maximum replaces it.
        this.maxValue = MAXVALUE;
    }
}
