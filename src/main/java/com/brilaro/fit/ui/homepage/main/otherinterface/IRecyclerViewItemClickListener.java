/*
 * Receives the clicked view and its adapter position from TitleAdapter.
 */
package com.brilaro.fit.ui.homepage.main.otherinterface;

import android.view.View;

public interface IRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
