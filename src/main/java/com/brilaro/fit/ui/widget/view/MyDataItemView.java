/*
 * Compound view that shows a titled integer value with a unit, laid out from item_mydata. The
 * title, initial value and unit can come from MyDataView XML attributes, and setValue replaces the
 * number later.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaro.fit.R;

public class MyDataItemView extends RelativeLayout {

    View rootView;
    TextView labelTitle;
    MyTextView valueView;
    TextView unitView;

    /**
     * This constructor inflates nothing, so the child view fields stay null.
     */
    public MyDataItemView(Context context) {
        super(context);
    }

    public MyDataItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDataItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_mydata, this);
        labelTitle = rootView.findViewById(R.id.labelTitle);
        valueView = rootView.findViewById(R.id.value1);
        unitView = rootView.findViewById(R.id.unit);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyDataView);
            // Styleable index 3 gives the title, 6 the initial integer (0 if absent) and 4 the
            // unit.
            String title = typedArray.getString(3);
            labelTitle.setText(title);
            int value = typedArray.getInteger(6, 0);
            String unit = typedArray.getString(4);
            unitView.setText(unit);
            valueView.setText(value + "");
            typedArray.recycle();
        }

    }

    public void setValue(Integer value) {
        // String concatenation turns a null Integer into the text null.
        valueView.setText(value + "");
    }
}
