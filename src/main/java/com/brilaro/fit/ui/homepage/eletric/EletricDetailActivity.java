/*
 * Shows one scale measurement as twenty swipeable detail pages, with a row of dots under them.
 * onCreate reads the start page and a ScaleMeasureResult from the intent. It builds one
 * EletricDetailFragment per metric, each with a value taken from HealthUtil or from the raw
 * reading, or a placeholder for every page if no measurement came in. The pager and the dots stay
 * in step both ways: tapping a dot moves the pager through onDotClick, and each page change
 * repaints the dots through updateDots. Dot i and fragment i share an index, so both lists must
 * keep twenty entries in the same order.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 体脂秤分析详情
 */
public class EletricDetailActivity extends FragmentActivity {

    /**
     * Bound in onCreate; its left icon closes the activity.
     */
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.viewpager_code)
    public ViewPager mViewPager;
    /**
     * Holds only the dot ImageViews added in onCreate, so a child's index is the page it stands
     * for.
     */
    @BindView(R.id.llView)
    public LinearLayout llView;

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The dot's position among its siblings is the page index, so tapping the fourth dot (index 3)
     * shows page 3. The pager's onPageSelected then repaints the dots.
     */
    private void onDotClick(View v, View clickView) {
        int index = ((LinearLayout) v.getParent()).indexOfChild(v);
        mViewPager.setCurrentItem(index);
    }

    /**
     * Every dot is first reset to unselected, and then only the dot at currentPage is marked. With
     * currentPage 4, dot 4 gets the select drawable and the other nineteen keep the notselect one.
     * An index outside the dots leaves all of them unselected.
     */
    void updateDots(int currentPage) {
        for (int i = 0; i < llView.getChildCount(); i++) {
            ((ImageView) llView.getChildAt(i)).setBackgroundResource(R.drawable.bg_eletricdot_notselect);
            if(i==currentPage){
                ((ImageView) llView.getChildAt(i)).setBackgroundResource(R.drawable.bg_eletricdot_select);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_detaieletric);
        // Must follow setContentView and come before any use of toolbar, mViewPager or llView,
        // because those fields stay null until binding.
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        toolbar.setTitleColor(getResources().getColor(R.color.white));
        // Start page; it defaults to the first page when the extra is absent.
        int currentPage = getIntent().getIntExtra("page", 0);
        ScaleMeasureResult measureResult = (ScaleMeasureResult) getIntent().getSerializableExtra("bodyweight");
        AppArgs appArgs = AppArgs.getInstance(getApplicationContext());
        List<Fragment> fragmentList = new ArrayList<>();
        // Acts as a flag: it stays 20 when there is no measurement, so the dot loop adds a
        // placeholder fragment per page. It is set to 0 once real fragments have been built.
        int count = 20;
        // Removes any dots already in the layout, so only the twenty added below remain.
        llView.removeAllViews();
        if (measureResult != null) {
            // The list position of each fragment must equal its first argument (0..19), because
            // the fragment looks up its icon, title and grade labels by that index.
            fragmentList.add(EletricDetailFragment.newInstance(0, HealthUtil.getBmiPercentBmi(measureResult.getBmi()), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(1, HealthUtil.getFatRatePercentSex(measureResult.getSex(), measureResult.getFat()), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(2, HealthUtil.getWaterPercentSex(measureResult.getSex(), measureResult.getAge(), measureResult.getWater()), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(3, HealthUtil.getMusclePercent(measureResult.getSex(), measureResult.getMuscle()), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(4,
                    HealthUtil.getSubFatRatePercentSex(measureResult.getSex(), measureResult.getSubFat()), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(5, HealthUtil.getNeiZangPercent(measureResult.getVisFat()), measureResult));
            // Page 6 gets the raw BMR, which the fragment shows as a whole number of kcal.
            fragmentList.add(EletricDetailFragment.newInstance(6, measureResult.getBmr(), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(7,
                    HealthUtil.getBonePercentSex(measureResult.getSex(), measureResult.getWeight(), measureResult.getBone()), measureResult));
            // Fat mass is weight times fat percent over 100, then converted to the chosen unit;
            // for example 70 and 20 give 14 before conversion.
            fragmentList.add(EletricDetailFragment.newInstance(8,
                    MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), measureResult.getWeight() * measureResult.getFat() / 100F), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(9, measureResult.getBodyAge(), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(10, HealthUtil.getProteinPercentProtein(measureResult.getProtein()), measureResult));
            float weight = measureResult.getWeight();
            float fat = measureResult.getFat();
            // Lean weight is the part that is not fat: 70 at 20 percent fat gives 70 × 80 / 100 =
            // 56, which is then converted to the chosen unit.
            float leanWeight = weight * (100 - fat) / 100;
            fragmentList.add(EletricDetailFragment.newInstance(11, MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), leanWeight), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(12,
                    HealthUtil.getWaterPercentSex(measureResult.getSex(), measureResult.getAge(), measureResult.getWater()), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(13, HealthUtil.getMusclePercent(measureResult.getSex(), measureResult.getMuscle()), measureResult));
            // The fat-control amount is first worked out from weight, sex and fat, and then turned
            // into the page value.
            fragmentList.add(EletricDetailFragment.newInstance(14, HealthUtil.getFatControlPercent(HealthUtil.getFatControl(measureResult.getWeight(), measureResult.getSex(), measureResult.getFat())), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(15, HealthUtil.getMuscleControlPercent(measureResult.getMuscleControl()), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(16, HealthUtil.getWeightControlPercent(measureResult.getWeightControl()), measureResult));
            // Page 17 gets the raw BMI; the fragment turns it into a level for display.
            fragmentList.add(EletricDetailFragment.newInstance(17, measureResult.getBmi(), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(18, HealthUtil.getPerWeight(measureResult.height,measureResult.sex, AppArgs.getInstance(getApplicationContext()).getChengUnitType()), measureResult));
            fragmentList.add(EletricDetailFragment.newInstance(19, HealthUtil.getBodyTypePercentSex(measureResult.getSex(), measureResult.getAge(), measureResult.getFat()), measureResult));
            // Stops the dot loop from adding placeholders after the twenty real pages.
            count = 0;
        }
        // Always builds twenty dots, which matches the twenty fragments on either path.
        for (int p = 0; p < 20; p++) {
            ImageView imageView = new ImageView(getApplicationContext());
            // Each dot is 8dp square with a 7dp gap on its left, converted to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(8), DensityUtils.dip2px(8));
            layoutParams.setMargins(DensityUtils.dip2px(7), 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(R.drawable.bg_eletricdot_notselect);
            llView.addView(imageView);
            // without a measurement, every page gets an empty placeholder fragment
            if (count != 0) {
                // A placeholder gets value 0 and no measurement, which makes the fragment hide its
                // progress line.
                fragmentList.add(EletricDetailFragment.newInstance(p, 0, null));
            }
            // The lambda captures this iteration's imageView, so each dot later reports its own
            // position.
            imageView.setOnClickListener((v)->{
                onDotClick(imageView,v);
            });
        }
        FragmentsAdapter fragmentsAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentsAdapter);
        // The listener is only added below, so this jump does not trigger onPageSelected; that is
        // why updateDots is called directly for the start page.
        mViewPager.setCurrentItem(currentPage);
        updateDots(currentPage);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot on the page the user swiped to.
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
