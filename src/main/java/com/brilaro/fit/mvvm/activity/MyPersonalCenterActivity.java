/*
 * Shows the current user's profile: nickname, user code, fan and follow counts, sex icon, avatar
 * and four exercise totals, with click targets that open other screens or an avatar viewer. Every
 * onResume calls loadPersonalData, which first fills the screen from values cached in AppArgs. It
 * then asks the view model for profile info and subscribes to exercise detail from DataRepo. A
 * successful profile result overwrites the counts and writes them back to AppArgs, so the next
 * resume starts from them. Clicks from every bound view are funnelled into onViewClicked, which
 * picks an action by view id.
 */
package com.brilaro.fit.mvvm.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brilaro.fit.ProductNeed.entity.UserBean;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.ActivityMyPersonalCenterTestBinding;
import com.brilaro.fit.entity.DetaiExercise;
import com.brilaro.fit.entity.FriendResponse;
import com.brilaro.fit.mvvm.viewmodel.MyPersonalCenterViewModel;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.mypage.MyPersonalActivity;
import com.brilaro.fit.ui.widget.view.AvatarScanHelper;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.NetUtils;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.king.frame.mvvmframe.bean.Resource;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MyPersonalCenterActivity extends Hilt_MyPersonalCenterActivity<MyPersonalCenterViewModel, ActivityMyPersonalCenterTestBinding> {
    /**
     * Set only from a successful profile result; the head click uses it to decide whether to open
     * the avatar viewer.
     */
    String avatarUrl;
    /**
     * Replaced on each loadPersonalData call by a subscription that reads exercise detail for
     * MyApplication.userId on the io scheduler, sends data to showExerciseData and errors to
     * onLoadError; onDestroy disposes the latest one.
     */
    Disposable loadDisposable;

    /**
     * Starts as an empty object and is replaced each time exercise data arrives.
     */
    DetaiExercise exerciseData = new DetaiExercise();


    /**
     * Runs on every resume via loadPersonalData; setOnClickListener replaces the previous
     * listener, so repeated calls still leave one listener per view.
     */
    private void bindClickListeners() {
        getViewDataBinding().ivHead.setOnClickListener(v -> onHeadClicked(v));
        getViewDataBinding().ivBack.setOnClickListener(v -> onBackClicked(v));
        getViewDataBinding().txtFriendFs.setOnClickListener(v -> onFriendFsClicked(v));
        getViewDataBinding().txtModifyInfo.setOnClickListener(v -> onModifyInfoClicked(v));
        getViewDataBinding().txtFansNum.setOnClickListener(v -> onFansClicked(v));
        getViewDataBinding().txtFocusNum.setOnClickListener(v -> onFocusClicked(v));
        getViewDataBinding().txtEditInfo.setOnClickListener(v -> onEditInfoClicked(v));
    }

    /**
     * Non-success results are ignored, and the cached values shown by loadPersonalData stay. On
     * success the counts and user code go both to the screen and to AppArgs. The address is
     * replaced only when non-empty, so an empty server value keeps whatever the view showed
     * before.
     */
    private void onUserInfoLoaded(Resource res) {
        if (res.isSuccess()) {
            UserBean userBean = (UserBean) res.data;
            avatarUrl = userBean.getAvatar();
            getViewDataBinding().txtFansNum.setText(userBean.fansNum + "");
            getViewDataBinding().txtFocusNum.setText(userBean.focusNum + "");
            getViewDataBinding().txtUserCode.setText(userBean.getUserCode());
            if (!TextUtils.isEmpty(userBean.address)) {
                getViewDataBinding().txtAddress.setText(userBean.address);
            }
            AppArgs.getInstance(getApplicationContext()).setfansNum(userBean.getFansNum());
            AppArgs.getInstance(getApplicationContext()).setfocusNum(userBean.getFocusNum());
            AppArgs.getInstance(getApplicationContext()).setUserCode(userBean.getUserCode());
        }
    }

    /**
     * Declared to throw Exception to fit RxJava's Consumer, since it is the success callback of
     * the exercise subscription in loadPersonalData.
     */
    private void showExerciseData(DetaiExercise data) throws Exception {
        getViewDataBinding().lianxuDayView.setValue(data.lianxuDay);
        getViewDataBinding().totalCaloriesView.setValue(data.totalCalories);
        getViewDataBinding().leijiDayView.setValue(data.leijiDay);
        getViewDataBinding().totalTimeView.setValue(data.totalTime);
        exerciseData = data;
    }


    /**
     * The error callback of the exercise subscription; it does nothing, so after a failure the
     * stream ends and the four totals keep their previous values.
     */
    private static void onLoadError(Throwable throwable) throws Exception {

    }

    private void onFriendListLoaded(Resource res) {
        if (res.isSuccess()) {
            setAdapterData((List<FriendResponse>) res.data);
        }
    }

    /**
     * Bound as the error view's reload action. Offline, it returns at once and the error view
     * stays visible. Online, it requests the first page of 20 friends, sends the result to
     * onFriendListLoaded and hides the error view.
     */
    private void retryLoadFriends(View v) {
        if (!NetUtils.isConnected(getContext())) {
            return;
        }
        MyPersonalCenterActivity activity = this;
        getViewModel().getFirendList(MyApplication.token, 1, 20).observe(this, res -> activity.onFriendListLoaded(res));
        getViewDataBinding().errorView.setVisibility(View.GONE);
    }

    /**
     * true shows the success toast and false the failure toast.
     */
    public void delUserState(boolean isCancel) {
        if (isCancel) {
            Utils.showToast(getContext(), getString(R.string.qxgzsuccess));
        } else {
            Utils.showToast(getContext(), getString(R.string.qxgzfailed));
        }
    }

    public void setAdapterData(List<FriendResponse> datas) {
    }

    public void showLoadMore() {
    }

    public void hideLoadMore() {
    }


    public void loadMoreData(int count, List<FriendResponse> moreDatas) {
    }

    @Override
    public void showLoading() {
        CustomProgressDialog.show(MyPersonalCenterActivity.this, true);
    }

    @Override
    public void hideLoading() {
        CustomProgressDialog.dissmiss();
    }

    @Override
    public int getLayoutId() {

        // Sets a translucent status bar with the dark flag false; when setStatusBarDarkTheme
        // returns false, the fixed statusbarColor is applied instead.
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        return R.layout.activity_my_personal_center_test;
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    // Resets the resources' configuration to the defaults on every access
    @Override
    public Resources getResources() {
        // updateConfiguration changes the Resources object itself with a setToDefaults
        // configuration, so for example a system font scale of 1.3 becomes 1.0 for lookups made
        // through these resources.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed so it does not stay up after the activity ends, and the
        // exercise subscription is disposed so its callbacks stop reaching the views.
        CustomProgressDialog.dissmiss();
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only at creation refreshes both cached and server data each
        // time the screen returns to the foreground.
        loadPersonalData();
    }

    public void onViewClicked(View view) {

        // Only the ids in these cases act; a view whose id matches none of them falls to default
        // and nothing happens.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.txtModifyInfo://编辑信息
                startActivity(new Intent(this, MyPersonalActivity.class));
                break;
            case R.id.txtFs://粉丝
                Intent intentf = new Intent(MyPersonalCenterActivity.this, FriendFsListActivity.class);
                // The two list cases differ only in type, 2 for txtFs and 1 for txtGzl; both pass
                // the cached nickname and user id.
                intentf.putExtra("type", "2");
                intentf.putExtra("userName", AppArgs.getInstance(getApplicationContext()).getNickname());
                intentf.putExtra("userId", AppArgs.getInstance(getApplicationContext()).getUserid());
                startActivity(intentf);
                break;
            case R.id.txtGzl://关注了
                Intent intent = new Intent(MyPersonalCenterActivity.this, FriendFsListActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("userName", AppArgs.getInstance(getApplicationContext()).getNickname());
                intent.putExtra("userId", AppArgs.getInstance(getApplicationContext()).getUserid());
                startActivity(intent);
                break;
            case R.id.ivHead://头像
                // Uses the field filled by onUserInfoLoaded, so before the first successful
                // profile result a head click does nothing.
                if (!TextUtils.isEmpty(avatarUrl))
                    new AvatarScanHelper(this, avatarUrl).show();
                break;
            default:
                break;
        }
    }


    public void showLoadErrorView() {
        getViewDataBinding().errorView.setVisibility(View.VISIBLE);
        getViewDataBinding().errorView.setOnReLoadView(v -> retryLoadFriends(v));
    }


    void loadPersonalData() {
        bindClickListeners();
        String userId = AppArgs.getInstance(getApplicationContext()).getUserid();
        // Cached counts are shown first so the screen is filled before the profile request
        // returns.
        getViewDataBinding().txtFansNum.setText(AppArgs.getInstance(getApplicationContext()).getfansNum() + "");
        getViewDataBinding().txtFocusNum.setText(AppArgs.getInstance(getApplicationContext()).getfocusNum() + "");
        MyPersonalCenterActivity activity = this;
        // A new observer is registered on every call; each result goes to onUserInfoLoaded.
        getViewModel().getPersonalCenterInfo(MyApplication.token, userId).observe(this, res -> activity.onUserInfoLoaded(res));
        // This local value comes from the cached headimage entry and is separate from the
        // avatarUrl field used by head clicks.
        String avatarUrl = AppArgs.getInstance(getApplicationContext()).getString("headimage");
        // The default makes a missing sex value pick the male images below; any stored value other
        // than that default picks the female ones.
        String sex = AppArgs.getInstance(getApplicationContext()).getString("sex", "男");
        getViewDataBinding().txtNickname.setText(AppArgs.getInstance(getApplicationContext()).getNickname());
        getViewDataBinding().txtUserCode.setText(AppArgs.getInstance(getApplicationContext()).getUserCode());

        if ("男".equals(sex)) {
            getViewDataBinding().ivHead.setImageResource(R.mipmap.head_male);
            getViewDataBinding().ivSex.setBackgroundResource(R.mipmap.xinbiemale);
        } else {
            getViewDataBinding().ivHead.setImageResource(R.mipmap.head_female);
            getViewDataBinding().ivSex.setBackgroundResource(R.mipmap.xingbiefemale);
        }
        // A value starting with http is loaded as a URL, with head_female as placeholder and error
        // image. Otherwise, if isNewTakePhoto is set, the string goes to BitmapUtil without
        // placeholders; if not, Conversion turns it into a Bitmap. An empty value keeps the
        // sex-based image set above.
        if (!TextUtils.isEmpty(avatarUrl)) {
            if (avatarUrl.startsWith("http")) {
                BitmapUtil.loadBitmap(getApplicationContext(), avatarUrl, R.mipmap.head_female, R.mipmap.head_female, getViewDataBinding().ivHead);
            } else {
                if (AppArgs.getInstance(getApplicationContext()).isNewTakePhoto()) {
                    BitmapUtil.loadBitmap(getApplicationContext(), avatarUrl, getViewDataBinding().ivHead);
                } else {
                    Bitmap bitmap = Conversion.convertStringToBitmap(avatarUrl);
                    getViewDataBinding().ivHead.setImageBitmap(bitmap);
                }
            }
        }
        //数据统计
        loadDisposable = (DataRepo.getInstance(getContext()).getExerciseDetail(MyApplication.userId))
                .subscribeOn(Schedulers.io())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(data -> activity.showExerciseData(data),
                        throwable -> onLoadError(throwable));
        // Only when the device factory equals RTK does txtMore keep its compound drawables; any
        // other value, null included, removes all four.
        if (!"RTK".equals(AppArgs.getInstance(getContext()).getDeviceFactory())) {
            TextView txtMore = findViewById(R.id.txtMore);
            txtMore.setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * Each of these handlers ignores its argument and passes the binding's own view, so
     * onViewClicked switches on that view's id.
     */
    private void onHeadClicked(View v) {
        onViewClicked(getViewDataBinding().ivHead);
    }

    private void onBackClicked(View v) {
        onViewClicked(getViewDataBinding().ivBack);
    }

    private void onFriendFsClicked(View v) {
        onViewClicked(getViewDataBinding().txtFriendFs);
    }

    private void onModifyInfoClicked(View v) {
        onViewClicked(getViewDataBinding().txtModifyInfo);
    }

    private void onFansClicked(View v) {
        onViewClicked(getViewDataBinding().txtFansNum);
    }

    private void onFocusClicked(View v) {
        onViewClicked(getViewDataBinding().txtFocusNum);
    }

    private void onEditInfoClicked(View v) {
        onViewClicked(getViewDataBinding().txtEditInfo);
    }
}
