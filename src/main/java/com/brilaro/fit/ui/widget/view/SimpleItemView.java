/*
 * Shows a track summary as three text fields (distance, duration, speed) from layout_track, each
 * filled by its setter with text the caller has already formatted. Both constructors inflate the
 * layout into this view before binding, since ButterKnife can only resolve the annotated ids once
 * the children exist.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;

public class SimpleItemView extends LinearLayout {

    /**
     * ButterKnife assigns these fields from its binding class, so they stay non-private.
     */
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.speed)
    TextView speed;

    public SimpleItemView(Context context) {
        super(context);
        View rootView = View.inflate(context, R.layout.layout_track, this);
        ButterKnife.bind(this, rootView);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = View.inflate(context, R.layout.layout_track, this);
        ButterKnife.bind(this, rootView);
    }

    public void setDistance(String distance) {
        this.distance.setText(distance);
    }

    public void setDuration(String duration) {
        this.duration.setText(duration);
    }

    public void setSpeed(String speed) {
        this.speed.setText(speed);
    }
}
