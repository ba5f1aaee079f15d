/*
 * Drives the home screen: today's step, distance and calorie totals, a two-column grid of health
 * cards chosen by the user, a card for the latest exercise, and the user's avatar. loadHomeData
 * subscribes to FitnessDataRepo.observeHomeData. The result flows through onDataLoaded into
 * refreshHomeData, which rebuilds dataItems from the stored selected-page string; FunctionAdatper
 * then draws each card by its type code. Reloads come from onCreateView, onResume, EventBus events
 * and device callback 330. They share lastLoadTime as a throttle, and skipNextRefresh lets a
 * return from a detail page skip one reload. When a device sync ends, backgroundSyncStatus runs
 * syncPageList before reloading, so the grid reflects the device's features, and then sends
 * today's sleep to the device.
 */
package com.brilaro.fit.ui.homepage.main.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.Jinterface.SimpleIHardSdkCallback;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.common.BaseFragment;
import com.brilaro.fit.data.FitnessDataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.HomeData;
import com.brilaro.fit.entity.HomeDataItem;
import com.brilaro.fit.entity.SyncServerData;
import com.brilaro.fit.eventbus.InchChange;
import com.brilaro.fit.eventbus.StepChangeNotify;
import com.brilaro.fit.eventbus.SyncStatus;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.HeartRateStatisticsActivity;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.homepage.bloodoxyen.BloodOxygenHistoryActivity;
import com.brilaro.fit.ui.homepage.bloodpressure.BloodPressureHistoryActivity;
import com.brilaro.fit.ui.homepage.eletric.BodyFatHistoryActivity;
import com.brilaro.fit.ui.homepage.sleep.SleepStaticActivity;
import com.brilaro.fit.ui.homepage.sport.HwSportHistoryActivity;
import com.brilaro.fit.ui.homepage.sport.TopSportActivity;
import com.brilaro.fit.ui.homepage.step.CaloriesAnalyseActivity;
import com.brilaro.fit.ui.homepage.step.StepStaticActivity;
import com.brilaro.fit.ui.homepage.tiwen.TiWenHistoryActivity;
import com.brilaro.fit.ui.mainentry.view.MainActivity;
import com.brilaro.fit.ui.mypage.jingQiActivity;
import com.brilaro.fit.ui.mypage.test.JingqiCalViewActivity;
import com.brilaro.fit.ui.widget.view.CircleImageView;
import com.brilaro.fit.ui.widget.view.MyTextView;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.BitmapUtil;
import com.brilaro.fit.utils.Config;
import com.brilaro.fit.utils.Conversion;
import com.brilaro.fit.utils.DigitalTrans;
import com.brilaro.fit.utils.FlavorUtils;
import com.brilaro.fit.utils.HealthUtil;
import com.brilaro.fit.utils.MCommonUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WriteStreamAppend;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Owns two registrations that must stay paired: EventBus and the HardSdk callback are registered
 * in onCreateView and removed in onDestroyView. A view recreated without a matching destroy would
 * register twice.
 */
public class FirstpageFragment2 extends BaseFragment {

    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.gridView)
    RecyclerView gridView;
    @BindView(R.id.txtSportType)
    TextView txtSportType;
    @BindView(R.id.date)
    TextView txtExciseTime;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.duration)
    TextView txtExerciseduration;
    @BindView(R.id.calories)
    TextView txtExcisecalories;
    @BindView(R.id.llStep)
    LinearLayout llStep;
    /**
     * Built in setupRecyclerView around the same dataItems instance it renders, so in-place edits
     * to that list plus notifyDataSetChanged are enough to redraw.
     */
    FunctionAdatper functionAdapter;
    /**
     * The adapter's backing list, rebuilt in place by refreshHomeData. After any refresh its last
     * element is the type 100 edit card, and onItemClick relies on that.
     */
    List<HomeDataItem> dataItems = new ArrayList<>();
    @BindView(R.id.txtStep)
    MyTextView txtStep;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtDistance)
    MyTextView txtDistance;
    @BindView(R.id.txtCalories)
    MyTextView txtCalories;
    @BindView(R.id.ivSportType)
    ImageView ivSportType;
    @BindView(R.id.llCaloModule)
    LinearLayout llCaloModule;
    @BindView(R.id.txtMore)
    TextView txtMore;
    @BindView(R.id.ivChangeMode)
    ImageView ivChangeMode;
    @BindView(R.id.cardViewExcise)
    CardView cardViewExcise;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    View rootView;
    @BindView(R.id.nested_scrollview)
    NestedScrollView nested_scrollview;
    /**
     * The current home-data subscription. It is disposed before a new load starts and again in
     * onDestroyView, so at most one load result reaches refreshHomeData.
     */
    Disposable dataDisposable;
    /**
     * Log tag set to the simple class name in the constructor.
     */
    String tag;
    int pageLimit = 5;
    @BindView(R.id.rlExcise)
    RelativeLayout rlExcise;
    /**
     * True only between onCreateView and onDestroyView; backgroundSyncStatus returns early when
     * false so it never touches unbound views.
     */
    boolean viewAttached;
    public FirstpageFragment2() {
        tag = FirstpageFragment2.class.getSimpleName();
    }

    /**
     * Joins items with a "-" after every element, including the last, so ["2","3"] becomes "2-3-".
     * This still reads back correctly, because String.split drops trailing empty strings:
     * "2-3-".split("-") gives ["2","3"]. An empty list gives an empty string.
     */
    private String ListStringToString(List<String> list) {
        String str = "";

        for (String s : list) {
            str += (s + "-");
        }
        LogUtil.logDebugWithTag(tag, "ListStringToString: " + str);
        return str;
    }

    /**
     * Reconciles the three stored dash-separated page lists (all, selected, unselected) with what
     * the current device supports. Codes 6, 7 and 8 are gated by FunctionUiUtils support checks,
     * while 10 and 11 are ensured for every device. Changes are written back to AppArgs only when
     * a flag records that a list changed.
     */
    private void syncPageList() {
        String selectedPageList;//已选择的服务列表
        String allPageList;//所有的服务列表
        String unSelectPage;//未选择的服务列表

        String deviceType = AppArgs.getInstance(getContext()).getRealDeviceType();
        AppArgs appArgs = AppArgs.getInstance(getContext());
        // With no real device type there is nothing to compare against, so the stored lists stay
        // untouched.
        if (TextUtils.isEmpty(deviceType)) {
            return;
        }
        selectedPageList = AppArgs.getInstance(getContext()).getSelectedPage();
        allPageList = AppArgs.getInstance(getContext()).getAllPage();
        unSelectPage = AppArgs.getInstance(getContext()).getUnSelectedPage();

        // Each stored string is split on "-" into codes; blank trailing parts vanish, as
        // ListStringToString relies on.
        String selectedPage[] = selectedPageList.split("-");
        String allPage[] = allPageList.split("-");
        String strings[] = unSelectPage.split("-");
        // The arrays are copied into ArrayLists because Arrays.asList returns a fixed-size list,
        // and the add and remove calls below would throw UnsupportedOperationException on it.
        List<String> selectedPageList2 = new ArrayList<String>(Arrays.asList(selectedPage));
        List<String> allPageList2 = new ArrayList<String>(Arrays.asList(allPage));
        List<String> unSelectPageList = new ArrayList<String>(Arrays.asList(strings));
        String temp = "selectedPageList " + new Gson().toJson(selectedPageList2) + " \n 全部allPageList：" +
                new Gson().toJson(allPageList2);
        LogUtil.logDebugWithTag(tag, temp);



        // Two flags track which lists must be persisted; the full list is always saved alongside
        // whichever list changed.
        boolean shouldUpdateSelectedList = false;//是否需要更新已选择的服务
        boolean shouldUpdateUnSelectList = false;//是否需要更新未选择的服务
        // bpData
        if (!FunctionUiUtils.isBloodPressureSupported(getContext(), deviceType)) {
            // When the device lacks code 6, it is dropped from the full list. It is dropped from
            // the unselected list only if it was present in the full list, which is the only case
            // that sets the unselected flag.
            int selectIndex2 = allPageList2.indexOf("6");
            if (selectIndex2 >= 0) {
                allPageList2.remove(selectIndex2);

                int selectIndex3 = unSelectPageList.indexOf("6");
                if (selectIndex3 >= 0) {
                    unSelectPageList.remove(selectIndex3);
                    shouldUpdateUnSelectList = true;
                }
            }

            // Selection is tested on the raw stored string from AppArgs rather than on the parsed
            // list, and removal then uses the parsed list.
            if (appArgs.getSelectedPage().contains("6")) {
                LogUtil.logDebugWithTag(tag, "不支持血压 selectIndex2: " + selectIndex2);
                WriteStreamAppend.writeLog(tag + "不支持血压 selectIndex2: " + selectIndex2);

                int selectedItem2 = selectedPageList2.indexOf("6");
                if (selectedItem2 >= 0) {
                    selectedPageList2.remove(selectedItem2);
                }
                // The flag is set whenever the stored string contains the code, even if indexOf
                // found no exact element to remove.
                shouldUpdateSelectedList = true;
            }
        } else {
            // A supported code missing from the full list is added there and also selected by
            // default, so a newly supported feature appears on the home grid without user action.
            if (!appArgs.getAllPage().contains("6")) {
                allPageList2.add("6");
                if (!appArgs.getSelectedPage().contains("6")) {
                    selectedPageList2.add("6");
                }
                shouldUpdateSelectedList = true;
            }

        }
        // Same rule as for code 6, applied to code 7 with the blood oxygen support check.
        if (!FunctionUiUtils.isBloodOxygenSupported(getContext(), deviceType)) {
            int selectIndex2 = allPageList2.indexOf("7");
            if (selectIndex2 >= 0) {
                allPageList2.remove(selectIndex2);

                int selectIndex3 = unSelectPageList.indexOf("7");
                if (selectIndex3 >= 0) {
                    unSelectPageList.remove(selectIndex3);
                    shouldUpdateUnSelectList = true;
                }
            }
            if (appArgs.getSelectedPage().contains("7")) {
                LogUtil.logDebugWithTag(tag, "不支持血氧");

                int selectedItem2 = selectedPageList2.indexOf("7");
                if (selectedItem2 >= 0) {
                    selectedPageList2.remove(selectedItem2);
                }
                shouldUpdateSelectedList = true;
            }
        } else {
            if (!appArgs.getAllPage().contains("7")) {
                allPageList2.add("7");
                if (!appArgs.getSelectedPage().contains("7")) {
                    selectedPageList2.add("7");
                }
                shouldUpdateSelectedList = true;
            }
        }
        // Same rule again for code 8, using the temperature support check.
        if (!FunctionUiUtils.isTempSupported(getContext(), deviceType)) {
            int selectIndex2 = allPageList2.indexOf("8");
            if (selectIndex2 >= 0) {
                allPageList2.remove(selectIndex2);

                int selectIndex3 = unSelectPageList.indexOf("8");
                if (selectIndex3 >= 0) {
                    unSelectPageList.remove(selectIndex3);
                    shouldUpdateUnSelectList = true;
                }
            }
            if (appArgs.getSelectedPage().contains("8")) {
                LogUtil.logDebugWithTag(tag, "不支持体温");

                int selectedItem2 = selectedPageList2.indexOf("8");
                if (selectedItem2 >= 0) {
                    selectedPageList2.remove(selectedItem2);
                }
                shouldUpdateSelectedList = true;
            }
        } else {
            if (!appArgs.getAllPage().contains("8")) {
                allPageList2.add("8");
                if (!appArgs.getSelectedPage().contains("8")) {
                    selectedPageList2.add("8");
                }
                shouldUpdateSelectedList = true;
            }
        }
        // Codes 10 and 11 do not depend on the device. They are appended once, to both the full
        // and selected lists, the first time they are missing from the stored full list.
        if (!appArgs.getAllPage().contains("10")) {
            allPageList2.add("10");
            if (!appArgs.getSelectedPage().contains("10")) {
                selectedPageList2.add("10");
            }
            shouldUpdateSelectedList = true;
        }

        if (!appArgs.getAllPage().contains("11")) {
            allPageList2.add("11");

            if (!appArgs.getSelectedPage().contains("11")) {
                selectedPageList2.add("11");
            }
            shouldUpdateSelectedList = true;
        }
        if (shouldUpdateSelectedList) {
            // An empty selection is saved as "0" rather than an empty string. refreshHomeData
            // parses "0" as a number but has no card for it, so only the edit card shows.
            if (selectedPageList2.size() == 0) {
                selectedPageList2.add("0");
            }
            // When the selected list changes, the full list and the selected list are saved
            // together, and the unselected list too when it changed.
            appArgs.setAllPage(ListStringToString(allPageList2));
            appArgs.setSelectedPage(ListStringToString(selectedPageList2));
            if (shouldUpdateUnSelectList) {
                appArgs.setUnSelectedPage(ListStringToString(unSelectPageList));
            }
        } else {
            // Only the unselected list changed. That happens only when an unsupported code was
            // removed from the full list, so both lists are saved together.
            if (shouldUpdateUnSelectList == true) {
                appArgs.setAllPage(ListStringToString(allPageList2));
                appArgs.setUnSelectedPage(ListStringToString(unSelectPageList));
            }
        }
    }

    // maps an exercise type code to its icon and returns its title
    private String applySportIcon(ImageView imageView, int exciseType) {
        // Codes not listed here, for example 5, 8 or 13, leave the ImageView unchanged and return
        // an empty title.
        String title = "";
        switch (exciseType) {
            case 0:
                imageView.setImageResource(R.mipmap.buxing);
                title = getString(R.string.ExerciseTable_walk);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.paobu2);
                title = getString(R.string.running);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.dengshan2);
                title = getString(R.string.Climbing);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.qixing2);
                title = getString(R.string.riding);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.duanlian_diving);
                title = getString(R.string.swiming);
                break;
            case 6:
                imageView.setImageResource(R.mipmap.paobuji);
                title = getString(R.string.indoorRun);
                break;
            case 7:
                imageView.setImageResource(R.mipmap.duanlian_diving);
                title = getString(R.string.diving);
                break;
            case 23:
                imageView.setImageResource(R.mipmap.duanlian_bike);
                title = getString(R.string.indoorBike);
                break;
            case 22:
                imageView.setImageResource(R.mipmap.duanlian_trail_running);
                title = getString(R.string.trailRunning);
                break;
            case 21:
                imageView.setImageResource(R.mipmap.duanlian_vollyball);
                title = getString(R.string.volleyball);
                break;
            case 20:
                imageView.setImageResource(R.mipmap.duanlian_pingpang);
                title = getString(R.string.pingpang);
                break;
            case 19:
                imageView.setImageResource(R.mipmap.duanlian_yuga);
                title = getString(R.string.yuga);
                break;
            case 18:
                imageView.setImageResource(R.mipmap.tj_tiaosheng);
                title = getString(R.string.rope);
                break;
            case 17:
                imageView.setImageResource(R.mipmap.tianjianshen_30icon);
                title = getString(R.string.jianshen);
                break;
            case 16:
                imageView.setImageResource(R.mipmap.tianhuipai_30icon);
                title = getString(R.string.huipai);
                break;
            case 15:
                imageView.setImageResource(R.mipmap.tianhuipai_30icon);
                title = getString(R.string.tennis);
                break;
            case 12:
                imageView.setImageResource(R.mipmap.zuqiu);
                title = getString(R.string.football);
                break;
            case 11:
                imageView.setImageResource(R.mipmap.yumaoqiu);
                title = getString(R.string.badminton);
                break;
            case 10:
                imageView.setImageResource(R.mipmap.lanqiu);
                title = getString(R.string.basketball);
                break;
            case 50:
                imageView.setImageResource(R.mipmap.sportguide_icon);
                title = getString(R.string.hiitTrain);
                break;
            case 51:
                imageView.setImageResource(R.mipmap.sportguide_icon);
                title = getString(R.string.complexTrain);
                break;
            case 52:
                imageView.setImageResource(R.mipmap.sportguide_icon);
                title = getString(R.string.sedentaryTrain);
                break;
            case 53:
                imageView.setImageResource(R.mipmap.sportguide_icon);
                title = getString(R.string.Upper_extremityTrain);
                break;
            case 54:
                imageView.setImageResource(R.mipmap.sportguide_icon);
                title = getString(R.string.Lower_limbsTrain);
                break;
            case 55:
                imageView.setImageResource(R.mipmap.sportguide_icon);
                title = getString(R.string.coreTrain);
                break;
        }
        return title;
    }

    /**
     * Non-static inner class, so convert can read the fragment's dateFormat, appArgs and string
     * resources. Every card type shares one layout, so convert first resets the shared views
     * before a type-specific branch shows or fills what it needs.
     */
    class FunctionAdatper extends BaseQuickAdapter<HomeDataItem, BaseViewHolder> {

        public FunctionAdatper(@Nullable List<HomeDataItem> data) {
            super(R.layout.item_homeselectnew2, data);
        }

        /**
         * Maps today's cycle state 0 to 4 to a label in the given TextView; any other value leaves
         * the text as it was. todayState must be non-null, because intValue is called on it
         * directly.
         */
        private void setCycleStateText(TextView txtUnit, Number todayState) {

            switch (todayState.intValue()) {
                case 0:
                    txtUnit.setText(R.string.yuejingqi);
                    break;
                case 1:
                    txtUnit.setText(R.string.yuceqi);
                    break;
                case 2:
                    txtUnit.setText(R.string.anquanqi);
                    break;
                case 3:
                    txtUnit.setText(R.string.yiyunqi);
                    break;
                case 4:
                    txtUnit.setText(R.string.pailuanri);
                    break;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeDataItem item) {
            // View holders are recycled between card types. Without this reset, a value hidden by
            // an oxygen or heart card would stay hidden when the holder is reused for a sleep
            // card.
            helper.getView(R.id.txtSecondeValue).setVisibility(View.VISIBLE);
            helper.getView(R.id.txtSecondUnit).setVisibility(View.VISIBLE);
            helper.getView(R.id.txtBianji).setVisibility(View.GONE);
            helper.getView(R.id.rlEdit).setVisibility(View.GONE);
            helper.getView(R.id.rlDataShow).setVisibility(View.VISIBLE);
            helper.setText(R.id.txtOneUnit, "");

            // A null first value means no reading for that card, so the date line is hidden;
            // otherwise the value and its formatted date are shown.
            if (item.getOneValue() == null) {
                helper.setText(R.id.txtOneValue, "");
                helper.getView(R.id.txtDate).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.txtDate).setVisibility(View.VISIBLE);
                helper.setText(R.id.txtOneValue, item.getOneValue() + "");

                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                // The item date must be "year-month-day" with three numeric parts, or parseInt or
                // the index access throws. The month part is one-based while Calendar.MONTH is
                // zero-based, so a month part "3" becomes 2.
                String date[] = item.getDate().split("-");//yyyy-MM-dd
                calendar.set(Calendar.YEAR, Integer.parseInt(date[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]));
                // dateFormat is chosen in setupRecyclerView: SHORT style for Chinese, MEDIUM
                // otherwise. It must be set before the first bind.
                String format = dateFormat.format(calendar.getTime());
                helper.setText(R.id.txtDate, format);
            }

            if (item.getTwoValue() == null) {
                helper.setText(R.id.txtSecondeValue, "");
                helper.setText(R.id.txtSecondUnit, "");
            } else {
                // The second value, minutes for sleep, is shown through TimeUtil.formatData. A
                // null second value blanks both the number and its unit.
                helper.setText(R.id.txtSecondeValue, TimeUtil.formatData(item.getTwoValue() + ""));
            }
            // Every chart view and the centre image are hidden here; each type branch below shows
            // only the one it uses.
            helper.setText(R.id.txtChildTitle, "");
            helper.setGone(R.id.heartPreviewChart, false);
            helper.setGone(R.id.sleepPreviewChart, false);
            helper.setGone(R.id.oxygenPreviewChart, false);
            helper.setGone(R.id.ivContengBg, false);
            helper.setGone(R.id.horBarPrivewChart, false);
            helper.setGone(R.id.menstrualCycleChart, false);
            helper.setGone(R.id.trackChart, false);
            helper.setGone(R.id.weightChart, false);

            // The default card background; the empty-state branches replace it with a
            // type-specific placeholder.
            helper.setBackgroundRes(R.id.ivBg, R.drawable.first_home_bg);
            switch (item.getType()) {
                case 2: // sleep
                    // Sleep values come from refreshHomeData as total minutes split into hours and
                    // minutes. For example, a total of 437 gives 7 H and 17 Min.
                    if (item.getOneValue() == null) {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_sleep_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_sleep_center);
                        helper.setGone(R.id.ivContengBg, true);
                    } else {
                        helper.getView(R.id.sleepPreviewChart).setVisibility(View.VISIBLE);
                        SleepPreviewChart sleepPreViewChart = (SleepPreviewChart) helper.getView(R.id.sleepPreviewChart);
                        sleepPreViewChart.setDataList(item.getValueList());
                        helper.setText(R.id.txtSecondUnit, "Min");
                        helper.setText(R.id.txtOneUnit, "H");
                    }
                    helper.setText(R.id.txtTitle, getString(R.string.sleep));
                    break;
                case 7: // blood oxygen
                    // For blood oxygen, and for heart rate below, the empty state is judged by the
                    // value list, not the first value. When the list is present, the first value
                    // is shown with its unit.
                    if (item.getValueList() == null) {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_oxygen_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_oxygen_center);
                        helper.setGone(R.id.ivContengBg, true);
                    } else {
                        helper.setVisible(R.id.oxygenPreviewChart, true);
                        OxygenPreviewChart oxygenPreviewChart = (OxygenPreviewChart) helper.getView(R.id.oxygenPreviewChart);
                        // The preview chart receives both the values and their position indexes
                        // taken from the repo data.
                        oxygenPreviewChart.setDailyList(item.getValueList(), item.getPosIndexList());
                        helper.setText(R.id.txtOneUnit, "%");
                    }

                    helper.setText(R.id.txtTitle, getString(R.string.oxygen));
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    break;
                case 3: // heart rate
                    if (item.getValueList() == null) {
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_heart_center);
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_hr_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_heart_center);
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setGone(R.id.ivContengBg, true);
                    } else {
                        helper.getView(R.id.heartPreviewChart).setVisibility(View.VISIBLE);
                        HeartRatePreviewChart heartRatePreviewChart = (HeartRatePreviewChart) helper.getView(R.id.heartPreviewChart);
                        heartRatePreviewChart.setDailyList(item.getValueList(), item.getPosIndexList());
                        helper.setText(R.id.txtOneUnit, "bpm");
                    }
                    helper.setText(R.id.txtTitle, getString(R.string.heart));
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    break;
                case 5: // exercise
                    helper.setText(R.id.txtTitle, getString(R.string.excise));
                    // An exercise card counts as empty when it has no date. It then shows a
                    // placeholder background instead of the icon or track.
                    if (TextUtils.isEmpty(item.getDate())) {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_excise);
                    } else {
                        helper.setText(R.id.txtSecondUnit, "Min");
                        helper.setText(R.id.txtOneUnit, "H");
                        helper.getView(R.id.ivContengBg).setVisibility(View.VISIBLE);
                        // applySportIcon sets the sport icon into the centre image and returns the
                        // sport name, which becomes the card's subtitle.
                        helper.setText(R.id.txtChildTitle, applySportIcon((ImageView) helper.getView(R.id.ivContengBg), item.getExciseType()));
                        // For distance sports with a positive distance, this replaces the H/Min
                        // pair with a single km or mile value.
                        updateDistanceView(item.getDistance(), item.getExciseType(), (MyTextView) helper.getView(R.id.txtSecondeValue), (TextView) helper.getView(R.id.txtSecondUnit),
                                (MyTextView) helper.getView(R.id.txtOneValue), (TextView) helper.getView(R.id.txtOneUnit));
                        // A value list means track points are available, so the track chart
                        // replaces the sport icon.
                        if (item.getValueList() != null) {
                            helper.getView(R.id.ivContengBg).setVisibility(View.GONE);
                            helper.setVisible(R.id.trackChart, true);
                            TrackChart trackChart = (TrackChart) helper.getView(R.id.trackChart);
                            trackChart.setLatLngs(item.getValueList());
                        }
                    }
                    break;

                // The edit card shows only its edit area and hides the data area; the resets above
                // have already cleared everything else.
                case 100: // edit entry
                    helper.getView(R.id.rlEdit).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rlDataShow).setVisibility(View.GONE);
                    break;
                case 6: // blood pressure
                    helper.setText(R.id.txtTitle, getString(R.string.bloodPressure));
                    if (item.getOneValue() == null) {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_blood_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_blood_center);
                        helper.setGone(R.id.ivContengBg, true);

                    } else {
                        helper.getView(R.id.horBarPrivewChart).setVisibility(View.VISIBLE);
                        // refreshHomeData stores diastolic as the first value and systolic as the
                        // second. So the text reads systolic over diastolic, for example 120 and
                        // 80 give "120/80", and the bar is drawn from the systolic value.
                        HorBarViewPreviewChart horBarViewPreviewChart_bp = helper.getView(R.id.horBarPrivewChart);
                        horBarViewPreviewChart_bp.setValue(item.getTwoValue().intValue(), HorBarViewPreviewChart.ChartType.BLOODPRESSURE);
                        helper.setText(R.id.txtOneValue, item.getTwoValue() + "/" + item.getOneValue());
                        helper.setText(R.id.txtOneUnit, "mmHg");
                    }
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    break;
                case 8: // temperature
                    helper.setText(R.id.txtTitle, getString(R.string.tiwen));
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    // Temperature is stored in Celsius. The Fahrenheit branch converts only the
                    // displayed number through Utils.getFWeatherByCUnit; the bar chart always
                    // receives the Celsius value.
                    boolean cunit_temper = AppArgs.getInstance(FirstpageFragment2.this.getContext()).getWeatherCUnit();
                    if (cunit_temper) {
                        if (item.getOneValue() != null) {
                            helper.setText(R.id.txtOneValue, MCommonUtil.keepTwoDecimalNoRound(item.getOneValue().floatValue()) + "");
                            helper.getView(R.id.horBarPrivewChart).setVisibility(View.VISIBLE);
                            HorBarViewPreviewChart horBarViewPreviewChart = helper.getView(R.id.horBarPrivewChart);
                            horBarViewPreviewChart.setValue(item.getOneValue().floatValue(), HorBarViewPreviewChart.ChartType.TEMPERATURE);
                            helper.setText(R.id.txtOneUnit, "℃");
                        } else {
                            helper.setText(R.id.txtSecondeValue, "");
                            helper.setText(R.id.txtOneValue, "");
                            helper.setBackgroundRes(R.id.ivBg, R.drawable.home_tiwen_bg);
                            helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_tiwen_center);
                            helper.setGone(R.id.ivContengBg, true);
                        }

                    } else {
                        if (item.getOneValue() != null) {
                            helper.setText(R.id.txtOneValue, MCommonUtil.keepTwoDecimalNoRound(Utils.getFWeatherByCUnit(item.getOneValue().floatValue())) + "");
                            helper.getView(R.id.horBarPrivewChart).setVisibility(View.VISIBLE);
                            HorBarViewPreviewChart horBarViewPreviewChart = helper.getView(R.id.horBarPrivewChart);
                            horBarViewPreviewChart.setValue(item.getOneValue().floatValue(), HorBarViewPreviewChart.ChartType.TEMPERATURE);
                            helper.setText(R.id.txtOneUnit, "℉");
                        } else {
                            helper.setText(R.id.txtSecondeValue, "");
                            helper.setText(R.id.txtOneValue, "");
                            // The Fahrenheit empty state uses a different placeholder background
                            // from the Celsius one, while the centre image is the same.
                            helper.setBackgroundRes(R.id.ivBg, R.mipmap.home_none_tiwen);
                            helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_tiwen_center);
                            helper.setGone(R.id.ivContengBg, true);
                        }
                    }
                    break;
                // For the cycle card, the first value holds today's state code, not a number to
                // display. The value text stays empty, and setCycleStateText writes the state
                // label into the unit view instead.
                case 10: // menstrual cycle
                    helper.setText(R.id.txtTitle, getString(R.string.shengliZhouqi));
                    helper.setText(R.id.txtOneValue, "");
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    if (item.getValueList() != null) {
                        helper.setText(R.id.txtOneUnit, "");
                        helper.getView(R.id.txtDate).setVisibility(View.VISIBLE);
                        helper.getView(R.id.menstrualCycleChart).setVisibility(View.VISIBLE);
                        MenstrualCycleChart menstrualCycleChart = helper.getView(R.id.menstrualCycleChart);
                        menstrualCycleChart.setStateChartList(item.getValueList());
                        // Runs after the unit text is cleared, so an unknown state code leaves the
                        // unit empty rather than showing a stale label.
                        setCycleStateText(helper.getView(R.id.txtOneUnit), item.getOneValue());
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_phys_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_phy_center);
                        helper.setGone(R.id.ivContengBg, true);
                    }
                    break;
                // The weight is converted according to the stored scale unit type before display,
                // and the unit label comes from the same setting. The first value must be non-null
                // whenever a chart list is present.
                case 11: // weight
                    helper.setText(R.id.txtOneValue, "");
                    helper.getView(R.id.txtSecondUnit).setVisibility(View.GONE);
                    helper.getView(R.id.txtSecondeValue).setVisibility(View.GONE);
                    helper.setText(R.id.txtTitle, getString(R.string.weight));
                    if (item.getValueList() != null) {
                        helper.setText(R.id.txtOneUnit, HealthUtil.getUnitState(appArgs.getChengUnitType()));
                        helper.getView(R.id.txtDate).setVisibility(View.VISIBLE);
                        helper.setText(R.id.txtOneValue, MCommonUtil.keepOneDecimalStringNoRound(MCommonUtil.getAfterTransfWeight(appArgs.getChengUnitType(), item.getOneValue().floatValue())));
                        helper.getView(R.id.weightChart).setVisibility(View.VISIBLE);
                        WeightPreviewChart weightChart = helper.getView(R.id.weightChart);
                        weightChart.setData(item.getValueList());
                    } else {
                        helper.setText(R.id.txtSecondeValue, "");
                        helper.setText(R.id.txtOneValue, "");
                        helper.setBackgroundRes(R.id.ivBg, R.drawable.home_weight_bg);
                        helper.setBackgroundRes(R.id.ivContengBg, R.mipmap.home_weight_center);
                        helper.setGone(R.id.ivContengBg, true);
                    }
                    break;
            }
        }
    }

    /**
     * Called at the end of onCreateView, after the views are bound, so every listener target
     * exists.
     */
    private void bindListeners() {
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Pulling down asks for a device sync; the spinner is finished either immediately in
        // onRefresh or later when backgroundSyncStatus sees the sync end.
        swipeRefreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        llStep.setOnClickListener(this::openStepPage);
        llCaloModule.setOnClickListener(this::openCaloriesPage);
        txtMore.setOnClickListener(this::openTopSportPage);
        ivChangeMode.setOnClickListener(this::onRingModeClick);
    }

    /**
     * Chooses the date style for card dates, creates the list and adapter, and lays cards out in a
     * two-column vertical grid. It must run before loadHomeData, because refreshHomeData fills
     * dataItems and notifies functionAdapter.
     */
    private void setupRecyclerView(View rootView) {
        boolean isGloabal = FlavorUtils.isGloabal();
        String currentLanguage = Utils.getCurrentLanguage(getContext());
        if ("zh".equals(currentLanguage)) {
            dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        } else {
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        }

        // dataItems is replaced here and handed to the adapter. From then on it must only be
        // mutated in place; replacing it would leave the adapter drawing the old list.
        dataItems = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        functionAdapter = new FunctionAdatper(dataItems);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(functionAdapter);
        functionAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Pull-to-refresh is re-evaluated on every scroll change, so it only engages when the
        // scroll view is at the very top.
        nested_scrollview.getViewTreeObserver().addOnScrollChangedListener(() -> updateRefreshEnabled());
    }

    /**
     * A refresh is refused while a sync is running or the device is disconnected.
     * finishRefresh(false) stops the spinner at once, and the toast tells the user why: no device
     * bound, or a sync already in progress. A connected idle device gets a start-sync toast and a
     * SyncData event.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (HardSdk.getInstance().isSyncing() || !HardSdk.getInstance().isConnected()) {
            swipeRefreshLayout.finishRefresh(false);
            if (MyApplication.hasHardSdkDevice == false) {
                Utils.showToast(getContext(), getString(R.string.bracelet_notlink));
                return;
            }
            if (HardSdk.getInstance().isSyncing()) {
                Utils.showToast(getContext(), getString(R.string.bracelet_synching));
            }
            return;
        }
        Utils.showToast(getContext(), getString(R.string.startSync));
        EventBus.getDefault().post(new StepChangeNotify.SyncData());

    }

    /**
     * Returning from the step page does not reload the home data, because onResume consumes this
     * flag.
     */
    private void openStepPage(View view) {
        skipNextRefresh = true;
        Intent stepIntent = new Intent(getActivity(), StepStaticActivity.class);
        stepIntent.putExtra("date", TimeUtil.getCurrentDate());
        startActivity(stepIntent);
    }

    private void openCaloriesPage(View view) {
        startActivity(new Intent(getContext(), CaloriesAnalyseActivity.class));
    }

    private void openTopSportPage(View view) {
        startActivity(new Intent(getContext(), TopSportActivity.class));
    }

    /**
     * The last position is always the edit card appended by refreshHomeData, so it opens the card
     * editor. Every other position marks the next resume as skipped by default; the exercise,
     * temperature, cycle and weight cases clear that mark so returning from those pages reloads.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position == dataItems.size() - 1) {
            startActivity(new Intent(getContext(), FunctionModifyActivity.class));
        } else {
            skipNextRefresh = true;
            // Guards against a click on a position beyond the list; dataItems can shrink between
            // layout and the click event.
            if (position >= dataItems.size()) {
                return;
            }
            Intent intent = null;
            switch (dataItems.get(position).getType()) {

                case 2: // sleep
                    intent = new Intent(getActivity(), SleepStaticActivity.class);
                    // Detail pages receive the card's own date, falling back to today's date when
                    // the card has no reading.
                    if (TextUtils.isEmpty(dataItems.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataItems.get(position).getDate());
                    }
                    startActivity(intent);
                    break;

                case 3: // heart rate
                    intent = new Intent(getActivity(), HeartRateStatisticsActivity.class);
                    if (TextUtils.isEmpty(dataItems.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataItems.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 5: // exercise
                    skipNextRefresh = false;
                    startActivity(new Intent(getActivity(), TopSportActivity.class));
                    break;
                case 7: // blood oxygen
                    intent = new Intent(getActivity(), BloodOxygenHistoryActivity.class);
                    if (TextUtils.isEmpty(dataItems.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataItems.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 8: // temperature
                    skipNextRefresh = false;
                    intent = new Intent(getActivity(), TiWenHistoryActivity.class);
                    if (TextUtils.isEmpty(dataItems.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataItems.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 6: // blood pressure
                    LogUtil.logDebugWithTag(tag, " 跳转血压。。。");
                    intent = new Intent(getActivity(), BloodPressureHistoryActivity.class);
                    if (TextUtils.isEmpty(dataItems.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataItems.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
                case 10: // menstrual cycle
                    skipNextRefresh = false;
                    // Cycle settings count as incomplete when the start day is empty or the
                    // duration or gap is -1. In that case the user is sent to the setup page;
                    // otherwise the calendar view opens.
                    if (TextUtils.isEmpty(appArgs.getJingqiStartDay()) || appArgs.getJingqiDuration() == -1 || appArgs.getJingqiGap() == -1) {
                        startActivity(new Intent(getActivity(), jingQiActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), JingqiCalViewActivity.class));
                    }
                    break;
                case 11: // weight
                    skipNextRefresh = false;
                    intent = new Intent(getActivity(), BodyFatHistoryActivity.class);
                    if (TextUtils.isEmpty(dataItems.get(position).getDate())) {
                        intent.putExtra("date", TimeUtil.getCurrentDate());
                    } else {
                        intent.putExtra("date", dataItems.get(position).getDate());
                    }
                    startActivity(intent);
                    break;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, then binds views. Binding must come before any code here that
        // touches a bound field.
        rootView = inflater.inflate(R.layout.fragment_firstpage2, null);
        ButterKnife.bind(this, rootView);

        // Registration happens before the first load, so sync and unit events arriving during
        // startup are not missed.
        EventBus.getDefault().register(this);
        viewAttached = true;
        HardSdk.getInstance().addHardSdkCallback(hardSdkCallback);
        // appArgs must be assigned before setupRecyclerView and loadHomeData, because the
        // adapter's weight branch and onItemClick read it.
        appArgs = AppArgs.getInstance(getContext().getApplicationContext());
        setupRecyclerView(rootView);
        loadHomeData();
        bindListeners();
        return rootView;
    }

    /**
     * Undoes the registrations made in onCreateView and cancels any running load. lastLoadTime is
     * reset only when a load was still active, so the next view's first load is not throttled by
     * it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (null != dataDisposable && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
            lastLoadTime = 0;
        }
        HardSdk.getInstance().removeHardSdkCallback(hardSdkCallback);
        viewAttached = false;
    }

    /**
     * Device events handled here: code 330 triggers a home-data reload, and live step updates go
     * straight to the step header without a full reload.
     */
    SimpleIHardSdkCallback hardSdkCallback = new SimpleIHardSdkCallback() {
        @Override
        public void onCallbackResult(int what, boolean success, Object msgObj) {
            if (what == 501) {
                int state = (int) msgObj;
            } else if (what == 330) {
                loadHomeData();
            }
        }

        @Override
        public void onStepChanged(int totalSteps, float totalDistance, int totalCalories, boolean isSync) {
            super.onStepChanged(totalSteps, totalDistance, totalCalories, isSync);
            updateStepView(totalSteps, totalDistance, totalCalories);
        }
    };

    /**
     * A change of distance unit reloads the page, subject to the one-second throttle in
     * loadHomeData.
     */
    @Subscribe
    public void onInchange(InchChange event) {
        LogUtil.logDebugWithTag(tag, " onInchange...");
        loadHomeData();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    AppArgs appArgs;

    /**
     * When connected, past first run, and more than 2 s after the last load, command "48" is sent
     * to the device. The page then reloads if more than 1.5 s have passed and the resume is not
     * marked to skip. The skip mark is always cleared, so it affects only one resume; for example,
     * returning from the sleep page 10 s after a load does not reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (HardSdk.getInstance().isConnected() && MyApplication.firstRunFlag == false && System.currentTimeMillis() - lastLoadTime > 2000) {
            HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("48", "0000000000000000000000000000"));
        }
        boolean needRefresh = System.currentTimeMillis() - lastLoadTime > 1500 && skipNextRefresh == false;
        if (needRefresh) {
            loadHomeData();
        }
        skipNextRefresh = false;
    }

    DateFormat dateFormat;

    @Override
    public void onStart() {
        super.onStart();
    }

    boolean skipNextRefresh = false;

    /**
     * Records whether the server exercise sync succeeded, then zeroes lastLoadTime so the reload
     * below cannot be dropped by the one-second throttle.
     */
    @Subscribe
    public void syncData(SyncServerData syncServerData) {

        if (syncServerData.isSuccess) {
            AppArgs.getInstance(getContext()).setSyncServerExerciseFinished(true);
        } else {
            AppArgs.getInstance(getContext()).setSyncServerExerciseFinished(false);
        }
        lastLoadTime = 0;
        loadHomeData();
    }

    long lastLoadTime = 0;

    /**
     * Declared to throw Exception so it fits the subscribe consumer; any exception it throws ends
     * up in the error handler passed in loadHomeData.
     */
    private void onDataLoaded(HomeData data) throws Exception {
        refreshHomeData(data);
        LogUtil.logDebugWithTag(tag, " 结束加载数据。。。");
    }

    private void onRingModeClick(View view) {
        showRingModeDialog(view);
    }

    /**
     * Cancel needs no action; the dialog closes itself when a button is pressed.
     */
    private static void onCancelClick(DialogInterface dialog, int which) {
    }

    /**
     * Scroll position 0 means the top of the page; anywhere else, pulling is left to the scroll
     * view.
     */
    private void updateRefreshEnabled() {
        swipeRefreshLayout.setEnabled(nested_scrollview.getScrollY() == 0);
    }


    /**
     * Requires the host to be MainActivity, since the cast throws otherwise. The mode is switched
     * on screen first and then persisted.
     */
    private void onConfirmRingMode(DialogInterface dialog, int which) {
        ((MainActivity) requireActivity()).switchMode(Config.TYPE_RING);
        appArgs.setScenesMode(Config.TYPE_RING);
    }

    HomeData homeData;

    /**
     * Looks up the stored exercise by the card's detailTime; a matching record must exist, because
     * its fields are read without a check. Type, date and map path go to the history page as
     * extras.
     */
    private void openSportDetail(HomeData.SportData sportData, View view) {
        ExerciseData exerciseData = SqlHelper.getInstance().getExerciseData(MyApplication.userId, sportData.detailTime);
        Intent intent = new Intent(MyApplication.getAppContext(), HwSportHistoryActivity.class);
        intent.putExtra("type", exerciseData.type);
        intent.putExtra("exercisetime", exerciseData.getDate());
        intent.putExtra("mappath", exerciseData.getScreenShortPath());
        startActivity(intent);
    }

    /**
     * Calls within 1000 ms of the previous start are dropped; for example, onCreateView followed
     * by an immediate onResume loads only once. Any unfinished load is disposed first, so a slow
     * earlier result cannot overwrite a newer one.
     */
    private void loadHomeData() {
        if (System.currentTimeMillis() - lastLoadTime < 1000) {
            return;
        }
        if (null != dataDisposable && !dataDisposable.isDisposed()) {
            dataDisposable.dispose();
        }
        LogUtil.logDebugWithTag(tag, " 开始加载数据。。。");
        dataDisposable = FitnessDataRepo.getInstance(getContext())
                .observeHomeData(getContext(), MyApplication.userId, TimeUtil.getCurrentDate())
                .compose(ReactiveExecutor.applySchedulers())
                .subscribe(this::onDataLoaded, throwable -> LogUtil.logDebugWithTag(tag, " load home data failed: " + throwable));
        // The time is stamped when the load starts, not when it finishes, so the throttle also
        // covers loads still in flight.
        lastLoadTime = System.currentTimeMillis();
    }

    /**
     * Priority 1 makes this run before lower-priority SyncStatus subscribers. Only the end of a
     * sync, isSync false, is acted on.
     */
    @Subscribe(priority = 1)
    public void backgroundSyncStatus(SyncStatus event) {
        if (viewAttached == false) {
            return;
        }
        if (!event.isSync) {
            // The page lists are reconciled before the reload, so refreshHomeData builds the grid
            // from the updated selection.
            syncPageList();
            swipeRefreshLayout.finishRefresh(true);
            loadHomeData();
            syncSleepData();
        }
    }

    // sends today's light and deep sleep time to the device
    private void syncSleepData() {
        String deviceType = AppArgs.getInstance(getContext()).getRealDeviceType();

        // Sleep is sent only when the device type supports it, a device is bound, and the app is
        // past first run.
        if (!FunctionUiUtils.isTransSleepSupported(getContext(), deviceType) || MyApplication.hasHardSdkDevice == false || MyApplication.firstRunFlag) {
            return;
        }
        SleepModel sleepModel = SqlHelper.getInstance().getSleepByDate(MyApplication.userId, TimeUtil.getCurrentDate());
        // A day with no recorded sleep sends nothing.
        if (sleepModel.getTotalTime() > 0) {
            // Each duration is converted by algorismToHEXString with width 4, then passed through
            // reverseHexHighTwoLow.
            String deepTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(sleepModel.getDeepTime(), 4));
            String lightTime = DigitalTrans.reverseHexHighTwoLow(DigitalTrans.algorismToHEXString(sleepModel.getLightTime(), 4));

            // The payload of command "6f" is light time, then deep time, then zero padding.
            HardSdk.getInstance().sendCommand(DigitalTrans.getODMCommand("6f", lightTime + deepTime + "00000000000000000000"));
        }
    }

    /**
     * Rebuilds the step header, the card list and the exercise card from one HomeData snapshot,
     * and keeps it in homeData so live step updates can modify it later.
     */
    synchronized void refreshHomeData(HomeData homeData) {
        loadAvatar();
        this.homeData = homeData;
        AppArgs appArgs = AppArgs.getInstance(getContext());
        txtDate.setText(TimeUtil.getCurrentDate());
        // lastStepTime is in seconds. When a live step callback arrived within the last 2 s, its
        // numbers are kept instead of the possibly older values in this snapshot. For example, a
        // callback 1 s ago leaves the step and calorie text unchanged.
        if ((System.currentTimeMillis() / 1000 - lastStepTime) > 2) {
            txtCalories.setText(homeData.stepData.caloreis + "");
            txtStep.setText(homeData.stepData.step + "");
        }

        // Distance is stored in kilometres and converted with km2yl when the inch setting is on.
        if (appArgs.getIsInch()) {
            txtUnit.setText("Mi");
            txtDistance.setText(Utils.formatDecimal(Utils.km2yl(homeData.stepData.distace)));
        } else {
            txtUnit.setText("Km");
            txtDistance.setText(Utils.formatDecimal(homeData.stepData.distace));
        }
        // Cards follow the order of codes in the stored selection. Empty or non-numeric parts are
        // skipped, codes without a case, such as the "0" placeholder, add nothing, and a repeated
        // code adds a repeated card.
        dataItems.clear();
        String pageString = appArgs.getSelectedPage();
        String[] pageList = pageString.split("-");
        for (String pageItem : pageList) {
            if (TextUtils.isEmpty(pageItem)) {
                continue;
            }
            int pageIndex = -1;
            try {
                pageIndex = Integer.valueOf(pageItem);
            } catch (NumberFormatException exception) {
                continue;
            }
            switch (pageIndex) {
                case 2: // sleep
                    if (homeData.sleepData != null) {
                        // Total sleep minutes are split into hours and remainder minutes, for
                        // example 437 gives 7 and 17.
                        dataItems.add(new HomeDataItem(2, homeData.sleepData.total / 60, homeData.sleepData.total % 60, homeData.sleepData.date, homeData.sleepData.dataList));
                    } else {
                        // A missing section still gets a card with null values, which
                        // FunctionAdatper draws as its placeholder state.
                        dataItems.add(new HomeDataItem(2, null, null));
                    }
                    break;
                case 3: // heart rate
                    if (homeData.heartData != null) {
                        dataItems.add(new HomeDataItem(3, homeData.heartData.heart, null, homeData.heartData.date, homeData.heartData.dataIndex, homeData.heartData.dataList));
                    } else {
                        dataItems.add(new HomeDataItem(3, null, null));
                    }
                    break;
                case 7: // blood oxygen
                    if (homeData.oxygenData != null) {
                        dataItems.add(new HomeDataItem(7, homeData.oxygenData.oxygen, null, homeData.oxygenData.date, homeData.oxygenData.dataIndex, homeData.oxygenData.dataList));
                    } else {
                        dataItems.add(new HomeDataItem(7, null, null));
                    }
                    break;

                case 6: // blood pressure
                    if (homeData.bpData != null) {
                        // Diastolic goes first and systolic second; the adapter relies on this
                        // order when it prints the pair.
                        dataItems.add(new HomeDataItem(6, homeData.bpData.dbp, homeData.bpData.sbp, homeData.bpData.date));
                    } else {
                        dataItems.add(new HomeDataItem(6, null, null));
                    }

                    break;
                case 8: // temperature

                    if (homeData.temperature != null) {
                        dataItems.add(new HomeDataItem(8, homeData.temperature.tiwen, null, homeData.temperature.date));
                    } else {
                        dataItems.add(new HomeDataItem(8, null, null));
                    }
                    break;
                case 10: // menstrual cycle

                    if (homeData.menstrualCycle != null) {
                        dataItems.add(new HomeDataItem(10, homeData.menstrualCycle.todayState, null, homeData.menstrualCycle.date, homeData.menstrualCycle.stateChartList));
                    } else {
                        dataItems.add(new HomeDataItem(10, null, null));
                    }
                    break;
                case 11: // weight

                    if (homeData.weight != null) {
                        dataItems.add(new HomeDataItem(11, homeData.weight.weight, null, homeData.weight.date, homeData.weight.weightChartList));
                    } else {
                        dataItems.add(new HomeDataItem(11, null, null));
                    }
                    break;
            }
        }


        // The edit card is appended last on every refresh; onItemClick treats the final position
        // as this card.
        dataItems.add(new HomeDataItem(100));
        functionAdapter.notifyDataSetChanged();
        // The exercise card appears only when there is a latest exercise; otherwise its container
        // is hidden.
        if (homeData.sportData != null) {
            rlExcise.setVisibility(View.VISIBLE);
            cardViewExcise.setVisibility(View.VISIBLE);
            txtSportType.setText(applySportIcon(ivSportType, homeData.sportData.exciseType));
            String date = DateUtils.formatDateTime(getContext(), TimeUtil.timeToStamp(homeData.sportData.detailTime),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
            txtExciseTime.setText(date);
            // Duration is in seconds and shown as hours, minutes and seconds. For example, 3725
            // gives 1, then formatData of "2", then formatData of "5".
            txtExerciseduration.setText(((homeData.sportData.duration / 3600) + ":" + TimeUtil.formatData((homeData.sportData.duration % 3600 / 60) + "") + ":" + TimeUtil.formatData((homeData.sportData.duration % 60) + "")));
            txtExcisecalories.setText(homeData.sportData.calories + "");
            // The listener captures this snapshot's sportData, so a click opens the exercise that
            // is currently shown.
            cardViewExcise.setOnClickListener(v -> openSportDetail(homeData.sportData, v));
        } else {
            rlExcise.setVisibility(View.GONE);
            cardViewExcise.setVisibility(View.GONE);
        }
        LogUtil.logDebugWithTag(tag, " homeDataList 刷新 : ");
    }

    long lastStepTime = 0;

    /**
     * Ignored until the first snapshot has loaded. It writes the live totals into homeData and
     * stamps lastStepTime, which stops the next refresh from overwriting them for 2 s.
     */
    private void updateStepView(int totalStep, float totalDistance, int calories) {
        if (homeData != null) {
            lastStepTime = System.currentTimeMillis() / 1000;
            homeData.stepData.step = totalStep;
            homeData.stepData.caloreis = calories;
            homeData.stepData.distace = totalDistance;
            txtCalories.setText(homeData.stepData.caloreis + "");
            txtStep.setText(homeData.stepData.step + "");
            if (appArgs.getIsInch()) {
                txtUnit.setText("Mi");
                txtDistance.setText(Utils.formatDecimal(Utils.km2yl(homeData.stepData.distace)));
            } else {
                txtUnit.setText("Km");
                txtDistance.setText(Utils.formatDecimal(homeData.stepData.distace));
            }
        }
    }

    /**
     * An empty stored value leaves the current image. A value starting with "http" is loaded from
     * the network with the male head as placeholder and error image. Any other value is loaded
     * through BitmapUtil when isNewTakePhoto is set, and otherwise decoded by Conversion; a null
     * bitmap leaves the image unchanged.
     */
    private void loadAvatar() {
        String base64Avater = AppArgs.getInstance(getContext()).getAvater();
        if (!TextUtils.isEmpty(base64Avater)) {
            Bitmap bitmap = null;
            if (base64Avater.startsWith("http")) {
                BitmapUtil.loadBitmap(getContext(), base64Avater, R.mipmap.head_male, R.mipmap.head_male, head);
            } else {
                if (appArgs.isNewTakePhoto()) {
                    BitmapUtil.loadBitmap(MyApplication.getAppContext(), base64Avater, head);
                } else {
                    bitmap = Conversion.convertStringToBitmap(base64Avater);
                    if (bitmap != null)
                        head.setImageBitmap(bitmap);
                }
            }
        }
    }

    // only walking, running, climbing, riding and trail running show a distance
    private void updateDistanceView(float distance, int exciseType, MyTextView txtSecondeValue, TextView txtSecondUnit,
                                    MyTextView txtOneValue, TextView txtOneUnit) {
        if (exciseType == 0 || exciseType == 3 || exciseType == 1 || exciseType == 2 || exciseType == 22) {
            // Distance arrives in metres and is divided by 1000, so 5230 becomes 5.23 km before
            // formatting. A zero distance keeps the duration shown in H and Min.
            if (distance > 0) {
                txtSecondeValue.setVisibility(View.GONE);
                txtSecondUnit.setVisibility(View.GONE);
                if (AppArgs.getInstance(getContext()).getIsInch()) {
                    txtOneUnit.setText("Mi");
                    txtOneValue.setText(Utils.formatDecimal(Utils.km2yl(distance / 1000)) + "");
                } else {
                    txtOneValue.setText(Utils.formatDecimal(distance / 1000) + "");
                    txtOneUnit.setText("Km");
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so only its two buttons close it;
     * confirm calls onConfirmRingMode.
     */
    public void showRingModeDialog(View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.isChangeToRope)
                .setPositiveButton(getString(R.string.sure),
                        (dialog, which) -> onConfirmRingMode(dialog, which))
                .setNegativeButton(getString(R.string.cancel),
                        (dialog, which) -> onCancelClick(dialog, which))
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        // Button colours are set after show() because AlertDialog.getButton returns null until the
        // dialog has been shown.
        int textColor = getResources().getColor(R.color.text_color);
        int cancelColor = getResources().getColor(R.color.step_caloritem_color);

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(textColor);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(cancelColor);

    }
}
