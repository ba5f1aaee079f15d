/*
 * Reads and writes fitnessTable in db_hard, mapping each cursor row to a FitnessRecord by column
 * name. Queries use the shared handle from DBOpenHelper.openReadDatabase; writers use
 * openWriteDatabase, getWritableDatabase or a database handed in by the caller. The isUpLoad
 * column tracks sync state: insertRecord writes 0, replaceRecords writes 1 for rows from the
 * server, markUploaded sets 1 for a whole account, and listUnuploadedRecords returns rows still at
 * 0.
 */
package com.brilaro.fit.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brilaro.fit.entity.FitnessRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy singleton with a private constructor; it keeps no state, so each call goes back to
 * DBOpenHelper for the database.
 */
public class DbManager {
    private static DbManager instance;

    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    private DbManager() {
    }

    /**
     * Returns the first row with this date and type across all accounts. With no match it returns
     * the FitnessRecord built before the query, with default field values, never null. A null date
     * is bound as the text "null" because of the "" + concatenation.
     */
    public FitnessRecord getRecordByDateAndType(String date, int type) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        FitnessRecord fitnessRecord = new FitnessRecord();
        Cursor cursor = database.rawQuery("select * from fitnessTable where dates =? " +
                "and type =? order by dates asc ", new String[]{"" + date,
                "" + type});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                fitnessRecord = new FitnessRecord();
                fitnessRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
                fitnessRecord.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                fitnessRecord.setDates(cursor.getString(cursor.getColumnIndex("dates")));
                fitnessRecord.setType(cursor.getInt(cursor.getColumnIndex("type")));
                fitnessRecord.setParent(cursor.getInt(cursor.getColumnIndex("parent")));
                fitnessRecord.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                fitnessRecord.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));
                fitnessRecord.category = cursor.getInt(cursor.getColumnIndex("category"));
                fitnessRecord.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                fitnessRecord.setTargettype(cursor.getInt(cursor.getColumnIndex("targettype")));
                fitnessRecord.setTimetarget(cursor.getInt(cursor.getColumnIndex("timetarget")));
                fitnessRecord.setNumbertarget(cursor.getInt(cursor.getColumnIndex("numbertarget")));
                fitnessRecord.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
            }
            cursor.close();
        }
        return fitnessRecord;
    }

    public List<FitnessRecord> listRecentRecords(String account, int limit) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        List<FitnessRecord> result = new ArrayList<>();
        // Dates are ordered by text comparison, so "most recent first" holds only as far as the
        // stored date strings sort in time order; the limit is bound as text.
        Cursor cursor = database.rawQuery("select * from fitnessTable where account=?  order by dates desc limit ?", new String[]{account, "" + limit});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FitnessRecord fitnessRecord = new FitnessRecord();
                fitnessRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
                fitnessRecord.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                fitnessRecord.setDates(cursor.getString(cursor.getColumnIndex("dates")));
                fitnessRecord.setType(cursor.getInt(cursor.getColumnIndex("type")));
                fitnessRecord.setParent(cursor.getInt(cursor.getColumnIndex("parent")));
                fitnessRecord.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                fitnessRecord.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));

                fitnessRecord.category = cursor.getInt(cursor.getColumnIndex("category"));
                fitnessRecord.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                fitnessRecord.setTargettype(cursor.getInt(cursor.getColumnIndex("targettype")));
                fitnessRecord.setTimetarget(cursor.getInt(cursor.getColumnIndex("timetarget")));
                fitnessRecord.setNumbertarget(cursor.getInt(cursor.getColumnIndex("numbertarget")));
                fitnessRecord.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
                result.add(fitnessRecord);
            }
            cursor.close();
        }
        return result;
    }

    public List<FitnessRecord> listUnuploadedRecords(String account) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openReadDatabase();
        List<FitnessRecord> result = new ArrayList<>();
        // SQLite column names ignore case, so isUpload refers to the isUpLoad column. Rows whose
        // flag is NULL fail the =0 test and are not listed.
        Cursor cursor = database.rawQuery("select * from fitnessTable where account=? and isUpload =0 order by dates asc", new String[]{account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FitnessRecord fitnessRecord = new FitnessRecord();
                fitnessRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
                fitnessRecord.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                fitnessRecord.setDates(cursor.getString(cursor.getColumnIndex("dates")));
                fitnessRecord.setType(cursor.getInt(cursor.getColumnIndex("type")));
                fitnessRecord.setParent(cursor.getInt(cursor.getColumnIndex("parent")));
                fitnessRecord.setCalories(cursor.getInt(cursor.getColumnIndex("calories")));
                fitnessRecord.setRepeat(cursor.getInt(cursor.getColumnIndex("repeat")));

                fitnessRecord.category = cursor.getInt(cursor.getColumnIndex("category"));
                fitnessRecord.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                fitnessRecord.setTargettype(cursor.getInt(cursor.getColumnIndex("targettype")));
                fitnessRecord.setTimetarget(cursor.getInt(cursor.getColumnIndex("timetarget")));
                fitnessRecord.setNumbertarget(cursor.getInt(cursor.getColumnIndex("numbertarget")));
                fitnessRecord.isUpLoad = cursor.getInt(cursor.getColumnIndex("isUpLoad"));
                result.add(fitnessRecord);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Values are positional and must follow the 13 columns of the fitnessTable definition in
     * order. The last one, isUpLoad, is always 0 whatever the record holds, so a new row counts as
     * not uploaded. The caller supplies the database and owns any transaction around it.
     */
    public void insertRecord(SQLiteDatabase db, FitnessRecord fitnessRecord) {
        db.execSQL("insert into fitnessTable values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{fitnessRecord.getId(),
                        fitnessRecord.getAccount(),
                        fitnessRecord.getDates(),
                        fitnessRecord.getType(),
                        fitnessRecord.getParent(),
                        fitnessRecord.getCalories(),
                        fitnessRecord.getRepeat(),
                        fitnessRecord.category,
                        fitnessRecord.duration,
                        fitnessRecord.getTargettype(),
                        fitnessRecord.getTimetarget(),
                        fitnessRecord.getNumbertarget(),
                        0});
    }

    /**
     * Upsert keyed on account and dates only, not type: if account A already has a row for date D
     * with type 3, saving a type-5 record for A on D rewrites that row to type 5 rather than
     * adding a second. On update isUpLoad comes from the record, on insert it is forced to 0.
     * getWritableDatabase is used directly, so DBOpenHelper's openCount is not incremented.
     */
    public void saveRecord(FitnessRecord record) {
        SQLiteDatabase database = DBOpenHelper.getInstance().getWritableDatabase();
        boolean result = recordExists(database, record.getAccount(), record.getDates());
        if (result) {
            updateRecord(database, record);
        } else {
            insertRecord(database, record);
        }
    }

    /**
     * count(*) always returns one row, so the result is true only when that count is above zero;
     * String.valueOf turns a null account or date into the text "null".
     */
    public boolean recordExists(SQLiteDatabase db, String account, String date) {
        boolean result = false;
        Cursor cursor = db.rawQuery("select count(*) as num from fitnessTable where account=? and dates =?",
                new String[]{String.valueOf(account), String.valueOf(date)});

        if (cursor != null) {
            if (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("num")) > 0) {
                    result = true;
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Flags every row of the account, not only those returned by listUnuploadedRecords, so rows
     * saved after that read are marked too.
     */
    public void markUploaded(String accountRelationId) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        database.execSQL("update fitnessTable set isUpLoad =1 where account=?", new Object[]{String.valueOf(accountRelationId)});
    }

    /**
     * Replaces the account's rows with server copies, stored as already uploaded (1). The delete
     * runs inside the same transaction, so if an insert fails, the delete rolls back with the
     * inserts and the account keeps its rows.
     */
    public void replaceRecords(String accountRelationId, List<FitnessRecord> result) {
        SQLiteDatabase database = DBOpenHelper.getInstance().openWriteDatabase();
        database.beginTransaction();
        try {
            // An empty list leaves the account with no rows once committed. A null list throws
            // inside the try after the delete, and the rollback keeps the old rows.
            database.execSQL("delete from fitnessTable where account=?", new Object[]{String.valueOf(accountRelationId)});
            for (FitnessRecord record : result) {
                database.execSQL("insert into fitnessTable values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{record.getId(),
                                record.getAccount(),
                                record.getDates(),
                                record.getType(),
                                record.getParent(),
                                record.getCalories(),
                                record.getRepeat(),
                                record.category,
                                record.duration,
                                record.getTargettype(),
                                record.getTimetarget(),
                                record.getNumbertarget(),
                                1});
            }
            database.setTransactionSuccessful();// 设置事务的标志为True
        } catch (Exception e) {
            // The exception is only printed, so the caller gets no signal; without
            // setTransactionSuccessful, endTransaction undoes the delete and any inserts.
            e.printStackTrace();

        } finally {
            database.endTransaction();		// 结束事务
        }
    }

    /**
     * Every row matching account and dates receives the same values; account and dates themselves
     * are not changed. isUpLoad is taken from the record, so an edited record still holding 1
     * stays marked uploaded.
     */
    public void updateRecord(SQLiteDatabase db,FitnessRecord record) {
        db.execSQL("update fitnessTable set id=?,type=? ," +
                "parent=?,calories =?, repeat=?,category=?," +
                "duration=?,targettype=?,timetarget=?, " +
                "numbertarget=? , isUpLoad=? " +
                " where account=? and dates=?", new Object[]{
                record.getId(),
                record.getType(),
                record.getParent(),
                record.getCalories(),
                record.getRepeat(),
                record.category,
                record.duration,
                record.getTargettype(),
                record.getTimetarget(),
                record.getNumbertarget(),
                record.isUpLoad,
                record.getAccount(),
                record.getDates()});
    }
}
