package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MyLog;

/**
 * The Bluetooth screens' log, handing on to MyLog.
 */
public class Loger {

    /**
     * Logs at debug level, not error, and only while MyLog's debug switch is on.
     */
    public static void e(Object tag, String message) {
        MyLog.d(tag, message);
    }

    public static void i(Object tag, String message) {
        MyLog.i(tag, message);
    }
}
