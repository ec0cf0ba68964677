/*
 * Sends command frames to an FM transmitter through BluetoothDeviceCommandManager and turns its
 * replies into listener callbacks. Every outgoing call passes 3 as the first buildCommand
 * argument. Queries pass 2 as the second argument, settings pass 3 and custom commands pass 5, and
 * the third argument matches the data[1] type that handleCommand switches on for the reply.
 * Replies reach handleCommand only through setCommand, which dispatches on the group in data[0]
 * (2, 4 or 5) and then on data[1]. Listeners sit in fields shared through the single instance, so
 * a reply whose listener was never set is dropped without notice.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.common.lib.util.log.Logger;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;

/**
 * FM发射器设备命令处理类
 *
 */
public class BluetoothDeviceFmSenderManager {

    /**
     * Created when the class loads; getInstance hands out this same object.
     */
    private static BluetoothDeviceFmSenderManager instance = new BluetoothDeviceFmSenderManager();

    /**
     * Codes for sendMessage, whose range check sends only 1 to 4, so APP_CONNECTED (5) is never
     * sent.
     */
    public static final class MessageType {
        /**
         * 无网络
         */
        public static final int INTERNET_CONNECTION_FAILURE = 1;
        /**
         * 电量过低
         */
        public static final int DEVICE_BATTERY_LOW = 2;
        /**
         * 最后一首歌
         */
        public static final int LAST_SONG = 3;
        /**
         * 切换专辑失败
         */
        public static final int ALBUM_CHANGED_FAILURE = 4;
        /**
         * APP连接
         */
        public static final int APP_CONNECTED = 5;
    }

    /**
     * Values given to the album listener: a reply byte of 1 maps to PREVIOUS and 2 maps to NEXT.
     */
    public static class AlbumStatus{
        public static final int PREVIOUS = 1;
        public static final int NEXT = 2;
    }

    /**
     * Static and shared at class level; each setter call replaces the previous listener rather
     * than adding one.
     */
    private static OnBluetoothDeviceFMSenderSignalChangedListerner signalChangedListener;
    /**
     * Receives data[2] of a type 8 reply from group 2 or group 4.
     */
    public interface OnBluetoothDeviceFMSenderSignalChangedListerner {
        void onSignalChanged(int signal);
    }

    private static OnBluetoothDeviceFmSenderVoicePromptStatusChangedListener voicePromptStatusListener;


    /**
     * Told true when the reply byte is 1 and false when it is 2; any other byte is only logged.
     */
    public interface OnBluetoothDeviceFmSenderVoicePromptStatusChangedListener {
        void OnBluetoothDeviceFmSenderVoicePromptStatusChanged(boolean isOn);
    }

    private static OnBluetoothDeviceFmSenderPlayKeySendingStatusChangedListener playKeySendingStatusListener;

    /**
     * Uses the same 1 = on, 2 = off reading as the voice prompt listener.
     */
    public interface OnBluetoothDeviceFmSenderPlayKeySendingStatusChangedListener {
        void OnBluetoothDeviceFmSenderPlayKeySendingStatus(boolean isOn);
    }

    /**
     * Receives the payload of group 5 replies with the two header bytes removed.
     */
    private static OnBluetoothDeviceFMSenderCustomCommandListener customCommandListener;

    /**
     * Shared by group 2 type 3 and group 4 type 1 status replies, which are decoded the same way.
     */
    private static OnBluetoothDeviceFmSenderStatusChangedListener statusChangedListener;
    private static OnBluetoothDeviceFmSenderBandRangeListener bandRangeListener;

    /**
     * Instance field set as a side effect of getIsSupportSearchEmptyFrequency; each later call
     * overwrites it.
     */
    private OnBluetoothDeviceFmSenderEmptyFrequencyListener emptyFrequencyListener;

    /**
     * Instance field, set only through setOnBluetoothDeviceFmSenderTurnOffOneMinuteListener.
     */
    private OnBluetoothDeviceFmSenderTurnOffOneMinuteListener turnOffOneMinuteListener;

    /**
     * Called only when a group 4 type 3 reply carries 1 in data[2].
     */
    private static OnBluetoothDeviceFmSenderWakeUpListener wakeUpListener;

    private static OnBluetoothDeviceFmSenderAlbumStatusChangedListener albumStatusListener;

    /**
     * Private, so callers reach the object only through getInstance.
     */
    private BluetoothDeviceFmSenderManager() {
    }

    /**
     * 获取FM频率范围
     */
    public void getBandRange() {
        // Type 2 query padded with eight zero ints; the matching reply is 10 bytes, with min in
        // data[2..5] and max in data[6..9].
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 2, 2,
                        0, 0, 0, 0, 0, 0, 0, 0));
    }

    /**
     * 获取FM发射器信号值
     */
    public void getFMSenderSignalValue()  {
        // Type 8 query with an empty payload; its reply goes to handleSignalChanged.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 2, 8, new int[0]));
    }

    /**
     * 获取FM发射器一分钟关闭开关状态
     */
    public void getFmSenderTurnOffOneMinute() {
        // Type 9 query; data[2] of the reply becomes the boolean given to the turn-off-one-minute
        // listener.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 2,
                        9, new int[0]));
    }

    /**
     * 检查是否支持搜台
     */
    public void getIsSupportSearchEmptyFrequency(OnBluetoothDeviceFmSenderEmptyFrequencyListener listener) {
        // The listener is stored before the query goes out so it is already in place when the type
        // 6 reply comes through setCommand.
        this.emptyFrequencyListener = listener;
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 2,
                        6, new int[0]));
    }

    /**
     * 获取播放键发送状态
     */
    public void getPlayKeySendingStatus() {
        // Type 5 query with one zero; the 3-byte reply uses 1 for on and 2 for off, the same
        // values that turnOnPlayKeySending and turnOffPlayKeySending send.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 2, 5,
                        0));
    }

    /**
     * 获取FM发射器当前发射状态
     */
    public void getStatus() {
        // Type 3 query padded with five zeros; the 7-byte reply holds the on/off state in data[2]
        // and the frequency in data[3..6].
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 2, 3,
                        0, 0, 0, 0, 0));
    }

    /**
     * 获取FM发射器语音提示状态
     */
    public void getVoicePromptStatus() {
        // Type 4 query; the reply uses 1 for on and 2 for off, as turnOnVoicePrompt and
        // turnOffVoicePrompt do.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 2, 4,
                        0));
    }

    /**
     * 处理数据返回命令
     *
     * @param data 命令数据，data[0]为命令组，data[1]为命令类型
     */
    private void handleCommand(byte[] data) {
        // Callers must pass at least two bytes, because data[0] and data[1] are read before any
        // length check. Unknown groups and unknown types inside a group fall through with no
        // callback and no log.
        switch (data[0]) {
            case 2:
                switch (data[1]) {
                    // Expects exactly 10 bytes: two header bytes followed by two 4-byte integers
                    // decoded by ByteUtils.bytesToInt.
                    case 2: //频率范围
                        if (data.length != 10) {
                            Logger.log("command", "无效的反馈状态命令");
                            break;
                        } else {
                            // The length check runs before the listener check, so a malformed
                            // frame is logged even when no listener is set.
                            if (bandRangeListener == null) {
                                break;
                            }
                            int min = ByteUtils.bytesToInt(new byte[]{data[2], data[3], data[4], data[5]});
                            int max = ByteUtils.bytesToInt(new byte[]{data[6], data[7], data[8], data[9]});
                            bandRangeListener.onBluetoothDeviceFmSenderBandRange(min, max);
                        }
                        break;
                    case 3: //发射状态
                        if (data.length != 7) {
                            Logger.log("command", "无效的反馈状态命令");
                            break;
                        }
                        if (statusChangedListener == null) {
                            break;
                        }
                        //更新状态
                        int frequency = ByteUtils.bytesToInt(new byte[]{data[3], data[4], data[5], data[6]});
                        // The frequency is decoded before the state byte is checked. State 1
                        // reports on and state 2 reports off; any other value is logged and no
                        // callback is made.
                        if (data[2] == 1) {
                            statusChangedListener.onBluetoothDeviceFmSenderStatusChanged(true, frequency);
                        } else if (data[2] == 2) {
                            statusChangedListener.onBluetoothDeviceFmSenderStatusChanged(false, frequency);

                        } else {
                            Logger.log("command", "无效的反馈状态命令");
                        }
                        break;
                    case 4: //语音提示状态
                        // Unlike the band range and status cases, a wrong length here returns
                        // without logging.
                        if (data.length != 3) {
                            break;
                        }
                        if (voicePromptStatusListener != null) {
                            if (data[2] == 1) {
                                voicePromptStatusListener.OnBluetoothDeviceFmSenderVoicePromptStatusChanged(true);
                            } else if (data[2] == 2) {
                                voicePromptStatusListener.OnBluetoothDeviceFmSenderVoicePromptStatusChanged(false);
                            } else {
                                Logger.log("命令无效!");
                            }
                        }
                        break;
                    case 5: //播放键发送状态
                        if (data.length != 3) {
                            break;
                        }
                        if (playKeySendingStatusListener != null) {
                            if (data[2] == 1) {
                                playKeySendingStatusListener.OnBluetoothDeviceFmSenderPlayKeySendingStatus(true);
                            } else if (data[2] == 2) {
                                playKeySendingStatusListener.OnBluetoothDeviceFmSenderPlayKeySendingStatus(false);
                            } else {
                                Logger.log("命令无效!");
                            }
                        }
                        break;
                    case 6: //是否支持搜台
                        if (data.length != 3) {
                            break;
                        }
                        if (emptyFrequencyListener != null) {
                            // Any byte other than 1, including 2, reports no support.
                            emptyFrequencyListener.onIsSupportSearchEmptyFrequency(data[2] == 1 ? true : false);
                        }
                        break;
                    case 8: //信号值
                        // Signal and one-minute replies go to helpers that group 4 also uses;
                        // those helpers read data[2] directly.
                        handleSignalChanged(data);
                        break;
                    case 9: //一分钟关闭开关
                        handleTurnOffOneMinute(data);
                        break;
                }
                break;
            // Group 4 repeats the voice prompt, play key, signal and one-minute handling of group
            // 2. It carries the transmit status as type 1 instead of 3 and adds album (type 2) and
            // wake-up (type 3).
            case 4:
                switch (data[1]) {
                    case 1: //发射状态
                        // Same layout as the group 2 type 3 reply: state in data[2] and frequency
                        // in data[3..6].
                        if (data.length != 7) {
                            Logger.log("command", "无效的反馈状态命令");
                            break;
                        }
                        if (statusChangedListener == null) {
                            break;
                        }
                        //更新状态
                        int frequency = ByteUtils.bytesToInt(new byte[]{data[3], data[4], data[5], data[6]});
                        if (data[2] == 1) {
                            statusChangedListener.onBluetoothDeviceFmSenderStatusChanged(true, frequency);
                        } else if (data[2] == 2) {
                            statusChangedListener.onBluetoothDeviceFmSenderStatusChanged(false, frequency);

                        } else {
                            Logger.log("command", "无效的反馈状态命令");
                        }
                        break;
                    case 2: //上一首/下一首专辑
                        if (data.length != 3) {
                            Logger.log("command", "无效的反馈状态命令");
                            break;
                        }
                        if (albumStatusListener == null) {
                            break;
                        }

                        // Maps the raw byte onto AlbumStatus; values other than 1 and 2 are logged
                        // instead.
                        if (data[2] == 1) {
                            albumStatusListener.onBluetoothDeviceFmSenderAlbumStatusChanged(AlbumStatus.PREVIOUS);
                        } else if (data[2] == 2) {
                            albumStatusListener.onBluetoothDeviceFmSenderAlbumStatusChanged(AlbumStatus.NEXT);
                        } else {
                            Logger.log("command", "无效的反馈状态命令");
                        }
                        break;
                    case 3: //唤醒
                        if (data.length != 3) {
                            Logger.log("command", "无效的反馈状态命令");
                            break;
                        }
                        if (wakeUpListener == null) {
                            break;
                        }
                        // Only a value of 1 triggers the wake-up callback; anything else is logged
                        // as invalid.
                        if (data[2] == 1) {
                            wakeUpListener.onBluetoothDeviceFmSenderWakeUp();
                        } else {
                            Logger.log("command", "无效的反馈状态命令");
                        }
                        break;
                    case 4: //语音提示状态
                        if (data.length != 3) {
                            break;
                        }
                        if (voicePromptStatusListener != null) {
                            if (data[2] == 1) {
                                voicePromptStatusListener.OnBluetoothDeviceFmSenderVoicePromptStatusChanged(true);
                            } else if (data[2] == 2) {
                                voicePromptStatusListener.OnBluetoothDeviceFmSenderVoicePromptStatusChanged(false);
                            } else {
                                Logger.log("命令无效!");
                            }
                        }
                        break;
                    case 5: //播放键发送状态
                        if (data.length != 3) {
                            break;
                        }
                        if (playKeySendingStatusListener != null) {
                            if (data[2] == 1) {
                                playKeySendingStatusListener.OnBluetoothDeviceFmSenderPlayKeySendingStatus(true);
                            } else if (data[2] == 2) {
                                playKeySendingStatusListener.OnBluetoothDeviceFmSenderPlayKeySendingStatus(false);
                            } else {
                                Logger.log("命令无效!");
                            }
                        }
                        break;
                    case 8: //信号值
                        handleSignalChanged(data);
                        break;
                    case 9: //一分钟关闭开关
                        handleTurnOffOneMinute(data);
                        break;
                }
                break;
            // Group 5 answers setCustomCommand. For example, a 5-byte frame {5, x, a, b, c} gives
            // the listener the 3-byte body {a, b, c}.
            case 5: //自定义命令
                if (customCommandListener != null) {
                    byte[] body = new byte[data.length - 2];
                    System.arraycopy(data, 2, body, 0, data.length - 2);
                    customCommandListener.onBluetoothDeviceFMSenderCustomCommandChanged(body);
                }
                break;
        }
    }

    /**
     * data[2] is a signed byte widened to int, so a raw 0xC8 reaches the listener as -56.
     */
    private void handleSignalChanged(byte[] data) {
        if (signalChangedListener != null) {
            signalChangedListener.onSignalChanged(data[2]);
        }
    }

    /**
     * Only 1 counts as open; 0, which setFmSenderTurnOffOneMinute(false) sends, and any other byte
     * count as closed.
     */
    private void handleTurnOffOneMinute(byte[] data) {
        if (turnOffOneMinuteListener != null) {
            turnOffOneMinuteListener.onTurnOffOneMinute(data[2] == 1 ? true : false);
        }
    }


    /**
     * Returns the shared instance created with the class, so every caller works with the same
     * listener fields.
     */
    public static BluetoothDeviceFmSenderManager getInstance() {
        if (instance == null) {
            instance = new BluetoothDeviceFmSenderManager();
        }
        return instance;
    }

    public void sendMessage(int messageType) {
        // Values outside 1 to 4 return without sending anything.
        if (messageType < 1 || messageType > 4) {
            return;
        }
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3, 3,
                        messageType));
    }

    /**
     * 设置指定命令
     *
     * @param data 命令
     */
    public void setCommand(byte[] data) {
        // Entry point for incoming frames, which start at the group byte in data[0].
        handleCommand(data);
    }

    /**
     * 发送自定义指令
     */
    public void setCustomCommand(byte... data) {
        // Sent as group 5 type 1; the device's answer comes back as a group 5 frame for the custom
        // command listener.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 5, 1, data));
    }

    /**
     * 设置FM信号值
     */
    public void setFMSenderSignalValue(int value) {
        // Type 8 setting with the value as a single argument.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3,
                        8, value));
    }

    public void setFmSenderTurnOffOneMinute(boolean open) {
        // Encodes open as 1 and closed as 0, unlike the 1/2 encoding used by the on/off switches.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3,
                        9, open ? 1 : 0));
    }

    /**
     * 设置指定FM频率
     *
     * @param frequency 频率
     */
    public void setFrequency(int frequency) {
        // Splits the frequency into four bytes with ByteUtils.intToBytes and sends them in that
        // order. This is the same 4-byte form that status replies are decoded from with
        // bytesToInt.
        byte[] bytes = ByteUtils.intToBytes(frequency);
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3, 2,
                        new int[]{bytes[0], bytes[1], bytes[2], bytes[3]}));
    }

    /**
     * Each setter replaces the listener it holds; passing null stops those callbacks.
     */
    public void setOnBluetoothDeviceFMSenderCustomCommandListener(OnBluetoothDeviceFMSenderCustomCommandListener listener) {
        customCommandListener = listener;
    }

    public void setOnBluetoothDeviceFMSenderSignalChangedListerner(OnBluetoothDeviceFMSenderSignalChangedListerner listerner) {
        signalChangedListener = listerner;
    }

    public void setOnBluetoothDeviceFmSenderAlbumStatusChangedListener(OnBluetoothDeviceFmSenderAlbumStatusChangedListener l) {
        albumStatusListener = l;
    }

    /**
     * 设置获取FM频率范围监听器
     */
    public void setOnBluetoothDeviceFmSenderBandRangeListener(OnBluetoothDeviceFmSenderBandRangeListener listener) {
        bandRangeListener = listener;
    }

    /**
     * 设置播放键发送状态监听器
     */
    public void setOnBluetoothDeviceFmSenderPlayKeySendingStatusChangedListener(OnBluetoothDeviceFmSenderPlayKeySendingStatusChangedListener listener) {
        playKeySendingStatusListener = listener;
    }

    /**
     * 设置FM发射器状态改变监听
     */
    public void setOnBluetoothDeviceFmSenderStatusChangedListener(OnBluetoothDeviceFmSenderStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    public void setOnBluetoothDeviceFmSenderTurnOffOneMinuteListener(OnBluetoothDeviceFmSenderTurnOffOneMinuteListener listener) {
        turnOffOneMinuteListener = listener;
    }

    /**
     * 设置语音提示发送状态监听器
     */
    public void setOnBluetoothDeviceFmSenderVoicePromptStatusListener(OnBluetoothDeviceFmSenderVoicePromptStatusChangedListener listener) {
        voicePromptStatusListener = listener;
    }

    public void setOnBluetoothDeviceFmSenderWakeUpListener(OnBluetoothDeviceFmSenderWakeUpListener listener) {
        wakeUpListener = listener;
    }

    /**
     * 关闭FM发射
     */
    public void turnOff() {
        // Type 1 setting: 2 switches transmission off and 1 (turnOn) switches it on, the same
        // values that status replies carry in data[2].
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3, 1,
                        2));
    }

    /**
     * 关闭播放键发送
     */
    public void turnOffPlayKeySending() {
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3, 5,
                        2));
    }

    /**
     * 关闭语音提示发送
     */
    public void turnOffVoicePrompt() {
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3, 4,
                        2));
    }

    /**
     * 打开FM发射
     */
    public void turnOn() {
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3, 1,
                        1));
    }

    /**
     * 打开播放键发送
     */
    public void turnOnPlayKeySending() {
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3, 5,
                        1));
    }

    /**
     * 打开语音提示发送
     */
    public void turnOnVoicePrompt() {
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3, 4,
                        1));
    }

    /**
     * 搜索空闲频率
     */
    public void searchEmptyFrequency(){
        // Type 7 setting with an empty payload.
        BluetoothDeviceCommandManager.sendCommand(
                BluetoothDeviceCommandManager.buildCommand(3, 3,
                        7, new int[0]));
    }




    /**
     * FM频率范围改变监听
     */
    public interface OnBluetoothDeviceFmSenderBandRangeListener {
        /**
         * 范围改变处理
         *
         * @param min 最小值
         * @param max 最大值
         */
        void onBluetoothDeviceFmSenderBandRange(int min, int max);
    }

    /**
     * Receives a new array holding the reply bytes that follow data[0] and data[1].
     */
    public interface OnBluetoothDeviceFMSenderCustomCommandListener {
        void onBluetoothDeviceFMSenderCustomCommandChanged(byte[] value);
    }


    public interface OnBluetoothDeviceFmSenderAlbumStatusChangedListener {
        void onBluetoothDeviceFmSenderAlbumStatusChanged(int status);
    }

    /**
     * FM发射器状态改变监听
     */
    public interface OnBluetoothDeviceFmSenderStatusChangedListener {
        /**
         * isOn is true for state 1 and false for state 2; frequency is the 4-byte value from
         * data[3..6].
         */
        void onBluetoothDeviceFmSenderStatusChanged(boolean isOn, int frequency);
    }

    public interface OnBluetoothDeviceFmSenderWakeUpListener {
        void onBluetoothDeviceFmSenderWakeUp();
    }

    public interface OnBluetoothDeviceFmSenderTurnOffOneMinuteListener {
        /**
         * isOpen is true only when the reply byte is 1.
         */
        void onTurnOffOneMinute(boolean isOpen);
    }

    public interface OnBluetoothDeviceFmSenderEmptyFrequencyListener{
        /**
         * yesOrno is true only when data[2] of a 3-byte type 6 reply is 1.
         */
        void onIsSupportSearchEmptyFrequency(boolean yesOrno);
    }


}
