/*
 * Translates between app calls and the byte messages of a Bluetooth sound box. Outgoing requests
 * are built with BluetoothDeviceCommandManager.buildCommand and sent at once. Incoming messages
 * enter through setCommand, and handleCommand decodes them by their first three bytes and hands
 * the fields to whichever listener is registered for that kind of message. Listeners, three cached
 * on/off flags and a buffer of partial favorite-list packets live in static fields shared through
 * the single instance. Several request methods store their listener before sending, so it is
 * already in place when handleCommand decodes the matching message, and a later call replaces the
 * earlier listener.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import android.util.Log;

import com.velraria.log.LogUtils;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 音响管理类
 */

public class BluetoothDeviceSoundBoxManager {
    /**
     * Created when the class is initialized. The constructor is private and nothing in this class
     * sets the field to null, so getInstance hands out this one object.
     */
    private static BluetoothDeviceSoundBoxManager instance = new BluetoothDeviceSoundBoxManager();
    /**
     * Listeners are static, so every caller shares one slot per kind of message and each
     * registration replaces the previous one. While a slot is null, handleCommand drops the
     * matching message without a callback. Some slots are filled only by the request method that
     * asks for that data, others only by a setter.
     */
    private static OnBluetoothDeviceSoundBoxHomeTeamChangedListener homeTeamChangedListener;
    private static OnBluetoothDeviceSoundBoxGlobalUIChangedListener globalUIChangedListener;
    private static OnBluetoothDeviceSoundBoxAlbumStatusChangedListener albumStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxUsbSoundCardStatusChangedListener usbSoundCardStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxWakeUpListener wakeUpListener;
    private static OnBluetoothDeviceSoundBoxLampEffectStatusChangedListener lampEffectStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxMicrophoneStatusChangedListener microphoneStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxFavoriteListModeOnOffStatusChangedListener favoriteListModeStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxDeviceSceneStatusChangedListener deviceSceneStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxRecordPlaybackStatusChangedListener recordPlaybackStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxRecordPlaybackControlStatusChangedListener recordPlaybackControlStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxRecordPlaybackFileDeleteStatusChangedListener recordPlaybackFileDeleteStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxRecordFileNumberListener recordFileNumberListener;
    private static OnBluetoothDeviceSoundBoxRecordMotionStatusChangedListener recordMotionStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxFavoriteListListener favoriteListListener;
    private static OnBluetoothDeviceSoundBoxSleepModeStatusChangedListener sleepModeStatusChangedListener;
    private static OnBluetoothDeviceSoundBoxDeviceTimeChangedListener deviceTimeChangedListener;
    /**
     * Public, so other code may assign this listener directly as well as through
     * setOnBluetoothDeviceSoundBoxLampVolumeChangedListener.
     */
    public static OnBluetoothDeviceSoundBoxLampVolumeChangedListener lampVolumeChangedListener;
    /**
     * Public, and also replaced by every setFavoriteListSong call. It receives the song index and
     * two flags decoded from the execute-control favorite message.
     */
    public static OnBluetoothDeviceSoundBoxFavoriteSongListSingleSongControlStatusChangedListener favoriteSongControlStatusChangedListener;
    /**
     * Cached states read by the is... getters. Each starts false and changes only when
     * handleCommand decodes a matching message, so it reflects the last report seen rather than a
     * fresh query.
     */
    private static boolean usbSoundCardPlugIn;
    private static boolean microphonePlugIn;
    private static boolean favoriteListModeOn;
    /**
     * Holds one list of song IDs per favorite-list packet received so far. It is replaced with an
     * empty list only after the expected number of packets has arrived, so packets left from an
     * incomplete transfer still count toward the next one.
     */
    private static List<List<Integer>> pendingFavoriteSongLists = new ArrayList<>();
    /**
     * Total song count from the latest favorite-list packet. It sets how many packets must be
     * buffered before the merged list is delivered, so every packet of one transfer must carry the
     * same total.
     */
    private static int songCount;
    /**
     * Unlike the other listeners this is an instance field, but because only the one instance
     * exists it behaves like the static slots. Only getFolderCurrentAge sets it.
     */
    private OnBluetoothDeviceSoundBoxFolderCurrentAgeChangedListener folderCurrentAgeChangedListener;

    /**
     * Private, so the only instance is the one held in the static field.
     */
    private BluetoothDeviceSoundBoxManager() {

    }

    /**
     * Decodes one incoming message. Byte 0 picks the family (2 for state feedback, 4 for
     * execute-control), byte 1 the function group, byte 2 the subcommand, and any later bytes
     * carry values. A message that reaches a nested switch must hold at least three bytes, since
     * byte 2 is read before any length check. Many branches then demand an exact length and log an
     * invalid-command entry otherwise. Values with no matching case are ignored without a log
     * entry. Java bytes are signed, so a value byte of 0xFF reaches an int listener parameter as
     * -1.
     */
    private void handleCommand(byte[] command) {
        switch (command[0]) {
            case 2:
                //反馈状态命令
                switch (command[1]) {
                    // Group 2 covers lamp effects: subcommand 1 carries on/off, brightness and
                    // type, and subcommand 4 carries the lamp volume.
                    case 2:
                        //情景指令
                        switch (command[2]) {
                            case 1:
                                //灯光效果控制指令
                                if (command.length == 6) {
                                    if (command[3] == 0x01) {
                                        //灯效开启状态
                                        if (lampEffectStatusChangedListener != null) {
                                            lampEffectStatusChangedListener.onBluetoothDeviceSoundBoxLampEffectStatusChanged(true, command[4], command[5]);
                                        }
                                    } else if (command[3] == 0x02) {
                                        //灯光关闭状态
                                        if (lampEffectStatusChangedListener != null) {
                                            lampEffectStatusChangedListener.onBluetoothDeviceSoundBoxLampEffectStatusChanged(false, command[4], command[5]);
                                        }
                                    } else {
                                        LogUtils.log("command", "命令无效");
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                            case 4:
                                //灯效音量设置
                                if (command.length == 4) {
                                    if (lampVolumeChangedListener != null) {
                                        lampVolumeChangedListener.onBluetoothDeviceSoundBoxLampVolumeStatus(command[3]);
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                        }
                        break;
                    case 3:
                        //用户自定义指令
                        switch (command[2]) {
                            case 1:
                                //USB声卡开关
                                if (command.length == 4) {
                                    // The cached usbSoundCardPlugIn flag is written inside this
                                    // listener check. A report that arrives while no listener is
                                    // registered therefore leaves the flag unchanged, and it is
                                    // not logged either.
                                    if (usbSoundCardStatusChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            //声卡已打开
                                            usbSoundCardPlugIn = true;
                                            usbSoundCardStatusChangedListener.OnBluetoothDeviceSoundBoxUsbSoundCardStatusChanged(true);
                                        } else if (command[3] == 0x02) {
                                            //声卡已关闭
                                            usbSoundCardPlugIn = false;
                                            usbSoundCardStatusChangedListener.OnBluetoothDeviceSoundBoxUsbSoundCardStatusChanged(false);
                                        } else {
                                            LogUtils.log("command", "USB声卡的开关状态不对");
                                        }
                                    }
                                } else {
                                    LogUtils.log("command", "无效的反馈状态命令");
                                }
                                break;
                        }
                        break;
                    case 4:
                        //休眠模式指令
                        switch (command[2]) {
                            case 1:
                                //休眠模式控制指令
                                if (sleepModeStatusChangedListener != null) {
                                    if (command.length == 4) {
                                        if (command[3] == 0x01) {
                                            //设置进入休眠模式
                                            sleepModeStatusChangedListener.OnBluetoothDeviceSoundBoxSleepModeStatusChanged(true);
                                        } else if (command[3] == 0x02) {
                                            //设置退出休眠模式
                                            sleepModeStatusChangedListener.OnBluetoothDeviceSoundBoxSleepModeStatusChanged(false);
                                        } else {
                                            LogUtils.log("command", "命令无效");
                                        }
                                    } else {
                                        LogUtils.log("command", "命令无效");
                                    }

                                }
                                break;
                        }
                        break;
                    case 5:
                        //喜爱列表指令
                        switch (command[2]) {
                            case 1:
                                //喜爱模式开关
                                if (command.length == 4) {
                                    // The cached mode flag is updated before, and regardless of,
                                    // the listener. Any byte 3 other than 0x01, including an
                                    // invalid value, counts as off.
                                    favoriteListModeOn = command[3] == 0x01;
                                    if (favoriteListModeStatusChangedListener != null) {
                                        favoriteListModeStatusChangedListener.onBluetoothDeviceSoundBoxFavoriteListModeOnOffStatusChanged(command[3] == 0x01 ? true : false);
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                            case 2:
                                //获取喜爱列表
                                if (favoriteListListener != null) {
                                    // A data packet needs byte 3 equal to 0x01 and more than eight
                                    // bytes. Bytes 4 to 7 give the total song count through
                                    // ByteUtils.bytesToInt, and each following group of four bytes
                                    // is one song ID. A 0x01 packet of eight bytes or fewer falls
                                    // to the final else and is logged as invalid. With no listener
                                    // registered, packets are not buffered at all.
                                    if (command[3] == 0x01 && command.length > 8) {
                                        songCount = ByteUtils.bytesToInt(new byte[]{command[4], command[5], command[6], command[7]});
                                        Log.d("喜爱列表", "歌曲总数 -->" + songCount);
                                        // The ID area must split into whole four-byte values. A
                                        // packet with a ragged tail is logged and not buffered,
                                        // which leaves the buffer one packet short of its expected
                                        // count.
                                        if ((command.length - 8) % 4 == 0) {
                                            byte[] buf = new byte[command.length - 8];
                                            // Copies bytes 8 onward into buf at index i - 8. For
                                            // example, a 16-byte packet yields an 8-byte buf
                                            // holding two IDs.
                                            for (int i = 0; i < command.length; i++) {
                                                if (i >= 8) {
                                                    buf[i - 8] = command[i];
                                                }
                                            }
                                            pendingFavoriteSongLists.add(ByteUtils.bytesToIntegerList(buf));
                                            // 每包最多 20 首，收齐所有分包后再回调
                                            if (pendingFavoriteSongLists.size() ==
                                                    (songCount % 20 == 0 ? songCount / 20 : songCount / 20 + 1)) {
                                                // The expected packet count is songCount divided by
                                                // 20, rounded up: 45 songs give 45 / 20 + 1 = 3
                                                // packets, while 40 give exactly 2. The check
                                                // compares packets buffered, not IDs counted, so a
                                                // short final packet still completes the transfer.
                                                favoriteListListener.onBluetoothDeviceSoundBoxFavoriteList
                                                        (ByteUtils.mergeIntLists(pendingFavoriteSongLists));
                                                // Starts the next transfer from an empty buffer.
                                                pendingFavoriteSongLists = new ArrayList<>();
                                            }
                                        } else {
                                            Log.d("command", "命令无效");
                                        }
                                    } else if (command[3] == 0x02) {
                                        // Byte 3 of 0x02 reports an empty favorite list. It is
                                        // delivered as a zero-length array without touching the
                                        // packet buffer.
                                        favoriteListListener.onBluetoothDeviceSoundBoxFavoriteList(new int[0]);
                                    } else {
                                        LogUtils.log("command", "命令无效");
                                    }
                                }
                                break;
                            case 3:
                                //获取系统时间
                                if (deviceTimeChangedListener != null) {
                                    // The feedback time form is exactly eleven bytes with no flag
                                    // byte, and fromDevice is always true here. Bytes 3 to 6 form
                                    // the seconds timestamp, and bytes 7 to 10 go to year, month,
                                    // day and weekday in that order, each as a single byte.
                                    if (command.length == 11) {
                                        deviceTimeChangedListener.onBluetoothDeviceSoundBoxDeviceTimeChanged
                                                (true, ByteUtils.bytesToInt(new byte[]{command[3], command[4], command[5], command[6]})
                                                        , command[7], command[8], command[9], command[10]);
                                    } else {
                                        LogUtils.log("command", "命令无效");
                                    }
                                }
                                break;
                            case 4:
                                //获取情景状态
                                if (deviceSceneStatusChangedListener != null) {
                                    // Byte 3 is mapped to scene 1 or 2, the DeviceScene values,
                                    // and support is always reported true in this form. The
                                    // execute-control form instead takes the flag from byte 3 and
                                    // the scene from byte 4.
                                    if (command.length == 4) {
                                        if (command[3] == 0x01) {
                                            deviceSceneStatusChangedListener.onBluetoothDeviceSoundBoxDeviceSceneStatusChanged
                                                    (true, 1);
                                        } else if (command[3] == 0x02) {
                                            deviceSceneStatusChangedListener.onBluetoothDeviceSoundBoxDeviceSceneStatusChanged
                                                    (true, 2);
                                        } else {
                                            LogUtils.log("command", "命令无效");
                                        }
                                    } else {
                                        LogUtils.log("command", "命令无效");
                                    }
                                }
                                break;
                        }
                        break;
                    //麦克风控制
                    case 6:
                        // Group 6 is the microphone group. One length check covers all four
                        // subcommands, whose value sits in byte 3. Subcommands 1 to 4 are the
                        // MicrophoneStatus values VOLUME, REVERBERATION, FIRST and PLUG_IN.
                        if (command.length == 4) {
                            switch (command[2]) {
                                case 1:
                                    if (microphoneStatusChangedListener != null) {
                                        microphoneStatusChangedListener.onBluetoothDeviceSoundBoxMicrophoneVolumeChanged(command[3]);
                                    }
                                    break;
                                case 2:
                                    if (microphoneStatusChangedListener != null) {
                                        microphoneStatusChangedListener.onBluetoothDeviceSoundBoxMicrophoneReverberationChanged(command[3]);
                                    }
                                    break;
                                case 3:
                                    if (microphoneStatusChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            microphoneStatusChangedListener.onBluetoothDeviceSoundBoxMicrophoneFirstChanged(true);
                                        } else if (command[3] == 0x02) {
                                            microphoneStatusChangedListener.onBluetoothDeviceSoundBoxMicrophoneFirstChanged(false);
                                        } else {
                                            LogUtils.log("命令无效", "命令无效");
                                        }
                                    }
                                    break;
                                case 4:
                                    // Plug-in state goes to the global UI listener, not the
                                    // microphone listener. microphonePlugIn is set after the
                                    // callback and only while that listener is registered.
                                    if (globalUIChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            globalUIChangedListener.onBluetoothDeviceSoundBoxMicrophonePluginChanged(true);
                                            microphonePlugIn = true;
                                        } else if (command[3] == 0x02) {
                                            globalUIChangedListener.onBluetoothDeviceSoundBoxMicrophonePluginChanged(false);
                                            microphonePlugIn = false;
                                        } else {
                                            LogUtils.log("命令无效", "命令无效");
                                        }
                                    }
                                    break;
                            }

                        }
                        break;
                    //录音文件个数
                    case 7:
                        // Feedback group 7, subcommand 1: byte 3 is the recorded-file count, read
                        // as one signed byte. Without a listener, or with a length other than
                        // four, the message is dropped without logging.
                        if (recordFileNumberListener != null && command.length == 4) {
                            switch (command[2]) {
                                case 1:
                                    recordFileNumberListener.onBluetoothDeviceSoundBoxRecordFileNumber(command[3]);
                                    break;
                            }
                        }
                        break;

                    //音响专用
                    case 9:
                        // Group 9 has no subcommand: byte 2 itself is the answer in a three-byte
                        // message, 0x01 for supported and 0x02 for not supported.
                        if (globalUIChangedListener != null) {
                            if (command.length == 3) {
                                if (command[2] == 0x01) {
                                    //支持电量显示
                                    globalUIChangedListener.onBluetoothDeviceSoundBoxBatteryDisplaySupport(true);
                                } else if (command[2] == 0x02) {
                                    //不支持
                                    globalUIChangedListener.onBluetoothDeviceSoundBoxBatteryDisplaySupport(false);
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                            } else {
                                LogUtils.log("command", "命令无效");
                            }
                        }
                        break;
                    case 10:
                        // Groups 10 and 11 carry their value in byte 2 with no length check. Byte
                        // 2 is passed as is, as the current song number for group 10 and the home
                        // team code for group 11.
                        if (folderCurrentAgeChangedListener != null) {
                            folderCurrentAgeChangedListener.onBluetoothDeviceFolderCurrentAgeChanged(command[2]);
                        }
                        break;
                    case 11:
                        //查询主队代码
                        if (homeTeamChangedListener != null) {
                            homeTeamChangedListener.onBluetoothDeviceSoundBoxHomeTeamChanged(command[2]);
                        }
                        break;
                }
                break;
            // Execute-control family. Groups 2 to 6, 10 and 11 mirror the feedback family, with
            // some differences: the USB card form does not update its cached flag, and the time
            // and scene forms carry a flag byte. Group 7 means record motion here rather than file
            // count, and groups 8, 100 and 101 occur only in this family.
            case 4:
                //执行控制指令
                switch (command[1]) {
                    case 2:
                        //情景指令
                        switch (command[2]) {
                            case 1:
                                //灯光效果控制指令
                                if (command.length == 6) {
                                    // Same six-byte layout as the feedback form: on/off in byte 3,
                                    // brightness in byte 4, type in byte 5.
                                    if (lampEffectStatusChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            //灯效开启状态
                                            lampEffectStatusChangedListener.onBluetoothDeviceSoundBoxLampEffectStatusChanged(true, command[4], command[5]);
                                        } else if (command[3] == 0x02) {
                                            //灯光关闭状态
                                            lampEffectStatusChangedListener.onBluetoothDeviceSoundBoxLampEffectStatusChanged(false, command[4], command[5]);
                                        } else {
                                            LogUtils.log("command", "命令无效");
                                        }
                                    }

                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                            case 4:
                                if (command.length == 4) {
                                    if (lampVolumeChangedListener != null) {
                                        lampVolumeChangedListener.onBluetoothDeviceSoundBoxLampVolumeStatus(command[3]);
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                        }
                        break;
                    case 3:
                        //用户自定义指令
                        switch (command[2]) {
                            case 1:
                                //USB声卡开关
                                if (command.length == 4) {
                                    // This path reports to the listener without writing
                                    // usbSoundCardPlugIn, so isUsbSoundCardPlugIn does not reflect
                                    // it.
                                    if (usbSoundCardStatusChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            //声卡已打开
                                            usbSoundCardStatusChangedListener.OnBluetoothDeviceSoundBoxUsbSoundCardStatusChanged
                                                    (true);
                                        } else if (command[3] == 0x02) {
                                            //声卡已关闭
                                            usbSoundCardStatusChangedListener.OnBluetoothDeviceSoundBoxUsbSoundCardStatusChanged
                                                    (false);
                                        } else {
                                            LogUtils.log("command", "命令无效");
                                        }
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                        }
                        break;
                    case 4:
                        //休眠模式指令
                        switch (command[2]) {
                            case 1:
                                //休眠模式控制指令
                                if (command.length == 4) {
                                    if (sleepModeStatusChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            //设置进入休眠模式
                                            sleepModeStatusChangedListener.OnBluetoothDeviceSoundBoxSleepModeStatusChanged(true);
                                        } else if (command[3] == 0x02) {
                                            //设置退出休眠模式
                                            sleepModeStatusChangedListener.OnBluetoothDeviceSoundBoxSleepModeStatusChanged(false);
                                        } else {
                                            LogUtils.log("command", "命令无效");
                                        }
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                        }
                        break;
                    case 5:
                        //喜爱列表指令
                        switch (command[2]) {
                            case 1:
                                //喜爱模式开关
                                if (command.length == 4) {
                                    // Favorite mode is cached here exactly as in the feedback
                                    // family, so isFavoriteListModeOn sees reports from both.
                                    favoriteListModeOn = command[3] == 0x01;
                                    if (favoriteListModeStatusChangedListener != null) {
                                        favoriteListModeStatusChangedListener.onBluetoothDeviceSoundBoxFavoriteListModeOnOffStatusChanged(command[3] == 0x01 ? true : false);
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                            case 2:
                                //设置喜爱歌曲
                                if (command.length == 9) {
                                    if (favoriteSongControlStatusChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            if (command[4] == 0x01) {
                                                favoriteSongControlStatusChangedListener
                                                        .onBluetoothDeviceSoundBoxFavoriteSongListSingleSongControlStatusChanged
                                                                (ByteUtils.bytesToInt(new byte[]{command[5], command[6], command[7], command[8]}), true, true);
                                            } else if (command[4] == 0x02) {
                                                favoriteSongControlStatusChangedListener
                                                        .onBluetoothDeviceSoundBoxFavoriteSongListSingleSongControlStatusChanged
                                                                (ByteUtils.bytesToInt(new byte[]{command[5], command[6], command[7], command[8]}), true, false);
                                            } else {
                                                LogUtils.log("command", "命令无效");
                                            }
                                        } else if (command[3] == 0x02) {
                                            if (command[4] == 0x01) {
                                                favoriteSongControlStatusChangedListener
                                                        .onBluetoothDeviceSoundBoxFavoriteSongListSingleSongControlStatusChanged
                                                                (ByteUtils.bytesToInt(new byte[]{command[5], command[6], command[7], command[8]}), false, true);
                                            } else if (command[4] == 0x02) {
                                                favoriteSongControlStatusChangedListener
                                                        .onBluetoothDeviceSoundBoxFavoriteSongListSingleSongControlStatusChanged
                                                                (ByteUtils.bytesToInt(new byte[]{command[5], command[6], command[7], command[8]}), false, false);
                                            } else {
                                                LogUtils.log("command", "命令无效");
                                            }
                                        } else {
                                            LogUtils.log("command", "命令无效");
                                        }
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                            case 3:
                                //获取系统时间
                                if (command.length == 12) {
                                    if (deviceTimeChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            deviceTimeChangedListener.onBluetoothDeviceSoundBoxDeviceTimeChanged
                                                    (true, ByteUtils.bytesToInt(new byte[]{command[4], command[5], command[6], command[7]})
                                                            , command[8], command[9], command[10], command[11]);
                                        } else if (command[3] == 0x02) {
                                            deviceTimeChangedListener.onBluetoothDeviceSoundBoxDeviceTimeChanged
                                                    (false, ByteUtils.bytesToInt(new byte[]{command[4], command[5], command[6], command[7]})
                                                            , command[8], command[9], command[10], command[11]);
                                        } else {
                                            LogUtils.log("command", "命令无效");
                                        }
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                            case 4:
                                //情景控制指令
                                if (command.length == 5) {
                                    if (deviceSceneStatusChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            deviceSceneStatusChangedListener.onBluetoothDeviceSoundBoxDeviceSceneStatusChanged(true, command[4]);
                                        } else if (command[3] == 0x02) {
                                            deviceSceneStatusChangedListener.onBluetoothDeviceSoundBoxDeviceSceneStatusChanged(false, command[4]);
                                        } else {
                                            LogUtils.log("command", "命令无效");
                                        }
                                    }
                                } else {
                                    LogUtils.log("command", "命令无效");
                                }
                                break;
                        }
                        break;
                    //麦克风控制
                    case 6:
                        if (command.length == 4) {
                            switch (command[2]) {
                                case 1:
                                    if (microphoneStatusChangedListener != null) {
                                        microphoneStatusChangedListener.onBluetoothDeviceSoundBoxMicrophoneVolumeChanged(command[3]);
                                    }
                                    break;
                                case 2:
                                    if (microphoneStatusChangedListener != null) {
                                        microphoneStatusChangedListener.onBluetoothDeviceSoundBoxMicrophoneReverberationChanged(command[3]);
                                    }
                                    break;
                                case 3:
                                    if (microphoneStatusChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            microphoneStatusChangedListener.onBluetoothDeviceSoundBoxMicrophoneFirstChanged(true);
                                        } else if (command[3] == 0x02) {
                                            microphoneStatusChangedListener.onBluetoothDeviceSoundBoxMicrophoneFirstChanged(false);
                                        } else {
                                            LogUtils.log("命令无效", "命令无效");
                                        }
                                    }
                                    break;
                                case 4:
                                    if (globalUIChangedListener != null) {
                                        if (command[3] == 0x01) {
                                            globalUIChangedListener.onBluetoothDeviceSoundBoxMicrophonePluginChanged(true);
                                            microphonePlugIn = true;
                                        } else if (command[3] == 0x02) {
                                            globalUIChangedListener.onBluetoothDeviceSoundBoxMicrophonePluginChanged(false);
                                            microphonePlugIn = false;
                                        } else {
                                            LogUtils.log("命令无效", "命令无效");
                                        }
                                    }
                                    break;

                            }

                        }
                        break;
                    //录音控制
                    case 7:
                        // Needs a registered listener and exactly five bytes; bytes 3 and 4 go to
                        // status and mState. When both are 0x01, the values of RecordMotion.START
                        // and RecordStatus.Start.SUCCESS,
                        // BluetoothDeviceManager.dealWithRecordMode runs after the listener
                        // returns, so it is skipped entirely while no listener is set.
                        if (recordMotionStatusChangedListener != null && command.length == 5) {
                            switch (command[2]) {
                                case 1:
                                    recordMotionStatusChangedListener.onBluetoothDeviceSoundBoxRecordMotionStatusChanged(command[3], command[4]);
                                    if (command[3] == 0x01 && command[4] == 0x01) {
                                        BluetoothDeviceManager.dealWithRecordMode();
                                    }
                                    break;
                            }
                        }
                        break;
                    //录音回放控制
                    case 8:
                        // Group 8 is recorded-file playback. Subcommand 1 reports start (byte 3 =
                        // 0x01) or stop (0x02), with the result in byte 4; see RecordPlaybackStart
                        // and RecordPlaybackStop. Subcommand 2 passes byte 3 to the control
                        // listener, and subcommand 3 reports whether a delete worked. Subcommands
                        // 1 and 3 read their bytes without a length check, so those messages must
                        // carry them.
                        switch (command[2]) {
                            case 1:
                                if (recordPlaybackStatusChangedListener != null) {
                                    switch (command[3]) {
                                        case 0x01:
                                            recordPlaybackStatusChangedListener.onBluetoothDeviceSoundBoxRecordPlaybackStartStatusChanged(command[4]);
                                            break;
                                        case 0x02:
                                            recordPlaybackStatusChangedListener.onBluetoothDeviceSoundBoxRecordPlaybackStopStatusChanged(command[4]);
                                            break;

                                    }
                                }
                                break;
                            case 2:
                                if (recordPlaybackControlStatusChangedListener != null && command.length == 4) {
                                    recordPlaybackControlStatusChangedListener.onBluetoothDeviceSoundBoxRecordPlaybackControlStatusChanged(command[3]);
                                }
                                break;
                            case 3:
                                if (recordPlaybackFileDeleteStatusChangedListener != null) {
                                    if (command[3] == 0x01) {
                                        //删除成功
                                        recordPlaybackFileDeleteStatusChangedListener.onBluetoothDeviceSoundBoxRecordPlaybackFileDeleteStatusChanged(true);
                                    } else if (command[3] == 0x02) {
                                        //删除失败
                                        recordPlaybackFileDeleteStatusChangedListener.onBluetoothDeviceSoundBoxRecordPlaybackFileDeleteStatusChanged(false);

                                    } else {
                                        LogUtils.log("command", "命令无效");
                                    }
                                }
                                break;
                        }
                        break;
                    case 10:
                        if (folderCurrentAgeChangedListener != null) {
                            folderCurrentAgeChangedListener.onBluetoothDeviceFolderCurrentAgeChanged(command[2]);
                        }
                        break;
                    case 11:
                        if (homeTeamChangedListener != null) {
                            //查询主队代码
                            homeTeamChangedListener.onBluetoothDeviceSoundBoxHomeTeamChanged(command[2]);
                        }
                        break;
                    // Wake-up is exactly three bytes with byte 2 equal to 0x01. Any other byte 2
                    // is logged, but only while a listener is registered.
                    case 100:
                        //唤醒指令
                        if (command.length == 3) {
                            if (wakeUpListener != null) {
                                if (command[2] == 0x01) {
                                    wakeUpListener.OnBluetoothDeviceSoundBoxWakeUp();
                                } else {
                                    LogUtils.log("command", "无效的反馈状态命令");
                                }
                            }
                        } else {
                            LogUtils.log("command", "无效的反馈状态命令");
                        }
                        break;
                    // Three-byte album step report: byte 2 of 0x01 becomes AlbumStatus.PREVIOUS
                    // and 0x02 becomes AlbumStatus.NEXT.
                    case 101:
                        //音响专用
                        if (command.length == 3) {
                            if (albumStatusChangedListener != null) {
                                if (command[2] == 0x01) {
                                    //上一曲
                                    albumStatusChangedListener.onBluetoothDeviceSoundBoxAlbumStatusChanged(1);
                                } else if (command[2] == 0x02) {
                                    //下一曲
                                    albumStatusChangedListener.onBluetoothDeviceSoundBoxAlbumStatusChanged(2);
                                } else {
                                    LogUtils.log("command", "无效的反馈状态命令");
                                }
                            }
                        } else {
                            LogUtils.log("command", "无效的反馈状态命令");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static BluetoothDeviceSoundBoxManager getInstance() {
        // The field is filled at class initialization and never cleared in this class, so this
        // normally returns that object straight away.
        if (instance == null) {
            instance = new BluetoothDeviceSoundBoxManager();
        }
        return instance;
    }

    /**
     * 控制播放
     *
     * @param status
     */
    public void controlPlayback(int status, OnBluetoothDeviceSoundBoxRecordPlaybackControlStatusChangedListener listener) {
        // The listener is stored before sending so that execute-control group 8, subcommand 2
        // finds it. status should be a RecordPlaybackControl value; for example, NEXT sends
        // payload {2, 5}.
        recordPlaybackControlStatusChangedListener = listener;
        // In every call in this class buildCommand gets 5 first, then 2 for get methods or 3 for
        // the rest, then the function group that handleCommand switches on in byte 1. The payload
        // follows, and its first value is usually the subcommand.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 8, new int[]
                        {2, status}));
    }

    /**
     * 控制录制 暂停 停止 开始
     *
     * @param motion
     */
    public void controlRecordMotion(int motion) {
        // motion should be a RecordMotion value. The matching message is execute-control group 7,
        // decoded for the listener set through
        // setOnBluetoothDeviceSoundBoxRecordMotionStatusChangedListener.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 7, new int[]
                        {1, motion}));
    }


    /**
     * 删除回放文件
     */
    public void deleteRecordPlaybackFile(OnBluetoothDeviceSoundBoxRecordPlaybackFileDeleteStatusChangedListener listener) {
        // The listener is stored first. Payload {3, 0x01} uses subcommand 3, the one handleCommand
        // decodes as the delete result in group 8.
        recordPlaybackFileDeleteStatusChangedListener = listener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand
                (5, 3,
                        8, new int[]{
                                3, 0x01}));

    }

    /**
     * 获取电量显示状态支持状态
     */
    public void getBatteryDisplayStatus() {
        // The payload is a single zero with no subcommand, matching the three-byte group 9 message
        // whose byte 2 is the answer. That answer goes to the global UI listener, which this
        // method does not set.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                2, 9, new int[]{0x00}));
    }

    /**
     * 获取情景灯灯效状态
     */
    public void getDeviceSceneStatus(OnBluetoothDeviceSoundBoxDeviceSceneStatusChangedListener listener) {
        // Stores the listener that both scene forms in handleCommand report to, then asks with
        // subcommand 4 and a zero value.
        deviceSceneStatusChangedListener = listener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                2, 5, new int[]
                        {4, 0x00}));
    }

    /**
     * 获取设备当前系统时间
     */
    public void getDeviceTime(OnBluetoothDeviceSoundBoxDeviceTimeChangedListener listener) {
        deviceTimeChangedListener = listener;
        // The payload is subcommand 3 followed by eight zero values, passed as separate int
        // arguments rather than an array.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                2, 5, 3
                , 0, 0, 0, 0, 0, 0, 0, 0));

    }

    /**
     * 获取喜爱列表
     */
    public void getFavoriteList(OnBluetoothDeviceSoundBoxFavoriteListListener listener) {
        favoriteListListener = listener;
        // A long list arrives in several packets. The stored listener is called once, after the
        // last packet has been buffered and all of them merged.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand
                (5, 2,
                        5, new int[]{2
                                , 0x00}));
    }

    /**
     * 获取当前目录下歌曲的序号
     *
     * @param listener
     */
    public void getFolderCurrentAge(OnBluetoothDeviceSoundBoxFolderCurrentAgeChangedListener listener) {
        folderCurrentAgeChangedListener = listener;
        // Group 10 with an empty payload; byte 2 of the matching message is the current song
        // number.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand
                (5, 2,
                        10, new int[0]));

    }

    /**
     * 获取主队代码
     */
    public void getHomeTeamNumber() {
        // The home team listener is not set here, so register it through its setter before
        // calling.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                2, 11, new int[0]));
    }

    /**
     * 灯效开启关闭状态
     */
    public void getLampEffectStatus() {
        // The three zeros after subcommand 1 stand in the places of on/off, brightness and type in
        // the six-byte message handleCommand decodes for this subcommand.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                2, 2, new int[]
                        {1, 0x00, 0x00, 0x00}));
    }

    /**
     * 获取灯效音效
     */
    public void getLampVolume() {
        // The answer goes to lampVolumeChangedListener, set through its setter or the public
        // field.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                2, 2, new int[]
                        {4, 0x00}));
    }

    /**
     * 获取麦克风的参数
     *
     * @param paramsType
     */
    public void getMicrophoneStatus(int paramsType) {
        // paramsType should be a MicrophoneStatus value. PLUG_IN answers go to the global UI
        // listener, the others to the microphone listener.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                2, 6, new int[]{paramsType, 0x00}));
    }

    /**
     * 获取总共的回放文件个数
     */
    public void getRecordFileNumber(OnBluetoothDeviceSoundBoxRecordFileNumberListener listener) {
        // The listener is stored before sending so the group 7, subcommand 1 count finds it.
        recordFileNumberListener = listener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand
                (5, 2,
                        7, new int[]{1, 0x00}));
    }

    /**
     * 获取休眠模式状态指令
     */
    public void getSleepModeStatus(OnBluetoothDeviceSoundBoxSleepModeStatusChangedListener listener) {
        // The stored listener also receives sleep reports from the execute-control family.
        sleepModeStatusChangedListener = listener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                2, 4, new int[]
                        {1, 0x00}));
    }

    /**
     * 获取USB声卡开关状态
     */
    public void getUsbSoundCardStatus(OnBluetoothDeviceSoundBoxUsbSoundCardStatusChangedListener listener) {
        // Only the feedback form of the answer updates the flag behind isUsbSoundCardPlugIn.
        usbSoundCardStatusChangedListener = listener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                2, 3,
                new int[]{1, 0x00}));
    }

    /**
     * 喜爱模式是否开启
     */
    public boolean isFavoriteListModeOn() {
        // Last decoded favorite-mode state from either family, or false until a report arrives.
        return favoriteListModeOn;
    }

    /**
     * 麦克风是否插入
     *
     * @return
     */
    public boolean isMicrophonePlugin() {
        // Last plug-in state decoded while the global UI listener was set, or false until then.
        return microphonePlugIn;
    }

    /**
     * USB声卡是否插入
     *
     * @return
     */
    public boolean isUsbSoundCardPlugIn() {
        // Written only by the feedback form of the USB card message, and only while its listener
        // is registered.
        return usbSoundCardPlugIn;
    }

    /**
     * 设置命令
     *
     * @param command
     */
    public void setCommand(byte[] command) {
        // Entry point for incoming bytes. Decoding and every callback run on the caller's thread
        // before this returns.
        handleCommand(command);
    }

    /**
     * 设置自定义控制模式
     *
     * @param customMode
     */
    public void setCustomMode(int customMode, boolean status) {
        // CustomMode values only pick the branch and are not sent. USB_SOUND_CARD sends group 3,
        // subcommand 1, and SLEEP sends group 4, subcommand 1, each with 0x01 for true and 0x02
        // for false. Any other mode sends nothing.
        switch (customMode) {
            case CustomMode.USB_SOUND_CARD:
                BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand
                        (5, 3,
                                3, new int[]{0x01, status ? 0x01 : 0x02}));
                break;
            case CustomMode.SLEEP:
                //发送进入或退出休眠模式指令
                BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                        3, 4, new int[]
                                {1, status ? 0x01 : 0x02}));
                break;
        }
    }

    /**
     * 设置情景灯光状态
     */
    public void setDeviceScene(int device) {
        // device should be a DeviceScene value. It is sent under subcommand 4 of group 5, the same
        // group that carries the favorite-list commands.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 5, new int[]
                        {4, device}));
    }

    /**
     * 收藏喜爱歌曲
     *
     * @param index
     * @param favorite
     */
    public void setFavoriteListSong(int index, boolean favorite, OnBluetoothDeviceSoundBoxFavoriteSongListSingleSongControlStatusChangedListener
            listener) {
        favoriteSongControlStatusChangedListener = listener;
        // ByteUtils.intToBytes splits the index into four bytes, sent after subcommand 2 and the
        // flag (0x01 when favorite is true, 0x02 when false). The reply rebuilds the index with
        // ByteUtils.bytesToInt.
        byte[] intToByte4 = ByteUtils.intToBytes(index);
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand
                (5, 3,
                        5, 2, favorite ? 0x01 : 0x02, intToByte4[0], intToByte4[1], intToByte4[2], intToByte4[3]
                ));
    }

    /**
     * 设置提示音状态
     *
     * @param index
     * @param on
     */
    public void setHintSound(int index, boolean on) {
        // The flag is inverted on the wire: on sends 0x02 and off sends 0x01, after the index, in
        // group 12.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5
                , 3, 12, new int[]
                        {index, !on ? 0x01 : 0x02}));
    }

    /**
     * 设置主队代码
     *
     * @param teamNumber
     */
    public void setHomeTeamNumber(int teamNumber) {
        // teamNumber is the whole payload, with no subcommand value.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand
                (5, 3,
                        11, new int[]{teamNumber}));
    }

    /**
     * 流水灯效的亮度设置
     *
     * @param brightness
     */
    public void setLampEffectBrightness(int brightness) {
        // brightness should be a LampEffectBrightness level from 1 to 4, sent under subcommand 3
        // of group 2.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 2, new int[]
                        {0x03, brightness}));
    }

    /**
     * 流水灯效的类型设置
     *
     * @param type
     */
    public void setLampEffectType(int type) {
        // type should be a LampEffectType value from 1 to 5, sent under subcommand 2 of group 2.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 2, new int[]
                        {0x02, type}));
    }

    /**
     * 灯效音量开关
     *
     * @param volume
     */
    public void setLampVolume(int volume) {
        // Subcommand 4, the same one handleCommand decodes for lampVolumeChangedListener.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 2,
                new int[]{4, volume}));
    }

    /**
     * 设置麦克风参数
     * {@link BluetoothDeviceSoundBoxManager.MicrophoneStatus}
     *
     * @param type
     * @param value
     */
    public void setMicrophoneStatus(int type, int value) {
        // type picks the parameter as listed in MicrophoneStatus, and value is sent unchanged.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 6, new int[]
                        {type, value}));
    }

    /**
     * 粗粒度专辑播放状态发生改变时 头盔/音响通过数据通道反馈给 APP 设备
     *
     * @param listener
     */
    public void setOnBluetoothDeviceSoundBoxAlbumStatusChangedListener(OnBluetoothDeviceSoundBoxAlbumStatusChangedListener listener) {
        // The field is static, so the listener set here is shared by all callers.
        this.albumStatusChangedListener = listener;
    }

    /**
     * 喜爱模式开关
     *
     * @param listener
     */
    public void setOnBluetoothDeviceSoundBoxFavoriteListModeChangedListener(OnBluetoothDeviceSoundBoxFavoriteListModeOnOffStatusChangedListener
                                                                                    listener) {
        // Called from both message families, after the cached mode flag has been updated.
        favoriteListModeStatusChangedListener = listener;
    }

    /**
     * 音响
     *
     * @param listener
     */
    public void setOnBluetoothDeviceSoundBoxGlobalUIChangedListener
    (OnBluetoothDeviceSoundBoxGlobalUIChangedListener listener) {
        // Receives both battery-display support and microphone plug-in changes. While it is null,
        // those messages are dropped and microphonePlugIn is not updated.
        globalUIChangedListener = listener;
    }

    /**
     * 主队代码
     */
    public void setOnBluetoothDeviceSoundBoxHomeTeamChangedListener
    (OnBluetoothDeviceSoundBoxHomeTeamChangedListener listener) {
        // Receives byte 2 of group 11 messages from both families.
        homeTeamChangedListener = listener;
    }

    /**
     * 设置灯光效果改变回调
     *
     * @param listener
     */
    public void setOnBluetoothDeviceSoundBoxLampEffectStatusChangedListener
    (OnBluetoothDeviceSoundBoxLampEffectStatusChangedListener listener) {
        // Receives on/off, brightness and type from the six-byte lamp messages in both families.
        lampEffectStatusChangedListener = listener;
    }

    /**
     * 灯效音量改变回调
     *
     * @param listener
     */
    public void setOnBluetoothDeviceSoundBoxLampVolumeChangedListener
    (OnBluetoothDeviceSoundBoxLampVolumeChangedListener listener) {
        // Same slot as the public field, so either route replaces the other.
        lampVolumeChangedListener = listener;
    }

    /**
     * 麦克风的状态改变监听
     *
     * @param listener
     */
    public void setOnBluetoothDeviceSoundBoxMicrophoneStatusListener(OnBluetoothDeviceSoundBoxMicrophoneStatusChangedListener listener) {
        // Receives volume, reverberation and the first flag; plug-in state goes to the global UI
        // listener instead.
        this.microphoneStatusChangedListener = listener;
    }

    /**
     * 录制状态改变监听
     *
     * @param listener
     */
    public void setOnBluetoothDeviceSoundBoxRecordMotionStatusChangedListener(OnBluetoothDeviceSoundBoxRecordMotionStatusChangedListener listener) {
        // Must be set before record motion messages arrive, or they are dropped together with the
        // dealWithRecordMode call.
        this.recordMotionStatusChangedListener = listener;
    }

    /**
     * 录音回放状态改变监听
     *
     * @param listener
     */
    public void setOnBluetoothDeviceSoundBoxRecordPlaybackStatusChangedListener(OnBluetoothDeviceSoundBoxRecordPlaybackStatusChangedListener listener) {
        // Receives start and stop results of playback; control and delete results use separate
        // listeners.
        this.recordPlaybackStatusChangedListener = listener;
    }

    /**
     * 设置唤醒监听
     *
     * @param listener
     */
    public void setOnBluetoothDeviceSoundBoxWakeUpListener(OnBluetoothDeviceSoundBoxWakeUpListener listener) {
        // Receives a call only for a three-byte wake message whose byte 2 is 0x01.
        BluetoothDeviceSoundBoxManager.wakeUpListener = listener;
    }

    /**
     * 开始录制回放
     */
    public void startRecordPlayback() {
        // Payload {1, 0x01}. The start result is decoded for the playback status listener with a
        // RecordPlaybackStart code.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 8, new int[]
                        {1, 0x01}));

    }

    /**
     * 停止回放
     */
    public void stopRecordPlayback() {
        // Payload {1, 0x02}. The result is decoded with a RecordPlaybackStop code.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 8, new int[]
                        {1, 0x02}));
    }

    /**
     * 关闭灯效
     */
    public void turnOffLampEffect() {
        // Subcommand 1 with 0x02, the same off value the lamp effect message reports in byte 3.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 2, new int[]
                        {1, 0x02}));
    }

    /**
     * 开启灯效
     */
    public void turnOnLampEffect() {
        // Subcommand 1 with 0x01, the same on value the lamp effect message reports in byte 3.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(5,
                3, 2, new int[]
                        {1, 0x01}));
    }

    /**
     * 自定义模式
     */
    public static final class CustomMode {
        /**
         * Selectors for setCustomMode only; these values are not sent to the device.
         */
        public static final int USB_SOUND_CARD = 0x02;
        public static final int SLEEP = 0x03;
    }

    /**
     * 流水灯效亮度
     */
    public static class LampEffectBrightness {
        /**
         * MAX and LEVEL_FOUR are aliases for one level, as are MIN and LEVEL_ONE, giving the range
         * 1 to 4.
         */
        public static final int MAX = 0x04;
        public static final int LEVEL_FOUR = 0x04;
        public static final int LEVEL_THREE = 0x03;
        public static final int LEVEL_TWO = 0x02;
        public static final int MIN = 0x01;
        public static final int LEVEL_ONE = 0x01;
    }

    /**
     * 流水灯效的类型
     */
    public static class LampEffectType {
        /**
         * 派对模式
         */
        public static final int PARTY = 0x01;
        /**
         * 脉动模式
         */
        public static final int PULSATION = 0x02;
        /**
         * 漫步模式
         */
        public static final int STROLL = 0x03;
        /**
         * 彩虹模式
         */
        public static final int RAINBOW = 0x04;
        /**
         * 流星模式
         */
        public static final int METEOR = 0x05;
    }

    /**
     * Scene values for setDeviceScene. The feedback scene message maps its byte 3 to these same
     * values.
     */
    public static class DeviceScene {
        public static final int SCENE_ONE = 1;
        public static final int SCENE_TWO = 2;
    }

    /**
     * 麦克风的状态参数设置
     */
    public static final class MicrophoneStatus {
        /**
         * Also the subcommand values of group 6 in both directions.
         */
        public static final int VOLUME = 0x01;
        public static final int REVERBERATION = 0x02;
        public static final int FIRST = 0x03;
        public static final int PLUG_IN = 0x04;
    }

    /**
     * 录制状态
     */
    public static final class RecordMotion {
        /**
         * Motion codes for controlRecordMotion. START, together with a 0x01 result, triggers
         * dealWithRecordMode.
         */
        public static final int START = 0x01;
        public static final int PAUSE = 0x02;
        public static final int STOP = 0x03;
        public static final int CONTINUE = 0x04;
    }

    public static final class RecordPlaybackControl {
        /**
         * Control codes for controlPlayback, sent after subcommand 2.
         */
        public static final int PLAY = 0x01;
        public static final int PAUSE = 0x02;
        public static final int STOP = 0x03;
        public static final int PREVIOUS = 0x04;
        public static final int NEXT = 0x05;
    }

    /**
     * 播放状态
     */
    public static final class RecordPlaybackStatus {
        public static final int PLAY = 0x01;
        public static final int PAUSE = 0x02;
        public static final int STOP = 0x03;
    }

    public static final class RecordPlaybackStart {
        /**
         * Result codes passed from byte 4 to
         * onBluetoothDeviceSoundBoxRecordPlaybackStartStatusChanged.
         */
        public static final int SUCCESS = 0x01;
        public static final int NO_RECORD_FILE = 0x02;
    }

    public static final class RecordPlaybackStop {
        /**
         * Result codes passed from byte 4 to
         * onBluetoothDeviceSoundBoxRecordPlaybackStopStatusChanged.
         */
        public static final int SUCCESS = 0x01;
        public static final int FAILURE = 0x02;
    }

    public static final class RecordStatus {
        /**
         * Result codes grouped by motion. Start.SUCCESS shares its value 0x01 with
         * RecordMotion.START, which handleCommand checks together.
         */
        public static final class Stop {
            public static final int SUCCESS = 0x01;
            public static final int UHOST_OR_TFCARD_OUT = 0x02;
            public static final int UHOST_OR_TFCARD_MEMORY_FULL = 0x03;
        }

        public static final class Pause {
            public static final int SUCCESS = 0x01;
            public static final int FAILURE = 0x02;
        }

        public static final class CONTINUE {
            public static final int SUCCESS = 0x01;
            public static final int FAILURE = 0x02;
        }

        public static final class Start {
            public static final int SUCCESS = 0x01;
            public static final int NO_UHOST_OR_TFCARD = 0x02;
            public static final int UHOST_OR_TFCARD_MEMORY_FULL = 0x03;
        }
    }

    public static class AlbumStatus {
        /**
         * The values handleCommand passes for byte 2 of 0x01 and 0x02 in album messages.
         */
        public static final int PREVIOUS = 0x01;
        public static final int NEXT = 0x02;
    }

    public interface OnBluetoothDeviceSoundBoxAlbumStatusChangedListener {
        void onBluetoothDeviceSoundBoxAlbumStatusChanged(int status);
    }

    public interface OnBluetoothDeviceSoundBoxDeviceSceneStatusChangedListener {
        /**
         * support is the flag from byte 3 and sceneValue the scene; the feedback form always
         * passes true.
         */
        void onBluetoothDeviceSoundBoxDeviceSceneStatusChanged(boolean support, int sceneValue);
    }

    public interface OnBluetoothDeviceSoundBoxDeviceTimeChangedListener {
        /**
         * Receives a four-byte seconds value, then four single-byte date fields.
         */
        void onBluetoothDeviceSoundBoxDeviceTimeChanged(boolean fromDevice, int timeStampSeconds, int year, int month, int day, int weekday);
    }

    public interface OnBluetoothDeviceSoundBoxFavoriteListListener {
        /**
         * Receives every ID from all packets of one transfer, or an empty array when the device
         * reports none.
         */
        void onBluetoothDeviceSoundBoxFavoriteList(int[] favoriteIDs);
    }

    public interface OnBluetoothDeviceSoundBoxFavoriteListModeOnOffStatusChangedListener {
        void onBluetoothDeviceSoundBoxFavoriteListModeOnOffStatusChanged(boolean favoriteMusicSupport);
    }

    public interface OnBluetoothDeviceSoundBoxFavoriteSongListSingleSongControlStatusChangedListener {
        /**
         * operation and favorite come from bytes 3 and 4, each true for 0x01 and false for 0x02.
         */
        void onBluetoothDeviceSoundBoxFavoriteSongListSingleSongControlStatusChanged(int index, boolean operation, boolean favorite);
    }

    /**
     * 当前歌曲的序号
     */
    public interface OnBluetoothDeviceSoundBoxFolderCurrentAgeChangedListener {
        /**
         * current is byte 2 of a group 10 message.
         */
        void onBluetoothDeviceFolderCurrentAgeChanged(int current);
    }

    public interface OnBluetoothDeviceSoundBoxGlobalUIChangedListener {
        void onBluetoothDeviceSoundBoxBatteryDisplaySupport(boolean support);

        void onBluetoothDeviceSoundBoxMicrophonePluginChanged(boolean plugin);
    }

    public interface OnBluetoothDeviceSoundBoxHomeTeamChangedListener {
        /**
         * value is byte 2 of a group 11 message.
         */
        void onBluetoothDeviceSoundBoxHomeTeamChanged(int value);
    }

    /**
     * 灯光效果状态改变监听
     */
    public interface OnBluetoothDeviceSoundBoxLampEffectStatusChangedListener {
        /**
         * brightness and type are the raw bytes 4 and 5 of the lamp message.
         */
        void onBluetoothDeviceSoundBoxLampEffectStatusChanged(boolean open, int brightness, int type);
    }

    public interface OnBluetoothDeviceSoundBoxLampVolumeChangedListener {
        void onBluetoothDeviceSoundBoxLampVolumeStatus(int volume);
    }

    public interface OnBluetoothDeviceSoundBoxMicrophoneStatusChangedListener {
        void onBluetoothDeviceSoundBoxMicrophoneFirstChanged(boolean status);

        void onBluetoothDeviceSoundBoxMicrophoneReverberationChanged(int value);

        void onBluetoothDeviceSoundBoxMicrophoneVolumeChanged(int value);

    }

    public interface OnBluetoothDeviceSoundBoxRecordFileNumberListener {
        void onBluetoothDeviceSoundBoxRecordFileNumber(int fileNumbers);
    }

    public interface OnBluetoothDeviceSoundBoxRecordMotionStatusChangedListener {
        /**
         * status is byte 3 and mState is byte 4 of the record motion message.
         */
        void onBluetoothDeviceSoundBoxRecordMotionStatusChanged(int status, int mState);
    }

    public interface OnBluetoothDeviceSoundBoxRecordPlaybackControlStatusChangedListener {
        void onBluetoothDeviceSoundBoxRecordPlaybackControlStatusChanged(int paramId);
    }

    public interface OnBluetoothDeviceSoundBoxRecordPlaybackFileDeleteStatusChangedListener {
        void onBluetoothDeviceSoundBoxRecordPlaybackFileDeleteStatusChanged(boolean success);
    }

    /**
     * 录音回放的状态接口 只有开始和结束状态
     */
    public interface OnBluetoothDeviceSoundBoxRecordPlaybackStatusChangedListener {
        /**
         * paramsId is the raw result byte 4.
         */
        void onBluetoothDeviceSoundBoxRecordPlaybackStartStatusChanged(int paramsId);

        void onBluetoothDeviceSoundBoxRecordPlaybackStopStatusChanged(int paramsId);
    }

    public interface OnBluetoothDeviceSoundBoxSleepModeStatusChangedListener {
        void OnBluetoothDeviceSoundBoxSleepModeStatusChanged(boolean sleepMode);
    }

    public interface OnBluetoothDeviceSoundBoxUsbSoundCardStatusChangedListener {
        void OnBluetoothDeviceSoundBoxUsbSoundCardStatusChanged(boolean open);
    }

    public interface OnBluetoothDeviceSoundBoxWakeUpListener {
        void OnBluetoothDeviceSoundBoxWakeUp();
    }
}
