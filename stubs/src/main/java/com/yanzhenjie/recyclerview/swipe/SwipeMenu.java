// A small working replacement for yanzhenjie SwipeRecyclerView 1.x's SwipeMenu (a stand-in for the
// support-library build): the items of one side's menu.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mSwipeMenuItems = new ArrayList<>(2);

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mSwipeMenuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mSwipeMenuItems;
    }

    /** Total width of the items, the distance a row slides to show this menu. */
    int getWidth() {
        int width = 0;
        for (SwipeMenuItem item : mSwipeMenuItems) {
            width += Math.max(0, item.width);
        }
        return width;
    }
}
