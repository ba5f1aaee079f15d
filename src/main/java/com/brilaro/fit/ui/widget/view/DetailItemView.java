/*
 * Compound row that inflates a detail layout into itself and binds its child views with
 * ButterKnife, then exposes setters that each write a string into one child. Most setters pass
 * their text straight through, while the date, sport type and step setters transform or check the
 * input first.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;

public class DetailItemView extends LinearLayout {
    @BindView(R.id.distance2)
    TextView distance2;//跑步总公里数

    @BindView(R.id.sportType)
    TextView sportType;//运动类型
    @BindView(R.id.date2)
    TextView date2;//当前时间 年月日
    @BindView(R.id.dateTime)
    TextView dateTime;//当前时间，时分

    @BindView(R.id.duration)
    TextView duration;//时长

    @BindView(R.id.speed)
    TextView speed;//速度

    @BindView(R.id.txtCalo)
    TextView txtCalo;//卡路里

    @BindView(R.id.txtStep)
    TextView txtStep;
    @BindView(R.id.ivSportType)
    ImageView ivSportType;
    @BindView(R.id.rlStep)
    RelativeLayout rlStep;
    @BindView(R.id.txtAveSpeed)
    TextView txtAveSpeed;

    @BindView(R.id.tStep)
    TextView tStep;

    @BindView(R.id.rlTime)
    LinearLayout rlTime;

    @BindView(R.id.textView2)
    TextView txtUnit;

    public DetailItemView(Context context) {
        super(context);
        View view = inflate(context, R.layout.layout_detailanalyse, this);
        // inflate with this view as root returns this view, so the binding searches the inflated
        // children; both constructors bind before any setter can run, which keeps the fields
        // non-null.
        ButterKnife.bind(this, view);
    }

    public DetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.layout_detailanalyse, this);
        ButterKnife.bind(this, view);
    }

    public void setAveSpeed(String text) {
        txtAveSpeed.setText(text );
    }

    public void setKmUnit(String unitKm){
        txtUnit.setText(unitKm);
    }
    public void setDate2(String text) {
        // Keeps the text before the first space; a string with no space is shown whole.
        date2.setText(text.split(" ")[0]);
    }

    public void setDateTime(String text) {
        // Keeps the part after the first space and before any second one; text with no space
        // throws ArrayIndexOutOfBoundsException.
        dateTime.setText(text.split(" ")[1]);
    }

    public void setDistance2(String text) {
        distance2.setText(text);
    }

    public void setSportType(String type) {
        sportType.setText(type);
        // Only an exact match with the localized running string selects the running icon and shows
        // tStep; every other type gets the ride icon with tStep hidden, and rlTime is visible
        // either way.
        if (type.equals( getContext().getString( R.string.running) )){
            ivSportType.setBackgroundResource(R.mipmap.ebnpao);
            rlTime.setVisibility(View.VISIBLE);
            tStep.setVisibility(View.VISIBLE);
        }else{
            ivSportType.setBackgroundResource(R.mipmap.ride);
            rlTime.setVisibility(View.VISIBLE);
            tStep.setVisibility(View.GONE);
        }
    }

    public void setStep(String step) {
        // The input must be a decimal integer, or parseInt throws NumberFormatException; "0" shows
        // "--" in both views, while "1200" shows 1200 and 1200 followed by the localized step
        // word.
        if (Integer.parseInt(step) == 0) {
            txtStep.setText("--");
            tStep.setText("--");
        } else {
            txtStep.setText(step);
            tStep.setText(step + getContext().getString(R.string.step));
        }
    }

    public void setTxtCalo(String txtCalo) {
        this.txtCalo.setText(txtCalo);
    }

    public void setDuration(String text) {
        duration.setText(text);
    }

    public void setSpeed(String text) {
        speed.setText(text);
    }
}
