/*
 * Shows the server's watch face list in a grid and keeps each cell's button in step with local
 * files, a running transfer and the face now set on the watch. On creation it registers a HardSdk
 * callback, on one factory type asks the watch for its installed faces, and loads the list through
 * DataRepo. Each time the server list or the installed list arrives, updateMyWatchList rebuilds
 * the "my" list in WatchCenterUtil and posts WatchStatusInchange. onDestroyView removes the
 * callback.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.WatchResponse;
import com.brilaro.fit.eventbus.WatchStatusInchange;
import com.brilaro.fit.ui.configpage.WatchDetailActivity;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.DownloadProgressButton;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 表盘商店（旧版商店的"推荐"页）：从服务器取表盘列表，网格显示；点击进入详情页下载、传输或设置
 */
public class WatchStoreFragment extends BaseFragment {
    private static final String TAG = WatchStoreFragment.class.getSimpleName();

    Unbinder unbinder;
    @BindView(R.id.xxListView)
    GridView xxListView;
    String currentLanguage;
    /**
     * The adapter reads this list; loading clears and refills it in place, so the adapter never
     * needs a new list object.
     */
    List<WatchResponse> watchList = new ArrayList<>();
    AppArgs appArgs;
    WatchListAdapter adapter;

    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        // Runs for every HardSdk result while the view exists; 110, 111 and 114 only redraw the
        // grid, and other types are ignored.
        @Override
        public void onCallbackResult(int infoType, boolean isSuccess, Object result) {
            // 207: 手表上已有的表盘列表
            if (infoType == 207) {
                // Stored before updateMyWatchList runs, so its watchHaveFace checks see the new
                // installed list.
                WatchCenterUtil.setInternalWatchList((List) result);
                updateMyWatchList();
            } else if (infoType == 110 || infoType == 111 || infoType == 114) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_watchstore, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        currentLanguage = Utils.getCurrentLanguage(getContext());
        appArgs = AppArgs.getInstance(getContext());
        adapter = new WatchListAdapter(getContext());
        xxListView.setAdapter(adapter);
        xxListView.setOnItemClickListener((parent, view, position, id) -> openWatchDetail(parent, view, position, id));
        // Registered before the read command below is sent, so the 207 reply cannot arrive before
        // there is a listener.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        // 读取手表上已有的表盘，结果由 207 返回
        if (Utils.isSYdFactory(getContext())) {
            HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("67", "0000000000000000000000000000"));
        }
        loadServerData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CustomProgressDialog.dissmiss();
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 详情页下载或传输后返回时刷新按钮状态
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadServerData() {
        // The dialog stays up until onDataLoaded or onLoadFailed dismisses it; onDestroyView
        // dismisses it too.
        CustomProgressDialog.show(getActivity(), true);
        DataRepo.getInstance(getContext())
                .getWatchList(appArgs.getRealDeviceType(), appArgs.getOdmBraceletVersion(), null)
                .subscribe(watchResponses -> onDataLoaded(watchResponses),
                        throwable -> onLoadFailed(throwable));
    }

    /**
     * WatchCenterUtil's full list is replaced before updateMyWatchList, which filters
     * getAllWatchList rather than watchList.
     */
    private void onDataLoaded(List<WatchResponse> watchResponses) throws Exception {
        CustomProgressDialog.dissmiss();
        watchList.clear();
        watchList.addAll(watchResponses);
        WatchCenterUtil.getInstance(getContext()).setAllWatchList(watchResponses);
        WatchCenterUtil.getInstance(getContext()).setWatchStoreList(watchList);
        updateMyWatchList();
    }

    private void onLoadFailed(Throwable throwable) throws Exception {
        LogUtil.logDebugWithTag(TAG, " 表盘列表获取失败: " + throwable);
        CustomProgressDialog.dissmiss();
        // A failure can arrive after the fragment is detached; getString and the toast need an
        // attached fragment, so the toast is shown only while it is added.
        if (isAdded()) {
            Utils.showToast(getContext(), getString(R.string.downloadFailed));
        }
    }

    /**
     * 手表上已有的表盘即"我的"表盘
     */
    private void updateMyWatchList() {
        // Keeps each server face that watchHaveFace reports as installed; with no server data yet
        // the "my" list is empty. Example: server faces A, B and C with only B on the watch give
        // the list [B].
        List<WatchResponse> haveWatchList = new ArrayList<>();
        for (WatchResponse watchResponse : WatchCenterUtil.getInstance(getContext()).getAllWatchList()) {
            if (WatchCenterUtil.watchHaveFace(watchResponse.getWatchId())) {
                haveWatchList.add(watchResponse);
            }
        }
        WatchCenterUtil.getInstance(getContext()).setMyWatchList(haveWatchList);
        EventBus.getDefault().post(new WatchStatusInchange());
        adapter.notifyDataSetChanged();
    }

    private void openWatchDetail(AdapterView parent, View view, int position, long id) {
        // 第 0 页的 watchId 是商店列表的下标
        Intent intent = new Intent(getContext(), WatchDetailActivity.class);
        // The grid position goes in as watchId with page 0, so it is an index into the store list
        // handed to setWatchStoreList, not the face's own id.
        intent.putExtra("watchId", position);
        intent.putExtra("page", 0);
        startActivity(intent);
    }

    public class WatchListAdapter extends BaseAdapter {

        private Context context;

        public WatchListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return watchList.size();
        }

        @Override
        public Object getItem(int position) {
            return watchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, matching how clicks pass the position on.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final WatchResponse item = watchList.get(position);
            if (convertView == null) {
                // A recycled cell keeps its old views, so the button text, progress and click
                // target below are set again on every call.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_watch, null);
            }
            ImageView ivBiaoPan = convertView.findViewById(R.id.ivBiaoPan);
            TextView txtName = convertView.findViewById(R.id.txtName);
            DownloadProgressButton progressBar = convertView.findViewById(R.id.progressBar);

            // 本地没有表盘文件时显示下载，否则显示设置表盘；传输中显示百分比
            if (FileUtil.isEmptyFileDir(FileUtil.getWatchFilePath("" + item.getId()))) {
                progressBar.setCurrentText(getString(R.string.download));
            } else {
                progressBar.setCurrentText(getString(R.string.setWatch));
            }
            // The transfer check overrides the download or set-face label chosen above. Example:
            // progress 40 on the face being transferred shows "40%" with the bar at 40; at 100 the
            // cell falls through to the current-face check.
            if (item.getWatchId().equals(WatchCenterUtil.transterM5WatchId) && WatchCenterUtil.progress < 100) {
                progressBar.setCurrentText(WatchCenterUtil.progress + "%");
                progressBar.setProgress(WatchCenterUtil.progress);
            } else if (DigitalTrans.padToEvenLength("" + item.getWatchId()).equals(WatchCenterUtil.currentWatchIdString)) {
                progressBar.setProgress(100.0f);
                progressBar.setCurrentText(getString(R.string.currentWatch));
            } else {
                progressBar.setProgress(0.0f);
            }
            // The button opens the same detail page as a grid tap, and because it is set on each
            // bind a recycled cell opens its new item.
            progressBar.setOnClickListener(v -> openWatchDetail(null, v, position, position));

            if (item.getName() != null) {
                // Names are a per-language map: the current language wins, then "en"; with neither
                // key, setText is not called.
                if (item.getName().containsKey(currentLanguage)) {
                    txtName.setText(item.getName().get(currentLanguage).toString());
                } else if (item.getName().containsKey("en")) {
                    txtName.setText(item.getName().get("en").toString());
                }
            }
            // defultwatch serves as both the placeholder and the error image for the preview.
            BitmapUtil.loadBitmap(getContext(), item.getPreview(), R.mipmap.defultwatch, R.mipmap.defultwatch, ivBiaoPan);
            return convertView;
        }
    }
}
