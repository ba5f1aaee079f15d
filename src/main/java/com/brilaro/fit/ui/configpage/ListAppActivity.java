/*
 * Lists every launcher app on the device so the user can choose which ones produce notice
 * reminders. onCreate starts an AsyncTask. The task shows a loading dialog, then builds
 * NoticeDevice entries in the background: label, icon, package name, and selected if the package
 * is already in NoticeInfoManager's soft-remind list. The entries are sorted with selected apps
 * first and handed to AppListAdapter. On every pause after loading finishes, the selected entries
 * are written back to the manager and saved.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.NoticeDevice;
import com.brilaro.fit.ProductNeed.manager.NoticeInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.adapter.AppListAdapter;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.LoadDataDialog;
import com.brilaro.fit.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListAppActivity extends AppCompatActivity {

    ListView appListView;
    /**
     * Shared state: loadApps refills it on the background thread, onPostExecute passes it to the
     * adapter, and getSelectedDevices reads it in onPause. It is never reassigned, so it is never
     * null.
     */
    List<NoticeDevice> appDevices = new ArrayList<>();
    AppToolBar toolbar;
    AppListAdapter adapter;

    LoadDataDialog loadDialog;

    NoticeInfoManager noticeManager;

    /** Set on the main thread once the background load has finished filling appDevices. */
    private boolean appsLoaded = false;

    /**
     * Sets appAvator to an empty string on each selected entry before returning it. This changes
     * the entries inside appDevices too, so the stored list and the logged JSON carry no avatar.
     */
    private List<NoticeDevice> getSelectedDevices() {
        List<NoticeDevice> selected = new ArrayList<>();
        for (NoticeDevice dev : appDevices) {
            if (dev.isSelected) {
                dev.setAppAvator("");
                selected.add(dev);
            }
        }
        LogUtil.logHard(" 选中 的 selected: " + new Gson().toJson(selected));
        return selected;
    }

    /**
     * Matches on package name only, scanning the whole stored list for each app. An empty stored
     * list gives false for every app.
     */
    boolean isInSoftRemindList(NoticeDevice dev) {
        List<NoticeDevice> selectedApps = (List<NoticeDevice>) noticeManager.getSoftRemindList();
        for (NoticeDevice appItem : selectedApps) {
            if (appItem.packageInfo.equals(dev.packageInfo)) {
                return true;
            }
        }
        return false;
    }

    public void loadApps() {
        PackageManager manager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Launcher activities are fetched with MATCH_ALL and sorted by display label.
        // Collections.sort is stable, so the later selected-first sort keeps apps alphabetical
        // within each group.
        LogUtil.logHard(" 開始時間00："+System.currentTimeMillis());
        // 通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> apps = manager.queryIntentActivities(
                mainIntent, PackageManager.MATCH_ALL);
        // 调用系统排序 ， 根据name排序
        Collections.sort(apps,
                new ResolveInfo.DisplayNameComparator(manager));
        LogUtil.logHard(" 開始時間："+System.currentTimeMillis());

        // Clearing first means a repeated load replaces the list instead of appending duplicates.
        if (appDevices != null) {
            appDevices.clear();
            for (ResolveInfo reInfo : apps) {
                String activity = reInfo.activityInfo.name;
                String pkgName = reInfo.activityInfo.packageName;
                // 获得应用程序的Label
                String appLabel = (String) reInfo.loadLabel(manager);
                // 获得应用程序的图标
                Drawable icon = reInfo.loadIcon(manager);

                NoticeDevice appItem = new NoticeDevice();
                appItem.appName = appLabel;
                appItem.drawable = icon;
                appItem.packageInfo = pkgName;
                // packageInfo must already be set here, because isInSoftRemindList compares by it.
                appItem.isSelected = isInSoftRemindList(appItem);

                appDevices.add(appItem);
            }
            Collections.sort(appDevices, (o1, o2) -> compareBySelected(o1, o2));
            LogUtil.logHard(" 結束時間："+System.currentTimeMillis());
        }
    }

    /**
     * Returns 1 when only o2 is selected, -1 when only o1 is selected, and 0 otherwise. For
     * example, o1 unselected and o2 selected gives 1, so o2 sorts ahead.
     */
    private static int compareBySelected(NoticeDevice o1, NoticeDevice o2) {
        return (o2.isSelected ? 1 : 0) - (o1.isSelected ? 1 : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listsoft);
        // 這裡是設置狀態欄透明化
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        appListView = (ListView) findViewById(R.id.appListView);
        toolbar = (AppToolBar) this.findViewById(R.id.toolbar);

        adapter = new AppListAdapter(this);
        appListView.setAdapter(adapter);
        noticeManager = NoticeInfoManager.getInstance(this.getApplicationContext());
        startLoadApps();

        toolbar.setOnLeftIconClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListAppActivity.this.finish();
            }
        });

    }

    private void startLoadApps() {
        new LoadApp().execute();
    }

    /**
     * Runs on every pause, including when leaving through the toolbar back button. The saved list
     * is whatever appDevices holds at that moment.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!appsLoaded) {
            return;
        }
        // 记录选中信息
        noticeManager.setSoftRemindList(getSelectedDevices());
        noticeManager.saveNoticeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A raw AsyncTask. onPreExecute runs on the main thread and creates loadDialog. doInBackground
     * runs loadApps off the main thread and returns null. onPostExecute, back on the main thread,
     * closes the dialog and fills the adapter.
     */
    class LoadApp extends AsyncTask {

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loadDialog.cancel();
            appsLoaded = true;
            adapter.setDevices(appDevices);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here, so the cancel call in onPostExecute depends on
            // onPreExecute having run first.
            loadDialog = new LoadDataDialog(ListAppActivity.this, "loadDialog");
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            loadApps();
            return null;
        }
    }

}
