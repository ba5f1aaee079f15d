/*
 * Holds the drink reminder list for one device in memory and stores it through DeviceSharedPf,
 * along with per-device on/off and weekly repeat values. getLocalDrinkInfo loads the list for a
 * device id and remembers that id in deviceKey; the keys for the list, the switch and the repeat
 * are all built from deviceKey, so it must be called first. List changes stay in memory until
 * saveDrinkInfo, while the switch and repeat setters write straight to storage.
 */
package com.brilaro.fit.ProductNeed.manager;

import android.content.Context;

import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.Drink;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.DeviceSharedPf;

import java.util.ArrayList;
import java.util.List;

public class DrinkManager {
    private static DrinkManager instance;
    List<Drink> drinks = new ArrayList<>();
    String deviceKey;
    /**
     * Built from the application context, so the context passed to getInstance or
     * getLocalDrinkInfo is never used.
     */
    DeviceSharedPf sharedPf = DeviceSharedPf.getInstance(MyApplication.getAppContext());

    private DrinkManager() {
    }

    public static DrinkManager getInstance(Context context) {
        if (null == instance) {
            instance = new DrinkManager();
        }
        return instance;
    }

    /**
     * 获取设备端的实时数据（饮水提醒）
     *
     * @return 多组饮水数据
     */
    public List getLocalDrinkInfo(Context context, String deviceId) {

        this.deviceKey = deviceId;
        String data = sharedPf.getString("deviceDrink_" + deviceKey, null);
        drinks = (List<Drink>) Conversion.stringToList(data);

        // With nothing stored, eight default reminders with ids 0 to 7, from 08:00 to 20:30, are
        // returned but not saved.
        if (null == drinks) {
            drinks = new ArrayList<>();
            drinks.add(new Drink(0, "08:00"));
            drinks.add(new Drink(1, "09:30"));
            drinks.add(new Drink(2, "11:30"));
            drinks.add(new Drink(3, "13:30"));
            drinks.add(new Drink(4, "15:30"));
            drinks.add(new Drink(5, "17:30"));
            drinks.add(new Drink(6, "19:30"));
            drinks.add(new Drink(7, "20:30"));
        }
        return drinks;
    }

    public void resetDrinkInfo() {
        drinks = new ArrayList<>();
        drinks.add(new Drink(0, "08:00"));
        drinks.add(new Drink(1, "09:30"));
        drinks.add(new Drink(2, "11:30"));
        drinks.add(new Drink(3, "13:30"));
        drinks.add(new Drink(4, "15:30"));
        drinks.add(new Drink(5, "17:30"));
        drinks.add(new Drink(6, "19:30"));
        drinks.add(new Drink(7, "20:30"));
    }

    /**
     * 获取设备端的实时数据（每周饮水提醒重复设置）
     */
    public int getWeekDrinkRepeat() {
        // Returns 127 when no repeat value has been stored for this device.
        return sharedPf.getInt("drinkRepeat_" + deviceKey, 127);
    }

    /**
     * 获取设备端的实时数据（是否开启饮水提醒功能）
     */
    public boolean isEnableDrind() {
        return sharedPf.getBoolean("enableDrink_" + deviceKey);
    }

    public void saveDrinkInfo() {
        sharedPf.setString("deviceDrink_" + deviceKey, Conversion.listToString(drinks));
    }

    public void setDrinkList(List<Drink> drinks) {
        this.drinks = drinks;
    }

    /**
     * 设置是否开启饮水提醒功能的开启关闭
     *
     * @param enable 功能的开启和关闭
     */
    public void setEnableDrind(boolean enable) {
        sharedPf.setBoolean("enableDrink_" + deviceKey, enable);
    }

    /**
     * 设置每周饮水提醒重复
     */
    public void setWeekDrinkRepeat(int weekDrinkRepeat) {
        sharedPf.setInt("drinkRepeat_" + deviceKey, weekDrinkRepeat);
    }
}
