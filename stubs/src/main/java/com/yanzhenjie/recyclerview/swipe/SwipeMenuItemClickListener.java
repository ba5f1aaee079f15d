// A small working replacement for yanzhenjie SwipeRecyclerView 1.x's SwipeMenuItemClickListener (a stand-in
// for the support-library build).
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
