package com.brilaro.fit.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.MyGoalInfo;
import com.brilaro.fit.entity.StravaData;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.brilaro.fit.ui.mypage.test.Menstruation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlHelper {

  private static SqlHelper instance;

  /**
   * Created lazily on the first call. There is no locking, so two threads calling at once could
   * each create an instance.
   */
  public static SqlHelper getInstance() {
    if (null == instance) {
      instance = new SqlHelper();
    }
    return instance;
  }

  /**
   * 查询温度中位数
   */
  private float queryMedianTemp(SQLiteDatabase db, String account, String date) {
        /*
        SQL算法如下：1.先在数据库查询登陆用户所有当天的数据，按温度由小到大排序。
        2.然后取第 COUNT/2 条（从0开始）。
        例如有1，2，3，4，5。就取3.
        */
    String sql = " SELECT  * from  tempinfo  where account=? and  testMomentTime like ? "
        + "order by temps asc limit (select (COUNT(*)/2 ) as line   FROM tempinfo where " +
        " account=? and testMomentTime like ? ) ,1 ";

    // Stays 0 when the day has no readings, so callers cannot tell an empty day from a stored 0.
    float result = 0;
    try {
      // Account and date are bound twice because the outer query and the subquery each carry their
      // own two placeholders. The date is matched as a prefix, so every reading whose
      // testMomentTime starts with that day counts.
      Cursor c = db.rawQuery(sql,
          new String[]{account + "", date + "%", account + "", date + "%"});
      if (null != c) {
        boolean hasSleep = false;
        while (c.moveToNext()) {
          result = c.getFloat(c.getColumnIndex("temps"));
          hasSleep = true;
          break;
        }

        if (hasSleep) {
          LogUtil.logDebugWithTag("SqlHelper", " getMedianTempData: " + result + " date: " + date);
        }
        c.close();
        c = null;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return result;
  }


  /**
   * 查询随机体温 中位数
   */
  private float queryMedianRealTemp(SQLiteDatabase db, String account, String date) {
        /*
        SQL算法如下：1.先在数据库查询登陆用户所有当天的数据，按温度由小到大排序。
        2.然后取第 COUNT/2 条（从0开始）。
        例如有1，2，3，4，5。就取3.
        */
    String sql = " SELECT  * from realtempinfo  where account=? and  testMomentTime like ? "
        + "order by temps asc limit (select (COUNT(*)/2 ) as line   FROM " +
        "realtempinfo where " +
        "account=? and  testMomentTime like ?) ,1 ";

    // Returns 0 when no random temperature exists for the day.
    float result = 0;
    try {
      Cursor c = db.rawQuery(sql,
          new String[]{account + "", date + "%", account + "", date + "%"});
      if (null != c) {
        boolean hasSleep = false;
        while (c.moveToNext()) {
          result = c.getFloat(c.getColumnIndex("temps"));
          hasSleep = true;
          break;
        }

        if (hasSleep) {
          LogUtil.logDebugWithTag("SqlHelper",
              " getMedianRealTempData: " + result + " date: " + date);
        }

        c.close();
        c = null;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return result;
  }


  /**
   * 删除女生模块数据
   *
   * @param date
   */
  public static void deleteMenstruation(String date) {
    SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
    // Removes every row for that date, regardless of account.
    String sql = "delete from menstruation where date=?";
    db.execSQL(sql, new String[]{date + ""});
  }

  /**
   * 清空所有数据表
   */
  public static void clearAllTables() {
    // These deletes run one by one without a transaction, so a failure partway leaves the later
    // tables untouched. odmSleepTable is not in this list; deleteOdmSleep clears it.
    SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
    db.execSQL("delete from stepinfo");
    db.execSQL("delete from heartRateinfo");
    db.execSQL("delete from sleepinfo");
    db.execSQL("delete from tendatainfo");
    db.execSQL("delete from exerciseinfo");
    db.execSQL("delete from exerciseDetaiInfo");
    db.execSQL("delete from circleinfo");
    db.execSQL("delete from sleepactivity");
    db.execSQL("delete from sportinfo");
    db.execSQL("delete from onedatainfo");
    db.execSQL("delete from eletricTable ");
    db.execSQL("delete from bodyfatDataTable");
    db.execSQL("delete from gpsTempTable");
    db.execSQL("delete from stravaDataTable");
    db.execSQL("delete from menstruation");
    db.execSQL("delete from gpsinfo");
    db.execSQL("delete from tempinfo");
    db.execSQL("delete from realtempinfo");
    db.execSQL("delete from bloodinfo");
    db.execSQL("delete from oxygeninfo");
  }

  /**
   * 查询我的目标模块数据
   */
  public static MyGoalInfo queryGoalInfo(String account) {
    MyGoalInfo info = new MyGoalInfo();
    SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
    // The average counts only days with step>0, so empty days do not pull it down. getInt then
    // truncates it, so an average of 8432.7 becomes 8432.
    String sql =
        " select avg(step) as step,sum(distance) as distance from  stepinfo where account =? and " +
            "step>0";
    Cursor cursor = db.rawQuery(sql, new String[]{account});
    if (cursor != null && cursor.moveToNext()) {
      info.perStep = cursor.getInt(cursor.getColumnIndex("step"));
      info.distance = cursor.getFloat(cursor.getColumnIndex("distance"));
    }

    // Counts the days with a target set, targetStep > 0, and reached, step >= targetStep. Days
    // with no target are never counted as reached.
    String sql1 =
        " select count(step) as step from  stepinfo where account =? and (step-targetStep) >= 0 " +
            "and targetStep > 0";
    Cursor cursor1 = db.rawQuery(sql1, new String[]{account});
    if (cursor1 != null) {
      while (cursor1.moveToNext()) {
        info.daBiaoDay = cursor1.getInt(cursor1.getColumnIndex("step"));
        break;
      }
      cursor1.close();
      cursor1 = null;
    }
    return info;
  }

  private void updateMenstruation(SQLiteDatabase db, Menstruation menstruation) {
    // Booleans are stored as "1" or "0". The row is chosen by date alone, so it updates every
    // account's row for that date.
    db.execSQL("update menstruation set isStart=?,isEnd=?,status=?,isNotice=? where date =?",
        new String[]{
            menstruation.isStart ? "1" + "" : "0" + "", (menstruation.isEnd ? "1" : "0") + "",
            menstruation.status + "", (menstruation.isNotice ? "1" : "0") + "",
            menstruation.date + ""
        });
  }

  /**
   * 数据库是否存在女生模块数据
   *
   * @param db
   * @param date
   * @return
   */
  private static boolean hasMenstruation(SQLiteDatabase db, String date) {
    boolean result = false;
    // count(*) always returns exactly one row, so the loop reads it once. An unknown date yields
    // num 0 and false.
    String sql = "select count(*) as num from menstruation where date=? ";
    Cursor cursor = db.rawQuery(sql, new String[]{date});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  /**
   * 存储第三方睡眠数据
   *
   * @param date
   * @param data
   */
  public static void saveOdmSleep(String date, String data) {
    SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
    // A check then insert-or-update, so each date keeps at most one odmSleepTable row. The check
    // runs on the read handle before the write below.
    if (hasOdmSleep(date)) {
      db.execSQL("update odmSleepTable set  sleepData =? where date=? ",
          new String[]{data, date});
    } else {
      String sql = "insert into odmSleepTable(date,sleepData) values(?,?)";
      db.execSQL(sql, new String[]{date, data});
    }
  }

  /**
   * 查询第三方睡眠数据
   *
   * @param date
   */
  public static synchronized String queryOdmSleep(String date) {
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
    String sql = "select * from odmSleepTable where date=? ";
    Cursor cursor = db.rawQuery(sql, new String[]{date});
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        String data = cursor.getString(cursor.getColumnIndex("sleepData"));
        cursor.close();
        return data;
      } else {
        cursor.close();
      }
    }
    // An empty string, never null, is returned when the date has no stored sleep data.
    return "";
  }

  /**
   * 删除第三方睡眠数据
   */
  public static void deleteOdmSleep() {
    SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
    String sql = "delete from odmSleepTable";
    db.execSQL(sql);
  }

  /**
   * 数据库是否存在第三方睡眠数据
   *
   * @param date
   * @return
   */
  private static boolean hasOdmSleep(String date) {
    boolean result = false;
    String sql = "select count(*) as num from odmSleepTable where date=?";
    Cursor cursor = DBOpenHelper.getInstance().openReadDatabase()
                         .rawQuery(sql, new String[]{date});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  private synchronized void insertSleep(SQLiteDatabase db, SleepModel sleepModel) {
        /*
        账号 account text," +
                "日期 date," +
                "浅睡时间 lightTime," +
                "深睡时间 deepTime," +
                "总时长 totalTime," +
                "每个睡眠状态的时长 duraionTimeArray," +
                "每次睡眠状态切换的时间点 timePointArray," +
                "睡眠状态类型 sleepStatusArray," +
                "清醒的时间 soberTime," +
                "清醒的次数 soberNum," +
                "睡眠状态 sleepStatus," +
                "是否已经上传了 isUpload)
                */
    Gson gson = new Gson();
    // The three arrays are stored as JSON text and must be read back with Gson into the same
    // element types.
    String duraionTimeArray = gson.toJson(sleepModel.duraionTimeArray);
    String timePointArray = gson.toJson(sleepModel.timePointArray);
    String sleepStatusArray = gson.toJson(sleepModel.sleepStatusArray);
    // Values are positional, so their order must match the sleepinfo column order listed above:
    // twelve columns ending with isUpload, which starts at 0.
    db.execSQL(
        "insert into " + "sleepinfo" + " values(?,?,?,?,?,?,?,?,?,?,?,?)",
        new Object[]{sleepModel.account, sleepModel.date,
            sleepModel.lightTime, sleepModel.deepTime, sleepModel.totalTime, duraionTimeArray,
            timePointArray, sleepStatusArray, sleepModel.soberTime, sleepModel.soberNum,
            sleepModel.sleepStatus, 0});
  }

  private synchronized void updateSleep(SQLiteDatabase db, String account, SleepModel sleepModel) {
    Gson gson = new Gson();
    String duraionTimeArray = gson.toJson(sleepModel.duraionTimeArray);
    String timePointArray = gson.toJson(sleepModel.timePointArray);
    String sleepStatusArray = gson.toJson(sleepModel.sleepStatusArray);
    db.execSQL(
        "update " + "sleepinfo" + " set " + "" +
            "lightTime=?,deepTime=?,totalTime=?," +
            "duraionTimeArray=?,timePointArray=?,sleepStatusArray=?, " +
            "soberTime=?,soberNum=?,sleepStatus=?, isUpLoad =0" +
            " where account=? and date = ?", new Object[]{
            sleepModel.lightTime, sleepModel.deepTime, sleepModel.totalTime, duraionTimeArray,
            timePointArray, sleepStatusArray, sleepModel.soberTime, sleepModel.soberNum,
            sleepModel.sleepStatus, account, sleepModel
                .date});
  }

  /**
   * Same check as existsStravaData, but it uses a database handle the caller already holds, so it
   * can run inside that caller's open session.
   */
  private static boolean existsStravaDataInDb(SQLiteDatabase dbAdapter, String time, int type) {
    boolean result = false;
    Cursor cursor = dbAdapter.rawQuery(
        "select count(*) as num from stravaDataTable where date=? and type " +
            "=?", new String[]{time, type + ""});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  /**
   * A row counts as existing when both date and type match. Other dates for the same type do not
   * count.
   */
  public static boolean existsStravaData(String time, int type) {
    boolean result = false;
    Cursor cursor = DBOpenHelper.getInstance().openReadDatabase()
                         .rawQuery(
                             "select count(*) as num from stravaDataTable where date=? and type " +
                                 "=?", new String[]{time, type + ""});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  /**
   * 根据prefix查询当前的计步情况
   *
   * @param account
   * @param prefix
   * @return
   */
  public int sumStepCaloriesByPrefix(String account, String prefix) {
    // Matches dates by prefix, so a prefix like a year-month sums every day of that month. sum()
    // yields NULL when nothing matches, which getInt reads as 0.
    String sql =
        "select sum(calories) as calories  from stepinfo where account =? and dates  like ? " +
            "order by dates";
    int result = 0;
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
    Cursor cursor = db.rawQuery(sql, new String[]{account, prefix + "%"});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        result = cursor.getInt(cursor.getColumnIndex("calories"));
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  /**
   * 根据pre_date和pro_date计算出这段时间的卡路里消耗情况
   *
   * @param account
   * @param pre_date
   * @param pro_date
   * @return
   */
  public int sumStepCaloriesBetween(String account, String pre_date, String pro_date) {
    // between is inclusive at both ends and compares the date strings as text, so both bounds must
    // use the same format as the dates column.
    String sql =
        "select sum(calories) as calories  from stepinfo where account =? and dates  between ? " +
            "and ? " +
            "order by dates";
    int result = 0;
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
    Cursor cursor = db.rawQuery(sql, new String[]{account, pre_date, pro_date});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        result = cursor.getInt(cursor.getColumnIndex("calories"));
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  /**
   * 查询该用户最后一条数据的日期
   *
   * @param account
   * @return
   */
  public synchronized String queryLastHeartRateDate(String account) {
    String lastDate = "";
    SQLiteDatabase mDb = DBOpenHelper.getInstance().openReadDatabase();
    List<String> res = new ArrayList<>();
    Cursor cursor = mDb
                        .rawQuery(
                            "select date(testMomentTime ) as testMomentTime from "
                                + "heartRateinfo where account=? and running = 0 "
                                + " order by testMomentTime desc limit 0,1"
                            , new String[]{account + ""});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        lastDate = cursor.getString(cursor.getColumnIndex("testMomentTime"));
      }
      cursor.close();
      cursor = null;
    }

    return lastDate;
  }

  /**
   * 查询该用户最后一条数据的日期
   *
   * @param account
   * @return
   */
  public synchronized String queryLastOxygenDate(String account) {
    String lastDate = "";
    SQLiteDatabase mDb = DBOpenHelper.getInstance().openReadDatabase();
    List<String> res = new ArrayList<>();
    Cursor cursor = mDb
                        .rawQuery(
                            "select date(testMomentTime) as testMomentTime from "
                                + "oxygeninfo where account=?"
                                + " and online = 0 "
                                + " order by testMomentTime desc limit 0,1"
                            , new String[]{account + ""});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        lastDate = cursor.getString(cursor.getColumnIndex("testMomentTime"));
      }
      cursor.close();
      cursor = null;
    }

    return lastDate;
  }

  /**
   * 查询是否存在该时间点的心率数据
   *
   * @param db
   * @param account
   * @param date
   * @return
   */
  public boolean hasHeartRate(SQLiteDatabase db, String account, String date) {
    boolean result = false;
    // The timestamp must match exactly, seconds included, so readings at the same minute with
    // other seconds do not count.
    Cursor cursor = db.rawQuery(
        "select count(*) as num from heartRateinfo where account=?"
            + " and testMomentTime " + " = ?", new String[]{account + "", date + ""});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  /**
   * 在数据库查询是否存在当前的heartRate数据
   *
   * @param db
   * @return
   */
  public boolean hasHeartRateAtMinute(SQLiteDatabase db, String account, String mTheDate) {
    boolean result = false;
    // Drops everything from the last colon, so "10:15:30" becomes "10:15". The lookup is an exact
    // match, so it only finds rows stored without seconds. Input with no colon makes substring
    // throw.
    String date = mTheDate.substring(0, mTheDate.lastIndexOf(":"));
    Cursor cursor = db.rawQuery(
        "select count(*) as num from heartRateinfo where account=?"
            + " and testMomentTime =?", new String[]{account + "", date});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
    }
    return result;
  }

  /**
   * 判断该分钟内是否存在实时体温数据
   *
   * @param db
   * @param account
   * @param mTheDate
   * @return
   */
  public boolean hasRealTempInMinute(SQLiteDatabase db, String account, String mTheDate) {
    boolean result = false;
    // Cuts the seconds off as in hasHeartRateAtMinute, but the LIKE prefix below then matches any
    // second within that minute.
    String date = mTheDate.substring(0, mTheDate.lastIndexOf(":"));
    Cursor cursor =
        db.rawQuery("select count(*) as num from realtempinfo where account=?"
            + " and testMomentTime  like ?", new String[]{account + "", date + "%"});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  /**
   * 查询最新一条运动数据
   *
   * @param account
   * @return
   */
  public synchronized ExerciseData queryLatestExercise(String account) {
//  type 运动类型
//  step 步数
//  calories 卡路里
//  latLngs 路径
    ExerciseData exerciseData = null;
    // Only rows with show = 1 are candidates, and date desc with limit 0,1 picks the newest one.
    // null is returned when there is none.
    String sql =
        "select * from exerciseinfo where account =? and show = 1 order by date desc limit 0,1";
    Cursor cursor =
        DBOpenHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{account});
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          exerciseData = new ExerciseData();
          exerciseData.setAccount(account);
          exerciseData.setStep(cursor.getInt(cursor.getColumnIndex("step")));
          exerciseData.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
          exerciseData.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
          exerciseData.setType(cursor.getInt(cursor.getColumnIndex("type")));
          exerciseData.setCircles(cursor.getInt(cursor.getColumnIndex("circles")));
          exerciseData.haiba = cursor.getInt(cursor.getColumnIndex("haiba"));
          exerciseData.target = cursor.getInt(cursor.getColumnIndex("target"));
          exerciseData.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
          exerciseData.setDate(cursor.getString(cursor.getColumnIndex("date")));
          exerciseData.setLatLngs(cursor.getString(cursor.getColumnIndex("latLngs")));
          exerciseData.show = cursor.getInt(cursor.getColumnIndex("show"));
          exerciseData.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
          exerciseData.platform = cursor.getInt(cursor.getColumnIndex("platform"));
          exerciseData.setScreenShortPath(cursor.getString(cursor.getColumnIndex("screenShortPath")));
          exerciseData.haveDetailExercise =
              cursor.getInt(cursor.getColumnIndex("haveDetailExercise"));
          exerciseData.haveGpsMap = cursor.getInt(cursor.getColumnIndex("haveGpsMap"));
          exerciseData.haveSingleData = cursor.getInt(cursor.getColumnIndex("haveSingleData"));
          exerciseData.detailDeviceType = cursor.getString(cursor.getColumnIndex("detailDeviceType"));
            exerciseData.avgHeart = cursor.getInt(cursor.getColumnIndex("avgHeart"));
            exerciseData.pauseTime = cursor.getInt(cursor.getColumnIndex("pauseTime"));
            break;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        cursor.close();
        cursor = null;
      }
    }
    return exerciseData;
  }

  /**
   * 查询运动消耗卡路里
   *
   * @param account
   * @return
   */
  public int sumExerciseCalories(String account) {
    // Sums every exercise record of the account over all time. A missing sum reads as 0.
    String sql = "select sum(calories) as calories  from exerciseinfo where account =? order by date";
    int result = 0;
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
    Cursor cursor = db.rawQuery(sql, new String[]{account});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        result = cursor.getInt(cursor.getColumnIndex("calories"));
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  /**
   * 查询体脂秤测量记录
   *
   * @param relationUserId
   * @param bodyfatUserId
   * @param limit
   * @return
   */
  public List<ScaleMeasureResult> queryScaleResults(String relationUserId, int bodyfatUserId
      , int limit) {
    List<ScaleMeasureResult> list = new ArrayList<>();
    SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
    // Newest measurements come first. limit is bound as text, and SQLite converts it to an
    // integer.
    String sql =
        " select * from bodyfatDataTable where bodyFatUserId=? and relationUserId=? order by date desc limit 0,?";
    try {
      Cursor cursor =
          db.rawQuery(sql, new String[]{bodyfatUserId + "", relationUserId, limit + ""});
      if (cursor != null) {
        while (cursor.moveToNext()) {
          ScaleMeasureResult bodyFatModel = new ScaleMeasureResult();
          bodyFatModel.bodyfatUserId = cursor.getInt(cursor.getColumnIndex("bodyfatUserId"));
          bodyFatModel.relationUserId = cursor.getString(cursor.getColumnIndex("relationUserId"));
          bodyFatModel.date = cursor.getString(cursor.getColumnIndex("date"));
          bodyFatModel.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
          bodyFatModel.setBone(cursor.getFloat(cursor.getColumnIndex("bone")));
          bodyFatModel.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
          bodyFatModel.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
          bodyFatModel.setBodyAge(cursor.getInt(cursor.getColumnIndex("bodyAge")));
          bodyFatModel.setMuscle(cursor.getFloat(cursor.getColumnIndex("muscle")));
          bodyFatModel.setProtein(cursor.getFloat(cursor.getColumnIndex("protein")));
          bodyFatModel.setVisFat(cursor.getFloat(cursor.getColumnIndex("visFat")));
          bodyFatModel.setSubFat(cursor.getFloat(cursor.getColumnIndex("subFat")));
          bodyFatModel.setScore(cursor.getInt(cursor.getColumnIndex("score")));
          bodyFatModel.setFat(cursor.getFloat(cursor.getColumnIndex("fat")));
          bodyFatModel.setWater(cursor.getFloat(cursor.getColumnIndex("water")));
          bodyFatModel.setExf(cursor.getFloat(cursor.getColumnIndex("exf")));
          bodyFatModel.setInf(cursor.getFloat(cursor.getColumnIndex("inf")));
          bodyFatModel.setWaterWeight(cursor.getFloat(cursor.getColumnIndex("waterWeight")));
          bodyFatModel.setFatLossWeight(cursor.getFloat(cursor.getColumnIndex("fatLossWeight")));
          bodyFatModel.setFatWeight(cursor.getFloat(cursor.getColumnIndex("fatWeight")));
          bodyFatModel.setEdemaTest(cursor.getFloat(cursor.getColumnIndex("edemaTest")));
          bodyFatModel.setObesity(cursor.getFloat(cursor.getColumnIndex("obesity")));
          bodyFatModel.setMuscleControl(cursor.getFloat(cursor.getColumnIndex("muscleControl")));
          bodyFatModel.setWeightControl(cursor.getFloat(cursor.getColumnIndex("weightControl")));
          bodyFatModel.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
          bodyFatModel.isUpload = cursor.getInt(cursor.getColumnIndex("isUpload"));
          list.add(bodyFatModel);
        }
        cursor.close();
        cursor = null;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return list;
  }

  /**
   * 查询pending状态的strava同步数据
   *
   * @param account
   * @return
   */
  public List<StravaData> queryPendingStravaData(String account) {
    Cursor cursor =
        DBOpenHelper.getInstance().openReadDatabase()
            .rawQuery("select * from stravaDataTable where status=0", null);
    List<StravaData> stravaDataes = new ArrayList<>();
    if (cursor != null) {
      while (cursor.moveToNext()) {
        StravaData stravaData = new StravaData();
        stravaData.activityId = cursor.getLong(cursor.getColumnIndex("activityId"));
        stravaData.type = cursor.getInt(cursor.getColumnIndex("type"));
        stravaData.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        stravaData.status = cursor.getInt(cursor.getColumnIndex("status"));
        stravaData.distance =
            cursor.getFloat(cursor.getColumnIndex("distance"));
        stravaData.account = cursor.getString(cursor.getColumnIndex("account"));
        stravaData.description = cursor.getString(cursor.getColumnIndex("description"));
        stravaData.activityName = cursor.getString(cursor.getColumnIndex("activityName"));
        stravaData.date = cursor.getString(cursor.getColumnIndex("date"));
        stravaDataes.add(stravaData);
      }
      cursor.close();
      cursor = null;
    }
    return stravaDataes;
  }

  /**
   * 查询从pre_date到 pro_date，计步的数据
   *
   * @param account
   * @param pre_date
   * @param pro_date
   * @return
   */
  public List<StepInfos> queryStepInfos(String account, String pre_date, String pro_date) {
    List<StepInfos> result = new ArrayList<>();
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
    // Rows come back in ascending date order, both bounds inclusive.
    Cursor cursor = db.rawQuery(
        "select * from stepinfo where account =? and dates between ? and ?  order by dates",
        new String[]{account, pre_date, pro_date});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        StepInfos stepInfos = new StepInfos();
        stepInfos.setAccount(account);
        stepInfos.setStep(cursor.getInt(cursor.getColumnIndex("step")));
        stepInfos.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
        stepInfos.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
        stepInfos.setUpLoad(cursor.getInt(cursor.getColumnIndex("isUpLoad")));
        stepInfos.targetStep = cursor.getInt(cursor.getColumnIndex("targetStep"));
        stepInfos.sportDuration = cursor.getInt(cursor.getColumnIndex("sportDuration"));
        // Holds a JSON map of integer keys to integer values. A null column gives a null map
        // rather than an empty one.
        String stepInfo = cursor.getString(cursor.getColumnIndex("stepOneHourInfo"));
        Gson gson = new Gson();
        Type type = new TypeToken<Map<Integer, Integer>>() {
        }.getType();
        Map<Integer, Integer> stepInfoMap = gson.fromJson(stepInfo, type);
        stepInfos.stepOneHourInfo = stepInfoMap;
        stepInfos.setDates(cursor.getString(cursor.getColumnIndex("dates")));
        result.add(stepInfos);
      }
    }
    return result;
  }

  /**
   * 根据prefix 查询温度数据
   *
   * @param account
   * @param prefix
   * @return
   */
  public synchronized List<TempModel> queryTempModels(String account, String prefix) {
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
    List<TempModel> tempModels = new ArrayList<>();
    String sql = "select * from tempinfo where account=? "
        + " and   testMomentTime like ? order by testMomentTime asc";
    Cursor cursor = db.rawQuery(sql, new String[]{account, prefix + "%"});
    if (null != cursor) {
      while (cursor.moveToNext()) {
        TempModel tempModel = new TempModel();
        tempModel.temps = cursor.getFloat(cursor.getColumnIndex("temps"));
        // Readings at or below -200 are left out of the result, while rows are still read in time
        // order.
        if (tempModel.temps > -200) {
          tempModel.account = account;
          tempModel.testMomentTime =
              cursor.getString(cursor.getColumnIndex("testMomentTime"));
          tempModels.add(tempModel);
        }
      }
      cursor.close();
      cursor = null;
    }
    return tempModels;
  }

  public boolean hasSleepInfo(SQLiteDatabase db, String account, String date) {
    boolean result = false;
    // Matches one account and one exact date string. count(*) always yields one row.
    Cursor cursor = db.rawQuery("select count(*) as num from sleepinfo " +
        "where account=? and date " +
        "=?", new String[]{account + "", date + ""});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

  public boolean hasStepInfo(SQLiteDatabase db, String account, String date) {
    boolean result = false;
    // stepinfo keys its days by the dates column, and the comparison is exact on the string.
    Cursor cursor = db.rawQuery(
        "select count(*) as num from stepinfo where account=?"
            + " and dates =?", new String[]{account + "", date + ""});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
      cursor.close();
      cursor = null;
    }
    return result;
  }

}
