/*
 * Draws a pace line chart over time in a custom View. setDailyList takes the values and their x
 * indices and derives the y range, setBottomText builds five evenly spaced time labels, and each
 * onDraw recomputes the layout from the current size. Drawing runs in a fixed order: drawYAxis
 * measures its labels and sets leftOffset, which drawBottomLabels, xForIndex and computePoints
 * then read. computePoints fills the shared points array, and drawSegments splits it into filled
 * areas at long runs of zero values. Larger values map lower on the screen, and zeros sit on the
 * bottom edge.
 */
package com.brilaro.fit.ui.hwsport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.R;
import com.brilaro.fit.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 配速详情折线图
 */
public class PaceDetailChart extends View {
    private Context context;
    Paint linePaint;       // 折线
    Paint labelPaint;      // 底部时间文字
    int textColor = 0xff777777;   // 字色
    Paint gridPaint;       // 背景线条
    Paint fillPaint;       // 填充色
    Paint yLabelPaint;     // 竖轴左侧标签
    float xStep = 0;       // 每一个数据点 x 轴像素距离
    float width = 0;       // 画布宽
    float chartHeight = 0; // 图表高度
    private float maxValue = 50;    // y 轴刻度最大值
    private float minValue = 0;    // y 轴刻度最小值
    private float tickCount = 0;    // y 轴刻度数量
    List<Float> dailyValues = new ArrayList<>();    // 折点数据
    List<Integer> xValues = new ArrayList<>(); // x 轴索引
    List<String> bottomLabels = new ArrayList<>();
    float bottomY = 0; // 数字竖坐标
    float labelBaseline = 0;    // x 轴底部文字上边界
    float labelGap = 0;         // x 轴底部数字间的空隙宽度
    float labelWidth = dpToPx(50);
    float bottomEdge = 0;
    float topEdge = 0;
    float tickLengthPx = dpToPx(3);
    float leftOffset = 0;  // y 轴标签右侧的起始 x
    private float strokePaddingPx = dpToPx(4);
    private int reserved = 0;
    private float initialMax = maxValue;
    DecimalFormat secondaryFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
    int touchedIndex = -1;
    Path chartPath;
    /**
     * Pixel positions of every data point, rebuilt by computePoints on each draw and indexed the
     * same as dailyValues.
     */
    Point[] points;
    Rect textBounds;


    public PaceDetailChart(Context context) {
        this(context, null);
    }

    //计算每个点的位置
    private void computePoints() {
        float offset = leftOffset;
        int size = xValues.size();

        System.out.println("drawList: after mWidth: " + width);
        // Points spread evenly across the space right of the y labels; for example, width 1000,
        // leftOffset 100 and 10 points give a step of 100px. This overwrites the labelGap set in
        // onDraw.
        labelGap = xStep = (width  - offset) / (size - 1);
        points = new Point[size];
        for (int i = 0; i < size; i++) {
            float v = dailyValues.get(i);

            if (v > maxValue) { // 将所有大于 y 轴 max 的数字拉平在 y 轴最大值
                v = maxValue;
            }
            // x comes from the point's stored index, not its list position, shifted right by an
            // eighth of the first bottom label's width; with the step above, index 3 gives 400
            // plus that shift.
            float xForIndex = xForIndex(xValues.get(i)) + textBounds.width()/8;
            // y grows with the value: with min 0, max 10, top padding 0 and a 200px chart, 5 lands
            // at 100 and 10 at 200, the bottom. Zero is pinned to bottomEdge, since with min 0 the
            // formula would put it at the top.
            float yForValue = v == 0 ? bottomEdge :
                    getPaddingTop() + chartHeight * ((v -  minValue) / (maxValue - minValue));
            points[i] = new Point((int) xForIndex, (int) yForValue);
        }
    }

    private float xForIndex(int index) {
        return leftOffset + (index * xStep);
    }

    /**
     * Zero values never enter a segment, so a short run of zeros is bridged by a straight line
     * between its neighbours. Example: [3,0,0,0,0,0,0,0,4] collects point 0 and counts six zeros.
     * At index 7 it draws [p0] and starts over. Index 8 then adds p8 and draws it as the last
     * index. Single-point segments draw nothing in drawArea.
     */
    private void drawSegments(Canvas canvas) {
        int valueSize  = dailyValues.size();
        int continueCount = 0;
        List<Point> pointList = new ArrayList<>();  // 当前段的点
        // A segment is drawn whenever a zero arrives after a run of more than 5 zeros. A positive
        // value resets the zero count.
        for (int i = 0; i < valueSize; i++) {
            float currentValue = dailyValues.get(i);
            // 当前值为 0 的点数过多需要截开
           if (currentValue == 0 && continueCount > 5) {
                Point[] currPoints = pointList.toArray(new Point[pointList.size()]);
                drawArea(canvas, currPoints);
                pointList = new ArrayList<>();
                continueCount = 0;
                continue;
            }
            if (currentValue > 0) {
                pointList.add(points[i]);
                continueCount = 0;
            } else {
                continueCount++;
            }
            // The collected points are drawn on reaching the last index, after that index's own
            // point is appended.
            if (i == valueSize - 1) {
                drawArea(canvas, pointList.toArray(new Point[pointList.size()]));
            }
        }
    }

    /**
     * Needs at least two points; with fewer it returns before drawing. The line path follows the
     * points. The shadow path follows them too, then drops to bottomEdge at the last x, runs back
     * to the first x and closes, so the area under the line is filled.
     */
    private void drawArea(Canvas canvas, Point[] points) {
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2.2f);
        Point point = new Point();
        Point nextPoint = new Point();
        Path shadowPath = new Path();       // 阴影部分
        Path path = new Path();             // 线条部分
        int count = points.length;
        if (count <= 1) {
            return;
        }
        // The fill fades vertically from high to low alpha of one color between topEdge and
        // bottomEdge, replacing the shader set in the constructor.
        LinearGradient gradient = new LinearGradient(0, topEdge,
                0, bottomEdge,
                new int[]{0xcc20c93f, 0x1120c93f},
                new float[]{0.0f, 1f},
                Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        linePaint.setStyle(Paint.Style.STROKE);


        for (int k = 0; k < points.length-1; k++) {
            point = points[k];
            nextPoint = points[k+1];

            if (k == 0) {
                shadowPath.moveTo(point.x, point.y);
                path.moveTo(point.x, point.y);
            }

            shadowPath.lineTo(nextPoint.x, nextPoint.y);
            path.lineTo(nextPoint.x, nextPoint.y);
        }
        shadowPath.lineTo(points[count-1].x, bottomEdge);
        shadowPath.lineTo(points[0].x, bottomEdge);
        shadowPath.lineTo(points[0].x, points[0].y);

        canvas.drawPath(shadowPath, fillPaint);
        canvas.drawPath(path, linePaint);
    }

    /**
     * Places five labels at leftOffset plus i times a quarter of the remaining span minus the
     * first label's width. Example: width 900, right padding 0, leftOffset 100 and a 40px label
     * give endX 800 and gap 190, so the labels start at 100, 290, 480, 670 and 860. Indices 0 to 4
     * are read, so bottomLabels must hold at least five entries.
     */
    private void drawBottomLabels(Canvas canvas) {
        int count = bottomLabels.size();
        float endX = width + getPaddingRight() - leftOffset;
        String text = bottomLabels.get(0);
        float textWidth = labelPaint.measureText(text);
        float gap = (endX - textWidth) / 4;


        labelPaint.setStrokeWidth(dpToPx(2));
        for (int i = 0; i < 6; i++) {
        }
        labelPaint.setStrokeWidth(0);

        for (int i = 0; i < 5; i++) {
            float currentWidth = labelPaint.measureText(bottomLabels.get(i));
            int size = bottomLabels.size();
            canvas.drawText(bottomLabels.get(i), leftOffset + i * gap, bottomY, labelPaint);
        }

    }

    /**
     * Must run before the points are placed, since it sets leftOffset from the measured label
     * width.
     */
    void drawYAxis(Canvas canvas) {
        Rect rectNumber;
        final float startX = getPaddingLeft();
        float maxWidth = 0;
        float max = maxValue;
        float min = minValue;
        float valueHeight = yLabelPaint.measureText("" + max);

        // y 轴横线
        chartPath = new Path();

        // 最大最小值相同时补一个空差
        if (min == max) {
            // Example: max 3 gives min -2, which is replaced by 1. The change is written back to
            // minValue so computePoints uses the same range.
            min = max - 5;
            if (min < 0) {
                min = 1;
            }
            minValue = min;
        }
        if (tickCount == 5) { // 刻度数量为 5 时画刻度文字及横线
            // Five ticks at quarter steps: min 10 and max 50 give 10, 20, 30, 40 and 50.
            float[] ticks = new float[5];
            ticks[0] = min;
            ticks[1] = min + (max - min) * 1 / 4;
            ticks[2] = min + (max - min) * 2 / 4;
            ticks[3] = min + (max - min) * 3 / 4;
            ticks[4] = max;
            for (int j = 0; j < ticks.length; j++) {
                float textWidth = yLabelPaint.measureText(Utils.formatPace(getContext(),ticks[j]));
                if (maxWidth < textWidth) {
                    maxWidth = textWidth;
                }
            }
            rectNumber = new Rect();
            gridPaint.getTextBounds("0", 0, 1, rectNumber);
            for (int i = 0; i < ticks.length; i++) {
                float tickWidth = yLabelPaint.measureText(Utils.formatPace(getContext(),ticks[i]));
                String text = Utils.formatPace(getContext(),ticks[i]);

                // Right-aligns each label to the widest one measured in the previous loop.
                float leftX = startX + maxWidth - tickWidth;
                float y = getPaddingTop() + chartHeight * ((ticks[i] - min) / (max - min));
                canvas.drawText(text, leftX, y, yLabelPaint);
                // Grid lines start midway through the label column, run to startX plus width, and
                // sit half a digit's height below the tick position.
                chartPath.moveTo(startX + maxWidth - maxWidth/2.0f, getPaddingTop() + chartHeight * ((ticks[i] - min) / (max - min)) + rectNumber.height() / 2);
                chartPath.lineTo(startX + width, getPaddingTop() + chartHeight * ((ticks[i] - min) / (max - min)) + rectNumber.height() / 2);
            }

            // The chart area starts 5dp right of the widest label; without five ticks, the width
            // of the max value's text is used instead.
            leftOffset = startX + maxWidth + (dpToPx(5));
        } else {
            leftOffset = startX + valueHeight + (dpToPx(5));
        }

        canvas.drawPath(chartPath, gridPaint);
    }

    /**
     * Adds one leading zero to odd-length strings: "5" becomes "05", "12" stays, and "123" becomes
     * "0123".
     */
    public static String padTime(String arg) {
        if (arg.length() % 2 == 1) {
            return "0" + arg;
        }
        return arg;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes are read here because they are zero during construction, before layout.
        width = getWidth() - getPaddingLeft() - getPaddingRight();
        textBounds = new Rect();
        // Reads the first bottom label, so the list must not be empty when drawing.
        labelPaint.getTextBounds(bottomLabels.get(0), 0, bottomLabels.get(0).length(), textBounds);
        bottomY = getHeight()  - getPaddingBottom();
        //取文字的上边界
        labelBaseline = bottomY - dpToPx(5) - textBounds.height();
        labelGap = (width - labelWidth * 4) / 5;


        bottomEdge = labelBaseline;
        topEdge = getPaddingTop();
        chartHeight = bottomEdge - topEdge;
        drawYAxis(canvas);
        drawBottomLabels(canvas);
        // Axes and labels are drawn even without data; points are computed only when there is at
        // least one value.
        if (dailyValues == null || dailyValues.size() < 1) {
            return;
        }
        computePoints();
        drawSegments(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dailyValues.size() < 100000) {            // 数据点少于 100000 时不处理触摸
            return false;
        }
        int dataSize = dailyValues.size();
        List<Float> points = new ArrayList<>(); // 每个数据点位置

        for (int i = 0; i < dataSize; i++) {
            points.add(xForIndex(xValues.get(i)));
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX = event.getX();
            float touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * dailyValues needs at least as many entries as list, since computePoints reads both by the
     * same position.
     */
    public void setDailyList(List<Float> dailyValues, List<Integer> list) {
        this.dailyValues = dailyValues;
        this.xValues = list;
        float maxVal = 5;
        maxValue = 5;
        float minVal = minValue;
        int zeroLength = 0;
        // Leading zeros are skipped. The max and min are seeded from the first non-zero entry.
        while (zeroLength < dailyValues.size() && dailyValues.get(zeroLength) == 0) {
            zeroLength++;
        }
        // The seed is taken only when the first non-zero value's index is at most list.size() - 2;
        // otherwise max stays 5 and min keeps the previous minValue.
        if (zeroLength >= 0 && zeroLength <= list.size() - 2) {
                maxVal = dailyValues.get(zeroLength);
                minVal = dailyValues.get(zeroLength);
        }

        for (float dailyStep : this.dailyValues) {
            if (dailyStep > 0) {
                if (dailyStep > maxVal) {
                    maxVal = dailyStep;
                }
                if (dailyStep < minVal) {
                    minVal = dailyStep;
                }
            }
        }
    // Headroom shrinks as values grow. Example: values 20, 40 and 30 give max 40, so maxValue is
    // 48, and min 20, so minValue is 10.
    if (maxVal > 60) {
        maxValue = maxVal * 1.1f;
    } else if (maxVal > 30) {
            maxValue = maxVal * 1.2f;
        } else {
        maxValue = maxVal * 1.5f;
        }
        minValue = minVal / 2;

        invalidate();
    }

    /**
     * Labels mark zero, a quarter, half, three quarters and all of the given seconds, using
     * integer division. Example: 600 gives 00:00, 02:30, 05:00, 07:30 and 10:00; from 3600 on, an
     * hours field is added.
     */
    public void setBottomText(int seconds){
        bottomLabels.clear();
        if (seconds < 3600 ) {
            bottomLabels.add("00:00");
            bottomLabels.add("" + padTime("" + (seconds / 4) / 60) + ":" + padTime("" + (seconds / 4) % 60));
            bottomLabels.add(padTime("" + (seconds / 2)/60) + ":" + padTime("" + (seconds/2) % 60));
            bottomLabels.add(padTime("" + (seconds / 2 + seconds / 4) / 60) + ":" + padTime("" + (seconds/2 + seconds/4) % 60));
            bottomLabels.add(padTime("" + seconds / 60) + ":" + padTime("" + seconds % 60));
        } else {
            bottomLabels.add("00:00:00");
            bottomLabels.add("" + padTime("" + (seconds / 4) / 3600) + ":" + padTime("" + (seconds / 4) % 3600 / 60) + ":" + padTime("" + (seconds / 4) % 60));
            bottomLabels.add(padTime("" + (seconds / 2)/3600) + ":" + padTime("" + (seconds/2) % 3600 / 60) + ":" + padTime("" + (seconds / 2) % 60));
            bottomLabels.add(padTime("" + (seconds / 2 + seconds / 4) / 3600) + ":" + padTime("" + (seconds/2 + seconds/4) % 3600 / 60) + ":" + padTime("" + (seconds / 2 + seconds / 4) % 60));
            bottomLabels.add(padTime("" + seconds / 3600) + ":" + padTime("" + seconds % 3600 / 60) + ":" + padTime("" + seconds % 60));
        }

    }

    public PaceDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Styled attributes are read by index: stroke width, line color, the integer max and min,
        // then the tick count.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tubiaoLineChart);
        float strokeWidth = typedArray.getDimension(4, dpToPx(1));
        int color = typedArray.getColor(3, 0xff20c93f);
        maxValue = typedArray.getInt(0, 10);
        minValue = typedArray.getInt(1, 0);
        tickCount = typedArray.getColor(2, 5);
        linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(textColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10));

        gridPaint = new Paint();
        gridPaint.setColor(0xffe5e5e5);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // This shader is replaced by drawArea for every segment it draws.
        LinearGradient gradient = new LinearGradient(0, topEdge,
                getWidth(), bottomEdge,
                new int[]{0xffe5e5e5, 0xffff0000},
                new float[]{0.0f, 1f},
                Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);

        yLabelPaint = new Paint();
        yLabelPaint.setColor(0xff777777);
        yLabelPaint.setAntiAlias(true);
        yLabelPaint.setTextSize(dpToPx(10));

        width = getWidth();
        chartHeight = getHeight();
        // Five placeholder labels let onDraw and drawBottomLabels run before setBottomText is
        // called.
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        typedArray.recycle();

    }

    //设置最大值
    public void setMAXVALUE(int max) {
        // Does not redraw, and the next setDailyList recomputes maxValue.
        maxValue = max;
    }

    private int dpToPx(float dp) {
        // Rounds half away from zero; 3dp at density 2.75 is 8.25, plus 0.5, truncated to 8.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? .5f : -.5f));
    }
}
