/*
 * Shows the user's total distance for one sport on a home-page card and opens a tracking screen
 * for that sport. The page argument chooses the card: 0 is running, either outdoor (type 1) or
 * indoor (type 6), switched by two labels; 1 is walking (type 0); 2 is riding (type 3).
 * refreshSportView reads the summed distance from SqlHelper, formats it in kilometres or miles,
 * and restyles the card. It runs when the view is created, when the page becomes visible, and on
 * EventBus events, including one path through the handler. Starting an outdoor sport first checks
 * that GPS is on and, from Android 10, that background location is granted, before the tracking
 * activity opens.
 */
package com.brilaro.fit.ui.homepage.sport.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.eventbus.IndoorSportMode;
import com.brilaro.fit.ui.hwsport.activity.HwGoogleSportActivity;
import com.brilaro.fit.ui.hwsport.activity.HwHistoryDataActivity;
import com.brilaro.fit.ui.hwsport.activity.HwIndoorSportActivity;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.LocationServiceUtils;
import com.brilaro.fit.utils.Utils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RunningFragment extends BaseFragment {
    Unbinder binding;

    @BindView(R.id.txtType)
    TextView txtType;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.rlOtherType)
    RelativeLayout rlOtherType;
    @BindView(R.id.llRunType)
    LinearLayout llRunType;
    @BindView(R.id.txtValue)
    TextView txtValue;
    @BindView(R.id.txtIndoor)
    TextView txtIndoor;
    @BindView(R.id.outDoor)
    TextView txtOutDoor;
    @BindView(R.id.rlSportBg)
    RelativeLayout rlSportBg;
    @BindView(R.id.txtGo)
    TextView txtGo;
    @BindView(R.id.ivmuti)
    ImageView ivmuti;
    /**
     * True only between onCreateView and onDestroyView. It stops the handler and activateView from
     * touching bound views after ButterKnife has cleared them.
     */
    boolean viewReady;
    /**
     * Read back from the arguments in onCreate. Any value other than 0, 1 or 2 leaves the card as
     * inflated and makes the start button do nothing.
     */
    public int page;
    AppArgs appArgs;
    /**
     * Type last chosen by refreshSportView and passed to the history screen. It stays 0 until the
     * first refresh.
     */
    int sportType;
    /**
     * Bound to the looper of the thread that builds the fragment. Message 11 comes from onrefresh
     * and refreshes the card only while the view exists; the ExerciseData payload is never read.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 11 && viewReady) {
                refreshSportView();
            }
        }
    };

    /**
     * Stores the page under "args_page" so that onCreate can recover it, including after the
     * system recreates the fragment.
     */
    public static RunningFragment newInstance(int page) {
        RunningFragment fragment = new RunningFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args_page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; a missing key reads as page 0.
        page = getArguments().getInt("args_page");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The subscription lasts until onDestroyView, so syncData, which has no active check, can
        // only fire while the bound views exist.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_hwrunning, container, false);
        binding = ButterKnife.bind(this, view);
        // Must be set before refreshSportView, which reads the unit preference from it.
        appArgs = AppArgs.getInstance(getContext());
        viewReady = true;
        refreshSportView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        viewReady = false;
        EventBus.getDefault().unregister(this);
        // Cleared so that a recreated view ignores event-driven refreshes until the next visible
        // hint.
        active = false;
    }

    /**
     * The unit preference changed, so the card is redrawn in the other unit, but only once the
     * page has been shown.
     */
    @Subscribe
    public void onIncOnInchChanged(InchChange event) {
        if (active) {
            refreshSportView();
        }
    }

    /**
     * Used only on page 0, and it starts as outdoor. It changes only through the label clicks and
     * is not saved when the fragment is recreated.
     */
    boolean outdoor = true;

    /**
     * txtValue is also routed here but does nothing; only the start button acts. For example, page
     * 0 with indoor selected records type 6 and opens the indoor activity without any location
     * checks.
     */
    @OnClick({R.id.txtValue, R.id.ivStartRun})
    public void onViewClicked(View view) {
        if (R.id.ivStartRun == view.getId()) {
            switch (page) {
                case 0:
                    if (outdoor) {
                        // The latest type is recorded before startSport runs, so it is saved even
                        // if startSport returns early to show a GPS or permission dialog.
                        appArgs.setLatestSportType(1);
                        startSport(null, 1);
                    } else {
                        appArgs.setLatestSportType(6);
                        startSport(null, 6);
                    }

                    break;
                case 1:
                    startSport(null, 0);
                    appArgs.setLatestSportType(0);
                    break;
                case 2:
                    startSport(null, 3);
                    appArgs.setLatestSportType(3);
                    break;
            }
        }
    }

    /**
     * The history entry opens with the sportType last set by refreshSportView. The indoor and
     * outdoor labels swap their colours, flip outdoor, broadcast the mode and redraw the card.
     */
    @OnClick({R.id.llEnterStatic, R.id.txtIndoor, R.id.outDoor})
    public void onViewClickeds(View view) {
        switch (view.getId()) {
            case R.id.llEnterStatic:
                Intent intent = new Intent(getContext(), HwHistoryDataActivity.class);
                intent.putExtra("sportType", sportType);
                startActivity(intent);
                break;
            case R.id.txtIndoor:
                txtOutDoor.setTextColor(getResources().getColor(R.color.half_gray));
                txtIndoor.setTextColor(getResources().getColor(R.color.black));
                outdoor = false;
                // Other subscribers are told that indoor mode is on; the refresh that follows
                // recomputes the distance for type 6.
                EventBus.getDefault().post(new IndoorSportMode(true));
                refreshSportView();
                break;
            case R.id.outDoor:
                txtOutDoor.setTextColor(getResources().getColor(R.color.black));
                txtIndoor.setTextColor(getResources().getColor(R.color.half_gray));
                outdoor = true;
                EventBus.getDefault().post(new IndoorSportMode(false));
                refreshSportView();
                break;
        }

    }

    /**
     * ExerciseData is passed on as message 11 so the refresh runs on the handler's looper. Events
     * are dropped until the page has been activated.
     */
    @Subscribe
    public void onrefresh(ExerciseData exerciseData) {
        if (active) {
            Message message = new Message();
            message.obj = exerciseData;
            message.what = 11;
            handler.sendMessage(message);
        }
    }

    /**
     * Set true only by activateView once the view exists, and cleared in onDestroyView. Hiding the
     * page does not clear it.
     */
    private boolean active;

    /**
     * This hint can arrive before the view exists. activateView then does nothing, and active
     * stays false until a later visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            activateView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void activateView() {
        if (viewReady) {
            refreshSportView();
            active = true;
        }
    }

    /**
     * Refreshes with no active check; the EventBus registration window keeps this call within the
     * view's lifetime.
     */
    @Subscribe
    public void syncData(SyncServerData event) {
        refreshSportView();
    }

    /**
     * Starts from the running layout and sets the sport type for the page, then divides the summed
     * distance by 1000. For example, a sum of 5234 gives 5.234 before Utils.formatDecimal formats
     * it. In inch mode the sum first passes through Utils.km2yl. Pages 1 and 2 swap llRunType for
     * rlOtherType and set a title.
     */
    void refreshSportView() {
        llRunType.setVisibility(View.VISIBLE);
        rlOtherType.setVisibility(View.GONE);

        float distance = 0;
        switch (page) {
            case 0:
                if (outdoor) {
                    sportType = 1;
                    distance = SqlHelper.getInstance().querySumDistance(MyApplication.userId, sportType);
                    if (!appArgs.getIsInch())
                        txtValue.setText(Utils.formatDecimal(distance / 1000f));
                    else
                        txtValue.setText(Utils.formatDecimal(Utils.km2yl(distance) / 1000f));
                    if (appArgs.getIsInch()) {
                        txtType.setText(getString(R.string.ljRunMi));
                    } else {
                        txtType.setText(getString(R.string.ljRunKm));
                    }
                    txtGo.setTextColor(0xffd4f62f);
                    ivmuti.setBackgroundResource(R.mipmap.muti_xing);
                    rlSportBg.setBackgroundResource(R.drawable.running_tuoyuan);
                } else {
                    txtGo.setTextColor(0xffd4f62f);
                    ivmuti.setBackgroundResource(R.mipmap.muti_xing);
                    sportType = 6;
                    distance = SqlHelper.getInstance().querySumDistance(MyApplication.userId, sportType);
                    if (!appArgs.getIsInch())
                        txtValue.setText(Utils.formatDecimal(distance / 1000f));
                    else
                        txtValue.setText(Utils.formatDecimal(Utils.km2yl(distance) / 1000f));
                    if (appArgs.getIsInch()) {
                        txtType.setText(getString(R.string.ljRunMi));
                    } else {
                        txtType.setText(getString(R.string.ljRunKm));
                    }
                }
                break;
            case 1:
                txtGo.setTextColor(0xffffaf37);
                ivmuti.setBackgroundResource(R.mipmap.muti_xing2);
                rlSportBg.setBackgroundResource(R.drawable.walk_tuoyuan);
                sportType = 0;
                llRunType.setVisibility(View.GONE);
                rlOtherType.setVisibility(View.VISIBLE);
                if (appArgs.getIsInch()) {
                    txtType.setText(getString(R.string.ljwalkMi));
                } else {
                    txtType.setText(getString(R.string.ljwalkKm));
                }
                txtTitle.setText(getString(R.string.ExerciseTable_walk));
                distance = SqlHelper.getInstance().querySumDistance(MyApplication.userId, sportType);
                if (!appArgs.getIsInch())
                    txtValue.setText(Utils.formatDecimal(distance / 1000f));
                else
                    txtValue.setText(Utils.formatDecimal(Utils.km2yl(distance) / 1000f));
                break;
            case 2:
                txtGo.setTextColor(0xff60ceff);
                ivmuti.setBackgroundResource(R.mipmap.muti_xing3);
                rlSportBg.setBackgroundResource(R.drawable.ride_tuoyuan);
                sportType = 3;
                distance = SqlHelper.getInstance().querySumDistance(MyApplication.userId, sportType);
                if (!appArgs.getIsInch())
                    txtValue.setText(Utils.formatDecimal(distance / 1000f));
                else
                    txtValue.setText(Utils.formatDecimal(Utils.km2yl(distance) / 1000f));
                llRunType.setVisibility(View.GONE);
                rlOtherType.setVisibility(View.VISIBLE);
                txtTitle.setText(getString(R.string.riding));
                if (appArgs.getIsInch()) {
                    txtType.setText(getString(R.string.ljridingMi));
                } else {
                    txtType.setText(getString(R.string.ljRidingKm));
                }
                break;
        }
    }

    /**
     * Cancelable prompt whose positive button hands the dialog to openGpsSettings.
     */
    public void showGpsNotOpenDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.gpsNotOpen));
        builder.setMessage(getString(R.string.gpsTip));
        builder.setPositiveButton(getString(R.string.goSetting), this::openGpsSettings);
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.create().show();
    }

    /**
     * Type 6 goes to the indoor activity with no checks. Other types go to HwGoogleSportActivity
     * only when GPS is on and, on API 29 or later, background location is held. Otherwise a dialog
     * is shown and the method returns; the launch may then happen later in the permission
     * callback.
     */
    void startSport(ExerciseData exerciseData, int sportType) {
        Intent intent = new Intent(getActivity(), HwGoogleSportActivity.class);
        if (sportType == 6) {
            intent = new Intent(getActivity(), HwIndoorSportActivity.class);
        } else {
            if (!LocationServiceUtils.isOpenGPSLocService(getContext())) {
                showGpsNotOpenDialog();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Utils.lacksPermissions(getContext(), "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.needAwaysLocationTips));
                // The lambda needs an effectively final copy because intent may be reassigned
                // above.
                Intent finalIntent = intent;
                builder.setPositiveButton(getString(R.string.openFunc), (dialog, which) -> {
                    requestLocationPermissions(finalIntent, sportType, dialog, which);
                });
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                });
                builder.create().show();
                return;
            }
        }
        intent.putExtra("sportType", sportType);
        startActivity(intent);
    }

    /**
     * Closes the prompt, then opens the system location settings.
     */
    private void openGpsSettings(DialogInterface dialog, int which) {
        dialog.cancel();
        LocationServiceUtils.gotoLocServiceSettings(getContext());
    }

    private void openAppDetailSetting(DialogInterface dialog, int which) {
        Utils.toJumpDetailSetting(getContext());
    }

    /**
     * requestEach emits one Permission result for each of the three names, and each result goes to
     * startSportAfterPermission. Only the background-location result can start the activity.
     */
    private void requestLocationPermissions(Intent intent, int sportType, DialogInterface dialog, int which) {
        new RxPermissions(this).requestEach("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_BACKGROUND_LOCATION").subscribe((Permission permission) -> {
            startSportAfterPermission(intent, sportType, permission);
        });
    }

    /**
     * Fine or coarse results, granted or not, take the first branch and do nothing. A granted
     * background result starts the activity. A denied background result that still allows a
     * rationale does nothing. A denied one without a rationale sends the user to the app detail
     * settings instead.
     */
    private void startSportAfterPermission(Intent intent, int sportType, Permission permission) {

        if (permission.granted || !permission.name.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            if (permission.granted && permission.name.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                intent.putExtra("sportType", sportType);
                startActivity(intent);
            }
        } else {

            if (!permission.shouldShowRequestPermissionRationale) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.openDetailLoationTips));
                builder.setPositiveButton(getString(R.string.goto_open), this::openAppDetailSetting);
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                });
                builder.create().show();
                return;
            }
        }
    }
}
