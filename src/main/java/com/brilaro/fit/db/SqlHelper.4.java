package com.brilaro.fit.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlHelper {

    /**
     * Writes a row by column position, so the order of the seven values must match the column
     * order of heartRateinfo. The trend map is stored as JSON text, and the last column is always
     * written as 0.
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
     * Inserts or updates each sleep record, keyed by account and date, inside one transaction. A
     * null or empty list does nothing. If any record throws, success is never marked, so the whole
     * batch is rolled back and only a stack trace is printed.
     */
    public synchronized void saveSleepList(List<SleepModel> sleepList) {
        if (sleepList == null || sleepList.size() == 0) {
            return;
        }
        SQLiteDatabase db =  DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {

            // Each record is checked against the database before it is written. Two entries in the
            // list with the same account and date therefore end as one row, holding the later
            // values.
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
     * Returns a blank SleepModel rather than null when the account has no rows, so callers must
     * check the fields. "Latest" comes from ordering the date column, which sorts as text when
     * dates are stored as strings.
     */
    public synchronized SleepModel getLatestSleep(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        SleepModel entity = new SleepModel();
        // The limit of 0,1 keeps at most one row, so the loop body runs once at most.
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
                // The three arrays are stored as JSON text. Gson returns null for a null column,
                // so these fields can be null even when a row was found.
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
     * Positional insert into realtempinfo. The fourth column is always written as null, and the
     * fifth takes the upload flag from the model.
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
     * Saves temperatures in one transaction, updating when a record already exists in the same
     * minute and inserting otherwise. A null or empty list does nothing, and any exception rolls
     * back the whole batch.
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
                    updateRealTemp(db, information);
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
     * Returns the account's oxygen readings whose testMomentTime starts with the given date prefix
     * and whose online flag is 1, in ascending time order.
     */
    public synchronized List queryOxygen(String account, String date) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List oxygenList = new ArrayList();
        String sql = "select * from oxygeninfo where account=? and testMomentTime like ?  and online =1 order by testMomentTime ";
        // Appending '%' makes this a prefix match, so a day-only prefix matches every time stamp
        // on that day. Any '%' or '_' inside the date itself also acts as a wildcard.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), date + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BloodOxygen oxygen = new BloodOxygen();
                int o2 = cursor.getInt(cursor.getColumnIndex("oxygen"));
                oxygen.oxygen = o2;
                // Rows with an oxygen value of zero or less are read but never added to the
                // result.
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
     * Same upsert-in-one-transaction pattern as the other list savers, applied to the yetempinfo
     * helpers.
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
                    updateYeTemp(db, information);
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
     * Returns the account's online blood pressure readings for the date prefix, oldest first. A
     * row is kept only when its systolic value is above zero; the diastolic value is not checked.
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
     * Positional insert into yetempinfo with the same five-column layout as the other temperature
     * tables.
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
        // The delete runs on its own before the transaction is opened. The inserts that follow are
        // committed together.
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        // 清空旧数据
        String clearSql = "delete from realtempinfo where account=?";
        db.execSQL(clearSql, new Object[]{account});
        db.beginTransaction();
        try {

            for (TempModel temp : temps) {
                // This changes the caller's TempModel objects, which keep the value 1 after the
                // call.
                temp.isUpLoad = 1;
                insertRealTemp(db, temp);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // On failure this returns false without logging, and endTransaction still runs in
            // finally, so none of the inserts are kept.
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Like the blood pressure query, this matches the date as a prefix and drops rows whose
     * current rate is zero or less.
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
                    // Gson reads the JSON object keys, which are text, back into Long keys through
                    // the type token.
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
     * Writes a row by position, so the seventeen values must follow the column order of
     * exerciseDetaiInfo.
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
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        // 清空旧数据
        String clearSql = "delete from tempinfo where account=?";
        db.execSQL(clearSql, new Object[]{account});
        db.beginTransaction();
        try {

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
     * Unlike queryHeartRates, this applies no trend-map or rate filter, so the newest row is
     * returned even with a zero rate. When nothing matches, a blank model is returned.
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
     * The id is put into the values only when it is positive. Otherwise the column is left out and
     * takes whatever the table assigns or defaults to.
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
        // insert returns -1 on a constraint failure instead of throwing, and that result is not
        // checked here.
        db.insert("eletricTable", null, values);
    }

    public boolean replaceYeTemps(String account, List<TempModel> yeTemps) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        // 清空旧数据
        String clearSql = "delete from yetempinfo where account=?";
        db.execSQL(clearSql, new Object[]{account});
        db.beginTransaction();
        try {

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
     * The id is an int, so concatenating it into the SQL yields only a numeric literal.
     */
    public void deleteBodyFatUser(int bodyfatUserId) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        String sql = "delete from eletricTable where bodyfatUserId = " + bodyfatUserId;
        LogUtil.logDebugWithTag("SqlHelper", " sql:" + sql);
        database.execSQL(sql);
    }

    /**
     * Same mapping as getLatestSleep, but for one exact date. A blank model is returned when there
     * is no row.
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
     * Positional insert into exerciseinfo with twenty-one values. The thirteenth is always written
     * as 0.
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
     * These updates have no where clause, so every row in each table moves to the given account,
     * including rows that belonged to other accounts. The two body fat tables get the value in
     * relationUserId instead of account.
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
     * The summary row and the detail row share the account and date key, so both are removed
     * together.
     */
    public void deleteExercise(ExerciseData exerciseData) {
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        database.execSQL("delete from exerciseinfo where  account =?  and date = ?", new String[]{exerciseData.getAccount(), exerciseData.getDate()});
        database.execSQL("delete from exerciseDetaiInfo where  account =?  and date = ?", new String[]{exerciseData.getAccount(), exerciseData.getDate()});
    }

    /**
     * Returns online oxygen rows with isUpload equal to 0, oldest first, skipping values of zero
     * or less.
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
     * The duplicate check uses the model's own account, but the row is written under the account
     * argument. The running column is always written as 1 here.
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
     * Marks every blood pressure row of the account as uploaded, whatever its time.
     */
    public void markBloodUploaded(String account) {
        SQLiteDatabase db =  DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update bloodinfo set isUpLoad =1 where account=?  ", new String[]{account});
    }

    /**
     * Both bounds are inclusive and are compared as strings, so startTime and endTime must use the
     * same format as the stored testMomentTime values for the range to be right. Each of the three
     * deletes commits on its own.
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
     * No order by is given, so the rows come back in whatever order the database returns them.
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
     * A measurement is identified by date, body fat user id and relationUserId. It is updated when
     * one already exists and inserted otherwise.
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

    public synchronized void updateBodyFatData(ScaleMeasureResult result) {
        SQLiteDatabase Db =DBOpenHelper.getInstance().openWriteDatabase();
        // Updating a measurement sets isUpLoad back to 0, so the changed values are uploaded
        // again.
        String dataUpadte = "update bodyfatDataTable set isUpLoad = ? , weight =?, muscle =?, fat=? where relationUserId= ? and bodyfatUserId=? and date =?";
        // Every value, numbers included, is bound as a string.
        Db.execSQL(dataUpadte,new String[]{"0",result.getWeight()+"",result.getMuscle()+"",result.getFat()+"",result.relationUserId+"",result.getBodyfatUserId()+"",result.getDate()+""});
    }

    public synchronized List<TempModel> queryRealTemps(String account, String day) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> tempList = new ArrayList<>();
        String sql = "select * from realtempinfo where account=?  and   testMomentTime like ? order by testMomentTime asc";
        Cursor cursor = db.rawQuery(sql, new String[]{account, day + "%"});
        TempModel temp;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                temp = new TempModel();
                // A row is kept only when its temperature is above -200.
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
     * Upsert keyed by account and date, using the same existence check that decides between update
     * and insert.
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
     * Sets the same upload flag on every body fat measurement linked to relationUserId.
     */
    public synchronized void markBodyFatUploaded(String relationUserId, int isUpload) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        String sql = "update bodyfatDataTable set isUpLoad = ? where relationUserId=?";
        database.execSQL(sql, new String[]{isUpload + "", String.valueOf(relationUserId)});
    }
}
