/*
 * Draws a speed-over-time line chart with a gradient-filled area under the line, horizontal grid
 * lines with right-aligned speed labels on the left, and five time labels along the bottom.
 * setDailyList stores the samples and their x positions, derives the vertical scale and
 * invalidates, while setBottomText replaces the time labels. Each onDraw recomputes the layout,
 * draws the grid (which fixes chartLeft), then the bottom labels, and only then maps samples to
 * pixel points and fills one area per run of the line. Fields set by one drawing step are read by
 * the next, so that order must be kept.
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

import java.util.ArrayList;
import java.util.List;

public class SpeedDetailChart extends View {
    Paint linePaint;
    Paint textPaint;
    Paint gridPaint;
    Paint fillPaint;
    Paint labelPaint;

    Path gridPath;
    int textColor = 0xff777777;

    /**
     * Horizontal pixels per unit of xValues, set in computePoints from the plotting width and the
     * sample count, and read by indexToX.
     */
    float xStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    /**
     * Top of the vertical scale: a value equal to it is drawn at chartTop and larger values are
     * clamped to it. setDailyList overwrites whatever the attribute or setMAXVALUE put here.
     */
    private float maxValue = 50;
    private float minValue = 0;
    private float labelCount = 0;
    List<Float> values = new ArrayList<>();
    List<Integer> xValues = new ArrayList<>();

    /**
     * Every draw reads entries 0 to 4, so a replacement must hold five labels; the constructor
     * seeds placeholders so a draw before setBottomText still works.
     */
    List<String> bottomLabels = new ArrayList<>();
    float bottomTextY = 0;
    float chartBottom = 0;
    float labelSpacing = 0;
    /**
     * Field initializers that call dpToPx run after the View constructor has returned, so
     * getContext is already available to them.
     */
    float labelWidth = dpToPx(50);

    float baseY = 0;
    float chartTop = 0;
    float chartLeft = 0;
    private int pendingCount = 0;
    /**
     * One pixel point per sample, rebuilt on each draw; drawSegments indexes it with the same
     * index as values, so values and xValues must have equal length.
     */
    Point[] points;
    float tickGap = dpToPx(3);
    private Context context;
    private float dotRadius = dpToPx(4);
    static final float LUMBER = 2f;

    int activeIndex = -1;

    Rect textBounds;

    public SpeedDetailChart(Context context) {
        this(context, null);
    }

    public SpeedDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tubiaoLineChart);
        float lineWidthDp = a.getDimension(R.styleable.tubiaoLineChart_lineWidth, dpToPx(1));
        int lineColor = a.getColor(R.styleable.tubiaoLineChart_chartColor, 0xff6a91e9);

        maxValue = a.getInt(R.styleable.tubiaoLineChart_maxValue, 10);
        minValue = a.getInt(R.styleable.tubiaoLineChart_minValue, 0);
        labelCount = a.getColor(R.styleable.tubiaoLineChart_labelNumber, 5);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidthDp);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(10));

        gridPaint = new Paint();
        gridPaint.setColor(0xffe5e5e5);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1.5f);//宽度
        gridPaint.setStyle(Paint.Style.STROKE); //画线模式,可以改变

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // The view has no size yet, so this gradient spans zero width; drawArea installs its own
        // vertical gradient before anything is filled.
        LinearGradient shader = new LinearGradient(0, chartTop, getWidth(), baseY,
                new int[]{0xffe5e5e5,0xffff0000}, new float[]{0f,1f}, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);

        labelPaint = new Paint();
        labelPaint.setColor(0xff777777);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10));

        chartWidth = getWidth();
        chartHeight = getHeight();
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        textBounds = new Rect();
        textPaint.getTextBounds(bottomLabels.get(0), 0, bottomLabels.get(0).length(), textBounds);
        bottomTextY = getHeight() - getPaddingBottom();
        // The plot stops above the bottom labels, leaving their text height plus 5dp; chartBottom
        // also becomes baseY, the zero line.
        chartBottom = bottomTextY - dpToPx(5) - textBounds.height();//图标绘画区域
        labelSpacing = (chartWidth - labelWidth * 4) / (4 + 1);
        baseY = chartBottom;
        chartTop = getPaddingTop();
        chartHeight = baseY - chartTop;
        drawGridAndLabels(canvas);
        drawBottomLabels(canvas);
        // Grid and labels are drawn even with no data; only the line and area need samples.
        if (values == null || values.size() < 1) {
            return;
        }
        computePoints(); // 计算数据
        drawSegments(canvas);
    }

    void drawGridAndLabels(Canvas canvas) {
        float leftLineX = getPaddingLeft(); // 左侧竖线x坐标
        float maxv = maxValue;
        float minv = minValue;
        float labelWidth;
        labelWidth = labelPaint.measureText(maxv + "");
        gridPath = new Path();
        // Grid lines and speed labels exist only when labelCount is 5; otherwise chartLeft is set
        // from the width of the maxValue text alone.
        if (labelCount == 5) {
            // Label values sit at quarters between minValue and maxValue, but each y is value /
            // maxValue of chartHeight above the bottom: with minValue 0, maxValue 60 and
            // chartHeight 200, values 0, 15, 30, 45, 60 land 200, 150, 100, 50 and 0 pixels below
            // the top padding.
            float[] values = new float[5];
            values[0] = minv;
            values[1] = (maxv - minv) * 1 / 4 + minv;
            values[2] = (maxv - minv) * 2 / 4 + minv;
            values[3] = (maxv - minv) * 3 / 4 + minv;
            values[4] = maxv;
            float maxStringLenth = 0;
            for (int i = 0; i < 5; i++) {
                float value = values[i];
                float theStringLength = labelPaint.measureText(Utils.formatSpeed(getContext(), value) + "");
                if (maxStringLenth < theStringLength) {
                    maxStringLenth = theStringLength;// 计算出字符串显示的最大长度，也就知道留给label宽度的多少
                }
            }
            // The widest formatted label sets the label column width, and so where chartLeft
            // falls.
            labelWidth = maxStringLenth;
            Rect bounds2 = new Rect();
            gridPaint.getTextBounds("0", 0, 1, bounds2);
            for (int i = 0; i < 5; i++) {
                if (i != 0) {
                    float theStringLength = labelPaint.measureText(Utils.formatSpeed(getContext(),(values[i]))+ "");
                    // Each label is right-aligned on the widest one; its grid line starts under
                    // the middle of the label column and is lowered by half the height of a "0"
                    // measured with gridPaint, so it runs just below the label's baseline.
                    canvas.drawText(Utils.formatSpeed(getContext(),(values[i])) + "", leftLineX + maxStringLenth - theStringLength,
                            (float) getPaddingTop() + chartHeight - values[i] / maxValue * chartHeight, labelPaint);
                    gridPath.moveTo(leftLineX + maxStringLenth - maxStringLenth / 2,
                            (float) getPaddingTop() + chartHeight - values[i] / maxValue * chartHeight
                                    + bounds2.height() / 2);
                    // 标签左移一半个字符长度避免挨着线
                    gridPath.lineTo(chartWidth + leftLineX, (float) getPaddingTop() + chartHeight - values[i] / maxValue * chartHeight
                            + bounds2.height() / 2);
                } else {
                    // 显示第一个在x轴上方
                    float theStringLength = labelPaint.measureText(Utils.formatSpeed(getContext(),values[i]) + "");
                    // The lowest label is lifted 2dp so it sits above the x-axis, which is drawn
                    // at chartBottom rather than at the computed label height.
                    canvas.drawText(Utils.formatSpeed(getContext(),values[i]) + "", leftLineX + maxStringLenth - theStringLength,
                            (float) getPaddingTop() + chartHeight - values[i] / maxValue * chartHeight - dpToPx(2), labelPaint);
                    // 标签左移一半个字符长度避免挨着线
                    gridPath.moveTo(leftLineX + maxStringLenth - maxStringLenth / 2, chartBottom);
                    gridPath.lineTo(chartWidth + leftLineX, chartBottom);
                }
            }
        }
        // Points and bottom labels begin here: the label column plus a 5dp gap.
        chartLeft = leftLineX + labelWidth + dpToPx(5);
        canvas.drawPath(gridPath, gridPaint);
    }

    private void drawBottomLabels(Canvas canvas) {
        float scatWidth = chartWidth + getPaddingRight() - chartLeft;
        // Taking one label's width off before splitting in four makes the fifth label, if all are
        // equally wide, end at the view width minus the left padding.
        float subWidth = (scatWidth - textPaint.measureText(bottomLabels.get(0))) / 4;
        textPaint.setStrokeWidth(dpToPx(LUMBER));
        for (int i = 0; i < 6; i++) {
        }

        textPaint.setStrokeWidth(0);
        //绘制下方文字
        for (int i = 0; i < 5; i++) {
            float subLabelWidth = textPaint.measureText(bottomLabels.get(i));

            // Labels are positioned by their left edge, not centred.
            float startX = chartLeft + (i) * subWidth;
            canvas.drawText(bottomLabels.get(i), startX, bottomTextY, textPaint); // 在水平轴上绘制文本
        }
    }

    /**
     * 转换x轴的坐标
     */
    private float indexToX(int x) {
        // The argument is an xValues entry, not a list index; with chartLeft 60 and xStep 60, an
        // entry of 3 maps to 240.
        return chartLeft + xStep * x;
    }

    private void computePoints() {
        float svgWidth = chartLeft;
        float minX = svgWidth;
        float rangeX = chartWidth - minX;
        // With chartLeft 60, chartWidth 300 and five samples, xStep is 60, so xValues 0 to 4 span
        // 60 to 300.
        xStep = labelSpacing = (float) rangeX / (xValues.size() - 1);
        points = new Point[xValues.size()];
        int singleSvgWidth = textBounds.width();
        for (int i = 0; i < xValues.size(); i++) {
            float _y = values.get(i);//高度
            if (_y > maxValue) {
                _y = maxValue;
            }
            // Points shift right by an eighth of the first bottom label's text width, using
            // integer division.
            float _x = indexToX(xValues.get(i)) + singleSvgWidth / 8;
            float y;
            // Zero maps exactly onto baseY; otherwise with paddingTop 10, chartHeight 200 and
            // maxValue 60, a value of 30 gives y = 10 + 200 - 100 = 110.
            if (_y == 0) {
                y = baseY;
            } else {
                y = getPaddingTop() + chartHeight - (_y / maxValue) * chartHeight;
            }
            // Coordinates are truncated to whole pixels.
            points[i] = new Point((int) _x, (int) y);
        }
    }

    private void drawSegments(Canvas canvas) {
        int count = values.size();
        List<Point> segments = new ArrayList<>();
        int zeroCount = 0;
        // The open segment is drawn after the last value has been added, so with fewer than two
        // points nothing is drawn.
        for (int i = 0; i < count; i++) {
            final float value = values.get(i);
            // A zero only closes the current segment once a run of more than five zeros has been
            // counted. Shorter runs of zeros are skipped without breaking the line.
            if (value == 0 && zeroCount > 5) {
                drawArea(canvas, segments.toArray(new Point[segments.size()]));
                segments = new ArrayList<>();
                zeroCount = 0;
                continue;
            }
            // Zeros are never added to a segment, so up to six consecutive zeros are bridged by a
            // straight line between positive points. With 4, seven zeros, then 6: the first six
            // zeros raise zeroCount to 6, the seventh closes the segment holding only the 4, which
            // drawArea skips, and the 6 starts a new segment.
            if (value > 0) {
                segments.add(points[i]);
                zeroCount = 0;
            } else {
                zeroCount++;
            }
            // If the last value itself closes a segment, the continue skips this step, but that
            // segment was just drawn and the new one is empty, so nothing is lost.
            if (i == count - 1) {
                drawArea(canvas, segments.toArray(new Point[segments.size()]));
            }
        }
    }

    private void drawArea(Canvas canvas, Point[] points) {
        fillPaint.setStyle(Paint.Style.FILL);
        // Each segment resets the stroke to 2.2, replacing the width read from the lineWidth
        // attribute.
        linePaint.setStrokeWidth(2.2f);
        Point p1, p2;
        p1 = new Point();
        p2 = new Point();
        Path areaPath = new Path();
        Path line = new Path();

        int N = points.length;
        // An empty or single-point segment draws nothing, so an isolated sample between long zero
        // runs is not shown.
        if (N <= 1) {
            return;
        }
        // A vertical gradient from chartTop to chartBottom that fades the same blue from strong to
        // faint, rebuilt for each segment.
        LinearGradient shader = new LinearGradient(0, chartTop, 0, chartBottom,
                new int[]{0xCC6A91E9, 0x116A91E9}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        linePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < N - 1; i++) {
            p1 = points[i];
            p2 = points[i + 1];
            if (i == 0) {
                areaPath.moveTo(p1.x, p1.y);
                line.moveTo(p1.x, p1.y);
            }
            areaPath.lineTo(p2.x, p2.y);
            line.lineTo(p2.x, p2.y);
        }
        // 闭合区域到基线
        areaPath.lineTo(points[N - 1].x, baseY);
        areaPath.lineTo(points[0].x, baseY);
        areaPath.lineTo(points[0].x, points[0].y);
        // The fill is painted before the line so the line stays on top.
        canvas.drawPath(areaPath, fillPaint);
        canvas.drawPath(line, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {

        if (values.size() < 1e5) {
            return false;
        }
        List<Float> pointList = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            float pointX = indexToX(xValues.get(i));
            pointList.add(pointX);
        }

        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下
                evt.getX();
                evt.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(evt);
    }

    /**
     * 时、分、秒只取一位数时补0操作
     */
    public static String padZero(String value) {
        // Any odd-length string gets one leading zero: "5" becomes "05", "12" is unchanged and
        // "123" becomes "0123".
        if (value.length() % 2 == 1) {
            return "0" + value;
        }
        return value;
    }

    /**
     * 底部文本
     */
    public void setBottomText(int seconds) {
        bottomLabels.clear();
        // Under an hour the labels are minutes:seconds at 0, ¼, ½, ¾ and the full duration; 200
        // seconds gives 00:00, 00:50, 01:40, 02:30 and 03:20.
        if (seconds < 60 * 60) {
            bottomLabels.add("00:00");
            bottomLabels.add(padZero("" + (seconds / 4) / 60) + ":" + padZero("" + (seconds / 4) % 60));
            bottomLabels.add(padZero("" + (seconds / 2) / 60) + ":" + padZero("" + (seconds / 2) % 60));
            // seconds / 4 + seconds / 2 stands for three quarters using integer division, so 7
            // gives 1 + 3 = 4.
            bottomLabels.add(padZero("" + (seconds / 4 + seconds / 2) / 60) + ":" + padZero("" + (seconds / 4 + seconds / 2) % 60));
            bottomLabels.add(padZero("" + seconds / 60) + ":" + padZero("" + seconds % 60));
        } else {
            // From an hour on, hours are added: 7200 seconds gives 00:00:00, 00:30:00, 01:00:00,
            // 01:30:00 and 02:00:00.
            bottomLabels.add("00:00:00");
            bottomLabels.add(padZero("" + (seconds / 4) / 60 / 60) + ":" + padZero("" + (seconds / 4) % (60 * 60) / 60) + ":" + padZero("" + (seconds / 4) % 60));
            bottomLabels.add(padZero("" + (seconds / 2) / 60 / 60) + ":" + padZero("" + (seconds / 2) % (60 * 60) / 60) + ":" + padZero("" + (seconds / 2) % 60));
            bottomLabels.add(padZero("" + (seconds / 4 + seconds / 2) / 60 / 60) + ":" + padZero("" + (seconds / 4 + seconds / 2) % (60 * 60) / 60) + ":" + padZero("" + (seconds / 4 + seconds / 2) % 60));
            bottomLabels.add(padZero("" + seconds / 60 / 60) + ":" + padZero("" + seconds % (60 * 60) / 60) + ":" + padZero("" + seconds % 60));
        }
    }

    public void setMAXVALUE(int a) {
        this.maxValue = a;

    }

    /**
     * dp值转换成px值，保证尺寸大小不变
     */
    private int dpToPx(float dp) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().density;
        // Adding ±0.5 before truncating rounds half away from zero: at density 1.5, 5dp is 7.5 +
        // 0.5 = 8px; at 2.75, 3dp is 8.25 + 0.5 = 8.75, truncated to 8.
        float pxByDp = (dp >= 0 ? 1 : -1) * 0.5f + scaledDensity * dp;
        return (int) pxByDp;
    }

    public void setDailyList(List<Float> list, List<Integer> timeList) {
        // The lists are kept by reference, and the next draw reads them as they stand then.
        this.values = list;
        this.xValues = timeList;
        float max = 5;
        maxValue = 5;
        minValue = this.minValue;

        int zeroCount = 0;
        // Counts leading zero samples, stopping at the first non-zero value or at the end of the
        // list.
        while (values.size() > zeroCount && values.get(zeroCount) == 0) {
            zeroCount++;
        }

        // With leading zeros, max and minValue are seeded from the sample just after the first
        // non-zero one. For 0, 0, 8, 12, 30 that is 12; the loop then lowers minValue to 8 and
        // raises max to 30. Without leading zeros, minValue starts from its current field value,
        // carried over from the attribute or an earlier call.
        if (zeroCount > 0 && zeroCount <= timeList.size() - 2) {
            max = list.get(zeroCount + 1);
            minValue = list.get(zeroCount + 1);
        }

        // Zero and negative samples are ignored when finding the range.
        for (float i : this.values) {
            if (i > 0) {
                if (i > max) {
                    max = i;
                }
                if (i < minValue) {
                    minValue = i;
                }
            }
        }

        // Headroom above the largest sample: 30 becomes 36, 100 becomes 110. Since max starts at
        // 5, the scale never drops below 6.
        if (max > 60) {
            maxValue = max * 1.1f;
        } else {
            maxValue = max * 1.2f;
        }
        // For the example above, minValue 8 becomes about 6.67, which moves the lower grid labels.
        minValue = minValue / 1.2f;
        invalidate();
    }
}
