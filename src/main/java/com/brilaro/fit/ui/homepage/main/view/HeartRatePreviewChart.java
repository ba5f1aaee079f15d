/*
 * Draws a line chart of values against time indices. setDailyList stores the series, downsamples
 * it to at most defaultCount points when it is longer, rebases the times, records the minimum and
 * maximum, and requests a redraw. onDraw derives the drawing area from the view's size and
 * padding. computePoints then maps each time and value pair to a pixel, and drawSegments splits
 * the series wherever neighbouring times differ by more than timeStep. drawArea gradient-fills
 * under each resulting run and strokes its outline.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartRatePreviewChart extends View {

    private static final String TAG = HeartRatePreviewChart.class.getSimpleName();
    int gridColor = 0xFFE5E5E5;
    int axisColor = 0xFFAFAFAF;
    /**
     * Field initialisers that call dpToPx run after View's constructor, so getContext() is already
     * available to them.
     */
    int strokeWidth = dpToPx(1.5f);
    int topMargin;
    int baseColor = Color.rgb(0xe5, 0xe5, 0xe5);
    Paint gridPaint;
    Paint linePaint;
    Paint areaPaint;
    Paint labelPaint;
    Paint textPaint;
    Paint barPaint;
    Paint markerPaint;
    /**
     * Horizontal pixels per time index, set by computePoints to chartWidth / pointCount.
     */
    float xStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    String stepsLabel = "10000步";
    String valueLabel = "1000";
    String timeLabel = "00:00";
    private int minValue = 0;
    int maxValue = 220;
    private int rangeMax = 220;
    float offset = 0;
    List<Integer> values = new ArrayList<>();
    List<Integer> times = new ArrayList<>();
    Rect textBounds;
    List<String> touchLabels = new ArrayList<>();
    List<String> timeLabels = new ArrayList<>();
    float bottomY = 0;
    float baselineY = 0;
    Point[] points;
    float spacing = 0;
    float hourGap = dpToPx(5);
    float graphBottom = 0;
    float graphTop = 0;
    DisplayMetrics displayMetrics;
    boolean flag = false;
    float left = 0;
    float dotRadius = dpToPx(0.5f);
    float lineRadius = dpToPx(6);
    float labelGap = dpToPx(4);
    private OnItemClicked itemClickListener;
    /**
     * Largest time difference between neighbouring samples that is still drawn as one continuous
     * run; setDailyList raises it when downsampling.
     */
    int timeStep = 1;
    int unusedA = -1;
    int unusedB = -1;

    int levelsA[] = {95, 130, 170};
    int levelsB[] = {75, 85, 95, 105};
    int levelColors[] = {0xFF56C3C3, 0xFFFFCA36, 0xFFFD8B2F, 0xFFFC422A};
    int touchIndex = -1;
    /**
     * Number of time slots spread across the width; setDailyList resizes it to fit the data span.
     */
    int pointCount = 96;
    private Context context;
    /**
     * Captures the initial pointCount of 96 and stays fixed as the downsampling limit while
     * pointCount changes.
     */
    final int defaultCount = pointCount;

    /**
     * The values and times lists are expected to have matching lengths, with times ascending. The
     * values parameter shadows the field, while times below is the field just set to listTime.
     * Null or empty values skip all processing and only trigger a redraw.
     */
    public void setDailyList(List<Integer> values, List listTime) {
        this.values = values;
        this.times = listTime;
        if (values != null && values.size() > 0)

        {
            int max = times.get(times.size() - 1);
            int min = times.get(0);
            if (this.values.size() > defaultCount) {
                // Downsample to at most defaultCount points, scaling the time indices accordingly
                List<Integer> dataTemp = new ArrayList<>();
                List<Integer> timeTemp = new ArrayList<>();
                // For example, 192 values give a = 2.0: i runs from 1 to 95 taking values[2],
                // values[4] up to values[190], and each kept time is halved, leaving 95 points
                // with timeStep 2.
                float a = this.values.size() / (float) defaultCount;
                for (int i = 1; i < defaultCount; i++) {
                    dataTemp.add(this.values.get((int) (i * a)));
                    int t = (int) ((times.get((int) (i * a)) - min) / a);
                    timeTemp.add(t);
                }
                timeStep = (int) Math.ceil(a);
                this.values = dataTemp;
                this.times = timeTemp;
                // times now holds the scaled list; pointCount is reset to 96 and grows only if its
                // last entry exceeds 96.
                pointCount = defaultCount;
                if (defaultCount < times.get(times.size() - 1)) {
                    pointCount = times.get(times.size() - 1);
                }
            } else {
                timeStep = 1;
                // Shift the times so that the first one starts at zero
                List<Integer> timeTemp = new ArrayList<>();
                // times.get(0) is read from the unchanged list on every pass; for example times
                // 10, 11, 13 become 0, 1, 3, and pointCount becomes 4.
                for (int i = 0; i < times.size(); i++) {
                    timeTemp.add(times.get(i) - times.get(0));
                }
                this.times = timeTemp;
                pointCount = times.get(times.size() - 1) + 1;
            }

            int min0 = this.values.get(0);
            int max0 = this.values.get(0);
            for (int i : this.values) {
                if (min0 > i)
                    min0 = i;
                if (max0 < i)
                    max0 = i;
            }
            // minValue and maxValue bound the vertical scale. rangeMax equals the maximum here, so
            // the clamp in computePoints only matters for values supplied later through
            // setPotPosition.
            this.minValue = min0;
            this.maxValue = max0;
            this.rangeMax = max0;
        }
        invalidate();
    }

    /**
     * Replaces only the values. Times, bounds and pointCount stay as the last setDailyList left
     * them, so the new list needs at least as many entries as times.
     */
    public void setPotPosition(List<Integer> dailyPots) {
        this.values = dailyPots;
        invalidate();
    }

    /**
     * Maps every sample to a pixel: x comes from its time index, and y scales linearly so that
     * minValue sits at the chart bottom and maxValue at the top.
     */
    private void computePoints() {
        int count = times.size();
        xStep = spacing = chartWidth / pointCount;
        points = new Point[count];
        int x, y, val;
        for (int i = 0; i < count; i++) {
            val = values.get(i);
            if (val > rangeMax) {
                val = rangeMax;
            }
            x = (int) xFor(times.get(i));
            // Example: minValue 60, maxValue 120, value 90, chartHeight 200 and topMargin 0 give y
            // = 200 - 200 * 0.5 = 100, halfway up.
            y = (int) (topMargin + chartHeight - (maxValue == minValue ? 0 : chartHeight * ((val - minValue) / ((float) maxValue - minValue))));
            points[i] = new Point(x, y);
        }
    }

    /**
     * Groups the points into runs of closely spaced samples and draws each run. With times 0, 1,
     * 2, 5, 6 and timeStep 1, the gap after 2 closes the run p0 p1 p2, and the last pass closes p3
     * p4. A single sample never enters the loop.
     */
    private void drawSegments(Canvas canvas) {
        int vsize = times.size();
        Point[] flagPoints = null;
        List<Point> pl = new ArrayList<>();

        for (int i = 0; i < vsize - 1; i++) {
            pl.add(points[i]);
            // A gap in time larger than the step starts a new segment
            if (times.get(i + 1) - times.get(i) > timeStep) {
                flagPoints = pl.toArray(new Point[pl.size()]);

                drawArea(canvas, flagPoints);
                pl = new ArrayList<>();
                if (i == vsize - 2) {
                    drawArea(canvas, new Point[]{points[i + 1]});
                }
            } else {
                // The final point is added only on the last pass, because the loop stops one index
                // early so it can look ahead with times.get(i + 1).
                if (i == vsize - 2) {
                    Log.d(TAG, " 心率长度2： " + pl.size());
                    pl.add(points[i + 1]);
                    flagPoints = pl.toArray(new Point[pl.size()]);
                    drawArea(canvas, flagPoints);
                }
            }


        }
    }

    /**
     * Fills the area between a run and graphBottom with a vertical orange gradient, then strokes
     * the run's line on top. The shader is rebuilt on every call because graphTop and graphBottom
     * come from the latest onDraw.
     */
    private void drawArea(Canvas canvas, Point[] points) {
        areaPaint.setStyle(Paint.Style.FILL);
        Point point = new Point();
        Point point1 = new Point();

        Path path = new Path();
        Path pathLine = new Path();

        LinearGradient lg = new LinearGradient(0, graphTop, 0, graphBottom, new int[]{0x44FF6024, 0x11FF6024}, new float[]{0, 1}, Shader.TileMode.CLAMP);

        areaPaint.setShader(lg);


        // A one-point run has no segment to stroke, so it is shown as a dot instead; its fill path
        // collapses to a vertical line.
        if (points.length == 1) {
            point = points[0];
            path.moveTo(point.x, point.y);
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.x, point.y, dotRadius, linePaint);
        }
        // The dot case switches linePaint to FILL, so the style is reset here and the outline is
        // always stroked.
        linePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < points.length - 1; i++) {
            point = points[i];
            point1 = points[i + 1];
            if (i == 0) {
                path.moveTo(point.x, point.y);
                pathLine.moveTo(point.x, point.y);
            }
            path.lineTo(point1.x, point1.y);
            pathLine.lineTo(point1.x, point1.y);
        }
        // Closes the fill shape: down to graphBottom under the last point, across to under the
        // first point, then back up to the start.
        path.lineTo(points[points.length - 1].x, graphBottom);
        path.lineTo(points[0].x, graphBottom);
        path.lineTo(points[0].x, points[0].y);


        canvas.drawPath(path, areaPaint);
        canvas.drawPath(pathLine, linePaint);
    }

    /**
     * Runs from the constructors to create every paint and measure timeLabel once; the context
     * field must already be set.
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(axisColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(12));

        barPaint = new Paint();
        barPaint.setColor(axisColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(0xFFFF6024);
        linePaint.setStrokeWidth(DensityUtils.dip2px(getContext(), 1.2f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);

        markerPaint = new Paint();
        markerPaint.setColor(0xFFFF6024);
        markerPaint.setStrokeWidth(2);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeJoin(Paint.Join.ROUND);
        markerPaint.setAntiAlias(true);

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();
        labelPaint.setColor(0xFF535353);
        labelPaint.setTextSize(dpToPx(12));
        labelPaint.setAntiAlias(true);


        //这里获取到的值都是0，还没有值，需要在onDraw方法中赋值

        chartWidth = getWidth();
        chartHeight = getHeight();
        textBounds = new Rect();
        textPaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);


        timeLabels.add("00:00");
        timeLabels.add("06:00");
        timeLabels.add("12:00");
        timeLabels.add("18:00");
        timeLabels.add("23:59");

    }

    /**
     * The geometry is recomputed on every frame because the view's size is only known after
     * layout; chartHeight spans from graphTop down to 2dp above the padded bottom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        baselineY = bottomY;

        graphBottom = bottomY - dpToPx(2);
        graphTop = topMargin + getPaddingTop();
        chartHeight = graphBottom - graphTop;

        textPaint.setColor(axisColor);
        spacing = (chartWidth - hourGap * 23) / 24;

        // Without data, drawing stops after the geometry step, so computePoints never works on an
        // empty series.
        if (values == null || values.size() < 1)
            return;
        offset = left;
        barPaint.setColor(axisColor);
        barPaint.setStyle(Paint.Style.FILL);

        getPaddingTop();
        left = getPaddingLeft();


        computePoints();

        drawSegments(canvas);
    }

    /**
     * Example: chartWidth 960 and pointCount 96 give xStep 10, so time index 5 maps to left + 50.
     */
    private float xFor(int index) {
        return left + xStep * index;
    }

    /**
     * Converts dp to whole pixels, adding half a pixel before truncating so the result rounds; for
     * example, 1.5dp at density 3 gives 4.5 + 0.5 = 5.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    public void setWeekDay(String format) {

    }

    public void setPotPos(List list) {
    }

    public interface OnItemClicked {
    }


    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.itemClickListener = onItemClicked;
    }

    /**
     * touchLabels is never filled here, so the label is taken only when touchLabels holds i; the
     * index is stored before the redraw.
     */
    public void setTouchPos(int i) {
        this.touchIndex = i;
        if (i >= 0 && i < touchLabels.size())
            valueLabel = touchLabels.get(i);
        invalidate();
    }


    /**
     * context is stored before initPaints runs, because that method gets the WindowManager through
     * it.
     */
    public HeartRatePreviewChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public HeartRatePreviewChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

}
