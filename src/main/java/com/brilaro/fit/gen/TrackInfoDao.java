/*
 * Maps TrackInfo objects to rows of the TRACK_INFO table through greenDAO's AbstractDao.
 * createTable defines twelve columns in a fixed order, and the Properties ordinals, the bind
 * indexes in both bindValues methods and the cursor offsets in both readEntity methods all follow
 * that same order. A column that is added or moved must therefore change in each of these places
 * together. The table declares no primary key, so the key type is Void and every key hook answers
 * null or false.
 */
package com.brilaro.fit.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brilaro.fit.entity.TrackInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRACK_INFO".
*/
public class TrackInfoDao extends AbstractDao<TrackInfo, Void> {

    public static final String TABLENAME = "TRACK_INFO";

    /**
     * Properties of entity TrackInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is bind index n + 1 and cursor position offset + n in the methods below. For
         * example, distance at ordinal 5 is bound at index 6 and read at offset + 5. No property
         * is flagged as primary key (the fourth argument is false).
         */
        public final static Property latLngs = new Property(0, String.class, "latLngs", false, "LAT_LNGS");
        public final static Property time = new Property(1, String.class, "time", false, "TIME");
        public final static Property durationTime = new Property(2, int.class, "durationTime", false, "DURATION_TIME");
        public final static Property account = new Property(3, String.class, "account", false, "ACCOUNT");
        public final static Property detailDeviceType = new Property(4, String.class, "detailDeviceType", false, "DETAIL_DEVICE_TYPE");
        public final static Property distance = new Property(5, float.class, "distance", false, "DISTANCE");
        public final static Property speed = new Property(6, float.class, "speed", false, "SPEED");
        public final static Property isUpLoad = new Property(7, int.class, "isUpLoad", false, "IS_UP_LOAD");
        public final static Property calories = new Property(8, int.class, "calories", false, "CALORIES");
        public final static Property step = new Property(9, int.class, "step", false, "STEP");
        public final static Property type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property sportType = new Property(11, String.class, "sportType", false, "SPORT_TYPE");
    }


    /**
     * The table configuration and the owning session are passed unchanged to AbstractDao.
     */
    public TrackInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the String fields map to nullable TEXT columns; the int and float fields are NOT
        // NULL because their Java types cannot hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_INFO\" (" +
                "\"LAT_LNGS\" TEXT," + // 0: latLngs
                "\"TIME\" TEXT," + // 1: time
                "\"DURATION_TIME\" INTEGER NOT NULL ," + // 2: durationTime
                "\"ACCOUNT\" TEXT," + // 3: account
                "\"DETAIL_DEVICE_TYPE\" TEXT," + // 4: detailDeviceType
                "\"DISTANCE\" REAL NOT NULL ," + // 5: distance
                "\"SPEED\" REAL NOT NULL ," + // 6: speed
                "\"IS_UP_LOAD\" INTEGER NOT NULL ," + // 7: isUpLoad
                "\"CALORIES\" INTEGER NOT NULL ," + // 8: calories
                "\"STEP\" INTEGER NOT NULL ," + // 9: step
                "\"TYPE\" INTEGER NOT NULL ," + // 10: type
                "\"SPORT_TYPE\" TEXT);"); // 11: sportType
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TrackInfo entity) {
        // A null string below is skipped rather than bound, so clearing first is what turns that
        // slot into NULL instead of leaving a value bound earlier on the same statement.
        stmt.clearBindings();
 
        String latLngs = entity.getLatLngs();
        if (latLngs != null) {
            stmt.bindString(1, latLngs);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
        // Primitive fields are bound unconditionally; bindLong widens the int.
        stmt.bindLong(3, entity.getDurationTime());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(4, account);
        }
 
        String detailDeviceType = entity.getDetailDeviceType();
        if (detailDeviceType != null) {
            stmt.bindString(5, detailDeviceType);
        }
        // The float fields distance and speed are widened to double for their REAL columns.
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getSpeed());
        stmt.bindLong(8, entity.getIsUpLoad());
        stmt.bindLong(9, entity.getCalories());
        stmt.bindLong(10, entity.getStep());
        stmt.bindLong(11, entity.getType());
 
        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(12, sportType);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TrackInfo entity) {
        // Same binding as the DatabaseStatement version above, for the platform SQLiteStatement;
        // both must keep identical indexes and order.
        stmt.clearBindings();
 
        String latLngs = entity.getLatLngs();
        if (latLngs != null) {
            stmt.bindString(1, latLngs);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
        stmt.bindLong(3, entity.getDurationTime());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(4, account);
        }
 
        String detailDeviceType = entity.getDetailDeviceType();
        if (detailDeviceType != null) {
            stmt.bindString(5, detailDeviceType);
        }
        stmt.bindDouble(6, entity.getDistance());
        stmt.bindDouble(7, entity.getSpeed());
        stmt.bindLong(8, entity.getIsUpLoad());
        stmt.bindLong(9, entity.getCalories());
        stmt.bindLong(10, entity.getStep());
        stmt.bindLong(11, entity.getType());
 
        String sportType = entity.getSportType();
        if (sportType != null) {
            stmt.bindString(12, sportType);
        }
    }

    /**
     * There is no key column, so nothing is read from the cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public TrackInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity whose constructor arguments follow the column order. TEXT cells that
        // are NULL become null explicitly, while the numeric columns are read directly because
        // they are NOT NULL.
        TrackInfo entity = new TrackInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // latLngs
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.getInt(offset + 2), // durationTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // account
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detailDeviceType
            cursor.getFloat(offset + 5), // distance
            cursor.getFloat(offset + 6), // speed
            cursor.getInt(offset + 7), // isUpLoad
            cursor.getInt(offset + 8), // calories
            cursor.getInt(offset + 9), // step
            cursor.getInt(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // sportType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TrackInfo entity, int offset) {
        // Overwrites each field of an existing entity in place from the same columns, so it must
        // stay in step with the constructor-based version above.
        entity.setLatLngs(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDurationTime(cursor.getInt(offset + 2));
        entity.setAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDetailDeviceType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDistance(cursor.getFloat(offset + 5));
        entity.setSpeed(cursor.getFloat(offset + 6));
        entity.setIsUpLoad(cursor.getInt(offset + 7));
        entity.setCalories(cursor.getInt(offset + 8));
        entity.setStep(cursor.getInt(offset + 9));
        entity.setType(cursor.getInt(offset + 10));
        entity.setSportType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(TrackInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(TrackInfo entity) {
        // With no key column, no entity has an identifying key: getKey gives null and hasKey gives
        // false for every entity.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TrackInfo entity) {
        return false;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
