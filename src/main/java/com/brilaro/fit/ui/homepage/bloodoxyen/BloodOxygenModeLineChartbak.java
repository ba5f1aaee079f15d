/*
 * Draws a blood-oxygen line chart on a custom View. onDraw lays out the plot area from the view
 * size and padding, then calls drawYAxis, which draws five percentage labels with dashed grid
 * lines and sets originX. Next drawXAxisLabels rebuilds and draws the bottom labels, and
 * drawLineChart joins the points and marks the selected one. Callers supply values and the slot
 * index of each value through setDailyList or setPotPosition, and the slot count through
 * setBottomShowItemNum. A touch picks the point nearest the finger by X, stores it in
 * selectedIndex and redraws; each redraw with a selection reports the index to the OnItemClicked
 * listener.
 */
package com.brilaro.fit.ui.homepage.bloodoxyen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class BloodOxygenModeLineChartbak extends View {
    // Paint 对象
    Paint selectedLinePaint;
    Paint linePaint;
    Paint textPaint, labelPaint, gridPaint;
    Rect textBounds;
    DisplayMetrics displayMetrics;
    int topOffset;
    int lineColor = 0xFFE97BD2;
    /**
     * dpToPx works in a field initializer because initializers run after super(), when
     * getContext() is already set; with density 3, 0.5dp becomes (int)(1.5 + 0.5) = 2px.
     */
    int lineWidth = dpToPx(0.5f);
    /**
     * Set by drawLineChart to (chartWidth - originX) / bottomShowItemNum; getXPosition and the
     * drag hit area read it, so they use the value from the last chart draw.
     */
    float xInterval = 0;
    // 控件尺寸
    float chartWidth = 0;
    float chartHeight = 0;
    String stepGoalText = "10000步";
    String selectedValueText = "1000";
    String defaultTimeText = "00:00";
    // 数据
    private float displayMin = 90;
    float displayMax = 100;
    // 数据
    private float rangeMax = 100;
    private float rangeMin = 0;
    // 数据
    float originX = 0;
    /**
     * Number of X slots: 7 gives weekday names, 12 and 24 give month and hour labels, and any
     * other count numbers every fourth slot. The plot width is divided by it, so it must be set
     * before the first draw.
     */
    public int bottomShowItemNum;
    /**
     * values and indexes run in parallel: values.get(i) is drawn at slot indexes.get(i), so
     * indexes needs at least as many entries as values.
     */
    List<Integer> values = new ArrayList<>();
    List<Integer> indexes = new ArrayList<>();
    List<String> timeLabels = new ArrayList<>();
    List<String> xLabels = new ArrayList<>();
    float labelPadding = dpToPx(2);
    private Rect tempRect;
    float bottomY = 0;
    float xAxisY = 0; // X 轴位置
    float columnWidth = 0;
    float columnSpacing = dpToPx(3); // 柱间距
    /**
     * Zero line of the plot, 30dp above xAxisY; a value at displayMin is drawn here, and one at
     * displayMax is drawn chartHeight above it.
     */
    float baseY = 0;
    private Context context;

    public BloodOxygenModeLineChartbak(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be stored before initPaints, which reads it to reach the window service.
        this.context = context;
        // 初始化 Paint 对象
        initPaints();
    }

    public BloodOxygenModeLineChartbak(Context context) {
        super(context);
        this.context = context;
        // 初始化 Paint 对象
        initPaints();
    }

    float chartTopY = 0; // 图表区域顶部
    float tickLength = dpToPx(3);
    float pointRadius = dpToPx(4);
    private OnItemClicked itemClickedListener;
    /**
     * -1 means nothing is selected: no marker line is drawn and the listener is not called.
     */
    int selectedIndex = -1;
    float touchOffset = 0;

    private void drawXAxisLabels(Canvas canvas) {
        // Rebuilt on each draw; drawLineChart and onTouchEvent measure xLabels.get(0) for the
        // point offset, so they depend on this method having run at least once.
        xLabels = new ArrayList<>();

        int dataPointCount = bottomShowItemNum;
        // Same spacing that drawLineChart stores in the xInterval field, so label i starts at the
        // left edge of slot i.
        float xInterval = (chartWidth - originX) / dataPointCount;
        Rect bounds = new Rect();
        if (bottomShowItemNum == 7) {
            xLabels.add(this.getResources().getString(R.string.mon));
            xLabels.add(this.getResources().getString(R.string.tue));
            xLabels.add(this.getResources().getString(R.string.wed));
            xLabels.add(this.getResources().getString(R.string.thu));
            xLabels.add(this.getResources().getString(R.string.fri));
            xLabels.add(this.getResources().getString(R.string.sat));
            xLabels.add(this.getResources().getString(R.string.sun));
            textPaint.getTextBounds(xLabels.get(0), 0, xLabels.get(0).length(), bounds);

            for (int i = 0; i < dataPointCount; i++) {

                float x = getXPosition(i);
                String text = xLabels.get(i);

                canvas.drawText(text, originX + i * xInterval, bottomY, textPaint);
            }
        } else if (bottomShowItemNum == 12) {
            // The month and day cases store a single entry, which only serves as the width
            // reference for the point offset.
            xLabels.add("01");

            for (int i = 0; i < dataPointCount; i++) {

                float x = getXPosition(i);
                // Labels read 1 to 12, one per slot.
                canvas.drawText((i + 1) + "", originX + i * xInterval, bottomY, textPaint);
            }

        } else if (bottomShowItemNum == 24) {
            xLabels.add("00:00");
            xLabels.add("06:00");
            xLabels.add("12:00");
            xLabels.add("18:00");
            xLabels.add("23:59");
            for (int i = 0; i < dataPointCount; i++) {
                // Labels go on slots 0, 6, 12 and 18 and on the last slot; i / 6 picks 00:00 to
                // 18:00, and slot 23 gets 23:59 and returns, which ends the loop.
                if (i % 6 == 0 || i == dataPointCount - 1) {
                    float v = linePaint.measureText(xLabels.get(i / 6));
                    if (i == dataPointCount - 1) {
                        canvas.drawText(xLabels.get(xLabels.size() - 1), originX + i * xInterval, bottomY, textPaint);
                        return;
                    }
                    canvas.drawText(xLabels.get(i / 6), originX + i * xInterval, bottomY, textPaint);
                }
            }
        } else {
            xLabels.add("01");
            for (int i = 0; i < dataPointCount; i++) {

                float x = getXPosition(i);
                // Every fourth slot is numbered from 1, so a 31-slot month shows 1, 5, 9 … 29.
                if (i % 4 == 0)
                    canvas.drawText((i + 1) + "", originX + i * xInterval, bottomY, textPaint);
            }
        }
    }

    private float getXPosition(int index) {
        // Left edge of the slot, using the xInterval field from the last chart draw.
        float x = originX + xInterval * index;
        System.out.println("xpos: " + x);
        return x;
    }


    private void drawLineChart(Canvas canvas) {
        float originX = this.originX;

        //图表区域宽度
        float chartWidth = this.chartWidth - originX;

        // 数据点数
        int dataPointCount = indexes.size();
        // 计算每条柱子的宽度和间距
        xInterval = (chartWidth / bottomShowItemNum);
        columnWidth = (chartWidth / bottomShowItemNum);

        float rangeMax = this.rangeMax;
        float rangeMin = this.rangeMin;
        // 调整最大值和最小值
        int verticalPadding = 0;
        float minValue = rangeMin - verticalPadding;
        float maxValue = rangeMax + verticalPadding;


        displayMax = this.rangeMax;
        displayMin = this.rangeMin;

        this.rangeMax = maxValue;
        this.rangeMin = minValue;

        float textLength = linePaint.measureText(xLabels.get(0));
        // Points are shifted right by half the difference between the first label's width
        // (measured with linePaint) and the point radius.
        float xStartOffset = (textLength - pointRadius) / 2;
        // A single point has no segment, so the loop below draws nothing; the point is drawn here
        // alone.
        if (dataPointCount == 1) {
            float currentY1 = (this.values.get(0) > this.rangeMax ? this.rangeMax : this.values.get(0)) - displayMin;
            if (currentY1 < 0) {
                currentY1 = 0;
            }
            drawPoint(canvas, getXPosition(indexes.get(0)) + xStartOffset, baseY - (currentY1 / (displayMax - displayMin) * chartHeight), this.values.get(0));


        }
        for (int i = 0; i < dataPointCount - 1; i++) {
            // 计算两个数据点的 Y 坐标（映射到 chartHeight 范围内）
            float currentY1 = (this.values.get(i) > this.rangeMax ? this.rangeMax : this.values.get(i)) - displayMin;
            float currentY2 = (this.values.get(i + 1) > this.rangeMax ? this.rangeMax : this.values.get(i + 1)) - displayMin;
            currentY2 = currentY2 < 0 ? 0 : currentY2;
            currentY1 = currentY1 < 0 ? 0 : currentY1;


            // 计算起点和终点坐标（确保从 originX 开始）
            float startX = getXPosition(indexes.get(i)) + xStartOffset;
            float endX = getXPosition(indexes.get(i + 1)) + xStartOffset;
            float startY = baseY - (currentY1 / (displayMax - displayMin) * chartHeight);
            float endY = baseY - (currentY2 / (displayMax - displayMin) * chartHeight);

            // 绘制当前数据点到下一个数据点的线段
            canvas.drawLine(startX, startY, endX, endY, linePaint);

            // Each pass draws its start point, and the last pass also draws the end point, so with
            // two or more values every point is drawn once.
            drawPoint(canvas, startX, startY, values.get(i));
            if (i == dataPointCount - 2) {
                drawPoint(canvas, endX, endY, values.get(dataPointCount - 1));

            }
        }
        // The selected point gets a vertical line across the full plot height, and the listener is
        // told on every draw while a selection exists, not only after a touch.
        if (selectedIndex >= 0) {
            int step = indexes.get(selectedIndex);
            float y = values.get(selectedIndex);
            float xstarp = getXPosition(indexes.get(selectedIndex)) + xStartOffset;
            String stepNum = y + "";
            Rect rect = new Rect();
            selectedLinePaint.getTextBounds(stepNum, 0, stepNum.length(), rect);

            canvas.drawLine(xstarp, baseY, xstarp, baseY - chartHeight, selectedLinePaint);

            if (itemClickedListener != null)
                itemClickedListener.onItem(selectedIndex);
        }
    }

    //绘制Y轴
    private void drawYAxis(Canvas canvas) {
        // 计算标签宽度，以确定 Y 轴的起始位置
        int verticalPadding = getPaddingLeft();

        // 无数据时使用默认范围
        if (indexes == null || indexes.size() == 0) {
            rangeMax = 100;
            rangeMin = 0;
        }
        // 计算 Y 轴标签间隔
        float dataRange = rangeMax - rangeMin;
        // Four intervals give five labels; with 92..100 they read 92%, 94%, 96%, 98% and 100%.
        int tickCount = 4;
        float yInterval = dataRange / tickCount;

        //最大宽度占位
        float maxTextWidth = 0;
        float[] valueArr = new float[tickCount + 1];
        valueArr[0] = rangeMin;
        valueArr[1] = rangeMin + dataRange * 1 / tickCount;
        valueArr[2] = rangeMin + dataRange * 2 / tickCount;
        valueArr[3] = rangeMin + dataRange * 3 / tickCount;
        valueArr[4] = rangeMax;
        // 测量刻度文字的最大宽度
        for (int i = 0; i <= tickCount; i++) {
            float currentY = valueArr[i];

            // Values are truncated to whole numbers before measuring, matching the text that is
            // drawn.
            float textWidth = textPaint.measureText((int) currentY + "%");
            if (maxTextWidth < textWidth) {
                maxTextWidth = textWidth;
            }
        }

        // 根据刻度设置宽高
        float yAxisWidth = maxTextWidth + dpToPx(2);

        //数字高度
        Rect tempBounds = new Rect();
        textPaint.getTextBounds(maxTextWidth + "", 0, (maxTextWidth + "").length(), tempBounds);
        int textHeight = tempBounds.height() / 2;

        for (int i = 0; i <= tickCount; i++) {
            float currentY = valueArr[i];

            // Same scale as the line points, so each grid line sits at the height where a value
            // equal to its label is drawn.
            float yPosition = baseY - ((currentY - rangeMin) / dataRange) * chartHeight;//高度适配
            // The text baseline is raised by half the "00:00" height, so each label sits just
            // above its grid line.
            canvas.drawText((int) currentY + "%", verticalPadding, yPosition - textBounds.height() / 2, textPaint);

            canvas.drawLine(verticalPadding, yPosition, verticalPadding + chartWidth, yPosition, gridPaint);

        }

        // Computed after drawing, and read by the X labels and the line in the same frame because
        // onDraw calls this method first.
        originX = getPaddingLeft() + yAxisWidth + (dpToPx(5));
    }

    private void initPaints() {
        // 折线画笔
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND); // 圆角连接
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(dpToPx(11));


        // 选中竖线画笔
        selectedLinePaint = new Paint();
        selectedLinePaint.setColor(0xFF800000);
        selectedLinePaint.setStrokeWidth(1);
        selectedLinePaint.setStrokeJoin(Paint.Join.ROUND); // 圆角连接
        selectedLinePaint.setAntiAlias(true);

        // 网格线画笔
        gridPaint = new Paint();
        gridPaint.setColor(0xFFE9E9E9);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(3);
        gridPaint.setStyle(Paint.Style.STROKE);

        // 2dp dashes with 2dp gaps for the grid lines.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        gridPaint.setPathEffect(dashPathEffect);

        // 文字画笔
        textPaint = new Paint();
        textPaint.setColor(0xFF777777);
        textPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(0xFF000000);
        labelPaint.setTextSize(dpToPx(12));
        labelPaint.setAntiAlias(true);

        textPaint.setTextSize(dpToPx(12));

        // 获取控件尺寸
        chartWidth = getWidth();
        chartHeight = getHeight();

        textBounds = new Rect();
        // The height of "00:00" reserves the X label band in onDraw and offsets the Y labels.
        textPaint.getTextBounds(defaultTimeText, 0, defaultTimeText.length(), textBounds);


        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    void drawPoint(Canvas canvas, float currentX, float currentY, float currentValue) {
        selectedValueText = String.valueOf(currentValue);
        tempRect = new Rect();
        // Only the circle is drawn, and it is filled because onDraw sets linePaint to FILL before
        // drawing the chart.
        canvas.drawCircle(currentX, currentY, pointRadius, linePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        bottomY = getHeight() - getPaddingBottom();
        xAxisY = bottomY - textBounds.height() - dpToPx(6); // 留出一些边距
        columnWidth = (chartWidth - (columnSpacing * (bottomShowItemNum - 1))) / bottomShowItemNum;
        topOffset = dpToPx(4);
        // The plot runs from 4dp below the top padding down to baseY, 30dp above xAxisY.
        baseY = xAxisY - dpToPx(30);

        chartTopY = getPaddingTop() + topOffset;
        // 图表区域高度为 baseY 到 chartTop 的距离
        chartHeight = baseY - chartTopY;


        // Order matters: drawYAxis sets originX and drawXAxisLabels fills xLabels, and
        // drawLineChart reads both.
        drawYAxis(canvas);
        drawXAxisLabels(canvas);
        // Axes and labels are still drawn with no data; only the line is skipped.
        if (values == null || values.size() < 1) {
            return;
        }
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawLineChart(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values == null) {
            return false;
        }
        int pointCount = values.size();
        if (pointCount < 1) {
            return false;
        }
        // Holds the X centre of each point, using the same offset as drawLineChart.
        List<Float> startYList = new ArrayList<>();
        float textLength = linePaint.measureText(xLabels.get(0));
        float xStartOffset = (textLength - pointRadius) / 2;

        for (int i = 0; i < pointCount; i++) {
            // Reads indexes for every value and xLabels from an earlier draw, so a touch needs a
            // prior draw and matching lists.
            startYList.add(getXPosition(indexes.get(i)) + xStartOffset);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // A tap selects a point when it falls within pointRadius of the point's X centre.
                // The last point is checked first, then the rest in order, and the first hit wins;
                // a miss keeps the old selection.
                if (x >= startYList.get(pointCount - 1) - pointRadius &&
                        x <= startYList.get(pointCount - 1) + pointRadius) {
                    selectedIndex = pointCount - 1;
                    invalidate();
                    break;
                }
                for (int i = 0; i < pointCount - 1; i++) {
                    if (x >= startYList.get(i) - pointRadius &&
                            x <= startYList.get(i) + pointRadius) {
                        selectedIndex = i;
                        invalidate();
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // While dragging, the last point accepts touches up to one slot width to its
                // right, so a drag past the end of the line keeps it selected.
                if (moveX >= startYList.get(pointCount - 1) - pointRadius &&
                        moveX <= startYList.get(pointCount - 1) + xInterval) {
                    selectedIndex = pointCount - 1;
                    invalidate();
                    break;
                }
                for (int i = 0; i < pointCount - 1; i++) {
                    if (moveX >= startYList.get(i) - pointRadius &&
                            moveX <= startYList.get(i) + pointRadius) {
                        selectedIndex = i;
                        invalidate();
                        break;
                    }
                }
                break;
        }
        // 请求父视图不拦截事件
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }


    public void setDailyList(List<Integer> values, List<Integer> indexes) {
        this.values = values;
        this.indexes = indexes;
        // Daily data uses a fixed 92..100 scale, and the newest point starts selected; a null or
        // empty list leaves the previous selection.
        rangeMax = 100;
        rangeMin = 92;
        if (values != null && values.size() > 0)
            selectedIndex = this.values.size() - 1;
        invalidate();
    }

    /**
     * Replaces only values; indexes stays as it was, so the new list must not be longer than it.
     */
    public void setPotPosition(List<Integer> values) {
        this.values = values;
        invalidate();
    }

    public void setTouchPos(int pos) {
        // A negative pos clears the marker line.
        selectedIndex = pos;
        // timeLabels is never filled in this class, so the text is taken only when pos indexes an entry.
        if (pos >= 0 && pos < timeLabels.size())
            selectedValueText = timeLabels.get(pos);
        invalidate();
    }

    public void setOnItemClicked(BloodOxygenModeLineChartbak.OnItemClicked onItemClicked) {
        this.itemClickedListener = onItemClicked;
    }

    /**
     * Called from drawLineChart with selectedIndex on each draw that has a selection.
     */
    public interface OnItemClicked {
        void onItem(int pos);
    }

    /**
     * Rounds half away from zero: at density 2.75, 2dp is 5.5 + 0.5 = 6px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Does not redraw; the new count takes effect on the next onDraw.
     */
    public void setBottomShowItemNum(int bottomShowItemNum) {
        this.bottomShowItemNum = bottomShowItemNum;
    }
}
