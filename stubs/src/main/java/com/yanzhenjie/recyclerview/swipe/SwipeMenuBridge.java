// A small working replacement for yanzhenjie SwipeRecyclerView 1.x's SwipeMenuBridge (a stand-in for the
// support-library build): tells a menu click's side, row and menu item, and can close the menu.
package com.yanzhenjie.recyclerview.swipe;

public final class SwipeMenuBridge {

    private final int mDirection;
    private final int mAdapterPosition;
    private final int mPosition;
    private final Runnable mCloser;

    SwipeMenuBridge(int direction, int adapterPosition, int position, Runnable closer) {
        mDirection = direction;
        mAdapterPosition = adapterPosition;
        mPosition = position;
        mCloser = closer;
    }

    /** SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION. */
    public int getDirection() {
        return mDirection;
    }

    /** The row's position in the adapter. */
    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    /** The clicked item's index in its menu. */
    public int getPosition() {
        return mPosition;
    }

    public void closeMenu() {
        mCloser.run();
    }
}
