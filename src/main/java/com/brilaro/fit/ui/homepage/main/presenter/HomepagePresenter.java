/*
 * Holds the homepage view and forwards title selection to TitleAdapter.selectPosition, which
 * commits the selected index and redraws the row.
 */
package com.brilaro.fit.ui.homepage.main.presenter;

import com.brilaro.fit.ui.homepage.main.model.TitleAdapter;
import com.brilaro.fit.ui.homepage.main.viewinterface.IHomepageView;

public class HomepagePresenter {
    private IHomepageView view;

    public HomepagePresenter(IHomepageView view) {
        this.view = view;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {

    }

    public void onPageScrollStateChanged(int state) {
    }



    /**
     * Does nothing when position already equals the adapter's selected index.
     */
    public void selectTitle(TitleAdapter titleAdapter, int position) {
        titleAdapter.selectPosition(position);
    }
}
