/*
 * Application subclass that, when the process starts, sets up the image loader, one font and the
 * music service. It also holds app-wide state in static fields that other classes read and write
 * through its static getters and setters: the playlist and play position, connection details,
 * Bluetooth manager instances, the selected apps, the volume and a dimmed color. onCreate must
 * finish before any code uses mContext or expects musicList and the selected-app list to be
 * non-null.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.AppInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.Music2;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download.DownloadInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service.MusicService;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MyLog;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static final String TAG = null;
    public static final String MAC_ADDRESS_FILTER_PREFIX = "C9:51";

    /**
     * Holds the Application instance once onCreate runs and is null before that; being static, it
     * lasts as long as the process.
     */
    public static Context mContext;
    private static BluetoothDeviceManager bluzDeviceMan = null;
    private static BluetoothDeviceSoundBoxManager mBluetoothDeviceSoundBoxManager;
    private static BluetoothDeviceManager mBluetoothDeviceManager;
    private static BluetoothDeviceAlarmManager mBluetoothDeviceAlarmManager;

    public static int mCurrentChannelNum = 0;
    /**
     * Index into musicList; setMusicListAndSendBrodcast updates it together with the list.
     */
    public static int cur_play_position = 0;
    public static List<DownloadInfo> downloadlist;
    public static List<Music2> musicList;
    public static String currentCoverPath;
    public static Boolean isActive = true;
    public static BluetoothDevice connectedBluetoothDevice = null;
    public static String connectedBluetoothDeviceMac = null;
    public static Boolean ISSEEKBAR = true;
    public static boolean DEFAULT = false;
    /**
     * Created at class load, so it starts as an empty list even before onCreate, unlike musicList,
     * which onCreate creates.
     */
    public static ArrayList<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();
    public static boolean mIsPlay = false;
    public static boolean mIsBtPlay = false;
    public static boolean mIsMusicFouce = true;
    public static boolean isBackColorAvailable = true;
    public static boolean isBacka2dpView = false;
    public static boolean isPlay2Alarm = false;
    public static boolean isAlarmView = false;
    public static Typeface myriadProLight;
    public static boolean mReady;
    /**
     * Instance field, not static, so getCurrentMode needs the Application object rather than the
     * class.
     */
    private int mMode = -1;
    private static ArrayList<AppInfo> selectAppInfos;
    public static int mDeviceVolume;
    /**
     * These three channels are stored already scaled by setAlpha, not as passed in.
     */
    private static int red;
    private static int green;
    private static int blue;
    private static String mya2dp;
    private static int potion = 0;

    public static boolean ismIsBtPlay() {
        return mIsBtPlay;
    }

    public static void setmIsBtPlay(boolean mIsBtPlay) {
        MyApplication.mIsBtPlay = mIsBtPlay;
    }

    public static Boolean getInitColor() {
        return initColor;
    }

    public static void setInitColor(Boolean initColor) {
        MyApplication.initColor = initColor;
    }

    /**
     * Declared below its accessors, but static initialization still sets it to true before either
     * accessor can run.
     */
    private static Boolean initColor = true;

    public static int getPotion() {
        return potion;
    }

    public static void setPotion(int potion) {
        MyApplication.potion = potion;
    }

    public static String getMya2dp() {
        return mya2dp;
    }

    public static void setMya2dp(String mya2dp) {
        MyApplication.mya2dp = mya2dp;
    }

    /**
     * myriadProLight stays null until this runs; onCreate loads only mTf.
     */
    private void initFont() {
        myriadProLight = Typeface.createFromAsset(getAssets(),
                "font/MyriadPro-Light.otf");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyLog.setDebug(true);
        // Assigned first because startService builds its Intent from mContext, and static helpers
        // such as setMusicListAndSendBrodcast send through it.
        mContext = this;
        // Gives musicList and selectAppInfos empty lists, so their getters return non-null values
        // until a setter replaces them.
        initData();

        // Up to 10 loader threads run at lower than normal priority, and the memory cache keeps
        // one size per image. Disk cache files are named by the MD5 of the image URI, and LIFO
        // order loads the newest requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(10)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Must run before other code asks the ImageLoader singleton to load images.
        ImageLoader.getInstance().init(config);
        startService();
        // mTf is null until onCreate reaches this line, so a font lookup made earlier in startup
        // gets null.
        mTf = Typeface.createFromAsset(this.getAssets(),"font/fangzhengxihei.ttf");
    }
    public static Typeface mTf = null;

    public static void setConnectedBluetoothDeviceMac(String Mac) {
        connectedBluetoothDeviceMac = Mac;
    }

    public static String getConnectedBluetoothDeviceMac() {
        return connectedBluetoothDeviceMac;
    }

    public static Boolean getIsMusicFouce() {
        return mIsMusicFouce;
    }

    public static void setIsMusicFouce(boolean isMusicFouce) {
        mIsMusicFouce = isMusicFouce;
    }

    public static Boolean getIsPlay() {
        return mIsPlay;
    }

    public static void setIsPlay(Boolean play) {
        mIsPlay = play;
    }

    public static BluetoothDeviceManager getBluetoothDeviceManager() {
        return mBluetoothDeviceManager;
    }

    public static void setBluetoothDeviceManager(BluetoothDeviceManager blue) {
        mBluetoothDeviceManager = blue;
    }

    public static BluetoothDeviceSoundBoxManager getBluetoothDeviceSoundBoxManager() {
        return mBluetoothDeviceSoundBoxManager;
    }

    public static void setBluetoothDeviceSoundBoxManager(BluetoothDeviceSoundBoxManager blueSound) {
        mBluetoothDeviceSoundBoxManager = blueSound;
    }

    public static void setBluetoothDeviceAlarmManager(BluetoothDeviceAlarmManager alarmManager) {
        mBluetoothDeviceAlarmManager = alarmManager;
    }

    public static BluetoothDeviceAlarmManager getBluetoothDeviceAlarmManager() {

        return mBluetoothDeviceAlarmManager;
    }

    /**
     * Returns mReady, despite the differing name; setRelay writes the same field.
     */
    public static Boolean getRelay() {
        return mReady;
    }

    public static void setRelay(Boolean b) {
        mReady = b;
    }

    public static Context getContext() {

        return mContext;
    }

    public int getCurrentMode() {
        return mMode;
    }

    MusicService service;

    /**
     * The no-argument private method wraps the framework's startService(Intent). The call below
     * passes the Intent to the framework and does not recurse, and the explicit class picks the
     * service regardless of the action string.
     */
    private void startService() {
        Intent intent = new Intent();
        intent.setClass(mContext, MusicService.class);
        intent.setAction("com.sysazo.babylistening.service.MusicService");
        startService(intent);

    }

    public static List<DownloadInfo> getDownloadlist() {
        return downloadlist;
    }

    public static void setDownloadlist(List<DownloadInfo> downloadlist) {
        MyApplication.downloadlist = downloadlist;
    }

    public static void setMusicList(List<Music2> musicList) {
        MyApplication.musicList = musicList;
    }

    /**
     * Replaces the list and position, then broadcasts a play-start flag with that position so
     * registered receivers can begin at that index. musicList must be non-null because toString is
     * called on it, and mContext must already be set.
     */
    public static void setMusicListAndSendBrodcast(List<Music2> musicList, int position) {
        MyApplication.musicList = musicList;
        MyApplication.cur_play_position = position;
        Log.i(TAG, "musicList: " + musicList.toString());
        mContext.sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast").putExtra(Constants.FLAG, Constants.FLAG_PLAYING_START).putExtra(Constants.POSITION, position));
    }

    private void initData() {
        musicList = new ArrayList<>();
        selectAppInfos = new ArrayList<>();
    }

    public static List<Music2> getMusicList() {
        return musicList;
    }

    public static int getCur_play_position() {
        return cur_play_position;
    }

    public static void setCur_play_position(int cur_play_position) {
        MyApplication.cur_play_position = cur_play_position;
    }

    public static void setSelectAppInfos(ArrayList<AppInfo> selectAppInfos) {
        MyApplication.selectAppInfos = selectAppInfos;
    }

    public static List<AppInfo> getSelectAppInfo() {
        return MyApplication.selectAppInfos;
    }

    public static void setDeviceVolume(int volume) {
        MyApplication.mDeviceVolume = volume;
    }

    public static int getDeviceVolume() {
        return mDeviceVolume;
    }

    /**
     * The int cast truncates each scaled channel. For example, setAlpha(255, 100, 1) stores 204,
     * 80 and 0, so getAlpha then returns "204,80,0".
     */
    public static void setAlpha(int red, int green, int blue) {
        MyApplication.red = converColor(red);
        MyApplication.green = converColor(green);
        MyApplication.blue = converColor(blue);
    }

    public static String getAlpha() {
        return red + "," + green + "," + blue;
    }

    // Scales a color channel down to 80 percent.
    private static int converColor(int color) {
        return (int) (color * 0.8);
    }

}
