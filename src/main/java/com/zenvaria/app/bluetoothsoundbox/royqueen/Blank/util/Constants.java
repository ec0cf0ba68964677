/*
 * Holds app-wide constants and mutable static state for the player: tab tags, broadcast action
 * strings, intent extra keys, numeric flag and command codes, play mode, playback position and
 * state, the active music source and an alarm entity. The mutable fields act as shared global
 * state that code reads and writes directly, and they keep their values until reassigned. Several
 * groups use small integers, so a value should be compared only against constants of its own
 * group.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;

public class Constants {
    public static String url;
    public static final String TAB_AUDIO = "tab_audio";
    public static final String TAB_EFFECT_H = "tab_could";
    public static final String TAB_EFFECT_T = "tab_download";
    public static final String TAB_ALARM_H = "tab_sleep";
    public static final String TAB_ALARM_T = "tab_sleept600";
    public static final String TAB_ABOUT = "tab_more";
    public static final String SAVE_USER = "saveUser";
    public static final String DOWNLOAD_MP3 = ".mp3";
    public static final String DOWNLOAD_LRC = ".lrc";
    /**
     * Play modes are 0, 1 and 2; playModler below starts in sequence mode and should hold one of
     * these three.
     */
    public static final int PLAY_MODE_SEQUENCE = 0;
    public static final int PLAY_MODE_RANDOM = 1;
    public static final int PLAY_MODE_CIRCLEONE = 2;
    public static int playModler = PLAY_MODE_SEQUENCE;
    public static boolean ISSLEEP = false;
    public static final String BROADCAST_BLUETOOTH_DISCONNECT = "bluetooth_disconnect";
    public static final String FLAG = "flag";
    /**
     * Flag codes run from 200 to 206, and the command codes below run from 2 to 5, so the two
     * groups share no value.
     */
    public static final int FLAG_BUFFERING = 200;
    public static final int FLAG_PLAYING = 201;
    public static final int FLAG_PLAYING_NEXT = 202;
    public static final int FLAG_PLAYING_PRE = 203;
    public static final int FLAG_PLAYING_START = 204;
    public static final int FLAG_PLAYING_STARTORPAUSE = 205;
    public static final int FLAG_PLAYING_RESERT_TIME = 206;
    public static final int PLAYING_NEXT = 2;
    public static final int PLAYING_PRE = 3;
    public static final int PLAYING_STARTORPAUSE = 4;
    public static final int PLAYING_START = 5;
    public static final String CURR = "curr";
    public static final String NEXT = "next";
    public static final String PREVIOUS = "previous";
    public static final String ALL = "all";
    public static final String SLEEPSTART = "sleepstart";
    public static final String SLEEPSTOP = "sleepstop";
    public static final String SEEKBAR = "seekbar";
    public static final String PLOPA = "plopa";
    public static final String POSITION = "position";
    public static final String CLASSTYPE_TOTAL = "total";  //所有音频的TAB
    public static final String CLASSTYPE_MUSIC = "儿歌";  //歌曲
    public static final String CLASSTYPE_STORY = "故事";  //故事
    public static final String CLASSTYPE_NATURE = "习惯与性格";  //习惯与性格
    public static final String CLASSTYPE_STUDY = "国学";  //国学
    public static final String CLASSTYPE_DOWNLOAD = "download";  //下载管理的TAB
    public static final String CLASSTYPE_ISLOVE = "islove";  //我喜欢的音频的TAB
    public static long millisUntilFinished;
    public static int duration = 0;
    /**
     * -1 is below any valid list index, so until it is set it matches no item.
     */
    public static int currentIndex = -1;
    public static int seekBarCurr = 0;
    // 三种播放状态
    public static final int PAUSE = 10;
    public static final int PLAY = 20;
    /**
     * Starts at 30, the same value as IDLE declared below, so the initial state equals IDLE; PAUSE
     * and PLAY are the other two states.
     */
    public static int currentState = 30;
    public static final int BLUETOOTHMUSIC = 21;
    public static final int SDCARDMUSIC = 22;
    public static final int YUNMUSIC = 23;
    /**
     * Holds one of the three source codes 21, 22 and 23 and defaults to BLUETOOTHMUSIC.
     * BLUETOOTHMUSIC is 21, one above PLAY, so source codes and play states must not be mixed in
     * comparisons.
     */
    public static int MUSICACTIVITY = BLUETOOTHMUSIC;
    public static final int IDLE = 30;
    public static final String defaultImageUrl = "http://resource.soundbox.example/Upload/Default/special.png";
    public static final int BLUETOOTH_MAX_VOLUME = 28;
    public static final String UPDATACTION = "com.lingxin.mediaplay.updata";
    public static final String UPDATADIAPALY = "updataDiaplay";
    public static final String ACTION = "com.lingxin.mediaplay.receiver";
    public static final String BROADCASTRECEVIER_ACTON = "com.rqstyle.soundbox.player.brocast";
    public static final String BROADCASTRECEVIER_SERVICE = "com.rqstyle.soundbox.player.brocast.service";
    public static final String BROADCASTRECEVIER_STOP_SDCARD = "com.rqstyle.soundbox.player.brocast.stop_sdcard";
    public static final String BROADCASTRECEVIER_STOP_ALL_MUSIC = "com.rqstyle.soundbox.player.brocast.stop_all_music";
    public static final String BROADCASTRECEVIER_BLUETOOTH = "com.rqstyle.soundbox.player.brocast.bluetooth";
    public static final String BROADCASTRECEVIER_SDCARD = "com.rqstyle.soundbox.player.brocast.sdcard";

    /**
     * Shared alarm entity that starts as null, so readers must check for null before using it.
     */
    public static BluetoothDeviceAlarmEntity mEntry = null;

    public static class IPCKey {

        public static final String ALARM_ENTRY = "alarm.entry";

    }
}
