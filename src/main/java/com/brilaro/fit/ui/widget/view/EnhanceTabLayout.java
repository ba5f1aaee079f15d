/*
 * Wraps a Material TabLayout inflated from a layout resource and gives each tab a custom view with
 * a title and an indicator bar. Styling values come from XML attributes. addTab inflates a tab
 * view with those values and keeps it in customViews in the same order as the tabs. A selection
 * listener set at construction recolors every tab's title and shows the indicator only on the
 * selected tab; setupWithViewPager adds a second listener that also moves a ViewPager.
 */
package com.brilaro.fit.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EnhanceTabLayout extends FrameLayout {

    public EnhanceTabLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }


    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    /**
     * The inner TabLayout that every public call below delegates to.
     */
    private TabLayout tabLayout;//自定义布局  TabLayout封装在这里
    private List<String> titles;
    /**
     * Tab views in the order they were added, so index i matches tab position i; titles grows in
     * step with it.
     */
    private List<View> customViews;//tabLayout的视图数据

    private int indicatorColor;
    private int normalTextColor;
    private int selectedTextColor;
    private int textSize;
    private int indicatorHeight;
    private int indicatorWidth;
    /**
     * A value of 1 selects fixed tabs; any other value, including the default 2, selects
     * scrollable ones.
     */
    private int tabMode;
    private void initView(Context context, AttributeSet attrs) {
        readAttributes(context,attrs);
        titles = new ArrayList<>();
        customViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot true, so the returned view is this layout and the lookup
        // below searches its new children.
        View view = inflater.inflate(R.layout.enhance_tab_layout, this, true);

        tabLayout = (TabLayout) view.findViewById(R.id.enhance_tab_view);
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Walks all tabs on each selection and expects every custom view to contain both
                // the text and indicator ids. It returns at the first tab without a custom view,
                // which leaves the tabs after it unstyled.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View customView = tabLayout.getTabAt(i).getCustomView();
                    if (customView == null)
                        return;

                    TextView tx_title = customView.findViewById(R.id.tab_item_text);
                    View tab_item_indicator = customView.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        tx_title.setTextColor(selectedTextColor);
                        tab_item_indicator.setBackgroundColor(indicatorColor);
                        tab_item_indicator.setVisibility(VISIBLE);
                    } else {
                        tx_title.setTextColor(normalTextColor);
                        tab_item_indicator.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by fixed index into the styleable array, so each index must match that
        // array's attribute order; index 5 is never read. The typed array is recycled once all
        // values are copied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        indicatorColor = typedArray.getColor(0, context.getResources().getColor(R.color.eletricbg));
        normalTextColor = typedArray.getColor(4, getResources().getColor(R.color.text_color));
        selectedTextColor = typedArray.getColor(3, context.getResources().getColor(R.color.fontColor));
        // Dimension defaults are raw pixel counts: a 1 px indicator height, a width of 0 that
        // keeps the layout's own size, and a text size of 16.
        indicatorHeight = typedArray.getDimensionPixelSize(1, 1);
        indicatorWidth = typedArray.getDimensionPixelSize(2, 0);
        textSize = typedArray.getDimensionPixelSize(6, 16);
        tabMode = typedArray.getInt(7, 2);
        typedArray.recycle();
    }

    /**
     * 获取TabItemView
     */
    public static View getTabView(Context context, String title, int indicatorWidth, int indicatorHeight, int textSize) {
        // Inflated without a parent because the tab attaches it later. The indicator keeps its
        // layout size unless a positive width is given, in which case both its width and height
        // are replaced.
        View tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);
        TextView titleView = tabView.findViewById(R.id.tab_item_text);
        if (indicatorWidth > 0) {
            View indicatorView = tabView.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
            lp.width = indicatorWidth;
            lp.height = indicatorHeight;
            indicatorView.setLayoutParams(lp);
        }
        titleView.setTextSize(textSize);
        titleView.setText(title);
        return tabView;
    }

    /**
     * ================================= TabLayout API  ================================
     */


    /**
     * 添加tab
     *
     * @param title tab名称
     */
    public void addTab(String title) {
        // titles, customViews and the tab list are appended together, which keeps their indexes
        // aligned.
        titles.add(title);
        View tabView = getTabView(getContext(), title, indicatorWidth, indicatorHeight, textSize);
        customViews.add(tabView);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    public List<View> getCustomViewList(){
        // Returns the live list, so changes to it affect the selection styling.
        return customViews;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }


    /**
     * ================================= ViewPager API  ================================
     */


    //设置Viewpager
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // Links one way only: selecting a tab sets the pager's page, and nothing here listens for
        // page changes. This listener runs alongside the one added in initView.
        tabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager, this));
    }

    public static class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

        private final ViewPager viewPager;
        /**
         * Holds the outer layout weakly, so this listener, registered on the inner TabLayout, does
         * not by itself keep that layout reachable.
         */
        private final WeakReference<EnhanceTabLayout> tabLayoutRef;

        public ViewPagerOnTabSelectedListener(ViewPager viewPoper, EnhanceTabLayout tabLayout) {
            this.viewPager = viewPoper;
            this.tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The pager moves first; the restyling below repeats what the initView listener does,
            // using the outer layout's colors.
            this.viewPager.setCurrentItem(tab.getPosition());
            EnhanceTabLayout tabLayout = this.tabLayoutRef.get();
            if (tabLayoutRef != null) {
                List<View> customViewList = tabLayout.getCustomViewList();
                if (customViewList == null || customViewList.size()==0) {
                    return;
                }
                for (int i = 0; i < customViewList.size(); i++) {
                    View customView = customViewList.get(i);
                    if (customView == null)
                        return;
                    //显示指示灯
                    TextView tx_title = customView.findViewById(R.id.tab_item_text);
                    View tab_item_indicator = customView.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        tx_title.setTextColor(tabLayout.selectedTextColor);
                        tab_item_indicator.setBackgroundColor(tabLayout.indicatorColor);
                        tab_item_indicator.setVisibility(VISIBLE);
                    } else {
                        tx_title.setTextColor(tabLayout.normalTextColor);
                        tab_item_indicator.setVisibility(INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}
