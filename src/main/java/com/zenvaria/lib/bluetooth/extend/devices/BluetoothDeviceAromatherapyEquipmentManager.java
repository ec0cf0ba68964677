/*
 * Sends query and setting commands to an aromatherapy device and turns its reply frames into calls
 * on one registered listener. Outgoing frames are built by
 * BluetoothDeviceCommandManager.buildCommand with device code 15 (0x0F), kind 2 for queries or 3
 * for settings, a command byte and parameters, and are sent at once. Incoming frames enter through
 * setCommand and are routed on their first two bytes. Each decoded value is passed straight to the
 * static listener, and replies arriving while no listener is set are dropped.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;

/**
 * 精油机<br>
 * <br>
 * 0F Cmd类型<br>
 * 性质 2 查询 3 设置<br>
 * Cmd 参数<br>
 * 02 查询获取精油机状态<br>
 * 03 设置精油机开关: 01 打开 02 关闭<br>
 * 04 设置精油机档位<br>
 * 05 设置精油机倒计时 ：小时、分钟<br>
 *
 */

public class BluetoothDeviceAromatherapyEquipmentManager {
    /**
     * Created eagerly, so getInstance's null check only matters if the field is ever cleared.
     */
    private static BluetoothDeviceAromatherapyEquipmentManager instance = new BluetoothDeviceAromatherapyEquipmentManager();

    public static BluetoothDeviceAromatherapyEquipmentManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceAromatherapyEquipmentManager();
        }
        return instance;
    }

    /**
     * 接收精油机发来的命令
     */
    private void dispatchStatusCommand(byte[] command) {
        // The 0x02 form is decoded only when its second byte is also 0x02. The 0x04 form branches
        // on command[1] to a full status or to a single field.
        switch (command[0]) {
            case 0x02:// <--- 查询精油机属性指令 回复：设备状态设置返回
                if (0x02 == command[1]) {
                    parseStatusFrame(0, command);
                }
                break;
            case 0x04:
                switch (command[1]) {
                    case 0x02:// <--- 在第二个位置在数据 回复：设备状态返回
                        // Offset 1 moves every field one byte later: on/off at command[3],
                        // strength at command[4], then the four remaining values at command[5] to
                        // command[8].
                        parseStatusFrame(1, command);
                        break;
                    case 0x03:// <--- 返回开关机状态
                        if (statusListener != null) {
                            // Only 0x01 counts as on, so the close code 0x02 or any other byte
                            // reports off.
                            statusListener.onBAromatherapyEquipmentSwitchStatusReceived(command[3] == 0x01 ? true : false);
                        }
                        break;
                    case 0x04:// <--- 返回精油机档位
                        if (statusListener != null) {
                            statusListener.onBAromatherapyEquipmentStrengthStatusReceived(ByteUtils.toUnsigned(command[3]));
                        }
                        break;
                    case 0x05:// <--- ⒈返回精油机小时倒计时；⒉返回精油机分钟倒计时
                        if (statusListener != null) {
                            // Sub-command 0x05 reads hour and minute from command[3] and
                            // command[4], while 0x06 reads them one byte earlier from command[2]
                            // and command[3]. The signed bytes widen to int, so values 0x80 and
                            // above arrive negative.
                            statusListener.onBAromatherapyEquipmentCountDownTimeStatusReceived(command[3], command[4]);
                        }
                        break;
                    case 0x06:// <--- ⒈返回精油机小时倒计时；⒉返回精油机分钟倒计时
                        if (statusListener != null) {
                            statusListener.onBAromatherapyEquipmentCountDownTimeStatusReceived(command[2], command[3]);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收设置精油机状态命令 【开机 或者 关机状态】【档位】及其后四个字节
     */
    private void parseStatusFrame(int offset, byte[] command) {
        if (statusListener != null) {
            // The frame must hold offset + 8 bytes. For example, with offset 0 the frame {02, 02,
            // 01, 03, h, m, s, p} gives isOn true, strength from 03, then hour, min, sec and
            // preset in that order.
            statusListener.onAromatherapyEquipmentStatusReceived(command[offset + 2] == 0x01 ? true : false, ByteUtils.toUnsigned(command[offset + 3]), command[offset + 4], command[offset + 5], command[offset + 6], command[offset + 7]);
        }
    }

    /**
     * Static and single: setting a new listener replaces the old one, and null turns all callbacks
     * off.
     */
    private static OnBluetoothDeviceAromatherapyEquipmentStatusListener statusListener;

    // 设置精油机状态返回回调接口
    public interface OnBluetoothDeviceAromatherapyEquipmentStatusListener {
        public void onAromatherapyEquipmentStatusReceived(boolean isOn, int strength, int hour, int min, int sec, int preset);

        public void onBAromatherapyEquipmentSwitchStatusReceived(boolean isOn);

        public void onBAromatherapyEquipmentStrengthStatusReceived(int strength);

        public void onBAromatherapyEquipmentCountDownTimeStatusReceived(int hour, int min);
    }

    /**
     * 设置精油机状态返回回调接口
     */
    public void setAromatherapyEquipmentStatusListener(OnBluetoothDeviceAromatherapyEquipmentStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Entry point for raw reply bytes. It does no length check, so short frames can fail with an
     * index error during decoding.
     */
    public void setCommand(byte[] command) {
        dispatchStatusCommand(command);
    }

    /**
     * 构造命令：获取设备状态
     */
    public void getDeviceStatus() {
        // Query kind 2 with command 0x02 and no parameters. The device answers with the frame that
        // parseStatusFrame decodes.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(15, 2, 0x02, new int[0]);
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 构造命令：打开精油机
     */
    public void turnOn() {
        // Setting kind 3, command 0x03, parameter 0x01 to switch on.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(15, 3, 0x03, new int[] {0x01});
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 构造命令：关闭精油机
     */
    public void turnOff() {
        // Same switch command with 0x02 to switch off.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(15, 3, 0x03, new int[] {0x02});
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 构造命令：设置精油机设置
     *
     * @param onOff true 发送 0x01（打开），false 发送 0x02（关闭）
     */
    public void setDeviceStatus(boolean onOff, int flag, int strength, int time) {
        // Command 0x02 with four parameters in the order switch code, flag, strength, time. The
        // switch code uses the same 1/2 values as turnOn and turnOff.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(15, 3, 0x02, new int[] {onOff ? 1 : 2, flag, strength, time});
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 构造命令：设置精油机档位
     */

    public void setStrength(int strength) {
        // Command 0x04 with the strength as its only parameter.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(15, 3, 0x04, new int[] {strength});
        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 构造命令：设置精油机倒计时时间
     *
     * @param hour 设置倒计时小时
     * @param min  设置倒计时分钟
     */

    public void setCountDownTime(int hour, int min) {
        // Command 0x05 with hour first and minute second.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(15, 3, 0x05, new int[] {hour, min});
        BluetoothDeviceCommandManager.sendCommand(command);
    }
}
