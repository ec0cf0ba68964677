/*
 * Lazily creates one instance over the private "auto" preferences file and reads or writes four
 * booleans. Each one reads false until it has been saved. Saves use commit, so each write finishes
 * on the calling thread before the method returns.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The four switches of the schedule screen: auto light, auto music and the two speaker alarms.
 */
public class PreferenceUtil {

    /**
     * These key strings are what is stored on disk; renaming one makes the old saved value
     * unreachable, and the switch reads false again.
     */
    private static final String AUTO_LIGHT = "auto_light";
    private static final String AUTO_MUSIC = "auto_music";
    private static final String ALARM1_AUTO = "alarm1_auto";
    private static final String ALARM2_AUTO = "alarm2_auto";

    private static PreferenceUtil preferenceUtil;
    private final SharedPreferences sp;

    private PreferenceUtil(Context context) {
        sp = context.getSharedPreferences("auto", Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getIntance(Context context) {
        if (preferenceUtil == null) {
            // Keeps the application context, so the cached instance never holds an Activity.
            preferenceUtil = new PreferenceUtil(context.getApplicationContext());
        }
        return preferenceUtil;
    }

    public boolean isAutoLight() {
        return sp.getBoolean(AUTO_LIGHT, false);
    }

    public boolean isAutoMusic() {
        return sp.getBoolean(AUTO_MUSIC, false);
    }

    public boolean isAlarm1Auto() {
        return sp.getBoolean(ALARM1_AUTO, false);
    }

    public boolean isAlarm2Auto() {
        return sp.getBoolean(ALARM2_AUTO, false);
    }

    public void saveAutoLight(boolean on) {
        // commit writes synchronously and returns a success flag, which is ignored here.
        sp.edit().putBoolean(AUTO_LIGHT, on).commit();
    }

    public void saveAutoMusic(boolean on) {
        sp.edit().putBoolean(AUTO_MUSIC, on).commit();
    }

    public void saveAutoAlarm1(boolean on) {
        sp.edit().putBoolean(ALARM1_AUTO, on).commit();
    }

    public void saveAutoAlarm2(boolean on) {
        sp.edit().putBoolean(ALARM2_AUTO, on).commit();
    }
}
