/*
 * Relays raw robot packets in both directions. sendCommand wraps a caller-given type and payload
 * under command type 0x10, and setCommand hands pushed packets, unparsed, to a single static
 * listener.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;

public class BluetoothDeviceRobotManager {
    private static OnBluetoothDeviceRobotManagerCustomCommandListener customCommandListener;
    private static BluetoothDeviceRobotManager instance = new BluetoothDeviceRobotManager();

    /**
     * The whole buffer, header bytes included, goes to the listener as it arrived; with no
     * listener set, the packet is dropped.
     */
    private void handleCommand(byte[] buffer) {
        if (customCommandListener != null) {
            customCommandListener.onCustomCommandReceived(buffer);
        }
    }

    public static BluetoothDeviceRobotManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceRobotManager();
        }
        return instance;
    }

    public void sendCommand(int type, byte[] buffer) {
        // Uses the buildCommand form that takes a type and a raw byte payload, with no separate
        // sub-command value.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x10, type, buffer));
    }

    public void setCommand(byte[] buffer) {
        handleCommand(buffer);
    }

    public void setOnBluetoothDeviceRobotManagerCustomCommandListener(OnBluetoothDeviceRobotManagerCustomCommandListener customCommandListener) {
        // Stored in a static field, so the latest call wins; passing null stops delivery.
        BluetoothDeviceRobotManager.customCommandListener = customCommandListener;
    }

    public interface OnBluetoothDeviceRobotManagerCustomCommandListener {
        /**
         * 收到自定义指令
         *
         * @param buffer 数据包
         */
        void onCustomCommandReceived(byte[] buffer);
    }

    public static class CommandType {

    }
}
