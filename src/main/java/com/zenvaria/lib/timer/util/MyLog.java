package com.zenvaria.lib.timer.util;

import android.util.Log;

import com.zenvaria.lib.timer.Alarms;

/**
 * The timer library's log, written while Alarms.DEBUG is on.
 */
public class MyLog {

    public static void d(String tag, String message) {
        if (Alarms.DEBUG) {
            // String.valueOf logs a null message as the text "null".
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (Alarms.DEBUG) {
            Log.i(tag, String.valueOf(message));
        }
    }
}
