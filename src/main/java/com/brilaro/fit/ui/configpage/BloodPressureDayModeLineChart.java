/*
 * Draws a day of blood-pressure readings as a custom View: 24 hour slots, two series of readings
 * on a fixed 60–160 scale, and a selectable point that shows its value. setDailyList supplies the
 * slot indices and both series, and each setter requests a redraw. onDraw recomputes the layout
 * from the current size and padding, draws the hour and scale axes, and, when the first series has
 * entries, draws each series as dots joined by lines. onTouchEvent turns a tap into selectedIndex
 * using point positions from the last draw and redraws, so that reading shows a value label
 * instead of a plain dot.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * 血压线图(日)
 */
public class BloodPressureDayModeLineChart extends View {
    DisplayMetrics displayMetrics;
    int paintColor = -1;
    int strokeWidth = dpToPx(1f);
    int gridColor = Color.rgb(0xE5, 0xE5, 0xE5);
    float stepX = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    String goalLabel = "10000步";
    String valueLabel = "1000";
    String timeLabel = "00:00";
    /**
     * The plotted scale runs from minValue to defaultMax (60 to 160); drawSeries clamps readings
     * outside it to the bottom or top edge.
     */
    private int minValue = 60;
    int defaultMax = 160;
    private int maxValue = defaultMax;
    float leftOffset = 0;
    List<Integer> primaryValues = new ArrayList<>();
    List<Integer> secondaryValues = new ArrayList<>();
    /**
     * Slot index per reading, shared by both series; drawSeries and onTouchEvent read one entry
     * per reading, so it must be at least as long as each series.
     */
    List<Integer> xIndices = new ArrayList<>();
    List<String> touchLabels = new ArrayList<>();
    List<String> axisLabels = new ArrayList<>();
    Paint paint;
    Bitmap topBitmap;
    Bitmap bottomBitmap;
    float labelOffset = dpToPx(2f);
    float bottomY = 0;
    float gridY = 0;
    float slotWidth = 0;
    float slotGap = dpToPx(5f);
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

    public void setWeekDay(String day) {
    }

    public void setPotPos(List potPos) {
    }


    /**
     * Receives the index of the tapped reading; onTouchEvent calls it only for taps between two
     * readings, not for the last reading.
     */
    public interface OnItemClicked {
        void onItem(int position);
    }

    public BloodPressureDayModeLineChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BloodPressureDayModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    //unit dp to px
    private int dpToPx(float dp) {
        // Rounds half away from zero: with density 1.5, 3dp gives 4.5 + 0.5 = 5.0, so 5px.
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
        chartWidth = getWidth();
        chartHeight = getHeight();
        // Neither bitmap is drawn; drawValueBubble only measures their width and height to place
        // the value text.
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        textBounds = new Rect();
        paint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Seven labels: drawHourAxis uses the first six at hours 0, 4, 8, 12, 16 and 20 and the
        // last one at slot 23.
        axisLabels.add("00:00");
        axisLabels.add("04:00");
        axisLabels.add("08:00");
        axisLabels.add("12:00");
        axisLabels.add("16:00");
        axisLabels.add("20:00");
        axisLabels.add("23:59");
    }

    private float indexToX(int index) {
        // Centre of a slot: leftOffset is the first slot's centre and stepX the slot pitch, so
        // padding 0, slotWidth 32 and gap 10 put index 3 at 16 + 42 * 3 = 142.
        return leftOffset + stepX * index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is recomputed on every draw so size and padding changes apply; the label band
        // under the grid line is the text height plus 6dp, and the plot ends 2dp above the grid
        // line.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        paint.setColor(paintColor);
        bottomY = getHeight() - getPaddingBottom();
        gridY = bottomY - textBounds.height() - dpToPx(6f);
        // 24 equal slots and 23 gaps fill the width, e.g. width 1000 and gap 10 give (1000 - 230)
        // / 24 ≈ 32.1 per slot.
        slotWidth = (chartWidth - slotGap * 23f) / 24f;
        topPadding = dpToPx(4f);
        yAxisBase = gridY - dpToPx(2f);
        plotTop = getPaddingTop() + topPadding;
        chartHeight = yAxisBase - plotTop;
        drawHourAxis(canvas);
        drawYAxis(canvas);
        // Axes are drawn even without data; leftOffset and stepX keep their previous values until
        // a draw with data runs.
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

    private void drawHourAxis(Canvas canvas) {
        float next = getPaddingLeft();
        // One grid segment per hour slot and a label under every fourth slot; slot 23 gets the
        // final label and ends the loop early.
        for (int i = 0; i < 24; i++) {
            canvas.drawLine(next, gridY, next + slotWidth, gridY, paint);
            if (i % 4 == 0 || i == 23) {
                if (i == 23) {
                    canvas.drawText(axisLabels.get(axisLabels.size()-1), next - textBounds.width() / 3, bottomY, paint);
                    return;
                } else {
                    canvas.drawText(axisLabels.get(i / 4), next - textBounds.width() / 3f, bottomY, paint);

                }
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

    private void drawSeries(Canvas canvas, List<Integer> values) {
        int size = values.size();
        stepX = slotWidth + slotGap;
        maxValue = defaultMax;
        // A single reading has no segment to draw, so only its dot or value bubble is shown.
        if (size == 1) {
            int value0 = values.get(0);
            if (value0 > maxValue) {
                value0 = maxValue;
            }
            value0 -= minValue;
            if (value0 < 0) {
                value0 = 0;
            }
            float x = indexToX(xIndices.get(0));
            // Maps the clamped value onto the plot height. Example: 110 becomes 50 / 100, so the
            // point is drawn halfway up from plotTop + chartHeight.
            float y = plotTop + chartHeight - (value0) / (float) (defaultMax - minValue) * chartHeight;
            if (selectedIndex == 0) {
                drawValueBubble(canvas, x, y, values.get(0));
            } else {
                canvas.drawCircle(x, y, dotRadius, paint);
            }
            return;
        }
        // Each pass joins reading i to i + 1 and marks reading i; the pass with i == size - 2 also
        // marks the last reading. A reading of 180 clamps to 160, giving 100 / 100, so its point
        // sits at plotTop.
        for (int i = 0; i < size - 1; i++) {


            int value0 = values.get(i);
            int value1 = values.get(i + 1);
            if (value0 > maxValue) {
                value0 = maxValue;
            }
            value0 -= minValue;
            if (value0 < 0) {
                value0 = 0;
            }
            if (value1 > maxValue) {
                value1 = maxValue;
            }
            value1 -= minValue;
            if (value1 < 0) {
                value1 = 0;
            }
            float x = indexToX(xIndices.get(i));
            float next = indexToX(xIndices.get(i + 1));
            float y = plotTop + chartHeight - (value0) / (float) (defaultMax - minValue) * chartHeight;
            // x2 holds the y coordinate of reading i + 1, on the same scale as y.
            float x2 = plotTop + chartHeight - (value1) / (float) (defaultMax - minValue) * chartHeight;
            canvas.drawLine(x, y, next, x2, paint);
            if (selectedIndex == i) {
                drawValueBubble(canvas, x, y, values.get(i));
            } else {
                canvas.drawCircle(x, y, dotRadius, paint);
            }
            if (i == size - 2) {

                if (selectedIndex == size - 1) {
                    drawValueBubble(canvas, next, x2, values.get(size - 1));
                } else {
                    canvas.drawCircle(next, x2, dotRadius, paint);
                }
            }

        }

    }


    /**
     * Draws a larger dot and the value text; values up to maxValue / 2 (80, since drawSeries has
     * just set maxValue to 160) are labelled above the point, higher ones below it.
     */
    void drawValueBubble(Canvas canvas, float x, float y, int value) {
        valueLabel = String.valueOf(value);
        bubbleBounds = new Rect();
        canvas.drawCircle(x, y, bubbleRadius, paint);
        paint.getTextBounds(valueLabel, 0, valueLabel.length(), bubbleBounds);
        // Integer arithmetic centres the text across the bitmap width: with a 60px bitmap and 24px
        // text the offset is 18, so the text starts at x - 30 + 18 = x - 12.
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
            // Labels 60 to 160 in steps of 20 sit (label - 60) / 100 of chartHeight above
            // yAxisBase, the same mapping drawSeries uses; 100 sits 40% up.
            float y = yAxisBase - (labels[i] - 60) / 100f * chartHeight;
            canvas.drawText(String.valueOf(labels[i]), start - textBounds.width() / 3, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (primaryValues == null) {
            return false;
        }
        int size = primaryValues.size();
        if (size < 1) {
            return false;
        }
        // Positions come from indexToX, which uses leftOffset and stepX from the last draw with
        // data; before such a draw both are 0 and every reading maps to x = 0.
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
                // The last reading takes taps from its dot's left edge to one slot pitch past it;
                // it is checked first and returns without calling the listener.
                if (x >= histIndexes.get(size - 1) - bubbleRadius && x <= histIndexes.get(size - 1) + stepX) {
                    selectedIndex = size - 1;
                    invalidate();
                    return super.onTouchEvent(event);
                }
                for (int i = 0; i < size - 1; i++) {
                    // Reading i takes taps from its own x minus bubbleRadius up to the next
                    // reading's x minus bubbleRadius; the first match wins.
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

    public void setGoalValue(int goalValue) {
        goalLabel = goalValue + getResources().getString(R.string.step) + "";
        maxValue = 2 * goalValue;
    }

    public void setMAXVALUE(int maxVALUE) {
        this.maxValue = maxVALUE;
        goalLabel = maxValue / 2 + getResources().getString(R.string.step);
    }

    /**
     * Replaces only the first series; xIndices must already hold an index for each of its entries.
     */
    public void setPotPosition(List<Integer> values) {
        this.primaryValues = values;
        invalidate();
    }

    public void setTouchPos(int pos) {
        selectedIndex = pos;
        // touchLabels is never filled in this class, so the label is taken only when pos indexes an entry.
        if (pos >= 0 && pos < touchLabels.size())
            valueLabel = touchLabels.get(pos);
        invalidate();
    }

    /**
     * The lists are stored by reference: values become the first series, touchPositions the second
     * and valueIndices the slot indices, so later changes to them appear on the next draw.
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
}
