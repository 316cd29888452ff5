/*
 * greenDAO open helper for a named database; its onUpgrade defers to DaoMaster.DevOpenHelper,
 * which in greenDAO's generated code drops and recreates all tables, so stored rows do not survive
 * a schema version change.
 */
package com.welbelio.linlilinwai.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welbelio.linlilinwai.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DaoDbHelper extends DaoMaster.DevOpenHelper {

    public DaoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
