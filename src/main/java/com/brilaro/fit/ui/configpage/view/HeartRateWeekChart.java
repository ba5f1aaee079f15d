/*
 * Draws a seven-day range chart. Each item is a vertical bar from a lower to an upper value on a
 * fixed 0 to 220 scale, in the weekday slot named by its x index, under Monday to Sunday labels
 * read from string resources. Each onDraw rebuilds the layout from size and padding, draws the
 * grid and y labels (setting chartLeft), then the weekday labels, then the bar points and bars, in
 * that order. Touches choose an item into selectedIndex and invalidate, and every draw with a
 * selection highlights it and passes its index to the OnItemClicked listener.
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
 * 功能：柱状图 七个点
 */

public class HeartRateWeekChart extends View {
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
    /**
     * maxValue minus minValue, 220 here, is the span that turns a value into a fraction of
     * chartHeight.
     */
    int maxValue = 220;  //所占值的最大范围
    private int axisTopValue = 220;  //上面数字最大上限值
    float startX = 0;
    List<Integer> values = new ArrayList<>(); // 柱上端值
    List<Integer> xIndices = new ArrayList<>(); // x轴数据
    List<String> labels = new ArrayList<>();
    List<String> bottomLabels = new ArrayList<>(); // 底下星期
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
     * Slot count. drawBottomLabels reads one weekday label per slot, so it must not exceed the
     * seven labels added in initPaints.
     */
    public int visibleItemCount = 7;
    float chartLeft = 0;
    float smallSpacing = dpToPx(2.0f);
    float dotRadius = dpToPx(4f);
    float barThickness = dpToPx(8);
    int selectedIndex = -1; // index of the currently selected item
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

    public HeartRateWeekChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }


    /**
     * Needs chartLeft from drawYAxis earlier in the same draw. barStep is the slot width
     * (chartWidth - chartLeft) / visibleItemCount. Each item's x is its slot's left edge, and each
     * y is baselineY - value / 220 * chartHeight, with upper values clamped to axisTopValue first.
     * With baselineY 420 and chartHeight 400, a value of 55 maps to 320 and 300 maps to 20.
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
        // Draws grid lines and labels for 40 through 220, skipping 0. It then sets chartLeft to
        // the width of "220" plus 2dp and 5dp plus the left padding, so bars and labels start
        // right of the y labels.
        int paddingLeft = getPaddingLeft();
        float yLabelWidth = 0;
        yLabelWidth = textPaint.measureText(axisTopValue + "") + dpToPx(2);
        axisTopValue = 220;
        int axisValues[] = {0, 40, 85, 130, 175, 220};
        int count = 6;
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                int yValue = axisValues[i];
                // Casting the difference to float keeps the ratio fractional; in int arithmetic 40
                // / 220 would be 0 and the line would sit on the baseline.
                float yLabelY = baselineY - (((float) (yValue - axisValues[0]) / (axisValues[count - 1] - axisValues[0])) * chartHeight);
                String label = yValue + "";
                canvas.drawText(label, paddingLeft, yLabelY - textBounds.height() / 2, textPaint);
                float endX = paddingLeft + chartWidth;
                canvas.drawLine(paddingLeft, yLabelY, endX, yLabelY, gridPaint);
            }
        }
        float labelAndGap = yLabelWidth + dpToPx(5) + getPaddingLeft();
        chartLeft = labelAndGap;
    }

    private void drawBottomLabels(Canvas canvas) {
        // Draws every weekday label at its slot's left edge on the content bottom. With chartLeft
        // 40 and chartWidth 700 over 7 slots, the second label starts near 134.
        int count = visibleItemCount;
        int count1 = visibleItemCount;
        float leftAx = chartLeft;
        float itemW1 = (chartWidth - leftAx) / count1;

        for (int i = 0; i < count; i++) {
            float y = chartBottom;
            float tx = chartLeft + i * itemW1;
            canvas.drawText(bottomLabels.get(i), tx, y, textPaint);
        }
    }

    /**
     * Items with equal upper and lower y become dots of dotRadius; the others become bars
     * barThickness wide with fully rounded ends. The selected item is then drawn over them, with a
     * guide line at its centre from the baseline to the plot top.
     */
    private void drawBars(Canvas canvas) {
        Point p1 = new Point();
        Point p2 = new Point();
        int count = values.size();
        // Bars are centred under the width of the first label, which initPaints always adds. tw 20
        // with barThickness 8 shifts each bar 6px right of its slot's left edge.
        float tw =textPaint.measureText(bottomLabels.get(0));
        for (int i = 0; i < count; i++) {
            p1 = barStartPoints[i];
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
            if (itemClickListener != null) {
                itemClickListener.onItem(selectedIndex);
            }
        }
    }

    /**
     * Runs once from each constructor, so the seven weekday labels are added once per view.
     * getWidth and getHeight are 0 at this point, so onDraw recomputes chartWidth and chartHeight.
     * textBounds from "00:00" supplies the text height used in layout.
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

        // Monday to Sunday in order, so slot i shows label i.
        bottomLabels.add(getResources().getString(R.string.mon));
        bottomLabels.add(getResources().getString(R.string.tue));
        bottomLabels.add(getResources().getString(R.string.wed));
        bottomLabels.add(getResources().getString(R.string.thu));
        bottomLabels.add(getResources().getString(R.string.fri));
        bottomLabels.add(getResources().getString(R.string.sat));
        bottomLabels.add(getResources().getString(R.string.sun));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout works upward. Labels sit on chartBottom, the plot baseline is the text height
        // plus 6dp and 2dp above them, and the top is 4dp below the top padding. With a 300px
        // content bottom, 28px text and density 2, baselineY is 300 - 28 - 12 - 4 = 256.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        chartBottom = getHeight() - getPaddingBottom();
        float fontHeight = textBounds.height();
        labelBaseline = chartBottom - fontHeight - dpToPx(6);
        topMargin = dpToPx(4);
        baselineY = labelBaseline - dpToPx(2);
        chartTop = getPaddingTop() + topMargin;
        chartHeight = baselineY - chartTop; // 可用留白

        textPaint.setColor(barColor);

        drawYAxis(canvas);

        barWidth = (chartWidth - barGap * (visibleItemCount - 1)) / visibleItemCount;
        drawBottomLabels(canvas);
        // Without data only the grid and weekday labels are drawn; this also covers a null list
        // passed to setDailyList.
        if (values == null || values.size() < 1) return;
        startX = chartLeft;

        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.FILL);

        computeBarPoints();
        drawBars(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With no data the gesture is left unconsumed.
        if (values == null || values.size() == 0)
            return false;
        int count = values.size();
        List<Float> xs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xs.add(indexToX(xIndices.get(i)));
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                int last = count - 1;
                // The last item takes x from barThickness left of its slot edge to a full slot
                // right of it. Item i takes x from barThickness left of its edge to barThickness
                // left of item i+1, so xIndices must ascend. With xs 50, 150, 250, barThickness 16
                // and barStep 100, x 140 misses [234, 350] and [34, 134] and hits item 1 in [134,
                // 234]. On a miss, a down event keeps the old selection.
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
                // A move clears the selection first, so sliding off every bar removes the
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
        // Keeps the parent from taking over the gesture while the finger drags across bars.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    // 自定义View向外提供的事件回调
    public interface OnItemClicked {
        void onItem(int position);
    }

    // 数据回调
    public void setOnItemClicked(OnItemClicked listener) {
        itemClickListener = listener;
    }

    // 上端值+下端值+x轴索引
    public void setDailyList(List valueList, List<Integer> secondaryList, List indexList) {
        // Holds the caller's lists, not copies, and they must match index by index. Selecting the
        // last item means the next draw highlights it and reports it to the listener.
        values = valueList;
        xIndices = indexList;
        secondaryValues = secondaryList;
        if (valueList != null && valueList.size() > 0) {
            selectedIndex = values.size() - 1;
        }
        invalidate();
    }

    /**
     * Replaces only the upper values; the new list must match the current lower values and indices
     * in length.
     */
    public void setPotPosition(List<Integer> valueList) {
        values = valueList;
        invalidate();
    }

    public HeartRateWeekChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initPaints();
    }

    // 缩放比例 调节大小
    private int dpToPx(float dp) {
        // Rounds half away from zero; for example, 8dp at density 1.5 gives 12.5 before
        // truncation, so 12px.
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Returns the left edge of slot index from the latest chartLeft and barStep; before the first
     * draw barStep is 0.
     */
    private float indexToX(int index) {
        return chartLeft + barStep * index;
    }

    /**
     * Sets only the slot count; the weekday labels stay the same seven, so type must not exceed
     * seven.
     */
    public void setBottomShowItemNum(int type) {
        visibleItemCount = type;
    }
}
