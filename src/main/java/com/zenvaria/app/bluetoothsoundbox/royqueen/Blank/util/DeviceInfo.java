package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.content.Context;

import com.sysazo.lib.update.util.AppInfoUtil;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;

/**
 * This phone and app, as the web API asks for them.
 */
public class DeviceInfo {

    /**
     * The device id; the update library's fallback id where the system withholds it.
     */
    public static String imei() {
        // Only SecurityException is caught. Any other exception from the library reaches the
        // caller.
        try {
            return AppInfoUtil.getInstance(MyApplication.getContext()).imei();
        } catch (SecurityException e) {
            return "000000000000000";
        }
    }

    /**
     * Uses the context passed in, unlike imei, which uses the application's.
     */
    public static int getAppVersionCode(Context context) {
        return AppInfoUtil.getInstance(context).getAppVersionCode();
    }
}
