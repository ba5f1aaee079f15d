/*
 * A compound row that shows one body-fat reading as a value, a label and a unit inside
 * layout_bodyfat, and restyles itself when selected. The attribute constructor inflates that
 * layout into this LinearLayout and caches the four child views, and every setter and getter works
 * on those cached views.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaro.fit.R;

public class ItemBodyFatView extends LinearLayout {
    private static final String TAG = ItemBodyFatView.class.getSimpleName();

    private View rootView;
    private TextView valueText;
    private TextView labelText;
    private LinearLayout parentLayout;

    private TextView unitText;

    /**
     * This constructor is used when the view is declared in XML. It is the only one that inflates
     * the layout and binds the child views, which every other method needs.
     */
    public ItemBodyFatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, R.layout.layout_bodyfat, this);
        bindViews();
    }

    public ItemBodyFatView(Context context) {
        super(context);
    }

    private void bindViews() {
        valueText = (TextView) rootView.findViewById(R.id.txtValue);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.llParent);
        labelText = (TextView) rootView.findViewById(R.id.txtLable);
        unitText = (TextView) rootView.findViewById(R.id.txtUnit);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            parentLayout.setBackgroundResource(R.drawable.bodfat_bgselector);
            unitText.setTextColor(getContext().getResources().getColor(R.color.white));
            labelText.setTextColor(getContext().getResources().getColor(R.color.white));
            valueText.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            parentLayout.setBackgroundResource(R.drawable.bodfat_bgunelector);
            unitText.setTextColor(getContext().getResources().getColor(R.color.black));
            labelText.setTextColor(getContext().getResources().getColor(R.color.text_color));
            valueText.setTextColor(getContext().getResources().getColor(R.color.black));
        }
    }


    public void setValue(String value) {
        valueText.setText(value);
    }

    /**
     * Unit 1 shows lb, 3 shows st, and every other value, 0 and 2 included, shows kg.
     */
    public void setValue(String value, int unit) {
        valueText.setText(value);
        if (unit == 1) {
            unitText.setText("lb");
        } else if (unit == 3) {
            unitText.setText("st");
        } else {
            unitText.setText("kg");
        }
    }

    public TextView getTxtValue() {
        return valueText;
    }

    /**
     * Returns the text currently displayed, not a parsed number.
     */
    public String getValue() {
        return valueText.getText().toString();
    }

    public void setTextLabel(String textlabel) {
        labelText.setText("" + textlabel);
    }

    public void setUnit(String unit) {
        unitText.setText("" + unit);
    }
}
