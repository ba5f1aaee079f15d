/*
 * A custom view draws a thumb image along a horizontal track that is split into four equal
 * quarters. Each quarter maps to one weight band relative to a standard value: under 90%, 90–110%,
 * 110–120%, and 120–200%. setStandardValue must run first, because it fills the band lists that
 * both setCurrentWeight and setValue index. setCurrentWeight turns a weight into an x position.
 * setValue turns an x position back into a progress percentage and a band value, and passes both
 * to the listener. draw then places the thumb from currentProgress divided by maxValue.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class WeigtGoalStraightLine extends View {

    private int lineColor = 0xFFE185A8;

    /**
     * Percentage of content width when set through setValue, which matches draw's scale with the
     * default maxValue of 100.
     */
    int currentProgress = 0;
    int edgeMargin = dp2px(getContext(), 18);
    float contentWidth;
    float contentHeight;
    private int maxValue = 100;

    private Paint paint;

    private Drawable thumbDrawable;

    /**
     * Each list holds consecutive integers for one band; setCurrentWeight reads only first and
     * last entries, setValue indexes by list size.
     */
    private List<Integer> belowStandardValues=new ArrayList<>();
    private List<Integer> nearStandardValues=new ArrayList<>();
    private List<Integer> aboveStandardValues=new ArrayList<>();
    private List<Integer> farAboveValues=new ArrayList<>();


    private int standardValue;

    /**
     * Receives the quarter index computed as 4 * x / contentWidth, plus the band value under the
     * thumb centre.
     */
    public interface OnScroolChange {
        void onChange(int type, int value);
    }

    OnScroolChange scrollChangeListener;

    public WeigtGoalStraightLine(Context context) {
        super(context);
        initView();
    }

    /**
     * Initial bounds centre the thumb on the origin; draw replaces them with the real position.
     */
    void initView() {
        paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        thumbDrawable = getResources().getDrawable(R.mipmap.tizhogn);
        int halfH = thumbDrawable.getIntrinsicHeight() / 2;
        int halfW = thumbDrawable.getIntrinsicWidth() / 2;
        thumbDrawable.setBounds(-halfW, -halfH, halfW, halfH);

    }

    boolean dragging = false;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        float startX = getPaddingLeft();
        // Vertically centres the thumb within the content height.
        float startY = (contentHeight - thumbDrawable.getIntrinsicHeight()) / 2;

        paint.setColor(lineColor);
        Rect rect = new Rect();

        // With paddingLeft 0, contentWidth 400, progress 50 and maxValue 100, the thumb's left
        // edge lands at 200.
        rect.left = (int) (startX + (float) (currentProgress) / maxValue * contentWidth);
        rect.top = (int) startY;

        rect.bottom = rect.top + thumbDrawable.getIntrinsicHeight();
        rect.right = rect.left + thumbDrawable.getIntrinsicWidth();


        thumbDrawable.setBounds(rect);
        thumbDrawable.draw(canvas);

        System.out.println("position: " + thumbDrawable.getBounds().left + " right: " + thumbDrawable.getBounds().right + " top: " + thumbDrawable.getBounds().top + " bottom: " + thumbDrawable.getBounds().bottom + " in:" + thumbDrawable.getIntrinsicWidth());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Hit test uses the horizontal bounds from the last draw, so a drag starts only
                // when touching the thumb.
                if (x >= thumbDrawable.getBounds().left && x <= thumbDrawable.getBounds().right) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are applied only while x stays between 0 and half a thumb short of the
                // content width.
                if (dragging && x < (contentWidth - thumbDrawable.getIntrinsicWidth() / 2) && x >= 0) {
                    setValue(x);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        // Stops a scrolling parent from intercepting later move events during the drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        // Consuming every event keeps MOVE and UP events coming to this view.
        return true;
    }

    public void setCurrentProgress(int value) {
        this.currentProgress = value;

        invalidate();
    }


    public void setMAXVALUE(int value) {
        this.maxValue = value;

        invalidate();
    }

    public void setProgress(int value) {
        this.currentProgress = value;

        invalidate();
    }

    /**
     * Requires setStandardValue to have filled the band lists first. Each band linearly
     * interpolates between its first and last entries within its quarter.
     */
    public void setCurrentWeight(int value){
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        if (value < 0.9 * standardValue) {
            x = Math.max(0, (int) (contentWidth / 4 * ((value - belowStandardValues.get(0)) / (float) (((belowStandardValues.get(belowStandardValues.size() - 1)) - (belowStandardValues.get(0)))))));

        } else if (value >= 0.9 * standardValue && value < 1.1 * standardValue) {
            // With contentWidth 400 and a value halfway through the near band: x = 100 + 100 * 0.5
            // = 150.
            x = (int) (contentWidth / 4 + (contentWidth / 4 *((value - nearStandardValues.get(0)) / (float) (nearStandardValues.get(nearStandardValues.size() - 1) - nearStandardValues.get(0)))));
        } else if (value >= 1.1 * standardValue && value < 1.2 * standardValue) {
            x = (int) (contentWidth / 2 + (contentWidth / 4 *((value - aboveStandardValues.get(0)) / (float) (aboveStandardValues.get(aboveStandardValues.size() - 1) - aboveStandardValues.get(0)))));

        } else {
            x = (int) (contentWidth * 0.75 + contentWidth / 4 *((value - farAboveValues.get(0)) / (float) (farAboveValues.get(farAboveValues.size() - 1) - farAboveValues.get(0))));

        }
        // Shifts back by half the thumb width so the thumb's centre lands on the computed position.
        setValue(x-thumbDrawable.getIntrinsicWidth() / 2);
        invalidate();
    }


    /**
     * Appends rather than replaces, so each list grows with every call.
     */
    public void setStandardValue(int standardValue) {
        this.standardValue = standardValue;
        int start = standardValue / 2;
        while (start < (0.9 * standardValue)) {
            belowStandardValues.add(start);
            start++;
        }
        // Each band starts from the truncated lower bound and stops before its fractional upper
        // bound.
        start = (int) (0.9 * standardValue);
        while (start < (1.1 * standardValue)) {
            nearStandardValues.add(start);
            start++;
        }
        start = (int) (1.1 * standardValue);
        while (start < (1.2 * standardValue)) {
            aboveStandardValues.add(start);
            start++;
        }
        start = (int) (1.2 * standardValue);
        while (start < (2 * standardValue)) {
            farAboveValues.add(start);
            start++;
        }

    }

    public void setValue(int x) {
        // contentWidth is 0 until draw or setCurrentWeight computes it, so early calls do nothing.
        if (contentWidth <= 0) {
            return;
        }
        currentProgress = (int) (x * 100.0F / contentWidth);
        // Converts the thumb's left edge to its centre before mapping it to a band.
        x += thumbDrawable.getIntrinsicWidth() / 2;
        int realValue = 0;
        double dis = (x / contentWidth);
        if (dis < 0.25) {
            realValue = belowStandardValues.get((int) (belowStandardValues.size() * (x / (contentWidth / 4))));
        } else if (dis >= 0.25 && dis < 0.5) {
            // With contentWidth 400 and x 150, dis is 0.375, so the index is size * 50 / 100, the
            // middle entry; the listener then gets type 1.
            realValue = nearStandardValues.get((int) (nearStandardValues.size() * ((x - contentWidth / 4) / (contentWidth / 4))));
        } else if (dis >= 0.5 && dis < 0.75) {
            realValue = aboveStandardValues.get((int) (aboveStandardValues.size() * ((x - contentWidth / 2) / (contentWidth / 4))));

        } else {
            float dd = ((x - contentWidth * 3 / 4) / (contentWidth / 4));

            // Clamps at the far end so the index never reaches the list size.
            if (dd >= 1) {
                realValue = farAboveValues.get(farAboveValues.size() - 1);
            } else {
                realValue = farAboveValues.get((int) (farAboveValues.size() * dd));
            }
        }
        scrollChangeListener.onChange((int) (4 * (x / contentWidth)), realValue);
    }

    public WeigtGoalStraightLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 18 dp at density 2.0 gives 36.5, which truncates to 36 px.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public void setOnScroolChange(OnScroolChange onScroolChange) {
        this.scrollChangeListener = onScroolChange;
    }
}
