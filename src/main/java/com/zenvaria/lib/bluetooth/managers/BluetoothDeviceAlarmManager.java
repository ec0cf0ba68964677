/*
 * Wraps the device's alarm manager and mirrors its ring state. bindManager clears the stored
 * state, keeps the given manager in a static field and registers this object for UI changes. Until
 * it runs, each command does nothing and each list query returns null. Device reports arrive at
 * onStateChanged, which stores the state for getCurrentRingState and passes it to the one
 * registered UI listener. Ring preview is the exception: it sends a raw command instead of going
 * through the manager.
 */
package com.zenvaria.lib.bluetooth.managers;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IAlarmManager;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmFolderEntity;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmRingEntity;

import java.util.List;

public final class BluetoothDeviceAlarmManager implements BluzManagerData.OnAlarmUIChangedListener {
    private static IAlarmManager alarmManager;
    private static OnBluetoothDeviceAlarmUIChangedListener uiChangedListener;
    private static BluetoothDeviceAlarmManager instance = new BluetoothDeviceAlarmManager();

    // The current ring state: 1: Ringing
    private static int ringState;

    private BluetoothDeviceAlarmManager() {
    }

    /**
     * The class is final, so protected access here works only for code in the same package.
     */
    protected static BluetoothDeviceAlarmManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceAlarmManager();
        }
        return instance;
    }

    private void resetState() {
        ringState = 0;
    }

    /**
     * ringState is cleared first so a state from an earlier binding is not reported before the new
     * manager sends its own. Binding again replaces the manager and registers this listener on it.
     */
    void bindManager(IAlarmManager alarmManager) {
        resetState();
        BluetoothDeviceAlarmManager.alarmManager = alarmManager;
        BluetoothDeviceAlarmManager.alarmManager.setOnAlarmUIChangedListener(this);
    }

    /**
     * 稍后提醒
     */
    public void delay() {
        if (alarmManager != null) {
            alarmManager.snooze();
        }
    }

    /**
     * 获取闹钟列表
     *
     * @return 闹钟列表
     */
    public List<BluetoothDeviceAlarmEntity> getCurrentAlarmList() {
        // Returns null, not an empty list, while no manager is bound, so callers must check for
        // null; the two list queries below behave the same way.
        return alarmManager != null
                ? BluetoothDeviceAlarmEntity.from(alarmManager.getList())
                : null;
    }

    public List<BluetoothDeviceAlarmFolderEntity> getCurrentFolderList() {
        return alarmManager != null
                ? BluetoothDeviceAlarmFolderEntity.from(alarmManager.getRingFolderList())
                : null;
    }

    /**
     * 预览铃声
     *
     * @param songId 铃声 id
     */
    public void getCurrentRingPreview(int songId) {
        // Sent directly through the command layer, so it goes out whether or not a manager is
        // bound; songId is the single payload value.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(
                        0xFF,
                        0x03,
                        0x06,
                        new int[]{songId}
                ));
    }

    /**
     * Returns 0 until the first report after binding; State.RINGING (1) means the alarm is
     * ringing.
     */
    public int getCurrentRingState() {
        return ringState;
    }

    /**
     * 获取支持的铃声列表
     *
     * @return 铃声列表
     */
    public List<BluetoothDeviceAlarmRingEntity> getSupportRingList() {
        return alarmManager != null
                ? BluetoothDeviceAlarmRingEntity.from(alarmManager.getRingList())
                : null;
    }

    @Override
    public void onStateChanged(int state) {
        // Stored before notifying, so a listener that calls getCurrentRingState sees the new
        // value.
        ringState = state;
        if (uiChangedListener != null) {
            uiChangedListener.onBluetoothDeviceAlarmUIChanged(state);
        }
    }

    public void remove(BluetoothDeviceAlarmEntity alarm) {
        // A null alarm is ignored, as is a call made while no manager is bound.
        if (alarm != null && alarmManager != null) {
            alarmManager.remove(BluetoothDeviceAlarmEntity.to(alarm));
        }
    }

    public void removeAll() {
        if (alarmManager != null) {
            alarmManager.removeAll();
        }
    }

    public void set(BluetoothDeviceAlarmEntity alarm) {
        if (alarmManager != null) {
            alarmManager.set(BluetoothDeviceAlarmEntity.to(alarm));
        }
    }

    public void setOnBluetoothDeviceAlarmUIChangedListener(OnBluetoothDeviceAlarmUIChangedListener uiChangedListener) {
        BluetoothDeviceAlarmManager.uiChangedListener = uiChangedListener;
    }

    /**
     * 关
     */
    public void turnOff() {
        if (alarmManager != null) {
            alarmManager.off();
        }
    }

    /**
     * 监听闹钟界面变化
     */
    public interface OnBluetoothDeviceAlarmUIChangedListener {
        void onBluetoothDeviceAlarmUIChanged(int state);
    }

    /**
     * 闹钟状态
     */
    public static final class State {
        public static final int RINGING = 0x01;
    }

    /**
     * 铃声数据来源
     */
    public static final class RingType {
        public static final int UHOST = 0x00;
        public static final int CARD = 0x01;
        public static final int FM = 0x02;
        public static final int INTERNAL = 0x03;
        public static final int EXTERNAL1 = 0x04;
        public static final int EXTERNAL2 = 0x05;
        public static final int EXTERNAL3 = 0x06;
        public static final int EXTERNAL4 = 0x07;
        /**
         * SOURCE_COUNT equals the number of sources listed above it, 0x00 through 0x07.
         */
        public static final int SOURCE_COUNT = 0x08;
    }
}
