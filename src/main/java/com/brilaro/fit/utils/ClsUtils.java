package com.brilaro.fit.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Calls hidden Bluetooth pairing methods through reflection.
 */
public class ClsUtils {

    /**
     * Cancels a pairing of the device that is under way.
     *
     * @return what the system returned
     */
    public static boolean cancelBondProcess(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method method = btClass.getMethod("cancelBondProcess");
        return (Boolean) method.invoke(device);
    }
}
