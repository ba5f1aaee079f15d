/*
 * Settings row with an icon, a title and a switch, inflated from a layout and set up from
 * watchSettingItem XML attributes. The row and the switch report separately: a tap on the row goes
 * to OnClickItemListener, and a switch change made by touch goes to OnCheckItemListener. The
 * fluent setters return the view so calls can be chained, and setChecked from code is filtered out
 * by the pressed-state check in onCheckChanged.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.brilaro.fit.R;

public class LineSwitchItemView extends RelativeLayout  implements View.OnClickListener {


    private View itemView;
    private ImageView leftImage;
    private TextView centerTitleView;
    private SwitchCompat rightSwitch;
    RelativeLayout clickableRow;
    String centerText;
    int leftImageRes;
    OnClickItemListener clickListener;
    OnCheckItemListener checkListener;

    public LineSwitchItemView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and finds the child views, so the setters need an
     * instance built with attributes.
     */
    public LineSwitchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        itemView = View.inflate(context, R.layout.setting_check_item, this);

        TypedArray ca = context.obtainStyledAttributes(attrs, R.styleable.watchSettingItem);

        applyAttributes(ca);
        ca.recycle();
    }

    private void applyAttributes(TypedArray ca) {

        // Index 2 is the icon and index 1 the title in watchSettingItem; -1 marks a missing icon.
        leftImageRes = ca.getResourceId(2, -1);
        centerText = ca.getString(1);
        clickableRow = (RelativeLayout) itemView.findViewById(R.id.rlRelativie2);
        leftImage = (ImageView) itemView.findViewById(R.id.left_img2);
        rightSwitch = (SwitchCompat) itemView.findViewById(R.id.right_img2);
        centerTitleView = (TextView) itemView.findViewById(R.id.centerTitle2);

        if (leftImageRes != -1) {
            leftImage.setBackgroundResource(leftImageRes);
        }
        if (centerText != null) {
            centerTitleView.setText(centerText);
        }

        // Clicks are taken from the inner row, and onClick checks its id before notifying.
        clickableRow.setOnClickListener(this);

        rightSwitch.setOnCheckedChangeListener(( buttonView,  isChecked) -> onCheckChanged(buttonView, isChecked));
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // A change made by setChecked while the switch is not being touched leaves isPressed
        // false, so it returns here and never reaches checkListener.
        if (!buttonView.isPressed()) {
            return;
        }
        if (checkListener != null) {
            checkListener.onItemChecked(isChecked);
        }
    }

    public LineSwitchItemView setCenterContent(String centerText) {
        if (centerText != null) {
            centerTitleView.setText(centerText);
        }
        return this;
    }

    public TextView getCenterTitle() {
        return centerTitleView;
    }

    public LineSwitchItemView setRightImg(int rightImgRes) {
        // -1 leaves the current background in place.
        if (rightImgRes != -1) {
            rightSwitch.setBackgroundResource(rightImgRes);
        }
        return this;
    }

    public LineSwitchItemView setLeftImg(int leftImgRes) {
        if (leftImgRes != -1) {
            leftImage.setBackgroundResource(leftImgRes);
        }
        return this;
    }

    public void setChecked(boolean checked) {
        rightSwitch.setChecked(checked);
    }

    public void setOnItemClick(OnClickItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnCheckItemClick(OnCheckItemListener clickListener) {
        this.checkListener= clickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlRelativie2) {
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    }

    public interface OnClickItemListener {
        abstract void onClick();
    }

    public interface OnCheckItemListener {
        abstract void onItemChecked(boolean checked);
    }
}
