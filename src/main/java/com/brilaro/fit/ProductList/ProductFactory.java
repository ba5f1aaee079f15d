/*
 * Maps a manufacturer name to the band SDK and data parser singletons. It remembers the name from
 * the last successful createSdk so that getDataProcessing can use it.
 */
package com.brilaro.fit.ProductList;

import android.content.Context;

import com.brilaro.fit.ProductList.odm.DataProcessing;
import com.brilaro.fit.ProductList.odm.OdmSdk;
import com.brilaro.fit.ProductNeed.Jinterface.ICommonSDKIntf;
import com.brilaro.fit.ProductNeed.Jinterface.IDataProcessing;

/**
 * 按厂商名给出手环的 SDK 和数据解析器；目前只有 "ODM" 一种
 */
public class ProductFactory {

    private static ProductFactory instance;

    /**
     * Starts as "ODM", so getDataProcessing returns the ODM parser even before createSdk is
     * called.
     */
    private String factoryName = "ODM";

    private ProductFactory() {
    }

    public static ProductFactory getInstance() {
        if (instance == null) {
            synchronized (ProductFactory.class) {
                if (instance == null) {
                    instance = new ProductFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 记下厂商名并返回它的 SDK；未知厂商返回 null
     */
    public ICommonSDKIntf createSdk(String manufacturer, Context context) {
        // An unknown or null manufacturer returns null and leaves factoryName unchanged, so later
        // getDataProcessing calls keep the previous parser.
        if ("ODM".equals(manufacturer)) {
            factoryName = manufacturer;
            return OdmSdk.getInstance();
        }
        return null;
    }

    /**
     * 当前厂商的数据解析器，蓝牙服务收到的数据都交给它
     */
    public IDataProcessing getDataProcessing() {
        if ("ODM".equals(factoryName)) {
            return DataProcessing.getInstance();
        }
        return null;
    }
}
