/*
 * Shows the details of one invited challenge and lets the user join it. onCreate reads the
 * challenge type, id, participant count, source page and invite id from the launching Intent, then
 * fills the title, background, reward and description for types 1 to 5. Tapping join opens a
 * TiaozhanPopupWindow over a backdrop frame. Confirming the popup calls joinChallenge, which picks
 * one of two DataRepo requests by fromPage and reports the outcome through the matching success
 * and error handlers. Every request is kept in a CompositeDisposable that onDestroy clears.
 */
package com.brilaro.fit.ui.channger;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.mvvm.activity.ChanngeProgressActivity;
import com.brilaro.fit.mvvm.fragment.TiaozhanPopupWindow;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/*
邀请挑战详情
* */
public class InviteChanngeDetailActivity extends Activity {
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    /**
     * Challenge kind from the "type" extra, 0 if absent. It selects the texts and background in
     * onCreate and is passed on to the rules screen, the popup and the progress screen.
     */
    private int type;
    int challengeId;
    /**
     * When 0, joinChallenge sends the challenge/join request; any other value sends
     * challenge/joinChallenge with inviteId.
     */
    int fromPage=0;
    @BindView(R.id.txtReject)
    TextView txtReject;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.txtDetailDescripse)
    TextView txtDetailDescripse;
    @BindView(R.id.txtJf)
    TextView txtJf;
    @BindView(R.id.txtRen)
    TextView txtRen;
    @BindView(R.id.txtDay)
    TextView txtDay;
    @BindView(R.id.txtJoinNum)
    TextView txtJoinNum;
    /**
     * Holds every pending request so onDestroy can cancel them all at once.
     */
    CompositeDisposable disposables;
    int joinNum;
    /**
     * Replaced on every join tap; joinChallenge dismisses whichever instance is current.
     */
    TiaozhanPopupWindow popupWindow;
    /**
     * Read only by the challenge/joinChallenge request, and null when the launching Intent has no
     * "inviteId" extra.
     */
    String inviteId;
    @BindView(R.id.frame_Qiandao)
    RelativeLayout frameQiandao;

    //每次取资源时都重置为默认配置
    @Override
    public Resources getResources() {
        // Builds a fresh default Configuration on every call and applies it to the shared
        // Resources, so user settings such as font scale are overwritten with defaults before any
        // resource is read.
        Resources resources = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,R.color.statusbarColor);
        }
        setContentView(R.layout.acitivity_invitedetail);
        // Must follow setContentView, because the bound views are looked up in the content that
        // call installs.
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);
        disposables = new CompositeDisposable();
        // Missing int extras fall back to 0, which matches none of the type cases below.
        type = getIntent().getIntExtra("type", 0);
        challengeId = getIntent().getIntExtra("challengeId", 0);
        joinNum = getIntent().getIntExtra("joinNum", 0);
        fromPage=getIntent().getIntExtra("fromPage",0);
        inviteId=getIntent().getStringExtra("inviteId");
        // A count of 0 hides the line, but its text is still set below; for example joinNum 3
        // gives the haveTakeInPersoal string, ": 3", then the persoal string.
        if (joinNum == 0) {
            txtJoinNum.setVisibility(View.GONE);
        }
        txtJoinNum.setText(getString(R.string.haveTakeInPersoal) + ": " + joinNum + getString(R.string.persoal));
        // Types outside 1 to 5 match no case and keep the layout's defaults. Only types 4 and 5
        // overwrite the participant range and the day count.
        switch (type) {
            case 1:
                toolbar.setTitle(getString(R.string.tenthousands_challenge));
                ivBg.setBackgroundResource(R.mipmap.butiao10000zhanyaoqing);
                txtJf.setText(getString(R.string.getten_integral));
                txtDetailDescripse.setText(getString(R.string.bushu10000_tiaozhansuccess));
                break;
            case 2:
                toolbar.setTitle(getString(R.string.eighthours_challenge));
                ivBg.setBackgroundResource(R.mipmap.seven7xiaoshishuimianyaoqing);
                txtJf.setText(getString(R.string.get15_integral));
                txtDetailDescripse.setText(getString(R.string.sleep7hour_tiaozhansuccess));
                break;
            case 3:
                toolbar.setTitle(getString(R.string.calorie_150_challenge));
                txtJf.setText(getString(R.string.get15_integral));
                ivBg.setBackgroundResource(R.mipmap.kaluli150yaoqing);
                txtDetailDescripse.setText(getString(R.string.kaluli150_tiaozhansuccess));
                break;
            case 4:
                toolbar.setTitle(getString(R.string.sevenday_challenge));
                ivBg.setBackgroundResource(R.mipmap.serven7tianbushuyaoqing);
                txtJf.setText(getString(R.string.get50_integral));
                txtDetailDescripse.setText(getString(R.string.sevenbushu7_tiaozhansuccess));
                txtRen.setText("1-10");
                txtDay.setText("7");
                break;
            case 5:
                toolbar.setTitle(getString(R.string.fiveday_step_challenge));
                txtJf.setText(getString(R.string.get20_integral));
                ivBg.setBackgroundResource(R.mipmap.gongzuoritiaozhankaishiyemian);
                txtDetailDescripse.setText(getString(R.string.fivebushu5_tiaozhansuccess));
                txtRen.setText("1-10");
                txtDay.setText("5");
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending requests so their success or error callbacks never run against a
        // finished activity.
        disposables.clear();
    }

    @OnClick({R.id.txtReject, R.id.txtGuiZe, R.id.txtJoin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtReject:
                // Rejecting only hides this button; no request is sent and the screen stays open.
                txtReject.setVisibility(View.GONE);
                break;
            case R.id.txtGuiZe:
                Intent guiZec = new Intent(getApplicationContext(), GuizeActivity.class);
                guiZec.putExtra("type", type);
                startActivity(guiZec);
                break;
            case R.id.txtJoin:
                // The popup's confirm callback runs joinChallenge. The backdrop frame is shown
                // before the popup, and the dismiss listener hides it again whenever the popup
                // closes, including when joinChallenge dismisses it.
                popupWindow = new TiaozhanPopupWindow(this, type, () -> joinChallenge());
                frameQiandao.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation((View) findViewById(R.id.scrollView), Gravity.CENTER, 0, 0);
                popupWindow.setOnDismissListener(() -> hideFrame());
                break;
        }
    }


    private void onBackClicked(View view) {
        finish();
    }

    private void joinChallenge() {
        // Dismissing first fires the dismiss listener, so the backdrop is gone before the progress
        // dialog appears.
        popupWindow.dismiss();
         if(fromPage==0){
            // The subscribeOn(io) nearest the source runs the request off the main thread. The
            // later subscribeOn(mainThread) decides where doOnSubscribe runs, so the progress
            // dialog is shown on the UI thread, and observeOn delivers the result there too.
            disposables.add(DataRepo.getInstance(getApplicationContext())
                    .joinChallenge(MyApplication.token, challengeId, 1)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> showInviteProgress(disposable))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onInviteSuccess(result), ex -> onInviteError(ex)));
        }else{
            // Same chain for joining through an invite: inviteId is passed along, and its own
            // progress and result handlers are used.
            disposables.add(DataRepo.getInstance(getApplicationContext())
                    .joinChallengeByInvite(MyApplication.token, challengeId,inviteId)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> showJoinProgress(disposable))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onJoinSuccess(result), ex -> onJoinError(ex)));
        }
    }

    private void hideFrame() {
        frameQiandao.setVisibility(View.GONE);
    }

    private void showInviteProgress(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this,true);
    }
    private void showJoinProgress(Disposable disposable) throws Exception {
        CustomProgressDialog.show(this,true);
    }

    /**
     * A true result shows success and opens ChanngeProgressActivity with fromPage 1, leaving this
     * screen on the back stack. A false result shows the generic failure toast. The dialog is
     * dismissed in both cases.
     */
    private void onInviteSuccess(Boolean result) throws Exception {
        if (result) {
            Utils.showToast(getApplicationContext(), getString(R.string.inviteChanngeSuccess));
            Intent progressIntent = new Intent(getApplicationContext(), ChanngeProgressActivity.class);
            progressIntent.putExtra("type", type);
            progressIntent.putExtra("challengeId", challengeId);
            progressIntent.putExtra("fromPage", 1);
            startActivity(progressIntent);
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        }
        CustomProgressDialog.dissmiss();
    }

    /**
     * Errors are told apart by message text alone. The three known codes get their own toasts;
     * anything else, including a null message, falls through to the generic failure toast. The
     * dialog is closed afterwards in every case.
     */
    private void onInviteError(Throwable error) throws Exception {
        if ("10029".equals(error.getMessage())) {//您已挑战
            Utils.showToast(getApplicationContext(), getString(R.string.havaTakeInChannge));
        } else if ("10028".equals(error.getMessage())) {//积分不足，快赚钱吧
            Utils.showToast(getApplicationContext(), getString(R.string.creditLack));
        } else if ("10027".equals(error.getMessage())) {//挑战已结束或不存在
            Utils.showToast(getApplicationContext(), getString(R.string.channgeEndOrNone));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        }
        CustomProgressDialog.dissmiss();
    }

    /**
     * Differs from onInviteSuccess only in its failure text, jiaruFailed.
     */
    private void onJoinSuccess(Boolean result) throws Exception {
        if (result) {
            Utils.showToast(getApplicationContext(), getString(R.string.inviteChanngeSuccess));
            Intent progressIntent = new Intent(getApplicationContext(), ChanngeProgressActivity.class);
            progressIntent.putExtra("type", type);
            progressIntent.putExtra("challengeId", challengeId);
            progressIntent.putExtra("fromPage", 1);
            startActivity(progressIntent);
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.jiaruFailed));
        }
        CustomProgressDialog.dissmiss();
    }

    /**
     * Maps the same codes to the same toasts as onInviteError.
     */
    private void onJoinError(Throwable error) throws Exception {
        if ("10029".equals(error.getMessage())) {//您已挑战
            Utils.showToast(getApplicationContext(), getString(R.string.havaTakeInChannge));
        } else if ("10028".equals(error.getMessage())) {//积分不足，快赚钱吧
            Utils.showToast(getApplicationContext(), getString(R.string.creditLack));
        } else if ("10027".equals(error.getMessage())) {//挑战已结束或不存在
            Utils.showToast(getApplicationContext(), getString(R.string.channgeEndOrNone));
        } else {
            Utils.showToast(getApplicationContext(), getString(R.string.getInfoFailed));
        }
        CustomProgressDialog.dissmiss();
    }


}
