/*
 * Draws a line chart of float values against integer x indices, with a filled area under the line,
 * a five-tick value axis with grid lines on the left and five time labels along the bottom.
 * setDailyList stores the values and indices, derives a whole-number value range whose span
 * divides by four, and redraws. setBottomText builds the bottom labels from a duration in seconds.
 * Each onDraw rebuilds the layout fields from the current size and padding, then draws the axis
 * first because it sets plotLeft, which the bottom labels and the point positions both depend on.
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

public class WenduDetailChart  extends View {
    // 颜色配置
    int colorPrimary = 0xFF315F68;
    int colorSecondary = 0xFF60606A;
    int labelColor =  0xFF777777;
    float xStep = 0;
    float chartWidth = 0;
    float chartHeight = 0;
    /**
     * The value range mapped onto the plot height; setDailyList replaces both ends whenever new
     * values arrive.
     */
    private float maxValue =5;
    private  float minValue =-5;
    /**
     * The axis and grid are drawn only when this equals 5.
     */
    private float yTickCount =0;
    /**
     * Parallel lists: values.get(i) is plotted at x index xIndices.get(i), so both must have the
     * same length.
     */
    List<Float> values =  new ArrayList<>();
    List<Integer> xIndices =    new ArrayList<>();;
    List<String> bottomLabels =    new ArrayList<>();;
    float bottomY =0;
    float baselineY =0;
    float spacing =0;
    float labelWidth = dpToPx(50);
    float plotBottom =0;
    float plotTop =0;
    float plotLeft =0;
    private float leftOffset =0;
    private float defaultMax = maxValue;
    /**
     * The configured minimum, kept so that setDailyList can reset minValue before scanning each
     * new list.
     */
    private float defaultMin = 0;
    float pointRadius = dpToPx(3);
    private float lineRadius = dpToPx(4);
    int selectedIndex = -1;
    Rect labelBounds;
    Paint linePaint,labelPaint,gridPaint,fillPaint,valuePaint;
    Path gridPath;
    /**
     * Pixel positions rebuilt by computePoints on every draw that has values, then read by
     * drawCurve.
     */
    Point[] points;//坐标点
    private Context context;
    public WenduDetailChart(Context context) {
        this(context,null);
    }

    public WenduDetailChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attributes are read by position, so 0 max, 1 min, 2 tick count, 3 line colour and 4 line
        // width must match the order of the styleable declaration.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tubiaoLineChart);
        float lineWidth = a.getDimension(4, dpToPx(1));
        int lineColor = a.getColor(3, 0xFFF27E5A);
        maxValue = a.getInt(0,10);
        minValue = a.getInt(1,0);
        defaultMin = minValue;
        yTickCount = a.getColor(2,5);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAntiAlias(true);

        labelPaint = new Paint();
        labelPaint.setColor(labelColor);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(10));

        gridPaint = new Paint();
        gridPaint.setColor(0xffe5e5e5);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(1);
        gridPaint.setStyle(Paint.Style.STROKE);
        //渐变色

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // drawCurve installs a new shader on fillPaint before every fill, so this one is replaced
        // before it is used.
        LinearGradient gradient = new LinearGradient(0, plotTop, getWidth(), plotBottom, new int[]{0xffe5e5e5, 0xffff0000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);

        valuePaint = new Paint();
        valuePaint.setColor(labelColor);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(dpToPx(10));//Y轴刻度字体大小


        chartWidth = getWidth();
        chartHeight = getHeight();

        // Five placeholder labels let onDraw measure bottomLabels.get(0) and let drawBottomLabels
        // read indexes 0 to 4 before setBottomText has run.
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");
        bottomLabels.add("00:00:00");

        a.recycle();
    }

    /**
     * Does not redraw, and the next setDailyList call overwrites this value.
     */
    public void setMAXVALUE(int max){
        maxValue = max;
    }
    /**
     * Rounds half away from zero: at density 2.0, 3.3 dp gives 6.6 + 0.5 = 7.1, which truncates to
     * 7 px.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 1 : -1) * 0.5f);
    }
    /**
     * Only meaningful after computePoints has set xStep for the current width and value count.
     */
    private float indexToX(int index) {
        return plotLeft + (xStep * index);
    }

    void drawYAxis(Canvas canvas) {
        float offsetLeft = getPaddingLeft();
        float topValue = maxValue;
        float bottomValue = minValue;
        float xScale = valuePaint.measureText("" + topValue);
        float w ;
        gridPath = new Path();
        if (yTickCount == 5) {
            // Four equal steps between the ends, with the middle ticks truncated to int: min -3
            // and max 13 give step 4 and ticks -3, 1, 5, 9, 13.
            float yColumnHeight =  (topValue - bottomValue) / 4;//四条格子
            float[] yPoints = new float[5];
            yPoints[0] = bottomValue;
            yPoints[1] = (int)(yColumnHeight + bottomValue);
            yPoints[2] = (int)(2 * yColumnHeight + bottomValue);
            yPoints[3] = (int)(3 * yColumnHeight + bottomValue);
            yPoints[4] = topValue;

            // xScale becomes the widest tick text, so every label is right-aligned at offsetLeft +
            // xScale.
            xScale = 0;//取刻度文字的最大宽度
            for (int i = 0; i < 5; i++) {
                float textWidth = valuePaint.measureText(Utils.formatOneDecimalTemp(getContext(),yPoints[i]) + "");
                if (xScale < textWidth) {
                    xScale = textWidth;
                }
            }
            Rect bound = new Rect();
            gridPaint.getTextBounds("0",0,1,bound);

            for (int i = 0; i < 5; i++) {
                // The lowest label is lifted 2 dp, and its grid line is drawn at baselineY rather
                // than at the mapped position.
                if(i == 0){
                    w = valuePaint.measureText(Utils.formatOneDecimalTemp(getContext(),yPoints[i]) + "");
                    canvas.drawText(Utils.formatOneDecimalTemp(getContext(),yPoints[i]) + "" , offsetLeft + xScale - w, getPaddingTop() + chartHeight - (yPoints[i] - bottomValue) / (topValue - bottomValue)* chartHeight - dpToPx(2), valuePaint);
                    gridPath.moveTo(offsetLeft + xScale-xScale/2, baselineY);
                    gridPath.lineTo(chartWidth + offsetLeft,baselineY);
                }else {
                    w = valuePaint.measureText(Utils.formatOneDecimalTemp(getContext(),yPoints[i]) + "");
                    canvas.drawText(Utils.formatOneDecimalTemp(getContext(),yPoints[i]) + "" , offsetLeft + xScale - w, getPaddingTop() + chartHeight - (yPoints[i] - bottomValue) / (topValue - bottomValue)* chartHeight , valuePaint);
                    // Grid lines start halfway across the label column and sit half a digit height
                    // below the label's text baseline.
                    gridPath.moveTo(offsetLeft + xScale-xScale/2, getPaddingTop() + chartHeight - (yPoints[i] - bottomValue) / (topValue - bottomValue)* chartHeight + bound.height()/2);
                    gridPath.lineTo(chartWidth + offsetLeft, getPaddingTop() + chartHeight - (yPoints[i] - bottomValue) / (topValue - bottomValue)* chartHeight + bound.height()/2);
                }
            }
        }
        // The plot starts 5 dp right of the widest tick label; if the axis was skipped, xScale is
        // still the width of the maxValue text.
        plotLeft = getPaddingLeft() + xScale+ dpToPx(5);
        canvas.drawPath(gridPath, gridPaint);
    }

    private void drawCurve(Canvas canvas ) {

        fillPaint.setStyle(Paint.Style.FILL);

        Point point, nextPoint;
        Path sPath = new Path();
        // The fill fades vertically from mostly opaque at plotTop to nearly transparent at
        // baselineY.
        Shader LinearGradient = new LinearGradient(0, plotTop, 0, baselineY, new int[]{0xCCF27E5A, 0x11F27E5A}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        fillPaint.setShader(LinearGradient);
        for (int i = 0; i < points.length - 1; i++) {
            point = points[i];
            nextPoint = points[i + 1];
            if (i == 0) {
                sPath.moveTo(point.x, point.y);
            }
            sPath.lineTo(nextPoint.x, nextPoint.y);
        }
        // Dropping from the last point to the baseline and back to the first point closes the area
        // under the line for the fill.
        sPath.lineTo(points[points.length - 1].x, baselineY);
        sPath.lineTo(points[0].x,baselineY);
        sPath.lineTo(points[0].x,points[0].y);
        // 绑定Path到画笔，绘制
        canvas.drawPath(sPath, fillPaint);

        // The outline is a separate path, so the stroke follows only the data and not the closing
        // edges of the fill.
        Path dPath = new Path();
        for (int i = 0; i < points.length - 1; i++) {
            point = points[i];
            nextPoint = points[i + 1];
            if (i == 0) {
                dPath.moveTo(point.x, point.y);
            }
            dPath.lineTo(nextPoint.x, nextPoint.y);
        }
        canvas.drawPath(dPath, linePaint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout is recomputed on every draw, so size and padding changes take effect without
        // extra calls.
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        labelBounds = new Rect();
        labelPaint.getTextBounds(bottomLabels.get(0),0,bottomLabels.get(0).length(),labelBounds);
        bottomY= getHeight() - getPaddingBottom();
        // The plot bottom leaves room for one line of bottom labels plus 5 dp, since those labels
        // use bottomY as their text baseline.
        baselineY = bottomY - dpToPx(5) - labelBounds.height();
        // computePoints overwrites spacing whenever there are values to plot.
        spacing = (chartWidth - labelWidth * 4) / 5;//5个间隔
        plotBottom = baselineY - dpToPx(0);
        plotTop = getPaddingTop();
        chartHeight = plotBottom - plotTop;
//折线绘制
        drawYAxis(canvas);
        drawBottomLabels(canvas);
        // With no values, only the axis and labels are drawn.
        if (values == null || values.size() < 1) {
            return;
        }
        computePoints();
        drawCurve(canvas);

    }

    private void drawBottomLabels(Canvas canvas) {
        float w = chartWidth + getPaddingRight() - plotLeft;
        // The gap is the remaining width minus one label width, divided by four: w 400 and label
        // 40 give 90, so labels start at 0, 90, 180, 270 and 360, and the last ends at 400.
        float x_scale =  (w - labelPaint.measureText (bottomLabels.get(0)))/4;

        labelPaint.setStrokeWidth(dpToPx(2));
        for (int i = 0; i < 6; i++) {
        }
        labelPaint.setStrokeWidth(0);

        // Needs at least five labels; the constructor and both branches of setBottomText each
        // supply exactly five.
        for (int i = 0; i < 5; i++) {
            w = labelPaint.measureText(bottomLabels.get(i));
            canvas.drawText(bottomLabels.get(i), plotLeft+i*x_scale, bottomY, labelPaint);
        }
    }
    public static String padZero(String hourString){
        String ret = hourString;
        // Prefixes "0" to odd-length strings: "5" becomes "05", "12" stays, "123" becomes "0123",
        // and an empty string is unchanged.
        if(ret.length() %2 == 1){
            ret = "0"+ret;
        }
        return ret;
    }
    /**
     * Labels mark 0, a quarter, a half, three quarters and all of maxSecond, using integer
     * division. Under an hour they read mm:ss, so 600 gives 00:00, 02:30, 05:00, 07:30 and 10:00.
     * This method does not redraw.
     */
    public void setBottomText(int maxSecond){
        bottomLabels.clear();
        if(maxSecond<3600){
            bottomLabels.add("00:00");
            bottomLabels.add(padZero(""+(maxSecond/4)/60)+":"+
                    padZero(""+(maxSecond/4)%60));
            bottomLabels.add(padZero(""+(maxSecond/2)/60)+":"+
                    padZero(""+(maxSecond/2)%60));
            bottomLabels.add(padZero(""+(maxSecond/4+maxSecond/2)/60)+":"+
                    padZero(""+(maxSecond/4+maxSecond/2)% 60));
            bottomLabels.add(padZero((maxSecond/60)+"")+":"+padZero((maxSecond%60)+""));
        }else{
            // From an hour up they read hh:mm:ss, so 7200 gives 00:30:00, 01:00:00, 01:30:00 and
            // 02:00:00 after the start.
            bottomLabels.add("00:00:00");
            bottomLabels.add(padZero(""+(maxSecond/4)/3600)+":"+
                    padZero(""+(maxSecond/4)%3600/60)+":"+ padZero(""+(maxSecond/4)%60));
            bottomLabels.add(padZero(""+(maxSecond/2)/3600)+":"+
                    padZero(""+(maxSecond/2)%3600/60)+":"+
                    padZero(""+(maxSecond/2)%60));
            bottomLabels.add(padZero(""+(maxSecond/4+maxSecond/2)/3600)+":" +
                    padZero(""+(maxSecond/4+maxSecond/2)%3600/60)+":" +
                    padZero(""+(maxSecond/4+maxSecond/2)%60));
            bottomLabels.add(padZero(""+maxSecond/3600)+":"+
                    padZero(""+maxSecond%3600/60)+":"+
                    padZero(""+maxSecond%60));
        }

    }

    private void computePoints() {
        int num = values.size();
        float start = plotLeft;
        System.out.println("drawList: after mWidth: " + chartWidth);
        // Spreads indexes 0 to num-1 from plotLeft to chartWidth: width 600, plotLeft 40 and 8
        // values give a step of 80.
        xStep = spacing = (chartWidth - start)/ (num - 1);

        Point[] newPoints = new Point[num];
        for (int i = 0; i < num; i++) {

            float value  = values.get(i);
            // Values above the top are clamped. setDailyList keeps minValue at or below the
            // smallest value, so nothing falls under the baseline.
            if(value>maxValue) {
                value =maxValue;
            }
            int xIndex = xIndices.get(i);
            // The x position is shifted right by an eighth of the label width, using integer
            // division.
            float x = indexToX(xIndex)+labelBounds.width()/8;
            // minValue maps to paddingTop + chartHeight, which is baselineY, and maxValue maps to
            // paddingTop.
            float y = getPaddingTop() + chartHeight - (value - minValue) / (maxValue-minValue)* chartHeight ;
            newPoints[i] = new Point((int) x, (int) y);
        }
        points = newPoints;
    }


    public void setDailyList(List<Float> list, List<Integer> xIndices) {

        this.values = list;
        this.xIndices = xIndices;
        // maxValue is reset to 0 before scanning, so the top of the scale is always at least 0
        // even when every value is negative; minValue is reset to the configured minimum, so it
        // only moves below that floor for the current values.
        maxValue = 0f;
        minValue = defaultMin;
        // The running maximum is truncated to int. For [36.4, 37.8, 35.2] with defaultMin 0, max
        // becomes 37, the top becomes 42, and the minimum stays 0.
        float max = -100f;
        float min = 100f;
        for (float temp : list) {
            if (temp > max) {
                max = (int) temp;
            }
            if (temp < min) {
                min = temp;
            }
        }
        float tempAdd5 = max+5;
        if(tempAdd5 >maxValue){
            maxValue = tempAdd5;
        }

        if(minValue > min ){
            minValue = min;
        }
        // Only negative minimums are floored: -2.5 becomes -3.
        if(minValue <0 ){
            minValue = (float) Math.floor(minValue);
        }
            // Rounding up makes the span a whole number before the loop casts it to int.
            maxValue = (float) Math.ceil(maxValue);
        // 保证刻度范围能被4整除
        while ((int)(maxValue -minValue)%4!=0) {
            // Only the top moves, so for -3 to 8 the span 11 grows to 12 and the top becomes 9.
            // drawYAxis's four steps are then whole numbers.
            maxValue +=1;
        }
        // Schedules onDraw, which recomputes the points for the new range.
        invalidate();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With fewer than 100000 values, the method returns false. A false return on ACTION_DOWN
        // leaves the gesture unconsumed, so the view gets no later events from it.
        int count = values.size();
        if (count < 100000) {
            return false;
        }

        List<Float> xes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xes.add(indexToX(xIndices.get(i)));
        }

        int pointX = 0;
        int pointY = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pointX = (int) event.getX();
            pointY = (int) event.getY();
        }

        // Falls back to the default View handling of the event.
        return super.onTouchEvent(event);
    }
}
