/*
 * Defines and maintains the schema of the SQLite file "db_hard", which holds per-account steps,
 * heart rate, sleep, exercise, GPS, body-fat, blood pressure, oxygen, temperature, menstruation
 * and workout tables. On a new file, onCreate creates every table from the SQL string fields and
 * then the account-and-time indexes. On an older file, onUpgrade runs instead, and from target
 * version 18 it hands the work to createMissingTables, which adds whatever tables and columns are
 * absent. The helper stores itself in a static field, and openReadDatabase and openWriteDatabase
 * share one cached SQLiteDatabase handle through a static counter.
 */
package com.brilaro.fit.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.app.MyApplication;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * As a SQLiteOpenHelper, the framework calls onCreate or onUpgrade on the first handle request,
 * comparing the file's stored version with DB_VERSION.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    /**
     * 数据库名
     */
    private static String DB_NAME = "db_hard";
    /**
     * 数据库版本 ***********注意 如果更新数据库版本，必须更新 下面修改表中的内容，否则表的内容是不会有改变
     */
    private static int DB_VERSION = 21;
    /**
     * 引用 dbopenhelper
     */
    private static DBOpenHelper instance;


    /**
     * Every construction overwrites the static instance, so openReadDatabase and
     * openWriteDatabase, which go through that field, use the helper built last. Constructing does
     * not open the file; that waits for the first getReadableDatabase or getWritableDatabase call.
     */
    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        instance = this;
    }

    //步数表
    String createStepInfoSql = "create table stepinfo(" +
            "account varchar(20)," +
            "dates varchar(30), " +
            "step Integer," +
            "calories Integer," +
            "distance Float ," +
            "stepOneHourInfo varchar(200), " +
            "isUpLoad integer, sportDuration integer,targetStep integer)";
    //心率表
    String createHeartRateInfoSql = "create table heartRateinfo(" +
            "account varchar(20)," +
            "currentRate Integer," +
            "durationTime Integer," +
            "testMomentTime varchar(20)," +
            "heartTrendMap varchar(1000)," +
            "running Integer," +
            "isUpLoad Integer )";


    //睡眠表
    String createSleepInfoSql = "create table sleepinfo(" +
            "account varchar(20)," +
            "date varchar(20), " +
            "lightTime Integer," +
            "deepTime Integer," +
            "totalTime Integer," +
            "duraionTimeArray varchar(100)," +
            "timePointArray varchar(100)," +
            "sleepStatusArray varchar(100) ," +
            "soberTime Integer," +
            "soberNum Integer ," +
            "sleepStatus Integer ," +
            "isUpLoad Integer)";

    //睡眠表
    String createSleepActivitySql = "create table sleepactivity(" +
            "account varchar(20)," +
            "date varchar(30), " +
            "sleepData varchar(200), " +
            "isLoad Integer)";

    //室外运动
    String createExerciseInfoSql = "create table exerciseinfo(" +
            "account varchar(20)," +
            "date varchar(30), " +
            "step Integer," +
            "distance Float,"
            + "calories Integer," +
            " haiba integer," +
            "type integer, circles integer, " +
            "duration Integer," +
            "latLngs longtext," +
            "screenShortPath varchar(100)," +
            "target integer,isUpLoad Integer," +
            "show Integer,platform Integer," +
            "haveDetailExercise Integer," +
            "haveGpsMap Integer," +
            "haveSingleData Integer," +
            "detailDeviceType varchar(20)," +
            "avgHeart Integer,pauseTime Integer" +
            ")";


    //运动分圈表
    String createCircleInfoSql = "create table circleinfo(" +
            "account varchar(20)," +
            "date varchar(30), " +
            "duration Integer, time varchar(30),number Integer, step Integer," +
            "distance Float,calories ," +
            "avgHeart Integer, " +
            "maxHeart Integer," +
            "upDistance Float," +
            "downDistance Float," +
            "latitude Float ,longitude Float," +
            "isUpLoad Integer" +
            ")";

    //十分钟步数心率info
    String createTenDataInfoSql = "create table tendatainfo(" +
            "account varchar(20)," +
            "date varchar(30), " +
            "step Integer," +
            " heart integer," +
            "dbp integer," +
            "sbp Integer," +
            "moment Integer," +
            "isUpLoad Integer," +
            "temperature Float" +
            ")";
    //运动info
    String createSportInfoSql = "create table sportinfo(" +
            "account varchar(20)," +
            "date varchar(30), " +
            "step Integer," +
            " distance Float," +
            "calories Integer," +
            "currentHeart integer," +
            "minHeart Integer, " +
            "maxHeart Integer," +
            "stepGoal Integer," +
            "isUpLoad Integer" +
            ")";

    //单次心率等数据info
    String createOneDataInfoSql = "create table onedatainfo(" +
            "account varchar(20)," +
            "date varchar(30), " +
            "heart integer," +
            "moment Integer," +
            " calories integer," +
            "isUpLoad Integer" + ")";
    //GPS 运动详情
    String createExerciseDetailInfoSql = "create table exerciseDetaiInfo(" +
            "account varchar(20)," +
            "date varchar(30), " +
            "step Integer," +
            "distance Float,calories Integer, " +
            "type integer,  duration Integer,  riseHeight Integer,  downHeight Integer,  " +
            "riseTime Integer,  downTime Integer,  " +
            "maxHeight Integer,  lowHeight Integer,  " +
            "maxTemperature Integer,  lowTemperature Integer," +
            "oneMinDetailDataList longtext,isUpLoad Integer" +
            ")";

    //位置信息表
    String createGpsInfoSql = "create table gpsinfo(" +
            " time varchar(30), " +
            "latitude Float," +
            " longitude Float ," +
            "speed Float," +
            "fxj Double," +
            "isRunning integer," +
            "altitude Float" +
            ")";

    //GPS临时表
    String createGpsTempTableSql = "create table gpsTempTable(" +
            " date varchar(30), " +
            "serial Integer," +
            "lats varchar(1000))";

    //odm睡眠数据   计步睡眠合并
    String createOdmSleepTableSql = "create table odmSleepTable(" +
            "date varchar(30), " +
            "sleepData varchar(400))";

    //Strava 数据
    String createStravaDataTableSql = "create table stravaDataTable(" +
            "account varchar(40)," +
            "activityId long, " +
            "activityName varchar(100)," +
            "date varchar(40)," +
            "type Integer," +
            "distance Float," +
            "duration integer," +
            "status integer," +
            "description varchar(200))";

    //menstruation 月经
    String createMenstruationSql = "create table menstruation(" +
            "account varchar(20)," +
            "date varchar(30), " +
            "isStart Integer," +
            "isEnd Integer," +
            "status Integer," +
            "isNotice Integer)";

    //体脂用户表
    String createEletricTableSql = "create table eletricTable(" +
            "bodyfatUserId Integer Primary key autoincrement," +
            "nickName varchar(20), " +
            "birthDay varchar(20)," +
            "sex Integer," +
            "height Float," +
            "weight Float," +
            "zkValue float," +
            "relationUserId varchar(40)," +
            "isUpload Integer)";

    /**
     * Body-fat measurements; rows point to a user in eletricTable through bodyfatUserId, a plain
     * column with no declared foreign key, while eletricTable generates that id itself by
     * autoincrement.
     */
    String createBodyfatDataTableSql = "create table bodyfatDataTable(" +
            "bodyfatUserId Integer ," +
            "date varchar(20), " +
            "weight Float," +
            "bone Float," +
            "bmi float," +
            "bmr Integer," +
            "bodyAge Integer," +
            "muscle float," +
            "protein float," +
            "visFat float," +
            "subFat float," +
            "score integer," +
            "fat float," +
            "water float," +
            "exf float," +
            "inf float," +
            "waterWeight float," +
            "fatLossWeight float," +
            "fatWeight float," +
            "edemaTest float," +
            "obesity float," +
            "muscleControl float," +
            "weightControl float," +
            "unit Integer," +
            "relationUserId varchar(40)," +
            "isUpload Integer)";

    //血压
    String createBloodInfoSql = "create table bloodinfo(" +
            "account varchar(20)," +
            "systolicPressure Integer," +
            "diastolicPressure Integer," +
            "testMomentTime varchar(20)," +
            "online Integer," +
            "isUpLoad Integer )";

    //血氧表
    String createOxygenInfoSql = "create table oxygeninfo(" +
            "account varchar(20)," +
            "oxygen Integer," +
            "testMomentTime varchar(20)," +
            "online Integer," +
            "isUpLoad Integer )";

    //体温表
    String createTempInfoSql = "create table tempinfo(" +
            "account varchar(20)," +
            "temps Float," +
            "testMomentTime varchar(20), " +
            "tempMap varchar(2000)," +
            "isUpLoad Integer )";

    //实时体温
    String createRealTempInfoSql = "create table realtempinfo(" +
            "account varchar(20)," +
            "temps Float," +
            "testMomentTime varchar(20), " +
            "tempMap varchar(2000)," +
            "isUpLoad Integer )";

    /**
     * Same columns as tempinfo and realtempinfo, only the table name differs; createMissingTables
     * checks this table on its own rather than together with tempinfo.
     */
    String createYeTempInfoSql = "create table yetempinfo(" +
            "account varchar(20)," +
            "temps Float," +
            "testMomentTime varchar(20), " +
            "tempMap varchar(2000)," +
            "isUpLoad Integer )";

    //锻炼表
    String createFitnessTableSql = "create table fitnessTable(" +
            "id Integer, " +
            "account  varchar(32)," +
            "dates varchar(20)," +
            "type Integer, " +
            "parent Integer, " +
            "calories Integer, " +
            "repeat Integer," +
            "category Integer,duration Integer, " +
            "targettype Integer, " +
            "timetarget Integer, " +
            "numbertarget Integer, " +
            "isUpLoad Integer  )";

    /**
     * Reports whether columnName appears as text anywhere in the stored CREATE statement of
     * tableName, using a LIKE pattern with % on both sides, so any substring counts: checking
     * "temp" on tendatainfo would match its "temperature" column. A query error is logged and
     * yields false, which makes createMissingTables attempt the ALTER.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // 查询 sqlite_master 中该表的建表语句是否包含该列名
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
            if (null != cursor && cursor.moveToFirst()) {
                result = true;
            }
            Log.d("数据库", "存在..." + result);
        } catch (Exception e) {
            Log.e("", "checkColumnExists2..." + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Brings a database of any earlier layout up to the current schema by testing each table and
     * column and creating only what is absent. Apart from the index step, running it on an
     * up-to-date file issues no statements.
     */
    private void createMissingTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (tableExists(db, "gpsinfo")) {
        } else {
            db.execSQL(createGpsInfoSql);
        }

        // The absence of bodyfatDataTable decides for the pair; eletricTable is created in the
        // same branch without a check of its own.
        if (tableExists(db, "bodyfatDataTable")) {
        } else {
            db.execSQL(createEletricTableSql);
            db.execSQL(createBodyfatDataTableSql);
        }

        if (tableExists(db, "yetempinfo")) {
        } else {
            db.execSQL(createYeTempInfoSql);
        }

        // bloodinfo stands for both tables, so oxygeninfo is created only when bloodinfo is
        // missing.
        if (tableExists(db, "bloodinfo")) {


        } else {
            db.execSQL(createBloodInfoSql);
            db.execSQL(createOxygenInfoSql);
        }

        // Likewise tempinfo alone decides whether realtempinfo is created.
        if (tableExists(db, "tempinfo")) {

        } else {
            db.execSQL(createTempInfoSql);
            db.execSQL(createRealTempInfoSql);
        }

        if (tableExists(db, "fitnessTable")) {

        } else {
            db.execSQL(createFitnessTableSql);
        }

        if (!tableExists(db, "gpsTempTable")) {
            db.execSQL(createGpsTempTableSql);
        }

        if (!tableExists(db, "odmSleepTable")) {
            db.execSQL(createOdmSleepTableSql);
        }

        if (!tableExists(db, "stravaDataTable")) {
            db.execSQL(createStravaDataTableSql);
        }

        if (!tableExists(db, "menstruation")) {
            db.execSQL(createMenstruationSql);
        }

        // Runs after the gpsinfo table check, so a table just created from createGpsInfoSql
        // already contains "altitude", matches the text test and is not altered.
        if (checkColumnExists(db, "gpsinfo", "altitude")) {

        } else {
            db.execSQL("Alter table gpsinfo add column altitude  Float");
        }

        // Columns added by fixed steps before version 18, which an older database may lack.
        if (!checkColumnExists(db, "exerciseinfo", "show")) {
            db.execSQL("Alter table exerciseinfo add column   show Integer ");
        }
        if (!checkColumnExists(db, "exerciseinfo", "platform")) {
            db.execSQL("Alter table exerciseinfo add column  platform Integer ");
        }
        if (!checkColumnExists(db, "onedatainfo", "isUpLoad")) {
            db.execSQL("Alter table onedatainfo add column  isUpLoad Integer ");
        }
        if (!checkColumnExists(db, "exerciseinfo", "haveDetailExercise")) {
            db.execSQL("Alter table exerciseinfo add column  haveDetailExercise Integer");
        }
        if (!checkColumnExists(db, "exerciseinfo", "haveGpsMap")) {
            db.execSQL("Alter table exerciseinfo add column  haveGpsMap Integer");
        }
        if (!checkColumnExists(db, "exerciseinfo", "haveSingleData")) {
            db.execSQL("Alter table exerciseinfo add column haveSingleData Integer");
        }
        if (!checkColumnExists(db, "exerciseinfo", "detailDeviceType")) {
            db.execSQL("Alter table exerciseinfo add column detailDeviceType  varchar(20)");
        }
        if (!checkColumnExists(db, "tendatainfo", "temperature")) {
            db.execSQL("Alter table tendatainfo add column temperature  Float");
        }

        // Indexes are built here only when the target is exactly version 21; new installs get them
        // from onCreate instead.
        if (newVersion == 21) {
            createIndexes(db);
        }

    }

    /**
     * Adds ten indexes pairing account with the time or date column of the per-account tables,
     * matching the account-and-date filters used to read them. The statements have no IF NOT
     * EXISTS clause, so none of these index names may already exist in the file.
     */
    private void createIndexes(SQLiteDatabase db) {
        String IDX_NAME1 = "CREATE INDEX IDX_HEART on heartRateinfo (account, testMomentTime);";
        String IDX_NAME2 = "CREATE INDEX IDX_OXYGEN on oxygeninfo (account, testMomentTime);";
        String IDX_NAME3 = "CREATE INDEX IDX_BLOOD on bloodinfo (account, testMomentTime);";
        String IDX_NAME4 = "CREATE INDEX IDX_TEMP on tempinfo (account, testMomentTime);";
        String IDX_NAME5 = "CREATE INDEX IDX_REALTEMP on realtempinfo (account, testMomentTime);";
        String IDX_NAME6 = "CREATE INDEX IDX_STEP on stepinfo (account, dates);";
        String IDX_NAME7 = "CREATE INDEX IDX_SLEEP on sleepinfo (account, date);";
        String IDX_NAME8 = "CREATE INDEX IDX_SPORT on sportinfo (account, date);";
        String IDX_NAME9 = "CREATE INDEX IDX_DETAILSPORT on exerciseDetaiInfo (account, date);";
        String IDX_NAME10 = "CREATE INDEX IDX_MEN on menstruation (account, date);";
        db.execSQL(IDX_NAME1);
        db.execSQL(IDX_NAME2);
        db.execSQL(IDX_NAME3);
        db.execSQL(IDX_NAME4);
        db.execSQL(IDX_NAME5);
        db.execSQL(IDX_NAME6);
        db.execSQL(IDX_NAME7);
        db.execSQL(IDX_NAME8);
        db.execSQL(IDX_NAME9);
        db.execSQL(IDX_NAME10);
    }

    /**
     * Runs only for a new file, so it builds the full current schema, including the columns older
     * files receive by ALTER in createMissingTables, and then the indexes.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //注意：onCreate()中不要再去进行任何数据库操作了，否则会导致递归调用从而造成onCreate()不断执行。
        sqLiteDatabase.execSQL(createStepInfoSql);
        sqLiteDatabase.execSQL(createHeartRateInfoSql);
        sqLiteDatabase.execSQL(createSleepInfoSql);
        sqLiteDatabase.execSQL(createTenDataInfoSql);
        sqLiteDatabase.execSQL(createExerciseInfoSql);
        sqLiteDatabase.execSQL(createCircleInfoSql);
        sqLiteDatabase.execSQL(createSleepActivitySql);
        sqLiteDatabase.execSQL(createSportInfoSql);
        sqLiteDatabase.execSQL(createOneDataInfoSql);
        sqLiteDatabase.execSQL(createExerciseDetailInfoSql);
        sqLiteDatabase.execSQL(createGpsInfoSql);
        sqLiteDatabase.execSQL(createGpsTempTableSql);
        sqLiteDatabase.execSQL(createOdmSleepTableSql);
        sqLiteDatabase.execSQL(createStravaDataTableSql);
        sqLiteDatabase.execSQL(createMenstruationSql);
        sqLiteDatabase.execSQL(createEletricTableSql);
        sqLiteDatabase.execSQL(createBodyfatDataTableSql);

        //血压、血氧、体温
        sqLiteDatabase.execSQL(createBloodInfoSql);
        sqLiteDatabase.execSQL(createOxygenInfoSql);
        sqLiteDatabase.execSQL(createTempInfoSql);
        sqLiteDatabase.execSQL(createRealTempInfoSql);
        sqLiteDatabase.execSQL(createYeTempInfoSql);
        sqLiteDatabase.execSQL(createFitnessTableSql);
        createIndexes(sqLiteDatabase);
    }

    /**
     * Picks a branch by newVersion alone, so one upgrade runs only the steps listed for the target
     * version, not those of versions in between; targets 12 and 15 have no branch. With DB_VERSION
     * 21, a file at version 10 takes the last branch: createMissingTables adds the tables and
     * columns it lacks and, since newVersion is 21, the indexes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtil.logDebugWithTag("onUpgrade", " oldVersion: " + oldVersion + " newVersion:" + newVersion);

        if (newVersion == 4) {
            sqLiteDatabase.execSQL("Alter table exerciseinfo add column   show Integer ");
        } else if (newVersion == 5) {
            sqLiteDatabase.execSQL("Alter table exerciseinfo add column  platform Integer ");
        } else if (newVersion == 6) {
            sqLiteDatabase.execSQL("Alter table onedatainfo add column  isUpLoad Integer ");
        } else if (newVersion == 7) {
            sqLiteDatabase.execSQL(createGpsInfoSql);
        } else if (newVersion == 8) {
            // A jump to 8 from below 7 also needs gpsinfo, which version 7's own branch would
            // otherwise have created.
            if (oldVersion < 7)
                sqLiteDatabase.execSQL(createGpsInfoSql);
            sqLiteDatabase.execSQL("Alter table exerciseinfo add column" +
                    "  haveDetailExercise Integer");
            sqLiteDatabase.execSQL("Alter table exerciseinfo add column " +
                    " haveGpsMap Integer");
            sqLiteDatabase.execSQL("Alter table exerciseinfo add column " +
                    "haveSingleData Integer");
            sqLiteDatabase.execSQL("Alter table exerciseinfo add column " +
                    "detailDeviceType " + " varchar(20)");
            sqLiteDatabase.execSQL("Alter table tendatainfo add column " +
                    "temperature " + " Float");
        } else if (newVersion == 9) {
            sqLiteDatabase.execSQL(createGpsTempTableSql);
        } else if (newVersion == 10) {
            sqLiteDatabase.execSQL(createOdmSleepTableSql);
        } else if (newVersion == 11) {
            sqLiteDatabase.execSQL(createStravaDataTableSql);
        } else if (newVersion == 13) {//月经
            sqLiteDatabase.execSQL(createMenstruationSql);
        } else if (newVersion == 14) {//位置信息
            sqLiteDatabase.execSQL(createGpsInfoSql);
        } else if (newVersion == 16) {//体脂
            sqLiteDatabase.execSQL(createEletricTableSql);
            sqLiteDatabase.execSQL(createBodyfatDataTableSql);
        } else if (newVersion == 17) {//血压、血氧、体温
            sqLiteDatabase.execSQL(createBloodInfoSql);
            sqLiteDatabase.execSQL(createOxygenInfoSql);
            sqLiteDatabase.execSQL(createTempInfoSql);
            sqLiteDatabase.execSQL(createRealTempInfoSql);
            sqLiteDatabase.execSQL(createYeTempInfoSql);

        } else if (newVersion == 18) {
            // From version 18 the existence checks replace fixed steps, so the result no longer
            // depends on which versions the file passed through.
            createMissingTables(sqLiteDatabase, oldVersion, newVersion);

        } else if (newVersion >= 19) {
            createMissingTables(sqLiteDatabase, oldVersion, newVersion);
        }
    }


    /**
     * Counts sqlite_master rows of type table with the trimmed name. The name is joined into the
     * SQL text rather than bound, so it must not contain a quote. Any exception is swallowed and
     * reports false.
     */
    private boolean tableExists(SQLiteDatabase database, String table) {

        boolean result = false;
        try {
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + table.trim() + "' ";
            Cursor cursor = database.rawQuery(sql, null);
            // count(*) yields exactly one row, so the loop reads that row once and stops.
            while (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
                break;
            }
            cursor.close();

        } catch (Exception e) {

        }
        LogUtil.logDebugWithTag("数据库", table + " 是否存在 result= " + result);

        return result;
    }


    /***** 单例数据库操作 start****/
    static SQLiteDatabase sharedDatabase;
    /**
     * Counts calls to both open methods; only the call that moves it from 0 to 1 fetches a handle
     * from the framework, and every later call returns the cached sharedDatabase.
     */
    static AtomicInteger openCount = new AtomicInteger();

    /**
     * Builds the helper from the application context when none has been constructed yet; the
     * constructor itself stores the static field.
     */
    public static DBOpenHelper getInstance() {
        if (instance == null) {
            instance = new DBOpenHelper(MyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * 开启读数据库
     *
     * @return
     */
    synchronized public SQLiteDatabase openReadDatabase() {
        // Whichever open method runs first decides whether the shared handle came from
        // getReadableDatabase or getWritableDatabase; later calls of either kind return that same
        // handle.
        if (openCount.incrementAndGet() == 1) {
            sharedDatabase = instance.getReadableDatabase();
        }
        // Fallback for a first fetch that left the handle null; it goes through this helper rather
        // than the static instance.
        if (sharedDatabase == null) {
            sharedDatabase = getReadableDatabase();
        }
        return sharedDatabase;
    }

    /***
     * 开启写数据库
     *
     * @return
     */
    synchronized public SQLiteDatabase openWriteDatabase() {
        if (openCount.incrementAndGet() == 1) {
            sharedDatabase = instance.getWritableDatabase();
        }
        // Same fallback as in openReadDatabase, through this helper's getWritableDatabase.
        if (sharedDatabase == null) {
            sharedDatabase = getWritableDatabase();
        }
        return sharedDatabase;
    }

    /****** 单例数据库操作end ******/
}
