/*
 * Shows today's sleep summary on a home page tab: a dial with start and wake positions, clock
 * times, deep, light and total durations, plus a daily sign-in icon and pull-to-refresh sync.
 * Drawing waits until the view exists and the tab is visible, which viewReady, userVisible and
 * dataLoaded track together. Later redraws come from EventBus events, either directly for UpdateUI
 * or through the handler after a sync ends. The sign-in state is kept in AppArgs as a date and a
 * flag joined by an underscore. It is read to pick the icon and written after a successful sign-in
 * request.
 */
package com.brilaro.fit.ui.homepage.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.manager.SleepStatisticManage;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.eventbus.UpdateUI;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.ShareSleepActivity;
import com.brilaro.fit.ui.mainentry.view.SleepProgressBar;
import com.brilaro.fit.ui.widget.view.CustomProgressDialog;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.ui.widget.view.QiandaoPopupWindow;
import com.brilaro.fit.ui.widget.view.VpSwipeRefreshLayout;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SleepHomeFragment extends Fragment implements View.OnClickListener{

    private SleepProgressBar progressBar;

    VpSwipeRefreshLayout refreshLayout;

    @BindView(R.id.frame_Qiandao)
    RelativeLayout qianDaoRelative;
    @BindView(R.id.ivQiandao)
    ImageView ivQiandao;
    @BindView(R.id.txtNoneData)
    TextView txtNoneData;
    @BindView(R.id.sleepLenth)
    LinearLayout sleepLenth;
    @BindView(R.id.txtStartClockTime)
   MyTextView txtStartClockTime;
    @BindView(R.id.txtAwakeClockTime)
     MyTextView txtAwakeClockTime;
    @BindView(R.id.txtDeepSleep)
    MyTextView txtDeepSleep;
    @BindView(R.id.txtLightSleep)
    MyTextView txtLightSleep;
    Unbinder unbinder;
    @BindView(R.id.vpConstraintLayout)
    ConstraintLayout vpConstraintLayout;

    TextView hourText;
    TextView minuteText;
    RelativeLayout sleepTopLayout;

    SleepStatisticManage sleepManager;

    /**
     * Set true in onCreateView and false in onDestroyView; lazy loading and UpdateUI redraws check
     * it so they never draw without a view hierarchy.
     */
    private boolean viewReady;
    /**
     * True once the first lazy draw has run for the current view; reset in onDestroyView so a
     * recreated view draws again.
     */
    boolean dataLoaded;
    boolean userVisible;
    final String tag = SleepHomeFragment.class.getSimpleName();
    /**
     * Registered with HardSdk in onCreateView and removed in onDestroyView; it ignores every
     * result it receives.
     */
    SimpleIHardSdkCallback hardSdkCallback = new SimpleIHardSdkCallback(){

        @Override
        public void onCallbackResult(int i, boolean b, Object o) {
        }
    };
    SleepSharedPf sharedPf;
    HardSdk hardSdk;
    AppArgs appArgs;
    /**
     * Pending sign-in request, kept so onDestroyView can dispose it before its callbacks reach
     * unbound views.
     */
    private Disposable signDisposable;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_homesleep12,null);
        unbinder= ButterKnife.bind(this,view);
        // These views carry no @BindView, so they are looked up here; ButterKnife.bind above fills
        // only the annotated fields.
        refreshLayout=view.findViewById(R.id.swiperefreshlayout);
        appArgs=AppArgs.getInstance(getContext());
        progressBar=view.findViewById(R.id.musicProgressBar);
        hourText=  view.findViewById(R.id.hour);
        minuteText= view.findViewById(R.id.minitue);
        sleepTopLayout=view.findViewById(R.id.rlSleepTop1);
        hardSdk=HardSdk.getInstance();
        hardSdk.addHardSdkCallback(hardSdkCallback);
        sharedPf = SleepSharedPf.getInstance(getContext());
        // viewReady must be true before loadIfReady runs, which draws now only if the tab is
        // already visible; otherwise setUserVisibleHint triggers the first draw.
        viewReady =  true;
        setupViews();
        loadIfReady();
        LogUtil.logDebugWithTag(tag," SleepHomeFragment onCreateView...");
        return view;
    }

    private void setupViews() {
        sleepTopLayout.setOnClickListener(this);
        // Moves the refresh spinner's resting position 24dp down, converted to pixels for the
        // current screen density.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        refreshLayout.setColorSchemeResources(R.color.red_background_notselected,R.color.red_background_notselected,R.color.red_background_notselected,R.color.red_background_notselected);
        refreshLayout.setOnRefreshListener(()->{
            syncBracelet();
        });

        vpConstraintLayout.setOnClickListener(this);
    }

    private void syncBracelet(){
        // A refresh is refused while the first run is in progress or no device is present, and the
        // spinner is stopped either way; if both hold, the not-linked message wins because it is
        // checked first.
        if(MyApplication.firstRunFlag || !MyApplication.hasHardSdkDevice){
            refreshLayout.setRefreshing(false);

            if(!MyApplication.hasHardSdkDevice) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            }
            if(MyApplication.firstRunFlag) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
                return;
            }
        }
        // The sync itself runs elsewhere; its end comes back as a SyncStatus event handled in
        // backgroundSyncStatus.
        EventBus.getDefault().post(new StepChangeNotify.SyncData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady =false;
        dataLoaded= false;
        hardSdk.removeHardSdkCallback(hardSdkCallback);
        // The dialog is dismissed here only while the request is still live, because a disposed
        // request never reaches onSignResult or onSignError to dismiss it.
        if (signDisposable != null && !signDisposable.isDisposed()) {
            signDisposable.dispose();
            CustomProgressDialog.dissmiss();
        }
        unbinder.unbind();
        LogUtil.logDebugWithTag(tag," SleepHomeFragment onDestroyView...");
    }

    @Subscribe
    public void backgroundSyncStatus(SyncStatus data){
        // Only the end of a sync (isSync false) is handled: the spinner stops and the redraw is
        // queued through the handler instead of running inline.
        if(!data.isSync) {
            refreshLayout.setRefreshing(false);
            handler.sendEmptyMessage(messageWhat);

        }
    }


    /**
     * Message code posted by backgroundSyncStatus and matched in the handler's dispatchMessage.
     */
    final int messageWhat=21;

    @Override
    public void onResume() {
        super.onResume();
        if (viewReady) {
            // The state is read as date_flag; the signed icon shows only when the flag is "1" and
            // the date equals today ignoring case, so yesterday's sign-in shows the unsigned icon.
            String signFlag = appArgs.getSignState().split("_")[1];
            String signDate = appArgs.getSignState().split("_")[0];
            if ("1".equals(signFlag)) {
                if( com.brilaro.fit.ProductList.utils.TimeUtil.getCurrentDate().equalsIgnoreCase(signDate)){
                    ivQiandao.setBackgroundResource(R.mipmap.sleepqiaodao_s);
                }else{
                    ivQiandao.setBackgroundResource(R.mipmap.sleepqiandao);
                }
            } else {
                ivQiandao.setBackgroundResource(R.mipmap.sleepqiandao);
            }
        }
    }

    /**
     * Redraws go through refreshSleepSafely, so an exception while drawing is printed instead of
     * propagating out of message dispatch.
     */
    Handler  handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what==messageWhat){
               refreshSleepSafely();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sleepManager=SleepStatisticManage.getInstance(getContext());
        // Registration lasts from onCreate to onDestroy, longer than the view, which is why
        // zeroUpdate checks viewReady before drawing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ivQiandao)
    public void qianDao() {
        String signState = appArgs.getSignState();
        String signFlag = signState.split("_")[1];
        String signDate = signState.split("_")[0];
        // The checks run in order, already signed today and then not logged in; either shows a
        // toast and sends no request.
        if ("1".equals(signFlag) && com.brilaro.fit.ProductList.utils.TimeUtil.getCurrentDate().equalsIgnoreCase(signDate)) {
            Utils.showToast(getContext(), getString(R.string.haveSigned));
            return;
        }
        if (TextUtils.isEmpty(appArgs.getUserid())) {
            Utils.showToast(getContext(), getString(R.string.notLogin));
            return;
        }
        // The dialog stays up until onSignResult, onSignError or onDestroyView dismisses it.
        CustomProgressDialog.show(getContext(), true);
        // Results are delivered on the main thread because both callbacks update views.
        signDisposable = DataRepo.getInstance(getContext()).signIn(MyApplication.token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignResult, this::onSignError);
    }

    private void onSignResult(Boolean isResultOk)throws Exception {
        CustomProgressDialog.dissmiss();
        // On success the state becomes today's date plus "_1", so later icon checks and qianDao
        // treat the user as signed today; the frame made visible here is hidden again when the
        // popup is dismissed.
        if (isResultOk) {
            QiandaoPopupWindow popupWindow = new QiandaoPopupWindow(getActivity(), refreshLayout, QiandaoPopupWindow.QianDaoType.SLEEP);
            popupWindow.showAtLocation(refreshLayout, Gravity.CENTER, 0, 0);
            qianDaoRelative.setVisibility(View.VISIBLE);

            MyApplication.signedIn = true;

            popupWindow.setOnDismissListener(this::hideQianDaoView);
            ivQiandao.setBackgroundResource(R.mipmap.sleepqiaodao_s);
            appArgs.setSignState(TimeUtil.getCurrentDate() + "_1");
        } else {
            // A false result leaves the stored sign-in state unchanged.
            Utils.showToast(getContext(), getString(R.string.qiandaoFailed));
        }
    }

    /**
     * Every error is reported with the no-network message, whatever the throwable.
     */
    private void onSignError(Throwable throwable) throws Exception{
        CustomProgressDialog.dissmiss();
        Utils.showToast(getContext(), getString(R.string.no_net));
    }

    private void hideQianDaoView() {
        qianDaoRelative.setVisibility(View.GONE);

    }

    // Maps minutes of the day onto a 12-hour dial of 360 steps (2 minutes per step)
    private int toProgressAngle(boolean isTarget,int minutes){
        // Times after noon are shifted back 720 so both halves share the dial: 23:00 (1380) gives
        // (1380-720)/2 = 330, and 07:00 (420) gives 210. Integer division drops an odd minute, and
        // the boolean argument does not change the result.
        int progress = 0;
        if(minutes > 720){
            progress = (minutes - 720)/2;
        }else{
            progress =(minutes)/2;
        }
        return progress;
    }

    private void refreshSleepSafely(){
        try{
            updateSleepView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible =  isVisibleToUser;
        loadIfReady();

        // The icon is refreshed on becoming visible only after the first draw, since that draw
        // sets the icon itself in updateSleepView.
        if(isVisibleToUser && dataLoaded){
            String signFlag = appArgs.getSignState().split("_")[1];

            String signDate = appArgs.getSignState().split("_")[0];
            if ("1".equals(signFlag)) {
                if( com.brilaro.fit.ProductList.utils.TimeUtil.getCurrentDate().equalsIgnoreCase(signDate)){
                    ivQiandao.setBackgroundResource(R.mipmap.sleepqiaodao_s);
                }else{
                    ivQiandao.setBackgroundResource(R.mipmap.sleepqiandao);
                }
            } else {
                ivQiandao.setBackgroundResource(R.mipmap.sleepqiandao);
            }
        }
    }

    void loadIfReady(){
        // Draws at most once per view: it needs the view, visibility and no earlier draw.
        if(viewReady && !dataLoaded && userVisible){
            updateSleepView();
            dataLoaded = true;
        }
    }

    /**
     * Reads today's SleepModel from SleepStatisticManage, fills the dial and texts or falls back
     * to showNoData, then may push the deep and light totals to the device. Called on first load,
     * on UpdateUI and after a sync ends.
     */
    void updateSleepView(){

        String signFlag = appArgs.getSignState().split("_")[1];
        String signDate = appArgs.getSignState().split("_")[0];
        try {
            if ("1".equals(signFlag)) {
                if (com.brilaro.fit.ProductList.utils.TimeUtil.getCurrentDate().equalsIgnoreCase(signDate)) {
                    ivQiandao.setBackgroundResource(R.mipmap.sleepqiaodao_s);
                } else {
                    ivQiandao.setBackgroundResource(R.mipmap.sleepqiandao);
                }
            } else {
                ivQiandao.setBackgroundResource(R.mipmap.sleepqiandao);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The global flavor hides the sign-in icon after its background has been set.
        if(FlavorUtils.isGloabal()) {
            ivQiandao.setVisibility(View.GONE);
        }

        SleepModel sleepModel = sleepManager.getToDayModeSleep(TimeUtil.getCurrentDate());

        // Details need both a positive total and a duration array; otherwise the placeholder view
        // is shown.
        if (sleepModel.totalTime > 0) {
            txtNoneData.setVisibility(View.GONE);
            sleepLenth.setVisibility(View.VISIBLE);

            if(sleepModel.duraionTimeArray != null){
                // Start is the first time point minus its duration, and a negative result wraps by
                // a day: point 30 minus duration 60 gives -30, then 1410, shown as 23:30. Wake is
                // the last time point.
                int startMinutes = sleepModel.getTimePointArray()[0] - sleepModel.getDuraionTimeArray()[0];
                int awakeMinutes = sleepModel.getTimePointArray()[sleepModel.getTimePointArray().length-1];
                if(startMinutes < 0) startMinutes = 1440 + startMinutes;
                if(awakeMinutes < 0) awakeMinutes = 1440 + awakeMinutes;
                // Hours are not padded; the minute part goes through DigitalTrans.formatData.
                String time1 = "" + startMinutes/60 + "" + ":" + DigitalTrans.formatData(startMinutes%60) ;
                String time2 = "" + awakeMinutes/60 + "" +":"+ DigitalTrans.formatData(awakeMinutes%60) ;
                txtStartClockTime.setText(time1);
                txtAwakeClockTime.setText(time2);

                progressBar.setMax(360);

                progressBar.setProgress(toProgressAngle(false,startMinutes));
                int targetTime = awakeMinutes;
                // A span of 0 or 720 minutes, such as start 60 and wake 780, would map both ends
                // to step 30; the decrement below maps 779 to step 29 instead.
                int totalTimePassed = targetTime-startMinutes;
                // Avoid target and start landing on the same dial position
                if(Math.abs(totalTimePassed)%(12*60) == 0) {
                    targetTime = targetTime-1;
                }
                int targetTimeMax = toProgressAngle(true, targetTime);
                progressBar.setTargetProgress(targetTimeMax);
                // The span is wrapped only after the target is chosen: start 1410 and wake 420
                // give -990, then 450 minutes.
                if(totalTimePassed<0)
                   totalTimePassed = totalTimePassed+1440;
                progressBar.setTotalSleepTime(totalTimePassed);

                // Durations in minutes are split into hours and the remainder: 95 gives 1 before
                // "h" and formatData of 35 before "m".
                String deepText = sleepModel.getDeepTime() / 60 + "h" + DigitalTrans.formatData(sleepModel.getDeepTime() % 60) + "m";
                String lightText = sleepModel.getLightTime() / 60 + "h" + DigitalTrans.formatData(sleepModel.getLightTime() % 60) + "m";

                txtDeepSleep.setText(deepText);
                txtLightSleep.setText(lightText);

                hourText.setText("" + sleepModel.getTotalTime() / 60);
                minuteText.setText("" + DigitalTrans.formatData(sleepModel.getTotalTime() % 60));
            }else{
                showNoData();
            }
        } else {
            showNoData();
        }
        // The push also runs when no data is shown, using whatever totals the model holds; it
        // needs support for the device type, a connected device and no first run in progress.
        if(FunctionUiUtils.isTransSleepSupported(getContext(), appArgs.getRealDeviceType()) && MyApplication.hasHardSdkDevice && ! MyApplication.firstRunFlag) {
            // Push light and deep sleep minutes (little-endian hex) to the device
            String allsleep = DigitalTrans.algorismToHEXString(sleepModel.getDeepTime(), 4);
            allsleep = DigitalTrans.reverseHexHighTwoLow(allsleep);
            String tmpCount=DigitalTrans.algorismToHEXString(sleepModel.getLightTime(),4);
            tmpCount=DigitalTrans.reverseHexHighTwoLow(tmpCount);
            // Light-sleep hex comes first, then deep-sleep hex, then a fixed run of zeros;
            // getODMCommand wraps this payload with the 6f code.
            allsleep = tmpCount + allsleep;
            allsleep+="00000000000000000000";
            String sendAllSleep=DigitalTrans.getODMCommand("6f",allsleep);
            HardSdk.getInstance().sendCommand(sendAllSleep);
        }
    }

    /**
     * Resets every sleep text to "--" and both dial positions to 0, so values from an earlier draw
     * do not remain.
     */
    void showNoData(){

        txtNoneData.setVisibility(View.VISIBLE);
        sleepLenth.setVisibility(View.GONE);
        progressBar.setMax(360);
        progressBar.setTargetProgress(0);
        progressBar.setProgress(0);
        txtStartClockTime.setText("--");
        txtAwakeClockTime.setText("--");
        txtDeepSleep.setText("--");
        txtLightSleep.setText("--");
        hourText.setText("--");
        minuteText.setText("--");
    }

    /**
     * This redraws on an UpdateUI event only while the view exists.
     */
    @Subscribe
    public void zeroUpdate(UpdateUI ui){
        if (!viewReady) {
            return;
        }
        updateSleepView();
    }


    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch(id) {
            case R.id.rlSleepTop1:

                // Opens the detailed sleep statistics, passing today's date as the "date" extra.
                Intent intent=new Intent(getActivity(),SleepStaticActivity.class);
                intent.putExtra("date", TimeUtil.getCurrentDate());
                startActivity(intent);
                break;
        }
    }

    @OnClick(R.id.ivShare)
    public void toShare() {
        // Opens the share screen without passing any extras.
        startActivity(new Intent(getActivity(), ShareSleepActivity.class));
    }

}
