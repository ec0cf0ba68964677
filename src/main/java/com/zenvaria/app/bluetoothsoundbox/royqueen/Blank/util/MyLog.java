package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.util.Log;

/**
 * The app's debug log: written to android.util.Log while debug is on. A tag may be any object; an
 * object other than a string is named by its class.
 */
public class MyLog {

    /**
     * Off until setDebug(true), so nothing is logged by default.
     */
    private static boolean debug;

    public static void setDebug(boolean debug) {
        MyLog.debug = debug;
    }

    public static void i(Object tag, String message) {
        if (debug) {
            // String.valueOf turns a null message into "null", which Log would otherwise reject.
            Log.i(tagOf(tag), String.valueOf(message));
        }
    }

    public static void d(Object tag, String message) {
        if (debug) {
            Log.d(tagOf(tag), String.valueOf(message));
        }
    }

    private static String tagOf(Object tag) {
        // The tag must not be null while debug is on, or getClass throws.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
