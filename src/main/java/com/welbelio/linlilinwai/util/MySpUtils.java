/*
 * Both methods open the same private "config" file through the application instance. Each picks
 * the typed setter or getter from the runtime class of the value it is passed.
 */
package com.welbelio.linlilinwai.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbelio.linlilinwai.application.MyApplication;

/** Static preferences of the app (file "config"), typed by the default value. */
public class MySpUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Types other than Integer, Boolean, Long and Float are stored through String.valueOf, so
        // a null value is saved as "null".
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        // apply() writes to disk in the background and does not report failure.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        // Any other default must be a String or null. Reading a key that was stored under a
        // different type makes SharedPreferences throw ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }
}
