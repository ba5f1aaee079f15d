/*
 * Month view of daily heart rates: one short tick per day with every other day numbered, a y-axis
 * labelled 50 to 120, and the values plotted as dots joined by straight lines. setDailyList
 * supplies the values, plus a second list giving the zero-based day index each value sits over;
 * setMonthDay sets the day count that sizes the ticks. onDraw recomputes the layout on each pass,
 * and drawDataLine stores pointSpace. onTouchEvent uses that value to map a tap to a point,
 * highlight it and report its index to OnItemClicked.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateMonthModeLineChart extends View {
    Paint pain;
    int lineColor = 0xffffffff;
    int strokeWidth = dip2px(1);

    private OnItemClicked itemClickListen;

    float pointSpace = 0,viewWidth = 0, chartHeight = 0;
    String tempDisplayString = "1000", textToWidth = "00";

    private int MINVALUE = 50, MAXVALUE = 120;
    int defMAXVALUE = 120;
    float xDis = 0;
    List<Integer> dailyList = new ArrayList<>(), heartToDailyList = new ArrayList<>();
    List<String> monthsDisplay = new ArrayList<>(), heartInPotList = new ArrayList<>();
    float bottomRow, yBottom,stepLineWidth,   numOfList = dip2px(3);
    int daysOfMonth;
    float halfViewH, chartTopY;
    float r = dip2px(3), selectedRadius = dip2px(4);
    Bitmap chartTop, chartBottom;
    private Context ct;
    Rect textRect;
    /**
     * Index into dailyList of the highlighted point; -1 highlights none.
     */
    int selectedPos = -1;//=nowShowPos

    void drawList(Canvas canvas) {
        int maxDisplays = daysOfMonth;
        float xNow = getPaddingLeft(), yNow = yBottom;
        for (int i = 0; i < maxDisplays; i++) {
            canvas.drawLine(xNow, yNow, xNow + stepLineWidth, yNow, pain);
            // Only even indices get a label, numbered from 1 and padded to two digits: i=0 prints
            // 01, i=8 prints 09, i=10 prints 11.
            if (i % 2 == 0) {
                String xNum = i + 1 + "";
                if (i < 10) xNum = "0" + xNum;
                canvas.drawText(xNum, xNow - textRect.width() / 4, bottomRow, pain);
            }
            // Tick i starts at paddingLeft plus i times (tick width plus gap).
            xNow += stepLineWidth + numOfList;
        }
    }

    void drawBG(Canvas canvas) {
        float h = halfViewH;
        float x = getPaddingLeft();

        MAXVALUE = 120;
        int[] rangeNumbs = {50, 60, 70, 80, 90, 100, 110, 120};
        for (int i = 0; i < 8; i++) { // y轴刻度
            // Gives the same mapping as drawDataLine: 50 lands on halfViewH, 120 on chartTopY, and
            // 85 halfway between.
            float y2 = h - (rangeNumbs[i]- 50) / 70f * chartHeight;
            canvas.drawText(rangeNumbs[i] + "", x - textRect.width() / 1.5f, y2, pain);
        }
    }
    private  void init() {
        pain = new Paint();
        pain.setColor(lineColor);
        pain.setStrokeWidth(strokeWidth);
        pain.setStrokeJoin(Paint.Join.ROUND);//转折处平滑
        pain.setAntiAlias(true);
        pain.setTextSize(dip2px(12));
        viewWidth = getWidth();
        chartHeight = getHeight();
        // These bitmaps are never drawn; drawPopupRoundRect uses only their sizes to place the
        // value text.
        chartTop = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
        chartBottom = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
        textRect = new Rect();
        pain.getTextBounds(textToWidth, 0, textToWidth.length(), textRect);
    }

 int  chartTopMargin;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        bottomRow = getHeight() - getPaddingBottom();
        // The tick row sits one text height plus 6 dp above the bottom edge, which leaves room for
        // the day numbers drawn at bottomRow.
        yBottom = bottomRow - textRect.height() - dip2px(6);

        // Splits the width into daysOfMonth ticks separated by numOfList gaps: 300 px, 30 days and
        // a 3 px gap give (300 - 87) / 30 = 7.1 px per tick.
        stepLineWidth = (viewWidth - numOfList * (daysOfMonth - 1)) / daysOfMonth;


        chartTopMargin = dip2px(4);
        halfViewH = yBottom - dip2px(2);
        chartTopY = getPaddingTop() + chartTopMargin;
        chartHeight = halfViewH - chartTopY;

        drawList(canvas);
        drawBG(canvas);
        // The axes are drawn even when there is no data.
        if (dailyList == null || dailyList.size() < 1                    ) return;

        // Half a tick in, so point m sits over the centre of tick m.
        xDis = getPaddingLeft() + stepLineWidth / 2f;
        pain.setColor(lineColor);
        pain.setStyle(Paint.Style.FILL);
        canvas.save();
        drawDataLine(canvas);
        canvas.restore();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dailyList == null) return false;
        int potSize = dailyList.size();
        if (potSize < 1) return false;
        int potSelect = 0;
        List<Float> heartPos = new ArrayList<>();
        for (int i = 0; i < potSize; i++) {
            // heartToDailyList must hold at least as many entries as dailyList, since each point's
            // x comes from its day index.
            heartPos.add(indexToX(heartToDailyList.get(i)));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX = event.getX();
            float touchY = event.getY();
            // The last point takes taps from one radius to its left up to one pointSpace to its
            // right. Taps left of the first point minus the radius select nothing.
            if (touchX >= heartPos.get(potSize - 1) - selectedRadius && touchX <= heartPos.get(potSize - 1) + pointSpace) {
                potSelect = potSize - 1;
                selectedPos = potSelect;
                invalidate();
                if (itemClickListen != null) itemClickListen.onItem(selectedPos);
            } else
                for (int i = 0; i < potSize - 1; i++) {
                    // A tap between two points selects the left one.
                    if (touchX >= heartPos.get(i) - selectedRadius && touchX <= heartPos.get(i + 1) - selectedRadius) {
                        // With points at x 13.55 and 23.65 and a 4 px radius, a tap at 15 falls in
                        // 9.55 to 19.65 and selects point 0.
                        potSelect = i;
                        selectedPos = potSelect;
                        invalidate();
                        if (itemClickListen != null) itemClickListen.onItem(selectedPos);
                        break;
                    }
                }
        }
        return super.onTouchEvent(event);
    }

    public HeartRateMonthModeLineChart(Context context) {
        super(context);
        init();
    }

    public HeartRateMonthModeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        ct = context;
        init();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 3 dp at density 2.75 is 8.25 + 0.5 = 8.75, cast to 8.
        return (int) (dpValue * scale + (dpValue >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * @param m : 点的序号
     * @return 该点的x坐标(像素)
     */
    private float indexToX(int m) {
        // m is a day index, not a position in dailyList, so days without data leave gaps along x.
        return xDis + pointSpace * m;
    }

    //画线
    private void drawDataLine(Canvas c) {
        int potSize = dailyList.size();//获取已经设置值得长度
        // Recomputed on each draw with data; taps are matched against the value from the last such
        // draw.
        pointSpace = stepLineWidth + numOfList;
        MAXVALUE = defMAXVALUE;
        if (potSize == 1) {
            int valRaw = dailyList.get(0);
            // Values are clamped to 50..120 before mapping, so 130 plots like 120 and 40 like 50.
            int valMax = Math.min(MAXVALUE, valRaw);
            int value = valMax - MINVALUE;
            if (value < 0) value = 0;
            float startX = indexToX(heartToDailyList.get(0));
            // Like the axis labels this uses chartTopY as the top of the plot.
            float startY = chartTopY + chartHeight - (float) value / (defMAXVALUE - MINVALUE) * chartHeight;
            if (selectedPos == 0) drawPopupRoundRect(c, startX, startY, dailyList.get(0));
            else {
                c.drawCircle(startX, startY, r, pain);
            }
        } else {
            // Each pass draws segment i to i+1 and the dot at its start, and the final pass adds
            // the last dot, so each point gets one marker.
            for (int i = 0; i < potSize - 1; i++) {
                int vFir = dailyList.get(i);
                int vSec = dailyList.get(i + 1);
                int vFirMax = Math.min(MAXVALUE, vFir);
                int vSecMax = Math.min(MAXVALUE, vSec);
                int valueFirINsec = vFirMax - MINVALUE;
                if (valueFirINsec < 0) valueFirINsec = 0;
                int valueSecINnextsec = vSecMax - MINVALUE;
                if (valueSecINnextsec < 0) valueSecINnextsec = 0;
                float startX = indexToX(heartToDailyList.get(i));
                float endX = indexToX(heartToDailyList.get(i + 1));
                float startY = chartTopY + chartHeight - (float) valueFirINsec / (defMAXVALUE - MINVALUE) * chartHeight;
                float endY = chartTopY + chartHeight - (float) valueSecINnextsec / (defMAXVALUE - MINVALUE) * chartHeight;
                c.drawLine(startX, startY, endX, endY, pain);
                if (selectedPos == i) drawPopupRoundRect(c, startX, startY, dailyList.get(i));
                else {
                    c.drawCircle(startX, startY, r, pain);
                }
                if (i == (potSize - 2)) {
                    if (selectedPos == (potSize - 1))
                        drawPopupRoundRect(c, endX, endY, dailyList.get(potSize - 1));
                    else c.drawCircle(endX, endY, r, pain);
                }
            }
        }
    }

    public void setDailyList(List<Integer> data,List<Integer> dailyMaxVAl ) {
        // Both lists are kept by reference, and the next draw reads their contents as they are
        // then.
        dailyList = data;
        heartToDailyList = dailyMaxVAl;
        invalidate();
    }
    public void setMonthDay(int day){
        daysOfMonth = day;
        invalidate();
    }

    private Rect spopRect;
    float tpopTxtXoffset = dip2px(2);

    public void setPotPosition(List<Integer> items) {
        // Replaces only the values; heartToDailyList keeps its old day indices and must still be
        // at least as long.
        dailyList = items;
        invalidate();
    }

    //此方法还可以设置弹框显示值
    void drawPopupRoundRect(Canvas canvas, float startX, float startY, int value) {

        tempDisplayString = value + "";
        spopRect = new Rect();
        canvas.drawCircle(startX, startY, selectedRadius, pain);
        pain.getTextBounds(tempDisplayString, 0, tempDisplayString.length(), spopRect);
        tpopTxtXoffset = (chartTop.getWidth() - spopRect.width()) / 2;
        // Values up to the midpoint of MINVALUE and MAXVALUE get the label above the point;
        // higher values get it below.
        if (value <= (MINVALUE + MAXVALUE) / 2) {
            // With MINVALUE 50 and MAXVALUE 120 the split is 85: a value of 85 is labelled above
            // the point, 86 below.
            float topY = startY - selectedRadius - spopRect.height() + dip2px(1);
            canvas.drawText(tempDisplayString, startX - chartTop.getWidth() / 2 + tpopTxtXoffset, topY, pain);



        } else {
            float topY = startY + chartBottom.getHeight() - selectedRadius + dip2px(5);
            canvas.drawText(tempDisplayString, startX - chartBottom.getWidth() / 2 + tpopTxtXoffset
                    , topY, pain);
        }
    }
    public void  setMAXVALUE(int  max){
      MAXVALUE = max;
    }
    public void setTouchPos(int  tp){
        selectedPos = tp;
        // The label is taken from monthsDisplay only when it holds index tp.
        if (tp >= 0 && tp < monthsDisplay.size()) tempDisplayString = monthsDisplay.get(tp);
        invalidate();
    }
    public void setOnItemClicked(OnItemClicked l) {
        itemClickListen = l;
    }
    public interface OnItemClicked {
        /**
         * pos is the index in dailyList of the tapped point.
         */
        void onItem(int pos);
}

}
