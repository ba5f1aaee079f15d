package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Live heart-rate line with a scale that grows to cover the values and never shrinks until
 * resetHeartData.
 */
public class HeartRateStraightLineNew extends View {

    private int minRate = 60;//rate bottom value
    int maxRate = 120;//rate top value
    int currentRate = 0; //now heart value
    List<Integer> recentRates = new ArrayList<>();//heart list
    boolean measuring = false;//check if it is in measuring
    /**
     * sectionColors and thresholds must stay in step with the bounds hard-coded in inWhichSection.
     */
    int[] lineColors = {-15227692, -12272357, -946373, -646622};
    
    private Paint textPaint;
    private int whiteColor;
    private int textColor;
    int[] thresholds = { 80, 100, 120}; //Heart rate line Y
    int[] sectionColors = {-4006433, -3882260, -1009721, -3373689};
    float yBottom, chartHeight, xCursor;//cursor for y bottom and y height.
    float viewWidth;//  len of chart.
    Rect textBounds;
    float gapWidth = dpToPx(4);//gap between texts
    Canvas canvas;
    /**
     * Calculate number of section lines between two heart rates
     */
    public int checkNumbLineBetweenTwoPot(int rate1, int rate2) {
        int section1 = inWhichSection(rate1);
        int section2 = inWhichSection(rate2);
        startSection = section1;
        endSection = section2;

        int min = Math.min(section1, section2);
        int max = Math.max(section1, section2);
        return Math.abs(max - min);
    }

    /**
     * @param rate : heart rate
     * @return the section index, 0 to 3
     */
    public int inWhichSection(int rate) {
        // The checks cover every int, so -1 is never returned.
        if (rate < 80) return 0;
        if (rate >= 80 && rate < 100) return 1;
        if (rate >= 100 && rate < 120) return 2;
        if (rate >= 120) return 3;
        return -1;
    }

    public void clearRecentRateList() {
        recentRates.clear();
        drawRate();
    }
    Paint linePaint;
     
    void init() {
        textPaint = new Paint();
        textPaint.setStrokeWidth(dpToPx(getContext(), 1.2f));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(getContext(), 16));

        whiteColor = getResources().getColor(R.color.white);
        textColor = getResources().getColor(R.color.text_color);
        textBounds = new Rect();
        textPaint.getTextBounds("100", 0, 3, textBounds);

        // A large corner radius rounds each path corner.
        CornerPathEffect effects = new CornerPathEffect(200);
        linePaint = new Paint();
        linePaint.setColor(0xffff0000);
        linePaint.setAntiAlias(true);//smooth edges
        linePaint.setStrokeJoin(Paint.Join.ROUND);// round joins

        linePaint.setStyle(Paint.Style.STROKE);//as a stroke
        linePaint.setStrokeWidth(dpToPx(getContext(), 1));
        linePaint.setStrokeCap(Paint.Cap.ROUND); //round
        linePaint.setPathEffect(effects);
    }

    public HeartRateStraightLineNew(Context context) {
        // This constructor runs init, so textPaint and linePaint are ready for onDraw.
        super(context);
        init();
    }

    public HeartRateStraightLineNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 单位转换：将dp单位转换为px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return px值
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dpToPx(float dpVal) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dpVal
                + (dpVal >= 0 ? 1 : -1) * 0.5f);
    }

    void drawGridLines() {
        int minR = this.minRate; // 最小区间
        int maxR = this.maxRate; // 最大区间
        int step = 20;
        // Labels every 20 bpm from minRate; 60 to 120 gives 4 labels: 60, 80, 100, 120.
        int lineCount = (maxR - minR) / 20 + 1;
        textPaint.setColor(getResources().getColor(R.color.white));

        for (int i = 0; i < lineCount; i++) {
            int rate = minR + i * step; // 当前刻度值
            float y = yBottom - (float)(rate - minRate) / (maxRate - minRate) * chartHeight;
            canvas.drawText(String.valueOf(rate), xCursor, y + textBounds.height()/2, textPaint);
        }

        // Moves the plot start past the label column; computePoints uses this shifted xCursor.
        xCursor += textBounds.width()+ gapWidth;

        Paint hp = new Paint();
        hp.setStyle(Paint.Style.STROKE);
        hp.setAntiAlias(true);
        hp.setStrokeWidth(dpToPx(getContext(), 1.5f)); // 可以根据需要调整线宽
        hp.setColor(Color.WHITE); // 设置点线的颜色
        DashPathEffect dash = new DashPathEffect(new float[]{20, 20}, 0);
        hp.setPathEffect(dash);
        canvas.drawLine(xCursor, yBottom+textBounds.height(), viewWidth, yBottom+textBounds.height(), hp);
    }

    public void drawRate() {
        invalidate();
    }

    /**
     * Convert heart rate value list into line values
     */
    private void computePoints() {
        int count = recentRates.size();
        points = new Point[count];

        for (int i = 0; i < count; i++) {
            int rate = recentRates.get(i);

            // clamp to max
            if (rate > maxRate) rate = maxRate;

            // calculate the value
            int value = rate - minRate;
            if (value < 0) value = 0;

            // use index to assign a number in this chart axis (not actual time, simple index)
            float x = xCursor + ((viewWidth - xCursor) / pointCount) * i;
            // Uses getPaddingTop as the top, matching yBottom = chartHeight + getPaddingTop in
            // onDraw.
            float y = getPaddingTop() + chartHeight - (float) value / (maxRate - minRate) * chartHeight;

            points[i] = new Point((int)(x + pointOffset / 2f), (int) y);
        }
    }

    float pointOffset = 0;

    Point[] points;
    int pointCount = 0;

    private void drawCurves(Canvas canvas) {
        int n = points.length;
        linePaint.setColor(0xffbee6e9);
        Point p0 = new Point();
        Point p1 = new Point();
        for (int i = 0; i < n - 1; i++) {
            Point current = points[i];
            Point next = points[i + 1];
            // Both control points share the mid x, giving an S-shaped step between samples.
            int midX = (current.x + next.x) / 2;

            // 控制点：在 X 中点，current 的 Y，next 的 Y
            Point p0i = new Point();
            Point p1i = new Point();

            p0i.y = current.y;
            p0i.x = midX;
            p1i.y = next.y;
            p1i.x = midX;

            // 绘制贝塞尔曲线
            Path path = new Path();
            path.moveTo(current.x, current.y);
            path.cubicTo(p0i.x, p0i.y, p1i.x, p1i.y, next.x, next.y);
            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas= canvas;
        viewWidth = getWidth();
        chartHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        // Reset each frame because drawGridLines advances xCursor.
        xCursor = 0;
        yBottom = chartHeight + getPaddingTop();  // postion for y asis
        textPaint.setColor(whiteColor);

        drawGridLines(); // draw the scale and dashed line

        // At least two samples are needed to draw a curve.
        if (recentRates == null || recentRates.size() < 2) {
            return;
        }
        //draw line

        pointCount = recentRates.size();
        computePoints();
        drawCurves(canvas);
    }

    int startSection = -1;
    int endSection = -1;

    // Method to reset imported data
    public void resetHeartData() {
        minRate = 60;
        maxRate = 120;
    }

    // Setting the heart rate range and data
    public void setHeartRate(int min, int current, int max) {
        // Only widens the range; use resetHeartData to return to 60 to 120.
        if (min < minRate) minRate = min;
        if (max > maxRate) maxRate = max;
        currentRate = current;
        invalidate();
    }

    // Set the highest heart rate
    public void setHighHeartRate(int max) {
        if (max > maxRate) maxRate = max;
    }

    // Setting the lowest heart rate
    public void setLowHeartRate(int min) {
        if (min < minRate) minRate = min;
    }

    public void setMeasuringStatue(boolean infoTag) {
        measuring = infoTag;
        drawRate();
    }

    public void setCenterHeart(int tag){
        currentRate = tag;
    }

    /**
     * Only the first sample widens the range, in steps of 20; minRate stops once it is 21 or
     * lower, and maxRate stops once it is 201 or higher.
     */
    public void setRecentRateList(List<Integer> lines) {
        recentRates = lines;
        if (recentRates != null && recentRates.size() > 0) {
            currentRate = recentRates.get(0);
            while (minRate > currentRate) {
                if (minRate > 21)
                    minRate -= 20;
                else break;
            }
            while (maxRate < currentRate) {
                if (maxRate < 201)
                    maxRate += 20;
                else break;
            }
        }
        drawRate();
    }
}
