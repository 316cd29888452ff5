/*
 * Shows short or long toasts from text or string resources, keeping one shared Toast so that a new
 * message replaces the one on screen. ShowToast bypasses that and makes a fresh toast on every
 * call. Resource ids are turned into text before reaching the shared path.
 */
package com.welbelio.linlilinwai.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void ShowToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Duration of the shared toast. It starts at 0, the value of LENGTH_SHORT, so the first short
     * request takes the null-toast branch.
     */
    private static int duration;
    private static Toast toast;

    public static void makeText(Context context, int resId, int toastDuration) {
        makeText(context, context.getResources().getString(resId), toastDuration);
    }

    private static void makeText(Context context, String text, int toastDuration) {
        // Reuse the current toast unless the requested duration changed
        if (duration != toastDuration) {
            if (toast != null) {
                // The old toast is cancelled before a new one with the other duration is made.
                toast.cancel();
            }
            toast = Toast.makeText(context, text, toastDuration);
        } else if (toast == null) {
            toast = Toast.makeText(context, text, toastDuration);
        } else {
            // Same duration: only the text is swapped on the existing toast.
            toast.setText(text);
        }
        duration = toastDuration;
        toast.show();
    }

    public static void makeShortText(Context context, String text) {
        makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static void makeLongText(Context context, String text) {
        makeText(context, text, Toast.LENGTH_LONG);
    }

    public static void makeShortText(Context context, int resId) {
        makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public static void makeLongText(Context context, int resId) {
        makeText(context, resId, Toast.LENGTH_LONG);
    }
}
