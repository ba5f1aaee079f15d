package com.brilaro.fit.ProductNeed.manager;

import android.content.Context;

import com.brilaro.fit.entity.Clock;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.DeviceSharedPf;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that caches the alarm list of the device. The device key is remembered from the last
 * getLocalAlarmInfo call.
 */
public class ClockManager {
    private static ClockManager instance;
    List<Clock> clocks = new ArrayList<>();
    String deviceKey;
    DeviceSharedPf sharedPf;

    private ClockManager(Context context) {
        sharedPf = DeviceSharedPf.getInstance(context);
    }

    public static ClockManager getInstance(Context context) {
        if (null == instance) {
            instance = new ClockManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取本地保存的闹钟数据
     *
     * @return 闹钟列表，没有保存时为空列表
     */
    public List<Clock> getLocalAlarmInfo(String deviceId) {
        this.deviceKey = deviceId;
        String data = sharedPf.getString("deviceClock_" + deviceKey, null);
        clocks = (List<Clock>) Conversion.stringToList(data);
        if (null == clocks) {
            clocks = new ArrayList<>();
        }
        return clocks;
    }

    /**
     * Keeps the caller's list itself; saveAlarmInfo stores it.
     */
    public void setClockList(List<Clock> clocks) {
        this.clocks = clocks;
    }

    /**
     * Uses the deviceKey from the last load.
     */
    public void saveAlarmInfo() {
        sharedPf.setString("deviceClock_" + deviceKey, Conversion.listToString(clocks));
    }
}
