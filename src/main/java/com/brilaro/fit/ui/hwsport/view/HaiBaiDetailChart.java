/*
 * Draws a line chart with a gradient-filled area under the curve, a y axis of five value labels
 * with grid lines, and five time labels along the bottom. Callers pass values and their x indices
 * to setDailyList, which recomputes the y range and asks for a redraw, and a duration to
 * setBottomText to relabel the x axis. onDraw works out the layout from the view size and padding,
 * then draws the y axis first because it sets leftOffset, which the x labels and the point
 * positions both start from. Point pixel positions are rebuilt on every draw from these shared
 * range, offset and spacing fields.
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
import com.brilaro.fit.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HaiBaiDetailChart extends View {



    int primaryColor = 0xFF315F68;
    int secondaryColor = 0xFF60606A;
    int labelColor = 0xFF777777;   // 度量 labels
    float pointSpacing = 0;// spacing between x values

    /**
     * values[i] is drawn at x index xValues[i]; setDailyList replaces both lists together, and
     * values must be at least as long as xValues or computePoints reads past its end.
     */
    List<Float> values;
    List<Integer> xValues;
    /**
     * x-axis captions; drawXLabels reads exactly indices 0 to 4, so the list must always hold
     * five.
     */
    List<String> labels ;

    float bottomY = 0;
    float baselineY = 0;

    float segmentWidth = 0; // 每个sg占据的横轴宽度
    /**
     * Field initializers run after View's constructor has stored the context, so dpToPx can call
     * getContext() here.
     */
    float labelSpacing = dpToPx(50);
    float chartBottom = 0;
    float chartTop = 0;

    /**
     * Left edge of the plot, set by drawYAxis on each draw and read by drawXLabels and xForIndex,
     * so it must be updated before either runs.
     */
    float leftOffset = 0;

    Paint linePaint;        // Line paint for the curve
    Paint labelPaint;       // Used to draw labels on x axis
    Paint gridPaint;        // paint used to draw grid lines
    Paint fillPaint;        // fill between line and x-axis
    Paint axisLabelPaint;

    private Context context;

    private float tickCount = 0;
    private float maxValue = 5f;
    private float minValue = -5f;

    private int selectedIndex = 0;  // 当前选择, 默认为第1个
    private float defaultMax = maxValue;

    float markerRadius = dpToPx(3);
    private float gapSize = dpToPx(4);

    int selectedPosition = -1;

    public HaiBaiDetailChart(Context context) {
        this(context, null);
    }

    public HaiBaiDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        values = new ArrayList<>();
        xValues = new ArrayList<>();
        labels = new ArrayList<>();


        // Get values from XML, if any

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tubiaoLineChart);
        // Styled attributes are read by index: 4 is the line width (default 1dp), 3 the line
        // color, 0 and 1 the starting max and min (defaults 10 and 0), and 2 the tick count,
        // default 5, which drawYAxis needs to equal 5 to draw its labels.
        float lineThickness = ta.getDimension(4, dpToPx(1));
        int startColor = ta.getColor(3, 0xFF38D5E3);
        maxValue = ta.getInt(0, 10);
        minValue = ta.getInt(1, 0);
        tickCount = ta.getColor(2, 5);


        linePaint = new Paint();
        linePaint.setColor(startColor);
        linePaint.setStrokeWidth(lineThickness);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10));

        gridPaint = new Paint();
        gridPaint.setColor(0xFFE5E5E5);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setStyle(Paint.Style.STROKE);


        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        LinearGradient fillGradient = new LinearGradient(
                0, chartTop,
                getWidth(), chartBottom,
                new int[]{0xFFE5E5E5, 0xffFF0000},
                new float[]{0, 1},
                Shader.TileMode.CLAMP
        );
        fillPaint.setShader(fillGradient);


        axisLabelPaint = new Paint();
        axisLabelPaint.setColor(labelColor);
        axisLabelPaint.setAntiAlias(true);
        axisLabelPaint.setTextSize(dpToPx(10));

        contentWidth = getWidth();
        contentHeight = getHeight();

        // Placeholders so drawXLabels can draw before setBottomText supplies real times.
        labels.add("00:00:00");
        labels.add("00:00:00");
        labels.add("00:00:00");
        labels.add("00:00:00");

        labels.add("00:00:00");




        ta.recycle();

    }

    float contentWidth = 0;
    float contentHeight = 0;

    /**
     * Treats i as seconds and builds labels at 0, a quarter, a half, three quarters and the whole,
     * using integer division. Under one hour they read minutes:seconds, e.g. 1800 gives 00:00,
     * 07:30, 15:00, 22:30, 30:00; from 3600 on they read hours:minutes:seconds, e.g. 5400 gives
     * 00:00:00, 00:22:30, 00:45:00, 01:07:30, 01:30:00. It does not call invalidate itself.
     */
    public void setBottomText(int i) {
        labels.clear();
        if (i < 60 * 60) {
            labels.add("00:00");
            labels.add(padZero((int) (i / 4) / 60+"") + ":" + padZero((int) (i / 4) % 60+""));
            labels.add(padZero((int) (i / 2) / 60+"") + ":" + padZero((int) (i / 2) % 60+""));
            labels.add(padZero((int) (i / 2 + i / 4) / 60+"") + ":" + padZero((int) (i / 2 + i / 4) % 60+""));
            labels.add(padZero((int) (i / 1 ) / 60+"") + ":" + padZero((int) (i / 1) % 60+""));
        } else {
            labels.add("00:00:00");
            labels.add(padZero((int) (i / 4) / 3600+"") + ":" + padZero((int) (i / 4) % 3600 / 60+"") + ":" + padZero((int) (i / 4) % 60+""));
            labels.add(padZero((int) ( i / 2) / 3600+"") + ":" + padZero((int) (i / 2) % 3600 / 60+"") + ":" + padZero((int) (i / 2) % 60+""));
            labels.add(padZero((int) (i / 2 + i / 4) / 3600+"") + ":" + padZero((int) (i / 2 + i / 4) % 3600 / 60+"") + ":" + padZero((int) (i / 2 + i / 4) % 60+""));
            labels.add(padZero((int) (i / 1 ) / 3600+"") + ":" + padZero((int) (i / 1) % 3600 / 60+"") + ":" + padZero((int) (i / 1) % 60+""));

        }

    }
    /**
     * E.g. "7" becomes "07" and "12" stays as it is, while "123" becomes "0123".
     */
    public static String padZero(String number) {
        // Prefixes a zero when the text has an odd length
        if (number.length() % 2 == 1) {

            return  "0"+number;
        }else{
            return number;
        }
    }

    /**
     * Keeps the given lists themselves, not copies, so later changes to them show on the next
     * draw; their elements are unboxed as Float and Integer when drawn.
     */
    public void setDailyList(List valueList, List indexList) {
        this.values = valueList;
        this.xValues = indexList;

        doGetMaxValue();

        this.invalidate();
    }



    /**
     * Sets the y range to the data range with 5 of margin each side, then widens it one end at a
     * time, top first, so it splits into four whole steps; e.g. data 3..20 gives -2..25, a span of
     * 27, then -2..26, a span of 28, with four tries at most. An empty list keeps the previous range.
     */
    void doGetMaxValue() {
        if (this.values.isEmpty()) return;
        maxValue = 0f;
        float min = Float.MAX_VALUE;
        float max = -100f;
        for (float value : this.values) {
            // The running maximum is truncated to a whole number, so a peak of 20.7 counts as 20
            // and, with the margin, the top becomes 25.
            if (value > max) max = (int) value;
            if (value < min) min = value;
        }
        min = min - 5f;
        max = max + 5f;
        // An empty list returns early above, so this check always passes and the range is taken
        // from the data.
        if (max != -100f) {
            maxValue = max;
            minValue = min;
        }
        // Only a negative minimum is floored, e.g. -2.5 becomes -3; a positive one keeps its
        // fraction, and the span is truncated to int in the check below.
        if (minValue < 0) minValue = (float) Math.floor(minValue);
        maxValue = (float) Math.ceil(maxValue);
        // widen the range until it splits into four whole steps
        for (int j = 0; j < 4; j++) {
            if ((int) (maxValue - minValue) % 4 == 0) {
                break;
            }
            if (j % 2 == 0) maxValue = maxValue + 1;
            else minValue = minValue - 1;

        }
    }

    /**
     * Right-aligns five value labels in a column as wide as the widest one and draws a grid line
     * at each, from the middle of that column to the right edge. Ticks sit at quarters of the
     * range, truncated to int, e.g. -2..26 gives -2, 5, 12, 19, 26. A tick's y is paddingTop +
     * contentHeight less its share of the range times contentHeight, so minValue lands on
     * baselineY and maxValue on chartTop.
     */
    void drawYAxis(Canvas canvas) {
        float min = getPaddingLeft();
        float vMax = this.maxValue;
        float vMin = this.minValue;
        float maxs = axisLabelPaint.measureText(vMax + "");
        gridPath = new Path();
        if ((tickCount == 5)) {
            float[] integers = new float[5];
            integers[0] = vMin;
            integers[1] = (int) ((vMax - vMin) * 1f / 4f + vMin);
            integers[2] = (int) ((vMax - vMin) * 2f / 4f + vMin);
            integers[3] = (int) ((vMax - vMin) * 3f / 4f + vMin);
            integers[4] = vMax;

            // widest label decides the axis width
            maxs = 0;
            for (int i = 0; i < 5; i++) {
                float me = axisLabelPaint.measureText(Utils.formatHaiBa(getContext(),integers[i]) + "");
                if (maxs < me) maxs = me;

            }
            Rect rect = new Rect();
            // The height of "0" in gridPaint shifts each upper grid line half a text height below
            // its label's baseline.
            gridPaint.getTextBounds("0", 0, 1, rect);


            for (int i = 0; i < 5; i++) {

                if (i != 0) {

                    float me = axisLabelPaint.measureText(Utils.formatHaiBa(getContext(),integers[i]) + "");
                    canvas.drawText(Utils.formatHaiBa(getContext(),integers[i]) + "", min + maxs - me, getPaddingTop() + contentHeight - (integers[i] - vMin) / ((float) (vMax - vMin)) * (float) contentHeight, axisLabelPaint);
                    gridPath.moveTo(maxs - (maxs / 2) + min, getPaddingTop() + contentHeight - (integers[i] - vMin) / ((float) (vMax - vMin)) * (float) contentHeight + rect.height() / 2);
                    gridPath.lineTo(min + contentWidth,   getPaddingTop() + contentHeight - (integers[i] - vMin) / ((float) (vMax - vMin)) * (float) contentHeight + rect.height() / 2);
                } else {
                    // The bottom label is raised 2dp, and its grid line is drawn at baselineY,
                    // where the fill ends.
                    float me = axisLabelPaint.measureText(Utils.formatHaiBa(getContext(),integers[i]) + "");
                    canvas.drawText(Utils.formatHaiBa(getContext(),integers[i]) + "", min + maxs - me, getPaddingTop() + contentHeight - (integers[i] - vMin) / ((float) (vMax - vMin)) * (float) contentHeight  - dpToPx(2), axisLabelPaint);

                    gridPath.moveTo(maxs - (maxs / 2) + min, baselineY);
                    gridPath.lineTo( min + contentWidth, baselineY);
                }
            }
        }

        // Recomputed on each draw from the label column width, so wider labels push both the plot
        // and the x labels to the right.
        leftOffset = getPaddingLeft() + maxs + dpToPx(5);
        canvas.drawPath(gridPath, gridPaint);
    }

    Rect textBounds;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // 获取画布高度
        int canvasHeight = getHeight();
        textBounds = new Rect();
        labelPaint.getTextBounds(labels.get(0), 0, labels.get(0).length(), textBounds);

        bottomY = canvasHeight - getPaddingBottom();
        // Leaves room under the plot for one row of x labels plus 5dp; those labels use bottomY as
        // their baseline.
        baselineY = getHeight() - getPaddingBottom() - dpToPx(5) - textBounds.height();

        // width (in pixels) of a single segment
        segmentWidth = (contentWidth - (labelSpacing * 4)) / 5;

        chartBottom = baselineY - dpToPx(0);
        chartTop = getPaddingTop();
        contentHeight = chartBottom - chartTop;
        // Order matters: drawYAxis sets leftOffset before drawXLabels and computePoints use it.
        drawYAxis(canvas);
        drawXLabels(canvas);
        // Axes and labels still draw with no data; only the curve is skipped.
        if (values == null || values.size() < 1) return;
        computePoints();
        drawCurveAndFill(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values.size() < 100000) return false;
        List<Float> xpos = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            xpos.add(xForIndex(xValues.get(i)));
        }
        float x = 0;
        float y = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
        }


        return super.onTouchEvent(event);
    }

    Point[] points;

    private void computePoints() {
        // Plot width is the content width less the y label column; e.g. a content width of 1000
        // with leftOffset 60 and 11 points gives a spacing of 94 px.
        float mWidth = contentWidth - leftOffset;
        int points_count = xValues.size();
        System.out.println("drawList: after mWidth: " + contentWidth);

        // Spreads the points over the plot width, so x values run from 0 to the point count minus
        // one. A single point uses the whole width as its spacing.
        pointSpacing = segmentWidth = mWidth / Math.max(points_count - 1, 1);

        points = new Point[points_count];

        for (int i = 0; i < points_count; i++) {
            float rawY = values.get(i);
            // Values above maxValue are pinned to the top edge, which matters when setMAXVALUE
            // lowers the limit after setDailyList.
            rawY = rawY > maxValue ? maxValue : rawY;
            // get x and y coordinates
            float x = xForIndex(xValues.get(i));
            // E.g. range -2..26, contentHeight 280 and value 12: 280 - 14 / 28 * 280 = 140 px
            // below paddingTop.
            float y =  getPaddingTop() + contentHeight - ((rawY - minValue) / (maxValue - minValue) * contentHeight);
            points[i] = new Point((int) x, (int) y);
        }
    }

    Path gridPath;

    /**
     * Takes an x index from xValues, not a list position; e.g. leftOffset 60, spacing 94 and index
     * 3 give 342.
     */
    private float xForIndex(int index) {
        return  leftOffset + pointSpacing * index;
    }

    /**
     * Rounds half away from zero: at density 2.625, 4dp is 10.5 + 0.5 = 11.0, giving 11 px.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + ((dp >= 0 ? 1 : -1) * 0.5f)); // rounded
    }

    /**
     * Places the labels at equal steps from leftOffset, with the step chosen so that the last
     * label ends at x = contentWidth + paddingRight; e.g. leftOffset 60, that edge at 1000 and a
     * 100 px first label give a step of 210 and labels at 60, 270, 480, 690 and 900.
     */
    private void drawXLabels(Canvas canvas) {
        int numLabels = labels.size();
        float labelOffset = contentWidth + getPaddingRight() - leftOffset;
        float labelStep = (labelOffset - labelPaint.measureText(labels.get(0))) / 4;
        labelPaint.setStrokeWidth(dpToPx(2));

        labelPaint.setStrokeWidth(0);
        for (int i = 0; i < 5; i++) {
            labelPaint.measureText(labels.get(i));
            canvas.drawText(labels.get(i), leftOffset + i * labelStep, bottomY, labelPaint);
        }
    }

    /**
     * Sets only the top of the range and does not redraw; the next setDailyList with data replaces
     * it through doGetMaxValue.
     */
    public void setMAXVALUE(int maxvalue) {
        this.maxValue = maxvalue;
    }

    /**
     * Fills the area under the polyline with a vertical gradient from chartTop to baselineY, then
     * strokes the same polyline over it with linePaint, so the line stays visible above the fill.
     */
    private void drawCurveAndFill(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);

        // Generate filled portion and gradient
        Point firstPoint = new Point();
        Point lastPoint = new Point();

        // Create path for drawing gradient


        Path gradientPath = new Path();

        LinearGradient fillGradient = new LinearGradient(
                0, chartTop,
                0, baselineY,
                new int[]{0xCC38D5E3, 0x3338D5E3},
                new float[]{0, 1},
                Shader.TileMode.CLAMP
        );

        fillPaint.setShader(fillGradient);
        for (int j = 0; j < points.length - 1; j++) {

            Point point = points[j], nextPoint = points[j + 1];
            if (j == 0) {
                gradientPath.moveTo(point.x, point.y);
            }
            gradientPath.lineTo(nextPoint.x, nextPoint.y);
        }
        // Now close the path by bounding to bottom
        gradientPath.lineTo(points[points.length - 1].x, baselineY);
        // With the drop from the last point to baselineY just above, these edges run back along
        // baselineY and up to the first point, closing the area to fill.
        gradientPath.lineTo(points[0].x, baselineY);
        gradientPath.lineTo(points[0].x, points[0].y);


        canvas.drawPath(gradientPath, fillPaint);

        Path linePath = new Path();
        for (int j = 0; j < points.length - 1; j++) {

            Point point = points[j], nextPoint = points[j + 1];
            if (j == 0) {
                linePath.moveTo(point.x, point.y);
            }
            linePath.lineTo(nextPoint.x, nextPoint.y);

        }

        canvas.drawPath(linePath, linePaint);

    }


}
