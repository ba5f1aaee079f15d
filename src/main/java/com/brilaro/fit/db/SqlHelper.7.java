package com.brilaro.fit.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.HealthBloodOxygen;
import com.brilaro.fit.entity.HealthTiWenModel;
import com.brilaro.fit.entity.StravaData;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlHelper {
    //获取血氧相关数据 从心率表中统计
    public HealthBloodOxygen getOxygenStatsByTime(String userId, String curDate, String dateEnd) {
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthBloodOxygen healthBloodOxygen = new HealthBloodOxygen();
        try {
            // Aggregates always return exactly one row, even when no record matches; min, max and
            // avg are then NULL, and getInt reads NULL as 0, so an empty range yields 0/0/0 rather
            // than the default object.
            Cursor cursor = db.rawQuery(
                    " select min(currentRate) as minDia,max(currentRate) as maxDia,avg(currentRate) as avgDia from heartRateinfo  where account=?" + " and  " +
                            " testMomentTime >= ? and testMomentTime <= ?",
                    new String[]{"" + userId, curDate, dateEnd});

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    HealthBloodOxygen oxygenModel = new HealthBloodOxygen();
                    oxygenModel.minOxygen = cursor.getInt(cursor.getColumnIndex("minDia"));
                    oxygenModel.maxOxygen = cursor.getInt(cursor.getColumnIndex("maxDia"));
                    // avg() returns a real value and getInt drops the fractional part, so an
                    // average of 97.6 is stored as 97.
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
     * Marks every step row of this account as uploaded, whatever its date.
     */
    public synchronized void markStepsUploaded(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("update stepinfo set isUpLoad = 1 where account=?", new Object[]{"" + mac});
    }

    //取身体成分仪用户数据列表
    public List<BodyFatUser> getBodyFatUsers(String userId) {
        List<BodyFatUser> bodyFatUsers = new ArrayList<>();
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(
                    "select * from eletricTable" +
                            " where relationUserId=?"
                    , new String[]{"" + userId});

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BodyFatUser bodyFatUser = new BodyFatUser();
                    bodyFatUser.bodyfatUserId = cursor.getInt(cursor.getColumnIndex("bodyfatUserId"));
                    bodyFatUser.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
                    bodyFatUser.birthDay = cursor.getString(cursor.getColumnIndex("birthDay"));
                    bodyFatUser.sex = cursor.getInt(cursor.getColumnIndex("sex"));
                    bodyFatUser.height = cursor.getFloat(cursor.getColumnIndex("height"));
                    bodyFatUser.weight = cursor.getFloat(cursor.getColumnIndex("weight"));
                    bodyFatUser.zkValue = cursor.getFloat(cursor.getColumnIndex("zkValue"));
                    bodyFatUser.relationUserId = cursor.getString(cursor.getColumnIndex("relationUserId"));
                    bodyFatUsers.add(bodyFatUser);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyFatUsers;
    }

    public HealthTiWenModel getRealTempByDate(String userId, String curDate) {

        // The LIKE pattern is curDate followed by "%", so "2020-05-01" matches every
        // testMomentTime that starts with that day; curDate must be a prefix in the stored format.
        String temp = " select min(temps) as minDia,max(temps) as maxDia,avg(temps) as avgDia from realtempinfo  where account=?" + " and  " +
                "testMomentTime like ?";
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthTiWenModel healthTiWenModel = new HealthTiWenModel();
        try {
            // Aggregates always return one row; with no matching rows min, max and avg are NULL
            // and getFloat reads them as 0.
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
        // The median replaces the SQL average only when it is non-zero, so a return of 0 keeps the
        // avg() value from the query above; this step runs outside the try, so an exception thrown
        // here reaches the caller.
        float realTempMedian = queryMedianRealTemp(db, userId, curDate);
        // A genuine median reading of exactly 0 is indistinguishable from "no median" and leaves
        // the average in place.
        if (realTempMedian != 0) {
            healthTiWenModel.temp = realTempMedian;
        }
        return healthTiWenModel;
    }

    /**
     * Counts oxygeninfo rows with exactly this account and testMomentTime; the caller passes in
     * and owns the db, so no connection is opened here.
     */
    public boolean hasOxygenRecord(SQLiteDatabase db, String mac, String testMomentTime) {
        String sql = "select count(*) as num from oxygeninfo where account=? and testMomentTime " +
                " = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{"" + mac, "" + testMomentTime});
        if (cursor != null) {
            // count(*) always yields one row, so the result of moveToNext is not checked before
            // reading.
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
     * Returns null when no shown row matches; this differs from getExerciseDetail, which returns
     * an empty object in that case.
     */
    public synchronized ExerciseData getExerciseData(String mac, String showDate) {
        ExerciseData exerciseData = null;
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        // The filter is an exact date, so "order by date desc" cannot reorder ties, and only the
        // first row is read.
        String sql = "select * from exerciseinfo where account =? and show = 1" +
                "  and date=? order by date desc";

        Cursor cursor = db.rawQuery(sql, new String[]{mac, showDate});

        if (cursor != null) {
            if (cursor.moveToNext()) {
                exerciseData = new ExerciseData();
                // The account is copied from the argument rather than the row, which is equivalent
                // here because the query filters on it.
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

        // Same day-prefix match as getRealTempByDate, run against tempinfo.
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
        // Same rule as getRealTempByDate: a non-zero median overrides the average, and 0 keeps the
        // average.
        float realTempMedian = queryMedianTemp(db, userId, curDate);
        if (realTempMedian != 0) {
            healthTiWenModel.temp = realTempMedian;
        }
        return healthTiWenModel;
    }

    /**
     * Exact-match existence check on bloodinfo, following the same one-row count pattern as
     * hasOxygenRecord.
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
     * The hourly map is serialised to JSON to match the format that getStepInfosByUpload parses
     * back; the row is matched on account plus dates, and no row is inserted when none matches.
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
     * The between range is inclusive on both ends and compared as text; rows come back in
     * ascending date order.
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
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthTiWenModel healthTiWenModel = new HealthTiWenModel();
        try {
            // The range is inclusive on both ends and compared as text, so a dateEnd of just a
            // date such as "2020-05-03" excludes later times on that day, for example "2020-05-03
            // 08:00".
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
     * Existence is keyed on the combination of bodyfatUserId, relationUserId and date; all three
     * must match.
     */
    public boolean hasBodyFatData(SQLiteDatabase db, String date, int bodyfatUserId, String account) {
        String sql = "select count(*) as num from bodyfatDataTable where bodyfatUserId= ?" + "" +
                " and relationUserId = ?" + " and date =?";

        Cursor cursor = db.rawQuery(sql, new String[]{"" + bodyfatUserId, "" + account, "" + date});
        if (cursor != null) {
            cursor.moveToNext();

            int num = cursor.getInt(cursor.getColumnIndex("num"));
            // The cursor is closed before the branch, so both return paths release it.
            cursor.close();
            if (num > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only rows with running = 0 are marked, which matches the rows getHeartRateListByTime
     * returns.
     */
    public synchronized void markHeartRateUploaded2(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        String updateHeart = "update heartRateinfo set isUpLoad = 1 where running = 0 and account=?";
        LogUtil.logDebugWithTag("SqlHelper", " updateUnlineHeartRate: " + updateHeart);
        db.execSQL(updateHeart, new String[]{mac});
    }

    //获取运动详情
    public synchronized ExerciseDetailData getExerciseDetail(String mac, String showDate) {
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

                // The per-minute data is kept as the raw stored string and is not parsed here.
                exerciseData.oneMinDetailDataList = cursor.getString(cursor.getColumnIndex("oneMinDetailDataList"));
            }
            cursor.close();
        }

        return exerciseData;
    }


    public HealthTiWenModel getYeTempByDate(String userId, String curDate) {

        // Same day-prefix match, run against yetempinfo.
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

        // This reads the median through queryMedianTemp, the same helper getTempByDate uses, not a
        // yetempinfo-specific one, so the median may come from a different table than the min and
        // max above.
        float realTempMedian = queryMedianTemp(db, userId, curDate);
        if (realTempMedian != 0) {
            healthTiWenModel.temp = realTempMedian;
        }
        return healthTiWenModel;
    }


    /**
     * A detail record exists when any exerciseDetaiInfo row has this account and date.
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
     * Marks all realtempinfo rows of the account as uploaded.
     */
    public synchronized void markRealTempUploaded(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        String updateHeart = "update realtempinfo set isUpLoad = 1 where  account=?";
        LogUtil.logDebugWithTag("SqlHelper", " updateUnlineRealTempInfo: " + updateHeart);
        db.execSQL(updateHeart, new String[]{mac});
    }

    /**
     * Only rows with running = 0 are returned, within an inclusive time range, in ascending
     * testMomentTime order.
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
                // running is stored as an integer; only 1 maps to true.
                heartRateModel.running = cursor.getInt(cursor.getColumnIndex("running"))==1;


                heartRateModels.add(heartRateModel);
            }
            cursor.close();
        }

        return heartRateModels;
    }


    //获取时间段内夜间体温统计数据
    public HealthTiWenModel getYeTempStatsByTime(String userId, String curDate, String dateEnd) {
        SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
        HealthTiWenModel healthTiWenModel = new HealthTiWenModel();
        try {
            // Inclusive text range over yetempinfo, with the same NULL-to-0 behaviour when nothing
            // matches.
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
     * Keyed on both bodyfatUserId and relationUserId, so the same bodyfatUserId under another user
     * counts as absent.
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
     * Marks all tempinfo rows of the account as uploaded.
     */
    public synchronized void markTempUploaded(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        String updateTemp = "update tempinfo set isUpLoad = 1 where  account=?";
        LogUtil.logDebugWithTag("SqlHelper", " updateUnlineTempInfo: " + updateTemp);
        db.execSQL(updateTemp, new String[]{mac});
    }

    /**
     * The result is the date part of the newest offline (online = 0) blood record, or "" when none
     * exists.
     */
    public String getLatestBloodDate(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openReadDatabase();
        String latestDate = "";
        // Sorting happens on the aliased date(), which still orders correctly by day because a
        // date string sorts the same way as the day it starts.
        String sql = "select date(testMomentTime) as testMomentTime from bloodinfo where account=?" +
                " and online = 0  order by testMomentTime desc limit 0,1";
        Cursor cursor = db.rawQuery(sql, new String[]{"" + account});
        if (cursor != null) {
            // limit 0,1 gives at most one row, so this loop runs at most once.
            while (cursor.moveToNext()) {
                latestDate = cursor.getString(cursor.getColumnIndex("testMomentTime"));

            }

            cursor.close();
        }

        return latestDate;
    }


    /**
     * Returns the step days whose isUpLoad equals the given flag; the integer is bound as text and
     * compared under SQLite's type affinity.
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
                // The hourly map is stored as JSON; a NULL column makes Gson return null, so
                // stepOneHourInfo can be null.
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
     * Checks exerciseinfo by account and date only; unlike the list queries it ignores the show
     * flag.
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
     * Marks all yetempinfo rows of the account as uploaded.
     */
    public synchronized void markYeTempUploaded(String mac) {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        String updateYeTemp = "update yetempinfo set isUpLoad = 1 where  account=?";
        LogUtil.logDebugWithTag("SqlHelper", " updateUnlineYeWenTempInfo: " + updateYeTemp);
        db.execSQL(updateYeTemp, new String[]{mac});
    }


    /**
     * A private constructor means instances can only be created from within this class.
     */
    private SqlHelper() {

    }

    private void updateStravaData(SQLiteDatabase db, StravaData data) {

        String sql = "update stravaDataTable set status=?,distance=?,duration=?,activityId=?";

        db.execSQL(sql, new String[]{"" + data.status, "" + data.distance, "" + data.duration, "" + data.activityId});
    }
}
