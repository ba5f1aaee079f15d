/*
 * Composite row view that inflates sportview_layout into itself and, at construction, fills an
 * icon, a title, a value and a unit text from styled attributes. Callers later update the same
 * child views through the setters, and a listener can be registered for clicks routed from the
 * title view. The one-argument constructor delegates to the attribute constructor, which is the
 * one that looks up the child views, so any setter depends on it having run.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.R;

public class SportItemView extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    private ImageView iconView;
    private TextView centerTitleView;
    private TextView unitView, valueView;
    int leftImgResId;
    String centerTitleText;
    String valueText;
    String unitText;
    /**
     * This constructor delegates to the attribute constructor, so the child views are inflated
     * and looked up.
     */
    public SportItemView(Context context) {
        this(context, null);
    }
    OnClickItemListener onClickItemListener;
    /**
     * Reads the sportItem styleable by index: 0 is the icon resource, 1 the title, 2 the unit and
     * 3 the value. A missing icon yields the -1 sentinel and a missing string yields null, and in
     * either case the layout's own content is left in place.
     */
    private void applyAttributes(TypedArray attrs) {
        leftImgResId = attrs.getResourceId(0, -1);
        centerTitleText = attrs.getString(1);
        valueText = attrs.getString(3);
        unitText = attrs.getString(2);
        // These lookups need rootView to already hold the inflated layout, so this method has to
        // run after the inflate call in the constructor.
        iconView = rootView.findViewById(R.id.icon);
        centerTitleView = rootView.findViewById(R.id.centerTitle);
        unitView = rootView.findViewById(R.id.unit);
        valueView = rootView.findViewById(R.id.value);
        if (leftImgResId != -1) {
            iconView.setBackgroundResource(leftImgResId);
        }
        if (centerTitleText != null) {
            centerTitleView.setText(centerTitleText);
        }
        if (valueText!=null){
            valueView.setText(valueText);
        }
        if (unitText!=null){
            unitView.setText(unitText);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.centerTitle) {
            if (onClickItemListener!=null) {
                onClickItemListener.onClick();
            }
        }
    }
    public interface OnClickItemListener{
        void onClick();
    }

    public SportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the parent attaches the layout's children to it, and the
        // returned rootView is this view itself.
        rootView = View.inflate(context, R.layout.sportview_layout, this);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.sportItem);
        applyAttributes(attributes);
        attributes.recycle();
    }
    public TextView getCenterTitle(){
       return this.centerTitleView;
    }

    public void setCenterContent(String centerTitleText) {
        if (centerTitleText != null) {
            centerTitleView.setText(centerTitleText);
        }
    }

    /**
     * Treats -1 as the same "no image" sentinel as the attribute path and keeps the current
     * background in that case.
     */
    public void setLeftImg(int leftImgResId) {
        if (leftImgResId != -1) {
            iconView.setBackgroundResource(leftImgResId);
        }
    }

    public void setOnItemClick(OnClickItemListener onItemClick) {
        this.onClickItemListener=onItemClick;
    }

    public void setUnitValue(String unit) {
        unitView.setText(unit);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
}
