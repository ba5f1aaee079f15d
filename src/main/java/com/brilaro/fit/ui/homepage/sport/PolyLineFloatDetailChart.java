/*
 * Draws a gradient-filled area chart of decimal samples whose fill colours depend on the chosen
 * Type. It has five bottom labels and two value labels, each shown as a whole part, a prime, and
 * the tenths digit times six. setDailyList stores values with their horizontal positions and
 * derives maxValue and minValue; setBottomText can replace the bottom labels with time marks. Each
 * onDraw recomputes the layout from size and padding and draws the labels. Given at least two
 * samples, computePoints then maps the samples to pixel Points, which drawArea closes to the
 * baseline and fills. Here y grows with the value, so larger samples are drawn lower.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.ProductList.utils.TimeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PolyLineFloatDetailChart extends View {
    Paint textPaint;
    Paint areaPaint;
    Paint labelPaint;
    Paint linePaint;
    int accentColor = 0xfff8efea;
    int markerColor = Color.rgb(172, 69, 89);
    int areaColor = 0xffff8951;

    int textColor = 0xff838383;
    /**
     * Field initializers run after the View constructor stores the Context, so dpToPx can already
     * read the display density here.
     */
    int strokeWidth = dpToPx(1f);
    float xStep = 0;
    float chartWidth = 0, chartHeight = 0;
    String sampleText = "00:00";
    private int maxValue = 170;
    /**
     * The smallest positive sample, set by setDailyList; drawYLabels labels both it and its
     * midpoint with maxValue.
     */
    private float minValue = 10;

    PathEffect shortDashEffect, longDashEffect;
    Rect textBounds;
    float leftOffset = 0.0f;

    Point[] points;
    /**
     * Read pairwise with positions by index, so values needs at least positions.size() entries.
     */
    List<Float> values = new ArrayList<>();
    List<Integer> positions = new ArrayList<>();
    List<String> bottomLabels = new ArrayList<>();
    float strokeWidthThick = dpToPx(1.5f);
    float minStrokeWidth = dpToPx(1);
    Type lineType = Type.PS;
    float bottomY = 0.0f;
    float labelBaseline = 0.0f;
    float columnWidth = 0f;
    float labelWidth = dpToPx(50f);
    Path path;
    float plotHeight = 0f;
    float plotTop = 0f;
    private int scrollOffset = 0;
    private int initialMaxValue = maxValue;
    float markerRadius = dpToPx(3);
    private float dotSpacing = dpToPx(4);
    float verticalInset = dpToPx(8);
    DisplayMetrics displayMetrics;

    int selectedIndex = -1;
    /**
     * English symbols keep '.' as the decimal separator, which drawYLabels splits on.
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));

    public enum Type {
        SPEED, PS, HEIGHT, TEMP, BUPIN
    }

    private Context context;

    public PolyLineFloatDetailChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PolyLineFloatDetailChart(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init();
    }

    // Converts a dp value to pixels, rounded to the nearest whole pixel
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    private float xForIndex(int index) {
        return leftOffset + (xStep * index);
    }

    private void computePoints() {
        // With xStep set to one label pitch, index 4 is the fifth label, so chartWidth becomes its
        // x. Example: left padding 20, columnWidth 10 and labelWidth 50 give 260.
        xStep = columnWidth + labelWidth;
        chartWidth = xForIndex(4);
        float fstX = xForIndex(0);
        int size = positions.size();
        System.out.println("drawList: after mWidth: " + chartWidth);
        // Divides that span among the samples: 5 give (260 - 20) / 4 = 60. onDraw returns early
        // with fewer than two values before reaching this.
        xStep = columnWidth = (chartWidth - fstX) / (size - 1);
        points = new Point[size];
        for (int i = 0; i < size; ++i) {
            float value = values.get(i);
            // setDailyList truncates the largest value, so a sample of 7.8 with maxValue 7 is
            // clamped and drawn as 7.
            if (value > maxValue) {
                value = maxValue;
            }
            int x1 = (int) (xForIndex(positions.get(i)) + textBounds.width() / 8);
            int y1;
            // Zero is pinned to plotHeight, the bottom edge of the plot. Other values map downward
            // from the top: chartHeight 200, maxValue 10, value 5 and dotSpacing 8 px give y = 100
            // + 8 = 108.
            if (value == 0) y1 = (int) plotHeight;
            else
                y1 = (int) (value / maxValue * chartHeight + dotSpacing);
            points[i] = new Point(x1, y1);
        }
    }
    /**
     * Labels start at the left padding, one pitch apart, each shifted left by a third of the
     * sample text width.
     */
    private void drawBottomLabels(Canvas canvas) {
        int poSize = bottomLabels.size();
        float x1 = getPaddingLeft();
        textPaint.setColor(textColor);
        for (int i = 0; i < poSize; i++) {
            canvas.drawText(bottomLabels.get(i), x1 - (textBounds.width() / 3f), bottomY, labelPaint);
            x1 += columnWidth + labelWidth;
        }
    }
    /**
     * The gradient spans y 0 to plotHeight and is chosen by lineType; BUPIN keeps the first pair
     * of colours. The outline runs through every point, drops to 2dp below labelBaseline at the
     * last x, returns to the first x and climbs back. The fill therefore covers the area between
     * the line and the baseline.
     */
    private void drawArea(Canvas canvas) {
        areaPaint.setColor(areaColor);
        linePaint.setStrokeWidth(strokeWidthThick);
        linePaint.setPathEffect(longDashEffect);
        LinearGradient brush = new LinearGradient(0, 0, 0, plotHeight,
                new int[]{0xff0fd1b0, 0xff00ba9e}, null, Shader.TileMode.CLAMP);
        switch (lineType) {
            case PS:
                brush = new LinearGradient(0, 0, 0, plotHeight,
                        new int[]{0xff1bacda, 0xff2b8fbe}, null, Shader.TileMode.CLAMP);
                break;
            case SPEED:
                brush = new LinearGradient(0, 0, 0, plotHeight,
                        new int[]{0xff2c8ebd, 0xff1baddb}, null, Shader.TileMode.CLAMP);
                break;
            case HEIGHT:
                brush = new LinearGradient(0, 0, 0, plotHeight,
                        new int[]{0xff01c837, 0xff00e92c}, null, Shader.TileMode.CLAMP);
                break;
            case BUPIN:
                break;
            case TEMP:
                brush = new LinearGradient(0, 0, 0, plotHeight,
                        new int[]{0xff6c6c6c, 0xff949494}, null, Shader.TileMode.CLAMP);
                break;
        }
        areaPaint.setShader(brush);

        Point pt0 = new Point();
        Point pt1 = new Point();
        Path path = new Path();
        for (int i = 0; i < points.length - 1; i++) {
            pt0 = points[i];
            pt1 = points[i + 1];
            if (i == 0) {
                path.moveTo(pt0.x, pt0.y);
            }
            path.lineTo(pt1.x, pt1.y);
        }
        path.lineTo(points[points.length - 1].x, labelBaseline + dpToPx(2));
        path.lineTo(points[0].x, labelBaseline + dpToPx(2));
        path.lineTo(points[0].x, points[0].y);
        canvas.drawPath(path, areaPaint);

    }
    /**
     * textBounds, measured from sampleText at 12dp, later offsets both labels and points. getWidth
     * and getHeight are still 0 before layout, so onDraw replaces the sizes set here.
     */
    private void init() {
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(12));

        labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(dpToPx(10));

        linePaint = new Paint();
        linePaint.setColor(textColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(200);

        areaPaint = new Paint();
        areaPaint.setColor(Color.RED);
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        areaPaint.setStrokeWidth(strokeWidthThick);

        shortDashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        longDashEffect = new DashPathEffect(new float[]{dpToPx(4), dpToPx(4)}, 0);
        path = new Path();
        chartWidth = getWidth();
        chartHeight = getHeight();
        textBounds = new Rect();
        textPaint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        bottomLabels.add("0");
        bottomLabels.add("5");
        bottomLabels.add("10");
        bottomLabels.add("15");
        bottomLabels.add("20");
    }

    /**
     * Draws two labels, the midpoint of minValue and maxValue and then minValue itself, placed
     * with the same downward mapping as the points. Each value is rounded to one decimal and shown
     * as the whole part, a prime, the tenths digit times 6 and a double prime. With minValue 4 and
     * maxValue 7, the midpoint 5.5 shows as 5'30".
     */
    void drawYLabels(Canvas canvas) {
        float x1 = getPaddingLeft();
        float[] range = new float[]{(minValue + maxValue) / 2, minValue};
        String maxLabel = String.valueOf((float) maxValue);
        Integer.valueOf(maxLabel.split("\\.")[0]);
        Integer.valueOf(maxLabel.split("\\.")[1]);
        // The labels are offset left of the padding by the width of the sample text "100\"".
        float labelWidth = labelPaint.measureText("100\"");
        for (int i = 0; i < 2; i++) {
            String strLabel = String.valueOf(decimalFormat.format(range[i]));
            canvas.drawText(Integer.valueOf(strLabel.split("\\.")[0]) + "'" + (int)(Integer.valueOf(strLabel.split("\\.")[1]) * 6f) + "\"", x1 - labelWidth, getPaddingTop() + ((range[i]) /(float)maxValue) * chartHeight + verticalInset, labelPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setColor(textColor);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        labelBaseline = bottomY - textBounds.height() - dpToPx(6);
        // Four label slots plus five columns fill chartWidth, so four label pitches plus one
        // column equal it.
        columnWidth = (chartWidth - 4 * labelWidth) / 5;
        plotHeight = labelBaseline;
        plotTop = getPaddingTop();
        chartHeight = plotHeight - plotTop;
        drawBottomLabels(canvas);
        drawYLabels(canvas);
        leftOffset = getPaddingLeft();
        if (values == null)
            return;
        // computePoints divides by size - 1, so the fill needs two samples; the labels are drawn
        // regardless.
        if (values.size() < 2)
            return;
        computePoints();
        drawArea(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Below 100000 samples this returns false, so touches are not consumed.
        int poSize = values.size();
        // Touches are ignored unless the data set is very large
        if (poSize < 100000)
            return false;
        List<Float> selectedTouchPoint = new ArrayList<>();
        for (int i = 0; i < poSize; i++) {
            float xSelected = xForIndex(positions.get(i));
            selectedTouchPoint.add(xSelected);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX, touchY;
            touchX = event.getX();
            touchY = event.getY();
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds five marks at 0, 1/4, 1/2, 3/4 and all of totalSportTime, treated as seconds, with
     * each part passed through TimeUtil.padEven. Under 3600 the marks read minutes:seconds,
     * otherwise hours:minutes. The three-quarter mark is v4 + v2, so 1801 gives 450 + 900 = 1350.
     * No redraw is requested here.
     */
    public void setBottomText(int totalSportTime) {
        bottomLabels.clear();
        int v4 = totalSportTime / 4;
        int v2 = totalSportTime / 2;
        if (totalSportTime < 60 * 60) {
            bottomLabels.add("00:00");
            bottomLabels.add(TimeUtil.padEven(v4 /60+"")+":"+ TimeUtil.padEven(v4%60+""));
            bottomLabels.add(TimeUtil.padEven(v2 /60+"")+":"+ TimeUtil.padEven(v2%60+""));
            int v3 = v4 + v2;
            bottomLabels.add(TimeUtil.padEven(v3 /60+"")+":"+ TimeUtil.padEven(v3%60+""));
            bottomLabels.add(TimeUtil.padEven(totalSportTime/60+"")+":"+TimeUtil.padEven(totalSportTime%60+""));
        }else {
            bottomLabels.add("00:00");
            bottomLabels.add(TimeUtil.padEven(v4 /3600+"")+":"+ TimeUtil.padEven(v4%3600/60+""));
            bottomLabels.add(TimeUtil.padEven(v2 /3600+"")+":"+ TimeUtil.padEven(v2%3600/60+""));
            int v3 = v4 + v2;
            bottomLabels.add(TimeUtil.padEven(v3 /3600+"")+":"+ TimeUtil.padEven(v3%3600/60+""));
            bottomLabels.add(TimeUtil.padEven(totalSportTime/3600+"")+":"+TimeUtil.padEven(totalSportTime%3600/60+""));
        }
    }

    /**
     * Keeps the caller's lists, not copies. maxValue becomes the largest value truncated to an
     * int, because max is held as an int, so 6.2 and 7.8 give 7. minValue becomes the smallest
     * value above 0 and below 100, or 100 if there is none.
     */
    public void setDailyList(List<Float> values, List<Integer> positions) {
        this.values = values;
        this.positions = positions;
        int max = 0;
        float min = 100;
        maxValue = 5;
        for (float v : values) {
            if (v > max) max = (int) v;
            if (v < min && v > 0) min = v;
        }
        maxValue = max;
        minValue = min;
        invalidate();
    }

    public void setLineType(Type type) {
        this.lineType = type;
        invalidate();
    }
    /**
     * Requests no redraw, and the next setDailyList overrides this value.
     */
    public void setMAXVALUE (int max) {
        this.maxValue = max;
    }

}
