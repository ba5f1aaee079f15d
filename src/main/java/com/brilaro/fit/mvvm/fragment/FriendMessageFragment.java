/*
 * Shows friend messages in a paged, pull-to-refresh list, loading pages of 20 through the view
 * model's getMsg and deleting or marking messages read through deleteMsg and readMsg. The first
 * page is requested the first time the fragment becomes visible after initData has run. Refresh
 * and the error view's reload also restart at page 1, while load-more raises pageIndex and rolls
 * it back on failure. A response is applied only while its page still equals pageIndex. Page 1
 * replaces the list and can schedule a pass that sends unread ids to readMsg; later pages are
 * appended.
 */
package com.brilaro.fit.mvvm.fragment;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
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
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.FragmentFriendMessageBinding;
import com.brilaro.fit.entity.ChallengeInfoResponse;
import com.brilaro.fit.entity.MessageResponse;
import com.brilaro.fit.mvvm.activity.PersonalCenterActivity;
import com.brilaro.fit.mvvm.viewmodel.FirendMessageViewModel;
import com.brilaro.fit.ui.channger.InviteChanngeDetailActivity;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.DensityUtils;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.king.frame.mvvmframe.base.BaseFragment;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@AndroidEntryPoint
public class FriendMessageFragment extends Hilt_FriendMessageFragment<FirendMessageViewModel, FragmentFriendMessageBinding> {

    /**
     * Built over messages in initData and set to null in onDestroyView; page-1 loads rebind it
     * with setNewData because setAdatperData swaps in a new list.
     */
    FriendListMessageAdapter messageAdapter;
    /**
     * Backing list for the rows: setAdatperData replaces it with the page-1 response, loadMoreData
     * appends to it, and a confirmed delete removes from it.
     */
    List<MessageResponse> messages = new ArrayList<>();
    /**
     * Set when setUserVisibleHint starts the first load so later visibility changes do not reload;
     * cleared in onDestroyView so a recreated view loads again.
     */
    boolean dataRequested = false;
    /**
     * While false, each non-empty page-1 load schedules the mark-read pass; it becomes true when
     * no unread message is found or through setMsgStatus.
     */
    boolean msgUploaded = false;
    /**
     * Adapter position of the row whose delete was confirmed, read by updateDelState when the
     * result arrives; -1 means no row was chosen.
     */
    int deletePosition = -1;

    /**
     * Binds one message row and its long-press delete dialog; being an inner class lets it use the
     * fragment's strings, view model and updateDelState.
     */
    public class FriendListMessageAdapter extends BaseQuickAdapter<MessageResponse, BaseViewHolder> {

        public FriendListMessageAdapter(@Nullable List<MessageResponse> data) {
            super(R.layout.friendlistmessage_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageResponse item) {
            // The create time is turned into a GMT stamp first and that stamp is then formatted
            // for display.
            helper.setText(R.id.txtName, item.getNickname())
                    .setText(R.id.txtTimes, TimeUtil.convertTimeToFormat(TimeUtil.dateToGMTStamp(item.getCreateTime())));

            // Type "1" shows the follow text, type "2" the like text and type "3" the challenge
            // invitation text. Any other type keeps whatever text the recycled holder last had.
            if ("1".equals(item.getType())) {
                helper.setText(R.id.txtDianzanTip, getString(R.string.focusYour))
                        .setText(R.id.txtTips, getString(R.string.focusYour));
            } else if ("2".equals(item.getType())) {
                helper.setText(R.id.txtDianzanTip, getString(R.string.zanYour))
                        .setText(R.id.txtTips, getString(R.string.zanYour));
            } else if ("3".equals(item.getType())) {
                helper.setText(R.id.txtTips, getString(R.string.inviteChanngeTip));
            }

            /** 新消息(0 未读)*/
            if ("0".equals(item.getRead())) {
                helper.getView(R.id.ivNew).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.ivNew).setVisibility(View.GONE);
            }

            BitmapUtil.loadBitmap(FriendMessageFragment.this.getContext(), item.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, (ImageView) helper.getView(R.id.head));

            helper.setOnLongClickListener(R.id.conParent, (View v) -> {
                // The id is captured when the dialog opens, but the position is read only when the
                // user confirms, so it reflects the row's place at that moment.
                final String id = item.getId();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setMessage(getString(R.string.isDelete));
                builder.setPositiveButton(getString(R.string.sure), (DialogInterface dialog, int which) -> {
                    deletePosition = helper.getAdapterPosition();
                    // The result goes to updateDelState, which removes the row at deletePosition
                    // on success or shows a toast on failure.
                    getViewModel().deleteMsg(MyApplication.token, "0", id).observe(FriendMessageFragment.this, resource -> {
                        if (resource.isSuccess()) {
                            updateDelState(true);
                        } else {
                            updateDelState(false);
                        }
                    });
                });
                builder.setNegativeButton(getString(R.string.cancel), (DialogInterface dialog, int which) -> {
                });
                builder.create().show();

                // Consumed, so the row's tap does not also open on release.
                return true;
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_message;
    }

    /**
     * Resets paging for pull-to-refresh; the page-1 response replaces the whole list rather than
     * appending.
     */
    private void onRefresh() {
        pageIndex = 1;
        loadMessages(MyApplication.token, 1);
    }

    /**
     * Asks for the next page only when the list holds at least 20 items, the page size; with 15
     * items nothing is requested and pageIndex is left as it is.
     */
    private void onLoadMore() {
        if (messages.size() < 20) {
            return;
        }
        ++pageIndex;
        loadMessages(MyApplication.token, pageIndex);
    }

    /**
     * Page currently wanted; loadMessages drops results for any other page.
     */
    int pageIndex = 1;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Created here, so onDestroy and onDestroyView, which clear it, rely on initData having
        // run.
        disposables = new CompositeDisposable();
        (getViewDataBinding()).swipeRefreshLayout.setColorSchemeResources(R.color.red_background_notselected,
                R.color.red_background_notselected, R.color.red_background_notselected, R.color.red_background_notselected);
        (getViewDataBinding()).swipeRefreshLayout.setProgressViewOffset(false, 0, DensityUtils.dip2px(getContext(), 24));
        (getViewDataBinding()).swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());

        (getViewDataBinding()).recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        (getViewDataBinding()).recycleView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        messageAdapter = new FriendListMessageAdapter(messages);
        (getViewDataBinding()).recycleView.setAdapter(messageAdapter);
        // onLoadMore is called when the list is scrolled to its end; disableLoadMoreIfNotFullPage
        // turns this off when the rows do not fill the screen.
        messageAdapter.setOnLoadMoreListener(this::onLoadMore, (getViewDataBinding()).recycleView);
        messageAdapter.disableLoadMoreIfNotFullPage();
        // Lets setUserVisibleHint start the first load only once the views and adapter exist.
        initialized = true;
    }

    /**
     * Appends a later page; exactly 20 items means more may follow, so load-more is reset, while
     * fewer, none or null ends paging. For example 20 items keep load-more open and 7 items call
     * loadMoreEnd.
     */
    public void loadMoreData(int retCode, List<MessageResponse> messageResponseList) {

        if (messageResponseList != null && messageResponseList.size() > 0) {
            messages.addAll(messageResponseList);
            LogUtil.logDebug("messageResponseList 为  " + ": "+messageResponseList.size());
        }
        if (messageResponseList != null && messageResponseList.size() == 20) {
            messageAdapter.loadMoreComplete();
        } else {
            messageAdapter.loadMoreEnd(true);
        }

        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the challenge fetch and mark-read subscriptions; clearing it disposes them, so their
     * pending results are dropped.
     */
    private CompositeDisposable disposables;

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these reset, the next visible hint after the view is rebuilt waits for initData and
        // then loads page 1 again.
        initialized = false;
        dataRequested = false;
        disposables.clear();
        messageAdapter = null;
    }

    /**
     * Observes getMsg for a page of 20 with the fragment as owner; the page check drops a
     * superseded response, e.g. a page-3 result arriving after a refresh set pageIndex back to 1.
     */
    private void loadMessages(String userID, int page) {
        getViewModel().getMsg(userID, page, 20).observe(this, resource -> {
            if (page == pageIndex) {
                onMsgLoaded(resource);
            }
        });
    }

    /**
     * Page 1 success replaces the list and later pages append; a failed later page undoes the
     * pageIndex increment so the same page is asked for next time, and a failed page 1 shows the
     * error view.
     */
    private void onMsgLoaded(Resource<List<MessageResponse>> resource) {
            if (resource.isSuccess()) {
                if(pageIndex == 1){
                setAdatperData(resource.data);
                } else {
                    loadMoreData(0,resource.data);
                }
            } else if (pageIndex != 1) {
                --pageIndex;
                messageAdapter.loadMoreComplete();
            } else {
                showLoadErrorView();
    }
    }

    /**
     * Stops the refresh spinner, takes the response as the new list and shows the empty view for
     * null or empty, the list otherwise.
     */
    public void setAdatperData(List<MessageResponse> messageResponseList) {
        (getViewDataBinding()).swipeRefreshLayout.setRefreshing(false);
        this.messages = messageResponseList;

        if (this.messages == null || this.messages.size() == 0) {
            showNoneData(true);
        } else {
            showNoneData(false);
            messageAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            messageAdapter.openLoadAnimation();
            messageAdapter.setNewData(this.messages);

            // Set again on each non-empty page-1 load; it reads this.messages at tap time, so rows
            // appended later are handled too.
            messageAdapter.setOnItemClickListener((adapter, view, position) -> {


                    if("3".equals(this.messages.get(position).getType())) {
                        /** param carries the challenge id after '=' */

                        String param = this.messages.get(position).param;
                        // Takes everything after the first '='; for "a=12" this gives "12" and idd
                        // is 12. Without '=', indexOf gives -1 and the whole string is used; a
                        // non-numeric rest makes Integer.valueOf throw.
                        String substring = param.substring(param.indexOf("=") + 1, param.length());
                        int idd = Integer.valueOf(substring);

                        // The challenge info is delivered on the main thread so the detail screen
                        // can be started from it; errors go to onChallengeError.
                        disposables.add(DataRepo.getInstance(getContext()).getChallengeInfo(MyApplication.token, idd)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        response -> {
                                            openChallengeDetail(idd, response);
                                        }, e -> {
                                            onChallengeError(e);
                                        }
                                )
                        );
                    } else {
                        Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                        intent.putExtra("userId", this.messages.get(position).getOriginUserId());
                        // The row's avatar view is shared under the name "head" for the scene
                        // transition into the personal page.
                        startActivity(intent,
                                ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                        Pair.create(view.findViewById(R.id.head), "head")
                                ).toBundle());
                    }
            });


                // Same 20-item rule as loadMoreData: a full first page keeps load-more open, a
                // shorter one ends it.
                if (this.messages != null && this.messages.size() == 20) {
                    messageAdapter.loadMoreComplete();
                } else {
                    messageAdapter.loadMoreEnd(true);
                }

                // Runs after the list is shown, on each page-1 load until msgUploaded is set.
                if (!msgUploaded) {
                    scheduleMarkRead();
                }

        }
    }

    /**
     * Passes the challenge type from the response and the id parsed from param as extras.
     */
    private void openChallengeDetail(int idd, ChallengeInfoResponse response) throws Exception {
        Intent intentChallenge = new Intent(getContext(), InviteChanngeDetailActivity.class);

        intentChallenge.putExtra("type", response.type);
        intentChallenge.putExtra("challengeId", idd);
        startActivity(intentChallenge);
    }

    void scheduleMarkRead() {
        // The list goes by an io thread and back to the main thread, where LiveData may be observed.
        // The list itself is passed, not a copy.
        disposables.add(
                Observable.just(messages)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                msgList -> markMessagesRead(msgList)
                        )
        );
    }

    /**
     * Builds a comma-terminated string of the ids in messages whose read flag is "0"; ids 5 and 9
     * give "5,9,". An empty string sets msgUploaded so later page-1 loads skip this pass,
     * otherwise readMsg is called and its result is not acted on.
     */
    private void markMessagesRead(List<MessageResponse> msgList) throws Exception{
        String ids = "";
        for (MessageResponse messageResponse : messages) {
            if ("0".equals(messageResponse.getRead())) {
                ids += messageResponse.getId() + ",";
            }
        }
        LogUtil.logDebug("isUpload: "+msgUploaded+" ids: "+ ids);
        if ("".equals(ids)) {
            msgUploaded = true;
        } else {
            getViewModel().readMsg(MyApplication.token, ids).observe(FriendMessageFragment.this, resource -> ignoreResult(resource));
        }
    }

    private static void ignoreResult(Resource<?> resource) {
        resource.isSuccess();
    }

    /**
     * true hides the list and shows rlContent; false does the reverse.
     */
    public void showNoneData(boolean status) {
        if (status) {
            (getViewDataBinding()).recycleView.setVisibility(View.GONE);
            (getViewDataBinding()).rlContent.setVisibility(View.VISIBLE);
        } else {
            (getViewDataBinding()).recycleView.setVisibility(View.VISIBLE);
            (getViewDataBinding()).rlContent.setVisibility(View.GONE);
        }
    }

    public void updateAddState(boolean isSuccess) {


    }

    /**
     * On success removes the row at deletePosition and redraws the whole list; -1 skips the
     * removal, and a failure only shows a toast.
     */
    public void updateDelState(boolean isSuccess) {
        if (!isSuccess) {
            Utils.showToast(getContext(), getString(R.string.delFailed));
        } else {
            if (deletePosition != -1) {
                messages.remove(deletePosition);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * True from the end of initData until onDestroyView.
     */
    boolean initialized;
    /**
     * Lets outside code set msgUploaded; it returns false whatever the input.
     */
    public boolean setMsgStatus(boolean uploaded) {
        msgUploaded = uploaded;
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first load needs visibility and a finished initData; dataRequested makes it happen
        // once per view.
        if (isVisibleToUser && initialized && !dataRequested) {
            dataRequested = true;

            pageIndex = 1;
            loadMessages(MyApplication.token, 1);
        }
    }

    /**
     * Also stops the refresh spinner and attaches the reload listener each time the error view is
     * shown.
     */
    public void showLoadErrorView() {
        (getViewDataBinding()).loadErrorView.setVisibility(View.VISIBLE);
        (getViewDataBinding()).swipeRefreshLayout.setRefreshing(false);
        (getViewDataBinding()).loadErrorView.setOnReLoadView(view -> onReload(view));
    }

    private void onReload(View view) {
        // With no connection the tap does nothing and the error view stays visible.
        if (!NetUtils.isConnected(getContext())) {
            return;
        }

        pageIndex = 1;
        loadMessages(MyApplication.token, 1);
        (getViewDataBinding()).loadErrorView.setVisibility(View.GONE);
    }

    private void onChallengeError(Throwable e) throws Exception {
        // A toast is shown only when the error message is "10027"; any other error is passed over.
        if ("10027".equals(e.getMessage())) {
            Utils.showToast(getContext(), getString(R.string.channgeEndOrNone));
        }
    }
}
