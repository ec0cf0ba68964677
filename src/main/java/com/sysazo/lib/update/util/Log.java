package com.sysazo.lib.update.util;

/**
 * The update library's log: silent unless debug is on, and safe with a null message.
 */
public class Log {

    /**
     * Off by default, so nothing is logged until setDebug(true).
     */
    private static boolean debug;

    public static void setDebug(boolean debug) {
        Log.debug = debug;
    }

    public static void d(String tag, String message) {
        if (debug) {
            android.util.Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (debug) {
            android.util.Log.e(tag, String.valueOf(message));
        }
    }
}
