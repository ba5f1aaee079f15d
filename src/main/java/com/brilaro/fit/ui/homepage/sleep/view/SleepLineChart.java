/*
 * Draws a horizontal sleep timeline in which each segment's width is its share of the total
 * duration and its vertical band depends on its stage: status 0 is drawn lowest, 1 in the middle
 * and 2 highest, with thin gradient strips joining neighbours. Callers pass parallel data through
 * setters: per-segment durations, statuses, start offsets, the total and the start and end labels.
 * Every setter except setProgress only stores its value, so refresh must follow to redraw. draw
 * recomputes the chart's left edge, width and baseline on each frame. onTouchEvent reuses those
 * values to rebuild segment boundaries and pick the touched segment, then reports it through
 * OnSelectedPostion and highlights it on the next draw.
 */
package com.brilaro.fit.ui.homepage.sleep.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepLineChart extends View {
    private int lightColor;
    private int deepColor;
    private int awakeColor;
    int labelColor;
    float labelTextSize;
    /**
     * Vertical positions in pixels of each stage's band; a bar spans from its value minus
     * barOffset down to the value, so with the defaults the deep band sits lowest on screen and
     * the awake band highest.
     */
    int deepTop;
    int lightTop;
    int awakeTop;
    private Paint labelPaint;
    private Paint gradientPaint;
    private Paint gridPaint;
    private Paint barPaint;
    private Paint pathPaint;

    /**
     * Bar height in pixels; every draw helper uses it to place the upper edge of a band.
     */
    int barOffset;
    private String startSleepTime = "--:--";
    private String endSleepTime = "--:--";

    int progress = 0;
    float baseline;
    float chartLeft;
    float chartWidth;
    int labelOffset = dpToPx(getContext(), 9);
    DisplayMetrics displayMetrics;
    /**
     * Horizontal centre of the selected segment, refreshed by drawSegments whenever it draws that
     * segment.
     */
    float selectedCenterX = 0;
    float textGap = dpToPx(getContext(), 5);
    /**
     * Divisor that turns each duration into a share of chartWidth: a segment of 120 out of 480 on
     * a 1000 px chart is 250 px wide.
     */
    private int totalDuration;
    /**
     * Per-segment durations. durationStatus and durationStartPos are indexed with the same i, so
     * they must be at least as long as this array.
     */
    private int[] perDurationTime;
    /**
     * Start offset of each segment; it is combined with the segment's duration to build the
     * selected range text.
     */
    private List<Integer> durationStartPos;
    OnSelectedPostion selectedListener;
    boolean released = true;
    /**
     * Index of the selected segment, or -1 when none is selected; it is cleared on each
     * ACTION_DOWN and set by selectAt.
     */
    int selectedIndex = -1;
    float touchDownY = 0;
    float touchDownX = 0;
    /**
     * Vertical step in pixels that lifts or drops a bar's corner where it meets a neighbour in
     * another band.
     */
    int cornerRadius = 15;
    private String selectedRange = "2:30 - 4:40";
    /**
     * Horizontal inset in pixels for a bar's slanted ends; segments no wider than a few insets are
     * drawn with a single middle point instead.
     */
    int curveInset = 10;
    private Rect startTextBounds;
    private Rect endTextBounds;
    /**
     * Left x of each segment, rebuilt on every touch event from the layout values of the last
     * draw.
     */
    List<Float> segmentStarts;
    Rect rangeTextBounds;
    int touchSlop;
    /**
     * Stage per segment as the switch in drawSegments reads it: 0 deep, 1 light, 2 awake. Any
     * other value draws no bar, but x still advances past that segment.
     */
    private int[] durationStatus;
    private int maxValue;
    boolean showSleepTime = true;
    /**
     * Called on each down or move event that lands inside a segment, with the range text, the
     * segment's duration, its index and its status.
     */
    public interface OnSelectedPostion {
        /**
         * @param statusValue 状态 0、1、2
         */
        void onSelected(String selected, int minutesValue, int index, int statusValue);
    }

    public SleepLineChart(Context context) {
        this(context, (AttributeSet) null);
    }

    public SleepLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position within the sleepLineChart styleable, each with a
        // fallback; size fallbacks are dp values converted to pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sleepLineChart);
        lightColor = ta.getColor(4, 0xFF81EFDD);
        deepColor = ta.getColor(2, 0xFF2DAD9D);
        awakeColor = ta.getColor(7, 0xFFDACD39);
        labelColor = ta.getColor(6, 0xFFFFFFFF);
        labelTextSize = ta.getDimension(9, dpToPx(getContext(), 12.0F));
        deepTop = (int) ta.getDimension(3, (float) dpToPx(getContext(), 117));
        lightTop = (int) ta.getDimension(5, (float) dpToPx(getContext(), 77));
        awakeTop = (int) ta.getDimension(8, (float) dpToPx(getContext(), 37));
        barOffset = (int) ta.getDimension(1, (float) dpToPx(getContext(), 20));
        maxValue = ta.getInt(0, 100);
        ta.recycle();
        // Must run after the attribute reads, because the label paint takes its text size from
        // labelTextSize.
        initPaints();
    }

    /**
     * Converts dp to whole pixels, rounding half up for positive input: 12 dp at density 3.0 gives
     * 36.5, truncated to 36, and at density 2.75 gives 33.5, truncated to 33.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }



    void initPaints() {
        labelPaint = new Paint();
        labelPaint.setStrokeWidth(2);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(1);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xFFC976F2);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint();
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStrokeWidth(2);
        pathPaint.setAntiAlias(true);
        // The corner effect rounds every polygon corner of the stage bars with a 10 px radius.
        pathPaint.setPathEffect(new CornerPathEffect(10));

        startTextBounds = new Rect();
        endTextBounds = new Rect();
        rangeTextBounds = new Rect();
        // Text bounds are measured once, from the strings current at construction; drawLabels
        // places later label values with these same measurements.
        labelPaint.getTextBounds(startSleepTime, 0, startSleepTime.length(), startTextBounds);
        labelPaint.getTextBounds(endSleepTime, 0, endSleepTime.length(), endTextBounds);
        labelPaint.getTextBounds(selectedRange, 0, selectedRange.length(), rangeTextBounds);

        // Display metrics are kept because draw takes the chart width from the display width, not
        // from the view's own width.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        touchSlop = dpToPx(getContext(), 30);
    }

    /**
     * Fills a deep bar between deepTop - barOffset and deepTop and returns its right x. The
     * outline goes down the left edge, along the bottom with slanted corners, up the right edge
     * and back along the top. Both sides reach one pixel past the segment, so neighbouring shapes
     * overlap without a gap. The first flag raises the right top corner by cornerRadius and the
     * second raises the left one.
     */
    private float drawDeepSegment(Canvas canvas, float left, float width, boolean isAdjacentToLight, boolean isAdjacentToAwake) {
        pathPaint.setColor(deepColor);
        boolean isSmallWidth = width <= (curveInset * 3);
        float path_right = (left + width);
        Path path = new Path();
        path.moveTo(left - 1, deepTop - barOffset);
        path.lineTo(left - 1, deepTop - cornerRadius);
        // Segments at most 3 × curveInset wide (30 px by default) get one bottom point at their
        // middle, and the path's closing line forms the top, so the bar tapers to a point.
        if (!isSmallWidth) {
            path.lineTo(left + curveInset, deepTop);
            path.lineTo(path_right - curveInset, deepTop);
        } else {
            path.lineTo(left + width / 2, deepTop);
        }
        path.lineTo(path_right + 1, deepTop - cornerRadius);
        path.lineTo(path_right + 1, deepTop - barOffset);
        if (!isSmallWidth) {
            if (isAdjacentToLight) {
                path.lineTo(path_right + 1, deepTop - barOffset - cornerRadius);
            }
            path.lineTo(path_right - curveInset, deepTop - barOffset);
            path.lineTo(left + curveInset, deepTop - barOffset);
            if (isAdjacentToAwake) {
                path.lineTo(left - 1, deepTop - barOffset - cornerRadius);
            }
        }
        canvas.drawPath(path, pathPaint);
        return path_right;
    }

    /**
     * Fills a light bar between lightTop - barOffset and lightTop. The two awake flags lift the
     * matching top corner by cornerRadius toward a bar above, and the two deep flags drop the
     * matching bottom corner toward a bar below. Narrow widths use middle points on both edges and
     * ignore all four flags.
     */
    private float drawLightSegment(Canvas canvas, float left, float width, boolean isAdjacentToAwakeLeft, boolean isAdjacentToAwakeRight, boolean isAdjacentToDeepLeft, boolean isAdjacentToDeepRight) {
        pathPaint.setColor(lightColor);
        boolean isSmallWidth = width <= (curveInset * 3);
        float path_right = left + width;
        Path path = new Path();
        path.moveTo(left - 1, lightTop - cornerRadius);
        path.lineTo(left - 1, lightTop - barOffset + cornerRadius);
        if (!isSmallWidth) {
            if (isAdjacentToAwakeLeft) {
                path.lineTo(left - 1, lightTop - barOffset - cornerRadius);
            }
            path.lineTo(left + curveInset, lightTop - barOffset);
            path.lineTo(path_right - curveInset, lightTop - barOffset);
            if (isAdjacentToAwakeRight) {
                path.lineTo(path_right + 1, lightTop - barOffset - cornerRadius);
            }
        } else {
            path.lineTo(left + width / 2, lightTop - barOffset);
        }
        path.lineTo(path_right + 1, lightTop - barOffset + cornerRadius);
        path.lineTo(path_right + 1, lightTop - cornerRadius);
        if (!isSmallWidth) {
            if (isAdjacentToDeepRight) {
                path.lineTo(path_right + 1, lightTop + cornerRadius);
            }
            path.lineTo(path_right - curveInset, lightTop);
            path.lineTo(left + curveInset, lightTop);
            if (isAdjacentToDeepLeft) {
                path.lineTo(left - 1, lightTop + cornerRadius);
            }
        } else {
            path.lineTo(left + width / 2, lightTop);
        }
        path.lineTo(left, lightTop - cornerRadius);
        canvas.drawPath(path, pathPaint);
        return path_right;
    }

    /**
     * Fills an awake bar between awakeTop - barOffset and awakeTop; each flag drops the bottom
     * corner on its side by cornerRadius toward a lower neighbour. Its narrow threshold is 2 ×
     * curveInset + 1, which is 21 px by default and smaller than the other stages' threshold.
     */
    private float drawAwakeSegment(Canvas canvas, float left, float width, boolean isAdjacentToLightLeft, boolean isAdjacentToLightRight) {
        pathPaint.setColor(awakeColor);
        boolean isSmallWidth = width <= (curveInset * 2) + 1;
        float path_right = left + width;
        Path path = new Path();
        path.moveTo(left - 1, awakeTop);
        path.lineTo(left - 1, awakeTop - barOffset + cornerRadius);
        if (!isSmallWidth) {
            path.lineTo(left + curveInset, awakeTop - barOffset);
            path.lineTo(path_right - curveInset, awakeTop - barOffset);
        } else {
            path.lineTo(left + width / 2, awakeTop - barOffset);
        }
        path.lineTo(path_right + 1, awakeTop - barOffset + cornerRadius);
        path.lineTo(path_right + 1, awakeTop);
        if (!isSmallWidth) {
            if (isAdjacentToLightRight) {
                path.lineTo(path_right + 1, awakeTop + cornerRadius);
            }
            path.lineTo(path_right - curveInset, awakeTop);
            path.lineTo(left + curveInset, awakeTop);
            if (isAdjacentToLightLeft) {
                path.lineTo(left - 1, awakeTop + cornerRadius);
            }
        }
        canvas.drawPath(path, pathPaint);
        return path_right;
    }

    /**
     * Shades the segment from 30 px above its band value down to the bottom of the view. It then
     * draws a vertical grid line at the segment's centre, from the baseline to the top edge.
     */
    private void drawSelectionHighlight(Canvas canvas, float left, float top, float bottom, float right, int color) {
        barPaint.setColor(color);
        RectF highlightRect = new RectF(left, top, right, bottom);
        canvas.drawRect(highlightRect, barPaint);
        canvas.drawLine((highlightRect.left + highlightRect.right) / 2, baseline, (highlightRect.left + highlightRect.right) / 2, 0, gridPaint);
    }

    /**
     * Walks the segments left to right. For each one it turns the duration into a width and draws
     * the bar for its stage; from the second segment on, it also draws a gradient strip joining it
     * to the previous one. Nothing is drawn until perDurationTime and a non-empty durationStatus
     * are both set.
     */
    private void drawSegments(Canvas canvas) {
        labelPaint.setColor(lightColor);
        if (perDurationTime == null || durationStatus == null || durationStatus.length == 0) return;

        float currentLeft = chartLeft;
        int previousColor = 0;
        RectF previousRect = new RectF();

        for (int i = 0; i < perDurationTime.length; i++) {
            RectF currentRect = new RectF();
            currentRect.left = currentLeft;
            // Example: total 480, durations {120, 60, 300}, chartLeft 40 and chartWidth 1000 give
            // edges 40–290, 290–415 and 415–1040.
            currentRect.right = currentLeft + ((float) perDurationTime[i] / totalDuration) * chartWidth;
            int currentColor = deepColor;

            boolean adjustLeft = false;
            boolean adjustRight = false;
            // light segment only: neighbour before / after is awake
            boolean adjustLeftTop = false;
            boolean adjustRightTop = false;

            // Default neighbour flags by position: the first segment has only a right neighbour
            // and the last only a left one. A single segment takes the first-segment case.
            if (i == 0) {
                adjustRight = true;
            } else if (i == perDurationTime.length - 1) {
                adjustLeft = true;
            } else {
                adjustRight = true;
                adjustLeft = true;
            }

            // Each highlight is drawn before its bar, so the bar sits on top of the shaded area.
            switch (durationStatus[i]) {
                case 2: // 清醒
                    currentRect.top = awakeTop;
                    labelPaint.setColor(awakeColor);
                    currentColor = awakeColor;
                    if (selectedIndex == i) {
                        drawSelectionHighlight(canvas, currentRect.left, currentRect.top - 30, getHeight(), currentRect.right, 0x3340E6D0);
                    }
                    drawAwakeSegment(canvas, currentLeft, currentRect.right - currentLeft, adjustLeft, adjustRight);
                    break;

                case 1: // 浅睡
                    // For light bars the flags are split again by the neighbour's stage. An awake
                    // neighbour (status above 1) switches to the upward flag, a deep neighbour
                    // (below 1) keeps the downward one, and a light neighbour clears both. At the
                    // two ends, only the awake case changes the default.
                    if (i == 0) {
                        if (durationStatus.length > 1 && durationStatus[i + 1] > 1) {
                            adjustRightTop = true;
                            adjustRight = false;
                        }
                    } else if (i == perDurationTime.length - 1) {
                        if (durationStatus.length > 1 && durationStatus[i - 1] > 1) {
                            adjustLeftTop = true;
                            adjustLeft = false;
                        }
                    } else {
                        if (durationStatus.length > 1 && durationStatus[i + 1] < 1) {
                            adjustRight = true;
                        } else if (durationStatus.length > 1 && durationStatus[i + 1] > 1) {
                            adjustRightTop = true;
                            adjustRight = false;
                        } else {
                            adjustRight = false;
                        }
                        if (durationStatus.length > 1 && durationStatus[i - 1] < 1) {
                            adjustLeft = true;
                        } else if (durationStatus.length > 1 && durationStatus[i - 1] > 1) {
                            adjustLeftTop = true;
                            adjustLeft = false;
                        } else {
                            adjustLeft = false;
                        }
                    }
                    currentRect.top = lightTop;
                    labelPaint.setColor(lightColor);
                    currentColor = lightColor;
                    if (selectedIndex == i) {
                        drawSelectionHighlight(canvas, currentRect.left, currentRect.top - 30, getHeight(), currentRect.right, 0x33919DFF);
                    }
                    drawLightSegment(canvas, currentLeft, currentRect.right - currentLeft, adjustLeftTop, adjustRightTop, adjustLeft, adjustRight);
                    break;

                case 0: // 深睡
                    currentRect.top = deepTop;
                    labelPaint.setColor(deepColor);
                    currentColor = deepColor;
                    if (selectedIndex == i) {
                        drawSelectionHighlight(canvas, currentRect.left, currentRect.top - 30, getHeight(), currentRect.right, 0x33C976F2);
                    }
                    // The right flag goes first because drawDeepSegment raises its right corner
                    // with its first flag.
                    drawDeepSegment(canvas, currentLeft, currentRect.right - currentLeft, adjustRight, adjustLeft);
                    break;
            }

            if (selectedIndex == i) {
                selectedCenterX = (currentRect.right + currentRect.left) / 2;
            }

            // bottom is placed 20 dp above top, which with the default bar height is the bar's
            // upper edge; the transition strip below reads it that way.
            currentRect.bottom = currentRect.top - dpToPx(getContext(), 20);
            currentLeft = currentRect.right;

            // 绘制阶段间过渡的渐变效果
            if (i > 0) {
                // With 20 dp bars, both branches make the strip run from the middle of the
                // previous bar to the middle of the current one (10 dp in from each edge), 2 px
                // wide across the shared edge. Two neighbours in the same band give a zero-height
                // strip, so nothing visible is drawn.
                int transitionOffset = dpToPx(getContext(), 10);
                RectF transitionRect;
                if (currentRect.top > previousRect.top) {
                    transitionRect = new RectF(previousRect.right - 1, previousRect.bottom + transitionOffset, currentRect.left + 1, currentRect.top - transitionOffset);
                } else {
                    transitionRect = new RectF(previousRect.right - 1, previousRect.top - transitionOffset, currentRect.left + 1, currentRect.bottom + transitionOffset);
                }
                // The gradient goes from the previous stage's colour at the previous bar's corner
                // to the current colour at the current bar's upper edge, and is clamped beyond
                // those points.
                LinearGradient transitionGradient = new LinearGradient(
                        previousRect.right - 2,
                        previousRect.top,
                        currentRect.left,
                        currentRect.bottom,
                        previousColor,
                        currentColor,
                        Shader.TileMode.CLAMP
                );
                gradientPaint.setShader(transitionGradient);
                canvas.drawRect(transitionRect, gradientPaint);
            }

            // Carried forward so the next segment can join its strip to this one.
            previousRect = currentRect;
            previousColor = currentColor;
        }
    }

    /**
     * Draws the start time under the chart's left end, shifted left by a quarter of its measured
     * width, and the end time right-aligned to the chart's right end. Both sit one text height
     * plus textGap below the baseline.
     */
    void drawLabels(Canvas canvas) {
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(labelTextSize);
        // If either label is null, both revert to the placeholder, so drawText never receives
        // null.
        if (startSleepTime == null || endSleepTime == null) {
            startSleepTime = "--:--";
            endSleepTime = "--:--";
        }
        canvas.drawText(startSleepTime, chartLeft - startTextBounds.width() / 4, baseline + textGap + startTextBounds.height(), labelPaint);
        canvas.drawText(endSleepTime, chartLeft + chartWidth - endTextBounds.width(), baseline + textGap + endTextBounds.height(), labelPaint);

        if (selectedIndex != -1) {
            labelPaint.setColor(Color.WHITE);
            labelPaint.setTextSize(dpToPx(getContext(), 10));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Layout is recomputed on every frame: the chart spans the display width minus horizontal
        // padding, and the baseline leaves room for one line of label text plus textGap.
        // onTouchEvent relies on the values from the latest draw.
        float textHeight = startTextBounds.height();
        chartWidth = displayMetrics.widthPixels - getPaddingLeft() - getPaddingRight();
        baseline = getHeight() - getPaddingBottom() - getPaddingTop() - textHeight - textGap;
        chartLeft = getPaddingLeft();
        // Labels are drawn before the segments, so a highlight reaching the bottom of the view is
        // painted over the text.
        if (showSleepTime) {
            drawLabels(canvas);
        }
        drawSegments(canvas);
    }

    /**
     * Redraws after the store-only setters have been called.
     */
    public void refresh() {
        invalidate();
    }

    /**
     * Must be non-zero before drawing or touching, because every segment width divides by it.
     */
    public void setAllDurationTime(int duration) {
        totalDuration = duration;
    }

    public void setDurationStartPos(List<Integer> pos) {
        durationStartPos = pos;
    }

    public void setDurationStatus(int[] status) {
        durationStatus = status;
    }

    public void setEndSleepTime(String time) {
        endSleepTime = time;
    }

    public void setOnSelectedPostion(OnSelectedPostion listener) {
        selectedListener = listener;
    }

    public void setPerDurationTime(int[] times) {
        perDurationTime = times;
    }

    public void setProgress(int value) {
        progress = value;
        invalidate();
    }

    public void setShowSleepTime(boolean show) {
        showSleepTime = show;
    }

    public void setStartSleepTime(String time) {
        startSleepTime = time;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no segments the view declines the gesture, so the parent keeps handling it.
        if (perDurationTime == null || perDurationTime.length == 0) {
            return false;
        }

        // Segment left edges are rebuilt with the same formula as drawSegments, so hit testing
        // matches what was last drawn.
        segmentStarts = new ArrayList<>();
        float currentX = chartLeft;
        int segmentCount = perDurationTime.length;
        for (int i = 0; i < segmentCount; i++) {
            segmentStarts.add(currentX);
            currentX += ((float) perDurationTime[i] / totalDuration) * chartWidth;
        }

        switch (event.getAction()) {
            // Down clears the previous selection first, so a touch outside every segment leaves
            // nothing selected. Move keeps the last selection when the finger leaves the chart. Up
            // only marks the release and leaves the selection and its highlight in place.
            case MotionEvent.ACTION_DOWN:
                selectedIndex = -1;
                touchDownX = event.getX();
                touchDownY = event.getY();
                released = false;
                selectAt(segmentStarts.size(), touchDownX, touchDownY);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentMoveX = event.getX();
                float currentMoveY = event.getY();
                released = false;
                selectAt(segmentStarts.size(), currentMoveX, currentMoveY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                released = true;
                break;
        }
        // Stops ancestors from intercepting the rest of the gesture, such as a scrolling parent
        // taking over a drag; once data is present, every event is consumed.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * Finds the segment whose range from its start up to the next start holds touchX, then stores
     * the index and builds the range text from the start offset and start plus duration via
     * TimeUtil.MinutiToTime. It then reports the text, duration, index and status to the listener.
     * With the example edges, touchX 300 selects index 1 and reports a duration of 60.
     */
    private void selectAt(int segmentCount, float touchX, float touchY) {
        for (int i = 0; i < segmentCount; i++) {
            // The last segment has no next start, so its right bound is chartLeft + chartWidth; a
            // touch at that edge or beyond it selects nothing.
            if (i == segmentCount - 1) {
                if (touchX >= segmentStarts.get(i) && touchX < chartLeft + chartWidth) {
                    selectedIndex = i;
                    selectedRange = TimeUtil.MinutiToTime(durationStartPos.get(i)) + " - " + TimeUtil.MinutiToTime(durationStartPos.get(i) + perDurationTime[i]);
                    if (selectedListener != null) {
                        selectedListener.onSelected(selectedRange, perDurationTime[i], i, durationStatus[i]);
                    }
                }
            } else if (touchX >= segmentStarts.get(i) && touchX < segmentStarts.get(i + 1)) {
                selectedIndex = i;
                selectedRange = TimeUtil.MinutiToTime(durationStartPos.get(i)) + " - " + TimeUtil.MinutiToTime(durationStartPos.get(i) + perDurationTime[i]);
                if (selectedListener != null) {
                    selectedListener.onSelected(selectedRange, perDurationTime[i], i, durationStatus[i]);
                }
            }
        }
    }

}
