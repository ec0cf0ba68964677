package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

public class FormatHelper {

    /**
     * "mm:ss" of a duration in milliseconds.
     */
    public static String formatDuration(int millis) {
        // Unlike StringUtils, the input here is already in milliseconds.
        return MusicTimeUtil.getTotalTime(millis);
    }
}
