/*
 * Shows the user's own watch faces from WatchCenterUtil in a grid and marks the one currently on
 * the bracelet. It also lets the user switch to another face by sending a command through HardSdk.
 * Transfer state is shared through WatchCenterUtil static fields: currentWatchIdString, progress,
 * and transterM5WatchId, where "-1" means no transfer. It also reads the MyApplication connection
 * and transfer flags. onCreateView binds the views, registers with EventBus and adds the SDK
 * callback, and onDestroyView undoes all three. The list is reloaded on WatchStatusInchange events
 * and whenever the fragment becomes visible.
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
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.entity.WatchResponse;
import com.brilaro.fit.eventbus.WatchStatusInchange;
import com.brilaro.fit.ui.configpage.WatchDetailActivity;
import com.brilaro.fit.ui.widget.view.DownloadProgressButton;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWatchFragment extends BaseFragment {
    private static final String TAG = MyWatchFragment.class.getSimpleName();

    Unbinder unbinder;
    @BindView(R.id.xxListView)
    GridView xxListView;
    /**
     * Set only once onCreateView has built the adapter, so setUserVisibleHint does not refresh
     * before the adapter exists.
     */
    boolean created;
    String currentLanguage;
    /**
     * The adapter reads this field directly. Refreshes therefore clear it and refill it in place,
     * and then only notifyDataSetChanged is needed.
     */
    List<WatchResponse> watchList = new ArrayList<>();
    AppArgs appArgs;
    MusicListAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_watchstore, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        created = true;
        currentLanguage = Utils.getCurrentLanguage(getContext());

        watchList = WatchCenterUtil.getInstance(getContext()).getMyWatchList();
        appArgs = AppArgs.getInstance(getContext());
        adapter = new MusicListAdapter(getContext(), watchList);
        xxListView.setAdapter(adapter);
        // Added here and removed in onDestroyView, so callbacks reach the adapter only while the
        // view exists.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        xxListView.setOnItemClickListener((parent, view, position, id) -> onWatchItemClick(parent, view, position, id));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback and EventBus are released before the views are unbound, so no event redraws
        // the grid after its views are cleared.
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Subscribe
    public void onChange(WatchStatusInchange inchange) {
        watchList.clear();
        watchList.addAll(WatchCenterUtil.getInstance(getContext()).getMyWatchList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Code 19 (transfer failed) clears the transfer state. Code 207 (face switched) redraws the
     * grid on the main thread after 200 ms. Code 111 (transfer succeeded) sets progress to 100
     * only while a transfer id is set.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int infoType, boolean isSuccess, Object result) {
            LogUtil.logDebugWithTag(TAG, " flag: " + infoType + " obj:" + result);
            // 19: 传输失败, 207: 切换表盘回调
            if (infoType == 19) {
                resetTransferState();
            } else if (infoType == 207) {
                Flowable.timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> refreshWatchList(aLong));
            }

            // "-1" is the value resetTransferState writes, so success reports arriving with no
            // transfer in progress are ignored.
            if ("-1".equals(WatchCenterUtil.transterM5WatchId)) {
                return;
            } else {
                // 111: 传输成功
                if (infoType == 111) {
                    WatchCenterUtil.progress = 100;
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Skips the redraw when the list is empty. The timer value is not used.
        private void refreshWatchList(Long aLong) throws Exception {
            if (adapter != null && watchList != null && watchList.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The "watchId" extra carries the grid position, not item.getWatchId(). "page" is always 1
     * from this screen.
     */
    private void onWatchItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), WatchDetailActivity.class);
        intent.putExtra("watchId", position);
        intent.putExtra("page",1);
        startActivity(intent);
    }


    /**
     * The list argument is not kept. The count and the items come from the fragment's watchList
     * field.
     */
    public class MusicListAdapter extends BaseAdapter {

        private Context context;

        public MusicListAdapter(Context context, List<WatchResponse> list) {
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
            return position;
        }

        /**
         * Switching is refused while a transfer is under way, meaning an id is set, progress is
         * below 100 and the device is connected. In every other case the request goes on to
         * switchWatch.
         */
        private void onSetWatchClick(WatchResponse item, View v) {
            if (!"-1".equals(WatchCenterUtil.transterM5WatchId) && WatchCenterUtil.progress < 100 && MyApplication.isDeviceConnected) {
                //正在传输
                Utils.showToast(getContext(), getString(R.string.trans_watch));
            } else {
                switchWatch(item.getWatchId());
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final WatchResponse item = watchList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_watch, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows are recycled, so the text, listener and progress are set again on every call
            // instead of keeping the last item's state.
            holder.progressBar.setCurrentText(getString(R.string.setWatch));
            holder.progressBar.setOnClickListener(v -> onSetWatchClick(item, v));
            // The item id goes through the same padToEvenLength step that switchWatch uses to
            // store currentWatchIdString, so both sides are compared in the same form.
            if (DigitalTrans.padToEvenLength("" + item.getWatchId()).equals(WatchCenterUtil.currentWatchIdString)) {
                holder.progressBar.setProgress(100.0f);
                holder.progressBar.setCurrentText(getString(R.string.currentWatch));
            } else {
                holder.progressBar.setProgress(0.0f);
            }

            //显示表盘名称
            if (item.getName() != null) {
                // The name map is keyed by language code, and the "en" entry is used when the
                // current language has none.
                if (item.getName().containsKey(currentLanguage)) {
                    holder.txtName.setText(item.getName().get(currentLanguage).toString());
                } else {
                    holder.txtName.setText(item.getName().get("en").toString());
                }
            }

            // The preview is loaded into the image, with R.mipmap.defultwatch used as both
            // placeholder and error image.
            BitmapUtil.loadBitmap(getContext(), item.getPreview(), R.mipmap.defultwatch, R.mipmap.defultwatch, holder.ivBiaoPan);
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.ivBiaoPan)
            ImageView ivBiaoPan;
            @BindView(R.id.txtName)
            TextView txtName;
            @BindView(R.id.progressBar)
            DownloadProgressButton progressBar;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * When the device is not connected, shows a toast, clears the transfer state and returns. The
     * current face is a no-op. When nothing is transferring and DFU is not busy, sends command
     * "68" with the byte-reversed id followed by twenty "0" characters, through
     * appendChecksumViaUtils. Otherwise it shows the "transferring" toast.
     */
    void switchWatch(String watchId) {
        if (!MyApplication.isDeviceConnected) {
            Utils.showToast(getContext(), getString(R.string.noconnected));
            resetTransferState();
            return;
        }
        if (DigitalTrans.padToEvenLength("" + watchId).equals(WatchCenterUtil.currentWatchIdString)) {
            return;
        }
        if (!MyApplication.transferring && MyApplication.isDeviceConnected && !SyncUtil.getInstance(getContext()).isDfuBusy()) {
            String data = DigitalTrans.reverseHexBytes(DigitalTrans.padToEvenLength("" + watchId));
            //切换到下载过的的表盘就发编号
            HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("68", data + "00000000000000000000"));
            // The new face is marked current as soon as the command is sent, before the device
            // answers. Code 207 in sdkCallback triggers the later redraw.
            WatchCenterUtil.currentWatchIdString = DigitalTrans.padToEvenLength("" + watchId);
            adapter.notifyDataSetChanged();
        } else {
            Utils.showToast(getContext(), getString(R.string.trans_watch));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, so the created flag guards the adapter access.
        if (isVisibleToUser && created) {
            watchList.clear();
            watchList.addAll(WatchCenterUtil.getInstance(getContext()).getMyWatchList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the idle markers, progress 0 and id "-1", that onSetWatchClick and sdkCallback test
     * for. It then redraws so the rows drop any progress shown.
     */
    void resetTransferState() {
        WatchCenterUtil.progress = 0;
        WatchCenterUtil.transterM5WatchId = "-1";
        adapter.notifyDataSetChanged();
    }


}
