/*
 * Callback interface reporting an int progress percentage and an int transfer-state code.
 */
package com.brilaro.fit.ProductList.odm;

public interface IFirmProgressCallback {
    /**
     * 更新进度百分比
     *
     * @param result 百分比
     */
    void onResult(int result);

    void onPicTransState(int firmState);


}
