/*
 * Draws one day of heart-rate readings as a line across 288 five-minute slots, with hour marks and
 * time labels along the bottom and fixed value labels from 40 to 220 on the left. Callers pass
 * readings and their slot numbers through setDailyList or setPotPosition. On every pass, onDraw
 * works out the layout and draws the grid and the axis. It then draws the readings into a saved
 * layer and paints a banded vertical gradient over them with DST_IN. Touching or dragging stores
 * the reading whose span holds the finger in touchIndex, and the next draw marks it with a
 * vertical line and a time-and-value label; a registered OnItemClicked gets every pick except the
 * last reading, and hit-testing uses originX and xStep from an earlier draw.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDetailLineChartBak2 extends View {

    Bitmap topBitmap, bottomBitmap;
    int topMargin;
    DisplayMetrics displayMetrics;
    int color = Color.WHITE;
    /**
     * These field initialisers call dpToPx, which works because the View constructor has already
     * stored the context before field initialisers run.
     */
    int strokeWidth = dpToPx(1.5f);
    int gridColor = Color.rgb(0xE5, 0xE5, 0xE5);
    Paint textPaint, linePaint;
    /**
     * Horizontal distance between neighbouring five-minute slots; drawData sets it and
     * onTouchEvent reuses it.
     */
    float xStep = 0;

    private Context context;
    float viewWidth = 0;
    float chartHeight = 0;
    String goalLabel = "10000步";
    String valueLabel = "1000";
    String timeLabel = "00:00";
    /**
     * Readings are placed on a rangeMin..rangeMax scale of 40..220, and values below rangeMin sit
     * on chartBottom.
     */
    private int rangeMin = 40;
    Rect labelBounds;
    private Rect valueBounds;
    int rangeMax = 220;
    /**
     * Clamp for plotted values and the top of the gradient scale; drawYAxis sets it back to 220 on
     * every draw.
     */
    private int upperLimit = 220;
    /**
     * X of slot 0, set in onDraw only when there is data to draw.
     */
    float originX = 0;
    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> timeSlots = new ArrayList<>();
    List<String> touchLabels = new ArrayList<>();
    List<String> axisLabels = new ArrayList<>();
    float valueOffsetX = dpToPx(2f);
    float bottomY = 0;
    float baselineY = 0;
    float cellWidth = 0;
    float gapWidth = dpToPx(5f);
    float chartBottom = 0;
    float gridTop = 0;
    /**
     * Lets onDraw ask for exactly one extra redraw over the view's lifetime.
     */
    boolean invalidated = false;
    float dotRadius = dpToPx(2f);
    /**
     * Margin before a point's x that still counts as touching that point.
     */
    float hitOffset = dpToPx(4f);

    int lastTouchIndex = -1;

    int lastIndex = -1;

    int[] zoneLimits = {95, 130, 170};
    int[] levelBounds = {75, 85, 95, 105};
    int[] gradientColors = {0xFF56C3C3, 0xFFFFCA36, 0xFFFD8B2F, 0xFFFC422A};
    /**
     * Index into dailyValues of the picked reading, or -1 for none.
     */
    int touchIndex = -1;

    // ----------------- 数据可视化核心方法 -----------------

    /**
     * 设置每日数据列表
     */
    public void setDailyList(java.util.List values, java.util.List times) {
        // Both lists are kept by reference, so later changes by the caller show on the next draw;
        // times needs at least as many entries as values, because drawing and touch handling call
        // timeSlots.get for every reading index.
        dailyValues = values;
        timeSlots = times;
        invalidate();
    }

    public HeartRateDetailLineChartBak2(Context context) {
        super(context);
        this.context = context;
        init();
    }


    /**
     * Uses the hourly cellWidth that onDraw has just set, before drawData overwrites it. Draws 24
     * cells separated by gapWidth, labels cells 0, 4 … 20 with axisLabels[slot / 4] and cell 23
     * with the last label, then stops. Each label is shifted left by a third of the measured width
     * of "00:00".
     */
    private void drawGrid(Canvas canvas) {
        // 绘制水平网格线
        float xStart = getPaddingLeft();
        for (int slot = 0; slot < 24; slot++) {
            canvas.drawLine(xStart, baselineY, xStart + cellWidth, baselineY, textPaint);
            if (slot % 4 == 0 || slot == 23) {
                if (slot == 23) {
                    canvas.drawText(axisLabels.get(axisLabels.size() - 1), xStart - labelBounds.width() / 3, bottomY, textPaint);
                    break;
                }
                canvas.drawText(axisLabels.get(slot / 4), xStart - labelBounds.width() / 3f, bottomY, textPaint);
            }
            xStart += cellWidth + gapWidth;
        }
    }

    private void drawData(Canvas canvas) {
        int dataCount = dailyValues.size();
        // 288 个 5 分钟时间槽
        cellWidth = (viewWidth - 287 * gapWidth) / 288;
        // cellWidth + gapWidth reduces to (viewWidth + gapWidth) / 288, so the slots span the
        // content width for any gapWidth; for example, viewWidth 1000 and gapWidth 14 give an
        // xStep of 1014 / 288 ≈ 3.52.
        xStep = cellWidth + gapWidth;
        // A single reading has no partner to join, so it becomes a dot, or only its value text
        // when touched.
        if (dataCount == 1) {
            int firstVal = dailyValues.get(0) > upperLimit ? upperLimit : dailyValues.get(0);
            int relativeVal = (firstVal - rangeMin) < 0 ? 0 : (firstVal - rangeMin);
            float x = indexToX(timeSlots.get(0));
            // Maps the value linearly into the chart: with range 40..220, a value of 130 sits
            // halfway, at chartBottom - chartHeight / 2.
            float y = chartBottom - ((float) relativeVal / ((float) (rangeMax - rangeMin))) * chartHeight;

            if (touchIndex == 0) {
                drawValueBubble(canvas, x, y, dailyValues.get(0));
            } else {
                canvas.drawCircle(x, y, dotRadius, linePaint);
            }
        } else {
            // Walks consecutive pairs, clamping both ends to upperLimit and lifting values below
            // rangeMin to the baseline.
            for (int slot = 0; slot < dataCount - 1; slot++) {
                int startVal = dailyValues.get(slot) > upperLimit ? upperLimit : dailyValues.get(slot);
                int endVal = dailyValues.get(slot + 1) > upperLimit ? upperLimit : dailyValues.get(slot + 1);
                int relativeStart = (startVal - rangeMin) < 0 ? 0 : (startVal - rangeMin);
                int relativeEnd = (endVal - rangeMin) < 0 ? 0 : (endVal - rangeMin);
                float x1 = indexToX(timeSlots.get(slot));
                float x2 = indexToX(timeSlots.get(slot + 1));
                float y1 = chartBottom - ((float) relativeStart / ((float) (rangeMax - rangeMin))) * chartHeight;
                float y2 = chartBottom - ((float) relativeEnd / ((float) (rangeMax - rangeMin))) * chartHeight;
                // Slots more than 5 apart (over 25 minutes) are not joined. For example, slots 10
                // and 20 differ by 10, so the start gets a dot only if it is the first reading or
                // came more than 2 slots after its predecessor, and the end gets a dot only if it
                // is the last reading.
                if (timeSlots.get(slot + 1) - timeSlots.get(slot) > 5) {
                    if (slot == 0 || (slot > 0 && timeSlots.get(slot) - timeSlots.get(slot - 1) > 2)) {
                        canvas.drawCircle(x1, y1, dotRadius, linePaint);
                    }
                    if (slot + 1 == dataCount - 1) {
                        canvas.drawCircle(x2, y2, dotRadius, linePaint);
                    }
                } else {
                    canvas.drawLine(x1, y1, x2, y2, linePaint);
                }
            }
            // A touch kept from a longer list marks nothing in a shorter one.
            if (touchIndex >= 0 && touchIndex < dataCount) {
                // Slot numbers count five-minute steps from midnight; slot 150 gives 750 minutes,
                // that is hour 12 and minute 30, shown with the reading in brackets.
                int timePos = timeSlots.get(touchIndex);
                LogUtil.logDebugWithTag("touchPos", touchIndex + " index: " + timeSlots.get(touchIndex));

                int value = dailyValues.get(touchIndex);
                float x = indexToX(timeSlots.get(touchIndex));
                // Unlike the line points, the touched value is not clamped, so its label follows
                // the raw reading.
                float y = chartBottom - ((float) (value - rangeMin) / ((float) (rangeMax - rangeMin))) * chartHeight;
                int totalMinutes = timePos * 5;
                int hour = totalMinutes / 60;
                int min = totalMinutes % 60;
                String timeStr = TimeUtil.padEven(hour + "") + ":" + TimeUtil.padEven(min + "") + " (" + value + ")";

                Rect textBounds = new Rect();
                textPaint.getTextBounds(timeStr, 0, timeStr.length(), textBounds);

                canvas.drawLine(x, chartBottom, x, chartBottom - chartHeight, textPaint);
                // From 20:00 on, the label is drawn to the left of the marker line, ending at it
                // rather than starting there.
                if (hour >= 20) {
                    canvas.drawText(timeStr, x - textBounds.width() - 2, y, textPaint);
                } else {
                    canvas.drawText(timeStr, x, y, textPaint);
                }
            }
        }
    }

    /**
     * Ticks 45 apart on the same 40..220 scale; 85 sits a quarter of chartHeight above
     * chartBottom.
     */
    private void drawYAxis(Canvas canvas) {
        float labelX = getPaddingLeft();
        int[] yTicks;
        // 始终显示固定的 Y 轴刻度
        yTicks = new int[]{40, 85, 130, 175, 220};
        // drawYAxis runs before drawData and drawFade in onDraw, so both always see 220 here,
        // whatever setGoalValue or setMAXVALUE stored.
        upperLimit = 220;
        for (int i = 0; i < yTicks.length; i++) {
            float y = chartBottom - (float) (yTicks[i] - 40) / ((float) 180) * chartHeight;
            canvas.drawText(String.valueOf(yTicks[i]), labelX - labelBounds.width() / 3, y, textPaint);
        }
    }

    private void init() {

        textPaint = new Paint();
        textPaint.setColor(color);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(12f));
        linePaint = new Paint();

        linePaint.setColor(color);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);
        // onDraw recomputes viewWidth and chartHeight from the laid-out size on each pass.
        viewWidth = getWidth();
        chartHeight = getHeight();
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        labelBounds = new Rect();
        // The bounds of "00:00" are measured once and set the label offsets and the space kept
        // below the chart.
        textPaint.getTextBounds(timeLabel, 0, timeLabel.length(), labelBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Six labels for every fourth hour cell, plus the end label that drawGrid uses for cell
        // 23.
        axisLabels.add("00:00");
        axisLabels.add("04:00");
        axisLabels.add("08:00");
        axisLabels.add("12:00");
        axisLabels.add("16:00");
        axisLabels.add("20:00");
        axisLabels.add("23:59");

    }

    void drawFade(Canvas canvas) {
        // Band boundaries as fractions of the span from rangeMin to upperLimit; with upperLimit 220,
        // 105 becomes about 0.361. Each pair of stops repeats a colour so bands have hard edges with a
        // 5-unit blend between them.
        float one = (105F - rangeMin) / (upperLimit - rangeMin);
        float two = (110F - rangeMin) / (upperLimit - rangeMin);
        float three = (130F - rangeMin) / (upperLimit - rangeMin);
        float four = (135F - rangeMin) / (upperLimit - rangeMin);
        float five = (150F - rangeMin) / (upperLimit - rangeMin);
        float six = (155F - rangeMin) / (upperLimit - rangeMin);

        // 设置遮罩效果，图层叠加混合模式
        PorterDuffXfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        float topY = getPaddingTop();
        float startX = getPaddingLeft();
        RectF rect = new RectF(startX, topY, getWidth(), chartBottom);
        // More colour bands appear as upperLimit passes 105, 130 and 150.
        if (upperLimit < 105) {
            LinearGradient gradient = new LinearGradient(startX, chartBottom, startX, topY,
                    new int[]{0xFF56C3C3, 0xFF56C3C3}, new float[]{0, 1},
                    Shader.TileMode.CLAMP);
            linePaint.setShader(gradient);
        } else if (upperLimit>=105&&upperLimit<130){
            // 最大值在105-130范围内的处理逻辑
            LinearGradient gradient = new LinearGradient(startX, chartBottom, startX, topY,
                    new int[]{0xFF56C3C3, 0xFF56C3C3,0xFFFFCA36,0xFFFFCA36},
                    new float[]{0, one,two, 1},
                    Shader.TileMode.CLAMP);
            linePaint.setShader(gradient);
        }else if (upperLimit >= 130&&upperLimit<150) {
            LinearGradient gradient = new LinearGradient(startX, chartBottom, startX, topY,
                    new int[]{0xFF56C3C3, 0xFF56C3C3,0xFFFFCA36,0xFFFFCA36,0xFFFD8B2F,0xFFFD8B2F},
                    new float[]{0, one,two,three,four, 1},
                    Shader.TileMode.CLAMP);
            linePaint.setShader(gradient);
        }else if (upperLimit>=150){
            LinearGradient gradient = new LinearGradient(startX, chartBottom, startX, topY,
                    new int[]{0xFF56C3C3,0xFF56C3C3,
                              0xFFFFCA36,0xFFFFCA36,
                              0xFFFD8B2F,0xFFFD8B2F,
                              0xFFFC422A,0xFFFC422A},
                    new float[]{0, one,two,three,four, five, six, 1},
                    Shader.TileMode.CLAMP);
            linePaint.setShader(gradient);
        }
        linePaint.setXfermode(maskMode);
        canvas.drawRect(rect, linePaint);
        // Only the transfer mode is cleared; the shader stays on linePaint, so later drawData
        // passes stroke lines and dots with this gradient. The one extra invalidate in onDraw
        // brings such a pass right after the first.
        linePaint.setXfermode(null);
    }

    private int dpToPx(float dp) {
        // Rounds half away from zero: at density 2.75, 1.5 dp gives 4.125 + 0.5, truncated to 4,
        // and negative dp rounds down in the same way.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + .5f * (dp >= 0 ? 1 : -1));
    }

    private float indexToX(int item) {
        // Depends on xStep from the last drawData, so before any data has been drawn every slot
        // maps to originX.
        return originX + item * xStep;
    }

    /**
     * Draws only the value text. A value at or below half of upperLimit (110 when upperLimit is
     * 220) goes above the point, and a higher value goes below it; the text is placed within a
     * frame as wide as the bitmaps.
     */
    void drawValueBubble(Canvas canvas, float itemX, float itemY, int value) {
        valueLabel = String.valueOf(value);
        valueBounds = new Rect();
        textPaint.getTextBounds(valueLabel, 0, valueLabel.length(), valueBounds);
        // Centres the text inside topBitmap's width, using integer division.
        valueOffsetX = (topBitmap.getWidth() - valueBounds.width()) / 2;
        if (value <= upperLimit / 2) {
            float bubbleY = itemY - hitOffset - valueBounds.height() + dpToPx(1);
            canvas.drawText(valueLabel, itemX - topBitmap.getWidth() / 2 + valueOffsetX, bubbleY, textPaint);

        } else {
            float bubbleY = itemY + bottomBitmap.getHeight() - hitOffset + dpToPx(5);

            canvas.drawText(valueLabel, itemX - bottomBitmap.getWidth() / 2 + valueOffsetX, bubbleY, textPaint);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is built from the bottom up: bottomY is the baseline of the time labels,
        // baselineY sits one label height plus 6 dp above it, and chartBottom is 2 dp higher. The
        // plot rises to gridTop, 4 dp under the top padding.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        baselineY = bottomY - labelBounds.height() - dpToPx(6);
        // Hourly cell width used by drawGrid and by originX below.
        cellWidth = (viewWidth - 23 * gapWidth) / 24;
        topMargin = dpToPx(4);
        chartBottom = baselineY - dpToPx(2);
        gridTop = getPaddingTop() + topMargin;
        chartHeight = chartBottom - gridTop;

        textPaint.setColor(color);
        drawGrid(canvas);
        drawYAxis(canvas);
        // With no readings, only the grid and the axis labels are drawn.
        if (dailyValues == null || dailyValues.size() < 1) {
            return;
        }
        // Uses the hourly cellWidth from above; drawData replaces cellWidth only later.
        originX = getPaddingLeft() + cellWidth / 2;
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.FILL);
        float layerTop = getPaddingTop();
        float layerLeft = getPaddingLeft();
        float layerRight = getWidth();
        float layerBottom = chartBottom;
        int flags = Canvas.ALL_SAVE_FLAG;
        // The separate layer lets drawFade's DST_IN act only on the data drawn inside it, leaving
        // the grid and labels untouched; restoreToCount then composites the layer back.
        int saveCount = canvas.saveLayer(layerLeft, layerTop, layerRight, layerBottom, linePaint, flags);
        drawData(canvas);
        drawFade(canvas);
        canvas.restoreToCount(saveCount);

        // Requests one redraw right after the first, and never again.
        if (!invalidated) {
            invalidate();
            invalidated = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size;
        int index;
        // Returning false on an empty chart means the view gets no further events of that gesture.
        if (dailyValues == null || dailyValues.isEmpty()) return false;
        size = dailyValues.size();

        // Cleared on every event, including ACTION_UP. UP does not invalidate, so the marker stays
        // until the next redraw.
        touchIndex = -1;
        List<Float> positions = new ArrayList<>();
        // Point x positions are rebuilt from the last drawn xStep and originX, one for each
        // reading.
        for (int i = 0; i < size; i++) {
            positions.add(indexToX(timeSlots.get(i)));
        }
        LogUtil.logDebugWithTag("touch", event.getAction() + " touch: " + touchIndex);

        float touchX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                index = size - 1;

                // The last reading is hit from hitOffset before its x to one xStep after it; this
                // pick is not reported to the listener.
                if (touchX >= positions.get(index) - hitOffset && touchX <= positions.get(index) + xStep) {
                    touchIndex = index;
                    invalidate();
                } else {
                    for (int i = 0; i < index; i++) {
                        // Reading i is hit from hitOffset before its x up to hitOffset before the
                        // next point. For example, positions 100 and 130 with a hitOffset of 8
                        // pick i for a touch x of 92 to 122.
                        if (touchX >= positions.get(i) - hitOffset && touchX <= positions.get(i + 1) - hitOffset) {
                            touchIndex = i;
                            invalidate();
                            if (itemClickListener != null) itemClickListener.onItem(touchIndex);
                            break;
                        }
                    }
                }
                // Returning true on ACTION_DOWN keeps the move events of the gesture coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                index = size - 1;

                if (touchX >= positions.get(index) - hitOffset && touchX <= positions.get(index) + xStep) {
                    touchIndex = index;
                    invalidate();
                } else {
                    for (int i = 0; i < index; i++) {
                        if (touchX >= positions.get(i) - hitOffset && touchX <= positions.get(i + 1) - hitOffset) {
                            touchIndex = i;
                            invalidate();
                            if (itemClickListener != null) itemClickListener.onItem(touchIndex);
                            break;
                        }
                    }
                }
                break;
        }
                // Every other action, including UP and CANCEL, also reports the event as handled.
                return true;
    }

    // Interface definition for a callback to be invoked when a user clicks on a specific item or location.
    public interface OnItemClicked {

        /**
         * Called when a user clicks on a chart item.
         *
         * @param itemIndex The index of the clicked item.
         */
        void onItem(int itemIndex);
    }

    /**
     * Optional; onTouchEvent checks it for null before calling it.
     */
    private OnItemClicked itemClickListener;

    public void setOnItemClicked(OnItemClicked listener) {
        itemClickListener = listener;
    }

    // ----------------- 辅助接口方法 -----------------

    /**
     * 根据目标值设置 Y 轴上限
     */
    public void setGoalValue(int goalValue) {
        goalLabel = String.valueOf(goalValue + getResources().getString(R.string.step));
        // The axis top is set to twice the goal, but there is no invalidate, and drawYAxis resets
        // it to 220 on the next draw.
        this.upperLimit = goalValue * 2;
    }

    public void setWeekDay(String weekDay) {
    }

    /**
     * 设置最大值（Y轴最大值）
     *
     * @param maxValue 最大值
     */
    public void setMAXVALUE(int maxValue) {
        // No invalidate here, and drawYAxis sets the value back to 220 on the next draw; goalLabel
        // is set to half the maximum.
        this.upperLimit = maxValue;
        this.goalLabel = String.valueOf(upperLimit / 2 + getResources().getString(R.string.step));
    }

    public void setPotPos(List list) {
    }

    public void setPotPosition(List<Integer> list) {
        dailyValues = list;
        // With more readings than slots (a fresh chart has none), the readings take one slot each
        // from 00:00, so every reading has a slot to be drawn and touched at.
        if (list != null && (timeSlots == null || timeSlots.size() < list.size())) {
            timeSlots = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) timeSlots.add(i);
        }
        invalidate();
    }

    public void setTouchPos(int touchPos) {
        // Not range-checked here. drawData marks it only when it indexes a current reading, or
        // when it is 0 for a single reading.
        touchIndex = touchPos;
        // touchLabels is never filled in this class, so the label is taken only when touchPos
        // indexes an entry.
        if (touchPos >= 0 && touchPos < touchLabels.size())
            valueLabel = touchLabels.get(touchPos);
        invalidate();
    }

    public HeartRateDetailLineChartBak2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
}
