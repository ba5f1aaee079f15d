/*
 * Lets the user edit one alarm that arrives as a serializable "clock" extra. onCreate copies its
 * time and repeat mask into fields, turns the mask into seven per-day flags, and styles the seven
 * day views from those flags. Tapping the time text opens a TimeSetDialog, and tapping a day flips
 * its flag, rebuilds the mask and restyles every day. The confirm button checks the time and day
 * selection, writes time, mask and enabled state back into the same Clock object, and returns it
 * to the caller as the activity result.
 */
package com.brilaro.fit.ui.configpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;
import com.brilaro.fit.entity.Clock;
import com.brilaro.fit.ui.widget.view.TimeSetDialog;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;
import com.brilaro.fit.utils.WeekUtils;

import java.util.Calendar;

/**
 * Alarm time and repeat days setting.
 */
public class ClockSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills in the day views, so they are null until then and must
     * not be touched earlier.
     */
    @BindView(R.id.sun)
    TextView sun;
    @BindView(R.id.mon)
    TextView mon;
    @BindView(R.id.tue)
    TextView tue;
    @BindView(R.id.Fri)
    TextView Fri;
    @BindView(R.id.Sat)
    TextView Sat;
    @BindView(R.id.Wed)
    TextView Wed;
    @BindView(R.id.Thu)
    TextView Thu;

    @BindView(R.id.set_btn)
    Button setBtn;
    /**
     * initViews looks this up with findViewById instead of binding it; confirmButton refers to the
     * same set_btn view that ButterKnife binds to setBtn.
     */
    private TextView dateText;
    private Button confirmButton;

    /**
     * Must hold a colon with integer text on both sides, because every reader splits on ':' and
     * parses both halves.
     */
    private String time;
    int clockSerial = -1;
    private final String tag = ClockSettingActivity.class.getSimpleName();
    /**
     * The per-day flags are the source of truth, and updateDayViews rebuilds repeatMask from them
     * on every change.
     */
    boolean tueSelected;
    boolean wedSelected;
    boolean thuSelected;
    boolean friSelected;
    boolean satSelected;
    boolean sunSelected;
    boolean monSelected;
    /**
     * Repeat-day bit mask, first taken from the incoming clock and later overwritten by
     * updateDayViews from the flags.
     */
    private int repeatMask;
    Clock clock;

    private void setupListeners() {
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog takes its start value in minutes since midnight, so "07:30" gives 7 *
                // 60 + 30 = 450.
                new TimeSetDialog(ClockSettingActivity.this, Integer
                        .parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]), getString(R.string.startTime), new TimeSetDialog.OnSelectItemValue() {
                    @Override
                    public void onOk(String hours, String minute) {
                        // Joins the confirmed parts back into the colon-separated form that the
                        // other readers split.
                        time = TimeUtil.formatData(hours) + ":" + TimeUtil.formatData(minute);
                        dateText.setText(time);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        });

        // All seven days share the activity's onClick, which tells them apart by view id.
        mon.setOnClickListener(this);
        tue.setOnClickListener(this);
        Wed.setOnClickListener(this);
        Thu.setOnClickListener(this);
        Fri.setOnClickListener(this);
        Sat.setOnClickListener(this);
        sun.setOnClickListener(this);
    }

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.set_btn);
        confirmButton.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.date_tv);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.split(":")[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(time.split(":")[1]));
        dateText.setText(time);
    }

    /**
     * Sets the day flags from the comma-separated day numbers that WeekUtils.parseRepeat returns
     * for repeatMask, with 1 for Monday through 7 for Sunday. Flags are only ever set here, never
     * cleared.
     */
    private void parseRepeatDays() {
        // Any exception is swallowed, so days read before a failure keep their flags and the rest
        // stay unselected.
        try {
            String repeat = WeekUtils.parseRepeat(repeatMask, 1, 401);
            String[] allWeekStr = repeat.split(",");
            for (int j = 0; j < allWeekStr.length; j++) {
                // Numbers outside 1 to 7 match no case and are ignored.
                switch (Integer.parseInt(allWeekStr[j])) {
                    case 1:
                        monSelected = true;
                        break;
                    case 2:
                        tueSelected = true;
                        break;
                    case 3:
                        wedSelected = true;
                        break;
                    case 4:
                        thuSelected = true;
                        break;
                    case 5:
                        friSelected = true;
                        break;
                    case 6:
                        satSelected = true;
                        break;
                    case 7:
                        sunSelected = true;
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    private void saveClock() {
        // With no time, only a toast is shown and nothing is returned.
        if (time == null || time.length() <= 0) {
            Utils.showToast(getApplicationContext(), getString(R.string.notSetComplete));
        } else {
            // Unless Utils.isMtuFirmware reports true, at least one day must be selected before
            // saving.
            if (!Utils.isMtuFirmware(getApplicationContext())) {
                if (!monSelected && !tueSelected && !wedSelected && !thuSelected && !friSelected &&
                        !satSelected && !sunSelected) {
                    Utils.showToast(getApplicationContext(), getString(R.string.noSelectReapt));
                    return;
                }
            }

            String[] timeFormat = time.split(":");
            int hour = Integer.parseInt(timeFormat[0]);
            int min = Integer.parseInt(timeFormat[1]);
            LogUtil.logDebugWithTag(tag, "闹钟 setClock: cycle:" + repeatMask + " weekPeroid:");
            // The incoming Clock is changed in place and handed back, so its serial and other
            // fields carry over untouched.
            clock.setRepeat(repeatMask);
            clock.setTime(time);
            clock.setEnable(true);
            Intent intent = new Intent(this, ClockActivity.class);
            intent.putExtra("clock", clock);
            // The caller receives result code 1 with the clock under the "clock" key, and finish()
            // then closes this screen.
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Rebuilds repeatMask from the flags and then restyles each day. Selected days get the rect
     * background and white text, and the others get bgColor and fontColor. For example, Monday and
     * Friday give 1 + 16 = 17.
     */
    private void updateDayViews() {
        // one bit per day: Monday is bit 0 up to Sunday as bit 6
        repeatMask = (monSelected ? 1 : 0) * 1 + (tueSelected ? 1 : 0) * 2 + (wedSelected ? 1 : 0) * 4 + (thuSelected ? 1 : 0) * 8 + (friSelected ? 1 : 0) * 16 + (satSelected ? 1 : 0) * 32 + (sunSelected ? 1 : 0) * 64;
        if (!monSelected) {
            mon.setBackgroundColor(getResources().getColor(R.color.bgColor));
            mon.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            mon.setBackgroundResource(R.mipmap.rect);
            mon.setTextColor(Color.WHITE);
        }
        if (!thuSelected) {
            Thu.setBackgroundColor(getResources().getColor(R.color.bgColor));
            Thu.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Thu.setBackgroundResource(R.mipmap.rect);
            Thu.setTextColor(Color.WHITE);
        }


        if (!wedSelected) {
            Wed.setBackgroundColor(getResources().getColor(R.color.bgColor));
            Wed.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Wed.setBackgroundResource(R.mipmap.rect);
            Wed.setTextColor(Color.WHITE);
        }


        if (!tueSelected) {
            tue.setBackgroundColor(getResources().getColor(R.color.bgColor));
            tue.setTextColor(getResources().getColor(R.color.fontColor));

        } else {
            tue.setBackgroundResource(R.mipmap.rect);
            tue.setTextColor(Color.WHITE);
        }


        if (!friSelected) {
            Fri.setBackgroundColor(getResources().getColor(R.color.bgColor));
            Fri.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Fri.setBackgroundResource(R.mipmap.rect);
            Fri.setTextColor(Color.WHITE);
        }


        if (!satSelected) {
            Sat.setBackgroundColor(getResources().getColor(R.color.bgColor));
            Sat.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            Sat.setBackgroundResource(R.mipmap.rect);
            Sat.setTextColor(Color.WHITE);
        }


        if (!sunSelected) {
            sun.setBackgroundColor(getResources().getColor(R.color.bgColor));
            sun.setTextColor(getResources().getColor(R.color.fontColor));
        } else {
            sun.setBackgroundResource(R.mipmap.rect);
            sun.setTextColor(Color.WHITE);
        }

    }

    /**
     * Receives the day's current state before the toggle. Turning a day on is always allowed.
     * Turning one off is allowed only when more than one day is selected or the firmware check
     * passes, so at least one day stays selected otherwise.
     */
    boolean canToggleDay(boolean isChecked) {
        if (isChecked) {
            int selectCount = 0;
            if (monSelected) selectCount++;
            if (tueSelected) selectCount++;
            if (wedSelected) selectCount++;
            if (thuSelected) selectCount++;
            if (friSelected) selectCount++;
            if (satSelected) selectCount++;
            if (sunSelected) selectCount++;
            // With only Monday selected, tapping Monday gives selectCount 1 and is refused with
            // the reminOne toast, unless Utils.isMtuFirmware reports true.
            if (selectCount > 1 || Utils.isMtuFirmware(getApplicationContext())) return true;
            Utils.showToast(getApplicationContext(), getString(R.string.reminOne));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each day case returns early when canToggleDay refuses, so neither the flag, the mask nor
        // the styling changes.
        switch (v.getId()) {
            case R.id.set_btn:
                saveClock();
                break;
            case R.id.mon:
                if (!canToggleDay(monSelected)) return;
                monSelected = !monSelected;
                updateDayViews();
                break;
            case R.id.tue:
                if (!canToggleDay(tueSelected)) return;
                tueSelected = !tueSelected;
                updateDayViews();
                break;
            case R.id.Wed:
                if (!canToggleDay(wedSelected)) return;
                wedSelected = !wedSelected;
                updateDayViews();
                break;
            case R.id.Thu:
                if (!canToggleDay(thuSelected)) return;
                thuSelected = !thuSelected;
                updateDayViews();
                break;
            case R.id.Fri:
                if (!canToggleDay(friSelected)) return;
                friSelected = !friSelected;
                updateDayViews();
                break;
            case R.id.Sat:
                if (!canToggleDay(satSelected)) return;
                satSelected = !satSelected;
                updateDayViews();
                break;
            case R.id.sun:
                if (!canToggleDay(sunSelected)) return;
                sunSelected = !sunSelected;
                updateDayViews();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmsetting);
        // If the dark status bar theme can't be applied, a solid status bar colour is used
        // instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true))
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        // Must come before setupListeners, which attaches listeners to the bound day views.
        ButterKnife.bind(this);
        // The "clock" extra is required, and its serial, time and repeat seed the fields that the
        // steps below read.
        clock = (Clock) getIntent().getSerializableExtra("clock");
        clockSerial = clock.serial;
        time = clock.getTime();
        repeatMask = clock.repeat;
        // initViews must run before setupListeners because it assigns dateText, which
        // setupListeners attaches a listener to.
        initViews();
        setupListeners();
        // Must precede updateDayViews, because with all flags still false updateDayViews would
        // rebuild repeatMask as 0.
        parseRepeatDays();
        updateDayViews();
    }
}
