/*
 * Settings row that shows a label and a value and forwards taps on its rlparent container to a
 * single OnClickItemListener. The AttributeSet constructor inflates setline_item into this layout,
 * and readAttributes fills the texts from the setLineItem styleable. Later calls to setLabelText
 * and setValue replace those texts.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.R;

public class SetLineItemView extends RelativeLayout implements View.OnClickListener {
    String label;
    String value;
    private View rootView;
    private TextView labelView;
    private TextView valueView;
    OnClickItemListener itemClickListener;
    private RelativeLayout parentLayout;

    /**
     * Inflates nothing, so labelView and valueView stay null for rows made this way.
     */
    public SetLineItemView(Context context) {
        super(context);
    }

    public SetLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.setline_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.setLineItem);
        readAttributes(ta);
        // The TypedArray is read fully before recycling, since it must not be used afterwards.
        ta.recycle();
    }

    private void readAttributes(TypedArray ta) {
        // index 0: label text, index 1: value text
        label = ta.getString(0);
        value = ta.getString(1);
        labelView = rootView.findViewById(R.id.labelText);
        valueView =  rootView.findViewById(R.id.typeValue);
        parentLayout = rootView.findViewById(R.id.rlparent);
        if (label != null) labelView.setText(label);
        if (value != null) valueView.setText("" + value);
        parentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlparent:
                // With no listener set, taps are ignored.
                if (itemClickListener != null) itemClickListener.onClick();
                break;
        }
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }

    public interface OnClickItemListener {
        void onClick();
    }

    public void setOnItemClick(OnClickItemListener listener) {
        this.itemClickListener = listener;
    }

    public void setLabelText(String text) {
        if (!TextUtils.isEmpty(text)) labelView.setText(text);
    }

    public void setValue(String text) {
        // Null or empty text is ignored, so this cannot blank the value; the previous text stays.
        if (!TextUtils.isEmpty(text)) valueView.setText(text);
    }
}
