/*
 * Shows a paged list of challenge invitation messages and lets the user open, select, mark as read
 * or delete them. initData builds the adapter and asks the view model for page 1. onMsgResult
 * replaces the list for page 1 and appends any later page that the load-more listener requests. An
 * edit mode, read by both the click handlers and the adapter's convert, turns item taps into
 * checkbox toggles and shows the select-all, mark-read and delete bar. After a read or delete
 * succeeds, page goes back to 1 and the list reloads, and setAdatperData then resets the toolbar
 * and empty views through showNoneData.
 */
package com.brilaro.fit.mvvm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.databinding.AcitivityInvitelistBinding;
import com.brilaro.fit.entity.ChallengeMessageResponse;
import com.brilaro.fit.mvvm.viewmodel.ChallengeInviteViewModel;
import com.brilaro.fit.ui.channger.InviteChanngeDetailActivity;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.king.frame.mvvmframe.bean.Resource;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The type arguments set the view model returned by getViewModel and the binding that every
 * getViewDataBinding call is cast to.
 */
public class ChallengeInviteActivity extends Hilt_ChallengeInviteActivity<ChallengeInviteViewModel, AcitivityInvitelistBinding> {
    boolean initialized = false;
    boolean loading = false;

    /**
     * When true, an item tap toggles its isCheck instead of opening it, and convert shows each
     * row's select icon.
     */
    boolean editMode = false;
    //是否全选
    boolean isAll = false;
    /**
     * One-based page number. The load-more listener increments it, and setReadSuccess and
     * setDeleteSuccess reset it to 1, which makes onMsgResult replace the list instead of
     * appending.
     */
    int page = 1;
    /**
     * A loaded page of exactly this many items tells loadMoreData that more pages may follow.
     */
    int pagesize = 10;

    /**
     * Backing list for select-all and for collecting ids. A page-1 result replaces it with the
     * response list, and the adapter receives the same list through setNewData.
     */
    List<ChallengeMessageResponse> friendList = new ArrayList<ChallengeMessageResponse>();
    FriendListMessageAdapter adapter;
    CompositeDisposable disposables;
    /**
     * Selected item ids joined with a comma after each one. For example, ids 12 and 15 give
     * "12,15,".
     */
    String ids;
    /**
     * Read once in initData and compared in convert to pick smaller text for some languages.
     */
    String currentLanguage;


    /**
     * Each call observes the LiveData that getMsg returns for this page, bound to this activity's
     * lifecycle, and sends the result to onMsgResult.
     */
    private void requestMsg(String token, int page, int pageSize) {
        ChallengeInviteActivity.this.getViewModel().getMsg(token, page, pageSize).observe(ChallengeInviteActivity.this, this::onMsgResult);
    }


    /**
     * The field page, not the request argument, decides replace versus append. A failure on any
     * page swaps the list for the error view.
     */
    private void onMsgResult(Resource<List<ChallengeMessageResponse>> resp) {
        if (resp.isSuccess()) {
            if (page == 1) {
                friendList = resp.data;
                setAdatperData(friendList);
            } else {
                loadMoreData(0, resp.data);
            }
        } else {
            showLoadErrorView();
        }
    }

    // 全选、删除、标记已读按钮都交给 onViewClicked 处理
    private void initClickListeners() {
        ((AcitivityInvitelistBinding) getViewDataBinding()).selectOper.ivSelect.setOnClickListener(v -> onViewClicked(((AcitivityInvitelistBinding) getViewDataBinding()).selectOper.ivSelect));
        ((AcitivityInvitelistBinding) getViewDataBinding()).selectOper.txtStatus.setOnClickListener(v -> onViewClicked(((AcitivityInvitelistBinding) getViewDataBinding()).selectOper.txtStatus));
        ((AcitivityInvitelistBinding) getViewDataBinding()).selectOper.txtDel.setOnClickListener(v -> onViewClicked(((AcitivityInvitelistBinding) getViewDataBinding()).selectOper.txtDel));
    }

    /**
     * Also sets up the status bar before the layout id is returned. When setStatusBarDarkTheme
     * returns false, a fixed status bar colour is applied instead.
     */
    @Override
    public int getLayoutId() {
        StatusBarUtil.setTranslucentStatus(ChallengeInviteActivity.this);
        boolean isLightTheme = StatusBarUtil.setStatusBarDarkTheme(ChallengeInviteActivity.this, true);
        if (!isLightTheme) {
            StatusBarUtil.setStatusBarColor(ChallengeInviteActivity.this, R.color.statusbarColor);
        }
        return R.layout.acitivity_invitelist;
    }

    /**
     * Each call resets the resources' configuration to defaults, so the system font scale does not
     * change text sizes on this screen.
     */
    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initClickListeners();
        currentLanguage = Utils.getCurrentLanguage(getApplicationContext());
        ((AcitivityInvitelistBinding) getViewDataBinding()).toolBar.setOnLeftIconClickEvent(v -> {//返回
            finish();
        });

        // Timers started by item taps are added here and disposed in onDestroy.
        disposables = new CompositeDisposable();
        initialized = true;
        ((AcitivityInvitelistBinding) getViewDataBinding()).recyclerView.setLayoutManager(new LinearLayoutManager(ChallengeInviteActivity.this.getApplicationContext()));

        // The adapter must exist before requestMsg because its result calls setNewData or addData
        // on it.
        adapter = new FriendListMessageAdapter(friendList);
        ((AcitivityInvitelistBinding) getViewDataBinding()).recyclerView.setAdapter(adapter);

        requestMsg(MyApplication.token, page, pagesize);
        // page is incremented before the request, so the response is treated as an appended page,
        // not a replacement.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            requestMsg(MyApplication.token, page, pagesize);
        }, ((AcitivityInvitelistBinding) getViewDataBinding()).recyclerView);


        adapter.disableLoadMoreIfNotFullPage();
        ((AcitivityInvitelistBinding) getViewDataBinding()).loadErrorView.setOnReLoadView(v -> {
            // Retry after an error requests the same page again.
            requestMsg(MyApplication.token, page, pagesize);
        });

        ((AcitivityInvitelistBinding) getViewDataBinding()).txtEdit.setOnClickListener(v -> {
            // Both edit toggles call notifyDataSetChanged so that convert redraws every row with
            // the select icon shown or hidden.
            editMode = true;
            ((AcitivityInvitelistBinding) getViewDataBinding()).operLayout.setVisibility(View.VISIBLE);//点击编辑
            ((AcitivityInvitelistBinding) getViewDataBinding()).txtEdit.setVisibility(View.GONE);//点击编辑
            ((AcitivityInvitelistBinding) getViewDataBinding()).txtCancel.setVisibility(View.VISIBLE);//点击编辑
            adapter.notifyDataSetChanged();
        });
        ((AcitivityInvitelistBinding) getViewDataBinding()).txtCancel.setOnClickListener(v -> {
            editMode = false;
            ((AcitivityInvitelistBinding) getViewDataBinding()).operLayout.setVisibility(View.GONE);
            ((AcitivityInvitelistBinding) getViewDataBinding()).txtEdit.setVisibility(View.VISIBLE);
            ((AcitivityInvitelistBinding) getViewDataBinding()).txtCancel.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        });
    }


    /**
     * index is not read. A null or empty list adds nothing and ends paging.
     */
    public void loadMoreData(int index, List<ChallengeMessageResponse> messageList) {
        if (messageList != null && messageList.size() > 0) {
            LogUtil.logDebug("messageResponseList 为  : " + messageList.size());
            adapter.addData(messageList);
        }

        // Only a full page keeps load-more active. For example, 10 items call loadMoreComplete,
        // while 7 items or null call loadMoreEnd(true).
        if (messageList != null && messageList.size() == pagesize) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Disposes pending timers first, so no delayed onSkip runs after destruction. The shared
     * progress dialog is dismissed after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
        CustomProgressDialog.dissmiss();
    }


    @Override
    public void showLoading() {
        CustomProgressDialog.show(ChallengeInviteActivity.this);
    }

    @Override
    public void hideLoading() {
        CustomProgressDialog.dissmiss();
    }


    /**
     * Handles the three buttons of the edit bar. It is dispatched by view id from
     * initClickListeners.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The condition below assigns !isAll to isAll and branches on the new value. A tap
            // while isAll is false checks every item in friendList and shows the selected icon,
            // and the next tap clears them all.
            case R.id.ivSelect://全选
            /***
             *   数据数组全部标记为true
             */
                if (isAll = !isAll) {
                    for (ChallengeMessageResponse item : friendList) {
                        item.isCheck = true;
                    }
                    ((AcitivityInvitelistBinding) getViewDataBinding()).selectOper.ivSelect.setImageResource(R.mipmap.xuanzhong);
                } else {
                    for (ChallengeMessageResponse item : friendList) {
                        item.isCheck = false;
                    }
                    ((AcitivityInvitelistBinding) getViewDataBinding()).selectOper.ivSelect.setImageResource(R.mipmap.weixuanzhong);
                }
                adapter.notifyDataSetChanged();
                break;
            // ids is rebuilt from the checked items. An empty result shows a toast and returns
            // before any dialog or request.
            case R.id.txtDel://删除
                ids = "";
                for (ChallengeMessageResponse item : friendList) {
                    if (item.isCheck) {
                        ids += item.id + ",";
                    }
                }
                if ("".equals(ids)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.noSelectMsg));
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage(getString(R.string.isDelete));
                // The delete request runs only after the user confirms. It sends "0" with the
                // joined ids, and success reloads page 1 through onDeleteMsgResult.
                builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> getViewModel().delete(MyApplication.token, "0", ids).observe(this, this::onDeleteMsgResult));
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                });
                builder.create().show();
                break;
            // Mark-read collects checked ids the same way as delete but sends them without a
            // confirmation dialog or an empty check. Success reloads page 1.
            case R.id.txtStatus://标记为已读
                ids = "";
                for (ChallengeMessageResponse item : friendList) {
                    if (item.isCheck) {
                        ids += item.id + ",";
                    }
                }
                //请求后台更改消息状态为已读
                ChallengeInviteActivity.this.getViewModel().read(MyApplication.token, ids).observe(ChallengeInviteActivity.this, this::onReadMsgResult);
                break;
            default:
                break;
        }
    }


    //显示网络加载数据
    public void setAdatperData(List<ChallengeMessageResponse> messageResponseList) {
        // The field is replaced even for a null or empty result, so later selections work on this
        // list.
        friendList = messageResponseList;
        // For null or empty data, the empty view is shown and the adapter keeps its previous
        // items.
        if (messageResponseList == null || messageResponseList.size() == 0) {
            showNoneData(true);
            return;
        }
        showNoneData(false);
        adapter.openLoadAnimation(1);
        adapter.setNewData(messageResponseList);
        // The listener is set again on every page-1 load. It captures this response list, so
        // indexes are taken from the list that was current at that load.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // In edit mode a tap only flips the item's checkbox. It neither opens the detail nor
            // marks the item read.
            if (editMode) {//点编辑中没法点击跳转
                messageResponseList.get(position).isCheck = !messageResponseList.get(position).isCheck;
                ChallengeInviteActivity.this.adapter.notifyDataSetChanged();
            } else {
                // A readStatus of "0" means unread. An unread item is marked read on the server
                // before it is opened.
                if (messageResponseList.get(position).readStatus.equals("0")) {//未读再请求后台更改消息状态为已读
                    // Only a started challenge (status above 0) can have ended. For status 0, the
                    // end-time check is skipped and the item is opened.
                    if (messageResponseList.get(position).status > 0) {
                        // endTime is taken as a date, and " 23:59:59" makes it the last second of
                        // that day. So a challenge counts as ended once that day is over.
                        String time = friendList.get(position).endTime + " 23:59:59";
                        String currentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                        long diffInMillisec = TimeUtil.diffTimeSec(currentTime, time);
                        // A negative result from diffTimeSec(current, end) is treated as ended.
                        // The item is still marked read, but no detail is opened.
                        if (diffInMillisec < 0) {//已结束
                            ChallengeInviteActivity.this.getViewModel().read(MyApplication.token, messageResponseList.get(position).id).observe(ChallengeInviteActivity.this, this::readMsgOnResult);
                            Utils.showToast(getApplicationContext(), getString(R.string.channgeEndOrNone));
                            return;
                        }
                    }
                    // The read result and the 300 ms timer run independently. A successful read
                    // reloads page 1, while onSkip later uses the captured list and position.
                    ChallengeInviteActivity.this.getViewModel().read(MyApplication.token, messageResponseList.get(position).id).observe(ChallengeInviteActivity.this, this::readMsgOnResult);
                    // The timer is added to disposables, which are disposed when this screen is
                    // destroyed.
                    disposables.add(Flowable.timer(300, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                onSkip(messageResponseList, position);
                            }));
                    return;
                } else {
                    // Items already read skip the read request but get the same ended check before
                    // the detail opens.
                    if (messageResponseList.get(position).status > 0) {
                        String time = friendList.get(position).endTime + " 23:59:59";
                        String currentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                        long diffInMillisec = TimeUtil.diffTimeSec(currentTime, time);
                        if (diffInMillisec < 0) {//已结束
                            Utils.showToast(getApplicationContext(), getString(R.string.channgeEndOrNone));
                            return;
                        }
                    }
                    // The detail screen receives type, joinNum and challengeId as extras.
                    Intent intent = new Intent(getApplicationContext(), InviteChanngeDetailActivity.class);
                    intent.putExtra("type", friendList.get(position).type);
                    intent.putExtra("joinNum", friendList.get(position).joinNum);
                    intent.putExtra("challengeId", friendList.get(position).challengeId);
                    startActivity(intent);
                }

            }
        });
        //是否加载完所有数据
        if (friendList != null && friendList.size() == 10) {
            // Compared with 10, the same value as pagesize, to decide whether load-more stays
            // enabled after a first page.
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    /**
     * Runs after the delayed timer. It repeats the ended check, then either shows the toast or
     * opens the detail. In both cases it sets the item's readStatus to "1" locally so the row
     * redraws as read.
     */
    private void onSkip(List<ChallengeMessageResponse> messageResponseList, int position) throws Exception {
        if (messageResponseList.get(position).status > 0) {
            String time = messageResponseList.get(position).endTime + " 23:59:59";
            String currentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
            long diffInMillisec = TimeUtil.diffTimeSec(currentTime, time);
            if (diffInMillisec < 0) {//已结束
                Utils.showToast(getApplicationContext(), getString(R.string.channgeEndOrNone));
                messageResponseList.get(position).setReadStatus("1");
                ChallengeInviteActivity.this.adapter.notifyDataSetChanged();
                return;
            }
        }

        Intent intent = new Intent(getApplicationContext(), InviteChanngeDetailActivity.class);
        intent.putExtra("type", messageResponseList.get(position).type);
        intent.putExtra("joinNum", messageResponseList.get(position).joinNum);
        intent.putExtra("challengeId", messageResponseList.get(position).challengeId);
        startActivity(intent);

        //进入之后更改消息状态为已读
        messageResponseList.get(position).setReadStatus("1");
        // Redraws the row as read right away. The page-1 reload started by the read request also
        // replaces the list with server data.
        ChallengeInviteActivity.this.adapter.notifyDataSetChanged();
    }


    /**
     * Used for single-item reads from taps. On success it reloads page 1 just like the batch
     * mark-read.
     */
    private void readMsgOnResult(Resource<Object> resp) {
        if (resp.isSuccess()) {//成功
            setReadSuccess();
        }
    }

    /**
     * Inner class, so convert reads the activity's editMode and currentLanguage on every bind.
     */
    public class FriendListMessageAdapter extends BaseQuickAdapter<ChallengeMessageResponse, BaseViewHolder> {
        public FriendListMessageAdapter(@Nullable List<ChallengeMessageResponse> data) {
            super(R.layout.item_invitelist, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChallengeMessageResponse item) {
            // Types 1 to 5 set the row background and two text lines. Any other type leaves these
            // views as they are.
            switch (item.type) {
                case 1://一万步
                    helper.setBackgroundRes(R.id.rlBg, R.mipmap.beiyaoqing10000butiaozhan);
                    helper.setText(R.id.txtDescripse, R.string.tenthousands_challenge);
                    helper.setText(R.id.txtDetailDescripse, R.string.bushu10000_tiaozhansuccess);
                    break;
                case 2:
                    helper.setBackgroundRes(R.id.rlBg, R.mipmap.beiyaoqing7xiaoshishuimian);
                    helper.setText(R.id.txtDescripse, R.string.eighthours_challenge);
                    helper.setText(R.id.txtDetailDescripse, R.string.sleep7hour_tiaozhansuccess);
                    break;
                case 3:
                    helper.setBackgroundRes(R.id.rlBg, R.mipmap.beiyaoqing150kaluli);
                    helper.setText(R.id.txtDescripse, R.string.calorie_150_challenge);
                    helper.setText(R.id.txtDetailDescripse, R.string.kaluli150_tiaozhansuccess);
                    break;
                case 4:
                    helper.setBackgroundRes(R.id.rlBg, R.mipmap.beiyaoqing7tianbushu);
                    helper.setText(R.id.txtDescripse, R.string.sevenday_challenge);
                    helper.setText(R.id.txtDetailDescripse, R.string.sevenbushu7_tiaozhansuccess);
                    break;
                case 5:
                    helper.setBackgroundRes(R.id.rlBg, R.mipmap.beiyaoqing150kaluli);
                    helper.setText(R.id.txtDescripse, R.string.fiveday_step_challenge);
                    helper.setText(R.id.txtDetailDescripse, R.string.fivebushu5_tiaozhansuccess);
                    break;
                default:
                    break;
            }

            // The select icon is shown only in edit mode, but its checked image is always updated
            // from isCheck.
            if (editMode) {
                helper.getView(R.id.ivItemSelect).setVisibility(View.VISIBLE);
            } else {//编辑未打开，不显示选择
                helper.getView(R.id.ivItemSelect).setVisibility(View.GONE);
            }
            if (item.isCheck) {
                helper.setBackgroundRes(R.id.ivItemSelect, R.mipmap.xuanzhong);
            } else {
                helper.setBackgroundRes(R.id.ivItemSelect, R.mipmap.weixuanzhong);
            }

            helper.setText(R.id.txtStatus, item.originUserName + getString(R.string.inviteChanngeTip));

            helper.setText(R.id.txtTime, TimeUtil.formatServerTimeToMMddHS(item.startTime) + "-" + TimeUtil.formatServerTimeToMMddHS(item.endTime));

            // For these five language codes, the status and title text sizes are set from
            // DensityUtils.dip2px applied to 4.5.
            if ("de".equals(currentLanguage) || "ru".equals(currentLanguage) || "pt".equals(currentLanguage) || "es".equals(currentLanguage) || "fr".equals(currentLanguage)) {
                ((TextView) helper.getView(R.id.txtStatus)).setTextSize(DensityUtils.dip2px(getApplicationContext(), 4.5f));
                ((TextView) helper.getView(R.id.txtDescripse)).setTextSize(DensityUtils.dip2px(getApplicationContext(), 4.5f));
            }


            // Unread rows show the "look up" label with a background. Read rows show the "looked
            // up" label with the background cleared to 0.
            if ("0".equals(item.readStatus)) {//未读
                helper.setText(R.id.txtReadStatus, getString(R.string.lookup));
                helper.setBackgroundRes(R.id.txtReadStatus, R.mipmap.chakan);
            } else {
                helper.setText(R.id.txtReadStatus, getString(R.string.lookuped));
                helper.setBackgroundRes(R.id.txtReadStatus, 0);
            }


            // Status 0 is shown as not started. Any other status is shown as ended or ongoing by
            // the same end-of-day comparison used for taps.
            if (item.status == 0) {
                helper.setText(R.id.txtProgressStatus, getString(R.string.noStart));
            } else {
                String time = item.endTime + " 23:59:59";
                String currentTime = TimeUtil.timeStamp2FullDate(System.currentTimeMillis());
                long diffInMillisec = TimeUtil.diffTimeSec(currentTime, time);
                if (diffInMillisec < 0) {//已结束
                    helper.setText(R.id.txtProgressStatus, getString(R.string.haveEnd));
                } else {
                    helper.setText(R.id.txtProgressStatus, getString(R.string.oning));
                }
            }

        }
    }

    /**
     * Leaving edit mode here and reloading page 1 makes the reload replace the list.
     * setAdatperData then hides the edit bar through showNoneData.
     */
    public void setReadSuccess() {
        editMode = false;
        page = 1;
        requestMsg(MyApplication.token, page, pagesize);
    }

    private void onReadMsgResult(Resource<Object> resp) {
        if (resp.isSuccess()) {//成功
            setReadSuccess();
        }
    }


    /**
     * Identical to setReadSuccess. Page 1 is reloaded so that deleted items disappear from the
     * list.
     */
    public void setDeleteSuccess() {
        editMode = false;
        page = 1;
        requestMsg(MyApplication.token, page, pagesize);
    }

    /**
     * A failed delete changes nothing on screen, and the selection and edit mode stay as they
     * were.
     */
    private void onDeleteMsgResult(Resource<Object> resp) {
        if (resp.isSuccess()) {//成功
            setDeleteSuccess();
        }
    }


    //展示网络加载错误View
    public void showLoadErrorView() {
        ((AcitivityInvitelistBinding) getViewDataBinding()).loadErrorView.setVisibility(View.VISIBLE);
        ((AcitivityInvitelistBinding) getViewDataBinding()).recyclerView.setVisibility(View.GONE);
        ((AcitivityInvitelistBinding) getViewDataBinding()).emptyView.setVisibility(View.GONE);
    }

    //无数据展示
    public void showNoneData(boolean isNet) {
        ((AcitivityInvitelistBinding) getViewDataBinding()).selectOper.ivSelect.setImageResource(R.mipmap.weixuanzhong);
        // Both branches clear select-all, hide the edit bar and the error view. Only isNet decides
        // whether the list or the empty view shows.
        isAll = false;
        ((AcitivityInvitelistBinding) getViewDataBinding()).operLayout.setVisibility(View.GONE);
        if (isNet) {
            ((AcitivityInvitelistBinding) getViewDataBinding()).recyclerView.setVisibility(View.GONE);
            ((AcitivityInvitelistBinding) getViewDataBinding()).emptyView.setVisibility(View.VISIBLE);
            ((AcitivityInvitelistBinding) getViewDataBinding()).txtEdit.setVisibility(View.GONE);
            ((AcitivityInvitelistBinding) getViewDataBinding()).txtCancel.setVisibility(View.GONE);
        } else {
            ((AcitivityInvitelistBinding) getViewDataBinding()).recyclerView.setVisibility(View.VISIBLE);
            ((AcitivityInvitelistBinding) getViewDataBinding()).emptyView.setVisibility(View.GONE);
            ((AcitivityInvitelistBinding) getViewDataBinding()).txtEdit.setVisibility(View.VISIBLE);
            ((AcitivityInvitelistBinding) getViewDataBinding()).txtCancel.setVisibility(View.GONE);
        }
        ((AcitivityInvitelistBinding) getViewDataBinding()).loadErrorView.setVisibility(View.GONE);
    }


}
