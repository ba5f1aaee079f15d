/*
 * Draws a bar chart of readings: a light gray track for each of 24 fixed slots, and a colored bar
 * for each reading at its slot index, scaled between a computed floor and the data maximum.
 * setDailyList stores parallel lists of values and slot indices, sets the value range from the
 * data, and requests a redraw. onDraw derives the geometry from the view size and padding and
 * returns early when there is no data. It then calls computePoints, which turns each value/index
 * pair into screen points, before drawBars paints them. computePoints loops over indices while
 * drawBars loops over values, so the two lists must be the same length.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class OxygenPreviewChart extends View {


    Paint linePaint;


    Paint barPaint;
    Paint backgroundPaint;
    int defaultColor = 0xFF777777;
    DisplayMetrics displayMetrics;
    float xStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;

    /**
     * Bottom and top of the value range that maps onto chartHeight; they stay 0–100 until
     * setDailyList receives data.
     */
    private int minValue = 0;
    int maxValue = 100;

    /**
     * Upper clamp for each plotted value; setDailyList sets it to the data maximum.
     */
    private int valueCap = 100;

    float startOffset = 0;

    List<Integer> values = new ArrayList<>();

    List<Integer> indices = new ArrayList<>();

    /**
     * The initializers call dipToPx, which works because they run after the View super constructor
     * has set the context.
     */
    float strokeWidth = dipToPx(2);

    float contentBottom = 0;

    float bottomEdge = 0;

    float barWidth = 0;

    float barGap = dipToPx(5);


    float baseY = 0;
    float topPadding = 0;

    boolean enabled = false;

    int clampedMin = 0;

    /**
     * Number of horizontal slots the chart width is divided into; it sets the x step, though the
     * track loop in drawBars always draws 24.
     */
    public int bottomShowItemNum = 24;

    Point[] valuePoints;
    Point[] basePoints;

    float leftOffset = 0;

    Rect bounds;

    float barRadius = dipToPx(3.5f);

    public OxygenPreviewChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    int selectedIndex = -1;

    private void computePoints() {
        int countVal = indices.size();
        // The slot width replaces the barWidth that onDraw computed with gaps, and it also becomes
        // xStep, which xForIndex reads.
        float stepX = (chartWidth - leftOffset) / bottomShowItemNum;
        this.barWidth = (chartWidth - leftOffset) / bottomShowItemNum;
        this.xStep = stepX;

        valuePoints = new Point[countVal];
        basePoints = new Point[countVal];

        for (int i = 0; i < countVal; i++) {
            float clampedValue = values.get(i);
            if (clampedValue > valueCap) {
                clampedValue = valueCap;
            }
            float x = xForIndex(indices.get(i));
            // The value's share of the range times the height, measured up from baseY: with range
            // 93–98, a value of 96 and a height of 100, y is baseY - 60.
            float y = this.baseY - ((clampedValue - this.minValue) / (this.maxValue - this.minValue)) * this.chartHeight;
            valuePoints[i] = new Point((int) x, (int) y);
            basePoints[i] = new Point((int) x, (int) baseY);
        }
    }

    private void drawBars(Canvas canvas) {
        Point p1 = new Point();
        Point p2 = new Point();
        // barW equals barRadius, so the centering offset (barW - barRadius) / 2 is zero, and every
        // track and bar is barRadius wide, starting at its slot's left edge.
        float barW = barRadius;
        int lengthA = values.size();
        for (int j = 0; j < 24; j++) {
            float x = xForIndex(j);
            float barX = x;
            // The track is one value unit tall: chartHeight / (maxValue - minValue), so a range of
            // 5 over 100px gives a 20px gray stub.
            float barY = baseY - (1f / (maxValue - minValue)) * chartHeight;
            RectF barRect =
                    new RectF(
                            barX,
                            barY,
                            (int) ((barW - this.barRadius) / 2f + barX) +
                                    this.barRadius,
                            this.baseY);
            canvas.drawRoundRect(barRect, this.barRadius, this.barRadius, this.backgroundPaint);
        }

        for (int i = 0; i < lengthA; i++) {
            p1 = valuePoints[i];
            p2 = basePoints[i];
            // The bar runs from the value's y down to the baseline at the same x.
            float barX = (int) (p1.x + (barW - this.barRadius) / 2f);
            float barY = p1.y;
            RectF barRect =
                    new RectF(
                            barX,
                            barY,
                            barX +
                                    this.barRadius,
                            p2.y);
            canvas.drawRoundRect(barRect, this.barRadius, this.barRadius, this.barPaint);
        }
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(0xFFFF6024);
        linePaint.setStrokeWidth(2f);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true); //抗锯齿

        barPaint = new Paint();
        barPaint.setColor(0xFFE97BD2);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xFFEAEAEA);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        chartWidth = this.getWidth();
        chartHeight = this.getHeight();

        bounds = new Rect();

        // 获取屏幕高度，宽度及分辨率信息
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        displayMetrics = dm;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentBottom = getHeight() - getPaddingBottom();
        bottomEdge = this.contentBottom;
        baseY = this.contentBottom;
        topPadding = getPaddingTop() + topMargin;
        chartHeight = baseY - topPadding;
        // barWidth here leaves barGap between slots, but computePoints overwrites it before
        // anything reads it.
        barWidth = (this.chartWidth - this.barGap * (this.bottomShowItemNum - 1)) / this.bottomShowItemNum;

        // The geometry is updated even with no data; only the point building and drawing are
        // skipped.
        if (values == null || values.size() < 1) return;
        startOffset = leftOffset;
        computePoints();
        drawBars(canvas);
    }

    public void setDailyList(List values, List indices) {
        this.values = values;
        this.indices = indices;
        if (values != null && values.size() > 0) {
            // Only Integer elements work here: the raw lists are read as Integers, so other
            // element types throw a ClassCastException.
            int minVal = (int) values.get(0);
            int maxVal = (int) values.get(0);
            for (int v : (List<Integer>) values) {
                if (minVal > v) {
                    minVal = v;
                }
                if (maxVal < v) {
                    maxVal = v;
                }
            }
            // The floor is two below the lowest reading but never above 92; this keeps it at least
            // two below the maximum, so computePoints never divides by zero: with readings of 99,
            // the floor becomes 92.
            this.clampedMin = minVal - 2;
            if (this.clampedMin > 92) {
                this.clampedMin = 92;
            }
            this.maxValue = maxVal;

            // Because the cap equals the maximum, it has no effect on these values; it only clamps
            // values that setPotPosition supplies later.
            this.valueCap = maxVal;
            this.minValue = this.clampedMin;
        }

        invalidate();
    }

    /**
     * Replaces only the values: the range and the indices set by setDailyList stay the same, and
     * each value must still pair with an index.
     */
    public void setPotPosition(List<Integer> values) {
        this.values = values;
        invalidate();
    }

    int topMargin = 0;


    private int dipToPx(float dip) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 2dp at density 2.75 is 5.5, plus 0.5, which truncates to 6.
        return (int) ((dip) * density + (dip >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Slot i's left edge; xStep is 0 until computePoints runs during the first draw.
     */
    private float xForIndex(int i) {
        return leftOffset + xStep * i;
    }


    /**
     * No redraw is requested; the new count takes effect on the next onDraw.
     */
    public void setBottomShowItemNum(int bottomShowItemNum) {
        this.bottomShowItemNum = bottomShowItemNum;
    }

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClickedListener = onItemClicked;
    }

    private OnItemClicked onItemClickedListener;


    private Context context;

    public OxygenPreviewChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public interface OnItemClicked {

    }
}
