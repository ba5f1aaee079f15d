/*
 * Shows one recorded exercise passed in the launching intent. Its sport type and date go into
 * header text, and a ViewPager with a TabLayout holds either a single map page or three to four
 * detail pages. onCreate builds the fragment list from the data's platform and haveSingleData
 * flags, hands it to the adapter, and links the tabs to the pager. It then calls initTabs to give
 * each tab an inflated icon view. The tab listener and createTabView both call updateTabIcon,
 * which picks a selected or unselected icon by tab position, so positions must match the fragment
 * order built in onCreate.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.ui.homepage.sport.fragment.ExerciseFourFragment;
import com.brilaro.fit.ui.homepage.sport.fragment.ExerciseSecFragment;
import com.brilaro.fit.ui.homepage.sport.fragment.ExerciseThirdFragment;
import com.brilaro.fit.ui.hwsport.fragment.HistoryGoogleMapFragment;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ExerciseMainActivity extends AppCompatActivity {
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.txtSportType)
    TextView txtSportType;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.ivShare)
    ImageView ivShare;

    ExerciseFragmentsAdapter pagerAdapter;
    ExerciseData data;
    /**
     * Page order here fixes the tab positions that updateTabIcon maps icons to. The list holds
     * zero to four fragments, depending on the branch taken in onCreate.
     */
    List<Fragment> fragments;

    /**
     * Swaps the icon in a tab's custom view as selection changes. It relies on initTabs having
     * already given every tab a custom view that contains iv_tab_title.
     */
    class MyTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_title);
            updateTabIcon(imageView, position, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_title);
            updateTabIcon(imageView, position, false);
        }

        /**
         * Reselecting a tab keeps its selected icon, so nothing changes here.
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

    }

    private void initTabs() {
        // If platform is 1 and the map fragment was skipped, the adapter is empty and there is
        // no tab 0, so nothing is set up.
        if (tabLayout.getTabCount() == 0) {
            return;
        }
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        // Platform 1 builds at most one page, the map, so only tab 0 exists. The other branch
        // always builds three pages, and a fourth only when haveSingleData is 1, which matches the
        // tabs set here.
        if (data.platform != 1) {
            tabLayout.getTabAt(1).setCustomView(createTabView(1));
            tabLayout.getTabAt(2).setCustomView(createTabView(2));
            if (data.haveSingleData == 1) {
                tabLayout.getTabAt(3).setCustomView(createTabView(3));
            }
        }
    }

    public View createTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.exercise_tab_tip, null);
        ImageView tabTitle = (ImageView) v.findViewById(R.id.iv_tab_title);
        // Right after setupWithViewPager, tab 0 is the selected one, so during initTabs only
        // position 0 gets the selected icon and the rest start unselected.
        updateTabIcon(tabTitle, position, position == tabLayout.getSelectedTabPosition());
        return v;
    }

    public void updateTabIcon(ImageView tabTitle, int position, boolean isSelect) {
        // Positions outside 0 to 3 match no case and leave the image as inflated.
        if (!isSelect) {
            switch (position) {
                case 0:
                    tabTitle.setImageResource(R.mipmap.shujugailanweixuanzhong);
                    break;
                case 1:
                    tabTitle.setImageResource(R.mipmap.shujuliebiaoweixuanzhong);
                    break;
                case 2:
                    tabTitle.setImageResource(R.mipmap.shujutubiaoweixuanzhong);
                    break;
                case 3:
                    tabTitle.setImageResource(R.mipmap.quanshuweixuanzhong);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    tabTitle.setImageResource(R.mipmap.shujugailanxuanzhong);
                    break;
                case 1:
                    tabTitle.setImageResource(R.mipmap.shujuliebiaoxuanzhong);
                    break;
                case 2:
                    tabTitle.setImageResource(R.mipmap.shujutubiaoxuanzhong);
                    break;
                case 3:
                    tabTitle.setImageResource(R.mipmap.quanshuxuanzhong);
                    break;
            }
        }
    }

    //解决字体缩放问题
    @Override
    public Resources getResources() {
        // Resetting a fresh configuration to defaults puts the font scale back to 1 on every call,
        // so the system font size setting does not change text size in this screen.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决状态栏字体看不清楚
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格 为了兼容总不能让状态栏白白的看不清, 于是设置一个状态栏颜色为半透明,
            //这样半透明+白=灰, 状态栏的文字能看得清
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);

        }
        setContentView(R.layout.activity_exercise_main);
        ButterKnife.bind(this);
        int type = getIntent().getIntExtra("type", 0);
        // The intent must carry an "exercise" extra, because date.setText reads it straight away.
        data = (ExerciseData) getIntent().getSerializableExtra("exercise");
        date.setText(data.getDate());
        fragments = new ArrayList<>();
        // Platform 1 hides the tabs and shows at most the map page. That page is added only when
        // the stored county is not the literal "中国" and googlePlayServicesStatus is 0; otherwise
        // the pager gets no pages.
        if (data.platform == 1) {
            tabLayout.setVisibility(View.GONE);
            boolean cn = "中国".equals(AppArgs.getInstance(getApplicationContext()).getCounty());
            if (!cn && MyApplication.googlePlayServicesStatus == 0) {
                fragments.add(HistoryGoogleMapFragment.newInstance(0,data.date));
            }
        } else {
            // Added in this order so that positions 0 to 3 line up with the icon cases in
            // updateTabIcon. The fourth page is added only when haveSingleData is 1.
            fragments.add(new ExerciseOneFragment());
            fragments.add(new ExerciseThirdFragment());
            fragments.add(new ExerciseFourFragment());
            if (data.haveSingleData == 1) {
                fragments.add(new ExerciseSecFragment());
            }

        }
        // Only type codes 0 to 4, 10, 12, 16 and 17 set a label. For example, type 12 shows the
        // football string, while type 5 leaves whatever text the layout gave.
        switch (type) {
            case 0:
                txtSportType.setText(getString(R.string.ExerciseTable_walk));
                break;
            case 1:
                txtSportType.setText(getString(R.string.running));
                break;
            case 2:
                txtSportType.setText(getString(R.string.Climbing));
                break;
            case 3:
                txtSportType.setText(getString(R.string.riding));
                break;
            case 4:
                txtSportType.setText(getString(R.string.swiming));
                break;
            case 10:
                txtSportType.setText(getString(R.string.basketball));
                break;
            case 12:
                txtSportType.setText(getString(R.string.football));
                break;
            case 16:
                txtSportType.setText(getString(R.string.huipai));
                break;
            case 17:
                txtSportType.setText(getString(R.string.jianshen));
                break;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        pagerAdapter = new ExerciseFragmentsAdapter(supportFragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so initTabs must run after this
        // call for its custom views to stay on the tabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new MyTabSelectedListener());
        // A limit of 4 covers every page the list can hold, so no page is destroyed while swiping
        // between them.
        viewPager.setOffscreenPageLimit(4);
        initTabs();
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }


}
