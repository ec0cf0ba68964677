/*
 * Debug and error logging under the caller's tag; a null message prints as "null".
 */
package com.velraria.sdk.core.log;

import android.util.Log;

/**
 * Log handing on to android.util.Log.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
