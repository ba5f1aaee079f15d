/*
 * Turns the offsets an AppBarLayout reports into three states, kept in currentState between calls:
 * EXPANDED at offset 0, COLLAPSED once the offset reaches the full scroll range, and IDLE in
 * between. Subclasses react by implementing onStateChanged.
 */
package com.brilaro.fit.intf;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener{

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED,verticalOffset);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED,verticalOffset);
            }
            currentState = State.COLLAPSED;
        } else {
            currentState = State.IDLE;
            // In the IDLE range this reports every offset change, not only the move into IDLE.
            onStateChanged(appBarLayout, State.IDLE,verticalOffset);
        }
    }

    /**
     * Notifies listener of a change of state.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state,int offset);

}
