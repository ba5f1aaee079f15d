package com.brilaro.fit.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.entity.BloodOxygen;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.GPSData;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.homepage.eletric.ScaleMeasureResult;
import com.brilaro.fit.ui.mypage.test.Menstruation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Data-access helper over the tables opened by DBOpenHelper. Each query method opens the database
 * itself and returns an empty list, or an empty object, when nothing matches, so callers never get
 * null back except from getLatestMenstruation.
 */
public class SqlHelper {

    public void saveMenstruations(String userId, List<Menstruation> clzs) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            for (Menstruation clz : clzs) {
                // Deduplication goes by date alone, not by userId, so a date already stored for
                // any account is skipped for every account.
                boolean hasc = hasMenstruation(db, clz.date);
                if (!hasc) {
                    // The six bound values must follow the table's column order exactly, since the
                    // insert names no columns. Booleans are stored as "1" or "0" strings.
                    db.execSQL("insert into menstruation values(?,?,?,?,?,?)", new String[]{userId, clz.date + "",
                            (clz.isStart ? 1 : 0) + "", (clz.isEnd ? 1 : 0) + "", clz.status + "", (clz.isNotice ? 1 : 0) + ""});
                }
            }
            // Any exception is swallowed, so a failure part way through rolls back the whole batch
            // without telling the caller.
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }
    }
    /**
     * Finds the most recent period start on or before the given date. The string comparison orders
     * dates correctly only if every stored date uses one fixed-width format. Returns null when no
     * start day exists.
     */
    public Menstruation getLatestMenstruation(String date){
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        Menstruation clz=null;
        // "limit 0,1" means offset 0 with one row, so only the newest matching start day is read.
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
     * Returns readings that are neither uploaded nor marked online, oldest first, for upload to
     * the server.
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
                // Rows with a systolic value of zero or less are dropped, so placeholder rows
                // never reach the upload.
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
     * Replaces all local body-fat results with the given list, for every user at once. Each record
     * is marked isUpload = 1 because it came from the server.
     */
    public void replaceBodyFatData(List<ScaleMeasureResult> infos) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        // The delete runs before the transaction starts. If an insert then fails, the rollback
        // restores nothing and the table stays empty.
        db.execSQL("delete from bodyfatDataTable ");
        db.beginTransaction();
        try {
            for (ScaleMeasureResult info : infos) {
                // This mutates the caller's objects, so after the call the passed list also reads
                // as uploaded.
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
     * Returns every non-running heart-rate row whose timestamp starts with date, including zero
     * rates. Unlike getHeartRatesWithTrend, this one neither filters out zero rates nor parses
     * heartTrendMap.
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
     * BETWEEN is inclusive at both ends and compares strings, so both bounds must use the same
     * format as the stored dates column.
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
                // stepOneHourInfo is a JSON map from hour to step count. A null column gives a
                // null map, because Gson returns null for null input.
                info.stepOneHourInfo = gson.fromJson(stepOneHourMapString, new TypeToken<Map<Integer, Integer>>() {
                }.getType());
                infos.add(info);
            }
            cursor.close();
        }
        return infos;
    }

    /**
     * Same replace pattern as replaceBodyFatData. The delete sits outside the transaction, so a
     * failed insert leaves the table empty.
     */
    public void replaceBodyFatUsers(List<BodyFatUser> infos) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("delete from eletricTable ");
        db.beginTransaction();
        try {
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
     * Date prefix match via LIKE. Every matching sleep row is returned, with no value filter.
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
     * Inclusive string range on date, so the bounds must match the stored format.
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
     * Skips any record whose account and testMomentTime already exist, so re-syncing the same
     * readings does not duplicate rows. Existing rows are never updated.
     */
    public void saveBloodOxygens(List<BloodOxygen> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            for (BloodOxygen o : infos) {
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
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<TempModel> infos = new ArrayList<TempModel>();
        Cursor cursor = db.rawQuery("select * from yetempinfo where account=? "
                + " and   testMomentTime like ?"
                + " order by testMomentTime asc", new String[]{userId, date + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TempModel info = new TempModel();
                info.temps = cursor.getFloat(cursor.getColumnIndex("temps"));
                // Values of -200 or less are treated as invalid readings and skipped.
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
     * Deletes this user's rows for the given online flag, then inserts the new list marked as
     * uploaded. Returns false if any insert throws.
     */
    public boolean replaceBloodOxygens(String userId, List<BloodOxygen> infos, int online) {
        boolean isSucc = true;
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("delete from oxygeninfo where account=?"
                + " and online =" + online, new Object[]{String.valueOf(userId)});
        db.beginTransaction();
        try {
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
        return isSucc;
    }

    public List<GPSData> getGpsData(String startTime, String endTime) {
        // Uses getReadableDatabase directly, unlike the other methods. It also does not filter by
        // account, so points from every user within the time range are returned.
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
     * Insert-only deduplication by account and testMomentTime, the same as saveBloodOxygens.
     */
    public void saveBloodPressures(List<BloodPressure> infos) {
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
     * Never returns null. With no matching row, the fields keep their StepInfos defaults. If
     * several rows match, the last row read wins.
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
        // insert() returns -1 on a constraint failure instead of throwing, so a rejected row does
        // not abort the surrounding transaction.
        db.insert("bodyfatDataTable", null, values);
    }

    /**
     * Same delete-then-insert replace as replaceBloodOxygens. account is also forced to userId so
     * the inserted rows match the delete filter.
     */
    public boolean replaceBloodPressures(String userId, List<BloodPressure> infos, int online) {
        boolean isSucc = true;
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("delete from bloodinfo where account=?"
                + " and online =" + online, new Object[]{String.valueOf(userId)});
        db.beginTransaction();

        try {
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
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<BloodOxygen> infos = new ArrayList<BloodOxygen>();
        Cursor cursor = db.rawQuery("select * from oxygeninfo where account=?"
                + " and testMomentTime like ?    "
                + "order by testMomentTime ", new String[]{String.valueOf(userId), date + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BloodOxygen info = new BloodOxygen();
                info.oxygen = cursor.getInt(cursor.getColumnIndex("oxygen"));
                // Readings of zero or less are dropped as empty samples.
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

    public synchronized void insertBloodOxygen(SQLiteDatabase db, BloodOxygen info) {
        // Positional insert: the values must match the oxygeninfo column order of account, oxygen,
        // testMomentTime, online and isUpload.
        db.execSQL("insert into oxygeninfo values(?,?,?,?,?)",
                new Object[]{info.account, info.oxygen,
                        info.testMomentTime, info.online, info.getIsUpLoad()});
    }
    public synchronized void insertBloodPressure(SQLiteDatabase db, BloodPressure info) {
        // Positional insert in the bloodinfo column order: account, systolic, diastolic,
        // testMomentTime, online, isUpload.
        db.execSQL("insert into bloodinfo values(?,?,?,?,?,?)",
                new Object[]{info.account, info.systolicPressure,
                        info.diastolicPressure, info.testMomentTime, info.online, info.getIsUpLoad()});
    }

    /**
     * 保存心跳记录
     */
    public void saveHeartRates(List<HeartRateModel> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            // An upsert keyed on account and testMomentTime, so a resent record overwrites the
            // stored one instead of duplicating it.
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
        if (yetModelList == null || yetModelList.size() == 0) {
            return;
        }
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        try {
            for (TempModel o : yetModelList) {
                // The check name implies a per-minute match, so a later reading in the same minute
                // updates the existing row instead of adding another.
                boolean hasc = hasRealTempInMinute(db, o.account, o.testMomentTime);
                if (hasc) {
                    updateTempModel(db, o);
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
                // Zero rates are skipped here, unlike getHeartRates.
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



}
