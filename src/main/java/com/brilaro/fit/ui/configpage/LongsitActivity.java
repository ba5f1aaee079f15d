/*
 * Editing screen for the long-sit reminder. It covers an on/off switch, start and end times in
 * minutes since midnight, an interval in minutes, and a weekday repeat bitmask. onCreate loads the
 * values from DeviceOtherInfoManager, decodes the mask into seven day flags with applyRepeat, and
 * paints the day buttons with refreshWeekDays. Dialogs and day taps only change fields in memory.
 * Nothing is stored until the OK button validates the values, writes them to the manager, sends
 * them to the device through HardSdk, saves, and finishes. The day row is shown only when the
 * device factory is "ODM".
 */
package com.brilaro.fit.ui.configpage;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductNeed.manager.DeviceOtherInfoManager;
import com.brilaro.fit.R;
import com.brilaro.fit.ui.mypage.main.view.SetLineItemView;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.TimeIntervalSetDialog;
import com.brilaro.fit.ui.widget.view.TimeSetDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WeekUtils;

public class LongsitActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.right_img)
    SwitchCompat longsitSwtich;
    @BindView(R.id.longsitStartTimeItemView)
    SetLineItemView longsitStartTimeItemView;
    @BindView(R.id.longsitEndTimeItemView)
    SetLineItemView longsitEndTimeItemView;
    @BindView(R.id.longsitTimeItemView)
    SetLineItemView longsitTimeItemView;
    /**
     * Both times are minutes since midnight; for example, 22:30 is 1350.
     */
    int startTime;
    int endTime;
    /**
     * Interval in minutes. The default of 60 is replaced in onCreate by the stored value.
     */
    int duration = 60;
    /**
     * Pending switch state. It reaches the manager only in onViewClicked.
     */
    boolean remindEnabled;
    DeviceOtherInfoManager deviceInfoManager;
    /**
     * False until the first refreshWeekDays call in onCreate, so that first repaint leaves the
     * stored switch state alone. After that, day taps drive the switch.
     */
    boolean initDone = false;
    /**
     * Bit 0 is Monday through bit 6 Sunday; for example, Monday, Wednesday and Sunday give 1 + 4 +
     * 64 = 69.
     */
    int repeat;
    boolean monday;
    boolean thursday;
    boolean wednesday;
    boolean tuesday;
    boolean friday;
    boolean saturday;
    boolean sunday;
    @BindView(R.id.mon)
    TextView mon;
    @BindView(R.id.tue)
    TextView tue;
    @BindView(R.id.Wed)
    TextView Wed;
    @BindView(R.id.Thu)
    TextView Thu;
    @BindView(R.id.Fri)
    TextView Fri;
    @BindView(R.id.Sat)
    TextView Sat;
    @BindView(R.id.sun)
    TextView sun;
    @BindView(R.id.llRepat)
    LinearLayout llRepat;

    /**
     * Turns the repeat mask into day flags. It expects WeekUtils.parseRepeat to return
     * comma-separated day numbers, 1 = Monday through 7 = Sunday. It only sets flags to true. A
     * mask of 0 returns early with every flag false. Any parse error is swallowed, keeping the
     * flags set so far.
     */
    private void applyRepeat() {
        try {
            int rep = repeat;
            if (rep == 0) {
                return;
            }
            String[] days = WeekUtils.parseRepeat(rep, 1, 401).split(",");
            for (int i = 0; i < days.length; i++) {
                switch (Integer.parseInt(days[i])) {
                    case 1:
                        monday = true;
                        break;
                    case 2:
                        tuesday = true;
                        break;
                    case 3:
                        wednesday = true;
                        break;
                    case 4:
                        thursday = true;
                        break;
                    case 5:
                        friday = true;
                        break;
                    case 6:
                        saturday = true;
                        break;
                    case 7:
                        sunday = true;
                        break;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The isPressed check ignores setChecked calls made from code, such as in onCreate and
     * refreshWeekDays, so only user touches reach this point.
     */
    private void onRemindChanged(CompoundButton button, boolean isChecked) {
        if (!button.isPressed()) {
            return;
        }
        remindEnabled = isChecked;
    }

    /**
     * The dialog opens at the current startTime. The chosen strings are parsed; for example, "07"
     * and "45" give 7 * 60 + 45 = 465, and the label shows "07:45" as typed.
     */
    private void showStartTimeDialog() {
        new TimeSetDialog(this, startTime, getString(R.string.startTime), new TimeSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(String selectHh, String selectMm) {
                longsitStartTimeItemView.setValue(selectHh + ":" + selectMm);
                startTime = Integer.valueOf(selectHh) * 60 + Integer.valueOf(selectMm);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Same flow for endTime. Nothing here compares it with startTime.
     */
    private void showEndTimeDialog() {
        new TimeSetDialog(this, endTime, getString(R.string.endTime), new TimeSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(String selectHh, String selectMm) {
                longsitEndTimeItemView.setValue(selectHh + ":" + selectMm);
                endTime = Integer.valueOf(selectHh) * 60 + Integer.valueOf(selectMm);

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Rebuilds repeat from the seven flags using the same bit layout as onViewClicked. Selected
     * days get the rect background and white text; the others get bgColor and fontColor.
     */
    private void refreshWeekDays() {
        repeat = ((monday ? 1 : 0) * 0b1 +
                (tuesday ? 1 : 0) * 0b10 +
                (wednesday ? 1 : 0) * 0b100 +
                (thursday ? 1 : 0) * 0b1000 +
                (friday ? 1 : 0) * 0b10000 +
                (saturday ? 1 : 0) * 0b100000 +
                (sunday ? 1 : 0) * 0b1000000);

        if (!monday) {
            mon.setBackgroundColor(getResources().getColor(R.color.bgColor));
            mon.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            mon.setBackgroundResource(R.mipmap.rect);
            mon.setTextColor(Color.WHITE);
        }

        if (!thursday) {
            Thu.setBackgroundColor(getResources().getColor(R.color.bgColor));
            Thu.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Thu.setBackgroundResource(R.mipmap.rect);
            Thu.setTextColor(Color.WHITE);
        }

        if (!wednesday) {
            Wed.setBackgroundColor(getResources().getColor(R.color.bgColor));
            Wed.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Wed.setBackgroundResource(R.mipmap.rect);
            Wed.setTextColor(Color.WHITE);
        }

        if (!tuesday) {
            tue.setBackgroundColor(getResources().getColor(R.color.bgColor));
            tue.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            tue.setBackgroundResource(R.mipmap.rect);
            tue.setTextColor(Color.WHITE);
        }

        if (!friday) {
            Fri.setBackgroundColor(getResources().getColor(R.color.bgColor));
            Fri.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Fri.setBackgroundResource(R.mipmap.rect);
            Fri.setTextColor(Color.WHITE);
        }

        if (!saturday) {
            Sat.setBackgroundColor(getResources().getColor(R.color.bgColor));
            Sat.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Sat.setBackgroundResource(R.mipmap.rect);
            Sat.setTextColor(Color.WHITE);
        }

        if (!sunday) {
            sun.setBackgroundColor(getResources().getColor(R.color.bgColor));
            sun.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            sun.setBackgroundResource(R.mipmap.rect);
            sun.setTextColor(Color.WHITE);
        }
        // The first call, from onCreate, only sets initDone, so the stored switch state survives.
        // Later calls tie the switch to the mask: clearing the last day turns the reminder off,
        // and any day turns it on. remindEnabled is set directly here because onRemindChanged
        // ignores these setChecked calls from code.
        if (initDone) {
            if (repeat == 0) {
                remindEnabled = false;
                longsitSwtich.setChecked(false);
            } else {
                remindEnabled = true;
                longsitSwtich.setChecked(true);
                initDone = true;
            }
        } else {
            initDone = true;
        }

    }

    /**
     * Applies a default Configuration before returning, so resource lookups use defaults such as a
     * font scale of 1, whatever the system setting. This runs on every call, including each color
     * lookup in refreshWeekDays.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * The chosen string is parsed as minutes; for example, "30" sets duration to 30 and the label
     * to "30" followed by the min string.
     */
    void showDurationDialog() {
        new TimeIntervalSetDialog(this, duration, getString(R.string.timeDuration), new TimeIntervalSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(String selectValue) {
                duration = Integer.valueOf(selectValue);
                longsitTimeItemView.setValue(selectValue + getString(R.string.min));
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Each day tap flips one flag, then refreshWeekDays recomputes the mask and may flip the
     * switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mon:
                monday = !monday;
                refreshWeekDays();
                break;
            case R.id.tue:
                tuesday = !tuesday;
                refreshWeekDays();
                break;
            case R.id.Wed:
                wednesday = !wednesday;
                refreshWeekDays();
                break;
            case R.id.Thu:
                thursday = !thursday;
                refreshWeekDays();
                break;
            case R.id.Fri:
                friday = !friday;
                refreshWeekDays();
                break;
            case R.id.Sat:
                saturday = !saturday;
                refreshWeekDays();
                break;
            case R.id.sun:
                sunday = !sunday;
                refreshWeekDays();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 這裡是設置狀態欄透明化
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_longsit);
        ButterKnife.bind(this);

        // Stored values are read before the listeners are attached, so the setChecked call below
        // triggers no callback.
        deviceInfoManager = DeviceOtherInfoManager.getInstance(this.getApplicationContext());
        startTime = deviceInfoManager.getLongSitStartTime();
        endTime = deviceInfoManager.getLongSitEndTime();
        remindEnabled = deviceInfoManager.isLongSitRemind();
        longsitSwtich.setChecked(remindEnabled);
        duration = deviceInfoManager.getLongSitTime();

        longsitTimeItemView.setValue(duration + getString(R.string.min));
        // Minutes are split into hours and minutes: 465 becomes 465 / 60 = 7 and 465 % 60 = 45,
        // each passed through TimeUtil.formatData.
        longsitStartTimeItemView.setValue(TimeUtil.formatData(startTime / 60 + "") + ":" + TimeUtil.formatData(startTime % 60 + ""));
        longsitEndTimeItemView.setValue(TimeUtil.formatData(endTime / 60 + "") + ":" + TimeUtil.formatData(endTime % 60 + ""));

        // For any other factory the day row keeps its layout visibility, but the stored repeat
        // mask is still loaded and sent on OK.
        if ("ODM".equals(AppArgs.getInstance(this.getApplicationContext()).getDeviceFactory())) {
            llRepat.setVisibility(View.VISIBLE);
        }

        toolbar.setOnLeftIconClickEvent(v -> LongsitActivity.this.onBackClicked(v));
        longsitSwtich.setOnCheckedChangeListener((button, isChecked) -> LongsitActivity.this.onRemindChanged(button, isChecked));
        longsitStartTimeItemView.setOnItemClick(() -> LongsitActivity.this.showStartTimeDialog());
        longsitEndTimeItemView.setOnItemClick(() -> LongsitActivity.this.showEndTimeDialog());
        longsitTimeItemView.setOnItemClick(() -> LongsitActivity.this.onDurationClicked());
        // Order matters here. repeat must be loaded before applyRepeat decodes it. The following
        // refreshWeekDays recomputes repeat from the flags and, as the first call, sets initDone.
        repeat = deviceInfoManager.getLongSitRepeat();

        mon.setOnClickListener(this);
        tue.setOnClickListener(this);
        Wed.setOnClickListener(this);
        Thu.setOnClickListener(this);
        Fri.setOnClickListener(this);
        Sat.setOnClickListener(this);
        sun.setOnClickListener(this);
        applyRepeat();
        refreshWeekDays();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onDurationClicked() {
        showDurationDialog();
    }

    /**
     * Recomputes the mask from the flags instead of reading repeat. An enabled reminder with no
     * day selected shows a toast and stays on the screen. A disabled reminder with no days is
     * saved with mask 0.
     */
    @OnClick(R.id.btnOK)
    public void onViewClicked() {
        // 設置完畢, 發送數據
        int repeatValue = ((monday ? 1 : 0) * 0b1 +
                (tuesday ? 1 : 0) * 0b10 +
                (wednesday ? 1 : 0) * 0b100 +
                (thursday ? 1 : 0) * 0b1000 +
                (friday ? 1 : 0) * 0b10000 +
                (saturday ? 1 : 0) * 0b100000 +
                (sunday ? 1 : 0) * 0b1000000);
        if (repeatValue == 0 && remindEnabled) {
            Utils.showToast(this.getApplicationContext(), getString(R.string.noSelectReapt));
            return;
        }

        // Values go into the manager first. HardSdk then receives them read back from the manager,
        // with the switch as 1 or 0, and only then does saveDeviceOtherInfo persist them.
        deviceInfoManager.setLongSitRemind(remindEnabled);
        deviceInfoManager.setLongSitStartTime(startTime);
        deviceInfoManager.setLongSitEndTime(endTime);
        deviceInfoManager.setLongSitTime(duration);
        deviceInfoManager.setLongSitRepeat(repeatValue);
        HardSdk.getInstance().sendLongSitSettings(deviceInfoManager.isLongSitRemind() ? 1 : 0, deviceInfoManager.getLongSitTime(),
                deviceInfoManager.getLongSitStartTime(), deviceInfoManager.getLongSitEndTime(), deviceInfoManager.getLongSitRepeat());
        deviceInfoManager.saveDeviceOtherInfo();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
