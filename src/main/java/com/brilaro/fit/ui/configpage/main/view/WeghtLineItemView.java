/*
 * Lays out one tappable settings row. The styled attributes fill the title, status text and
 * right-hand icon once, during construction. Afterwards callers change the text through
 * setTextStatus or the returned TextViews. Taps on the row's inner layout are forwarded to one
 * OnClickItemListener, which may be set or replaced at any time.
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

/**
 * Settings row built from the watchSettingItem attributes; both constructors inflate the layout
 * and find the child views.
 */
public class WeghtLineItemView extends RelativeLayout implements View.OnClickListener {
    private View contentView;
    int iconResId;
    String title;
    private ImageView rightImage;
    private TextView centerTitle;
    private TextView statusTitle;
    RelativeLayout itemLayout;
    OnClickItemListener clickListener;

    /**
     * This constructor delegates with no attribute set, so the layout is inflated with default
     * attribute values.
     */
    public WeghtLineItemView(Context context) {
        this(context, null);
    }

    public WeghtLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the children directly and returns this
        // same view, so contentView is the row itself; applyAttributes' lookups depend on this
        // running first.
        this.contentView = View.inflate(context, R.layout.weight_setting_item, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.watchSettingItem);
        // The TypedArray is recycled right after this call, so every attribute must be read inside
        // applyAttributes.
        applyAttributes(array);
        array.recycle();
    }

    private void applyAttributes(TypedArray array) {
        // Attributes are read by index into the watchSettingItem styleable, with -1, null or false
        // meaning absent; the checks below skip an absent value and leave the layout's default in
        // place.
        this.iconResId = array.getResourceId(2, -1);
        this.title = array.getString(1);
        String statusText = array.getString(3);
        int mRightIconId = array.getResourceId(5, -1);
        boolean isLine = array.getBoolean(4, false);
        itemLayout = contentView.findViewById(R.id.rlRelativie);
        rightImage = contentView.findViewById(R.id.right_img);
        centerTitle = contentView.findViewById(R.id.centerTitle);
        statusTitle = contentView.findViewById(R.id.txtStatus);
        if (mRightIconId != -1) {
            rightImage.setBackgroundResource(mRightIconId);
        }
        if (isLine) {
            // This can only make the right image visible; when the flag is false, the layout's own
            // visibility stays.
            rightImage.setVisibility(VISIBLE);
        }
        if (title != null) {
            centerTitle.setText(title);
        }
        if (statusText != null) {
            statusTitle.setText(statusText);
        }
        itemLayout.setOnClickListener(this);
    }

    public TextView getCenterTitle() {
        return centerTitle;
    }

    public TextView getStatusTitle() {
        return statusTitle;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only taps from the row layout registered in applyAttributes reach the listener, and
        // nothing happens when no listener is set.
        if (id == R.id.rlRelativie) {
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    }

    public void setOnItemClick(OnClickItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTextStatus(String status) {
        // Overwrites whatever status text came from the attributes.
        statusTitle.setText(status);
    }

    public interface OnClickItemListener {
        void onClick();
    }
}
