/*
 * Draws a horizontal progress bar with a step icon riding on its right end and a fixed label
 * printed on the icon. Callers set a progress and a maximum, and each setter calls invalidate so
 * draw recomputes the filled width from their ratio. Both constructors call init, which prepares
 * the paint and both icons that draw reads. The progress icon is never drawn and only sets the
 * bar's height.
 */
package com.brilaro.fit.ui.homepage.step.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.brilaro.fit.R;

public class ChanngeProgressBar extends View {
        private Paint paint;
        private Drawable stepIcon;
     private Drawable progressIcon;
        // 进度条颜色
        private int trackColor = 0xffe185a8;
        private float contentHeight;

        private float contentWidth;
        /**
         * Neither setter clamps, and the bar width is contentWidth times progress/MAX, so a
         * progress above MAX extends the bar past the content area.
         */
        int progress = 50;
        int MAX = 100;


        public void setCurrentProgress(int progress) {
           this.progress=progress;
            invalidate();
        }

    public void setMAXVALUE(int maxvalue) {
        this.MAX=maxvalue;
        invalidate();
    }


    public ChanngeProgressBar(Context context) {
            super(context);
            init();
        }

        public ChanngeProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

    /**
     * 将dp转换为与之相等的px
     */
    int offsetDp = ChanngeProgressBar.dpToPx(getContext(), 18);

    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 18 dp at density 2.75 gives 49.5 + 0.5
        // = 50 px.
        return (int) (dpValue * scale + 0.5f);
    }

        void init() {
            paint = new Paint();
            paint.setStrokeWidth(2);
            paint.setTextSize(dpToPx(getContext(), 10));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            // 初始化步的图标
            stepIcon = getResources().getDrawable(R.mipmap.tz_bushu);
            // icon 大小
            int halfH = stepIcon.getIntrinsicHeight() / 2;
            int halfW = stepIcon.getIntrinsicWidth() / 2;

            stepIcon.setBounds(-halfW, -halfH, halfW, halfH); // left, top, right, bottom

            // 初始化进度图标（边界取步的图标的大小）
            progressIcon = getResources().getDrawable(R.mipmap.jindu);
            halfH = stepIcon.getIntrinsicHeight() / 2;
            halfW = stepIcon.getIntrinsicWidth() / 2;

            progressIcon.setBounds(-halfW, -halfH, halfW, halfH); // left, top, right, bottom

        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // 有效内容宽度和高度
            contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
            float startX = getPaddingLeft();
            // Both bar edges are measured from the view's top without adding paddingTop, so a top
            // padding raises the bar rather than shifting it down.
            float startY = contentHeight - progressIcon.getIntrinsicHeight();
            // 绘制进度条
            paint.setColor(getResources().getColor( R.color.tiaozhancolor));
            Rect rectF=new Rect();
            rectF.left=(int)startX;
            rectF.top=(int) startY;
            rectF.bottom=(int) contentHeight;
            // Casting progress to float avoids integer division: width 300, progress 50 and MAX
            // 100 put the right edge 150 px after startX.
            rectF.right=(int) (startX + contentWidth * ((float) progress / MAX));
            canvas.drawRect(rectF, paint);

            Rect stepRect = new Rect();
            // The bar's end position less half the icon width centres the icon horizontally on the
            // bar's end.
            stepRect.left = (int) (startX + contentWidth * ((float) progress / MAX)) - this.stepIcon.getIntrinsicWidth() / 2;
            // The icon's bottom ends 17 px above the bar's top edge.
            stepRect.top = (int) startY - this.stepIcon.getIntrinsicHeight() -17;
            stepRect.bottom = stepRect.top + stepIcon.getIntrinsicHeight();
            stepRect.right = stepRect.left + stepIcon.getIntrinsicWidth();
            //画图标
            stepIcon.setBounds(stepRect);
            stepIcon.draw(canvas);

            // 绘制文字
            Rect bounds = new Rect();
            String stepValue = "5000step";
           paint.getTextBounds(stepValue,0,stepValue.length(),bounds);
            paint.setColor(Color.WHITE);
            // Half the measured text width is subtracted to centre the label on the icon; the
            // baseline sits 6 px below the icon centre.
            canvas.drawText(stepValue, stepRect.centerX()-(bounds.width()/2), stepRect.centerY()+6, paint);
        }

        /**
         * 设置进度
         */
        public void setProgress(int progress) {
            this.progress = progress;

            invalidate();
        }


    }
