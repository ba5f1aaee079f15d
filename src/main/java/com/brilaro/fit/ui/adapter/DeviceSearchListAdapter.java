/*
 * Lists Device entries in a list view by their device names, reusing rows through a DeviceUtils
 * holder kept in each row's tag. setDevices swaps in a new list and refreshes the view. The count,
 * items and ids all come from whichever list is current, and each id is its position.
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

public class DeviceSearchListAdapter extends BaseAdapter {

    List<Device> devices;
    private Context context;
    public DeviceSearchListAdapter(Context context, List<Device> devices){
        this.context = context;
        this.devices = devices;
    }

    /**
     * The new list replaces the old reference, so later changes to that list show after the next
     * refresh.
     */
    public void setDevices(List<Device> devices){
        this.devices = devices;
        notifyDataSetChanged();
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


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Device device = devices.get(i);
        DeviceUtils deviceUtils;
        // A new row is inflated and its two child views are cached in the tag; a recycled row
        // reads them back from the tag.
        if(view == null){
            deviceUtils = new DeviceUtils();
            view = LayoutInflater.from(context).inflate(R.layout.device_seartch_item,null);
            deviceUtils.icon = (ImageView) view.findViewById(R.id.left_img);
            deviceUtils.title =  (TextView)view.findViewById(R.id.centerTitle);
            view.setTag(deviceUtils);
        }else{
            deviceUtils =(DeviceUtils) view.getTag();
        }
        // The icon found above is not changed here, so it shows whatever the layout gives it.
        deviceUtils.title.setText(device.getDeviceName());

        return view;
    }

    public class DeviceUtils{
        ImageView icon;
        TextView title;
    }
}
