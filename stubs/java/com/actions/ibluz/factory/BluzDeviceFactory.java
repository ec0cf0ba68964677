package com.actions.ibluz.factory;

import android.content.Context;

/**
 * Stand-in for the chip vendor's SDK: hands out the link to the speakers in range.
 */
public class BluzDeviceFactory {

    public static IBluzDevice getDevice(Context context) {
        return new BluzDevice(context, "SPP");
    }

    /**
     * type is "SPP", "SPP_ONLY" (no audio link, so only the SPP states) or "BLE".
     */
    public static IBluzDevice getDevice(Context context, String type) {
        return new BluzDevice(context, type);
    }
}
