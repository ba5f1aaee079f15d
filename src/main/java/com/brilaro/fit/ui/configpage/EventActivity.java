/*
 * Lists the reminder events stored for a connected wristband, kept in order of how soon each fires
 * next, and lets the user add, edit and delete them. onCreate first shows the locally cached list
 * from EventManager and then sends a read command to the device. sdkCallback receives the device's
 * list (code 409) and the result of each delete (399 for success, 400 for failure). Deletes go one
 * row at a time from a long-press dialog or swipe menu, or as a chain in select mode, where each
 * acknowledgment triggers the next send. Add and edit go through EventRemindActivity and come back
 * in onActivityResult, and the shared fields events, deletePosition, selectMode and checkedItems
 * tie these paths together.
 */
package com.brilaro.fit.ui.configpage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.ProductNeed.manager.EventManager;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.entity.EventItem;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventActivity extends AppCompatActivity {
    private String tag = EventActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    AppToolBar toolbar;


    /**
     * Not bound by ButterKnife; findViews fills it, and onCreate calls findViews before
     * setupAdapter uses it.
     */
    SwipeMenuRecyclerView listView;
    /**
     * Its data is replaced through setNewData in refreshList, because events can be swapped for a
     * whole new list by the device's 409 reply.
     */
    BaseAdapter adapter;

    /**
     * Holds the persisted copy of the list; each successful delete hands it the current events
     * with seteventList.
     */
    EventManager eventManager;
    
    //    每个item示例数据：
    //    内容
    //    状态
    //    重复
    //    时间
    List<EventItem> events = new ArrayList<>();
    /**
     * Delegates to createSwipeMenu, which puts a single delete entry on the right side of each
     * row.
     */
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> createSwipeMenu(leftMenu, rightMenu, viewType);
    /**
     * The row position is stored in deletePosition before the device checks, so the next 399
     * acknowledgment removes that row by index. Unlike onDeleteConfirm, no progress dialog is
     * shown for this path.
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {

            menuBridge.getDirection();// 左侧还是右侧菜单。
            menuBridge.closeMenu();//关闭菜单
            int index = menuBridge.getAdapterPosition();// 菜单在RecyclerView的Item中的Position。
            deletePosition = index;
            if (menuBridge.getPosition() == 0) {// 操作菜单的第一个(删除)
                // A delete needs a linked device and no sync in progress; otherwise only a toast
                // is shown and no command is sent.
                if (!MyApplication.hasHardSdkDevice){
                    Utils.showToast(getApplicationContext(),getString(R.string.bracelet_notlink));
                }else {
                    if(MyApplication.firstRunFlag){
                        Utils.showToast(getApplicationContext(),getString(R.string.bracelet_synching));
                    }else {

                        // The sync state is switched before every event command sent from this
                        // screen. The payload is 02 followed by the event's ID as converted by
                        // algorismToHEXString.
                        SyncUtil.setDfuToEventState();
                        HardSdk.getInstance().sendCommand(
                                DigitalTrans.getODMCommand("29","02"+ DigitalTrans.algorismToHEXString(events.get(deletePosition).getItemId())));

                    }
                }
            }
        }
    };
    /**
     * Index into the sorted list of the row opened for editing; onActivityResult replaces that
     * slot with the edited event.
     */
    int clickedPosition = -1;
    /**
     * When true, row taps toggle checks, the adapter shows each row's checkbox, and a 399 reply
     * takes the batch branch as long as deletePosition is -1.
     */
    boolean selectMode = false;
    /**
     * When true, leaving through the toolbar icon asks whether to send the list to the device
     * first.
     */
    boolean modified = false;
    /**
     * -1 means no single-row delete is pending; enterSelectMode resets it so acknowledgments in
     * select mode reach the batch branch.
     */
    int deletePosition = -1;
    /**
     * Used as the request code when adding, and compared with the result code in onActivityResult;
     * requestEdit plays the same two roles for edits.
     */
    public static int requestAdd = 1;
    public static int requestEdit = 2;

    /**
     * Registered in onCreate and unregistered in onDestroy; each code it handles is the device's
     * reply to a command sent from this screen.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(final int code, boolean isSuccess, final Object object) {
            super.onCallbackResult(code, isSuccess, object);
            switch (code) {
                case 399:
                    // A non-negative deletePosition means a single-row delete: that index is
                    // removed, the adapter is refreshed and the list is handed to eventManager.
                    if (deletePosition != -1) {
                        CustomProgressDialog.dissmiss();
                        events.remove(deletePosition);
                        refreshList();
                        eventManager.seteventList(events);
                    }else if(selectMode){
                        if(checkedItems.size()>0){
                            events.remove(checkedItems.get(0));
                            checkedItems.remove(0);
                            if(checkedItems.size()>0){
                                SyncUtil.setDfuToEventState();
                                HardSdk.getInstance().sendCommand(
                                        DigitalTrans.getODMCommand("29","02"+ DigitalTrans.algorismToHEXString(checkedItems.get(0).getItemId())));
                            }else {
                                refreshList();
                                eventManager.seteventList(events);
                                CustomProgressDialog.dissmiss();
                                txtCancel.performClick();
                            }
                        }else {
                            refreshList();
                            eventManager.seteventList(events);
                            CustomProgressDialog.dissmiss();
                            txtCancel.performClick();
                        }
                    }
                    break;
                // Nothing is removed on failure, and in select mode the remaining queued items are
                // left unsent.
                case 400:
                    CustomProgressDialog.dissmiss();
                    Utils.showToast(getApplicationContext(), getString(R.string.delFailed));
                    break;
                case 409:
                    // The device's list replaces the local one outright; refreshList sorts it and
                    // points the adapter at it. This also closes the progress dialog opened in
                    // onCreate.
                    events = (List<EventItem>) object;
                    refreshList();
                    CustomProgressDialog.dissmiss();
                    break;
            }
        }

    };
    @BindView(R.id.ivSelect)
    ImageView ivSelect;
    @BindView(R.id.txtCancel)
    TextView txtCancel;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.rlDel)
    RelativeLayout rlDel;
    @BindView(R.id.rlNoEvent)
    RelativeLayout rlNoEvent;

    boolean allChecked;
    List<EventItem> checkedItems;

    /**
     * Parses the stored yyyy-MM-dd HH:mm text in the default time zone and returns epoch
     * milliseconds; text in any other shape throws ParseException, which every caller here
     * catches.
     */
    public static long parseTime(String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return sdf.parse(str).getTime();
    }

    /**
     * Day number followed by the localized day suffix; used for monthly events.
     */
    private String formatDayOfMonth(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(milliseconds));
        return calendar.get(Calendar.DAY_OF_MONTH) + getString(R.string.day);
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array: a
     * Wednesday (4) gives index 3, the wed string.
     */
    private String formatWeekday(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(milliseconds));
        int day_week = calendar.get(Calendar.DAY_OF_WEEK);
        String[] weeks = {getString(R.string.sun), getString(R.string.mon), getString(R.string.tue), getString(R.string.wed), getString(R.string.thu), getString(R.string.fri), getString(R.string.sat),getString(R.string.sun)};
        return weeks[day_week - 1];
    }

    /**
     * Month without padding and day padded to two digits, so the fifth of March gives 3.05; used
     * for yearly events.
     */
    private String formatMonthDay(long milliseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(milliseconds));
        SimpleDateFormat sdf = new SimpleDateFormat("M.dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Call after any change to events, since both the sort order and the choice between the list
     * and the empty-state view depend on its contents.
     */
    private void refreshList() {
        Collections.sort(events, (item1, item2) -> compareByNextNotice(item1, item2));
        adapter.setNewData(events);
        if (events.size() == 0) {
            listView.setVisibility(View.GONE);
            rlNoEvent.setVisibility(View.VISIBLE);
        } else {
            rlNoEvent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the adapter to whatever list events holds at call time and routes row clicks and long
     * clicks to onItemClick and onItemLongClick.
     */
    private void setupAdapter() {
        adapter = new BaseAdapter(events);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        listView.setLayoutManager(layoutManager);
        listView.setSwipeMenuCreator(menuCreator);
        listView.setSwipeMenuItemClickListener(menuItemClickListener);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
    }

    /**
     * An empty list counts as all checked, so the select-all icon shows as selected when there is
     * nothing to select.
     */
    private boolean isAllChecked() {
        for (EventItem item : events) {
            if (!item.isCheck) return false;
        }
        return true;
    }

    /**
     * Configuration.setToDefaults gives a font scale of 1, and applying it on every call keeps
     * text sizes independent of the system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
   
    /**
     * Orders events by seconds from now until their next firing, so expired one-time events, which
     * get Integer.MAX_VALUE, sink to the end. If either time string fails to parse, the raw
     * strings are compared instead, and for this fixed zero-padded format that also orders them by
     * time.
     */
    private int compareByNextNotice(EventItem item1, EventItem item2) {
        try {
            long nearestTime1, nearestTime2;
            long t1 = System.currentTimeMillis()/1000;
            long t2 = parseTime(item1.getTime()) / 1000;
            long t3 = parseTime(item2.getTime()) / 1000;
            nearestTime1 = computeNoticeDelay(t1, t2, item1.getRepeat());
            nearestTime2 = computeNoticeDelay(t1, t3, item2.getRepeat());

            LogUtil.logDebugWithTag(tag, " nextNoticeTime1: " + nearestTime1 + "  时间：" + item1.getTime() + "  nextNoticeTime2: " + nearestTime2 + " 时间二："  + item2.getTime());
            return (int) (nearestTime1 - nearestTime2);
        } catch (ParseException e) {
            e.printStackTrace();
            return item1.getTime().compareTo(item2.getTime());
        }
    }

    /**
     * In select mode a tap toggles the row's check and re-evaluates the select-all icon; otherwise
     * it opens the editor with the event and its ID, remembering the position for
     * onActivityResult.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (selectMode) {
            events.get(position).isCheck = !events.get(position).isCheck;
            allChecked = isAllChecked();
            ivSelect.setImageResource(allChecked? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
            this.adapter.notifyDataSetChanged();
        } else {
            clickedPosition = position;
            EventItem clickItem = events.get(position);
            Intent intent = new Intent(this, EventRemindActivity.class);
            intent.putExtra("event", clickItem);
            intent.putExtra("eventID", clickItem.getItemId());
            startActivityForResult(intent, requestEdit);
        }
    }

    /**
     * Same device checks as the swipe path; when they pass, the row index is stored for the 399
     * handler and a progress dialog stays open until the 399 or 400 reply closes it.
     */
    private void onDeleteConfirm(int position, DialogInterface dialogInterface, int i) {
        if (!MyApplication.hasHardSdkDevice){
            Utils.showToast(getApplicationContext(),getString(R.string.bracelet_notlink));
        }else {
            if(MyApplication.firstRunFlag){
                Utils.showToast(getApplicationContext(),getString(R.string.bracelet_synching));
            }else {
                deletePosition = position;
                SyncUtil.setDfuToEventState();
                HardSdk.getInstance().sendCommand(
                        DigitalTrans.getODMCommand("29","02"+ DigitalTrans.algorismToHEXString(events.get(deletePosition).getItemId())));
                CustomProgressDialog.show(this, true);
            }
        }
    }

    private static void onDeleteCancel(DialogInterface dialogInterface, int i) {}

    /**
     * Returning true consumes the long press; in select mode it does nothing else, so no delete
     * dialog appears.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (selectMode) return true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.isDelete));
        builder.setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> onDeleteConfirm(position, dialogInterface, i));
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> onDeleteCancel(dialogInterface, i));
        builder.show();
        return true;
    }

    /**
     * 80 dp is converted to pixels for the entry width. The delete entry is the only item on the
     * right menu, which is why the click listener treats menu position 0 as delete.
     */
    private void createSwipeMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        int width = DensityUtils.dip2px(80.0F);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext())
                .setBackgroundColor(Color.WHITE)//菜单的背景色。
                .setText(getString(R.string.delete))
                .setTextColor(Color.RED)
                .setWidth(width)//菜单的宽度，单位为px。
                .setHeight(Color.WHITE);
        rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
    }

    /**
     * Leaves directly unless modified is set, in which case the user is asked first.
     */
    private void onLeftIconClick(View view) {
        if (modified) {
            showModifyDialog();
        } else {
            finish();
        }
    }

    /**
     * Confirming sends the list to the device through onFinishClick; cancelling closes the screen
     * without sending it.
     */
    void showModifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.modifyClockTip));
        builder.setPositiveButton(getString(R.string.sure), (DialogInterface dialogInterface, int i) -> onModifyConfirm(dialogInterface, i));
        builder.setNegativeButton(getString(R.string.cancel), (DialogInterface dialogInterface, int i) -> onModifyCancel(dialogInterface, i));
        builder.create().show();
    }

    private void onModifyCancel(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void onModifyConfirm(DialogInterface dialogInterface, int i) {
        onFinishClick();
    }

    /**
     * nextAvailableId never returns more than the list size, so below this cap of 10 every new ID
     * stays within 0 to 9.
     */
    private void onAddClick(View view) {
        if (events.size() >= 10) {
            Utils.showToast(getApplicationContext(), getString(R.string.maxTenEvent));
        } else {
            Intent intent = new Intent(getApplicationContext(), EventRemindActivity.class);
            intent.putExtra("eventID", nextAvailableId());
            startActivityForResult(intent, requestAdd);
        }
    }

    /**
     * The 50 dp bottom padding keeps the last row clear of the delete bar. deletePosition is
     * cleared so that 399 replies take the batch branch.
     */
    private void enterSelectMode(View view) {
        listView.setPadding(0,0,0, DensityUtils.dip2px(getApplicationContext(), 50.0F));
        selectMode = true;
        allChecked = isAllChecked();
        ivSelect.setImageResource(allChecked? R.mipmap.xuanzhong : R.mipmap.weixuanzhong);
        deletePosition = -1;
        ivAdd.setVisibility(View.GONE);
        rlDel.setVisibility(View.VISIBLE);
        ivEdit.setVisibility(View.GONE);
        txtCancel.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Restores the normal toolbar and padding. The isCheck flags are left as they are, so entering
     * select mode again shows the earlier ticks.
     */
    private void exitSelectMode(View view) {
        listView.setPadding(0,0,0,0);
        selectMode = false;
        ivAdd.setVisibility(View.VISIBLE);
        rlDel.setVisibility(View.GONE);
        ivEdit.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the chain with the first checked item only; the 399 branch of sdkCallback removes it
     * and sends each following item. checkedItems is non-empty here because onViewClicked returns
     * before building the dialog when nothing is checked.
     */
    private void onDeleteSelectedConfirm(DialogInterface dialog, int which) {
        SyncUtil.setDfuToEventState();
        HardSdk.getInstance().sendCommand(
                DigitalTrans.getODMCommand("29","02"+ DigitalTrans.algorismToHEXString(checkedItems.get(0).getItemId())));
        CustomProgressDialog.show(this, true);
    }

    private static void onDeleteSelectedCancel(DialogInterface dialog, int which) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebugWithTag(tag, " requestCode:" + requestCode + " resultCode:" + resultCode);
        // The branch is chosen by resultCode, not requestCode, so EventRemindActivity has to
        // finish with 1 for a new event and 2 for an edited one; other results change nothing.
        if (resultCode == requestAdd) {
            EventItem eventItem = (EventItem) data.getSerializableExtra("event");
            LogUtil.logDebugWithTag(tag, " eventItem: " + eventItem.toString());
            //目前支持10个，最多10条，ID：0~9
            eventItem.setItemId(nextAvailableId());
            events.add(eventItem);
            refreshList();
        } else if (resultCode == requestEdit) {
            EventItem eventItem = (EventItem) data.getSerializableExtra("event");
            // clickedPosition indexes the order at the time of the tap; refreshList then sorts
            // again because the edit may move the next firing time.
            events.set(clickedPosition, eventItem);
            refreshList();
        }
    }

    /**
     * Returns the smallest non-negative ID that no event uses. With IDs {0, 1, 3} it finds 0 and
     * 1, misses 2 and returns 2; with {0, 1, 2} all three checks pass and it returns 3; an empty
     * list gives 0. n IDs can cover at most 0 to n-1, so n checks are enough.
     */
    private int nextAvailableId() {
        int num = 0;
        List<Integer> ids = new ArrayList<>();
        for (EventItem item : events) {
            ids.add(item.getItemId());
        }
        Collections.sort(ids);
        for (int i = 0; i < ids.size(); i++) {
            if (!ids.contains(num)) break;
            num++;
        }
        return num;
    }


    /*** 计算从当前时间到下一次闹钟时刻的间隔
     * t1: time now, in seconds.
     * t2: time when an alarm's first time occured, in seconds.
     * return: the seconds until the alarm next occurs after now, or Integer.MAX_VALUE for an expired one-time alarm.
     */
    long computeNoticeDelay(long t1, long t2, int kind) {
        // A one-time event that is already past reports Integer.MAX_VALUE, which the sort and the
        // adapter both read as expired.
        if (kind == 0) {
            //one time
            long dt = t2 - t1;
            if (dt < 0) {
                //过期啦
                return Integer.MAX_VALUE;
            }
            return dt;
        } else if (kind == 1) {
            //every day
            while (true) {
                // Steps the first occurrence forward one day at a time until it is not before now:
                // one that lies 90000 s back becomes 3600 s back, then 82800 s ahead, which is
                // returned. The number of passes grows with how long ago the first occurrence was.
                long dt = t2 - t1;
                if (dt >= 0) {
                    return dt;
                }
                //过期啦, 累计一天
                t2 += 24 * 3600;
            }
        } else if (kind == 2) {
            //every week
            while (true) {
                // Same stepping with a fixed week of 604800 seconds.
                long dt = t2 - t1;
                if (dt >= 0) {
                    return dt;
                }
                //过期啦, 累计一个星期
                t2 += 24 * 3600 * 7;
            }
        } else if (kind == 3) {
            //every month
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTime(new Date(t2 * 1000));
            long start = t2;
            int months = 0;

            while (true) {
                long dt = t2 - t1;
                if (dt >= 0) {
                    return dt;
                }
                //过期啦, 累计一个月
                calendar.setTime(new Date(start * 1000));
                calendar.add(Calendar.MONTH, ++months);
                t2 = calendar.getTime().getTime() / 1000;
            }
        } else {
            //every year
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTime(new Date(t2 * 1000));
            long start = t2;
            int years = 0;

            while (true) {
                long dt = t2 - t1;
                if (dt >= 0) {
                    return dt;
                }
                //过期啦, 累计一个年
                calendar.setTime(new Date(start * 1000));
                calendar.add(Calendar.YEAR, ++years);
                t2 = calendar.getTime().getTime() / 1000;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode, Back only leaves select mode, through the cancel button's listener.
        if (selectMode) {
            txtCancel.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_eventlist);
        ButterKnife.bind(this);
        // The callback is registered before any command is sent, so the 409 reply cannot arrive
        // unheard.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        eventManager = EventManager.getInstance(getApplicationContext());
        // The cached list is shown first, and the device's copy replaces it when 409 arrives.
        events = eventManager.getLocalEventInfo();
        findViews();
        setupAdapter();
        refreshList();
        // This dialog stays open until the 409 reply closes it.
        CustomProgressDialog.show(EventActivity.this,true);
        SyncUtil.setDfuToEventState();
        HardSdk.getInstance().sendCommand(
                DigitalTrans.getODMCommand("2a","00"));
        toolbar.setOnLeftIconClickEvent(view -> onLeftIconClick(view));
        ivAdd.setOnClickListener(view -> onAddClick(view));
        ivEdit.setOnClickListener(view -> enterSelectMode(view));
        txtCancel.setOnClickListener(view -> exitSelectMode(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Returns the sync state to idle after the event state that each command set, and stops
        // callbacks to this finished screen.
        SyncUtil.getInstance(getApplicationContext()).setDfuToIdle();
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        // The dismissal is wrapped so that an exception from it does not escape onDestroy.
        try{
            CustomProgressDialog.dissmiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Without a linked device only a toast is shown; otherwise the whole current list is handed to
     * eventManager and saved through saveEventInfo.
     */
    public void onFinishClick() {
        if (!MyApplication.hasHardSdkDevice){
            Utils.showToast(getApplicationContext(),getString(R.string.bracelet_notlink));
        }else {
            CustomProgressDialog.show(this, true);
            eventManager.seteventList(events);
            eventManager.saveEventInfo();
        }
    }

    @OnClick({R.id.ivSelect, R.id.txtDel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivSelect:
                // Select-all toggles between checking and unchecking every event, regardless of
                // each row's current state.
                allChecked = !allChecked;
                if (allChecked) {
                    for (EventItem item : events) {
                        item.isCheck = true;
                    }
                    ivSelect.setImageResource(R.mipmap.xuanzhong);
                } else {
                    for (EventItem item : events) {
                        item.isCheck = false;
                    }
                    ivSelect.setImageResource(R.mipmap.weixuanzhong);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.txtDel:
                // checkedItems is rebuilt in list order on every press, and that order is the
                // order in which the delete commands go out.
                checkedItems = new ArrayList<>();
                for (EventItem item : events) {
                    if (item.isCheck) {
                        checkedItems.add(item);
                    }
                }
                if(checkedItems.size()==0){

                    Utils.showToast(getApplicationContext(),getString(R.string.noSelect));
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage(getString(R.string.isDelete));
                builder.setPositiveButton(getString(R.string.sure), (DialogInterface dialog, int which) -> onDeleteSelectedConfirm(dialog, which));
                builder.setNegativeButton(getString(R.string.cancel), (DialogInterface dialog, int which) -> onDeleteSelectedCancel(dialog, which));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
        }
    }

    class BaseAdapter extends BaseQuickAdapter<EventItem, BaseViewHolder> {

        public BaseAdapter(@Nullable List<EventItem> data) {
            super(R.layout.item_event, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, EventItem item) {
            // The time text is split on its single space, so index 1 is the HH:mm part shown for
            // repeating events.
            String hhmm = item.getTime().split(" ")[1];
            if (selectMode) {
                holder.getView(R.id.ivItemSelect).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ivItemSelect).setVisibility(View.GONE);
            }
            if (item.isCheck) {
                holder.setImageResource(R.id.ivItemSelect, R.mipmap.xuanzhong);
            } else {
                holder.setImageResource(R.id.ivItemSelect, R.mipmap.weixuanzhong);
            }

            try {
                long selected_time = parseTime(item.getTime());
                holder.setText(R.id.txtStatus, "");
                holder.setBackgroundColor(R.id.txtStatus,getResources().getColor(R.color.topWatchGreenColor));

                // Delays are measured from the start of today, not from now, so the labels follow
                // calendar days. A daily 07:30 event gives 27000 s and reads today even after
                // 07:30 has passed, and a one-time event at 09:00 tomorrow gives 118800 s and
                // reads tomorrow. Milliseconds left on the calendar are dropped by the division by
                // 1000.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.HOUR_OF_DAY,0);
                calendar1.set(Calendar.MINUTE,0);
                calendar1.set(Calendar.SECOND,0);
                long t1 = calendar1.getTime().getTime()/ 1000;
                long t2 = selected_time/ 1000;
                long delay = computeNoticeDelay(t1, t2, item.getRepeat());
                if(delay<=86400){
                    holder.setText(R.id.txtStatus,getString(R.string.today));
                }else if(delay<=172800){
                    holder.setText(R.id.txtStatus,getString(R.string.tomorrow));
                }else if (delay<Integer.MAX_VALUE){
                    holder.setText(R.id.txtStatus,getString(R.string.afterDay));
                }
                // One-time events are checked again against the current moment, and those already
                // past are marked ended in red. This overrides a today label set above for an
                // event earlier today.
                if(item.getRepeat()==0){

                    Calendar calendar = Calendar.getInstance();
                    long t3 = calendar.getTimeInMillis()/ 1000;
                    long t4 = selected_time/ 1000;
                    long delay1 = computeNoticeDelay(t3, t4, item.getRepeat());
                    if(delay1>=Integer.MAX_VALUE){
                        holder.setBackgroundColor(R.id.txtStatus,getResources().getColor(R.color.red_background_notselected));
                        holder.setText(R.id.txtStatus,getString(R.string.haveEnd));
                    }
                    holder.setText(R.id.txtTime, getString(R.string.alarmRepeatOne)+ " " + item.getTime());

                }else if(item.getRepeat()==1){
                    holder.setText(R.id.txtTime, getString(R.string.meiDay)+ " " + hhmm);
                }else if(item.getRepeat()==2){
                    holder.setText(R.id.txtTime, getString(R.string.meiWeek) + " " + weeklyText(EventActivity.this,selected_time) + " " + hhmm);
                }else if(item.getRepeat()==3){
                    holder.setText(R.id.txtTime, getString(R.string.meiMonth) + " " + monthlyText(EventActivity.this,selected_time) +" " + hhmm);
                }else if(item.getRepeat()==4){
                    holder.setText(R.id.txtTime, getString(R.string.meiYear) + " " + yearlyText(EventActivity.this,selected_time) +" " + hhmm);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.setText(R.id.txtContent, "" + item.getContent());
        }

    }

    /**
     * Delegates to the instance formatter to get the day-of-month text shown for monthly events.
     */
    static String monthlyText(EventActivity activity, long selectedTime) {
        return activity.formatDayOfMonth(selectedTime);
    }

    /**
     * Delegates to the instance formatter to get the weekday name shown for weekly events.
     */
    static String weeklyText(EventActivity activity, long selectedTime) {
        return activity.formatWeekday(selectedTime);
    }

    /**
     * Delegates to the instance formatter to get the month.day text shown for yearly events.
     */
    static String yearlyText(EventActivity activity, long selectedTime) {
        return activity.formatMonthDay(selectedTime);
    }

    /**
     * Looks up listView by hand, since it has no BindView annotation.
     */
    private void findViews() {

        listView = (SwipeMenuRecyclerView)findViewById( R.id.listView );

    }

}
