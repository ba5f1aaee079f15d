/*
 * Loads sport statistics and builds two chart fragments from them, one for duration and one for
 * distance, then fills in the totals beside them. onCreate binds the views and calls loadData.
 * loadData subscribes to DataRepo and, on the main thread, passes the list to populateFragments.
 * Errors go to ignoreError and are dropped. The fragments list is shared with the FragmentsAdapter
 * and is cleared and refilled on each result.
 */
package com.brilaro.fit.ui.mypage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.SportStatisicData;
import com.brilaro.fit.mvvm.fragment.ExerciseStatisicsFragment;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.widget.view.WrapContentHeightViewPager;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends FragmentActivity {
    @BindView(R.id.viewPager)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.txtDuration)
    TextView txtDuration;

    @BindView(R.id.vDuration)
    View vDuration;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.vDistance)
    View vDistance;
    @BindView(R.id.ivOne)
    ImageView ivOne;
    @BindView(R.id.ivTwo)
    ImageView ivTwo;
    @BindView(R.id.txtExpand)
    TextView txtExpand;
    /**
     * The adapter is handed this same list, so populateFragments clears and refills it rather than
     * replacing it.
     */
    List<Fragment> fragments = new ArrayList<>();
    ExerciseStatisicsFragment durationFragment;
    ExerciseStatisicsFragment distanceFragment;

    FragmentActivity hostActivity;
    List<SportStatisicData> records = new ArrayList<>();
    private Disposable statisticsDisposable;

    private void populateFragments(
            FragmentsAdapter fragmentsAdapter,
            List<SportStatisicData> records) throws Exception {
        this.records = records;

        // sortSportData is called on the same records with 0 and then 1; the same codes go to
        // newInstance below for the duration and distance fragments.
        List<SportStatisicData> durationData = DataRepo.getInstance(MyApplication.getAppContext()).sortSportData(this.records, 0);
        List<SportStatisicData> distanceData = DataRepo.getInstance(MyApplication.getAppContext()).sortSportData(this.records, 1);

        fragments.clear();

        int yAxisMaxDuration = 0;
        float yAxisMaxDistance = 0;
        int totalDurationValue = 0;
        float totalDistanceValue = 0;
        // Totals and chart maxima for both measures come from a single pass over the
        // duration-ordered list.
        for (SportStatisicData e : durationData) {
            totalDistanceValue += e.distance;
            totalDurationValue += e.duration;

            if (yAxisMaxDistance < e.distance) {
                yAxisMaxDistance = e.distance;
            }
            if (yAxisMaxDuration < e.duration) {
                yAxisMaxDuration = e.duration;
            }
        }


        durationFragment = ExerciseStatisicsFragment.newInstance(durationData, 0, yAxisMaxDuration);
        // The distance maximum is cast to int, which drops the fraction: 1234.7 becomes 1234.
        distanceFragment = ExerciseStatisicsFragment.newInstance(distanceData, 1, (int) yAxisMaxDistance);

        fragments.add(durationFragment);
        fragments.add(distanceFragment);


        fragmentsAdapter.setFragments(fragments);
        viewPager.setAdapter(fragmentsAdapter);

        // 按记录条数设置ViewPager的高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // Height grows by 50 dp per record: 4 records give 200 dp, which is then converted to
        // pixels.
        linearParams.height = DensityUtils.dip2px(this, records.size() * 50);
        viewPager.setLayoutParams(linearParams);

        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        // totalDurationValue is split by 3600 and then 60: 3725 gives 1 hour and 2 minutes. It is
        // shown as "1:02" because minutes are zero-padded, and leftover seconds are dropped.
        int hour = totalDurationValue / 3600;
        int minute = (totalDurationValue % 3600) / 60;

        txtDuration.setText(hour + ":" + TimeUtil.formatTwoString(minute));


        // Distance is divided by 1000 and printed with one decimal, so 12345 gives "12.3". When
        // AppArgs reports inch units, the value first goes through Utils.km2yl.
        if (AppArgs.getInstance(MyApplication.getAppContext()).getIsInch()) {
            txtDistance.setText("" + decimalFormat.format(Utils.km2yl(totalDistanceValue / 1000f)));
        } else {
            txtDistance.setText("" + decimalFormat.format(totalDistanceValue / 1000f));
        }

        // The expand label appears only when there are more than three records.
        if (this.records != null && records.size() > 3) {
            txtExpand.setVisibility(View.VISIBLE);
        } else {
            txtExpand.setVisibility(View.GONE);
        }

    }

    public void loadData() {

        FragmentsAdapter fragmentsAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);

        {
            statisticsDisposable = DataRepo.getInstance(MyApplication.getAppContext())
                    .getSportStatistics(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((List<SportStatisicData> data) -> {
                                populateFragments(fragmentsAdapter, data);
                            }
                            , TestActivity::ignoreError);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_excisestatisc);

        ButterKnife.bind(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        if (statisticsDisposable != null) {
            statisticsDisposable.dispose();
        }
        super.onDestroy();
    }


    /**
     * Reads the message and discards it, so a failed load leaves the pager without fragments and
     * shows nothing to the user.
     */
    private static void ignoreError(Throwable e) throws Exception {
        e.getMessage();
    }
}
