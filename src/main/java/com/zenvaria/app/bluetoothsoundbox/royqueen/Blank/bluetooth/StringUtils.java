/*
 * Converts whole seconds to the milliseconds MusicTimeUtil expects.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicTimeUtil;

public class StringUtils {

    /**
     * "mm:ss" of a time in seconds.
     */
    public static String getTimeFromSeconds(int seconds) {
        // Multiplied as int, so inputs above 2,147,483 seconds overflow before the call.
        return MusicTimeUtil.getPlayingTime(seconds * 1000);
    }
}
