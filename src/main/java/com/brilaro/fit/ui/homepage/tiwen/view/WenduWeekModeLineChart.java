/*
 * Draws a line chart of up to two float series over a fixed number of x slots, with a four-tick y
 * axis, slot labels along the bottom and a touch cursor. setDailyList stores parallel value and
 * slot lists and derives a whole-number display range. On each onDraw the layout is measured,
 * drawYAxis turns that range into axisMin, axisMax and plotLeft, and the x labels and series are
 * then placed from those fields, so that order must hold. The primary series is drawn only when
 * secondLine is set, while the secondary series is always drawn. Touch events map the finger's x
 * to a primary list position in touchIndex, tell the listener that point's slot and redraw, and
 * the secondary pass then draws the cursor lines and value labels for that position.
 */
package com.brilaro.fit.ui.homepage.tiwen.view;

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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Values map to y linearly between axisMin and axisMax, and slots map to x from plotLeft in steps
 * of itemStep; each value list is paired with an index list that gives every value its slot.
 */
public class WenduWeekModeLineChart extends View {
    private boolean secondLine;
    Paint labelPaint;
    Paint linePaint;
    Paint textPaint;
    Paint bgPaint;
    Paint cursorPaint;
    Rect textBounds;
    private Rect valueTextBounds;
    private OnItemClicked itemClickListener;
    private Context context;

    public interface OnItemClicked {
        void onItem(int position);
    }

    int lineColor = 0xff3edf2d;


    int lineWidth = toPx(1.5f);
    int gridColor = Color.rgb(0xe5, 0xe5, 0xe5);
    DisplayMetrics displayMetrics;
    /**
     * Distance in pixels between neighbouring slots, itemWidth plus itemGap, recomputed on every
     * onDraw.
     */
    float itemStep = 0;
    //view的宽高
    float chartWidth = 0;
    float plotHeight = 0;

    String maxLabel = "10000步";
    String valueLabel = "1000";
    String timeLabel = "00:00";
    /**
     * axisMinBase holds the floor chosen by drawYAxis; each series pass copies it into axisMin and
     * copies axisMax into prevAxisMax, so while drawing both pairs describe the same range.
     */
    private float axisMin = 50f;
    //记录上一次axisMax的值
    float prevAxisMax = 120;
    private float axisMax = 120f;
    private float axisMinBase = 0;
    float contentLeft = 0f;
    float plotLeft = 0f;


    /**
     * primaryValues[i] is drawn at slot primaryIndices[i] and the lists are read in step, so they
     * must have the same length; the secondary pair follows the same rule.
     */
    List<Float> primaryValues = new ArrayList<>();
    List<Integer> primaryIndices = new ArrayList<>();
    List<Float> secondaryValues = new ArrayList<>();
    List<Integer> secondaryIndices = new ArrayList<>();
    /**
     * Each series pass points this at its own slot list, so drawValueLabel can tell when it is
     * labelling the last point.
     */
    private List<Integer> labelIndices = primaryIndices;
    List<String> labels = new ArrayList<>();

    List<String> bottomLabels = new ArrayList<>();


    float labelGap = toPx(2f);
    int chartTop;
    float chartBottom = 0;
    float xLabelY = 0f;
    float itemWidth = 0f;
    float itemGap = toPx(3);
    float baselineY = 0f;
    float plotTop = 0f;
    boolean celsiusMode = true;
    int secondaryColor = 0xfffdaa5c;
    int primaryColor = 0xff4ea7f3;
    /**
     * 设置小数点位数
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));

    float tickSpacing = toPx(3);
    /**
     * Radius of every point dot and the left tolerance of each touch span in onTouchEvent.
     */
    float dotRadius = toPx(2 * 2);
    /**
     * -1 means nothing is selected; otherwise a position in the primary lists, not a slot.
     */
    int touchIndex = -1;
    public int bottomItemNum;
    /**
     * The first point matching markValueA and the first matching markValueB in each series get a
     * permanent label, B's below its point; both start at zero.
     */
    float markValueA = 0;
    float markValueB;
    /**
     * -1000 means no range has been computed, and drawYAxis then falls back to fixed default
     * ticks.
     */
    int maxDisplayValue = -1000;
    int minDisplayValue = 0;

    /**
     * Picks a label scheme by slot count: 7 gives weekday names, 12 the numbers 1 to 12, 24 the
     * hours 0, 6, 12, 18 and 23, and any other count 1, 5, 9 and so on. Each label is centred on
     * its slot's x at baseline chartBottom and relies on the plotLeft that drawYAxis set earlier
     * in the same draw.
     */
    private void drawXLabels(Canvas canvas) {
        bottomLabels = new ArrayList<>();
        Rect dateBounds = new Rect();
        int xCount = bottomItemNum;
        if (bottomItemNum == 7) {
            bottomLabels.add(getResources().getString(R.string.mon));
            bottomLabels.add(getResources().getString(R.string.tue));
            bottomLabels.add(getResources().getString(R.string.wed));
            bottomLabels.add(getResources().getString(R.string.thu));
            bottomLabels.add(getResources().getString(R.string.fri));
            bottomLabels.add(getResources().getString(R.string.sat));
            bottomLabels.add(getResources().getString(R.string.sun));
            textPaint.getTextBounds(bottomLabels.get(0), 0, bottomLabels.get(0).length(), dateBounds);
            for (int i = 0; i < xCount; i++) {
                float xVal = indexToX(i);
                String tag = bottomLabels.get(i);
                canvas.drawText(tag, xVal - textPaint.measureText(tag + "") / 2, chartBottom, textPaint);
            }
        } else if (bottomItemNum == 12) {
            for (int i = 0; i < xCount; i++) {
                float xVal = indexToX(i);
                canvas.drawText(i + 1 + "", xVal - textPaint.measureText(i + 1 + "") / 2, chartBottom, textPaint);
            }
        } else if (bottomItemNum == 24) {
            for (int i = 0; i < xCount; i++) {
                float xVal = indexToX(i);
                if (i % 6 == 0 || i == xCount - 1) {
                    canvas.drawText(i + "", xVal - textPaint.measureText(i + "") / 2, chartBottom, textPaint);
                }
            }
        } else {
            for (int i = 0; i < xCount; i++) {
                float xVal = indexToX(i);
                if (i % 4 == 0) {
                    canvas.drawText(i + 1 + "", xVal - textPaint.measureText(i + 1 + "") / 2, chartBottom, textPaint);
                }
            }
        }
    }

    /**
     * Joins consecutive points with segments, puts a dot on each and labels the points matching
     * the mark values. Values above axisMax are clamped to it and offsets below axisMin are
     * floored at zero, so every point lies between baselineY and the plot top.
     */
    private void drawPrimarySeries(Canvas canvas) {
        int dataCount = primaryValues.size();
        labelIndices = primaryIndices;
        // Resynchronises the working range with what drawYAxis chose for this frame.
        prevAxisMax = axisMax;
        axisMin = axisMinBase;
        axisMax = prevAxisMax;

        boolean flagA = false, flagB = false;
        // A single point has no segment, so the loop below runs zero times; it is drawn and
        // labelled here on its own.
        if (dataCount == 1) {
            float value = primaryValues.get(0);
            value = value > axisMax ? axisMax : value;
            float y1 = value - axisMin;
            if (y1 < 0) {
                y1 = 0;
            }
            int index1 = primaryIndices.get(0);
            float x1 = indexToX(index1);
            // With axisMin 35, axisMax 39, plotHeight 400 and value 37, y1 is 2 and the point sits
            // 200 px above baselineY.
            float py1 = baselineY - (y1 / (prevAxisMax - axisMin)) * plotHeight;
            drawPoint(canvas, x1, py1, primaryValues.get(0));

            if (markValueA == y1 + axisMin || markValueB == y1 + axisMin) {
                drawValueLabel(canvas, x1, py1, y1 + axisMin, 0, false);
            }
        }
        // Each iteration draws segment i and the dot at its start; the dot at the final end point
        // is added on the last iteration.
        for (int i = 0; i < dataCount - 1; i++) {
            float value1 = primaryValues.get(i);
            float value2 = primaryValues.get(i + 1);
            float oValue1 = value1;

            oValue1 = oValue1 > axisMax ? axisMax : value1;
            float y1 = oValue1 - axisMin;
            if (y1 < 0) {
                y1 = 0;
            }
            value2 = value2 > axisMax ? axisMax : value2;
            float y2 = value2 - axisMin;
            if (y2 < 0) {
                y2 = 0;
            }
            int index1 = primaryIndices.get(i);
            int index2 = primaryIndices.get(i + 1);
            float x1 = indexToX(index1);
            float x2 = indexToX(index2);

            float py1 = baselineY - (y1 / (prevAxisMax - axisMin)) * plotHeight;
            float py2 = baselineY - (y2 / (prevAxisMax - axisMin)) * plotHeight;
            canvas.drawLine(x1, py1, x2, py2, linePaint);
            drawPoint(canvas, x1, py1, value1);

            // On the last segment the end point is tested before its start point, so if both match
            // a mark the end point wins; elsewhere the first match in list order wins, because the
            // flags stop later labels.
            if (i == dataCount - 2) {

                drawPoint(canvas, x2, py2, primaryValues.get(dataCount - 1));
                // The test uses the clamped offset, so a value outside the range compares as
                // axisMin or axisMax.
                if (markValueA - axisMin == y2 && !flagA) {
                    drawValueLabel(canvas, x2, py2, y2 + axisMin, i + 1, false);
                    flagA = true;
                }
                if (markValueB - axisMin == y2 && !flagB) {
                    drawValueLabel(canvas, x2, py2, y2 + axisMin, i + 1, true);
                    flagB = true;
                }
            }

            if (markValueA - axisMin == y1 && !flagA) {
                drawValueLabel(canvas, x1, py1, y1 + axisMin, i, false);
                flagA = true;
            }
            if (markValueB - axisMin == y1 && !flagB) {
                drawValueLabel(canvas, x1, py1, y1 + axisMin, i, true);
                flagB = true;
            }
        }
    }

    /**
     * Draws the secondary series exactly as drawPrimarySeries does, then the touch cursor. With
     * secondLine the primary point at touchIndex gets a vertical line and a label on a
     * primaryColor box; if the secondary series has a point at the same slot, that point gets its
     * own line and a label on a secondaryColor box.
     */
    private void drawSecondarySeries(Canvas canvas) {
        int dataCount = secondaryValues.size();
        labelIndices = secondaryIndices;
        prevAxisMax = axisMax;
        axisMin = axisMinBase;
        axisMax = prevAxisMax;
        boolean flagA = false, flagB = false;
        if (dataCount == 1) {
            float value = secondaryValues.get(0);
            value = value > axisMax ? axisMax : value;
            float y1 = value - axisMin;
            if (y1 < 0) {
                y1 = 0;
            }
            int index1 = secondaryIndices.get(0);
            float x1 = indexToX(index1);
            // Same mapping as the primary series: the scaled height above baselineY.
            float py1 = baselineY - (y1 / (prevAxisMax - axisMin)) * plotHeight;

            drawPoint(canvas, x1, py1, secondaryValues.get(0));

            if (markValueA == y1 + axisMin || markValueB == y1 + axisMin) {
                drawValueLabel(canvas, x1, py1, y1 + axisMin, 0, false);
            }
        }
        for (int i = 0; i < dataCount - 1; i++) {
            float value1 = secondaryValues.get(i);
            float value2 = secondaryValues.get(i + 1);
            float oValue1 = value1;

            oValue1 = oValue1 > axisMax ? axisMax : value1;
            float y1 = oValue1 - axisMin;
            if (y1 < 0) {
                y1 = 0;
            }
            value2 = value2 > axisMax ? axisMax : value2;
            float y2 = value2 - axisMin;
            if (y2 < 0) {
                y2 = 0;
            }
            int index1 = secondaryIndices.get(i);
            int index2 = secondaryIndices.get(i + 1);
            float x1 = indexToX(index1);
            float x2 = indexToX(index2);

            float py1 = baselineY - (y1 / (prevAxisMax - axisMin)) * plotHeight;
            float py2 = baselineY - (y2 / (prevAxisMax - axisMin)) * plotHeight;

            canvas.drawLine(x1, py1, x2, py2, linePaint);
            drawPoint(canvas, x1, py1, value1);

            if (i == dataCount - 2) {
                drawPoint(canvas, x2, py2, secondaryValues.get(dataCount - 1));

                if (markValueA - axisMin == y2 && !flagA) {
                    drawValueLabel(canvas, x2, py2, y2 + axisMin, i + 1, false);
                    flagA = true;
                }
                if (markValueB - axisMin == y2 && !flagB) {
                    drawValueLabel(canvas, x2, py2, y2 + axisMin, i + 1, true);
                    flagB = true;
                }
            }

            if (markValueA - axisMin == y1 && !flagA) {
                drawValueLabel(canvas, x1, py1, y1 + axisMin, i, false);
                flagA = true;
            }
            if (markValueB - axisMin == y1 && !flagB) {
                drawValueLabel(canvas, x1, py1, y1 + axisMin, i, true);
                flagB = true;
            }
        }
        if (secondLine) {
            if (touchIndex >= 0) {
                // touchIndex indexes the primary lists. touchSlot here is the slot index of that
                // point; touchIndex is compared against the list size to decide whether the label
                // sits to the left of the cursor near the right edge.
                int touchSlot = primaryIndices.get(touchIndex);
                LogUtil.logDebugWithTag("touchPos", touchIndex + " index: " + primaryIndices.get(touchIndex));
                //绘制触摸线
                float touchedValue = primaryValues.get(touchIndex);
                float x1 = indexToX(primaryIndices.get(touchIndex));
                // The label baseline sits 4 dp above the point's unclamped height.
                float py1 = baselineY - (touchedValue - axisMin) / (prevAxisMax - axisMin) * plotHeight - toPx(4);

                //绘制文本标签背景
                String text = "" + formatValue(touchedValue);
                Rect rect = new Rect();
                linePaint.getTextBounds(text, 0, text.length(), rect);
                canvas.drawLine(x1, baselineY, x1, baselineY - plotHeight, cursorPaint);
                bgPaint.setColor(primaryColor);
                // A value equal to a mark already carries a permanent label, so no second label is
                // drawn.
                if (touchedValue != markValueA && touchedValue != markValueB) {
                    // For the last two positions the box extends left of the cursor, keeping it
                    // away from the right edge; elsewhere it extends right.
                    if (touchIndex >= primaryIndices.size() - 2) {
                        canvas.drawRect(x1 - rect.width() - 2, py1 - rect.height(), x1, py1, bgPaint);
                        canvas.drawText(text, x1 - rect.width() - 2, py1, labelPaint);
                    } else {

                        canvas.drawRect(x1 - 2, py1 - rect.height(), x1 + rect.width() + 2, py1, bgPaint);
                        canvas.drawText(text, x1, py1, labelPaint);
                    }
                }
            }
        }
        // Only a secondary point at the same slot as the touched primary point is highlighted;
        // indexOf picks the first entry if the slot repeats.
        if ((touchIndex >= 0) && secondaryIndices.contains((primaryIndices.get(touchIndex)))) {

            int secondaryIndex = secondaryIndices.indexOf((primaryIndices.get(touchIndex)));
            LogUtil.logDebugWithTag("touchPos", touchIndex + " index: " + secondaryIndices.get(secondaryIndex));
            //绘制触摸线
            float touchedValue = secondaryValues.get(secondaryIndex);
            float x1 = indexToX(secondaryIndices.get(secondaryIndex));
            float py1 = baselineY - (touchedValue - axisMin) / (prevAxisMax - axisMin) * plotHeight - toPx(4);

            //绘制文本标签背景
            String text = "" + formatValue(touchedValue);
            Rect rect = new Rect();
            linePaint.getTextBounds(text, 0, text.length(), rect);
            canvas.drawLine(x1, baselineY, x1, baselineY - plotHeight, cursorPaint);
            bgPaint.setColor(secondaryColor);
            if (touchedValue == markValueA || touchedValue == markValueB) {
                return;
            }
            if (secondaryIndex >= secondaryIndices.size() - 2) {
                // The secondary label sits one text height above the primary one, so the two boxes
                // stack instead of overlapping.
                canvas.drawRect(x1 - rect.width() - 2, py1 - rect.height() * 2, x1, py1 - rect.height(), bgPaint);
                canvas.drawText(text, x1 - rect.width() - 2, py1 - rect.height(), labelPaint);
            } else {
                canvas.drawRect(x1 - 2, py1 - rect.height() * 2, x1 + rect.width() + 2, py1 - rect.height(), bgPaint);
                canvas.drawText(text, x1, py1 - rect.height(), labelPaint);
            }


        }
    }


    /**
     * Sets this frame's vertical range and plotLeft, then draws four right-aligned tick labels,
     * each with a grid line. With data the ticks run from minDisplayValue to maxDisplayValue, and
     * axisMax adds headroom of a tenth of that span by integer division, at least 1, or at least 3
     * in Fahrenheit with secondLine; without data fixed ticks are used.
     */
    private void drawYAxis(Canvas canvas) {
        float realPaddingLeft = getPaddingLeft();
        float maxStrPixelColumn = 0;
        float maxStrPixelLong;
        if (primaryIndices == null || primaryIndices.size() == 0) {
            axisMax = 100;
            axisMinBase = 0;

        }
        if (celsiusMode) {
            axisMax = 41;
            prevAxisMax = 41;
            axisMin = 34;
            axisMinBase = 34;

            float topValue = maxDisplayValue;
            if (maxDisplayValue > -200) {
                // For maxDisplayValue 39 and minDisplayValue 33 the span 6 divided by 10 is 0, so
                // the headroom is 1, axisMax is 40 and the ticks are 33, 35, 37 and 39.
                prevAxisMax = axisMax = maxDisplayValue + ((maxDisplayValue - minDisplayValue) / 10 > 1 ? (maxDisplayValue - minDisplayValue) / 10 : 1);
                axisMin = minDisplayValue;
                axisMinBase = minDisplayValue;
            } else {
                // No computed range: ticks at 34, 36, 38 and 40 under an axis top of 41.
                topValue = 40;
                minDisplayValue = 34;
            }
            // Ticks split the span from axisMin to topValue into thirds; setDailyList keeps that
            // span a multiple of 3, so the ticks are whole numbers.
            float[] yAxisValues = {axisMin, (topValue - axisMin) / 3 + axisMin, (topValue - axisMin) * 2 / 3 + axisMin, topValue};

            float minValue = axisMinBase;
            float maxValue = axisMax;
            for (float f : yAxisValues) {
                float strPixelLong = textPaint.measureText("" + decimalFormat.format(f));
                if (maxStrPixelColumn < strPixelLong) {
                    maxStrPixelColumn = strPixelLong;
                }

            }
            // The label column is as wide as the formatted axisMax plus 2 dp, and each tick label
            // is right-aligned to it.
            maxStrPixelLong = textPaint.measureText("" + decimalFormat.format(maxValue)) + toPx(2);
            Rect valurRect = new Rect();
            // Only the height of this measurement is used, to raise each label half a text height
            // above its grid line.
            textPaint.getTextBounds(maxStrPixelColumn + "", 0, (maxStrPixelColumn + "").length(), valurRect);
            for (int i = 0; i < yAxisValues.length; i++) {
                float nX = realPaddingLeft + maxStrPixelLong - textPaint.measureText(decimalFormat.format(yAxisValues[i]));
                float py1 = baselineY - ((yAxisValues[i] - minValue) / (axisMax - axisMinBase)) * plotHeight;
                canvas.drawText(decimalFormat.format(yAxisValues[i]), nX, py1 - valurRect.height() / 2, textPaint);
                canvas.drawLine(realPaddingLeft + maxStrPixelLong + toPx(2), py1, realPaddingLeft + maxStrPixelLong + toPx(2) + getWidth(), py1, textPaint);
            }
            // Slot 0 is drawn at plotLeft, 5 dp past the label column, and indexToX depends on
            // this value.
            plotLeft = getPaddingLeft() + maxStrPixelLong + toPx(5);
        } else {
            axisMax = 105;
            prevAxisMax = 105;
            axisMin = 93.2f;
            axisMinBase = 93.2f;

            float topValue = maxDisplayValue;
            // In Fahrenheit any maxDisplayValue above 0 counts as a computed range.
            if (maxDisplayValue > 0) {
                if (secondLine) {
                    axisMax = maxDisplayValue + ((maxDisplayValue - minDisplayValue) / 10 > 3 ? (maxDisplayValue - minDisplayValue) / 10 : 3);
                } else {
                    axisMax = maxDisplayValue + ((maxDisplayValue - minDisplayValue) / 10 > 1 ? (maxDisplayValue - minDisplayValue) / 10 : 1);
                }
                prevAxisMax = axisMax;
                axisMin = minDisplayValue;
                axisMinBase = minDisplayValue;
            } else {
                // No computed range: ticks at 93.2, 96.8, 100.4 and 104 under an axis top of 105.
                minDisplayValue = 92;
                topValue = 104;
            }
            float[] yAxisValues = {axisMin, (topValue - axisMin) / 3 + axisMin, (topValue - axisMin) * 2 / 3 + axisMin, topValue};

            float minValue = axisMinBase;
            float maxValue = axisMax;
            for (float f : yAxisValues) {
                float strPixelLong = textPaint.measureText("" + decimalFormat.format(f));
                if (maxStrPixelColumn < strPixelLong) {
                    maxStrPixelColumn = strPixelLong;
                }

            }
            maxStrPixelLong = textPaint.measureText("" + decimalFormat.format(maxValue)) + toPx(2);

            Rect valurRect = new Rect();
            textPaint.getTextBounds(maxStrPixelColumn + "", 0, (maxStrPixelColumn + "").length(), valurRect);
            for (int i = 0; i < yAxisValues.length; i++) {
                float nX = realPaddingLeft + maxStrPixelLong - textPaint.measureText(decimalFormat.format(yAxisValues[i]));
                float py1 = baselineY - ((yAxisValues[i] - minValue) / (axisMax - axisMinBase)) * plotHeight;
                canvas.drawText(decimalFormat.format(yAxisValues[i]), nX, py1 - valurRect.height() / 2, textPaint);
                canvas.drawLine(realPaddingLeft + maxStrPixelLong + toPx(2), py1, realPaddingLeft + maxStrPixelLong + toPx(2) + getWidth(), py1, textPaint);
            }
            plotLeft = getPaddingLeft() + maxStrPixelLong + toPx(5);
        }
    }

    /**
     * Truncates rather than rounds to two decimals by padding the float's text with zeros and
     * cutting two characters after the point: 36.5 becomes "36.500" and then "36.50", and 36.789
     * becomes "36.78".
     */
    public static String formatValue(float value) {
        String text = value + "00";
        int index = text.lastIndexOf(".");
        if (-1 != index) {
            int lastIndex = index + 2 + 1;
            text = text.substring(0, lastIndex);
        }
        return text;
    }

    /**
     * Creates the paints shared by all drawing; textBounds measures "00:00", and onDraw uses its
     * height to size the x-label row. The chartWidth and plotHeight set here come from the
     * constructor, before layout, and onDraw replaces them on every draw.
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        linePaint.setAntiAlias(true);
        linePaint.setTextSize(toPx(12f));

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(toPx(12f));
        labelPaint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        bgPaint.setAntiAlias(true);

        cursorPaint = new Paint();
        cursorPaint.setColor(Color.BLACK);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.BLACK);
        cursorPaint.setStrokeWidth(2);

        textPaint.setTextSize(toPx(12f));
        chartWidth = getWidth();
        plotHeight = getHeight();
        textBounds = new Rect();
        textPaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    public WenduWeekModeLineChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public WenduWeekModeLineChart(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initPaints();
    }

    /**
     * Slots start at plotLeft and are not centred in their items: with plotLeft 60 and itemStep
     * 100, slot 3 is at x 360.
     */
    private float indexToX(int index) {
        return plotLeft + itemStep * index;
    }

    /**
     * Scales dp by display density and rounds half away from zero, so 1.5 dp at density 3 gives 5
     * px. Field initializers call this, which works because they run after the View constructor
     * has stored the context.
     */
    private int toPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? +0.5f : -0.5f));
    }

    /**
     * Draws a filled dot in linePaint's current colour, which onDraw sets per series, and stores
     * the value text and its bounds in valueLabel and valueTextBounds.
     */
    void drawPoint(Canvas canvas, float x, float y, float value) {
        valueLabel = String.valueOf(value);
        valueTextBounds = new Rect();
        canvas.drawCircle(x, y, dotRadius, linePaint);
        linePaint.getTextBounds(valueLabel, 0, valueLabel.length(), valueTextBounds);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks every ancestor not to intercept the gesture, so horizontal drags keep reaching
        // onTouchEvent inside scrolling parents.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Draws formatValue(value) 5 dp above y and centred on x; for a B mark it first moves the text
     * below the point by 10 dp plus its height. At the last position of labelIndices the text is
     * shifted left by its width over 1.2, so most of it lies left of the point.
     */
    void drawValueLabel(Canvas canvas, float x, float y, float value, int i, boolean mark) {
        String text = "" + formatValue(value);
        Rect rect = new Rect();
        linePaint.getTextBounds(text, 0, text.length(), rect);
        if (mark) {
            y = y + toPx(10) + rect.height();
        }
        if (i > labelIndices.size() - 2) {
            canvas.drawText(text, x - rect.width() / 1.2f, y - toPx(5), labelPaint);
        } else {
            canvas.drawText(text, x - rect.width() / 2, y - toPx(5), labelPaint);
        }
    }

    /**
     * Recomputes the layout from the current size and padding, then draws the axis, x labels and
     * series. For example, chartWidth 700, itemGap 9 and 7 slots give itemWidth (700 - 54) / 7,
     * about 92.3, and itemStep about 101.3.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        chartBottom = getHeight() - getPaddingBottom();
        xLabelY = chartBottom - textBounds.height() - toPx(6);
        // bottomItemNum must be a positive count before the first draw, since the width is divided
        // by it.
        itemWidth = (chartWidth - itemGap * (bottomItemNum - 1)) / bottomItemNum;
        chartTop = toPx(0);
        baselineY = xLabelY - toPx(2);
        plotTop = chartTop + getPaddingTop();
        plotHeight = baselineY - plotTop;
        itemStep = itemWidth + itemGap;

        // drawYAxis must run before anything that calls indexToX, because it sets plotLeft.
        drawYAxis(canvas);
        drawXLabels(canvas);

        // Without primary values nothing is plotted, even when the secondary list has data.
        if (primaryValues == null || primaryValues.size() < 1) {
            return;
        }
        contentLeft = getPaddingLeft() + itemWidth / 2;
        linePaint.setColor(primaryColor);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.save();
        if (secondLine) {
            drawPrimarySeries(canvas);
        }
        linePaint.setColor(secondaryColor);

        drawSecondarySeries(canvas);
        canvas.restore();
    }

    /**
     * Maps the x of a down or move event to a primary list position. Each point owns the span from
     * dotRadius left of it to dotRadius left of the next, and the last point owns up to itemStep
     * past itself. With points at 60, 260 and 560, dotRadius 12 and itemStep 100, x 300 selects
     * position 1, x 600 selects 2, and x 40 or 700 changes nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no primary data the event is declined so it can pass on; otherwise every event is
        // consumed.
        if (primaryValues == null || primaryValues.size() == 0) {
            return false;
        }
        int dataCount = primaryValues.size();
        if (dataCount < 1) {
            return false;
        }
        List<Float> xList = new ArrayList<>();
        for (int i = 0; i < dataCount; i++) {
            int index = primaryIndices.get(i);
            float xVal = indexToX(index);
            xList.add(xVal);
        }
        // Up and cancel are not handled, so the selection stays after the finger lifts until
        // setDailyList or setTouchPos changes it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {


                float touchX = event.getX();
                float touchY = event.getY();
                // The last point is tested first because no following point bounds its span.
                if (touchX >= xList.get(dataCount - 1) - dotRadius && touchX <= xList.get(dataCount - 1) + itemStep) {
                    touchIndex = dataCount - 1;
                    invalidate();
                    if (this.itemClickListener != null) {
                        // The listener receives the point's slot from primaryIndices, not its list
                        // position.
                        this.itemClickListener.onItem(primaryIndices.get(dataCount - 1));
                    }
                    break;
                }
                for (int i = 0; i < dataCount - 1; i++) {
                    if (touchX >= xList.get(i) - dotRadius && touchX <= xList.get(i + 1) - dotRadius) {
                        touchIndex = i;
                        invalidate();
                        if (this.itemClickListener != null) {
                            this.itemClickListener.onItem(primaryIndices.get(i));
                        }
                        break;
                    }
                }


                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float touchX = event.getX();
                if (touchX >= xList.get(dataCount - 1) - dotRadius && touchX <= xList.get(dataCount - 1) + itemStep) {
                    touchIndex = dataCount - 1;
                    if (this.itemClickListener != null) {
                        this.itemClickListener.onItem(primaryIndices.get(dataCount - 1));
                    }
                    invalidate();
                    break;
                }
                for (int i = 0; i < dataCount - 1; i++) {
                    if (touchX >= xList.get(i) - dotRadius && touchX <= xList.get(i + 1) - dotRadius) {
                        touchIndex = i;
                        invalidate();
                        if (this.itemClickListener != null) {
                            this.itemClickListener.onItem(primaryIndices.get(i));
                        }
                        break;
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * 设置是否为摄氏度
     *
     * @param cUnitMode
     */
    public void setCUnitMode(boolean cUnitMode) {
        // drawYAxis replaces these bounds on every draw, so what lasts is celsiusMode choosing the
        // defaults and headroom. Nothing is redrawn here, and setDailyList should follow because
        // its range also reads this flag.
        this.celsiusMode = cUnitMode;
        if (cUnitMode) {
            axisMax = 40f;
            axisMin = 34f;
        } else {
            axisMax = 104f;
            axisMin = 93.2f;
        }
    }

    /**
     * Stores the four lists by reference, in order primary values, primary slots, secondary values
     * and secondary slots, clears the selection and computes the integer range that drawYAxis
     * uses. With secondLine the range covers both series; otherwise it covers only the secondary
     * values, or just the first primary value if the secondary list is empty.
     */
    public void setDailyList(List<Float> startIndex, List<Integer> valueList, List<Float> list, List<Integer> secondTouch) {
        maxDisplayValue = -1000;
        minDisplayValue = 1000;
        touchIndex = -1;
        primaryValues = startIndex;
        primaryIndices = valueList;
        secondaryIndices = secondTouch;
        secondaryValues = list;
        // With no primary values the range stays at the -1000 marker and the axis uses its
        // defaults.
        if (startIndex.size() > 0) {
            float maxTemp = primaryValues.get(0);
            float minTemp = primaryValues.get(0);
            if (list.size() > 0) {
                minTemp = list.get(0);
                maxTemp = list.get(0);
            }
            for (Float f : list) {
                if (maxTemp < f) {
                    maxTemp = f;
                }
                if (minTemp > f) {
                    minTemp = f;
                }
            }
            if(secondLine)
                for (Float a : startIndex) {
                    if (maxTemp < a) {
                        maxTemp = a;
                    }
                    if (minTemp > a) {
                        minTemp = a;
                    }
                }
            if(secondLine) {
                maxDisplayValue = Math.round(maxTemp) + 1;
                // The (int) cast truncates toward zero, so for positive readings the bottom is the
                // floor of the minimum.
                minDisplayValue = (int) minTemp;
                if (!celsiusMode) {
                    maxDisplayValue = Math.round(maxTemp) + 2;
                }

            }else{
                // Secondary values from 36.2 to 37.6 give 39 and 35 here; the step below then
                // widens the span from 4 to 6, giving a range of 33 to 39.
                maxDisplayValue = Math.round(maxTemp) + 1;
                minDisplayValue =(int)minTemp-1;
            }
            //处理出现差值小于3的情况
            if (maxDisplayValue - minDisplayValue >= 3) {
                while ((maxDisplayValue - minDisplayValue) % 3 != 0) {
                    minDisplayValue--;
                }
            } else {
                minDisplayValue = maxDisplayValue - 3;
            }
        }


        invalidate();
    }

    /**
     * Takes effect on the next setDailyList range and the next draw; this method does not redraw.
     */
    public void setSecondLine(boolean secondLine) {
        this.secondLine = secondLine;
    }

    /**
     * 设置底部显示多少个
     */
    public void setBottomShowItemNum(int bottomItemNum) {
        // Chooses the x-label scheme and the number of items the width is divided into; nothing is
        // redrawn here.
        this.bottomItemNum = bottomItemNum;
    }

    /**
     * Replaces only the primary values; primaryIndices must still hold a slot for each value, and
     * the range is not recomputed.
     */
    public void setPotPosition(List<Float> potistion) {
        this.primaryValues = potistion;
        invalidate();
    }

    /**
     * labels is never filled in this class, so the label is taken only when labels holds pos.
     */
    public void setTouchPos(int pos) {
        // pos must be -1 or a valid primary list position, because drawing reads the primary lists
        // at it whenever it is non-negative.
        this.touchIndex = pos;
        if (pos >= 0 && pos < labels.size())
            valueLabel = labels.get(pos);
        invalidate();
    }

    public void setOnItemClicked(OnItemClicked listener) {
        this.itemClickListener = listener;
    }
}
