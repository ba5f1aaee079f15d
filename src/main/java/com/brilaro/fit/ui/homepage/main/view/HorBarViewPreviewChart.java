/*
 * Draws a horizontal bar split into colored segments, with a gray triangular marker above it that
 * points to where one value falls on either a temperature scale or a blood-pressure scale.
 * setValue stores the value and chart type and requests a redraw. onDraw then clamps the value
 * into the scale's range and lays the segments out from left to right. For the segment that holds
 * the value, it calls drawMarker at an x interpolated inside that segment. Any chart type other
 * than BLOODPRESSURE, including a null type before setValue is first called, takes the temperature
 * path.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.utils.DensityUtils;

public class HorBarViewPreviewChart extends View {
    Paint fillPaint;
    Paint pathPaint;
    DisplayMetrics displayMetrics;
    float chartWidth = 0;
    float chartHeight = 0;

    /**
     * Boundaries of the temperature segments: each color i covers levels[i] up to levels[i+1], so
     * this array holds one entry more than temperatureColors.
     */
    float[] temperatureLevels = {34f, 35f, 37.2f, 42f};
    int[] temperatureColors = {0xFF337EFF, 0xFF56BBBF, 0xFFFB6522};

    /**
     * Six blood-pressure colors over seven boundaries; the draw loop runs over the colors, so
     * levels[i + 1] stays in range.
     */
    int[] bloodPressureColors = {0xFF5EA1FF, 0xFF01D03B, 0xFFFFBB32, 0xFFFF6600, 0xFFFF3333, 0xFFB70000};
    float[] bloodPressureLevels = {80,100,120,140,160,180,200};


    public enum ChartType {
        TEMPERATURE, BLOODPRESSURE
    }

    float chartBottom = 0;

    /**
     * These field initializers can call getContext() because they run after the View super
     * constructor has stored the context; barHeight is used only by the blood-pressure bar.
     */
    int barHeight = DensityUtils.dip2px(getContext(), 6);
    int markerWidth = DensityUtils.dip2px(getContext(), 12);
    int markerHeight = DensityUtils.dip2px(getContext(), 8);

    public HorBarViewPreviewChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    ChartType chartType;

    /**
     * Builds a downward triangle whose top edge runs from x to x + markerWidth at y; the tip's y
     * is markerHeight itself, which equals y + markerHeight because both callers pass y as 0.
     */
    private void drawMarker(Canvas canvas, int x, int y) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + markerWidth, y);
        path.lineTo(x + markerWidth / 2, markerHeight);
        path.lineTo(x, y);
        canvas.drawPath(path, pathPaint);
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setColor(0xFFD1D1D1);

        // Before layout, getWidth() and getHeight() return 0, so onDraw measures the size again.
        chartWidth = this.getWidth();
        chartHeight = this.getHeight();

        // 获取屏幕高度，宽度及分辨率信息
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        displayMetrics = dm;
    }

    private float value;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        chartBottom = getHeight() - getPaddingBottom();
        chartHeight = chartBottom;
        // The bar starts half a marker width in, and drawWidth drops one marker width, so a marker
        // centered on either end of the bar stays inside the view.
        int pointX = markerWidth / 2;
        // The bar sits below the marker, with a 1.5dp gap plus 3px.
        int startY = markerHeight + DensityUtils.dip2px(getContext(), 1.5f) + 3;

        int insetWidth = DensityUtils.dip2px(getContext(), 1.5f);
        int drawWidth = (int) (chartWidth - markerWidth);
        if (chartType == ChartType.BLOODPRESSURE) {
            // Blood-pressure segments have equal width: the gaps are removed from drawWidth, and
            // the rest is split six ways.
            int colorWidth = (drawWidth - insetWidth * (bloodPressureColors.length - 1)) / bloodPressureColors.length;
            if (this.value < bloodPressureLevels[0]) {
                this.value = bloodPressureLevels[0];
            } else if (this.value >= bloodPressureLevels[bloodPressureLevels.length - 1]) {
                // A value at or above 200 becomes 199 so that it falls in the last half-open
                // segment [180, 200) and still gets a marker.
                this.value = bloodPressureLevels[bloodPressureLevels.length - 1] - 1;
            }

            for (int i = 0; i < bloodPressureColors.length; i++) {
                float start = bloodPressureLevels[i];
                float end = bloodPressureLevels[i + 1];
                RectF rectF = new RectF();

                rectF.left = pointX;
                rectF.top = startY;
                rectF.bottom = startY + barHeight;
                rectF.right = rectF.left + colorWidth;
                fillPaint.setColor(bloodPressureColors[i]);
                canvas.drawRoundRect(rectF, 15, 15, fillPaint);
                if (this.value >= start && this.value < end) {
                    // Linear interpolation inside the segment: for a value of 130 in the 120–140
                    // segment, pos is left + width * 10 / 20, the segment's midpoint.
                    float pos = rectF.left + rectF.width() * (this.value - start) / (end - start);
                    drawMarker(canvas, (int) pos - markerWidth / 2, 0);
                }
                pointX += colorWidth + insetWidth;
            }
        } else {

            int height = DensityUtils.dip2px(getContext(), 5f);

            // Unlike the blood-pressure path, this width is not divided by the color count; each
            // segment below takes a share of it in proportion to its span of degrees.
            int colorWidth = drawWidth - insetWidth * (temperatureColors.length - 1);
            if (this.value < temperatureLevels[0]) {
                this.value = temperatureLevels[0];
            } else if (this.value >= temperatureLevels[temperatureLevels.length - 1]) {
                // A value at or above 42 becomes 41.9, so it lands in the last segment [37.2, 42).
                this.value = temperatureLevels[temperatureLevels.length - 1] - 0.1f;
            }

            for (int i = 0; i < temperatureColors.length; i++) {
                float start = temperatureLevels[i];
                float end = temperatureLevels[i + 1];

                RectF rectF = new RectF();
                rectF.left = pointX;
                rectF.top = startY;
                rectF.bottom = startY + height;
                // Each segment's width is its span over the full 34–42 range: 1/8, 2.2/8 and 4.8/8
                // of colorWidth.
                rectF.right = rectF.left + colorWidth * ((end - start) / (temperatureLevels[temperatureLevels.length - 1] - temperatureLevels[0]));
                fillPaint.setColor(temperatureColors[i]);
                canvas.drawRoundRect(rectF, 15, 15, fillPaint);
                if (this.value >= start && this.value < end) {
                    float pos = rectF.left + rectF.width() * (this.value - start) / (end - start);
                    drawMarker(canvas, (int) pos - (markerWidth / 2), 0);
                }
                // The next segment starts one inset past this one's right edge, truncated to whole
                // pixels.
                pointX = (int) (rectF.right + insetWidth);
            }
        }
    }

    public void setValue(float value, ChartType chartType) {
        this.chartType = chartType;
        this.value = value;
        invalidate();
    }

    private Context context;

    public HorBarViewPreviewChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }


}
