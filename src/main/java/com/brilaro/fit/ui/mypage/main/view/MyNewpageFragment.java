/*
 * Drives the "Me" tab: onCreateView binds the layout with ButterKnife, wires rows and buttons to
 * handlers, and registers for EventBus events. Each onResume refreshes the profile header from
 * AppArgs and loads goal statistics through DataRepo. When a token is held, onResume also fetches
 * the new-message flag and may upload stored profile data again. Most navigation handlers share
 * one login gate: an empty stored user id or an empty MyApplication.token shows the notLogin toast
 * instead of opening a page. Logout and visitor sign-in reset stored account fields, post
 * UnBindDevice, start LoginActivity and finish the host activity.
 */
package com.brilaro.fit.ui.mypage.main.view;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductList.utils.MySharedPf;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.BaseObserver;
import com.brilaro.fit.entity.MyGoalInfo;
import com.brilaro.fit.eventbus.InfoChanged;
import com.brilaro.fit.eventbus.UnBindDevice;
import com.brilaro.fit.http.HttpImpl;
import com.brilaro.fit.mvvm.activity.ConversationActivity;
import com.brilaro.fit.mvvm.activity.FriendFsListActivity;
import com.brilaro.fit.mvvm.activity.MyDataActivity;
import com.brilaro.fit.mvvm.activity.MyFriendActivity;
import com.brilaro.fit.mvvm.activity.MyPersonalCenterActivity;
import com.brilaro.fit.mvvm.activity.StepRankBoardActivity;
import com.brilaro.fit.mvvm.fragment.ChanngerFragment;
import com.brilaro.fit.ui.configpage.main.view.LineItemView;
import com.brilaro.fit.ui.mvp.login.LoginActivity;
import com.brilaro.fit.ui.mypage.AboutUsActivity;
import com.brilaro.fit.ui.mypage.BufuSelectActivity;
import com.brilaro.fit.ui.mypage.FeedBackActivity;
import com.brilaro.fit.ui.mypage.HaodianBaohuQuanxianActivity;
import com.brilaro.fit.ui.mypage.HelpActivity;
import com.brilaro.fit.ui.mypage.MyPersonalActivity;
import com.brilaro.fit.ui.mypage.PrivacyActivity;
import com.brilaro.fit.ui.mypage.QuanxianActivity;
import com.brilaro.fit.ui.mypage.jingQiActivity;
import com.brilaro.fit.ui.mypage.test.JingqiCalViewActivity;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.utils.ActivityUtils;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;

import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//我的
public class MyNewpageFragment extends BaseFragment {


    @BindView(R.id.txtJf)
    TextView txtJf;
    @BindView(R.id.txtGz)
    TextView txtGz;
    @BindView(R.id.txtFs)
    TextView txtFs;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.logout)
    Button logout;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.llJifen)
    LinearLayout llJifen;
    @BindView(R.id.llBufu)
    LinearLayout llBufu;
    @BindView(R.id.rlHead)
    RelativeLayout rlHead;
    @BindView(R.id.bindItemView)
    LineItemView bindItemView;
    @BindView(R.id.privacyItemView)
    LineItemView privacyItemView;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.jingqiItemView)
    LineItemView jingqiItemView;
    @BindView(R.id.viewJingqi)
    View viewJingqi;
    @BindView(R.id.feedBackItemView)
    LineItemView feedBackItemView;
    @BindView(R.id.btnExit)
    Button btnExit;
    @BindView(R.id.helpItemView)
    LineItemView helpItemView;
    @BindView(R.id.wendingItemView)
    LineItemView wendingItemView;
    @BindView(R.id.jifenItemView)
    LineItemView jifenItemView;
    @BindView(R.id.bufuItemView)
    LineItemView bufuItemView;
    @BindView(R.id.aboutItemView)
    LineItemView aboutItemView;
    /**
     * Created in onCreateView and holds the goal-info and message subscriptions. onPause clears
     * it, which disposes them but leaves the container usable for the next onResume.
     */
    CompositeDisposable disposables;
    @BindView(R.id.contactKefuItemView)
    LineItemView contactKefuItemView;
    @BindView(R.id.ivNoticeTip)
    ImageView ivNoticeTip;
    @BindView(R.id.ivConMsgNoticeTip)
    ImageView ivConMsgNoticeTip;
    @BindView(R.id.thirdAccess)
    LineItemView thirdAccess;
    @BindView(R.id.bgRunProtect)
    LineItemView bgRunProtect;
    @BindView(R.id.rlRunProtect)
    RelativeLayout rlRunProtect;
    @BindView(R.id.weightGoalItemView)
    LineItemView weightGoalItemView;
    @BindView(R.id.stepGoalView)
    View stepGoalView;
    @BindView(R.id.stepGoalItemView)
    LineItemView stepGoalItemView;
    @BindView(R.id.tv_stepGoal)
    TextView tvStepGoal;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.rlStepRank)
    RelativeLayout rlStepRank;

    @BindView(R.id.tv_challengeTime)
    TextView tvChallengeTime;
    @BindView(R.id.rlChallenge)
    LinearLayout rlChallenge;
    @BindView(R.id.ivChallengeLine)
    ImageView ivChallengeLine;
    @BindView(R.id.rlMyData)
    RelativeLayout rlMyData;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * bound view fields must not be touched.
     */
    Unbinder unbinder;

    /**
     * Fetched in onCreateView; the handlers read login state and user settings from it, so it must
     * be set before any click or resume runs.
     */
    AppArgs appArgs;
    /**
     * Set to true only at the end of onCreateView and not reset afterwards; updateInfo and
     * onVisibilityChanged check it so they never run before views are bound.
     */
    boolean viewReady = false;
    /**
     * Mirrors the last result of updateNoticeTip and is forwarded to MyFriendActivity as the
     * "haveNewMsg" extra.
     */
    boolean hasNewMsg = false;
    /**
     * Set to true just before the personal center or the friend list is opened.
     */
    boolean centerOpened = false;
    /**
     * Never assigned here, so it keeps Java's default of false and openKefu decides only by
     * comparing user ids.
     */
    boolean skipRemoteCheck;


    /**
     * Pattern "0.0" keeps exactly one decimal place, for example 3.46 formats as "3.5" and 2 as
     * "2.0".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");

    /**
     * Fetches the personal goal info on the io scheduler and hands it to showGoalInfo on the main
     * thread. Errors go to ignoreError, so on failure the three goal fields keep whatever text
     * they already showed.
     */
    private void loadGoalInfo() {
        LogUtil.logDebug("MynewPage getMyGoalInfo start: " + System.currentTimeMillis());
        disposables.add(DataRepo.getInstance(getContext()).fetchPersonalInfo(MyApplication.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showGoalInfo, MyNewpageFragment::ignoreError));
        // This runs right after subscribing, before the result arrives; the timestamp for the
        // finished load is logged in showGoalInfo.
        LogUtil.logDebug("MynewPage getMyGoalInfo end: " + System.currentTimeMillis());
    }


    /**
     * Dereferences bound views, so it must run after ButterKnife.bind. LineItemView rows take
     * no-argument handlers through setOnItemClick, while plain layouts and buttons take View
     * listeners.
     */
    private void setClickListeners() {
        btnExit.setOnClickListener(this::showExitDialog);
        weightGoalItemView.setOnItemClick(this::openWeightGoal);
        stepGoalItemView.setOnItemClick(this::openStepGoal);
        bindItemView.setOnItemClick(this::checkLoginForBind);
        privacyItemView.setOnItemClick(this::openPrivacy);
        jingqiItemView.setOnItemClick(this::openJingqi);
        feedBackItemView.setOnItemClick(this::openFeedBack);
        helpItemView.setOnItemClick(this::openHelp);
        wendingItemView.setOnItemClick(this::openPermission);
        aboutItemView.setOnItemClick(this::openAboutUs);
        bufuItemView.setOnItemClick(this::openBufuSelect);
        thirdAccess.setOnItemClick(this::openThirdAccess);
        bgRunProtect.setOnItemClick(this::openRunProtect);
        rlRunProtect.setOnClickListener(this::openRunProtectFromView);
        contactKefuItemView.setOnItemClick(this::openKefu);
        rlStepRank.setOnClickListener(this::openStepRank);
        rlMyData.setOnClickListener(this::openMyData);
        rlChallenge.setOnClickListener(this::openChallenge);
    }

    /** The challenge hub (the Me tab's challenge row) opens in this tab's place. */
    private void openChallenge(View v) {
        // Hides this fragment and adds the challenge fragment into the same container id, recorded
        // on the back stack. Pressing back then pops the challenge fragment and this tab shows
        // again.
        getParentFragmentManager().beginTransaction().hide(this).add(getId(), new ChanngerFragment()).addToBackStack(null).commit();
    }


    /**
     * The flag arrives boxed from updateGoal and is unboxed by the if. The icon visibility and
     * hasNewMsg are always set together, so the friend page receives the same state the dot shows.
     */
    private void updateNoticeTip(Boolean b) throws Exception {
        if (b) {
            ivNoticeTip.setVisibility(View.VISIBLE);
            hasNewMsg = true;
        } else {
            ivNoticeTip.setVisibility(View.GONE);
            hasNewMsg = false;
        }
        LogUtil.logDebug("获取消息 b:"+b);
    }


    /**
     * perStep and daBiaoDay are shown as plain numbers. info.distance is formatted by
     * Utils.formatDecimal, after conversion through Utils.km2yl when the inch setting is on.
     */
    private void showGoalInfo(MyGoalInfo info) throws Exception {
        tvStepGoal.setText(info.perStep + "");


        if (appArgs.getIsInch()) {
            tvDistance.setText(Utils.formatDecimal(Utils.km2yl(info.distance)) + "");
        } else {
            tvDistance.setText(Utils.formatDecimal(info.distance) + "");
        }
        tvDays.setText(info.daBiaoDay + "");
        LogUtil.logDebug("MynewPage getMyGoalInfo finish: " + System.currentTimeMillis());
    }


    /**
     * With no stored period start day, the setup page opens. Once a start day exists, the calendar
     * view opens instead.
     */
    private void openJingqi() {
        if (TextUtils.isEmpty(appArgs.getJingqiStartDay())) {
            startActivity(new Intent(getActivity(), jingQiActivity.class));
        } else {
            startActivity(new Intent(getActivity(), JingqiCalViewActivity.class));
        }


    }


    private void openFeedBack() {
        startActivity(new Intent(getActivity(), FeedBackActivity.class));
    }

    private void openAboutUs() {
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }


    /**
     * Requires both a stored user id and a token; either one being empty counts as not logged in.
     */
    private void openBufuSelect() {
        if (TextUtils.isEmpty(appArgs.getUserid()) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
        } else {
            startActivity(new Intent(MyApplication.getAppContext(), BufuSelectActivity.class));
        }
    }


    /**
     * Receives the Boolean emitted by the bindDevice call in openKefu. True opens the conversation
     * page; false only shows the createFailed toast.
     */
    private void openConversationIfCreated(Boolean b) throws Exception {
        if (b) {
            startActivity(new Intent(MyApplication.getAppContext(), ConversationActivity.class));
        } else {
            Utils.showToast(getContext(), getString(R.string.createFailed));
        }
    }


    //未登录时提示；否则必要时先创建客服会话，再进入会话页面
    private void openKefu() {
        if (TextUtils.isEmpty(appArgs.getUserid())) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
            return;
        }
        // A mismatch between the current user id and the stored consumer user id triggers a remote
        // call with the token and that consumer id. The conversation opens only if that call emits
        // true; a match opens it directly.
        if (!skipRemoteCheck && !MyApplication.userId.equals(appArgs.getConsumerUserID())) {
            DataRepo.getInstance(MyApplication.getAppContext())
                    .bindDevice(MyApplication.token, appArgs.getConsumerUserID())
                    .subscribe(this::openConversationIfCreated);
        } else {
            startActivity(new Intent(MyApplication.getAppContext(), ConversationActivity.class));
        }
    }

    private void openStepRank(View v) {
        if (TextUtils.isEmpty(appArgs.getUserid()) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
        } else {
            startActivity(new Intent(MyApplication.getAppContext(), StepRankBoardActivity.class));
        }

    }


    private void openMyData(View v) {
        if (TextUtils.isEmpty(appArgs.getUserid()) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
        } else {
            startActivity(new Intent(MyApplication.getAppContext(), MyDataActivity.class));
        }

    }

    /**
     * Sets the exit flag first, then removes every tracked activity, then stops the link service.
     */
    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        appArgs.setHandleExitApp(true);
        ActivityUtils.removeAllActivity();
        MyApplication.getInstance().stopLinkService();

    }

    /**
     * Nothing to undo; the dialog simply closes.
     */
    private static void onExitCancelled(DialogInterface dialogInterface, int i) {

    }

    /**
     * The dialog is cancelable, so back or an outside tap dismisses it without exiting, just as
     * the negative button does.
     */
    private void showExitDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.exitTitle));
        builder.setMessage(getResources().getString(R.string.exitMsg));
        builder.setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> onExitConfirmed(dialogInterface, i));
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> onExitCancelled(dialogInterface, i));
        builder.create().show();
    }


    private void openWeightGoal() {
        startActivity(new Intent(getActivity(), WeightGoalActivity.class));
    }

    /**
     * Two preconditions in order: a device must be linked, then the first sync must be over. Each
     * failure shows its own toast and returns before navigating.
     */
    private void openStepGoal() {
        if (!MyApplication.hasHardSdkDevice) {
            Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
            return;
        }
        if (MyApplication.firstRunFlag) {
            Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            return;
        }
        startActivity(new Intent(getContext(), StepOdmGoalActivity.class));
    }

    /**
     * Same login gate as the other account pages, but written as an early return.
     */
    private void checkLoginForBind() {
        if (TextUtils.isEmpty(appArgs.getUserid()) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
            return;
        }
        startActivity(new Intent(getContext(), com.brilaro.fit.ui.mypage.BindThridActivity.class));
    }


    private void openPrivacy() {
        if (TextUtils.isEmpty(appArgs.getUserid()) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
        } else {
            startActivity(new Intent(getActivity(), PrivacyActivity.class));
        }
    }


    /**
     * Resets the session in a fixed order: device-keyed setting, local tables, device unbind
     * event, stored account fields, in-memory session, first-run flag, and finally the login
     * screen.
     */
    private void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        // Keyed by the stored device MAC, which is read here before the account fields below are
        // reset.
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setExerciseGap(appArgs.getDeviceMacAddress(),"6096f95a");

        // Wipes the local database tables, so no data from the signed-out account stays behind for
        // the next login.
        SqlHelper.clearAllTables();

        EventBus.getDefault().post(new UnBindDevice());
        // The in-memory user id falls back to the literal "visitor", the same value the visitor
        // sign-in path uses.
        MyApplication.userId = "visitor";
        appArgs.setPassword(null);
        appArgs.setAutoLogin(false);
        appArgs.setToken(null);
        appArgs.setUserid(null);
        appArgs.setLoginPlatForm(-1);
        appArgs.setfansNum(0);
        appArgs.setfocusNum(0);
        appArgs.setSyncServerExerciseFinished(false);
        appArgs.setNickname("visitor");
        appArgs.setAvater("");
        appArgs.setAccount("visitor");

        MyApplication.signedIn = false;
        // Stores the current date joined with "_0", recording a signed-in state of 0 for today.
        appArgs.setSignState(TimeUtil.getCurrentDate() + "_" + 0);
        MyApplication.scores = 0;

        // Resets the stored last-update marker to a fixed early value.
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setLastUpdateTendata("2000-01-01");

        MyApplication.token = null;

        // Raising the first-run flag again lets the next login go through the first-run flow.
        AppArgs.getInstance(getContext()).setBoolean("isfirstrun", true);

        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK with CLEAR_TOP starts login in a task context and clears activities above it.
        // Finishing the host below then removes this screen.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);

        getActivity().finish();


    }

    private static void onLogoutCancelled(DialogInterface dialogInterface, int i) {


    }

    /**
     * Fills the header from stored values. Called on each resume and on InfoChanged events, so it
     * must only run once views are bound.
     */
    private void loadUserInfo() {
        LogUtil.logDebug("MynewPage loadata start: " + System.currentTimeMillis());
        txtUserName.setText(appArgs.getString("nickname", "visitor"));
        String avaterFile = AppArgs.getInstance(getContext()).getAvater();
        String sex = AppArgs.getInstance(getContext()).getString("sex", "男");
        if (!TextUtils.isEmpty(avaterFile)) {
            // Remote avatars load with the male image as both placeholder and error image.
            if (avaterFile.startsWith("http")) {
                BitmapUtil.loadBitmap(getContext(), avaterFile, R.mipmap.head_male, R.mipmap.head_male, head);
            } else {
                // Local avatars load from a path when the new-photo flag is set; otherwise the
                // stored string is decoded into a bitmap. A null decode keeps the current image.
                if (appArgs.isNewTakePhoto()) {  //新版拍照
                    BitmapUtil.loadBitmap(MyApplication.getAppContext(), avaterFile, head);
                } else {
                    Bitmap avaterBitmap = Conversion.convertStringToBitmap(avaterFile);
                    if (avaterBitmap != null) {
                        head.setImageBitmap(avaterBitmap);
                    }
                }

            }

            LogUtil.logDebug("MynewPage loadata finish: " + System.currentTimeMillis());

        } else {
            // Anything other than the exact value "男", including an empty sex, shows the female
            // default.
            if ("男".equals(AppArgs.getInstance(getContext()).getSex())) {
                head.setImageResource(R.mipmap.head_male);
            } else {
                head.setImageResource(R.mipmap.head_female);
            }
        }
        LogUtil.logDebug("MynewPage loadata end: " + System.currentTimeMillis());
        txtFs.setText(appArgs.getfansNum() + "");
        txtGz.setText(appArgs.getfocusNum() + "");


        // Points appear only when a token exists; otherwise txtJf keeps its previous text.
        if (!TextUtils.isEmpty(appArgs.getToken())) {
            txtJf.setText(MyApplication.scores + "");
        }

        // Ring mode hides both the step goal row and its container. Nothing here shows them again,
        // so they stay hidden while this view lives.
        if (appArgs.getScenesMode() == Config.TYPE_RING) {
            stepGoalItemView.setVisibility(View.GONE);//戒指不显示步数目标
            stepGoalView.setVisibility(View.GONE);
        }


    }

    private void onVisibilityChanged(boolean show) {
        if (viewReady) {
            if (show && !TextUtils.isEmpty(MyApplication.token)) {

            }
        }
    }

    /**
     * Opens the fans list: type "2", with the current user's nickname and id as extras.
     */
    @OnClick(R.id.rlFs)
    public void Fs() {
        if (TextUtils.isEmpty(appArgs.getUserid()) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
        } else {
            Intent intent = new Intent(getActivity(), FriendFsListActivity.class);
            intent.putExtra("type", "2");
            intent.putExtra("userName", AppArgs.getInstance(getContext()).getNickname());
            intent.putExtra("userId", AppArgs.getInstance(getContext()).getUserid());
            startActivity(intent);
        }

    }

    /**
     * The avatar view is the shared element, named "head"; the destination must use that same
     * transition name for the animation to match.
     */
    @OnClick(R.id.rlHead)
    public void enterInMyCenter() {
        if (TextUtils.isEmpty(appArgs.getUserid()) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
        } else {
            centerOpened = true;
            Intent intent = new Intent(getActivity(), MyPersonalCenterActivity.class);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), head, "head");
            startActivity(intent, options.toBundle());
        }
    }

    /**
     * Two independent steps. First, the message flag is requested with the token and "0", and the
     * reply is shown on the main thread. Second, for a logged-in user whose profile upload is not
     * yet marked successful, the stored profile is sent again.
     */
    public void getMsg() {
        disposables.add(DataRepo
                .getInstance(getContext())
                .updateGoal(MyApplication.token,"0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateNoticeTip, MyNewpageFragment::logGetMsgFailure));

        if (!TextUtils.isEmpty(appArgs.getUserid())) {
            // Upload success is persisted, so the upload repeats on every resume until one attempt
            // succeeds.
            if (!appArgs.getUploadInfoSuccess()) {
                HashMap<String, Object> map = new HashMap<>();
                // Uses a default birth date when none is stored.
                map.put("birth", appArgs.getString("birth", "1995-02-01"));
                map.put("nickname", appArgs.getNickname());
                map.put("dailyGoals", appArgs.getStepGoal());
                map.put("height", appArgs.getString("height") + "");
                // The unit types are stored as ints and sent as strings, like the height and
                // weight values.
                map.put("heightOfUnit", appArgs.getInt("heightType") + "");
                map.put("sex", appArgs.getString("sex"));
                map.put("token", appArgs.getToken());
                map.put("weight", appArgs.getString("weight") + "");
                map.put("weightOfUnit", appArgs.getInt("weightType") + "");

                Gson gson = new Gson();
                // Gson serializes the map into a single JSON object body.
                String jsonAll = gson.toJson(map);
                HttpImpl.getInstance().updateUser(jsonAll)
                        .subscribeOn(Schedulers.io())
                        .retryWhen(new RetryWithDelay(1, 2))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(MyNewpageFragment::onUploadFinished)
                        .subscribe(new BaseObserver<Object>(getContext()) {
                            @Override
                            public void onError(Throwable e) {
                                // Leaves the flag false so the next resume tries again.
                                MyNewpageFragment.this.appArgs.setUploadInfoSuccess(false);
                            }

                            @Override
                            protected void onHandleSuccess(Object values) {
                                // Marks the upload done, so later calls to getMsg skip the upload
                                // step.
                                MyNewpageFragment.this.appArgs.setUploadInfoSuccess(true);
                            }
                        });

            }
        }
    }

    /**
     * No-op finally hook; success and failure are handled by the observer above.
     */
    private static void onUploadFinished() throws Exception {
    }

    /**
     * Swallows goal-info errors so a failed fetch does not crash the stream; the old values stay
     * on screen.
     */
    private static void ignoreError(Throwable error) throws Exception {

    }

    /**
     * Opens the follow list: type "1", with the same nickname and user id extras as the fans list.
     */
    @OnClick(R.id.rlFollow)
    public void llgz() {
        if (TextUtils.isEmpty(appArgs.getUserid()) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
        } else {
            Intent intent = new Intent(getActivity(), FriendFsListActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("userName", AppArgs.getInstance(getContext()).getNickname());
            intent.putExtra("userId", AppArgs.getInstance(getContext()).getUserid());
            startActivity(intent);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, then bound. Binding must come before setClickListeners, which
        // uses the bound views.
        View view = inflater.inflate(R.layout.fragment_minepage, null);
        unbinder = ButterKnife.bind(this, view);
        appArgs = AppArgs.getInstance(getContext());
        disposables = new CompositeDisposable();
        setClickListeners();
        // Registration is balanced by the unregister in onDestroyView. Without it, updateInfo
        // would never receive InfoChanged events.
        EventBus.getDefault().register(this);

        // With no stored user id, the logout button reads as register; onViewClicked takes the
        // visitor path for that case.
        if (TextUtils.isEmpty(appArgs.getUserid())) {
            logout.setText(getString(R.string.regist));
        }


        String language = Utils.getCurrentLanguage(MyApplication.getAppContext());
        // The global flavor hides the challenge row, its divider and the points section.
        if (FlavorUtils.isGloabal()) {
            ivChallengeLine.setVisibility(View.GONE);
            rlChallenge.setVisibility(View.GONE);
            llJifen.setVisibility(View.GONE);
        }
        viewReady = true;


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and unregistering here stop event callbacks from reaching views that no longer
        // exist.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Passes hasNewMsg so the friend page knows whether the notice dot was showing.
     */
    @OnClick(R.id.friendText)
    public void onFriendClicked() {
        if (TextUtils.isEmpty(appArgs.getUserid()) || TextUtils.isEmpty(MyApplication.token)) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
        } else {
            centerOpened = true;
            Intent intent = new Intent(getActivity(), MyFriendActivity.class);
            intent.putExtra("haveNewMsg", hasNewMsg);
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Inverted because onVisibilityChanged expects true when the fragment is shown.
        onVisibilityChanged(!hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears rather than disposes, so onResume can add new subscriptions to the same
        // container.
        disposables.clear();
    }


    @OnClick(R.id.personal)
    public void onPersonal() {
        startActivity(new Intent(getActivity(), MyPersonalActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header first, then goal stats; the message and profile upload step needs a token.
        loadUserInfo();
        loadGoalInfo();
        if (!TextUtils.isEmpty(MyApplication.token)) {
            getMsg();
        }
    }

    @OnClick(R.id.logout)
    public void onViewClicked() {
        // Set on both the visitor and the logged-in path, before either branch runs.
        appArgs.setEletricSelectedUserId(1);
        // A visitor has no session to confirm: fields are reset to visitor values, UnBindDevice is
        // posted and the login screen opens at once, with no dialog.
        if (TextUtils.isEmpty(appArgs.getUserid())) {
            if (MyApplication.hasHardSdkDevice) {
            }
            MyApplication.userId = "visitor";
            AppArgs.getInstance(getContext()).setBoolean("isfirstrun", true);
            AppArgs.getInstance(getContext()).setBoolean("mdlcomming", true);
            appArgs.setNickname("visitor");
            appArgs.setAvater("");
            appArgs.setAccount("visitor");
            appArgs.setSyncServerExerciseFinished(false);
            EventBus.getDefault().post(new UnBindDevice());
            Intent toRegisterIntent = new Intent(getActivity(), LoginActivity.class);
            toRegisterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toRegisterIntent);

            getActivity().finish();


            return;
        }

        // A logged-in user must confirm; only the positive button runs onLogoutConfirmed.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.signOut));
        builder.setMessage(getResources().getString(R.string.sureLogout));
        builder.setPositiveButton(getString(R.string.sure), (dialogInterface, i) -> onLogoutConfirmed(dialogInterface, i));
        builder.setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> onLogoutCancelled(dialogInterface, i));
        builder.create().show();


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Older pager-driven visibility hints go through the same handler as onHiddenChanged.
        onVisibilityChanged(isVisibleToUser);
    }

    /**
     * Reacts to InfoChanged events posted elsewhere. viewReady keeps it from filling views that
     * are not bound yet.
     */
    @Subscribe
    public void updateInfo(InfoChanged info) {
        if (viewReady) {
            loadUserInfo();
        }
    }

    /**
     * Logs the token in use, so a failed message fetch can be matched to the session that made it.
     */
    private static void logGetMsgFailure(Throwable throwable) throws Exception {
        LogUtil.logDebug("获取消息 getmsg失败了 token:"+MyApplication.token);
    }

    // 1   点击 关于帮助
    private void openHelp() {
        startActivity(new Intent(getActivity(), HelpActivity.class));
    }

    // 2  点击权限设置
    private void openPermission() {
        startActivity(new Intent(getActivity(), QuanxianActivity.class));
    }

    // 3  点击第三方接入
    private void openThirdAccess() {
        // Started from the application context rather than the host activity.
        startActivity(new Intent(MyApplication.getAppContext(), ThirdAccessActivity.class));
    }

    //后台运行保护权限页面
    private void openRunProtect() {
        startActivity(new Intent(MyApplication.getAppContext(), HaodianBaohuQuanxianActivity.class));
    }

    //从view进入 后台运行保护权限页面
    private void openRunProtectFromView(View view) {
        // Same destination as openRunProtect, but reached from the layout click, which passes a
        // View.
        startActivity(new Intent(MyApplication.getAppContext(), HaodianBaohuQuanxianActivity.class));
    }
}
