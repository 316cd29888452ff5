package com.welbelio.linlilinwai.util;

import android.util.Log;

/** Info log of the door screens under one tag. */
public class MyLogUtils {

    private static final String TAG = "linlilinwai";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
