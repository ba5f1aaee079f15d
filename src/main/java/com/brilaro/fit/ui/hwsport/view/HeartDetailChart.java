/*
 * Draws a heart-rate line chart. setDailyList stores the rate values and their x-step indexes and
 * widens the value range to rounded bounds, and setBottomText builds five time labels from a
 * duration in seconds. Each onDraw recomputes the layout fields from the view size and padding,
 * then calls drawYAxis, which writes value labels and grid lines when gridCount is 5 and sets
 * leftInset. drawBottomLabels and buildPoints read leftInset to place the time labels and points,
 * so drawYAxis must run first. drawCurve then joins the points with nonzero rates into a stroked
 * line over a gradient-filled area.
 */
package com.brilaro.fit.ui.hwsport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class HeartDetailChart extends View {
    /** 刻度文字颜色 */
    int labelColor = 0xFF777777;

    float stepWidth = 0f;

    /**
     * Width inside the horizontal padding, recomputed on every draw; grid lines run to paddingLeft
     * plus this value, and buildPoints spreads the points up to this x.
     */
    float chartWidth = 0f;
    /**
     * Vertical pixels between the top padding and bottomBaseline, onto which the span from
     * minValue to maxValue is mapped.
     */
    float chartHeight = 0f;

    /**
     * Prefixes one zero when the string length is odd, so "5" becomes "05", "12" is unchanged and
     * "123" becomes "0123".
     */
    public static String padTwoDigits(String original) {
        int length = original.length();
        if (length % 2 == 1) { // 如果是奇数
            original = "0" + original;
        }
        return original;
    }

    /**
     * Bounds of the first bottom label; onDraw uses its height to reserve space under the plot.
     */
    Rect labelBounds;

    void drawYAxis(Canvas canvas) {
        float paddingLeft = getPaddingLeft();
        float axisX = paddingLeft;
        int startV = minValue;
        int endV = maxValue;

        // Width of the maxValue label; it sets leftInset when no grid is drawn.
        float length = axisPaint.measureText(endV + "");
        gridPath = new Path();

        // Only a gridCount of 5 is handled; any other value draws no value labels and leaves
        // gridPath empty.
        if (gridCount == 5) {
            float W = 0;
            int startAxisV = startV;
            int endAxisV = endV;
            // Quarter marks are truncated to int, e.g. min 40 and max 135 give 63, 87 and 111.
            int quarterV = (int) ((endAxisV - startAxisV) * 1 / 4f + startAxisV);
            int halfV = (int) ((endAxisV - startAxisV) * 2 / 4f + startAxisV);
            int threeQuarterV = (int) ((endAxisV - startAxisV) * 3 / 4f + startAxisV);

            int[] titles = {startAxisV, quarterV, halfV, threeQuarterV, endAxisV};

            // W ends as the widest label, so every label is right-aligned to the same edge.
            for (int title : titles) {
                String text = title + "";
                float width = axisPaint.measureText(text);
                if (W < width) {
                    W = width;
                }
            }

            Rect textBound = new Rect();
            // The height of a "0" digit shifts each upper grid line half a digit below its label's
            // baseline.
            gridPaint.getTextBounds("0", 0, 1, textBound);

            //从下到上绘制
            for (int i = 0; i < titles.length; i++) {
                // The lowest label sits 2dp above bottomBaseline, where its value maps to, and its
                // grid line is drawn exactly on bottomBaseline.
                if (i == 0) {
                    canvas.drawText(
                        titles[i] + "",
                        axisX + W - axisPaint.measureText(titles[i] + ""),
                        getPaddingTop()
                            + chartHeight
                            - (titles[i] - startAxisV) / (float) (maxValue - minValue) * chartHeight
                            - dpToPx(2),
                        axisPaint
                    );

                    // Grid lines start at the middle of the label column and end at the right
                    // padding edge.
                    gridPath.moveTo(axisX + W / 2, bottomBaseline);
                    gridPath.lineTo(chartWidth + axisX, bottomBaseline);
                } else {
                    float width = axisPaint.measureText(titles[i] + "");
                    canvas.drawText(
                        titles[i] + "",
                        axisX + W - width,
                        getPaddingTop() + chartHeight - (titles[i] - minValue) / (float) (maxValue - minValue)
                            * chartHeight,
                        axisPaint
                    );
                    gridPath.moveTo(
                        axisX + W / 2,
                        getPaddingTop() + chartHeight - (titles[i] - minValue) / (float) (maxValue - minValue) * chartHeight
                            + textBound.height() / 2
                    );
                    gridPath.lineTo(
                        chartWidth + axisX,
                        getPaddingTop() + chartHeight - (titles[i] - minValue) / (float) (maxValue - minValue) * chartHeight
                            + textBound.height() / 2
                    );
                }
            }
            // Using the widest label here makes the plot start to the right of every value label.
            length = W;
        }
        // Points and bottom labels start at this x: the left padding, the label column and a 5dp
        // gap.
        leftInset = getPaddingLeft() + length + dpToPx(5);
        canvas.drawPath(gridPath, gridPaint);
    }

    Path gridPath;

    /**
     * Draws five left-aligned labels from leftInset on, each a quarter of (chartWidth minus
     * leftInset minus one label width) apart, so the last ends near chartWidth. With leftInset 40,
     * chartWidth 340 and label width 40, the step is 65 and the x values are 40, 105, 170, 235 and
     * 300. bottomLabels needs at least five entries.
     */
    void drawBottomLabels(Canvas canvas) {
        float x0 = leftInset + 0;
        float range = chartWidth - x0;
        float width = (range - labelPaint.measureText(bottomLabels.get(0))) / 4;
        labelPaint.setStrokeWidth(0);
        for (int i = 0; i < 5; i++) {
            canvas.drawText(bottomLabels.get(i), x0 + i * width, bottomY, labelPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        labelBounds = new Rect();
        labelPaint.getTextBounds(bottomLabels.get(0), 0, bottomLabels.get(0).length(), labelBounds);
        bottomY = getHeight() - getPaddingBottom();
        // The plot bottom sits 5dp plus one label height above the bottom padding, leaving a strip
        // for the time labels.
        bottomBaseline = bottomY - dpToPx(5) - labelBounds.height();
        stepWidth = (chartWidth - 4 * minSpacing) / 5;
        chartBottom = bottomBaseline;
        chartTop = getPaddingTop();
        chartHeight = chartBottom - chartTop;

        drawYAxis(canvas);
        drawBottomLabels(canvas);
        // With no samples, only the axis and the time labels are drawn.
        if (heartRates == null || heartRates.size() < 1) {
            return;
        }
        buildPoints();
        drawCurve(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = heartRates.size();
        if (count < 100000) return false;
        List<Float> pointSXList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            pointSXList.add(xForIndex(timeSteps.get(i)));
        }
        float x, y;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
        }

        return super.onTouchEvent(event);
    }

    private void drawCurve(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);
        Point cursorPoint = points[0];
        Point contactPoint = new Point();
        Path fillPath = new Path();
        Path path = new Path();
        // A vertical gradient spanning the plot height replaces the constructor's shader, because
        // chartTop and bottomBaseline are only known at draw time.
        LinearGradient lg = new LinearGradient(
            0,
            chartTop,
            0,
            bottomBaseline,
            new int[]{0xccff6024, 0x11ff6024},
            new float[]{0, 1},
            Shader.TileMode.CLAMP
        );

        fillPaint.setShader(lg);
        // The line starts at the first sample with a positive rate; if there is none, it starts at
        // index 0.
        int firstValid = -1;
        for (int i = 0; i < points.length; i++) {
            if (heartRates.get(i) > 0) {
                firstValid = i;
                break;
            }
        }
        if (firstValid < 0) firstValid = 0;
        cursorPoint = points[firstValid];
        fillPath.moveTo(cursorPoint.x, cursorPoint.y);
        path.moveTo(cursorPoint.x, cursorPoint.y);

        // 跳过心率为0的点，记录最后一个连线的点
        int lastIndex = firstValid;
        int i = firstValid;
        // Samples whose rate is exactly 0 are skipped, so the line runs straight from the previous
        // nonzero point to the next one; negative rates are still drawn.
        while (i < points.length - 1) {
            i++;
            if (heartRates.get(i) == 0) {
                continue;
            }
            Point point = points[i];
            fillPath.lineTo(point.x, point.y);
            path.lineTo(point.x, point.y);
            lastIndex = i;
        }
        // Closes the fill area down to bottomBaseline under the last and first joined points, so
        // the gradient covers only the span the line covers.
        fillPath.lineTo(points[lastIndex].x, bottomBaseline);
        fillPath.lineTo(points[firstValid].x, bottomBaseline);
        fillPath.lineTo(points[firstValid].x, points[firstValid].y);
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(path, linePaint);
    }

    /**
     * One rate per sample, read in step with timeSteps; buildPoints reads an entry for each
     * timeSteps index, so the two lists must be the same length.
     */
    List<Integer> heartRates = new ArrayList<>();
    /**
     * Each value is multiplied by pointSpacing to give the sample's x offset from leftInset.
     */
    List<Integer> timeSteps = new ArrayList<>();

    /**
     * 底部坐标文字
     */
    List<String> bottomLabels = new ArrayList<>();

    /**
     * Pixel position of each sample, rebuilt on every draw.
     */
    Point[] points;

    /**
     * Pixels per time step, (chartWidth minus leftInset) divided by (n minus 1); e.g. 340 wide,
     * inset 40 and 61 samples give 5px.
     */
    float pointSpacing = 0f;

    private void buildPoints() {
        float spacing = leftInset + 0;
        int n = timeSteps.size();
        float mWidth = chartWidth;

        System.out.println("drawList: after mWidth: " + mWidth);
        pointSpacing = stepWidth = (mWidth - spacing) / (n - 1);
        points = new Point[n];
        for (int i = 0; i < n; i++) {
            int value = heartRates.get(i);
            // Rates above maxValue are clamped to the top edge; rates below minValue are not
            // clamped.
            if (value > maxValue) value = maxValue;
            float x = xForIndex(timeSteps.get(i));
            // Linear map of value to y, e.g. top 10, chartHeight 200, min 40, max 140 and value 90
            // give 10 + 200 − 100 = 110; the result is truncated to int below.
            float y = getPaddingTop() + chartHeight - (value - minValue) / (float) (maxValue - minValue) * chartHeight;
            points[i] = new Point((int) x, (int) y);
        }
    }

    /**
     * Depends on pointSpacing and leftInset from the most recent draw.
     */
    private float xForIndex(int index) {
        return leftInset + pointSpacing * index;
    }

    /**
     * 填充画笔
     */
    Paint fillPaint;
    /**
     * 底部刻度画笔
     */
    Paint labelPaint;
    /**
     * 网格线画笔
     */
    Paint gridPaint;
    /**
     * 坐标画笔
     */
    Paint axisPaint;
    /**
     * Stroke paint for the curve, with its color and width taken from the layout attributes.
     */
    Paint linePaint;

    int selectedIndex = -1;
    /** 最小间隔(px) */
    float minSpacing = dpToPx(50f);
    /** 底部坐标的Y */
    float bottomY = 0f;
    /** 底部坐标的基线 */
    float bottomBaseline = 0f;

    /**
     * 曲线最下 Y
     */
    float chartBottom = 0f;
    /**
     * 曲线最上 Y
     */
    float chartTop = 0f;
    /** 控件左边距 */
    float leftInset = 0f;
    float strokeWidth = dpToPx(3);
    private int startIndex = 0;

    private float padding = dpToPx(4);
    /**
     * Together with minValue, sets the value span mapped onto chartHeight; the constructor,
     * setDailyList and setMAXVALUE can change it.
     */
    private int maxValue = 50;
    private int minValue = 0;
    private int gridCount = 0;
    private Context context;
    private int defaultMax = maxValue;

    public HeartDetailChart(Context context) {
        this(context, null);
    }

    public HeartDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read by index: 0 is the max value, 1 the min value, 3 the line color and
        // 4 the line width.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tubiaoLineChart);
        float strokeWidth = ta.getDimension(4, dpToPx(1f));
        int strokeColor = ta.getColor(3, 0xFFFF6024);
        maxValue = ta.getInt(0, 10);
        minValue = ta.getInt(1, 0);
        gridCount = ta.getColor(2, 5);
        linePaint = new Paint();
        linePaint.setColor(strokeColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);
        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10f));

        gridPaint = new Paint();
        gridPaint.setColor(0xFFE5E5E5);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // Built while getWidth(), chartTop and chartBottom are still 0; drawCurve replaces this
        // shader before anything is filled.
        LinearGradient lg = new LinearGradient(
            0,
            chartTop,
            getWidth(),
            chartBottom,
            new int[]{0xFFE5E5E5, 0xFFFF0000},
            new float[]{0, 1},
            Shader.TileMode.CLAMP
        );
        fillPaint.setShader(lg);
        axisPaint = new Paint();
        axisPaint.setColor(0xFF777777);
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(dpToPx(10f));
        chartWidth = getWidth();
        chartHeight = getHeight();
        // Five placeholder labels let onDraw and drawBottomLabels index 0 to 4 before
        // setBottomText is called.
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");

        ta.recycle();
    }

    /**
     * Stores both lists, finds the min and max rate, then pads the range outward. If the list is
     * empty, max stays 5 and min keeps the current minValue.
     */
    public void setDailyList(List dataList, List timeStampList) {
        heartRates = dataList;
        timeSteps = timeStampList;
        maxValue = 5;
        int min = minValue;
        if (timeStampList.size() > 0) {
            min = heartRates.get(0);
            maxValue = heartRates.get(0);
        }
        for (int s : heartRates) {
            if (s > maxValue) maxValue = s;
            if (s < min) min = s;
        }

        // A minimum above 55 is lowered by 15 and then down to a multiple of 5, e.g. 72 becomes 57
        // and then 55; a minimum of 55 or less stays exact.
        if (min > 55) {
            min -= 15;
            for (; min % 5 != 0; ) {
                min--;
            }
        }

        // A maximum below 200 is raised by 15 and then up to a multiple of 5, e.g. 128 becomes 143
        // and then 145; 200 or more stays exact.
        if (maxValue < 200) {
            maxValue += 15;
            for (; maxValue % 5 != 0; ) {
                maxValue++;
            }
        }
        minValue = min;

        invalidate();
    }

    /**
     * Does not trigger a redraw, and the next setDailyList overwrites it.
     */
    public void setMAXVALUE(int max) {
        maxValue = max;
    }

    /**
     * Rounds half away from zero; at density 2.75, 5dp becomes 13.75 + 0.5, truncated to 14.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (density * dp + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Labels mark 0, 1/4, 1/2, 3/4 and all of the duration in seconds, using integer division.
     * Durations under an hour show mm:ss, e.g. 1800 gives 00:00, 07:30, 15:00, 22:30 and 30:00.
     * Longer durations show hh:mm:ss.
     */
    public void setBottomText(int duration) {
        bottomLabels.clear();
        if (duration < 3600) {
            final String blankText = "00:00";
            bottomLabels.add(blankText);
            bottomLabels.add(
                padTwoDigits(duration / 4 / 60 + "") + ":" + padTwoDigits(
                    (duration / 4) % 60 + ""
                )
            );
            bottomLabels.add(
                padTwoDigits(duration / 2 / 60 + "") + ":" + padTwoDigits(
                    (duration / 2) % 60 + ""
                )
            );
            bottomLabels.add(
                padTwoDigits((duration / 4 + duration / 2) / 60 + "") + ":"
                    + padTwoDigits(
                    (duration / 4 + duration / 2) % 60 + ""
                )
            );
            bottomLabels.add(
                padTwoDigits(duration / 60 + "") + ":" + padTwoDigits(duration % 60 + "")
            );
        } else {
            final String blankText = "00:00:00";
            bottomLabels.add(blankText);
            bottomLabels.add(
                padTwoDigits(duration / 4 / 3600 + "") + ":"
                    + padTwoDigits((duration / 4) % 3600 / 60 + "") + ":"
                    + padTwoDigits((duration / 4) % 60 + "")
            );
            bottomLabels.add(
                padTwoDigits(duration / 2 / 3600 + "") + ":"
                    + padTwoDigits((duration / 2) % 3600 / 60 + "") + ":"
                    + padTwoDigits((duration / 2) % 60 + "")
            );
            bottomLabels.add(
                padTwoDigits((duration / 2 + duration / 4) / 3600 + "") + ":"
                    + padTwoDigits((duration / 2 + duration / 4) % 3600 / 60 + "")
                    + ":" + padTwoDigits((duration / 2 + duration / 4) % 60 + "")
            );
            bottomLabels.add(
                padTwoDigits(duration / 3600 + "") + ":"
                    + padTwoDigits(duration % 3600 / 60 + "") + ":"
                    + padTwoDigits(duration % 60 + "")
            );
        }
    }
}
