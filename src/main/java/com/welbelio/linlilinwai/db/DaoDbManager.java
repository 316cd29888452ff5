/*
 * Process-wide holder for the greenDAO door.db database. getInstance returns one shared manager.
 * getDaoMaster opens the database through DaoDbHelper on first use with the application context.
 * getDaoSession creates one cached session from that master and reuses it. closeDb closes the
 * helper, clears the session and resets the master, so the next getDaoSession opens everything
 * again.
 */
package com.welbelio.linlilinwai.db;

import android.database.sqlite.SQLiteDatabase;

import com.welbelio.linlilinwai.application.MyApplication;
import com.welbelio.linlilinwai.greendao.DaoMaster;
import com.welbelio.linlilinwai.greendao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class DaoDbManager {

    private static DaoDbManager daoDBManager;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private DaoDbHelper daoDbHelper;
    private String DB_NAME = "door.db";

    private DaoDbManager() {
    }

    public static DaoDbManager getInstance() {

        if (daoDBManager == null) {
            synchronized (DaoDbManager.class) {
                // The second null check inside the lock keeps two threads that both passed the
                // first check from each creating an instance.
                if (daoDBManager == null) {
                    daoDBManager = new DaoDbManager();
                }
            }
        }

        return daoDBManager;
    }

    public DaoMaster getDaoMaster() {

        if (daoMaster == null) {

            // Opening with the application context instead of a caller's context keeps the helper
            // from holding on to an activity.
            daoDbHelper = new DaoDbHelper(MyApplication.getInstance().getApplicationContext(), DB_NAME, null);

            SQLiteDatabase writableDatabase = daoDbHelper.getWritableDatabase();
            daoMaster = new DaoMaster(writableDatabase);


        }

        return daoMaster;
    }


    public DaoSession getDaoSession() {

        if (daoSession == null) {
            // Goes through getDaoMaster so the database is opened first if closeDb or no earlier
            // call has left daoMaster unset.
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

    /**
     * 是否开启调试
     *
     * @param flag 开启标识
     */
    public void setDbDebug(boolean flag) {
        // These flags are static on QueryBuilder, so they turn SQL and parameter logging on or off
        // for every query in the process.
        QueryBuilder.LOG_SQL = flag;
        QueryBuilder.LOG_VALUES = flag;
    }

    /**
     * 断开daoSession和daoMaster  关闭数据库
     */
    public void closeDb() {
        // daoMaster is reset too, so a later getDaoSession opens the database again.
        closeHelper();
        closeDaoSession();
        daoMaster = null;
    }

    /**
     * 关闭数据库
     */
    private void closeHelper() {
        if (daoDbHelper != null) {
            daoDbHelper.close();
            daoDbHelper = null;
        }
    }

    /**
     * 清空并释放 daoSession
     */
    private void closeDaoSession() {
        if (daoSession != null) {
            // clear empties the session's cache of loaded entities before the reference is
            // dropped.
            daoSession.clear();
            daoSession = null;
        }
    }
}
