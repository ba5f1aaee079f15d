/*
 * Draws a smoothed area chart of sleep height values against slot indices, with a bottom axis, two
 * time labels, tick marks and a marker bitmap at one chosen sample. setDailyList supplies the
 * height and slot lists and rescales the top value. Each onDraw first recomputes the layout from
 * size and padding. computePoints then turns the kept samples into pixel points, drawCurve strokes
 * and fills Bezier paths through them, and drawBottomLabels draws the axis. xForIndex depends on
 * xScale, so computePoints must run before any drawing that maps slots to x.
 */
package com.brilaro.fit.ui.homepage.sleep.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 展示睡眠分析图
 */
public class SleepAnalyChart extends View {
    int axisColor = 0xFF929292;
    /**
     * Field initializers call dpToPx, which needs the context; they run after the View constructor
     * has set it.
     */
    int strokeWidth = dpToPx(1);
    PathEffect dashEffect;
    PathEffect shortDashEffect;
    /**
     * Rebuilt by computePoints on every draw; holds the kept samples in order.
     */
    Point[] points;
    Path curvePath;
    DisplayMetrics displayMetrics;
    Rect textBounds;
    String timeLabel = "00:00";
    float lineWidth = dpToPx(1.1f), thinLineWidth = dpToPx(1);
    float bottomY;
    float baselineY;
    float xUnit;
    float labelSpacing = dpToPx(5);
    float topY, paddingTopY;
    List<Point> pointList = new ArrayList<>();
    float leftOffset;
    float gradientRatio = 0.2f;
    float textSpacing = dpToPx(8);
    float tickLength = dpToPx(10);
    /**
     * Sample index that gets the marker; drawCurve maps it onto a slot of points.
     */
    int myPositionIndex = 0;
    float myPositionY;
    int myPositionIndexUnused = -1;
    private Rect maxLabelBounds;
    private Bitmap topBitmap;
    Paint linePaint,labelPaint,curvePaint,fillPaint;

    int gradientStartColor = 0xFFF8EFEA;
    int dotColor = Color.rgb(172, 69, 89);
    int curveColor = 0xFF71BE3E;
    List<Integer> heightValues = new ArrayList<>();
    List<Integer> timeValues = new ArrayList<>();
    float xScale;
    /**
     * Number of horizontal slots across chartWidth; slot lineNum lands on the right edge of the
     * chart.
     */
    int lineNum = 1;
    private Context context;

    float chartWidth;
    float chartHeight;

    /**
     * Height drawn at the top of the chart; setDailyList rounds it up from the data.
     */
    private int maxValue = 160;
    /**
     * Only entries 0 and 1 are ever drawn.
     */
    List<String> bottomLabels = new ArrayList<>();

    private float minPadding = dpToPx(4);

    public SleepAnalyChart(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    private void drawCurve(Canvas canvas) {
        fillPaint.setColor(curveColor);
        curvePaint.setColor(0xFF6355A5);
        curvePaint.setStrokeWidth(lineWidth);
        Point point1, point2;
        Path curvePath, gradientPath;
        point1 = new Point();
        point2 = new Point();
        curvePath = new Path();
        gradientPath = new Path();
        int currentY = 0;
        // 绘制曲线和渐变阴影的路径
        for (int index = 0; index < points.length - 1; index++) {
            final Point previousPoint = points[index];
            final Point nextPoint = points[index + 1];
            // Both control points share the midpoint x and keep the y of their own end, so each
            // segment leaves and arrives level and stays vertically between its two samples.
            int controlX = (previousPoint.x + nextPoint.x) / 2;
            final Point controlPoint1 = new Point();
            final Point controlPoint2 = new Point();
            controlPoint1.y = previousPoint.y;
            controlPoint1.x = controlX;
            controlPoint2.y = nextPoint.y;
            controlPoint2.x = controlX;
            // Largest y, meaning the lowest point on screen, among all points except the last; it
            // sets the gradient's span.
            currentY = previousPoint.y > currentY ? previousPoint.y : currentY;
            if (index == 0) {
                // 移动到起始点
                curvePath.moveTo(previousPoint.x, previousPoint.y);
                gradientPath.moveTo(previousPoint.x, previousPoint.y);
            }
            curvePath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextPoint.x,
                    nextPoint.y);
            gradientPath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextPoint.x,
                    nextPoint.y);
            LogUtil.logDebugWithTag("HeartChart", "position: " + index + " y: " + previousPoint.y + " x: " + previousPoint.x);

        }
        //  连接到底部
        curvePath.lineTo(points[points.length - 1].x, baselineY + dpToPx(2));
        curvePath.lineTo(points[0].x, baselineY + dpToPx(2));
        curvePath.lineTo(points[0].x, points[0].x);
        // curvePath runs down below the axis and back, and FILL closes it into an area;
        // gradientPath holds only the curve and is stroked on top.
        fillPaint.setStyle(Paint.Style.FILL);
        Shader mshader;
        // Vertical gradient anchored at the axis and spanning currentY pixels upward; the pale
        // color holds for the first 2.5% and then blends to the darker tint, and CLAMP extends the
        // end colors beyond that span.
        mshader = new LinearGradient(
                points[points.length / 2].x,
                topY,
                points[points.length / 2].x,
                topY - currentY,
                new int[]{0xFFF6F5FB, 0xFFF6F5FB, 0xFF8B7FC6},
                new float[]{0, 0.025f, 1},
                Shader.TileMode.CLAMP);
        //线性渐变，3个点颜色位置
        fillPaint.setShader(mshader);
        // 绘制曲线和渐变阴影的路径
        canvas.drawPath(curvePath, fillPaint);
        // Stroked after the fill so that the line is not painted over.
        canvas.drawPath(gradientPath, curvePaint);
        // myPositionIndex is mapped to its slot because only about every second sample is kept in
        // points. An index past the point array throws here.
        float myHeight = points[(myPositionIndex + 1) / 2].y;
        // Example: sample 5 maps to slot 3, since the slots hold samples 0,1,3,5; sample 4 maps to
        // slot 2, which holds sample 3.
        LogUtil.logDebugWithTag("HeartChart", " position: " + (myPositionIndex + 1) / 2 + " myHeight: " + myHeight);
        // The bitmap is centered horizontally on the point, with its top 20 dp above it.
        canvas.drawBitmap(topBitmap, points[(myPositionIndex + 1) / 2].x - (topBitmap.getWidth() / 2), myHeight - dpToPx(20), linePaint);
    }

    private void drawBottomLabels(Canvas canvas) {
        // Tick and label spacing uses lineNum slots, the same scale as computePoints.
        xScale = xUnit = chartWidth / lineNum;
        // textBounds is measured again with the first label in linePaint, and its width is used to
        // center both labels.
        timeLabel = bottomLabels.get(0);
        linePaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);
        float startX = getPaddingLeft();
        linePaint.setColor(axisColor);
        canvas.drawLine(startX, baselineY, startX + chartWidth, baselineY, linePaint);
        // Draw bottom labels
        for (int i = 0; i <= lineNum; i++) {
            float labelX = xForIndex(i);
            // The first label goes at slot 3 and the second at slot lineNum-3; lineNum 48 puts
            // them at slots 3 and 45. When both fall on the same slot, only the first is drawn.
            if (i == 3) {
                String startLabel = bottomLabels.get(0);
                canvas.drawText(startLabel, labelX - textBounds.width() / 2f, bottomY, labelPaint);
            } else if (i == (lineNum - 3)) {
                String endLabel = bottomLabels.get(1);
                canvas.drawText(endLabel, labelX - textBounds.width() / 2f, bottomY, labelPaint);
            }
            // Ticks sit at slots 3, 9, 15 and so on, drawn upward from the axis by tickLength.
            if (i % 6 == 3) {
                canvas.drawLine(labelX, topY, labelX, topY - tickLength, linePaint);
            }
        }
    }

    /**
     * Both constructors store context before calling this, since it needs context for the window
     * manager; it also sets the default bottom labels.
     */
    private void initPaints() {
        // Separating line paint
        linePaint = new Paint();
        linePaint.setColor(axisColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(dpToPx(12));
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        labelPaint = new Paint();
        labelPaint.setColor(axisColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(dpToPx(10));
        maxLabelBounds = new Rect();
        labelPaint.getTextBounds("1000", 0, 4, maxLabelBounds);
        curvePaint = new Paint();
        curvePaint.setColor(axisColor);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(200);
        fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(lineWidth);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        dashEffect = new DashPathEffect(new float[]{dpToPx(2), dpToPx(2)}, 0);
        shortDashEffect = new DashPathEffect(new float[]{dpToPx(4), dpToPx(4)}, 0);
        curvePath = new Path();
        // The view has not been measured yet, so these are 0; onDraw computes both sizes again.
        chartWidth = getWidth();
        chartHeight = getHeight();
        textBounds = new Rect();
        // Measures a sample time so onDraw can reserve label height under the axis before any
        // label is drawn.
        linePaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        bottomLabels.add("21:00");
        bottomLabels.add("05:00");
    }

    private void computePoints() {
        final int count = timeValues.size();
        // x comes from stored slot indices, so the scale uses lineNum slots like drawBottomLabels.
        xScale = xUnit = chartWidth / lineNum;
        int arrayIndex = 0;
        // Only the first, the last and the odd-indexed samples are kept. For 10 samples that is
        // indices 0,1,3,5,7,9 = 6 points, and the array is sized to hold exactly the kept samples.
        points = new Point[(count / 2) + (count > 1 && count % 2 == 1 ? 2 : 1)];
        float y, x;
        for (int i = 0; i < count; i++) {
            int heightValue = heightValues.get(i);
            // Heights above maxValue are clamped, pinning them to the top of the chart.
            int limitedHeight = heightValue > maxValue ? maxValue : heightValue;
            // x comes from the stored slot index, not from the sample's position i.
            x = xForIndex(timeValues.get(i));
            // With maxValue 160, height 80, chartHeight 200 and top padding 10, y = 10 + 200 - 100
            // = 110; a height of 0 lands on the axis.
            y = getPaddingTop() + chartHeight - chartHeight * (limitedHeight / (float) maxValue);
            // For 9 samples the kept indices are 0,1,3,5,7 and the last, 8: six points, which
            // matches 9/2 + 2.
            if (i == 0 || i == (count - 1) || i % 2 == 1) {
                points[arrayIndex] = new Point((int) x, (int) y);
                arrayIndex++;
            }
        }
    }

    /**
     * Converts dp to px using the density of the current display.
     */
    private int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Rounds half away from zero: at density 2.75, 1.1 dp is 3.025 and becomes 3, and -2 dp is
        // -5.5 and becomes -6.
        return (int) (dp * displayMetrics.density + (dp >= 0 ? 0.5f : -0.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(axisColor);
        // The layout is rebuilt from the current size and padding on every draw, before
        // computePoints and the draw methods read it.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        // The axis sits above the bottom text baseline by the measured label height plus 6 dp.
        baselineY = bottomY - textBounds.height() - dpToPx(6);
        xUnit = chartWidth / lineNum;
        topY = baselineY;
        paddingTopY = getPaddingTop();
        // The plot spans from the top padding down to the axis.
        chartHeight = topY - paddingTopY;
        leftOffset = getPaddingLeft();
        // Without data nothing is drawn, not even the axis.
        if (heightValues == null || heightValues.size() < 1) return;
        computePoints();
        // Draw the curve
        drawChart(canvas);
        // Draw the labels
        drawBottomLabels(canvas);
    }

    private void drawChart(Canvas canvas) {
        drawCurve(canvas);
    }

    /**
     * Maps a slot index to pixel x, using the xScale last set by computePoints or
     * drawBottomLabels.
     */
    private float xForIndex(int index) {
        return leftOffset + xScale * index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int count = heightValues.size();
        // With no data the event is not consumed.
        if (count < 1) return false;
        List<Float> xCoords = new ArrayList<Float>();
        for (int i = 0; i < count; i++) {
            xCoords.add(xForIndex(timeValues.get(i)));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Labels are replaced by the two entries of the selected style, which are the ones drawn.
     */
    public void setBottomStyle(int index) {
        // Any index other than 0 selects the duration labels; the new labels show at the next
        // draw.
        bottomLabels.clear();
        if (index == 0) {
            bottomLabels.add("21:00");
            bottomLabels.add("05:00");
        } else {
            bottomLabels.add("0.5h");
            bottomLabels.add("4.5h");
        }
    }

    /**
     * 设置每日数据
     *
     * @param heightList
     * @param timeList 存的是时间index
     */
    public void setDailyList(List heightList, List timeList) {
        // Both lists are kept by reference and indexed together by computePoints and onTouchEvent,
        // so they need equal length.
        heightValues = heightList;
        timeValues = timeList;
        int maxElement = 0;
        for (int num : (List<Integer>) heightList) {
            if (num > maxElement) {
                maxElement = num;
            }
        }
        if (maxElement != 0) {
            // Rounds up to the next multiple of 10 above the peak, so 73 becomes 80 and 80 becomes
            // 90; with an empty list or no positive value, the previous maxValue stays.
            maxValue = maxElement + (10 - maxElement % 10);
        }
        invalidate();
    }

    /**
     * 用来标记当前位置
     *
     * @param position
     * @param Y
     */
    public void setMyPosition(int position, int Y) {
        // position is a sample index that drawCurve maps onto a point slot; Y is only stored.
        myPositionIndex = position;
        myPositionY = Y;
    }

    public void setLineNum(int lineNum) {
        // Read by onDraw, computePoints and drawBottomLabels at the next draw.
        this.lineNum = lineNum;
    }

    public void setMAXVALUE(int MAXVALUE) {
        // Replaced by the next setDailyList call whose peak is positive.
        this.maxValue = MAXVALUE;
    }

    public SleepAnalyChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }
}
