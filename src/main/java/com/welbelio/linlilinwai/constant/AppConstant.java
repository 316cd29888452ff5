/*
 * Shared constants for the app. Most of the strings are key names. USER_NAME through ID_CODE serve
 * as column names and ContentValues keys for the single-row user table in user.db. The DB_ and ID
 * constants fix that database's file, table, version, primary key and the one row id it uses. ROWS
 * and PAGE hold paging values, and the rest are keys, labels and identifiers read elsewhere.
 */
package com.welbelio.linlilinwai.constant;

public class AppConstant {

    public static final String UNIONID = "YOUR_UNION_ID";
    public static final String APIKEY = "YOUR_API_KEY";
    public static final String UIBPREFIX = "uib://";
    public static final String UIBUPPERPREFIX = "UIB://";
    public static final String COMMUNITYID = "Communityid";
    public static final String OPENKEYS = "openkeys";
    public static final String DOORFLAG = "flag";
    public static final String DOORCOMPANYID = "doorcompanyId";
    public static final String VERSIONCODE = "versionCode";

    /**
     * DBUserManager writes and reads with these keys, but DBUserHelper spells the same column
     * names as literal SQL. A value changed here without the CREATE TABLE text no longer matches a
     * column.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String HEAD_URL = "head_url";
    public static final String MOBILE = "mobile";
    public static final String PHONE = "phone";
    public static final String TOKEN = "token";
    public static final String DEFAULT_STATUS = "default_status";
    public static final String REAL_NAME = "real_name";
    public static final String DEAL_VALID = "deal_valid";
    public static final String REMAIN_MONEY = "remain_money";
    public static final String PROVINCE_NAME = "province_name";
    public static final String CITY_NAME = "city_name";
    public static final String AREA_NAME = "area_name";
    public static final String COMMUNITY_ID = "community_id";
    public static final String COMMUNITY_NAME = "community_name";
    public static final String IS_LOGIN = "is_login";
    public static final String ID_CODE = "id_code";
    public static final double DEFAULT_BROKERAGE = 0.00;
    public static final String SENDMONEY = "0.00";
    public static final String RNM = "¥";
    public static final String NONULL = "无";

    public static final int ROWS = 10;
    /**
     * PAGE is the only non-final field, so it is mutable static state shared by every class that
     * reads or assigns it.
     */
    public static int PAGE = 1;


    public static final String HOME_CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";

    public static final String PAY_STYLE_KEY = "mSource";
    public static final String PAY_STYLE_FILE_NAME = "payStyleFileName";

    public static final String SHOW_GUIDE = "show_guide";
    public static final String LOCATION = "location";

    public static final String PAY_ID = "payId";
    public static final String ADURL = "adUrl";
    public static final String QCODE = "qcode";


    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";
    public static final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";

    public static final String WE_PAY_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 微信支付 商户号
     */
    public static final String WE_PAY_PARTENERID = "YOUR_WECHAT_PARTNER_ID";



    /**
     * DB_USER_VERSION is passed to DBUserHelper. Its onUpgrade runs SQL only for the step from
     * version 1 to 2, so any other version pair changes nothing in the schema.
     */
    public static final String DB_USER = "user.db";
    public static final String DB_USER_TABLE = "user";
    public static final int DB_USER_VERSION = 2;

    /**
     * "_id" is the primary key column. TABLE_USER_ID (1) is the fixed row in which DBUserManager
     * keeps the current user, so the table holds at most that one row through insertOneUser.
     */
    public static final String ID = "_id";

    public static final String ANDROID = "Android";
    public static final int TABLE_USER_ID = 1;


}
