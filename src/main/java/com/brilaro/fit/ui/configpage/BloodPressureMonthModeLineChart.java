/*
 * Draws a month of blood-pressure readings as a custom View: one slot per day, two series of
 * readings on a fixed 60–160 scale, and a selectable point that shows its value. setMonthDay sets
 * the slot count and setDailyList supplies the day indices and both series; each triggers a
 * redraw. onDraw lays out the slots from the current size, draws the day and scale axes, then both
 * series as connected dots, and onTouchEvent selects a reading from x positions recorded at the
 * last draw.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Month mode line chart
 */

public class BloodPressureMonthModeLineChart extends View {

    int paintColor = -1;
    int strokeWidth = dpToPx(1f);

    float stepX = 0;
    float viewWidth = 0;
    float plotHeight = 0;
    String valueLabel = "1000";
    String dayLabel = "00";

    private int minValue = 60;
    int defaultMax = 160;
    private int maxValue = defaultMax;
    float leftOffset = 0;
    List<Integer> primaryValues = new ArrayList<>();
    List<Integer> secondaryValues = new ArrayList<>();
    List<Integer> xIndices = new ArrayList<>();
    List<String> touchLabels = new ArrayList<>();
    List<String> dayLabels = new ArrayList<>();
    Paint paint;
    Bitmap topBitmap;
    Bitmap bottomBitmap;
    float labelOffset = dpToPx(2f);
    float bottomY = 0;
    float gridY = 0;
    float slotWidth = 0;
    float slotGap = dpToPx(3f);
    float yAxisBase = 0;
    float plotTop = 0;
    int topPadding;
    float dotRadius = dpToPx(3f);
    float bubbleRadius = dpToPx(4f);
    Rect textBounds;
    private Rect bubbleBounds;
    int selectedIndex = -1;
    private OnItemClicked clickListener;
    private Context context;
    /**
     * Number of day slots; it stays 0 until setMonthDay is called, and with 0 the day axis draws
     * no slots.
     */
    int dayCount;

    public interface OnItemClicked {
        void onItem(int pos);
    }

    /**
     * drawYAxis and drawSeries assign maxValue again on every draw, so this value is replaced at
     * the next onDraw.
     */
    public void setMAXVALUE(int maxVALUE) {
        this.maxValue = maxVALUE;
    }

    public BloodPressureMonthModeLineChart(Context context) {
        super(context);
        init();
    }

    public BloodPressureMonthModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    //unit dp to px
    private int dpToPx(float dp) {
        // Same rounding: density 2 and 1dp give 2.5, which truncates to 2px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (scale * dp + (dp >= 0 ? 0.5f : -0.5f));
    }

    private void init() {
        paint = new Paint();
        paint.setColor(paintColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12f));
        viewWidth = getWidth();
        plotHeight = getHeight();
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        textBounds = new Rect();
        // The two-character "00" sets the height of the day label band and the horizontal offsets
        // of axis text.
        paint.getTextBounds(dayLabel, 0, dayLabel.length(), textBounds);
    }

    private float indexToX(int index) {
        return leftOffset + stepX * index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on each draw; the day label band below the grid line is the text height plus
        // 6dp.
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        paint.setColor(paintColor);
        bottomY = getHeight() - getPaddingBottom();
        gridY = bottomY - textBounds.height() - dpToPx(6f);
        // dayCount slots and dayCount - 1 gaps fill the width: 31 days, width 1000 and gap 6 give
        // (1000 - 180) / 31 ≈ 26.5 per slot.
        slotWidth = (viewWidth - slotGap * (dayCount - 1)) / (float) dayCount;
        topPadding = dpToPx(4f);
        yAxisBase = gridY - dpToPx(2f);
        plotTop = getPaddingTop() + topPadding;
        plotHeight = yAxisBase - plotTop;
        drawDayAxis(canvas);
        drawYAxis(canvas);
        if (primaryValues == null || primaryValues.size() < 1) {
            return;
        }
        leftOffset = getPaddingLeft() + slotWidth / 2f;
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawDataSets(canvas);
        canvas.restore();
    }

    private void drawDayAxis(Canvas canvas) {
        int size = dayCount;
        float next = getPaddingLeft();
        // Days are numbered from 1; every other slot (days 1, 3, 5 and so on) gets a label, and
        // days below 10 are zero-padded, so index 8 prints "09".
        for (int i = 0; i < size; i++) {
            canvas.drawLine(next, gridY, next + slotWidth, gridY, paint);
            String day = String.valueOf(i + 1);
            if (i % 2 == 0) {
                if (i < 10)
                    day = "0" + day;
                canvas.drawText(day, next - textBounds.width() / 4, bottomY, paint);
            }
            next = next + slotWidth + slotGap;
        }
    }

    private void drawDataSets(Canvas canvas) {
        paint.setColor(0xFF56C3C3);
        drawSeries(canvas, primaryValues);
        paint.setColor(0xFFC38C52);
        drawSeries(canvas, secondaryValues);
    }

    void drawSeries(Canvas canvas, List<Integer> values) {
        // The loop length comes from primaryValues for both series, so the series passed in must
        // have at least as many entries as the first one.
        int size = primaryValues.size();
        stepX = slotWidth + slotGap;
        maxValue = defaultMax;
        if (size == 1) {
            int height = values.get(0);
            // Uses >= here and > in the loop; both clamp to maxValue, so the result is the same.
            if (height >= maxValue) {
                height = maxValue;
            }
            height -= minValue;
            if (height < 0) {
                height = 0;
            }
            float x = indexToX(xIndices.get(0));
            // yAxisBase is the bottom of the plot, so a clamped reading of 0 sits on the 60 line
            // and 100 on the 160 line.
            float y = yAxisBase - (height) / (float) (defaultMax - minValue) * plotHeight;
            if (selectedIndex == 0) {
                drawValueBubble(canvas, x, y, values.get(0));
            } else {
                canvas.drawCircle(x, y, dotRadius, paint);
            }
            return;
        }
        // Each pass joins reading i to i + 1 and marks reading i; the pass with i == size - 2 also
        // marks the last reading. A reading of 120 becomes 60, so it sits 60% of plotHeight above
        // yAxisBase.
        for (int i = 0; i < size - 1; i++) {
            int height = values.get(i);
            int height1 = values.get(i + 1);
            if (height > maxValue) {
                height = maxValue;
            }
            height -= minValue;
            if (height < 0) {
                height = 0;
            }
            if (height1 > maxValue) {
                height1 = maxValue;
            }
            height1 -= minValue;
            if (height1 < 0) {
                height1 = 0;
            }
            float x = indexToX(xIndices.get(i));
            float next = indexToX(xIndices.get(i + 1));
            float y = yAxisBase - (height) / (float) (defaultMax - minValue) * plotHeight;
            float y1 = yAxisBase - (height1) / (float) (defaultMax - minValue) * plotHeight;
            canvas.drawLine(x, y, next, y1, paint);

            if (selectedIndex == i) {
                drawValueBubble(canvas, x, y, values.get(i));

            } else {
                canvas.drawCircle(x, y, dotRadius, paint);
            }
            if (i == size - 2) {
                if (selectedIndex == size - 1) {
                    drawValueBubble(canvas, next, y1, values.get(size - 1));
                } else {
                    canvas.drawCircle(next, y1, dotRadius, paint);
                }
            }
        }

    }

    /**
     * The label goes above the point for values up to maxValue / 2 (80 after drawSeries sets
     * maxValue to 160) and below it otherwise; the bitmaps only supply measurements.
     */
    void drawValueBubble(Canvas canvas, float x, float y, int value) {
        valueLabel = String.valueOf(value);
        bubbleBounds = new Rect();
        canvas.drawCircle(x, y, bubbleRadius, paint);
        paint.getTextBounds(valueLabel, 0, valueLabel.length(), bubbleBounds);
        labelOffset = (topBitmap.getWidth() - bubbleBounds.width()) / 2;
        if (value <= maxValue / 2) {
            float txtY = y - bubbleRadius - bubbleBounds.height() + dpToPx(1f);
            canvas.drawText(valueLabel, x - topBitmap.getWidth() / 2 + labelOffset, txtY, paint);
        } else {
            float txtY = y + bottomBitmap.getHeight() - bubbleRadius + dpToPx(5f);
            canvas.drawText(valueLabel, x - bottomBitmap.getWidth() / 2 + labelOffset, txtY, paint);
        }
    }

    private void drawYAxis(Canvas canvas) {
        float start = getPaddingLeft();
        maxValue = 160;
        int[] labels = new int[]{60, 80, 100, 120, 140, 160};
        for (int i = 0; i < labels.length; i++) {
            float y = yAxisBase - (labels[i] - 60) / 100f * plotHeight;
            // Shifted left by two thirds of the "00" width, while the day labels shift by a
            // quarter.
            canvas.drawText(String.valueOf(labels[i]), start - textBounds.width() / 1.5f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tap spans are built with indexToX, so they use the leftOffset and stepX left by the last
        // draw that had data.
        int size = primaryValues.size();
        if (size < 1) {
            return false;
        }
        List<Float> histIndexes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int xIdx = xIndices.get(i);
            float idx = indexToX(xIdx);
            histIndexes.add(idx);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // Taps from the last reading's dot edge to one slot pitch past it select the last
                // reading, with no listener call.
                if (x >= histIndexes.get(size - 1) - bubbleRadius && x <= histIndexes.get(size - 1) + stepX) {
                    selectedIndex = size - 1;
                    invalidate();
                    return super.onTouchEvent(event);
                }
                for (int i = 0; i < size - 1; i++) {
                    // Otherwise reading i is selected when the tap falls between its x and the
                    // next reading's x, both shifted left by bubbleRadius, and the listener is
                    // told.
                    if (x >= histIndexes.get(i) - bubbleRadius && x <= histIndexes.get(i + 1) - bubbleRadius) {
                        selectedIndex = i;
                        invalidate();
                        if (clickListener != null) {
                            clickListener.onItem(selectedIndex);
                        }
                        break;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setPotPosition(List<Integer> values) {
        this.primaryValues = values;
        invalidate();
    }

    public void setTouchPos(int pos) {
        selectedIndex = pos;
        if (pos >= 0 && pos < touchLabels.size())
            valueLabel = touchLabels.get(pos);
        invalidate();
    }

    /**
     * Stores the lists by reference: values and touchPositions become the two series and
     * valueIndices their day slot indices.
     */
    public void setDailyList(List valueIndices, List values, List touchPositions) {
        this.primaryValues = values;
        this.secondaryValues = touchPositions;
        this.xIndices = valueIndices;
        invalidate();
    }

    public void setOnItemClicked(OnItemClicked listener) {
        clickListener = listener;
    }

    /**
     * Needed before data can be laid out, since dayCount sizes every slot and the day axis.
     */
    public void setMonthDay(int days) {
        dayCount = days;
        invalidate();
    }
}
