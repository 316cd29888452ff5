/*
 * Keeps the signed-in user's profile in one row of user.db, keyed by _id = TABLE_USER_ID. The
 * constructor opens a writable database through DBUserHelper and keeps it in mDB for every query,
 * insert and update. insertOneUser updates that row if it exists and inserts it otherwise, so
 * repeated saves never add rows. queryUserById maps the row back to a UserInfo. closeDB releases
 * the connection, so it belongs after the last database call on an instance.
 */
package com.welbelio.linlilinwai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;

public class DBUserManager {

    private SQLiteDatabase mDB;
    private DBUserHelper mDBUserHelper;
    /**
     * The fixed row that insertOneUser always targets. It is 1, from AppConstant.TABLE_USER_ID.
     */
    private int defaultId = AppConstant.TABLE_USER_ID;

    public DBUserManager(Context context) {
        mDBUserHelper = new DBUserHelper(context);
        // The first getWritableDatabase call creates or upgrades the schema, so the table exists
        // before any method runs.
        mDB = mDBUserHelper.getWritableDatabase();
    }

    //close the database
    public void closeDB() {
        if (mDB != null) {
            mDB.close();
        }

        if (mDBUserHelper != null) {
            mDBUserHelper = null;
        }

    }

    //根据Id删除数据
    public void deleteUserById(int id) {
        // The delete runs only when the row exists; otherwise the call just logs.
        int result = queryGetCountById(id);
        if (result >= 1) {
            mDB.delete(AppConstant.DB_USER_TABLE, AppConstant.ID + " = ?", new String[]{id + ""});
        } else {
            Log.d(AppConstant.ANDROID, "this data does not exisits ");
        }
    }

    //存入当前用户数据（固定 id 行）
    public void insertOneUser(UserInfo userInfo) {
        String msg = "";
        ContentValues values = new ContentValues();

        values.put(AppConstant.USER_NAME, userInfo.getUsername());
        values.put(AppConstant.HEAD_URL, userInfo.getImage_url());
        values.put(AppConstant.PHONE, userInfo.getPhone());

        values.put(AppConstant.TOKEN, userInfo.getToken());
        values.put(AppConstant.REAL_NAME, userInfo.getRealname());
        values.put(AppConstant.PROVINCE_NAME, userInfo.getProvince_name());

        values.put(AppConstant.CITY_NAME, userInfo.getCity_name());
        values.put(AppConstant.AREA_NAME, userInfo.getArea_name());
        values.put(AppConstant.COMMUNITY_NAME, userInfo.getDefault_community_name());

        // user_id stores userInfo.getId() and is separate from _id, which always holds defaultId
        // for this row.
        values.put(AppConstant.USER_ID, userInfo.getId());
        values.put(AppConstant.DEFAULT_STATUS, userInfo.getDefault_status());
        values.put(AppConstant.DEAL_VALID, userInfo.getDeal_valid());
        values.put(AppConstant.REMAIN_MONEY, userInfo.getRemain_money());
        values.put(AppConstant.COMMUNITY_ID, userInfo.getDefault_community());
        values.put(AppConstant.ID_CODE, userInfo.getIdcode());

        // _id is the primary key, so the count is 0 or 1. A count of 1 updates the row in place,
        // and 0 falls to the insert branch.
        int result = queryGetCountById(defaultId);

        if (result == 1) {

            int update = mDB.update(AppConstant.DB_USER_TABLE, values, AppConstant.ID + "=?", new String[]{defaultId + ""});

            if (update <= 0) {
                // When no row was updated, the method returns without logging.
                return;
            }
            msg = "update success";
        } else {
            // 将id 加进去
            values.put(AppConstant.ID, defaultId);
            mDB.insert(AppConstant.DB_USER_TABLE, null, values);
            msg = "insert success";

        }
        Log.d(AppConstant.ANDROID, msg);
    }

    //根据Id查询这个数据的条数
    public int queryGetCountById(int id) {

        // Counting through a cursor reads every matching row. The cursor is closed before
        // returning so no database handle leaks.
        Cursor cursor = mDB.rawQuery("select * from user where _id = ?", new String[]{id + ""});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //根据Id查询这个数据
    public UserInfo queryUserById(int id) {
        UserInfo userInfo = new UserInfo();
        Cursor cursor = mDB.rawQuery("select * from " + AppConstant.DB_USER_TABLE + " where " + AppConstant.ID + " = ?", new String[]{id + ""});
        // Returns null when the row is absent, so callers must null-check before reading fields.
        if (cursor.getCount() == 0) {
            Log.d(AppConstant.ANDROID, "there is no data with the id");
            cursor.close();
            return null;
        }
        // Because _id is the primary key, this loop runs at most once. Each field is copied into
        // the same UserInfo.
        while (cursor.moveToNext()) {
            Log.e(AppConstant.ANDROID, "cursor start");

            // Columns are looked up by name, so they must match the names in DBUserHelper's CREATE
            // TABLE. The column order does not matter.
            int user_id = cursor.getInt(cursor.getColumnIndex(AppConstant.USER_ID));
            int default_status = cursor.getInt(cursor.getColumnIndex(AppConstant.DEFAULT_STATUS));
            int deal_valid = cursor.getInt(cursor.getColumnIndex(AppConstant.DEAL_VALID));

            // remain_money is stored and read as an int column.
            int remain_money = cursor.getInt(cursor.getColumnIndex(AppConstant.REMAIN_MONEY));
            int community_id = cursor.getInt(cursor.getColumnIndex(AppConstant.COMMUNITY_ID));

            String user_name = cursor.getString(cursor.getColumnIndex(AppConstant.USER_NAME));

            String head_url = cursor.getString(cursor.getColumnIndex(AppConstant.HEAD_URL));
            String phone = cursor.getString(cursor.getColumnIndex(AppConstant.PHONE));
            String token = cursor.getString(cursor.getColumnIndex(AppConstant.TOKEN));
            String real_name = cursor.getString(cursor.getColumnIndex(AppConstant.REAL_NAME));
            String province_name = cursor.getString(cursor.getColumnIndex(AppConstant.PROVINCE_NAME));
            String city_name = cursor.getString(cursor.getColumnIndex(AppConstant.CITY_NAME));
            String area_name = cursor.getString(cursor.getColumnIndex(AppConstant.AREA_NAME));
            String community_name = cursor.getString(cursor.getColumnIndex(AppConstant.COMMUNITY_NAME));
            String idcode = cursor.getString(cursor.getColumnIndex(AppConstant.ID_CODE));

            userInfo.setId(user_id);
            userInfo.setDefault_status(default_status);
            userInfo.setDeal_valid(deal_valid);

            userInfo.setRemain_money(remain_money);
            userInfo.setDefault_community(community_id);
            userInfo.setUsername(user_name);
            userInfo.setImage_url(head_url);
            userInfo.setPhone(phone);
            userInfo.setToken(token);
            userInfo.setRealname(real_name);
            userInfo.setProvince_name(province_name);
            userInfo.setCity_name(city_name);
            userInfo.setArea_name(area_name);
            userInfo.setDefault_community_name(community_name);

            userInfo.setIdcode(idcode);


        }

        Log.d(AppConstant.ANDROID, "cursor end");
        cursor.close();
        return userInfo;
    }

    /**
     * Applies only the given columns to an existing row. When no row has that id, nothing is
     * written and "update fail" is logged. The keys in contentValues must be column names.
     */
    public void updateUserById(int id, ContentValues contentValues) {
        String msg;
        int result = queryGetCountById(id);
        if (result >= 1) {
            int update = mDB.update(AppConstant.DB_USER_TABLE, contentValues, AppConstant.ID + "=?", new String[]{id + ""});
            // When no row was changed, the method returns without logging.
            if (update <= 0) {
                return;

            }
            msg = "update success";
        } else {
            msg = "update fail";
        }
        Log.d(AppConstant.ANDROID, msg);
    }
}
