/*
 * Shows the detail page of a joined challenge. The intent extras "type" and "challengeId", plus an
 * optional serialized ChallengeInfoResponse, fill the banner, the start and end times and the
 * participant list. Taps on the rules and invite rows open GuizeActivity and
 * InviteFriendChallengeActivity with the type. The quit button opens QuitChallengePopupWindow,
 * whose confirm callback runs quitChallenge. Quitting calls DataRepo.removeRecord through an Rx
 * chain that shows a progress dialog on subscribe, hides it in doFinally and reports the outcome
 * by toast. ButterKnife.bind in onCreate must run before any view field is used, and quitPopup is
 * shared by the click handler, the dismiss callback and onDestroy.
 */
package com.brilaro.fit.ui.channger;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.entity.ChallengeInfoResponse;
import com.brilaro.fit.entity.InvitionResponse;
import com.brilaro.fit.mvvm.activity.MyPersonalCenterActivity;
import com.brilaro.fit.mvvm.activity.PersonalCenterActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.QuitChallengePopupWindow;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChallengeXuanXiangActivity extends Activity {




    /**
     * The view fields are filled by ButterKnife.bind in onCreate, so any access before that call
     * sees null.
     */
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.ivbg)
    ImageView ivbg;

    @BindView(R.id.txtDetail)
    TextView txtDetail;
    @BindView(R.id.txtStartTime)
    TextView txtStartTime;
    @BindView(R.id.txtEndTime)
    TextView txtEndTime;
    @BindView(R.id.txtJf)
    TextView txtJf;
    @BindView(R.id.txtQuit)
    TextView txtQuit;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;


    /**
     * Overlay that is made visible while the quit popup is showing and hidden again when the popup
     * is dismissed.
     */
    @BindView(R.id.frame_Qiandao)
    RelativeLayout frameQiandao;
    /**
     * Read from the "type" extra with 0 as default; it picks the banner and is forwarded to the
     * rules page, the invite page and the quit popup.
     */
    int challengeType;

    /**
     * Read from the "challengeId" extra, 0 when absent; it is the id passed to removeRecord and to
     * the invite page.
     */
    int challengeId;

    /**
     * Null until quit is first tapped; each tap replaces it with a new popup.
     */
    QuitChallengePopupWindow quitPopup;

    @Override
    public Resources getResources() {
        // Applies a default Configuration before returning, so resources resolve against default
        // settings such as a font scale of 1 rather than the device's own.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //如果不支持设置深色风格, 则设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_xuanxiang);
        ButterKnife.bind(this);
        challengeType = getIntent().getIntExtra("type", 0);
        challengeId = getIntent().getIntExtra("challengeId", 0);
        // The response extra may be absent; then the times and the list keep their layout defaults
        // and the quit button stays visible.
        ChallengeInfoResponse response = (ChallengeInfoResponse) getIntent().getSerializableExtra("challengeInfoResponse");
        if (null != response) {
            showFriendList(response.list);
            txtStartTime.setText(response.startTime);
            txtEndTime.setText(response.endTime);
            // Status 2 hides the quit button; any other status leaves it shown.
            if (response.status == 2) {
                txtQuit.setVisibility(View.GONE);
            }
        }

        toolbar.setOnLeftIconClickEvent(this::onBackClick);
        // The banner depends only on challengeType, so it is set even when no response was passed.
        showChallengeBanner(challengeType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed here so it is not left attached to the window of a destroyed
        // activity; the shared progress dialog is closed for the same reason.
        if (quitPopup != null) {
            quitPopup.dismiss();
        }
        CustomProgressDialog.dissmiss();
    }

    /**
     * 显示不同的挑战的 banner
     */
    private void showChallengeBanner(int challengeType) {
        // Each known type sets an image, a title and a points text; types 2 and 3 share
        // get15_integral. Any other value, such as the default 0, matches no branch and leaves the
        // views as laid out.
        if (challengeType == 1) {
            ivbg.setBackgroundResource(R.mipmap.tz_jb);
            txtDetail.setText(R.string.tenthousands_challenge);
            txtJf.setText(R.string.getten_integral);
        } else if (challengeType == 2) {
            ivbg.setBackgroundResource(R.mipmap.eight_sleep);
            txtDetail.setText(R.string.eighthours_challenge);
            txtJf.setText(R.string.get15_integral);
        } else if (challengeType == 3) {
            ivbg.setBackgroundResource(R.mipmap.tz150_cal);
            txtDetail.setText(R.string.calorie_150_challenge);
            txtJf.setText(R.string.get15_integral);
        } else if (challengeType == 5) {
            ivbg.setBackgroundResource(R.mipmap.gongzuoritiaozhanshouye);
            txtDetail.setText(R.string.fiveday_step_challenge);
            txtJf.setText(R.string.get20_integral);
        } else if (challengeType == 4) {
            ivbg.setBackgroundResource(R.mipmap.sevenday_step);
            txtDetail.setText(R.string.sevenday_challenge);
            txtJf.setText(R.string.get50_integral);
        }
    }


    @OnClick({R.id.llGuize, R.id.llYaoqing, R.id.txtQuit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llGuize: {
                Intent intent = new Intent(getApplicationContext(), GuizeActivity.class);
                intent.putExtra("type", challengeType);
                startActivity(intent);
                break;
            }
            case R.id.llYaoqing: {
                Intent intent = new Intent(getApplicationContext(), InviteFriendChallengeActivity.class);
                intent.putExtra("type", challengeType);
                intent.putExtra("fromPage", "YaoQing");
                // The key here is spelled "challgenId", unlike the "challengeId" key this activity
                // reads from its own intent.
                intent.putExtra("challgenId", challengeId);
                startActivity(intent);
                break;
            }
            case R.id.txtQuit:
                // quitChallenge runs only when the popup's confirm callback fires. The overlay is
                // shown before the popup opens at the center of scrollView, and the dismiss
                // listener hides it again.
                quitPopup = new QuitChallengePopupWindow(ChallengeXuanXiangActivity.this, challengeType, this::quitChallenge);
                frameQiandao.setVisibility(View.VISIBLE);
                quitPopup.showAtLocation((View) findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);
                quitPopup.setOnDismissListener(this::onQuitPopupDismiss);
                break;
        }

    }


    private void quitChallenge() {
        // removeRecord is subscribed and observed on the main thread. doOnSubscribe shows the
        // progress dialog before the request, and doFinally closes it after either success or
        // error.
        DataRepo.getInstance(getApplicationContext())
                .removeRecord(MyApplication.token, challengeId).doOnSubscribe(this::showQuitProgress)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(ChallengeXuanXiangActivity::hideQuitProgress)
                .subscribe(this::onQuitResult, this::onQuitError);
    }

    private void showQuitProgress(Disposable disposable) throws Exception {
        LogUtil.logDebug(" 放弃挑战doOnSubscribe  ");
        CustomProgressDialog.show(ChallengeXuanXiangActivity.this);
    }

    private static void hideQuitProgress() throws Exception {
        CustomProgressDialog.dissmiss();
        LogUtil.logDebug(" 放弃挑战doFinally  ");
    }

    private void onQuitResult(Boolean aBoolean) throws Exception {
        LogUtil.logDebug(" 放弃挑战 subscribe  ");
        // A false result shows nothing. A true result shows a toast and starts MainActivity on
        // top, without finishing this screen.
        if (aBoolean) {
            Utils.showToast(getApplicationContext(), getString(R.string.tuisaiSuccess));
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
    }

    private void onQuitError(Throwable throwable) throws Exception {
        LogUtil.logDebug(" 放弃挑战 throwable  ");
        // The literal is compared against the message, so a null message safely falls through to
        // the generic failure toast.
        if ("10027".equals(throwable.getMessage())) {
            Utils.showToast(getApplicationContext(), getString(R.string.channgeEndOrNone));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.tuisaiFailed));
        }
    }

    private void onQuitPopupDismiss() {
        // Hides the overlay once the popup closes, whether by confirm or by cancel.
        if (quitPopup != null) {
            frameQiandao.setVisibility(View.GONE);
        }
    }





    public void showFriendList(List<InvitionResponse> list) {
        // A null or empty list returns early, leaving the RecyclerView with no adapter and no
        // layout manager.
        if (list == null || list.size() == 0) {
            return;
        }

        // Each row shows the nickname and an avatar, with head_male as both placeholder and error
        // image, plus a fixed fhxy icon.
        BaseQuickAdapter adapter = new BaseQuickAdapter<InvitionResponse, BaseViewHolder>(R.layout.friendlist_challengeitem, list) {
            @Override
            protected void convert(BaseViewHolder helper, InvitionResponse challengeFriendBean) {
                helper.setText(R.id.txtName, challengeFriendBean.nickName);
                BitmapUtil.loadBitmap(ChallengeXuanXiangActivity.this.getApplicationContext(),
                        challengeFriendBean.getAvatar(),
                        R.mipmap.head_male, R.mipmap.head_male, (ImageView) helper.getView(R.id.head));
                helper.getView(R.id.ivSelect).setBackgroundResource(R.mipmap.fhxy);
            }
        };
        recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycleView.setAdapter(adapter);
        // The click handler receives the same list the adapter was built from, so position indexes
        // directly into it.
        adapter.setOnItemClickListener((adapter1, view, position) -> onFriendItemClick(list, adapter1, view, position));
    }

    private void onFriendItemClick(List list, BaseQuickAdapter adapter,
                                   View view, int position) {
        String userId = ((InvitionResponse) list.get(position)).userId;
        Intent intent;
        // The user's own entry opens MyPersonalCenterActivity and any other user opens
        // PersonalCenterActivity. Both receive the userId and a shared-element transition on the
        // row's avatar named "head".
        if (userId.equals(MyApplication.userId)) {
            intent = new Intent(ChallengeXuanXiangActivity.this, MyPersonalCenterActivity.class);
        } else {
            intent = new Intent(ChallengeXuanXiangActivity.this, PersonalCenterActivity.class);
        }
        intent.putExtra("userId", userId);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ChallengeXuanXiangActivity.this,
                view.findViewById(R.id.head),
                "head")
                .toBundle());
    }

    //返回
    private void onBackClick(View view) {
        // Bound to the toolbar's left icon in onCreate.
        finish();
    }
}
