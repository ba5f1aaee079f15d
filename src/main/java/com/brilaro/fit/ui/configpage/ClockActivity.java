/*
 * Shows the alarm list kept by ClockManager, lets the user add, edit, switch and swipe-delete
 * alarms, and sends the whole list to the device through HardSdk. onCreate loads the local list,
 * registers for HardSdk callbacks, asks the device for its alarms and shows a progress dialog
 * guarded by a 10-second timeout, which callback 311 cancels after reloading the list. Edits
 * change clockList in memory, and ClockSettingActivity is opened with request code 0 to edit or 1
 * to add, with selectedIndex marking the row its result replaces. While changed is true, leaving
 * asks first; onFinishClick saves and sends, and callback 74 closes the screen.
 */
package com.brilaro.fit.ui.configpage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.IHardSdkCallback;
import com.brilaro.fit.ProductNeed.manager.ClockManager;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.Clock;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.LoadDataDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WeekUtils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 闹钟
 */
public class ClockActivity extends AppCompatActivity implements View.OnClickListener, IHardSdkCallback {

    @BindView(R.id.rlEdit)
    RelativeLayout rlEdit;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    Button addButton;
    TextView editView;
    boolean editMode;
    SwipeMenuRecyclerView menuRecyclerView;
    BaseQuickAdapter adapter;
    ClockManager clockManager;
    List<Clock> clockList;
    /**
     * Row that a ClockSettingActivity result is written back to in onActivityResult; -1 until a
     * row is opened or added, and kept across recreation through onSaveInstanceState.
     */
    int selectedIndex = -1;
    private String TAG = ClockActivity.class.getSimpleName();

    private LoadDataDialog loadDataDialog;
    /**
     * Single-shot 12-second timer; its onFinish closes loadDataDialog if it is still showing and
     * reports a timeout.
     */
    private DismissDialogTimer dismissTimer = new DismissDialogTimer(12000, 12000);
    /**
     * Read once in onCreate; decides whether alarms with no repeat days may be shown and switched
     * on in the list.
     */
    private boolean mtuFirmware;
    private Handler handler = new Handler();
    /**
     * Set by any add, swipe delete, touched switch or returned edit; while true, back and the
     * toolbar icon ask whether to save before leaving.
     */
    boolean changed = false;
    /**
     * Holds the 10-second alarm-list timeout so that callback 311 and onDestroy can cancel it.
     */
    CompositeDisposable disposables;

    private void setupRecyclerView() {
        // clockList is handed to the adapter, and later edits to clockList are followed by
        // notifyDataSetChanged to redraw the rows.
        clockList = clockManager.getLocalAlarmInfo("ODM");
        adapter = new BaseAdapter(clockList);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        menuRecyclerView.setSwipeMenuCreator(menuCreator);
        menuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        menuRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> openClockSetting(adapter, view, position));
    }

    private void setListeners() {
        addButton.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    private void initViews() {
        addButton = findViewById(R.id.add);
        editView = findViewById(R.id.edit);
        menuRecyclerView = findViewById(R.id.listView);
        loadDataDialog = new LoadDataDialog(this, "save");
        loadDataDialog.setCancelable(false);
    }

    private void openClockSetting(BaseQuickAdapter adapter, View view, int position) {
        // Request code 0 marks an edit of an existing row; onActivityResult writes the returned
        // clock back at selectedIndex.
        selectedIndex = position;
        Clock clock = clockList.get(position);
        Intent intent = new Intent(this, ClockSettingActivity.class);
        intent.putExtra("clock", clock);
        startActivityForResult(intent, 0);
    }

    /**
     * Menu creator.
     */
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> createSwipeMenu(leftMenu, rightMenu, viewType);

    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // Each row gets exactly one right-side item, which is why the swipe listener treats menu
        // position 0 as delete.
        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                .setBackgroundColor(Color.RED)
                .setText(getString(R.string.delete))
                .setTextColor(Color.WHITE)
                .setWidth(DensityUtils.dip2px(80))
                .setHeight(-1);
        rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
    }

    /**
     * Item click listener.
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge) {
            bridge.getDirection();
            bridge.closeMenu();
            int adapterPosition = bridge.getAdapterPosition(); // RecyclerView的Item的position。

            // Position 0 is the only item createSwipeMenu adds. The deletion stays in memory; it
            // reaches the local store and the device only through onFinishClick.
            if (bridge.getPosition() == 0) { // 删除。
                clockList.remove(adapterPosition);
                adapter.notifyDataSetChanged();
                changed = true;
            }
        }
    };

    private void onLeftIconClick(View view) {
        // With unsaved changes the user chooses between saving and discarding; otherwise the
        // screen just closes.
        if (changed) {
            showExitConfirm();
        } else {
            finish();
        }
    }

    // Called when the alarm list did not arrive in time.
    private void onTimeout(Long it) throws Exception {
        // Only closes the progress dialog and shows a toast; the screen stays open showing the
        // locally stored list loaded in setupRecyclerView.
        CustomProgressDialog.dissmiss();
        Utils.showToast(getApplicationContext(), getString(R.string.pleaseTimeout));
    }

    private void onSaveConfirm(DialogInterface dialog, int which) {
        // Saving needs a connected device; without one a toast is shown and the screen stays open
        // with its unsaved edits.
        if (MyApplication.isDeviceConnected) {
            onFinishClick();
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.bracelet_notlink));
        }

    }

    /**
     * New alarms start switched off at 07:00 with repeat value 127; the caller chooses the serial.
     */
    private Clock createClock(int serial) {
        Clock clock = new Clock();
        clock.serial = serial;
        clock.setEnable(false);
        clock.time = "07:00";
        clock.repeat = 127;
        return clock;
    }

    // Creates a clock with the lowest serial not yet in use.
    private Clock newClock() {
        List<Integer> ids = new ArrayList<>();
        for (Clock clock : clockList) {
            ids.add(clock.serial);
        }
        Collections.sort(ids);

        // count stops at the first gap in 0, 1, 2, ...: serials [0, 1, 3] find 0 and 1, miss 2, so
        // count is 2; [0, 1, 2] gives 3; an empty list gives 0. Checking only up to ids.size() is
        // enough, since n serials cannot fill more than 0 to n-1.
        int count = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (ids.contains(i)) {
                count++;
            } else {
                break;
            }
        }
        return createClock(count);
    }

    /**
     * WeekUtils.parseRepeat yields a comma-separated list of day numbers; 1 to 7 become the mon to
     * sun strings, each followed by a space, and any other number is skipped. The adapter uses
     * this for each row's period text.
     */
    public String formatRepeat(int repeat) {
        String ret = "";
        String[] days = WeekUtils.parseRepeat(repeat, 1, 401).split(",");
        for (int i = 0; i < days.length; i++) {
            switch (Integer.parseInt(days[i])) {
                case 1:
                    ret += getString(R.string.mon) + " ";
                    break;
                case 2:
                    ret += getString(R.string.tue) + " ";
                    break;
                case 3:
                    ret += getString(R.string.wed) + " ";
                    break;
                case 4:
                    ret += getString(R.string.thu) + " ";
                    break;
                case 5:
                    ret += getString(R.string.fri) + " ";
                    break;
                case 6:
                    ret += getString(R.string.sat) + " ";
                    break;
                case 7:
                    ret += getString(R.string.sun) + " ";
                    break;
                default:
                    break;
            }
        }
        return ret;

    }

    @OnClick(R.id.txtFinish)
    public void onFinishClick() {
        clockManager.setClockList(clockList);
        clockManager.saveAlarmInfo();
        HardSdk.getInstance().setAlarmList(clockList);
        CustomProgressDialog.show(this, true);
        LogUtil.logDebugWithTag(TAG, "onFinishClick: clockManager.size:" + clockManager.getLocalAlarmInfo("ODM").size());

    }

    /**
     * 取消闹钟设置
     */
    private void onCancelConfirm(DialogInterface dialog, int which) {
        // Discards by closing the screen without calling saveAlarmInfo or setAlarmList.
        finish();
    }

    void showExitConfirm() {
        // The positive button saves if a device is connected, and the negative button closes
        // without saving; because the dialog is cancelable, back dismisses it and leaves the user
        // on this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.modifyClockTip));
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> onSaveConfirm(dialog, which));
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelConfirm(dialog, which));
        builder.create().show();
    }

    @Override
    public Resources getResources() {
        // Each call applies a Configuration reset to its defaults, such as a font scale of 1, to
        // the shared Resources before returning them, so views are sized from default values
        // rather than the user's settings.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebugWithTag(TAG, " requestCode:" + requestCode + " resultCode:" + resultCode);
        try {
            // Result code 1 means the setting screen returned a clock in the clock extra. For both
            // an add (request 1) and an edit (request 0), it replaces the row at selectedIndex,
            // which onClick points at the newly added row.
            if (resultCode == 1 && requestCode == 1) {
                Clock clock = (Clock) data.getSerializableExtra("clock");
                clockList.set(selectedIndex, clock);
                clockManager.setClockList(clockList);
                adapter.notifyDataSetChanged();
                changed = true;
            } else if (requestCode == 0 && resultCode == 1) {
                Clock clock = (Clock) data.getSerializableExtra("clock");
                clockList.set(selectedIndex, clock);
                adapter.notifyDataSetChanged();
                clockManager.setClockList(clockList);
                changed = true;
            } else if (requestCode == 1 && resultCode == RESULT_CANCELED) {
                // 用户取消添加闹钟
                if (clockList.size() > 0) {
                    // The add path appended the new clock last before opening the setting screen,
                    // so dropping the last entry undoes that add.
                    clockList.remove(clockList.size() - 1);
                    changed = true;
                }
            }
        } catch (Exception e) {
            // A missing result intent or an out-of-range selectedIndex throws before the list is
            // changed, so the list stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * The IHardSdkCallback methods other than onCallbackResult are empty; this screen reacts only
     * through onCallbackResult.
     */
    @Override
    public void onHeartRateChanged(int flag, int heartRate) {

    }

    @Override
    public void onStepChanged(int flag, float distance, int calories, boolean isComplete) {
    }

    @Override
    public void onSleepChanged(int flag, int date, int total, int[] deep, int[] shallow, int[] awake) {

    }

    @Override
    public void onCallbackResult(int respond, boolean successful, Object resultObject) {
        // Only codes 74, 311 and 19 are handled. 74 closes both progress dialogs, reports success
        // and closes the screen. 311 rereads the list from ClockManager rather than from
        // resultObject, replaces clockList and the adapter data, cancels the timeout and hides the
        // progress on the main thread. 19 closes the screen.
        if (respond == 74) {
            if (loadDataDialog != null && loadDataDialog.isShowing() == true) {
                loadDataDialog.dismiss();
                dismissTimer.cancel();
            }
            CustomProgressDialog.dissmiss();
            Utils.showToast(this, getString(R.string.set_alarm_ok));
            finish();
        } else if (respond == 311) {
            clockList = clockManager.getLocalAlarmInfo("ODM");
            WriteStreamAppend.writeKeyedLog(TAG, " 闹钟列表：" + new Gson().toJson(clockList));
            adapter.setNewData(clockList);
            disposables.clear();
            runOnUiThread(() -> hideProgress());
        } else if (respond == 19) {
            finish();
        }
    }

    private static void hideProgress() {
        CustomProgressDialog.dissmiss();
    }

    @Override
    public void onBloodPressureChanged(int diastolic, int systolic, int respiratoryRate) {

    }

    @Override
    public void onBloodPressure(int diastolic, int systolic) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                // ODM devices hold at most 5 alarms and others 6; at the limit a toast is shown
                // and nothing is added.
                if ("ODM".equals(AppArgs.getInstance(getApplicationContext()).getDeviceFactory())) {
                    if (clockList.size() >= 5) {
                        Utils.showToast(getApplicationContext(), getString(R.string.supportFive));
                        return;
                    }
                } else {
                    if (clockList.size() >= 6) {
                        Utils.showToast(getApplicationContext(), getString(R.string.supportSix));
                        return;
                    }
                }

                // The new clock joins the list before the setting screen opens and selectedIndex
                // points at it, so a returned clock replaces it and a cancel removes it as the
                // last entry.
                changed = true;
                clockList.add(newClock());
                selectedIndex = clockList.size() - 1;
                Clock clock = clockList.get(clockList.size() - 1);
                Intent intent = new Intent(this, ClockSettingActivity.class);
                intent.putExtra("clock", clock);
                startActivityForResult(intent, 1);
                break;
            case R.id.edit:
                editMode = !editMode;
                adapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_alarmlist_tmp);
        ButterKnife.bind(this);
        clockManager = ClockManager.getInstance(getApplicationContext());
        if (savedInstanceState != null) {
            // Restores which row a pending ClockSettingActivity result belongs to after the
            // activity is recreated.
            selectedIndex = savedInstanceState.getInt("selectedIndex", -1);
        }
        initViews();
        setListeners();
        setupRecyclerView();
        // Views and adapter are built before registering with HardSdk and querying the device,
        // since callback 311 writes into the adapter.
        HardSdk.getInstance().addHardSdkCallback(this);
        HardSdk.getInstance().queryAlarmList(0);
        toolbar.setOnLeftIconClickEvent(view -> onLeftIconClick(view));

        mtuFirmware = Utils.isMtuFirmware(getApplicationContext());
        CustomProgressDialog.show(this, false);
        disposables = new CompositeDisposable();
        // If callback 311 has not cleared this within 10 seconds, onTimeout runs on the main
        // thread.
        disposables.add(Flowable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> onTimeout(it)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops HardSdk from calling this closed screen, and clearing disposables
        // stops onTimeout from showing a toast afterwards.
        HardSdk.getInstance().removeHardSdkCallback(this);
        if (loadDataDialog != null && loadDataDialog.isShowing() == true) {
            loadDataDialog.dismiss();
            dismissTimer.cancel();
        }
        CustomProgressDialog.dissmiss();
        disposables.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with unsaved changes opens the save prompt and consumes the key; otherwise the
        // default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && changed) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds each Clock to an item_alarm row showing its time, its repeat-day text and its enable
     * switch.
     */
    class BaseAdapter extends BaseQuickAdapter<Clock, BaseViewHolder> {

        public BaseAdapter(@Nullable List<Clock> data) {
            super(R.layout.item_alarm, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final Clock item) {

            helper.setText(R.id.clockTime, item.time);
            helper.setText(R.id.txtPeriod, formatRepeat(item.repeat));
            SwitchCompat sw = helper.getView(R.id.openAlarm);
            sw.setOnCheckedChangeListener(null);
            // On MTU firmware the stored state is shown and an alarm with no repeat days reads as
            // a one-time alarm.
            if (mtuFirmware) {
                helper.setChecked(R.id.openAlarm, item.isEnable);
                if (item.repeat == 0) {
                    helper.setText(R.id.txtPeriod, getString(R.string.alarmRepeatOne));
                }
            } else {
                // 没有重复日的闹钟不能开启
                if (item.repeat == 0) {
                    helper.setChecked(R.id.openAlarm, false);
                } else {
                    helper.setChecked(R.id.openAlarm, item.isEnable);
                }
            }

            // The row's listener is cleared before setChecked and set again after it, so a recycled
            // row's old listener never writes its new state into the alarm it showed before.
            sw.setOnCheckedChangeListener((compoundButton, checked) -> onSwitchChanged(item, helper, compoundButton, checked));
        }

        private void onSwitchChanged(Clock item, BaseViewHolder helper, CompoundButton compoundButton, boolean checked) {
            // Every switch change writes item.isEnable, but only a touch (isPressed) marks the
            // list changed and applies the no-repeat rule, so changes made by code do not set
            // changed.
            item.isEnable = checked;
            if (compoundButton.isPressed()) {
                changed = true;
                // Off MTU firmware, an alarm with no repeat days is switched back off. setChecked
                // inside this listener does not call it again, so item.isEnable is set off here.
                if (item.repeat == 0 && !mtuFirmware) {
                    item.isEnable = false;
                    helper.setChecked(R.id.openAlarm, false);
                    Utils.showToast(getApplicationContext(), getString(R.string.noSelectReapt));
                }
            }
        }
    }

    /**
     * Only onFinish acts: if loadDataDialog is still showing when the 12 seconds run out, it is
     * closed and a timeout toast is shown; onTick does nothing.
     */
    private class DismissDialogTimer extends CountDownTimer {

        public DismissDialogTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (loadDataDialog != null && loadDataDialog.isShowing() == true) {
                loadDataDialog.dismiss();

                Utils.showToast(ClockActivity.this, getString(R.string.set_alarm_timeout));
            }
        }
    }
}
