/*
 * Defines the user.db schema: one user table whose columns match the AppConstant keys used by
 * DBUserManager. SQLiteOpenHelper calls onCreate when the database file is new and onUpgrade when
 * the stored version is lower than DB_USER_VERSION.
 */
package com.welbelio.linlilinwai.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbelio.linlilinwai.constant.AppConstant;

/**
 * description: 当前用户数据库
 */

public class DBUserHelper extends SQLiteOpenHelper {


    public DBUserHelper(Context context) {
        // The version argument (2) is compared with the version stored in the file. That
        // comparison decides whether onCreate or onUpgrade runs on first open.
        super(context, AppConstant.DB_USER, null, AppConstant.DB_USER_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // id_code is already in the create statement, so a fresh install at version 2 never needs
        // the ALTER in onUpgrade.
        String sql = "CREATE TABLE IF NOT EXISTS user (_id int PRIMARY KEY ,\n" +
                "\tuser_name VARCHAR(50),\n" +
                "\thead_url  VARCHAR(255),\n" +
                "\tphone  VARCHAR(25),\n" +
                "\tuser_id  int ,\n" +
                "\ttoken  VARCHAR(255),\n" +
                "\tdefault_status int ,\n" +
                "\treal_name VARCHAR(50),\n" +
                "\tdeal_valid  int ,\n" +
                "\tremain_money  int ,\n" +
                "\tprovince_name  VARCHAR(25),\n" +
                "\tcity_name  VARCHAR(25),\n" +
                "\tarea_name  VARCHAR(25),\n" +
                "\tcommunity_id  int ,\n" +
                "\tcommunity_name  VARCHAR(50),\n" +
                "\tid_code  varchar(30)\n" +
                ");";

        db.execSQL(sql);
    }

    /**
     * 更新数据库
     *
     * @param db         数据库
     * @param oldVersion 老版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled. It adds the one column that version 1 lacked.
        if (oldVersion == 1 && newVersion == 2) {
            String updateSql = "alter table user add id_code  varchar(30);";
            db.execSQL(updateSql);
        }
    }
}
