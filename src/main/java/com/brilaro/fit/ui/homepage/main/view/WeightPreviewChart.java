/*
 * Draws a small line chart of up to three weight values, with a shaded area under the line, a ring
 * at each point and a white inner dot. setData stores the list and requests a redraw. draw then
 * recomputes the right edge and content height from the current size and padding, and hands them
 * to drawChart. drawChart maps each value to pixel coordinates and builds three paths: the stroke,
 * the fill and the dots. It paints them onto the canvas using the three paints that initPaints
 * creates in every constructor.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.utils.DensityUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WeightPreviewChart extends View {
    /**
     * Point ring radius in pixels; twice this value is also used as the inset on every side of the
     * plot area, so the rings are not clipped at the edges.
     */
    int pointRadius = DensityUtils.dip2px(getContext(), 2.5f);
    List<Float> values;
    private Paint linePaint;
    private Paint fillPaint;
    private Paint dotPaint;
    /**
     * chartHeight and chartRight are overwritten by draw before each drawChart call, and chartLeft
     * is recomputed inside drawChart, so none of them keep state between frames.
     */
    float chartHeight;
    float chartRight;
    float chartLeft;

    public WeightPreviewChart(Context context) {
        super(context);
        initPaints();
    }

    public WeightPreviewChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightPreviewChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    private void drawChart(Canvas canvas) {
        // Safe to subtract in place because draw resets chartRight just before this call; without
        // that reset, the inset would grow on every frame.
        chartRight -= pointRadius * 2;
        chartLeft = getPaddingLeft() + pointRadius * 2;
        float marinTop = getPaddingTop() + pointRadius * 2;
        // Bottom of the plot area: top padding plus content height gives the bottom content edge,
        // which is then inset by twice the point radius.
        float marinBottom = getPaddingTop() + chartHeight - pointRadius * 2;
        if (values == null || values.size() == 0) {
            return;
        }
        int count = values.size();
        // Compound assignment casts back to int after each addition, so fractions are lost as the
        // sum grows. A list such as [0.4, 0.4] sums to 0 and draws nothing, the same as an empty
        // or all-zero list.
        int sum = 0;
        for (float value : values) {
            sum += value;
        }
        if (sum == 0) {
            return;
        }
        // Only the first three values are plotted, and max and min below are taken over those
        // plotted values.
        count = count > 3 ? 3 : count;
        float maxValue = Collections.max(values.subList(0, count));
        float minValue = Collections.min(values.subList(0, count));
        float minValueForChart;
        float rangeValuesForChart = maxValue - minValue;
        // Y scale: narrow data always spans a fixed 10 units ending at the maximum. For [70, 72,
        // 75], max is 75, min is 70 and the range is 5, so the axis runs from 65 to 75 and 70
        // lands halfway up.
        float yAxisRange = 10;
        if (rangeValuesForChart < 10) {
            //如果差距小于10，画最大值为max， 最小值为max-10
            minValueForChart = maxValue - 10;
        } else {
            //如果差距不小于10，最小值取0
            minValueForChart = 0;
            // Wide data is scaled from zero: for [50, 80], the axis runs from 0 to 80, so 50 sits
            // 62.5% of the way up.
            yAxisRange = maxValue - minValueForChart;
        }

        Point[] points = new Point[count];

        for (int i = 0; i < count; i++) {
            //计算key点位置
            int x;
            // A single value has no horizontal spread, so its point is placed on the right edge.
            if (count == 1) {
                x = (int) chartRight;
            } else {
                // Points are spread evenly between the insets. With chartLeft 10 and chartRight
                // 110, three points fall at x = 10, 60 and 110.
                x = (int) (chartLeft + i * (chartRight - chartLeft) / (count - 1));
            }
            // Pixel y grows downward, so the value's offset above the axis minimum is subtracted
            // from the bottom. Equal values such as [70, 70] give a minimum of 60 and a range of
            // 10, which places both points on the top edge.
            int y = (int) (marinBottom - (values.get(i) - minValueForChart)
                    / yAxisRange * (marinBottom - marinTop));
            points[i] = new Point(x, y);
        }
        Point startPoint = new Point();
        Point startPoint2 = new Point();
        //fillPaint
        LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f,
                chartHeight, new int[]{0x440cc179,
                0x110cc179}, new float[]{0, 1f}, Shader.TileMode.CLAMP);
        fillPaint.setShader(linearGradient);
        //计算画线的path
        Path path = new Path();
        Path dotPath = new Path();
        //计算填充区域的path
        Path fillPath = new Path();
        // With one value, the stroke and fill start as a flat segment along the top edge, and the
        // ring and dot are drawn at the top-right corner rather than at the computed point.
        if (count == 1) {
            path.moveTo(chartLeft, marinTop);
            path.lineTo(chartRight, marinTop);
            fillPath.moveTo(chartLeft, marinTop);
            fillPath.lineTo(chartRight, marinTop);
            path.addCircle(chartRight, marinTop, pointRadius, Path.Direction.CW);
            // Integer arithmetic: with a pointRadius of 5, the inner dot radius is 10 / 3 = 3.
            dotPath.addCircle(chartRight, marinTop, (pointRadius * 2 / 3), Path.Direction.CW);
        }
        // Runs count - 1 times, so it does nothing for a single value. On the first pass it also
        // starts both paths and marks the first point; every pass then extends to the next point
        // and marks it.
        for (int i = 0; i < count - 1; i++) {
            startPoint = points[i];
            startPoint2 = points[i + 1];
            if (i == 0) {
                path.moveTo(startPoint.x, startPoint.y);
                fillPath.moveTo(startPoint.x, startPoint.y);
                path.addCircle(startPoint.x, startPoint.y, pointRadius, Path.Direction.CW);
                dotPath.addCircle(startPoint.x, startPoint.y, pointRadius * 2 / 3, Path.Direction.CW);
            }
            path.lineTo(startPoint2.x, startPoint2.y);
            fillPath.lineTo(startPoint2.x, startPoint2.y);
            path.addCircle(startPoint2.x, startPoint2.y, pointRadius, Path.Direction.CW);
            dotPath.addCircle(startPoint2.x, startPoint2.y, pointRadius * 2 / 3, Path.Direction.CW);
        }

        // Closes the fill: up to the top-right corner, down the right edge, across the bottom and
        // up the left edge. The detours to the top corners retrace the side edges, so the shaded
        // area lies under the line.
        fillPath.lineTo(chartRight, marinTop);
        fillPath.lineTo(chartRight, marinBottom);
        fillPath.lineTo(chartLeft, marinBottom);
        fillPath.lineTo(chartLeft, marinTop);

        // Drawing order matters: the fill goes first so the stroke and rings stay visible, and the
        // white dots go last so they sit inside the rings.
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(path, linePaint);
        canvas.drawPath(dotPath, dotPaint);
    }


    void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xff0cc179);
        linePaint.setStrokeWidth(DensityUtils.dip2px(getContext(), 1.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        chartRight = getWidth() - getPaddingRight();
        chartHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        drawChart(canvas);
    }

    /**
     * The list is kept by reference and read again on each draw; changes made to it later show up
     * only on the next invalidate.
     */
    public void setData(List<Float> values) {
        this.values = values;
        invalidate();
    }

}
