package com.log.print.core.util;

import android.util.Log;

import com.velraria.util.HexUtil;

/**
 * Prints a message and its arguments (byte arrays as hex) to android.util.Log.
 */
public class LogPrinter {

    public static void print(String message, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            // Byte arrays print as hex; anything else, null included, goes through String.valueOf.
            text.append(' ').append(arg instanceof byte[] ? HexUtil.toHex((byte[]) arg) : String.valueOf(arg));
        }
        Log.d("LogPrinter", text.toString());
    }
}
