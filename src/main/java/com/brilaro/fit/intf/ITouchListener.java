/*
 * Callback that receives a single boolean touch-state flag.
 */
package com.brilaro.fit.intf;

public interface ITouchListener {

    void onTouchChanged(boolean touching);

}
