package com.brilaro.fit.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.entity.BloodPressure;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.entity.HealthBloodPressure;
import com.brilaro.fit.entity.StravaData;
import com.brilaro.fit.ui.homepage.eletric.BodyFatStaticModel;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {

    /**
     * Returns every sleep row for the account whose date lies in [startTime, endTime], oldest
     * first. BETWEEN compares the stored text, so both bounds must use the same format as the date
     * column, and that format must sort in date order. Both ends are inclusive. No match gives an
     * empty list, never null.
     */
    public synchronized List querySleepList(String account, String startTime, String endTime) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        List<SleepModel> map = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from sleepinfo where account =? and date between ? and ? order by date", new String[]{account, startTime, endTime});
        if (cursor != null) {
            // One Gson instance is shared by the three array columns of every row. A NULL column
            // gives a null array, not an empty one.
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                SleepModel sleepData = new SleepModel();
                // The account comes from the argument, not from the row. The WHERE clause makes
                // the two equal.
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
     * Rows are matched on account and date together, so that pair identifies an exercise. If no
     * row matches, nothing changes and no error is raised. The array values bind to the
     * placeholders by position, so any column added to the SET list needs its value at the same
     * place in the array.
     */
    public void updateExerciseData(SQLiteDatabase db, ExerciseData data) {
        db.execSQL("update exerciseinfo set step=?,distance=? ,calories=?,type =?, circles=?,duration=?,latLngs=?, screenShortPath=? , haiba=?,target =? ,show=?,platform=?,isUpLoad=? ," +
                        "haveDetailExercise=?,haveGpsMap=?, haveSingleData=?,detailDeviceType=?,avgHeart=?,pauseTime=? where account=? and date=?", new Object[]{data.getStep(), data.getDistance(), data.getCalories(), data.getType(), data.getCircles(), data.getDuration(),
                        data.getLatLngs(), data.getScreenShortPath(), data.haiba, data.getTarget(), data.show, data.platform, data.isUpLoad,
                        data.haveDetailExercise, data.haveGpsMap, data.haveSingleData, data.detailDeviceType, data.avgHeart, data.pauseTime, data.getAccount(), data.getDate()}
        );
    }

    /**
     * Same filter as querySleepList but newest first. Rows whose timePointArray column is NULL or
     * decodes to null are dropped, so the result can be shorter than the row count.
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
     * The insert lists no column names, so the nine values must follow the table's own column
     * order and count. A schema change that adds or reorders columns makes this statement fail.
     * The hourly breakdown is stored as a JSON string and must be read back with Gson.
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
     * Marks every detail row of the account as uploaded, not only the ones just sent. Rows written
     * between the query and this call are marked too.
     */
    public synchronized void markExerciseDetailUploaded(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update exerciseDetaiInfo set isUpLoad = 1 where account=?", new Object[]{account});
    }

    /**
     * Only rows with show = 1 that are not yet uploaded are returned, newest first. Any exception
     * is printed and the rows read so far are returned, so a short list does not prove there is
     * nothing left.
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
     * params is a prefix of testMomentTime. A value "X" matches every reading whose time text
     * starts with "X". The aggregate query always returns one row. With no readings, min, max and
     * avg are NULL and read back as 0, so zero means "no data" here.
     */
    public HealthBloodOxygen queryDailyBloodOxygen(String account, String params) {
        String sql = " select min(oxygen) as minDia,max(oxygen) as maxDia,avg(oxygen) as avgDia from oxygeninfo  where account=? and  testMomentTime like ?";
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
                    // getInt truncates the average. Readings of 97 and 98 average 97.5 and are
                    // stored as 97.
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
     * All inserts run in one transaction. Any exception rolls back every row of this call and
     * returns false. An empty list commits nothing and returns true. Duplicates are detected by
     * date and type only, not by account, and the check uses the same db, so it also sees rows
     * inserted earlier in this loop.
     */
    public boolean insertStravaData(String account, List<StravaData> list) {

        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.beginTransaction();
        boolean result = true;
        try {
            for (StravaData stravaData : list) {
                if (!existsStravaDataInDb(db, stravaData.date, stravaData.type)) {
                    // Numbers are bound as strings, so the column affinity of the table decides
                    // how they are stored.
                    db.execSQL("insert into stravaDataTable values(?,?,?,?,?,?,?,?,?)",
                            new String[]{
                                    account, stravaData.activityId + "", stravaData.activityName,
                                    stravaData.date,
                                    stravaData.type + "", stravaData.distance + "",
                                    stravaData.duration + "", stravaData.status + "", stravaData.description
                            });
                }
            }
            // Without this call, endTransaction rolls everything back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Marks every exercise of the account as uploaded, whatever its show flag.
     */
    public synchronized void markExerciseUploaded(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update exerciseinfo set isUpLoad = 1 where account=?", new Object[]{account});
    }

    /**
     * Returns pending detail rows oldest first. Unlike queryUnuploadedExercises, this method does
     * not catch exceptions, so a database error reaches the caller.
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
                // The per-minute data stays as raw text, and callers decode it.
                data.oneMinDetailDataList = cursor.getString(cursor.getColumnIndex("oneMinDetailDataList"));
                sportList.add(data);
            }

            cursor.close();
        }
        return sportList;
    }

    /**
     * Same aggregates as queryDailyBloodOxygen, but over an inclusive text range of
     * testMomentTime. The bounds must share the column's format. No readings give zeros.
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
     * Average of totalTime over the inclusive date range, truncated to int. Nights of 400 and 401
     * give 400. No rows give NULL, which reads as 0. The ORDER BY has no effect on a single
     * aggregate row.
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
     * The fields are packed by role, not by meaning. diaBloodPressure holds the min diastolic in
     * diastolicPressure and the max diastolic in systolicPressure. sysBloodPressure does the same
     * for systolic. currentBloodPressure holds the two truncated averages. With no readings the
     * object still carries three BloodPressure values of zero.
     */
    public HealthBloodPressure queryDailyBloodPressure(String account, String params) {
        String sql = " select min(diastolicPressure) as minDia,max(diastolicPressure) as maxDia,avg(diastolicPressure) as avgDia,min(systolicPressure) as minSys,avg(systolicPressure) as avgSys,max(systolicPressure) as maxSys from bloodinfo  where account=? and  testMomentTime like ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();

        // If the query throws, this bare object is returned with its pressure fields left as the
        // entity initialises them.
        HealthBloodPressure healthBloodPressure = new HealthBloodPressure();
        try {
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
     * Only rows with running = 1 are marked. Other heart-rate rows of the account keep their flag.
     */
    public synchronized void markHeartRateUploaded(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update heartRateinfo set isUpLoad = 1 where running = 1 and account=?", new String[]{account});
        LogUtil.logDebugWithTag("SqlHelper", " updateOnlineHeartRate: " + "update heartRateinfo set isUpLoad = 1 where running = 1 and account=?");

    }

    /**
     * The WHERE clause puts bodyFatUserId first, so the argument order differs from the method
     * signature. The int is sent as text. Dates are an inclusive text range. No rows leave every
     * field at 0 from NULL aggregates.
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
                    // getFloat keeps the fraction of avg, unlike the int-based queries above.
                    model.fat = cursor.getFloat(cursor.getColumnIndex("fat"));
                    model.minFat = cursor.getFloat(cursor.getColumnIndex("minFat"));
                    model.maxFat = cursor.getFloat(cursor.getColumnIndex("maxFat"));

                    model.muscle = cursor.getFloat(cursor.getColumnIndex("muscle"));
                    model.minMuscle = cursor.getFloat(cursor.getColumnIndex("minMuscle"));
                    model.maxMuscle = cursor.getFloat(cursor.getColumnIndex("maxMuscle"));

                    model.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                    model.minWeight = cursor.getFloat(cursor.getColumnIndex("minWeight"));
                    model.maxWeight = cursor.getFloat(cursor.getColumnIndex("maxWeight"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


    /**
     * Same packing as queryDailyBloodPressure, but over an inclusive testMomentTime range instead
     * of a prefix.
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
     * startTime is used as a prefix of date, so it selects every entry whose date text begins with
     * it.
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
                    model.fat = cursor.getFloat(cursor.getColumnIndex("fat"));
                    model.minFat = cursor.getFloat(cursor.getColumnIndex("minFat"));
                    model.maxFat = cursor.getFloat(cursor.getColumnIndex("maxFat"));

                    model.muscle = cursor.getFloat(cursor.getColumnIndex("muscle"));
                    model.minMuscle = cursor.getFloat(cursor.getColumnIndex("minMuscle"));
                    model.maxMuscle = cursor.getFloat(cursor.getColumnIndex("maxMuscle"));

                    model.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                    model.minWeight = cursor.getFloat(cursor.getColumnIndex("minWeight"));
                    model.maxWeight = cursor.getFloat(cursor.getColumnIndex("maxWeight"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Heart rate is returned in a HealthBloodOxygen. minOxygen, maxOxygen and oxygen hold the min,
     * max and truncated average of currentRate. No readings give zeros.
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
     * Marks all sleep rows of the account, regardless of date.
     */
    public synchronized void markSleepUploaded(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update sleepinfo set isUpLoad = 1 where account=?", new Object[]{account});
    }

    /**
     * Total distance of visible exercises of one type. SUM over no rows is NULL, so the result is
     * 0. The ORDER BY does not affect the single result row.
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

}
