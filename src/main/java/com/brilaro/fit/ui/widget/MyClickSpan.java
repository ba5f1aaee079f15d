/*
 * Clickable text span that passes taps to an optional listener and draws its text in a fixed
 * color, never underlined.
 */
package com.brilaro.fit.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickSpan extends ClickableSpan {
   /**
    * Fixed ARGB value applied in updateDrawState; nothing in this class changes it, so every span
    * draws in this same color.
    */
   private int textColor=0xfffd8b2f;
   private boolean underlined = false;
   private View.OnClickListener listener;
    public MyClickSpan(View.OnClickListener l){
        listener=l;
    }
    @Override
    public void onClick(View widget) {
         // A null listener leaves the span styled but doing nothing when tapped.
         if(listener!=null)listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(underlined);
    }
}
