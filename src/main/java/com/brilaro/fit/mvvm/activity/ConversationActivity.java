/*
 * Lists the user's conversations twenty at a time, with pull-to-refresh and load-more paging, and
 * opens a conversation's message thread on tap. page and isRefreshing are shared by the refresh,
 * load-more and result handlers. Refresh resets page to 1 and replaces the list, and load-more
 * increments page and appends. A failed load-more steps page back so the same page is asked for
 * again. A tap passes the conversation id, the other party's name, avatar and id, and an IsCreated
 * flag to ConverMsgActivity, then clears that row's badge locally.
 */
package com.brilaro.fit.mvvm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.databinding.ActivityConversationlistBinding;
import com.brilaro.fit.entity.Conversation;
import com.brilaro.fit.mvvm.viewmodel.ConversationViewModel;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

@AndroidEntryPoint
public class ConversationActivity extends Hilt_ConversationActivity<ConversationViewModel, ActivityConversationlistBinding> {

    /**
     * Replaced by the result list on the first page and on refresh, so its instance changes; the
     * adapter gets the current one through setNewData.
     */
    List<Conversation> conversations;

    ActivityConversationlistBinding binding;
    FriendListMessageAdapter adapter;

    @Override
    public int getLayoutId() {
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        return R.layout.activity_conversationlist;
    }

    /**
     * Page to request next; counted from 1.
     */
    int page = 1;
    int pageSize = 20;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        binding = getViewDataBinding();

        conversations = new ArrayList<>();
        //初始化ListView

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new FriendListMessageAdapter(conversations);

        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        binding.recyclerView.setAdapter(adapter);

        //设置刷新时动画的颜色，可以设置4个
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.red_background_notselected, R.color.red_background_notselected,
                R.color.red_background_notselected, R.color.red_background_notselected);
        // The refresh spinner travels from 0 to 24 dp, converted to pixels for the device.
        binding.swipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtils.dip2px(getContext(), 24));

        // 设置下拉刷新监听器
        binding.swipeRefreshLayout.setOnRefreshListener(this::onRefresh);

        adapter.setOnItemClickListener(this::onConversationClick);

        //上拉加载更多消息
        adapter.setOnLoadMoreListener(this::onLoadMore, binding.recyclerView);
        adapter.disableLoadMoreIfNotFullPage();

        binding.toolBar.setOnLeftIconClickEvent(this::onBackClick);

        //加载数据
        loadConversations(MyApplication.token, page, pageSize);
    }


    //region init
    /**
     * 点击用户消息触发事件
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void onConversationClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes conversations directly, which stays in step with the adapter because
        // both hold the same list after setNewData.
        Conversation conversation = conversations.get(position);
        Intent intent = new Intent(getContext(), ConverMsgActivity.class);
        intent.putExtra("cid", conversation.getId());
        intent.putExtra("avater", conversation.getAvater());
        intent.putExtra("nickname", conversation.getNickname());
        String otherUserId = conversation.getUserId();
        // IsCreated defaults to 1 with the row's userId as the other party; when that userId is
        // the current user, the other party is the creator and IsCreated becomes 0, which lets
        // ConverMsgActivity open the creator's info from its title.
        intent.putExtra("IsCreated", 1);
        if (otherUserId.equals(MyApplication.userId)) {
            otherUserId = conversation.getCreateByUserId();
            intent.putExtra("IsCreated", 0);
        }
        intent.putExtra("otherUserId", otherUserId);
        startActivity(intent);

        // The badge value is set to 0 locally, which hides the badge on the next bind; no server
        // call happens here.
        conversation.setRead(0);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * True from a pull-to-refresh until its result arrives, so that result replaces the list
     * instead of appending.
     */
    boolean isRefreshing = false;


    private void onRefresh() {
        LogUtil.logHard("swiperefreshlayout setOnRefreshListener 加载数据");
        page = 1;
        isRefreshing = true;
        loadConversations(MyApplication.token, page, pageSize);
    }

    private void onLoadMore() {
        LogUtil.logHard("setOnLoadMoreListener 加载数据");
        //当滑动到底部的时候，手动加载数据
        page += 1;
        loadConversations(MyApplication.token, page, pageSize);
    }

    /**
     * onConversationsLoaded
     *
     * @param pageSize 每页数量
     * @param res      请求结果，包涵消息数量
     */
    private void onConversationsLoaded(int pageSize, Resource<List<Conversation>> res) {

        // The spinner stops for every result, success or failure.
        binding.swipeRefreshLayout.setRefreshing(false);

        if (res.isSuccess()) {
            if (!isRefreshing) {
                // On the first page the result list itself is taken instead of copying into the
                // empty one.
                if (conversations.size() == 0) {
                    conversations = res.data;
                } else {
                    conversations.addAll(res.data);
                }
            } else {
                //当刷新消息的时候
                conversations = res.data;
                isRefreshing = false;
            }

            adapter.setNewData(conversations);

            // A full page means more may exist, and a short page ends paging. Example: with
            // pageSize 20, 20 rows keep load-more on and 7 rows end it.
            if (res.data.size() == pageSize) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        } else {
            if (isRefreshing) {
                isRefreshing = false;
            } else {
                // A failed load-more steps page back, so the next load-more asks for the same page
                // again: page 3 failing leaves page 2, and the next scroll requests 3.
                page -= 1;
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * @param token    接口请求Token
     * @param page     页码
     * @param pageSize 每页数量
     */
    private void loadConversations(String token, int page, int pageSize) {

        LogUtil.logHard(" 开始加载数据..." + page);
        getViewModel().getConversation(token, page, pageSize)
                .observe(this, res -> onConversationsLoaded(pageSize, res));

    }
    //endregion

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.adapter = null;
    }

    /**
     * 会话消息列表
     */
    public class FriendListMessageAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {

        public FriendListMessageAdapter(@Nullable List<Conversation> data) {
            super(R.layout.conversation_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Conversation conversation) {

            //这只姓名
            helper.setText(R.id.txtName, conversation.getNickname());
            //消息条目 跟总消息条目
            helper.setText(R.id.txtMsgNums, conversation.getRead() + "");
            //最后回复时间
            helper.setText(R.id.txtLastTime, TimeUtil.convertTimeToFormat(TimeUtil.dateToGMTStamp(conversation.getUpdateTime())));
            //最后的消息内容
            if (!TextUtils.isEmpty(conversation.getContent())) {
                // Empty content still sets "" so a recycled row does not keep another
                // conversation's text.
                helper.setText(R.id.txtContent, conversation.getContent() + "");
            } else {
                helper.setText(R.id.txtContent, "");
            }


            // INVISIBLE hides the badge but keeps its space in the layout.
            if (conversation.getRead() == 0) {//如果数量为0  则不展示信息数量
                helper.getView(R.id.txtMsgNums).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.txtMsgNums).setVisibility(View.VISIBLE);
            }


            // The head_male image is given for both fallback arguments of the avatar load.
            BitmapUtil.loadBitmap(getContext(), conversation.getAvater(), R.mipmap.head_male, R.mipmap.head_male, (ImageView) helper.getView(R.id.head));
        }
    }
}
