/*
 * Date arithmetic for a menstrual cycle calendar, based on the last period start date, a period
 * length pDays and a cycle length avgCircle, with every date as a yyyy-MM-dd string. daysBetween
 * is the common base. getStateOnDate and getCurrentState turn one day into a numeric status, and
 * buildWeekChart applies getStateOnDate to 21 days. buildCalendarMap fills a date-sorted map of
 * Menstruation entries in three passes: marked days with their neighbours, then period days that
 * overwrite them, then status 2 for every date still empty.
 */
package com.brilaro.fit.ui.mypage.test;

import com.brilaro.fit.ProductList.utils.TimeUtil;
import com.brilaro.fit.ui.homepage.main.view.MenstrualCycleChart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

//经期数据转换工具
public class JqDataUtils {

    /**
     * Formats the map keys. Because the fields are zero-padded, sorting these strings gives date
     * order.
     */
    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    // 计算两个日期之间差几天
    public static int daysBetween(String smdate, String bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        // Whole days between the two dates, negative when bdate is before smdate. For example, the
        // 1st to the 11th of a month gives 10.
        long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Writes days consecutive entries with the given status, starting at c, and moves c forward
     * one day after each day, written or not. A day whose day of month lies in offset..offset+pdays is
     * not written.
     */
    public void fillStatusDays(Map map, Calendar c, int days,int status, int pdays, int offset) {
        for (int n = 0; n < days; n++) {
            int day = c.get(Calendar.DATE);
            if (!isInRange(pdays, day, offset)) {
                Menstruation menstruation=new Menstruation();
                menstruation.status=status;
                menstruation.date=dateFormat.format(c.getTime());
                menstruation.isNotice=false;
                map.put(menstruation.date,menstruation);
            }
            c.add(Calendar.DATE, 1);

        }

    }

    /**
     * Inclusive at both ends: offset 10 with pdays 5 covers days 10 through 15.
     */
    private boolean isInRange(int pdays, int day, int offset) {

        if (day <= (offset + pdays) && day >= offset)
            return true;

        return false;
    }

    public String getToday()
    {
        return dateFormat.format(new Date());
    }


    /**
     * Sets c to the given day of its month and marks it status 4. Calendar is lenient, so day 0, a
     * negative day or a day past the month's end rolls into the neighbouring month.
     */
    private void addPeriodDays(Map map, Calendar c, int offset, int periodLength, int day)
    {
        c.set(Calendar.DATE, day);
        Menstruation menstruation=new Menstruation();
        menstruation.status=4;
        menstruation.date=dateFormat.format(c.getTime());
        menstruation.isNotice=false;
        map.put(menstruation.date,menstruation);

        // Steps back five days and writes status 3 there. That leaves c on the marked day, so
        // adding 1 and writing four more covers the four days after it. Example: day 20 gives
        // status 3 on days 15 to 19 and 21 to 24.
        c.add(Calendar.DATE, -5);
        fillStatusDays(map, c, 5, 3, periodLength, offset);
        c.add(Calendar.DATE, 1);
        fillStatusDays(map, c, 4, 3, periodLength, offset);

    }

    //生成整个月的经期日历列表
    public Map buildCalendarMap(String startTime, String lastJqTime,
                                int pDays, int avgCircle) {
        // Orders keys by plain string comparison, which is date order for this key format.
        Map<String,Menstruation> statusMap =new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String t1, String t2) {
                if (!t1.equals(t2))
                {
                  return t1.compareTo(t2);
                }
                else
                {
                    return 0;
                }
            }
        });

        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.set(Calendar.YEAR, Integer.valueOf(startTime.split("-")[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(startTime.split("-")[1]) - 1);
        cal.set(Calendar.DATE, Integer.valueOf(startTime.split("-")[2]));

        int days = 0;
        try {
            // How many days startTime lies after the last start. It stays 0 if either string fails
            // to parse.
            days = daysBetween(lastJqTime,startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Length of startTime's month. The two passes below each walk this many days forward from
        // startTime.
        int totalDays = cal.getActualMaximum(Calendar.DATE);

        getToday();
        Calendar currCal=Calendar.getInstance(Locale.ENGLISH);
        int extendDays=5;


        //每周期扩展5天显示上一周期的尾巴和下一周期的头
        int offset=avgCircle - days;

        // offset is avgCircle minus days. Candidates start 13 days before offset, step one cycle,
        // and stop after totalDays + 5. Example: a 28-day cycle, days 10 and pDays 5 give offset
        // 18, so n is 5 and then 33; both lie outside 18..23 and are marked.
        for (int n = offset + 1 - 14; n <= totalDays + extendDays; n += avgCircle) //加5天:显示下一周期的内容
        {
            // Only the year and month are reset, which undoes any month roll from the previous
            // candidate. addPeriodDays sets the day.
            currCal.set(Calendar.YEAR, Integer.valueOf(startTime.split("-")[0]));
            currCal.set(Calendar.MONTH, Integer.valueOf(startTime.split("-")[1]) - 1);
            // A negative first n moves forward one cycle. For example, offset 3 gives n = -10,
            // which becomes 18 with a 28-day cycle. This also shifts the rest of the loop.
            if (n<0)
                n+=avgCircle;
            if (n>offset+pDays || n<offset)
            {
               addPeriodDays(statusMap,currCal,offset,pDays,n);
            }
        }

        boolean ovulationFinded=false;
        // Second pass: walks each day from startTime while days counts from the last start. Cycle
        // positions 0 to pDays-1 become period entries, replacing any entry the first pass wrote
        // for the same date.
        for (int n = 0; n < totalDays; n++, days++, cal.add(Calendar.DATE, 1)) {
            // When startTime precedes the last start, days is negative. Java's % then gives a
            // value of 0 or below, which is always under pDays, so each such day gets status 5.
            int val = days % avgCircle;
            if (val < pDays) {
                Menstruation menstruation=new Menstruation();
                menstruation.date=dateFormat.format(cal.getTime());
                if (days<0)
                    menstruation.status=5;
                else
                    menstruation.status=1;
                menstruation.isNotice=false;

                if (val==0) //所有经期开始都标记为经期开始状态
                {
                    menstruation.isStart=true;
                    ovulationFinded=true;
                }
                else if ((val==pDays-1)) {  //标记所有经期末尾的状态为结束
                    // The last period day gets isEnd once days is above 20 or a start has already
                    // been seen in this walk. Otherwise it is a period that began before
                    // startTime, and that day gets status 2. Example: days 4 with pDays 5.
                    if (days > 20 || ovulationFinded) {
                        menstruation.isEnd = true;
                    }
                    else if (val==pDays-1)
                    {
                        menstruation.status=2;
                    }

                }
                statusMap.put(menstruation.date,menstruation);
            }
        }

        cal.set(Calendar.YEAR, Integer.valueOf(startTime.split("-")[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(startTime.split("-")[1]) - 1);
        cal.set(Calendar.DATE, Integer.valueOf(startTime.split("-")[2]));
        // Third pass: dates in the range that are still missing get status 2, so every one of the
        // totalDays dates has an entry. Marked dates outside the range also remain in the map.
        for (int n = 0; n < totalDays; n++, cal.add(Calendar.DATE, 1)) {
          String  day=dateFormat.format(cal.getTime());
          if (!statusMap.containsKey(day))
          {
              Menstruation menstruation=new Menstruation();
              menstruation.status=2;
              menstruation.date=day;
              menstruation.isNotice=false;
              statusMap.put(menstruation.date,menstruation);
          }
        }

        for (Map.Entry<String,Menstruation> entry:statusMap.entrySet())
        {
            String k=entry.getKey();
            Menstruation menstruation=entry.getValue();
        }

        return statusMap;

    }


    /**
     * Status for targetDate. It returns 2 before the last start or on a parse failure, 0 within
     * the first pDays days, 1 within the first pDays days of a later cycle, 4 on cycle day
     * avgCircle-14, 3 from five days before that day to four after it, and 2 otherwise. Example
     * with a 28-day cycle and pDays 5: 40 days gives 12-14 = -2, so 3; 42 days gives 4.
     */
    public static int getStateOnDate(String lastJqTime, String targetDate,int avgCircle,int pDays)
    {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.set(Calendar.YEAR, Integer.valueOf(targetDate.split("-")[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(targetDate.split("-")[1]) - 1);
        cal.set(Calendar.DATE, Integer.valueOf(targetDate.split("-")[2]));
        try {
            int val = daysBetween(lastJqTime, targetDate);

            if (val < 0)
                return 2;
            if (val<pDays)
                return 0;

            val = val % avgCircle;
            if (val<pDays)
                return 1;
            if (val - (avgCircle-14) >= -5 && val - (avgCircle-14) <= 4) {
                if (val - (avgCircle-14) == 0)
                    return 4;
                return 3;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 2;

    }

    /**
     * Returns 100 when targetDate precedes the last start or a parse fails.
     */
    public static int getDaysUntilNext(String targetDate, String lastJqTime, int avgCircle) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.set(Calendar.YEAR, Integer.valueOf(targetDate.split("-")[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(targetDate.split("-")[1]) - 1);
        cal.set(Calendar.DATE, Integer.valueOf(targetDate.split("-")[2]));
        int val = 100;

        try {
           int days= daysBetween(lastJqTime,targetDate);
           if (days<0)
               return 100;

           // Past cycle day 15 it returns the days left in the cycle: a 28-day cycle at 50 days
           // gives 22 and returns 6. From day 3 on it returns the position negated: 31 days
           // returns -3. Days 0 to 2 return avgCircle.
           if (days%avgCircle>15)
               val=avgCircle-(days%avgCircle);
           else if (days>=3)
               val=-days % avgCircle;
           else
               val=avgCircle;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return val;
    }


    /**
     * Produces three weeks of StateChart entries (date, status and day of month), starting on
     * Sunday of the current week because DAY_OF_WEEK is 1 on Sunday.
     */
    public static List<MenstrualCycleChart.StateChart> buildWeekChart(String lastJqTime,int avgCircle,int pDays)
    {
        Calendar cal = (Calendar) Calendar.getInstance(Locale.ENGLISH).clone();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        int index = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(Calendar.DATE, -(index - 1));//星期天，首位
        List<MenstrualCycleChart.StateChart> objs = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            String dateStr = sdf.format(cal.getTime());
            int status = getStateOnDate(lastJqTime, dateStr, avgCircle, pDays);
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            objs.add(new MenstrualCycleChart.StateChart(dateStr, status, dayOfMonth));
            cal.add(Calendar.DATE, 1);
        }
        return objs;
    }





    /**
     * Same classification as getStateOnDate, applied to the date from TimeUtil.getCurrentDate. For
     * example, today 3 days after the last start with pDays 5 returns 0.
     */
    public static int getCurrentState(String lastJqTime,int avgCircle,int pDays)
    {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        int val = 0;
        String today=TimeUtil.getCurrentDate();

        cal.set(Calendar.YEAR, Integer.valueOf(today.split("-")[0]));
        cal.set(Calendar.MONTH, Integer.valueOf(today.split("-")[1]) - 1);
        cal.set(Calendar.DATE, Integer.valueOf(today.split("-")[2]));


        try {
                val = daysBetween(lastJqTime, today);
                if (val<0)
                     return 2;
                if (val<pDays)
                return 0;

                val=val%avgCircle;
                if (val<pDays)
                    return 1;
                if (val-(avgCircle-14)>=-5&&val-(avgCircle-14)<=4) {

                    if (val-(avgCircle-14)==0)
                        return 4;
                    return 3;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        return 2;
    }

    /**
     * Today's day of the cycle (1 on a start day) for the device's cycle command, counted from
     * startDay in cycles of gap days; 0 when today is before startDay or a date cannot be read.
     */
    public static int calculateCycleDay(String startDay, int gap, int duration) {
        try {
            int days = daysBetween(startDay, TimeUtil.getCurrentDate());
            if (days < 0 || gap <= 0)
                return 0;
            return days % gap + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
