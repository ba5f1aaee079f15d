/*
 * Draws a day of heart-rate readings as a polyline with a dot at each point, together with a drawn
 * hourly x axis and fixed y labels from 50 to 120. onDraw computes the plot area and a 24-slot
 * width (stepX), draws both axes, and, when there is data, sets startX to the centre of the first
 * slot before calling drawHeartRateLine. drawHeartRateLine sets pointStep and maps each slot index
 * to x through indexToX. onTouchEvent tests taps against those same x positions, stores
 * touchIndex, reports it through OnItemClicked and redraws, and the touched point is then drawn
 * with a larger circle and its value. valueMax is set to 120 by drawYAxis and then to valueMaxReal
 * by drawHeartRateLine, so the points are scaled over valueMin..valueMaxReal.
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

public class HeartRateDayModeLineChart extends View {

    int lineColor = Color.WHITE;
    int lineWidth = dpToPx(1);
    int gridColor = Color.rgb(0xE5, 0xE5, 0xE5);
    int viewOffsetY = 0;
    float pointStep = 0;//每个索引对应的横向距离
    float stepX = 0;
    float viewWidth = 0;
    float viewHeight = 0;
    String goalText = "10000步";
    String vText = "1000";
    String lowUnit = "00:00";
    /**
     * Readings below this value are clamped to the bottom of the plot.
     */
    private int valueMin = 50;//最大最小范围都应该减去此值
    int valueMaxReal = 120;
    private int valueMax = 120;
    float startX = 0;
    List<Integer> heartRates = new ArrayList<>();
    List<Integer> slotIndices = new ArrayList<>();
    List<String> timeLabels = new ArrayList<>();
    List<String> mLowBeans = new ArrayList<>();
    float mPadding = dpToPx(2);
    private Rect valueTextBounds;
    Rect boundsT;
    float bottomY = 0;
    float axisY = 0;
    float viewTop = 0;
    float gapSize = dpToPx(5);//每个点间隔多远
    Paint textPaint;
    DisplayMetrics dm;
    float maxY;
    Bitmap topBitmap, bottomBitmap;
    float circleRadius = dpToPx(3);
    float bigCircleRadius = dpToPx(4);
    private OnItemClicked onItemClicked;
    private Context context;
    int touchIndex = -1;

    public HeartRateDayModeLineChart(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HeartRateDayModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setOnItemClicked(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }

    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * boundsT holds the size of "00:00" and is used to place the axis and labels in onDraw.
     */
    private void init() {

        textPaint = new Paint();
        textPaint.setColor(lineColor);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(12));

        viewWidth = getWidth();
        viewHeight = getHeight();
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        bottomBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        boundsT = new Rect();
        textPaint.getTextBounds(lowUnit, 0, lowUnit.length(), boundsT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        timeLabels.add("00:00");
        timeLabels.add("04:00");
        timeLabels.add("08:00");
        timeLabels.add("12:00");
        timeLabels.add("16:00");
        timeLabels.add("20:00");
        timeLabels.add("23:59");


    }

    private void drawXAxis(Canvas canvas) {

        float baseX = getPaddingLeft();
        // Each hour draws one axis segment of width stepX followed by a gap. A label is drawn
        // every 4 hours, taken from timeLabels at index i / 4. Hour 23 gets the final "23:59" label
        // instead.
        for (int i = 0; i < 24; i++) {
            // stepX must already be set by onDraw for this frame, since each hour segment is stepX
            // wide.
            float xPointWidth = baseX + stepX;

            canvas.drawLine(baseX, axisY, xPointWidth, axisY, textPaint);
            if ((i % 4) == 0 || (i == 23)) {
                if (i == 23) {
                    canvas.drawText(timeLabels.get(timeLabels.size() - 1), baseX - boundsT.width() / 3, bottomY, textPaint);
                    break;
                }
                canvas.drawText(timeLabels.get(i / 4), baseX - boundsT.width() / 3f, bottomY, textPaint);

            }
            baseX = xPointWidth + gapSize;
        }
    }

    private void drawYAxis(Canvas canvas) {
        float baseX = getPaddingLeft();
        valueMax = 120;
        int[] yAxisHigh = new int[]{50, 60, 70, 80, 90, 100, 110, 120};
        for (int i = 0; i < yAxisHigh.length; i++) {
            // Labels use a fixed span of 70 above 50. This matches the 50..120 range used for the
            // points while valueMaxReal stays 120. Example: 80 sits (80 - 50) / 70, about 0.43, of
            // the way up.
            float drawY = maxY - (yAxisHigh[i] - 50) / 70f * viewHeight;
            canvas.drawText(String.valueOf(yAxisHigh[i]), baseX - boundsT.width() / 3, drawY, textPaint);
        }
    }

    void drawValueBubble(Canvas canvas, float x, float y, int number) {
        vText = String.valueOf(number);
        valueTextBounds = new Rect();
        // The enlarged circle marks the touched point, and the value text is then placed above it
        // for values at or below half of valueMax, or below it otherwise. By this stage valueMax
        // is 120, so a reading of 55 is labelled above the point.
        canvas.drawCircle(x, y, bigCircleRadius, textPaint);
        textPaint.getTextBounds(vText, 0, vText.length(), valueTextBounds);
        mPadding = (topBitmap.getWidth() - valueTextBounds.width()) / 2;
        if (number <= valueMax / 2) {
            canvas.drawText(vText, x - topBitmap.getWidth() / 2 + mPadding, y - bigCircleRadius - valueTextBounds.height() + dpToPx(1), textPaint);
        } else {
            canvas.drawText(vText, x - bottomBitmap.getWidth() / 2 + mPadding, y + bottomBitmap.getHeight() - bigCircleRadius + dpToPx(5), textPaint);
        }
    }

    private void drawHeartRateLine(Canvas canvas) {
        int count = heartRates.size();
        // pointStep is the 24-slot spacing, so a slot index lines up with the matching hour
        // segment of the x axis.
        pointStep = stepX + gapSize;
        valueMax = valueMaxReal;

        if (count == 1) {
            int height = heartRates.get(0) > valueMax ? valueMax : heartRates.get(0);
            int val = height - valueMin;
            if (val < 0) {
                val = 0;
            }
            // A single reading is shown as one marker with no line. touchIndex 0 turns it into the
            // enlarged circle with its value.
            float ptX = indexToX(slotIndices.get(0));
            final float y = viewTop + viewHeight - ((float) val / (valueMax - valueMin)) * viewHeight;
            if (touchIndex == 0) {
                drawValueBubble(canvas, ptX, y, heartRates.get(0));
            } else {
                canvas.drawCircle(ptX, y, circleRadius, textPaint);
            }
            return;
        }

        for (int i = 0; i < count - 1; i++) {
            int height = heartRates.get(i) > valueMax ? valueMax : heartRates.get(i);
            int height1 = heartRates.get(i + 1) > valueMax ? valueMax : heartRates.get(i + 1);
            int val = height - valueMin;
            if (val < 0) {
                val = 0;
            }
            int val1 = height1 - valueMin;
            if (val1 < 0) {
                val1 = 0;
            }

            float startPointX = indexToX(slotIndices.get(i));
            float stopPointX = indexToX(slotIndices.get(i + 1));
            float startPointY = viewTop + viewHeight - (float) val / (valueMax - valueMin) * viewHeight;
            float stopPointY = viewTop + viewHeight - (float) val1 / (valueMax - valueMin) * viewHeight;

            // Unlike the day chart, every consecutive pair is joined, whatever the gap between
            // their slots.
            canvas.drawLine(startPointX, startPointY, stopPointX, stopPointY, textPaint);
            if (touchIndex == i) {
                drawValueBubble(canvas, startPointX, startPointY, heartRates.get(i));
            } else {
                canvas.drawCircle(startPointX, startPointY, circleRadius, textPaint);
            }
            // The last point has no segment of its own, so its marker is drawn during the final
            // iteration.
            if (i == count - 2) {
                if (touchIndex == count - 1) {
                    drawValueBubble(canvas, stopPointX, stopPointY, heartRates.get(count - 1));
                } else {
                    canvas.drawCircle(stopPointX, stopPointY, circleRadius, textPaint);
                }
            }
        }
    }

    private float indexToX(int index) {
        return startX + (index) * pointStep;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomY = getHeight() - getPaddingBottom();
        axisY = bottomY - boundsT.height() - dpToPx(6);
        float drawX = viewWidth - 23f * gapSize;
        stepX = drawX / 24f;
        viewOffsetY = dpToPx(4);
        maxY = axisY - dpToPx(2);
        viewTop = viewOffsetY + getPaddingTop();
        viewHeight = maxY - viewTop;
        drawXAxis(canvas);
        drawYAxis(canvas);
        if (heartRates == null || heartRates.size() < 1) {
            return;
        }
        // Centres slot 0 in the first hour segment, half of stepX in from the left padding.
        startX = getPaddingLeft() + stepX / 2;

        textPaint.setColor(lineColor);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        drawHeartRateLine(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (heartRates == null) return false;
        int size = heartRates.size();
        // A tap only counts after data is set. The x positions below use the pointStep and startX
        // from the last draw.
        if (size < 1) {
            return false;
        }
        List<Float> xList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            xList.add(indexToX(slotIndices.get(i)));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float x = event.getX();
            final float y = event.getY();
            //判断第最后点
            if (x >= xList.get(size - 1) - bigCircleRadius && x <= xList.get(size - 1) + pointStep) {
                touchIndex = size - 1;
                invalidate();
                if (onItemClicked != null) {
                    onItemClicked.onItem(touchIndex);
                }
            } else {
                for (int i = 0; i < size - 1; i++) {
                    // Points are tested left to right, and the first matching span wins. This
                    // assumes the slotIndices values increase.
                    if (x >= xList.get(i) - bigCircleRadius && x <= xList.get(i + 1) - bigCircleRadius) {  //第几个有效区间
                        touchIndex = i;
                        invalidate();
                        if (onItemClicked != null) {
                            onItemClicked.onItem(touchIndex);
                        }
                        break;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setPotPos(List ls) {

    }

    public void setPotPosition(List<Integer> ls) {
        heartRates = ls;
        invalidate();
    }

    public void setTouchPos(int pos) {

        // pos must be a valid index into heartRates, or List.get throws. drawValueBubble sets
        // vText again from the reading.
        touchIndex = pos;
        vText = String.valueOf(heartRates.get(pos));
        invalidate();
    }

    /**
     * rates holds the values and slots the matching x slot indices. Both lists must be the same
     * length and in the same order.
     */
    public void setDailyList(List rates, List slots) {
        heartRates = rates;
        slotIndices = slots;
        invalidate();
    }

    /**
     * valueMax is replaced again by drawYAxis and drawHeartRateLine on the next onDraw.
     */
    public void setGoalValue(int i) {
        goalText = String.valueOf(i + getResources().getString(R.string.step));
        valueMax = i * 2;
    }


    public void setMAXVALUE(int max) {
        valueMax = max;
        int h = valueMax / 2;
        goalText = String.valueOf(h + getResources().getString(R.string.step));
    }

    public void setWeekDay(String week) {


    }

    /**
     * Receives the index in heartRates of the point a tap selected.
     */
    public interface OnItemClicked {
        void onItem(int pos);
    }
}
