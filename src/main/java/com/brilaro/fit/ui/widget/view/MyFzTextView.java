/*
 * Text view that applies a shared application typeface right after construction, replacing any
 * typeface set through XML attributes.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brilaro.fit.app.MyApplication;

/**
 * Text view that always uses the MyApplication.fzTypeface typeface.
 */
public class MyFzTextView extends AppCompatTextView {

    public MyFzTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public MyFzTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont();
    }


    /**
     * Public, so callers can apply the shared typeface again after other code changes it.
     */
    public void setFont(){
        this.setTypeface(MyApplication.fzTypeface);
    }
}
