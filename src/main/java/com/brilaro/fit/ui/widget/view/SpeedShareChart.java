/*
 * Draws a series of values as a translucent line chart and can animate an orange line with a
 * gradient fill growing over it point by point. setDailyList stores the data and its maximum;
 * onDraw recomputes the content-area geometry and point positions on every frame, and drawChart
 * overlays drawProgress while an animation runs. startAnimal starts a worker thread that advances
 * currentIndex and requests redraws; the worker and the UI thread share state through volatile
 * fields and the view's monitor.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SpeedShareChart extends View {

    /**
     * Parallel lists: values[i] is the y value and xValues[i] the horizontal position in step
     * units; every index of xValues needs a matching value.
     */
    List<Float> values = new ArrayList<>();
    List<Integer> xValues = new ArrayList<>();

    int lineColor;
    float baseline;
    float width;
    float height;

    float xStep;
    float stepWidth;
    Paint linePaint, gridPaint, fillPaint;

    float unitSize;
    int textColor;
    float bottomEdge, top, left;

    /**
     * minValue maps to the bottom of the content area and maxValue to its top; larger values are
     * clamped when points are computed.
     */
    private float maxValue;
    private float minValue;
    private float baseValue;

    float bottom;

    private int selectedIndex;
    Point[] points;
    float pointRadius;
    Paint textPaint;
    private float textMargin;

    /**
     * Number of leading points the animation has revealed; the worker writes it while drawing
     * reads it.
     */
    volatile int currentIndex;
    int highlightIndex;
    volatile boolean isAnimating;
    /**
     * The current animation worker; replacing it makes an older worker stop at its next loop
     * check.
     */
    private volatile Thread animThread;

    DecimalFormat valueFormat;

    private Context context;



    public SpeedShareChart(Context context) {
        this(context, null);
    }

    public SpeedShareChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = Color.BLACK;

        // One decimal digit with English symbols, so the separator is a dot in any device locale.
        valueFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));

        maxValue = 50f;
        minValue = -10f;
        baseValue = 0f;
        width = 0f;
        height = 0f;

        unitSize = dpToPx((float) 50);
        xStep = 0f;
        this.context = context;
        bottomEdge = 0f;

        top = 0f;
        left = 0f;
        stepWidth = 0f;
        selectedIndex = 0;

        pointRadius = dpToPx(3.0f);
        textMargin = dpToPx(4.0f);

        bottom = 0f;
        baseline = 0f;
        lineColor = 0x20000000;

        currentIndex = 0;
        highlightIndex = -1;

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(0xffafafaf);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        gridPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        LinearGradient mLinearGradient;//填充阴影
        // Built while the view still has zero size; drawProgress installs its own gradient before
        // filling.
        mLinearGradient = new LinearGradient(0, top, getWidth(), bottomEdge,
                new int[] {0xFFE5E5E5, 0xffFF0000}, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
        fillPaint.setShader(mLinearGradient);

        textPaint = new Paint();
        textPaint.setColor(0xffafafaf);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx((float) 10));

        // Both are zero at construction; onDraw recomputes them from the laid-out size and
        // padding.
        width = getWidth();
        height = getHeight();

    }

    private int dpToPx(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding or subtracting a half before truncation rounds half away from zero: 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * scale + (dpValue >= 0 ? 1 : -1) * 0.5f);
    }


    private float xOf(int x) {
        return left + xStep * x;
    }
    private float yOf(float y) {
        // Linear map with minValue at height and maxValue at 0: with min -10, max 50 and height
        // 600, a value of 20 lands at 600 - 30/60*600 = 300.
        return height - (y - minValue) / (maxValue - minValue) * height;
    }
    private void computePoints() {
        float lastx = left;
        int size = xValues.size();
        System.out.println("drawList: after mWidth: " +width);
        // The step spreads the points across the width: 600 px and 4 values give 200 px, so an x
        // value of 3 lands at 600.
        xStep = stepWidth = (width - lastx)/(size - 1);
        points = new Point[size];
        for (int i=0; i<size; i++) {
            float v = values.get(i);
            if (v > maxValue) {
                v = maxValue;
            }
            float x = xOf(xValues.get(i));
            // Adding the top padding moves the 0..height range of yOf into the content area, so
            // minValue sits on the baseline.
            float y = yOf(v) + getPaddingTop();
            points[i] = new Point((int)x, (int)y);
        }
    }
    private void drawProgress(Canvas canvas, int index) {
        fillPaint.setStyle(Paint.Style.FILL);
        Log.d("index ", "index: " + index);
        // Only the first index points are shown; index stays within points.length because
        // runAnimation stops at that size.
        Point[] pts = Arrays.copyOfRange(points, 0, index);
        Point from = new Point(), to = new Point();
        Path path = new Path();

        LinearGradient mLinearGradient;//填充阴影
        // Vertical gradient from strong orange at the top to almost transparent at the baseline.
        mLinearGradient = new LinearGradient(0, top, 0, baseline,
                new int[] { 0xBAFF4600, 0x05454540}, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
        fillPaint.setShader(mLinearGradient);

        for (int i=0; i<pts.length - 1; i++) {
            from = pts[i];
            to = pts[i+1];
            if (i == 0) {
                path.moveTo(from.x, from.y);
            }
            path.lineTo(to.x, to.y);
        }
        // Dropping below the last point to the baseline, running back under the first point and
        // rising again closes the area under the line for the fill.
        path.lineTo(pts[pts.length-1].x, baseline);
        path.lineTo(pts[0].x, baseline);
        path.lineTo(pts[0].x, pts[0].y);

        canvas.drawPath(path, fillPaint);

        linePaint.setColor(0xFFFF4600);

        // The path still holds the fill outline, so this stroke traces that outline as well as the
        // line.
        for (int i=0; i<pts.length - 1; i++) {
            from = pts[i];
            to = pts[i+1];
            if (i == 0) {
                path.moveTo(from.x, from.y);
            }
            path.lineTo(to.x, to.y);
        }
        canvas.drawPath(path, linePaint);
    }


    private void drawChart(Canvas canvas) {
        Point from = new Point(), to = new Point();
        Path path = new Path();

        canvas.drawPath(path, fillPaint);

        linePaint.setColor(lineColor);


        // The full series is drawn first in lineColor, then the animated part is painted over it.
        for (int i=0; i<points.length-1; i++) {
            from = points[i];
            to = points[i+1];
            if (i == 0) {
                path.moveTo(from.x, from.y);
            }
            path.lineTo(to.x, to.y);
        }
        canvas.drawPath(path, linePaint);
        // currentIndex is copied once because the worker can change it during the draw.
        int index = currentIndex;
        if (isAnimating && index > 0) {
            drawProgress(canvas, index);
        }
    }

    /**
     * Pads an odd-length string with one leading zero, so "5" becomes "05" and "123" becomes
     * "0123"; even-length input is returned as is, and data must not be null.
     */
    public static String formatData(String data) {
        String text = "";
        if( data.length() % 2 == 1) {
            text = "0" + data;
        } else {
            text = data;
        }
        return text;
    }

    private void runAnimation(int size, int interver) {
        Thread self = Thread.currentThread();
        // Ends once every point is revealed or once startAnimal has published a newer worker.
        while (currentIndex < size && animThread == self) {
            synchronized (this) {
                // The identity check under the lock keeps an older worker from advancing an index
                // that a newer animation has just reset.
                if (animThread == self) {
                    currentIndex++;
                }
            }
            try {
                System.out.println(" index: " +currentIndex);
                // postInvalidate is used because this loop runs off the UI thread.
                postInvalidate();
                Thread.sleep(interver);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        synchronized (this) {
            // Only the current worker may clear isAnimating, so an older worker that finishes
            // cannot end a newer animation.
            if (animThread == self) {
                isAnimating = false;
            }
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bottom, baseline and bottomEdge all mark the bottom of the content area; width leaves
        // out the horizontal padding.
        width = getWidth()-getPaddingLeft()-getPaddingRight();
        bottom = baseline = bottomEdge = getHeight() - getPaddingBottom();
        top =  getPaddingTop();
        height  = bottomEdge - top;
        if (values!=null && values.size() >= 1) {
            computePoints();
            drawChart(canvas);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches are declined by returning false unless the series holds at least 100000 values.
        if (values.size() < 100000) {
            return false;
        }

        int size = values.size();

        List<Float> pointList = new ArrayList<>();
        for (int i=0; i<size; i++) {
            float x = xOf(xValues.get(i));
            pointList.add(x);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setDailyList(List<Float> values, List<Integer> x) {
        // The caller's lists are kept by reference, so later changes to them show on the next
        // draw.
        this.values = values;
        this.xValues = x;
        // The maximum starts at the first value, or 5 if the list is empty, and is raised to the
        // truncated integer of any larger value: 2.5, 7.8, 3 gives 7.
        maxValue = 5;
        if (this.values.size() > 0) {
            maxValue = this.values.get(0);
        }
        for (float v : this.values) {
            if (v > maxValue) {
                maxValue = (int)v;
            }
        }
        invalidate();
    }

    public void setMAXVALUE(int value){
        this.maxValue = value;
    }

    public void startAnimal(int duration) {
        // The duration is split evenly over the points, at least 1 ms each: 1000 ms over 40 points
        // gives 25 ms. points is built while drawing, so the chart needs a draw with data before
        // this call.
        int interver = (int)((float)duration/points.length);
        if (interver < 1) {
            interver = 1;
        }
        int size = points.length;
        System.out.println(" finalInterver: " + interver + " size: " + points.length);
        int finalInterver = interver;
        Thread worker = new Thread(() -> runAnimation(size, finalInterver));
        // Setting the worker, index and flag together under the lock makes any earlier worker see
        // that it has been replaced.
        synchronized (this) {
            animThread = worker;
            currentIndex = 0;
            isAnimating = true;
        }
        worker.start();
    }
}
