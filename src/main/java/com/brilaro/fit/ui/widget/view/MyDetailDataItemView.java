/*
 * Compound view with a title icon and label plus two value rows, each with an icon, a number and a
 * unit, inflated from view_exercisetype. Butter Knife fills the child fields right after
 * inflation. MyDataView attributes then supply the title, the first value, both units and the
 * three icons; the second value is set only through setValue2.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;

public class MyDetailDataItemView extends RelativeLayout {

    @BindView(R.id.ivTitle)
    ImageView ivTitle;
    @BindView(R.id.labelTitle)
    TextView labelTitle;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.value1)
    MyTextView value1;
    @BindView(R.id.unit1)
    TextView unit1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.value2)
    MyTextView value2;
    @BindView(R.id.unit2)
    TextView unit2;

    View rootView;

    /**
     * Skips inflation and binding, which leaves every child field null.
     */
    public MyDetailDataItemView(Context context) {
        super(context);
    }

    public MyDetailDataItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDetailDataItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_exercisetype, this);
        // inflate with a root returns that root, so the view is bound to itself here; the child
        // fields can be used only after this line.
        ButterKnife.bind(rootView);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyDataView);
            String title = typedArray.getString(3);
            labelTitle.setText(title);
            int value = typedArray.getInteger(6, 0);
            String unitStr = typedArray.getString(4);
            unit1.setText(unitStr);
            value1.setText(value + "");
            String unitStr2 = typedArray.getString(5);
            unit2.setText(unitStr2);

            // -1 marks an absent attribute, and only a positive id is applied as a background;
            // indices 0 and 1 below follow the same rule for the row icons.
            int resId = typedArray.getResourceId(2, -1);
            if (resId > 0) {
                ivTitle.setBackgroundResource(resId);
            }

            int resId1 = typedArray.getResourceId(0, -1);
            int resId2 = typedArray.getResourceId(1, -1);
            if (resId1 > 0) {
                iv1.setBackgroundResource(resId1);
            }

            if (resId2 > 0) {
                iv2.setBackgroundResource(resId2);
            }

            typedArray.recycle();
        }

    }

    public void setValue1(String value) {
        // A null argument is shown as the text null.
        value1.setText(value + "");
    }

    public void setUnit1(String unit) {
        unit1.setText(unit);
    }

    public void setValue2(String value) {
        value2.setText(value + "");
    }
}
