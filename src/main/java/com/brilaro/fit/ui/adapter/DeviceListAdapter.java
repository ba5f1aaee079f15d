/*
 * Shows discovered BLE devices in a list view, one row per MyBleDevice labelled with its
 * advertised name. addDevice appends a device unless one with the same address and name is already
 * present, then refreshes the list. getView inflates a row or reuses one through a DeviceUtils
 * holder stored in the view tag.
 */
package com.brilaro.fit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.fit.ProductNeed.entity.MyBleDevice;
import com.brilaro.fit.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    /**
     * This list is held by reference and grown in place by addDevice, so the caller's list grows
     * too.
     */
    List<MyBleDevice> devices;
    private Context context;
    public DeviceListAdapter(Context context,List<MyBleDevice> devices){
        this.context = context;
        this.devices = devices;
    }



    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void addDevice(MyBleDevice device){
        // The scan is linear, so each add costs one pass over the current devices.
        for(MyBleDevice dev : devices){
            // Names are compared null-safely, since a device may advertise no name.
            if(dev.getDevice().getAddress().equals(device.getDevice().getAddress())
                    && TextUtils.equals(dev.getDevice().getName(), device.getDevice().getName())){
                return;
            }
        }

        // The refresh runs only when a new entry was actually appended. A duplicate returns above
        // without touching the view.
        devices.add(device);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyBleDevice device = devices.get(i);
        DeviceUtils deviceUtils;
        // Only a freshly inflated row does the findViewById lookups; a recycled row gets its
        // holder back from the tag.
        if(view == null){
            deviceUtils = new DeviceUtils();
            view = LayoutInflater.from(context).inflate(R.layout.device_seartch_item,null);
            deviceUtils.icon = (ImageView) view.findViewById(R.id.left_img);
            deviceUtils.title =  (TextView)view.findViewById(R.id.centerTitle);
            view.setTag(deviceUtils);
        }else{
            deviceUtils =(DeviceUtils) view.getTag();
        }
        // Only the title is set here. The icon is looked up but left as the layout defines it.
        deviceUtils.title.setText(device.getDevice().getName());

        return view;
    }

    public class DeviceUtils{
        ImageView icon;
        TextView title;
    }
}
