/*
 * Wraps the device radio manager behind a single instance, caching the last reported band and play
 * state and forwarding device callbacks to at most one listener of each kind. attach must run
 * first: it clears the cache, stores the device manager and registers this object for radio UI and
 * scan-completion callbacks. Commands such as scan, setBand and setChannel are forwarded to the
 * device manager and do nothing while none is attached. Band, channel and play-state changes and
 * finished scans come back through the callback methods, which update the static fields and then
 * notify the matching listener.
 */
package com.zenvaria.lib.bluetooth.managers;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IRadioManager;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceRadioChannelEntity;

import java.util.List;

public final class BluetoothDeviceRadioManager implements BluzManagerData.OnRadioUIChangedListener, BluzManagerData.OnScanCompletionListener {

    /*+****************************** 说明 ******************************
     * 此类单例，使用前需先执行 attach 方法
     *****************************************************************+*/

    private static int band;
    /**
     * -2 means no state has been reported since attach; it lies outside the PlayState constants.
     */
    private static int state = -2;
    /**
     * Filled only by onCompletion after a scan; getList does not read it.
     */
    private static List<BluetoothDeviceRadioChannelEntity> channelList;

    /**
     * All fields are static, so every reference shares one set of cached state and listeners.
     */
    private static BluetoothDeviceRadioManager instance = new BluetoothDeviceRadioManager();
    private static IRadioManager radioManager;
    private static OnBluetoothDeviceRadioScanFinishedListener scanFinishedListener;
    private static OnBluetoothDeviceRadioStateChangedListener stateChangedListener;

    private BluetoothDeviceRadioManager() {
    }

    /**
     * Package-private, so only code in this package can obtain the instance and attach a device
     * manager.
     */
    static BluetoothDeviceRadioManager getInstance() {
        if (null == instance) {
            instance = new BluetoothDeviceRadioManager();
        }
        return instance;
    }

    private void reset() {
        band = 0;
        state = -2;
        channelList = null;
    }

    void attach(IRadioManager radioManager) {
        // Clearing happens before the new manager is stored, so band, state and scan results from
        // a previous device are not reported for the new one.
        this.reset();
        BluetoothDeviceRadioManager.radioManager = radioManager;
        BluetoothDeviceRadioManager.radioManager.setOnRadioUIChangedListener(this);
        BluetoothDeviceRadioManager.radioManager.setOnScanCompletionListener(this);
    }

    public void cancelScan() {
        if (null != radioManager) {
            radioManager.cancelScan();
        }
    }

    public int getCurrentBand() {
        return band;
    }

    public int getCurrentChannel() {
        // Read live from the device on each call, since onChannelChanged caches nothing; -1 when
        // no manager is attached.
        return null != radioManager ? radioManager.getCurrentChannel() : -1;
    }

    /**
     * The step follows the cached band: JAPAN gives 50, CHINA_USA and EUROPE give 100, and USER,
     * UNKNOWN or any other value gives 0. Right after attach the band is 0, so the step is 100
     * until the device reports a band.
     */
    public int getCurrentChannelStep() {
        int step;
        switch (band) {
            case Band.JAPAN:
                step = 50;
                break;
            case Band.CHINA_USA:
            case Band.EUROPE:
                step = 100;
                break;
            default:
                step = 0;
                break;
        }
        return step;
    }

    public int getCurrentState() {
        return state;
    }

    public List<BluetoothDeviceRadioChannelEntity> getList() {
        // Converts the device's current list on every call, so it can differ from the list last
        // passed to the scan listener; null when nothing is attached.
        return null != radioManager ? BluetoothDeviceRadioChannelEntity.from(radioManager.getList()) : null;
    }

    @Override
    public void onBandChanged(int band) {
        // The band is cached before the listener runs, so a listener calling getCurrentBand
        // already sees the new value.
        BluetoothDeviceRadioManager.band = band;
        if (null != stateChangedListener) {
            stateChangedListener.onBluetoothDeviceRadioBandChanged(band);
        }
    }

    @Override
    public void onChannelChanged(int channel) {
        if (null != stateChangedListener) {
            stateChangedListener.onBluetoothDeviceRadioChannelChanged(channel);
        }
    }

    @Override
    public void onCompletion(List<BluzManagerData.RadioEntry> entries) {
        // The converted list is cached and the same list object is handed to the listener.
        channelList = BluetoothDeviceRadioChannelEntity.from(entries);
        if (null != scanFinishedListener) {
            scanFinishedListener.onBluetoothDeviceRadioScanFinished(channelList);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Cached before notifying, so getCurrentState inside the listener returns the new state.
        BluetoothDeviceRadioManager.state = state;
        if (null != stateChangedListener) {
            stateChangedListener.onBluetoothDeviceRadioPlayStateChanged(state);
        }
    }

    public void scan() {
        if (null != radioManager) {
            radioManager.scan();
        }
    }

    public void setBand(int band) {
        if (null != radioManager) {
            radioManager.setBand(band);
        }
    }

    public void setChannel(int frequency) {
        if (null != radioManager) {
            // The frequency is passed unchanged to the device's select call.
            radioManager.select(frequency);
        }
    }

    public void setOnBluetoothDeviceRadioScanFinishedListener(OnBluetoothDeviceRadioScanFinishedListener listener) {
        // Only one listener is kept; a new call replaces the previous one and null stops
        // notifications.
        scanFinishedListener = listener;
    }

    public void setOnBluetoothDeviceRadioStateChangedListener(OnBluetoothDeviceRadioStateChangedListener listener) {
        stateChangedListener = listener;
    }

    public void switchMute() {
        if (null != radioManager) {
            radioManager.switchMute();
        }
    }

    public interface OnBluetoothDeviceRadioScanFinishedListener {
        void onBluetoothDeviceRadioScanFinished(List<BluetoothDeviceRadioChannelEntity> channelList);
    }

    public interface OnBluetoothDeviceRadioStateChangedListener {
        void onBluetoothDeviceRadioBandChanged(int band);

        void onBluetoothDeviceRadioChannelChanged(int channel);

        void onBluetoothDeviceRadioPlayStateChanged(int state);
    }

    public static final class Band {

        public static final int CHINA_USA = 0;
        public static final int EUROPE = 2;
        public static final int JAPAN = 1;
        public static final int UNKNOWN = -1;
        public static final int USER = 3;
    }

    public static final class PlayState {
        public static final int PAUSED = 2;
        public static final int PLAYING = 1;
        public static final int UNKNOWN = -1;
        public static final int WAITING = 3;
    }
}
