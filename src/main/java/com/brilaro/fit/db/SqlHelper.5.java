package com.brilaro.fit.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.ProductNeed.entity.ExerciseDetailData;
import com.brilaro.fit.ProductNeed.entity.HeartRateModel;
import com.brilaro.fit.ProductNeed.entity.SleepModel;
import com.brilaro.fit.ProductNeed.entity.StepInfos;
import com.brilaro.fit.entity.ExerciseData;
import com.brilaro.fit.entity.StravaData;
import com.brilaro.fit.entity.TempModel;
import com.brilaro.fit.ui.homepage.eletric.BodyFatUser;
import com.brilaro.fit.ui.mypage.test.Menstruation;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

// Database access for the app's records: body fat users, exercise, sleep, steps,
// heart rate, temperature, menstruation and Strava data.
public class SqlHelper {

    /**
     * Returns a new, empty BodyFatUser rather than null when no row matches or the query throws,
     * so callers must check its fields, not null.
     */
    public BodyFatUser getBodyFatUser(long bodyfatUserId) {
        BodyFatUser user = new BodyFatUser();
        String sql = "select * from eletricTable where bodyfatUserId=" + bodyfatUserId;
        SQLiteDatabase database = DBOpenHelper.getInstance().getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null)
            {
                // bodyfatUserId should select one row; if several match, each pass overwrites the
                // fields and the last row wins.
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
     * Insert-or-update keyed on the pair (relationUserId, bodyfatUserId), so saving the same user
     * twice leaves one row.
     */
    public void saveBodyFatUser(BodyFatUser user) {
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        if (hasBodyFatUser(database, user.getRelationUserId(), user.getBodyfatUserId())) {
            // The update itself matches on bodyfatUserId alone and rewrites relationUserId from
            // the passed user.
            updateBodyFatUser(database, user);
        } else {
            insertBodyFatUser(database, user);
        }
    }

    /**
     * Sets the flag on every eletricTable row belonging to the account, not on a single body fat
     * user.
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
     * date is compared as exact text, so it must be in the same format the row was stored with.
     */
    public synchronized void deleteBodyFatData(String relationUserId,int bodyfatUserId,String date) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        String sql_delete = "delete from bodyfatDataTable  " +
                " where relationUserId=? and bodyfatUserId =? and date =?";
        database.execSQL(sql_delete,new String[]{relationUserId,""+bodyfatUserId,date});
    }

    /**
     * Returns distinct calendar days, oldest first, with a blood pressure reading for the account.
     * Only rows with a positive diastolic value and online = 0 count.
     */
    public Set<String> getBloodPressureDates(String account) {
        // date() yields YYYY-MM-DD, so the TreeSet's string order is also chronological order, for
        // example 2023-01-09 before 2023-01-10.
        Set<String> keys = new TreeSet<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        // group by folds several readings on one day into a single entry.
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
     * Insert-or-update keyed on (account, date): at most one exercise row per account and date
     * string.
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
     * Writes the new rate and resets isUpLoad to 0 for the row matching account and exact
     * testMomentTime. A row with no match is left absent; nothing is inserted.
     */
    public synchronized void updateHeartRate(SQLiteDatabase database, HeartRateModel model) {
        StringBuilder bulider = new StringBuilder();
        bulider.append(" update  ");
        bulider.append("heartRateinfo");
        bulider.append(" set currentRate =?, isUpLoad = 0 where account = ? and testMomentTime =?");
        database.execSQL(bulider.toString(), new String[]{model.getCurrentRate()+"",model.getAccount(),model.getTestMomentTime()});
    }


    /**
     * All body fat users under one relation user, ascending by bodyfatUserId. An exception while
     * reading is printed and the rows read so far are returned.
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
     * Same day-list pattern as blood pressure: positive currentRate and running = 0 only, distinct
     * days, oldest first.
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
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        if(!hasMenstruation(database,menstruation.date)){
            LogUtil.logDebugWithTag("SqlHelper"," 执行添加 "+menstruation.toString());
            // Positional insert: the six values must stay in the table's column order. Booleans
            // are stored as 1 or 0.
            database.execSQL("insert into menstruation values(?,?,?,?,?,?)", new String[]{account,menstruation.date+"",
                    (menstruation.isStart?1:0)+"",(menstruation.isEnd?1:0)+"",menstruation.status+"",(menstruation.isNotice?1:0)+""});
        }else{
            LogUtil.logDebugWithTag("SqlHelper"," 执行更新 "+menstruation.toString());
            updateMenstruation(database,menstruation);
        }
    }

    /**
     * Only resets isUpLoad to 0; the temperature value itself is not changed.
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
        // The two timestamps around the read, plus the size log, time how long the full list takes
        // to load.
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
     * Distinct days with a positive oxygen reading and online = 0, oldest first.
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
     * Same as the real-time variant but against tempinfo; matches on account and exact
     * testMomentTime.
     */
    public synchronized void updateTempUpload(SQLiteDatabase database, TempModel model) {
        StringBuilder bulider = new StringBuilder();
        bulider.append(" update  ");
        bulider.append("tempinfo");
        bulider.append(" set isUpLoad = 0 where account = ? and testMomentTime =?");
        database.execSQL(bulider.toString(), new String[]{model.getAccount(),model.getTestMomentTime()});
    }

    /**
     * Exact type match; compare getExercisesFromType, which takes a range.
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
     * Sleep uses its date column; nights with totalTime of 0 are left out.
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
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        if(hasSleepInfo(database,account,sleepModel.date)){
            updateSleep(database, account, sleepModel);
        }else{
            insertSleep(database, sleepModel);
        }
    }

    /**
     * Same as updateTempUpload but against yetempinfo.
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
        LogUtil.logDebugWithTag("SqlHelper",  " getAllExciseList "+" start: "+start+" end:"+end+" account: "+account);
        List<ExerciseData> list = new ArrayList<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().getReadableDatabase();
        String month_sql = "select * from exerciseinfo where account =? and show = 1  order by date desc limit ?,?";
        try {
            // Both limit values go in as text; SQLite converts them to integers for the limit
            // clause.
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
     * Distinct days with a positive step count, oldest first.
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
                // date() gives null for text it cannot parse, and a TreeSet in natural order
                // rejects null, so such rows are skipped here.
                if(!TextUtils.isEmpty(ds)){
                    keys.add(ds);
                }
            }
            cursor.close();
        }
        return keys;
    }

    /**
     * Insert-or-update keyed on (date, type) only; account is not part of the existence check.
     */
    public void saveStravaData(String account, StravaData stravaData) {
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        if (!existsStravaDataInDb(database, stravaData.date, stravaData.type)) {
            // Positional insert: the nine values must match the stravaDataTable column order.
            String insert_sql = "insert into stravaDataTable values(?,?,?,?,?,?,?,?,?)";
            database.execSQL(insert_sql, new String[]{account, "" + stravaData.activityId,
                    stravaData.activityName, stravaData.date, stravaData.type + "", "" + stravaData.distance
                    , "" + stravaData.duration, stravaData.status + "", stravaData.description});
        } else {
            updateStravaData(database, stravaData);
        }
    }
    /**
     * An Object[] binds each value with its own type, so numbers stay numeric and
     * oneMinDetailDataList goes in as given. Only the row with the exact account and date changes.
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
     * Range filter: type 3 returns types 3 to 999. Types of 1000 and above are never returned.
     */
    public List<ExerciseData> getExercisesFromType(String account, int type) {
        List<ExerciseData> list = new ArrayList<>();
        SQLiteDatabase database = DBOpenHelper.getInstance().getReadableDatabase();
        String month_sql = "select * from exerciseinfo where account =? and show = 1 and type >=? and type <1000" +
                " order by date desc";
        try {
            // type is bound as text; the comparison still works against integer column values
            // through SQLite's type affinity.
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
     * Days with a positive weight for one body fat user under one relation user, oldest first.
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
     * Insert-or-update keyed on (account, dates): one step row per account and day string.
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
     * bodyfatUserId is the only match key; relationUserId is overwritten with the passed value,
     * which can move the user to another relation user.
     */
    public synchronized void updateBodyFatUser(SQLiteDatabase database,BodyFatUser user){
        String userBuilder = " update  eletricTable set nickName = ? " +
                ",birthDay=?,sex=?,height=?,weight=?,zkValue=?,relationUserId=? " +
                " where bodyfatUserId = ?";
        // Every value, numbers included, is bound as text.
        database.execSQL(userBuilder, new String[]{user.getNickName(), user.getBirthDay(), user.getSex() + "",
                user.height + "", user.weight + "", user.zkValue + "", user.getRelationUserId(), user.getBodyfatUserId() + ""});
    }

    /**
     * Counts rows marked as a cycle start across the whole table, for every account.
     */
    public int getMenstruationCount(){
        int count=0;
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        String sql = "select count(*) as num from menstruation where isStart = 1 ";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor!=null){
            // count(*) always returns exactly one row, even on an empty table, so the result of
            // moveToNext is not checked.
            cursor.moveToNext();
            count = cursor.getInt(cursor.getColumnIndex("num"));
            cursor.close();
        }
        LogUtil.logDebugWithTag("SqlHelper"," 数量："+count);
        return count;
    }
}
