/*
 * Explains why a search found nothing by showing the status of Bluetooth, location services and
 * location permission, each with a row that opens the matching system screen. onResume recomputes
 * the three labels on each return, so changes made in settings appear. The back icon and the
 * re-search button both just finish this activity, which returns to the screen that opened it.
 */
package com.brilaro.fit.ui.configpage.searchdevice.search;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.utils.LocationServiceUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

public class SearchNoneActivity extends Activity {
    @BindView(R.id.llLocationAuthor)
    LinearLayout llLocationAuthor;
    @BindView(R.id.txtBtOpenStatus)
    TextView     txtBtOpenStatus;
    @BindView(R.id.txtGpsOpenStatus)
    TextView     txtGpsOpenStatus;
    @BindView(R.id.txtLocAuthor)
    TextView     txtLocAuthor;

    /**
     * Opens this app's details page in system settings, where the location permission shown on
     * this screen can be changed; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    public void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * As in RingSearchActivity, every lookup resets the configuration to defaults.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_search_none);
        ButterKnife.bind(this);
        // The re-search button and the back icon are wired by hand here; the status rows are wired
        // through @OnClick.
        Button search=findViewById(R.id.reSearch);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setOnLeftIconClickEvent(this::onBackClick);
        search.setOnClickListener(this::onReSearchClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each label starts as "open" and is overwritten when its check fails, so a result from an
        // earlier resume does not persist.
        txtBtOpenStatus.setText(getString(R.string.haveOpen));
        txtGpsOpenStatus.setText(getString(R.string.haveOpen));
        txtLocAuthor.setText(getString(R.string.haveOpen));
        // On a device with no Bluetooth adapter at all, the label stays "open".
        if (BluetoothAdapter.getDefaultAdapter()!=null&&!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            txtBtOpenStatus.setText(getString(R.string.notOpen));
        }
        if (!LocationServiceUtils.isOpenGPSLocService(getApplicationContext())) {
            txtGpsOpenStatus.setText(getString(R.string.notOpen));
        }
        // Only fine location permission is checked.
        if (Utils.lacksPermissions(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            txtLocAuthor.setText(getString(R.string.notOpen));
        }
    }

    /**
     * The Bluetooth and location-service rows act only when their check fails; the permission row
     * always opens app settings.
     */
    @OnClick({R.id.rlGps, R.id.rlLocationAuthor, R.id.rlOpenBt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlOpenBt:
                if (BluetoothAdapter.getDefaultAdapter()!=null&&!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    // There is no onActivityResult here; the label updates through onResume once
                    // the prompt closes.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);
                }
                break;
            case R.id.rlGps:
                if (!LocationServiceUtils.isOpenGPSLocService(getApplicationContext())) {
                    LocationServiceUtils.gotoLocServiceSettings(getApplicationContext());
                }
                break;
            case R.id.rlLocationAuthor:
                openAppSettings();
                break;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Returns to the launching screen; RingSearchActivity then starts a new search in its
     * onResume.
     */
    private void onReSearchClick(View view) {
        finish();
    }
}
