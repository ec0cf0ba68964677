package com.zenvaria.lib.timer.util;

import android.os.Build;

/**
 * Tells a Xiaomi phone, whose system delays exact alarms.
 */
public class MIUIUtil {

    /**
     * The constant comes first, so a null manufacturer gives false instead of throwing. Case is
     * ignored.
     */
    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
