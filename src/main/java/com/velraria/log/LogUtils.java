/*
 * Tagged logging whose debug output is gated by the public enabled flag, which starts false.
 */
package com.velraria.log;

import android.util.Log;

/**
 * The library's log: messages go to android.util.Log, joined by spaces, while enabled; warnings
 * always.
 */
public class LogUtils {

    private static final String TAG = "BluetoothLibrary";

    public static boolean enabled;

    public static void log(String... parts) {
        if (enabled) {
            Log.d(TAG, join(parts));
        }
    }

    public static void warn(String... parts) {
        Log.w(TAG, join(parts));
    }

    /**
     * Joins parts with single spaces, adding no space while the text is still empty; join("", "a")
     * gives "a", and a null part becomes "null".
     */
    static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
        return text.toString();
    }
}
