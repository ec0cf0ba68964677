/*
 * Wraps the device's aux-input manager. bindManager resets the stored play state, keeps the
 * manager and registers this object. After that, device reports flow through onStateChanged into
 * playState and on to the registered listener. switchMute does nothing until a manager is bound.
 */
package com.zenvaria.lib.bluetooth.managers;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IAuxManager;

public final class BluetoothDeviceAuxManager implements BluzManagerData.OnAuxUIChangedListener {
    private static IAuxManager auxManager;
    private static BluetoothDeviceAuxManager instance = new BluetoothDeviceAuxManager();
    /**
     * Unlike the other fields, this one belongs to the instance, though callers only ever get the
     * one instance from getInstance.
     */
    private OnBluetoothDeviceAuxPlayStateChangedListener onBluetoothDeviceAuxPlayStateChangedListener;

    // The current audio state; -2 until the device reports one.
    private static int playState = -2;

    private BluetoothDeviceAuxManager() {
    }

    static BluetoothDeviceAuxManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceAuxManager();
        }
        return instance;
    }

    private void resetState() {
        playState = -2;
    }

    void bindManager(IAuxManager auxManager) {
        // Resetting first means a state from an earlier binding is not returned before the new
        // manager reports.
        resetState();
        BluetoothDeviceAuxManager.auxManager = auxManager;
        BluetoothDeviceAuxManager.auxManager.setOnAuxUIChangedListener(this);
    }

    /**
     * -2 lies outside PlayState, including UNKNOWN (-1), so callers can tell that no report has
     * arrived yet apart from a reported unknown state.
     */
    public int getCurrentPlayState() {
        return playState;
    }

    @Override
    public void onStateChanged(int state) {
        // Stored before notifying, so a listener reading getCurrentPlayState sees the new value.
        playState = state;
        if (onBluetoothDeviceAuxPlayStateChangedListener != null) {
            onBluetoothDeviceAuxPlayStateChangedListener.onBluetoothDeviceAuxStateChanged(state);
        }
    }

    public void setOnBluetoothDeviceAuxPlayStateChangedListener(OnBluetoothDeviceAuxPlayStateChangedListener listener) {
        this.onBluetoothDeviceAuxPlayStateChangedListener = listener;
    }

    /**
     * 切换静音
     */
    public void switchMute() {
        if (auxManager != null) {
            auxManager.mute();
        }
    }

    public interface OnBluetoothDeviceAuxPlayStateChangedListener {
        /**
         * state：见 PlayState
         */
        void onBluetoothDeviceAuxStateChanged(int state);
    }

    /**
     * 播放状态
     */
    public static final class PlayState {
        public static final int UNKNOWN = -1;
        public static final int PLAYING = 1;
        public static final int PAUSED = 2;
        public static final int WAITING = 3;
    }
}
