/*
 * Wraps one SharedPreferences file opened by init, with typed writes that each commit
 * synchronously and typed reads that fall back to fixed defaults when a key is absent. The
 * constructor is private, so init is the only way to get an instance and must run before any read
 * or write. Calling init again replaces the held instance with one bound to the new file name and
 * mode. A batch write takes a map of mixed values and stores them all in one commit.
 */
package com.welbelio.linlilinwai.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SpUtils {

    /**
     * Set once in the constructor; every read and write goes through it.
     */
    private SharedPreferences sp = null;

    /**
     * Holds the instance made by the latest init call.
     */
    private static SpUtils spUtil;

    private SpUtils(Context context, String share, int mode)
    {
        sp = context.getSharedPreferences(share, mode);
    }

    public static SpUtils init(Context context, String share, int mode) {
        spUtil = new SpUtils(context, share, mode);
        return spUtil;
    }

    public void clear()
    {
        // commit writes synchronously, so the file is empty when this returns; its success flag is
        // dropped.
        this.sp.edit().clear().commit();
    }

    public boolean contains(String key)
    {
        return this.sp.contains(key);
    }

    /**
     * Each typed put opens its own editor and commits at once, returning commit's true or false,
     * so several puts cost several disk writes; the map form batches them.
     */
    public boolean put(String key, boolean value)
    {
        SharedPreferences.Editor spEditor = this.sp.edit();
        spEditor.putBoolean(key, value);
        return spEditor.commit();
    }

    public boolean put(String key, int value)
    {
        SharedPreferences.Editor spEditor = this.sp.edit();
        spEditor.putInt(key, value);
        return spEditor.commit();
    }

    public boolean put(String key, float value)
    {
        SharedPreferences.Editor spEditor = this.sp.edit();
        spEditor.putFloat(key, value);
        return spEditor.commit();
    }

    public boolean put(String key, long value)
    {
        SharedPreferences.Editor spEditor = this.sp.edit();
        spEditor.putLong(key, value);
        return spEditor.commit();
    }

    public boolean put(String key, String value)
    {
        SharedPreferences.Editor spEditor = this.sp.edit();
        spEditor.putString(key, value);
        return spEditor.commit();
    }

    /**
     * Null or empty maps return without touching storage. Values are dispatched by runtime type; a
     * null value, or any type other than String, Integer, Boolean, Float or Long (a Double, for
     * example), is logged and skipped while the rest are still written.
     */
    public void put(HashMap<String, Object> map)
    {
        if((null == map) || (map.size() <= 0)) {
            return;
        }

        SharedPreferences.Editor spEditor = this.sp.edit();

        Set<String> keys = map.keySet();
        Iterator<String> iterator = keys.iterator();
        while(iterator.hasNext()) {
            String key   = iterator.next();
            Object value = map.get(key);

            if(value instanceof String) {
                spEditor.putString(key, (String)value);
            } else if(value instanceof Integer) {
                spEditor.putInt(key, ((Integer)value).intValue());
            } else if(value instanceof Boolean) {
                spEditor.putBoolean(key, ((Boolean)value).booleanValue());
            } else if(value instanceof Float) {
                spEditor.putFloat(key, ((Float)value).floatValue());
            } else if(value instanceof Long) {
                spEditor.putLong(key, ((Long)value).longValue());
            } else {
                Logger.e("skip some unknown type");
            }
        }

        // One commit covers every accepted entry, and its result is not passed back to the caller.
        spEditor.commit();
    }

    public int getInt(String key)
    {
        // A missing key yields -1, so a stored -1 looks the same as no value; check contains when
        // that matters.
        return this.sp.getInt(key, -1);
    }

    public long getLong(String key)
    {
        // Missing long, float and boolean keys fall back to 0, 0 and false.
        return this.sp.getLong(key, 0);
    }

    public float getFloat(String key)
    {
        return this.sp.getFloat(key, 0);
    }

    public boolean getBoolean(String key)
    {
        return this.sp.getBoolean(key, false);
    }

    public String getString(String key)
    {
        // A missing key yields an empty string rather than null.
        return this.sp.getString(key, "");
    }
}
