/*
 * Draws a weekly blood pressure line chart on a custom View. It shows seven day columns with
 * labels along the bottom, a fixed 60 to 160 scale on the left, and up to two series (this week
 * and last week), each joined by lines with a value printed at every point. Callers hand in values
 * and matching day indices through setDailyList or setPotPosition, which store the lists and call
 * invalidate. onDraw then recomputes every layout measure from the view's size and padding before
 * drawWeekLabels, drawYAxisLabels and drawDataSeries use them. onTouchEvent reuses the column
 * spacing from the last draw to turn a touch into a point index.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureWeekModeLineChart extends View {

    int color = Color.WHITE;

    /**
     * Field initializers that call dpToPx run after View's constructor, so getContext() already
     * returns the context here.
     */
    int strokeWidth = dpToPx(1);

    int gridColor = Color.rgb(229,229,229);

    Paint paint;

    int chartTop;

    float chartWidth = 0;

    float chartHeight = 0;

    String goalText = "10000\u6b65";

    String valueText = "1000";

    String timeText = "00:00";

    /**
     * lowerBound and upperBound are the value range that fills chartHeight; drawSeries clamps
     * values to it and divides by its span of 100.
     */
    private int lowerBound = 60;

    int upperBound = 160;

    /**
     * Shared state: drawSeries sets it to upperBound before drawing, and drawValueBubble compares
     * each value with half of it, so in a normal draw the split is at 80.
     */
    private int MAXVALUE = 160;

    float startX = 0;

    List<Integer> PEDOMETER_LIST = new ArrayList<Integer>();

    List<Integer> PEDOMETER_LASTWEEK_LIST = new ArrayList<Integer>();

    /**
     * Column index (0 Monday to 6 Sunday, following stringX) for each value by position; both
     * series read it.
     */
    List<Integer> PEDOMETER_DAY_LIST = new ArrayList<Integer>();

    List<String> stringX=new ArrayList<>();

    List<String> STRINGS = new ArrayList<String>();

    private OnItemClicked itemClickListener;

    float textOffsetX = dpToPx(2);

    private Context context;

    DisplayMetrics displayMetrics;

    /**
     * Only the widths and heights of these two bitmaps are read, to place value text; neither is
     * drawn.
     */
    Bitmap rectangle_top;

    Bitmap rectangle_down;

    private Rect valueTextBounds;

    Rect axisTextBounds;

    float bottomY = 0;

    float gridheight = 0;

    float chartBottomY = 0;

    float columnWidth = 0;

    float columnGap = dpToPx(10);

    /**
     * Distance between neighbouring column centres, set in drawSeries; it stays 0 until a series
     * is first drawn, and indexToX and onTouchEvent depend on it.
     */
    float lastColumnGrap = 0;

    float chartTopY = 0;

    float dotRadius = dpToPx(3);

    float pointRadius = dpToPx(4);

    int select = -1;

    public BloodPressureWeekModeLineChart(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BloodPressureWeekModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * dp转px
     *
     * @param dp dp值
     * @return px值
     */
    private int dpToPx(float dp) {
        // Adds or subtracts 0.5 before the int cast so the result rounds half away from zero; at
        // density 1.5, 3dp gives 4.5 + 0.5 = 5px and -1dp gives -1.5 - 0.5 = -2px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * x坐标换算
     *
     * @param index
     *            点的序号
     * @return x坐标
     */
    private float indexToX(int index) {
        // Gives the centre of a day column, since startX is paddingLeft + columnWidth / 2; with
        // paddingLeft 0, columnWidth 30 and columnGap 10, index 2 lands at 15 + 40 * 2 = 95.
        return startX + lastColumnGrap * index;
    }

    private void initView() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(12));
        // The view has not been laid out yet, so both are 0 here; onDraw sets the real values.
        chartWidth = getWidth();
        chartHeight = getHeight();

        rectangle_top = BitmapFactory.decodeResource(getResources(),R.mipmap.rectangle_top);
        rectangle_down = BitmapFactory.decodeResource(getResources(),R.mipmap.rectangle_down);
        axisTextBounds = new Rect();
        // The bounds of "00:00" at 12dp set the height of the label row under the grid and the
        // left offset of the y-axis labels.
        paint.getTextBounds(timeText, 0, timeText.length(), axisTextBounds);

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // drawWeekLabels reads exactly seven entries, so this list must stay Monday to Sunday in
        // this order.
        stringX.add(getResources().getString(R.string.mon));
        stringX.add(getResources().getString(R.string.tue));
        stringX.add(getResources().getString(R.string.wed));
        stringX.add(getResources().getString(R.string.thu));
        stringX.add(getResources().getString(R.string.fri));
        stringX.add(getResources().getString(R.string.sat));
        stringX.add(getResources().getString(R.string.sun));
    }

    public interface OnItemClicked {
        void onItem(int position);
    }

    private void drawWeekLabels(Canvas canvas){
        Rect rect = new Rect();
        // Only the first label is measured, and every label is centred with its width.
        paint.getTextBounds(stringX.get(0),0,stringX.get(0).length(),rect);
        float startX = getPaddingLeft();
        for (int i = 0; i < 7; i++){
            // One grid segment per column, leaving the gaps empty; each step moves startX by
            // columnWidth + columnGap.
            canvas.drawLine(startX,gridheight,startX+columnWidth,gridheight,paint);
            canvas.drawText(stringX.get(i),startX+(columnWidth-rect.width())/2,bottomY,paint);
            startX += columnWidth+columnGap;
        }
    }

    void drawValueBubble(Canvas canvas, float x, float y, int value) {
        valueText = String.valueOf(value);
        valueTextBounds = new Rect();
        canvas.drawCircle(x,y,pointRadius,paint);
        paint.getTextBounds(valueText, 0, valueText.length(), valueTextBounds);
        // With bitmap width w and text width t, x - w/2 + (w - t)/2 equals x - t/2, so the text is
        // centred on the point.
        textOffsetX = (rectangle_top.getWidth() - valueTextBounds.width())/2;
        // Values up to half of MAXVALUE put the text above the point, larger ones below it; with
        // MAXVALUE 160, 70 goes above and 120 below.
        if(value<=MAXVALUE/2){
            y = y - pointRadius - valueTextBounds.height()+dpToPx(1);
            canvas.drawText(valueText,x-rectangle_top.getWidth()/2+textOffsetX,y,paint);
        }else {
            y = y + rectangle_down.getHeight() - pointRadius+dpToPx(5);
            canvas.drawText(valueText,x-rectangle_down.getWidth()/2+textOffsetX,y,paint);
        }
    }

    /**
     * Values are clamped to lowerBound..upperBound before mapping, but the bubble shows the raw
     * value. Example: 110 gives (110 - 60) / 100 = 0.5, so y is chartTopY + chartHeight / 2.
     * PEDOMETER_DAY_LIST must hold a column index for each value, matched by position. An empty
     * list draws nothing.
     */
    private void drawSeries(Canvas canvas, List<Integer> values){
        int count = values.size();
        lastColumnGrap = columnWidth+columnGap;
        // Replaces whatever setGoalValue or setMAXVALUE stored, so the clamp and the test in
        // drawValueBubble both use upperBound.
        MAXVALUE = upperBound;
        if(count == 1){
            int value0 = values.get(0);
            if (value0 > MAXVALUE) {
                value0 = MAXVALUE;
            }
            value0 = value0- lowerBound;
            if(value0<0){
                value0 = 0;
            }
            float x0 = indexToX(PEDOMETER_DAY_LIST.get(0));
            float y0 = chartTopY +chartHeight - chartHeight  * ((float) (value0) / (float) (upperBound -lowerBound));
            drawValueBubble(canvas,x0,y0,values.get(0));
        }else {
            for(int i=0;i<count-1;i++){
                int value0 = values.get(i);
                int value1 = values.get(i+1);
                if (value0 > MAXVALUE) {
                    value0 = MAXVALUE;
                }
                value0 = value0- lowerBound;
                if(value0<0){
                    value0 = 0;
                }
                if (value1 > MAXVALUE) {
                    value1 = MAXVALUE;
                }
                value1 = value1- lowerBound;
                if(value1<0){
                    value1 = 0;
                }
                float x0 = indexToX(PEDOMETER_DAY_LIST.get(i));
                float x1 = indexToX(PEDOMETER_DAY_LIST.get(i+1));
                float y0 = chartTopY +chartHeight - chartHeight  * ((float) (value0) / (float) (upperBound -lowerBound));
                float y1 = chartTopY +chartHeight - chartHeight  * ((float) (value1) / (float) (upperBound -lowerBound));
                // The line goes down before the point so the filled circle sits on top; each pass
                // draws the point at the start of its segment, and the last pass also draws the
                // final point.
                canvas.drawLine(x0,y0,x1,y1,paint);
                drawValueBubble(canvas,x0,y0,values.get(i));
                if(i == count-2){
                    drawValueBubble(canvas,x1,y1,values.get(count-1));
                }
            }
        }
    }

    private void drawDataSeries(Canvas canvas) {
        // The shared paint changes colour per series; onDraw sets it back to color at the start of
        // every draw.
        paint.setColor(0xFF56C3C3);
        drawSeries(canvas,PEDOMETER_LIST);

        paint.setColor(0xFFC38C52);
        drawSeries(canvas,PEDOMETER_LASTWEEK_LIST);
    }

    private void drawYAxisLabels(Canvas canvas) {
        float textX = getPaddingLeft();
        MAXVALUE = 160;
        int[] yAxisValues = {60, 80, 100, 120, 140, 160}; // 手动设置的 Y 轴标签值
        for (int value : yAxisValues) {
            // Uses the same 60 to 160 mapping as drawSeries, so labels line up with points: 140
            // sits (140 - 60) / 100 = 0.8 of chartHeight above chartBottomY.
            float textY = chartBottomY - ((value - 60) / 100f) * chartHeight;
            canvas.drawText(String.valueOf(value), textX - axisTextBounds.width() / 3, textY, paint); // 绘制标签
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = PEDOMETER_LIST.size();
        if(count<1){
            // Returning false with no data means the view gets no later events of this gesture.
            return false;
        }
        List<Float> x = new ArrayList<>();
        for(int i = 0; i < count; i ++) {
            float xPos = indexToX(PEDOMETER_DAY_LIST.get(i));
            x.add(xPos);
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            float eventX = event.getX();
            float eventY = event.getY();
            // The last point claims from pointRadius left of its centre to one column spacing
            // right of it; each other point claims up to pointRadius left of the next centre. With
            // centres 15, 55, 95, spacing 40 and radius 8, a touch at 60 selects index 1 and one
            // at 120 selects index 2.
            if(eventX >= x.get(count - 1) - (pointRadius) && eventX <= x.get(count - 1) + (lastColumnGrap)) {
                select = count - 1;
                invalidate();
            } else {
                for(int i = 0; i < count-1; i ++) {
                    if(eventX >= x.get(i) - (pointRadius) && eventX <= x.get(i + 1) - (pointRadius)) {
                        select = i;
                        invalidate();
                        if (itemClickListener != null) {
                            itemClickListener.onItem(select);
                        }
                        break;
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingLeft = getPaddingLeft();
        chartWidth = getWidth()-paddingLeft-paddingRight;
        paint.setColor(color);
        bottomY = getHeight()-paddingBottom;
        // Layout runs bottom up: label baseline at bottomY, grid one text height plus 6dp above
        // it, plot bottom 2dp above the grid.
        gridheight = bottomY-axisTextBounds.height()-dpToPx(6);
        // Seven columns share the width with six gaps; with chartWidth 340 and columnGap 20, each
        // is (340 - 120) / 7, about 31.4.
        columnWidth = (chartWidth-columnGap*6)/7;
        chartTop = dpToPx(4);
        chartBottomY = gridheight - dpToPx(2);
        chartTopY =  paddingTop+chartTop;
        chartHeight = chartBottomY-chartTopY;
        // Draw x axis labels(字母)
        drawWeekLabels(canvas);

        // Draw y axis labels(数字)
        drawYAxisLabels(canvas);

        // Labels and grid are drawn even with no data; only the series need values.
        if(PEDOMETER_LIST == null ||  PEDOMETER_LIST.size()<1){
            return;
        }
        startX = paddingLeft+columnWidth/2;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawDataSeries(canvas);
        canvas.restore();
    }

    public void setGoalValue(int goal){
        goalText = goal+getResources().getString(R.string.step);
        // drawSeries resets MAXVALUE to upperBound on the next draw, so this value lasts only
        // until then.
        MAXVALUE = goal *2;
    }

    public void setWeekDay(String string){

    }

    public void setPotPosition(List<Integer> list) {
        // The list is kept by reference, so later changes by the caller appear on the next draw.
        PEDOMETER_LIST = list;
        // With more values than days (a fresh chart has none), the values take one day each from
        // Monday, so every value has a column to be drawn and touched at.
        if (list != null && (PEDOMETER_DAY_LIST == null || PEDOMETER_DAY_LIST.size() < list.size())) {
            PEDOMETER_DAY_LIST = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) PEDOMETER_DAY_LIST.add(i);
        }

        invalidate();
    }

    public void setMAXVALUE(int mAXVALUE) {
        MAXVALUE = mAXVALUE;
        goalText = MAXVALUE /2+getResources().getString(R.string.step);
    }

    public void setDailyList(List dayList, List thisWeekList, List lastWeekList) {
        PEDOMETER_LIST = thisWeekList;
        // The day list supplies column indices for both weekly lists by position, so it must be at
        // least as long as each.
        PEDOMETER_DAY_LIST = dayList;
        PEDOMETER_LASTWEEK_LIST = lastWeekList;
        invalidate();
    }

    public void setTouchPos(int position){
        select = position;
        if (position >= 0 && position < STRINGS.size())
            valueText = STRINGS.get(position);
        invalidate();
    }

    public void setOnItemClicked(OnItemClicked click) {
        itemClickListener = click;
    }
}
