/*
 * Shows the message thread of one conversation and keeps it current by polling the server every
 * ten seconds. The opening intent supplies the conversation id, the other party's name, avatar and
 * id, and whether the other party created the conversation. The reply to the read-marking call
 * fills the list first. Each timer tick then asks for messages after the last server message and
 * appends them. A sent message appears at once as a local placeholder until the next successful
 * poll drops it, and onDestroy disposes the timer and user-info requests.
 */
package com.brilaro.fit.mvvm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.ActivityMsglistBinding;
import com.brilaro.fit.entity.ConverMsg;
import com.brilaro.fit.mvvm.viewmodel.MsgViewModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.utils.AndroidBug5497Workaround;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@AndroidEntryPoint
public class ConverMsgActivity extends Hilt_ConverMsgActivity<MsgViewModel, ActivityMsglistBinding> {
    /**
     * 已加载的消息数量
     */
    int loadedCount = 0;
    /**
     * Number of local placeholders for sent messages at the tail of messages; they sit after the
     * first loadedCount entries and are removed before each poll result is appended.
     */
    int pendingCount = 0;
    /**
     * 对话消息集合
     */
    List<ConverMsg> messages;

     /**
      * Taken from the "cid" extra, 0 when that extra is missing; sent with every read, poll and
      * send request.
      */
     int conversationId;
     /**
      * Taken from the "IsCreated" extra, 0 when absent; the conversation list sets 0 when the
      * other party is the creator, which enables the title tap, and the value is passed through to
      * sendMsg.
      */
     int isCreated;
     /**
      * avatar and nickname belong to the other party and draw every type 0 row; myAvatar draws
      * type 1 rows and is null when no usable avatar is stored.
      */
     String avatar, myAvatar, nickname;

    /**
     * Ten-second polling subscription; disposed in onDestroy so ticks stop after the activity is
     * gone.
     */
    Disposable refreshTimer;

    /**
     * User info requests started from the title; cleared in onDestroy.
     */
    CompositeDisposable userInfoRequests = new CompositeDisposable();


    MultipleItemQuickAdapter adapter;
     AppArgs appArgs;
     ActivityMsglistBinding binding;
     String TAG = ConverMsgActivity.class.getSimpleName();

     /**
      * Id of the other party, sent with new messages and used to fetch the user info dialog.
      */
     String otherUserId;

    public ConverMsgActivity() {
        super();
    }

    @Override
    public int getLayoutId() {
        StatusBarUtil.setTranslucentStatus(this);
        // When dark status bar icons cannot be set, a fixed status bar color is used instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        return R.layout.activity_msglist;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        binding = getViewDataBinding();

        AndroidBug5497Workaround.assistActivity(this);
        messages = new ArrayList<>();

        //初始化adater
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(manager);
        // The adapter wraps the same list instance as messages until onMessagesLoaded hands it a
        // new one.
        adapter = new MultipleItemQuickAdapter(messages);
        binding.recyclerView.setAdapter(adapter);

        appArgs = AppArgs.getInstance(getContext());
        myAvatar = appArgs.getAvater();
        LogUtil.logDebugWithTag(TAG, "ava:" + myAvatar);
        conversationId = getIntent().getIntExtra("cid", 0);
        isCreated = getIntent().getIntExtra("IsCreated", 0);
        avatar = getIntent().getStringExtra("avater");
        nickname = getIntent().getStringExtra("nickname");
        otherUserId = getIntent().getStringExtra("otherUserId");
        binding.toolBar.setTitle(nickname);

        //将消息设为已读
        markMessagesReadOnServer(MyApplication.token, conversationId, 1, 200);

        // A stored avatar that is empty or not an http address is dropped, leaving own rows on the
        // default head image, unless the newly-taken-photo flag is set and an avatar string is
        // stored.
        if (TextUtils.isEmpty(myAvatar) || !myAvatar.startsWith("http")) {
            myAvatar = null;
            boolean isNewTakePhoto = appArgs.isNewTakePhoto();
            if (isNewTakePhoto && !TextUtils.isEmpty(appArgs.getAvater())) {
                myAvatar = appArgs.getAvater();
            }
        }

        // Listeners and the polling timer start only after the intent extras are read, since each
        // tick's request uses conversationId.
        setupListeners();
    }

    private void setupListeners() {
        binding.toolBar.setOnLeftIconClickEvent(this::onBackClick);
        // The title opens the other party's info dialog only when isCreated is 0.
        if (isCreated == 0) {
            binding.toolBar.getTvTitle().setOnClickListener(this::onTitleClick);
        }


        // 定时器
        refreshTimer = Flowable.interval(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick);


        binding.ivSend.setOnClickListener(this::onSendClick);
    }

    //region init

    /**
     * 加载更多消息
     */
    private void loadMoreMessages() {
        // The cursor is the id of the last message that came from the server; placeholders past
        // loadedCount have no server id, so they are skipped. With 5 loaded and 2 pending it is
        // messages.get(4).getId(); with nothing loaded it is 0.
        int lastId = 0;
        if (loadedCount > 0) {
            lastId = messages.get(loadedCount - 1).getId();
        }

        LogUtil.logDebugWithTag(TAG, "开始获取消息: " + lastId + " cid: " + conversationId);
        // Copied into a final local so the observer can compare it with the cursor at response
        // time.
        final int requestedLastId = lastId;
        getViewModel().getMoreConMsg(MyApplication.token, conversationId, lastId, 1, 200)
                .observe(this, res -> {
                    // A response for a last id that is no longer current has already been applied.
                    int currentLastId = loadedCount > 0 ? messages.get(loadedCount - 1).getId() : 0;
                    // Ticks every ten seconds can overlap, so a reply whose cursor no longer
                    // matches the last loaded id is dropped rather than appending the same
                    // messages a second time.
                    if (currentLastId == requestedLastId) {
                        onMoreMessagesLoaded(res);
                    }
                });


    }

    /**
     * Two row types keyed by the item type of ConverMsg: type 0 uses item_leftcomment with the
     * other party's name and avatar, type 1 uses item_rightcomment with myAvatar.
     */
    class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ConverMsg, BaseViewHolder> {
        public MultipleItemQuickAdapter(List<ConverMsg> data) {
            super(data);
            addItemType(0, R.layout.item_leftcomment);
            addItemType(1, R.layout.item_rightcomment);
        }

        @Override
        protected void convert(BaseViewHolder holder, ConverMsg item) {

            switch (item.getItemType()) {
                case 0:

                    holder.setText(R.id.txtUserName, nickname);
                    BitmapUtil.loadBitmap(getApplicationContext(), avatar, R.mipmap.head_male, R.mipmap.head_male, (ImageView) holder.getView(R.id.head));
                    // Tapping the avatar on a type 0 row opens PersonalCenterActivity for that
                    // message's sender id.
                    holder.setOnClickListener(R.id.head, v -> openPersonalCenter(item, v));
                    break;
                case 1:

                    BitmapUtil.loadBitmap(getApplicationContext(), myAvatar, R.mipmap.head_male, R.mipmap.head_male, (ImageView) holder.getView(R.id.head));
                    // Tapping the own avatar opens MyPersonalCenterActivity with no extras.
                    holder.setOnClickListener(R.id.head, v -> openMyPersonalCenter(v));

                    break;
            }
            // Content and time are set for both types; sendTime is parsed as a GMT date string and
            // then formatted for display.
            holder.setText(R.id.txtComment, item.getContent());
            holder.setText(R.id.txtTime, TimeUtil.convertTimeToFormat(TimeUtil.dateToGMTStamp(item.getSendTime())));
        }

        /**
         * 头像点击事件
         *
         * @param item 单击Item对象
         */
        private void openPersonalCenter(ConverMsg item, View v) {
            Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
            intent.putExtra("userId", item.getFromUserId());
            startActivity(intent);
        }

        /**
         * @param v 点击我的头像
         */
        private void openMyPersonalCenter(View v) {
            Intent intent = new Intent(getContext(), MyPersonalCenterActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 获取到更多消息的回调
     *
     * @param res 请求的结果，包含数据
     */
    private void onMoreMessagesLoaded(Resource<List<ConverMsg>> res) {
        //求情成功，将数据设到Adapter上
        if (res.isSuccess()) {

            // True while the list can still scroll down, i.e. the user is not at the bottom; only
            // then is the automatic scroll to the newest row skipped.
            boolean isFoot = binding.recyclerView.canScrollVertically(1);

            LogUtil.logInfo("ConMsg", " loadMoreData" + System.currentTimeMillis() + " size: " + messages.size() + " isFoot:" + isFoot);

            //先删除掉所有发出待接收的
            for (int i = 0; i < pendingCount; i++) {
                // Placeholders are always the last pendingCount entries, since each is appended
                // after the server messages. Example: 5 server messages plus 2 placeholders; two
                // removals leave 5, a page of 3 makes 8, and loadedCount becomes 8.
                messages.remove(messages.size() - 1);
            }

            //加入最新获取的消息列表
            messages.addAll(res.data);
            loadedCount = messages.size();
            
            // Reset because every placeholder has just been removed.
            pendingCount = 0;

            // A plain notify is enough because the adapter holds this same list.
            adapter.notifyDataSetChanged();

            if (!isFoot)
                binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);

        } else {
            // Failure keeps the list and counts unchanged, so the next tick retries from the same
            // cursor.
            LogUtil.logDebugWithTag(TAG, "获取消息失败了...");
        }
    }

    /**
     * Positive-button handler with an empty body; AlertDialog itself closes the dialog when the
     * button is pressed.
     */
    private static void onDialogOkClick(DialogInterface dialogInterface, int i) {

    }

    /**
     * Declared with throws Exception so it fits as the RxJava success callback in onTitleClick.
     * The message lists address, platform, sex, bracelet name and bracelet version, one per line.
     */
    private void showUserInfoDialog(UserBean userBean) throws Exception {

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(ConverMsgActivity.this);
        normalDialog.setCancelable(true);

        normalDialog.setMessage(userBean.address + "\n" + userBean.getPlatform() + "\n" + userBean.getSex() + "\n" + userBean.braceletName + "\n" + userBean.braceletVersion);
        normalDialog.setPositiveButton(getString(R.string.sure),
                ConverMsgActivity::onDialogOkClick);
        normalDialog.create().show();
    }


    //endregion

    //region events

    /**
     * 定时器触发
     *
     * @param aLong 第几次触发
     * @throws Exception
     */
    private void onTimerTick(Long aLong) throws Exception {
        // aLong is 0 on the first tick, which fires ten seconds after subscription.
        LogUtil.logDebugWithTag(TAG, " 定时器：" + aLong);

        //加载更多消息
        loadMoreMessages();
    }

    //endregion

    private void onBackClick(View v) {
        finish();
    }

    private void onSendClick(View v) {
        sendMessage();
    }

    private void onTitleClick(View v) {
        // The result goes to showUserInfoDialog on the schedulers set by
        // ReactiveExecutor.applySchedulers, and a failure is only logged. The subscription is kept
        // in userInfoRequests so onDestroy can cancel a pending lookup.
        userInfoRequests.add(DataRepo.getInstance(getApplicationContext())
                .fetchUserInfo(MyApplication.token,otherUserId)
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(this::showUserInfoDialog,
                        throwable -> LogUtil.logDebugWithTag(TAG, "获取用户信息失败: " + throwable)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogUtil.logDebugWithTag(TAG, " 销毁 destory...");


        // 停止定时器
        if (refreshTimer != null && !refreshTimer.isDisposed()) {
            refreshTimer.dispose();
        }
        // clear disposes every pending user-info request while leaving the container usable.
        userInfoRequests.clear();
    }

    private void onMessagesLoaded(Resource<List<ConverMsg>> res) {
        //求情成功，将数据设到Adapter上
        if (res.isSuccess()) {
            // Replaces the list instance with the server's; later adds and removals work on this
            // list, which setNewData also gives to the adapter.
            messages = res.data;
            adapter.setNewData(messages);
            // Every entry now counts as a server message, and any earlier placeholders went away
            // with the old list.
            loadedCount = messages.size();
            pendingCount = 0;
            binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void markMessagesReadOnServer(String token, int conversationId, int firstMsgId, int pageSize) {
        // The reply of the read-marking call becomes the initial message list; initData calls this
        // once with 1 and 200.
        getViewModel().setMsgReadToServer(token, conversationId, firstMsgId, pageSize).observe(this, this::onMessagesLoaded);
    }

    private void sendMessage() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.no_net));
            return;
        }

        // Blank input sends nothing; the text is captured once so the request and the placeholder
        // carry the same content.
        if (!TextUtils.isEmpty(binding.edtComment.getText().toString())) {
            final String content = binding.edtComment.getText().toString();
            getViewModel().sendMsg(MyApplication.token, conversationId, isCreated, content, otherUserId)
                    .observe(this, res -> onMessageSent(res, content));


        }

    }

    private void onMessageSent(Resource<?> res, String sentContent) {
        if (res.isSuccess()) {
            // Counted before appending so the next successful poll removes exactly this many tail
            // entries.
            pendingCount++;

            //添加到末尾一个，等待刷新获取数据
            ConverMsg msg = new ConverMsg();
            // Item type 1 draws the placeholder as an own message; it has no id and loadedCount is
            // not raised, so it never becomes a poll cursor.
            msg.setItemType(1);
            msg.setType(0);
            // Uses the device's current time in the GMT date form that the adapter parses back.
            msg.setSendTime(TimeUtil.timeStamp2FullGMTDate(System.currentTimeMillis()));
            // The text is the one captured when the message was sent.
            msg.setContent(sentContent);
            messages.add(msg);
            adapter.setNewData(messages);
            binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);

            //清空输入文本框
            if (binding.edtComment.getText().toString().equals(sentContent)) {
                binding.edtComment.setText("");
            }
        }
    }
}
