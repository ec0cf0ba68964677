/*
 * Drives a Bluetooth colour lamp through one shared manager. The public setter and query methods
 * build byte commands with BluetoothDeviceCommandManager.buildCommand and send them, and replies
 * from the lamp come back in through setCommand. Incoming messages are routed by their first byte
 * (2 for inquiry replies, 4 for feedback) and then by their second byte to parsers. Each parser
 * checks the length, unpacks the fields and calls whichever static listener is registered for that
 * kind of message. A reported RGB that exactly matches an entry of the colour table can be swapped
 * for the calibration entry at the same index before it reaches the listener. Some state lasts
 * between messages: RF433 sub-lamp entries collect until seven are held, the support list grows
 * between getSupportFunction calls, and a brightness-support flag decides whether getStatus sends
 * an extra query.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import android.os.Handler;
import android.util.SparseArray;

import com.velraria.log.LogUtils;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth contrl manager for color lamps
 */
public final class BluetoothDeviceColorLampManager {
    /**
     * 灯光状态相关字段
     */
    public static final class StatusType {
        /**
         * Argument for getStatus; each value equals the sub-command byte getStatus sends for it,
         * and the STATUS_WITH_EFFECT_SPEED reply also carries four flow-speed bytes.
         */
        public static final int STATUS = 2;// 查询状态
        public static final int STATUS_WITH_EFFECT_SPEED = 3;// 查询状态（含动效速度）
    }

    /**
     * Values of the first byte of an incoming message, which handleCommand uses to choose the
     * inquiry or feedback parser; the status parsers also pass them to the listener as
     * commandType.
     */
    public static final class CommandType {
        public static final int INQUIRY = 2;// 查询方式
        public static final int FEEDBACK = 4;// 反馈方式
    }

    public static final class Brightness {
        public static final int MAX = 0x10;
        public static final int MIN = 0x01;
    }

    public static final class Sensor {
        public static final int VIBRATION = 1;// 震动传感器
        public static final int LIGHT = 2;// 光感传感器
    }

    /**
     * Each value equals the byte that the RF433 group methods send right after sub-command 0x0f:
     * add uses 0x01, delete 0x02, delete-all 0x03, update 0x04 and reset 0x05.
     */
    public static final class GroupFunctionType {
        public static final int GROUP_DESTRIBUTION = 1;// 分配颜色灯组
        public static final int GROUP_DELETE = 2;// 删除颜色灯组指定组号的分配
        public static final int GROUP_DELETE_ALL = 3;// 删除所有分配的颜色灯组
        public static final int GROUP_UPDATE = 4;// 更新颜色灯组
        public static final int GROUP_RESET = 5;// 删除已分配组，并恢复灯组默认灯组号
    }

    /**
     * Values match the byte that setAutoLight, setAutoMusic and setAutoAlarm send after 0x06, and
     * the byte that the getAuto...Time queries send after 0x04.
     */
    public static final class AutoType {
        public static final int AUTO_LIGHT = 1;
        public static final int AUTO_MUSIC = 2;
        public static final int AUTO_ALARM = 3;
    }

    /**
     * setStatusLightOn sends the first two values with no extra bytes, while the two custom values
     * go out through setStatusLightOnWhiteCustom and setStatusLightOnColorCustom with extra bytes;
     * handleLightOnStatus reads the same value from byte 2 of a reply to decide how many extra
     * values to report.
     */
    public static final class LightOnType {
        public static final int WHITELAMP = 1;
        public static final int COLORLAMP = 2;
        public static final int WHITELAMP_CUSTOM = 3;
        public static final int COLORLAMP_CUSTOM = 4;
    }

    public static final class GroupSubColorLampNumber {
        public static final int GROUP_TWO = 2;
        public static final int GROUP_THREE = 3;
        public static final int GROUP_FOUR = 4;
        public static final int GROUP_FIVE = 5;
        public static final int GROUP_SIX = 6;
        public static final int GROUP_SEVEN = 7;
        public static final int GROUP_EIGHT = 8;
    }

    /**
     * Each entry replaces the Color entry at the same list position when a reported RGB matches
     * that entry exactly and calibration is enabled; the pairing comes from the list index built
     * in the constructor, not from the field names.
     */
    public static final class ColorCalibration {
        public static final int[] COLOR_1 = {0x00, 0x00, 0xdc};
        public static final int[] COLOR_2 = {0x0d, 0x45, 0xc8};
        public static final int[] COLOR_3 = {0x00, 0x6e, 0xb8};
        public static final int[] COLOR_4 = {0x42, 0x01, 0xc1};
        public static final int[] COLOR_5 = {0x87, 0x47, 0xff};
        public static final int[] COLOR_6 = {0x3d, 0xc4, 0xfb};
        public static final int[] COLOR_7 = {0x00, 0x78, 0x00};
        public static final int[] COLOR_8 = {0xb8, 0x61, 0xff};
        public static final int[] COLOR_9 = {0xf9, 0x0b, 0xd0};
        public static final int[] COLOR_10 = {0x00, 0x9a, 0x44};
        public static final int[] COLOR_11 = {0x81, 0xc2, 0x1f};
        public static final int[] COLOR_12 = {0xc3, 0x0d, 0x23};
        public static final int[] COLOR_13 = {0xc7, 0xda, 0x81};
        public static final int[] COLOR_14 = {0xff, 0xff, 0x01};
        public static final int[] COLOR_15 = {0xf8, 0xb6, 0x2a};
        public static final int[] COLOR_16 = {0xff, 0x7d, 0x96};
        public static final int[] COLOR_17 = {0xe9, 0x54, 0x12};
        public static final int[] COLOR_18 = {0xf3, 0x98, 0x01};
    }

    /**
     * Each value equals a function number produced by the support-function reply: a 1 in reply
     * byte i adds i - 1, so byte 2 maps to 1 and byte 7 maps to 6.
     */
    public static final class FunctionSupport {
        public static final int COLDWARMWHITE = 1;// 仅支持白光暖光
        public static final int COLORLIGHT = 2;// 支持彩灯
        public static final int LIGHTON_SETTING = 3;// 支持开灯灯光设定
        public static final int GROUPSUBRF433 = 4;// 支持433灯组
        public static final int GROUPSUB24G = 5;// 支持2.4G灯组
        public static final int PAIRRF433 = 6;// 支持433配对
    }

    /**
     * Values passed as the effect argument of setEffect; the one-argument setEffect sends one of
     * them after sub-command 0x4.
     */
    public static class Effect {
        public static final int NORMAL = 0x00;
        public static final int BREATH = 0x01;
        public static final int RANDOM = 0x02;
        public static final int RHYTHM = 0x03;
        public static final int RAINBOW = 0x04;
        public static final int PULSE = 0x05;
        public static final int FLASHING = 0x06;
        public static final int CANDLE = 0x07;
        public static final int CYCLE = 0x08;
        public static final int DYNAMIC = 0x09;
        public static final int RETURN = 0x0a;
        public static final int BREATH_FOURCOLOR = 0x0b;
    }

    /**
     * Entries compared with the RGB bytes of status replies; a match at index i is reported with
     * calibrationColorTable entry i instead.
     */
    public static class Color {
        public static final int[] COLOR_1 = {0x00, 0x00, 0xff};
        public static final int[] COLOR_2 = {0x00, 0x59, 0xff};
        public static final int[] COLOR_3 = {0x00, 0xa3, 0xff};
        public static final int[] COLOR_4 = {0x69, 0x00, 0xff};
        public static final int[] COLOR_5 = {0x42, 0x00, 0x4d};
        public static final int[] COLOR_6 = {0x19, 0x26, 0x45};
        public static final int[] COLOR_7 = {0x00, 0xff, 0x00};
        public static final int[] COLOR_8 = {0xff, 0x00, 0xb2};
        public static final int[] COLOR_9 = {0xff, 0x00, 0x40};
        public static final int[] COLOR_10 = {0x88, 0xff, 0x00};
        public static final int[] COLOR_11 = {0x00, 0xff, 0x32};
        public static final int[] COLOR_12 = {0xff, 0x00, 0x00};
        public static final int[] COLOR_13 = {0xd2, 0x58, 0x08};
        public static final int[] COLOR_14 = {0xff, 0x86, 0x00};
        public static final int[] COLOR_15 = {0xff, 0x36, 0x00};
        public static final int[] COLOR_16 = {0xe2, 0x0f, 0x06};
        public static final int[] COLOR_17 = {0xff, 0x11, 0x00};
        public static final int[] COLOR_18 = {0xff, 0x24, 0x00};
    }

    /**
     * Created when the class loads, so getInstance normally returns this object without entering
     * its null branch.
     */
    private static BluetoothDeviceColorLampManager instance = new BluetoothDeviceColorLampManager();

    /**
     * Both tables are filled in the same order, so index i of colorTable pairs with index i of
     * calibrationColorTable. The status parsers depend on that pairing, so an entry added to or
     * removed from one list must be mirrored in the other at the same position.
     */
    private BluetoothDeviceColorLampManager() {
        // 初始化色表
        colorTable.add(Color.COLOR_1);
        colorTable.add(Color.COLOR_2);
        colorTable.add(Color.COLOR_3);
        colorTable.add(Color.COLOR_4);
        colorTable.add(Color.COLOR_5);
        colorTable.add(Color.COLOR_6);
        colorTable.add(Color.COLOR_7);
        colorTable.add(Color.COLOR_8);
        colorTable.add(Color.COLOR_9);
        colorTable.add(Color.COLOR_10);
        colorTable.add(Color.COLOR_11);
        colorTable.add(Color.COLOR_12);
        colorTable.add(Color.COLOR_13);
        colorTable.add(Color.COLOR_14);
        colorTable.add(Color.COLOR_15);
        colorTable.add(Color.COLOR_16);
        colorTable.add(Color.COLOR_17);
        colorTable.add(Color.COLOR_18);

        calibrationColorTable.add(ColorCalibration.COLOR_1);
        calibrationColorTable.add(ColorCalibration.COLOR_2);
        calibrationColorTable.add(ColorCalibration.COLOR_3);
        calibrationColorTable.add(ColorCalibration.COLOR_4);
        calibrationColorTable.add(ColorCalibration.COLOR_5);
        calibrationColorTable.add(ColorCalibration.COLOR_6);
        calibrationColorTable.add(ColorCalibration.COLOR_7);
        calibrationColorTable.add(ColorCalibration.COLOR_8);
        calibrationColorTable.add(ColorCalibration.COLOR_9);
        calibrationColorTable.add(ColorCalibration.COLOR_10);
        calibrationColorTable.add(ColorCalibration.COLOR_11);
        calibrationColorTable.add(ColorCalibration.COLOR_12);
        calibrationColorTable.add(ColorCalibration.COLOR_13);
        calibrationColorTable.add(ColorCalibration.COLOR_14);
        calibrationColorTable.add(ColorCalibration.COLOR_15);
        calibrationColorTable.add(ColorCalibration.COLOR_16);
        calibrationColorTable.add(ColorCalibration.COLOR_17);
        calibrationColorTable.add(ColorCalibration.COLOR_18);

        // handleGroup appends to this list and getGroupSubColorLampRF433CurrentInfo clears it.
        groupSubInfoList = new ArrayList<BluetoothDeviceGroupSubInfoEntity>();
    }

    public static class BluetoothDeviceColorLamp24GType {
        public static final int CONTROL_ONLY_LAMP = 0x01;// 仅灯光灯组控制
        public static final int CONTROL_ONLY_A2DP = 0x02;// 仅音频灯组控制
    }

    /**
     * Returns the shared manager; listeners and several flags are static fields, so any second
     * instance would share them anyway.
     */
    public static BluetoothDeviceColorLampManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceColorLampManager();
        }
        return instance;
    }

    /**
     * Entry point for bytes received from the lamp. The array must hold at least two bytes,
     * because bytes 0 and 1 are read with no length check before each parser applies its own
     * length rule.
     */
    public void setCommand(byte[] command) {
        handleCommand(command);
    }

    /**
     * 检测该灯饰是否支持亮度控制
     */
    public boolean isSupportBrightness() {
        // Reports the flag set by the last brightness-support reply; it is false before any reply
        // arrives and goes back to false each time requestBrightnessSupport sends a new query.
        return brightnessSupported;
    }

    // 色表
    private List<int[]> colorTable = new ArrayList<int[]>();
    /**
     * Substitute colours, aligned by index with colorTable.
     */
    private List<int[]> calibrationColorTable = new ArrayList<int[]>();

    // light switch
    /** 开灯 */
    public void turnOn() {
        // Methods that change the lamp send 0x02, 0x03 before their sub-command, while the get...
        // queries send 0x02, 0x02; here sub-command 0x01 takes 0x01 for on and 0x02 for off.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x01, 0x01));
    }

    /** 关灯 */
    public void turnOff() {
        // Same sub-command as turnOn with 0x02, the off value this class uses for its two-state
        // settings.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x01, 0x02));
    }

    /** 夜间灯光开启 */
    public void turnOnNightEffect() {
        // Sub-command 0x0e with 0x01; getStatusNightEffect queries the same sub-command, and a
        // reply whose byte 2 equals 1 is reported as open.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0e, 0x01));
    }

    /** 夜间灯光关闭 */
    public void turnOffNightEffect() {
        // Same sub-command as turnOnNightEffect with the off value 0x02.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0e, 0x02));
    }

    /** 关机 */
    public void powerOff() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x07, 0x01));
    }

    /** 使能灯光颜色校正 */
    private static boolean colorCalibrationEnabled = true;

    /**
     * Switches the colour-table substitution in the status parsers. The flag is static and
     * defaults to true, so it applies to every status message handled after the call until it is
     * changed again.
     */
    public void setColorCalibration(boolean enable) {
        colorCalibrationEnabled = enable;
    }

    // light effect
    /** 设置灯光动效 */
    public void setEffect(int effect) {
        // Sends the effect code after sub-command 0x4 with no speed; setEffect(int, int) uses 0x5
        // and adds the speed byte.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x4, effect));
    }

    /** 设置灯光动效（指定动效速度） */
    public void setEffect(int effect, int speed) {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x5, effect, speed));
    }

    /** 设置灯光动效（四个参数） */
    public void setEffect(int effect0, int effect1, int effect2, int effect3) {
        // The four- and five-argument forms share sub-command 0x0a and differ only in how many
        // argument bytes follow it.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0a, effect0, effect1, effect2, effect3));
    }

    /** 设置灯光动效（五个参数） */
    public void setEffect(int effect0, int effect1, int effect2, int effect3, int effect4) {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0a, effect0, effect1, effect2, effect3, effect4));
    }

    // color setting
    /**
     * 设置指定颜色(RGB)
     *
     * @param red
     * @param green
     * @param blue
     */
    public void setColor(int red, int green, int blue) {
        // Sub-command 0x03 carries three colour bytes; the four-argument setColor overloads use
        // 0x0c and put a colour type before the colour bytes.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x03, red, green, blue));
    }

    /** 更新状态 */
    public void getStatus(int statusType) {
        // Both queries send zero padding after the sub-command: six bytes for STATUS and ten for
        // STATUS_WITH_EFFECT_SPEED. Any other statusType sends no status query but still reaches
        // the brightness check below.
        switch (statusType) {
            case StatusType.STATUS:
                BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00));
                break;
            case StatusType.STATUS_WITH_EFFECT_SPEED:
                BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00));
                break;
        }

        if (!statusReceived) { // 尚未收到亮度支持信息时，再查询一次
            // The 30 ms sleep runs on the calling thread and spaces the brightness query from the
            // status query just sent.
            pause();
            requestBrightnessSupport();
        }
    }

    /**
     * Blocks the caller for 30 ms. If the thread is interrupted, it prints the stack trace and
     * returns early, and Thread.sleep has already cleared the thread's interrupt status by then.
     */
    private static void pause() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to true only by the sub-command 13 reply, and nothing in this class sets it back to
     * false, so after the first such reply getStatus no longer adds the brightness query.
     */
    private boolean statusReceived = false;// 标记是否已收到设备返回的亮度支持信息

    /**
     * Clears brightnessSupported before sending sub-command 0x0d, so isSupportBrightness returns
     * false until the reply is parsed.
     */
    private void requestBrightnessSupport() {
        brightnessSupported = false;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x0d));
    }

    /** 获取RF433子灯的分配情况 */
    public void getGroupSubColorLampRF433CurrentInfo(OnBluetoothDeviceColorLampGroupChildInfoListener listener) {
        // The listener and both collections are reset before the query, so that handleGroup counts
        // toward seven entries from zero for this request.
        groupChildInfoListener = listener;
        groupSubInfoList.clear();
        groupSubInfos.clear();
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x0f));
    }

    /** 获取组号控制颜色灯的分配情况 */
    public void getGroupControlColorLampRF433CurrentInfo(OnBluetoothDeviceColorLampGroupControlInfoListener listener) {
        // Stores the listener that the sub-command 16 reply calls; that handler reads the group
        // number from byte 2 and turns byte 4 into sub-lamp positions.
        groupControlInfoListener = listener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x10));
    }

    /** 取消RF433子灯设置（参数未使用） */
    public void setCancelSubColorLamp(int subNumber) {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0f, 0x00));
    }

    /** 删除所有RF433子灯，并恢复默认灯组号 */
    public void resetAllGroupSubColorLampsRF433() {
        // Sub-command 0x0f with the GROUP_RESET value and zero bytes in the group and sub-number
        // slots.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0f, 0x05, 0x00, 0x00));
    }

    /** 删除所有分配的RF433子灯 */
    public void deleteAllGroupSubColorLampRF433() {
        // GROUP_DELETE_ALL value with the group and sub-number slots zeroed.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0f, 0x03, 0x00, 0x00));
    }

    /** 删除指定组号的RF433子灯分配 */
    public void deleteGroupSubColorLampRF433(int deviceGroupNumber) {
        // GROUP_DELETE value with the group number in the first slot; the sub-number slot stays
        // zero.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0f, 0x02, deviceGroupNumber, 0x00));
    }

    /** 更新组控灯组成员的名称 */
    public void updateGroupSubColorLampRF433(int deviceGroupNumber, int subGroupNoTemp, String name) {
        // Sends the GROUP_UPDATE value, the group number, the sub-number and the UTF-8 name bytes.
        // name must be non-null because getBytes is called on it directly. UTF-8 is supported on
        // every Java platform, so the catch exists only because getBytes(String) declares a
        // checked exception.
        try {
            BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0f, 0x04, deviceGroupNumber, subGroupNoTemp, name.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分配RF433子灯
     *
     * @param deviceGroupNumber 组控该灯的灯组组号
     * @param name 分配给该灯的名称
     */
    public void addGroupSubColorLampRF433(int deviceGroupNumber, String name) {
        // A null or empty name sends nothing; otherwise the GROUP_DESTRIBUTION value goes out with
        // the group number, a zero sub-number and the UTF-8 name.
        if (name != null && name.length() > 0) {
            try {
                BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0f, 0x01, deviceGroupNumber, 0x00, name.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置RF433组主子灯
     *
     * @param subNumber 灯珠索引值 [1,8]
     */
    public void setGroupMainSubColorLampRF433(int... subNumber) {
        // Positions 1 to 8 become a bit mask; for example, sub lamps 2 and 4 give 2 + 8 = 10. The
        // role byte 0x03 here compares with 0x01 in setGroupMainColorLampRF433 and 0x02 in
        // setGroupSubColorLampRF433.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x10, 0x03, 0x00, bitsToMask(subNumber)));
    }

    /** 设置为RF433组控主灯 */
    public void setGroupMainColorLampRF433() {
        // The main role takes no mask, so only the role byte 0x01 follows sub-command 0x10.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x10, 0x01));
    }

    /** 设置为RF433组控子灯 */
    public void setGroupSubColorLampRF433(int... subNumber) {
        // Role 0x02, a zero byte, then the mask from bitsToMask; positions outside 1 to 8 are
        // dropped, and a call with no valid position sends mask 0.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x10, 0x02, 0x00, bitsToMask(subNumber)));
    }

    /** 配对RF433子灯 */
    public void setSubRF433ColorLampPaired() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x15));
    }

    /** 获取24G自身当前灯组的信息 */
    public void getGroupSubColorLamp24GCurrentInfo() {
        // Replies with sub-command 18 go to handleGroup24GInfo, which needs exactly six bytes.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x12));
    }

    /** 获取A2DP的24G灯组信息（暂未实现） */
    public void getGroupSubColorLamp24GOfA2DP() {
    }

    /** 获取24G灯组的连接信息 */
    public void getGroupSubColorLamp24GConnection() {
        // Replies with sub-command 17 go to handleGroup24GConnection, which needs at least ten
        // bytes.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x11));
    }

    /**
     * 设置24G自身为灯组主灯
     *
     * @param deviceGroupNumber 灯组的灯组号
     */
    public void setGroupMainColorLamp24G(int deviceGroupNumber) {
        // The group number comes before the role byte 0x01 here, while
        // setGroupMainColorLamp24GOfA2DP sends the role byte alone.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x12, deviceGroupNumber, 0x01));
    }

    /** 设置A2DP24G自身为音频灯主灯 */
    public void setGroupMainColorLamp24GOfA2DP() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x12, 0x01));
    }

    /** 设置24G自身为音频灯（组+子）主灯 */
    public void setGroupMainSubColorLamp24GOfA2DP(int... subNumber) {
        // The 24G methods build the mask with encodeBits, which sums 2^(p-1) over positions 1 to
        // 8; for example, positions 1 and 3 give 5.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x12, 0x03, 0x00, encodeBits(subNumber)));
    }

    /** 设置A2DP24G自身为音频灯子灯 */
    public void setGroupSubColorLamp24GOfA2DP(int... subNumber) {
        // Role byte 0x02, then a zero byte before the mask; apart from the role, this is the same
        // layout as setGroupMainSubColorLamp24GOfA2DP.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x12, 0x02, 0x00, encodeBits(subNumber)));
    }

    /**
     * 设置24G自身为灯组子灯
     *
     * @param deviceGroupNumber 灯组的灯组号
     * @param subColorLampNumbers 需要设置为子灯的灯珠索引号
     */
    public void setGroupSubColorLamp24G(int deviceGroupNumber, int... subColorLampNumbers) {
        // Layout is group number, role 0x02, a zero byte and the sub-lamp mask.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x12, deviceGroupNumber, 0x02, 0x00, encodeBits(subColorLampNumbers)));
    }

    /**
     * 设置24G自身为复合灯组子灯
     *
     * @param deviceGroupNumber 灯组的灯组号
     * @param subColorLampNumbers 需要设置为子灯的灯珠索引号
     */
    public void setGroupMainSubColorLamp24G(int deviceGroupNumber, int... subColorLampNumbers) {
        // Same layout as setGroupSubColorLamp24G, with role 0x03.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x12, deviceGroupNumber, 0x03, 0x00, encodeBits(subColorLampNumbers)));
    }

    /**
     * 更新24G子灯的名称
     *
     * @param macAddress 灯珠的mac地址
     * @param deviceGroupNumber 要取名字的灯珠当前所属的设备组号
     * @param name 名称
     */
    public void updateGroupSubColorLamp24G(String macAddress, int deviceGroupNumber, String name) {
        // A null MAC address sends nothing. name is not checked and must be non-null, because
        // buildGroup24GNameBytes calls getBytes on it.
        if (macAddress != null) {
            BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x13, buildGroup24GNameBytes(macAddress.split(":"), deviceGroupNumber, name)));
        }
    }

    /**
     * Packs six MAC bytes, the group number and the name into one payload. For example,
     * "AA:BB:CC:DD:EE:FF", group 3 and name "Lamp" give 11 bytes: 0xAA, 0xBB, 0xCC, 0xDD, 0xEE,
     * 0xFF, 0x03, then the four name bytes. Each MAC part is parsed as hexadecimal, so a part that
     * is not hex throws NumberFormatException, and fewer than six parts leave the missing slots
     * zero.
     */
    private byte[] buildGroup24GNameBytes(String[] macs, int groupNumber, String name) {
        // The name is encoded with the platform default charset here rather than the UTF-8 used by
        // the RF433 name methods; the sub-command 19 feedback also decodes a 24G name with the
        // default charset.
        byte[] res = new byte[7 + name.getBytes().length];
        for (int i = 0; i < macs.length; i++) {
            res[i] = (byte) Integer.parseInt(macs[i], 16);
        }
        // Slot 6 follows the six MAC slots; the byte cast keeps only the low eight bits of a group
        // number above 255.
        res[6] = (byte) groupNumber;
        System.arraycopy(name.getBytes(), 0, res, 7, name.getBytes().length);
        return res;
    }

    /**
     * Listeners are static, with one per kind, so each setter or request method replaces the
     * previous listener. groupChildInfoListener, groupControlInfoListener, supportFunctionListener
     * and ringingAlarmIndexListener are set only by their request methods; the other eight are set
     * only by the setOn... methods.
     */
    private static OnBluetoothDeviceColorLampStatusChangedListener statusChangedListener;
    private static OnBluetoothDeviceColorLampGroupChildInfoListener groupChildInfoListener;
    private static OnBluetoothDeviceColorLampGroupControlInfoListener groupControlInfoListener;
    private static OnBluetoothDeviceColorLampSupportFunctionListener supportFunctionListener;
    private static OnBluetoothDeviceColorLampNightEffectListener nightEffectListener;
    private static OnBluetoothDeviceColorLampStatusLightOnListener statusLightOnListener;
    private static OnBluetoothDeviceColorLampAutoInquiryListener autoInquiryListener;
    private static OnBluetoothDeviceColorLampAutoChangedListener autoChangedListener;
    private static OnBluetoothDeviceColorLampSensorChangedListener sensorChangedListener;
    private static OnBluetoothDeviceColorLampAlarmWithLightChangedListener alarmWithLightListener;
    private static OnBluetoothDeviceColorLampGroupSub24GInfoListener groupSub24GInfoListener;
    private static OnBluetoothDeviceColorLampRingingAlarmIndexListener ringingAlarmIndexListener;
    /**
     * Static flag read by isSupportBrightness; written by requestBrightnessSupport and by the
     * sub-command 13 reply.
     */
    private static boolean brightnessSupported = false;

    /** 设置指定颜色(RGB) */
    public void setColor(int colorType, int red, int green, int blue) {
        // Sub-command 0x0c puts the colour type before the RGB bytes; the three-argument setColor
        // uses 0x03 and sends no type.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0c, colorType, red, green, blue));
    }

    /** 设置指定颜色(RGB) */
    public void setColor(int colorType, int[] rgb) {
        // rgb needs at least three elements and only the first three are sent, so an entry such as
        // Color.COLOR_1 can be passed directly.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0c, colorType, rgb[0], rgb[1], rgb[2]));
    }

    /** 返回字节中置位的位序号（从1开始，低位在前） */
    private int[] toBitPositions(byte b) {
        int count = 0;
        int[] res = new int[8];
        // Example: 0x05 gives "101"; reading from the last character, the 1s at j = 0 and j = 2
        // record positions 1 and 3.
        String originalBinary = Integer.toBinaryString(ByteUtils.toUnsigned(b));
        for (int i = originalBinary.length() - 1, j = 0; i >= 0; i--, j++) {
            if ("1".equals(String.valueOf(originalBinary.charAt(i)))) {
                res[count++] = j + 1;
            }
        }
        // res holds at most eight positions, with zeros after the last one found, so this loop
        // copies the non-zero entries into an array of exact size; a byte with no set bit gives an
        // empty array.
        int[] positions = new int[count];
        int index = 0;
        for (int i = 0; i < res.length; i++) {
            if (res[i] != 0) {
                positions[index++] = res[i];
            }
        }
        return positions;
    }

    /**
     * Reads six consecutive bytes starting at pos and joins their ByteUtils hex text with colons;
     * src must hold at least pos + 6 bytes or the array access throws.
     */
    private String formatMacAddress(byte[] src, int pos) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0, index = pos; i < 6; i++) {
            sb.append(ByteUtils.toHexByteString(src[i + index]));
            if (i != 5) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * Sums 2^(p-1) for each position from 1 to 8 and ignores other values, so {1, 3} gives 5 and
     * an empty array gives 0. A repeated position is added twice, so {2, 2} gives 4, the same as
     * {3}.
     */
    private int encodeBits(int[] positions) {
        int res = 0;
        for (int p : positions) {
            if (p <= 8 && p >= 1) {
                res += Math.pow(2, p - 1);
            }
        }
        return res;
    }

    /**
     * Same sum as encodeBits, used by the RF433 group methods; for example, {2, 4} gives 10.
     */
    private int bitsToMask(int[] positions) {
        int mask = 0;
        for (int pos : positions) {
            if (pos <= 8 && pos >= 1) {
                mask += Math.pow(2, pos - 1);
            }
        }
        return mask;
    }

    /**
     * Filled by the sub-command 20 reply and cleared only in getSupportFunction, so a reply that
     * arrives without a new request appends to the previous entries; the listener receives this
     * same list object.
     */
    private List<Integer> supportFunctions = new ArrayList<Integer>();

    /** 获取支持的指令列表 */
    public void getSupportFunction(OnBluetoothDeviceColorLampSupportFunctionListener listener) {
        supportFunctions.clear();
        supportFunctionListener = listener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x14));
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one; otherwise the constructor throws.
        final Handler hander = new Handler();
        // After 2000 ms the runnable calls onBluetoothDeviceColorLampTimeOut on whatever listener
        // the static field holds at that moment.
        hander.postDelayed(new Runnable() {
            @Override
            public void run() {
                supportFunctionListener.onBluetoothDeviceColorLampTimeOut();
            }
        }, 2 * 1000l);
    }

    /**
     * 主动获取正在响铃的闹铃索引
     */
    public void getRingingAlarmIndex(OnBluetoothDeviceColorLampRingingAlarmIndexListener listener) {
        // Stores the listener for the sub-command 100 reply, which must be exactly three bytes
        // with the alarm index in byte 2.
        ringingAlarmIndexListener = listener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x64, 0x00));
    }

    /**
     * 控制传感器开关
     *
     * @param sensor {@link Sensor}
     * @param open 开关
     */
    public void setSensorStatus(int sensor, boolean open) {
        // Sub-command 0x08 takes a Sensor value and 0x01 for open or 0x02 for closed; replies with
        // sub-command 8 report the same pair to the sensor listener.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x08, sensor, open ? 0x01 : 0x02));
    }

    /** 获取传感器开关状态 */
    public void getSensorStatus(int sensor) {
        // The zero byte fills the slot where setSensorStatus puts the state, so the query has the
        // same length as the setter.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x08, sensor, 0x00));
    }

    /**
     * 设置器件定时关灯与开灯
     *
     * @param open 使能
     * @param hour 起始时刻的小时位
     * @param minute 起始时刻的分钟位
     * @param stop_hour 停止时刻的小时位
     * @param stop_minute 停止时刻的分钟位
     */
    public void setAutoLight(boolean open, int hour, int minute, int stop_hour, int stop_minute) {
        // Arguments after AutoType.AUTO_LIGHT are the enable flag as 1 or 2, start hour, start
        // minute, stop hour and stop minute, each sent as one byte.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x06, 0x01, open ? 0x01 : 0x02, hour, minute, stop_hour, stop_minute));
    }

    /**
     * 设置器件定时音乐
     *
     * @param open 使能
     * @param hour 起始时刻的小时位
     * @param minute 起始时刻的分钟位
     * @param stop_hour 停止时刻的小时位
     * @param stop_minute 停止时刻的分钟位
     */
    public void setAutoMusic(boolean open, int hour, int minute, int stop_hour, int stop_minute) {
        // Same layout as setAutoLight, using AutoType.AUTO_MUSIC.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x06, 0x02, open ? 0x01 : 0x02, hour, minute, stop_hour, stop_minute));
    }

    /**
     * 设置器件定时闹铃
     *
     * @param open 使能
     * @param hour 闹铃时刻的小时位
     * @param minute 闹铃时刻的分钟位
     */
    public void setAutoAlarm(boolean open, int hour, int minute) {
        // The alarm form carries only a start time, so it is two bytes shorter than the light and
        // music forms.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x06, 0x03, open ? 0x01 : 0x02, hour, minute));
    }

    /** 获取器件定时关灯信息，开灯与停灯时间 */
    public void getAutoLightTime() {
        // The 0x04 queries are answered through inquiry case 4, which accepts 8- or 9-byte replies
        // and passes them to the auto-inquiry listener.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x04, 0x01));
    }

    /** 获取器件定时音乐信息 */
    public void getAutoMusicTime() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x04, 0x02));
    }

    /** 获取器件定时闹铃信息 */
    public void getAutoAlarmTime() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x04, 0x03));
    }

    /**
     * 设置开灯时的灯光类型(仅白光、彩光)
     *
     * @param statusLightOnType {@link LightOnType}
     */
    public void setStatusLightOn(int statusLightOnType) {
        // Only WHITELAMP and COLORLAMP are sent here because they take no extra bytes; the custom
        // types have their own methods, and any other value only logs a warning and sends nothing.
        switch (statusLightOnType) {
            case LightOnType.WHITELAMP:
            case LightOnType.COLORLAMP:
                BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0b, statusLightOnType));
                break;
            default:
                LogUtils.warn("command", "命令无效");
                break;
        }
    }

    /**
     * 定义开灯时的自定义彩光
     *
     * @param red 红色分量
     * @param green 绿色分量
     * @param blue 蓝色分量
     * @param lightValue 灯光亮度值
     */
    public void setStatusLightOnColorCustom(int red, int green, int blue, int lightValue) {
        // Byte order is type 4, red, green, blue, brightness; handleLightOnStatus reads a reply of
        // this type from bytes 3 to 6.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0b, LightOnType.COLORLAMP_CUSTOM, red, green, blue, lightValue));
    }

    /**
     * 定义开灯时的自定义白光
     *
     * @param lightTemperature 灯光色温值
     * @param lightValue 灯光亮度值
     */
    public void setStatusLightOnWhiteCustom(int lightTemperature, int lightValue) {
        // Byte order is type 3, colour temperature, brightness; handleLightOnStatus reads these
        // values back from bytes 3 and 4.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x0b, LightOnType.WHITELAMP_CUSTOM, lightTemperature, lightValue));
    }

    /** 
     * 主动获取当前的开灯灯光状态
     * */
    public void getStatusLightOn() {
        // Inquiry replies with sub-command 11 go to handleLightOnStatus, which needs a 7-byte
        // message.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x0b));
    }

    /**
     * 设置闹铃与彩光联动
     *
     * @param alarmNum 闹铃编号
     * @param brightNess 亮度
     * @param lightTemperature 色温
     * @param status 闹铃状态
     * @param red 红
     * @param green 绿
     * @param blue 蓝
     */
    public void setAlarmWithColorLight(int alarmNum, int brightNess, int lightTemperature, boolean status, int red, int green, int blue) {
        // Layout is alarm number, light type, brightness, temperature, state as 1 or 2, then RGB.
        // The alarm parsers read brightness and temperature from bytes 4 and 5, the state from
        // byte 6 and RGB from bytes 7 to 9 of a 10-byte reply.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x09, // command
                alarmNum, // alarm_number
                LightOnType.COLORLAMP, brightNess, lightTemperature, status ? 0x01 : 0x02, red, green, blue));
    }

    /**
     * 设置闹铃与白光联动
     *
     * @param alarmNum 闹铃编号
     * @param brightNess 亮度
     * @param lightTemperature 色温
     * @param status 闹铃状态
     */
    public void setAlarmWithCommonLight(int alarmNum, int brightNess, int lightTemperature, boolean status) {
        // Keeps the same length as the colour form by sending three zero bytes in the RGB slots,
        // with LightOnType.WHITELAMP as the light type.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x03, 0x09, // command
                alarmNum, // alarm_number
                LightOnType.WHITELAMP, brightNess, lightTemperature, status ? 0x01 : 0x02, 0x00, 0x00, 0x00));
    }

    /** 获取闹铃灯光信息 */
    public void getStatusAlarmWithLight(int alarmNumber) {
        // Seven zero bytes pad the query after the alarm number.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x09, alarmNumber, 0, 0, 0, 0, 0, 0, 0));
    }

    /** 获取夜间灯状态 */
    public void getStatusNightEffect() {
        // The reply is parsed by inquiry case 14, which reads byte 2 with no length check, so it
        // must hold at least three bytes.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x02, 0x02, 0x0e));
    }

    private void handleCommand(byte[] command) {
        // Only first-byte values 4 and 2 are handled; any other value is dropped without logging.
        switch (command[0]) {
            case CommandType.FEEDBACK:// 反馈
                handleFeedbackGroup(command);
                break;
            case CommandType.INQUIRY:// 查询
                handleInquiryGroup(command);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches inquiry replies on byte 1; sub-commands with no case here are dropped silently.
     * Each case applies its own length rule, and most do nothing when their listener is unset.
     */
    private void handleInquiryGroup(byte[] command) {
        switch (command[1]) {
            case 2:// 查询灯光状态
                // An 8-byte status reply holds the state in byte 2 (1 is reported as enabled, 2 as
                // disabled), the effect in byte 3, RGB in bytes 4 to 6 and brightness in byte 7.
                if (command.length == 8) {
                    if (statusChangedListener != null) {
                        // Any other state value, or a signed brightness byte above 100, is logged
                        // as invalid and not reported.
                        if (((command[2] == 1) || (command[2] == 2)) && command[7] <= 100) {
                            // The table is filled in the constructor; with an empty table nothing
                            // would be reported at all.
                            if (colorTable != null && colorTable.size() > 0) {
                                boolean handle = false;
                                // With calibration on, the first colorTable entry equal to the
                                // received RGB is replaced by the calibration entry at the same
                                // index; for example, bytes 0xFF, 0x00, 0x00 match Color.COLOR_12
                                // at index 11 and are reported as 0xC3, 0x0D, 0x23.
                                if (colorCalibrationEnabled) {
                                    for (int index = 0; index < colorTable.size(); index++) {
                                        final int[] rgb = colorTable.get(index);
                                        // Java bytes are signed, so the bytes go through
                                        // ByteUtils.toUnsigned before being compared with table
                                        // values that reach 0xFF.
                                        final int red = ByteUtils.toUnsigned(command[4]);
                                        final int green = ByteUtils.toUnsigned(command[5]);
                                        final int blue = ByteUtils.toUnsigned(command[6]);
                                        if (red == rgb[0] && green == rgb[1] && blue == rgb[2]) {
                                            statusChangedListener.onBluetoothDeviceColorLampStatusChanged(CommandType.INQUIRY, command[2] == 1, ByteUtils.toUnsigned(command[3]),
                                                    calibrationColorTable.get(index)[0], calibrationColorTable.get(index)[1], calibrationColorTable.get(index)[2], command[7]);
                                            handle = true;
                                            break;
                                        }
                                    }
                                }
                                // Reached when calibration is off or no entry matched; the RGB
                                // bytes are then reported as received, passed through
                                // ByteUtils.toUnsigned.
                                if (!handle) {
                                    statusChangedListener.onBluetoothDeviceColorLampStatusChanged(CommandType.INQUIRY, command[2] == 1, ByteUtils.toUnsigned(command[3]), ByteUtils.toUnsigned(command[4]),
                                            ByteUtils.toUnsigned(command[5]), ByteUtils.toUnsigned(command[6]), command[7]);
                                }
                            }
                        } else {
                            LogUtils.log("lampdev", "无效命令");
                        }
                    }
                } else {
                    LogUtils.log("command", "无效的反馈状态命令");
                }
                break;
            case 3:// 查询灯光状态(flow_speed)
                // A 12-byte reply adds bytes 8 to 11 as the four flow-speed values; unlike the
                // 8-byte case, the brightness byte is not range-checked here, and a reply of any
                // other length is dropped without logging.
                if (command.length == 12) {
                    if (statusChangedListener != null) {
                        if (statusChangedListener != null) {
                            if ((command[2] == 1) || (command[2] == 2)) {
                                if (colorTable != null && colorTable.size() > 0) {
                                    boolean handle = false;
                                    if (colorCalibrationEnabled) {
                                        for (int index = 0; index < colorTable.size(); index++) {
                                            final int[] rgb = colorTable.get(index);
                                            // The colour is bytes 4 to 6, as the unmatched
                                            // branch below reports it.
                                            final int red = ByteUtils.toUnsigned(command[4]);
                                            final int green = ByteUtils.toUnsigned(command[5]);
                                            final int blue = ByteUtils.toUnsigned(command[6]);
                                            if (red == rgb[0] && green == rgb[1] && blue == rgb[2]) {
                                                // Same substitution as the 8-byte case, with
                                                // brightness and the flow-speed bytes passed through
                                                // as signed values.
                                                statusChangedListener.onBluetoothDeviceColorLampStatusChanged(CommandType.INQUIRY, command[2] == 1, ByteUtils.toUnsigned(command[3]),
                                                        calibrationColorTable.get(index)[0], calibrationColorTable.get(index)[1], calibrationColorTable.get(index)[2], command[7], command[8],
                                                        command[9], command[10], command[11]);
                                                handle = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!handle) {
                                        statusChangedListener.onBluetoothDeviceColorLampStatusChanged(CommandType.INQUIRY, command[2] == 1, ByteUtils.toUnsigned(command[3]),
                                                ByteUtils.toUnsigned(command[4]), ByteUtils.toUnsigned(command[5]), ByteUtils.toUnsigned(command[6]), command[7], command[8], command[9], command[10],
                                                command[11]);
                                    }
                                }
                            } else {
                                LogUtils.log("command", "无效命令");
                            }
                        }
                    }
                }
                break;
            case 4:// 获取定时开关控制时间
                // An 8-byte reply gives byte 2 as the first callback argument, the state in byte
                // 3, then start and stop hour and minute. A 9-byte reply inserts an isAm flag at
                // byte 6, which moves the stop time to bytes 7 and 8.
                if (autoInquiryListener != null) {
                    if (command.length == 8) {
                        autoInquiryListener.onBluetoothDeviceColorLampAutoInquiry(command[2], command[3] == 1, command[4], command[5], command[6], command[7]);
                    } else if (command.length == 9) {
                        autoInquiryListener.onBluetoothDeviceColorLampAutoInquiry(command[2], command[3] == 1, command[4], command[5], command[6] == 1, command[7], command[8]);
                    } else {
                        LogUtils.log("command", "无效命令");
                    }
                }
                break;
            case 8:// 传感器状态
                // Byte 2 selects the sensor (1 vibration, 2 light, as in Sensor) and byte 3 the
                // state; other states, unknown sensors and lengths other than 4 are ignored
                // without logging.
                if (sensorChangedListener != null && command.length == 4) {
                    if (command[2] == 1) {
                        if (command[3] == 1) {
                            sensorChangedListener.onBluetoothDeviceColorLampSensorVibrationChanged(true);
                        } else if (command[3] == 2) {
                            sensorChangedListener.onBluetoothDeviceColorLampSensorVibrationChanged(false);
                        }
                    } else if (command[2] == 2) {
                        if (command[3] == 1) {
                            sensorChangedListener.onBluetoothDeviceColorLampSensorLightChanged(true);
                        } else if (command[3] == 2) {
                            sensorChangedListener.onBluetoothDeviceColorLampSensorLightChanged(false);
                        }
                    }
                }
                break;
            case 9:// 闹铃灯光信息
                // The first callback argument is 1 for an inquiry reply, while the feedback parser
                // passes 2; the other values are alarm number, light type, brightness,
                // temperature, state and RGB from bytes 2 to 9.
                if (alarmWithLightListener != null && command.length == 10) {
                    alarmWithLightListener.onBluetoothDeviceColorLampAlarmWithLightChanged(1, command[2], command[3], ByteUtils.toUnsigned(command[4]),
                            ByteUtils.toUnsigned(command[5]), command[6] == 1, ByteUtils.toUnsigned(command[7]), ByteUtils.toUnsigned(command[8]), ByteUtils.toUnsigned(command[9]));
                }
                // 随后同样交给开灯状态处理
                handleLightOnStatus(command);
                break;
            case 11:// 开灯灯光状态
                handleLightOnStatus(command);
                break;
            case 13:// 亮度支持情况
                // Any byte other than 1 counts as unsupported. Either way statusReceived becomes
                // true, which stops getStatus from adding a brightness query. There is no length
                // check, so the reply must hold at least three bytes.
                if (command[2] == 1) {
                    brightnessSupported = true;
                } else {
                    brightnessSupported = false;
                }
                statusReceived = true;
                break;
            case 14:// 夜间灯状态
                if (nightEffectListener != null) {
                    nightEffectListener.onBluetoothDeviceColorLampNightEffectListener(command[2] == 1);
                }

                break;
            case 15:// RF433子灯信息
                // Each sub-command 15 reply carries one RF433 sub-lamp; handleGroup collects them
                // until seven are held.
                handleGroup(command);
                break;
            case 16:// RF433组控信息
                // Byte 2 is the group number and byte 4 the sub-lamp mask; for example, 0x05 gives
                // positions 1 and 3. Byte 3 is not read, and replies shorter than five bytes are
                // dropped without logging.
                if (command.length >= 5) {
                    if (groupControlInfoListener != null) {
                        groupControlInfoListener.onBluetoothDeviceColorLampGroupInfoListener(command[2], toBitPositions(command[4]));
                    } else {
                        LogUtils.log("command", "无效命令");
                    }
                }
                break;
            case 17:// 24G连接信息
                handleGroup24GConnection(command);
                break;
            case 18:// 24G灯组信息
                handleGroup24GInfo(command);
                break;
            case 20:// 支持的功能
                // A byte i equal to 1 adds function number i - 1: the reply {2, 20, 1, 0, 1, 0, 0,
                // 1} adds 1, 3 and 6, which are FunctionSupport.COLDWARMWHITE, LIGHTON_SETTING and
                // PAIRRF433. At least seven bytes are required, so at least five flag bytes are
                // read.
                if (supportFunctionListener != null) {
                    if (command.length >= 7) {
                        for (int i = 2; i < command.length; i++) {
                            if (command[i] == 1) {
                                supportFunctions.add(i - 1);
                            }
                        }
                        supportFunctionListener.onBluetoothDeviceColorLampSupportFunctionStatus(supportFunctions);
                    } else {
                        LogUtils.log("command", "无效命令");
                    }
                }
                break;
            case 100:// 正在响铃的闹铃索引
                if (ringingAlarmIndexListener != null) {
                    if (command.length == 3) {
                        ringingAlarmIndexListener.onBluetoothDeviceColorLampRingingAlarmIndex(command[2]);
                    } else {
                        LogUtils.log("command", "无效命令");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches feedback messages on byte 1. The status sub-commands here are 1 and 2, rather
     * than 2 and 3 as in the inquiry parser, and they report CommandType.FEEDBACK to the listener.
     */
    private void handleFeedbackGroup(byte[] command) {
        switch (command[1]) {
            case 1:// 灯光状态
                // Same 8-byte layout and colour substitution as inquiry case 2.
                if (command.length == 8 && statusChangedListener != null && statusChangedListener != null) {
                    if ((command[2] == 1) || (command[2] == 2)) {
						if(command[7]<=0x07F)
						{
							if (colorTable != null && colorTable.size() > 0) {
								boolean handle = false;
								if (colorCalibrationEnabled) {
									for (int index = 0; index < colorTable.size(); index++) {
										final int[] rgb = colorTable.get(index);
										final int red = ByteUtils.toUnsigned(command[4]);
										final int green = ByteUtils.toUnsigned(command[5]);
										final int blue = ByteUtils.toUnsigned(command[6]);
										if (red == rgb[0] && green == rgb[1] && blue == rgb[2]) {
											statusChangedListener.onBluetoothDeviceColorLampStatusChanged(CommandType.FEEDBACK, command[2] == 1, ByteUtils.toUnsigned(command[3]),
													calibrationColorTable.get(index)[0], calibrationColorTable.get(index)[1], calibrationColorTable.get(index)[2], command[7]);
											handle = true;
											break;
										}
									}
								}
								if (!handle) {
									statusChangedListener.onBluetoothDeviceColorLampStatusChanged(CommandType.FEEDBACK, command[2] == 1, ByteUtils.toUnsigned(command[3]),
											ByteUtils.toUnsigned(command[4]), ByteUtils.toUnsigned(command[5]), ByteUtils.toUnsigned(command[6]), command[7]);
								}
							}
						}
						else
						{
							LogUtils.log("lampdev", "无效命令");
						}
                    } else {
                        LogUtils.log("lampdev", "无效命令");
                    }
                }
                break;
            case 2:// 灯光状态(flow_speed)
                // The 12-byte form with four flow-speed bytes in bytes 8 to 11, matching inquiry
                // case 3.
                if (command.length == 12 && statusChangedListener != null && statusChangedListener != null) {
                    if ((command[2] == 1) || (command[2] == 2)) {
                        if (colorTable != null && colorTable.size() > 0) {
                            boolean handle = false;
                            if (colorCalibrationEnabled) {
                                for (int index = 0; index < colorTable.size(); index++) {
                                    final int[] rgb = colorTable.get(index);
                                    final int red = ByteUtils.toUnsigned(command[4]);
                                    final int green = ByteUtils.toUnsigned(command[5]);
                                    final int blue = ByteUtils.toUnsigned(command[6]);
                                    if (red == rgb[0] && green == rgb[1] && blue == rgb[2]) {
                                        statusChangedListener.onBluetoothDeviceColorLampStatusChanged(CommandType.FEEDBACK, command[2] == 1, ByteUtils.toUnsigned(command[3]),
                                                calibrationColorTable.get(index)[0], calibrationColorTable.get(index)[1], calibrationColorTable.get(index)[2], command[7], command[8], command[9],
                                                command[10], command[11]);
                                        handle = true;
                                        break;
                                    }
                                }
                            }
                            if (!handle) {
                                statusChangedListener.onBluetoothDeviceColorLampStatusChanged(CommandType.FEEDBACK, command[2] == 1, ByteUtils.toUnsigned(command[3]),
                                        ByteUtils.toUnsigned(command[4]), ByteUtils.toUnsigned(command[5]), ByteUtils.toUnsigned(command[6]), command[7], command[8], command[9], command[10],
                                        command[11]);
                            }
                        }
                    } else {
                        LogUtils.log("lampdev", "无效命令");
                    }
                }
                break;
            case 3:// 定时开关变化
                // A 9-byte change carries state, hour, isAm, minute, stop hour, stop minute and a
                // final byte passed as weekDays; a 7-byte change ends after the minute with a byte
                // passed as repeat.
                if (autoChangedListener != null) {
                    if (command.length == 9) {
                        autoChangedListener.onBluetoothDeviceColorLampAutoChanged(command[2] == 1, command[3], command[4] == 1, command[5], command[6], command[7], command[8]);
                    } else if (command.length == 7) {
                        autoChangedListener.onBluetoothDeviceColorLampAutoChanged(command[2] == 1, command[3], command[4] == 1, command[5], command[6]);
                    } else {
                        LogUtils.log("lampdev", "无效命令");
                    }
                }
                break;
            case 8:// 传感器状态
                if (sensorChangedListener != null && command.length == 4) {
                    if (command[2] == 1) {
                        if (command[3] == 1) {
                            sensorChangedListener.onBluetoothDeviceColorLampSensorVibrationChanged(true);
                        } else if (command[3] == 2) {
                            sensorChangedListener.onBluetoothDeviceColorLampSensorVibrationChanged(false);
                        }
                    } else if (command[2] == 2) {
                        if (command[3] == 1) {
                            sensorChangedListener.onBluetoothDeviceColorLampSensorLightChanged(true);
                        } else if (command[3] == 2) {
                            sensorChangedListener.onBluetoothDeviceColorLampSensorLightChanged(false);
                        }
                    }
                }
                break;
            case 9:// 闹铃灯光信息
                // Same 10-byte alarm layout as the inquiry case, but reported with commandType 2
                // and not passed on to handleLightOnStatus.
                if (alarmWithLightListener != null && command.length == 10) {
                    alarmWithLightListener.onBluetoothDeviceColorLampAlarmWithLightChanged(2, command[2], command[3], ByteUtils.toUnsigned(command[4]),
                            ByteUtils.toUnsigned(command[5]), command[6] == 1, ByteUtils.toUnsigned(command[7]), ByteUtils.toUnsigned(command[8]), ByteUtils.toUnsigned(command[9]));
                }
                break;
            case 11:// 开灯灯光状态
                handleLightOnStatus(command);
                break;
            case 14:// 夜间灯状态
                if (nightEffectListener != null) {
                    nightEffectListener.onBluetoothDeviceColorLampNightEffectListener(command[2] == 1);
                }
                break;
            case 17:// 24G连接信息
                handleGroup24GConnection(command);
                break;
            case 18:// 24G灯组信息
                handleGroup24GInfo(command);
                break;
            case 19:// 24G子灯名称
                // Bytes 2 to 7 are the MAC address, byte 8 the tag, and bytes 9 onward the name,
                // decoded with the default charset. There is no length check, so a message shorter
                // than nine bytes gives a negative array size and throws.
                if (groupSub24GInfoListener != null) {
                    byte[] mac = new byte[command.length - 9];
                    System.arraycopy(command, 9, mac, 0, command.length - 9);
                    groupSub24GInfoListener.onBlueoothDeviceColorLampGroup24GName(formatMacAddress(command, 2), command[8], new String(mac));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs exactly six bytes: byte 2 is the tag, byte 3 the preferred group number, and byte 5
     * the member mask turned into positions; byte 4 is not read. Other lengths are logged through
     * reportInvalidCommand even when no listener is set.
     */
    private void handleGroup24GInfo(byte[] command) {
        if (command.length == 6) {
            if (groupSub24GInfoListener != null) {
                groupSub24GInfoListener.onBluetoothDeviceColorLampGroup24GInfo(command[2], command[3], toBitPositions(command[5]));
            }
        } else {
            reportInvalidCommand();
        }
    }

    /**
     * Filled only when seven entries are held, then handed to the listener; cleared by
     * getGroupSubColorLampRF433CurrentInfo.
     */
    private List<BluetoothDeviceGroupSubInfoEntity> groupSubInfoList;
    /**
     * Keyed by the group number in byte 2, so a repeated number replaces its entry instead of
     * adding a new one.
     */
    private SparseArray<BluetoothDeviceGroupSubInfoEntity> groupSubInfos = new SparseArray<BluetoothDeviceGroupSubInfoEntity>();

    /**
     * Name bytes from index 4 onward are decoded with the default charset, and byte 3 equal to 1
     * sets the entity's flag. When a seventh distinct key arrives, the entries are copied in
     * ascending key order, as SparseArray keeps them, and the whole list goes to the listener.
     * Messages under four bytes are logged and dropped, and without a listener nothing is stored.
     */
    private void handleGroup(byte[] command) {// 收集RF433子灯信息，收满7组后回调
        if (groupChildInfoListener != null) {
            if (command.length >= 4) {
                byte[] groupName = new byte[command.length - 4];
                System.arraycopy(command, 4, groupName, 0, command.length - 4);
                BluetoothDeviceGroupSubInfoEntity e = new BluetoothDeviceGroupSubInfoEntity(command[2], command[3] == 1, new String(groupName));
                groupSubInfos.put(command[2], e);
                if (groupSubInfos.size() == 7) {
                    for (int i = 0; i < 7; i++) {
                        groupSubInfoList.add(groupSubInfos.valueAt(i));
                    }
                    groupChildInfoListener.onBluetoothDeviceColorLampGroupChildInfoListener(groupSubInfoList);
                }
            } else {
                LogUtils.log("command", "无效命令");
            }
        }
    }

    /**
     * Needs at least ten bytes: byte 2 is the group number, bytes 3 to 8 the MAC, byte 9 the tag,
     * and any bytes from index 10 on form the name; exactly ten bytes give an empty name.
     */
    private void handleGroup24GConnection(byte[] command) {
        if (command.length >= 10) {
            if (groupSub24GInfoListener != null) {
                byte[] groupName = new byte[command.length - 10];
                System.arraycopy(command, 10, groupName, 0, command.length - 10);
                groupSub24GInfoListener.onBluetoothDeviceColorLampGroup24GConnectChanged(command[2], formatMacAddress(command, 3), command[9], new String(groupName));
            }
        } else {
            reportInvalidCommand();
        }
    }

    /**
     * Only 7-byte messages are dispatched, and byte 2 selects the type. WHITELAMP and COLORLAMP
     * report no extra values. WHITELAMP_CUSTOM reports bytes 3 and 4, the layout
     * setStatusLightOnWhiteCustom sends. COLORLAMP_CUSTOM reports bytes 3 to 6. Unknown types are
     * ignored, and a message of another length logs a warning only when a listener is set.
     */
    private void handleLightOnStatus(byte[] command) {
        if (statusLightOnListener != null) {
            if (command.length == 7) {
                switch (command[2]) {
                    case LightOnType.WHITELAMP:
                    case LightOnType.COLORLAMP:
                        statusLightOnListener.onBluetoothDeviceColorLampStatusLightOnListener(command[2]);
                        break;
                    case LightOnType.WHITELAMP_CUSTOM:
                        statusLightOnListener.onBluetoothDeviceColorLampStatusLightOnListener(command[2], ByteUtils.toUnsigned(command[3]), ByteUtils.toUnsigned(command[4]));
                        break;
                    case LightOnType.COLORLAMP_CUSTOM:
                        statusLightOnListener.onBluetoothDeviceColorLampStatusLightOnListener(command[2], ByteUtils.toUnsigned(command[3]), ByteUtils.toUnsigned(command[4]),
                                ByteUtils.toUnsigned(command[5]), ByteUtils.toUnsigned(command[6]));
                        break;
                    default:
                        break;
                }
            } else {
                LogUtils.warn("command", "无效命令");
            }
        }
    }

    private void reportInvalidCommand() {
        LogUtils.log("command", "无效命令");
    }

    /**
     * Each setter overwrites its static field, so only the latest listener of each kind is called;
     * passing null stops those callbacks because each dispatch checks for null first.
     */
    public void setOnBluetoothDeviceColorLampStatusChangedListener(OnBluetoothDeviceColorLampStatusChangedListener l) {
        statusChangedListener = l;
    }

    public void setOnBluetoothDeviceColorLampAutoChangedListener(OnBluetoothDeviceColorLampAutoChangedListener l) {
        autoChangedListener = l;
    }

    public void setOnBluetoothDeviceColorLampAutoInquiryListener(OnBluetoothDeviceColorLampAutoInquiryListener l) {
        autoInquiryListener = l;
    }

    public void setOnBluetoothDeviceColorLampStatusLightOnListener(OnBluetoothDeviceColorLampStatusLightOnListener l) {
        statusLightOnListener = l;
    }

    public void setOnBluetoothDeviceColorLampSensorChangedListener(OnBluetoothDeviceColorLampSensorChangedListener l) {
        sensorChangedListener = l;
    }

    public void setOnBluetoothDeviceColorLampAlarmWithLightListener(OnBluetoothDeviceColorLampAlarmWithLightChangedListener l) {
        alarmWithLightListener = l;
    }

    public void setOnBluetoothDeviceColorLampGroupSub24GInfoListener(OnBluetoothDeviceColorLampGroupSub24GInfoListener l) {
        groupSub24GInfoListener = l;
    }

    public void setOnBluetoothDeviceColorLampNightEffectListener(OnBluetoothDeviceColorLampNightEffectListener l) {
        nightEffectListener = l;
    }

    /**
     * 灯光状态变化回调
     */
    public interface OnBluetoothDeviceColorLampStatusChangedListener {
        /**
         * The 11-argument form is called for 12-byte status messages and the 7-argument form for
         * 8-byte ones. commandType is CommandType.INQUIRY or FEEDBACK; effect and colour are
         * unsigned, while brightness and flow speeds keep their signed byte values.
         */
        void onBluetoothDeviceColorLampStatusChanged(int commandType, boolean enabled, int effect, int red, int green, int blue, int brightness, int flowSpeed0, int flowSpeed1, int flowSpeed2,
                int flowSpeed3);

        void onBluetoothDeviceColorLampStatusChanged(int commandType, boolean enabled, int effect, int red, int green, int blue, int brightness);
    }

    /**
     * 定时开关变化回调
     */
    public interface OnBluetoothDeviceColorLampAutoChangedListener {
        /**
         * Called by the feedback parser: this form for 7-byte messages, the next form for 9-byte
         * messages.
         */
        void onBluetoothDeviceColorLampAutoChanged(boolean enabled, int hour, boolean isAm, int minute, int repeat);

        void onBluetoothDeviceColorLampAutoChanged(boolean enabled, int hour, boolean isAm, int minute, int stop_hour, int stop_minute, int weekDays);
    }

    /**
     * 获取定时开灯与关灯时请求接口调用
     */
    public interface OnBluetoothDeviceColorLampAutoInquiryListener {
        /**
         * Called by inquiry case 4: this form for 8-byte replies, the next form for 9-byte
         * replies, with byte 2 of the reply passed as feedback.
         */
        void onBluetoothDeviceColorLampAutoInquiry(int feedback, boolean enabled, int hour, int minute, int stop_hour, int stop_minute);

        void onBluetoothDeviceColorLampAutoInquiry(int feedback, boolean enabled, int hour, int minute, boolean isAm, int stop_hour, int stop_minute);
    }

    /**
     * 正在响铃的闹铃索引
     */
    public interface OnBluetoothDeviceColorLampRingingAlarmIndexListener {
        void onBluetoothDeviceColorLampRingingAlarmIndex(int alarmNumber);
    }

    /**
     * 开灯灯光状态回调
     */
    public interface OnBluetoothDeviceColorLampStatusLightOnListener {
        /**
         * extra holds no values, two values or four values depending on lightOnType, following the
         * layout in handleLightOnStatus.
         */
        void onBluetoothDeviceColorLampStatusLightOnListener(int lightOnType, int... extra);
    }

    /**
     * RF433子灯信息回调
     */
    public interface OnBluetoothDeviceColorLampGroupChildInfoListener {
        /**
         * infoList is the manager's own list of seven entries in ascending group-number order.
         */
        void onBluetoothDeviceColorLampGroupChildInfoListener(List<BluetoothDeviceGroupSubInfoEntity> infoList);
    }

    /**
     * 查询当前组控状态时，回调的接口
     */
    public interface OnBluetoothDeviceColorLampGroupControlInfoListener {
        /**
         * subGroup lists the set-bit positions 1 to 8 of the reply's mask byte, lowest first.
         */
        void onBluetoothDeviceColorLampGroupInfoListener(int groupNumber, int[] subGroup);
    }

    /**
     * 获取设备支持情况回调的接口
     */
    public interface OnBluetoothDeviceColorLampSupportFunctionListener {
        /**
         * supportList is the manager's shared list of function numbers; the timeout method is
         * called by the runnable that getSupportFunction posts for 2000 ms later.
         */
        void onBluetoothDeviceColorLampSupportFunctionStatus(List<Integer> supportList);

        void onBluetoothDeviceColorLampTimeOut();
    }

    /**
     * 光感震动传感器
     */
    public interface OnBluetoothDeviceColorLampSensorChangedListener {
        void onBluetoothDeviceColorLampSensorVibrationChanged(boolean enable);

        void onBluetoothDeviceColorLampSensorLightChanged(boolean enable);
    }

    public interface OnBluetoothDeviceColorLampAlarmWithLightChangedListener {
        /**
         * commandType is 1 for inquiry replies and 2 for feedback messages, not the CommandType
         * constants.
         */
        void onBluetoothDeviceColorLampAlarmWithLightChanged(int commandType, int alarmNumber, int lightType, int brightNess, int lightTemperature, boolean enabled, int red, int green, int blue);
    }

    public interface OnBluetoothDeviceColorLampGroupSub24GInfoListener {
        /**
         * members are mask positions as returned by toBitPositions; the name callback receives a
         * colon-joined MAC, and the connect callback is called for sub-command 17 from either
         * parser.
         */
        void onBluetoothDeviceColorLampGroup24GInfo(int tag, int preferredGroupNumber, int[] members);

        void onBluetoothDeviceColorLampGroup24GOfA2DPInfo(int tag, int[] members);

        void onBlueoothDeviceColorLampGroup24GName(String address, int tag, String name);

        void onBluetoothDeviceColorLampGroup24GConnectChanged(int groupNumber, String address, int tag, String name);
    }

    public interface OnBluetoothDeviceColorLampNightEffectListener {
        /**
         * open is true only when byte 2 of the message equals 1.
         */
        void onBluetoothDeviceColorLampNightEffectListener(boolean open);
    }

}
