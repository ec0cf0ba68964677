/*
 * Debug logging under a caller's tag or the fixed tag "Logger"; d and log(tag, message) behave
 * identically, and null messages print as "null".
 */
package com.common.lib.util.log;

import android.util.Log;

/**
 * Debug log handing on to android.util.Log.
 */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String message) {
        Log.d("Logger", String.valueOf(message));
    }
}
