package com.common.lib.util.log;

import android.util.Log;

/**
 * Debug log handing on to android.util.Log.
 */
public class LogHelper {

    public static void log(String tag, String message) {
        // String.valueOf keeps a null message from reaching Log.d; it logs "null".
        Log.d(tag, String.valueOf(message));
    }
}
