/*
 * Keeps a list of event clocks in memory, loaded from and saved to DeviceSharedPf under the one
 * fixed key "deviceEvent_", so the list is not separated by device. addClock and removeClock match
 * entries by item id, and changes persist only when saveEventInfo is called.
 */
package com.brilaro.fit.ProductNeed.manager;

import android.content.Context;

import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.EventItem;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.DeviceSharedPf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventManager {
    private static EventManager instance;
    List<EventItem> events = new ArrayList<>();
    String deviceKey;
    DeviceSharedPf sharedPf = DeviceSharedPf.getInstance(MyApplication.getAppContext());

    private EventManager() {
    }

    public static EventManager getInstance(Context context) {
        if (null == instance) {
            instance = new EventManager();
        }
        return instance;
    }

    public void addClock(EventItem event) {
        Iterator<EventItem> iterator = events.iterator();
        int index = 0;
        // Stops at the first entry with the same id, leaving index at its position, or at
        // events.size() when none matches. Example: ids [3,5,7] and a new id 5 give index 1, so 5
        // is removed and re-added, giving [3,7,5].
        while (iterator.hasNext() && iterator.next().getItemId() != event.getItemId()) {
            index++;
        }
        if (index < events.size()) {
            events.remove(index);
        }
        events.add(event);
    }

    /**
     * 获取设备端的实时数据（事件闹钟）
     */
    public List getLocalEventInfo() {
        this.deviceKey = deviceKey;
        String data = sharedPf.getString("deviceEvent_", null);
        events = (List<EventItem>) Conversion.stringToList(data);

        if (null == events) {
            events = new ArrayList<>();
        }
        return events;
    }

    public void removeClock(EventItem event) {
        Iterator<EventItem> iterator = events.iterator();
        int index = 0;
        while (iterator.hasNext() && iterator.next().getItemId() != event.getItemId()) {
            index++;
        }
        if (index < events.size()) {
            events.remove(index);
        }
    }

    public void saveEventInfo() {
        sharedPf.setString("deviceEvent_", Conversion.listToString(events));
    }

    public void seteventList(List events) {
        this.events = events;
    }
}
