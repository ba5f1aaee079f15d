/*
 * A RelativeLayout row that inflates its own child layout, shows an optional image and title read
 * from XML attributes, and passes taps on the title to an optional callback. Only the two-argument
 * constructor inflates the children and wires the click, so with the one-argument constructor
 * getCenterTitle returns null and no tap is forwarded.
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

public class UnClickLineItemView extends RelativeLayout implements View.OnClickListener{
    private ImageView leftImage;
    private TextView titleView;

    String text;

    int resourceId;

    private View itemView;

    OnClickItemListener listener;

    @Override
    public void onClick(View view) {
        // Only the title view registers this class as its click listener, so it is the one view
        // whose taps reach the callback.
        if(view.getId() == R.id.centerTitle){
            if(listener != null){
                listener.onClick();
            }
        }

    }

    public UnClickLineItemView(Context context) {
        super(context);
    }

    public UnClickLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as root, the layout is attached into it and the root is returned, so
        // itemView is this view itself.
        itemView=View.inflate(context, R.layout.unclicksetting_item, this);
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.watchSettingItem);
        applyAttributes(array);
        array.recycle();
    }

    private void applyAttributes(TypedArray a) {
        resourceId=a.getResourceId(2, -1);
        text=a.getString(1);

        leftImage=itemView.findViewById(R.id.left_img);
        titleView=itemView.findViewById(R.id.centerTitle);
        // A resource id of -1 means the attribute was absent, and the image keeps its layout
        // background.
        if (resourceId !=-1){
            leftImage.setBackgroundResource(resourceId);
        }
        if (text !=null){
            titleView.setText(text);
        }

        titleView.setOnClickListener(this);
    }

    public TextView getCenterTitle() {
        return titleView;
    }

    public interface OnClickItemListener {
        void onClick();
    }

    public void setOnItemClick(OnClickItemListener clickItemListener) {
        listener = clickItemListener;
    }
}
