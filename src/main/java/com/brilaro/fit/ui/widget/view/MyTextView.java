/*
 * Text view that replaces any typeface set by its XML attributes with a shared application
 * typeface as soon as it is built.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brilaro.fit.app.MyApplication;

/**
 * Text view that always uses the MyApplication.sunTypeface typeface.
 */
public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }


    /**
     * Public, so callers can restore the shared typeface after changing it.
     */
    public void setFont(){
        this.setTypeface(MyApplication.sunTypeface);
    }
}
