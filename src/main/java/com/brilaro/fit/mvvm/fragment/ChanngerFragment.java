/*
 * Runs the challenges home screen. It shows a two-column grid of four fixed challenge templates, a
 * pager with one ChanngeDetailFragment per challenge from the server, dot indicators under the
 * pager and a message tip icon. onCreateView binds views and calls initData, which sets up both
 * adapters, starts the challenge-list and message requests and marks data as ready; results arrive
 * on the main thread in showChallenges and showMessageTip. Data reloads when the fragment becomes
 * visible again (at most once per 20 seconds after a non-empty load) and on the first resume after
 * onStop. Each action that opens another screen first checks for a user id and token.
 */
package com.brilaro.fit.mvvm.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.ChallengeListResponse;
import com.brilaro.fit.mvvm.activity.ChallengeInviteActivity;
import com.brilaro.fit.ui.adapter.FragmentTitleAdapter;
import com.brilaro.fit.ui.adapter.HovViewPager;
import com.brilaro.fit.ui.channger.ChallengListActivity;
import com.brilaro.fit.ui.channger.ChanngItemGuideActivity;
import com.brilaro.fit.ui.channger.ChanngeItemSelectActivity;
import com.brilaro.fit.ui.channger.CreateChanngeDetailActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ChanngerFragment extends BaseFragment {


    @BindView(R.id.gridView)
    RecyclerView gridView;
    @BindView(R.id.txtLatestTime)
    TextView txtLatestTime;
    @BindView(R.id.labelLatestTime)
    TextView labelLatestTime;
    @BindView(R.id.ivTishi)
    ImageView ivTishi;

    @BindView(R.id.ivInvite)
    ImageView ivInvite;

    @BindView(R.id.llHaveData)
    LinearLayout llHaveData;

    @BindView(R.id.rlNoneData)
    RelativeLayout rlNoneData;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.viewPager)
    HovViewPager viewPager;

    @BindView(R.id.flInvite)
    RelativeLayout flInvite;


    @BindView(R.id.llView)
    LinearLayout llView;

    Unbinder unbinder;
    /**
     * The challenge-list request, kept apart from disposables so getData can cancel only its own
     * earlier request.
     */
    Disposable dataDisposable;

    /**
     * Time of the last accepted grid tap in milliseconds, used by the 500 ms tap guard.
     */
    long lastClickTime=0;
    /**
     * True between initData and onDestroyView; visibility changes reload data only while it is
     * set.
     */
    boolean dataReady;
    /**
     * Set in onStop and consumed in onResume, so coming back to this screen triggers one refresh.
     */
    boolean needsRefresh;

    FragmentTitleAdapter pagerAdapter;
    /**
     * Pager pages; replaced by a new list on every non-empty load.
     */
    List<Fragment> fragments =new ArrayList<>();
    /**
     * Holds the message requests. It is created in onCreateView and cleared when the fragment is
     * hidden or its view destroyed.
     */
    CompositeDisposable disposables;
    /**
     * Last page the user selected, kept across reloads so the pager returns to it when the new
     * list is long enough.
     */
    int currentPage=0;
    ViewPager.OnPageChangeListener pageListener;



    /**
     * b is the message request's result: true shows the tip icon, false hides it.
     */
    private void showMessageTip(Boolean b) throws Exception {
        if(b){
            ivTishi.setVisibility(View.VISIBLE);
        }else{
            ivTishi.setVisibility(View.GONE);
        }
        LogUtil.logDebug("获取消息 b:"+b);
    }

    /**
     * A failed message request hides the tip icon.
     */
    private void onMessageError(Throwable throwable) throws Exception {
        LogUtil.logDebug("获取消息 getmsg失败了");
        ivTishi.setVisibility(View.GONE);
    }


    /**
     * Both login fields must be present, and taps less than 500 ms after the last accepted one are
     * dropped. The grid position becomes the type extra, except that position 2 is sent as 4;
     * positions 0, 1 and 3 pass through as they are. The tapped cell's ivbg view is shared with
     * the next screen under the transition name "share".
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if ((TextUtils.isEmpty(AppArgs.getInstance(getContext()).getUserid())) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
            return;
        }

        if(System.currentTimeMillis()-lastClickTime<500){
            return;
        }
        lastClickTime=System.currentTimeMillis();
        Intent intent = new Intent(getContext(), CreateChanngeDetailActivity.class);
        if(position==2) {
            position=4;
        }
        intent.putExtra("type", position );
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.ivbg), "share");
        Bundle bundle = activityOptions.toBundle();
        startActivity(intent,bundle);
    }

    /**
     * Renders the four template cells. The list items are placeholders, and cell content depends
     * on adapter position alone, so positions past 3 get no text or background.
     */
    class FunctionAdatper extends BaseQuickAdapter<String, BaseViewHolder> {

        public FunctionAdatper( @Nullable List<String> data) {
            super(R.layout.item_tz_step,data);
        }
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            int position = helper.getAdapterPosition();
            switch (position) {
                case 0:
                    helper.setBackgroundRes(R.id.ivbg, R.mipmap.tz_jb);
                    helper.setText(R.id.txtDescripse, R.string.tenthousands_challenge);
                    helper.setText(R.id.txtJf, R.string.getten_integral);
                    helper.setText(R.id.txtDay,"1");
                    helper.setText(R.id.txtRen,"1 - 10");
                    break;
                case 1:
                    helper.setBackgroundRes(R.id.ivbg, R.mipmap.eight_sleep);
                    helper.setText(R.id.txtDescripse, R.string.eighthours_challenge);
                    helper.setText(R.id.txtJf, R.string.get15_integral);
                    helper.setText(R.id.txtDay,"1");
                    helper.setText(R.id.txtRen,"1 - 10");
                    break;
                case 2:
                    helper.setBackgroundRes(R.id.ivbg, R.mipmap.gongzuoritiaozhanshouye);
                    helper.setText(R.id.txtDescripse, R.string.fiveday_step_challenge);
                    helper.setText(R.id.txtJf, R.string.get20_integral);
                    helper.setText(R.id.txtDay,"5");
                    helper.setText(R.id.txtRen,"1 - 10 ");
                    break;
                case 3:
                    helper.setBackgroundRes(R.id.ivbg, R.mipmap.sevenday_step);
                    helper.setText(R.id.txtDescripse, R.string.sevenday_challenge);
                    helper.setText(R.id.txtJf, R.string.get50_integral);
                    helper.setText(R.id.txtDay,"7");
                    helper.setText(R.id.txtRen,"1 - 10");
                    break;
            }

        }
    }
    /**
     * Seconds since the epoch of the last non-empty load. It stays 0 until one succeeds, so the
     * first visibility change after initData always reloads.
     */
    long lastLoadTime=0;
    /**
     * Null or empty input, including every request error, shows the no-data layout and leaves the
     * existing pages, challenges and lastLoadTime as they were. Otherwise a fresh fragment list
     * replaces the pager's pages, and one unselected dot is added per page.
     */
    private void showChallenges(List<ChallengeListResponse> challenges) {

            if(challenges==null||challenges.size()==0){
                rlNoneData.setVisibility(View.VISIBLE);
                llHaveData.setVisibility(View.GONE);
            }else{
                lastLoadTime=System.currentTimeMillis()/1000;
                this.challenges=challenges;
                fragments=new ArrayList<>();
                for(ChallengeListResponse challengeListResponse:challenges){
                    ChanngeDetailFragment fragment= ChanngeDetailFragment.newInstance(challengeListResponse);
                    fragments.add(fragment);
                }
                pagerAdapter.setFragments(fragments);
                // 显示顶部列表
                if(fragments!=null && fragments.size()>0) {
                    rlNoneData.setVisibility(View.GONE);
                    llHaveData.setVisibility(View.VISIBLE);
                    // 设置页面指示器
                    int count=fragments.size();
                    llView.removeAllViews();
                    for (int i =0;i<count;i++){
                        // Every dot starts unselected; updateIndicator marks the selected one
                        // below.
                        ImageView imageView =new ImageView(getContext());
                        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10,0,0,0);
                        imageView.setLayoutParams(params);
                        imageView.setBackgroundResource(R.mipmap.luobodianweixuanzhong);
                        llView.addView(imageView);
                    }

                    // The listener from the previous load is removed before a new one is added, so
                    // only one runs on a page change.
                    if(pageListener!=null) {
                        viewPager.removeOnPageChangeListener(pageListener);
                    }
                    pageListener=new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            updateIndicator(count, position);
                            currentPage=position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    };
                    viewPager.addOnPageChangeListener(pageListener);
                    // Keeps the selected page if it still exists: with currentPage 3 and only 2
                    // challenges, the pager goes back to page 0.
                    if(count<=currentPage) {
                        // 显示第一页
                        updateIndicator(0, 0);
                        viewPager.setCurrentItem(0);
                    }else{
                        // 显示currentPage
                        updateIndicator(0, currentPage);
                        viewPager.setCurrentItem(currentPage);
                    }
                }else{
                    rlNoneData.setVisibility(View.VISIBLE);
                    llHaveData.setVisibility(View.GONE);
                }
            }

    }
   /**
    * Last non-empty challenge list shown.
    */
   List<ChallengeListResponse> challenges;

    /**
     * Becoming visible after initData reloads both requests and scrolls to the top, unless the
     * last non-empty load was under 20 seconds ago. For example, after a load at 1000 s,
     * visibility at 1015 s returns early and at 1021 s reloads. Hiding, or any call before
     * initData, cancels the message requests; the challenge-list request in dataDisposable keeps
     * running.
     */
    private void onVisibilityChanged(boolean toBeVisible) {
        if(dataReady && toBeVisible) {
            long  current=System.currentTimeMillis()/1000;
            if(current-lastLoadTime<20) {
                return;
            }
            // 显示
            getData();
            getMsg();
            scrollView.scrollTo(0,0);
        }
        else {
            // 隐藏
            if(disposables!=null) {
                // disposables is still null when setUserVisibleHint runs before onCreateView,
                // hence the check.
                disposables.clear();
            }
        }
    }

    /**
     * 设置导航点
     * @param count 导航点的数目
     * @param currentIndex 当前导航位置
     */
    void updateIndicator(int count,int currentIndex){
        // The count argument is not read. The loop walks llView's children, resets each dot and
        // marks only currentIndex, so an index past the last dot leaves all of them unselected.
        for (int i=0;i<llView.getChildCount();i++){
            llView.getChildAt(i).setBackgroundResource(R.mipmap.luobodianweixuanzhong);
            if(i==currentIndex){
                llView.getChildAt(i).setBackgroundResource(R.mipmap.lunbodianxuanzhong);
            }
        }
    }

    /**
     * Does nothing without login. It shows the stored last upload time before the network check,
     * so offline users still see it, and any pending list request is disposed so its response is
     * not delivered.
     */
    public void getData() {
        if ((TextUtils.isEmpty(AppArgs.getInstance(getContext()).getUserid())) || TextUtils.isEmpty(MyApplication.token)) {
            return;
        }
        txtLatestTime.setText(AppArgs.getInstance(getContext()).getLastUpLoadTime());//显示上次上传时间
        if(!NetUtils.isConnected(getContext())){
            return;
        }
        if(dataDisposable!=null && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        // Results are delivered on the main thread because both handlers change views.
        dataDisposable  = DataRepo.getInstance(getContext()).getChallengeList(MyApplication.token, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> onDataLoaded(b), e -> onDataError(e));
    }

    /**
     * Skipped without login. The Boolean result drives the tip icon, and the subscription joins
     * disposables so hiding the fragment cancels it.
     */
    public void getMsg() {
        if ((TextUtils.isEmpty(AppArgs.getInstance(getContext()).getUserid())) || TextUtils.isEmpty(MyApplication.token)) {
            return;
        }
        disposables.add(DataRepo.getInstance(getContext()).updateProfile(MyApplication.token, "0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> showMessageTip(b), e -> onMessageError(e)));
    }

    /**
     * Four placeholder strings give the grid its four cells. The pager adapter must exist before
     * getData, because showChallenges calls setFragments on it. dataReady is set only after the
     * first requests start, so earlier visibility callbacks do not reload.
     */
    public void initData(@Nullable Bundle savedInstanceState) {
       List<String> lt=new ArrayList<>();
       lt.add("0");
       lt.add("0");
       lt.add("0");
       lt.add("0");
        final FunctionAdatper adatper=new FunctionAdatper(lt);
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        gridView.setLayoutManager(glm);
        gridView.setAdapter(adatper);
        pagerAdapter=new FragmentTitleAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        getData();
        getMsg();
        dataReady=true;
        adatper.setOnItemClickListener((adapter,view,p)->onItemClick(adapter,view,p));
    }



    /**
     * Opens the template selection screen after the same login check used elsewhere.
     */
    @OnClick(R.id.ivInvite)
    public void ivClick() {
        if ((TextUtils.isEmpty(AppArgs.getInstance(getContext()).getUserid())) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
            return;
        }
        startActivity(new Intent(getContext(), ChanngeItemSelectActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before initData because getMsg adds to it during initData.
        disposables=new CompositeDisposable();
        View view= inflater.inflate(R.layout.fragment_channger2, container, false);
        unbinder= ButterKnife.bind(this, view);
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder!=null) {
            unbinder.unbind();
        }
        // Clearing dataReady keeps later visibility callbacks from reloading into views that are
        // now unbound.
        dataReady=false;
        disposables.clear();
        if(dataDisposable!=null) {
            dataDisposable.dispose();
        }
    }

    /**
     * Errors are shown as an empty list, so a failed load displays the no-data layout.
     */
    private void onDataError(Throwable e) throws Exception {
        showChallenges(null);
    }


    private void onDataLoaded(List<ChallengeListResponse> resp) throws Exception {
        showChallenges(resp);
    }

    /**
     * Both visibility callbacks lead to onVisibilityChanged; onHiddenChanged passes the inverse of
     * hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes once after the fragment was stopped, such as on return from a screen it
        // opened.
        if(needsRefresh) {
            getData();
            getMsg();
            needsRefresh=false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        needsRefresh=true;
    }

    /**
     * Each branch repeats the login check before opening its screen; flRecent is bound only for
     * clicks and has no field.
     */
    @OnClick({R.id.rlNoneData, R.id.flInvite, R.id.flRecent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlNoneData:
                if ((TextUtils.isEmpty(AppArgs.getInstance(getContext()).getUserid())) || TextUtils.isEmpty(MyApplication.token)) {
                    Utils.showToast(getContext(), getString(R.string.notLogin));
                    return;
                }
                startActivity(new Intent(getContext(), ChanngItemGuideActivity.class));
                break;
            case R.id.flInvite:/*朋友挑战*/
                if ((TextUtils.isEmpty(AppArgs.getInstance(getContext()).getUserid())) || TextUtils.isEmpty(MyApplication.token)) {
                    Utils.showToast(getContext(), getString(R.string.notLogin));
                    return;
                }
                startActivity(new Intent(getContext(), ChallengeInviteActivity.class));

                break;
            case R.id.flRecent:
                if ((TextUtils.isEmpty(AppArgs.getInstance(getContext()).getUserid())) || TextUtils.isEmpty(MyApplication.token)) {
                    Utils.showToast(getContext(), getString(R.string.notLogin));
                    return;
                }
                startActivity(new Intent(getContext(), ChallengListActivity.class));
                break;
        }
    }
}
