/*
 * Lets the user set a cycle's first day, its length in days and the gap between cycles, then saves
 * them. onCreate fills the three rows from AppArgs, where an empty start day or -1 marks an unset
 * value. Row clicks open a date picker or JingqiSetDialog, and these change only the in-memory
 * fields. The save button checks that all three are set, writes them to AppArgs, stores one
 * Menstruation record per cycle day through SqlHelper, and opens JingqiCalViewActivity.
 */
package com.brilaro.fit.ui.mypage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.ui.mypage.test.JingqiCalViewActivity;
import com.brilaro.fit.ui.mypage.test.Menstruation;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.JingqiSetDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class jingQiActivity extends Activity {

    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.txtFirstDay)
    TextView txtFirstDay;
    @BindView(R.id.txtDuration)
    TextView txtDuration;
    @BindView(R.id.txtGapTime)
    TextView txtGapTime;
    /**
     * Locale.ENGLISH keeps the formatted digits ASCII, since markCycleDays splits this output on
     * "-" and parses each part with Integer.valueOf.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Null until it is loaded in onCreate or picked; the save button rejects it while it is empty.
     */
    String startDay;
    /**
     * duration and gap stay 0 until set; hasDuration and hasGap say whether they hold a real
     * value, and the save button checks those flags, not the numbers.
     */
    int duration ;
    int gap ;
    /**
     * Scheme text given to every marked day; which day starts or ends the cycle is carried by the
     * Start/End scheme list.
     */
    public final String defaultScheme = "0";
    AppArgs appArgs;
    boolean hasStartDay;
    boolean hasDuration;
    boolean hasGap;

    /**
     * Same as createCalendar, but it also attaches a scheme list, which gives the first and last
     * days their "Start" or "End" label.
     */
    private com.haibin.calendarview.Calendar createCalendarWithSchemes(int year, int month, int day, int color, String text, List<com.haibin.calendarview.Calendar.Scheme> mSchemes) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        calendar.setSchemes(mSchemes);
        return calendar;
    }

    /**
     * The month is stored as given, so callers pass it as written in the yyyy-MM-dd text.
     */
    private com.haibin.calendarview.Calendar createCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Reads the start day and duration back from AppArgs, so it must run after they are stored.
     * Walks forward one day at a time and saves a record for each day: the first with isStart, the
     * last with isEnd, the rest with neither. A duration of 1 takes only the first branch, so that
     * day is never marked as an end; 0 or -1 saves nothing. A start day that is not in yyyy-MM-dd
     * form makes the parse throw.
     */
    private void markCycleDays() {
        String day = appArgs.getJingqiStartDay();
        int year = Integer.valueOf(day.split("-")[0]);
        // java.util.Calendar months are zero-based, so the month is shifted down here and shifted
        // back up when each calendar-view day is built.
        int month = Integer.valueOf(day.split("-")[1]) - 1;
        int date = Integer.valueOf(day.split("-")[2]);
        java.util.Calendar c = java.util.Calendar.getInstance(Locale.ENGLISH);
        c.set(java.util.Calendar.YEAR, year);
        c.set(java.util.Calendar.MONTH, month);
        c.set(java.util.Calendar.DAY_OF_MONTH, date);
        Map<String, Calendar> map = new HashMap<>();
        int days = appArgs.getJingqiDuration();
        for (int i = 0; i < days; i++) {
            // Reading the fields back from the formatted text picks up the month and year
            // rollovers made by c.add. For example, starting on the 30th of a 31-day month with
            // duration 3 gives the 30th, the 31st and the 1st of the next month.
            String todaystr = dateFormat.format(c.getTime());
            int tyear = Integer.valueOf(todaystr.split("-")[0]);
            int tmonth = Integer.valueOf(todaystr.split("-")[1]) - 1;
            int tdate = Integer.valueOf(todaystr.split("-")[2]);
            String tsrc = createCalendar(tyear, tmonth + 1, tdate, 0xFFFF8787, "").toString();
            if (i == 0) {
                try {
                    List<com.haibin.calendarview.Calendar.Scheme> mSchemes = new ArrayList<>();
                    mSchemes.add(new com.haibin.calendarview.Calendar.Scheme(0xFFFF8787, "Start"));
                    // The map is keyed by a Calendar's toString(). tsrc is built the same way, so
                    // map.get(tsrc) just below finds the entry put for the same day.
                    map.put(createCalendar(tyear, tmonth + 1, tdate, 0xFFFF8787, "").toString(), createCalendarWithSchemes(tyear, tmonth + 1, tdate, 0xFFFF8787, defaultScheme, mSchemes));
                    com.haibin.calendarview.Calendar dayCalendar = map.get(tsrc);
                    dayCalendar.setScheme(defaultScheme);
                    dayCalendar.setSchemes(mSchemes);
                    // First day, saved with status 0 and isStart; an exception in this branch is
                    // printed and the loop goes on to the next day.
                    saveMenstruation(dayCalendar, 0, true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (i == days - 1) {
                List<com.haibin.calendarview.Calendar.Scheme> mSchemes = new ArrayList<>();
                mSchemes.add(new com.haibin.calendarview.Calendar.Scheme(0xFFFF8787, "End"));
                map.put(createCalendar(tyear, tmonth + 1, tdate, 0xFFFF8787, "").toString(), createCalendarWithSchemes(tyear, tmonth + 1, tdate, 0xFFFF8787, defaultScheme, mSchemes));
                com.haibin.calendarview.Calendar dayCalendar = map.get(tsrc);
                dayCalendar.setScheme(defaultScheme);
                dayCalendar.setSchemes(mSchemes);
                map.put(tsrc, dayCalendar);

                saveMenstruation(dayCalendar, 0, false, true);
            } else {
                map.put(createCalendar(tyear, tmonth + 1, tdate, 0xFFFF8787, "").toString(), createCalendar(tyear, tmonth + 1, tdate, 0xFFFF8787, defaultScheme));
                com.haibin.calendarview.Calendar dayCalendar = map.get(tsrc);
                // Middle days get no scheme list, only the scheme text.
                dayCalendar.setSchemes(null);
                dayCalendar.setScheme(defaultScheme);
                saveMenstruation(dayCalendar, 0, false, false);
            }
            c.add(java.util.Calendar.DATE, 1);
        }
    }


    /**
     * Saves one day under the current HardSdk account; the date field holds the calendar-view
     * day's toString(), not the yyyy-MM-dd text.
     */
    public void saveMenstruation(Calendar calendar, int mStatus, boolean isStart, boolean isEnd) {
        Menstruation menstruation = new Menstruation();
        menstruation.status = mStatus;
        menstruation.isStart=isStart;
        menstruation.date = calendar.toString();
        menstruation.isEnd=isEnd;
        SqlHelper.getInstance().saveMenstruation(HardSdk.getInstance().getAccount(), menstruation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_jingqishezhi);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }

        ButterKnife.bind(this);

        toolbar.setOnLeftIconClickEvent(this::onLeftIconClick);
        appArgs = AppArgs.getInstance(getApplicationContext());


        // Only the values that are set are copied into the fields and shown, with the day unit
        // string appended to the two numbers.
        if (!TextUtils.isEmpty(appArgs.getJingqiStartDay())) {
            hasStartDay = true;
            startDay = appArgs.getJingqiStartDay();
            txtFirstDay.setText(appArgs.getJingqiStartDay());
        }
        if (appArgs.getJingqiDuration() != -1) {
            hasDuration= true;
            duration = appArgs.getJingqiDuration();
            txtDuration.setText(appArgs.getJingqiDuration() + getString(R.string.tian));
        }
        if (appArgs.getJingqiGap() != -1) {
            hasGap= true;
            gap = appArgs.getJingqiGap();
            txtGapTime.setText(appArgs.getJingqiGap() + getString(R.string.tian));
        }


    }

    private void onLeftIconClick(View view) {

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @OnClick({R.id.logout, R.id.rlFirstStartDay, R.id.rlDuration, R.id.rlGapTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Save button: checks the start day, the duration and the gap in that order, and a
            // toast names the first one missing. The values go to AppArgs before markCycleDays,
            // which reads them from there; the screen then sets the show flag, opens the calendar
            // view and closes itself.
            case R.id.logout:
                if (TextUtils.isEmpty(startDay)){
                    Utils.showToast(getApplicationContext(), getString(R.string.lastesjqnotset));
                    return;
                }
                if (!hasDuration){
                    Utils.showToast(getApplicationContext(), getString(R.string.jqLengthnotset));
                    return;
                }
                if (!hasGap){
                    Utils.showToast(getApplicationContext(), getString(R.string.jqGapnotset));
                    return;
                }

                appArgs.setJingqiStartDay(startDay);
                appArgs.setJingqiDuration(duration);
                appArgs.setJingqiGap(gap);
                markCycleDays();
                appArgs.setJingqiShow(true);
                startActivity(new Intent(this, JingqiCalViewActivity.class));
                finish();
                break;
            case R.id.rlFirstStartDay:
                // The picker opens on today, and setMaxDate below blocks a future start day.
                int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
                int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
                int dayOfMonth = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // The listener's month is zero-based, hence month + 1; the text is shown
                        // at once but is stored only by the save button.
                        startDay = year + "-" + TimeUtil.padEven((month + 1) + "") + "-" + TimeUtil.padEven(dayOfMonth + "");
                        txtFirstDay.setText(startDay);
                        hasStartDay=true;
                    }

                }, year, month, dayOfMonth);
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
                break;
            case R.id.rlDuration:
                // The dialog starts at the saved duration, or at 5 when none is saved (-1); it
                // reads AppArgs, not a value picked earlier on this screen.
                int jingqiDuration = appArgs.getJingqiDuration();
                int defDuration = 5;
                if (jingqiDuration != -1) {
                    defDuration=jingqiDuration;
                }
                showSetDialog(JingqiSetDialog.Type.DURATION,defDuration );
                break;
            case R.id.rlGapTime:

                // The same for the gap, which defaults to 28.
                int jingqiGap = appArgs.getJingqiGap();
                int defGap = 28;
                if (jingqiGap != -1) {
                    defGap = jingqiGap;
                }
                showSetDialog(JingqiSetDialog.Type.LENGTH, defGap );
                break;
        }

    }

    /**
     * On OK the chosen text is parsed as an int into duration (DURATION) or gap (LENGTH), and that
     * value's flag is set; cancel changes nothing.
     */
    void showSetDialog(JingqiSetDialog.Type type, int defVal) {
        JingqiSetDialog setDialog = new JingqiSetDialog(this, defVal, type, new JingqiSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(String content) {
                if (type == JingqiSetDialog.Type.DURATION) {
                    duration = Integer.valueOf(content);
                    txtDuration.setText(content + getString(R.string.tian));
                    hasDuration=true;
                } else if (type == JingqiSetDialog.Type.LENGTH) {
                    gap= Integer.valueOf(content);
                    txtGapTime.setText(content +getString(R.string.tian));
                    hasGap=true;
                }
            }

            @Override
            public void onCancel() {

            }
        });
        setDialog.show();

    }


}
