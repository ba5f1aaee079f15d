/*
 * Hosts four tabs (day, week, month, year), each a BodfFatStaticFragment for the same user, inside
 * a ViewPager kept in sync with an EnhanceTabLayout. The user id and an optional start date come
 * from the launching intent. The fragments read that date and user id straight from the public
 * fields during onAttach, so both fields are set before the adapter is attached. A "more" button
 * opens a dropdown menu that launches weight-related screens and then closes.
 */
package com.brilaro.fit.ui.homepage.eletric;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.adapter.CommunityAdapter;
import com.brilaro.fit.ui.mypage.main.view.WeightSetPopupWindow;
import com.brilaro.fit.ui.widget.view.EnhanceTabLayout;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BodyFatHistoryActivity extends FragmentActivity {

    @BindView(R.id.tab_code)
    EnhanceTabLayout tabCode;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    /**
     * A public field that the fragments read in onAttach. It always holds a date, falling back to
     * today when the intent provides none.
     */
    public String date;
    public int userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_bodyfathistory);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        // When the intent has no "userId" extra, the scale user selected in the app (the one the
        // home page's weight card shows) is used.
        userId=getIntent().getIntExtra("userId",com.brilaro.fit.utils.AppArgs.getInstance(this).getEletricSelectedUserId());
        ButterKnife.bind(this);
        String[] types = {getString(R.string.day),getString(R.string.week),getString(R.string.month),getString(R.string.year)};
        List<Fragment> fragmentlist = new ArrayList<>();
        date=getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            date=TimeUtil.getCurrentDate();
        }
        // The tab index doubles as the fragment's page type, so tab order must stay day, week,
        // month, year to match the fragment's switch.
        for (int i = 0; i < types.length; i++) {
            tabCode.addTab(types[i]);
            fragmentlist.add(BodfFatStaticFragment.newInstance(i,userId));
        }

        CommunityAdapter mAdapter = new CommunityAdapter(getSupportFragmentManager(), fragmentlist, Arrays.asList(types));
        mViewPager.setAdapter(mAdapter);
        // The page listener moves the tab indicator when the pager is swiped, and
        // setupWithViewPager handles the direction from tab taps to pages.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
        tabCode.setupWithViewPager(mViewPager);
        // A limit of 4 keeps all four tab fragments alive, so switching tabs does not rebuild each
        // fragment's 2000-page pager.
        mViewPager.setOffscreenPageLimit(4);
        ivMore.setOnClickListener((view -> showSetPopup(view)));
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }


    WeightSetPopupWindow setPopup;

    private void onPopupItemClick(View v) {
        switch (v.getId()) {
            case R.id.txtHandleAdd:
                startActivity(new Intent(getApplicationContext(), WeightAddActivity.class));
                break;
            case R.id.txtUnitSet:
                startActivity(new Intent(getApplicationContext(), WeightUnitActivity.class));
                break;
            case R.id.txtHistory:
                startActivity(new Intent(getApplicationContext(), WeightHistoryActivity.class));
                break;
        }
        // The menu closes after every item tap, including an id that matches no case.
        setPopup.dismiss();
    }

    private void showSetPopup(View view) {
        // A new popup is built unless the current one is already showing, in which case that same
        // instance is shown again at the button.
        if (setPopup == null || !setPopup.isShowing()) {
            setPopup = new WeightSetPopupWindow(BodyFatHistoryActivity.this, (v -> onPopupItemClick(v)));
        }
        setPopup.showAsDropDown(ivMore);
    }

}
