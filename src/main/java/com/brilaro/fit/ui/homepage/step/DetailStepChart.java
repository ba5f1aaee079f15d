/*
 * Draws a 24-slot bar chart of step counts under a time axis, with two dashed reference lines.
 * Callers pass parallel lists through setDailyList, which also rescales the top of the value axis
 * and requests a redraw. onDraw recomputes every layout value from the current size and padding,
 * draws the axis and the grid, and draws bars only when counts are present. Both constructors
 * build the paints and label bounds once in initPaints. barPaint is shared by the axis, the bars
 * and the value labels, so each drawing step sets its own color and text size before drawing.
 */
package com.brilaro.fit.ui.homepage.step;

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

import com.brilaro.fit.utils.MCommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailStepChart extends View {
    Paint barPaint;
    int axisColor = 0xff434343;
    int barColor = 0xffeb5f12;
    /**
     * Field initializers like this one run after the View super constructor returns, so dpToPx can
     * already reach the context's display metrics.
     */
    int strokeWidth = dpToPx(1);
    /**
     * Horizontal distance from one slot's left edge to the next. drawBars sets it to barWidth plus
     * barGap before it computes any bar position.
     */
    float barStep = 0;
    float viewWidth = 0;
    float chartHeight = 0;
    String timeLabelSample = "00:00";
    Rect xLabelBounds;
    /**
     * Top of the value axis. Counts above it are clamped, and it is printed as the upper grid
     * label; setDailyList replaces it with a multiple of 600.
     */
    private int maxValue = 20000;
    float contentLeft = 0f;

    /**
     * stepCounts and timeOffsets are parallel lists: entry i of timeOffsets is the slot index
     * where count i is drawn, so it needs at least as many entries as stepCounts.
     */
    List<Integer> stepCounts = new ArrayList<>();

    List<Integer> timeOffsets = new ArrayList<>();

    List<String> xLabels = new ArrayList<>();

    float gridStrokeWidth = dpToPx(1);

    String yMidLabel = "10000step";
    Paint gridPaint, labelPaint;
    private Context context;
    DisplayMetrics displayMetrics;
    private float labelOffset = dpToPx(4);
    float labelTextSize = dpToPx(8);
    Rect yAxisLabelBounds;
    float xLabelBaseline = 0;
    float xAxisY = 0;
    float barWidth = 0;
    PathEffect dashEffect;
    Path gridPath;
    float barGap = dpToPx(5);
    float chartBottom = 0;
    float chartTop = 0;

    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    float valueLabelGap = dpToPx(2);

    public DetailStepChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    /**
     * Lays out 24 axis segments, each barWidth long and separated by barGap, so they line up with
     * the bar slots. Labels fall on slots 0, 4, 8, 12, 16 and 20, taken from xLabels at index i /
     * 4 (0 through 5), and the last label goes on slot 23. Each label is shifted left by a third
     * of the "00:00" width, so the text starts slightly before its slot.
     */
    private void drawTimeAxis(Canvas canvas) {
        float x = getPaddingLeft();
        barPaint.setTextSize(dpToPx(12));

        int count = 24;
        for (int i = 0; i < count; i++) {
            barPaint.setColor(axisColor);
            canvas.drawLine(x, xAxisY, x + barWidth, xAxisY, barPaint);
            if (i % 4 == 0 || i == count - 1) {
                barPaint.setColor(axisColor);
                if (i == count - 1) {
                    canvas.drawText(xLabels.get(xLabels.size() - 1), x - xLabelBounds.width() / 3, xLabelBaseline, barPaint);
                    // Slot 23 is the final pass of the loop, so returning here only skips
                    // advancing x.
                    return;
                } else {
                    canvas.drawText(xLabels.get(i / 4), x - xLabelBounds.width() / 3.0F, xLabelBaseline, barPaint);
                }
            }
            x = x + barWidth + barGap;
        }
    }

    /**
     * Maps a slot index to the slot's left edge. For example, with contentLeft 16 and barStep 15,
     * slot 5 starts at 16 + 75 = 91.
     */
    private float computeBarX(int index) {
        return contentLeft + barStep * index;
    }

    private void drawBars(Canvas canvas) {
        int count = stepCounts.size();
        barStep = barWidth + barGap;

        int budgetLimitGradientStartColor = barColor;
        barPaint.setColor(budgetLimitGradientStartColor);

        for (int i = 0; i < count; i++) {
            budgetLimitGradientStartColor = barColor;
            barPaint.setColor(budgetLimitGradientStartColor);
            float value = stepCounts.get(i);
            // Clamping keeps a bar from rising above the chart top when a count exceeds the axis
            // maximum.
            if (value > maxValue) {
                value = maxValue;
            }
            float x = computeBarX(timeOffsets.get(i));

            // Scales the count to pixels measured up from the baseline. With chartHeight 200,
            // maxValue 1200 and a count of 600, the bar top sits 100 px below paddingTop.
            float y = getPaddingTop() + chartHeight - (value / (float) maxValue) * chartHeight;
            RectF rectF = new RectF(x, y, x + barWidth, chartBottom);

            // The corner radius is 12 raw pixels, not converted from dp.
            canvas.drawRoundRect(rectF, 12, 12, barPaint);

            String label = String.valueOf((int) value);
            // Counts of 1000 and more are divided by 1000, formatted through MCommonUtil and given
            // a "k" suffix; smaller counts show as whole numbers.
            if ((int) value >= 1000) {
                label = MCommonUtil.keepOneDecimalStringNoRound(value / 1000f) + "k";
            }

            // This size stays on barPaint until drawTimeAxis sets 12dp again on the next frame.
            barPaint.setTextSize(labelTextSize);
            barPaint.setColor(0xFF000000);
            Rect bounds = new Rect();
            barPaint.getTextBounds(label, 0, label.length(), bounds);
            // Centers the label over the bar and puts its baseline valueLabelGap above the bar
            // top.
            canvas.drawText(label, (x + x + barWidth) / 2 - bounds.width() / 2, y - valueLabelGap, barPaint);
        }
    }

    private void initPaints() {
        barPaint = new Paint();
        // Set default style
        barPaint.setColor(axisColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);
        barPaint.setTextSize(dpToPx(12));
        // The view has not been laid out during construction, so these read as zero here; onDraw
        // overwrites both before they are used.
        viewWidth = getWidth();
        chartHeight = getHeight();
        xLabelBounds = new Rect();
        // Measured at the same 12dp size that drawTimeAxis uses. onDraw uses its height to reserve
        // room for the time labels, and drawTimeAxis uses its width to offset them.
        barPaint.getTextBounds(timeLabelSample, 0, timeLabelSample.length(), xLabelBounds);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Seven labels: drawTimeAxis reads the first six by i / 4 and the last one for slot 23.
        xLabels.add("00:00");
        xLabels.add("04:00");
        xLabels.add("08:00");
        xLabels.add("12:00");
        xLabels.add("16:00");
        xLabels.add("20:00");
        xLabels.add("23:59");

        gridPaint = new Paint();
        // Set default style
        gridPaint.setColor(axisColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);

        yAxisLabelBounds = new Rect();
        // drawGrid uses this width to start the dashed lines to the right of the value labels and
        // to shift those labels left.
        gridPaint.getTextBounds(yMidLabel, 0, yMidLabel.length(), yAxisLabelBounds);

        labelPaint = new Paint();
        labelPaint.setColor(axisColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10));

        // Dashes and gaps are each 2dp long, starting at phase 0.
        dashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        gridPath = new Path();
        gridPaint.setStrokeWidth(gridStrokeWidth);
    }

    /**
     * Builds one path holding two dashed lines, one across the chart middle and one across the
     * chart top, both starting after the label width. It then prints maxValue / 2 and maxValue
     * near those heights in a semi-transparent color. The path object is reused every frame, which
     * is why it is reset first.
     */
    void drawGrid(Canvas canvas) {
        float x = getPaddingLeft();
        //绘制虚线
        gridPath.reset();
        gridPath.moveTo(x + yAxisLabelBounds.width(), getPaddingTop() + chartHeight / 2);
        gridPath.lineTo(x + viewWidth, getPaddingTop() + chartHeight / 2);


        gridPath.moveTo(x + yAxisLabelBounds.width(), chartTop);
        gridPath.lineTo(x + viewWidth, chartTop);


        gridPaint.setPathEffect(dashEffect);
        canvas.drawPath(gridPath, gridPaint);
        //绘制文字
        labelPaint.setColor(0x80434343);
        // maxValue / 2
        canvas.drawText(String.valueOf(maxValue / 2), x - yAxisLabelBounds.width() / 2, labelOffset + chartHeight / 2 + labelTextSize, labelPaint);
        canvas.drawText(String.valueOf(maxValue), x - yAxisLabelBounds.width() / 2, labelOffset + labelTextSize, labelPaint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set default style
        barPaint.setColor(axisColor);
        // Usable width between the paddings; all 24 slots and their 23 gaps must fit inside it.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();


        xLabelBaseline = getHeight() - getPaddingBottom();
        // The axis line sits 6dp above the top of the time labels, and the bars end on it.
        xAxisY = xLabelBaseline - xLabelBounds.height() - dpToPx(6);
        // Splits the width into 24 bars and 23 gaps. With viewWidth 470 and barGap 10 px, each bar
        // is (470 - 230) / 24 = 10 px wide.
        barWidth = (viewWidth - 23 * barGap) / (float) 24;

        chartBottom = xAxisY;
        chartTop = getPaddingTop();

        chartHeight = chartBottom - chartTop;
        barPaint.setColor(barColor);
        drawTimeAxis(canvas);
        drawGrid(canvas);
        // Must be set before drawBars, which reads it through computeBarX.
        contentLeft = getPaddingLeft();
        // With no counts, the axis and grid are still drawn; only the bars are skipped.
        if (stepCounts == null || stepCounts.size() < 1) {
            return;
        }

        drawBars(canvas);
    }

    public DetailStepChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            event.getX();
            event.getY();
        }
        return super.onTouchEvent(event);
    }

    int selectedIndex = -1;


    private int dpToPx(float dpValue) {
        // Rounds half away from zero: 4dp at density 2.75 gives 11.0, plus 0.5, truncated to 11.
        return (int) (dpValue * getContext().getResources().getDisplayMetrics().density + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    /**
     * The lists are kept by reference, so changes made to them later appear on the next redraw.
     */
    public void setDailyList(List stepCounts, List timeOffsets) {
        this.stepCounts = stepCounts;
        this.timeOffsets = timeOffsets;

        if (stepCounts != null) {
            int max = 0;
            // The unchecked cast means each element must be an Integer; a null element throws when
            // it is unboxed in the comparison.
            for (Integer i: (List<Integer>)stepCounts) {
                if (max < i) {
                    max = i;
                }
            }
            // Round the chart maximum up to the next multiple of 600
            if (max != 0) {
                // For a largest count of 1300 the loop stops at i = 3, giving 1800; a largest
                // count of 600 stays 600. When every count is zero or negative, max stays 0 and
                // the previous maxValue is kept.
                int maxHalf = 600;
                for (int i = 1; ; i++) {
                    int h = i * maxHalf;
                    if (max <= h) {
                        maxHalf = h;
                        break;
                    }
                }
                maxValue = maxHalf;
            }
        }
        // Requests a redraw so that onDraw lays out and draws the new data.
        invalidate();
    }

    /**
     * 设置最大值显示
     */
    public void setMAXVALUE(int maxValue) {
        // Does not invalidate, so the new scale shows on the next redraw. A later setDailyList
        // with a nonzero maximum replaces it.
        this.maxValue = maxValue;
        yMidLabel = this.maxValue / 2 + "";
    }
}
