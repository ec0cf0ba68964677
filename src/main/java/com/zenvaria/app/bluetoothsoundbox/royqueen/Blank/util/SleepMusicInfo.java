/*
 * Holds one shared map from Integer keys to Boolean flags in a static field. setMap stores the
 * caller's own map, and getMap returns null until setMap runs.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import java.util.Map;

public class SleepMusicInfo {

    private static SleepMusicInfo instance;
    private static Map<Integer, Boolean> data;

    private SleepMusicInfo(){}

    public static SleepMusicInfo getInstance(){
        if(instance == null){
            instance = new SleepMusicInfo();
        }
        return instance;
    }

    public  static Map<Integer, Boolean> getMap() {
        return data;
    }

    public  static void setMap(Map<Integer, Boolean> map) {
        data = map;
    }
}
