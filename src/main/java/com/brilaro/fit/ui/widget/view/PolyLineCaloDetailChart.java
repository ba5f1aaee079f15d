/*
 * Draws a step-shaped area chart of integer values over five evenly spaced time marks, with a
 * bottom axis, three y labels and vertical dashed guides. The setters store the data lists, the
 * label texts and the scale, and onDraw recomputes the layout from the view size and padding on
 * each pass before calling the drawing helpers. The geometry fields are shared state: onDraw
 * writes them first, and the helpers read them through getPointX. drawValues overwrites stepX and
 * segmentWidth, so onDraw recomputes segmentWidth after it and drawDashLines resets stepX before
 * its own use.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.ProductList.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PolyLineCaloDetailChart extends View {
    int accentColor = 0xfff8efea;
    int highlightColor = Color.rgb(0xac, 0x45, 0x59);
    int barStrokeColor = 0xffff8951;
    int axisColor = 0xff838383;
    int strokeWidth = dpToPx(1.0f);
    Rect textBounds;
    Paint chartPaint;
    Paint highlightPaint;
    Paint dashPaint;
    float stepX = 0;
    Paint labelPaint;
    DisplayMetrics displayMetrics;
    float chartWidth = 0;
    float chartHeight = 0;
    String defaultLabel = "00:00";
    /**
     * Top of the value scale. It starts at 170, setDailyList replaces it with a multiple of 5, and
     * every value above it is clamped to it when drawn.
     */
    private int maxValue = 170;
    private Rect labelBounds;
    float chartLeft = 0;
    Path dashPath;
    PathEffect dashEffect;
    PathEffect longDashEffect;
    List<Integer> values = new ArrayList<>();
    List<Integer> indices = new ArrayList<>();
    List<String> bottomLabels = new ArrayList<>();
    float lineWidth = dpToPx(1.5f);
    float thinLineWidth = dpToPx(1.0f);
    private Context context;
    float bottomY = 0;
    float labelBaseline = 0;
    float segmentWidth = 0;
    float columnWidth = dpToPx(50.0f);
    float chartBottom = 0;
    float chartTop = 0;
    private int minValue = 0;
    private int displayMax = maxValue;
    float pointRadius = dpToPx(3.0f);
    float labelOffset = dpToPx(8.0f);

    /**
     * Draws the axis line and the five bottom labels, one per mark, spaced segmentWidth +
     * columnWidth apart. It reads indices 0 to 4, so bottomLabels must hold at least five entries;
     * both initPaints and setBottomText give it exactly five.
     */
    private void drawBottomLabels(Canvas canvas) {
        float startX = getPaddingLeft();
        chartPaint.setColor(axisColor);
        // The axis sits 2dp below labelBaseline, which onDraw also uses as chartBottom, so the
        // plot area ends just above this line.
        canvas.drawLine(startX, labelBaseline + dpToPx(2.0f), startX + chartWidth, labelBaseline + dpToPx(2.0f), chartPaint);
        for (int index = 0; index < 5; index++) {
            String label = bottomLabels.get(index);
            // Each label is shifted left by a third of the measured "00:00" width, so it sits
            // roughly over its mark rather than starting at it.
            canvas.drawText(label, startX - textBounds.width() / 3f, bottomY, labelPaint);
            startX = startX + segmentWidth + columnWidth;
        }
    }

    /**
     * Draws one vertical guide per mark, from the top padding down to chartBottom, using the
     * 2dp-on, 2dp-off dash pattern.
     */
    private void drawDashLines(Canvas canvas) {
        stepX = segmentWidth + columnWidth;
        dashPaint.setColor(Color.RED);
        dashPath.reset();
        for (int index = 0; index < 5; index++) {
            float startX = getPointX(index);
            // width()/8 is integer division, so a text width of 80px gives 10px. drawValues adds
            // the same offset, so the step edges line up with these guides.
            startX = startX + textBounds.width()/8;
           System.out.println("drawHeighDash:"+"i ="+index+" startX: "+startX);
            float startY = getPaddingTop();
            float endY = chartBottom;
            // dashPath is reset before the loop, so each draw holds only these five segments.
            dashPath.moveTo(startX, startY);
            dashPath.lineTo(startX, endY);

        }
        dashPaint.setPathEffect(dashEffect);
        canvas.drawPath(dashPath, dashPaint);
    }

    /**
     * Builds the paints, the dash effects and the default labels once. It measures "00:00" at 12dp
     * and "100" at 10dp to get the text sizes that later offsets depend on.
     */
    private void initPaints() {
        chartPaint = new Paint();
        chartPaint.setColor(axisColor);
        chartPaint.setStrokeWidth(strokeWidth);
        chartPaint.setStrokeJoin(Paint.Join.ROUND);
        chartPaint.setAntiAlias(true);
        chartPaint.setTextSize(dpToPx(12f));

        labelPaint = new Paint();
        labelPaint.setColor(axisColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(dpToPx(10f));
        labelBounds = new Rect();
        labelPaint.getTextBounds("100", 0, 3, labelBounds);

        dashPaint = new Paint();
        dashPaint.setColor(axisColor);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashEffect = new CornerPathEffect(200);
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.RED);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(lineWidth);
        dashEffect = new DashPathEffect(new float[]{dpToPx(2.0f), dpToPx(2.0f)}, 0.0f);
        longDashEffect = new DashPathEffect(new float[]{dpToPx(4.0f), dpToPx(4.0f)}, 0.0f);
        dashPath = new Path();
        // The view has no final size yet at construction, and onDraw overwrites both values before
        // any drawing reads them.
        chartWidth = getWidth();
        chartHeight = getHeight();

        textBounds = new Rect();
        chartPaint.getTextBounds(defaultLabel, 0, defaultLabel.length(), textBounds);

        // This reads the context field, so each constructor must assign it before calling
        // initPaints.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // The default labels are kept until setBottomText replaces them with time texts.
        bottomLabels.add("0");
        bottomLabels.add("5");
        bottomLabels.add("10");
        bottomLabels.add("15");
        bottomLabels.add("20");
    }

    public PolyLineCaloDetailChart(Context context) {
        super(context);
        // The field initializers that call dpToPx run after super(), so getContext() is already
        // usable there.
        this.context = context;
        initPaints();
    }

    public PolyLineCaloDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * Draws the values at one half, three quarters and the full maxValue at their heights, placed
     * left of the padding edge by the width of "100". With maxValue 25 it draws 12, 18 and 25.
     */
    void drawYLabels(Canvas canvas) {
        float startX = getPaddingLeft();
        int half = maxValue / 2;
        int three = (half + maxValue) / 2;
        int[] values = {half, three, maxValue};
        for (int value : values) {
            String label = String.valueOf(value);
            // The baseline is the value's height plus labelOffset (8dp), which moves the text down
            // to sit next to its level.
            canvas.drawText(label, startX - labelBounds.width(), getPaddingTop() + chartHeight - (float) value / maxValue * chartHeight + labelOffset, labelPaint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartPaint.setColor(axisColor);
        // The layout is taken from the current size and padding. Bottom labels take the lowest
        // text row, and the plot area spans from the top padding to labelBaseline.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        labelBaseline = bottomY - textBounds.height() - dpToPx(6.0f);
        // Four column gaps and five segments fill the width. For example, chartWidth 900 and
        // columnWidth 150 give segmentWidth 60 and a mark spacing of 210, so the fifth mark lands
        // at left + 840.
        segmentWidth = (chartWidth - 4.0f * columnWidth) / 5.0f;
        chartBottom = labelBaseline;
        chartTop = getPaddingTop();
        chartHeight = chartBottom - chartTop;

        drawBottomLabels(canvas);
        drawYLabels(canvas);
        chartLeft = getPaddingLeft();
        // With no data only the axis, the labels and the guides are drawn.
        if (values == null || values.size() < 1) {
            drawDashLines(canvas);
            return;
        }
        drawValues(canvas, values);
        // drawValues changed segmentWidth, so it is rebuilt here; drawDashLines then rebuilds
        // stepX from it.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        segmentWidth = (chartWidth - 4.0f * columnWidth) / 5.0f;
        drawDashLines(canvas);
    }

    /**
     * Index 0 maps to the left padding edge, and each step adds stepX, whose size depends on
     * whether drawValues or drawDashLines last set it.
     */
    private float getPointX(int index) {
        return chartLeft + stepX * index;
    }

    /**
     * Draws a filled rectangle for each value, then an outline of a horizontal run plus a vertical
     * jump to the next level. Value j spans from indices[j] to indices[j+1], so indices needs at
     * least as many entries as values. A one-element list draws nothing, because both loops run
     * size - 1 times.
     */
    private void drawValues(Canvas canvas, List<Integer> list) {
        stepX = segmentWidth + columnWidth;
        int size = list.size();
        float mWidth = getPointX(4);
        float mleft = getPointX(0);
        System.out.println("drawList: after mWidth: "+mWidth);
        // The span from mark 0 to mark 4 is split into size - 1 steps, so the index size - 1 falls
        // on the last mark. With a 210px mark spacing and 9 values, each step is 840 / 8 = 105px.
        segmentWidth = stepX = (mWidth - mleft) / (size-1);

        chartPaint.setColor(0xfffce6ce);
        chartPaint.setStyle(Paint.Style.FILL);

        RectF rectF;
        displayMax = maxValue;

        // Filled area under each step
        for (int j = 0; j < size - 1; j++) {
            int value = list.get(j);
            if (value > maxValue) {
                value = maxValue;
            }
            float left = getPointX(indices.get(j)) + textBounds.width()/8;
            float right = getPointX(indices.get(j + 1)) + textBounds.width()/8;
            // Height scales linearly. With chartTop 20, chartHeight 300, a scale of 25 and value
            // 10, top = 20 + 300 - 120 = 200.
            float top = chartTop + chartHeight - (float) value / (displayMax - minValue) * chartHeight;
            float bottom = chartBottom;
            rectF = new RectF(left, top, right, bottom);
            canvas.drawRect(rectF, chartPaint);
        }
        chartPaint.setColor(barStrokeColor);
        chartPaint.setStyle(Paint.Style.STROKE);
        chartPaint.setStrokeWidth(lineWidth);
        // Step outline: horizontal segment, then vertical jump to the next value
        for (int i = 0; i < size -1; i++) {
                int value = list.get(i);
                int nextValue = list.get(i + 1);
                if (value > maxValue) {
                    value = maxValue;
                }
                // The outline measures from minValue and floors negatives at 0, so a value below
                // the scale draws on the axis.
                int delta = value - minValue;
                value = delta < 0 ? 0 : delta;
                if (nextValue > maxValue) {
                    nextValue = maxValue;
                }
                int nextDelta = nextValue - minValue;
                nextValue = nextDelta < 0 ? 0 : nextDelta;
                float left = getPointX(indices.get(i)) + textBounds.width()/8;
                float right = getPointX(indices.get(i + 1)) + textBounds.width()/8;
                float y = chartTop + chartHeight - ((float) value / (displayMax - minValue) * chartHeight);
                float nextY = chartTop + chartHeight - ((float) nextValue / (displayMax - minValue) * chartHeight);
                // A zero value is pinned to chartBottom, so the line sits exactly on the axis.
                if (value == 0) {
                    y = chartBottom;
                }
                if (nextValue == 0) {
                    nextY = chartBottom;
                }
                canvas.drawLine(left, y, right, y, chartPaint);
                // The vertical part at the right edge joins this level to the next one, which
                // gives the step shape.
                canvas.drawLine(right, y, right, nextY, chartPaint);
        }
    }


    int selectedIndex = -1;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = values.size();
        if (size < 100000) {
            return false;
        }
        List<Float> xPoints = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            float x = getPointX(indices.get(i));
            xPoints.add(x);
        }
        if(event.getAction()== MotionEvent.ACTION_DOWN ){
            float x = event.getX();
            float y = event.getY();
        }

        return super.onTouchEvent(event);
    }


    /**
     * Replaces the list with exactly five labels, at 0, 1/4, 1/2, 3/4 and all of totalNum seconds,
     * using integer division.
     */
    public void setBottomText(int totalNum) {
        bottomLabels.clear();

        // Below one hour the labels read as minutes:seconds. From one hour up they read as
        // hours:minutes. For example, 5400 gives a quarter mark of 1350s and the label "00:22",
        // formatted by TimeUtil.padEven.
        if(totalNum<3600) {
            bottomLabels.add("00:00");
            bottomLabels.add(TimeUtil.padEven("" + (totalNum / 4) / 60) + ":" + TimeUtil.padEven("" + (totalNum / 4) % 60));
            bottomLabels.add(TimeUtil.padEven("" + (totalNum / 2) / 60) + ":" + TimeUtil.padEven("" + (totalNum / 2) % 60));
            bottomLabels.add(TimeUtil.padEven(""+(totalNum / 4+totalNum/2)/60) + ":" + TimeUtil.padEven(""+(totalNum / 4+totalNum/2)% 60));

            bottomLabels.add(TimeUtil.padEven("" + totalNum / 60) + ":" + TimeUtil.padEven("" + totalNum % 60));
        }else{
            bottomLabels.add("00:00");
            bottomLabels.add(TimeUtil.padEven("" + (totalNum / 4) / 3600) + ":" + TimeUtil.padEven("" + (totalNum / 4) % 3600/60));
            bottomLabels.add(TimeUtil.padEven("" + (totalNum / 2) / 3600) + ":" + TimeUtil.padEven("" + (totalNum / 2) % 3600/60));
            bottomLabels.add(TimeUtil.padEven(""+(totalNum / 4+totalNum/2)/3600) + ":" + TimeUtil.padEven(""+(totalNum / 4+totalNum/2)% 3600/60));
            bottomLabels.add(TimeUtil.padEven("" + totalNum / 3600) + ":" + TimeUtil.padEven("" + totalNum % 3600/60));
        }
    }

    /**
     * Keeps the caller's lists themselves, so later changes to them show on the next draw. It then
     * resets the scale from the largest value.
     */
    public void setDailyList(List<Integer> energyData, List<Integer> timeData) {
        this.values = energyData;
        this.indices = timeData;
        this.maxValue = 5;
        int max = 0;
        for (int value : values) {
            if (value > max) {
                max = value;
            }
        }
        // Round the largest value up to the next multiple of 5
        if(max!=0) {
            // A value that is already a multiple of 5 still goes up a full step, so 23 gives 25
            // and 20 also gives 25. If the largest value is 0 or no value is positive, the scale
            // stays at 5.
            this.maxValue = max + (5 - max % 5);
        }
        // This only schedules a redraw; the layout and drawing happen later in onDraw.
        PolyLineCaloDetailChart.this.invalidate();
    }

    /**
     * Rounds half away from zero, so 3dp at a density of 1.5 gives 4.5 + 0.5 = 5px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Changes the scale without requesting a redraw, so it shows on the next draw, and a later
     * setDailyList call replaces it.
     */
    public void setMAXVALUE(int maxValue) {
        this.maxValue = maxValue;
    }
}
