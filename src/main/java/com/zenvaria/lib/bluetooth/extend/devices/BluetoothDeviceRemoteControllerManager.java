/*
 * Sends remote-controller requests and key codes to the device, and reads pushed packets to find
 * the controller type. getDeviceType stores the caller's listener in a static field and then sends
 * a request. The reply is expected back through setCommand, which hands it to handleCommand. Only
 * a three-byte packet in group 0x02 with sub-command 0x02 reaches the listener. send transmits one
 * Command key code. Every outgoing packet is built with 0x06 as its first argument, the command
 * type named in the class doc.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;

/**
 * 自定义遥控器指令（BLE）
 * <p>
 * Command Type：0x06
 */
public class BluetoothDeviceRemoteControllerManager {
    /**
     * 遥控器类型回调
     */
    private static OnBluetoothDeviceRemoteControllerTypeListener remoteControllerTypeListener;
    /**
     * Created when the class loads, so getInstance normally returns this object without taking its
     * null branch.
     */
    private static BluetoothDeviceRemoteControllerManager instance = new BluetoothDeviceRemoteControllerManager();

    /**
     * Private, so other classes reach the object only through getInstance.
     */
    private BluetoothDeviceRemoteControllerManager() {

    }

    /**
     * The first byte picks the message group and the second the sub-command; a shorter packet is
     * dropped.
     */
    private void handleCommand(byte[] buffer) {
        if (buffer == null || buffer.length < 2) {
            return;
        }
        switch (buffer[0]) {
            case 0x02:
                switch (buffer[1]) {
                    case 0x02:
                        // type
                        if (buffer.length == 3) {
                            if (remoteControllerTypeListener != null) {
                                remoteControllerTypeListener.onBluetoothDeviceRemoteControllerType(buffer[2]);
                            }
                        }
                        break;
                }
                break;
            case 0x04:
                switch (buffer[1]) {
                    case 0x01:// key
                        break;
                    case 0x03:
                        // double click
                        break;
                }
                break;
        }
    }

    /**
     * 获取一个单例对象
     *
     * @return 单例对象
     */
    public static BluetoothDeviceRemoteControllerManager getInstance() {
        // The field is set at class load and is never cleared in this class, so this branch only
        // guards against it being null.
        if (instance == null) {
            instance = new BluetoothDeviceRemoteControllerManager();
        }
        return instance;
    }

    /**
     * 获取遥控器类型
     *
     * @param listener 监听器
     */
    public void getDeviceType(OnBluetoothDeviceRemoteControllerTypeListener listener) {
        // The listener is stored before sending so that the reply, arriving later through
        // setCommand, finds it. Each call replaces the previous listener, so only the latest
        // caller hears later type replies.
        remoteControllerTypeListener = listener;
        // The request carries a single zero as its payload.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x06, 0x02, 0x02, new int[]{0x00}));
    }

    /**
     * remoteControllerKey is expected to be one of the Command values and goes out as the single
     * payload value; no range check is made here.
     */
    public void send(int remoteControllerKey) {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(0x06, 0x03, 0x01, new int[]{remoteControllerKey}));
    }

    /**
     * 蓝牙控制消息推送
     *
     * @param buffer 收到的推送
     */
    public void setCommand(byte[] buffer) {
        // Entry point for every packet pushed from the device; null or short buffers are dropped
        // inside handleCommand.
        handleCommand(buffer);
    }

    /**
     * 定义各种遥控器按键对表
     */
    public static class Command {
        /**
         * The codes cover 0x00 through 0x45 with no gaps. However, the microphone codes 0x44 and
         * 0x45 are declared before the long-press codes 0x38 to 0x43, so declaration order is not
         * numeric order.
         */
        public static final int NULL = 0x00;
        // 待机
        public static final int STAND_BY = 0x01;
        // 静音
        public static final int MUTE = 0x02;
        // 0
        public static final int ZERO = 0x03;
        // 1
        public static final int ONE = 0x04;
        // 2
        public static final int TWO = 0x05;
        // 3
        public static final int THREE = 0x06;
        // 4
        public static final int FOUR = 0x07;
        // 5
        public static final int FIVE = 0x08;
        // 6
        public static final int SIX = 0x09;
        // 7
        public static final int SEVEN = 0x0A;
        // 8
        public static final int EIGHT = 0x0B;
        // 9
        public static final int NINE = 0x0C;
        // 号键（#）
        public static final int NUMBER_DIGIT = 0x0D;
        // 交替
        public static final int ALTERNATION = 0x0E;
        // 图形模式
        public static final int GRAPHICS_MODE = 0x0F;
        // 音频模式
        public static final int AUDIO_MODE = 0x10;
        // 放大
        public static final int ZOOM = 0x11;
        // 信号源
        public static final int SIGNAL_SOURCE = 0x12;
        // 显示
        public static final int DISPLAY = 0x13;
        // 上
        public static final int UP = 0x14;
        // 下
        public static final int DOWN = 0x15;
        // 左
        public static final int LEFT = 0x16;
        // 右
        public static final int RIGHT = 0x17;
        // Ok
        public static final int OK = 0x18;
        // 退出
        public static final int EXIT = 0x19;
        // 菜单
        public static final int MENU = 0x1A;
        // 音量+
        public static final int VOLUME_PLUS = 0x1B;
        // 音量-
        public static final int VOLUME_MINUS = 0x1C;
        // 频道+
        public static final int CHANNEL_PLUS = 0x1D;
        // 频道-
        public static final int CHANNEL_MINUS = 0x1E;
        // 主页面
        public static final int HOME_PAGE = 0x1F;
        // 3D
        public static final int THREE_DIMENTIONAL = 0x20;
        // 输入
        public static final int INPUT = 0x21;
        // 刷新
        public static final int REFRESH = 0x22;
        // 搜索
        public static final int SEARCH = 0x23;
        // 校准
        public static final int CALIBRATION = 0x24;
        // 播放/暂停
        public static final int PLAY_PAUSE = 0x25;
        // 上一首/次
        public static final int PREVIOUS = 0x26;
        // 下一首/次
        public static final int NEXT = 0x27;
        // 快进
        public static final int FAST_FORWORD = 0x28;
        // 快退
        public static final int FAST_BACKWORD = 0x29;
        // 停止
        public static final int STOP = 0x2A;
        // 计算机
        public static final int COMPUTER = 0x2B;
        // 多媒体
        public static final int MULTI_MEDIA = 0x2C;
        // 休眠
        public static final int SLEEP = 0x2D;
        // 角度
        public static final int ANGLE = 0x2E;
        // 确定音量+
        public static final int OK_VOLUME_PLUS = 0x2F;
        // 确定音量-
        public static final int OK_VOLUME_MINUS = 0x30;
        // 混响+
        public static final int REVERBERATION_PLUS = 0x31;
        // 混响-
        public static final int REVERBERATION_MINUS = 0x32;
        // 确定延迟
        public static final int OK_DELAY = 0x33;
        // 确定高音+
        public static final int OK_HIGH_PITCH_PLUS = 0x34;
        // 确定高音-
        public static final int OK_HIGH_PITCH_MINUS = 0x35;
        // 确定低音+
        public static final int OK_LOW_PITCH_PLUS = 0x36;
        // 确定低音-
        public static final int OK_LOW_PITCH_MINUS = 0x37;
        // 打开麦克风
        public static final int MICROPHONE_TURN_ON = 0x44;
        // 关闭麦克风
        public static final int MICROPHONE_TURN_OFF = 0x45;
        // 音量+（长按）
        public static final int LONG_PRESS_VOLUME_PLUS = 0x38;
        // 音量-（长按）
        public static final int LONG_PRESS_VOLUME_MINUS = 0x39;
        // 频道+（长按）
        public static final int LONG_PRESS_CHANNEL_PLUS = 0x3A;
        // 频道-（长按）
        public static final int LONG_PRESS_CHANNEL_MINUS = 0x3B;
        // 确定音量+（长按）
        public static final int LONG_PRESS_OK_VOLUME_PLUS = 0x3C;
        // 确定音量-（长按）
        public static final int LONG_PRESS_OK_VOLUME_MINUS = 0x3D;
        // 混响+（长按）
        public static final int LONG_PRESS_REVERBERATION_PLUS = 0x3E;
        // 混响-（长按）
        public static final int LONG_PRESS_REVERBERATION_MINUS = 0x3F;
        // 确定高音+（长按）
        public static final int LONG_PRESS_OK_HIGH_PITCH_PLUS = 0x40;
        // 确定高音-（长按）
        public static final int LONG_PRESS_OK_HIGH_PITCH_MINUS = 0x41;
        // 确定低音+（长按）
        public static final int LONG_PRESS_OK_LOW_PITCH_PLUS = 0x42;
        // 确定低音-（长按）
        public static final int LONG_PRESS_OK_LOW_PITCH_MINUS = 0x43;
    }

    /**
     * 遥控板按键类型
     */
    public static class Type {
        /**
         * Values a reported controller type can be compared against after getDeviceType; a reply
         * byte outside 1 to 4 is still passed on unchanged.
         */
        public static final int ONE = 0x01;
        public static final int TWO = 0x02;
        public static final int THREE = 0x03;
        public static final int FOUR = 0x04;
    }

    /**
     * 遥控器类型回调
     */
    public interface OnBluetoothDeviceRemoteControllerTypeListener {
        /**
         * 遥控器按键类型
         *
         * @param type 类型
         */
        void onBluetoothDeviceRemoteControllerType(int type);
    }
}
