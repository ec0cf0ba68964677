package com.utils.logging.command.printer;

import android.util.Log;

import com.velraria.util.HexUtil;

/**
 * Logs a command frame as hex to android.util.Log.
 */
public class CommandLogger {

    public static void log(String direction, String description, byte[] command) {
        // A null frame logs as "null" rather than throwing.
        Log.d("CommandLogger", direction + " " + description + " " + (command == null ? "null" : HexUtil.toHex(command)));
    }
}
