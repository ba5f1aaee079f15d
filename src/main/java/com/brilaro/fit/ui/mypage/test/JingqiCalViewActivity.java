/*
 * Shows a month calendar of recorded and predicted period days, lets the user mark a past or
 * current day as a period start or end with one switch, and edits the cycle settings. Each
 * displayed month is built in two layers: loadMonthSchemes lays down predictions from the stored
 * start day, duration and gap, then applyRecords lays the Menstruation rows stored through
 * SqlHelper on top. Both layers live in schemeMap, keyed by date string. The marking methods
 * change schemeMap in place while writing or deleting the matching database rows, and then hand it
 * back to calendarView. On destroy the settings are sent to the device and, when an edit set the
 * sync flag, records are fetched and uploaded.
 */
package com.brilaro.fit.ui.mypage.test;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.brilaro.fit.ProductList.HardSdk;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.R;
import com.brilaro.fit.app.MyApplication;
import com.brilaro.fit.data.DataRepo;
import com.brilaro.fit.data.FitnessDataRepo;
import com.brilaro.fit.db.SqlHelper;
import com.brilaro.fit.entity.MenstruationRespone;
import com.brilaro.fit.reactive.ReactiveExecutor;
import com.brilaro.fit.ui.configpage.main.view.FunctionUiUtils;
import com.brilaro.fit.ui.widget.view.AppToolBar;
import com.brilaro.fit.ui.widget.view.JingqiSetDialog;
import com.brilaro.fit.utils.AppArgs;
import com.brilaro.fit.utils.StatusBarUtil;
import com.brilaro.fit.utils.TimeUtil;
import com.brilaro.fit.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Listens for calendar selection and year changes. The View.OnClickListener method has an empty
 * body; real clicks arrive through the ButterKnife handler onViewClicked and the inline listeners
 * set in initView.
 */
public class JingqiCalViewActivity extends AppCompatActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        View.OnClickListener {


    /**
     * Both shared formatters produce zero-padded yyyy-MM-dd strings. These are used as schemeMap
     * keys next to Calendar.toString() keys, and the many get-after-put lookups below only find an
     * entry when the two forms agree.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


    TextView tvLunar;
    TextView tvYear;
    TextView tvMonthDay;
    TextView tvCurrentDay;
    CalendarView calendarView;
    RelativeLayout rlTool;
    /**
     * The day the user last clicked. It stays null until the first click, and while it is null the
     * period switch flips itself back.
     */
    Calendar selectedCalendar;
    AppArgs appArgs;
    @BindView(R.id.switchNotice)
    SwitchCompat switchNotice;
    @BindView(R.id.rlSwitch)
    RelativeLayout rlSwitch;
    @BindView(R.id.txtDuration)
    TextView txtDuration;
    @BindView(R.id.txtGapTime)
    TextView txtGapTime;
    @BindView(R.id.switchDevShow)
    SwitchCompat switchDevShow;
    @BindView(R.id.rlDevShow)
    RelativeLayout rlDevShow;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    /**
     * Keyed by date string. Each value carries one of the scheme codes below and, for start or end
     * days, a sub-scheme list whose first entry is Start or End. The map is replaced whenever a
     * month is rebuilt.
     */
    Map<String, Calendar> schemeMap;
    CalendarLayout calendarLayout;
    /**
     * One switch whose meaning depends on the selected day. updateTipText and isPeriodDay set its
     * state and label, and its listener acts only on user presses.
     */
    SwitchCompat switchPeriod;
    TextView txtSwitch;
    @BindView(R.id.txtTips)
    TextView txtTips;
    private int curYear;
    /**
     * Passed to every SqlHelper.saveMenstruation call. Deletes and lookups in this class go by date alone.
     */
    private String userId = "vistor";
    /**
     * These three defaults are overwritten in initData from AppArgs. They anchor the predictions
     * in loadMonthSchemes, and duration also sets the span markPeriodRange writes.
     */
    String latestStartDay = "2019-04-01";
    int duration = 5;
    int gapDays = 28;
    /**
     * Codes stored on calendar days. "0" is a recorded or predicted period day. "1" is written for
     * future-dated records and for status-1 predictions. "2" to "4" come only from prediction
     * statuses 2 to 4. Start and End never appear as top-level codes; they appear as the first
     * sub-scheme of a "0" day.
     */
    public final
    String schemeNormal = "0";
    public final
    String schemeWarn = "1";
    public final
    String schemeDelay = "2";
    public final
    String schemeSkip = "3";
    public final
    String schemeExtra = "4";
    public final
    String schemeEnd = "End";
    public final
    String schemeStart = "Start";


    /**
     * Returns the whole days from smdate to bdate by subtracting the midnight millis of both
     * parsed dates and dividing by 86,400,000, rounded. The result is negative if bdate is earlier.
     * Example: the 1st and the 6th of a month give 5, and reversed they give -5. Callers treat a
     * negative result against todayString() as a future date. It throws ParseException when either
     * string does not start with yyyy-MM-dd.
     */
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        java.util.Calendar cal = java.util.Calendar.getInstance(Locale.ENGLISH);
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

        // The long goes through a string, so a value outside int range throws
        // NumberFormatException instead of wrapping.
        return Integer.parseInt(String.valueOf(between_days));
    }


    /**
     * Prefixes a zero when the decimal string has odd length, so a single-digit month gains a
     * leading zero. For example, 4 gives "04" and 12 stays "12". It is used to build yyyy-MM parts
     * of keys.
     */
    public static String padTwoDigits(int num) {
        String s = num + "";
        if (s.length() % 2 == 1) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Builds a day with a code and a sub-scheme list. It is used for Start and End days so that
     * getSchemes().get(0) holds the marker checked everywhere else.
     */
    private Calendar createSchemeCalendar(int year, int month, int day, int color, String scheme, List<Calendar.Scheme> schemes) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(scheme);
        calendar.setSchemes(schemes);
        return calendar;
    }

    /**
     * Like createSchemeCalendar, but leaves the sub-scheme list unset. Many callers build one with
     * an empty code only to get its toString() key, then store a second instance under that key.
     */
    private Calendar createPlainCalendar(int year, int month, int day, int color, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(scheme);
        return calendar;
    }

    /**
     * 判断是否是同一个月
     */
    private boolean isSameMonth(String date1, String date2) {
        // Parses the middle field of each dash-separated date as an integer, so "04" and "4"
        // compare equal. The walks below use it to decide whether a day is read from schemeMap or
        // looked up in the database.
        int month1 = Integer.valueOf(date1.split("-")[1]);
        int month2 = Integer.valueOf(date2.split("-")[1]);
        return month1 == month2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and ButterKnife binding must come before initView and initData, because both
        // use the views. initData must follow initView, because it reads calendarView's current
        // year and month.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, R.color.statusbarColor);
        }
        setContentView(R.layout.activity_jqcalview);
        ButterKnife.bind(this);
        toolbar.setOnLeftIconClickEvent(this::onBackClicked);

        initView();
        initData();
        // When today is the stored start day the switch starts checked. The change listener is
        // already registered at this point, but it ignores calls that do not come from a press.
        if (TimeUtil.getCurrentDate().equals(appArgs.getJingqiStartDay())) {
            switchPeriod.setChecked(true);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    protected void initView() {
        tvMonthDay = (TextView) findViewById(R.id.tv_month_day);
        tvYear = (TextView) findViewById(R.id.tv_year);
        tvLunar = (TextView) findViewById(R.id.tv_lunar);
        rlTool = (RelativeLayout) findViewById(R.id.rl_tool);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        tvCurrentDay = (TextView) findViewById(R.id.tv_current_day);
        switchPeriod = findViewById(R.id.swtich);
        txtSwitch = findViewById(R.id.txtSwtich);


        // Tapping the month label: when calendarLayout.isExpand() is false it calls expand() and stops.
        // Otherwise it passes curYear to calendarView.showYearSelectLayout, hides the year and lunar labels and shows
        // the year number in the month label.
        tvMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!calendarLayout.isExpand()) {
                    calendarLayout.expand();
                    return;
                }
                calendarView.showYearSelectLayout(curYear);
                tvLunar.setVisibility(View.GONE);
                tvYear.setVisibility(View.GONE);
                tvMonthDay.setText(String.valueOf(curYear));
            }
        });

        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToCurrent();
            }
        });

        calendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        // The header starts at today's date as reported by calendarView. curYear then tracks the
        // year of the last selected day and feeds the month-label tap above.
        tvYear.setText(String.valueOf(calendarView.getCurYear()));
        curYear = calendarView.getCurYear();
        // month_string_array is indexed from 0, so the 1-based month is shifted down by one.
        String month = getResources().getStringArray(R.array.month_string_array)[calendarView.getCurMonth() - 1];
        tvMonthDay.setText(month);
        tvLunar.setText(getString(R.string.today));
        tvCurrentDay.setText(String.valueOf(calendarView.getCurDay()));
    }


    /**
     * Formats the current date with the shared formatter. Every "is this day in the future" check
     * compares against this string.
     */
    public static String todayString() {
        return dateFormat.format(new Date());
    }

    /**
     * Decides whether a day counts as inside a period. A "0" day with no sub-scheme gives true;
     * with a Start marker false, with End true, with any other marker false. For any other code it
     * checks the five days before the day. It also sets switchPeriod: checked for a "0" day with a
     * marker, unchecked for a non-"0" day. Calling it therefore changes the UI.
     */
    public boolean isPeriodDay(Map<String, Calendar> schemeMap, Calendar calendar) {
        boolean isPeriod = true;
        if (schemeNormal.equals(calendar.getScheme())) {
            if (calendar.getSchemes() != null && calendar.getSchemes().size() > 0) {
                switchPeriod.setChecked(true);
                String scheme = calendar.getSchemes().get(0).getScheme();
                if (schemeStart.equals(scheme)) {
                    isPeriod = false;
                } else {
                    isPeriod = schemeEnd.equals(scheme);
                }
            }
        } else {
            String key = calendar.toString();
            java.util.Calendar theDay = java.util.Calendar.getInstance(Locale.ENGLISH);
            theDay.set(java.util.Calendar.YEAR, Integer.valueOf(key.split("-")[0]));
            theDay.set(java.util.Calendar.MONTH, Integer.valueOf(key.split("-")[1]) - 1);//月份是从0开始的
            theDay.set(java.util.Calendar.DAY_OF_MONTH, Integer.valueOf(key.split("-")[2]));

            theDay.add(java.util.Calendar.DAY_OF_MONTH, -5);
            // With offset 5 and span 5 the window runs from five days before the day to the day
            // before it. For the 10th that is the 5th to the 9th.
            isPeriod = hasPeriodWithin(schemeMap, calendar, 5, 5);
            switchPeriod.setChecked(false);
        }
        return isPeriod;
    }

    /**
     * Classifies a day for markPeriodRange. It returns 0 when isPeriodDay says the day is already
     * inside a period, 2 when a period day lies in the next duration+5 days starting at the day
     * itself, and 1 otherwise. Example with duration 5: clicking the 10th checks the 10th to the
     * 19th, and a "0" on the 14th gives 2. It inherits isPeriodDay's effect on the switch.
     */
    public int getPeriodState(Map<String, Calendar> schemeMap, Calendar calendar, int duration) {
        int checkKeys = 5;
        int days = duration + checkKeys;
        String calendarKey = calendar.toString();
        boolean isPeriod = isPeriodDay(schemeMap, calendar);
        if (isPeriod) {
            //已经在周期之内，属于空
            return 0;
        }
        boolean hasPeriod = hasPeriodWithin(schemeMap, calendar, 0, days);
        if (hasPeriod) {
            //往后duration+5天以内有经期
            return 2;
        }
        return 1;
    }

    /**
     * Writes one row for the day's toString() date through SqlHelper.saveMenstruation, with the given
     * status and flags under userId. Every caller in this class passes status 0.
     */
    public void saveMenstruation(Calendar calendar, int state, boolean isStart, boolean isEnd) {
        Menstruation record = new Menstruation();
        record.status = state;
        record.isStart = isStart;
        record.date = calendar.toString();
        record.isEnd = isEnd;
        SqlHelper.getInstance().saveMenstruation(userId, record);
    }

    /**
     * 设置成结束状态时，将当前日期之后连续的经期记录删除
     */
    private Map<String, Calendar> clearPeriodAfterEnd(Map<String, Calendar> schemeMap, String key) {
        // Makes the day at key the last day of its period and removes the period days that follow
        // it. It stores the day as "0" with End, saves it with isEnd, then walks forward a day at
        // a time. Inside key's month it stops at a day missing from schemeMap or not "0"/"1";
        // otherwise it deletes the row and blanks the day, and stops after blanking a former End
        // day. Example: with a period on the 3rd to the 7th and End set on the 5th, the 6th and
        // 7th are cleared.
        java.util.Calendar clickDay = java.util.Calendar.getInstance(Locale.ENGLISH);
        int clickDayY;
        int clickDayM;
        int clickDayD;
        String clickKey;

        //月份是从0开始的

        clickDayY = Integer.valueOf(key.split("-")[0]);
        clickDayM = Integer.valueOf(key.split("-")[1]) - 1;
        clickDayD = Integer.valueOf(key.split("-")[2]);
        clickDay.set(java.util.Calendar.YEAR, clickDayY);
        clickDay.set(java.util.Calendar.MONTH, clickDayM);
        clickDay.set(java.util.Calendar.DAY_OF_MONTH, clickDayD);
        // Formatting again through localDateFormat gives the zero-padded key, even when key itself
        // is not padded, as the one updateSchemesForDate builds is not.
        clickKey = localDateFormat.format(clickDay.getTime());

        //点击日显示为"为经期最后一天"
        List<Calendar.Scheme> schemesList = new ArrayList<>();
        schemesList.add(new Calendar.Scheme(0xFFFF8787, schemeEnd));
        Calendar normalCalendar = createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, "");

        // The put uses the new calendar's toString() as its key, while the get below uses
        // clickKey. The fetched entry is the one just stored only when those two strings match.
        schemeMap.put(normalCalendar.toString(), createSchemeCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, schemeNormal, schemesList));
        Calendar schemeCalendar = schemeMap.get(clickKey);
        schemeCalendar.setScheme(schemeNormal);
        schemeCalendar.setSchemes(schemesList);
        schemeMap.put(clickKey, schemeCalendar);
        // The day is saved as status 0 with isEnd. This also runs when applyRecords loads a stored
        // End row, so that row is written again.
        saveMenstruation(schemeCalendar, 0, false, true);

        // The walk starts on the day after key. Because the same java.util.Calendar is advanced
        // with add(), month and year rollover are handled for the keys.
        clickDay.add(java.util.Calendar.DAY_OF_MONTH, 1);
        while (true) {
            String nextKey = localDateFormat.format(clickDay.getTime());
            if (isSameMonth(key, nextKey)) {
                if (!schemeMap.containsKey(nextKey)) {
                    return schemeMap;
                }
                Calendar nextCalendar = schemeMap.get(nextKey);
                if (!schemeNormal.equals(nextCalendar.getScheme()) && !schemeWarn.equals(nextCalendar.getScheme())) {
                    return schemeMap;
                }
                SqlHelper.getInstance().deleteMenstruation(nextKey);
                if (nextCalendar.getSchemes() != null && nextCalendar.getSchemes().size() > 0
                        && schemeEnd.equals(nextCalendar.getSchemes().get(0).getScheme())) {
                    //清除到原来的经期结束日为止
                    nextCalendar.setSchemes(null);
                    nextCalendar.setScheme("");
                    schemeMap.put(nextKey, nextCalendar);
                    return schemeMap;
                }
                nextCalendar.setSchemes(null);
                nextCalendar.setScheme("");
                schemeMap.put(nextKey, nextCalendar);
            } else {
                // Days in other months are not in schemeMap, so their database row is the only
                // source. The walk ends at the first such day that has no row.
                if (SqlHelper.getInstance().getMenstruationByDate(nextKey) == null) {
                    return schemeMap;
                }
                SqlHelper.getInstance().deleteMenstruation(nextKey);
            }
            clickDay.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Makes the day at key an End day and fills plain period days before it. By default it fills
     * the stored duration minus one; with duration 5 that is the four days before key. When
     * getLatestMenstruation(key) returns a row, the count becomes interval minus 1, where interval
     * is the days from that row's date to key. A row on the 1st and key on the 5th give interval 4
     * and count 3, filling the 4th, 3rd and 2nd. An interval of 0 or less skips the loop.
     */
    private Map<String, Calendar> markPeriodFromEnd(Map<String, Calendar> schemeMap, String key) {
        java.util.Calendar clickDay = java.util.Calendar.getInstance(Locale.ENGLISH);
        int clickDayY;
        int clickDayM;
        int clickDayD;
        String clickKey;
        clickDayY = Integer.valueOf(key.split("-")[0]);
        clickDayM = Integer.valueOf(key.split("-")[1]) - 1;
        clickDayD = Integer.valueOf(key.split("-")[2]);
        clickDay.set(java.util.Calendar.YEAR, clickDayY);
        clickDay.set(java.util.Calendar.MONTH, clickDayM);
        clickDay.set(java.util.Calendar.DAY_OF_MONTH, clickDayD);
        clickKey = localDateFormat.format(clickDay.getTime());

        //点击日显示为"为经期最后一天"
        List<Calendar.Scheme> schemesList = new ArrayList<>();
        schemesList.add(new Calendar.Scheme(0xFFFF8787, schemeEnd));
        Calendar normalCalendar = createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, "");
        schemeMap.put(normalCalendar.toString(), createSchemeCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, schemeNormal, schemesList));
        Calendar schemeCalendar = schemeMap.get(clickKey);
        schemeCalendar.setScheme(schemeNormal);
        schemeCalendar.setSchemes(schemesList);
        // The End day is saved with isEnd, and the switch is checked to match.
        saveMenstruation(schemeCalendar, 0, false, true);
        switchPeriod.setChecked(true);

        // Filling starts on the day before key and moves backward.
        clickDay.add(java.util.Calendar.DAY_OF_MONTH, -1);
        int i = appArgs.getJingqiDuration() - 1;
        //查询之前未结束的的最新的的数据
        Menstruation menstruation = SqlHelper.getInstance().getLatestMenstruation(key);
        int interval;
        try {
            if (menstruation != null) {
                interval = TimeUtil.daysBetween(menstruation.getDate(), key);
                // Subtracting one stops the fill on the day after the row's date, so that day
                // keeps its own entry.
                i = interval > 0 ? interval - 1 : interval;
                LogUtil.logHard(" 距离上次经期开始日期：" + menstruation.getDate() + " i: " + i);

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        while (i > 0) {
            key = localDateFormat.format(clickDay.getTime());
            clickDayY = Integer.valueOf(key.split("-")[0]);
            clickDayM = Integer.valueOf(key.split("-")[1]) - 1;
            clickDayD = Integer.valueOf(key.split("-")[2]);

            // Only a day already in schemeMap, with code "0" and a Start marker, stops the walk
            // early. Days outside the displayed month are still written to both schemeMap and the
            // database.
            if (schemeMap.containsKey(key) && schemeNormal.equals(schemeMap.get(key).getScheme())) {
                List<Calendar.Scheme> curSchems = schemeMap.get(key).getSchemes();
                if (curSchems != null && curSchems.size() > 0 && schemeStart.equals(curSchems.get(0).getScheme())) {
                    //找到最近周期，停止删除
                    return schemeMap;
                }
            }

            normalCalendar = createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, "");
            // Each filled day becomes a plain "0" with no sub-scheme and is saved with neither
            // flag. Whatever the day held before is replaced, including a predicted "1" to "4"
            // code or an End marker.
            schemeMap.put(normalCalendar.toString(), createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, schemeNormal));
            schemeCalendar = schemeMap.get(key);
            schemeCalendar.setSchemes(null);
            schemeCalendar.setScheme(schemeNormal);
            saveMenstruation(schemeCalendar, 0, false, false);

            clickDay.add(java.util.Calendar.DAY_OF_MONTH, -1);
            i--;
        }

        return schemeMap;
    }

    /*
    设置成经期状态时，将当前日期之后存在的4天经期删除掉，再以当前日期为首日往后推
     */
    private Map<String, Calendar> markPeriodRange(Map<String, Calendar> schemeMap, Calendar calendar, int duration) {
        // Marks a period starting at the clicked day, based on getPeriodState. State 0 changes
        // nothing. State 1 (no period nearby) writes duration days: the first as Start, the last
        // as End and the rest as plain "0", each saved. With duration 5 from the 10th that gives
        // Start on the 10th, plain days on the 11th to the 13th and End on the 14th. State 2 (a
        // period lies ahead) marks the day as Start and extends forward to join that period.
        String key = calendar.toString();
        int state = getPeriodState(schemeMap, calendar, duration);
        int clickDayY = Integer.valueOf(key.split("-")[0]);
        int clickDayM = Integer.valueOf(key.split("-")[1]) - 1;
        int clickDayD = Integer.valueOf(key.split("-")[2]);
        java.util.Calendar clickDay = java.util.Calendar.getInstance(Locale.ENGLISH);
        clickDay.set(java.util.Calendar.YEAR, clickDayY);
        clickDay.set(java.util.Calendar.MONTH, clickDayM);
        clickDay.set(java.util.Calendar.DAY_OF_MONTH, clickDayD);

        if (state == 1) {
            for (int i = 0; i < duration; i++) {
                String curDate = dateFormat.format(clickDay.getTime());
                int curDayY = Integer.valueOf(curDate.split("-")[0]);
                int curDayM = Integer.valueOf(curDate.split("-")[1]) - 1;
                int curDayD = Integer.valueOf(curDate.split("-")[2]);
                String curKey = localDateFormat.format(clickDay.getTime());

                // Because the Start branch is tested first, a duration of 1 writes only the Start
                // day, with no End.
                if (i == 0) {
                    List<Calendar.Scheme> schemesList = new ArrayList<>();
                    schemesList.add(new Calendar.Scheme(0xFFFF8787, schemeStart));
                    Calendar normalCalendar = createPlainCalendar(curDayY, curDayM + 1, curDayD, 0xFFFF8787, "");

                    schemeMap.put(normalCalendar.toString(), createSchemeCalendar(curDayY, curDayM + 1, curDayD, 0xFFFF8787, schemeNormal, schemesList));

                    Calendar schemeCalendar = schemeMap.get(curKey);
                    schemeCalendar.setScheme(schemeNormal);
                    schemeCalendar.setSchemes(schemesList);
                    saveMenstruation(schemeCalendar, 0, true, false);
                } else if (i == duration - 1) {
                    List<Calendar.Scheme> schemesList = new ArrayList<>();
                    schemesList.add(new Calendar.Scheme(0xFFFF8787, schemeEnd));
                    Calendar normalCalendar = createPlainCalendar(curDayY, curDayM + 1, curDayD, 0xFFFF8787, "");
                    schemeMap.put(normalCalendar.toString(), createSchemeCalendar(curDayY, curDayM + 1, curDayD, 0xFFFF8787, schemeNormal, schemesList));
                    Calendar tmpCalendar = schemeMap.get(curKey);
                    tmpCalendar.setScheme(schemeNormal);
                    tmpCalendar.setSchemes(schemesList);
                    schemeMap.put(curKey, tmpCalendar);
                    saveMenstruation(tmpCalendar, 0, false, true);
                } else {
                    Calendar normalCalendar = createPlainCalendar(curDayY, curDayM + 1, curDayD, 0xFFFF8787, "");
                    schemeMap.put(normalCalendar.toString(), createPlainCalendar(curDayY, curDayM + 1, curDayD, 0xFFFF8787, schemeNormal));
                    Calendar schemeCalendar = schemeMap.get(curKey);
                    schemeCalendar.setSchemes(null);
                    schemeCalendar.setScheme(schemeNormal);
                    saveMenstruation(schemeCalendar, 0, false, false);
                }

                clickDay.add(java.util.Calendar.DAY_OF_MONTH, +1);
            }
            switchPeriod.setChecked(true);
        } else if (state == 2) {
            // Marks the clicked day as Start, then walks up to duration+5 following days (10 with
            // duration 5), writing plain "0" days until it meets the period ahead. A Start found
            // ahead in the same month is turned into a plain day, which joins the two ranges and
            // ends the walk. An End found ahead in the same month ends the walk and is left
            // unchanged. If nothing is met, the walk simply runs out.
            int i = 0;
            List<Calendar.Scheme> schemesList = new ArrayList<>();
            schemesList.add(new Calendar.Scheme(0xFFFF8787, schemeStart));
            Calendar normalCalendar = createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, "");

            schemeMap.put(normalCalendar.toString(), createSchemeCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, schemeNormal, schemesList));

            // The entry stored above already carries the Start sub-scheme from
            // createSchemeCalendar; only its code is set again here before saving with isStart.
            Calendar schemeCalendar = schemeMap.get(dateFormat.format(clickDay.getTime()));
            schemeCalendar.setScheme(schemeNormal);
            saveMenstruation(schemeCalendar, 0, true, false);

            clickDay.add(java.util.Calendar.DAY_OF_MONTH, 1);
            // duration is the parameter here, so extending it leaves the field unchanged.
            duration += 5;
            while (i < duration) {
                String curDate = dateFormat.format(clickDay.getTime());

                clickDayY = Integer.valueOf(curDate.split("-")[0]);
                clickDayM = Integer.valueOf(curDate.split("-")[1]) - 1;
                clickDayD = Integer.valueOf(curDate.split("-")[2]);
                if (schemeMap.containsKey(curDate)) {
                    if (schemeMap.get(curDate).getSchemes() != null && schemeMap.get(curDate).getSchemes().size() > 0) {

                        String scheme = schemeMap.get(curDate).getSchemes().get(0).getScheme();
                        if (schemeStart.equals(scheme)) {
                            //找到下一次经期
                            Calendar calendarTmp = createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, "");
                            schemeMap.put(calendarTmp.toString(), createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, schemeNormal));
                            Calendar tmpCalendar = schemeMap.get(curDate);
                            tmpCalendar.setSchemes(null);
                            tmpCalendar.setScheme(schemeNormal);
                            saveMenstruation(tmpCalendar, 0, false, false);
                            return schemeMap;
                        } else if (schemeEnd.equals(scheme)) {
                            //找到最近一次经期已经结束，不再标记
                            return schemeMap;
                        }
                    }

                    Calendar normalCalendarTmp = createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, "");
                    schemeMap.put(normalCalendarTmp.toString(), createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, schemeNormal));
                    Calendar tmpCalendar = schemeMap.get(curDate);
                    tmpCalendar.setSchemes(null);
                    tmpCalendar.setScheme(schemeNormal);
                    saveMenstruation(tmpCalendar, 0, false, false);

                } else {
                    // Days of the clicked month that are missing from schemeMap are filled without
                    // a database check. Days of other months are filled only when no row exists
                    // for them.
                    if (isSameMonth(key, curDate)) {
                        Calendar normalCalendarTmp = createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, "");
                        schemeMap.put(normalCalendarTmp.toString(), createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, schemeNormal));
                        Calendar tmpCalendar = schemeMap.get(curDate);
                        tmpCalendar.setSchemes(null);
                        tmpCalendar.setScheme(schemeNormal);
                        saveMenstruation(tmpCalendar, 0, false, false);

                    } else {
                        Menstruation data = SqlHelper.getInstance().getMenstruationByDate(curDate);
                        if (data == null) {
                            //该日没有记录，标记为经期并保存
                            Calendar normalCalendarTmp = createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, "");
                            schemeMap.put(normalCalendarTmp.toString(), createPlainCalendar(clickDayY, clickDayM + 1, clickDayD, 0xFFFF8787, schemeNormal));
                            Calendar tmpCalendar = schemeMap.get(curDate);
                            tmpCalendar.setSchemes(null);
                            tmpCalendar.setScheme(schemeNormal);
                            saveMenstruation(tmpCalendar, 0, false, false);

                        } else {
                            // The row from another month is saved again with isStart cleared. It
                            // stays a status-0 row, which joins the two ranges just as the
                            // same-month Start case above does.
                            if (data.status == 0 && data.isStart) {
                                //找到下次月经开始日
                                data.isStart = false;
                                SqlHelper.getInstance().saveMenstruation(userId, data);
                                return schemeMap;
                            }
                        }
                    }
                }
                i++;
                clickDay.add(java.util.Calendar.DAY_OF_MONTH, +1);
            }

        }
        return schemeMap;
    }

    /**
     * 根据选择的日期到向后清除经期状态直到重置为非经期
     */
    public Map<String, Calendar> clearPeriodForward(Map<String, Calendar> schemeMap, String key) {
        java.util.Calendar clickDay = java.util.Calendar.getInstance(Locale.ENGLISH);
        String clickKey;

        int clickDayY = Integer.valueOf(key.split("-")[0]);
        int clickDayM = Integer.valueOf(key.split("-")[1]) - 1;
        int clickDayD = Integer.valueOf(key.split("-")[2]);
        clickDay.set(java.util.Calendar.YEAR, clickDayY);
        clickDay.set(java.util.Calendar.MONTH, clickDayM);
        clickDay.set(java.util.Calendar.DAY_OF_MONTH, clickDayD);
        while (true) {
            clickKey = localDateFormat.format(clickDay.getTime());
            if (isSameMonth(key, clickKey)) {
                if (!schemeMap.containsKey(clickKey)) {
                    break;
                }
                Calendar schemeCalendar = schemeMap.get(clickKey);
                if (schemeNormal.equals(schemeCalendar.getScheme()) || schemeWarn.equals(schemeCalendar.getScheme())) {
                    schemeCalendar.setSchemes(null);
                    schemeCalendar.setScheme("");
                    schemeMap.put(clickKey, schemeCalendar);
                    SqlHelper.getInstance().deleteMenstruation(clickKey);
                } else {
                    //已经结束
                    break;
                }
            } else {
                Menstruation data = SqlHelper.getInstance().getMenstruationByDate(clickKey);
                if (data == null) {
                    //已经结束
                    break;
                }
                SqlHelper.getInstance().deleteMenstruation(clickKey);
            }
            clickDay.add(java.util.Calendar.DAY_OF_MONTH, +1);
        }

        return schemeMap;
    }

    /**
     * Reads the settings from AppArgs, fills the settings rows, then builds the marks for the
     * current month. A value of -1 for duration or gap leaves that label with its layout text. The
     * listeners are attached last, so the setChecked calls before them fire nothing.
     */
    protected void initData() {
        appArgs = AppArgs.getInstance(getApplicationContext());

        // The device-display row is shown only when FunctionUiUtils reports the connected device
        // type as supported.
        if (FunctionUiUtils.isMenstrualSupported(getApplicationContext(), appArgs.getRealDeviceType())) {
            rlDevShow.setVisibility(View.VISIBLE);
        }

        if (appArgs.getJingqiDuration() != -1) {
            txtDuration.setText(appArgs.getJingqiDuration() + getString(R.string.tian));
        }
        if (appArgs.getJingqiGap() != -1) {
            txtGapTime.setText(appArgs.getJingqiGap() + getString(R.string.tian));
        }
        switchNotice.setChecked(appArgs.allowJingqiNotice());
        switchDevShow.setChecked(appArgs.allowJingqiShow());

        latestStartDay = AppArgs.getInstance(getApplicationContext()).getJingqiStartDay();
        if (AppArgs.getInstance(getApplicationContext()).getJingqiDuration() != -1) {
            duration = AppArgs.getInstance(getApplicationContext()).getJingqiDuration();
        }
        gapDays = AppArgs.getInstance(getApplicationContext()).getJingqiGap();
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();


        // When the newest row returned for today is at most gapDays days before today, its date
        // replaces the stored start day as the prediction anchor. Example with gap 28: a row 20
        // days back is used, and one 40 days back keeps the AppArgs value. A row after today gives
        // a negative count, which also passes.
        Menstruation data = SqlHelper.getInstance().getLatestMenstruation(todayString());
        try {
            if (data != null) {
                int days = daysBetween(data.getDate(), todayString());
                if (days <= gapDays) {
                    latestStartDay = data.getDate();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Predictions are built first and the stored rows are laid on top, so a row replaces a
        // prediction under the same key. getMenstruationsInMonth is given today's date string.
        schemeMap = loadMonthSchemes(year, month);
        List<Menstruation> list = SqlHelper.getInstance().getMenstruationsInMonth(todayString());
        schemeMap = applyRecords(schemeMap, list);
        calendarView.setSchemeDate(schemeMap);


        switchDevShow.setOnCheckedChangeListener((buttonView, isChecked) -> onDevShowChanged(buttonView, isChecked));


        switchNotice.setOnCheckedChangeListener((buttonView, isChecked) -> onNoticeChanged(buttonView, isChecked));

        switchPeriod.setOnCheckedChangeListener((buttonView, isChecked) -> onPeriodSwitchChanged(buttonView, isChecked));


    }

    /**
     * isPressed filters out the many setChecked calls this class makes, so only a user toggle
     * saves the setting and syncs the device.
     */
    private void onDevShowChanged(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        appArgs.setJingqiShow(isChecked);
        syncJingqiToDevice();
    }

    private void onNoticeChanged(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        // The preference is stored even when notifications are off. The dialog only offers a way
        // to the app's settings page.
        if (!Utils.isNotificationEnabled(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.noOpenQuanxian));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> openAppSettings(dialog, which));
            builder.create().show();
        }
        appArgs.setJingqiNotice(isChecked);
    }

    /**
     * Handles a user toggle of the period switch for selectedCalendar. With no selection, or for a
     * future day, it flips the switch back and stops. An End day shows a non-cancelable dialog
     * whose button flips the switch back, but the method goes on past it. Unchecking a Start day
     * when at most one row exists resets the stored start day to today. The edit itself is made in
     * updateSchemesForDate.
     */
    private void onPeriodSwitchChanged(CompoundButton buttonView, boolean isChecked) {


        if (!buttonView.isPressed()) {
            return;
        }
        if (selectedCalendar == null) {
            switchPeriod.setChecked(!isChecked);
            return;
        }

        if (schemeNormal.equals(selectedCalendar.getScheme())
                && selectedCalendar.getSchemes() != null && selectedCalendar.getSchemes().size() > 0) {
            if (schemeEnd.equals(selectedCalendar.getSchemes().get(0).getScheme())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.jqEndTip));
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> onEndConfirmed(isChecked, dialog, which));
                builder.create().show();

            } else if (schemeStart.equals(selectedCalendar.getSchemes().get(0).getScheme())) {
                if (!isChecked && SqlHelper.getInstance().getMenstruationCount() <= 1) {//取消唯一一条经期开始记录时，开始日重置为今天
                    appArgs.setJingqiStartDay(TimeUtil.getCurrentDate());
                }
            }
        }

        try {
            String key = selectedCalendar.toString();
            // A negative count means the selected day is after today.
            int days = daysBetween(key, todayString());
            if (days < 0) {
                switchPeriod.setChecked(isChecked ? false : true);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        updateSchemesForDate(schemeMap, selectedCalendar, isChecked);
    }

    /**
     * Undoes the toggle that opened the End dialog; isChecked is the value captured from that
     * toggle.
     */
    private void onEndConfirmed(boolean isChecked, DialogInterface dialog, int which) {
        switchPeriod.setChecked(!isChecked);
    }

    /**
     * Opens this app's system details page so notification permission can be granted. The
     * "package:" URI names the app for ACTION_APPLICATION_DETAILS_SETTINGS.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Picks the marking action for the toggled day and then refreshes. When checked, a "0" day
     * becomes the End of its period (clearPeriodAfterEnd). A day isPeriodDay rejects starts a new
     * period (markPeriodRange, the only path that sets isOpera). Any other day, meaning a non-"0"
     * day within five days after a period day, becomes an End with earlier days filled. When
     * unchecked, it acts only on a Start day, clearing forward. Afterwards it recomputes the start
     * day and rebuilds the marks if the day is in today's month.
     */
    private void updateSchemesForDate(Map schemeMap, Calendar calendar, boolean isChecked) {
        // The month is padded but the day is not, so the 5th gives year-04-5. The methods called
        // below only split this into integers or compare its month, and the yyyy-MM prefix taken
        // at the end is unaffected.
        String curSchemeDate = calendar.getYear() + "-"
                + padTwoDigits(calendar.getMonth()) + "-"
                + calendar.getDay();

        boolean isOpera = false;
        List<Calendar.Scheme> opSchemeList = calendar.getSchemes();


        if (isChecked) {
            isOpera = true;
            if (schemeNormal.equals(calendar.getScheme())) {
                //当前日期为经期最后一天----->重置命令
                isOpera = false;
                // The map argument is the field's own object as passed by the caller, so these
                // in-place edits reach this.schemeMap without reassigning it.
                schemeMap = clearPeriodAfterEnd(schemeMap, curSchemeDate);
                calendarView.setSchemeDate(schemeMap);
                calendarView.update();
            } else if (!isPeriodDay(schemeMap, calendar)) {
                //非经期时：点击标记为经期------>录入经期命令（初始状态，多天，4天以下）
                schemeMap = markPeriodRange(schemeMap, calendar, duration);
                this.schemeMap = schemeMap;
                calendarView.setSchemeDate(schemeMap);
                calendarView.update();
            } else {
                //从经期末尾往前标注到重置周期  （有结尾）
                isOpera = false;
                schemeMap = markPeriodFromEnd(schemeMap, curSchemeDate);
                calendarView.setSchemeDate(schemeMap);
                calendarView.update();
            }
            // isPeriodDay in the condition above may have unchecked the switch; checking it here
            // leaves it on after any "on" action.
            switchPeriod.setChecked(true);

        } else {
            //从选择点开始往后除包括选择点后面重置为正常状态，不等同重置命令
            if (opSchemeList != null && opSchemeList.size() > 0) {
                String scheme = opSchemeList.get(0).getScheme();
                if (schemeStart.equals(scheme)) {
                    isOpera = false;
                    schemeMap = clearPeriodForward(this.schemeMap, curSchemeDate);
                    this.schemeMap = schemeMap;
                    this.calendarView.setSchemeDate(schemeMap);
                    this.calendarView.update();
                } else if (schemeEnd.equals(scheme)) {
                    // 通过点击经期结束状态的经期方式引到上个方法的底部提示框
                }
            }
        }

        saveLatestStartDay(calendar, isOpera);

        // Both strings are cut at the last dash to yyyy-MM, so the rebuild below runs only for
        // edits in today's month.
        String tmp1 = curSchemeDate.substring(0, curSchemeDate.lastIndexOf("-"));
        String tmp2 = todayString().substring(0, todayString().lastIndexOf("-"));

        //操作的是当前月时重新加载日历标记
        if (tmp1.equals(tmp2)) {
            // The rebuild drops the in-place edits for this month and replaces them with fresh
            // predictions plus the stored rows, so the view shows what the database now holds.
            this.schemeMap = loadMonthSchemes(calendar.getYear(), calendar.getMonth());
            List<Menstruation> list = SqlHelper.getInstance().getMenstruationsInMonth(calendar.toString());
            this.schemeMap = applyRecords(this.schemeMap, list);
            calendarView.setSchemeDate(this.schemeMap);
        }
    }

    /**
     * Recomputes the stored start day after an edit. When a newest row exists and a new period was
     * added (isOpera), the selected day wins only if it is on or after that row's date; otherwise
     * the field keeps its value. After other edits the row's date is used. With no row at all, the
     * selected day is used. The result is saved to AppArgs and the sync flag that onDestroy checks
     * is set.
     */
    private void saveLatestStartDay(Calendar calendar, boolean isOpera) {
        //计算最近一次经期开始日
        try {
            Menstruation lastestData = SqlHelper.getInstance().getLatestMenstruation(todayString());
            if (lastestData != null) {
                LogUtil.logHard("最后一次经期开始时间 menstruation: " + lastestData.getDate() + " add: " + isOpera);
                if (isOpera) {
                    if (daysBetween(lastestData.getDate(), calendar.toString()) >= 0) {
                        latestStartDay = calendar.toString();
                    }
                } else {
                    latestStartDay = lastestData.getDate();
                }
            } else {
                latestStartDay = isOpera ? calendar.toString() : appArgs.getJingqiStartDay();
            }
            LogUtil.logHard("最后一次经期开始时间 latestData: " + latestStartDay);
            appArgs.setJingqiStartDay(latestStartDay);
            appArgs.setNeedSyncMentrate(true);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * 从指定日期往前offset天开始的duration天内是否有经期
     */
    public boolean hasPeriodWithin(Map<String, Calendar> schemeMap, Calendar calendar, int offset, int duration) {
        // Checks duration consecutive days beginning offset days before the given day and returns
        // true at the first period day. Days in the same month count when schemeMap holds code
        // "0". Other days count when a database row with status 0 exists, so predictions in other
        // months are not seen. Example: offset 0 and duration 10 on the 25th of a 30-day month
        // checks the 25th to the 4th, the last four through the database.
        String key = calendar.toString();
        java.util.Calendar theDay = java.util.Calendar.getInstance(Locale.ENGLISH);
        theDay.set(java.util.Calendar.YEAR, Integer.valueOf(key.split("-")[0]));
        theDay.set(java.util.Calendar.MONTH, Integer.valueOf(key.split("-")[1]) - 1);//月份是从0开始的
        theDay.set(java.util.Calendar.DAY_OF_MONTH, Integer.valueOf(key.split("-")[2]));

        theDay.add(java.util.Calendar.DAY_OF_MONTH, -offset);

        boolean hasPeriod = false;

        for (int i = 0; i < duration; i++) {
            key = localDateFormat.format(theDay.getTime());
            if (isSameMonth(key, calendar.toString())) {
                if (schemeMap.containsKey(key) && schemeNormal.equals(schemeMap.get(key).getScheme())) {
                    hasPeriod = true;
                    break;
                }
            } else {
                Menstruation data = SqlHelper.getInstance().getMenstruationByDate(key);
                if (data != null && (data.status == 0)) {
                    hasPeriod = true;
                    break;
                }
            }
            theDay.add(java.util.Calendar.DAY_OF_MONTH, +1);
        }

        return hasPeriod;

    }

    /**
     * Lays the stored rows onto schemeMap in list order. An End row first runs
     * clearPeriodAfterEnd, which writes that row again and deletes the following run of rows, so
     * loading a month can change the database. Future-dated rows become warn "1" days when their
     * status is 0. Rows for today or earlier become Start, End or plain "0" days by their flags,
     * whatever their status.
     */
    Map applyRecords(Map<String, Calendar> schemeMap, List<Menstruation> list) {
        for (Menstruation data : list) {
            String key = data.getDate();
            int year = Integer.valueOf(key.split("-")[0]);
            int month = Integer.valueOf(key.split("-")[1]);
            int day = Integer.valueOf(key.split("-")[2]);
            Calendar calendar = null;
            if (data.isEnd) {
                schemeMap = clearPeriodAfterEnd(schemeMap, key);
            }

            try {
                int days = daysBetween(key, todayString());
                if (days < 0) {
                    // A future-dated row with any status other than 0 is skipped entirely.
                    if (data.status == 0) {
                        calendar = createPlainCalendar(year, month, day, 0xFFFEC3CF, "");
                        schemeMap.put(calendar.toString(), createPlainCalendar(year, month, day, 0xFFFEC3CF, schemeWarn));
                    }
                    continue;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Start is tested before End, so a row with both flags is drawn as Start.
            if (data.isStart) {
                calendar = createPlainCalendar(year, month, day, 0xFFFF8787, "");
                List<Calendar.Scheme> schemesList = new ArrayList<>();
                schemesList.add(new Calendar.Scheme(0xFFFF8787, schemeStart));
                schemeMap.put(calendar.toString(), createSchemeCalendar(year, month, day, 0xFFFF8787, schemeNormal, schemesList));
                continue;
            }


            if (data.isEnd) {
                calendar = createPlainCalendar(year, month, day, 0xFFFF8787, "");
                List<Calendar.Scheme> schemesList = new ArrayList<>();
                schemesList.add(new Calendar.Scheme(0xFFFF8787, schemeEnd));
                schemeMap.put(calendar.toString(), createSchemeCalendar(year, month, day, 0xFFFF8787, schemeNormal, schemesList));
                continue;
            }


            calendar = createPlainCalendar(year, month, day, 0xFFFF8787, "");
            schemeMap.put(calendar.toString(), createPlainCalendar(year, month, day, 0xFFFF8787, schemeNormal));
        }
        return schemeMap;
    }

    /**
     * Builds prediction marks for a month from JqDataUtils.buildCalendarMap, given the month's
     * first day, latestStartDay, duration and gapDays. Status 0 becomes a "0" day, with a Start or
     * End sub-scheme by its flags, in the color used for recorded days. Statuses 1 to 4 become
     * warn, delay, skip and extra, each with its own color. Other statuses are skipped. The result
     * is a new map, so callers replace schemeMap rather than merge into it.
     */
    Map<String, Calendar> loadMonthSchemes(int year, int month) {
        int days = 0;
        try {
            days = daysBetween(latestStartDay, todayString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // padTwoDigits turns a month such as 4 into "04", so the start date is a proper yyyy-MM-dd
        // string.
        String startDate = year + "-" + padTwoDigits(month) + "-01";
        Set<Map.Entry<String, Menstruation>> sets = new JqDataUtils().buildCalendarMap(startDate, latestStartDay, duration, gapDays).entrySet();
        Map<String, Calendar> schemeMap = new HashMap<>();
        for (Map.Entry<String, Menstruation> entry : sets) {
            String key = entry.getKey();
            Menstruation stru = entry.getValue();
            int myear = Integer.valueOf(key.split("-")[0]);
            int mmonth = Integer.valueOf(key.split("-")[1]);
            int mday = Integer.valueOf(key.split("-")[2]);
            int toDays = 0;
            try {
                toDays = daysBetween(todayString(), key);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar = null;
            switch (stru.status) {
                case 0:
                    if (stru.isStart) {
                        calendar = createPlainCalendar(myear, mmonth, mday, 0xFFFF8787, "");
                        List<Calendar.Scheme> schemesList = new ArrayList<>();
                        schemesList.add(new Calendar.Scheme(0xFFFF8787, schemeStart));
                        schemeMap.put(calendar.toString(), createSchemeCalendar(myear, mmonth, mday, 0xFFFF8787, schemeNormal, schemesList));
                    } else if (stru.isEnd) {
                        calendar = createPlainCalendar(myear, mmonth, mday, 0xFFFF8787, "");
                        List<Calendar.Scheme> schemesList = new ArrayList<>();
                        schemesList.add(new Calendar.Scheme(0xFFFF8787, schemeEnd));
                        schemeMap.put(calendar.toString(), createSchemeCalendar(myear, mmonth, mday, 0xFFFF8787, schemeNormal, schemesList));
                    } else {
                        calendar = createPlainCalendar(myear, mmonth, mday, 0xFFFF8787, "");
                        schemeMap.put(calendar.toString(), createPlainCalendar(myear, mmonth, mday, 0xFFFF8787, schemeNormal));
                    }
                    break;
                case 1:
                    calendar = createPlainCalendar(myear, mmonth, mday, 0xFFFEC3CF, "");
                    schemeMap.put(calendar.toString(), createPlainCalendar(myear, mmonth, mday, 0xFFFEC3CF, schemeWarn));
                    break;
                case 2:
                    calendar = createPlainCalendar(myear, mmonth, mday, 0xFF51AFF6, "");
                    schemeMap.put(calendar.toString(), createPlainCalendar(myear, mmonth, mday, 0xFF51AFF6, schemeDelay));
                    break;
                case 3:
                    calendar = createPlainCalendar(myear, mmonth, mday, 0xFFF090F9, "");
                    schemeMap.put(calendar.toString(), createPlainCalendar(myear, mmonth, mday, 0xFFF090F9, schemeSkip));
                    break;
                case 4:
                    calendar = createPlainCalendar(myear, mmonth, mday, 0xFFE817FB, "");
                    schemeMap.put(calendar.toString(), createPlainCalendar(myear, mmonth, mday, 0xFFE817FB, schemeExtra));
                    break;

            }
        }

        return schemeMap;
    }

    @Override
    public void onYearChange(int year) {
        tvMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    /**
     * When isClick is false the marks are rebuilt for that day's month from predictions and rows.
     * When isClick is true the day is remembered and the switch is relabeled. Then either the
     * switch is shown (for today or earlier) or a hint for a future day is shown instead.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        tvLunar.setVisibility(View.GONE);
        tvYear.setVisibility(View.VISIBLE);
        String month = getResources().getStringArray(R.array.month_string_array)[calendar.getMonth() - 1];
        tvMonthDay.setText(month);

        tvYear.setText(String.valueOf(calendar.getYear()));
        tvLunar.setText(calendar.getLunar());
        curYear = calendar.getYear();
        java.util.Calendar calendarA = java.util.Calendar.getInstance(Locale.ENGLISH);
        int myear = calendarA.get(java.util.Calendar.YEAR);
        int mmonth = calendarA.get(java.util.Calendar.MONTH);

        if (!isClick) {
            schemeMap = loadMonthSchemes(calendar.getYear(), calendar.getMonth());
            List<Menstruation> list = SqlHelper.getInstance().getMenstruationsInMonth(calendar.toString());
            schemeMap = applyRecords(schemeMap, list);
            calendarView.setSchemeDate(schemeMap);
        } else {
            selectedCalendar = calendar;
            updateTipText(calendar);

            //标记正常显示开关，否则显示tips
            try {
                int days = daysBetween(selectedCalendar.toString(), todayString());
                // Only days on or before today show the switch, which matches the future-day check
                // in onPeriodSwitchChanged.
                if (days >= 0) {
                    rlSwitch.setVisibility(View.VISIBLE);
                    txtTips.setVisibility(View.GONE);
                } else {
                    rlSwitch.setVisibility(View.GONE);
                    txtTips.setVisibility(View.VISIBLE);
                    // A future day's hint is picked by its code. Every code other than warn, extra
                    // and skip, including delay and "0", shares the fourth text.
                    if (schemeWarn.equals(calendar.getScheme())) {
                        txtTips.setText(getString(R.string.tuisuan1));
                    } else if (schemeExtra.equals(calendar.getScheme())) {
                        txtTips.setText(getString(R.string.tuisuan2));
                    } else if (schemeSkip.equals(calendar.getScheme())) {
                        txtTips.setText(getString(R.string.tuisuan3));
                    } else {
                        txtTips.setText(getString(R.string.tuisuan4));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Sets the switch label and state for the clicked day so that a toggle means the right action.
     * A Start day shows the start label checked, and an End day the end label checked. A plain "0"
     * day shows the end label unchecked, so turning it on makes the day an End. A non-"0" day near
     * a period shows the end label; otherwise it shows the start label, and isPeriodDay has
     * already unchecked the switch.
     */
    private void updateTipText(Calendar calendar) {
        if (schemeNormal.equals(calendar.getScheme())) {
            List<Calendar.Scheme> schemes = calendar.getSchemes();
            if (schemes != null && schemes.size() > 0) {
                switchPeriod.setChecked(true);
                String scheme = schemes.get(0).getScheme();
                if (schemeStart.equals(scheme)) {
                    txtSwitch.setText(getString(R.string.jqStart));
                } else if (schemeEnd.equals(scheme)) {
                    txtSwitch.setText(getString(R.string.jqEnd));
                }

            } else {
                txtSwitch.setText(getString(R.string.jqEnd));
                switchPeriod.setChecked(false);
            }
        } else {
            boolean isPeriod = isPeriodDay(schemeMap, calendar);
            if (isPeriod) {
                //（在生理期内）提示标记为经期最后一天
                txtSwitch.setText(getString(R.string.jqEnd));
                switchPeriod.setChecked(false);
            } else {
                //未在生理期内
                txtSwitch.setText(getString(R.string.jqStart));
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Opens the picker with defValue preselected. On OK the chosen text is parsed as an integer,
     * saved to AppArgs and shown with the day suffix. It is then copied into duration or gapDays
     * for later marking and predictions. Cancel does nothing.
     */
    void showSetDialog(JingqiSetDialog.Type type, int defValue) {
        JingqiSetDialog dialog = new JingqiSetDialog(this, defValue, type, new JingqiSetDialog.OnSelectItemValue() {
            @Override
            public void onOk(String item) {
                if (type == JingqiSetDialog.Type.DURATION) {
                    appArgs.setJingqiDuration(Integer.valueOf(item));
                    txtDuration.setText(item + getString(R.string.tian));
                    duration = appArgs.getJingqiDuration();
                } else if (type == JingqiSetDialog.Type.LENGTH) {
                    appArgs.setJingqiGap(Integer.valueOf(item));
                    txtGapTime.setText(item + getString(R.string.tian));
                    gapDays = appArgs.getJingqiGap();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }


    /**
     * An unset setting (-1) opens the picker at 28 for the gap and 5 for duration, the same as the
     * field defaults.
     */
    @OnClick({R.id.rlGapTime, R.id.rlDuration, R.id.rlJieshi})
    public void onViewClicked(View view) {
        int defValue;
        switch (view.getId()) {
            case R.id.rlGapTime:
                defValue = appArgs.getJingqiGap();
                if (defValue == -1) {
                    defValue = 28;
                }
                showSetDialog(JingqiSetDialog.Type.LENGTH, defValue);
                break;
            case R.id.rlDuration:
                defValue = appArgs.getJingqiDuration();
                if (defValue == -1) {
                    defValue = 5;
                }
                showSetDialog(JingqiSetDialog.Type.DURATION, defValue);
                break;
            case R.id.rlJieshi:
                Intent intent = new Intent(getApplicationContext(), JingqiJieshiActivity.class);
                startActivity(intent);

                break;
        }
    }

    /**
     * Sends the settings to the device. Then, if an edit set the sync flag, it fetches records
     * through DataRepo for MyApplication.userId on the schedulers from ReactiveExecutor and passes
     * the result to uploadMenstruation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncJingqiToDevice();
        if (appArgs.isNeedSyncMentrate()) {
            DataRepo.getInstance(getApplicationContext()).getMenstruation(MyApplication.userId)
                    .compose(ReactiveExecutor.applySchedulers())
                    .subscribe(this::uploadMenstruation, Throwable::printStackTrace);
        }
    }

    /**
     * A null response is skipped; otherwise the whole response goes to FitnessDataRepo.
     */
    private void uploadMenstruation(MenstruationRespone dataList) throws Exception {

        if (dataList != null)
            FitnessDataRepo.getInstance(getApplicationContext()).uploadMenstruation(dataList);
    }

    /**
     * Sends the start day, gap, duration and display flag to the device only when this is not the
     * first run, a device SDK is present and the device type is supported. onDevShowChanged also
     * calls it, so a display toggle takes effect at once.
     */
    private void syncJingqiToDevice() {
        if (!MyApplication.firstRunFlag && MyApplication.hasHardSdkDevice
                && FunctionUiUtils.isMenstrualSupported(getApplicationContext(), appArgs.getRealDeviceType())) {
            HardSdk.getInstance().setMenstruationInfo(appArgs.getJingqiStartDay(),
                    appArgs.getJingqiGap(),
                    appArgs.getJingqiDuration(),
                    appArgs.allowJingqiShow());
        }
    }
}
