/*
 * Callbacks a device-search screen implements to hear about search start, progress, each found
 * Device, timeout and no result.
 */
package com.brilaro.fit.ui.configpage.searchdevice.viewinterface;

import com.brilaro.fit.ProductNeed.entity.Device;

import presenter.BaseView;

public interface SearchView extends BaseView {
    void showNoDevice();

    void onSearchTimeout();

    void showDevice(Device device);

    void showSearching();

    void stopSearching();

    void showSearchStart();

    void showProgress(int progressCount);
}
