// A small working replacement for yanzhenjie SwipeRecyclerView 1.x's SwipeMenuCreator (a stand-in for the
// support-library build): fills the left and right menus of a row type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
