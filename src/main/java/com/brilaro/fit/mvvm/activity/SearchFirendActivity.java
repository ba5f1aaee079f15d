/*
 * Searches other users by a submitted query and lists the matches, each row opening that user's
 * profile or, for the viewer's own id, the own profile screen. When started with a "challgenId"
 * extra, each row also shows an invite button that sends a challenge invitation to that user. Each
 * submit asks the view model's findUser for a Resource whose data goes to setAdapter, while the
 * view model's state LiveData switches the no-result hint on and off. Invite requests go straight
 * to DataRepo and are not tracked or disposed by this screen.
 */
package com.brilaro.fit.mvvm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.databinding.ActivityFirendInputsearchBinding;
import com.brilaro.fit.entity.User;
import com.brilaro.fit.mvvm.viewmodel.SeartchFirendViewModel;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;
import com.king.frame.mvvmframe.base.BaseActivity;
import com.king.frame.mvvmframe.bean.Resource;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

@AndroidEntryPoint
public class SearchFirendActivity extends Hilt_SearchFirendActivity<SeartchFirendViewModel, ActivityFirendInputsearchBinding> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        StatusBarUtil.setTranslucentStatus(this);
        // Unlike the profile screen, this one asks for the dark status bar theme, falling back to
        // a solid color when that fails.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);

        }
        return R.layout.activity_firend_inputsearch;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getViewDataBinding().txtCancel.setOnClickListener(view -> cancel());
        // The key is read as spelled; without the extra challengeId stays -1, which hides every
        // invite button.
        challengeId = getIntent().getIntExtra("challgenId", -1);
        // These three calls keep the search box expanded and ready for input instead of collapsed
        // to an icon.
        getViewDataBinding().searchView.setIconifiedByDefault(false); //搜索框默认展开
        getViewDataBinding().searchView.setFocusable(true);
        getViewDataBinding().searchView.setIconified(false);

        //修改默认搜索框字体的大小颜色
        int search_src_text_id = getViewDataBinding().searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // Looks up the platform's inner text view by its resource name; if no such id exists,
        // findViewById returns null and the next line throws.
        TextView editText = (TextView) getViewDataBinding().searchView.findViewById(search_src_text_id);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setHintTextColor(getResources().getColor(R.color.bgColor));
        editText.setTextColor(getResources().getColor(R.color.fontColor));

        getViewDataBinding().searchView.requestFocusFromTouch();//获取焦点

        // The state value drives showStartSearch and stopSearch through onSearchStateChanged.
        getViewModel().getState().observe(this, this::onSearchStateChanged);
        getViewDataBinding().searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submissions are ignored, leaving the current list as it is.
                if (!TextUtils.isEmpty(query)) {
                    // Each submit observes a new LiveData tied to this activity's lifecycle;
                    // success hands the data, possibly null or empty, to setAdapter, and failure
                    // shows a toast but keeps the old list.
                    getViewModel().findUser(MyApplication.token, query).observe(SearchFirendActivity.this, userResource -> {
                        if (userResource.isSuccess()) {
                            List<User> list = userResource.data;
                            setAdapter(list);
                        } else {
                            Utils.showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.getInfoFailed));
                        }
                    });
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * An empty or null list shows the searching/empty hint and clears the last search's users;
     * otherwise a new adapter is built for each search.
     */
    public void setAdapter(List<User> list) {
        if (list == null || list.size() == 0) {
            getViewDataBinding().txtSearching.setVisibility(View.VISIBLE);
            getViewDataBinding().recyclerView.setAdapter(null);
        } else {
            getViewDataBinding().txtSearching.setVisibility(View.GONE);

            adapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.friendpersoncenter_item, list) {
                @Override
                protected void convert(BaseViewHolder helper, User item) {
                    helper.setText(R.id.txtName, item.getNickname());

                    // The invite button is shown only while a challenge id was passed in.
                    if (challengeId != -1) {
                        helper.getView(R.id.txtGuanzhu).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.txtGuanzhu).setVisibility(View.GONE);
                    }
                    // A reused row may still show an earlier user's invite: the button starts as
                    // the layout has it (no text, no background, enabled).
                    helper.setText(R.id.txtGuanzhu, "");
                    helper.setBackgroundRes(R.id.txtGuanzhu, 0);
                    helper.getView(R.id.txtGuanzhu).setEnabled(true);

                    // Sends an invite for the viewer, the challenge and this row's user; only a
                    // true result shows a toast and turns the button into a disabled "invited"
                    // state, while false or an error leaves it unchanged.
                    helper.setOnClickListener(R.id.txtGuanzhu, view -> {
                        DataRepo.getInstance(getApplicationContext()).inviteToChallenge(MyApplication.userId, challengeId, item.getUserId()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                            if (aBoolean) {
                                Utils.showToast(getApplicationContext(), getString(R.string.sendInviteSuccess));
                                helper.setBackgroundRes(R.id.txtGuanzhu, R.drawable.channger_org_disable_item);
                                helper.setText(R.id.txtGuanzhu, getString(R.string.haveInvite));
                                helper.getView(R.id.txtGuanzhu).setEnabled(false);
                            }
                        }, throwable -> {

                        });
                    });

                    // As on the profile screen, "男" picks the male icon and placeholder, and any
                    // other value the female ones.
                    if ("男".equals(item.getSex())) {
                        helper.setBackgroundRes(R.id.ivSex, R.mipmap.xinbiemale);
                        BitmapUtil.loadBitmap(getApplicationContext(), item.getAvatar(), R.mipmap.head_male, R.mipmap.head_male, (ImageView) helper.getView(R.id.head));

                    } else {
                        helper.setBackgroundRes(R.id.ivSex, R.mipmap.xingbiefemale);
                        BitmapUtil.loadBitmap(getApplicationContext(), item.getAvatar(), R.mipmap.head_female, R.mipmap.head_female, (ImageView) helper.getView(R.id.head));

                    }
                }
            };

            getViewDataBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // 多次搜索时只添加一次分割线
            if (getViewDataBinding().recyclerView.getItemDecorationCount() == 0) {
                getViewDataBinding().recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            }
            getViewDataBinding().recyclerView.setAdapter(adapter);
            // The listener reads from this search's list; an id equal to the stored own id opens
            // MyPersonalCenterActivity with no extras, any other opens PersonalCenterActivity with
            // the row's "userId".
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent;
                if (list.get(position).getUserId().equals(AppArgs.getInstance(getContext()).getUserid())) {
                    intent = new Intent(SearchFirendActivity.this, MyPersonalCenterActivity.class);
                } else {
                    intent = new Intent(SearchFirendActivity.this, PersonalCenterActivity.class);
                    intent.putExtra("userId", list.get(position).getUserId());
                }
                startActivity(intent);
            });
        }


    }

    /**
     * Replaced by a new adapter on every non-empty result; set to no adapter on the view when a
     * search finds nothing.
     */
    BaseQuickAdapter adapter;

    /**
     * -1 means no challenge, so rows show no invite button and no invite is sent.
     */
    int challengeId = -1;

    /**
     * Called when the state is true: hides the searching hint and shows the no-result text.
     */
    public void showStartSearch() {
        getViewDataBinding().txtSearching.setVisibility(View.GONE);

        getViewDataBinding().txtNoResult.setVisibility(View.VISIBLE);
    }

    public void stopSearch() {
        getViewDataBinding().txtNoResult.setVisibility(View.GONE);

    }

    /**
     * true calls showStartSearch and false calls stopSearch, which only hides the no-result text.
     */
    private void onSearchStateChanged(Boolean isSearching) {
        if (!isSearching) {
            stopSearch();
        } else {
            showStartSearch();
        }
    }

    public void cancel() {
        finish();

    }


    /**
     * 添加关注
     */
    public void addUserState(boolean result) {
        // A true result shows a success toast and closes the screen; false only shows a failure
        // toast.
        if (result) {
            Utils.showToast(getContext(), getString(R.string.focussuccess));
            finish();

        } else {
            Utils.showToast(getContext(), getString(R.string.focusfailed));
        }

    }

    /**
     * Same pattern as addUserState, with the unfollow messages.
     */
    public void delUserState(boolean result) {
        if (result) {
            Utils.showToast(getContext(), getString(R.string.notfocussuccess));
            finish();

        } else {
            Utils.showToast(getContext(), getString(R.string.notfocusfailed));
        }

    }

    @Override
    public void showLoading() {
        CustomProgressDialog.show(this, true);
    }

    @Override
    public void hideLoading() {
        CustomProgressDialog.dissmiss();
    }
}
