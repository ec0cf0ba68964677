/*
 * Holds, in a static field, the application context of whatever context setContext is given.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.content.Context;

public class Utils {

    private static Context context;

    public static void setContext(Context context) {
        Utils.context = context.getApplicationContext();
    }
}
