/*
 * Turns page selection in a ViewPager into month steps on calendar views that are reused in
 * rotation. Each selected position is compared with the previous one to decide the direction. The
 * view at position modulo the view count is then moved one month forward or back.
 */
package com.brilaro.fit.ui.homepage.sleep.view.calendar;

import androidx.viewpager.widget.ViewPager;

public class CalendarViewPagerListener implements ViewPager.OnPageChangeListener {
    private CalendarView[] views;

    private ViewPager viewPager;

    enum SlideDirection {RIGHT, LEFT, NO_SILDE}

    private SlideDirection slideDirection = SlideDirection.NO_SILDE;


    public CalendarViewPagerListener(ViewPager pager, CalendarViewPagerAdapter<CalendarView> adapter) {
        views = adapter.getViews();
        viewPager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Position that the first selected page is compared with.
     */
    int lastPosition = 498;

    @Override
    public void onPageSelected(int position) {
        updateDirection(position);
        slidePage(position);
    }

    private void updateDirection(int position) {
        // An equal position leaves the direction as slidePage last reset it, so no month step
        // follows.
        if (position > lastPosition) {
            slideDirection = SlideDirection.RIGHT;
        } else if (position < lastPosition) {
            slideDirection = SlideDirection.LEFT;
        }
        lastPosition = position;
    }


    private void slidePage(int position) {
        // With three views, position 499 uses views[1].
        CalendarView currentView = views[position % views.length];
        switch (slideDirection) {
            case RIGHT:
                currentView.nextMonth();
                break;
            case LEFT:
                currentView.previousMonth();
                break;
            default:
                break;
        }
        // Reset after every step, so each selection moves at most one month.
        this.slideDirection = SlideDirection.NO_SILDE;
    }

}
