/*
 * Drives a Bluetooth electric fan: request methods pass 0x0E first to
 * BluetoothDeviceCommandManager and send the result. Replies fed to setCommand are decoded by
 * parseCommand into calls on the single static statusListener. Replies starting 0x02 answer
 * queries (supported function, full status), and those starting 0x04 report changes (full status,
 * speed stage, rotation, countdown, three-group timers). Both full-status forms go through
 * dispatchStatus, which differs only in where the fields start.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.entities.BluetootDeviceElectricFanEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能风扇设备管理器
 */
public class BluetoothDeviceElectricFanManager {
    /******************
     * start listener
     *******************/
    private static OnBluetoothDeviceElectricFanStatusListener statusListener;

    /******************
     * stop listener
     *******************/

    //单例
    private static BluetoothDeviceElectricFanManager instance = new BluetoothDeviceElectricFanManager();

    /**
     * Replaced by a new list each time a three-group timer reply arrives, so a list already handed
     * to the listener is not changed later.
     */
    private List<BluetootDeviceElectricFanEntity> countDownTimeList;

    /**
     * index is the offset of the fields: 0 for query replies, 1 for feedback. The length must be
     * exactly index + 9, giving 9 bytes with fields at 2..8, or 10 bytes with fields at 3..9; any
     * other length, or a missing listener, drops the reply. Bytes pass as signed values.
     */
    private void dispatchStatus(int index, byte[] command) {
        if (statusListener != null && index + 9 == command.length) {
            statusListener.onBluetoothDeviceElectricStatusReceived(
                    command[index + 2], // 开关
                    command[index + 3], // 灯
                    command[index + 4], // 负离子
                    command[index + 5], // 档位
                    command[index + 6], // 旋转方向
                    command[index + 7], // 左右摇摆角度
                    command[index + 8]); // 倒计时
        }
    }

    /******************
     * start delegate
     *******************/

    private void parseCommand(byte[] command) {

        // command[0] and command[1] are read first, so replies need at least two bytes; the
        // single-field branches below read further bytes without a length check.
        switch (command[0]) {
            case 0x02:// 查询

                switch (command[1]) {
                    // command[2] equal to 1 is reported as supported, and any other value as
                    // false.
                    case 0x01:// 支持风扇的功能
                        if (statusListener != null) {
                            statusListener.onBluetoothDeviceElectricFanSupportedDeviceFunctionStatusReceived(
                                    command[2] == 1 ? true : false);
                        }
                        break;
                    case 0x02:// 查询风扇控制状态
                        // Query form: fields start right after the two header bytes.
                        dispatchStatus(0, command);
                        break;
                    default:
                        break;
                }
                break;
            case 0x04:// 反馈

                switch (command[1]) {
                    case 0x02:// 开关等配备的状态
                        // Feedback form: one extra header byte, so fields start one later.
                        dispatchStatus(1, command);
                        break;
                    case 0x03:// 档位
                        if (statusListener != null) {
                            statusListener.onBluetoothDeviceElectricFanSpeedStageStatusReceived(command[3]);
                        }
                        break;
                    case 0x04:// 旋转方向
                        if (statusListener != null) {
                            statusListener.onBluetoothDeviceElectricFanRotationDirectionStatusReceived(command[3]);
                        }
                        break;
                    // Two countdown forms feed the same callback: 0x05 reads hour, minute and
                    // second from bytes 3 to 5, while 0x06 reads them from bytes 2 to 4.
                    case 0x05:// 倒计时
                        if (statusListener != null) {
                            statusListener.onBluetoothDeviceElectricFanCountDownTimeStatusReceived(command[3], command[4],
                                    command[5]);
                        }
                        break;
                    case 0x06:// 倒计时
                        if (statusListener != null) {
                            statusListener.onBluetoothDeviceElectricFanCountDownTimeStatusReceived(command[2], command[3],
                                    command[4]);
                        }
                        break;
                    case 0x07:// 多组定时
                        if (statusListener != null) {
                            // command[2] equal to 0x00 reports that the timers ended. 0x01 with
                            // exactly 12 bytes carries three 3-byte groups at indices 3, 6 and 9,
                            // the same three-group shape that setCountDownTimeMultipleTurnOn
                            // sends. Any other form is ignored.
                            if (command[2] == 0x00) {

                                statusListener.onFanCountDownTimeStatusMultipleEnd();

                            } else if (command[2] == 0x01 && command.length == 12) {
                                countDownTimeList = new ArrayList<>();

                                countDownTimeList.add(new BluetootDeviceElectricFanEntity(
                                        command[3], command[4], command[5]));

                                countDownTimeList.add(new BluetootDeviceElectricFanEntity(
                                        command[6], command[7], command[8]));

                                countDownTimeList.add(new BluetootDeviceElectricFanEntity(
                                        command[9], command[10], command[11]));
                                statusListener.onFanCountDownTimeStatusMultipleStart(countDownTimeList);
                            }
                        }
                        break;
                    case 0x08:// 多组定时结束
                        if (statusListener != null) {
                            statusListener.onFanCountDownTimeStatusMultipleEnd();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /******************
     * stop delegate
     *******************/

    public static BluetoothDeviceElectricFanManager getInstance() {

        // instance is created when the class loads, so this branch only covers a null field.
        if (instance == null)
            instance = new BluetoothDeviceElectricFanManager();

        return instance;
    }

    /**
     * 查询设备状态
     */
    public void getDeviceStatus() {

        // Sends an empty value array; the reply comes back under query 0x02 and is handled by
        // dispatchStatus with offset 0.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x0E,
                0x02,
                0x02, new int[0]);

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 查询支持功能
     */
    public void getSupportedDeviceFunctionStatus() {

        // Answered by query reply 0x01, which reports support as a boolean.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x0E,
                0x02,
                0x01, new int[]{0x01});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    public boolean isSupportedDeviceFunction(int target) {
        return false;
    }

    public void setCommand(byte[] command) {
        parseCommand(command);
    }

    /**
     * 设置倒计时
     */
    public void setCountDownTime(int hour, int minute, int second) {
        // Sub-command 0x05 with hour, minute and second; parseCommand handles countdown feedback
        // under 0x05 and 0x06.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x0E,
                0x03,
                0x05, new int[]{hour, minute, second});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 关闭多组倒计时
     */
    public void setCountDownTimeMultipleTurnOff() {
        // Value 0x00 under sub-command 0x07, the same code whose 0x00 reply triggers
        // onFanCountDownTimeStatusMultipleEnd.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x0E,
                0x03,
                0x07, new int[]{0x00});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 开启多组倒计时
     */
    public void setCountDownTimeMultipleTurnOn(List<BluetootDeviceElectricFanEntity> countDownTimeList) {

        // Nothing is sent unless the list holds exactly three entries. After the leading 0x01,
        // each entry adds its hour, minute and speed stage, nine values in all.
        if (countDownTimeList != null && countDownTimeList.size() == 3) {
            byte[] command = BluetoothDeviceCommandManager.buildCommand(
                    0x0E,
                    0x03,
                    0x07, 0x01, countDownTimeList.get(0).getHour(),
                    countDownTimeList.get(0).getMinute(),
                    countDownTimeList.get(0).getSpeedStage(),
                    countDownTimeList.get(1).getHour(),
                    countDownTimeList.get(1).getMinute(),
                    countDownTimeList.get(1).getSpeedStage(),
                    countDownTimeList.get(2).getHour(),
                    countDownTimeList.get(2).getMinute(),
                    countDownTimeList.get(2).getSpeedStage());

            BluetoothDeviceCommandManager.sendCommand(command);
        }
    }

    /**
     * 设置风扇状态
     */
    public void setDeviceStatus(int fanSwitch, int lightSwitch, int ionSwitch, int fanLevel, int turn) {
        // Five values passed as varargs under sub-command 0x02; angle and countdown, which status
        // replies include, are not sent here.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x0E,
                0x03,
                0x02, fanSwitch, lightSwitch, ionSwitch, fanLevel, turn);

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * Stored in a static field, so it is shared by every holder of the singleton and replaced by
     * each call; null stops callbacks.
     */
    public void setElectricFanStatusListener(OnBluetoothDeviceElectricFanStatusListener listener) {
        BluetoothDeviceElectricFanManager.statusListener = listener;
    }

    /**
     * 设置旋转方向
     */
    public void setRotationDirection(int directionFlag) {
        // Takes a RotationDirection value; sub-command 0x04 is the same code that rotation
        // feedback uses.
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x0E,
                0x03,
                0x04, new int[]{directionFlag});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /**
     * 设置档位
     */
    public void setSpeedStage(int speedFlag) {
        // Sub-command 0x03 is the same code as speed-stage feedback, whose stage parseCommand
        // reads from command[3].
        byte[] command = BluetoothDeviceCommandManager.buildCommand(
                0x0E,
                0x03,
                0x03, new int[]{speedFlag});

        BluetoothDeviceCommandManager.sendCommand(command);
    }

    /******************
     * start 接口
     *******************/
    public interface OnBluetoothDeviceElectricFanStatusListener {
        /**
         * 设备倒计时时间的状态已更改
         */
        void onBluetoothDeviceElectricFanCountDownTimeStatusReceived(int hour, int minute, int second);

        /**
         * 设备旋转方向的状态已更改
         */
        void onBluetoothDeviceElectricFanRotationDirectionStatusReceived(int rotationDirection);

        /**
         * 设备档位的状态已更改
         */
        void onBluetoothDeviceElectricFanSpeedStageStatusReceived(int speedStage);

        /**
         * 支持的设备功能
         */
        void onBluetoothDeviceElectricFanSupportedDeviceFunctionStatusReceived(boolean isSupport);

        /**
         * 设备状态
         */
        void onBluetoothDeviceElectricStatusReceived(int onoffState, int lightState,
                                                     int ionState, int gear, int rotation,
                                                     int angle, int countdown);

        /**
         * 多组倒计时结束
         */
        void onFanCountDownTimeStatusMultipleEnd();

        /**
         * 多组倒计时开始
         */
        void onFanCountDownTimeStatusMultipleStart(List<BluetootDeviceElectricFanEntity> multipleList);
    }

    /******************
     * stop 接口
     *******************/

    public static final class SupportedDeviceFunction {
        public static final int CLOCKWISE_AND_ANTI_CLOCKWISERUN = 0x01;
    }

    public static final class RotationDirection {
        public static final int ANTI_CLOCKWISE = 0x02;
        public static final int CLOCKWISE = 0x01;
        public static final int NONE = 0x00;
    }
}
