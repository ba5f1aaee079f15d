/*
 * Lets the user pick the weight unit used for scale readings. onCreate highlights the unit already
 * stored in AppArgs. Each tap on one of the four unit labels restyles the labels, stores the new
 * unit code and posts BodyFatUnitChanged at once. A changed flag records that a tap happened;
 * leaving through Back or the toolbar's left icon then also posts EletricUserChanged. The unit
 * codes are 0 for txtKG, 1 for txtLB, 3 for txtStLb and 2 for txtJin.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.eventbus.BodyFatUnitChanged;
import com.brilaro.fit.eventbus.EletricUserChanged;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeightUnitActivity extends FragmentActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtKG)
    TextView txtKG;
    @BindView(R.id.txtLB)
    TextView txtLB;
    @BindView(R.id.txtStLb)
    TextView txtStLb;
    @BindView(R.id.txtJin)
    TextView txtJin;
    /**
     * Set by any unit tap and never cleared, so once true it stays true for this screen instance.
     */
    boolean changed;
    /**
     * Starts empty in onCreate and is reloaded from the database for MyApplication.userId on
     * every onResume.
     */
    List<BodyFatUser> users;
    AppArgs appArgs;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts only when a unit was tapped; otherwise Back behaves as the superclass defines.
        if (changed) {
            EventBus.getDefault().post(new EletricUserChanged());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_weight_unit);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(view -> onLeftIconClick(view));
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        appArgs = AppArgs.getInstance(getApplicationContext());
        users = new ArrayList<BodyFatUser>();
        selectUnit(appArgs.getChengUnitType());
    }

    /**
     * Follows the same notification rule as onBackPressed, but here the event is posted before
     * finish().
     */
    private void onLeftIconClick(View view) {
        if (changed) {
            EventBus.getDefault().post(new EletricUserChanged());
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        users = SqlHelper.getInstance().getBodyFatUsers(MyApplication.userId);
    }


    /**
     * Exactly one label gets white text and a select background; the others get the eletricbg text
     * colour and unselect backgrounds. txtKG always uses left drawables, txtLB right drawables and
     * the other two center drawables. The chosen code is also saved to AppArgs, so the call from
     * onCreate writes back the value just read. A code outside 0 to 3 changes no view and stores
     * nothing.
     */
    void selectUnit(int unit) {
        if (unit == 0) {
            txtKG.setBackgroundResource(R.drawable.eletric_unitbg_leftselect);
            txtKG.setTextColor(getResources().getColor(R.color.white));
            txtLB.setBackgroundResource(R.drawable.eletric_unitbg_rightunselect);
            txtLB.setTextColor(getResources().getColor(R.color.eletricbg));
            txtStLb.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtStLb.setTextColor(getResources().getColor(R.color.eletricbg));
            txtJin.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtJin.setTextColor(getResources().getColor(R.color.eletricbg));
            appArgs.setChengUnitType(0);
        } else if (unit == 1) {
            txtKG.setBackgroundResource(R.drawable.eletric_unitbg_leftunselect);
            txtKG.setTextColor(getResources().getColor(R.color.eletricbg));
            txtLB.setBackgroundResource(R.drawable.eletric_unitbg_rightselect);
            txtLB.setTextColor(getResources().getColor(R.color.white));
            txtStLb.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtStLb.setTextColor(getResources().getColor(R.color.eletricbg));
            txtJin.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtJin.setTextColor(getResources().getColor(R.color.eletricbg));
            appArgs.setChengUnitType(1);
        } else if (unit == 3) {
            txtKG.setBackgroundResource(R.drawable.eletric_unitbg_leftunselect);
            txtKG.setTextColor(getResources().getColor(R.color.eletricbg));
            txtLB.setBackgroundResource(R.drawable.eletric_unitbg_rightunselect);
            txtLB.setTextColor(getResources().getColor(R.color.eletricbg));
            txtStLb.setBackgroundResource(R.drawable.eletric_unitbg_centerselect);
            txtStLb.setTextColor(getResources().getColor(R.color.white));
            txtJin.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtJin.setTextColor(getResources().getColor(R.color.eletricbg));
            appArgs.setChengUnitType(3);
        } else if (unit == 2) {
            txtKG.setBackgroundResource(R.drawable.eletric_unitbg_leftunselect);
            txtKG.setTextColor(getResources().getColor(R.color.eletricbg));
            txtLB.setBackgroundResource(R.drawable.eletric_unitbg_rightunselect);
            txtLB.setTextColor(getResources().getColor(R.color.eletricbg));
            txtStLb.setBackgroundResource(R.drawable.eletric_unitbg_centerunselect);
            txtStLb.setTextColor(getResources().getColor(R.color.eletricbg));
            txtJin.setBackgroundResource(R.drawable.eletric_unitbg_centerselect);
            txtJin.setTextColor(getResources().getColor(R.color.white));
            appArgs.setChengUnitType(2);
        }

    }

    /**
     * Each tap sets the flag, restyles through selectUnit and stores the code again through
     * AppArgs.getInstance. For example, tapping txtStLb stores 3 and gives txtStLb the center
     * select background. The event is posted even if the tapped unit was already selected.
     */
    @OnClick({R.id.txtKG, R.id.txtLB, R.id.txtStLb, R.id.txtJin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtKG:
                selectUnit(0);
                AppArgs.getInstance(getApplicationContext()).setChengUnitType(0);
                changed = true;
                break;
            case R.id.txtLB:
                changed = true;
                selectUnit(1);
                AppArgs.getInstance(getApplicationContext()).setChengUnitType(1);
                break;
            case R.id.txtStLb:
                changed = true;
                selectUnit(3);
                AppArgs.getInstance(getApplicationContext()).setChengUnitType(3);
                break;
            case R.id.txtJin:
                changed = true;
                selectUnit(2);
                AppArgs.getInstance(getApplicationContext()).setChengUnitType(2);
                break;
        }
        // Posted on every tap, separately from the EletricUserChanged event sent when leaving.
        EventBus.getDefault().post(new BodyFatUnitChanged());
    }
}
