/*
 * Draws a day of readings as one or two gradient-filled line charts over 288 five-minute slots,
 * with a four-line value grid, hour labels under the plot, and a marker and tooltip for a point
 * picked by touch. Callers pass parallel value and slot-index lists to setDailyList, which derives
 * the integer bounds tempMax and tempMin. onDraw lays out the plot, then drawYGrid turns those
 * bounds into the scale and the plot's left edge. After that come the hour labels, the points and
 * the curves; the primary curve is drawn only in dual-line mode. Touches map x to a primary point,
 * store it in selectedIndex, tell the OnItemClicked listener and redraw. setDualLineMode and
 * setCUnitMode should come before setDailyList, since both change the bounds it derives.
 */
package com.brilaro.fit.ui.homepage.tiwen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WenduDetailLineChart extends View {
    DisplayMetrics displayMetrics;
    Paint labelPaint;
    Paint linePaint;
    /**
     * Horizontal distance between neighbouring positions. onDraw sets it per hour for the axis
     * labels, and buildPrimaryPoints then resets it per five-minute slot; touch hit-testing uses
     * whatever the last draw left.
     */
    float xStep;
    String stepGoalLabel;
    String selectedLabel;
    String sampleTimeLabel;
    Rect textBounds;
    Bitmap bottomBitmap;
    Bitmap topBitmap;
    /**
     * Values of the primary curve, matched by position with primaryIndices (slot numbers 0 to
     * 287); the selection and touch targets are indices into these two lists.
     */
    List<Float> primaryValues;
    List<String> timeLabels;
    List<String> axisLabels;
    float gapSmall;
    float bottomY;
    float labelBaseY;
    float slotWidth;
    /**
     * 5dp gap between slots, also used to place the primary tooltip ten gaps below the plot's
     * vertical middle.
     */
    float gapUnit;
    float viewWidth;
    float viewHeight;
    /**
     * Y of the plot's bottom edge, 2dp above the hour labels; fills close down to it and the
     * selection marker starts from it.
     */
    float plotRightY;
    float plotTopY;
    /**
     * X of slot 0, set by drawYGrid just right of the value labels; indexToX counts from here.
     */
    float plotLeftX;
    boolean isDirty;
    DecimalFormat valueFormat;
    float smallPadding;
    float touchSlop;
    int lineColor;
    int strokeWidth;
    int secondaryColor;
    int tooltipTextColor;
    Paint tooltipTextPaint;
    Paint fillPaint;
    /**
     * Screen points rebuilt on each draw, one per entry of primaryIndices.
     */
    Point[] primaryPoints;
    Paint tooltipBackgroundPaint;
    Point[] secondaryPoints;
    int highlightColorA;
    int highlightColorB;
    int[] zoneBounds;
    int[] zoneBoundsB;
    int[] zoneColors;
    /**
     * Index into the primary lists of the picked point, or -1 for none.
     */
    int selectedIndex;
    boolean cUnitMode;

    /**
     * Integer bounds derived by setDailyList; the starting values -1000 and 1000 mean no data, and
     * drawYGrid falls back to fixed ranges while tempMax is not above -200.
     */
    int tempMax;
    int tempMin;
    private OnItemClicked itemClickListener;
    private boolean dualLineMode;
    final String logTag = WenduWeekModeLineChart.class.getSimpleName();
    private Context context;
    /**
     * Value mapped to the top of the plot when points are built; drawYGrid sets it equal to
     * clampMax on every draw.
     */
    float rangeMax;
    /**
     * Values above this are drawn at it, and drawYGrid also uses it as the top of the grid scale.
     */
    private float clampMax;
    /**
     * Value mapped to the plot's bottom; lower values are drawn at the bottom too.
     */
    private float minY;
    float firstXOffset;
    List<Integer> primaryIndices;
    List<Float> secondaryValues;
    List<Integer> secondaryIndices;


    /**
     * Both constructors set the same defaults and then call initPaints.
     */
    public WenduDetailLineChart(Context context) {
        super(context);
        lineColor = Color.BLACK;
        strokeWidth = dpToPx(1.5f);
        xStep = 0.0f;
        viewWidth = 0.0f;
        viewHeight = 0.0f;
        stepGoalLabel = "10000步";
        selectedLabel = "1000";
        sampleTimeLabel = "00:00";
        minY = 34.0f;
        rangeMax = 40.0f;
        clampMax = 40.0f;
        firstXOffset = 0.0f;
        primaryValues = new ArrayList<Float>();
        primaryIndices = new ArrayList<Integer>();
        secondaryValues = new ArrayList<Float>();
        secondaryIndices = new ArrayList<Integer>();
        timeLabels = new ArrayList<String>();
        axisLabels = new ArrayList<String>();
        gapSmall = dpToPx(2.0f);
        bottomY = 0.0f;
        labelBaseY = 0.0f;
        slotWidth = 0.0f;
        gapUnit = dpToPx(5.0f);
        plotRightY = 0.0f;
        plotTopY = 0.0f;
        plotLeftX = 0.0f;
        isDirty = false;
        valueFormat = new DecimalFormat("0.0");
        cUnitMode = true;
        smallPadding = dpToPx(2.0f);
        touchSlop = dpToPx(4.0f);
        secondaryColor = -152996;
        tooltipTextColor = -11622413;
        highlightColorA = -1;
        highlightColorB = -1;
        zoneBounds = new int[] { 95, 130, 170 };
        zoneBoundsB = new int[] { 75, 85, 95, 105 };
        zoneColors = new int[] { -11091005, -13770, -160977, -245206 };
        selectedIndex = -1;
        tempMax = -1000;
        tempMin = 1000;
        // Must be assigned before initPaints, which reads it to fetch the window metrics.
        this.context = context;
        this.initPaints();
    }

    /**
     * Inflation constructor; it repeats the one-argument constructor's defaults, so a change to
     * one needs the same change in the other.
     */
    public WenduDetailLineChart(final Context context, final AttributeSet set) {
        super(context, set);
        this.lineColor = Color.BLACK;
        this.strokeWidth = this.dpToPx(1.5f);
        this.xStep = 0.0f;
        this.viewWidth = 0.0f;
        this.viewHeight = 0.0f;
        this.stepGoalLabel = "10000\u6b65";
        this.selectedLabel = "1000";
        this.sampleTimeLabel = "00:00";
        this.minY = 34.0f;
        this.rangeMax = 40.0f;
        this.clampMax = 40.0f;
        this.firstXOffset = 0.0f;
        this.primaryValues = new ArrayList<Float>();
        this.primaryIndices = new ArrayList<Integer>();
        this.secondaryValues = new ArrayList<Float>();
        this.secondaryIndices = new ArrayList<Integer>();
        this.timeLabels = new ArrayList<String>();
        this.axisLabels = new ArrayList<String>();
        this.gapSmall = this.dpToPx(2.0f);
        this.bottomY = 0.0f;
        this.labelBaseY = 0.0f;
        this.slotWidth = 0.0f;
        this.gapUnit = this.dpToPx(5.0f);
        this.plotRightY = 0.0f;
        this.plotTopY = 0.0f;
        this.plotLeftX = 0.0f;
        this.isDirty = false;
        this.valueFormat = new DecimalFormat("0.0");
        this.cUnitMode = true;
        this.smallPadding = this.dpToPx(2.0f);
        this.touchSlop = this.dpToPx(4.0f);
        this.secondaryColor = -152996;
        this.tooltipTextColor = -11622413;
        this.highlightColorA = -1;
        this.highlightColorB = -1;
        this.zoneBounds = new int[] { 95, 130, 170 };
        this.zoneBoundsB = new int[] { 75, 85, 95, 105 };
        this.zoneColors = new int[] { -11091005, -13770, -160977, -245206 };
        this.selectedIndex = -1;
        this.tempMax = -1000;
        this.tempMin = 1000;
        this.context = context;
        this.initPaints();
    }

    /**
     * Draws hour labels centred on hourly x positions. It relies on xStep still holding the
     * per-hour step from onDraw, so it must run before buildPrimaryPoints. Entry i/4 of axisLabels
     * goes at hours 0, 4, 8, 12, 16 and 20, and the last entry goes at hour 23, after which the
     * loop ends.
     */
    private void drawAxisLabels(final Canvas canvas) {
        for (int i = 0; i < 24; ++i) {
            final float x = this.indexToX(i);
            if (i % 4 == 0 || i == 23) {
                if (i == 23) {
                    canvas.drawText(this.axisLabels.get(this.axisLabels.size() - 1), x - this.labelPaint.measureText("" + this.axisLabels.get(this.axisLabels.size() - 1)) / 2.0f, this.bottomY, this.labelPaint);
                    return;
                }
                canvas.drawText(this.axisLabels.get(i / 4), x - this.labelPaint.measureText("" + this.axisLabels.get(i / 4)) / 2.0f, this.bottomY, this.labelPaint);
            }
        }
    }

    /**
     * Turns each primary slot and value into a screen point. Values are clamped into
     * minY..clampMax and scaled over rangeMax - minY across viewHeight: with minY 34, rangeMax 41
     * and viewHeight 700, a value of 37.5 gives aboveMin 3.5 and y = 700 - 0.5 × 700 = 350. Values
     * are read at the positions of primaryIndices, so primaryValues must be at least as long.
     */
    private void buildPrimaryPoints() {
        final int size = this.primaryIndices.size();
        System.out.println("drawList: after mWidth: " + this.viewWidth);
        // the day is split into 288 five-minute slots
        this.xStep = (this.slotWidth = (this.viewWidth - this.gapUnit * 287.0f) / 288.0f) + this.gapUnit;
        // xStep now works out to (viewWidth + gapUnit) / 288, replacing the per-hour step, so
        // later touch handling works in slot units.
        this.primaryPoints = new Point[size];
        for (int i = 0; i < size; ++i) {
            float value = this.primaryValues.get(i);
            if (value > this.clampMax) {
                value = this.clampMax;
            }
            float aboveMin = value - this.minY;
            if (aboveMin < 0.0f) {
                aboveMin = 0.0f;
            }
            this.primaryPoints[i] = new Point((int) this.indexToX(this.primaryIndices.get(i)), (int)(this.viewHeight - aboveMin / (this.rangeMax - this.minY) * this.viewHeight));
        }
    }

    /**
     * Same mapping as buildPrimaryPoints, applied to the secondary lists; it runs after the
     * primary curve is drawn and recomputes the same slot step.
     */
    private void buildSecondaryPoints() {
        final int size = this.secondaryIndices.size();
        System.out.println("drawList: after mWidth: " + this.viewWidth);
        this.xStep = (this.slotWidth = (this.viewWidth - this.gapUnit * 287.0f) / 288.0f) + this.gapUnit;
        this.secondaryPoints = new Point[size];
        for (int i = 0; i < size; ++i) {
            float value = this.secondaryValues.get(i);
            if (value > this.clampMax) {
                value = this.clampMax;
            }
            float aboveMin = value - this.minY;
            if (aboveMin < 0.0f) {
                aboveMin = 0.0f;
            }
            this.secondaryPoints[i] = new Point((int) this.indexToX(this.secondaryIndices.get(i)), (int)(this.viewHeight - aboveMin / (this.rangeMax - this.minY) * this.viewHeight));
        }
    }

    /**
     * Draws the primary series as a gradient-filled area plus a stroked line, both broken wherever
     * consecutive slot numbers differ by more than one. It needs at least one point, since it
     * starts from primaryPoints[0].
     */
    private void drawPrimaryCurve(final Canvas canvas) {
        int i = 0;
        this.linePaint.setColor(-11622413);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        final Path fillPath = new Path();
        this.fillPaint.setShader(new LinearGradient(0.0f, plotTopY, 0.0f, bottomY, new int[] { -867260429, 860792819 }, new float[] { 0.0f, 1.0f }, Shader.TileMode.CLAMP));
        // Starting on the baseline below the first point makes each run enclose an area down to
        // plotRightY.
        fillPath.moveTo(this.primaryPoints[0].x, this.plotRightY);
        for (int j = 0; j < this.primaryPoints.length; ++j) {
            final Point point = this.primaryPoints[j];
            if (j < this.primaryPoints.length - 1) {
                // a gap of more than one slot breaks the filled area
                if (this.primaryIndices.get(j + 1) - this.primaryIndices.get(j) > 1) {
                    final Point nextPoint = this.primaryPoints[j + 1];
                    // At a gap the run is closed down to the baseline. Of the two moveTo calls
                    // only the second counts, so the next run starts on the baseline under the
                    // next point. For example, slots 10, 11 and 15 give one area over 10 to 11 and
                    // a new one starting at 15.
                    fillPath.lineTo(point.x, point.y);
                    fillPath.lineTo(point.x, this.plotRightY);
                    fillPath.moveTo(nextPoint.x, nextPoint.y);
                    fillPath.moveTo(nextPoint.x, this.plotRightY);
                }
                else {
                    fillPath.lineTo(point.x, point.y);
                }
            }
            else {
                fillPath.lineTo(point.x, point.y);
            }
        }
        // Closes the last run down to the baseline; drawing with the fill style closes each
        // subpath.
        fillPath.lineTo(this.primaryPoints[this.primaryPoints.length - 1].x, this.plotRightY);
        canvas.drawPath(fillPath, this.fillPaint);
        final Path linePath = new Path();
        // The line joins only neighbours whose slots are adjacent; a gap moves the pen to the next
        // point, so the next adjacent pair continues from there.
        while (i < this.primaryPoints.length - 1) {
            final Point point = this.primaryPoints[i];
            final Point nextPoint = this.primaryPoints[i + 1];
            if (this.primaryIndices.get(i + 1) - this.primaryIndices.get(i) > 1) {
                linePath.moveTo(nextPoint.x, nextPoint.y);
            }
            else {
                // The pen starts at the first point only when the first pair is adjacent;
                // otherwise the gap branch has already placed it.
                if (i == 0) {
                    linePath.moveTo(point.x, point.y);
                }
                linePath.lineTo(nextPoint.x, nextPoint.y);
            }
            ++i;
        }
        canvas.drawPath(linePath, this.linePaint);
    }

    /**
     * Draws the secondary series the same way as the primary one when it has data. Then, for a
     * valid selection, it draws the marker line and tooltips. The primary tooltip appears only in
     * dual-line mode; the secondary one appears in either mode, but only when the secondary lists
     * hold the selected slot.
     */
    private void drawSecondaryAndTooltip(final Canvas canvas) {
        this.linePaint.setColor(-152996);
        (this.fillPaint = new Paint()).setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        final Path fillPath = new Path();
        if (this.secondaryIndices.size() > 0) {
            this.fillPaint.setShader(new LinearGradient(0.0f, plotTopY, 0.0f, bottomY, new int[] { -855791012, 872262236 }, new float[] { 0.0f, 1.0f }, Shader.TileMode.CLAMP));
            fillPath.moveTo(this.secondaryPoints[0].x, this.plotRightY);
            for (int j = 0; j < this.secondaryPoints.length; ++j) {
                final Point point = this.secondaryPoints[j];
                if (j < this.secondaryPoints.length - 1) {
                    if (this.secondaryIndices.get(j + 1) - this.secondaryIndices.get(j) > 1) {
                        final Point nextPoint = this.secondaryPoints[j + 1];
                        fillPath.lineTo(point.x, point.y);
                        fillPath.lineTo(point.x, this.plotRightY);
                        fillPath.moveTo(nextPoint.x, nextPoint.y);
                        fillPath.moveTo(nextPoint.x, this.plotRightY);
                    }
                    else {
                        fillPath.lineTo(point.x, point.y);
                    }
                }
                else {
                    fillPath.lineTo(point.x, point.y);
                }
            }
            fillPath.lineTo(this.secondaryPoints[this.secondaryPoints.length - 1].x, this.plotRightY);
            canvas.drawPath(fillPath, this.fillPaint);
            final Path linePath = new Path();
            int i = 0;
            while (i < this.secondaryPoints.length - 1) {
                final Point point = this.secondaryPoints[i];
                final Point nextPoint = this.secondaryPoints[i + 1];
                if (this.secondaryIndices.get(i + 1) - this.secondaryIndices.get(i) > 1) {
                    linePath.moveTo(nextPoint.x, nextPoint.y);
                }
                else {
                    if (i == 0) {
                        linePath.moveTo(point.x, point.y);
                    }
                    linePath.lineTo(nextPoint.x, nextPoint.y);
                }
                ++i;
            }
            canvas.drawPath(linePath, this.linePaint);
        }
        // selectedIndex indexes the primary lists; the secondary value is found by matching the
        // same slot number.
        if (this.selectedIndex >= 0 && this.selectedIndex < this.primaryValues.size()) {
            final int slot = this.primaryIndices.get(this.selectedIndex);
            LogUtil.logDebugWithTag("touchPos", this.selectedIndex + " index: " + this.primaryIndices.get(this.selectedIndex));
            final float primaryValue = this.primaryValues.get(this.selectedIndex);
            final float markerX = this.indexToX(this.primaryIndices.get(this.selectedIndex));
            // slot index to hour and minute
            final int hour = slot * 5 / 60;
            // Slot 150 is 750 minutes, giving hour 12 and minute 30, shown as "12:30 (" followed
            // by the formatted value; padToEvenLength turns a single digit such as "5" into "05".
            final String primaryText = padToEvenLength("" + hour) + ":" + padToEvenLength("" + slot * 5 % 60) + " (" + formatValue(primaryValue) + ")";
            final Rect rect = new Rect();
            // The primary text's bounds size both tooltips and their background boxes.
            this.labelPaint.getTextBounds(primaryText, 0, primaryText.length(), rect);
            this.labelPaint.setStrokeWidth(1.0f);
            // Vertical marker at the selected slot, from the plot's bottom edge to its top.
            canvas.drawLine(markerX, this.plotRightY, markerX, this.plotTopY, this.labelPaint);
            this.tooltipTextPaint.setColor(this.tooltipTextColor);
            if (this.dualLineMode) {
                // From 20:00 on, the box is drawn left of the marker so it stays inside the right
                // edge; earlier hours draw it to the right.
                if (hour >= 20) {
                    canvas.drawRect(markerX - rect.width() - 2.0f, this.plotRightY / 2.0f - rect.height() + this.gapUnit * 10.0f - rect.height(), markerX, this.plotRightY / 2.0f - rect.height() + this.gapUnit * 10.0f + 2.0f, this.tooltipBackgroundPaint);
                    canvas.drawText(primaryText, markerX - rect.width() - 2.0f, this.plotRightY / 2.0f - rect.height() + this.gapUnit * 10.0f, this.tooltipTextPaint);
                }
                else {
                    canvas.drawRect(markerX - 2.0f, this.plotRightY / 2.0f - rect.height() + this.gapUnit * 10.0f - rect.height(), rect.width() + markerX + 2.0f, this.plotRightY / 2.0f - rect.height() + this.gapUnit * 10.0f + 2.0f, this.tooltipBackgroundPaint);
                    canvas.drawText(primaryText, markerX, this.plotRightY / 2.0f - rect.height() + this.gapUnit * 10.0f, this.tooltipTextPaint);
                }
            }
            this.tooltipTextPaint.setColor(this.secondaryColor);
            if (this.secondaryIndices.contains(this.primaryIndices.get(this.selectedIndex))) {
                // indexOf takes the first secondary entry with this slot.
                final float secondaryValue = this.secondaryValues.get(this.secondaryIndices.indexOf(this.primaryIndices.get(this.selectedIndex)));
                final String secondaryText = padToEvenLength("" + hour) + ":" + padToEvenLength("" + slot * 5 % 60) + " (" + formatValue(secondaryValue) + ")";
                if (hour >= 20) {
                    // The baseline is three text heights above the plot's vertical middle, so this
                    // box sits above the primary one.
                    canvas.drawRect(markerX - rect.width() - 2.0f, this.plotRightY / 2.0f - rect.height() * 3 - rect.height(), markerX, this.plotRightY / 2.0f - rect.height() * 3 + 2.0f, this.tooltipBackgroundPaint);
                    canvas.drawText(secondaryText, markerX - rect.width() - 2.0f, this.plotRightY / 2.0f - rect.height() * 3, this.tooltipTextPaint);
                }
                else {
                    canvas.drawRect(markerX - 2.0f, this.plotRightY / 2.0f - rect.height() * 3 - rect.height(), rect.width() + markerX + 2.0f, this.plotRightY / 2.0f - rect.height() * 3 + 2.0f, this.tooltipBackgroundPaint);
                    canvas.drawText(secondaryText, markerX, this.plotRightY / 2.0f - rect.height() * 3, this.tooltipTextPaint);
                }
            }
        }
    }

    /**
     * Sets the value scale for the whole draw, paints four evenly spaced grid lines with labels,
     * and then places plotLeftX right of the label column. It must run before the points are
     * built. On every call it overwrites clampMax, rangeMax and minY from tempMax and tempMin,
     * which also replaces what setCUnitMode set.
     */
    private void drawYGrid(final Canvas canvas) {
        final float paddingLeft = this.getPaddingLeft();
        this.labelPaint.setStrokeWidth(0.5f);
        float labelColumnWidth;
        if (this.cUnitMode) {
            this.clampMax = 41.0f;
            this.rangeMax = 41.0f;
            this.minY = 34.0f;
            int gridTop = this.tempMax;
            if (this.tempMax > -200) {
                // Headroom above tempMax is a tenth of the span, and at least 1. For example,
                // tempMax 38 and tempMin 35 give a span of 3, and 3/10 is 0 in integer division,
                // so clampMax = rangeMax = 39.
                this.rangeMax = (this.clampMax = this.tempMax + ((this.tempMax - this.tempMin) / 10 > 1 ? ((this.tempMax - this.tempMin) / 10) : 1));
                this.minY = this.tempMin;
            }
            else {
                // Without data the grid labels run from 34 to 40, while the scale runs to 41.
                gridTop = 40;
                this.tempMin = 34;
            }
            LogUtil.logDebugWithTag(this.logTag, " maxValue: " + this.clampMax + " tmpMax: " + this.tempMax);
            // The label column is as wide as "41.0" plus 2dp, so the labels right-align against
            // it.
            labelColumnWidth = this.labelPaint.measureText("" + this.valueFormat.format(41L)) + this.dpToPx(2.0f);
            // Splits minY..gridTop into thirds. With 35 and 38 the values are 35, 36, 37 and 38,
            // and with clampMax 39 the 38 line sits at a quarter of viewHeight.
            final float[] gridValues = { this.minY, this.minY + (gridTop - this.minY) / 3.0f, this.minY + 2.0f * (gridTop - this.minY) / 3.0f, gridTop };
            for (int i = 0; i < 4; ++i) {
                final float labelWidth = this.labelPaint.measureText("" + this.valueFormat.format(gridValues[i]));
                final float lineY = this.viewHeight - (gridValues[i] - this.minY) / (this.clampMax - this.minY) * this.viewHeight;
                canvas.drawText(String.valueOf(gridValues[i]), labelColumnWidth + paddingLeft - labelWidth, lineY, this.labelPaint);
                final float lineStartX = labelColumnWidth + paddingLeft + this.dpToPx(2.0f);
                // Each line runs getWidth pixels from just right of the labels, so it reaches the
                // view's right side.
                canvas.drawLine(lineStartX, lineY, lineStartX + this.getWidth(), lineY, this.labelPaint);
            }
        }
        else {
            this.clampMax = (this.rangeMax = 105.0f);
            this.minY = 93.2f;
            int gridTop = this.tempMax;
            if (this.tempMax > -200) {
                if (this.dualLineMode) {
                    // With cUnitMode off and dual-line mode on, the headroom is at least 3 instead
                    // of 1.
                    this.rangeMax = (this.clampMax = this.tempMax + ((this.tempMax - this.tempMin) / 10 > 3 ? ((this.tempMax - this.tempMin) / 10) : 3));
                }
                else {
                    this.rangeMax = (this.clampMax = this.tempMax + ((this.tempMax - this.tempMin) / 10 > 1 ? ((this.tempMax - this.tempMin) / 10) : 1));
                }
                this.minY = this.tempMin;
            }
            else {
                // Without data: a fixed grid from 92 to 104, with the scale top at 105.
                this.tempMin = 92;
                gridTop = 104;
                this.minY = 92.0f;
            }
            // The column is sized to the text of 104.2 plus 2dp.
            labelColumnWidth = this.labelPaint.measureText("" + this.valueFormat.format(104.2)) + this.dpToPx(2.0f);
            final float[] gridValues = { this.minY, this.minY + (gridTop - this.minY) / 3.0f, this.minY + 2.0f * (gridTop - this.minY) / 3.0f, gridTop };
            for (int j = 0; j < 4; ++j) {
                final float labelWidth = this.labelPaint.measureText("" + this.valueFormat.format(gridValues[j]));
                final float lineY = this.viewHeight - (gridValues[j] - this.minY) / (this.clampMax - this.minY) * this.viewHeight;
                canvas.drawText(String.valueOf(gridValues[j]), labelColumnWidth + paddingLeft - labelWidth, lineY, this.labelPaint);
                final float lineStartX = labelColumnWidth + paddingLeft + this.dpToPx(2.0f);
                canvas.drawLine(lineStartX, lineY, lineStartX + this.getWidth(), lineY, this.labelPaint);
            }
        }
        // Slot 0 starts 5dp right of the label column; indexToX and the touch targets depend on
        // this.
        this.plotLeftX = this.getPaddingLeft() + labelColumnWidth + this.dpToPx(5.0f);
    }

    /**
     * Adds one leading zero to odd-length strings: "7" gives "07", "12" stays, and "123" gives
     * "0123"; an empty string is returned unchanged.
     */
    public static String padToEvenLength(final String s) {
        if (s.length() % 2 == 1) {
            return "0" + s;
        }
        return s;
    }

    /**
     * Creates the paints all drawing shares: labelPaint for labels, grid and marker, linePaint for
     * the curves, and the two tooltip paints. It measures "00:00" into textBounds, whose height
     * onDraw uses to reserve room for the hour labels. It also fills axisLabels with six
     * four-hourly labels plus an end label, matching the indices drawAxisLabels reads.
     */
    private void initPaints() {
        (this.labelPaint = new Paint()).setColor(this.lineColor);
        this.labelPaint.setStrokeWidth(this.strokeWidth);
        this.labelPaint.setStrokeJoin(Paint.Join.ROUND);
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setTextSize(this.dpToPx(12.0f));
        (this.tooltipBackgroundPaint = new Paint()).setColor(-1);
        this.tooltipBackgroundPaint.setAntiAlias(true);
        (this.tooltipTextPaint = new Paint()).setStrokeJoin(Paint.Join.ROUND);
        this.tooltipTextPaint.setAntiAlias(true);
        this.tooltipTextPaint.setTextSize(dpToPx(12.0f));
        (this.linePaint = new Paint()).setColor(this.lineColor);
        this.linePaint.setStrokeWidth(this.strokeWidth);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setAntiAlias(true);
        // In a constructor the view has no size yet, so these are zero; onDraw recomputes both.
        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
        this.topBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.rectangle_top);
        this.bottomBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.rectangle_down);
        this.textBounds = new Rect();
        this.labelPaint.getTextBounds(this.sampleTimeLabel, 0, this.sampleTimeLabel.length(), this.textBounds);
        final WindowManager windowManager = (WindowManager) this.context.getSystemService("window");
        this.displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
        this.axisLabels.add("00:00");
        this.axisLabels.add("04:00");
        this.axisLabels.add("08:00");
        this.axisLabels.add("12:00");
        this.axisLabels.add("16:00");
        this.axisLabels.add("20:00");
        this.axisLabels.add("23:59");
    }
    /**
     * Cuts a float's text to two decimals without rounding: 36.5 becomes "36.500" and then
     * "36.50", and 36.789 becomes "36.78". Text without a dot, such as "NaN", comes back with "00"
     * appended.
     */
    public static String formatValue(final float value) {
        String s = value + "00";
        final int lastIndex = s.lastIndexOf(".");
        if (-1 != lastIndex) {
            s = s.substring(0, lastIndex + 3);
        }
        return s;
    }

    /**
     * Stops parents from intercepting any gesture that reaches this view, so horizontal drags keep
     * moving the selection instead of scrolling a container.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Lays out the plot from the current size and padding, then draws in a fixed order. The grid
     * comes first, setting the scale and plotLeftX; the hour labels need the per-hour xStep; the
     * points and curves switch xStep to the slot step. With no primary values only the grid and
     * labels appear.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        this.viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        this.bottomY = this.getHeight() - this.getPaddingBottom();
        // Leaves room above the bottom padding for one line of label text plus 6dp.
        this.labelBaseY = this.bottomY - this.textBounds.height() - this.dpToPx(6.0f);
        this.slotWidth = (this.viewWidth - 23.0f * this.gapUnit) / 24.0f;
        this.plotRightY = this.labelBaseY - this.dpToPx(2.0f);
        this.plotTopY = this.getPaddingTop();
        // Plot height, used as the full span when values are scaled to y.
        this.viewHeight = this.plotRightY - this.plotTopY;
        this.labelPaint.setColor(this.lineColor);
        this.xStep = this.slotWidth + this.gapUnit;
        this.drawYGrid(canvas);
        this.drawAxisLabels(canvas);
        if (this.primaryValues == null || this.primaryValues.size() < 1) {
            return;
        }
        this.firstXOffset = this.getPaddingLeft() + this.slotWidth / 2.0f;
        this.linePaint.setColor(this.lineColor);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.getPaddingTop();
        this.getPaddingLeft();
        this.buildPrimaryPoints();
        // Primary points are built in both modes but drawn only in dual-line mode; the secondary
        // pass also draws the selection.
        if (this.dualLineMode) {
            this.drawPrimaryCurve(canvas);
        }
        this.buildSecondaryPoints();
        this.drawSecondaryAndTooltip(canvas);
    }

    /**
     * On press and drag, picks a primary point from the touch x, stores it in selectedIndex,
     * redraws and reports it to the listener. Hit-testing uses the xStep and plotLeftX left by the
     * last draw. Returning true for every action once data exists keeps the whole gesture coming
     * to this view.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (this.primaryValues == null || this.primaryValues.size() == 0) {
            return false;
        }
        final int size = this.primaryValues.size();
        // A press or a drag picks the point anew; lifting the finger keeps the point picked, so
        // its tooltip stays.
        if (motionEvent.getAction() == 0 || motionEvent.getAction() == 2) {
            this.selectedIndex = -1;
        }
        final ArrayList<Float> pointXs = new ArrayList<Float>();
        for (int i = 0; i < size; ++i) {
            pointXs.add(this.indexToX(this.primaryIndices.get(i)));
        }
        LogUtil.logDebugWithTag("touch", motionEvent.getAction() + " touch: " + this.selectedIndex);
        switch (motionEvent.getAction()) {
            case 0: {
                // The last point's span runs from touchSlop left of it to one slot step right of
                // it. With slop 10 and points at x 100, 130 and 190, x 125 hits index 1 (span 120
                // to 180) and x 185 hits index 2.
                if (motionEvent.getX() >= pointXs.get(size - 1) - this.touchSlop && motionEvent.getX() <= pointXs.get(size - 1) + this.xStep) {
                    this.selectedIndex = size - 1;
                    this.invalidate();
                    if (this.itemClickListener != null) {
                        this.itemClickListener.onItem(this.selectedIndex);
                    }
                    return true;
                }
                for (int j = 0; j < size - 1; ++j) {
                    // Any other point owns the span from its own x minus touchSlop up to the next
                    // point's x minus touchSlop, so neighbouring spans do not overlap. The
                    // listener is called here, as it is when the last point is hit.
                    if (motionEvent.getX() >= pointXs.get(j) - this.touchSlop && motionEvent.getX() <= pointXs.get(j + 1) - this.touchSlop) {
                        this.selectedIndex = j;
                        this.invalidate();
                        if (this.itemClickListener != null) {
                            this.itemClickListener.onItem(this.selectedIndex);
                        }
                        return true;
                    }
                }
                // A miss, such as a touch left of the first point, leaves selectedIndex at -1 but
                // requests no redraw, so a tooltip already shown stays until the next draw.
                return true;
            }
            // Dragging runs the same hit test, so the selection follows the finger.
            case 2: {
                if (motionEvent.getX() >= pointXs.get(size - 1) - this.touchSlop && motionEvent.getX() <= pointXs.get(size - 1) + this.xStep) {
                    this.selectedIndex = size - 1;
                    this.invalidate();
                    if (this.itemClickListener != null) {
                        this.itemClickListener.onItem(this.selectedIndex);
                    }
                    return true;
                }
                for (int k = 0; k < size - 1; ++k) {
                    if (motionEvent.getX() >= pointXs.get(k) - this.touchSlop && motionEvent.getX() <= pointXs.get(k + 1) - this.touchSlop) {
                        this.selectedIndex = k;
                        this.invalidate();
                        if (this.itemClickListener != null) {
                            this.itemClickListener.onItem(this.selectedIndex);
                        }
                        return true;
                    }
                }
                return true;
            }
            default: {
                return true;
            }
        }
    }

    /**
     * Rounds half away from zero: 1.5dp at density 3 is 4.5, and adding 0.5 gives 5.
     */
    private int dpToPx(final float dp) {
        return (int)(dp * this.getContext().getResources().getDisplayMetrics().density + ((dp >= 0.0f) ? 1 : -1) * 0.5f);
    }

    /**
     * Neither redraws nor recomputes tempMax and tempMin, and drawYGrid replaces these bounds on
     * the next draw. Call it before setDailyList, whose dual-line headroom reads this flag.
     */
    public void setCUnitMode(final boolean cUnitMode) {
        this.cUnitMode = cUnitMode;
        if (this.cUnitMode) {
            this.clampMax = 40.0f;
            this.minY = 34.0f;
        }
        else {
            this.clampMax = 104.0f;
            this.minY = 93.2f;
        }
    }

    /**
     * Keeps the given lists by reference and derives integer grid bounds. The max and min are
     * taken over the secondary values, plus the primary values in dual-line mode; the first
     * primary value always seeds the max. The span is then widened to at least 3 and to a multiple
     * of 3, so the four grid lines land on whole steps. With empty primaryValues the starting
     * values stay, and drawYGrid uses its fixed range.
     */
    public void setDailyList(final List primaryValues, final List primaryIndices, final List<Float> secondaryValues, final List<Integer> secondaryIndices) {
        this.tempMax = -1000;
        this.tempMin = 1000;
        this.primaryValues = primaryValues;
        this.primaryIndices = primaryIndices;
        this.secondaryIndices = secondaryIndices;
        this.secondaryValues = secondaryValues;
        if (primaryValues.size() > 0) {
            float maxValue = this.primaryValues.get(0);
            float minValue = this.primaryValues.get(0);
            // When secondary data exists the min starts from it, so outside dual-line mode the
            // first primary value can affect only the max, not the min.
            if (secondaryValues.size() > 0) {
                minValue = secondaryValues.get(0);
            }
            for (final float value : secondaryValues) {
                if (maxValue < value) {
                    maxValue = value;
                }
                if (minValue > value) {
                    minValue = value;
                }
            }
            if (this.dualLineMode) {
                for (final float value : this.primaryValues) {
                    if (maxValue < value) {
                        maxValue = value;
                    }
                    if (minValue <= value) {
                        continue;
                    }
                    minValue = value;
                }
            }
            if (this.dualLineMode) {
                // Max 37.4 and min 35.8 give tempMax 38 and tempMin 35; with cUnitMode off the top
                // gets 2 added instead of 1.
                this.tempMax = Math.round(maxValue) + 1;
                this.tempMin = (int)minValue;
                if (!this.cUnitMode) {
                    this.tempMax = Math.round(maxValue) + 2;
                }
            }
            else {
                // Single-line mode also adds one unit below: max 37.2 and min 36.4 give 38 and 35.
                this.tempMax = Math.round(maxValue) + 1;
                this.tempMin = (int)minValue;
                --this.tempMin;
            }
            // keep the range divisible into three equal grid steps
            if (this.tempMax - this.tempMin < 3) {
                this.tempMin = this.tempMax - 3;
            }
            else {
                // For example, 102 and 97 (span 5) lower tempMin to 96, for a span of 6.
                while ((this.tempMax - this.tempMin) % 3 != 0) {
                    --this.tempMin;
                }
            }
        }
        LogUtil.logDebugWithTag(this.logTag, "tmpMax: " + this.tempMax + " tmpMin: " + this.tempMin);
        this.invalidate();
    }

    /**
     * Replaces only the values; primaryIndices stays, so the new list must line up with it entry
     * for entry.
     */
    public void setPotPosition(final List<Float> primaryValues) {
        this.primaryValues = primaryValues;
        this.invalidate();
    }

    /**
     * timeLabels is never filled here, so the label is taken only when it holds selectedIndex.
     */
    public void setTouchPos(final int selectedIndex) {
        // An index outside primaryValues is stored but draws no tooltip; it uses the same
        // numbering that onTouchEvent passes to the listener.
        this.selectedIndex = selectedIndex;
        if (selectedIndex >= 0 && selectedIndex < this.timeLabels.size())
            this.selectedLabel = this.timeLabels.get(this.selectedIndex);
        this.invalidate();
    }

    /**
     * Neither redraws nor recomputes the bounds; set it before setDailyList, which reads it to
     * choose the range.
     */
    public void setDualLineMode(final boolean dualLineMode) {
        this.dualLineMode = dualLineMode;
    }

    // x position of a five-minute slot index
    private float indexToX(final int slot) {
        // Uses whatever xStep holds at the call: the per-hour step during drawAxisLabels, and the
        // per-slot step afterwards and during touch handling.
        return this.plotLeftX + this.xStep * slot;
    }

    public void setWeekDay(final String s) {
    }

    public void refresh() {
        this.invalidate();
    }

    /**
     * The listener is called on each press or drag event that hits a point, so one drag can report
     * the same index many times.
     */
    public void setOnItemClicked(final OnItemClicked itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the picked point's index into the primary lists.
     */
    public interface OnItemClicked {
        void onItem(int position);
    }
}
