/*
 * Settings row that inflates setting_layout into itself, applies three optional styled attributes
 * to its children and passes clicks on the center title to an OnClickItemListener. The
 * two-argument constructor inflates before reading attributes, so the child lookups in
 * initAttributes find real views.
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

public class SetItemView extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    int leftImgResId;
    String centerText;
    private ImageView leftImg;
    private TextView centerTitle;
    OnClickItemListener onClickItemListener;
    RelativeLayout  parentLayout;

    public SetItemView(Context context) {
        // Null attributes leave every styled value absent, so the row keeps the layout's own
        // defaults.
        this(context, null);
    }

    /** 读取布局属性并初始化子视图 */
    private void initAttributes(TypedArray typedArray) {
        // Indexes are positions in the watchSettingItem styleable: 0 is the parent background, 1
        // the center text and 2 the left image, with -1 meaning no resource given.
        leftImgResId = typedArray.getResourceId(2, -1);
        centerText = typedArray.getString(1);
        int parentId = typedArray.getResourceId(0, -1);
        leftImg=(ImageView) rootView.findViewById(R.id.left_img);
        centerTitle = (TextView) rootView.findViewById(R.id.centerTitle);
        parentLayout=(RelativeLayout)rootView.findViewById(R.id.rlparent);
        if (parentId != -1) {
            parentLayout.setBackgroundResource(parentId);
        }
        if (leftImgResId != -1) {
            leftImg.setBackgroundResource(leftImgResId);
        }
        if (centerText != null) {
            centerTitle.setText(centerText);
        }

        centerTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the center title is registered with this listener; with no listener set, the click
        // is ignored.
        if (id== R.id.centerTitle) {
            if (onClickItemListener != null) {
                onClickItemListener.onClick();
            }
        }
    }

    public SetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.setting_layout, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.watchSettingItem);
        initAttributes(typedArray);
        // The TypedArray is recycled only after initAttributes has read every value from it.
        typedArray.recycle();
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }

    public void setCenterContent(String content) {

        // A null content leaves the current text unchanged.
        if (content != null) {
            centerTitle.setText(content);
        }
    }

    public void setLeftImg(int resId){
        // -1 is read as no image, matching the attribute default, and keeps the current
        // background.
        if (resId != -1) {
            leftImg.setBackgroundResource(resId);
        }
    }

    public void setOnItemClick(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onClick();
    }
}
