// A small working replacement for SmartRefreshLayout 2's RefreshHeader (a stand-in for the support-library
// build): the view shown above the content while pulling and refreshing.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshHeader {
    @NonNull
    View getView();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** Shows the result; returns how long (ms) to keep it before the header hides. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
