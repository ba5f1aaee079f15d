/*
 * Shows a swipeable guide whose pages depend on a type extra and the stored real device type, with
 * a row of dots marking the current page. onCreate binds the views, reads the inputs and defaults
 * a missing type to "ODM". setupFragments then builds the pages and fills the dot row. A
 * page-change listener keeps the dots in step with the ViewPager, and the toolbar's left icon
 * closes the screen.
 */
package com.brilaro.fit.ui.guide;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.brilaro.fit.mvvm.fragment.UserGuideFragment;
import com.brilaro.fit.ui.adapter.FragmentsAdapter;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends FragmentActivity {


    @BindView(R.id.toolbar)
    AppToolBar toolbar;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    String type;
    String deviceType;

    /**
     * Every call resets the resources' configuration to Configuration defaults before returning
     * it. Settings such as the user's font scale are therefore replaced by defaults for anything
     * this activity loads, and this repeats on each lookup.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置沉浸式状态栏（黑色图标）
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        // 设置页面布局
        setContentView(R.layout.activity_userguide);
        ButterKnife.bind(this);
        // 获取页面传递过来的参数
        type = getIntent().getStringExtra("type");
        // setupFragments calls startsWith on this value in the ODM case, so it must be non-null
        // there.
        deviceType = AppArgs.getInstance(getApplicationContext()).getRealDeviceType();
        // 处理参数值
        if (TextUtils.isEmpty(type)) {
            // An empty or missing type becomes "ODM", so the device-prefix branches choose the
            // pages unless the caller asks for "RTK".
            type = "ODM";
        }
        // 配置页面的UI
        bindViews();
        // 配置FragmentUI
        setupFragments();
        // 左上角按钮点击事件
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
    }

    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.llView);
    }

    /**
     * Holds the guide pages in order. setupFragments fills it once, and it is shared with the
     * adapter.
     */
    List<Fragment> fragments = new ArrayList<>();

    private void setupFragments() {
        // The adapter is built over the list while the list is still empty; setFragments is called
        // again after the switch has filled it.
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // A type other than "ODM" or "RTK", or an ODM device that matches no prefix, leaves the
        // list empty, giving no pages and no dots.
        switch (type) {
            case "ODM":
                // The prefixes are tested in order and the first match wins. Each branch passes a
                // fixed guide set number first and the page index, counting from 0, second. For
                // example, an "R32..." device gets pages (4,0), (4,1) and (4,2).
                if (deviceType.startsWith("R911") || deviceType.startsWith("RS9111")) {
                    UserGuideFragment page1 = UserGuideFragment.newInstance(3, 0);
                    UserGuideFragment page2 = UserGuideFragment.newInstance(3, 1);
                    UserGuideFragment page3 = UserGuideFragment.newInstance(3, 2);
                    UserGuideFragment page4 = UserGuideFragment.newInstance(3, 3);
                    fragments.add(page1);
                    fragments.add(page2);
                    fragments.add(page3);
                    fragments.add(page4);
                } else if (deviceType.startsWith("R30") && !deviceType.startsWith("R30A")) {

                    UserGuideFragment page1 = UserGuideFragment.newInstance(2, 0);
                    UserGuideFragment page2 = UserGuideFragment.newInstance(2, 1);
                    UserGuideFragment page3 = UserGuideFragment.newInstance(2, 2);
                    fragments.add(page1);
                    fragments.add(page2);
                    fragments.add(page3);
                } else if (deviceType.startsWith("R32")) {
                    UserGuideFragment page1 = UserGuideFragment.newInstance(4, 0);
                    UserGuideFragment page2 = UserGuideFragment.newInstance(4, 1);
                    UserGuideFragment page3 = UserGuideFragment.newInstance(4, 2);
                    fragments.add(page1);
                    fragments.add(page2);
                    fragments.add(page3);
                } else if (deviceType.startsWith("R33")) {
                    UserGuideFragment page1 = UserGuideFragment.newInstance(5, 0);
                    UserGuideFragment page2 = UserGuideFragment.newInstance(5, 1);
                    UserGuideFragment page3 = UserGuideFragment.newInstance(5, 2);
                    fragments.add(page1);
                    fragments.add(page2);
                    fragments.add(page3);
                }else if (deviceType.startsWith("R31")) {
                    UserGuideFragment page1 = UserGuideFragment.newInstance(6, 0);
                    UserGuideFragment page2 = UserGuideFragment.newInstance(6, 1);
                    UserGuideFragment page3 = UserGuideFragment.newInstance(6, 2);
                    UserGuideFragment page4 = UserGuideFragment.newInstance(6, 3);
                    fragments.add(page1);
                    fragments.add(page2);
                    fragments.add(page3);
                    fragments.add(page4);
                } else if (deviceType.startsWith("R30A")) {
                    UserGuideFragment page1 = UserGuideFragment.newInstance(7, 0);
                    UserGuideFragment page2 = UserGuideFragment.newInstance(7, 1);
                    UserGuideFragment page3 = UserGuideFragment.newInstance(7, 2);
                    fragments.add(page1);
                    fragments.add(page2);
                    fragments.add(page3);
                }


                break;
            case "RTK":
                // RTK always uses guide set 1 with three pages, whatever the device type.
                UserGuideFragment page1 = UserGuideFragment.newInstance(1, 0);
                UserGuideFragment page2 = UserGuideFragment.newInstance(1, 1);
                UserGuideFragment page3 = UserGuideFragment.newInstance(1, 2);
                fragments.add(page1);
                fragments.add(page2);
                fragments.add(page3);
                break;
        }

        adapter.setFragments(fragments);
        // One dot is added per page, so four pages give four ImageViews, indexed 0 to 3 like the
        // pages.
        int size = fragments.size();

        // Clearing first keeps any earlier children of the layout out of the row that
        // updateIndicator walks.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            //创建一个ImageView,并设置宽高
            ImageView iv = new ImageView(this.getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置每个小圆点距离左边的间距
            params.setMargins(10, 0, 0, 0);
            // 将宽高填充给ImageView
            iv.setLayoutParams(params);
            // 设置圆点图片边距
            iv.setPadding(15, 15, 15, 15);

            // 默认全部设置为未选中
            iv.setImageResource(R.mipmap.guidelunbodianweixuanzhong);
            // 将每一个小圆点添加到线性布局中展示
            indicatorLayout.addView(iv);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener only fires on a page change, so the first page is marked by hand. With no
        // pages, the loop in updateIndicator does nothing.
        updateIndicator(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Sets every dot to the unselected image, then sets the dot at index to the selected one. For
     * example, index 2 of four gives off, off, on, off, and an index outside the row leaves every
     * dot unselected.
     */
    void updateIndicator(int index) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.mipmap.guidelunbodianweixuanzhong);
            if (i == index) {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.mipmap.guidelunbodianxuanzhong);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onBackClicked(View v) {
        finish();
    }
}
