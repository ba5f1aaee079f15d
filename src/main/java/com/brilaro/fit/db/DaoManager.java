package com.brilaro.fit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brilaro.fit.ProductList.utils.LogUtil;
import com.brilaro.fit.gen.DaoMaster;
import com.brilaro.fit.gen.DaoSession;

/**
 * Holds the DAO session for "brilaro.db", a separate file from the raw "db_hard" database in
 * DBOpenHelper.
 */
public class DaoManager {
    private static volatile DaoManager instance;
    private Context context;

    private static MySQLiteOpenHelper helper;
    private static DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * The null check is repeated under the lock, so only one instance is ever built and
     * stored.
     */
    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * setContext must be called before the first call. Otherwise the helper is built with a null
     * context. The master and helper are static, so they outlive any one DaoManager.
     */
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            helper = new MySQLiteOpenHelper(context, "brilaro.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Builds one session and reuses it for every caller.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

        public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Upgrading only logs. The existing brilaro.db tables and data are left unchanged, so schema
         * changes to the DAO entities need steps added here.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.logDebugWithTag("upgrade", "upgrade run success");
        }
    }
}
