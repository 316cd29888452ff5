/*
 * Stand-in for the uuzuche lib_zxing scanner library, which no registry serves: only the member
 * the app calls. It keeps the screen density that the scanner's frame is sized with.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    private static float density = 1f;

    public static void initDisplayOpinion(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
