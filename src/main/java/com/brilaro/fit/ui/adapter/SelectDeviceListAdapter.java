/*
 * Shows each Device's name in a list row inflated from item_selectdevice, and reuses recycled rows
 * through a holder stored in the row's tag.
 */
package com.brilaro.fit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.fit.ProductNeed.entity.Device;
import com.brilaro.fit.R;

import java.util.List;

public class SelectDeviceListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as given, and getCount, getItem and getView read it on every call.
     */
    List<Device> devices;
    private Context context;

    public SelectDeviceListAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot and not the device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Device device = devices.get(position);
        DeviceUtils deviceUtils;
        if (convertView == null) {
            deviceUtils = new DeviceUtils();
            // The inflater gets no parent here, so it does not apply the parent's layout params to
            // the row root; the holder is set as the tag on the next lines so that later reuse can
            // skip the id lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selectdevice, null);
            deviceUtils.deviceIcon = (ImageView) convertView.findViewById(R.id.ivDevice);
            deviceUtils.deviceNameView = (TextView) convertView.findViewById(R.id.txtDeviceName);
            convertView.setTag(deviceUtils);
        } else {
            // A recycled row carries the holder that was attached as its tag when it was first
            // inflated.
            deviceUtils = (DeviceUtils) convertView.getTag();
        }
        // Only the name is written on each bind.
        deviceUtils.deviceNameView.setText(device.getDeviceName());
        return convertView;
    }

    public class DeviceUtils {
        TextView deviceNameView;
        ImageView deviceIcon;
    }
}
