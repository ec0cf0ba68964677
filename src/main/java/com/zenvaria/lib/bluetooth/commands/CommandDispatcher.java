/*
 * Unwraps an incoming command frame and hands its payload to the manager singleton for the device
 * type given in its third byte. A frame is at least four bytes: three leading bytes, the payload,
 * and one trailing byte, and both ends are dropped before dispatch. Every handled type receives
 * the same payload through getInstance().setCommand, so the type byte alone decides where the data
 * goes. Nothing is returned and no state is kept here.
 */
package com.zenvaria.lib.bluetooth.commands;

import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceAlarmClockManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceAromatherapyEquipmentManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceBuildingBlockManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceCommonLampManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceElectricFanManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceFmSenderManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceLEDPanelManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceOBDManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDevicePiggyBankManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceReadingPenManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceRemoteControllerManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceRobotManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceTranslateManager;

/**
 * 蓝牙指令分发器
 */
public class CommandDispatcher {

    /**
     * 分发指令
     * 去掉前 3 个字节和最后 1 个字节后，按 params[2] 的设备类型交给对应的管理器
     *
     * @param params cmd参数 byte[]格式
     */
    public static void dispatchCommand(byte[] params) {
        // A null frame or one under four bytes is dropped silently, since the three leading bytes
        // and the trailing byte must all be present.
        if (params == null || params.length < 2 + 1 + 1) {
            return;
        }
        // The payload length is the frame length minus the three leading bytes and the final byte;
        // e.g. a 7-byte frame gives a 3-byte payload copied from params[3] to params[5], and a
        // 4-byte frame gives an empty payload.
        int length = params.length - 2 - 1 - 1;
        byte[] target = new byte[length];
        for (int i = 0; i < target.length; i++) {
            target[i] = params[i + 3];
        }
        // params[2] selects the device type. Code 4, and any code not listed here, falls through
        // with no handler, so the frame is ignored.
        switch (params[2]) {
            case 1://普通灯
                // Each manager gets the newly allocated target array, so later writes to params do
                // not reach it.
                BluetoothDeviceCommonLampManager.getInstance().setCommand(target);
                break;
            case 2://彩灯
                BluetoothDeviceColorLampManager.getInstance().setCommand(target);
                break;
            case 3://FM发射器
                BluetoothDeviceFmSenderManager.getInstance().setCommand(target);
                break;
            case 5://智能音箱
                BluetoothDeviceSoundBoxManager.getInstance().setCommand(target);
                break;
            case 6://遥控器
                BluetoothDeviceRemoteControllerManager.getInstance().setCommand(target);
                break;
            case 7://点读笔
                BluetoothDeviceReadingPenManager.getInstance().setCommand(target);
                break;
            case 8:  //闹钟
                BluetoothDeviceAlarmClockManager.getInstance().setCommand(target);
                break;
            case 9:  //OBD
                BluetoothDeviceOBDManager.getInstance().setCommand(target);
                break;
            case 10:  //积木系列
                BluetoothDeviceBuildingBlockManager.getInstance().setCommand(target);
                break;
            case 11:  //电子猪
                BluetoothDevicePiggyBankManager.getInstance().setCommand(target);
                break;
            case 12:  //LED面板
                BluetoothDeviceLEDPanelManager.getInstance().setCommand(target);
                break;
            case 13:  //翻译器
                BluetoothDeviceTranslateManager.getInstance().setCommand(target);
                break;
            case 14:  //风扇
                BluetoothDeviceElectricFanManager.getInstance().setCommand(target);
                break;
            case 15:  //香薰
                BluetoothDeviceAromatherapyEquipmentManager.getInstance().setCommand(target);
                break;
            case 16://机器人
                BluetoothDeviceRobotManager.getInstance().setCommand(target);
                break;
        }
    }
}
