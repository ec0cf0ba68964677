/*
 * Formats millisecond positions and durations as minutes:seconds text; the two methods compute the
 * same result.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

public class MusicTimeUtil {
    private static final String TAG = "MusicTimeUtil";
    public static String getPlayingTime(int currentPosition) {
        String minutes_text;
        String seconds_text;
        // Whole seconds come from integer division, so leftover milliseconds are dropped: 125400
        // ms gives 125 s, which is 2 min and 5 s, and returns "02:05".
        int Curren_fen = (currentPosition / 1000) / 60;
        int Curren_miao = (currentPosition / 1000) % 60;
        // Pads to two digits only when the value is under ten; minutes are not capped, so 6000000
        // ms yields "100:00".
        if (Curren_fen / 10 == 0) {
            minutes_text = "0" + Curren_fen;
        } else {
            minutes_text = "" + Curren_fen;
        }
        if (Curren_miao / 10 == 0) {
            seconds_text = "0" + Curren_miao;
        } else {
            seconds_text = "" + Curren_miao;
        }
        return minutes_text + ":" + seconds_text;
    }

    public static String getTotalTime(int duration) {
        String minutes_text;
        String seconds_text;
        int Duration_fen = (duration / 1000) / 60;
        int Duration_miao = (duration / 1000) % 60;
        if (Duration_fen / 10 == 0) {
            minutes_text = "0" + Duration_fen;
        } else {
            minutes_text = "" + Duration_fen;
        }
        if (Duration_miao / 10 == 0) {
            seconds_text = "0" + Duration_miao;
        } else {
            seconds_text = "" + Duration_miao;
        }
        return minutes_text + ":" + seconds_text;
    }
}
