/*
 * Shows a fixed grid of eight RTK devices, R09 to R16, for the user to choose from. Tapping a cell
 * opens DeviceSearchActivity with that device's name as an extra. The toolbar's left icon closes
 * the screen. The same list instance feeds both the adapter and the click handler, so a grid
 * position is used directly as an index into it.
 */
package com.brilaro.fit.ui.configpage.searchdevice.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductNeed.entity.Device;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.adapter.SelectDeviceListAdapter;
import com.brilaro.fit.ui.widget.view.AppToolBar;

import java.util.ArrayList;
import java.util.List;

public class SelectdeviceActivity extends Activity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.gridView)
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdevice);
        // Binding looks the views up in the layout that was just inflated, so it has to come after
        // setContentView. Otherwise toolbar and gridView stay null and the next line throws.
        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(v -> onBackClick(v));

        // The choices are hard-coded here rather than discovered, so the grid always shows exactly
        // these eight entries in this order.
        List<Device> list = new ArrayList<>();
        list.add(new Device("RTK", "R09", ""));
        list.add(new Device("RTK", "R10", ""));
        list.add(new Device("RTK", "R11", ""));
        list.add(new Device("RTK", "R12", ""));
        list.add(new Device("RTK", "R13", ""));
        list.add(new Device("RTK", "R14", ""));
        list.add(new Device("RTK", "R15", ""));
        list.add(new Device("RTK", "R16", ""));

        SelectDeviceListAdapter adapter = new SelectDeviceListAdapter(getApplicationContext(),list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) ->
                onDeviceItemClick(list, parent, view, position, id));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * position comes from the grid and indexes the list handed to the adapter; parent, view and id
     * are ignored. The receiving activity has to read the same "deviceName" key to get the choice.
     */
    private void onDeviceItemClick(List<Device> list, AdapterView<?> parent, View view, int position, long id) {
        Device device = list.get(position);
        String deviceName = device.deviceName;
        Intent intent = new Intent(this, DeviceSearchActivity.class);
        intent.putExtra("deviceName", deviceName);
        startActivity(intent);
    }
}
