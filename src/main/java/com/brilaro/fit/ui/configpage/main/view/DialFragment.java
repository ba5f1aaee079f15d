/*
 * Shows the watch-face catalogue as titled groups, each with a preview grid of up to three faces
 * and a "more" link. The data come either from the server loader or, when Utils.isSYdFactory
 * holds, from the device's reply to a command through the SDK callback. Both paths end in
 * groupWatchList, which rebuilds parentItems and childrenByType, publishes the resulting lists to
 * WatchCenterUtil and posts WatchStatusInchange. The outer adapter reads childrenByType each time
 * it binds a row. The viewCreated flag makes results that arrive after onDestroyView do nothing.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.WatchResponse;
import com.brilaro.fit.eventbus.WatchStatusInchange;
import com.brilaro.fit.ui.configpage.WatchDetailActivity;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.LoadErrorView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DialFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.loadErrorView)
    LoadErrorView loadErrorView;
    MyExtendableListViewAdapter adapter;
    String language;
    /**
     * Holds the store list from the latest grouping; it is empty until the first grouping, and the
     * 207 reply uses that to decide whether to fetch from the server.
     */
    List<WatchResponse> watchList;
    boolean viewCreated;
    AppArgs appArgs;
    String logTag = DialFragment.class.getSimpleName();
    /**
     * Registered in onCreateView and removed in onDestroyView, so device replies reach this
     * fragment only while its view exists.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int cmdType, boolean isSuccess,
                                     Object bean) {

            if (cmdType == 19) {
                onSyncDone();
                // For command type 19 the hosting activity is closed once onSyncDone has run.
                getActivity().finish();
            } else if (cmdType == 207) {
                WatchCenterUtil.setInternalWatchList((List) bean);
                System.out.println(watchList.size());
                // On the first 207 reply, watchList is still the empty list made in onCreateView,
                // so the server list is fetched. Later replies regroup the cached full list with
                // desc false, which keeps its current order.
                if (watchList == null || watchList.size() == 0) {
                    loadServerData();
                } else {
                    groupWatchList(WatchCenterUtil.getInstance(getContext()).getAllWatchList(), false);
                }
            }
            if ("-1".equals(WatchCenterUtil.transterM5WatchId)) {
            } else {
            }
        }
    };

    @BindView(R.id.xxListView)
    RecyclerView expandableListView;

    List<ParentItem> parentItems = new ArrayList<>();
    /**
     * Maps a type key to its faces. Every ParentItem added in groupWatchList gets an entry under
     * its type, and convert relies on that entry existing.
     */
    Map<Integer, List<WatchResponse>> childrenByType = new HashMap<>();

    /**
     * Keys 0 to 8 with localized titles; faces whose sort is 0 or not one of these keys fall into
     * group 0.
     */
    Map<Integer, String> typeNames;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dial, container, false);
        unbinder = ButterKnife.bind(this, root);
        viewCreated = true;
        language = Utils.getCurrentLanguage(getContext());
        appArgs = AppArgs.getInstance(getContext());
        watchList = new ArrayList<>();
        // Registered before the command is sent so the device's reply can reach sdkCallback.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        if (Utils.isSYdFactory(getContext())) {
            HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("67", "0000000000000000000000000000"));
        } else {
            loadServerData();
        }

        initTypeNames();

        expandableListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 创建适配器并设置数据
        adapter = new MyExtendableListViewAdapter(parentItems);
        expandableListView.setAdapter(adapter);

        loadErrorView.setOnReLoadView(view -> onRetryClick(view));
        // Stays up until onDataLoaded, onLoadFailed or onDestroyView dismisses it.
        CustomProgressDialog.show(getActivity(), true);
        return root;
    }

    private void initTypeNames() {
        typeNames = new LinkedHashMap();
        typeNames.put(0, getString(R.string.other));
        typeNames.put(1, getString(R.string.dial_newest));
        typeNames.put(2, getString(R.string.dial_dynamic));
        typeNames.put(3, getString(R.string.dial_fashion));
        typeNames.put(4, getString(R.string.dial_cartoon));
        typeNames.put(5, getString(R.string.dial_mesh));
        typeNames.put(6, getString(R.string.dial_simple));
        typeNames.put(7, getString(R.string.dial_number));
        typeNames.put(8, getString(R.string.dial_multi));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag makes late loader results return early instead of touching views that
        // unbind has nulled.
        viewCreated = false;
        unbinder.unbind();
        CustomProgressDialog.dissmiss();
        SyncUtil.getInstance(getContext()).setDfuToIdle();
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        // Resets the shared static id to "-1" when the view goes away.
        WatchCenterUtil.transterM5WatchId = "-1";
    }

    /**
     * 同步完成后调用
     */
    void onSyncDone() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void onDataLoaded(List<WatchResponse> watchResponses) throws Exception {
        // The loader can deliver after the view is destroyed, when the bound views are already
        // null.
        if (!viewCreated) {
            return;
        }
        CustomProgressDialog.dissmiss();
        groupWatchList(watchResponses, true);
    }

    private void onLoadFailed(Throwable throwable) throws Exception {
        if (!viewCreated) {
            return;
        }
        loadErrorView.setVisibility(View.VISIBLE);
        CustomProgressDialog.dissmiss();
    }

    private void onRetryClick(View view) {
        LogUtil.logDebugWithTag(logTag, " 网络：" + NetUtils.isConnected(getContext()));
        if (!NetUtils.isConnected(getContext())) {
            return;
        }
        loadErrorView.setVisibility(View.GONE);
        loadServerData();
    }

    /**
     * Orders by the createtime strings in reverse, so "b" comes before "a"; the comparison is by
     * characters, not by parsed values.
     */
    private static int compareByCreateTime(WatchResponse e1, WatchResponse e2) {
        String p1 = e1.getCreatetime();
        String p2 = e2.getCreatetime();
        return p2.compareTo(p1);
    }

    /**
     * Ascending by sort with 0 placed last. For example, sorts 3, 0, 1 become 1, 3, 0.
     */
    private static int compareBySort(WatchResponse e1, WatchResponse e2) {
        if (e1.getSort() == 0) {
            return e2.getSort() == 0 ? 0 : 1;
        }
        if (e2.getSort() == 0) {
            return -1;
        }
        return e1.getSort() - e2.getSort();
    }

    private void loadServerData() {
        LogUtil.logDebugWithTag(logTag, " loadServerData...");
        CustomProgressDialog.show(getActivity(), true);
        // The result is handled in onDataLoaded or onLoadFailed.
        DataRepo.getInstance(getContext())
                .getWatchList(appArgs.getRealDeviceType(),
                        appArgs.getOdmBraceletVersion(), null)
                .subscribe(watchResponses -> onDataLoaded(watchResponses),
                        throwable -> onLoadFailed(throwable));
        // Sets the error view from the current connectivity straight away, without waiting for the
        // request's outcome.
        if (!NetUtils.isConnected(getContext())) {
            loadErrorView.setVisibility(View.VISIBLE);
        } else {
            loadErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * When desc is true, the caller's list is sorted in place, newest first. That same reordered
     * list is then stored as the full watch list.
     */
    private void groupWatchList(List<WatchResponse> watchResponses, boolean desc) {

        List<WatchResponse> newWatchList = new ArrayList<>();
        List<WatchResponse> haveWatchList = new ArrayList<>();
        if (desc) {
            Collections.sort(watchResponses, (e1, e2) -> {
                return compareByCreateTime(e1, e2);
            });
        }

        for (WatchResponse watchRespons : watchResponses) {
            // A face that the device already holds goes into the "my" list whether or not it
            // passes the store filter below.
            if (WatchCenterUtil.watchHaveFace(watchRespons.getWatchId())) {
                haveWatchList.add(watchRespons);
            }

            // Only entries whose id string, after DigitalTrans.padToEvenLength, begins with "0"
            // enter the store list. The other entries are still kept in the full list.
            String hex = "" + watchRespons.getWatchId();
            hex = DigitalTrans.padToEvenLength(hex);
            if (hex.startsWith("0")) {
                newWatchList.add(watchRespons);
            }
        }

        parentItems = new ArrayList<>();
        childrenByType = new HashMap<>();

        // The newest group takes the first nine store entries at most. With 12 entries it gets 9,
        // with 4 it gets 4, and with none the group is not created.
        int i = 9;
        if (newWatchList.size() < i) {
            i = newWatchList.size();
        }
        if (i > 0) {
            List<WatchResponse> children = new ArrayList<>();
            children.addAll(newWatchList.subList(0, i));
            parentItems.add(new ParentItem(1, typeNames.get(1)));
            childrenByType.put(1, children);
        }

        List<WatchResponse> copyList = new ArrayList<>();
        copyList.addAll(newWatchList);
        // The categories are built from a sorted copy so they appear in ascending sort order,
        // while the newest group keeps the create-time order.
        Collections.sort(copyList, (e1, e2) -> {
            return compareBySort(e1, e2);
        });

        List<WatchResponse> children = new ArrayList<>();
        List<WatchResponse> childrenOther = new ArrayList<>();
        for (WatchResponse watchRespons : copyList) {
            // For example, a face with sort 12 has no title in typeNames, so it goes to the other
            // group.
            if (watchRespons.getSort() == 0 || !typeNames.containsKey(watchRespons.getSort())) {
                childrenOther.add(watchRespons);
            } else {
                // The first face of a type creates both its list and its parent row. Faces with
                // sort 1 join the newest group's list instead when that group already exists.
                if (!childrenByType.containsKey(watchRespons.getSort())) {
                    children = new ArrayList<>();
                    childrenByType.put(watchRespons.getSort(), children);
                    parentItems.add(new ParentItem(watchRespons.getSort(), typeNames.get(watchRespons.getSort())));
                }
                // The newest group already holds the first faces of the list.
                if (!childrenByType.get(watchRespons.getSort()).contains(watchRespons)) {
                    childrenByType.get(watchRespons.getSort()).add(watchRespons);
                }
            }
        }
        // The other group is added last, so its row comes after every category.
        if (childrenOther.size() > 0) {
            childrenByType.put(0, childrenOther);
            parentItems.add(new ParentItem(0, typeNames.get(0)));
        }
        LogUtil.logDebugWithTag(logTag, "分组后：" + new Gson().toJson(childrenByType));
        LogUtil.logDebugWithTag(logTag, "父 分组后：" + new Gson().toJson(parentItems));

        // The shared lists are set before WatchStatusInchange is posted.
        watchList = newWatchList;
        WatchCenterUtil.getInstance(getContext()).setAllWatchList(watchResponses);
        WatchCenterUtil.getInstance(getContext()).setWatchStoreList(watchList);
        WatchCenterUtil.getInstance(getContext()).setMyWatchList(haveWatchList);
        EventBus.getDefault().post(new WatchStatusInchange());
        // Both fields are replaced before setNewData, because convert reads childrenByType while
        // binding the new parentItems.
        adapter.setNewData(parentItems);
    }

    private class ParentItem {
        public int type;
        public String title;

        public ParentItem(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    class MyExtendableListViewAdapter extends BaseQuickAdapter<ParentItem, BaseViewHolder> {

        public MyExtendableListViewAdapter(@Nullable List<ParentItem> data) {
            super(R.layout.item_parent_watch, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ParentItem item) {
            helper.setText(R.id.txtTitle, item.title);
            // Only the first three faces are previewed; the full list is reached through txtMore.
            List<WatchResponse> children = childrenByType.get(item.type);
            List<WatchResponse> copyList;
            if (children.size() > 3) {
                copyList = children.subList(0, 3);
            } else {
                copyList = children;
            }
            ChailAdapter chailAdapter = new ChailAdapter(copyList);
            RecyclerView chailRecyclerView = (RecyclerView) helper.getView(R.id.chailRecyclerView);
            chailRecyclerView.setLayoutManager(new GridLayoutManager(DialFragment.this.getContext(), 3));
            chailRecyclerView.setAdapter(chailAdapter);

            helper.setOnClickListener(R.id.txtMore, view -> openMoreDial(item, view));
        }

        private void openMoreDial(ParentItem item, View view) {
            Intent intent = new Intent(DialFragment.this.getContext(), DialMoreActivity.class);
            Bundle bundle = new Bundle();
            // The cast holds because groupWatchList creates every list stored in childrenByType as
            // an ArrayList.
            bundle.putParcelableArrayList("dialList",
                    (ArrayList) childrenByType.get(item.type));
            bundle.putString("title", item.title);
            intent.putExtras(bundle);
            DialFragment.this.startActivity(intent);
        }
    }

    class ChailAdapter extends BaseQuickAdapter<WatchResponse, BaseViewHolder> {

        public ChailAdapter(@Nullable List<WatchResponse> data) {
            super(R.layout.item_wathc_child, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WatchResponse item) {
            // The default watch image is used both while loading and on failure.
            BitmapUtil.loadBitmap(DialFragment.this.getContext(), item.getPreview(),
                    R.mipmap.defultwatch, R.mipmap.defultwatch,
                    (ImageView) helper.getView(R.id.ivBiaoPan));
            helper.setOnClickListener(R.id.ivBiaoPan, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DialFragment.this.getContext(), WatchDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("watch",item);
                    // Sends page 2 along with the chosen face.
                    intent.putExtra("page", 2);
                    intent.putExtras(bundle);
                    DialFragment.this.startActivity(intent);
                }
            });
        }
    }
}
