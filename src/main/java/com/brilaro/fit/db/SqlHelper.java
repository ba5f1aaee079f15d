package com.brilaro.fit.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.entity.HealthBloodPressure;
import com.brilaro.fit.entity.HealthTiWenModel;
import com.brilaro.fit.entity.MyGoalInfo;
import com.brilaro.fit.entity.StravaData;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.ui.homepage.eletric.BodyFatStaticModel;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.brilaro.fit.ui.mypage.test.Menstruation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Data-access helper over the tables opened by DBOpenHelper. Each query method opens the database
 * itself and returns an empty list, or an empty object, when nothing matches, so callers never get
 * null back except from getLatestMenstruation.
 */
// Database access for the app's records: body fat users, exercise, sleep, steps,
// heart rate, temperature, menstruation and Strava data.
public class SqlHelper {

  /**
   * The single shared instance, created on the first getInstance call. It is the only field, so
   * instance methods keep no state between calls and every query reads the database afresh.
   */
  private static SqlHelper instance;

  /**
   * Creates the instance lazily on first use and returns that same object on every later call. The
   * private constructor leaves this as the only way to obtain one; the static methods need no
   * instance at all.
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

    // Stays 0 when the day has no rows, because the subquery then gives offset 0 over an empty set
    // and no row is read. getTempByDate treats a 0 result as absent and keeps its own average in
    // that case.
    float result = 0;
    try {
      // The account and day prefix are bound twice, once for the outer rows and once for the COUNT
      // subquery that sets the offset. With an even count the upper of the two middle values wins:
      // readings 36.1, 36.4, 36.6 and 36.9 give COUNT/2 = 2 as the zero-based offset, so 36.6 is
      // returned.
      Cursor c = db.rawQuery(sql,
          new String[]{account + "", date + "%", account + "", date + "%"});
      if (null != c) {
        boolean hasSleep = false;
        // Only the first row is read before the break; LIMIT already restricts the result to one
        // row, so the flag only records whether the day had data worth logging.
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
      // A failing query is printed and swallowed, and the method then returns 0 exactly as it
      // would for an empty day.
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

    // getRealTempByDate is the only caller and substitutes this value for its daily average when
    // it is not 0, so 0 doubles as the result for an empty day or a failed query.
    float result = 0;
    try {
      // Same half-count offset as queryMedianTemp, over realtempinfo. With six readings the offset
      // is 6/2 = 3, so the fourth smallest value is returned, the upper of the two middle ones.
      Cursor c = db.rawQuery(sql,
          new String[]{account + "", date + "%", account + "", date + "%"});
      if (null != c) {
        boolean hasSleep = false;
        // LIMIT returns at most one row, so this loop reads that row and stops.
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
    // Deletes by date alone, with no account condition, so every stored row for that day goes
    // regardless of which account wrote it. The concatenation turns a null date into the text null
    // before it is bound.
    SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
    String sql = "delete from menstruation where date=?";
    db.execSQL(sql, new String[]{date + ""});
  }

  /**
   * 清空所有数据表
   */
  public static void clearAllTables() {
    // These deletes run one by one without a transaction, so a failure partway leaves the later
    // tables untouched.
    SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
    // The list also empties tables that no method here reads or writes, such as tendatainfo,
    // circleinfo, sleepactivity, sportinfo, onedatainfo, gpsTempTable and fitnessTable; a table
    // added to DBOpenHelper is only wiped if it is listed here too.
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
    db.execSQL("delete from yetempinfo");
    db.execSQL("delete from fitnessTable");
    db.execSQL("delete from odmSleepTable");
  }

  /**
   * 查询我的目标模块数据
   */
  public static MyGoalInfo queryGoalInfo(String account) {
    // The goal object is built first and returned even when both queries find nothing, so callers
    // always get a MyGoalInfo whose fields keep their defaults for an account without step data.
    MyGoalInfo info = new MyGoalInfo();
    SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
    // Averages only days with step above 0, so idle days do not pull the mean down: days of 0,
    // 6000 and 9000 steps give 7500, not 5000. avg() yields a real number and getInt keeps the
    // integer part; the distance sum covers the same filtered days.
    String sql =
        " select avg(step) as step,sum(distance) as distance from  stepinfo where account =? and " +
            "step>0";
    Cursor cursor = db.rawQuery(sql, new String[]{account});
    // An aggregate without GROUP BY returns one row even for an account with no data, so this
    // branch runs whenever the cursor exists.
    if (cursor != null && cursor.moveToNext()) {
      info.perStep = cursor.getInt(cursor.getColumnIndex("step"));
      info.distance = cursor.getFloat(cursor.getColumnIndex("distance"));
    }
    if (cursor != null) {
      cursor.close();
    }

    // Counts days on which the step total reached that day's own target, skipping days whose
    // target is 0 or less: step 8000 with target 8000 counts, step 7999 does not, and a day with
    // targetStep 0 is left out even though any step count meets it.
    String sql1 =
        " select count(step) as step from  stepinfo where account =? and (step-targetStep) >= 0 " +
            "and targetStep > 0";
    Cursor cursor1 = db.rawQuery(sql1, new String[]{account});
    if (cursor1 != null) {
      // count() returns exactly one row, so the loop body runs once; the break stops any further
      // reads.
      while (cursor1.moveToNext()) {
        info.daBiaoDay = cursor1.getInt(cursor1.getColumnIndex("step"));
        break;
      }
      cursor1.close();
      cursor1 = null;
    }
    return info;
  }

  /**
   * Rewrites the four flag columns of the row matched by date alone, leaving account as stored.
   * Booleans become the strings 1 and 0 as in the inserts, and every argument is bound as text,
   * status included.
   */
  private void updateMenstruation(SQLiteDatabase db, Menstruation menstruation) {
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
    // Tests only for a row on the date, with no account condition, so saveMenstruation and
    // saveMenstruations treat a day as taken whichever account stored it. Running on the caller's
    // connection, it sees rows inserted earlier in the same transaction, so a date repeated in one
    // batch is inserted only once.
    boolean result = false;
    String sql = "select count(*) as num from menstruation where date=? ";
    Cursor cursor = db.rawQuery(sql, new String[]{date});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        // count(*) gives one row; any value above 0 means the date exists, and the break ends the
        // loop after that single read.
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
    // Upsert keyed on date only: hasOdmSleep opens its own read connection to look, then this
    // write connection either overwrites sleepData or inserts a new row with the date and the data
    // text.
    SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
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
    // Returns the sleepData text of the first row for the date, or an empty string when there is
    // none; a stored null column still comes back as null. Being static synchronized, it locks on
    // the SqlHelper class, not on the instance that the synchronized instance methods lock on.
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
    String sql = "select * from odmSleepTable where date=? ";
    Cursor cursor = db.rawQuery(sql, new String[]{date});
    if (cursor != null) {
      // moveToFirst is enough because the date is the only key the saves use, so a day has at most
      // one row written by saveOdmSleep.
      if (cursor.moveToFirst()) {
        String data = cursor.getString(cursor.getColumnIndex("sleepData"));
        cursor.close();
        return data;
      } else {
        cursor.close();
      }
    }
    return "";
  }

  /**
   * 删除第三方睡眠数据
   */
  public static void deleteOdmSleep() {
    // Empties the whole table, with no date or account filter.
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
    // Counts rows for the date on a fresh read connection; count(*) always returns one row, so
    // only that first row is read.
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

  /**
   * Positional insert of twelve values, so the order must match sleepinfo's column order: account,
   * date, light, deep and total time, the three JSON arrays, sober time, sober count, status and
   * the upload flag, written as 0 so getUnuploadedSleeps picks the row up. Gson writes a null
   * array as the text null, which the readers turn back into a null array.
   */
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
    // Gson serialises each int array to a JSON array such as [30,45,20]; the readers parse it back
    // with a TypeToken of int[].
    String duraionTimeArray = gson.toJson(sleepModel.duraionTimeArray);
    String timePointArray = gson.toJson(sleepModel.timePointArray);
    String sleepStatusArray = gson.toJson(sleepModel.sleepStatusArray);
    db.execSQL(
        "insert into " + "sleepinfo" + " values(?,?,?,?,?,?,?,?,?,?,?,?)",
        new Object[]{sleepModel.account, sleepModel.date,
            sleepModel.lightTime, sleepModel.deepTime, sleepModel.totalTime, duraionTimeArray,
            timePointArray, sleepStatusArray, sleepModel.soberTime, sleepModel.soberNum,
            sleepModel.sleepStatus, 0});
  }

  /**
   * Matches on the account argument and the model's date, rewrites every measured column and the
   * three JSON arrays, and sets isUpLoad back to 0 so a changed night is sent again. The account
   * column itself is not rewritten.
   */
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
   * Treats a Strava activity as already stored when any row has the same date and type; the
   * account is not part of this key. saveStravaData and insertStravaData call it on their own
   * connection, so within insertStravaData's transaction earlier inserts of the batch are visible.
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
   * Same date-and-type test as existsStravaDataInDb, but it opens its own read connection so
   * callers outside a transaction can use it.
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
    // LIKE with the prefix plus % selects every day whose dates string starts with it, so a
    // year-and-month prefix sums a month and a complete day string sums one day. sum() returns a
    // single row, NULL when nothing matches, and the ORDER BY has no effect on an aggregate.
    String sql =
        "select sum(calories) as calories  from stepinfo where account =? and dates  like ? " +
            "order by dates";
    int result = 0;
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
    Cursor cursor = db.rawQuery(sql, new String[]{account, prefix + "%"});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        // The aggregate yields one row, so this loop reads the sum once; getInt keeps the integer
        // part if the stored calories are real numbers.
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
    // BETWEEN is inclusive at both ends and compares the dates column as text, so both bounds must
    // use the same zero-padded layout as the stored values for the range to come out right.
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
    // Picks the newest idle reading (running = 0) and returns only its day part through SQLite's
    // date(). The result is an empty string when the account has no idle reading, and null when
    // the stored timestamp is in a form date() cannot parse.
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
        // LIMIT 0,1 leaves at most one row, so the last assignment is also the only one.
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
    // Same shape as queryLastHeartRateDate for oxygeninfo, restricted to offline rows (online =
    // 0): the day of the newest reading, or an empty string when there is none.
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
    // Exact-match test on account and full timestamp, used by saveHeartRates to choose between
    // updateHeartRate and insertHeartRate. Two readings a second apart count as different rows;
    // hasHeartRateAtMinute is the coarser check.
    boolean result = false;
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
    // insertHeartRateIfAbsent uses this minute-level test to skip a reading whenever the account
    // already has any heart-rate row, idle or running, within the same minute.
    boolean result = false;
    // Drops everything from the last colon, so "10:15:30" becomes "10:15". The LIKE prefix then
    // matches any second within that minute. Input with no colon makes substring
    // throw.
    String date = mTheDate.substring(0, mTheDate.lastIndexOf(":"));
    Cursor cursor = db.rawQuery(
        "select count(*) as num from heartRateinfo where account=?"
            + " and testMomentTime like ?", new String[]{account + "", date + "%"});
    if (cursor != null) {
      while (cursor.moveToNext()) {
        int num = cursor.getInt(cursor.getColumnIndex("num"));
        if (num > 0) {
          result = true;
        }
        break;
      }
      cursor.close();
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
    // saveTempModels uses this test to decide whether a realtempinfo reading is new or only needs
    // its upload flag reset.
    boolean result = false;
    // Cuts the seconds off as in hasHeartRateAtMinute, and the LIKE prefix below then matches any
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
    // Takes the newest visible exercise (show = 1) by date compared as text. The method returns
    // null when the account has none. If a column read throws, the exception is printed and
    // whatever had already been copied into the object is returned.
    String sql =
        "select * from exerciseinfo where account =? and show = 1 order by date desc limit 0,1";
    Cursor cursor =
        DBOpenHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{account});
    if (cursor != null) {
      try {
        // The loop runs at most once: LIMIT 0,1 returns one row and the break ends the loop after
        // it.
        while (cursor.moveToNext()) {
          exerciseData = new ExerciseData();
          exerciseData.setAccount(account);
          exerciseData.setStep(cursor.getInt(cursor.getColumnIndex("step")));
          exerciseData.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
          exerciseData.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
          exerciseData.setType(cursor.getInt(cursor.getColumnIndex("type")));
          exerciseData.setCircles(cursor.getInt(cursor.getColumnIndex("circles")));
          // haiba and target are public fields set directly, while the other columns go through
          // setters.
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
        // Closing in finally releases the cursor on both the normal path and the exception path.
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
    // Sums calories over every stored exercise of the account, hidden ones included, since there
    // is no show condition; the ORDER BY has no effect on the single aggregate row.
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
    // The list is created before the query, so a failure still returns an empty list rather than
    // null.
    List<ScaleMeasureResult> list = new ArrayList<>();
    SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
    // Newest measurements first, at most limit rows. The placeholders take bodyfatUserId, then
    // relationUserId, then limit, which differs from the parameter order of the method.
    String sql =
        " select * from bodyfatDataTable where bodyFatUserId=? and relationUserId=? order by date desc limit 0,?";
    // Exceptions from the query or any column read are printed, and the rows collected before the
    // failure are returned.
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
          // isUpload is copied here, unlike in getUnuploadedBodyFatRecords, so the caller can see
          // which measurements are still waiting to be sent.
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
    // Selects every row with status 0 and maps each into a StravaData; activityId is read as a
    // long, distance as a float.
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
    // Returns one StepInfos per stored day in the inclusive text range, in ascending date order.
    // The hourly map is stored as JSON text and parsed back into a Map from hour key to step
    // count; a null column gives a null map.
    List<StepInfos> result = new ArrayList<>();
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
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
        String stepInfo = cursor.getString(cursor.getColumnIndex("stepOneHourInfo"));
        Gson gson = new Gson();
        Type type = new TypeToken<Map<Integer, Integer>>() {
        }.getType();
        // Gson builds the map from the JSON object written by insertStepInfo or updateStepInfo,
        // whose keys are the map's integer keys written as strings.
        Map<Integer, Integer> stepInfoMap = gson.fromJson(stepInfo, type);
        stepInfos.stepOneHourInfo = stepInfoMap;
        stepInfos.setDates(cursor.getString(cursor.getColumnIndex("dates")));
        result.add(stepInfos);
      }
      cursor.close();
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
    // Returns tempinfo readings whose timestamp starts with prefix, oldest first. Rows with temps
    // at or below -200 are read but not added, so the list can be shorter than the number of
    // matching rows.
    SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
    List<TempModel> tempModels = new ArrayList<>();
    String sql = "select * from tempinfo where account=? "
        + " and   testMomentTime like ? order by testMomentTime asc";
    Cursor cursor = db.rawQuery(sql, new String[]{account, prefix + "%"});
    if (null != cursor) {
      while (cursor.moveToNext()) {
        TempModel tempModel = new TempModel();
        tempModel.temps = cursor.getFloat(cursor.getColumnIndex("temps"));
        // temps is read first because this check decides whether the rest of the row is copied at
        // all.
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

  /**
   * Exact match on account and date, used by saveSleep and saveSleepList on the caller's
   * connection to choose between updateSleep and insertSleep.
   */
  public boolean hasSleepInfo(SQLiteDatabase db, String account, String date) {
    boolean result = false;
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

  /**
   * Exact match on account and dates, used by saveStepInfo to pick updateStepInfo or
   * insertStepInfo.
   */
  public boolean hasStepInfo(SQLiteDatabase db, String account, String date) {
    boolean result = false;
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



    /**
     * 同一分钟内 是否已有 体温记录
     */
    public boolean hasTempRecordInMinute(SQLiteDatabase usableDatabase, String account, String time) {
        // Cuts the seconds off as the other minute checks do, so a reading at 08:30:59 counts as
        // present when 08:30:00 is stored. saveRealTempList uses it against tempinfo; a time
        // without a colon makes substring throw.
        String timePre = time.substring(0, time.lastIndexOf(":"));
        Cursor cursor = usableDatabase.rawQuery("select count(*) as num from tempinfo where account=? " +
                " and testMomentTime  like ?", new String[]{account + "", timePre + "%"});
        if (cursor != null) {
            // count(*) always yields one row, so the value is read straight after a single
            // moveToNext.
            cursor.moveToNext();
            int num = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
            if (num > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * 同一分钟内 是否已有 yetempinfo 记录
     */
    public boolean hasYeTempRecordInMinute(SQLiteDatabase usableDatabase, String account, String time) {
        // Minute-level existence check on yetempinfo for saveTempList. A time string without a
        // colon makes substring throw, and saveTempList then ends its transaction without
        // committing.
        boolean has = false;
        String timePre = time.substring(0, time.lastIndexOf(":"));
        Cursor cursor = usableDatabase.rawQuery("select count(*) as num from yetempinfo where account=? " +
                " and testMomentTime  like ?", new String[]{account + "", timePre + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int num = cursor.getInt(cursor.getColumnIndex("num"));
                if (num > 0) {
                    has = true;
                    break;
                }
            }
            cursor.close();
        }
        return has;
    }


    /**
     * 当前温度
     *
     * @param account
     * @return
     */
    public synchronized List<TempModel> getLatestTemps(String account) {
        // Returns a list of at most one element, the newest tempinfo reading above -200 for the
        // account; an empty list means the account has no such reading.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempModels = new ArrayList<TempModel>();
        Cursor cursor = usableDatabase.rawQuery("select * from tempinfo where account=? and temps > -200  order by testMomentTime desc limit 0,1"
                , new String[]{account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TempModel tempModel = new TempModel();
                tempModel.temps = cursor.getFloat(cursor.getColumnIndex("temps"));
                if (tempModel.temps > -200) {
                    tempModel.account = account;
                    String testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    tempModel.testMomentTime = testMomentTime;
                    tempModels.add(tempModel);
                }
            }
            cursor.close();
        }
        return tempModels;
    }

    /**
     * 获取 未上传的 realtempinfo 温度
     *
     * @param account
     * @return
     */
    public synchronized List<TempModel> getUnuploadedRealTemps(String account) {
        // Rows of realtempinfo with isUpload 0, oldest first, skipping readings at or below -200;
        // markRealTempUploaded sets the flag afterwards. isUpload and isUpLoad name the same
        // column, because SQLite column names ignore case.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempModels = new ArrayList<TempModel>();
        Cursor cursor = usableDatabase.rawQuery("select * from realtempinfo where account=?  and isUpload =0 order by testMomentTime asc"
                , new String[]{account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TempModel tempModel = new TempModel();
                tempModel.temps = cursor.getFloat(cursor.getColumnIndex("temps"));
                if (tempModel.temps > -200) {
                    tempModel.account = account;
                    String testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    tempModel.testMomentTime = testMomentTime;
                    tempModels.add(tempModel);
                }
            }
            cursor.close();
        }

        return tempModels;
    }

    /**
     * 获取 未上传的 tempinfo 温度
     *
     * @param account
     * @return
     */
    public synchronized List<TempModel> getUnuploadedTemps(String account) {
        // Same as getUnuploadedRealTemps over tempinfo, followed later by markTempUploaded.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempModels = new ArrayList<TempModel>();
        Cursor cursor = usableDatabase.rawQuery("select * from tempinfo where account=?  and isUpload =0 order by testMomentTime asc"
                , new String[]{account});
        if (cursor != null) {

            while (cursor.moveToNext()) {
                TempModel tempModel = new TempModel();
                tempModel.temps = cursor.getFloat(cursor.getColumnIndex("temps"));
                if (tempModel.temps > -200) {
                    tempModel.account = account;
                    String testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    tempModel.testMomentTime = testMomentTime;

                    tempModels.add(tempModel);
                }
            }
            cursor.close();
        }

        return tempModels;
    }

    /**
     * 获取 未上传的 yetempinfo 温度
     *
     * @param account
     * @return
     */
    public synchronized List<TempModel> getUnuploadedYeTemps(String account) {

        // Same as getUnuploadedRealTemps over yetempinfo, followed later by markYeTempUploaded.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempModels = new ArrayList<TempModel>();
        Cursor cursor = usableDatabase.rawQuery("select * from yetempinfo where account=?  and isUpload =0 order by testMomentTime asc"
                , new String[]{account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TempModel tempModel = new TempModel();
                tempModel.temps = cursor.getFloat(cursor.getColumnIndex("temps"));
                if (tempModel.temps > -200) {
                    tempModel.account = account;
                    String testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    tempModel.testMomentTime = testMomentTime;

                    tempModels.add(tempModel);
                }
            }
            cursor.close();
        }

        return tempModels;
    }

    /**
     * 获取 未上传的 运动中 心率
     *
     * @param Account
     * @return
     */
    public synchronized List getUnuploadedRunningHeartRates(String Account) {
        // Returns running readings (running = 1) not yet sent, in whatever order SQLite yields
        // since there is no ORDER BY. The heartTrendMap JSON is parsed into a Map of Long keys to
        // Integer rates; markHeartRateUploaded later sets the flag for this running group only.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<HeartRateModel> heartRateModels = new ArrayList<HeartRateModel>();
        Cursor cursor = usableDatabase.rawQuery("select * from heartRateinfo where isUpLoad = 0 and account= ?  and  running = 1 "
                , new String[]{Account});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                HeartRateModel heartRateModel = new HeartRateModel();
                heartRateModel.account = Account;
                heartRateModel.currentRate = cursor.getInt(cursor.getColumnIndex("currentRate"));
                heartRateModel.durationTime = cursor.getInt(cursor.getColumnIndex("durationTime"));
                heartRateModel.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                // The stored flag is turned back into a boolean by comparing with 1, the value
                // insertHeartRateIfAbsent and replaceHeartRates write for running rows.
                heartRateModel.running = cursor.getInt(cursor.getColumnIndex("running")) == 1;
                String heartTrendMapStr = cursor.getString(cursor.getColumnIndex("heartTrendMap"));
                Type type = new TypeToken<Map<Long, Integer>>() {
                }.getType();
                heartRateModel.heartTrendMap = gson.fromJson(heartTrendMapStr, type);
                heartRateModels.add(heartRateModel);
            }
            cursor.close();
        }

        return heartRateModels;
    }


    /**
     * 获取 未上传的 静止 心率
     *
     * @param Account
     * @return
     */
    public synchronized List getUnuploadedIdleHeartRates(String Account) {
        // Idle counterpart (running = 0) of getUnuploadedRunningHeartRates; markHeartRateUploaded2
        // sets the flag for this group afterwards.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<HeartRateModel> heartRateModels = new ArrayList<HeartRateModel>();
        Cursor cursor = usableDatabase.rawQuery("select * from heartRateinfo where isUpLoad = 0 and account=?  and running = 0"
                , new String[]{Account});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                HeartRateModel heartRateModel = new HeartRateModel();
                heartRateModel.account = Account;
                heartRateModel.currentRate = cursor.getInt(cursor.getColumnIndex("currentRate"));
                heartRateModel.durationTime = cursor.getInt(cursor.getColumnIndex("durationTime"));
                heartRateModel.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                heartRateModel.running = cursor.getInt(cursor.getColumnIndex("running")) == 1;
                String heartTrendMapStr = cursor.getString(cursor.getColumnIndex("heartTrendMap"));


                Type type = new TypeToken<Map<Long, Integer>>() {
                }.getType();
                heartRateModel.heartTrendMap = gson.fromJson(heartTrendMapStr, type);

                heartRateModels.add(heartRateModel);
            }
            cursor.close();
        }

        return heartRateModels;
    }

    /**
     * 替换sleep数据
     *
     * @param Account
     * @param sleepModels
     */
    public boolean replaceSleeps(String Account, List<SleepModel> sleepModels) {
        // Swaps the account's whole sleep history for the given list in one transaction: every
        // sleepinfo row of the account is deleted, then each model is inserted with isUpLoad 1 so
        // it is not queued for upload. Rows are written under the Account argument, not each
        // model's account field.
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        writeableDatabase.beginTransaction();
        try {
            writeableDatabase.execSQL("delete from sleepinfo where account=?", new Object[]{Account + ""});
            Gson gson = new Gson();
            for (SleepModel sleepModel : sleepModels) {
                String duraionTimeArrayStr = gson.toJson(sleepModel.duraionTimeArray);
                String timePointArrayStr = gson.toJson(sleepModel.timePointArray);
                String sleepStatusArrayStr = gson.toJson(sleepModel.sleepStatusArray);
                // Twelve positional values in the same order as insertSleep, with the final upload
                // flag set to 1 instead of 0.
                writeableDatabase.execSQL("insert into sleepinfo values(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{Account,
                        sleepModel.date, sleepModel.lightTime, sleepModel.deepTime, sleepModel.totalTime,
                        duraionTimeArrayStr, timePointArrayStr, sleepStatusArrayStr, sleepModel.soberTime, sleepModel.soberNum,
                        sleepModel.sleepStatus, 1});
            }
            writeableDatabase.setTransactionSuccessful();
            // Returning inside try still runs endTransaction in finally first, and that commits
            // because setTransactionSuccessful was called just before.
            return true;
        } catch (Exception e) {

        } finally {
            writeableDatabase.endTransaction();
        }
        // Reached only after an exception: the exception is dropped, endTransaction rolls back,
        // and the account keeps its old rows.
        return false;
    }


    /**
     * 替换 心率 入库
     *
     * @param Account
     */
    public boolean replaceHeartRates(String Account, List<HeartRateModel> heartRateModels, int running) {
        // Replaces only one running group of the account's heart-rate rows, chosen by the running
        // argument, and leaves the other group alone. running is an int joined into the SQL text
        // rather than bound as a parameter.
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        writeableDatabase.beginTransaction();
        try {
            writeableDatabase.execSQL("delete from heartRateinfo where account=? and running =" + running, new Object[]{Account + ""});
            Gson gson = new Gson();
            for (HeartRateModel heartRateModel : heartRateModels) {
                String heartTrendMapJson = gson.toJson(heartRateModel.heartTrendMap);
                // Seven positional values: account, rate, duration, timestamp, trend JSON, running
                // and upload flag 1.
                writeableDatabase.execSQL("insert into heartRateinfo values(?,?,?,?,?,?,?)", new Object[]{Account,
                        heartRateModel.currentRate, heartRateModel.durationTime, heartRateModel.testMomentTime, heartTrendMapJson, running, 1});
            }
            writeableDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {

        } finally {
            writeableDatabase.endTransaction();
        }
        return false;
    }

    /**
     * 替换 步数 入库
     *
     * @param Account
     */
    public boolean replaceSteps(String Account, List<StepInfos> stepInfos) {
        // Deletes every stepinfo row of the account and reinserts the list in one transaction,
        // each row flagged as uploaded; false means the old rows were kept.
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        writeableDatabase.beginTransaction();
        try {
            writeableDatabase.execSQL("delete from stepinfo where account=?", new Object[]{Account + ""});
            Gson gson = new Gson();
            for (StepInfos stepInfo : stepInfos) {
                String stepOneHours = gson.toJson(stepInfo.stepOneHourInfo);
                // Nine positional values in the table's column order: account, dates, step,
                // calories, distance, hourly JSON, upload flag, sportDuration and targetStep;
                // insertStepInfo uses the same order.
                writeableDatabase.execSQL("insert into stepinfo values(?,?,?,?,?,?,?,?,?)", new Object[]{Account,
                        stepInfo.getDates(), stepInfo.getStep(), stepInfo.getCalories(), stepInfo.getDistance(), stepOneHours, 1, stepInfo.getSportDuration(), stepInfo.targetStep});
            }
            writeableDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {

        } finally {
            writeableDatabase.endTransaction();
        }
        return false;
    }

    /**
     * 替换 运动 入库
     *
     * @param Account
     */
    public boolean replaceExercises(String Account, List<ExerciseData> exercises) {
        // Deletes and reinserts the account's exercises in one transaction, visible and hidden
        // alike, since the delete has no show condition.
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        writeableDatabase.beginTransaction();
        try {
            writeableDatabase.execSQL("delete from exerciseinfo where account=?", new Object[]{Account + ""});
            for (ExerciseData exercise : exercises) {

                // Twenty-one positional values matching insertExercise, except that the thirteenth
                // value, the upload flag, is 1 here and 0 there.
                writeableDatabase.execSQL("insert into exerciseinfo values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{Account,
                        exercise.getDate(), exercise.getStep(), exercise.getDistance(), exercise.getCalories(),
                        exercise.haiba, exercise.getType(), exercise.getCircles(), exercise.getDuration(),
                        exercise.getLatLngs(),exercise.getScreenShortPath(), exercise.getTarget(), 1, exercise.show,
                        exercise.platform, exercise.haveDetailExercise, exercise.haveGpsMap, exercise.haveSingleData,
                        exercise.detailDeviceType, exercise.avgHeart, exercise.pauseTime});
            }
            writeableDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {

        } finally {
            writeableDatabase.endTransaction();
        }
        return false;
    }


    /**
     * 替换 运动详情 入库
     *
     * @param Account
     */
    public boolean replaceExerciseDetails(String Account, List<ExerciseDetailData> exerciseDetailDatas) {
        // Same delete-and-reinsert pattern for exerciseDetaiInfo, with seventeen positional values
        // in insertExerciseDetail's order ending in upload flag 1.
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        writeableDatabase.beginTransaction();
        try {
            writeableDatabase.execSQL("delete from exerciseDetaiInfo where account=?", new Object[]{Account + ""});
            for (ExerciseDetailData exerciseDetailData : exerciseDetailDatas) {
                writeableDatabase.execSQL("insert into exerciseDetaiInfo values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{exerciseDetailData.getAccount(),
                        exerciseDetailData.getDate(), exerciseDetailData.getStep(), exerciseDetailData.getDistance(),
                        exerciseDetailData.getCalories(), exerciseDetailData.getType(), exerciseDetailData.getDuration(),
                        exerciseDetailData.getRiseHeight(), exerciseDetailData.getDownHeight(), exerciseDetailData.riseTime,
                        exerciseDetailData.downTime, exerciseDetailData.maxHeight, exerciseDetailData.lowHeight,
                        exerciseDetailData.maxTemperature, exerciseDetailData.lowTemperature, exerciseDetailData.
                        oneMinDetailDataList, 1});
            }
            writeableDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {

        } finally {
            writeableDatabase.endTransaction();
        }
        return false;
    }

    /**
     * 获取 最大 总计睡眠时间
     *
     * @param Account
     */
    public int getMaxSleepTotalTime(String Account, String date, String currentDate) {
        // Largest nightly totalTime in the inclusive text range; max() returns one row, which is
        // NULL when the range has no nights.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        Cursor cursor = usableDatabase.rawQuery("select max(totalTime) as totalTime  from sleepinfo where account =? and date  between ? and ? order by date"
                , new String[]{Account, date, currentDate});
        int totalTimeM = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                totalTimeM = cursor.getInt(cursor.getColumnIndex("totalTime"));
            }
            cursor.close();
        }
        return totalTimeM;
    }


    /**
     * 获取 未上传 sleep记录
     *
     * @param account
     * @return
     */
    public synchronized List getUnuploadedSleeps(String account) {
        // Newest nights first. Rows with totalTime of 0 or less are skipped before the other
        // columns are read, so an empty night is not returned even though its flag is 0.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<SleepModel> sleepModels = new ArrayList<SleepModel>();
        Cursor cursor = usableDatabase.rawQuery("select * from sleepinfo where account=? and " +
                "isUpLoad =0 order by date desc", new String[]{account + ""});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                SleepModel sleepModel = new SleepModel();
                sleepModel.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                String duraionTimeArrayStr;
                String timePointArrayStr;
                String sleepStatusArrayStr;
                if (sleepModel.totalTime > 0) {
                    sleepModel.account = account;
                    sleepModel.date = cursor.getString(cursor.getColumnIndex("date"));
                    sleepModel.lightTime = cursor.getInt(cursor.getColumnIndex("lightTime"));
                    sleepModel.deepTime = cursor.getInt(cursor.getColumnIndex("deepTime"));
                    sleepModel.soberNum = cursor.getInt(cursor.getColumnIndex("soberNum"));
                    sleepModel.soberTime = cursor.getInt(cursor.getColumnIndex("soberTime"));
                    sleepModel.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                    duraionTimeArrayStr = cursor.getString(cursor.getColumnIndex("duraionTimeArray"));
                    timePointArrayStr = cursor.getString(cursor.getColumnIndex("timePointArray"));
                    sleepStatusArrayStr = cursor.getString(cursor.getColumnIndex("sleepStatusArray"));
                    // The arrays are parsed back from the JSON written by insertSleep or
                    // updateSleep; the text null gives a null array.
                    sleepModel.duraionTimeArray = gson.fromJson(duraionTimeArrayStr, new TypeToken<int[]>() {
                    }.getType());
                    sleepModel.timePointArray = gson.fromJson(timePointArrayStr, new TypeToken<int[]>() {
                    }.getType());
                    sleepModel.sleepStatusArray = gson.fromJson(sleepStatusArrayStr, new TypeToken<int[]>() {
                    }.getType());
                    sleepModels.add(sleepModel);
                }
            }
            cursor.close();
        }
        return sleepModels;
    }


    /**
     * 生理期根据 具体日期
     *
     * @return
     */
    public Menstruation getMenstruationByDate(String date) {
        // Looks the day up by date only, without the account, and returns null when no row exists;
        // only the first matching row is read.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        String sql = "select * from menstruation where date=?";
        Cursor cursor = usableDatabase.rawQuery(sql, new String[]{date});
        Menstruation menstruation = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                menstruation = new Menstruation();
                menstruation.date = cursor.getString(cursor.getColumnIndex("date"));
                menstruation.account = cursor.getString(cursor.getColumnIndex("account"));
                menstruation.status = cursor.getInt(cursor.getColumnIndex("status"));
                menstruation.isStart = cursor.getInt(cursor.getColumnIndex("isStart")) == 1;
                menstruation.isEnd = cursor.getInt(cursor.getColumnIndex("isEnd")) == 1;
                menstruation.isNotice = cursor.getInt(cursor.getColumnIndex("isNotice")) == 1;
            }
            cursor.close();
        }

        // The debug line records whether the date had a row.
        LogUtil.logDebugWithTag("SqlHelper", date + "  ---  是否有值：" + (menstruation == null ? " 没有 数据" : "有"));


        return menstruation;
    }


    /**
     * 获取 该日期之后 最近一条 已结束的生理期
     *
     * @return
     */
    public Menstruation getNextEndedMenstruation(String date) {
        // Finds the earliest day strictly after date, compared as text, that is flagged isEnd = 1;
        // returns null when there is none.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        String sql = "select * from menstruation where isEnd =1 and  date >? order by date asc limit 0,1";
        Cursor cursor = usableDatabase.rawQuery(sql, new String[]{date});
        Menstruation menstruation = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                menstruation = new Menstruation();
                menstruation.date = cursor.getString(cursor.getColumnIndex("date"));
                menstruation.account = cursor.getString(cursor.getColumnIndex("account"));
                menstruation.status = cursor.getInt(cursor.getColumnIndex("status"));
                menstruation.isStart = cursor.getInt(cursor.getColumnIndex("isStart")) == 1;
                menstruation.isEnd = cursor.getInt(cursor.getColumnIndex("isEnd")) == 1;
                menstruation.isNotice = cursor.getInt(cursor.getColumnIndex("isNotice")) == 1;
            }
            cursor.close();
        }
        return menstruation;
    }


    /**
     * 生理期根据 具体月份
     *
     * @return
     */
    public List<Menstruation> getMenstruationsInMonth(String date) {
        // Drops everything from the last hyphen, so a year-month-day string becomes a year-month
        // prefix and the LIKE matches every day of that month. A date without a hyphen makes
        // substring throw.
        String _date = date.substring(0, date.lastIndexOf("-"));
        String sql = "select * from menstruation where date like ? order by date asc";
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        Cursor cursor = usableDatabase.rawQuery(sql, new String[]{_date + "%"});
        List<Menstruation> menstruations = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Menstruation menstruation = new Menstruation();
                menstruation.date = cursor.getString(cursor.getColumnIndex("date"));
                menstruation.account = cursor.getString(cursor.getColumnIndex("account"));
                menstruation.status = cursor.getInt(cursor.getColumnIndex("status"));
                menstruation.isStart = cursor.getInt(cursor.getColumnIndex("isStart")) == 1;
                menstruation.isEnd = cursor.getInt(cursor.getColumnIndex("isEnd")) == 1;
                menstruation.isNotice = cursor.getInt(cursor.getColumnIndex("isNotice")) == 1;
                menstruations.add(menstruation);
            }
            cursor.close();
        }
        return menstruations;
    }


    /**
     * 生理期根据 时间段
     *
     * @return
     */
    public List<Menstruation> getMenstruationsBetween(String Account, String startDate,
                                                      String endDate) {
        // Inclusive range on date compared as text; with no ORDER BY the rows come back in no
        // guaranteed order.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        String sql = "select * from menstruation where  date between ? and ?";
        Cursor cursor = usableDatabase.rawQuery(sql, new String[]{startDate, endDate});
        List<Menstruation> menstruations = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Menstruation menstruation = new Menstruation();
                menstruation.date = cursor.getString(cursor.getColumnIndex("date"));
                menstruation.account = cursor.getString(cursor.getColumnIndex("account"));
                menstruation.status = cursor.getInt(cursor.getColumnIndex("status"));
                menstruation.isStart = cursor.getInt(cursor.getColumnIndex("isStart")) == 1;
                menstruation.isEnd = cursor.getInt(cursor.getColumnIndex("isEnd")) == 1;
                menstruation.isNotice = cursor.getInt(cursor.getColumnIndex("isNotice")) == 1;
                menstruations.add(menstruation);
            }
            cursor.close();
        }
        return menstruations;
    }

    /**
     * 获取 未 上传的 血氧
     *
     * @param account
     * @return
     */
    public synchronized List getUnuploadedOxygens(String account) {
        // Offline rows (online = 0) with isUpload 0, oldest first. The Java check then drops
        // readings of 0 or below, so those rows keep flag 0 but are not returned.
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<BloodOxygen> bloodOxygens = new ArrayList<BloodOxygen>();
        Cursor cursor = usableDatabase.rawQuery("select * from oxygeninfo where account=? and online = 0 " +
                "and isUpload =0 order by testMomentTime asc", new String[]{account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BloodOxygen _bloodOxygen = new BloodOxygen();
                _bloodOxygen.oxygen = cursor.getInt(cursor.getColumnIndex("oxygen"));
                //将数据库中0 的干掉
                if (_bloodOxygen.oxygen > 0) {
                    _bloodOxygen.account = account;
                    String testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    _bloodOxygen.testMomentTime = testMomentTime;
                    _bloodOxygen.online = cursor.getInt(cursor.getColumnIndex("online"));
                    bloodOxygens.add(_bloodOxygen);
                }
            }
            cursor.close();
        }

        return bloodOxygens;
    }

    /**
     * 获取 未 上传的 体脂秤
     *
     * @param account
     * @return
     */
    public List<ScaleMeasureResult> getUnuploadedBodyFatRecords(String account) {
        // Measurements linked to the account through relationUserId with isUpload 0;
        // markBodyFatUploaded sets the flag later. The isUpload column is not copied onto these
        // results.
        List<ScaleMeasureResult> scaleMeasureResults = new ArrayList<>();
        SQLiteDatabase readableDatabase = DBOpenHelper.getInstance().getReadableDatabase();
        try {
            Cursor cursor = readableDatabase.rawQuery(" select * from bodyfatDataTable where relationUserId=? and isUpload =0", new String[]{"" + account});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ScaleMeasureResult scaleMeasureResult = new ScaleMeasureResult();
                    scaleMeasureResult.bodyfatUserId = cursor.getInt(cursor.getColumnIndex("bodyfatUserId"));
                    scaleMeasureResult.relationUserId = cursor.getString(cursor.getColumnIndex("relationUserId"));
                    scaleMeasureResult.date = cursor.getString(cursor.getColumnIndex("date"));
                    scaleMeasureResult.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
                    scaleMeasureResult.setBone(cursor.getFloat(cursor.getColumnIndex("bone")));
                    scaleMeasureResult.setBmi(cursor.getFloat(cursor.getColumnIndex("bmi")));
                    scaleMeasureResult.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
                    scaleMeasureResult.setBodyAge(cursor.getInt(cursor.getColumnIndex("bodyAge")));
                    scaleMeasureResult.setMuscle(cursor.getFloat(cursor.getColumnIndex("muscle")));
                    scaleMeasureResult.setProtein(cursor.getFloat(cursor.getColumnIndex("protein")));
                    scaleMeasureResult.setVisFat(cursor.getFloat(cursor.getColumnIndex("visFat")));
                    scaleMeasureResult.setSubFat(cursor.getFloat(cursor.getColumnIndex("subFat")));
                    scaleMeasureResult.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                    scaleMeasureResult.setFat(cursor.getFloat(cursor.getColumnIndex("fat")));
                    scaleMeasureResult.setWater(cursor.getFloat(cursor.getColumnIndex("water")));
                    scaleMeasureResult.setExf(cursor.getFloat(cursor.getColumnIndex("exf")));
                    scaleMeasureResult.setInf(cursor.getFloat(cursor.getColumnIndex("inf")));
                    scaleMeasureResult.setWaterWeight(cursor.getFloat(cursor.getColumnIndex("waterWeight")));
                    scaleMeasureResult.setFatLossWeight(cursor.getFloat(cursor.getColumnIndex("fatLossWeight")));
                    scaleMeasureResult.setFatWeight(cursor.getFloat(cursor.getColumnIndex("fatWeight")));
                    scaleMeasureResult.setEdemaTest(cursor.getFloat(cursor.getColumnIndex("edemaTest")));
                    scaleMeasureResult.setObesity(cursor.getFloat(cursor.getColumnIndex("obesity")));
                    scaleMeasureResult.setMuscleControl(cursor.getFloat(cursor.getColumnIndex("muscleControl")));
                    scaleMeasureResult.setWeightControl(cursor.getFloat(cursor.getColumnIndex("weightControl")));
                    scaleMeasureResult.setUnit(cursor.getInt(cursor.getColumnIndex("unit")));
                    scaleMeasureResults.add(scaleMeasureResult);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The whole list is serialised to JSON only for this debug log, one extra Gson pass per
        // call.
        LogUtil.logDebugWithTag("SqlHelper", " \u4f53\u8102\u79f0 \u5386\u53f2\u8bb0\u5f55\uff1a" + new Gson().toJson(scaleMeasureResults));
        return scaleMeasureResults;
    }



    /**
     * Inserts the days that are not already stored, inside one transaction, and leaves existing
     * days untouched, unlike saveMenstruation, which updates them. Any exception is swallowed and
     * rolls back the whole batch.
     */
    public void saveMenstruations(String userId, List<Menstruation> clzs) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            for (Menstruation clz : clzs) {
                boolean hasc = hasMenstruation(db, clz.date);
                if (!hasc) {
                    // Six positional values bound as strings: account, date, isStart, isEnd,
                    // status and isNotice, the booleans written as 1 or 0.
                    db.execSQL("insert into menstruation values(?,?,?,?,?,?)", new String[]{userId, clz.date + "",
                            (clz.isStart ? 1 : 0) + "", (clz.isEnd ? 1 : 0) + "", clz.status + "", (clz.isNotice ? 1 : 0) + ""});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }
    /**
     * Returns the most recent start day (isStart = 1) on or before date, compared as text, or null
     * when there is none; the account is not part of the query.
     */
    public Menstruation getLatestMenstruation(String date){
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        Menstruation clz=null;
        Cursor cursor=db.rawQuery("select * from menstruation where isStart =1 and  date <=? order by date desc limit 0,1",new String[]{date});
        if(cursor!=null){
            if(cursor.moveToNext()){
                clz=new Menstruation();
                clz.date=cursor.getString(cursor.getColumnIndex("date"));
                clz.account=cursor.getString(cursor.getColumnIndex("account"));
                clz.status=cursor.getInt(cursor.getColumnIndex("status"));
                clz.isStart=cursor.getInt(cursor.getColumnIndex("isStart"))==1;//是否开始那天
                clz.isEnd=cursor.getInt(cursor.getColumnIndex("isEnd"))==1;//是否结束那天
                clz.isNotice=cursor.getInt(cursor.getColumnIndex("isNotice"))==1;//是否提醒那天

            }
            cursor.close();
        }
        return  clz;
    }


    /**
     * Offline readings (online = 0) with isUpload 0, oldest first. A reading is kept only when
     * systolicPressure is above 0; diastolic is read before that check but does not affect it.
     */
    public synchronized List<BloodPressure> getUnuploadedBloodPressures(String userId) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<BloodPressure> infos = new ArrayList<BloodPressure>();
        Cursor cursor = db.rawQuery("select * from bloodinfo where account=?"
                + " and isUpload =0 and online =0 order by testMomentTime asc", new String[]{String.valueOf(userId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BloodPressure info = new BloodPressure();
                info.systolicPressure = cursor.getInt(cursor
                        .getColumnIndex("systolicPressure"));
                info.diastolicPressure = cursor.getInt(cursor.getColumnIndex("diastolicPressure"));
                if (info.systolicPressure > 0) {
                    info.account= userId;
                    info.testMomentTime = cursor.getString(cursor
                            .getColumnIndex("testMomentTime"));
                    info.online = cursor.getInt(cursor.getColumnIndex("online"));
                    infos.add(info);
                }
            }
            cursor.close();
        }
        return infos;
    }

    /**
     * Clears bodyfatDataTable entirely, for every user, before inserting the list. Each passed
     * object has its isUpload set to 1 before insertScaleResult, so the caller's objects are
     * changed as well.
     */
    public void replaceBodyFatData(List<ScaleMeasureResult> infos) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        // The delete runs inside the transaction. If an insert then fails, the rollback restores
        // the old rows.
        db.beginTransaction();
        try {
            db.execSQL("delete from bodyfatDataTable ");
            for (ScaleMeasureResult info : infos) {
                info.isUpload = 1;
                insertScaleResult(db, info);
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();

        }
    }

    /**
     * Idle readings for the day prefix, oldest first, with no rate filter and without parsing
     * heartTrendMap; getHeartRatesWithTrend is the variant that drops zero rates and parses the
     * map.
     */
    public synchronized List getHeartRates(String userId, String date) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<HeartRateModel> infos = new ArrayList<HeartRateModel>();
        Cursor cursor = db.rawQuery("select * from heartRateinfo where account =?  and testMomentTime like ?"
                + " and running = 0 order by testMomentTime", new String[]{userId, date + "%"});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                HeartRateModel info = new HeartRateModel();
                info.account=userId;
                info.currentRate = cursor.getInt(cursor.getColumnIndex("currentRate"));
                info.durationTime = cursor.getInt(cursor.getColumnIndex("durationTime"));
                info.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                info.running = cursor.getInt(cursor.getColumnIndex("running")) == 1;
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }


    /**
     * Same query and row mapping as queryStepInfos: one StepInfos per day in the inclusive range,
     * with the hourly JSON parsed into a map.
     */
    public List<StepInfos> getStepInfosBetween(String userId, String startDate, String endDate) {
        List<StepInfos> infos = new ArrayList<StepInfos>();
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        Cursor cursor = db.rawQuery(
                "select * from stepinfo where account =? and dates between ? and ? order by dates",
                new String[]{userId, startDate, endDate});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StepInfos info = new StepInfos();
                info.setAccount(userId);
                info.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                info.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                info.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                info.setUpLoad(cursor.getInt(cursor.getColumnIndex("isUpLoad")));
                info.sportDuration = cursor.getInt(cursor.getColumnIndex("sportDuration"));
                info.targetStep = cursor.getInt(cursor.getColumnIndex("targetStep"));
                String stepOneHourMapString = cursor.getString(cursor.getColumnIndex("stepOneHourInfo"));
                info.setDates(cursor.getString(cursor.getColumnIndex("dates")));
                Gson gson = new Gson();
                info.stepOneHourInfo = gson.fromJson(stepOneHourMapString, new TypeToken<Map<Integer, Integer>>() {
                }.getType());
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }

    /**
     * Same replace pattern as replaceBodyFatData. The delete sits inside the transaction, so a
     * failed insert leaves the old rows in place.
     */
    public void replaceBodyFatUsers(List<BodyFatUser> infos) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            // This delete has no where clause, so body-fat users of every relationUserId are
            // removed before the list is written.
            db.execSQL("delete from eletricTable ");
            for (BodyFatUser info : infos) {
                info.isUpload = 1;
                insertBodyFatUser(db, info);
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();

        }
    }

    /**
     * Sleep rows whose date starts with the prefix, in date order. The three segment arrays are
     * not read, so callers get totals only.
     */
    public synchronized List getSleepInfos(String userId, String date) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<SleepModel> infos = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from sleepinfo where account =? and date like ?"
                + " order by date", new String[]{userId, date + "%"});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                SleepModel info = new SleepModel();
                info.account=userId;
                info.date = cursor.getString(cursor.getColumnIndex("date"));
                info.lightTime = cursor.getInt(cursor.getColumnIndex("lightTime"));
                info.deepTime = cursor.getInt(cursor.getColumnIndex("deepTime"));
                info.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                info.soberNum = cursor.getInt(cursor.getColumnIndex("soberNum"));
                info.soberTime = cursor.getInt(cursor.getColumnIndex("soberTime"));
                info.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }

    /**
     * Inclusive text range with totals only, as in getSleepInfos; querySleepList returns the same
     * rows with the arrays parsed.
     */
    public synchronized List getSleepInfosBetween(String userId, String startDate, String endDate) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<SleepModel> infos = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from sleepinfo where account =? and date between ? and ? order by date",
                new String[]{userId, startDate, endDate});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SleepModel info = new SleepModel();
                info.account= userId;
                info.date = cursor.getString(cursor.getColumnIndex("date"));
                info.lightTime = cursor.getInt(cursor.getColumnIndex("lightTime"));
                info.deepTime = cursor.getInt(cursor.getColumnIndex("deepTime"));
                info.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                info.soberNum = cursor.getInt(cursor.getColumnIndex("soberNum"));
                info.soberTime = cursor.getInt(cursor.getColumnIndex("soberTime"));
                info.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }


    /**
     * Inserts only readings whose account and exact timestamp are new; existing readings stay as
     * stored and are not updated. A null or empty list returns before the database is opened, and
     * any exception rolls back the whole batch.
     */
    public synchronized void saveBloodOxygens(List<BloodOxygen> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            for (BloodOxygen o : infos) {
                // The check runs on the transaction's connection, so a timestamp repeated within
                // the list is inserted once.
                boolean hasc = hasOxygenRecord(db, o.account, o.testMomentTime);
                if (!hasc) {
                    insertBloodOxygen(db, o);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Same mapping as queryStepInfos but selected by a dates prefix, so one call returns a day, a
     * month or a year depending on how much of the date is given.
     */
    public List<StepInfos> getStepInfos(String userId, String date) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<StepInfos> infos = new ArrayList<StepInfos>();
        String s = "select * from stepinfo where account =? and dates like ?"
                + " order by dates";
        Cursor cursor = db.rawQuery(s,
                new String[]{userId, date + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StepInfos info = new StepInfos();
                info.setAccount(userId);
                info.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                info.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                info.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                info.setUpLoad(cursor.getInt(cursor.getColumnIndex("isUpLoad")));
                info.sportDuration = cursor.getInt(cursor.getColumnIndex("sportDuration"));
                info.targetStep = cursor.getInt(cursor.getColumnIndex("targetStep"));
                info.setDates(cursor.getString(cursor.getColumnIndex("dates")));
                String stepOneHourMapString = cursor.getString(cursor.getColumnIndex("stepOneHourInfo"));
                Gson gson = new Gson();
                info.stepOneHourInfo = gson.fromJson(stepOneHourMapString, new TypeToken<Map<Integer, Integer>>() {
                }.getType());
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }


    /**
     * 通过某一天来查询每分钟体温记录
     */
    public synchronized List<TempModel> getTempModels(String userId,String date){
        // Reads yetempinfo, not tempinfo, for the day prefix, oldest first, dropping readings at
        // or below -200.
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> infos = new ArrayList<TempModel>();
        Cursor cursor = db.rawQuery("select * from yetempinfo where account=? "
                + " and   testMomentTime like ?"
                + " order by testMomentTime asc", new String[]{userId, date + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TempModel info = new TempModel();
                info.temps = cursor.getFloat(cursor.getColumnIndex("temps"));
                if (info.temps > -200) {
                    info.account= userId;
                    info.testMomentTime = cursor.getString(cursor
                            .getColumnIndex("testMomentTime"));
                    infos.add(info);
                }
            }
            cursor.close();
        }
        return infos;
    }

    /**
     * Replaces one online group of the account's oxygen rows in one transaction. Each item is
     * changed in place to carry that online value and upload flag 1 before insertBloodOxygen; the
     * account stored is each item's own account field.
     */
    public boolean replaceBloodOxygens(String userId, List<BloodOxygen> infos, int online) {
        boolean isSucc = true;
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from oxygeninfo where account=?"
                    + " and online =" + online, new Object[]{String.valueOf(userId)});
            for (BloodOxygen info : infos) {
                info.online = online;
                info.setIsUpLoad(1);
                insertBloodOxygen(db, info);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            isSucc = false;
        } finally {
            db.endTransaction();
        }
        // isSucc starts true and only the catch sets it false, after which endTransaction rolls
        // back and the old rows stay.
        return isSucc;
    }

    /**
     * Returns every GPS point whose time falls in the inclusive text range, with no account filter
     * and no ORDER BY; fxj is read as a double while the coordinates are read as floats.
     */
    public List<GPSData> getGpsData(String startTime, String endTime) {
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        List<GPSData> gpsDatas = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from gpsinfo where time between ? and ? ",
                new java.lang.String[]{startTime, endTime});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                GPSData data = new GPSData();
                data.setLatitude(cursor.getFloat(cursor.getColumnIndex("latitude")));
                data.setLongitude(cursor.getFloat(cursor.getColumnIndex("longitude")));
                data.altitude = cursor.getFloat(cursor.getColumnIndex("altitude"));
                data.speed = cursor.getFloat(cursor.getColumnIndex("speed"));
                data.fxj = cursor.getDouble(cursor.getColumnIndex("fxj"));
                data.isRunning = cursor.getInt(cursor.getColumnIndex("isRunning"));
                data.time = cursor.getString(cursor.getColumnIndex("time"));
                gpsDatas.add(data);
            }
            cursor.close();
        }
        return gpsDatas;
    }

    /**
     * Insert-if-absent for blood pressure, keyed on account and exact timestamp, in one
     * transaction; a null or empty list returns before the database is opened.
     */
    public synchronized void saveBloodPressures(List<BloodPressure> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            for (BloodPressure o : infos) {
                boolean hasc = hasBloodRecord(db, o.account, o.testMomentTime);
                if (!hasc) {
                    insertBloodPressure(db, o);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();

        }
    }

    /**
     * Returns an empty StepInfos rather than null when the account has no row for that exact day;
     * if several rows match, the last one read fills the object.
     */
    public synchronized StepInfos getStepInfo(String userId, String date) {
        StepInfos info = new StepInfos();
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        Cursor cursor = db.rawQuery("select * from stepinfo where account =? and dates =?",
                new String[]{userId, date});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                info.setAccount(userId);
                info.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                info.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                info.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                info.setUpLoad(cursor.getInt(cursor.getColumnIndex("isUpLoad")));
                info.targetStep = cursor.getInt(cursor.getColumnIndex("targetStep"));
                info.sportDuration = cursor.getInt(cursor.getColumnIndex("sportDuration"));
                String stepOneHourMapString = cursor.getString(cursor.getColumnIndex("stepOneHourInfo"));
                Gson gson = new Gson();
                info.stepOneHourInfo = gson.fromJson(stepOneHourMapString, new TypeToken<Map<Integer, Integer>>() {
                }.getType());
                info.setDates(cursor.getString(cursor.getColumnIndex("dates")));
            }
            cursor.close();
        }
        return info;
    }

    /**
     * 插入蓝牙体脂秤返回的数据
     */
    public synchronized void insertScaleResult(SQLiteDatabase db, ScaleMeasureResult resultCommonData) {
        // Builds named ContentValues, so column order does not matter here, unlike the positional
        // inserts. db.insert returns the new row id, or -1 on failure, and that value is not used.
        ContentValues values = new ContentValues();
        values.put("bodyfatUserId", resultCommonData.bodyfatUserId);//蓝牙体脂秤注册用户ID
        values.put("date", resultCommonData.date);//测量时间
        values.put("relationUserId", resultCommonData.relationUserId);//关联用户ID
        values.put("weight", resultCommonData.getWeight());//体重
        values.put("bone", resultCommonData.getBone());//骨骼
        values.put("bmi", resultCommonData.getBmi());
        values.put("bmr", resultCommonData.getBmr());
        values.put("bodyAge", resultCommonData.getBodyAge());
        values.put("muscle", resultCommonData.getMuscle());
        values.put("protein", resultCommonData.getProtein());
        values.put("visFat", resultCommonData.getVisFat());
        values.put("subFat", resultCommonData.getSubFat());
        values.put("score", resultCommonData.getScore());
        values.put("fat", resultCommonData.getFat());
        values.put("water", resultCommonData.getWater());
        values.put("exf", resultCommonData.getExf());
        values.put("inf", resultCommonData.getInf());
        values.put("waterWeight", resultCommonData.getWaterWeight());
        values.put("fatLossWeight", resultCommonData.getFatLossWeight());
        values.put("fatWeight", resultCommonData.getFatWeight());
        values.put("edemaTest", resultCommonData.getEdemaTest());
        values.put("obesity", resultCommonData.getObesity());
        values.put("muscleControl", resultCommonData.getMuscleControl());
        values.put("weightControl", resultCommonData.getWeightControl());
        values.put("unit", resultCommonData.getUnit());
        values.put("isUpload", resultCommonData.isUpload);
        db.insert("bodyfatDataTable", null, values);
    }

    /**
     * Replaces one online group of the account's blood-pressure rows. Each item is set in place to
     * that online value, to userId as its account and to upload flag 1 before insertBloodPressure.
     */
    public boolean replaceBloodPressures(String userId, List<BloodPressure> infos, int online) {
        boolean isSucc = true;
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();

        try {
            db.execSQL("delete from bloodinfo where account=?"
                    + " and online =" + online, new Object[]{String.valueOf(userId)});
            for (BloodPressure info : infos) {
                info.online = online;
                info.account= userId;
                info.setIsUpLoad(1);
                insertBloodPressure(db, info);

            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            isSucc = false;
        } finally {
            db.endTransaction();

        }
        return isSucc;
    }

    /**
     * 查询某个日期当天的血氧数据
     */
    public synchronized List getBloodOxygens(String userId, String date) {
        // Readings of both online groups for the day, oldest first, with values of 0 or below
        // dropped.
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<BloodOxygen> infos = new ArrayList<BloodOxygen>();
        Cursor cursor = db.rawQuery("select * from oxygeninfo where account=?"
                + " and testMomentTime like ?    "
                + "order by testMomentTime ", new String[]{String.valueOf(userId), date + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BloodOxygen info = new BloodOxygen();
                info.oxygen = cursor.getInt(cursor.getColumnIndex("oxygen"));
                if (info.oxygen > 0) {
                    info.account= userId;
                    info.testMomentTime = cursor.getString(cursor
                            .getColumnIndex("testMomentTime"));
                    info.online = cursor.getInt(cursor.getColumnIndex("online"));
                    infos.add(info);
                }
            }
            cursor.close();
        }
        return infos;
    }

    /**
     * Five positional values: account, oxygen, timestamp, online and upload flag; it runs on the
     * caller's connection so it joins the caller's transaction.
     */
    public synchronized void insertBloodOxygen(SQLiteDatabase db, BloodOxygen info) {
        db.execSQL("insert into oxygeninfo values(?,?,?,?,?)",
                new Object[]{info.account, info.oxygen,
                        info.testMomentTime, info.online, info.getIsUpLoad()});
    }
    /**
     * Six positional values: account, systolic, diastolic, timestamp, online and upload flag.
     */
    public synchronized void insertBloodPressure(SQLiteDatabase db, BloodPressure info) {
        db.execSQL("insert into bloodinfo values(?,?,?,?,?,?)",
                new Object[]{info.account, info.systolicPressure,
                        info.diastolicPressure, info.testMomentTime, info.online, info.getIsUpLoad()});
    }

    /**
     * 保存心跳记录
     */
    public synchronized void saveHeartRates(List<HeartRateModel> infos) {
        // Upsert keyed on account and exact timestamp inside one transaction. Existing readings
        // get only their rate replaced and their upload flag reset by updateHeartRate; new ones
        // are inserted with flag 0. A null or empty list returns early.
        if (infos == null || infos.size() == 0) {
            return;
        }
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            for (HeartRateModel o : infos) {
                boolean hasc = hasHeartRate(db, o.account, o.testMomentTime);
                if (hasc) {
                    updateHeartRate(db, o);
                } else {
                    insertHeartRate(db, o);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询某个日期当天的血压数据
     */
    public synchronized List<BloodPressure> getBloodPressures(String userId, String date) {
        // Readings of both online groups for the day, oldest first, skipping those with systolic 0
        // or below.
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<BloodPressure> infos = new ArrayList<BloodPressure>();
        Cursor cursor = db.rawQuery("select * from bloodinfo where account=?"
                + " and testMomentTime like ?  order by testMomentTime asc ",
                new String[]{String.valueOf(userId), date + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BloodPressure info = new BloodPressure();
                info.systolicPressure = cursor.getInt(cursor
                        .getColumnIndex("systolicPressure"));
                info.diastolicPressure = cursor.getInt(cursor
                        .getColumnIndex("diastolicPressure"));
                if (info.systolicPressure > 0) {
                    info.account= userId;
                    info.testMomentTime = cursor.getString(cursor
                            .getColumnIndex("testMomentTime"));
                    info.online = cursor.getInt(cursor.getColumnIndex("online"));
                    infos.add(info);
                }
            }
            cursor.close();
        }
        return infos;
    }

    /**
     * 保存用户实时体温值
     */
    public synchronized void saveTempModels(List<TempModel> yetModelList) {
        // Writes to realtempinfo. A reading whose minute already has a row goes to
        // updateRealTempUpload, which resets isUpLoad only on a row with exactly the same
        // timestamp and leaves temps as stored; any other reading is inserted by insertRealTemp.
        if (yetModelList == null || yetModelList.size() == 0) {
            return;
        }
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            for (TempModel o : yetModelList) {
                boolean hasc = hasRealTempInMinute(db, o.account, o.testMomentTime);
                if (hasc) {
                    updateRealTempUpload(db, o);
                } else {
                    insertRealTemp(db, o);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询某个日期当天心率大于0的数据，与getHeartRates不同的是会解析heartTrendMap字段
     */
    public synchronized List getHeartRatesWithTrend(String userId, String date) {
        // Idle readings with currentRate above 0 for the day prefix, oldest first.
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<HeartRateModel> infos = new ArrayList<HeartRateModel>();
        Cursor cursor = db.rawQuery("select * from heartRateinfo where account=?"
                + " and testMomentTime like ? and running = 0   order by testMomentTime",
                new String[]{String.valueOf(userId), date + "%"});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                HeartRateModel info = new HeartRateModel();
                info.currentRate = cursor.getInt(cursor.getColumnIndex("currentRate"));
                if (info.currentRate > 0) {
                    info.account= userId;
                    info.durationTime = cursor.getInt(cursor.getColumnIndex("durationTime"));
                    info.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    info.running = cursor.getInt(cursor.getColumnIndex("running")) == 1;
                    String heartRateMapStr = cursor.getString(cursor.getColumnIndex("heartTrendMap"));
                    //每秒心率的Map
                    if (!TextUtils.isEmpty(heartRateMapStr))
                        info.heartTrendMap = gson.fromJson(heartRateMapStr, new TypeToken<Map<Long, Integer>>() {
                        }.getType());
                    infos.add(info);
                }
            }
            cursor.close();
        }
        return infos;
    }





    /**
     * Seven positional values: account, rate, duration, timestamp, trend JSON, the model's running
     * flag and upload flag 0. A null map is stored as the text null.
     */
    public synchronized  void insertHeartRate(SQLiteDatabase db, HeartRateModel heartRateModel) {
        Gson gson = new Gson();
        String json = gson.toJson(heartRateModel.heartTrendMap);
                db.execSQL(
                        "insert into heartRateinfo values(?,?,?,?,?,?,?)",
                        new Object[]{
                                heartRateModel.account,
                                heartRateModel.currentRate,
                                heartRateModel.durationTime,
                                heartRateModel.testMomentTime,
                                json,
                                heartRateModel.running,
                                0
                        }
                );

    }

    /**
     * Upsert by account and date for each model inside one transaction; a failure part way rolls
     * back the earlier writes of the same call too. A null or empty list returns early.
     */
    public synchronized void saveSleepList(List<SleepModel> sleepList) {
        if (sleepList == null || sleepList.size() == 0) {
            return;
        }
        SQLiteDatabase db =  DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {

            for (SleepModel information : sleepList) {
                if (hasSleepInfo(db, information.account, information.date)) {
                    updateSleep(db, information.account, information);
                } else {
                    insertSleep(db, information);

                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Newest night by date text, with arrays parsed. Returns an empty SleepModel rather than null
     * when the account has none, so its date then keeps the model's default.
     */
    public synchronized SleepModel getLatestSleep(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        SleepModel entity = new SleepModel();
        String sql = "select * from sleepinfo where account =? order by date desc limit 0,1";
        Cursor cursor = db.rawQuery(sql, new String[]{account});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                entity.account = account;
                entity.date = cursor.getString(cursor.getColumnIndex("date"));
                entity.lightTime = cursor.getInt(cursor.getColumnIndex("lightTime"));
                entity.deepTime = cursor.getInt(cursor.getColumnIndex("deepTime"));
                entity.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                entity.soberNum = cursor.getInt(cursor.getColumnIndex("soberNum"));
                entity.soberTime = cursor.getInt(cursor.getColumnIndex("soberTime"));
                entity.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                String duraionTimeArray = cursor.getString(cursor.getColumnIndex("duraionTimeArray"));
                String timePointArray = cursor.getString(cursor.getColumnIndex("timePointArray"));
                String sleepStatusArray = cursor.getString(cursor.getColumnIndex("sleepStatusArray"));
                entity.duraionTimeArray = (int[]) gson.fromJson(duraionTimeArray, new TypeToken<int[]>() {
                }.getType());
                entity.timePointArray = (int[]) gson.fromJson(timePointArray, new TypeToken<int[]>() {
                }.getType());
                entity.sleepStatusArray = (int[]) gson.fromJson(sleepStatusArray, new TypeToken<int[]>() {
                }.getType());
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * Five positional values with null in the fourth column; isUpLoad comes from the model, and
     * replaceRealTemps sets it to 1 beforehand.
     */
    public synchronized void insertRealTemp(SQLiteDatabase db, TempModel tempModel) {

        db.execSQL(
                "insert into realtempinfo values(?,?,?,?,?)",
                new Object[]{
                        tempModel.account,
                        tempModel.temps,
                        tempModel.testMomentTime,
                        null,
                        tempModel.isUpLoad
                }
        );
    }


    /**
     * Despite the list name, this writes to tempinfo: a minute that is already present only gets
     * its upload flag reset through updateTempUpload, and any other reading is inserted by
     * insertTemp.
     */
    public synchronized void saveRealTempList(List<TempModel> tempModelList) {
        if (tempModelList == null || tempModelList.size() == 0) {
            return;
        }
        SQLiteDatabase db =  DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {

            for (TempModel information : tempModelList) {
                if (hasTempRecordInMinute(db, information.account, information.testMomentTime)) {
                    updateTempUpload(db, information);
                } else {
                    insertTemp(db, information);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Online readings only (online = 1) for the day, oldest first, skipping values of 0 or below;
     * the raw List holds BloodOxygen objects.
     */
    public synchronized List queryOxygen(String account, String date) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List oxygenList = new ArrayList();
        String sql = "select * from oxygeninfo where account=? and testMomentTime like ?  and online =1 order by testMomentTime ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), date + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BloodOxygen oxygen = new BloodOxygen();
                int o2 = cursor.getInt(cursor.getColumnIndex("oxygen"));
                oxygen.oxygen = o2;
                if (o2 > 0) {
                    oxygen.account = account;
                    oxygen.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    oxygen.online = cursor.getInt(cursor.getColumnIndex("online"));
                    oxygenList.add(oxygen);
                }

            }
            cursor.close();
        }
        return oxygenList;
    }

    /**
     * Same five-value layout as insertRealTemp, written to tempinfo.
     */
    public synchronized void insertTemp(SQLiteDatabase db, TempModel tempModel) {

        db.execSQL(
                "insert into tempinfo values(?,?,?,?,?)",
                new Object[]{
                        tempModel.account,
                        tempModel.temps,
                        tempModel.testMomentTime,
                        null,
                        tempModel.isUpLoad
                }
        );
    }


    /**
     * Writes to yetempinfo: a minute already present only gets its upload flag reset through
     * updateYeTempUpload, otherwise insertYeTemp adds the reading; all of it in one transaction.
     */
    public synchronized void saveTempList(List<TempModel> tempModelList) {
        if (tempModelList == null || tempModelList.size() == 0) {
            return;
        }
        SQLiteDatabase db =  DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {

            for (TempModel information : tempModelList) {
                if (hasYeTempRecordInMinute(db, information.account, information.testMomentTime)) {
                    updateYeTempUpload(db, information);
                } else {
                    insertYeTemp(db, information);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Online readings (online = 1) for the day, oldest first, skipping those with systolic 0 or
     * below.
     */
    public synchronized List<BloodPressure> queryBloodPressure(String account, String date) {
        SQLiteDatabase db =  DBOpenHelper.getInstance().openReadDatabase();
        List<BloodPressure> bloodPressureList = new ArrayList<BloodPressure>();
        String sql = "select * from bloodinfo where account=? and testMomentTime like ?  and online =1 order by testMomentTime asc ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), date + "%"});
        BloodPressure bloodPressure;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                bloodPressure = new BloodPressure();
                int syp = cursor.getInt(cursor.getColumnIndex("systolicPressure"));
                int dp = cursor.getInt(cursor.getColumnIndex("diastolicPressure"));
                bloodPressure.systolicPressure = syp;
                bloodPressure.diastolicPressure = dp;
                if (syp > 0) {
                    bloodPressure.account = account;
                    bloodPressure.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    bloodPressure.online = cursor.getInt(cursor.getColumnIndex("online"));
                    bloodPressureList.add(bloodPressure);
                }

            }
            cursor.close();
        }
        return bloodPressureList;
    }


    /**
     * Same five-value layout as insertRealTemp, written to yetempinfo.
     */
    public synchronized void insertYeTemp(SQLiteDatabase db, TempModel tempModel) {
        db.execSQL(
                "insert into yetempinfo values(?,?,?,?,?)",
                new Object[]{
                        tempModel.account,
                        tempModel.temps,
                        tempModel.testMomentTime,
                        null,
                        tempModel.isUpLoad
                }
        );
    }

    /**
     * 替换实时温度数据
     */
    public boolean replaceRealTemps(String account, List<TempModel> temps) {
        // The delete and the inserts that follow are committed together.
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        // 清空旧数据
        String clearSql = "delete from realtempinfo where account=?";
        db.beginTransaction();
        try {
            db.execSQL(clearSql, new Object[]{account});

            for (TempModel temp : temps) {
                // Each passed model is changed in place so that it is stored with isUpLoad 1 and
                // is not queued for upload again.
                temp.isUpLoad = 1;
                insertRealTemp(db, temp);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On failure this returns false without logging, and endTransaction still runs in
            // finally, so the delete and none of the inserts are kept.
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * The pattern {%,%} keeps only rows whose trend JSON starts and ends with a brace and has a
     * comma inside, which needs at least two entries: a one-entry map, an empty {} and the text
     * null are all left out. Both running groups are included, then zero rates are dropped in
     * Java.
     */
    public synchronized List queryHeartRates(String account, String date) {
        SQLiteDatabase db =  DBOpenHelper.getInstance().openReadDatabase();
        List heartRates = new ArrayList();
        String sql = "select * from heartRateinfo where account=?"
                + " and testMomentTime like ?"
                + "  and heartTrendMap like '{%,%}' order by testMomentTime ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), date + "%"});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                HeartRateModel heartRate = new HeartRateModel();
                int currentRate = cursor.getInt(cursor.getColumnIndex("currentRate"));
                heartRate.currentRate = currentRate;
                if (currentRate > 0) {
                    heartRate.account = account;
                    heartRate.durationTime = cursor.getInt(cursor.getColumnIndex("durationTime"));
                    heartRate.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    heartRate.running = cursor.getInt(cursor.getColumnIndex("running")) == 1;
                    String trendMap = cursor.getString(cursor.getColumnIndex("heartTrendMap"));
                    heartRate.heartTrendMap = (Map) gson.fromJson(trendMap, new TypeToken<Map<Long, Integer>>() {
                    }.getType());
                    heartRates.add(heartRate);
                }
            }
            cursor.close();
        }
        return heartRates;
    }

    /**
     * Seventeen positional values; the last is the model's own isUpLoad, and oneMinDetailDataList
     * is stored as the string it already is.
     */
    public void insertExerciseDetail(SQLiteDatabase database, ExerciseDetailData detailData) {
        database.execSQL(
                "insert into exerciseDetaiInfo values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        detailData.getAccount(),
                        detailData.getDate(),
                        detailData.getStep(),
                        detailData.getDistance(),
                        detailData.getCalories(),
                        detailData.getType(),
                        detailData.getDuration(),
                        detailData.getRiseHeight(),
                        detailData.getDownHeight(),
                        detailData.riseTime,
                        detailData.downTime,
                        detailData.maxHeight,
                        detailData.lowHeight,
                        detailData.maxTemperature,
                        detailData.lowTemperature,
                        detailData.oneMinDetailDataList,
                        detailData.isUpLoad
                }
        );
    }

    /**
     * 替换温度数据
     */
    public boolean replaceTemps(String account, List<TempModel> temps) {
        // Same delete-and-reinsert as replaceRealTemps for tempinfo, marking each item with
        // isUpLoad 1; false means the transaction rolled back.
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        // 清空旧数据
        String clearSql = "delete from tempinfo where account=?";
        db.beginTransaction();
        try {
            db.execSQL(clearSql, new Object[]{account});

            for (TempModel temp : temps) {
                temp.isUpLoad = 1;
                insertTemp(db, temp);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Newest reading of the day prefix from either running group, with its trend map parsed.
     * Returns an empty model rather than null when the day has none.
     */
    public synchronized HeartRateModel getLatestHeartRate(String account, String date) {
        SQLiteDatabase db =  DBOpenHelper.getInstance().openReadDatabase();
        HeartRateModel heartRate = new HeartRateModel();
        String sql = "select * from heartRateinfo where account=?"
                + " and testMomentTime like ?"
                + " order by testMomentTime desc limit 0,1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), date + "%"});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                heartRate.account = account;
                heartRate.currentRate = cursor.getInt(cursor.getColumnIndex("currentRate"));
                heartRate.durationTime = cursor.getInt(cursor.getColumnIndex("durationTime"));
                heartRate.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                heartRate.running = cursor.getInt(cursor.getColumnIndex("running")) == 1;
                String trendMap = cursor.getString(cursor.getColumnIndex("heartTrendMap"));
                heartRate.heartTrendMap = (Map) gson.fromJson(trendMap,
                        new TypeToken<Map<Long, Integer>>() {
                        }.getType());
            }
            cursor.close();
        }
        return heartRate;
    }

    /**
     * bodyfatUserId is put only when it is above 0; otherwise the column is left out of the insert
     * and the table definition supplies its value.
     */
    public synchronized void insertBodyFatUser(SQLiteDatabase db, BodyFatUser bodyFatUser) {
        ContentValues values = new ContentValues();
        int bodyFatUserId = bodyFatUser.getBodyfatUserId();
        if (bodyFatUserId > 0) {
            values.put("bodyfatUserId", bodyFatUser.getBodyfatUserId());
        }
        values.put("nickName", bodyFatUser.nickName);
        values.put("birthDay", bodyFatUser.birthDay);
        values.put("sex", bodyFatUser.sex);
        values.put("height", bodyFatUser.height);
        values.put("weight", bodyFatUser.weight);
        values.put("zkValue", bodyFatUser.zkValue);
        values.put("relationUserId", bodyFatUser.relationUserId);
        values.put("isUpload", bodyFatUser.isUpload);
        db.insert("eletricTable", null, values);
    }

    /**
     * Same delete-and-reinsert as replaceRealTemps for yetempinfo.
     */
    public boolean replaceYeTemps(String account, List<TempModel> yeTemps) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        // 清空旧数据
        String clearSql = "delete from yetempinfo where account=?";
        db.beginTransaction();
        try {
            db.execSQL(clearSql, new Object[]{account});

            for (TempModel temp : yeTemps) {
                temp.isUpLoad = 1;
                insertYeTemp(db, temp);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Deletes every eletricTable row with that id, across all relationUserId values; measurements
     * in bodyfatDataTable for the id are not touched. The int is joined into the SQL text.
     */
    public void deleteBodyFatUser(int bodyfatUserId) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        String sql = "delete from eletricTable where bodyfatUserId = " + bodyfatUserId;
        LogUtil.logDebugWithTag("SqlHelper", " sql:" + sql);
        database.execSQL(sql);
    }

    /**
     * Exact date match with arrays parsed. Returns an empty SleepModel when the date is absent,
     * and if several rows match, the last one read fills the model.
     */
    public synchronized SleepModel getSleepByDate(String account, String date) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        SleepModel entity = new SleepModel();
        String sql = "select * from sleepinfo where account =? and date =?";
        Cursor cursor = db.rawQuery(sql, new String[]{account, date});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                entity.account = account;
                entity.date = cursor.getString(cursor.getColumnIndex("date"));
                entity.lightTime = cursor.getInt(cursor.getColumnIndex("lightTime"));
                entity.deepTime = cursor.getInt(cursor.getColumnIndex("deepTime"));
                entity.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                entity.soberNum = cursor.getInt(cursor.getColumnIndex("soberNum"));
                entity.soberTime = cursor.getInt(cursor.getColumnIndex("soberTime"));
                entity.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                String duraionTimeArray = cursor.getString(cursor.getColumnIndex("duraionTimeArray"));
                String timePointArray = cursor.getString(cursor.getColumnIndex("timePointArray"));
                String sleepStatusArray = cursor.getString(cursor.getColumnIndex("sleepStatusArray"));
                entity.duraionTimeArray = (int[]) gson.fromJson(duraionTimeArray, new TypeToken<int[]>() {
                }.getType());
                entity.timePointArray = (int[]) gson.fromJson(timePointArray, new TypeToken<int[]>() {
                }.getType());
                entity.sleepStatusArray = (int[]) gson.fromJson(sleepStatusArray, new TypeToken<int[]>() {
                }.getType());
            }
            cursor.close();
        }
        return entity;
    }

    /**
     * Twenty-one positional values in exerciseinfo column order, with the upload flag fixed at 0
     * so queryUnuploadedExercises returns the row.
     */
    public void insertExercise(SQLiteDatabase database, ExerciseData detailData) {
        database.execSQL(
                "insert into exerciseinfo values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        detailData.getAccount(),
                        detailData.getDate(),
                        detailData.getStep(),
                        detailData.getDistance(),
                        detailData.getCalories(),
                        detailData.haiba,
                        detailData.getType(),
                        detailData.getCircles(),
                        detailData.getDuration(),
                        detailData.getLatLngs(),
                        detailData.getScreenShortPath(),
                        detailData.getTarget(),
                        0,
                        detailData.show,//是否显示到界面上
                        detailData.platform,
                        detailData.haveDetailExercise,
                        detailData.haveGpsMap,
                        detailData.haveSingleData,
                        detailData.detailDeviceType,
                        detailData.avgHeart,
                        detailData.pauseTime
                }
        );
    }

    /**
     * Moves all rows of seven tables to one account by rewriting account, or relationUserId in the
     * two body-fat tables, with no WHERE clause. Temperature, oxygen, blood-pressure, menstruation
     * and Strava rows keep their old owner, and the updates run one by one without a transaction.
     */
    public synchronized void reassignAccount(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        String steSql = "update stepinfo set   account=?";
        String heartSql = "update heartRateinfo set   account=?";
        String sleepSql = "update sleepinfo set   account=?";
        String exerciseSql = "update exerciseinfo set   account=?";
        String exericseDetailSql = "update exerciseDetaiInfo set   account=?";
        String electricTableSql = "update eletricTable set   relationUserId=?";
        String bodyfatDataTableSql = "update bodyfatDataTable set   relationUserId=?";
        Object[] args = new Object[]{account};
        db.execSQL(steSql, args);
        db.execSQL(heartSql, args);
        db.execSQL(sleepSql, args);
        db.execSQL(exerciseSql, args);
        db.execSQL(exericseDetailSql, args);
        db.execSQL(electricTableSql, args);
        db.execSQL(bodyfatDataTableSql, args);
    }

    /**
     * Deletes the summary row and the detail row for the same account and date, as two statements
     * without a transaction.
     */
    public void deleteExercise(ExerciseData exerciseData) {
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        database.execSQL("delete from exerciseinfo where  account =?  and date = ?", new String[]{exerciseData.getAccount(), exerciseData.getDate()});
        database.execSQL("delete from exerciseDetaiInfo where  account =?  and date = ?", new String[]{exerciseData.getAccount(), exerciseData.getDate()});
    }

    /**
     * Online counterpart (online = 1) of getUnuploadedOxygens, oldest first, dropping values of 0
     * or below.
     */
    public synchronized List queryUnuploadedOxygen(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List oxygenList = new ArrayList();
        String sql = "select * from oxygeninfo where account=? and online = 1 and isUpload =0 order by testMomentTime asc";
        Cursor cursor = db.rawQuery(sql, new String[]{account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BloodOxygen oxygen = new BloodOxygen();
                int o2 = cursor.getInt(cursor.getColumnIndex("oxygen"));
                oxygen.oxygen = o2;
                if (o2 > 0) {
                    oxygen.account = account;
                    oxygen.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    oxygen.online = cursor.getInt(cursor.getColumnIndex("online"));
                    oxygenList.add(oxygen);
                }

            }
            cursor.close();
        }
        return oxygenList;
    }

    /**
     * Returns without writing when any heart-rate row exists in the same minute. New rows are
     * stored as running (1) with upload flag 0, under the account argument.
     */
    public synchronized void insertHeartRateIfAbsent(String account, HeartRateModel heartRateModel) {
        SQLiteDatabase database =DBOpenHelper.getInstance().openWriteDatabase();
        boolean hasHeartRateAtMinute = hasHeartRateAtMinute(database, heartRateModel.account, heartRateModel.getTestMomentTime());
        if (hasHeartRateAtMinute) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(heartRateModel.heartTrendMap);
        database.execSQL(
                "insert into heartRateinfo values(?,?,?,?,?,?,?)",
                new Object[]{
                        account,
                        heartRateModel.currentRate,
                        heartRateModel.durationTime,
                        heartRateModel.testMomentTime,
                        json,
                        1,
                        0
                }
        );
    }


    /**
     * Marks every blood-pressure row of the account as uploaded, in both online groups.
     */
    public void markBloodUploaded(String account) {
        SQLiteDatabase db =  DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update bloodinfo set isUpLoad =1 where account=?  ", new String[]{account});
    }

    /**
     * Deletes heart-rate, blood-pressure and oxygen rows whose timestamps lie between the two
     * bounds, inclusive and compared as text; the three deletes are separate statements without a
     * transaction.
     */
    public synchronized void deleteRecordsInRange(String account, String startTime, String endTime) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        String deleteHeartSql = "delete from  heartRateinfo  where  account=? and testMomentTime>=? and testMomentTime<=?";
        LogUtil.logDebugWithTag("SqlHelper", " deleteHeart: " + deleteHeartSql);
        database.execSQL(deleteHeartSql, new String[]{account, startTime, endTime});
        String deleteBloodInfoSql = "delete from bloodinfo  where  account=? and testMomentTime>=? and testMomentTime<=?";
        LogUtil.logDebugWithTag("SqlHelper", " deletebloodinfo: " + deleteBloodInfoSql);
        database.execSQL(deleteBloodInfoSql, new String[]{account, startTime, endTime});
        String deleteOxygenSql = "delete from oxygeninfo  where  account=? and testMomentTime>=? and testMomentTime<=?";
        LogUtil.logDebugWithTag("SqlHelper", " deleteoxygeninfo: " + deleteOxygenSql);
        database.execSQL(deleteOxygenSql, new String[]{account, startTime, endTime});
    }

    /**
     * Online counterpart (online = 1) of getUnuploadedBloodPressures, with no ORDER BY.
     */
    public synchronized List<BloodPressure> queryUnuploadedBloodPressure(String account) {
        SQLiteDatabase db =  DBOpenHelper.getInstance().openReadDatabase();
        List<BloodPressure> bloodPressureList = new ArrayList<BloodPressure>();
        String sql = "select * from bloodinfo where account=? and isUpload =0" + " and online =1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account)});
        BloodPressure bloodPressure;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                bloodPressure = new BloodPressure();
                int syp = cursor.getInt(cursor.getColumnIndex("systolicPressure"));
                int dp = cursor.getInt(cursor.getColumnIndex("diastolicPressure"));
                bloodPressure.systolicPressure = syp;
                bloodPressure.diastolicPressure = dp;
                if (syp > 0) {
                    bloodPressure.account = account;
                    bloodPressure.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    bloodPressure.online = cursor.getInt(cursor.getColumnIndex("online"));
                    bloodPressureList.add(bloodPressure);
                }

            }
            cursor.close();
        }
        return bloodPressureList;
    }

    /**
     * Keyed on date, bodyfatUserId and relationUserId. An existing measurement only gets weight,
     * muscle and fat replaced through updateBodyFatData, which opens its own write connection; the
     * other body composition values stay as stored.
     */
    public void saveScaleResult(ScaleMeasureResult result) {
        SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
        boolean hasBodyFatData = hasBodyFatData(db, result.getDate(), result.getBodyfatUserId(), result.relationUserId);
        if (hasBodyFatData) {
            updateBodyFatData(result);
        } else {
            insertScaleResult(db, result);
        }
    }

    /**
     * Sets isUpLoad back to 0 so the changed measurement is sent again; every value is bound as a
     * string, so a weight of 72.5 is passed as the text 72.5.
     */
    public synchronized void updateBodyFatData(ScaleMeasureResult result) {
        SQLiteDatabase Db =DBOpenHelper.getInstance().openWriteDatabase();
        String dataUpadte = "update bodyfatDataTable set isUpLoad = ? , weight =?, muscle =?, fat=? where relationUserId= ? and bodyfatUserId=? and date =?";
        Db.execSQL(dataUpadte,new String[]{"0",result.getWeight()+"",result.getMuscle()+"",result.getFat()+"",result.relationUserId+"",result.getBodyfatUserId()+"",result.getDate()+""});
    }

    /**
     * realtempinfo readings for the day prefix, oldest first, skipping values at or below -200.
     */
    public synchronized List<TempModel> queryRealTemps(String account, String day) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempList = new ArrayList<>();
        String sql = "select * from realtempinfo where account=?  and   testMomentTime like ? order by testMomentTime asc";
        Cursor cursor = db.rawQuery(sql, new String[]{account, day + "%"});
        TempModel temp;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                temp = new TempModel();
                float temperature_float = cursor.getFloat(cursor.getColumnIndex("temps"));
                temp.temps = temperature_float;

                if (temperature_float > -200.0F) {
                    temp.account = account;
                    temp.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                    tempList.add(temp);
                }

            }
            cursor.close();
        }
        return tempList;
    }

    /**
     * Upsert keyed on account and date. An existing detail row keeps its heights, times and
     * temperatures, because updateExerciseDetail rewrites only step, distance, calories, duration
     * and the per-minute list.
     */
    public synchronized void saveExerciseDetail(ExerciseDetailData detailData) {
        SQLiteDatabase db =  DBOpenHelper.getInstance().getWritableDatabase();
        boolean result = hasExerciseDetail(db, detailData.getAccount(), detailData.getDate());
        if (result) {
            updateExerciseDetail(db, detailData);
        } else {
            insertExerciseDetail(db, detailData);
        }
    }

    /**
     * Sets the flag to the given value on every measurement of relationUserId, so passing 0 queues
     * them all again.
     */
    public synchronized void markBodyFatUploaded(String relationUserId, int isUpload) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        String sql = "update bodyfatDataTable set isUpLoad = ? where relationUserId=?";
        database.execSQL(sql, new String[]{isUpload + "", String.valueOf(relationUserId)});
    }


    /**
     * Returns a default BodyFatUser when the id is not found; if several rows share the id, the
     * last one read fills the object. Errors are printed and the object is still returned.
     */
    public BodyFatUser getBodyFatUser(long bodyfatUserId) {
        BodyFatUser user = new BodyFatUser();
        String sql = "select * from eletricTable where bodyfatUserId=" + bodyfatUserId;
        SQLiteDatabase database = DBOpenHelper.getInstance().getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    user.bodyfatUserId = cursor.getInt(cursor.getColumnIndex("bodyfatUserId"));
                    user.relationUserId = cursor.getString(cursor.getColumnIndex("relationUserId"));
                    user.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                    user.birthDay = cursor.getString(cursor.getColumnIndex("birthDay"));
                    user.sex = cursor.getInt(cursor.getColumnIndex("sex"));
                    user.height = cursor.getFloat(cursor.getColumnIndex("height"));
                    user.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                    user.zkValue = cursor.getFloat(cursor.getColumnIndex("zkValue"));
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Existence is checked on relationUserId and bodyfatUserId together, while updateBodyFatUser
     * matches bodyfatUserId alone and writes the passed relationUserId.
     */
    public void saveBodyFatUser(BodyFatUser user) {
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        if (hasBodyFatUser(database, user.getRelationUserId(), user.getBodyfatUserId())) {
            updateBodyFatUser(database, user);
        } else {
            insertBodyFatUser(database, user);
        }
    }

    /**
     * Sets isUpLoad on every eletricTable row linked to the account.
     */
    public synchronized void updateBodyFatUploadState(String account, int isUpLoad) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        StringBuilder bulider = new StringBuilder();
        bulider.append("update ");
        bulider.append("eletricTable");
        bulider.append(" set isUpLoad = ? where relationUserId=?");
        database.execSQL(bulider.toString(), new String[]{""+isUpLoad, account});
    }

    /**
     * Removes one measurement identified by user, scale user and exact date.
     */
    public synchronized void deleteBodyFatData(String relationUserId,int bodyfatUserId,String date) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        String sql_delete = "delete from bodyfatDataTable  " +
                " where relationUserId=? and bodyfatUserId =? and date =?";
        database.execSQL(sql_delete,new String[]{relationUserId,""+bodyfatUserId,date});
    }

    /**
     * Returns the distinct days with an offline reading whose diastolic value is above 0. date()
     * reduces each timestamp to its day, GROUP BY removes repeats, and the TreeSet orders the days
     * ascending as text.
     */
    public Set<String> getBloodPressureDates(String account) {
        Set<String> keys = new TreeSet<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        String mounth_sql = "select date(testMomentTime) as dates from bloodinfo "+
                "where account=? and diastolicPressure >0 and online =0 group by dates ";
        Cursor cursor = database.rawQuery(mounth_sql, new String[]{account});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String ds = cursor.getString(cursor.getColumnIndex("dates"));
                keys.add(ds);
            }
            cursor.close();
        }
        return keys;
    }



    /**
     * Upsert keyed on account and date: updateExerciseData rewrites all other columns,
     * insertExercise adds a row with upload flag 0.
     */
    public synchronized void saveExercise(ExerciseData data) {
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        if (hasExerciseData(database, data.getAccount(), data.getDate())) {
            updateExerciseData(database, data);
        } else {
            insertExercise(database, data);
        }

    }

    /**
     * Only currentRate changes; duration, trend map and running stay as stored, and isUpLoad goes
     * back to 0.
     */
    public synchronized void updateHeartRate(SQLiteDatabase database, HeartRateModel model) {
        StringBuilder bulider = new StringBuilder();
        bulider.append(" update  ");
        bulider.append("heartRateinfo");
        bulider.append(" set currentRate =?, isUpLoad = 0 where account = ? and testMomentTime =?");
        database.execSQL(bulider.toString(), new String[]{model.getCurrentRate()+"",model.getAccount(),model.getTestMomentTime()});
    }


    /**
     * Ordered by bodyfatUserId ascending; isUpload is not read. Errors are printed and the users
     * read so far are returned.
     */
    public List<BodyFatUser> getBodyFatUsers(String relationUserId) {
        List<BodyFatUser> list = new ArrayList<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().getReadableDatabase();
        String month_sql = "select * from eletricTable where relationUserId=? " +
                " order by bodyfatUserId asc";
        try {
            Cursor cursor = database.rawQuery(month_sql, new String[]{relationUserId});
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    BodyFatUser model = new BodyFatUser();
                    model.bodyfatUserId = cursor.getInt(cursor.getColumnIndex("bodyfatUserId"));
                    model.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                    model.relationUserId = cursor.getString(cursor.getColumnIndex("relationUserId"));
                    model.birthDay = cursor.getString(cursor.getColumnIndex("birthDay"));
                    model.sex = cursor.getInt(cursor.getColumnIndex("sex"));
                    model.height = cursor.getFloat(cursor.getColumnIndex("height"));
                    model.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                    model.zkValue = cursor.getFloat(cursor.getColumnIndex("zkValue"));
                    list.add(model);
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Days with an idle reading above 0, built the same way as getBloodPressureDates.
     */
    public Set<String> getHeartRateDates(String account) {
        Set<String> keys = new TreeSet<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        String mounth_sql = "select date(testMomentTime) as dates from heartRateinfo "+
                "where account=? and currentRate >0 and running =0  group by dates ";
        Cursor cursor = database.rawQuery(mounth_sql, new String[]{account});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String ds = cursor.getString(cursor.getColumnIndex("dates"));
                keys.add(ds);
            }
            cursor.close();
        }
        return keys;
    }
    /**保存附加月经信息**/
    public void saveMenstruation(String account,Menstruation menstruation) {
        // Inserts when no row has this date, otherwise updateMenstruation rewrites the flags; the
        // account argument is used only by the insert.
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        if(!hasMenstruation(database,menstruation.date)){
            LogUtil.logDebugWithTag("SqlHelper"," 执行添加 "+menstruation.toString());
            database.execSQL("insert into menstruation values(?,?,?,?,?,?)", new String[]{account,menstruation.date+"",
                    (menstruation.isStart?1:0)+"",(menstruation.isEnd?1:0)+"",menstruation.status+"",(menstruation.isNotice?1:0)+""});
        }else{
            LogUtil.logDebugWithTag("SqlHelper"," 执行更新 "+menstruation.toString());
            updateMenstruation(database,menstruation);
        }
    }

    /**
     * Resets isUpLoad to 0 on the realtempinfo row with exactly this account and timestamp; the
     * temperature value is not changed.
     */
    public synchronized void updateRealTempUpload(SQLiteDatabase database, TempModel model) {
        StringBuilder bulider = new StringBuilder();
        bulider.append(" update  ");
        bulider.append("realtempinfo");
        bulider.append(" set isUpLoad = 0 where account = ? and testMomentTime =?");
        database.execSQL(bulider.toString(), new String[]{model.getAccount(),model.getTestMomentTime()});
    }

    /**
     * 获取所有锻炼数据
     **/
    public List<ExerciseData> getAllExercise(String account) {
        // Every visible exercise of the account, newest date first; the two debug logs bracket the
        // read with timestamps to show how long it took.
        LogUtil.logDebugWithTag("SqlHelper", "getAllExciseList读取前: " + System.currentTimeMillis());
        List<ExerciseData> list = new ArrayList<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().getReadableDatabase();
        String month_sql = "select * from exerciseinfo where account =? and show = 1  order by date desc ";
        try {
            Cursor cursor = database.rawQuery(month_sql, new String[]{account});
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    ExerciseData model = new ExerciseData();
                    model.setAccount(account);
                    model.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                    model.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                    model.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                    model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    model.setCircles(cursor.getInt(cursor.getColumnIndex("circles")));
                    model.haiba = cursor.getInt(cursor.getColumnIndex("haiba"));
                    model.target = cursor.getInt(cursor.getColumnIndex("target"));
                    model.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setLatLngs(cursor.getString(cursor.getColumnIndex("latLngs")));
                    model.show = cursor.getInt(cursor.getColumnIndex("show"));
                    model.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
                    model.platform = cursor.getInt(cursor.getColumnIndex("platform"));
                    model.setScreenShortPath(cursor.getString(cursor.getColumnIndex("screenShortPath")));
                    model.haveDetailExercise = cursor.getInt(cursor.getColumnIndex("haveDetailExercise"));
                    model.haveGpsMap = cursor.getInt(cursor.getColumnIndex("haveGpsMap"));
                    model.haveSingleData = cursor.getInt(cursor.getColumnIndex("haveSingleData"));
                    model.avgHeart = cursor.getInt(cursor.getColumnIndex("avgHeart"));
                    model.pauseTime = cursor.getInt(cursor.getColumnIndex("pauseTime"));
                    model.detailDeviceType = cursor.getString(cursor.getColumnIndex("detailDeviceType"));
                    list.add(model);
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtil.logDebugWithTag("SqlHelper", "getAllExciseList 拿完后: " +  System.currentTimeMillis() + " 数据大小："+list.size());
        return list;
    }

    /**
     * Days with an offline oxygen reading above 0, built the same way as getBloodPressureDates.
     */
    public Set<String> getOxygenDates(String account) {
        Set<String> keys = new TreeSet<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        String mounth_sql = "select date(testMomentTime) as dates from oxygeninfo "+
                "where account=? and oxygen >0  and online =0 group by dates ";
        Cursor cursor = database.rawQuery(mounth_sql, new String[]{account});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String ds = cursor.getString(cursor.getColumnIndex("dates"));
                keys.add(ds);
            }
            cursor.close();
        }
        return keys;
    }

    /**
     * Resets isUpLoad to 0 on the tempinfo row with exactly this account and timestamp.
     */
    public synchronized void updateTempUpload(SQLiteDatabase database, TempModel model) {
        StringBuilder bulider = new StringBuilder();
        bulider.append(" update  ");
        bulider.append("tempinfo");
        bulider.append(" set isUpLoad = 0 where account = ? and testMomentTime =?");
        database.execSQL(bulider.toString(), new String[]{model.getAccount(),model.getTestMomentTime()});
    }

    /**
     * Visible exercises of exactly this type, newest first.
     */
    public List<ExerciseData> getExercisesByType(String account, int type) {
        List<ExerciseData> list = new ArrayList<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().getReadableDatabase();
        String month_sql = "select * from exerciseinfo where account =? and show = 1 and type =? " +
                " order by date desc";
        try {
            Cursor cursor = database.rawQuery(month_sql, new String[]{account, type + ""});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ExerciseData model = new ExerciseData();
                    model.setAccount(account);
                    model.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                    model.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                    model.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                    model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    model.setCircles(cursor.getInt(cursor.getColumnIndex("circles")));
                    model.haiba = cursor.getInt(cursor.getColumnIndex("haiba"));
                    model.target = cursor.getInt(cursor.getColumnIndex("target"));
                    model.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setLatLngs(cursor.getString(cursor.getColumnIndex("latLngs")));
                    model.show = cursor.getInt(cursor.getColumnIndex("show"));
                    model.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
                    model.platform = cursor.getInt(cursor.getColumnIndex("platform"));
                    model.setScreenShortPath(cursor.getString(cursor.getColumnIndex("screenShortPath")));
                    model.haveDetailExercise = cursor.getInt(cursor.getColumnIndex("haveDetailExercise"));
                    model.haveGpsMap = cursor.getInt(cursor.getColumnIndex("haveGpsMap"));
                    model.haveSingleData = cursor.getInt(cursor.getColumnIndex("haveSingleData"));
                    model.detailDeviceType = cursor.getString(cursor.getColumnIndex("detailDeviceType"));
                    model.avgHeart = cursor.getInt(cursor.getColumnIndex("avgHeart"));
                    model.pauseTime = cursor.getInt(cursor.getColumnIndex("pauseTime"));
                    list.add(model);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Days with a night whose totalTime is above 0; date() reduces the date column to its day part
     * and GROUP BY removes repeats.
     */
    public Set<String> getSleepDates(String account) {
        Set<String> keys = new TreeSet<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        String mounth_sql = "select date(date) as dates from sleepinfo "+
                "where account=? and totalTime >0 group by dates ";
        Cursor cursor = database.rawQuery(mounth_sql, new String[]{account});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String ds = cursor.getString(cursor.getColumnIndex("dates"));
                keys.add(ds);
            }
            cursor.close();
        }
        return keys;
    }


    /**保存睡眠信息**/
    public synchronized void saveSleep(String account,SleepModel sleepModel) {
        // Upsert by the account argument and the model's date, using the write connection for both
        // the check and the write.
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        if(hasSleepInfo(database,account,sleepModel.date)){
            updateSleep(database, account, sleepModel);
        }else{
            insertSleep(database, sleepModel);
        }
    }

    /**
     * Resets isUpLoad to 0 on the yetempinfo row with exactly this account and timestamp.
     */
    public synchronized void updateYeTempUpload(SQLiteDatabase database, TempModel model) {
        StringBuilder bulider = new StringBuilder();
        bulider.append(" update  ");
        bulider.append("yetempinfo");
        bulider.append(" set isUpLoad = 0 where account = ? and testMomentTime =?");
        database.execSQL(bulider.toString(), new String[]{model.getAccount(),model.getTestMomentTime()});
    }

    /**
     * 分页获取锻炼数据
     **/
    public List<ExerciseData> getExercisePage(String account, int start, int end) {
        // LIMIT ?,? takes start as a zero-based offset and end as a row count, not an end index:
        // start 20 with end 10 returns the 21st to 30th newest visible exercises.
        LogUtil.logDebugWithTag("SqlHelper",  " getAllExciseList "+" start: "+start+" end:"+end+" account: "+account);
        List<ExerciseData> list = new ArrayList<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().getReadableDatabase();
        String month_sql = "select * from exerciseinfo where account =? and show = 1  order by date desc limit ?,?";
        try {
            Cursor cursor = database.rawQuery(month_sql, new String[]{account,start+"",end+""});
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    ExerciseData model = new ExerciseData();
                    model.setAccount(account);
                    model.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                    model.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                    model.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                    model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    model.setCircles(cursor.getInt(cursor.getColumnIndex("circles")));
                    model.haiba = cursor.getInt(cursor.getColumnIndex("haiba"));
                    model.target = cursor.getInt(cursor.getColumnIndex("target"));
                    model.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setLatLngs(cursor.getString(cursor.getColumnIndex("latLngs")));
                    model.show = cursor.getInt(cursor.getColumnIndex("show"));
                    model.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
                    model.platform = cursor.getInt(cursor.getColumnIndex("platform"));
                    model.setScreenShortPath(cursor.getString(cursor.getColumnIndex("screenShortPath")));
                    model.haveDetailExercise = cursor.getInt(cursor.getColumnIndex("haveDetailExercise"));
                    model.haveGpsMap = cursor.getInt(cursor.getColumnIndex("haveGpsMap"));
                    model.haveSingleData = cursor.getInt(cursor.getColumnIndex("haveSingleData"));
                    model.detailDeviceType = cursor.getString(cursor.getColumnIndex("detailDeviceType"));
                    model.avgHeart = cursor.getInt(cursor.getColumnIndex("avgHeart"));
                    model.pauseTime = cursor.getInt(cursor.getColumnIndex("pauseTime"));
                    list.add(model);
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtil.logDebugWithTag("SqlHelper",  " getAllExciseList  结束："+list.size());
        return list;
    }


    /**
     * Days with a step count above 0. date() returns NULL for a value it cannot parse, and the
     * isEmpty check keeps such values out of the set.
     */
    public Set<String> getStepDates(String account) {
        Set<String> keys = new TreeSet<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        String mounth_sql = "select date(dates) as dates from stepinfo "+
                "where account=? and step >0 group by dates ";
        Cursor cursor = database.rawQuery(mounth_sql, new String[]{account});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String ds = cursor.getString(cursor.getColumnIndex("dates"));
                if(!TextUtils.isEmpty(ds)){
                    keys.add(ds);
                }
            }
            cursor.close();
        }
        return keys;
    }

    /**
     * Inserts when no row has the same date and type, otherwise updateStravaData refreshes status,
     * distance, duration and activityId. The nine values follow the table order: account,
     * activityId, name, date, type, distance, duration, status and description, all bound as text.
     */
    public void saveStravaData(String account, StravaData stravaData) {
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        if (!existsStravaDataInDb(database, stravaData.date, stravaData.type)) {
            String insert_sql = "insert into stravaDataTable values(?,?,?,?,?,?,?,?,?)";
            database.execSQL(insert_sql, new String[]{account, "" + stravaData.activityId,
                    stravaData.activityName, stravaData.date, stravaData.type + "", "" + stravaData.distance
                    , "" + stravaData.duration, stravaData.status + "", stravaData.description});
        } else {
            updateStravaData(database, stravaData);
        }
    }
    /**
     * Rewrites step, distance, calories, duration and the per-minute list of the row with this
     * account and date; isUpLoad keeps its stored value.
     */
    public void updateExerciseDetail(SQLiteDatabase database, ExerciseDetailData data) {
        String update_exer_detail = "update exerciseDetaiInfo set step=?,distance=? ,calories=?,duration=? " +
                ",oneMinDetailDataList=?"+
                " where account=? and date=?";
        database.execSQL(update_exer_detail, new Object[]{data.getStep(),data.getDistance(),
                data.getCalories(),data.getDuration(),data.oneMinDetailDataList
                ,data.getAccount(),data.getDate()});
    }

    /**
     * Visible exercises whose type is at least the argument and below 1000: type 5 returns types 5
     * through 999, newest first.
     */
    public List<ExerciseData> getExercisesFromType(String account, int type) {
        List<ExerciseData> list = new ArrayList<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().getReadableDatabase();
        String month_sql = "select * from exerciseinfo where account =? and show = 1 and type >=? and type <1000" +
                " order by date desc";
        try {
            Cursor cursor = database.rawQuery(month_sql, new String[]{account, type + ""});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ExerciseData model = new ExerciseData();
                    model.setAccount(account);
                    model.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                    model.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                    model.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                    model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    model.setCircles(cursor.getInt(cursor.getColumnIndex("circles")));
                    model.haiba = cursor.getInt(cursor.getColumnIndex("haiba"));
                    model.target = cursor.getInt(cursor.getColumnIndex("target"));
                    model.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                    model.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    model.setLatLngs(cursor.getString(cursor.getColumnIndex("latLngs")));
                    model.show = cursor.getInt(cursor.getColumnIndex("show"));
                    model.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
                    model.platform = cursor.getInt(cursor.getColumnIndex("platform"));
                    model.setScreenShortPath(cursor.getString(cursor.getColumnIndex("screenShortPath")));
                    model.haveDetailExercise = cursor.getInt(cursor.getColumnIndex("haveDetailExercise"));
                    model.haveGpsMap = cursor.getInt(cursor.getColumnIndex("haveGpsMap"));
                    model.haveSingleData = cursor.getInt(cursor.getColumnIndex("haveSingleData"));
                    model.detailDeviceType = cursor.getString(cursor.getColumnIndex("detailDeviceType"));
                    model.avgHeart = cursor.getInt(cursor.getColumnIndex("avgHeart"));
                    model.pauseTime = cursor.getInt(cursor.getColumnIndex("pauseTime"));
                    list.add(model);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Days with a measurement whose weight is above 0 for one scale user, built the same way as
     * getBloodPressureDates.
     */
    public Set<String> getBodyFatDates(String relationUserId,int bodyfatUserId) {
        Set<String> keys = new TreeSet<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        String mounth_sql = "select date(date) as dates from bodyfatDataTable "+
                "where relationUserId=? and bodyfatUserId = ? and weight >0 group by dates ";
        Cursor cursor = database.rawQuery(mounth_sql, new String[]{relationUserId, ""+bodyfatUserId});
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String ds = cursor.getString(cursor.getColumnIndex("dates"));
                keys.add(ds);
            }
            cursor.close();
        }
        return keys;
    }

    /**
     * Upsert by account and dates through hasStepInfo, updateStepInfo and insertStepInfo on one
     * write connection.
     */
    public synchronized void saveStepInfo(StepInfos model) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        if(hasStepInfo(database,model.getAccount(),model.getDates())){
            updateStepInfo(database, model);
        }else{
            insertStepInfo(database, model);
        }
    }

    /**
     * Matches on bodyfatUserId only; height, weight and zkValue are bound as the text of their
     * float values.
     */
    public synchronized void updateBodyFatUser(SQLiteDatabase database,BodyFatUser user){
        String userBuilder = " update  eletricTable set nickName = ? " +
                ",birthDay=?,sex=?,height=?,weight=?,zkValue=?,relationUserId=? " +
                " where bodyfatUserId = ?";
        database.execSQL(userBuilder, new String[]{user.getNickName(), user.getBirthDay(), user.getSex() + "",
                user.height + "", user.weight + "", user.zkValue + "", user.getRelationUserId(), user.getBodyfatUserId() + ""});
    }

    /**
     * Counts start days across all accounts; count(*) gives one row, read straight after
     * moveToNext.
     */
    public int getMenstruationCount(){
        int count=0;
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        String sql = "select count(*) as num from menstruation where isStart = 1 ";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor!=null){
            cursor.moveToNext();
            count = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
        }
        LogUtil.logDebugWithTag("SqlHelper"," 数量："+count);
        return count;
    }


    /**
     * Nights in the inclusive range in date order, with the three JSON arrays parsed; the raw List
     * holds SleepModel objects.
     */
    public synchronized List querySleepList(String account, String startTime, String endTime) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<SleepModel> map = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from sleepinfo where account =? and date between ? and ? order by date", new String[]{account, startTime, endTime});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                SleepModel sleepData = new SleepModel();
                sleepData.account = account;
                sleepData.date = cursor.getString(cursor.getColumnIndex("date"));
                sleepData.lightTime = cursor.getInt(cursor.getColumnIndex("lightTime"));
                sleepData.deepTime = cursor.getInt(cursor.getColumnIndex("deepTime"));
                sleepData.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                sleepData.soberNum = cursor.getInt(cursor.getColumnIndex("soberNum"));
                sleepData.soberTime = cursor.getInt(cursor.getColumnIndex("soberTime"));
                sleepData.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                String duraionTimeArray = cursor.getString(cursor.getColumnIndex("duraionTimeArray"));
                String timePointArray = cursor.getString(cursor.getColumnIndex("timePointArray"));
                String sleepStatusArray = cursor.getString(cursor.getColumnIndex("sleepStatusArray"));
                sleepData.duraionTimeArray = gson.fromJson(duraionTimeArray, new TypeToken<int[]>() {
                }.getType());
                sleepData.timePointArray = gson.fromJson(timePointArray, new TypeToken<int[]>() {
                }.getType());
                sleepData.sleepStatusArray = gson.fromJson(sleepStatusArray, new TypeToken<int[]>() {
                }.getType());

                map.add(sleepData);
            }
            cursor.close();
        }

        return map;
    }

    /**
     * Rewrites every column except account and date, including isUpLoad taken from the model, so
     * the caller decides whether the row is queued again.
     */
    public void updateExerciseData(SQLiteDatabase db, ExerciseData data) {
        db.execSQL("update exerciseinfo set step=?,distance=? ,calories=?,type =?, circles=?,duration=?,latLngs=?, screenShortPath=? , haiba=?,target =? ,show=?,platform=?,isUpLoad=? ," +
                        "haveDetailExercise=?,haveGpsMap=?, haveSingleData=?,detailDeviceType=?,avgHeart=?,pauseTime=? where account=? and date=?", new Object[]{data.getStep(), data.getDistance(), data.getCalories(), data.getType(), data.getCircles(), data.getDuration(),
                        data.getLatLngs(), data.getScreenShortPath(), data.haiba, data.getTarget(), data.show, data.platform, data.isUpLoad,
                        data.haveDetailExercise, data.haveGpsMap, data.haveSingleData, data.detailDeviceType, data.avgHeart, data.pauseTime, data.getAccount(), data.getDate()}
        );
    }

    /**
     * Same as querySleepList but newest first.
     */
    public synchronized List querySleepListDesc(String account, String startTime, String endTime) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<SleepModel> map = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from sleepinfo where account =? and date between ? and ? order by date desc", new String[]{account, startTime, endTime});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                SleepModel sleepData = new SleepModel();
                sleepData.account = account;
                sleepData.date = cursor.getString(cursor.getColumnIndex("date"));
                sleepData.lightTime = cursor.getInt(cursor.getColumnIndex("lightTime"));
                sleepData.deepTime = cursor.getInt(cursor.getColumnIndex("deepTime"));
                sleepData.totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
                sleepData.soberNum = cursor.getInt(cursor.getColumnIndex("soberNum"));
                sleepData.soberTime = cursor.getInt(cursor.getColumnIndex("soberTime"));
                sleepData.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                String duraionTimeArray = cursor.getString(cursor.getColumnIndex("duraionTimeArray"));
                String timePointArray = cursor.getString(cursor.getColumnIndex("timePointArray"));
                String sleepStatusArray = cursor.getString(cursor.getColumnIndex("sleepStatusArray"));
                sleepData.duraionTimeArray = gson.fromJson(duraionTimeArray, new TypeToken<int[]>() {
                }.getType());
                sleepData.timePointArray = gson.fromJson(timePointArray, new TypeToken<int[]>() {
                }.getType());
                sleepData.sleepStatusArray = gson.fromJson(sleepStatusArray, new TypeToken<int[]>() {
                }.getType());
                // only records with time points are returned
                if (sleepData.timePointArray != null) {
                    map.add(sleepData);
                }
            }
            cursor.close();
        }

        return map;
    }

    /**
     * Nine positional values in stepinfo column order, the same order replaceSteps uses; the
     * upload flag comes from the model.
     */
    public void insertStepInfo(SQLiteDatabase db, StepInfos stepInfos) {
        Gson gson = new Gson();
        String stepOneHourInfo = gson.toJson(stepInfos.stepOneHourInfo);
        db.execSQL("insert into stepinfo values(?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        stepInfos.getAccount(), stepInfos.getDates(),
                        stepInfos.getStep(), stepInfos.getCalories(),
                        stepInfos.getDistance(), stepOneHourInfo,
                        stepInfos.isUpLoad(), stepInfos.sportDuration, stepInfos.targetStep
                });
    }

    /**
     * Flags every detail row of the account as uploaded.
     */
    public synchronized void markExerciseDetailUploaded(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update exerciseDetaiInfo set isUpLoad = 1 where account=?", new Object[]{account});
    }

    /**
     * Visible exercises with isUpload 0, newest first; avgHeart and pauseTime are not read into
     * these objects.
     */
    public List<ExerciseData> queryUnuploadedExercises(String account) {
        List<ExerciseData> sportList = new ArrayList<>();
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select * from exerciseinfo where account =? and show = 1 and isUpload=0  order by date desc", new String[]{account});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ExerciseData data = new ExerciseData();
                    data.setAccount(account);
                    data.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                    data.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                    data.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                    data.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    data.setCircles(cursor.getInt(cursor.getColumnIndex("circles")));
                    data.haiba = cursor.getInt(cursor.getColumnIndex("haiba"));
                    data.target = cursor.getInt(cursor.getColumnIndex("target"));
                    data.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                    data.setDate(cursor.getString(cursor.getColumnIndex("date")));
                    data.setLatLngs(cursor.getString(cursor.getColumnIndex("latLngs")));
                    data.show = cursor.getInt(cursor.getColumnIndex("show"));
                    data.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
                    data.platform = cursor.getInt(cursor.getColumnIndex("platform"));
                    data.setScreenShortPath(cursor.getString(cursor.getColumnIndex("screenShortPath")));
                    data.haveDetailExercise = cursor.getInt(cursor.getColumnIndex("haveDetailExercise"));
                    data.haveGpsMap = cursor.getInt(cursor.getColumnIndex("haveGpsMap"));
                    data.haveSingleData = cursor.getInt(cursor.getColumnIndex("haveSingleData"));
                    data.detailDeviceType = cursor.getString(cursor.getColumnIndex("detailDeviceType"));
                    sportList.add(data);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sportList;
    }

    /**
     * min, max and avg of oxygen over the day prefix in both online groups. avg is a real number
     * and getInt keeps the integer part: readings 96, 97, 98 and 99 average 97.5 and give 97.
     */
    public HealthBloodOxygen queryDailyBloodOxygen(String account, String params) {
        String sql = " select min(oxygen) as minDia,max(oxygen) as maxDia,avg(oxygen) as avgDia from oxygeninfo  where account=? and  testMomentTime like ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();

        HealthBloodOxygen healthBloodOxygen = new HealthBloodOxygen();
        try {
            Cursor cursor = db.rawQuery(sql, new String[]{"" + account, params + "%"});
            if (cursor != null) {
                HealthBloodOxygen oxygen;
                // An aggregate returns one row even for an empty day, with NULL in each column, so
                // this branch runs whenever the cursor exists.
                if (cursor.moveToNext()) {
                    oxygen = new HealthBloodOxygen();
                    oxygen.minOxygen = cursor.getInt(cursor.getColumnIndex("minDia"));
                    oxygen.maxOxygen = cursor.getInt(cursor.getColumnIndex("maxDia"));
                    oxygen.oxygen = cursor.getInt(cursor.getColumnIndex("avgDia"));
                    healthBloodOxygen = oxygen;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return healthBloodOxygen;
    }

    /**
     * Inserts each activity whose date and type are not yet stored, all in one transaction;
     * existing ones are skipped rather than updated. Returns false if anything throws, and the
     * batch is then rolled back.
     */
    public boolean insertStravaData(String account, List<StravaData> list) {

        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        boolean result = true;
        try {
            for (StravaData stravaData : list) {
                if (!existsStravaDataInDb(db, stravaData.date, stravaData.type)) {
                    db.execSQL("insert into stravaDataTable values(?,?,?,?,?,?,?,?,?)",
                            new String[]{
                                    account, stravaData.activityId + "", stravaData.activityName,
                                    stravaData.date,
                                    stravaData.type + "", stravaData.distance + "",
                                    stravaData.duration + "", stravaData.status + "", stravaData.description
                            });
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Flags all exercises of the account as uploaded, hidden ones too.
     */
    public synchronized void markExerciseUploaded(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update exerciseinfo set isUpLoad = 1 where account=?", new Object[]{account});
    }

    /**
     * Detail rows with isUpLoad 0, oldest first.
     */
    public synchronized List<ExerciseDetailData> queryUnuploadedExerciseDetails(String account) {
        List<ExerciseDetailData> sportList = new ArrayList<>();
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from exerciseDetaiInfo where account =?  and isUpLoad = 0  order by date asc", new String[]{account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ExerciseDetailData data = new ExerciseDetailData();
                data.setAccount(account);
                data.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                data.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                data.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
                data.setType(cursor.getInt(cursor.getColumnIndex("type")));
                data.setDate(cursor.getString(cursor.getColumnIndex("date")));
                data.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                data.riseHeight = cursor.getInt(cursor.getColumnIndex("riseHeight"));
                data.downHeight = cursor.getInt(cursor.getColumnIndex("downHeight"));
                data.riseTime = cursor.getInt(cursor.getColumnIndex("riseTime"));
                data.downTime = cursor.getInt(cursor.getColumnIndex("downTime"));
                data.maxHeight = cursor.getInt(cursor.getColumnIndex("maxHeight"));
                data.lowHeight = cursor.getInt(cursor.getColumnIndex("lowHeight"));
                data.maxTemperature = cursor.getInt(cursor.getColumnIndex("maxTemperature"));
                data.lowTemperature = cursor.getInt(cursor.getColumnIndex("lowTemperature"));
                data.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
                data.oneMinDetailDataList = cursor.getString(cursor.getColumnIndex("oneMinDetailDataList"));
                sportList.add(data);
            }

            cursor.close();
        }
        return sportList;
    }

    /**
     * Same aggregates as queryDailyBloodOxygen over an inclusive time range compared as text.
     */
    public HealthBloodOxygen queryOxygenInRange(String account, String start, String end) {
        String sql = " select min(oxygen) as minDia,max(oxygen) as maxDia,avg(oxygen) as avgDia from oxygeninfo  where account=? and   testMomentTime >= ? and testMomentTime <= ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();

        HealthBloodOxygen healthBloodOxygen = new HealthBloodOxygen();
        try {
            Cursor cursor = db.rawQuery(sql, new String[]{"" + account, start, end});
            if (cursor != null) {
                HealthBloodOxygen oxygen;
                if (cursor.moveToNext()) {
                    oxygen = new HealthBloodOxygen();
                    oxygen.minOxygen = cursor.getInt(cursor.getColumnIndex("minDia"));
                    oxygen.maxOxygen = cursor.getInt(cursor.getColumnIndex("maxDia"));
                    oxygen.oxygen = cursor.getInt(cursor.getColumnIndex("avgDia"));
                    healthBloodOxygen = oxygen;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return healthBloodOxygen;
    }

    /**
     * avg(totalTime) over the inclusive range, integer part only: nights of 420 and 451 average
     * 435.5, read as 435.
     */
    public int queryAverageSleepTime(String account, String start, String end) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        int totalTime = 0;
        Cursor cursor = db.rawQuery("select avg(totalTime) as totalTime  from sleepinfo where account =? and date  between ? and ? order by date", new String[]{account, start, end});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                totalTime = cursor.getInt(cursor.getColumnIndex("totalTime"));
            }
            cursor.close();
        }
        return totalTime;
    }

    /**
     * Packs six aggregates into three BloodPressure objects: diaBloodPressure carries the
     * diastolic minimum in its diastolic field and the diastolic maximum in its systolic field,
     * sysBloodPressure does the same for systolic values, and currentBloodPressure holds the two
     * averages. Readings 120/80 and 130/70 give dia 70 and 80, sys 120 and 130, and current
     * 125/75.
     */
    public HealthBloodPressure queryDailyBloodPressure(String account, String params) {
        String sql = " select min(diastolicPressure) as minDia,max(diastolicPressure) as maxDia,avg(diastolicPressure) as avgDia,min(systolicPressure) as minSys,avg(systolicPressure) as avgSys,max(systolicPressure) as maxSys from bloodinfo  where account=? and  testMomentTime like ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();

        HealthBloodPressure healthBloodPressure = new HealthBloodPressure();
        try {
            // For an empty day the aggregates come back as NULL in one row, so the three objects
            // are still created and attached.
            Cursor cursor = db.rawQuery(sql, new String[]{"" + account, params + "%"});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    BloodPressure diaPressure = new BloodPressure();
                    BloodPressure sysPressure = new BloodPressure();
                    BloodPressure bloodPressure = new BloodPressure();
                    diaPressure.diastolicPressure = cursor.getInt(cursor.getColumnIndex("minDia"));
                    diaPressure.systolicPressure = cursor.getInt(cursor.getColumnIndex("maxDia"));
                    sysPressure.diastolicPressure = cursor.getInt(cursor.getColumnIndex("minSys"));
                    sysPressure.systolicPressure = cursor.getInt(cursor.getColumnIndex("maxSys"));
                    bloodPressure.diastolicPressure = cursor.getInt(cursor.getColumnIndex("avgDia"));
                    bloodPressure.systolicPressure = cursor.getInt(cursor.getColumnIndex("avgSys"));
                    healthBloodPressure.diaBloodPressure = diaPressure;
                    healthBloodPressure.sysBloodPressure = sysPressure;
                    healthBloodPressure.currentBloodPressure = bloodPressure;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return healthBloodPressure;
    }

    /**
     * Flags the account's running heart-rate rows (running = 1) as uploaded; idle rows are handled
     * by markHeartRateUploaded2.
     */
    public synchronized void markHeartRateUploaded(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update heartRateinfo set isUpLoad = 1 where running = 1 and account=?", new String[]{account});
        LogUtil.logDebugWithTag("SqlHelper", " updateOnlineHeartRate: " + "update heartRateinfo set isUpLoad = 1 where running = 1 and account=?");

    }

    /**
     * Placeholders take bodyFatUserId first, then relationUserId, then the inclusive text bounds;
     * weight, fat and muscle each get avg, min and max.
     */
    public BodyFatStaticModel queryBodyFatInRange(String relationUserId, int bodyFatUserId, String start, String end) {
        String sql = " select avg(weight) as weight ,min(weight) as minWeight,max(weight) as maxWeight," +
                "avg(fat) as fat ,min(fat) as minFat,max(fat) as maxFat," +
                "avg(muscle) as muscle ,min(muscle) as minMuscle,max(muscle) as maxMuscle from bodyfatDataTable " +
                "where bodyFatUserId=? and relationUserId=? and date >= ? and date <= ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();

        BodyFatStaticModel model = new BodyFatStaticModel();
        try {
            Cursor cursor = db.rawQuery(sql, new String[]{"" + bodyFatUserId, relationUserId, start, end});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    model.avgFatValue = cursor.getFloat(cursor.getColumnIndex("fat"));
                    model.lowFatValue = cursor.getFloat(cursor.getColumnIndex("minFat"));
                    model.highFatValue = cursor.getFloat(cursor.getColumnIndex("maxFat"));

                    model.avgMuscleValue = cursor.getFloat(cursor.getColumnIndex("muscle"));
                    model.lowMuscleValue = cursor.getFloat(cursor.getColumnIndex("minMuscle"));
                    model.highMuscleValue = cursor.getFloat(cursor.getColumnIndex("maxMuscle"));

                    model.avgWeightValue = cursor.getFloat(cursor.getColumnIndex("weight"));
                    model.lowWeightValue = cursor.getFloat(cursor.getColumnIndex("minWeight"));
                    model.highWeightValue = cursor.getFloat(cursor.getColumnIndex("maxWeight"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


    /**
     * Same packing as queryDailyBloodPressure over an inclusive time range compared as text.
     */
    public HealthBloodPressure queryBloodPressureInRange(String account, String start, String end) {
        String sql = " select min(diastolicPressure) as minDia,max(diastolicPressure) as maxDia,avg(diastolicPressure) as avgDia,min(systolicPressure) as minSys,avg(systolicPressure) as avgSys,max(systolicPressure) as maxSys from bloodinfo  where account=? and  testMomentTime >= ? and testMomentTime <= ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();

        HealthBloodPressure healthBloodPressure = new HealthBloodPressure();
        try {
            Cursor cursor = db.rawQuery(sql, new String[]{"" + account, start, end});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    BloodPressure diaPressure = new BloodPressure();
                    BloodPressure sysPressure = new BloodPressure();
                    BloodPressure bloodPressure = new BloodPressure();
                    diaPressure.diastolicPressure = cursor.getInt(cursor.getColumnIndex("minDia"));
                    diaPressure.systolicPressure = cursor.getInt(cursor.getColumnIndex("maxDia"));
                    sysPressure.diastolicPressure = cursor.getInt(cursor.getColumnIndex("minSys"));
                    sysPressure.systolicPressure = cursor.getInt(cursor.getColumnIndex("maxSys"));
                    bloodPressure.diastolicPressure = cursor.getInt(cursor.getColumnIndex("avgDia"));
                    bloodPressure.systolicPressure = cursor.getInt(cursor.getColumnIndex("avgSys"));
                    healthBloodPressure.diaBloodPressure = diaPressure;
                    healthBloodPressure.sysBloodPressure = sysPressure;
                    healthBloodPressure.currentBloodPressure = bloodPressure;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return healthBloodPressure;
    }

    /**
     * Same aggregates as queryBodyFatInRange for all measurements whose date starts with
     * startTime.
     */
    public BodyFatStaticModel queryDailyBodyFat(String relationUserId, int bodyFatUserId, String startTime) {
        String sql = " select avg(weight) as weight ,min(weight) as minWeight,max(weight) as maxWeight," +
                "avg(fat) as fat ,min(fat) as minFat,max(fat) as maxFat, avg(muscle) as muscle ,min(muscle) as minMuscle,max(muscle) as maxMuscle from bodyfatDataTable" +
                " where bodyFatUserId=? and relationUserId=? and" +
                " date like ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();

        BodyFatStaticModel model = new BodyFatStaticModel();
        try {
            Cursor cursor = db.rawQuery(sql, new String[]{"" + bodyFatUserId, relationUserId, startTime + "%"});
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    model.avgFatValue = cursor.getFloat(cursor.getColumnIndex("fat"));
                    model.lowFatValue = cursor.getFloat(cursor.getColumnIndex("minFat"));
                    model.highFatValue = cursor.getFloat(cursor.getColumnIndex("maxFat"));

                    model.avgMuscleValue = cursor.getFloat(cursor.getColumnIndex("muscle"));
                    model.lowMuscleValue = cursor.getFloat(cursor.getColumnIndex("minMuscle"));
                    model.highMuscleValue = cursor.getFloat(cursor.getColumnIndex("maxMuscle"));

                    model.avgWeightValue = cursor.getFloat(cursor.getColumnIndex("weight"));
                    model.lowWeightValue = cursor.getFloat(cursor.getColumnIndex("minWeight"));
                    model.highWeightValue = cursor.getFloat(cursor.getColumnIndex("maxWeight"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Heart-rate statistics returned in a HealthBloodOxygen: minOxygen, maxOxygen and oxygen hold
     * the minimum, maximum and integer-part average of currentRate for the day, over both running
     * groups and including zero rates.
     */
    public HealthBloodOxygen queryDailyHeartRate(String account, String params) {
        String sql = " select min(currentRate) as minDia,max(currentRate) as maxDia,avg(currentRate) as avgDia from heartRateinfo" +
                "  where account=? and  testMomentTime like ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();

        HealthBloodOxygen healthBloodOxygen = new HealthBloodOxygen();
        try {
            Cursor cursor = db.rawQuery(sql, new String[]{"" + account, params + "%"});
            if (cursor != null) {
                HealthBloodOxygen oxygen;
                if (cursor.moveToNext()) {
                    oxygen = new HealthBloodOxygen();
                    oxygen.minOxygen = cursor.getInt(cursor.getColumnIndex("minDia"));
                    oxygen.maxOxygen = cursor.getInt(cursor.getColumnIndex("maxDia"));
                    oxygen.oxygen = cursor.getInt(cursor.getColumnIndex("avgDia"));
                    healthBloodOxygen = oxygen;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return healthBloodOxygen;
    }

    /**
     * Flags every sleep row of the account as uploaded.
     */
    public synchronized void markSleepUploaded(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update sleepinfo set isUpLoad = 1 where account=?", new Object[]{account});
    }

    /**
     * Total distance of the account's visible exercises of one type; sum() gives NULL when there
     * are none.
     */
    public float querySumDistance(String account, int type) {

        float sumDistance = 0;
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();

        Cursor cursor = db.rawQuery("select sum(distance) as distance from exerciseinfo where account =? and show = 1 and type =?  order by date desc", new String[]{account, "" + type});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                sumDistance = cursor.getFloat(cursor.getColumnIndex("distance"));

            }
            cursor.close();
        }

        return sumDistance;
    }


    //获取血氧相关数据 从心率表中统计
    public HealthBloodOxygen getOxygenStatsByTime(String userId, String curDate, String dateEnd) {
        // min, max and integer-part average of currentRate over the inclusive time range, in the
        // same fields queryDailyHeartRate uses.
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthBloodOxygen healthBloodOxygen = new HealthBloodOxygen();
        try {
            Cursor cursor = db.rawQuery(
                    " select min(currentRate) as minDia,max(currentRate) as maxDia,avg(currentRate) as avgDia from heartRateinfo  where account=?" + " and  " +
                            " testMomentTime >= ? and testMomentTime <= ?",
                    new String[]{"" + userId, curDate, dateEnd});

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    HealthBloodOxygen oxygenModel = new HealthBloodOxygen();
                    oxygenModel.minOxygen = cursor.getInt(cursor.getColumnIndex("minDia"));
                    oxygenModel.maxOxygen = cursor.getInt(cursor.getColumnIndex("maxDia"));
                    oxygenModel.oxygen = cursor.getInt(cursor.getColumnIndex("avgDia"));
                    healthBloodOxygen = oxygenModel;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return healthBloodOxygen;
    }

    /**
     * Flags every stepinfo row of the account as uploaded.
     */
    public synchronized void markStepsUploaded(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update stepinfo set isUpLoad = 1 where account=?", new Object[]{"" + mac});
    }


    /**
     * Daily min, max and average of realtempinfo, after which the median may replace the average.
     */
    public HealthTiWenModel getRealTempByDate(String userId, String curDate) {

        String temp = " select min(temps) as minDia,max(temps) as maxDia,avg(temps) as avgDia from realtempinfo  where account=?" + " and  " +
                "testMomentTime like ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthTiWenModel healthTiWenModel = new HealthTiWenModel();
        try {
            Cursor cursor = db.rawQuery(temp,
                    new String[]{"" + userId, curDate + "%"});

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    HealthTiWenModel healthTiWen = new HealthTiWenModel();
                    healthTiWen.minTemp = cursor.getFloat(cursor.getColumnIndex("minDia"));
                    healthTiWen.maxTemp = cursor.getFloat(cursor.getColumnIndex("maxDia"));
                    healthTiWen.temp = cursor.getFloat(cursor.getColumnIndex("avgDia"));

                    healthTiWenModel = healthTiWen;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-zero median replaces the average: readings 36.2, 36.5 and 37.4 average 36.7, but
        // the median at offset 3/2 = 1 is 36.5, which ends up in temp. min and max stay as
        // aggregated.
        float realTempMedian = queryMedianRealTemp(db, userId, curDate);
        if (realTempMedian != 0) {
            healthTiWenModel.temp = realTempMedian;
        }
        return healthTiWenModel;
    }

    /**
     * Exact account and timestamp match, used by saveBloodOxygens to skip readings already stored.
     */
    public boolean hasOxygenRecord(SQLiteDatabase db, String mac, String testMomentTime) {
        String sql = "select count(*) as num from oxygeninfo where account=? and testMomentTime " +
                " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{"" + mac, "" + testMomentTime});
        if (cursor != null) {
            cursor.moveToNext();

            int num = cursor.getInt(cursor.getColumnIndex("num"));
            if (num > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns null when no visible exercise has exactly this date; only the first row is read.
     */
    public synchronized ExerciseData getExerciseData(String mac, String showDate) {
        ExerciseData exerciseData = null;
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        String sql = "select * from exerciseinfo where account =? and show = 1" +
                "  and date=? order by date desc";

        Cursor cursor = db.rawQuery(sql, new String[]{mac, showDate});

        if (cursor != null) {
            if (cursor.moveToNext()) {
                exerciseData = new ExerciseData();
                exerciseData.setAccount(mac);
                exerciseData.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                exerciseData.setCalories(cursor.getInt(cursor
                        .getColumnIndex("calories")));
                exerciseData.setDistance(cursor.getFloat(cursor
                        .getColumnIndex("distance")));
                exerciseData.setType(cursor.getInt(cursor.getColumnIndex("type")));
                exerciseData.haiba = cursor.getInt(cursor.getColumnIndex("haiba"));
                exerciseData.setCircles(cursor.getInt(cursor
                        .getColumnIndex("circles")));
                exerciseData.target = cursor.getInt(cursor
                        .getColumnIndex("target"));

                exerciseData.setDuration(cursor.getInt(cursor
                        .getColumnIndex("duration")));
                exerciseData.setDate(cursor.getString(cursor.getColumnIndex("date")));

                exerciseData.setLatLngs(cursor.getString(cursor.getColumnIndex("latLngs")));
                exerciseData.show = cursor.getInt(cursor
                        .getColumnIndex("show"));
                exerciseData.isUpLoad = cursor.getInt(cursor
                        .getColumnIndex("isUpLoad"));
                exerciseData.platform = cursor.getInt(cursor
                        .getColumnIndex("platform"));
                exerciseData.setScreenShortPath(cursor.getString(cursor.getColumnIndex("screenShortPath")));
                exerciseData.haveDetailExercise = cursor.getInt(cursor.getColumnIndex("haveDetailExercise"));
                exerciseData.haveGpsMap = cursor.getInt(cursor.getColumnIndex("haveGpsMap"));
                exerciseData.haveSingleData = cursor.getInt(cursor.getColumnIndex("haveSingleData"));
                exerciseData.detailDeviceType = cursor.getString(cursor.getColumnIndex("detailDeviceType"));
                exerciseData.avgHeart = cursor.getInt(cursor.getColumnIndex("avgHeart"));
                exerciseData.pauseTime = cursor.getInt(cursor.getColumnIndex("pauseTime"));
            }
            cursor.close();
        }

        return exerciseData;
    }


    //获取指定日期温度
    public HealthTiWenModel getTempByDate(String userId, String curDate) {

        // Daily min, max and average of tempinfo; the median from queryMedianTemp replaces the
        // average when it is not 0.
        String temp = " select min(temps) as minDia,max(temps) as maxDia,avg(temps) as avgDia from tempinfo  where account=?" + " and  " +
                "testMomentTime like ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthTiWenModel healthTiWenModel = new HealthTiWenModel();
        try {
            Cursor cursor = db.rawQuery(temp,
                    new String[]{"" + userId, curDate + "%"});

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    HealthTiWenModel healthTiWen = new HealthTiWenModel();
                    healthTiWen.minTemp = cursor.getFloat(cursor.getColumnIndex("minDia"));
                    healthTiWen.maxTemp = cursor.getFloat(cursor.getColumnIndex("maxDia"));
                    healthTiWen.temp = cursor.getFloat(cursor.getColumnIndex("avgDia"));
                    healthTiWenModel = healthTiWen;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        float realTempMedian = queryMedianTemp(db, userId, curDate);
        if (realTempMedian != 0) {
            healthTiWenModel.temp = realTempMedian;
        }
        return healthTiWenModel;
    }

    /**
     * Exact account and timestamp match, used by saveBloodPressures to skip readings already
     * stored.
     */
    public boolean hasBloodRecord(SQLiteDatabase db, String mac, String testMomentTime) {
        String sql = "select count(*) as num from bloodinfo where account=? and testMomentTime " +
                " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{"" + mac, "" + testMomentTime});
        if (cursor != null) {
            cursor.moveToNext();
            int num = cursor.getInt(cursor.getColumnIndex("num"));
            if (num > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * Rewrites all measured columns and isUpLoad from the model, keyed on account and dates; the
     * hourly map is stored as JSON.
     */
    public void updateStepInfo(SQLiteDatabase db, StepInfos stepInfos) {
        Gson gson = new Gson();
        String stepOneHourJson = gson.toJson(stepInfos.stepOneHourInfo);
        db.execSQL("update stepinfo set step=?," +
                        "calories=?,distance=? ," +
                        "stepOneHourInfo=?,sportDuration =?,isUpLoad=? ,targetStep =? where account=? and dates=?",
                new Object[]{stepInfos.getStep(),
                        stepInfos.getCalories(), stepInfos.getDistance(), stepOneHourJson, stepInfos.sportDuration,
                        stepInfos.isUpLoad(), stepInfos.targetStep,
                        stepInfos.getAccount(),
                        stepInfos.getDates()});
    }

    /**
     * Visible exercises in the inclusive date range, oldest first; latLngs, show, isUpLoad and
     * platform are not read into these objects.
     */
    public List<ExerciseData> getExerciseDataList(String mac, String startDate,
                                                  String endDate) {
        List<ExerciseData> exerciseDatas = new ArrayList<>();
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        String sql = "select * from exerciseinfo where account =? and show = 1" +
                "  and date between ? and " +
                "? order by date ";
        Cursor cursor = db.rawQuery(sql, new String[]{mac, startDate, endDate});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                ExerciseData exerciseData = new ExerciseData();
                exerciseData.setAccount(mac);
                exerciseData.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                exerciseData.setCalories(cursor.getInt(cursor
                        .getColumnIndex("calories")));
                exerciseData.setDistance(cursor.getFloat(cursor
                        .getColumnIndex("distance")));
                exerciseData.setType(cursor.getInt(cursor.getColumnIndex("type")));
                exerciseData.haiba = cursor.getInt(cursor.getColumnIndex("haiba"));
                exerciseData.target = cursor.getInt(cursor
                        .getColumnIndex("target"));
                exerciseData.setCircles(cursor.getInt(cursor
                        .getColumnIndex("circles")));
                exerciseData.setDuration(cursor.getInt(cursor
                        .getColumnIndex("duration")));
                exerciseData.setDate(cursor.getString(cursor
                        .getColumnIndex("date")));
                exerciseData.setScreenShortPath(cursor.getString(cursor.getColumnIndex("screenShortPath")));
                exerciseData.haveDetailExercise = cursor.getInt(cursor.getColumnIndex("haveDetailExercise"));
                exerciseData.haveGpsMap = cursor.getInt(cursor.getColumnIndex("haveGpsMap"));
                exerciseData.haveSingleData = cursor.getInt(cursor.getColumnIndex("haveSingleData"));
                exerciseData.detailDeviceType = cursor.getString(cursor.getColumnIndex("detailDeviceType"));
                exerciseData.avgHeart = cursor.getInt(cursor.getColumnIndex("avgHeart"));
                exerciseData.pauseTime = cursor.getInt(cursor.getColumnIndex("pauseTime"));
                exerciseDatas.add(exerciseData);
            }
            cursor.close();
        }

        return exerciseDatas;
    }

    //获取时间段内温度统计数据
    public HealthTiWenModel getTempStatsByTime(String userId, String curDate, String dateEnd) {
        // min, max and average of tempinfo over an inclusive time range; unlike getTempByDate
        // there is no median step.
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthTiWenModel healthTiWenModel = new HealthTiWenModel();
        try {
            Cursor cursor = db.rawQuery(
                    " select min(temps) as minDia,max(temps) as maxDia,avg(temps) as avgDia from tempinfo  where account=?" + " and  " +
                            " testMomentTime >= ? and testMomentTime <= ?",
                    new String[]{"" + userId, curDate, dateEnd});

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    HealthTiWenModel hbp = new HealthTiWenModel();
                    hbp.minTemp = cursor.getFloat(cursor.getColumnIndex("minDia"));
                    hbp.maxTemp = cursor.getFloat(cursor.getColumnIndex("maxDia"));
                    hbp.temp = cursor.getFloat(cursor.getColumnIndex("avgDia"));
                    healthTiWenModel = hbp;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return healthTiWenModel;
    }

    /**
     * Exact match on scale user, account and date, used by saveScaleResult to choose update or
     * insert.
     */
    public boolean hasBodyFatData(SQLiteDatabase db, String date, int bodyfatUserId, String account) {
        String sql = "select count(*) as num from bodyfatDataTable where bodyfatUserId= ?" + "" +
                " and relationUserId = ?" + " and date =?";

        Cursor cursor = db.rawQuery(sql, new String[]{"" + bodyfatUserId, "" + account, "" + date});
        if (cursor != null) {
            cursor.moveToNext();

            int num = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
            if (num > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flags the account's idle heart-rate rows (running = 0) as uploaded.
     */
    public synchronized void markHeartRateUploaded2(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        String updateHeart = "update heartRateinfo set isUpLoad = 1 where running = 0 and account=?";
        LogUtil.logDebugWithTag("SqlHelper", " updateUnlineHeartRate: " + updateHeart);
        db.execSQL(updateHeart, new String[]{mac});
    }

    //获取运动详情
    public synchronized ExerciseDetailData getExerciseDetail(String mac, String showDate) {
        // Returns an empty ExerciseDetailData rather than null when no row matches; only the first
        // row is read.
        ExerciseDetailData exerciseData = new ExerciseDetailData();
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        String sql = "select * from exerciseDetaiInfo where account =?" +
                " and date=? order by date desc";

        Cursor cursor = db.rawQuery(sql, new String[]{mac, showDate});

        if (cursor != null) {
            if (cursor.moveToNext()) {
                exerciseData = new ExerciseDetailData();
                exerciseData.setAccount(mac);
                exerciseData.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                exerciseData.setCalories(cursor.getInt(cursor
                        .getColumnIndex("calories")));
                exerciseData.setDistance(cursor.getFloat(cursor
                        .getColumnIndex("distance")));
                exerciseData.setType(cursor.getInt(cursor.getColumnIndex("type")));
                exerciseData.setDate(cursor.getString(cursor.getColumnIndex("date")));
                exerciseData.duration =cursor.getInt(cursor.getColumnIndex("duration"));
                exerciseData.riseHeight = cursor.getInt(cursor.getColumnIndex("riseHeight"));
                exerciseData.downHeight = cursor.getInt(cursor.getColumnIndex("downHeight"));
                exerciseData.riseTime = cursor.getInt(cursor.getColumnIndex("riseTime"));
                exerciseData.downTime = cursor.getInt(cursor.getColumnIndex("downTime"));
                exerciseData.maxHeight = cursor.getInt(cursor.getColumnIndex("maxHeight"));
                exerciseData.lowHeight = cursor.getInt(cursor.getColumnIndex("lowHeight"));
                exerciseData.maxTemperature = cursor.getInt(cursor.getColumnIndex("maxTemperature"));
                exerciseData.lowTemperature = cursor.getInt(cursor.getColumnIndex("lowTemperature"));

                exerciseData.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));

                exerciseData.oneMinDetailDataList = cursor.getString(cursor.getColumnIndex("oneMinDetailDataList"));
            }
            cursor.close();
        }

        return exerciseData;
    }


    /**
     * Daily min, max and average of yetempinfo, with the same median substitution as
     * getTempByDate.
     */
    public HealthTiWenModel getYeTempByDate(String userId, String curDate) {

        String temp = " select min(temps) as minDia,max(temps) as maxDia,avg(temps) as avgDia from yetempinfo  where account=?" + " and  " +
                "testMomentTime like ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthTiWenModel healthTiWenModel = new HealthTiWenModel();
        try {
            Cursor cursor = db.rawQuery(temp,
                    new String[]{"" + userId, curDate + "%"});

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    HealthTiWenModel yeTiWenModel = new HealthTiWenModel();
                    yeTiWenModel.minTemp = cursor.getFloat(cursor.getColumnIndex("minDia"));
                    yeTiWenModel.maxTemp = cursor.getFloat(cursor.getColumnIndex("maxDia"));
                    yeTiWenModel.temp = cursor.getFloat(cursor.getColumnIndex("avgDia"));

                    healthTiWenModel = yeTiWenModel;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The median is read from yetempinfo, the same table as the min and max above.
        float realTempMedian = queryMedianYeTemp(db, userId, curDate);
        if (realTempMedian != 0) {
            healthTiWenModel.temp = realTempMedian;
        }
        return healthTiWenModel;
    }


    /**
     * Exact account and date match, used by saveExerciseDetail to choose update or insert.
     */
    public boolean hasExerciseDetail(SQLiteDatabase db, String account, String date) {
        String sql = "select count(*) as num from exerciseDetaiInfo where account=?" + " and date " +
                "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{"" + account, "" + date});
        if (cursor != null) {
            cursor.moveToNext();

            int num = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
            if (num > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flags every realtempinfo row of the account as uploaded.
     */
    public synchronized void markRealTempUploaded(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        String updateHeart = "update realtempinfo set isUpLoad = 1 where  account=?";
        LogUtil.logDebugWithTag("SqlHelper", " updateUnlineRealTempInfo: " + updateHeart);
        db.execSQL(updateHeart, new String[]{mac});
    }

    /**
     * Idle readings in the inclusive time range, oldest first; heartTrendMap is not parsed.
     */
    public synchronized List getHeartRateListByTime(String account, String startTime, String
            endTime) {
        LogUtil.logDebugWithTag("SqlHelper", "getHeartRateListByTime: " + startTime + " endTime: " + endTime);
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<HeartRateModel> heartRateModels = new ArrayList<>();
        String sql = "select * from heartRateinfo where account =? and " +
                "testMomentTime between ? and ?" +
                "  and running = 0  order by testMomentTime";

        Cursor cursor = db.rawQuery(sql, new String[]{account, startTime, endTime});

        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                HeartRateModel heartRateModel = new HeartRateModel();
                heartRateModel.account = account;
                heartRateModel.currentRate = cursor.getInt(cursor.getColumnIndex("currentRate"));
                heartRateModel.durationTime = cursor.getInt(cursor.getColumnIndex("durationTime"));
                heartRateModel.testMomentTime = cursor.getString(cursor.getColumnIndex("testMomentTime"));
                heartRateModel.running = cursor.getInt(cursor.getColumnIndex("running"))==1;


                heartRateModels.add(heartRateModel);
            }
            cursor.close();
        }

        return heartRateModels;
    }


    //获取时间段内夜间体温统计数据
    public HealthTiWenModel getYeTempStatsByTime(String userId, String curDate, String dateEnd) {
        // min, max and average of yetempinfo over an inclusive time range, without a median step.
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthTiWenModel healthTiWenModel = new HealthTiWenModel();
        try {
            Cursor cursor = db.rawQuery(
                    " select min(temps) as minDia,max(temps) as maxDia,avg(temps) as avgDia from yetempinfo  where account=?" + " and  " +
                            " testMomentTime >= ? and testMomentTime <= ?",
                    new String[]{"" + userId, curDate, dateEnd});

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    HealthTiWenModel hbp = new HealthTiWenModel();
                    hbp.minTemp = cursor.getFloat(cursor.getColumnIndex("minDia"));
                    hbp.maxTemp = cursor.getFloat(cursor.getColumnIndex("maxDia"));
                    hbp.temp = cursor.getFloat(cursor.getColumnIndex("avgDia"));
                    healthTiWenModel = hbp;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return healthTiWenModel;
    }

    /**
     * Match on scale user and linked account, used by saveBodyFatUser to choose update or insert.
     */
    public boolean hasBodyFatUser(SQLiteDatabase db, String userId, int bodyfatUserId) {
        String sql = "select count(*) as num from eletricTable where bodyfatUserId=? and relationUserId= ?";

        Cursor cursor = db.rawQuery(sql, new String[]{"" + bodyfatUserId, userId});
        if (cursor != null) {
            cursor.moveToNext();

            int num = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
            if (num > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flags every tempinfo row of the account as uploaded.
     */
    public synchronized void markTempUploaded(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        String updateTemp = "update tempinfo set isUpLoad = 1 where  account=?";
        LogUtil.logDebugWithTag("SqlHelper", " updateUnlineTempInfo: " + updateTemp);
        db.execSQL(updateTemp, new String[]{mac});
    }

    /**
     * Day of the newest offline blood-pressure reading, or an empty string when there is none.
     */
    public String getLatestBloodDate(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        String latestDate = "";
        String sql = "select date(testMomentTime) as testMomentTime from bloodinfo where account=?" +
                " and online = 0  order by testMomentTime desc limit 0,1";
        Cursor cursor = db.rawQuery(sql, new String[]{"" + account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                latestDate = cursor.getString(cursor.getColumnIndex("testMomentTime"));

            }

            cursor.close();
        }

        return latestDate;
    }


    /**
     * Steps with the given upload flag, in no guaranteed order, with the hourly map parsed.
     */
    public synchronized List<StepInfos> getStepInfosByUpload(String mac, int isUpload) {
        List<StepInfos> stepInfos = new ArrayList<>();
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        String sql = "select * from stepinfo where account =? and isUpLoad=?";

        Cursor cursor = db.rawQuery(sql, new String[]{mac, String.valueOf(isUpload)});

        if (cursor != null) {
            while (cursor.moveToNext()) {
                StepInfos stepInfo = new StepInfos();
                stepInfo.setAccount(mac);
                stepInfo.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                stepInfo.setCalories(cursor.getInt(cursor
                        .getColumnIndex("calories")));
                stepInfo.setDistance(cursor.getFloat(cursor
                        .getColumnIndex("distance")));

                String stepOneHourInfoStr = cursor.getString(cursor
                        .getColumnIndex("stepOneHourInfo"));
                Gson gson = new Gson();
                stepInfo.stepOneHourInfo = (Map) gson.fromJson(stepOneHourInfoStr,
                        new TypeToken<Map<Integer, Integer>>() {
                        }.getType());

                stepInfo.setUpLoad(cursor.getInt(cursor
                        .getColumnIndex("isUpLoad")));
                stepInfo.targetStep = cursor.getInt(cursor.getColumnIndex("targetStep"));
                stepInfo.sportDuration = cursor.getInt(cursor
                        .getColumnIndex("sportDuration"));
                stepInfo.setDates(cursor.getString(cursor
                        .getColumnIndex("dates")));


                stepInfos.add(stepInfo);
            }
            cursor.close();
        }
        return stepInfos;
    }


    /**
     * Exact account and date match, used by saveExercise to choose updateExerciseData or
     * insertExercise.
     */
    public boolean hasExerciseData(SQLiteDatabase db, String account, String date) {
        String sql = "select count(*) as num from exerciseinfo where account=?" + " and date =?";
        Cursor cursor = db.rawQuery(sql, new String[]{"" + account, "" + date});
        if (cursor != null) {
            cursor.moveToNext();

            int num = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
            if (num > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flags every yetempinfo row of the account as uploaded.
     */
    public synchronized void markYeTempUploaded(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        String updateYeTemp = "update yetempinfo set isUpLoad = 1 where  account=?";
        LogUtil.logDebugWithTag("SqlHelper", " updateUnlineYeWenTempInfo: " + updateYeTemp);
        db.execSQL(updateYeTemp, new String[]{mac});
    }


    /**
     * Private so that getInstance is the only source of an instance.
     */
    private SqlHelper() {

    }

    /**
     * Same half-count offset median as queryMedianTemp, over yetempinfo; 0 when the day has no
     * rows or the query fails.
     */
    private float queryMedianYeTemp(SQLiteDatabase db, String account, String date) {
        String sql = " SELECT  * from yetempinfo  where account=? and  testMomentTime like ? "
                + "order by temps asc limit (select (COUNT(*)/2 ) as line   FROM yetempinfo where " +
                " account=? and testMomentTime like ? ) ,1 ";
        float result = 0;
        try {
            Cursor c = db.rawQuery(sql,
                    new String[]{account + "", date + "%", account + "", date + "%"});
            if (null != c) {
                if (c.moveToNext()) {
                    result = c.getFloat(c.getColumnIndex("temps"));
                }
                c.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Refreshes status, distance, duration and activityId on the row with the same date and type;
     * name, description and account stay as first stored.
     */
    private void updateStravaData(SQLiteDatabase db, StravaData data) {

        String sql = "update stravaDataTable set status=?,distance=?,duration=?,activityId=? where date=? and type=?";

        db.execSQL(sql, new String[]{"" + data.status, "" + data.distance, "" + data.duration, "" + data.activityId, data.date, "" + data.type});
    }
}
