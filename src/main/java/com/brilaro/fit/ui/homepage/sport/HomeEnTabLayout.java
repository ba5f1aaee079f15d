/*
 * Wraps a TabLayout, inflated from enhance_tab_layout, in which each tab carries a custom view
 * with a text label and an indicator bar. Colours, sizes and tab mode are read from XML attributes
 * once at construction and used when tabs are added and restyled. A listener registered in
 * initView recolours all tabs on selection. setupWithViewPager adds a second listener that also
 * moves the ViewPager and switches the selected tab's text to the larger size. Tabs should be
 * added through addTab, so each one has a custom view and a matching entry in customViews.
 */
package com.brilaro.fit.ui.homepage.sport;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brilaro.fit.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeEnTabLayout extends FrameLayout {

    private List<View> customViews;
    private List<String> titles;
    private TabLayout tabLayout;
    /**
     * 1 gives fixed tabs; any other value, including the default 2, gives scrollable tabs.
     */
    private int tabMode;

    private int indicatorColor;
    private int textColor;
    private int selectedTextColor;
    private int indicatorHeight;
    private int indicatorWidth;
    private int textSize;
    private int selectedTextSize;

    public HomeEnTabLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public HomeEnTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HomeEnTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * A width above 0 resizes the indicator to width by height; at 0 both values are ignored and
     * the indicator keeps its size from tab_item_layout.
     */
    public static View createTabView(Context context, String title, int width, int height, int textSize) {

        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);

        TextView textView = view.findViewById(R.id.tab_item_text);

        if (width > 0) {
            View indicator =  view.findViewById(R.id.tab_item_indicator);

            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = width;
            params.height = height;
            indicator.setLayoutParams(params);
        }

        // textSize is in pixels, as read from the attributes.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        textView.setText(title);

        return view;
    }


    private void initView(Context context, AttributeSet attrs) {

        // Attributes are read before inflation because tabMode is needed to configure the
        // TabLayout.
        readAttributes(context, attrs);

        titles = new ArrayList<>();
        customViews = new ArrayList<>();

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_layout, this, true);
        this.tabLayout = (TabLayout) rootView.findViewById(R.id.enhance_tab_view);

        this.tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);

        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Stops at the first tab without a custom view, leaving later tabs unstyled. This
                // listener changes only colours and indicator visibility, not text size.
                for (int j = 0; j < tabLayout.getTabCount(); j++) {

                    View customView = tabLayout.getTabAt(j).getCustomView();
                    if (customView == null) {
                        return;
                    }

                    TextView textView = customView.findViewById(R.id.tab_item_text);

                    View indicator = customView.findViewById(R.id.tab_item_indicator);

                    textView.setTextColor(textColor);

                    // Unselected indicators are INVISIBLE rather than GONE, so each tab keeps its
                    // height.
                    if (j == tab.getPosition()) {

                        textView.setTextColor(selectedTextColor);
                        indicator.setBackgroundColor(indicatorColor);

                        indicator.setVisibility(VISIBLE);

                    } else {
                        textView.setTextColor(textColor);
                        indicator.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {

        // Indices 0 to 7 are positions in the EnhanceTabLayout styleable array, so each must match
        // the order of that array's attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EnhanceTabLayout);

        indicatorColor = typedArray.getColor(0, context.getResources().getColor(R.color.black));

        textColor = typedArray.getColor(4, getResources().getColor(R.color.black));

        selectedTextColor = typedArray.getColor(3, context.getResources().getColor(R.color.black));

        indicatorHeight = typedArray.getDimensionPixelSize(1, 1);

        // Colours default to black and the indicator height to 1 pixel; the default width of 0
        // turns off the indicator resizing in createTabView.
        indicatorWidth = typedArray.getDimensionPixelSize(2, 0);

        // Sizes are read in pixels; the defaults, used only when the attribute is not set, are
        // 16sp and 18sp.
        textSize = typedArray.getDimensionPixelSize(6, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));

        selectedTextSize = typedArray.getDimensionPixelSize(5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));

        tabMode = typedArray.getInt(7, 2);

        // The TypedArray must be recycled after reading; the values are already held in int
        // fields.
        typedArray.recycle();
    }

    /**
     * titles, customViews and the TabLayout grow together, so a tab's position equals its index in
     * customViews, which ViewPagerOnTabSelectedListener relies on.
     */
    public void addTab(String title) {
        titles.add(title);
        View tabView = createTabView(getContext(), title, indicatorWidth, indicatorHeight, textSize);
        customViews.add(tabView);
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
    }

    public List<View> getCustomViewList() {
        return customViews;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Only tab selection drives the pager; no page-change listener is added, so swiping the
     * ViewPager does not move the selected tab here.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        tabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager, this));
    }


    /**
     * Holds the layout weakly so this listener does not keep it alive; the ViewPager is held
     * strongly and may be null.
     */
    public static class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

        private final ViewPager viewPager;
        private final WeakReference<HomeEnTabLayout> layoutRef;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager, HomeEnTabLayout tabLayout) {
            this.viewPager = viewPager;
            this.layoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (viewPager != null) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            HomeEnTabLayout homeEnTabLayout = layoutRef.get();
            if (homeEnTabLayout == null) return;
            List<View> customViewList = homeEnTabLayout.getCustomViewList();
            // With no custom views there is nothing to restyle, though the pager has already
            // moved.
            if (customViewList == null || customViewList.size() == 0) return;

            for (int j = 0; j < customViewList.size(); j++) {

                View customView = customViewList.get(j);
                // A null entry ends the loop and leaves later tabs unchanged.
                if (customView == null) {
                    return;
                }

                TextView textView = customView.findViewById(R.id.tab_item_text);
                View indicator = customView.findViewById(R.id.tab_item_indicator);

                textView.setTextColor(homeEnTabLayout.textColor);
                // Every tab is reset to the normal size, then only the selected one is enlarged to
                // selectedTextSize.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, homeEnTabLayout.textSize);
                if (j == tab.getPosition()) {

                    textView.setTextColor(homeEnTabLayout.selectedTextColor);
                    indicator.setBackgroundColor(homeEnTabLayout.indicatorColor);

                    indicator.setVisibility(VISIBLE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, homeEnTabLayout.selectedTextSize);
                } else {
                    textView.setTextColor(homeEnTabLayout.textColor);
                    indicator.setVisibility(INVISIBLE);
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
