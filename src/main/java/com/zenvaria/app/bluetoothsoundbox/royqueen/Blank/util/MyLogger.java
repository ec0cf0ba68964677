package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

/**
 * One shared logger that logs with its own tag through MyLog.
 */
public class MyLogger {

    private static final MyLogger LOGGER = new MyLogger();

    public static MyLogger fLog() {
        return LOGGER;
    }

    public void d(String message) {
        // Every message goes under the tag "MyLogger" at debug level.
        MyLog.d("MyLogger", message);
    }
}
