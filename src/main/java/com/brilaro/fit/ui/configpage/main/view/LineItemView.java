/*
 * Provides a settings row that inflates R.layout.setting_item into itself, and applies the XML
 * attributes that set the left icon, the title and the right image. A click on the inner layout is
 * forwarded to an optional OnClickItemListener. Callers can reach the title, right image and
 * status text through the getters.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilaro.fit.R;

public class LineItemView extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    RelativeLayout itemLayout;
    String title;
    int iconResId;
    private ImageView leftImg;
    private ImageView rightImg;
    private TextView centerTitle;
    private TextView txtStatus;

    public TextView getCenterTitle() {
        return centerTitle;
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    public TextView getTextStatus() {
        return txtStatus;
    }

    /**
     * Only the constructor that takes an AttributeSet inflates the layout and looks up the child
     * views. After this constructor, those fields and rootView stay null.
     */
    public LineItemView(Context context) {
        super(context);
    }

    public LineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, R.layout.setting_item, this);
        //R.styleable.watchSettingItem表示导入的attrs文件里里要对应的资源
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.watchSettingItem);
        initAttributes(ta);
        ta.recycle(); //recycle是对TypedArray的回收
    }

    /**
     * 初始化属性和属性值
     */
    private void initAttributes(TypedArray ta) {
        // Attributes are read by their index in the styleable array: 2 is the left icon, 1 the
        // title, 5 the right image resource and 4 the flag that shows the right image. Resource
        // ids default to -1, meaning none was given.
        iconResId = ta.getResourceId(2, -1);
        title = ta.getString(1);
        int centerImgId = ta.getResourceId(5, -1);
        boolean isshowrighticon = ta.getBoolean(4, false);
        itemLayout = rootView.findViewById(R.id.rlRelativie);
        leftImg = rootView.findViewById(R.id.left_img);
        rightImg = (ImageView) rootView.findViewById(R.id.right_img);
        centerTitle = (TextView) rootView.findViewById(R.id.centerTitle);
        txtStatus = rootView.findViewById(R.id.txtStatus);
        if (iconResId != -1)
            leftImg.setBackgroundResource(iconResId);
        else {
            leftImg.setVisibility(View.GONE);
        }

        // The right image is never hidden here. Without the flag it keeps whatever visibility the
        // layout gives it.
        if (centerImgId != -1)
            rightImg.setBackgroundResource(centerImgId);
        if (isshowrighticon)
            rightImg.setVisibility(View.VISIBLE);

        if (title != null)
            centerTitle.setText(title);
        itemLayout.setOnClickListener(this);
    }

    public void setTextStatus(String txtStatus) {
        this.txtStatus.setText(txtStatus);
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the row layout reach the listener, and nothing happens when no listener
        // is set.
        if (v.getId() == R.id.rlRelativie) {
            if (clickListener != null)
                clickListener.onClick();
        }
    }

    OnClickItemListener clickListener;

    public interface OnClickItemListener {
        void onClick();
    }

    public void setOnItemClick(OnClickItemListener listener) {
        this.clickListener = listener;
    }
}
