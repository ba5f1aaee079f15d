/*
 * Lets the user choose how an event repeats. onCreate checks the icon for the "repeat" extra (0
 * once, 1 daily, 2 weekly, 3 monthly, 4 yearly). A tap on any row marks that choice, returns it as
 * "repeatMode" with result code 2 and closes the screen at once. Back closes without a result, so
 * the caller keeps its value.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.StatusBarUtil;

public class EventRemindPeriodActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.ivSelectDay)
    ImageView ivSelectDay;
    @BindView(R.id.ivWeek)
    ImageView ivWeek;
    @BindView(R.id.ivMonth)
    ImageView ivMonth;
    @BindView(R.id.ivYear)
    ImageView ivYear;
    @BindView(R.id.ivOne)
    ImageView ivOne;

    /**
     * Uses the same 0 to 4 codes as the event's repeat field in EventRemindActivity; it is 0 when
     * the extra is missing.
     */
    int repeatMode = 0;



    /**
     * Resets the resources to a default Configuration on every call, as EventRemindActivity does.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Exactly one icon marks the current choice, so every update first hides all five.
     */
    void hideAllRepeatIcons() {
        ivSelectDay.setVisibility(View.GONE);
        ivMonth.setVisibility(View.GONE);
        ivWeek.setVisibility(View.GONE);
        ivYear.setVisibility(View.GONE);
        ivOne.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if(!StatusBarUtil.setStatusBarDarkTheme(this,true)){
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_eventrepeat);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onToolbarBack);
        hideAllRepeatIcons();
        repeatMode = getIntent().getIntExtra("repeat", 0);
        // A value outside 0 to 4 leaves all icons hidden.
        switch (repeatMode) {
            case 0:
                ivOne.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivSelectDay.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivWeek.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivMonth.setVisibility(View.VISIBLE);
                break;
            case 4:
                ivYear.setVisibility(View.VISIBLE);
                break;
        }
    }

    //AppToolBar OnClick
    private void onToolbarBack(View view){
        this.finish();
    }

    @OnClick({R.id.rlDay, R.id.rlWeek, R.id.rlMonth, R.id.rlYearCount, R.id.rlOne})
    public void onViewClicked(View view) {
        // Icons are hidden before the switch so only the tapped row ends up checked, even though
        // the screen closes right after.
        hideAllRepeatIcons();
        switch (view.getId()) {
            case R.id.rlOne:
                ivOne.setVisibility(View.VISIBLE);
                repeatMode = 0;
                break;
            case R.id.rlDay:
                ivSelectDay.setVisibility(View.VISIBLE);
                repeatMode = 1;
                break;
            case R.id.rlWeek:
                ivWeek.setVisibility(View.VISIBLE);
                repeatMode = 2;
                break;
            case R.id.rlMonth:
                ivMonth.setVisibility(View.VISIBLE);
                repeatMode = 3;
                break;
            case R.id.rlYearCount:
                ivYear.setVisibility(View.VISIBLE);
                repeatMode = 4;
                break;
        }

        Intent retIntent = new Intent();
        retIntent.putExtra("repeatMode",repeatMode);
        // Result code 2 is what EventRemindActivity's onActivityResult matches to read
        // "repeatMode".
        setResult(2,retIntent);
        this.finish();

    }
}
