/*
 * Both getters read the app's own PackageInfo through the application context. When it cannot be
 * found they fall back to 0 for the code and "" for the name.
 */
package com.welbelio.linlilinwai.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welbelio.linlilinwai.application.MyApplication;

/** Version code and name of the installed app. */
public class SystemTool {

    public static int getAPKVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAPKVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        Context context = MyApplication.getInstance();
        try {
            // Flag 0 asks for no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
