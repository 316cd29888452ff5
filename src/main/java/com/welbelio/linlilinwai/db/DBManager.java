/*
 * Makes sure the bundled address.db exists in the app's database directory before opening it. On
 * the first call the file is copied byte for byte from assets. Later calls find the file and only
 * open it.
 */
package com.welbelio.linlilinwai.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 地址数据库初始化类：首次使用时从 assets 复制数据库文件
 */

public class DBManager {

    private String DB_NAME = "address.db";
    private Context mContext;


    public DBManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies address.db from assets on the first call, then opens it from the app's own databases
     * directory.
     */
    public SQLiteDatabase initDBManager(String packageName) {
        // getDatabasePath points into the app's private databases directory. A copy made there
        // stays across launches, so the existence check skips the copy from then on.
        String databasePath = mContext.getDatabasePath(DB_NAME).getPath();
        File file = new File(databasePath);
        //判断数据库文件是否存在
        if (!file.exists()) {
            // On a fresh install the databases directory may not exist yet, and FileOutputStream
            // fails without it.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(databasePath);
                 InputStream in = mContext.getAssets().open(DB_NAME)) {
                byte[] buf = new byte[2048];
                int len = -1;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Removing the partly written file makes the next call retry the copy instead of
                // opening a truncated database. This call returns null instead.
                file.delete();
                return null;
            }
        }
        return SQLiteDatabase.openOrCreateDatabase(databasePath, null);
    }
}
