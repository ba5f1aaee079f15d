/*
 * Draws a gradient-filled area chart with five bottom labels, three value labels on the left, and
 * a polygon through the samples. setDailyList supplies values with their horizontal positions and
 * picks the vertical scale. setBottomText can replace the bottom labels with time marks. Each
 * onDraw recomputes the layout fields from the current size and padding and draws both label sets.
 * Then computePoints turns the samples into pixel Points, and drawArea closes them down to the
 * baseline and fills them. onDraw must set these shared layout fields before the helpers read
 * them.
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

import java.util.ArrayList;
import java.util.List;

public class PolyLineDetailChart extends View {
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

    PathEffect shortDashEffect, longDashEffect;
    Rect textBounds;
    float leftOffset = 0.0f;

    Point[] points;
    /**
     * Read pairwise with positions by index; computePoints iterates over positions, so values
     * needs at least as many entries.
     */
    List<Integer> values = new ArrayList<>();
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

    public enum Type {
        SPEED, PS, HEIGHT, TEMP, BUPIN
    }

    private Context context;

    public PolyLineDetailChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PolyLineDetailChart(Context context, AttributeSet attr) {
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
        // x. Example: left padding 20, columnWidth 10 and labelWidth 50 give xStep 60 and
        // chartWidth 260.
        xStep = columnWidth + labelWidth;
        chartWidth = xForIndex(4);
        float fstX = xForIndex(0);
        int size = positions.size();
        System.out.println("drawList: after mWidth: " + chartWidth);
        // Spreads the samples over that span: in the example, 5 samples give (260 - 20) / 4 = 60,
        // so positions 0 to 4 land on the labels. A single sample keeps the label pitch, which
        // avoids dividing by zero.
        xStep = columnWidth = size > 1 ? (chartWidth - fstX) / (size - 1) : xStep;
        points = new Point[size];
        for (int i = 0; i < size; ++i) {
            int value = values.get(i);
            if (value > maxValue) {
                value = maxValue;
            }
            // x comes from the sample's position rather than its index i. Adding an eighth of the
            // "00:00" width (integer division) shifts the point toward the label text.
            int x1 = (int) (xForIndex(positions.get(i)) + textBounds.width() / 8);
            // Larger values sit higher. chartHeight 200, maxValue 170, value 85 and dotSpacing 8
            // px give y = 8 + 200 - 100 = 108; a zero value gives dotSpacing + chartHeight.
            int y1 = (int) (dotSpacing + chartHeight - (float) value / maxValue * chartHeight);
            points[i] = new Point(x1, y1);
        }

    }

    /**
     * Labels start at the left padding, one pitch apart, each shifted left by a third of the
     * sample text width so it sits around its tick.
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
     * The outline runs through every point, drops to 2dp below labelBaseline at the last x,
     * returns to the first x and climbs back, so the fill covers the area under the line. A single
     * point yields a vertical segment that encloses no area.
     */
    private void drawArea(Canvas canvas) {
        areaPaint.setColor(areaColor);
        linePaint.setStrokeWidth(strokeWidthThick);
        linePaint.setPathEffect(longDashEffect);
        LinearGradient brush = new LinearGradient(0, 0, 0, plotHeight,
                new int[]{0xff0fd0af, 0xff00ba9e}, null, Shader.TileMode.CLAMP);
        areaPaint.setShader(brush);

        Point pt0 = new Point();
        Point pt1 = new Point();
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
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
     * and getHeight are still 0 before layout, so onDraw replaces the sizes set here. The bottom
     * labels start as 0 to 20 in steps of 5.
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
        bottomLabels.add("0");bottomLabels.add("5");bottomLabels.add("10");bottomLabels.add("15");bottomLabels.add("20");
    }

    /**
     * Labels sit at half, three quarters and all of maxValue using integer division, so 170 gives
     * 85, 127 and 170. Each y uses the same inversion as the points, plus verticalInset.
     */
    void drawYLabels(Canvas canvas) {
        float x1 = getPaddingLeft();
        int[] range = new int[]{maxValue / 2, (maxValue / 2 + maxValue) / 2, maxValue};
        float labelWidth = labelPaint.measureText(bottomLabels.get(0));
        for (int i = 0; i < 3; i++) {
            String strLabel = String.valueOf(range[i]);
            canvas.drawText(strLabel, x1 - labelWidth, getPaddingTop() + chartHeight - (float) range[i] / maxValue * chartHeight + verticalInset, labelPaint);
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
        // The labels above are drawn even with no samples; the fill needs at least one.
        if (values.size() < 1)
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
     * otherwise hours:minutes; 1800 gives 0:0, 7:30, 15:0, 22:30 and 30:0 before padding. No
     * redraw is requested here.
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
     * Keeps the caller's lists, not copies. Sets maxValue to the next multiple of 10 strictly
     * above the largest value, so 85 gives 90 and 90 gives 100. With no positive value, maxValue
     * stays 10. This replaces any earlier setMAXVALUE.
     */
    public void setDailyList(List<Integer> values, List<Integer> positions) {
        this.values = values;
        this.positions = positions;
        int max = 0;
        maxValue = 10;
        for (int v : values) {
            if (v > max) max = v;
        }
        if (max != 0 ) maxValue = max + (10- max%10);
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
