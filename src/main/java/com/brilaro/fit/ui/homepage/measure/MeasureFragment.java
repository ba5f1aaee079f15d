/*
 * Hosts the measurement screen: a tab bar and a ViewPager holding three measurement fragments
 * created with page indices 0, 1 and 2, plus a background that changes with the selected page.
 * setupTabs wires listeners that keep the tabs, the pager and the background in step. The public
 * static measuring flag is the shared lock the tab fragments read and write, so only one
 * measurement runs at a time. The fragment is registered with EventBus while its view exists.
 */
package com.brilaro.fit.ui.homepage.measure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.ui.adapter.CommunityAdapter;
import com.brilaro.fit.ui.homepage.sport.HomeEnTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeasureFragment extends BaseFragment  {
    @BindView(R.id.tab_code)
    HomeEnTabLayout tabCode;
    @BindView(R.id.viewpager_code)
    ViewPager viewpagerCode;
    @BindView(R.id.rlBg)
    RelativeLayout rlBg;
    Unbinder unbinder;
    /**
     * Static, so it outlives this fragment; a tab that is measuring clears it when its view is
     * destroyed.
     */
    public static boolean measuring = false;
    int currentPage;
    boolean viewCreated = false;
    boolean visibleToUser;

    final String tag = MeasureFragment.class.getSimpleName();


    /**
     * Titles go to the custom tab layout directly, while the adapter receives an empty title list.
     */
    void setupTabs() {
        String[] tabs = {getString(R.string.heart), getString(R.string.oxygen),
                getString(R.string.bloodPressure)};
        List<Fragment> list = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            tabCode.addTab(tabs[i]);
        }
        list.add(HealthMeasureFragment.newInstance(0));
        list.add(OxygenMeasureFragment.newInstance(1));
        list.add(BloodMeasureFragment.newInstance(2));
        CommunityAdapter mCommunityAdapter = new CommunityAdapter(getChildFragmentManager(), list, strings);
        viewpagerCode.setAdapter(mCommunityAdapter);
        // Forwards pager scrolls and selections to the inner TabLayout, so its indicator follows
        // swipes.
        viewpagerCode.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabCode.getTabLayout()));
        tabCode.setupWithViewPager(viewpagerCode);
        viewpagerCode.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage mirrors the selected page, and the background switch handles only
                // pages 0 to 2.
                currentPage = position;
                switch (position) {
                    case 0:
                        rlBg.setBackgroundResource(R.mipmap.measure_heart_bg);
                        break;
                    case 1:
                        rlBg.setBackgroundResource(R.mipmap.measure_oxygen_bg);
                        break;
                    case 2:
                        rlBg.setBackgroundResource(R.mipmap.meausre_blood_bg);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With three pages and a limit of 3, every page stays attached. Swiping away therefore
        // does not destroy a tab's view; HealthMeasureFragment's onDestroyView would otherwise
        // stop its run.
        viewpagerCode.setOffscreenPageLimit(3);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters set on the layout's root are not applied
        // here.
        View view = inflater.inflate(R.layout.fragment_measure, null);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        setupTabs();
        viewCreated=true;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // visibleToUser is recorded both here and from setUserVisibleHint.
        visibleToUser = !hidden;
        onVisibilityChanged(visibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    private void onVisibilityChanged(boolean visible) {


    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * An empty handler that gives EventBus.register the subscriber method it requires.
     */
    @Subscribe
    public void syncData(SyncServerData syncServerData) {
    }
}
