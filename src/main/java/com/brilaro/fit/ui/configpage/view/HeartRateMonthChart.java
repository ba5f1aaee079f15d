/*
 * Draws a day-by-day range chart. Each item is a vertical bar from a lower to an upper value on a
 * fixed 0 to 220 scale, placed in the slot its x index names. Every onDraw rebuilds the layout
 * from the view's size and padding, then draws the grid lines and y labels, which sets chartLeft.
 * It then draws the day labels, converts the lists into points and paints the bars. Touches map a
 * finger x to an item, store it in selectedIndex and redraw; the redraw highlights that item and
 * reports it once to the OnItemClicked listener.
 */
package com.brilaro.fit.ui.configpage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：柱状图
 */

public class HeartRateMonthChart extends View {
    Paint textPaint;
    Rect textBounds;
    int gridColor = 0xffe5e5e5;
    int barColor = 0xff777777;
    int strokeWidth = dpToPx(1.5f);
    int grayColor = Color.rgb(229, 229, 229);
    Paint barPaint;
    float barStep = 0;
    float chartWidth = 0.0f;
    float chartHeight = 0.0f;
    private Context context;
    String stepLabel = "10000步"; // 标签
    String thousandLabel = "1000";
    String timeLabel = "00:00"; // 初始时间（计算高度使用）
    private int minValue = 0;
    int maxValue = 220;  //所占值的最大范围
    private int axisTopValue = 220;  //上面数字最大上限值
    float startX = 0;
    List<Integer> values = new ArrayList<>(); // 柱上端值
    List<Integer> xIndices = new ArrayList<>(); // x轴数据
    List<String> labels = new ArrayList<>();
    List<String> bottomLabels = new ArrayList<>(); // 底部标签
    float tinyGap = dpToPx(2); // 极小留白

    float chartBottom = 0.0f; // 底部
    float labelBaseline = 0.0f; // label显示的底线
    float barWidth = 0.0f; // 柱宽
    float barGap = dpToPx(5);
    float baselineY = 0.0f; // 底部线中分基线..
    int topMargin; // 顶部的距离
    float chartTop = 0.0f;
    boolean selectionEnabled = false;
    /**
     * Number of equal slots across the plot; barStep, the label spacing and the day labels built
     * by setBottomShowItemNum all follow from it.
     */
    public int visibleItemCount = 7;
    float chartLeft = 0;
    float smallSpacing = dpToPx(2.0f);
    float dotRadius = dpToPx(4f);
    float barThickness = dpToPx(6);
    int selectedIndex = -1; // index of the currently selected item
    /**
     * Last index sent to the listener. drawBars reports only when selectedIndex differs from it,
     * and ACTION_DOWN and setDailyList reset it to -1 so the next draw reports again.
     */
    int notifiedIndex = -1; // index last reported to the listener
    Paint highlightPaint; // 点击看值
    Paint highlightLinePaint; // 点击看值线
    DisplayMetrics displayMetrics;
    Paint gridPaint; // 网格画笔（控制背景线的画笔）
    Paint barFillPaint; // 柱底部背景颜色
    List<Integer> secondaryValues = new ArrayList();// 第二组值 柱下端值
    Point[] barStartPoints; // Precomputed bar points
    Point[] barEndPoints;
    Bitmap bitmapTop, bitmapDown;
    Paint labelPaint; // label 标签画笔
    private OnItemClicked itemClickListener;

    public HeartRateMonthChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    /**
     * Sets the slot count and rebuilds the labels as day numbers padded by padWithZero, so type 31
     * gives "01" to "31". Until this runs, bottomLabels is empty, no day labels are drawn, and
     * drawBars uses 0 for tw, which centres each bar on its slot's left edge.
     */
    public void setBottomShowItemNum(int type) {
        visibleItemCount = type;
        bottomLabels = new ArrayList<>();
        for (int i = 0; i < visibleItemCount; i++) {
            bottomLabels.add(padWithZero("" + (1 + i)));
        }
    }


    /**
     * Must run after drawYAxis has set chartLeft in the same draw. barStep is (chartWidth -
     * chartLeft) / visibleItemCount, x is indexToX(xIndices[i]) and y is baselineY - value / 220 *
     * chartHeight. With baselineY 300 and chartHeight 200, a value of 110 lands at 200. Only the
     * upper value is clamped to axisTopValue. The loop runs over xIndices, so values and
     * secondaryValues need at least as many entries.
     */
    private void computeBarPoints() {
        float left = chartLeft;
        int count = xIndices.size();
        float availableWidth = chartWidth - left;
        barWidth = availableWidth / visibleItemCount;
        barStep = barWidth;
        barStartPoints = new Point[count];
        barEndPoints = new Point[count];

        for (int i = 0; i < count; i++) {
            float startY = ((float) values.get(i)) > axisTopValue ? axisTopValue : (float) values.get(i);
            float endY = (float) secondaryValues.get(i);
            int idx = xIndices.get(i);
            float centerX = indexToX(idx);
            float top = baselineY - (startY / (maxValue - minValue)) * chartHeight;
            float bottom = baselineY - (endY / (maxValue - minValue)) * chartHeight;
            barStartPoints[i] = new Point((int) centerX, (int) top);
            barEndPoints[i] = new Point((int) centerX, (int) bottom);
        }
    }

    /**
     * Y轴+背景色
     */
    private void drawYAxis(Canvas canvas) {
        // Draws grid lines and labels for 40, 85, 130, 175 and 220, skipping index 0. Each is
        // raised by its share of 220 times chartHeight, with the text half a text height above its
        // line. It then sets chartLeft to the width of "220" plus 2dp and 5dp plus the left
        // padding, and later steps in the draw read that value.
        int paddingLeft = getPaddingLeft();
        float yLabelWidth = 0;
        yLabelWidth = textPaint.measureText(axisTopValue + "") + dpToPx(2);
        axisTopValue = 220;
        int axisValues[] = {0, 40, 85, 130, 175, 220};
        final int count = 6;
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                float yValue = axisValues[i];
                float yLabelY = baselineY - (((yValue - axisValues[0]) / (axisValues[count - 1] - axisValues[0])) * chartHeight);

                String label = axisValues[i] + "";

                canvas.drawText(label, paddingLeft, yLabelY - textBounds.height() / 2, textPaint);
                float endX = paddingLeft + chartWidth;
                canvas.drawLine(paddingLeft, yLabelY, endX, yLabelY, gridPaint);

            }
        }
        float labelAndGap = yLabelWidth + dpToPx(5) + getPaddingLeft();
        chartLeft = labelAndGap;
    }

    private void drawBottomLabels(Canvas canvas) {

        // Draws only even indices (01, 03, 05 with day labels), left-aligned at each slot's left
        // edge on the content bottom, and never more labels than exist.
        int count = Math.min(visibleItemCount, bottomLabels.size());
        int count1 = visibleItemCount;
        float leftAx = chartLeft;
        float itemW1 = (chartWidth - leftAx) / count1;

        for (int i = 0; i < count; i++) {
            if (i % 2 == 0) {
                float tw = textPaint.measureText(bottomLabels.get(i));
                float y = chartBottom;
                float tx = chartLeft + i * itemW1;
                canvas.drawText(bottomLabels.get(i), tx, y, textPaint);
            }
        }
    }

    /**
     * Bars whose upper and lower y match become a dot of dotRadius. The others are rounded
     * rectangles barThickness wide with corner radius barThickness, so both ends are round. The
     * selected item is then drawn again on top.
     */
    private void drawBars(Canvas canvas) {
        Point p1 = new Point();
        Point p2 = new Point();

        int count = values.size();
        // Bars are centred under their label using the width of the first bottom label, or 0
        // when bottomLabels is empty.
        float tw = bottomLabels.isEmpty() ? 0 : textPaint.measureText(bottomLabels.get(0));
        for (int i = 0; i < count; i++) {
            p1 = barStartPoints[i];
            // Shifting by (tw - barThickness) / 2 centres the bar under a label of width tw that
            // starts at the slot's left edge; tw 14 and barThickness 6 move it 4px right.
            float left = (int) (p1.x + (tw - barThickness) / 2);
            p2 = barEndPoints[i];
            RectF rect = new RectF(left, p1.y, left + barThickness, p2.y);
            float rec = barThickness;
            if (p2.y == p1.y) {
                canvas.drawCircle(left + rect.width() / 2, p1.y, dotRadius, barFillPaint);
            } else {
                canvas.drawRoundRect(rect, rec, rec, barFillPaint);
            }
        }
        // The highlight repeats the bar geometry in highlightPaint and adds a vertical line at the
        // bar's centre from the baseline to the plot top.
        if (selectedIndex > -1) {
            highlightLinePaint.setStrokeWidth(1);
            int idx1 = xIndices.get(selectedIndex);
            float x = indexToX(xIndices.get(selectedIndex));
            float centerX = x + (tw - barThickness) / 2;
            p1 = barStartPoints[selectedIndex];
            p2 = barEndPoints[selectedIndex];
            float left = (int) (p1.x + (tw - barThickness) / 2);
            RectF rect = new RectF(left, p1.y, left + barThickness, p2.y);
            float rec = barThickness;
            canvas.drawRoundRect(rect, rec, rec, highlightPaint);
            if (p2.y == p1.y) {
                canvas.drawCircle(left + rect.width() / 2, p1.y, dotRadius, highlightPaint);
            }
            canvas.drawLine(centerX + rect.width() / 2, baselineY, centerX + rect.width() / 2, baselineY - chartHeight, highlightLinePaint);
            // 回调
            if (itemClickListener != null && notifiedIndex != selectedIndex) {
                notifiedIndex = selectedIndex;
                itemClickListener.onItem(selectedIndex);
            }
        }
    }

    /**
     * Runs once from each constructor. getWidth and getHeight are still 0 here, so chartWidth and
     * chartHeight hold real sizes only after onDraw. textBounds, measured from "00:00", gives the
     * text height the layout reserves for the bottom labels.
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(barColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(11));

        // 柱内颜色
        barPaint = new Paint();
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);

        // 初始网格
        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setAntiAlias(true);

        // 点击Paint
        highlightLinePaint = new Paint();
        highlightLinePaint.setColor(-40924);
        highlightLinePaint.setStrokeWidth(2);
        highlightLinePaint.setStyle(Paint.Style.STROKE);
        highlightLinePaint.setStrokeJoin(Paint.Join.ROUND);
        highlightLinePaint.setAntiAlias(true);

        // 点击Paint
        highlightPaint = new Paint();
        highlightPaint.setColor(-40924);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setAntiAlias(true);
        // 柱底部背景颜色
        barFillPaint = new Paint();
        barFillPaint.setColor(0x80ff6024);
        barFillPaint.setAntiAlias(true);
        barFillPaint.setStyle(Paint.Style.FILL);

        // label设置
        labelPaint = new Paint();
        labelPaint.setColor(0xff535353);
        labelPaint.setTextSize(dpToPx(12));
        labelPaint.setAntiAlias(true);

        chartWidth = getWidth();
        chartHeight = getHeight();
        bitmapTop = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bitmapDown = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        textBounds = new Rect();
        textPaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout works upward from the content bottom. Labels sit on chartBottom, the plot
        // baseline is one text height plus 6dp and 2dp above it, and the plot top is 4dp below the
        // top padding. With a 400px content bottom, 30px text and density 1, baselineY is 362.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        chartBottom = getHeight() - getPaddingBottom();
        float fontHeight = textBounds.height();
        labelBaseline = chartBottom - fontHeight - dpToPx(6);
        topMargin = dpToPx(4);
        baselineY = labelBaseline - dpToPx(2);
        chartTop = getPaddingTop() + topMargin;
        chartHeight = baselineY - chartTop; // 可用留白

        textPaint.setColor(barColor);

        // Must come before the label and bar steps, which read the chartLeft it sets.
        drawYAxis(canvas);

        barWidth = (chartWidth - barGap * (visibleItemCount - 1)) / visibleItemCount;
        drawBottomLabels(canvas);
        if (values == null || values.size() < 1) return;
        startX = chartLeft;

        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.FILL);

        computeBarPoints();
        drawBars(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the gesture unconsumed when there is nothing to select.
        if (values == null || values.size() == 0)
            return false;
        int count = values.size();
        List<Float> xs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xs.add(indexToX(xIndices.get(i)));
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Clearing the reported index lets a tap on the already selected item reach the
                // listener again.
                notifiedIndex = -1;
                float x = event.getX();
                int last = count - 1;
                // The last item owns x from barThickness left of its slot edge to one slot right
                // of it. Any other item i owns x from barThickness left of its edge to
                // barThickness left of item i+1, so xIndices must ascend. With xs 40, 50, 60,
                // barThickness 6 and barStep 10, x 47 misses [54, 70] and [34, 44] and hits item 1
                // in [44, 54]. A down event that hits nothing keeps the earlier selection.
                if ((x >= xs.get(last) - barThickness) && (x <= xs.get(last) + barStep)) {
                    selectedIndex = last;
                    invalidate();
                } else {
                    for (int i = 0; i < last; i++) {
                        if ((x >= xs.get(i) - barThickness) && (x <= xs.get(i + 1) - barThickness)) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // A move clears the selection first, so dragging outside every range removes the
                // highlight.
                selectedIndex = -1;
                float x = event.getX();
                int last = count - 1;
                if ((x >= xs.get(last) - barThickness) && (x <= xs.get(last) + barStep)) {
                    selectedIndex = last;
                    invalidate();
                } else {
                    for (int i = 0; i < last; i++) {
                        if ((x >= xs.get(i) - barThickness) && (x <= xs.get(i + 1) - barThickness)) {
                            selectedIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
            }
            break;
        }
        if (selectedIndex == -1) invalidate();
        // Stops the parent from intercepting the rest of the gesture, so a drag across the chart
        // keeps selecting bars.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    // 自定义View向外提供的事件回调
    public interface OnItemClicked {
        void onItem(int position);
    }

    /**
     * 数据回调
     */
    public void setOnItemClicked(OnItemClicked listener) {
        itemClickListener = listener;
    }

    // 上端值+下端值+x轴索引
    public void setDailyList(List valueList, List<Integer> secondaryList, List indexList) {

        // Stores the caller's lists themselves, not copies, so later changes to them appear on the
        // next draw. The three lists must match index by index. The last item becomes selected
        // and, with notifiedIndex reset, is reported on the next draw.
        values = valueList;
        xIndices = indexList;
        secondaryValues = secondaryList;
        notifiedIndex = -1;
        if (valueList != null && valueList.size() > 0) {
            selectedIndex = values.size() - 1;
        }
        invalidate();
    }

    /**
     * 柱上端值
     */
    public void setPotPosition(List<Integer> valueList) {
        // Replaces only the upper values, so the new list must match the current lower values and
        // indices in length.
        values = valueList;
        invalidate();
    }

    public HeartRateMonthChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initPaints();
    }

    /**
     * Odd-length strings get one leading zero: "7" becomes "07", "12" stays, "123" becomes "0123".
     */
    private String padWithZero(String s) {
        if (s.length() % 2 == 1) {
            return "0" + s;
        }
        return s;
    }

    // 缩放比例 调节大小
    private int dpToPx(float dp) {
        // Rounds half away from zero: 1.5dp at density 2.75 is 4.125, and adding 0.5 then
        // truncating gives 4px.
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Returns the left edge of slot index, not its centre, from chartLeft and barStep of the
     * latest draw. Before the first draw barStep is 0, so every item maps to chartLeft.
     */
    private float indexToX(int index) {
        return chartLeft + barStep * index;
    }
}
