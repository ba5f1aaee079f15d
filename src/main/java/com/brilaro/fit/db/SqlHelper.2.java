package com.brilaro.fit.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.brilaro.fit.ui.mypage.test.Menstruation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlHelper {


    /**
     * 同一分钟内 是否已有 体温记录
     */
    public boolean hasTempRecordInMinute(SQLiteDatabase usableDatabase, String account, String time) {
        // Keeps everything up to the last colon, so "HH:mm:ss" becomes "HH:mm" and LIKE "HH:mm%"
        // matches any second within that minute. The time must contain a colon, or substring
        // throws.
        String timePre = time.substring(0, time.lastIndexOf(":"));
        Cursor cursor = usableDatabase.rawQuery("select count(*) as num from tempinfo where account=? " +
                " and testMomentTime  like ?", new String[]{account + "", timePre + "%"});
        if (cursor != null) {
            cursor.moveToNext();
            // count(*) always returns exactly one row, so a single moveToNext is enough to read
            // it.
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
        // Same minute-prefix match as hasTempRecordInMinute, but against yetempinfo. The loop
        // stops at the first non-zero count.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempModels = new ArrayList<TempModel>();
        // Rows with temps at or below -200 are excluded here and again below. limit 0,1 with the
        // descending order returns at most the single newest reading.
        Cursor cursor = usableDatabase.rawQuery("select * from tempinfo where account=? and temps > -200  order by testMomentTime desc limit 0,1"
                , new String[]{account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TempModel tempModel = new TempModel();
                tempModel.temps = cursor.getFloat(cursor.getColumnIndex("temps"));
                // Repeats the SQL filter, so only readings above -200 ever reach the list.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempModels = new ArrayList<TempModel>();
        // Only rows with isUpload = 0 are returned, oldest first. Readings at or below -200 are
        // dropped in the loop, even if they were never uploaded.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempModels = new ArrayList<TempModel>();
        // Same shape as getUnuploadedRealTemps, read from tempinfo.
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

        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempModels = new ArrayList<TempModel>();
        // Same shape as getUnuploadedRealTemps, read from yetempinfo.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<HeartRateModel> heartRateModels = new ArrayList<HeartRateModel>();
        // Selects rows with running = 1 only. Idle rows are read by getUnuploadedIdleHeartRates.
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
                heartRateModel.running = cursor.getInt(cursor.getColumnIndex("running")) == 1;
                String heartTrendMapStr = cursor.getString(cursor.getColumnIndex("heartTrendMap"));
                // The trend column is stored as Gson JSON of a Map<Long, Integer>, so it must be
                // read back with the same key and value types. A null column gives a null map.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<HeartRateModel> heartRateModels = new ArrayList<HeartRateModel>();
        // Selects rows with running = 0 only, the counterpart of getUnuploadedRunningHeartRates.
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
        // Replaces every sleepinfo row of this account with the given list. An empty list leaves
        // the account with no sleep rows.
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        writeableDatabase.execSQL("delete from sleepinfo where account=?", new Object[]{Account + ""});
        writeableDatabase.beginTransaction();
        try {
            Gson gson = new Gson();
            for (SleepModel sleepModel : sleepModels) {
                // The three arrays are stored as Gson JSON text. getUnuploadedSleeps parses them
                // back as int[], so their types must stay int arrays.
                String duraionTimeArrayStr = gson.toJson(sleepModel.duraionTimeArray);
                String timePointArrayStr = gson.toJson(sleepModel.timePointArray);
                String sleepStatusArrayStr = gson.toJson(sleepModel.sleepStatusArray);
                // This insert is positional. The twelve values must follow the table's column
                // order exactly, and adding or reordering a column breaks it.
                writeableDatabase.execSQL("insert into sleepinfo values(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{Account,
                        sleepModel.date, sleepModel.lightTime, sleepModel.deepTime, sleepModel.totalTime,
                        duraionTimeArrayStr, timePointArrayStr, sleepStatusArrayStr, sleepModel.soberTime, sleepModel.soberNum,
                        sleepModel.sleepStatus, 1});
            }
            // Returns true only after every insert has run. Any exception is swallowed, and
            // endTransaction then rolls back the inserts, so the caller sees false.
            writeableDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {

        } finally {
            writeableDatabase.endTransaction();
        }
        return false;
    }


    /**
     * 替换 心率 入库
     *
     * @param Account
     */
    public boolean replaceHeartRates(String Account, List<HeartRateModel> heartRateModels, int running) {
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        // running is concatenated into the SQL as a number. Only this account's rows with that
        // running value are deleted, so running and idle sets are replaced independently.
        writeableDatabase.execSQL("delete from heartRateinfo where account=? and running =" + running, new Object[]{Account + ""});
        writeableDatabase.beginTransaction();
        try {
            Gson gson = new Gson();
            for (HeartRateModel heartRateModel : heartRateModels) {
                String heartTrendMapJson = gson.toJson(heartRateModel.heartTrendMap);
                // The insert is positional across seven columns. The running argument, not the
                // model's own flag, is what gets stored.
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
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        // Replaces every stepinfo row of this account with the given list.
        writeableDatabase.execSQL("delete from stepinfo where account=?", new Object[]{Account + ""});
        writeableDatabase.beginTransaction();
        try {
            Gson gson = new Gson();
            for (StepInfos stepInfo : stepInfos) {
                // Hourly steps are stored as Gson JSON text.
                String stepOneHours = gson.toJson(stepInfo.stepOneHourInfo);
                // The insert is positional across nine columns, so the value order must match the
                // table's column order.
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
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        // Replaces every exerciseinfo row of this account with the given list.
        writeableDatabase.execSQL("delete from exerciseinfo where account=?", new Object[]{Account + ""});
        writeableDatabase.beginTransaction();
        try {
            for (ExerciseData exercise : exercises) {

                // The insert is positional across twenty-one values. Any new ExerciseData field
                // must be added both to the table and at the matching position here.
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
        SQLiteDatabase writeableDatabase = DBOpenHelper.getInstance().openWriteDatabase();
        // Deletion uses the Account argument, but each inserted row takes its account from
        // exerciseDetailData.getAccount(). Both must agree, or the next replace for this account
        // will not remove those rows.
        writeableDatabase.execSQL("delete from exerciseDetaiInfo where account=?", new Object[]{Account + ""});
        writeableDatabase.beginTransaction();
        try {
            for (ExerciseDetailData exerciseDetailData : exerciseDetailDatas) {
                // The insert is positional across seventeen values.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        // max() yields one row even when nothing matches. Its null value is read as 0. Dates are
        // compared as text, so both bounds need the same zero-padded format as the stored dates.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<SleepModel> sleepModels = new ArrayList<SleepModel>();
        // Newest dates come first. Rows with totalTime of 0 or less are skipped below.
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
                // Only nights with some recorded sleep are returned. Empty nights stay in the
                // table with isUpLoad still 0.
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
                    // Parses the JSON written by replaceSleeps. A null column yields a null array.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        // The query filters by date only, and only the first matching row is read. Null is
        // returned when no row exists.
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

        LogUtil.logDebugWithTag("SqlHelper", date + "  ---  是否有值：" + (menstruation == null ? " 没有 数据" : "有"));


        return menstruation;
    }


    /**
     * 获取 该日期之后 最近一条 已结束的生理期
     *
     * @return
     */
    public Menstruation getNextEndedMenstruation(String date) {
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        // The comparison is strictly greater than, so an ended record on the given date itself is
        // not returned. Dates are compared as text.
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
        // Keeps everything up to the last hyphen, so "yyyy-MM-dd" becomes "yyyy-MM" and LIKE
        // matches every day of that month. The date must contain a hyphen, or substring throws.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        // BETWEEN is inclusive at both ends and compares the date strings as text.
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
        SQLiteDatabase usableDatabase = DBOpenHelper.getInstance().openReadDatabase();
        List<BloodOxygen> bloodOxygens = new ArrayList<BloodOxygen>();
        // Only records with online = 0 are selected. Zero oxygen values are then dropped in the
        // loop.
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
        List<ScaleMeasureResult> scaleMeasureResults = new ArrayList<>();
        // Errors while reading are caught and printed. Whatever rows were collected before the
        // error are still returned.
        SQLiteDatabase readableDatabase = DBOpenHelper.getInstance().getReadableDatabase();
        try {
            // Records are matched on relationUserId, which holds the account passed in.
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
        // The result list is logged as Gson JSON.
        LogUtil.logDebugWithTag("SqlHelper", " \u4f53\u8102\u79f0 \u5386\u53f2\u8bb0\u5f55\uff1a" + new Gson().toJson(scaleMeasureResults));
        return scaleMeasureResults;
    }

}
