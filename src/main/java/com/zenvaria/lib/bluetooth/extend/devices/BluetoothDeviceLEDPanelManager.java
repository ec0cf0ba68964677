/*
 * Sends LED dot-matrix commands through BluetoothDeviceCommandManager and turns replies passed to
 * setCommand into callbacks on two statically held listeners. Every send uses 12 as the first
 * buildCommand argument; the status query uses 2 as the second argument and settings use 3.
 * Replies are dispatched on data[0] (groups 2 and 4) and then on data[1]. Pixel data is checked
 * only for length before sending, and ids of 200 or more are refused by the animation and scroll
 * senders.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;

/**
 * LED点阵型设备命令管理类
 *
 */
public class BluetoothDeviceLEDPanelManager {

    public static class PixelPointType{
        public static final int LETTERS = 1;
        public static final int CHINESE = 2;
    }

    private static BluetoothDeviceLEDPanelManager instance = new BluetoothDeviceLEDPanelManager();
    private static OnBluetoothDeviceLEDPanelScreenListener screenListener;

    /**
     * LED点阵设备屏幕开关状态改变监听
     */
    public interface OnBluetoothDeviceLEDPanelScreenLightStatusListener {
        void onLEDPanelScreenLightStatusChanged(boolean isOn);
    }

    private static OnBluetoothDeviceLEDPanelScreenLightStatusListener screenLightStatusListener;

    /**
     * Holds the array last returned by the local buildCommand; each call replaces it with a new
     * array.
     */
    private byte[] buffer;

    private BluetoothDeviceLEDPanelManager() {
    }

    private void handleCommand(byte[] data) {
        // Unknown groups and types fall through without a callback.
        switch (data[0]) {
            case 2:
                switch (data[1]) {
                    case 1: //屏幕开关状态
                        if (screenLightStatusListener != null) {
                            // Group 2 reads the light state from data[2], while group 4 type 1
                            // reads it from data[3]; only 1 counts as on.
                            screenLightStatusListener.onLEDPanelScreenLightStatusChanged(data[2] == 1 ? true : false);
                        }
                        break;
                }
                break;
            case 4:
                switch (data[1]) {
                    case 5: //屏幕滚动
                        if (screenListener != null) {
                            // Scroll and animation replies share one layout: id, count and anim in
                            // data[2..4], and success when data[5] is 1.
                            screenListener.onLEDPanelScreenScrollChanged(data[2], data[3], data[4], data[5] == 1 ? true : false);
                        }
                        break;
                    case 4: //屏幕动画
                        if (screenListener != null) {
                            screenListener.onLEDPanelScreenAnimChanged(data[2], data[3], data[4], data[5] == 1 ? true : false);
                        }
                        break;
                    case 1: //屏幕开关状态
                        if (screenLightStatusListener != null) {
                            screenLightStatusListener.onLEDPanelScreenLightStatusChanged(data[3] == 1 ? true : false);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Builds value.length + 3 bytes: the three ints cast to bytes as a header, then value copied
     * in from index 3. For id 5, count 2, type 1 and 16 data bytes, setScreenRoll gets {5, 2, 1,
     * d0..d15}, which is 19 bytes. The cast keeps only the low 8 bits.
     */
    private byte[] buildCommand(int cmd, int index, int len, byte[] value) {
        buffer = new byte[value.length + 3];
        buffer[0] = (byte) cmd;
        buffer[1] = (byte) index;
        buffer[2] = (byte) len;
        System.arraycopy(value, 0, buffer, 3, value.length);
        return buffer;
    }

    public static BluetoothDeviceLEDPanelManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceLEDPanelManager();
        }
        return instance;
    }

    /**
     * 获取屏保开关状态
     */
    public void getScreenLightStatus() {
        // Group 2 type 1 query; its reply is the group 2 type 1 frame that handleCommand reads.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(12, 2, 1, new int[0]));
    }

    public void setCommand(byte[] data) {
        handleCommand(data);
    }

    public void setOnBluetoothDeviceLEDPanelScreenLightStatusListener(OnBluetoothDeviceLEDPanelScreenLightStatusListener listener) {
        screenLightStatusListener = listener;
    }

    public void setOnBluetoothDeviceLEDPanelScreenListener(OnBluetoothDeviceLEDPanelScreenListener listener) {
        screenListener = listener;
    }

    public void setScreenAnim(int id, int count, int anim, byte[] pixelPoints) {
        // Requires exactly 50 pixel bytes and an id below 200; otherwise it returns without
        // sending.
        if (pixelPoints.length != 50) return;
        //控制LED点阵型屏幕
        if (id >= 200) {
            //超出范围
            return;
        }
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(12, 3,
                        4, id, count, anim, pixelPoints));
    }

    public void setScreenPointALL(byte[] pixelPoints) {
        if (pixelPoints.length != 50) return;
        // Same 50-byte rule as setScreenAnim, sent as type 3 with no id.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(12, 3,
                        3, pixelPoints));
    }

    /**
     * 设置像素点显示信息
     *
     * @param id   序号
     */
    public void setScreenPointSingle(int id, int type) {
        // Sends id and type as two ints with no range check.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(12, 3,
                        2, new int[]{id, type}));
    }

    /**
     * 设置屏幕滚动
     */
    public void setScreenRoll(int axis, int id, int count, int type, byte[] data) {
        // Needs at least 16 data bytes and an id below 200; longer arrays are sent whole.
        if (data.length < 16) {
            return;
        }
        if (id >= 200) {
            return;
        }
        // Only axis 1 or 2 sends anything; both build the type 5 command the same way, and any
        // other axis sends nothing.
        switch (axis) {
            case 1:
                BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(12, 3,
                        5, buildCommand(id, count, type, data)));
                break;
            case 2:
                BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(12, 3,
                        5, buildCommand(id, count, type, data)));
                break;
        }
    }

    /**
     * 关闭屏保灯
     */
    public void turnOffScreenLight() {
        // Type 1 setting: 2 turns the light off and 1 (turnOnScreenLight) turns it on, while
        // replies report on only for 1.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(12, 3, 1,
                        2));
    }

    /**
     * 开启屏保灯
     */
    public void turnOnScreenLight() {
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(12, 3, 1,
                        1));
    }

    /**
     * LED点阵型屏幕改变监听
     */
    public interface OnBluetoothDeviceLEDPanelScreenListener {
        /**
         * isSuccess is true when data[5] of the reply is 1.
         */
        void onLEDPanelScreenAnimChanged(int id, int count, int anim, boolean isSuccess);

        void onLEDPanelScreenScrollChanged(int id, int count, int anim, boolean isSuccess);
    }
}
