/*
 * Compound row that inflates a layout with an icon, a label and a value text, and styles them once
 * from itemSelect XML attributes. The attribute constructor inflates the layout and obtains the
 * attributes. applyAttributes then finds the three child views and applies only the attributes
 * that are present, so the layout's defaults stay in place otherwise. The getters and setters then
 * act directly on those child views.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;

public class ItemHistoryView extends RelativeLayout {

    private static final String logTag = ItemHistoryView.class.getSimpleName();
    private View itemView;
    private TextView tvContent;
    private TextView tvTitle;
    private ImageView ivIcon;

    public ItemHistoryView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and finds the child views, so the getters and
     * setters need an instance created with attributes.
     */
    public ItemHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        itemView = View.inflate(context, R.layout.item_historyshow, this);

        TypedArray ca = context.obtainStyledAttributes(attrs, R.styleable.itemSelect);

        applyAttributes(ca);
        // Recycling has to come after applyAttributes, because a recycled TypedArray must not be
        // read.
        ca.recycle();
    }

    private void applyAttributes(TypedArray ca) {

        tvContent = (TextView) itemView.findViewById(R.id.txtValue);
        tvTitle = (TextView) itemView.findViewById(R.id.txtLabel);
        ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);

        // Attributes are read by position in the itemSelect array: 0 and 4 are the texts, 6 and 3
        // the sizes, 5 and 1 the colours, and 2 the icon.
        String txtValue = ca.getString(0);
        String txtLabel = ca.getString(4);

        // -1 means the attribute is absent. Colours are checked with hasValue instead, since a
        // genuine -1 colour (opaque white) is a valid value.
        float txtValueSize = ca.getDimensionPixelSize(6, -1);
        float txtLabelSize = ca.getDimensionPixelSize(3, -1);

        int txtLabelColor = ca.getColor(1, -1);
        int txtValueColor = ca.getColor(5, -1);
        int ivIconRes = ca.getResourceId(2, -1);

        LogUtil.logDebugWithTag(logTag, "vs:" + txtValueSize + " ts:" + txtLabelSize + " vaColor：" + txtValueColor + " txtlabel Size: " + tvTitle.getTextSize()
                + " lb: " + txtLabel);

        // The icon is made visible only when an icon attribute is given; otherwise the layout's
        // own visibility applies.
        if (ivIconRes != -1) {
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setBackgroundResource(ivIconRes);
        }

        if (ca.hasValue(5)) {
            tvContent.setTextColor(txtValueColor);
        }
        if (ca.hasValue(1)) {
            tvTitle.setTextColor(txtLabelColor);
        }
        // getDimensionPixelSize already returns pixels, so the sizes are applied with
        // COMPLEX_UNIT_PX.
        if (txtValueSize != -1) {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtValueSize);
        }
        if (txtLabelSize != -1) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtLabelSize);
        }

        // Missing or empty strings leave the layout's text unchanged.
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

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public void setValue(String value) {
        tvContent.setText(value);
    }

    public String getValue() {
        String  value = tvContent.getText().toString();
        return value;
    }

    public void setTextLabel(String label) {
        tvTitle.setText(label);
    }

    public void setTextValueSize(float size) {
        // TextView.setTextSize(float) treats the size as scaled pixels, unlike the pixel sizes
        // applied from attributes.
        tvContent.setTextSize(size);
    }
}
