/*
 * Handles a translator device's pushed key events and custom data, and sends custom commands back
 * to it. setCommand passes each packet to handleCommand, which switches on the first byte. Group
 * 0x04 carries key presses and double clicks for the key listener, and group 0x05 carries custom
 * data for the custom-command listener. Both listeners are static fields, so each setter replaces
 * the one used for every later packet.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;

/**
 * 翻译机（BLE）
 */
public class BluetoothDeviceTranslateManager {
    private static OnBluetoothDeviceTranslateKeyChangedListener keyChangedListener;
    private static OnBluetoothDeviceTranslateCustomCommandListener customCommandListener;
    private static BluetoothDeviceTranslateManager instance = new BluetoothDeviceTranslateManager();

    private void handleCommand(byte[] buffer) {
        // No length check is made here. The packet must hold at least two bytes, and a key press
        // needs at least four, or an array index exception is thrown; a custom packet shorter than
        // two bytes makes the array size negative.
        switch (buffer[0]) {
            case 0x04:
                // key
                switch (buffer[1]) {
                    case 0x01:
                        if (keyChangedListener != null) {
                            // The third byte is the key value and the fourth is its status, both
                            // widened to int with sign. For {0x04, 0x01, 0x05, 0x01} the listener
                            // gets (5, 1).
                            keyChangedListener.onTranslateKeyChanged(buffer[2], buffer[3]);
                        }
                        break;
                    case 0x03:
                        if (keyChangedListener != null) {
                            keyChangedListener.onTranslateKeyDoubleClickChanged();
                        }
                        break;
                }
                break;
            case 0x05:
                // custom command
                if (customCommandListener != null) {
                    // Drops the group and sub-command bytes. For example, {0x05, 0x01, 0x0A, 0x0B}
                    // yields {0x0A, 0x0B}, and a two-byte packet yields an empty array.
                    byte[] result = new byte[buffer.length - 2];
                    System.arraycopy(buffer, 2, result, 0, buffer.length - 2);
                    customCommandListener.onBluetoothDeviceTranslateCustomCommandChanged(result);
                }
                break;
        }
    }

    /**
     * 获取一个单例对象
     *
     * @return 对象
     */
    public static BluetoothDeviceTranslateManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceTranslateManager();
        }
        return instance;
    }

    /**
     * 设备端发送过来的数据
     *
     * @param buffer bytes
     */
    public void setCommand(byte[] buffer) {
        handleCommand(buffer);
    }

    public void setCustomCommand(int... buffer) {
        // Each vararg becomes a payload value after the fixed arguments 0x0D, 0x05 and 0x63; a
        // call with no arguments passes an empty array.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x0D, 0x05, 0x63, buffer));
    }

    /**
     * 自定义指令回调
     *
     * @param customCommandListener 监听器
     */
    public void setOnBluetoothDeviceTranslateCustomCommandListener(OnBluetoothDeviceTranslateCustomCommandListener customCommandListener) {
        BluetoothDeviceTranslateManager.customCommandListener = customCommandListener;
    }

    /**
     * 按键消息回调
     *
     * @param keyChangedListener 监听器
     */
    public void setOnBluetoothDeviceTranslateKeyChangedListener(OnBluetoothDeviceTranslateKeyChangedListener keyChangedListener) {
        BluetoothDeviceTranslateManager.keyChangedListener = keyChangedListener;
    }

    /**
     * 自定义指令的回调
     */
    public interface OnBluetoothDeviceTranslateCustomCommandListener {
        /**
         * 蓝牙设备收到自定义指令的回调
         *
         * @param buffer 数据包
         */
        public void onBluetoothDeviceTranslateCustomCommandChanged(byte[] buffer);
    }

    /**
     * 按键消息的回调
     */
    public interface OnBluetoothDeviceTranslateKeyChangedListener {
        /**
         * 蓝牙设备上收到的按键消息（雏形）
         *
         * @param keyValue  键值
         * @param keyStatus 键状态
         */
        public void onTranslateKeyChanged(int keyValue, int keyStatus);

        /**
         * 双击
         */
        public void onTranslateKeyDoubleClickChanged();
    }
}
