/*
 * Compound row holding a label and a value text, inflated from a layout and styled from itemSelect
 * XML attributes at construction in the same way as the history row, but without an icon. Only the
 * attributes that are present are applied; the rest keep the layout's defaults. Accessors expose
 * both text views, and the setters change the text and size later.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;

public class ItemSelectorView extends RelativeLayout {

    private static final String logTag = ItemSelectorView.class.getSimpleName();
    private View itemView;
    private TextView tvContent;
    private TextView tvTitle;

    public ItemSelectorView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and finds the text views, so every accessor needs
     * an instance built with attributes.
     */
    public ItemSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemView = View.inflate(context, R.layout.item_selector, this);

        TypedArray ca = context.obtainStyledAttributes(attrs, R.styleable.itemSelect);
        applyAttributes(ca);
        // Must follow applyAttributes, since a recycled TypedArray must not be read.
        ca.recycle();
    }

    private void applyAttributes(TypedArray ca) {

        tvContent = (TextView) itemView.findViewById(R.id.txtValue);
        tvTitle = (TextView) itemView.findViewById(R.id.txtLabel);

        String txtValue = ca.getString(0);
        String txtLabel = ca.getString(4);

        // -1 marks an absent size; sizes that are present come back already in pixels and are
        // applied with COMPLEX_UNIT_PX.
        float txtValueSize = ca.getDimensionPixelSize(6, -1);
        float txtLabelSize = ca.getDimensionPixelSize(3, -1);

        // -1 is both the default and opaque white, so whether a colour attribute is set is
        // checked with hasValue.
        int txtLabelColor = ca.getColor(1, -1);
        int txtValueColor = ca.getColor(5, -1);
        LogUtil.logDebugWithTag(logTag, "vs:" + txtValueSize + " ts:" + txtLabelSize + " 默认 大小：" + tvContent.getTextSize() + " color: " + txtLabelColor);
        if (ca.hasValue(5)) {
            tvContent.setTextColor(txtValueColor);
        }
        if (ca.hasValue(1)) {
            tvTitle.setTextColor(txtLabelColor);
        }
        if (txtValueSize != -1) {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtValueSize);
        }
        if (txtLabelSize != -1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtLabelSize);
        }
        // A missing or empty string keeps the text set in the layout.
        if (!TextUtils.isEmpty(txtValue)) {
            tvContent.setText(txtValue);
        }
        if (!TextUtils.isEmpty(txtLabel)) {
            tvTitle.setText(txtLabel);
        }
    }

    public TextView getTxtValue() {
        return tvContent;
    }

    public void setValue(String value) {
        tvContent.setText(value);
    }

    public TextView getTxtLabel() {
        return tvTitle;
    }

    public void setTextLabel(String label) {
        tvTitle.setText(label);
    }

    public String getValue() {
        return tvContent.getText().toString();
    }

    public void setTextValueSize(float size) {
        // Takes pixels, matching the attribute path: a size of 36 is 36px whatever the screen
        // density.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
