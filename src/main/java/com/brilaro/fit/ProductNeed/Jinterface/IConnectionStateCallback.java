package com.brilaro.fit.ProductNeed.Jinterface;

/**
 * 蓝牙连接状态回调：19 断开，20 连接并就绪，24 连接中，220 已连接
 */
public interface IConnectionStateCallback {

    void OnConnetionStateResult(boolean isConnetion, int state);
}
