/*
 * Shows a list of NoticeDevice entries, each with an icon, a name and a switch that reflects
 * isSelected. Views are reused through a Holder kept in the row's tag. When the user flips a
 * switch, the new state is written straight into that NoticeDevice in the list and the list is
 * redrawn, so the caller's list carries the user's choices.
 */
package com.brilaro.fit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.brilaro.fit.ProductNeed.entity.NoticeDevice;
import com.brilaro.fit.R;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before setDevices is called; passing null to setDevices makes
     * getCount throw NullPointerException.
     */
    List<NoticeDevice> devices = new ArrayList<>();
    Context context;

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public void setDevices(List<NoticeDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the NoticeDevice.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_item, null);
            holder = new Holder();
            holder.icon = convertView.findViewById(R.id.avatar);
            holder.switchView = convertView.findViewById(R.id.switchChecked);
            holder.appName = convertView.findViewById(R.id.text_data);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        NoticeDevice device = devices.get(position);
        holder.appName.setText(device.appName);
        if(device.isSelected){
            holder.switchView.setChecked(true);
        }else{
            holder.switchView.setChecked(false);
        }
        holder.icon.setImageDrawable(device.drawable);
        holder.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // setChecked above also fires the listener still attached from the row's earlier
            // binding; only a press by the user passes this check, so rebinding never changes
            // another device.
            if (!buttonView.isPressed()) {
                return;
            }
            device.isSelected = isChecked;
            notifyDataSetChanged();
        });
        return convertView;
    }

    class Holder {
        ImageView icon;
        TextView appName;
        SwitchCompat switchView;
    }
}
