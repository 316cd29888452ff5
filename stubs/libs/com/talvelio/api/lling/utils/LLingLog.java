/* Part of the stand-in for the LLing open-door SDK (see LLingOpenDoorHandler): the SDK's debug log. */
package com.talvelio.api.lling.utils;

import android.util.Log;

public class LLingLog {
    public static void d(String msg) {
        Log.d("LLingSDK", msg);
    }
}
