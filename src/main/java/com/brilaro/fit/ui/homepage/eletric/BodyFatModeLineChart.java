/*
 * Draws a line chart of body-composition readings placed on a fixed number of horizontal slots,
 * with a five-step value axis, slot labels, labels on the highest and lowest reading, and a
 * tap-selected cursor showing its value. Callers set the slot count with setBottomShowItemNum and
 * the data with setDailyList, whose values and slot positions are parallel lists; the setter
 * derives the axis range and preselects the last point. Each onDraw recomputes the layout from the
 * view size, then draws the axis, which sets the plotLeft that every x position depends on, then
 * the labels, then the line. Touches pick the point under the finger and redraw, and each redraw
 * reports the selected slot to the OnItemClicked listener.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.utils.MCommonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BodyFatModeLineChart extends View {
    Paint linePaint;
    Paint textPaint;
    Paint gridPaint;
    Paint valuePaint;
    Paint backgroundPaint;
    Paint cursorPaint;
    int lineColor = 0xff0dc179;
    /**
     * Field initializers run after the View constructor, so dp2px can already reach getContext()
     * here.
     */
    int lineStrokeWidth = dp2px(1.5f);
    int dividerColor = Color.rgb(229, 229, 229);
    float itemStep, chartWidth, chartHeight;
    float maxValue, minValue;
    String maxText = "10000步";
    String valueText = "1000";
    Rect textBounds;
    private Rect valueBounds;
    private float scaleMin = 50;
    float scaleMax = 120;
    private float dataMax = 120;
    private float dataMin = 0;
    float firstPointX = 0;
    /**
     * Left edge of the plot, set only by drawYAxis, so x positions from indexToX are valid only
     * after the axis has been drawn for the current layout.
     */
    float plotLeft = 0;
    /**
     * values and indexList are parallel: values.get(i) is drawn at slot indexList.get(i), so slots
     * may be skipped, and indexList must be at least as long as values.
     */
    List<Float> values = new ArrayList<>();
    List<Integer> indexList = new ArrayList<Integer>();
    List<String> bottomLabels = new ArrayList<String>();
    private Context context;
    float smallGap = dp2px(2f);
    float bottomY = 0;
    float labelTop = 0;
    float barWidth = 0;
    float barGap = dp2px(3f);
    float plotBottom = 0;
    float plotTop = 0;
    DecimalFormat decimalFormat = new DecimalFormat("0.0",new DecimalFormatSymbols(Locale.ENGLISH));
    float spacer = dp2px(3f);
    float pointRadius = dp2px(4f);
    /**
     * Position in values of the selected point, or -1 for none.
     */
    int touchIndex = -1;
    /**
     * Positions of the first highest and first lowest value found by setDailyList; the cursor
     * omits its value bubble there because those points already carry a label.
     */
    float maxIndex = -1;
    float minIndex = -1;
    /**
     * Number of horizontal slots; onDraw divides the width by it, and it chooses the label scheme.
     */
    public int bottomShowItemNum;
    int topOffset;
    String timeText = "00:00";

    /**
     * Seven slots get weekday names, twelve get 1 to 12, twenty-four get hour labels at 0, 6, 12,
     * 18 and 23, and any other count labels every fourth slot counting from 1, so 30 slots show 1,
     * 5, 9 up to 29. Each label is centred on its slot's x.
     */
    private void drawBottomLabels(Canvas canvas) {
        bottomLabels = new ArrayList<String>();
        int count = bottomShowItemNum;
        Rect bounds = new Rect();

        if (bottomShowItemNum == 7) {
            bottomLabels.add(getResources().getString(R.string.mon));
            bottomLabels.add(getResources().getString(R.string.tue));
            bottomLabels.add(getResources().getString(R.string.wed));
            bottomLabels.add(getResources().getString(R.string.thu));
            bottomLabels.add(getResources().getString(R.string.fri));
            bottomLabels.add(getResources().getString(R.string.sat));
            bottomLabels.add(getResources().getString(R.string.sun));

            textPaint.getTextBounds(bottomLabels.get(0), 0, bottomLabels.get(0).length(), bounds);
            for (int i = 0; i < count; i++) {
                float x = indexToX(i);
                canvas.drawText(bottomLabels.get(i), x - textPaint.measureText("" + bottomLabels.get(i)) / 2, bottomY, textPaint);
            }
        } else if (bottomShowItemNum == 12) {
            for (int i = 0; i < count; i++) {
                float x = indexToX(i);
                canvas.drawText((i + 1) + "", x - textPaint.measureText("" + (i + 1)) / 2, bottomY, textPaint);
            }
        } else {
            if (bottomShowItemNum == 24) {
                for (int i = 0; i < count; i++) {
                    float x = indexToX(i);
                    if (i % 6 == 0 || i == count - 1) {
                        canvas.drawText(i + "", x - textPaint.measureText("" + i) / 2, bottomY, textPaint);
                    }
                }
            } else {
                for (int i = 0; i < count; i++) {
                    float x = indexToX(i);
                    if (i % 4 == 0) {
                        canvas.drawText((i + 1) + "", x - textPaint.measureText("" + (i + 1)) / 2, bottomY, textPaint);
                    }
                }
            }
        }
    }

    /**
     * Values are clamped above at dataMax and below at the axis minimum, then mapped to y as
     * plotBottom minus their share of the range times chartHeight; with dataMin 50,
     * dataMax 70 and chartHeight 400, a reading of 60 sits 200 px above plotBottom.
     */
    private void drawDataLines(Canvas canvas) {
        int count = values.size();
        // The scale is copied from the range last set by setDailyList or drawYAxis on every draw,
        // so it follows the axis.
        scaleMax = dataMax;
        scaleMin = dataMin;
        dataMax = scaleMax;
        // A single reading has no segment, so the loop below would draw nothing; it is drawn here
        // as one dot with its label.
        if (count == 1) {
            float v = values.get(0);
            float yF = v > dataMax ? dataMax : v;
            float value = yF - scaleMin;
            if (value < 0) value = 0;
            float x = indexToX(indexList.get(0));
            float y = plotBottom - value / (scaleMax - scaleMin) * chartHeight;
            drawPoint(canvas, x, y, values.get(0));
            if (maxValue == (value + scaleMin) || minValue == value + scaleMin) {
                //显示值的标签
                drawValueLabel(canvas, x, y, value + scaleMin, 0, false);
            }
        }
        boolean drawMax = false;
        boolean drawMin = false;
        // Each pass draws the segment from point i to i + 1 and the dot at i; the last dot is
        // drawn only in the final pass.
        for (int i = 0, size = count - 1; i < size; i++) {
            float yF = values.get(i);
            float yS = values.get(i + 1);
            float y1 = yF > dataMax ? dataMax : yF;
            float value = y1 - scaleMin;
            if (value < 0) value = 0;
            float y2 = yS > dataMax ? dataMax : yS;
            float nextValue = y2 - scaleMin;
            if (nextValue < 0) nextValue = 0;
            float x = indexToX(indexList.get(i));
            float xNext = indexToX(indexList.get(i + 1));
            float yNext = plotBottom - nextValue / (scaleMax - scaleMin) * chartHeight;
            float y = plotBottom - value / (scaleMax - scaleMin) * chartHeight;
            canvas.drawLine(x, y, xNext, yNext, linePaint);
            drawPoint(canvas, x, y, values.get(i));
            if (i == count - 2) {
                drawPoint(canvas, xNext, yNext, values.get(i + 1));
            }
            // The flags keep the chart to one maximum and one minimum label even when readings
            // tie; matching uses exact float equality with the values found in setDailyList.
            if (i == count - 2) {
                //算出最后一个点的信息
                if (maxValue - scaleMin == nextValue && !drawMax) {
                    drawValueLabel(canvas, xNext, yNext, nextValue + scaleMin, i + 1, false);
                    drawMax = true;
                }
                // The minimum label gets isUp true, which moves it below the dot instead of above.
                if (minValue - scaleMin == nextValue && !drawMin) {
                    //显示值的标签
                    drawValueLabel(canvas, xNext, yNext, nextValue + scaleMin, i + 1, true);
                    drawMin = true;
                }
            }
            if (maxValue - scaleMin == value && !drawMax) {
                //显示值的标签
                drawValueLabel(canvas, x, y, value + scaleMin, i, false);
                drawMax = true;
            }
            if (minValue - scaleMin == value && !drawMin) {
                //显示值的标签
                drawValueLabel(canvas, x, y, value + scaleMin, i, true);
                drawMin = true;
            }
        }

        // The cursor is a vertical line through the selected slot plus, unless that point is the
        // max or min, a white-backed value bubble 4 dp above the point.
        if (touchIndex >= 0) {
            int touchPos = indexList.get(touchIndex);
            LogUtil.logDebugWithTag("touchPos",touchIndex+" index: "+indexList.get(touchIndex));
            //Draw text
            float value = values.get(touchIndex);
            float x = indexToX(indexList.get(touchIndex));
            float y = plotBottom - (value - scaleMin) / (scaleMax - scaleMin) * chartHeight - dp2px(4);
            String s = value + "";
            Rect rect = new Rect();

            linePaint.getTextBounds(s, 0, s.length(), rect);
            //Draw vertical line
            canvas.drawLine(x, plotBottom, x, plotBottom - chartHeight, cursorPaint);
            //Draw value
            if (touchIndex == maxIndex || touchIndex == minIndex) {
                //point Max or Min , i don't  draw value
            } else {
                // For slot positions at or beyond the second-to-last index the bubble is drawn to
                // the left of the cursor, otherwise to the right.
                if (touchPos >= indexList.size() - 2) {
                    canvas.drawRect(x - rect.width() - 2, y - rect.height() - 3, x, y, backgroundPaint);
                    canvas.drawText(s, x - rect.width() - 2, y, valuePaint);
                } else {
                    canvas.drawRect(x - 2, y - rect.height() - 3, x + rect.width() + 2, y, backgroundPaint);
                    canvas.drawText(s, x, y, valuePaint);
                }
            }
            // This fires on every redraw while a point is selected, including the one triggered by
            // setDailyList, not only on taps.
            if (onItemClicked != null) {
                onItemClicked.onItem(indexList.get(touchIndex));
            }
        }

    }

    /**
     * Draws the dot in the line colour; the value text and its measured bounds are kept in
     * valueText and valueBounds.
     */
    void drawPoint(Canvas canvas, float x, float y, float value) {
        valueText = value + "";
        valueBounds = new Rect();
        canvas.drawCircle(x, y, pointRadius, linePaint);
        linePaint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
    }

    /**
     * The label is centred on x except for the last point, where it shifts left by width / 1.2. It
     * sits 5 dp above y, or, when isUp, 10 dp plus its own height lower.
     */
    void drawValueLabel(Canvas canvas, float x, float y, float value, int index, boolean isUp) {
        String s = "" + MCommonUtil.keepOneDecimalStringNoRound(value);
        Rect r = new Rect();
        linePaint.getTextBounds(s, 0, s.length(), r);
        if (isUp) {
            y += dp2px(10) + r.height();
        }
        if (index > indexList.size() - 2) {
            canvas.drawText(s, x - r.width() / 1.2f, y - dp2px(5), valuePaint);
        } else {
            canvas.drawText(s, x - r.width() / 2, y - dp2px(5), valuePaint);
        }
    }

    /**
     * Gridlines sit at dataMin and at each quarter of the range up to dataMax, so 50 to 70 gives
     * 50.0, 55.0, 60.0, 65.0 and 70.0. Labels are right-aligned in a column as wide as the
     * formatted dataMax plus 2 dp, gridlines start 2 dp after that, and plotLeft is set 5 dp past
     * the column.
     */
    private void drawYAxis(Canvas canvas) {
        // With no slot positions the axis falls back to 0 to 100.
        if (indexList == null ||indexList.size()==0){
            dataMax = 100;
            dataMin = 0;
        }
        float gapWidth = getPaddingLeft();
        float gapHeight = dataMax - dataMin;
        float maxTextWidth = 0;

        float[] axisScale = new float[5];
        axisScale[0] = dataMin;
        axisScale[1] = dataMin + (dataMax - dataMin) * 1f / 4f;
        axisScale[2] = dataMin + (dataMax - dataMin) * 2f / 4f;
        axisScale[3] = dataMin + (dataMax - dataMin) * 3f / 4f;
        axisScale[4] = dataMax;
        for (int i = 0; i < axisScale.length; i++) {
            float v = axisScale[i];
            float width = textPaint.measureText("" + decimalFormat.format(v));
            if (maxTextWidth < width) maxTextWidth = width;
        }
        float textWith = textPaint.measureText("" + decimalFormat.format(dataMax)) + dp2px(2);
        Rect rect = new Rect();
        textPaint.getTextBounds("" + maxTextWidth, 0, ("" + maxTextWidth).length(), rect);
        // Each label's baseline is raised by half the measured text height, so the text sits above
        // its gridline.
        float centreY = rect.height() / 2;
        for (int i = 0; i < axisScale.length; i++) {
            float textWidth = textPaint.measureText("" + decimalFormat.format(axisScale[i]));
            float rulerY = plotBottom - (axisScale[i] - dataMin) / gapHeight * chartHeight;
            canvas.drawText(decimalFormat.format(axisScale[i]), gapWidth + textWith - textWidth, rulerY - centreY, textPaint);
            canvas.drawLine(gapWidth + textWith + dp2px(2), rulerY, gapWidth + textWith + dp2px(2) + getWidth(), rulerY, gridPaint);
        }
        plotLeft = getPaddingLeft() + textWith + dp2px(5);

    }

    /**
     * Called from both constructors before layout, so the width and height read here are normally
     * zero and onDraw recomputes them. textBounds, measured from the time pattern, gives the
     * label-row height that onDraw uses.
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(dp2px(12f));

        textPaint = new Paint();
        textPaint.setColor(0xff777777);
        textPaint.setTextSize(dp2px(11f));
        textPaint.setAntiAlias(true);


        gridPaint = new Paint();
        gridPaint.setColor(0xFFe5e5e5);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setAntiAlias(true);

        valuePaint = new Paint();
        valuePaint.setColor(0xFF000000);
        valuePaint.setTextSize(dp2px(12f));
        valuePaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setAntiAlias(true);

        cursorPaint = new Paint();
        cursorPaint.setColor(0xff000000);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(getResources().getColor(R.color.eletricbg));
        cursorPaint.setStrokeWidth(2);
        // This overrides the 11 dp size set above, so axis and slot labels use 12 dp.
        textPaint.setTextSize(dp2px(12f));
        chartWidth = getWidth();
        chartHeight = getHeight();

        textBounds = new Rect();
        textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);

        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    DisplayMetrics displayMetrics;

    public BodyFatModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public BodyFatModeLineChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    /**
     * Scales by screen density and rounds half away from zero; at density 2.75, 1.5 dp gives 4.125
     * + 0.5 = 4.625, truncated to 4 px.
     */
    private int dp2px(float dp) {
        final float scale = getContext().getResources()
                .getDisplayMetrics().density;
        // round half away from zero
        return (int) (scale * dp + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is rebuilt every frame: the label row sits at the bottom, the plot ends 2 dp
        // above it, and each slot is barWidth wide with barGap between slots. With 700 px of
        // width right of the axis column, 7 slots and a 9 px gap, barWidth is (700 − 54) / 7
        // ≈ 92.3 and itemStep ≈ 101.3.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        labelTop = bottomY - textBounds.height() - dp2px(6);
        topOffset = dp2px(4);
        plotBottom = labelTop - dp2px(2);
        plotTop = topOffset + getPaddingTop();
        chartHeight = plotBottom - plotTop;
        // The axis must come first because it sets plotLeft, which the slot widths and indexToX
        // use for both labels and points.
        drawYAxis(canvas);
        chartWidth -= plotLeft - getPaddingLeft();
        barWidth = (chartWidth - barGap * (bottomShowItemNum - 1)) / bottomShowItemNum;
        itemStep = barWidth + barGap;
        drawBottomLabels(canvas);
        // With no data only the axis and slot labels are shown.
        if (values == null || values.size() < 1) {
            return;
        }

        firstPointX = getPaddingLeft() + barWidth / 2;

        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawDataLines(canvas);


        canvas.restore();

    }

    /**
     * Maps the finger's x to a point. The last point owns the band from its x minus the dot radius
     * to one slot step past it. Each earlier point owns the band from its own x minus the radius
     * up to the next point's x minus the radius. Once there is data, the event is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (values == null) {
            return false;
        }
        int valueSize = values.size();
        if (valueSize < 1) {
            return false;
        }
        // Screen x of every point, from the layout of the last draw; before the first draw,
        // plotLeft and itemStep are still zero.
        List<Float> list = new ArrayList<>();
        for (int i = 0 ; i < valueSize ; i ++){
            list.add(indexToX(indexList.get(i)));
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // A press outside every band clears the selection, while a move outside every band
                // keeps the previous one.
                touchIndex = -1;
                event.getY();
                if (x >= list.get(valueSize - 1) - pointRadius && x <= list.get(valueSize - 1) + itemStep) {
                    touchIndex = valueSize - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < valueSize - 1; i++) {
                        if (x >= list.get(i) - pointRadius && x <= list.get(i + 1) - pointRadius) {
                            touchIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                x = event.getX();
                if (x >= list.get(valueSize - 1) - pointRadius && x <= list.get(valueSize - 1) + itemStep) {
                    touchIndex = valueSize - 1;
                    invalidate();
                } else {
                    for (int i = 0; i < valueSize - 1; i++) {
                        if (x >= list.get(i) - pointRadius && x <= list.get(i + 1) - pointRadius) {
                            touchIndex = i;
                            invalidate();
                            break;
                        }
                    }
                }
                break;
            }
        }
        if (touchIndex == -1) {
            invalidate();
        }
        // Stops the parent from intercepting the rest of the gesture, so horizontal drags move the
        // cursor instead of being taken by the parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * Slot i's x is plotLeft plus i steps, using plotLeft and itemStep from the latest onDraw.
     */
    private float indexToX(int i) {
        return plotLeft + itemStep * i;
    }

    public void setBottomShowItemNum(int bottomShowItemNum) {
        this.bottomShowItemNum = bottomShowItemNum;
    }

    /**
     * Finds the first highest and first lowest reading and pads the axis by 10 on each side;
     * readings 58.3, 62.0 and 60.5 give an axis from 48.3 to 72.0. The search starts from 0 and
     * the largest float, so minValue and maxValue change only when the list is not empty. An
     * empty list leaves a 190 to 10 range, which drawYAxis replaces when indexList is empty too.
     */
    public void setDailyList(List<Float> dailyList, List<Integer> indexList) {
        this.values = dailyList;
        this.indexList = indexList;
        float max = 0;
        int index = 0;
        float min = dailyList.isEmpty() ? 200 : Float.MAX_VALUE;
        for (float e : dailyList) {
            if (max < e) {
                max = e;
                maxIndex = index;
            }
            if (min > e) {
                min = e;
                minIndex = index;
            }
            index++;
        }
        if (!dailyList.isEmpty()) {
            minValue = min;
            maxValue = max;
        }
        dataMax = max + 10;
        dataMin = min - 10;
        // The newest point starts selected, so the first draw shows its cursor and reports it to
        // the listener.
        if (this.values != null && this.values.size() > 0) {
            touchIndex = this.values.size() - 1;
        }
        invalidate();
    }

    /**
     * Replaces only the values; indexList, the axis range and the max/min markers stay as they
     * were.
     */
    public void setPotPosition(List<Float> potPosition) {
        this.values = potPosition;
        invalidate();
    }

    /**
     * Selects the point at the given position and redraws the chart.
     *
     * @param position
     */
    public void setTouchPos(int position) {
        this.touchIndex = position;
        valueText = values.get(position) + "";
        invalidate();
    }

    /**
     * Receives the slot position from indexList, not the position in values.
     */
    public interface OnItemClicked {
        void onItem(int position);
    }

    private OnItemClicked onItemClicked;

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

}
