package com.brilaro.fit.ui.homepage.sleep.view.calendar;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages the month views in a cycle: page p shows views[p % views.length], so a few views serve a
 * long run of months (the pager starts in the middle, at 498).
 */
public class CalendarViewPagerAdapter<V extends View> extends PagerAdapter {

    private static final int PAGE_COUNT = 1000;

    private final V[] views;

    public CalendarViewPagerAdapter(V[] views) {
        this.views = views;
    }

    public V[] getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        V view = views[position % views.length];
        // A view reused for another page may still sit in the pager.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view stays attached until a later page reuses it, because the neighbouring pages
        // share the same few views.
    }
}
