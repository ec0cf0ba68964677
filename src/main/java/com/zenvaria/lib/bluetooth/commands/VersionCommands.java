/*
 * Sends version queries and verification commands through BluetoothDeviceCommandManager.
 * queryVersion sends three commands built by buildCommand, pausing 50 ms between them, and logs
 * the first one; sendVerification chooses the new or old verification command from the connected
 * device's address and the firmware device ID.
 */
package com.zenvaria.lib.bluetooth.commands;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

public final class VersionCommands {

    private static void sendOldVerification() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.verificateOld());
    }

    @SuppressLint("UseSparseArrays")
    public static void queryVersion(Context context, int[] deviceIDs) {
        // deviceIDs needs at least one element, as only deviceIDs[0] is read; the same command is
        // built a second time for the log call.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(deviceIDs[0], 2, 1, new int[]{0}));
        com.utils.logging.command.printer.CommandLogger.log("APP sends command to Device", "get version which format is *.*.*:",
                BluetoothDeviceCommandManager
                        .buildCommand(deviceIDs[0], 2, 1, new int[]{0}));
        sleepBriefly();
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 1, new int[]{0}));
        sleepBriefly();
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 11, new int[0]));
    }

    private static void sendNewVerification(int[] deviceIDs) {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.verificateNew());
    }

    private static void sleepBriefly() {
        try {
            // On interruption the stack trace is printed and the pause ends early; catching the
            // exception leaves the thread's interrupt flag cleared.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送校验命令：地址以 C9:5C 开头或已有固件设备ID时用新校验，否则用旧校验
     */
    public static void sendVerification(Context context, int[] deviceIDs) {
        // A connected device is required here, since getAddress is called on whatever
        // getBluetoothDeviceConnected returns.
        if ((BluetoothDeviceManager.getInstance(context).getBluetoothDeviceConnected().getAddress() == null
                || !BluetoothDeviceManager.getInstance(context).getBluetoothDeviceConnected().getAddress()
                .startsWith("C9:5C"))
                && BluetoothDeviceManager.getInstance(context).getFirmwareDeviceID() == null) {
            sendOldVerification();
        } else {
            sendNewVerification(deviceIDs);
        }
    }

}
