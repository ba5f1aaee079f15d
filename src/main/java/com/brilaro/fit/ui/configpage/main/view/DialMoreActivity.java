/*
 * Shows a grid of watch faces passed in through the launching intent, and lets the user download,
 * transfer or select each one on a connected device. Each row's button drives the flow. If the
 * face's local folder is empty, the button downloads and unzips the face. Otherwise it either
 * sends a select command or sends the face files through HardSdk. Progress and completion return
 * through sdkCallback, which updates the static transfer state in WatchCenterUtil
 * (transterM5WatchId, progress, currentWatchIdString) and redraws the grid. A transterM5WatchId of
 * "-1" means no transfer is being tracked, and the methods check it before acting on progress.
 */
package com.brilaro.fit.ui.configpage.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.DigitalTrans;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.SyncUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.WatchResponse;
import com.brilaro.fit.eventbus.WatchStatusInchange;
import com.brilaro.fit.ui.configpage.WatchDetailActivity;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.DownloadProgressButton;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.FileUtil;
import com.brilaro.fit.utils.HttpDownloader;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WatchCenterUtil;
import com.brilaro.fit.utils.WriteStreamAppend;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 表盘列表页面
 */
public class DialMoreActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.xxListView)
    GridView xxListView;

    MusicListAdapter adapter;
    /**
     * Read from the intent in onCreate; the adapter indexes this list directly for its count,
     * items and rows, so it must be set before the adapter is attached.
     */
    List<WatchResponse> dialList;
    String tag = DialMoreActivity.class.getSimpleName();
    /**
     * Shared by every row: onUndownloadedClick ignores any download tap that comes within 1000 ms
     * of the previous one, whichever row was tapped.
     */
    long lastClickTime = 0;
    /**
     * Receives HardSdk results once onCreate registers it. The list code (207) and the exit code
     * (19) are handled whatever the transfer state is. The progress codes below the "-1" guard are
     * acted on only while a transfer id is tracked.
     */
    SimpleIHardSdkCallback sdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int code, boolean status, Object obj) {
            if (code == 207) {
                // The list in obj is cached in WatchCenterUtil, then the full watch list is
                // re-read and filtered through updateWatchList.
                List list = (List) obj;
                //缓存手表列表数据
                WatchCenterUtil.setInternalWatchList(list);
                System.out.println(dialList.size());
                updateWatchList(WatchCenterUtil.getInstance(getApplicationContext()).getAllWatchList(), false);
            } else if (code == 19) {
                // Any unfinished transfer is cleared before the screen closes, so no row elsewhere
                // keeps showing a partial percentage.
                resetTransferState();
                finish();
            }
            //没有正在传输的表盘时不处理传输状态
            if ("-1".equals(WatchCenterUtil.transterM5WatchId))
                return;
            //控制传输与传输完成状态
            if (code == 110) {
                // obj must be an Integer percentage; it becomes the shared progress that getView
                // draws on the transferring row, e.g. 37 shows "37%".
                int progress = (int) obj;
                WatchCenterUtil.progress = progress;
                adapter.notifyDataSetChanged();
            } else if (code == 111) {
                LogUtil.logDebugWithTag(tag, " 完成...");
                WatchCenterUtil.progress = 100;
                // Marks the transferred face as current at once, using the same even-length
                // padding that setWatchFace and getView compare against.
                WatchCenterUtil.currentWatchIdString = DigitalTrans.padToEvenLength("" + WatchCenterUtil.transterM5WatchId);// 当前M5手表id
                // The transfer id is cleared one second later on the main thread. Until then the
                // row is still drawn by the transferring branch of getView, at 100 with the
                // current-watch label.
                Flowable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((tick) -> onTransferComplete(tick));
                adapter.notifyDataSetChanged();
            } else if (code == 114) {
                // Keeps the transfer id but restarts the row at 0%; at 0, the back button is no
                // longer blocked.
                WatchCenterUtil.progress = 0;
                adapter.notifyDataSetChanged();
            } else if (code == 410) {
                Utils.showLongToast(getApplicationContext().getApplicationContext(), getString(R.string.setWatchFailedByLow));
            }
        }


        /**
         * 传输完成一秒后回调
         *
         * @param tick 数据
         * @throws Exception 抛出未处理异常
         */
        private void onTransferComplete(Long tick) throws Exception {
            // The extra command is sent only for devices that the factory check selects, and it
            // goes out before tracking ends.
            if (Utils.isSYdFactory(getApplicationContext())) {
                HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("67", "0000000000000000000000000000"));
            }
            // Ends tracking: later progress codes are ignored by the "-1" guard, and getView falls
            // back to the currentWatchIdString comparison.
            WatchCenterUtil.transterM5WatchId = "-1";
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改状态栏背景透明
        StatusBarUtil.setTranslucentStatus(this);
        // If the dark status-bar theme can't be applied (the call returns false), a fixed
        // status-bar colour is used instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_dial_more);
        // Binding must come before the toolbar and grid are used below.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras holding a serializable "dialList" and a "title";
        // without extras this line throws.
        dialList = (List<WatchResponse>) bundle.getSerializable("dialList");
        toolbar.setTitle(bundle.getString("title"));
        toolbar.setOnLeftIconClickEvent(v -> onToolbarLeftClick(v));
        adapter = new MusicListAdapter(getApplicationContext());
        xxListView.setAdapter(adapter);
        // Registering the callback here lets transfer progress and list updates from the device
        // reach this screen while it is open.
        HardSdk.getInstance().addHardSdkCallback(sdkCallback);
        // Tapping a grid cell opens details; the row's button has its own listener set in getView.
        xxListView.setOnItemClickListener((parent, view, position, id) -> openWatchDetail(parent, view, position, id));
    }

    @Override
    protected void onDestroy() {
        HardSdk.getInstance().removeHardSdkCallback(sdkCallback);
        super.onDestroy();
    }

    /**
     * 返回按钮点击事件逻辑
     *
     * @param v 点击视图
     */
    private void onToolbarLeftClick(View v) {
        // Back is blocked only while connected with a transfer between 1 and 99 percent. For
        // example, at 45% while connected a toast is shown; at 0%, at 100%, or when disconnected,
        // the screen closes.
        if (WatchCenterUtil.progress > 0 && (WatchCenterUtil.progress < 100) && !"-1".equals(WatchCenterUtil.transterM5WatchId)) {
            if (MyApplication.isDeviceConnected) {
                Utils.showToast(getApplicationContext(), getString(R.string.trans_watch));
                return;
            }
        }
        finish();
    }

    /**
     * 跳转表盘详情页
     *
     * @param adapterView 列表视图
     * @param view        点击视图
     * @param i           点击索引
     * @param l           点击id
     */
    private void openWatchDetail(AdapterView adapterView, View view, int i, long l) {
        Log.d(tag, "点击进入表盘详情页了...." + i);
        Intent intent = new Intent(getApplicationContext(), WatchDetailActivity.class);
        Bundle b = new Bundle();
        // The position indexes dialList directly, which matches getItemId returning the position.
        b.putParcelable("watch", dialList.get(i));
        intent.putExtras(b);
        intent.putExtra("watchId", i);
        intent.putExtra("page", 0);
        startActivity(intent);
    }

    /**
     * 设置表盘事件
     *
     * @param watchId 手表id
     */
    private void setWatchFace(String watchId) {
        // With no connection, any unfinished transfer is cleared too, so its row stops showing
        // progress.
        if (!MyApplication.isDeviceConnected) {
            Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
            resetTransferState();
            return;
        }
        // Both sides are padded the same way, so selecting the face that is already current does
        // nothing.
        if (DigitalTrans.padToEvenLength("" + watchId).equals(WatchCenterUtil.currentWatchIdString)) {
            return;
        }
        // A command goes out only when the device is connected, is not syncing, and is not busy
        // with DFU; otherwise the user gets the busy toast.
        if (!MyApplication.isSyncing && MyApplication.isDeviceConnected && !SyncUtil.getInstance(getApplicationContext()).isDfuBusy()) {
            // The padded id is byte-reversed and followed by fixed padding before the checksum is
            // added.
            String watchIdReverseHexString = DigitalTrans.reverseHexBytes(DigitalTrans.padToEvenLength("" + watchId));
            HardSdk.getInstance().sendCommand(DigitalTrans.appendChecksumViaUtils("68", watchIdReverseHexString + "00000000000000000000"));
            // The current id is updated as soon as the command is sent, so the grid shows the new
            // face as current straight away.
            WatchCenterUtil.currentWatchIdString = DigitalTrans.padToEvenLength("" + watchId); // 当前M5手表id
            adapter.notifyDataSetChanged();
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.trans_watch));
            return;
        }
    }

    /**
     * 应用过滤手表列表更新
     *
     * @param list 手表列表
     * @param isBle 未使用
     */
    private void updateWatchList(List<WatchResponse> list, boolean isBle) {
        // Keeps only the watches for which watchHaveFace is true, stores them as my watch list,
        // and tells other screens through EventBus before the grid is redrawn.
        List<WatchResponse> watchFaceList = new ArrayList<>();
        for (WatchResponse watchResponse : list) {
            if (WatchCenterUtil.watchHaveFace(watchResponse.getWatchId())) {
                watchFaceList.add(watchResponse);
            }
        }
        WatchCenterUtil.getInstance(getApplicationContext()).setMyWatchList(watchFaceList);
        EventBus.getDefault().post(new WatchStatusInchange());
        LogUtil.logDebugWithTag(tag, " wathchList: " + dialList.size());
        adapter.refreshList(dialList);
    }

    /**
     * 传输watch文件
     *
     * @param position 显示具体项
     * @param id       手表文件id
     * @param watchId  手表id
     */
    void transferWatchFiles(int position, int id, String watchId) {
        // Same connection guard as setWatchFace: with no connection, an unfinished transfer is
        // cleared instead of a new one being started.
        if (!MyApplication.isDeviceConnected) {
            Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
            resetTransferState();
            return;
        }
        if (DigitalTrans.padToEvenLength("" + watchId).equals(WatchCenterUtil.currentWatchIdString)) {
            return;
        }
        if (!MyApplication.isSyncing && MyApplication.isDeviceConnected && !SyncUtil.getInstance(getApplicationContext()).isDfuBusy()) {
            // fileNum is the count of files in the face's local folder, which is found by the
            // numeric id and not by watchId.
            WatchCenterUtil.fileNum = FileUtil.getFileList(FileUtil.getWatchFilePath("" + id)).size();
            // The transfer id must be set before the files are sent, or the callback's progress
            // codes would be dropped by its "-1" guard.
            WatchCenterUtil.transterM5WatchId = watchId;// 传输中的M5手表id
            WatchCenterUtil.progress = 0;
            List<File> fileList = FileUtil.getFileList(FileUtil.getWatchFilePath("" + id));

            HardSdk.getInstance().transferWatchFiles(fileList);
            adapter.notifyDataSetChanged();
        } else if (!MyApplication.isDeviceConnected) {
            Utils.showToast(getApplicationContext(), getString(R.string.noconnected));
        } else
            Utils.showToast(getApplicationContext(), getString(R.string.trans_watch));
        // The DFU state is logged on every path that passes the connection check, whether or not a
        // transfer started.
        WriteStreamAppend.writeKeyedLog(tag, " dfu状态：" + SyncUtil.getSpecifyDfuState());
    }

    /**
     * 未传输完成时重置watch传输状态
     */
    void resetTransferState() {
        // Only an unfinished transfer is cleared. After code 111 sets progress to 100, nothing
        // changes here until onTransferComplete clears the id itself.
        if (!"-1".equals(WatchCenterUtil.transterM5WatchId) && WatchCenterUtil.progress < 100) {
            WatchCenterUtil.progress = 0;
            WatchCenterUtil.transterM5WatchId = "-1";
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows are drawn from dialList and from the static WatchCenterUtil state on every getView, so
     * notifyDataSetChanged is the only way state changes reach the grid.
     */
    public class MusicListAdapter extends BaseAdapter {
        private Context context;

        public MusicListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return dialList.size();
        }

        @Override
        public Object getItem(int i) {
            return dialList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id, which openWatchDetail relies on.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            WatchResponse watchListBean = dialList.get(i);
            final ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the view's tag; only new rows are inflated
            // and bound.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.item_watch, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            //表盘本地缓存文件为空时显示下载按钮，否则显示设置表盘按钮
            if (FileUtil.isEmptyFileDir(FileUtil.getWatchFilePath("" + watchListBean.getId()))) {
                viewHolder.progressBar.setCurrentText(getString(R.string.download));
                viewHolder.progressBar.setOnClickListener((v) -> onUndownloadedClick(i, viewHolder, watchListBean, v));
            } else {
                viewHolder.progressBar.setCurrentText(getString(R.string.setWatch));
                viewHolder.progressBar.setOnClickListener((v) -> onSetWatchClick(i, watchListBean, v));
            }
            // The transferring row takes precedence over the current face. At 100 it shows the
            // current-watch label; otherwise it shows the percentage, e.g. progress 37 gives "37%"
            // and a bar at 37.
            if (watchListBean.getWatchId().equals(WatchCenterUtil.transterM5WatchId)) {

                viewHolder.progressBar.setCurrentText(WatchCenterUtil.progress + "%");
                viewHolder.progressBar.setProgress(WatchCenterUtil.progress);
                if (WatchCenterUtil.progress == 100) {
                    viewHolder.progressBar.setProgress(100.0F);
                    viewHolder.progressBar.setCurrentText(getString(R.string.currentWatch));
                }
            } else if (DigitalTrans.padToEvenLength("" + watchListBean.getWatchId()).equals(WatchCenterUtil.currentWatchIdString)) {
                viewHolder.progressBar.setProgress(100.0F);

                viewHolder.progressBar.setCurrentText(getString(R.string.currentWatch));
            } else {
                // Other rows get an empty bar and keep the download or set-watch label chosen
                // above.
                viewHolder.progressBar.setProgress(0.0F);
            }
            // The default image is used both while the preview loads and if it fails to load.
            BitmapUtil.loadBitmap(getApplicationContext(), watchListBean.getPreview(), R.mipmap.defultwatch, R.mipmap.defultwatch, viewHolder.ivBiaoPan);

            return view;
        }

        /**
         * 未下载点击事件处理
         *
         * @param i           显示具体项
         * @param viewHolder  显示视图
         * @param watchListBean 手表列表数据
         * @param v           点击视图
         */
        private void onUndownloadedClick(int i, ViewHolder viewHolder, WatchResponse watchListBean, View v) {
            Log.d(tag, "未下载点击了...." + i);
            // The debounce uses the activity-wide timestamp, so a second tap on any row within one
            // second is ignored.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            viewHolder.progressBar.setCurrentText(getString(R.string.downloading));
            // The download runs on an IO thread, and its result and error are handled on the main
            // thread, where the row's views can be changed.
            Flowable.just(0)
                    .map(integer -> downloadWatchResource(watchListBean, integer))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(filePath -> onFileReady(watchListBean, viewHolder, filePath), error -> onDownloadError(viewHolder, error));
        }

        /**
         * 下载watch资源并保存
         *
         * @param watchListBean    手表列表数据
         * @param integer       占位值
         * @return 文件路径，下载失败时为null
         * @throws Exception 抛出未处理异常
         */
        private String downloadWatchResource(WatchResponse watchListBean, Integer integer) throws Exception {
            // The file name is the text after the last "/" of the resource URL, e.g.
            // "x/y/face.zip" gives "face.zip". If there is no "/", lastIndexOf returns -1 and the
            // whole string is used.
            String fileName = watchListBean.getResource().substring(watchListBean.getResource().lastIndexOf("/") + 1);
            LogUtil.logDebugWithTag(tag, "fileName: " + fileName);
            // The download happens only when the folder is empty. Otherwise the expected path is
            // returned without checking that the file exists.
            if (FileUtil.isEmptyFileDir(FileUtil.getWatchFilePath("" + watchListBean.getId()))) {

                int result = HttpDownloader.downloadFile(watchListBean.getResource(), FileUtil.getWatchFilePath("" + watchListBean.getId()) + "/", fileName);

                if (result == 0) {
                    return FileUtil.getWatchFilePath("" + watchListBean.getId()) + "/" + fileName;
                } else {
                    // Under RxJava 2, returning null from map signals an error, so a non-zero
                    // download result ends in onDownloadError.
                    return null;
                }
            } else {
                return FileUtil.getWatchFilePath("" + watchListBean.getId()) + "/" + fileName;
            }
        }

        /**
         * 文件获取成功处理
         *
         * @param watchListBean  手表列表数据
         * @param viewHolder 显示视图
         * @param filePath   文件路径
         * @throws Exception 抛出未处理异常
         */
        private void onFileReady(WatchResponse watchListBean, ViewHolder viewHolder, String filePath) throws Exception {
            LogUtil.logDebugWithTag(tag, "filePath: " + filePath);
            // The archive is unzipped only when the folder has content and the path points to a
            // real file; the unzip runs on an IO thread.
            if (!FileUtil.isEmptyFileDir(FileUtil.getWatchFilePath("" + watchListBean.getId())) && FileUtil.isFile(filePath)) {
                String fileName = watchListBean.getResource().substring(watchListBean.getResource().lastIndexOf("/") + 1);
                DataRepo.getInstance(getApplicationContext())
                        .extractFileAsync(FileUtil.getWatchFilePath("" + watchListBean.getId()), fileName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> onUnzipSuccess(filePath, viewHolder, watchListBean, result), error -> onUnzipError(filePath, viewHolder, error));
            } else if (!FileUtil.isEmptyFileDir(FileUtil.getWatchFilePath("" + watchListBean.getId()))) {
                viewHolder.progressBar.setCurrentText(DialMoreActivity.this.getString(R.string.setWatch));
                EventBus.getDefault().post(new WatchStatusInchange());
                notifyDataSetChanged();
            }
        }

        /**
         * 点击设置表盘处理事件
         *
         * @param position 显示具体项
         * @param holder 数据实体
         * @param v 显示视图
         */
        private void onSetWatchClick(int position, WatchResponse holder, View v) {
            Log.d(tag, "设置表盘按钮点击了...." + position);
            // While connected and another face is still below 100%, no other face may be selected
            // or sent.
            if (!"-1".equals(WatchCenterUtil.transterM5WatchId) && (WatchCenterUtil.progress < 100) && MyApplication.isDeviceConnected) {
                //设备已连接且有表盘正在传输时，不再设置其他表盘
                Utils.showToast(getApplicationContext(), DialMoreActivity.this.getString(R.string.trans_watch));
                return;
            }
            // If the device already has the face, only a select command is sent; otherwise the
            // face's local files are transferred.
            if (WatchCenterUtil.watchHaveFace(holder.getWatchId())) {
                setWatchFace(holder.getWatchId());
            } else {
                transferWatchFiles(position, holder.getId(), holder.getWatchId());
            }
        }

        /**
         * 表盘文件解压失败处理事件
         *
         * @param filePath   文件路径
         * @param viewHolder 显示视图
         * @param throwable  错误数据
         * @throws Exception 抛出未处理异常
         */
        private void onUnzipError(String filePath, ViewHolder viewHolder, Throwable throwable) throws Exception {
            LogUtil.logDebugWithTag(tag, " 解压失败: " + filePath);
            viewHolder.progressBar.setCurrentText(DialMoreActivity.this.getString(R.string.downloadFailed));
        }

        /**
         * 表盘文件解压成功处理事件
         *
         * @param filePath   文件路径
         * @param viewHolder  显示视图
         * @param watchListBean 手表列表数据
         * @param result      解压状态结果
         * @throws Exception 抛出未处理异常
         */
        private void onUnzipSuccess(String filePath, ViewHolder viewHolder, WatchResponse watchListBean, Boolean result) throws Exception {
            LogUtil.logDebugWithTag(tag, " 解压成功: " + filePath);
            viewHolder.progressBar.setCurrentText(DialMoreActivity.this.getString(R.string.setWatch));
            // The redraw makes getView find the now non-empty folder and bind the set-watch
            // handler in place of the download one.
            notifyDataSetChanged();
            EventBus.getDefault().post(new WatchStatusInchange());
            // The face's notice is dismissed, and the result of that call is discarded.
            DataRepo.getInstance(DialMoreActivity.this.getApplicationContext())
                    .dismissNotice(watchListBean.getId())
                    .subscribe(DialMoreActivity.MusicListAdapter::ignoreResult);
        }

        /**
         * 忽略处理结果
         *
         * @param aBoolean 结果数据
         * @throws Exception 抛出未处理异常
         */
        private static void ignoreResult(Boolean aBoolean) throws Exception {
        }

        /**
         * 下载表盘失败处理事件
         *
         * @param viewHolder 显示视图
         * @param error   错误数据
         * @throws Exception 抛出未处理异常
         */
        private void onDownloadError(ViewHolder viewHolder, Throwable error) throws Exception {
            viewHolder.progressBar.setCurrentText(getString(R.string.downloadFailed));
        }

        /**
         * 刷新watch列表
         *
         * @param dialList 手表列表数据
         */
        public void refreshList(List<WatchResponse> dialList) {
            notifyDataSetChanged();
        }

        /**
         * 列表数据项
         */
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
}
