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

/**
 * Custom view that draws a filled line chart of integer values over slot positions, with five
 * y-axis labels and five time labels along the bottom. setDailyList supplies the data and the
 * scale, and setBottomText supplies the time labels. Each onDraw recomputes the geometry from the
 * current size. It then draws the y axis, which also sets leftInset, then the bottom labels, and
 * last the points, which depend on leftInset.
 */
public class StepDetailChart extends View {
    Paint gridPaint;
    Paint fillPaint;
    Paint axisTextPaint;
    Paint linePaint;
    Paint labelPaint;
    /**
     * Pixel coordinates of each value, rebuilt by computePoints on every draw that has data.
     */
    Point[] points;
    int labelColor = 0xff777777;
    float xStep = 0, chartWidth = 0, chartHeight = 0;
    private int maxValue = 50;
    private int minValue = 0;
    private int axisMode = 0;
    /**
     * Parallel to positions: values.get(i) is drawn at slot positions.get(i).
     */
    List<Integer> values = new ArrayList<>();
    List<Integer> positions = new ArrayList<>();
    /**
     * drawBottomLabels reads indexes 0 to 4 and onDraw reads index 0, so this list must always
     * hold at least five entries; the constructor seeds five.
     */
    List<String> bottomLabels = new ArrayList<>();
    Rect textBounds;
    float bottomTextY = 0;
    float bottomY = 0;
    float gap = 0;
    float marginX = dpToPx(50);
    float baseY = 0;
    float topY = 0;
    /**
     * X origin of the plot, set by drawYAxis; computePoints and indexToX depend on it, which is
     * why onDraw draws the y axis first.
     */
    float leftInset = 0;
    Path gridPath;
    private int padding = 0;
    /**
     * Field initializers run in declaration order before the constructor body, so this takes
     * maxValue's initializer value of 50, not the styled attribute.
     */
    private int initialMax = maxValue;
    float tickLength = dpToPx(3f);
    private float dotRadius = dpToPx(4);
    int selectedIndex = -1;
    private Context context;

    public StepDetailChart(Context context) {
        this(context, null);
    }

    /**
     * gap = (chartWidth - leftInset) / (size - 1) spreads the slots from leftInset to chartWidth.
     * For example, chartWidth 1000, leftInset 100 and 10 positions give a gap of 100, so slot 3
     * sits at x 400 before the small label offset.
     */
    private void computePoints() {

        float startX = leftInset;
        int size = positions.size();
        System.out.println("drawList: after mWidth: " + chartWidth);
        gap = (chartWidth - startX) / (size - 1);
        xStep = gap;
        points = new Point[values.size()];
        for (int i = 0; i < values.size(); i++) {

            int value = values.get(i);
            // Values above maxValue are clamped so the line never leaves the plot top.
            if (value > maxValue) {
                value = maxValue;
            }

            int position = positions.get(i);
            // textBounds.width() / 8 is integer division and shifts every point right by an eighth
            // of the first bottom label's width; textBounds must already be set by onDraw.
            float x = indexToX(position) + textBounds.width() / 8;

            float y;
            float baseY = this.baseY;
            if (value == (float) 0) {
                y = baseY;
            } else {
                // Maps value to height linearly from baseY up to the top padding. With top padding
                // 20, chartHeight 300 and maxValue 60, value 30 gives y = 20 + 300 - 150 = 170.
                // Zero takes the branch above, which equals what this formula yields, since
                // chartHeight is baseY minus the top padding.
                y = getPaddingTop() + chartHeight - value / (float) maxValue * chartHeight;
            }
            points[i] = new Point((int) x, (int) y);
        }
    }

    /**
     * Spreads five labels so the first starts at leftInset and the last ends at the right edge.
     * With chartWidth 1000, right padding 0, leftInset 100 and a label width of 60, space is (1000
     * - 100 - 60) / 4 = 210, so labels start at 100, 310, 520, 730 and 940.
     */
    private void drawBottomLabels(Canvas canvas) {

        int count = bottomLabels.size();
        float paddingLeft = leftInset;
        float paddingRight = getPaddingRight();
        float rightInset = chartWidth + paddingRight - paddingLeft;
        float space = (rightInset - labelPaint.measureText(bottomLabels.get(0))) / 4;

        labelPaint.setStrokeWidth(dpToPx(2));
        float bottomTextWidth = 0;
        labelPaint.setStrokeWidth(0);
        for (int i = 0; i < 5; i++) {
            bottomTextWidth = labelPaint.measureText(bottomLabels.get(i));
            canvas.drawText(bottomLabels.get(i), leftInset + i * space, bottomTextY, labelPaint);
        }
    }

    /**
     * The area polygon follows the points, drops to bottomY under the last point, runs back under
     * the first point and closes. The stroked line is then drawn over it so the edge stays crisp.
     */
    private void drawChartArea(Canvas canvas) {

        fillPaint.setStyle(Paint.Style.FILL);
        Point startPoint = new Point();
        Point endPoint = new Point();
        Path areaPath = new Path();
        // The gradient is built here because topY and bottomY are only known after layout. It
        // fades the same hue from alpha 0xcc at the top to 0x11 at the bottom and replaces the
        // constructor's shader.
        LinearGradient gradient = new LinearGradient(0, topY, 0, bottomY, new int[]{0xccF2C262, 0x11F2C262}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);

        for (int i = 0; i < points.length - 1; i++) {
            startPoint.x = points[i].x;
            startPoint.y = points[i].y;
            endPoint.x = points[i + 1].x;
            endPoint.y = points[i + 1].y;
            if (i == 0) {
                areaPath.moveTo(startPoint.x, startPoint.y);
            }
            areaPath.lineTo(endPoint.x, endPoint.y);
        }
        areaPath.lineTo(points[points.length - 1].x, bottomY);
        areaPath.lineTo(points[0].x, bottomY);
        areaPath.lineTo(points[0].x, points[0].y);
        canvas.drawPath(areaPath, fillPaint);

        // Outline of the data line on top of the filled area
        Path naviPath = new Path();
        for (int i = 0; i < points.length - 1; i++) {
            startPoint.x = points[i].x;
            startPoint.y = points[i].y;
            endPoint.x = points[i + 1].x;
            endPoint.y = points[i + 1].y;
            if (i == 0) {
                naviPath.moveTo(startPoint.x, startPoint.y);
            }
            naviPath.lineTo(endPoint.x, endPoint.y);
        }

        canvas.drawPath(naviPath, linePaint);

    }

    /**
     * Prefixes a zero to odd-length strings, so "7" becomes "07", "12" is unchanged and "123"
     * becomes "0123".
     */
    public static String padTwoDigits(String s) {
        if (s.length() % 2 == 1) {
            return "0" + s;
        }
        return s;
    }

    /**
     * When axisMode is 5, labels min, the three quarters and max. For min 0 and max 60 that gives
     * 0, 15, 30, 45 and 60. Each label is right-aligned against the widest label and placed with
     * the same value-to-y mapping as computePoints. Each grid line starts half the widest label
     * width right of the left padding.
     */
    void drawYAxis(Canvas canvas) {
        float margin = getPaddingLeft();
        int maxLabel = maxValue;
        int minLabel = minValue;
        String start = "" + maxLabel;
        float maxLabelWidth = axisTextPaint.measureText(start);

        gridPath = new Path();
        int[] yAxisArray = new int[5];
        if (axisMode == 5) {
            yAxisArray[0] = minLabel;
            yAxisArray[1] = (int) (minLabel + (maxLabel - minLabel) * 1 / 4f);
            yAxisArray[2] = (int) (minLabel + (maxLabel - minLabel) * 2 / 4f);
            yAxisArray[3] = (int) (minLabel + (maxLabel - minLabel) * 3 / 4f);
            yAxisArray[4] = maxLabel;
            String dirnstr = "";
            maxLabelWidth = 0;
            for (int i = 0; i < 5; i++) {
                dirnstr = "" + yAxisArray[i];
                float measure = axisTextPaint.measureText(dirnstr);
                if (maxLabelWidth < measure) {
                    maxLabelWidth = measure;
                }
            }

            Rect bounds = new Rect();
            gridPaint.getTextBounds("0", 0, 1, bounds);
            for (int i = 0; i < 5; i++) {
                // The bottom label is raised 2dp and its grid line sits exactly on bottomY. Other
                // rows put their line half a digit height below the label's baseline.
                if (i == 0) {
                    String startStr = "" + yAxisArray[i];
                    float measure = axisTextPaint.measureText(startStr);

                    startStr = "" + yAxisArray[i];
                    canvas.drawText(startStr, margin + maxLabelWidth - measure, (getPaddingTop() + (chartHeight - yAxisArray[i] / (float) maxValue * chartHeight)) - dpToPx(2), axisTextPaint);


                    gridPath.moveTo(margin + maxLabelWidth - maxLabelWidth / 2, bottomY);
                    gridPath.lineTo(margin + chartWidth, bottomY);
                } else {
                    String startStr = "" + yAxisArray[i];

                    float measure = axisTextPaint.measureText(startStr);
                    canvas.drawText("" + yAxisArray[i], margin + maxLabelWidth - measure, getPaddingTop() + (chartHeight - yAxisArray[i] / (float) maxValue * chartHeight), axisTextPaint);
                    gridPath.moveTo(margin + maxLabelWidth - maxLabelWidth / 2, getPaddingTop() + (chartHeight - yAxisArray[i] / (float) maxValue * chartHeight) + bounds.height() / 2);
                    gridPath.lineTo(margin + chartWidth, getPaddingTop() + (chartHeight - yAxisArray[i] / (float) maxValue * chartHeight) + bounds.height() / 2);
                }
            }
        }


        // Runs for every axisMode; when axisMode is not 5, the width comes from the text of
        // maxValue alone. The plot starts 5dp right of the labels.
        leftInset = getPaddingLeft() + maxLabelWidth + dpToPx(5);

        canvas.drawPath(gridPath, gridPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int ww = getWidth() - getPaddingLeft() - getPaddingRight();

        chartWidth = ww;
        textBounds = new Rect();
        labelPaint.getTextBounds(bottomLabels.get(0), 0, bottomLabels.get(0).length(), textBounds);
        bottomTextY = getHeight() - getPaddingBottom();
        bottomY = bottomTextY - dpToPx(5) - textBounds.height();
        // computePoints overwrites this gap before it is used for points.
        gap = (chartWidth - 4 * marginX) / 5;
        baseY = bottomY;
        topY = getPaddingTop();

        chartHeight = baseY - topY;
        drawYAxis(canvas);
        drawBottomLabels(canvas);
        // Axes and time labels are still drawn when there is no data; only the line and fill are
        // skipped.
        if (values == null || values.size() < 1) {
            return;
        }
        computePoints();
        drawChartArea(canvas);
    }

    /**
     * Linear slot-to-pixel mapping; xStep comes from computePoints.
     */
    private float indexToX(int i) {
        return leftInset + xStep * i;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = values.size();
        // Below 100000 values, the view returns false and leaves the gesture to other views.
        if (size < 100000) {
            return false;
        }

        List<Float> v_x = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            float index = indexToX(positions.get(i));
            v_x.add(index);

        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * maxDuration is in seconds. Labels fall at 0, a quarter, a half, three quarters and the full
     * duration, as mm:ss under an hour and hh:mm:ss otherwise. For example, 3000 gives 00:00,
     * 12:30, 25:00, 37:30 and 50:00. It does not call invalidate, so new labels appear on the next
     * draw.
     */
    public void setBottomText(int maxDuration) {
        bottomLabels.clear();
        if (maxDuration < 3600) {
            bottomLabels.add("00:00");
            int one_four = maxDuration / 4;
            bottomLabels.add(padTwoDigits("" + one_four / 60) + ":" + padTwoDigits("" + one_four % 60));
            int two_four = maxDuration / 2;
            bottomLabels.add(padTwoDigits("" + two_four / 60) + ":" + padTwoDigits("" + two_four % 60));
            // Three quarters is built from integer halves and quarters: 5400 gives 2700 + 1350 =
            // 4050, shown as 01:07:30.
            int three_four = maxDuration / 2 + one_four;
            bottomLabels.add(padTwoDigits("" + three_four / 60) + ":" + padTwoDigits("" + three_four % 60));
            bottomLabels.add(padTwoDigits("" + maxDuration / 60) + ":" + padTwoDigits("" + maxDuration % 60));
        } else {
            bottomLabels.add("00:00:00");
            int one_four = maxDuration / 4;
            bottomLabels.add(padTwoDigits("" + one_four / (60 * 60)) + ":" + padTwoDigits("" + (one_four % (60 * 60)) / 60) + ":" + padTwoDigits("" + one_four % 60));
            int two_four = maxDuration / 2;
            bottomLabels.add(padTwoDigits("" + two_four / (60 * 60)) + ":" + padTwoDigits("" + (two_four % (60 * 60)) / 60) + ":" + padTwoDigits("" + two_four % 60));
            int three_four = maxDuration / 2 + one_four;
            bottomLabels.add(padTwoDigits("" + three_four / (60 * 60)) + ":" + padTwoDigits("" + (three_four % (60 * 60)) / 60) + ":" + padTwoDigits("" + three_four % 60));
            bottomLabels.add(padTwoDigits("" + maxDuration / (60 * 60)) + ":" + padTwoDigits("" + (maxDuration % (60 * 60)) / 60) + ":" + padTwoDigits("" + maxDuration % 60));
        }
    }

    /**
     * Keeps the given list references and unboxes each element as an Integer, so any other element
     * type throws ClassCastException. The top of the scale is the larger of 5 and the data
     * maximum, plus 10, rounded up to a multiple of ten. A peak of 37 becomes 47 and then 50, and
     * all values up to 5 give 20.
     */
    public void setDailyList(List drawList, List positionlist) {

        values = drawList;
        positions = positionlist;
        int max = 5;
        maxValue = 5;
        // min starts from the current minValue, so repeated calls can only lower it.
        int min = minValue;
        for (int _value : values) {
            if (_value > max) {
                max = _value;
            }
            if (_value < min) {
                min = _value;
            }
        }
        max += 10;
        // Round the upper bound up to the next multiple of ten
        while (max % 10 != 0) {
            max++;
        }
        maxValue = max;
        minValue = min;

        invalidate();
    }

    /**
     * Rounds half away from zero and truncates to int; 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dp >= 0 ? 1 : -1) * .5f + dp * density);
    }

    public StepDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Attribute indexes 0 to 4 hold max, min, axis mode, line color and stroke width; the axis
        // mode is read through getColor with a default of 5.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.tubiaoLineChart);
        int lineColor = ta.getColor(3, 0xfff2c262);

        float strokeWidth = ta.getDimension(4, dpToPx(1));
        maxValue = ta.getInt(0, 10);
        minValue = ta.getInt(1, 0);
        axisMode = ta.getColor(2, 5);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);


        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10));

        gridPaint = new Paint();
        gridPaint.setColor(0xffe5e5e5);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        LinearGradient gradient = new LinearGradient(0, topY, getWidth(), baseY, new int[]{0xffe5e5e5, 0xffff0000}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);

        axisTextPaint = new Paint();
        axisTextPaint.setColor(0xff777777);
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(dpToPx(10));

        // getWidth and getHeight are 0 before layout; onDraw recomputes both.
        chartWidth = getWidth();
        chartHeight = getHeight();

        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        ta.recycle();
    }


    /**
     * Sets the scale directly without invalidating; the next setDailyList call replaces it.
     */
    public void setMAXVALUE(int maxvalue) {
        this.maxValue = maxvalue;
    }

}
