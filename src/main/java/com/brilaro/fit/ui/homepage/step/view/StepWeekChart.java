/*
 * Draws a weekly bar chart of step counts over a labelled value scale and lets the user pick a bar
 * by touch. setDailyList supplies parallel lists of slot keys and values, widens the scale if
 * needed and preselects a bar. Each onDraw recomputes the layout, then draws the grid and scale
 * labels (which sets leftOffset), then the weekday labels, then the bar tops and bars with the
 * selected one highlighted. Touches map x back to an index in selectedIndex and redraw, and every
 * draw with a selection reports that index to the OnItemClicked listener.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class StepWeekChart extends View {
    Paint textPaint;
    Paint gridPaint;
    Paint cursorPaint;
    Paint labelPaint;
    Paint barPaint;
    Paint shadePaint;
    Paint guidePaint;

    private Context context;
    int strokeWidth;
    int textColor = 0xff777777;
    int axisColor = Color.rgb(229, 229, 229);
    Paint highlightPaint;
    DisplayMetrics metrics;
    /**
     * Top tick value; starts at 10000 and setDailyList only ever raises it, so a later week with
     * smaller values keeps the larger scale.
     */
    private int scaleMax=10000;
    private int minValue=0;
    int axisMax=10000;
    int gridColor = 0xffe5e5e5;

    private OnItemClicked itemClickListener;
    float chartWidth = 0f;
    float chartHeight = 0f;
    /**
     * Distance between neighbouring slots, set by computeBarPoints and read by indexToX and the
     * touch hit tests; it stays zero until the first draw with data.
     */
    float perBarWidth = 0f;
    int topMargin;
    /**
     * Slot of each bar, parallel to dayValues; key k lines up with weekLabels entry k, so bars are
     * placed by key rather than by list position.
     */
    List<Integer> dayKeys=new ArrayList<>();
    List<Integer> dayValues=new ArrayList<>();
    List<String> valueLabels=new ArrayList<>();

    List<String> weekLabels=new ArrayList<>();
    float dotRadius=dpToPx(2);
    Point[] barPoints;
    Rect textBounds;
    float barOriginX=0;
    float axisY=0f;
    float bottomY=0;
    float barWidth =0f;
    float barGap=dpToPx(5);
    float baselineY=0;
    float contentTop=0f;
    Bitmap topBitmap;
    Bitmap bottomBitmap;
    boolean dirty =false;
    public int visibleItemCount =7;
    /**
     * Divides the width right of leftOffset into visibleItemCount slots and computes each bar top,
     * clamping values above scaleMax. E.g. chartHeight 200 px, axisMax 10000 and value 5000 put
     * the top 100 px above baselineY. dayKeys and dayValues must be the same length, since
     * barPoints is sized by one and read by the other.
     */
    private void computeBarPoints(){
        float left=leftOffset;
        int size=dayKeys.size();
        barWidth =(chartWidth-left)/visibleItemCount;
        perBarWidth =barWidth;
        barPoints=new Point[size];

        for (int i = 0; i < size; i++) {
            float y;
            int barValue=dayValues.get(i);
            //超过刻度最大值的按最大值画
            if(barValue>scaleMax){
                barValue=scaleMax;
            }
            float x=indexToX(dayKeys.get(i));
            y=baselineY-(barValue/(float )(axisMax-minValue))*chartHeight;

            barPoints[i]=new Point((int)x,(int)y);
        }
    }
    /**
     * Rounds half away from zero; e.g. 1.5 dp at density 2.75 gives 4.125 + 0.5, truncated to 4.
     * Field initializers may call it because the View constructor has already set the context.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density
                + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Start x of the plot area: left padding plus the scaleMax label width plus 7 dp, set by
     * drawAxis, so it is 0 before the first draw.
     */
    float leftOffset=0f;
    float labelPadding=dpToPx(2);
    float smallPadding=dpToPx(6);

    private float indexToX(int index){
        return leftOffset+perBarWidth *index;
    }
    /**
     * Each label is left-aligned at its slot start with its baseline at bottomY; weekLabels has
     * seven entries, so visibleItemCount must not exceed seven.
     */
    private void drawWeekLabels(Canvas canvas){
        int count=visibleItemCount;
        float x;
        float textY=bottomY;
        float step=(chartWidth-leftOffset)/visibleItemCount;
        for (int i = 0; i < count; i++) {
            x=leftOffset+i*step;
            canvas.drawText(weekLabels.get(i),x,textY,textPaint);

        }
    }

    /**
     * Bar thickness in pixels; also the half-width of the touch window around each label centre.
     */
    float barWidthPx=dpToPx(10);
    int hoverIndex=-1;
    int pressIndex=-1;
    int[] levelBounds={95, 130, 170};
    int[] rangeBounds={75, 85, 95, 105};
    int[] levelColors={-11091005, -13770, -160977, -245206};
    /**
     * Paints each bar as a semi-transparent column with a rounded top, running down to baselineY
     * and centred under the first label's width. It then repaints the selected bar opaque, with a
     * vertical cursor through its centre. The listener is called here, so it fires on every redraw
     * while a bar is selected, not only on touch.
     */
    private void drawBars(Canvas canvas){
        new Point();
        Point start=new Point();
        RectF rectF;
        int size=dayValues.size();
        float labelSize=textPaint.measureText(this.weekLabels.get(0));

        for (int i = 0; i <size; i++) {
            Point bar=barPoints[i];
            //柱子在星期文字下居中
            start.x=(int) (bar.x+(labelSize-barWidthPx) / 2);
            rectF=new RectF(
                    start.x,
                    bar.y, barWidthPx + start.x, baselineY);
            Path p = new Path();
            // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top corners are rounded.
            p.addRoundRect(rectF, new float[]{36, 36, 36, 36, 0, 0, 0,0}, Path.Direction.CW);
            canvas.drawPath(p, shadePaint);

        }
        if (selectedIndex >-1) {
            cursorPaint.setStrokeWidth(1f);
            dayKeys.get(selectedIndex);
            float x=indexToX(dayKeys.get(selectedIndex));
            float xOffset1=x+(labelSize-barWidthPx) /2;
            Point bar=barPoints[selectedIndex];

            start.x=(int) (bar.x+(labelSize-barWidthPx) / 2);
            rectF=new RectF(
                    start.x,
                    bar.y, barWidthPx + start.x, baselineY);
            Path p = new Path();
            int round1=30;
            p.addRoundRect(rectF, new float[]{round1, round1, round1, round1, 0, 0, 0,0}, Path.Direction.CW);
            canvas.drawPath(p, highlightPaint);


            canvas.drawLine(xOffset1+rectF.width()/2,baselineY,xOffset1+rectF.width()/2,
                    baselineY-chartHeight, cursorPaint);
            if(itemClickListener!=null){
                itemClickListener.onItem(selectedIndex);
            }
        }
    }
    /**
     * Places five gridlines at 0, a quarter, half, three quarters and all of scaleMax using
     * integer division; e.g. 14000 gives 0, 3500, 7000, 10500 and 14000. Each label's baseline
     * sits half a text height above its line. It then sets leftOffset, so onDraw must call it
     * before drawing the week labels and bars.
     */
    private void drawAxis(Canvas canvas){
        float right,y;
        float hintMaxWidth=0f;
        //画纵坐标轴

        String maxLabel="" +scaleMax;
        hintMaxWidth=textPaint.measureText(maxLabel)+dpToPx(2);

        float left=getPaddingLeft();
        //画纵坐标轴的刻度
        int [] levels=new int[5];
        levels[0]=0;
        levels[1]=scaleMax/4;
        levels[2]=scaleMax/2;
        levels[3]=scaleMax/4*3;
        levels[4]= scaleMax;

        for (int i = 0; i < levels.length; i++) {
            y=baselineY-(levels[i]-levels[0])/(float )(axisMax-levels[0])*chartHeight;
            canvas.drawText(String.valueOf(levels[i]),left,y-textBounds.height()/2,textPaint);
            right=left+chartWidth;
            canvas.drawLine(left,y,right,y, gridPaint);

        }
        leftOffset=getPaddingLeft()+hintMaxWidth+dpToPx(5);
    }

    public StepWeekChart(Context context) {
        super(context);
        this.context=context;
        initPaints();
    }

    /**
     * Builds the paints, loads two bitmaps and adds the seven weekday labels in mon-to-sun
     * resource order. timeLabel is already set because field initializers run before the
     * constructor body; its text height spaces the layout in onDraw and drawAxis.
     */
    private void initPaints() {
        strokeWidth = dpToPx(1.5f);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(11));

        highlightPaint = new Paint();
        highlightPaint.setColor(0xffeb5f12);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightPaint.setAntiAlias(true);


        barPaint = new Paint();
        barPaint.setColor(textColor);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setAntiAlias(true);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1.5f);
        gridPaint.setAntiAlias(true);


        cursorPaint = new Paint();
        cursorPaint.setColor(0xFFFF6954);
        cursorPaint.setStrokeWidth(2f);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setAntiAlias(true);
        guidePaint = new Paint();
        guidePaint.setColor(0xFFFF6954);
        guidePaint.setStrokeWidth(2f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeJoin(Paint.Join.ROUND);
        guidePaint.setAntiAlias(true);

        shadePaint = new Paint();
        shadePaint.setAntiAlias(true);
        int color= 0x80eb5f12;
        shadePaint.setColor(color);

        shadePaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint();
        labelPaint.setColor(0xFF535353);
        labelPaint.setTextSize(dpToPx(12));
        labelPaint.setAntiAlias(true);

        chartWidth = getWidth();
        chartHeight = getHeight();
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        textBounds = new android.graphics.Rect();
        textPaint.getTextBounds(timeLabel, 0, timeLabel.length(), textBounds);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        weekLabels.add(getResources().getString(R.string.mon));
        weekLabels.add(getResources().getString(R.string.tue));
        weekLabels.add(getResources().getString(R.string.wed));
        weekLabels.add(getResources().getString(R.string.thu));
        weekLabels.add(getResources().getString(R.string.fri));
        weekLabels.add(getResources().getString(R.string.sat));
        weekLabels.add(getResources().getString(R.string.sun));


    }

    String maxLabel = "10000步";
    String selectedLabel = "1000";
    String timeLabel = "00:00";

    /**
     * Index into dayValues of the highlighted bar, or -1 for none.
     */
    int selectedIndex = -1;

    /**
     * Works up from the bottom: the label baseline sits at the bottom padding, the axis line one
     * text height plus 6 dp above it, and the bar baseline 30 dp higher. chartHeight then runs up
     * to the top padding plus 4 dp. With no data, only the grid and labels are drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chartWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        axisY = bottomY - textBounds.height() - dpToPx(6);
        topMargin = dpToPx(4);
        baselineY = axisY - dpToPx(30);
        contentTop = getPaddingTop() + topMargin;
        chartHeight = baselineY - contentTop;
        textPaint.setColor(textColor);
        drawAxis(canvas);
        barWidth=(chartWidth-barGap*(visibleItemCount-1))/visibleItemCount;

        drawWeekLabels(canvas);
        if(dayValues==null||dayValues.size()<1) {
            return;
        }

        float barX = leftOffset;
        barOriginX=barX;
        barPaint.setColor(textColor);
        barPaint.setStyle(Paint.Style.FILL);
        getPaddingTop();
        getPaddingLeft();
        computeBarPoints();
        drawBars(canvas);
    }

    /**
     * Handles touches only when data exists. A bar is hit within barWidthPx either side of its
     * label centre, e.g. 270 to 330 for a centre at 300 with 30 px; the last bar is tested first
     * and reaches a full slot to the right. A down outside every window keeps the old selection,
     * while a move outside every window clears it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x;
        if(dayValues !=null&&dayValues.size()!=0){
            int rightPot=dayValues.size()-1;
            //每一项在x轴上的位置
            int potSize = dayValues.size();
            List<Float> potPositionList=new ArrayList<>();
            for (int i = 0; i < potSize; i++) {
                float tX =indexToX(dayKeys.get(i))+textPaint.measureText(weekLabels.get(0))/2;
                potPositionList.add(tX);
            }
            Log.d("touch",event.getAction()+ " touch: "+ selectedIndex+ " perPotWidth: "+ perBarWidth);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x=event.getX();
                    //如果点击最后一项
                    if(x>= potPositionList.get(rightPot)-barWidthPx&&
                            x<=potPositionList.get(rightPot)+ perBarWidth){
                        selectedIndex=rightPot;
                        invalidate();
                        //不是最后一项
                    }else {
                        for (int i = 0; i < rightPot; i++) {
                            //判断在哪个index区间内
                            if(x>=potPositionList.get(i)-barWidthPx&&
                                    x<=potPositionList.get(i)+ barWidthPx){
                                //确定touchindex
                                selectedIndex=i;
                                invalidate();
                                break;
                            }

                        }

                    }

                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    selectedIndex=-1;
                    x=event.getX();
                    if(x>= potPositionList.get(rightPot)-barWidthPx&&
                            x<=potPositionList.get(rightPot)+perBarWidth){
                        selectedIndex=rightPot;
                        invalidate();
                    }else {
                        for (int i = 0; i < rightPot; i++) {
                            if(x>=potPositionList.get(i)-barWidthPx&&
                                    x<=potPositionList.get(i)+barWidthPx){
                                selectedIndex=i;
                                invalidate();
                                break;
                            }

                        }
                    }
                    break;
            }

            if(selectedIndex==-1) invalidate();
            // Stops ancestors from intercepting the rest of the gesture, so dragging along the
            // chart keeps updating the selection.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        } else{
            return false;
        }
    }

    /**
     * Keeps the lists by reference. When the largest value reaches scaleMax, the scale becomes the
     * smallest multiple of 2000, from 10000 up, that covers it; e.g. 13500 tries 10000 and 12000,
     * then takes 14000. Elements unbox to int, so each must be a non-null Integer, and null lists
     * make onDraw stop after the grid. The last entry is selected.
     */
    public void setDailyList(List dayItemValues, List dayKeyList) {
        this.dayValues = dayItemValues;
        this.dayKeys=dayKeyList;
        int max=0;
        if(dayValues!=null){
            for (int value:dayValues){
                if(max<value) max=value;
            }

            if(max>=scaleMax){

                int multiples=5;
                while (true){

                    if(max<=multiples*2000) {
                        scaleMax=multiples*2000;
                        break;
                    }
                    multiples++;

                }
            }

        }
        axisMax=scaleMax;
        if(dayValues !=null&& dayValues.size()>0){
            int listSize= dayValues.size();
            this.selectedIndex=listSize-1;
        }

        invalidate();
    }
    /**
     * Replaces only the values; keys, scale and selection stay, so the list must match dayKeys in
     * length.
     */
    public void setPotPosition(List<Integer> potPos) {
        this.dayValues = potPos;


        invalidate();
    }
    /**
     * touchPos must be -1, which removes the highlight, or a valid index into dayValues.
     */
    public void setTouchPos(int touchPos) {
        this.selectedIndex=touchPos;
        // valueLabels is never filled here, so the label is updated only if entries were added
        // elsewhere.
        if(touchPos>=0&&touchPos<valueLabels.size()){
            this.selectedLabel=valueLabels.get(touchPos);
        }
        invalidate();
    }

    /**
     * Scales the same way as the two-argument overload but selects selectedPos, which must be -1
     * or a valid index; with no values the old selection stays.
     */
    public void setDailyList(List dayItemValues, List dayKeyList, int selectedPos) {
        this.dayValues = dayItemValues;
        this.dayKeys=dayKeyList;

        int max=0;
        if(dayValues!=null){
            for (int value:dayValues){
                if(max<value) max=value;
            }

            if(max>=scaleMax){

                int multiples=5;
                while (true){

                    if(max<=multiples*2000) {
                        scaleMax=multiples*2000;
                        break;
                    }
                    multiples++;

                }
            }

        }
        axisMax=scaleMax;
        if(dayValues !=null&& dayValues.size()>0){
            this.selectedIndex=selectedPos;
        }

        invalidate();
    }
    public StepWeekChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initPaints();
    }

    public void setPotPos(List potPos) {
    }

    public void setWeekDay(String day){
    }

    /**
     * Takes effect on the next draw, which this does not request; at most seven, the number of
     * weekday labels.
     */
    public void setBottomShowItemNum(int num){
        this.visibleItemCount=num;
    }
    public void setOnItemClicked(OnItemClicked listener){
        this.itemClickListener=listener;
    }

    /**
     * Receives the selected index from drawBars on each draw that has a selection.
     */
    public interface  OnItemClicked{
        void onItem(int position);
    }
}
