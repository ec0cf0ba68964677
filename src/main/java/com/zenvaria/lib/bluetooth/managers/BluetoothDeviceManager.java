/*
 * Wraps the IBluzDevice and BluzManager library in a singleton that discovers, connects and talks
 * to a Bluetooth device, and turns its events into listener callbacks. Set-up order matters:
 * getInstance, then setDeviceType, then build, which creates the Handler and the device object.
 * connect leads to onConnected, whose BluzManager ready callback registers this class for UI,
 * hotplug and custom-command events and asks for the firmware version. Custom reply frames arrive
 * in onReady and are routed by their bytes to version checking or to handleDeviceCommand. Most
 * state is static; resetState and resetFields clear it on disconnect or release.
 */
package com.zenvaria.lib.bluetooth.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velraria.log.LogUtils;
import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IAlarmManager;
import com.actions.ibluz.manager.IAuxManager;
import com.actions.ibluz.manager.IMusicManager;
import com.actions.ibluz.manager.IRadioManager;
import com.zenvaria.lib.bluetooth.bluz.BluetoothStateService;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandProtocol;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;
import com.zenvaria.lib.bluetooth.commands.CommandDispatcher;
import com.zenvaria.lib.bluetooth.commands.RepeatingToast;
import com.zenvaria.lib.bluetooth.commands.VersionCommands;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceMusicFolderEntity;
import com.zenvaria.lib.bluetooth.extend.state.BluetoothDeviceStateHolder;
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
import com.velraria.util.AppVersionInfo;
import com.velraria.util.HexUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class BluetoothDeviceManager implements IBluzDevice.OnConnectionListener,
        IBluzDevice.OnDiscoveryListener, BluzManagerData.OnCustomCommandListener,
        BluzManagerData.OnGlobalUIChangedListener, BluzManagerData.OnHotplugChangedListener {

    //jni加载so库
    static {
        // Runs once when the class is first loaded. If the native library cannot be found, that
        // first use fails with UnsatisfiedLinkError before any method here can run.
        System.loadLibrary("bluetoothlibrary");
    }

    //获得芯片版本类型
    private static String firmwareVersion;
    /**
     * Filled only from a 15-byte version reply in handleVersionCommand and cleared by resetState.
     * onReady checks whether it is empty to choose between the old and the new verification check.
     */
    private static String firmwareDeviceId;
    /**
     * Same text as firmwareDeviceId plus one more reply byte (byte 13) appended, so it is always
     * the longer of the two when both are set.
     */
    private static String firmwareDeviceIdTest;
    /**
     * These four flags come from device replies, not from the library. handleDeviceCommand and
     * handleVersionCommand set them, isSupport reads them for features 15 to 18, and resetState
     * clears all four on disconnect.
     */
    private static boolean supportsOffLineAlarm;
    private static boolean supportsOverTheAir;
    private static boolean supportsSetDeviceName;
    private static boolean supportsElectricFan;
    
    //上下文
    private static Context context;
    //单例模式设计
    private static BluetoothDeviceManager instance = new BluetoothDeviceManager();

    /**
     * Stores the application context, not the given one, so a short-lived Activity is not kept in
     * a static field. A null context throws. Every call returns the same instance.
     */
    public static BluetoothDeviceManager getInstance(Context context) {
        if (context == null){
            throw new RuntimeException("The context is null!");
        }else {
            BluetoothDeviceManager.context = context
                    .getApplicationContext();
            // instance becomes null only through resetFields, which release() calls. A new object
            // made here still sees the static fields, but its instance fields start empty:
            // eqTypeListener, snNumberListener, batteryListener and the other non-static listeners
            // must be set again.
            if (instance == null) {
                instance = new BluetoothDeviceManager();
            }
            return instance;
        }
    }

    //开始记录log信息
    public BluetoothDeviceManager setLogManager(boolean enabled) {
        // A global switch in the logging helper, so it affects every LogUtils call in the process,
        // not only calls from this class.
        LogUtils.enabled = enabled;
        return instance;
    }

    /**
     * When null, every address is accepted. When non-null, an address must start with one of these
     * prefixes. The check is case-sensitive, so "AA:BB" does not match "aa:bb:...".
     */
    private static String[] macAddressFilterPrefixes;

    public BluetoothDeviceManager setMacAddressFilterPrefix(String... prefix) {
        // The varargs array is stored as given. Calling with no arguments stores an empty,
        // non-null array, and then isAllowedAddress rejects every address.
        macAddressFilterPrefixes = prefix;
        return instance;
    }

    /**
     * A null device or a device with no address counts as not allowed. This is what makes
     * onConnected, onDisconnected and onReady ignore events that have no known device.
     */
    private boolean isAllowedDevice(BluetoothDevice device) {
        boolean result = false;
        if (device != null && device.getAddress() != null) {
            result = isAllowedAddress(device.getAddress());
        }
        return result;
    }

    /**
     * Starts from true and only turns false when a prefix list exists; the loop stops at the first
     * match. Example: prefixes {"11:22", "33:44"} and address "33:44:55:66:77:88" fail the first
     * test and pass the second, giving true.
     */
    private boolean isAllowedAddress(String address) {
        boolean result = true;
        if (macAddressFilterPrefixes != null) {
            result = false;
            for (String prefix : macAddressFilterPrefixes) {
                result = address.startsWith(prefix);
                if (result) {
                    break;
                }
            }
        }
        return result;
    }

    //获得音乐对象
    private static IMusicManager musicManager;
    //获得电台对象
    private static IRadioManager radioManager;
    //获得闹钟对象
    private static IAlarmManager alarmManager;
    //获得AUX设备对象
    private static IAuxManager auxManager;
    //获得蓝牙设备对象
    private static BluzManager bluzManager;
    /**
     * Null until onConnected creates it, and null again after release or resetFields. The mode
     * managers and the command manager use the same object.
     */
    public static BluzManager getBluzManager() {
        return bluzManager;
    }

    //SD卡音乐对象
    private static BluetoothDeviceCardMusicManager cardMusicDeviceManager;
    //USB设备音乐对象
    private static BluetoothDeviceUsbMusicManager usbMusicDeviceManager;
    //广播对象
    private static BluetoothDeviceRadioManager radioDeviceManager;
    //闹钟对象
    private static BluetoothDeviceAlarmManager alarmDeviceManager;
    //音频对象
    private static BluetoothDeviceAuxManager auxDeviceManager;

    //CARD音乐设备管理监听
    private static OnBluetoothDeviceCardMusicManagerReadyListener cardMusicManagerReadyListener;
    //USB音乐设备管理监听
    private static OnBluetoothDeviceUsbMusicManagerReadyListener usbMusicManagerReadyListener;
    //广播监听
    private static OnBluetoothDeviceRadioManagerReadyListener radioManagerReadyListener;
    //闹钟监听
    private static OnBluetoothDeviceAlarmManagerReadyListener alarmManagerReadyListener;
    //音频监听
    private static OnBluetoothDeviceAuxManagerReadyListener auxManagerReadyListener;

    //闹钟管理
    private static boolean alarmManagerReady;
    //音频管理
    private static boolean auxManagerReady;
    //CARD音频管理
    private static boolean cardMusicManagerReady;
    //USB音频管理
    private static boolean usbMusicManagerReady;
    //广播管理
    private static boolean radioManagerReady;

    public boolean isBluetoothDeviceAlarmManagerReady() {
        return alarmManagerReady;
    }

    public boolean isBluetoothDeviceAuxManagerReady() {
        return auxManagerReady;
    }

    public boolean isBluetoothDeviceCardMusicManagerReady() {
        return cardMusicManagerReady;
    }

    public boolean isBluetoothDeviceRadioManagerReady() {
        return radioManagerReady;
    }

    public boolean isBluetoothDeviceUsbMusicManagerReady() {
        return usbMusicManagerReady;
    }

    /**
     * The extension managers are fetched from their own singletons on each call, so they exist
     * whether or not a device is connected, unlike the mode managers below.
     */
    public BluetoothDeviceAlarmClockManager getBluetoothDeviceAlarmClockManager() {
        return BluetoothDeviceAlarmClockManager.getInstance();
    }

    /**
     * Returns null until onModeChanged has run into a card-style mode, and again after a
     * disconnect.
     */
    public BluetoothDeviceCardMusicManager getBluetoothDeviceCardMusicManager() {
        return cardMusicDeviceManager;
    }

    public BluetoothDeviceUsbMusicManager getBluetoothDeviceUsbMusicManager() {
        return usbMusicDeviceManager;
    }

    public BluetoothDeviceRadioManager getBluetoothDeviceRadioManager() {
        return radioDeviceManager;
    }

    public BluetoothDeviceAlarmManager getBluetoothDeviceAlarmManager() {
        return alarmDeviceManager;
    }

    public BluetoothDeviceAuxManager getBluetoothDeviceAuxManager() {
        return auxDeviceManager;
    }

    public BluetoothDeviceOBDManager getBluetoothDeviceOBDManager() {
        return BluetoothDeviceOBDManager.getInstance();
    }

    public BluetoothDeviceRemoteControllerManager getBluetoothDeviceRemoteControllerManager() {
        return BluetoothDeviceRemoteControllerManager.getInstance();
    }

    public BluetoothDevicePiggyBankManager getBluetoothDevicePiggyBankManager() {
        return BluetoothDevicePiggyBankManager.getInstance();
    }

    public BluetoothDeviceRobotManager getBluetoothDeviceRobotManager() {
        return BluetoothDeviceRobotManager.getInstance();
    }

    public BluetoothDeviceSoundBoxManager getBluetoothDeviceSoundBoxManager() {
        return BluetoothDeviceSoundBoxManager.getInstance();
    }

    public BluetoothDeviceBuildingBlockManager getBluetoothDeviceBuildingBlockManager() {
        return BluetoothDeviceBuildingBlockManager.getInstance();
    }

    public BluetoothDeviceFmSenderManager getBluetoothDeviceFmSenderManager() {
        return BluetoothDeviceFmSenderManager.getInstance();
    }

    public BluetoothDeviceColorLampManager getBluetoothDeviceColorLampManager() {
        return BluetoothDeviceColorLampManager.getInstance();
    }

    public BluetoothDeviceCommonLampManager getBluetoothDeviceCommonLampManager() {
        return BluetoothDeviceCommonLampManager.getInstance();
    }

    public BluetoothDeviceElectricFanManager getBluetoothDeviceElectricFanManager() {
        return BluetoothDeviceElectricFanManager.getInstance();
    }

    public BluetoothDeviceTranslateManager getBluetoothDeviceTranslateManager() {
        return BluetoothDeviceTranslateManager.getInstance();
    }

    public BluetoothDeviceReadingPenManager getBluetoothDeviceReadingPenManager() {
        return BluetoothDeviceReadingPenManager.getInstance();
    }

    public BluetoothDeviceAromatherapyEquipmentManager getBluetoothDeviceAromatherapyEquipmentManager() {
        return BluetoothDeviceAromatherapyEquipmentManager.getInstance();
    }

    public BluetoothDeviceLEDPanelManager getBluetoothDeviceLEDPanelManager() {
        return BluetoothDeviceLEDPanelManager.getInstance();
    }

    //管理器就绪时的钩子，目前为空
    private void onManagerReadyHook() {
    }

    //取消扫描
    public boolean cancelDiscovery() {
        // Returns false on devices with no Bluetooth adapter, the same as when the adapter reports
        // failure.
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.cancelDiscovery();
        } else {
            return false;
        }
    }

    /**
     * Discovery is cancelled first, because an inquiry still running slows down or disturbs the
     * connection attempt. Each call starts an attempt and a new Timer, which replaces the earlier
     * attempt's. After 5 s it reports TIMEOUT only if connectingFlag is still true, meaning no
     * state callback arrived in between. The report is posted to the main handler, so build()
     * must have run first.
     */
    public void connect(final BluetoothDevice device) {
        if (isDiscovering()) {
            cancelDiscovery();
        }
        // Most state callbacks in onConnectionStateChanged set this back to false. The timer below
        // reads it after 5 s, so a late callback still stops the timeout report.
        connectingFlag = true;
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        connectTimer = new Timer();
        //连接超时
        connectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. Posting to handler moves the listener call onto
                // the Handler's thread, the one that called build().
                if (connectingFlag && null != connectionStateListener) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectionStateListener
                                    .onBluetoothDeviceConnectionStateChanged(
                                            device,
                                            BluetoothDeviceManager.ConnectionState.TIMEOUT);
                        }
                    });
                }
            }
        }, 5000);
        // bluzDevice is only created by build(), so before build() this call only starts the
        // timer.
        if (bluzDevice != null) {
            bluzDevice.connect(device);
        }
    }

    public boolean disableBluetooth() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.disable();
        } else {
            return false;
        }
    }

    /**
     * The library call runs on a new thread, so the caller is never blocked by it. Before build()
     * nothing happens.
     */
    public void disconnect(final BluetoothDevice device) {
        if (bluzDevice != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bluzDevice.disconnect(device);
                }
            }).start();
        }
    }

    //使能蓝牙
    public boolean enableBluetooth() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.enable();
        } else {
            return false;
        }
    }

    /**
     * Asks the library each time; returns null before build() or when no data link is up.
     * setForeground compares this with the A2DP result.
     */
    public BluetoothDevice getBluetoothDeviceConnected() {
        if (bluzDevice != null) {
            return bluzDevice.getConnectedDevice();
        }
        return null;
    }

    /**
     * Can be non-null while getBluetoothDeviceConnected is null, when only the audio link is up.
     * setForeground and the SPP failure branch rely on that difference.
     */
    public BluetoothDevice getBluetoothDeviceConnectedA2dp() {
        if (bluzDevice != null) {
            return bluzDevice.getConnectedA2dpDevice();
        }
        return null;
    }

    //当前模式
    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Both IDs stay null until a 15-byte version reply arrives and after each disconnect.
     */
    public String getFirmwareDeviceID() {
        return firmwareDeviceId;
    }

    public String getFirmwareDeviceIDTest() {
        return firmwareDeviceIdTest;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Returns null while no BluzManager exists, that is before the device connects or after
     * release.
     */
    public List<BluetoothDeviceMusicFolderEntity> getMusicFolder() {
        if (bluzManager != null) {
            return BluetoothDeviceMusicFolderEntity.from(bluzManager
                    .getMusicFolderList());
        }
        return null;
    }

    //开始发现蓝牙设备
    public boolean startDiscovery() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.startDiscovery();
        } else {
            return false;
        }
    }

    /**
     * Read only in build(), when bluzDevice is first created, so it must be set before build().
     * resetFields puts it back to DEFAULT.
     */
    private static int connectionType;
    public BluetoothDeviceManager setConnectionType(int connectionType) {
        BluetoothDeviceManager.connectionType = connectionType;
        return instance;
    }

    //是否支持蓝牙
    public boolean isBluetoothSupported() {
        return bluetoothAdapter != null;
    }

    //蓝牙提示
    private static boolean operationNotice;
    public boolean isBluetoothOperationNotice() {
        return operationNotice;
    }
    public BluetoothDeviceManager setBluetoothOperationNotice(boolean operationNotice) {
        BluetoothDeviceManager.operationNotice = operationNotice;
        return instance;
    }

    /**
     * False while no BluzManager exists, so callers cannot tell "not connected" from "unchanged".
     */
    public boolean isContentChanged() {
        boolean result = false;
        if (bluzManager != null) {
            result = bluzManager.isContentChanged();
        }
        return result;
    }

    /**
     * Reads the plug flags kept up to date by onCardChanged, onLineinChanged and onUhostChanged.
     * An unknown type gives false.
     */
    public boolean isDevicePlugIn(int deviceType) {
        boolean result = false;
        switch (deviceType) {
            case BluetoothDeviceManager.DevicePlugin.CARD:
                result = cardPlugged;
                break;
            case BluetoothDeviceManager.DevicePlugin.LINE_IN:
                result = lineInPlugged;
                break;
            case BluetoothDeviceManager.DevicePlugin.USB:
                result = uhostPlugged;
                break;
        }
        return result;
    }

    public boolean isDiscovering() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isDiscovering();
        } else {
            return false;
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Features 15 to 18 are answered from flags set by device replies. Every other number goes to
     * BluzManager, and gives false while it is null.
     */
    public boolean isSupport(int feature) {
        boolean supported;
        switch (feature) {
            case Feature.OFF_LINE_ALARM:
                supported = supportsOffLineAlarm;
                break;
            case Feature.OVER_THE_AIR:
                supported = supportsOverTheAir;
                break;
            case Feature.SET_DEVICE_NAME:
                supported = supportsSetDeviceName;
                break;
            case Feature.DEVICE_ELECTRICFAN:
                supported = supportsElectricFan;
                break;
            default:
                supported = bluzManager != null ? bluzManager.isFeatureSupport(feature) : false;
                break;
        }
        return supported;
    }

    /**
     * Does nothing while no BluzManager exists. Otherwise it stops the state service, releases the
     * library, clears all static state and ends the process with System.exit(0), so nothing after
     * this call runs.
     */
    public void release() {
        if (bluzManager != null) {
            context.stopService(new Intent(context,
                    BluetoothStateService.class));
            bluzManager.release();
            bluzManager = null;
            resetFields();
            resetState();
            RepeatingToast.stop();
            System.exit(0);
        }
    }

    /**
     * Copies the values, so later changes to the caller's array do not reach the stored one. A
     * null or empty argument leaves the earlier list in place, and build() then checks the list.
     */
    public BluetoothDeviceManager setDeviceType(int... deviceType) {
        if (deviceType != null && deviceType.length > 0) {
            BluetoothDeviceManager.deviceTypes = new int[deviceType.length];
            for (int i = 0; i < deviceType.length; i++) {
                BluetoothDeviceManager.deviceTypes[i] = deviceType[i];
            }
        }
        return instance;
    }

    //切换静音状态
    public void switchMute() {
        if (bluzManager != null) {
            bluzManager.switchMute();
        }
    }

    //处理版本命令
    private void handleVersionCommand(byte[] command) {
        // Accepts only a frame whose first byte is 0x0D, last byte is 0x0E, and bytes 3 and 4 are
        // 0x02 and 0x01; other frames change nothing.
        if (command[0] == 0x0D && command[command.length - 1] == 0x0E
                && command[3] == 0x02 && command[4] == 0x01) {
            // Kept in an instance field; a new instance after release starts without it.
            protocolVersion = command[2];
            // Bytes 5 to 7 are cast to signed int and joined with dots: bytes 1, 2, 3 give
            // "1.2.3". A byte of 0xFF would show as -1.
            if (command.length == 9) {
                firmwareVersion = (int) command[5] + "."
                        + (int) command[6] + "."
                        + (int) command[7];
                if (RepeatingToast.enabled) {
                    scheduleVerification();
                }
            } else if (command.length == 15) {
                // A 15-byte reply carries the same version bytes, then an over-the-air flag in
                // byte 8 and ID bytes 9 to 13.
                firmwareVersion = (int) command[5] + "."
                        + (int) command[6] + "."
                        + (int) command[7];
                supportsOverTheAir = command[8] == 1;
                // Built as the int from bytes 9 and 10, a dash, then the two values ByteUtils
                // returns for bytes 11 and 12, joined as text with no separator. If those values
                // are 1 and 23, the part after the dash reads "123".
                firmwareDeviceId = ByteUtils.bytesToInt(new byte[]{
                        command[9], command[10]})
                        + "-"
                        + ByteUtils.toUnsigned(command[11])
                        + ByteUtils.toUnsigned(command[12]);
                // Same text as firmwareDeviceId with the value for byte 13 appended.
                firmwareDeviceIdTest = ByteUtils.bytesToInt(new byte[]{
                        command[9], command[10]})
                        + "-"
                        + ByteUtils.toUnsigned(command[11])
                        + ByteUtils.toUnsigned(command[12])
                        + ByteUtils.toUnsigned(command[13]);

                if (RepeatingToast.enabled) {
                    scheduleVerification();
                }
            }
        }
    }

    //CMD设备类型
    private boolean isDeviceTypeCommand(byte[] command) {
        // True when byte 2 is nonzero and equals one of the types given to setDeviceType. Byte 2
        // is read for every type, so a frame is matched against the whole list.
        boolean result = false;
        for (int deviceType : deviceTypes) {
            if (command[2] != 0x00) {
                if (command[2] == deviceType) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    //处理设备命令
    private void handleDeviceCommand(byte[] command) {
        //根据控制类型执行不同返回
        switch (command[3]) {
            // Byte 3 picks the reply group and byte 4 the item. Items 0x07, 0x0E, 0x10, 0x13 to
            // 0x17 appear in both groups and go to the same handlers.
            case 0x02:
                if (command.length >= 4) {
                    switch (command[4]) {
                        case 0x01:
                            // A 7-byte frame sets the off-line alarm flag from byte 5 (1 sets it,
                            // 2 clears it). It is then passed on to handleVersionCommand, which
                            // only acts on 9- or 15-byte frames, so a 7-byte frame leaves the
                            // version unchanged.
                            if (command.length == 7) {
                                if (command[5] == 0x01) {
                                    supportsOffLineAlarm = true;
                                } else if (command[5] == 0x02) {
                                    supportsOffLineAlarm = false;
                                } else {
                                    LogUtils.log("命令无效！");
                                }
                            }
                            handleVersionCommand(command);
                            break;
                        case 0x07://查询电池电压
                            handleVoltageCommand(command);
                            break;
                        case 0x08://查询均衡模式
                            // The same item code serves two replies. Frames longer than 12 bytes
                            // hold EQ values; 8-byte frames hold the support-function flags.
                            if (command.length > 12) {
                                handleEqCommand(command);
                                break;
                            }
                            // Bytes 5 and 6 become entries 1 and 2 when they equal 1. Example:
                            // bytes 5=1, 6=0 add only 1. The list keeps growing across replies
                            // until getSupportFunction clears it.
                            if (supportFunctionListener != null && command.length == 8) {
                                for (int i = 5; i < 7; i++) {
                                    if (command[i] == 1) {
                                        supportFunctionList.add(i - 4);
                                    }
                                }
                                supportFunctionListener
                                        .onBluetoothDeviceSupportFunctionStatus(supportFunctionList);
                            }
                            break;
                        case 0x0B://查询功能列表
                            // Byte 6 is a bit set. Zero clears all three flags; otherwise set bits
                            // only turn flags on and never off. Example: byte 6 = 0x05 has bits 0
                            // and 2 set, so device-name and off-line alarm support become true and
                            // the fan flag keeps its old value.
                            if (command.length <= 6) {
                                break;
                            }
                            if (command[6] == 0) {
                                supportsOffLineAlarm = false;
                                supportsSetDeviceName = false;
                                supportsElectricFan = false;
                                break;
                            }
                            if (ByteUtils.getBit(command[6], 0) == 1) {
                                supportsSetDeviceName = true;
                            }
                            if (ByteUtils.getBit(command[6], 2) == 1) {
                                supportsOffLineAlarm = true;
                            }
                            if (ByteUtils.getBit(command[6], 3) == 1) {
                                supportsElectricFan = true;
                            }
                            break;
                        case 0x0C://查询EQ类型
                            // The EQ type is byte 5, reported as a signed byte widened to int.
                            // This is the reply to getSupportEQType, which sends item 12 (0x0C).
                            if (eqTypeListener != null && command.length > 5) {
                                eqTypeListener.onBluetoothDeviceSupportEQType(command[5]);
                            }
                            break;
                        case 0x0D://查询IC名称
                            // A byte 5 of 0x0E means the frame ends at once with no name bytes, so
                            // no callback is made. Otherwise bytesToIcName takes bytes 5 up to the
                            // last byte.
                            if (icNameListener != null && command.length > 5 && command[5] != 0x0E) {
                                icNameListener.onBluetoothDeviceICNameListener(bytesToIcName(command));
                            }
                            break;
                        case 0x0E://查询最大音量
                            handleVolumeMaxCommand(command);
                            break;
                        case 0x10:
                            handleIBeaconCommand(command);
                            break;
                        case 0x13:
                            handleSnCommand(command);
                            break;
                        case 0x14:
                            handleBatteryCommand(command);
                            break;
                        case 0x15:
                            handleSoundCommand(command);
                            break;
                        case 0x16:
                            handleSoundCommand(command);
                            break;
                        case 0x17:
                            handleSoundCommand(command);
                            break;
                    }
                }
                break;
            // In this group the items are mostly reports the device sends by itself or answers to
            // set commands, such as name changes, key events and mode notices.
            case 0x04:
                switch (command[4]) {
                    case 0x02:
                        // Byte 5 picks the name type (1 for A2DP, 2 for BLE), and byte 6 the
                        // result (1 means success, 2 failure). Other values are only logged.
                        if (null != globalUIListener && command.length > 6) {
                            switch (command[5]) {
                                case 0x01:
                                    if (command[6] == 0x01) {
                                        globalUIListener
                                                .onBluetoothDeviceNameChanged(
                                                        BluetoothDeviceNameType.A2DP, true);
                                    } else if (command[6] == 0x02) {
                                        globalUIListener
                                                .onBluetoothDeviceNameChanged(
                                                        BluetoothDeviceNameType.A2DP, false);
                                    } else {
                                        LogUtils.log("命令错误！");
                                    }
                                    break;
                                case 0x02:
                                    if (command[6] == 0x01) {
                                        globalUIListener
                                                .onBluetoothDeviceNameChanged(
                                                        BluetoothDeviceNameType.BLE, true);
                                    } else if (command[6] == 0x02) {
                                        globalUIListener
                                                .onBluetoothDeviceNameChanged(
                                                        BluetoothDeviceNameType.BLE, false);
                                    } else {
                                        LogUtils.log("命令错误！");
                                    }
                                    break;
                            }
                        }
                        break;
                    case 0x05:
                        // Bytes 3 and 4 are checked again here; the outer switches have already
                        // matched them, so the callback runs whenever the listener is set and the
                        // frame has at least 7 bytes.
                        if (sleepCountdownListener != null && command.length > 6) {
                            if (command[3] == 0x04 && command[4] == 0x05) {
                                sleepCountdownListener
                                        .onBluetoothDeviceSleepCountdownNoticeChanged(
                                                command[5], command[6] == 0x01);
                            } else {
                                LogUtils.log("The command is invalid!");
                            }
                        }
                        break;
                    case 0x07:
                        handleVoltageCommand(command);
                        break;
                    case 0x08:
                        // Only frames longer than 12 bytes are used. handleEqCommand reads bytes 6
                        // to 12, so a shorter frame would be out of range.
                        if (command.length > 12) {
                            handleEqCommand(command);
                        }
                        break;
                    case 0x0E:
                        handleVolumeMaxCommand(command);
                        break;
                    case 0x0F:
                        // The frequency is rebuilt from bytes 7 to 10, the same four bytes that
                        // addBluetoothDeviceFrequency and deleteBluetoothDeviceFrequency send.
                        // Byte 5 of 0x01 means added; any other value is reported as deleted.
                        if (fmFrequencyChangedListener != null && command.length > 11) {
                            int frequency = ByteUtils.bytesToInt(new byte[]{
                                    command[7], command[8], command[9], command[10]});
                            if (command[5] == 0x01) {
                                fmFrequencyChangedListener
                                        .onAddFmFrequencyChanged(frequency);
                            } else {
                                fmFrequencyChangedListener
                                        .onDeleteFmFrequencyChanged(frequency);
                            }
                        }
                        break;
                    case 0x10:
                        handleIBeaconCommand(command);
                        break;
                    case 0x11:
                        // Byte 5 and byte 6 are passed as key and action, each widened from a
                        // signed byte to int.
                        if (null != globalUIListener && command.length > 6) {
                            globalUIListener.onBluetoothDeviceKeyChanged(
                                    command[5], command[6]);
                        }
                        break;
                    case 0x13:
                        handleSnCommand(command);
                        break;
                    case 0x14:
                        handleBatteryCommand(command);
                        break;
                    case 0x15:
                        handleSoundCommand(command);
                        break;
                    case 0x16:
                        handleSoundCommand(command);
                        break;
                    case 0x17:
                        handleSoundCommand(command);
                        break;
                    case 0x61:
                        // Answer to setDeaultSettings, which sends item 97 (0x61); byte 5 of 0x01
                        // means success.
                        if (defaultSettingsListener != null && command.length > 5) {
                            defaultSettingsListener.onDefaultSettings(command[5] == 0x01);
                        }
                        break;
                    case 0x62:
                        // 0x62 and 0x63 report the mode with no payload, so they match
                        // Mode.MODE_SLEEP and Mode.MODE_TWS exactly.
                        if (null != globalUIListener) {
                            globalUIListener.onBluetoothDeviceModeChanged(Mode.MODE_SLEEP);
                        }
                        break;
                    case 0x63:
                        if (null != globalUIListener) {
                            globalUIListener.onBluetoothDeviceModeChanged(Mode.MODE_TWS);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Byte 4, the same byte the caller switched on, picks the callback. For auto-play, 0x02 means
     * on, matching setDeviceISAutoPlayAfterConnected, which sends 0x02 for true and 0x01 for
     * false.
     */
    private void handleSoundCommand(byte[] command) {
        Log.e("handlerAboutSoundOperateCommand:",
                Arrays.toString(command));
        if (aboutSoundOperateListener != null && command.length > 5) {
            switch (command[4]) {
                case 0x15:
                    aboutSoundOperateListener.onHintSound(command[5]);
                    break;
                case 0x16:
                    aboutSoundOperateListener.onOutputSound(command[5]);
                    break;
                case 0x17:
                    aboutSoundOperateListener.onAutoPlay(command[5] == 0x02);
                    break;
            }
        }
    }

    /**
     * Static, so it can run without an instance. It reports RECORD (0x14) only when the last mode
     * stored by onModeChanged is RECORD.
     */
    public static void dealWithRecordMode() {
        if (currentMode == 0x14) {
            if (null != globalUIListener) {
                globalUIListener.onBluetoothDeviceModeChanged(0x14);
            }
        }
    }

    //处理获取电量返回
    private void handleBatteryCommand(byte[] command) {
        // Only values whose unsigned form is below 128 are reported, so the listener always gets 0
        // to 127; a byte of 0xC8 is dropped.
        if (batteryListener != null && command.length > 5) {
            if (ByteUtils.toUnsigned(command[5]) < 128) {
                batteryListener.onBluetoothDeviceBatteryChange(command[5]);
            }
        }
    }

    //处理获取SN返回
    private void handleSnCommand(byte[] command) {
        // The serial is bytes 5 up to the last byte, not counting the last. Example: a 10-byte
        // frame gives 4 bytes, positions 5 to 8. A 6-byte frame gives an empty string.
        if (snNumberListener != null && command.length >= 6) {
            byte[] sn = new byte[command.length - 6];
            if (sn.length != 0) {
                System.arraycopy(command, 5, sn, 0, command.length - 6);
            }
            String snNumber = bytesToAscii(sn);
            snNumberListener.onBluetoothDeviceSNNumber(snNumber);
        }
    }

    /**
     * Sub-command 0x01 carries a 16-byte UUID followed by two-byte major and minor. A 28-byte
     * frame has one extra leading byte, so every offset moves by one. Other lengths make no
     * callback.
     */
    private void handleIBeaconCommand(byte[] command) {
        if (iBeaconStatusListener != null && command.length > 5) {
            int cmdMajor;
            int cmdMinor;
            switch (command[5]) {
                case 0x01:
                    byte[] datas = new byte[16];
                    switch (command.length) {
                        case 27:
                            System.arraycopy(command, 6, datas, 0, 16);
                            cmdMajor = ByteUtils.bytesToInt(new byte[]{command[22],
                                    command[23]});
                            cmdMinor = ByteUtils.bytesToInt(new byte[]{command[24],
                                    command[25]});
                            iBeaconStatusListener.oniBeaconInfo(ByteUtils
                                    .bytesToHexString(datas), cmdMajor, cmdMinor);
                            break;
                        case 28:
                            System.arraycopy(command, 7, datas, 0, 16);
                            cmdMajor = ByteUtils
                                    .bytesToInt(new byte[]{command[23],
                                            command[24]});
                            cmdMinor = ByteUtils
                                    .bytesToInt(new byte[]{command[25],
                                            command[26]});
                            iBeaconStatusListener.oniBeaconInfo(ByteUtils
                                    .bytesToHexString(datas), cmdMajor, cmdMinor);
                            break;
                    }
                    break;
                case 0x02:
                    // The on/off byte is byte 6 in an 8-byte frame and byte 7 in a 9-byte one; 1
                    // means on.
                    switch (command.length) {
                        case 0x08:
                            iBeaconStatusListener
                                    .oniBeaconOnOff(command[6] == 1);
                            break;
                        case 0x09:
                            iBeaconStatusListener
                                    .oniBeaconOnOff(command[7] == 1);
                            break;
                    }
                    break;
            }
        }
    }

    //处理获取最大音量返回
    private void handleVolumeMaxCommand(byte[] command) {
        // Only a frame of exactly 7 bytes is used. The limit is byte 5, widened from a signed
        // byte.
        if (volumeMaxChangedListener != null && command.length == 7) {
            volumeMaxChangedListener
                    .onBluetoothDeviceVolumeMaxChanged(command[5]);
        }
    }

    //bytes转换字符串
    private String bytesToAscii(byte[] bts) {
        // Each byte becomes one char. trim() then drops leading and trailing characters up to the
        // space, so padding with zeros or spaces from the device vanishes.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bts.length; i++) {
            sb.append((char) (bts[i]));
        }
        String res = null;
        res = sb.toString();
        return res.trim();
    }

    private String bytesToIcName(byte[] bts) {
        StringBuffer sb = new StringBuffer();
        // Starts at byte 5 and stops before the last byte, so the 5-byte header and the trailing
        // byte are left out.
        for (int i = 5; i < bts.length-1; i++) {
            sb.append((char) (bts[i]));
        }
        String res = null;
        res = sb.toString();
        return res.trim();
    }

    //处理获取EQ值
    private void handleEqCommand(byte[] command) {
        // Each of bytes 6 to 12 is capped at 120 and divided by 10 with integer division, the
        // reverse of setCustomEQ's ×10. Examples: 95 gives 9, 130 is capped to 120 and gives 12.
        // The same array is passed every time, so a listener that keeps it sees later changes.
        for (int i = 0; i < 7; i++) {
            eqValues[i] = Math.min(command[6 + i], 120) / 10;
        }
        if (null != globalUIListener) {
            globalUIListener
                    .onBluetoothDeviceEQChanged(command[5], eqValues);
        }
    }

    //处理获取电池电压返回
    private void handleVoltageCommand(byte[] command) {
        // The voltage is the int ByteUtils builds from bytes 5 and 6. This is the reply to
        // getCurrentVoltage, which sends item 7.
        if (null != globalUIListener && command.length > 6) {
            globalUIListener
                    .onBluetoothDeviceVoltageChanged(ByteUtils.bytesToInt(new byte[]{
                            command[5], command[6]}));
        }
    }

    /**
     * Sends a verification at once, again after 4 s if RepeatingToast is still enabled, and 2 s
     * after that calls showVerifyTimeoutToast. That method checks the enabled flag again before it
     * shows anything.
     */
    private void scheduleVerification() {
        VersionCommands.sendVerification(context, deviceTypes);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RepeatingToast.enabled) {
                    VersionCommands.sendVerification(context, deviceTypes);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("showToastDialog", "校验后超时！");
                            showVerifyTimeoutToast();
                        }
                    }, 2000);
                }
            }
        }, 4000);
    }

    /**
     * Shows the repeating toast with the app's package name and the 15000 argument, but only while
     * RepeatingToast is enabled. onConnected sets that flag and onDisconnected clears it.
     */
    private void showVerifyTimeoutToast() {
        if (RepeatingToast.enabled) {
            RepeatingToast.start(context,
                    AppVersionInfo.getInstance(context).getPackageName(), 15000);
        }
    }

    /**
     * Created in build() on the calling thread. The timeout in connect, the delayed steps in
     * onConnected and the disconnect report all post here, so any of them before build() would
     * fail.
     */
    private static Handler handler;
    /**
     * Clears the static settings and objects that resetState leaves alone. It is used only by
     * release(), together with resetState.
     */
    private void resetFields() {
        failedA2dpConnectCount = 0;
        failedSppConnectCount = 0;
        connectionType = BluetoothDeviceManager.ConnectionType.DEFAULT;
        operationNotice = false;

        cardPlugged = false;
        lineInPlugged = false;
        uhostPlugged = false;

        musicManager = null;
        radioManager = null;
        alarmManager = null;
        auxManager = null;

        bluzManager = null;
        // Dropping the singleton means the next getInstance call builds a new object.
        instance = null;
    }

    /**
     * Clears everything tied to the current connection: device replies, firmware data, mode
     * tracking, the mode managers and their ready flags. onDisconnected runs it on every
     * disconnect.
     */
    private void resetState() {
        supportsOffLineAlarm = false;
        supportsSetDeviceName = false;
        supportsElectricFan = false;
        firmwareVersion = null;
        supportsOverTheAir = false;
        firmwareDeviceId = null;
        firmwareDeviceIdTest = null;
        ready = false;

        discoveredDevices = new ArrayList<BluetoothDevice>();

        // Reset to true, the same value it has at start, so the connect timeout can fire again for
        // the next attempt.
        connectingFlag = true;
        // -2 is below every Mode constant (UNKNOWN is -1), so the first real mode report always
        // counts as a change.
        currentMode = -2;
        targetMode = -2;
        lastMode = -2;
        verifyFailCount = 0;

        RepeatingToast.stop();

        alarmManagerReady = false;
        auxManagerReady = false;
        cardMusicManagerReady = false;
        usbMusicManagerReady = false;
        radioManagerReady = false;

        cardMusicDeviceManager = null;
        usbMusicDeviceManager = null;
        radioDeviceManager = null;
        alarmDeviceManager = null;
        auxDeviceManager = null;

        // In release() bluzManager is already null here. On the onDisconnected path it is still
        // set and is released, but the field keeps its old value.
        if (bluzManager != null) {
            bluzManager.release();
        }
    }

    public void setDeviceNameA2DP(String deviceName) {
        // The limit counts chars, not bytes: 10 Chinese characters pass the check and are sent as
        // 30 UTF-8 bytes. Names that are too long or null are dropped with no notice.
        if (deviceName != null && deviceName.length() <= 30) {
            try {
                // set the device name A2DP
                BluetoothDeviceCommandManager
                        .sendCommand(BluetoothDeviceCommandManager
                                .buildCommand(255, 3, 2,
                                        0x01, deviceName.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDeviceNameBLE(String deviceName) {
        if (deviceName != null && deviceName.length() <= 30) {
            try {
                // set the device name BLE
                BluetoothDeviceCommandManager
                        .sendCommand(BluetoothDeviceCommandManager
                                .buildCommand(255, 3, 2,
                                        0x02, deviceName.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The level and charging flag come straight from the library's global UI event, unlike
     * handleBatteryCommand, which reads a custom reply frame.
     */
    @Override
    public void onBatteryChanged(int level, boolean charging) {
        if (null != globalUIListener) {
            globalUIListener.onBluetoothDeviceBatteryChanged(level, charging);
        }
    }

    @Override
    public void onCardChanged(boolean plugged) {
        // Stored first so that isDevicePlugIn gives the new value even when no hotplug listener is
        // set.
        cardPlugged = plugged;
        if (hotplugListener != null) {
            hotplugListener.onBluetoothDeviceCardPlugChanged(plugged);
        }
    }

    // 连接设备
    @Override
    public void onConnected(BluetoothDevice device) {
        // Set before the device filter, so verification prompts are turned on even when the device
        // is rejected below.
        RepeatingToast.enabled = true;
        // Devices outside the MAC prefix filter produce no CONNECTED callback and no BluzManager.
        if (!isAllowedDevice(device)) {
            LogUtils.warn("onConnected return!");
            return;
        }
        if (connectionStateListener != null) {
            connectionStateListener
                    .onBluetoothDeviceConnectionStateChanged(
                            device,
                            BluetoothDeviceManager.ConnectionState.CONNECTED);
        }

        // 实例化BluzManager对象
        bluzManager = new BluzManager(context, bluzDevice,
                new BluzManagerData.OnManagerReadyListener() {
                    @Override
                    public void onReady() {
                        // ready stays true until resetState runs on disconnect. isReady reports
                        // this flag.
                        ready = true;
                        onManagerReadyHook();
                        if (bluzManager != null) {
                            // The command manager gets the same BluzManager, so the send methods
                            // of this class work only after this point.
                            BluetoothDeviceCommandManager
                                    .setBluzManager(bluzManager);
                            bluzManager.setOnGlobalUIChangedListener(BluetoothDeviceManager.this);
                            bluzManager.setOnCustomCommandListener(BluetoothDeviceManager.this);
                            bluzManager.setOnHotplugChangedListener(BluetoothDeviceManager.this);

                            // The reply comes back through onReady and handleVersionCommand, which
                            // fill firmwareVersion. The 5 s check below depends on it.
                            VersionCommands.queryVersion(context,
                                    deviceTypes);

                            // Posted 1 s after the library is ready, so the app hears of readiness
                            // after the version query has been sent.
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (managerReadyListener != null) {
                                        // 连接成功回调
                                        managerReadyListener
                                                .onBluetoothDeviceManagerReady();
                                    }
                                }
                            }, 1000);

                            // After 5 s, a version that is still null, or the "99.99.99" value set
                            // by onReady for an invalid frame, starts the fallback. Devices whose
                            // address does not start with "C9:5C" get scheduleVerification. The
                            // others get a second version query and, 2 s later, the timeout toast.
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // 如果芯片版本为空
                                    if (firmwareVersion == null || firmwareVersion.equals("99.99.99")) {
                                        // getBluetoothDeviceConnected asks the library each time,
                                        // so the link can drop between these calls.
                                        if (getBluetoothDeviceConnected() != null
                                                && getBluetoothDeviceConnected()
                                                .getAddress() != null
                                                && !getBluetoothDeviceConnected()
                                                .getAddress()
                                                .startsWith("C9:5C")) {
                                            if (RepeatingToast.enabled) {
                                                scheduleVerification();
                                            }
                                        } else {
                                            VersionCommands.queryVersion(context,
                                                    deviceTypes);
                                            handler.postDelayed(
                                                    new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Log.e("showToastDialog", "版本号为空！");
                                                            showVerifyTimeoutToast();
                                                        }
                                                    }, 2000);
                                        }
                                    }
                                }
                            }, 5000);
                        }
                    }
                });
    }

    /**
     * Static, so it survives the instance being replaced. All connection reports, including
     * TIMEOUT and DISCONNECTED, go to this one listener.
     */
    private static OnBluetoothDeviceConnectionStateChangedListener connectionStateListener;
    public void setOnBluetoothDeviceConnectionStateChangedListener(
            OnBluetoothDeviceConnectionStateChangedListener connectionStateListener) {
        BluetoothDeviceManager.connectionStateListener = connectionStateListener;
    }

    public interface OnBluetoothDeviceConnectionStateChangedListener {
        void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state);
    }

    /**
     * Values the app receives. onConnectionStateChanged maps the library's raw states onto them: 1
     * to 5 for A2DP and 11 to 14 for SPP.
     */
    public static final class ConnectionState {

        public static final int DISCONNECTED = 0;

        public static final int CONNECTED = 1;

        public static final int A2DP_PAIRING = 2;

        public static final int A2DP_CONNECTING = 3;

        public static final int A2DP_CONNECTED = 4;

        public static final int A2DP_FAILURE = 5;

        public static final int A2DP_DISCONNECTED = 6;

        public static final int SPP_CONNECTING = 7;

        public static final int SPP_CONNECTED = 8;

        public static final int SPP_FAILURE = 9;

        public static final int SPP_DISCONNECTED = 10;

        /**
         * Only the 5 s timer in connect sends this value.
         */
        public static final int TIMEOUT = 15;
    }

    // 连接中为true，用于连接超时判断
    private static boolean connectingFlag = true;
    /**
     * Replaced on each connect call; the earlier timer is cancelled so that only the latest
     * attempt can report a timeout.
     */
    private static Timer connectTimer;
    /**
     * Failure counters for the retry rule in onConnectionStateChanged; they return to 0 when the
     * third failure is reported, and in resetFields.
     */
    private static int failedA2dpConnectCount;
    private static int failedSppConnectCount;
    @Override
    public void onConnectionStateChanged(BluetoothDevice device, int state) {
        // Events for addresses outside the filter, and all events when no listener is set, are
        // ignored, so counters and connectingFlag change only when a listener exists.
        if (device != null && device.getAddress() != null
                && isAllowedAddress(device.getAddress())) {
            if (connectionStateListener != null) {
                switch (state) {
                    // Every state except 2 clears connectingFlag, so an A2DP "connecting" report
                    // still lets the 5 s timeout fire.
                    case 1:
                        connectingFlag = false;
                        connectionStateListener
                                .onBluetoothDeviceConnectionStateChanged(
                                        device,
                                        ConnectionState.A2DP_CONNECTED);
                        break;
                    // Does not clear connectingFlag, so a connection stuck in this state still
                    // ends in a TIMEOUT report.
                    case 2:
                        connectionStateListener.onBluetoothDeviceConnectionStateChanged(
                                device, ConnectionState.A2DP_CONNECTING);
                        break;
                    case 3:
                        connectingFlag = false;
                        connectionStateListener
                                .onBluetoothDeviceConnectionStateChanged(
                                        device,
                                        ConnectionState.A2DP_DISCONNECTED);
                        break;
                    // An A2DP failure retries through connect() twice; only the third is reported.
                    // Example: failures one and two call connect(device), failure three reports
                    // A2DP_FAILURE and sets the count back to 0.
                    case 4:
                        connectingFlag = false;
                        failedA2dpConnectCount++;
                        if (failedA2dpConnectCount == 3) {
                            failedA2dpConnectCount = 0;
                            connectionStateListener
                                    .onBluetoothDeviceConnectionStateChanged(
                                            device,
                                            ConnectionState.A2DP_FAILURE);
                        } else {
                            connect(device);
                        }
                        break;
                    case 5:
                        connectingFlag = false;
                        connectionStateListener.onBluetoothDeviceConnectionStateChanged(
                                device, ConnectionState.A2DP_PAIRING);
                        break;
                    case 11:
                        connectingFlag = false;
                        connectionStateListener.onBluetoothDeviceConnectionStateChanged(
                                device, ConnectionState.SPP_CONNECTED);
                        break;
                    case 12:
                        connectingFlag = false;
                        connectionStateListener.onBluetoothDeviceConnectionStateChanged(
                                device, ConnectionState.SPP_CONNECTING);
                        break;
                    case 13:
                        connectingFlag = false;
                        // Clears a shared state value held in BluetoothDeviceStateHolder when the
                        // SPP link goes down.
                        BluetoothDeviceStateHolder.stateValue = 0;
                        connectionStateListener.onBluetoothDeviceConnectionStateChanged(
                                device, ConnectionState.SPP_DISCONNECTED);
                        break;
                    // Same three-try rule as for A2DP. After the third SPP failure the device is
                    // also disconnected if the audio link is still up.
                    case 14:
                        connectingFlag = false;
                        failedSppConnectCount++;
                        if (failedSppConnectCount == 3) {
                            failedSppConnectCount = 0;
                            connectionStateListener
                                    .onBluetoothDeviceConnectionStateChanged(
                                            device,
                                            ConnectionState.SPP_FAILURE);
                            if (getBluetoothDeviceConnectedA2dp() != null) {
                                disconnect(device);
                            }
                        } else {
                            connect(device);
                        }
                        break;

                }
            }
        }
    }

    // 断开设备
    @Override
    public void onDisconnected(final BluetoothDevice device) {
        // Runs before the address check, so even a disconnect from a filtered device clears all
        // connection state.
        resetState();
        if (isAllowedDevice(device)) {
            // Turns off the verification prompts started in onConnected, so pending delayed checks
            // do not show a toast after the link is gone.
            RepeatingToast.enabled = false;
            if (connectionStateListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connectionStateListener
                                .onBluetoothDeviceConnectionStateChanged(
                                        device,
                                        ConnectionState.DISCONNECTED);
                    }
                });
            }
        }
    }

    //扫描完成
    @Override
    public void onDiscoveryFinished() {
        // The list is cleared after each scan so that the next scan reports the same devices
        // again.
        if (discoveryListener != null) {
            discoveryListener.onBluetoothDeviceDiscoveryFinished();
        }
        if (discoveredDevices != null) {
            discoveredDevices.clear();
        }
    }

    /**
     * Addresses seen during the current scan, used by onFound to report each device only once per
     * scan.
     */
    private static List<BluetoothDevice> discoveredDevices = new ArrayList<BluetoothDevice>();
    //开始扫描
    @Override
    public void onDiscoveryStarted() {
        if (discoveryListener != null) {
            discoveryListener.onBluetoothDeviceDiscoveryStarted();
        }
    }

    @Override
    public void onEQChanged(int eq) {
        if (null != globalUIListener) {
            globalUIListener.onBluetoothDeviceEQChanged(eq);
        }
    }

    @Override
    public void onFound(BluetoothDevice device) {
        if (discoveryListener != null && device != null) {
            // Addresses that fail the platform's format check are skipped before the filter is
            // looked at.
            if (!BluetoothAdapter.checkBluetoothAddress(device.getAddress())) {
                return;
            }
            // isAllowedAddress already gives true when no prefix list is set, so both conditions
            // accept the same devices.
            if (macAddressFilterPrefixes == null
                    || isAllowedAddress(device.getAddress())) {
                if (discoveredDevices != null) {
                    boolean result = false;
                    // The loop ORs the result over the whole list. Address case is ignored, so
                    // "aa:bb:…" and "AA:BB:…" count as one device.
                    for (BluetoothDevice discoveredDevice : discoveredDevices) {
                        result = discoveredDevice.getAddress()
                                .equalsIgnoreCase(device.getAddress()) || result;
                    }
                    if (!result) {
                        discoveredDevices.add(device);
                        discoveryListener.onBluetoothDeviceDiscoveryFound(device);
                    }
                }
            }
        }
    }
    @Override
    public void onLineinChanged(boolean plugged) {
        lineInPlugged = plugged;
        if (hotplugListener != null) {
            hotplugListener.onBluetoothDeviceLineInPlugChanged(plugged);
        }
    }

    //设置当前模式
    @Override
    public void onModeChanged(int mode) {
        // Starts at FOLDER_NATURE, the result kept for modes above 0x12 whose remainder modulo 3
        // is 0.
        int newMode = Mode.FOLDER_NATURE;
        // Device modes 11, 12 and 13 are first replaced by RECORD and then go through the same
        // rule below as every other mode.
        if (mode == 11 || mode == 12 || mode == 13) {
            mode = Mode.RECORD;
        }
        //大于FOLDER_NATURE的模式按余数映射为文件夹模式
        if (mode > Mode.FOLDER_NATURE) {
            // Modes above 0x12 are folded by remainder: 2 gives FOLDER_SONG, 1 gives FOLDER_STORY,
            // 0 keeps FOLDER_NATURE. Examples: 22 gives FOLDER_STORY, 21 gives FOLDER_NATURE.
            if (mode % 3 == 2) {
                newMode = Mode.FOLDER_SONG;
            } else if (mode % 3 != 0) {
                if (mode % 3 == 1) {
                    newMode = Mode.FOLDER_STORY;
                } else {
                    newMode = mode;
                }
            }
        } else {
            newMode = mode;
        }
        // currentMode is what getCurrentMode, setMode and dealWithRecordMode read.
        currentMode = newMode;

        // lastMode is written only in the else branch below, when it already equals currentMode,
        // so after a reset it stays -2 and each report counts as a change.
        if (currentMode != lastMode) {
            // The alarm manager is fetched before the listener is told, so a listener that reads
            // getBluetoothDeviceAlarmManager during the callback already gets it.
            if (newMode == Mode.ALARM) {
                alarmDeviceManager = BluetoothDeviceAlarmManager
                        .getInstance();
            }
            if (null != globalUIListener) {
                // targetMode is what setMode last asked for; a target 240 above the current mode
                // is the local case that setMode handles without the device.
                if (targetMode - 240 == currentMode) {
                    globalUIListener
                            .onBluetoothDeviceModeChanged(currentMode);
                } else {
                    globalUIListener
                            .onBluetoothDeviceModeChanged(newMode);
                }
            }

            // Each branch clears the other modes' ready flags, gets the matching manager from the
            // library with a ready callback, and attaches the app-side manager when both exist.
            // UNKNOWN and A2DP change none of these.
            switch (newMode) {
                case Mode.UNKNOWN:
                case Mode.A2DP:
                    break;
                // URECORD uses the same USB music manager and the same ready flag as USB.
                case Mode.USB:
                case Mode.URECORD:
                    resetModeFlags(BluetoothDeviceManager.Mode.USB);
                    usbMusicDeviceManager = BluetoothDeviceUsbMusicManager
                            .getInstance();
                    // The ready flag becomes true only when the library calls onReady, so
                    // isBluetoothDeviceUsbMusicManagerReady can be false right after this branch.
                    musicManager = bluzManager
                            .getMusicManager(new BluzManagerData.OnManagerReadyListener() {

                                @Override
                                public void onReady() {
                                    usbMusicManagerReady = true;
                                    if (usbMusicManagerReadyListener != null) {
                                        usbMusicManagerReadyListener
                                                .onBluetoothDeviceUsbMusicManagerReady();
                                    }
                                }
                            });
                    if (usbMusicDeviceManager != null
                            && musicManager != null) {
                        usbMusicDeviceManager.attach(musicManager);
                    }
                    break;
                // Line-in uses the aux manager; its ready flag is auxManagerReady, which
                // resetModeFlags(LINE_IN) leaves alone.
                case Mode.LINE_IN:
                    resetModeFlags(BluetoothDeviceManager.Mode.LINE_IN);
                    auxDeviceManager = BluetoothDeviceAuxManager.getInstance();
                    auxManager = bluzManager
                            .getAuxManager(new BluzManagerData.OnManagerReadyListener() {

                                @Override
                                public void onReady() {
                                    auxManagerReady = true;
                                    if (auxManagerReadyListener != null) {
                                        auxManagerReadyListener
                                                .onBluetoothDeviceAuxManagerReady();
                                    }
                                }
                            });

                    if (auxDeviceManager != null
                            && auxManager != null) {
                        auxDeviceManager.bindManager(auxManager);
                    }
                    break;
                // The radio manager is attached with attach(), like the USB one, while the card,
                // aux and alarm managers use bindManager().
                case Mode.RADIO:
                    resetModeFlags(BluetoothDeviceManager.Mode.RADIO);
                    radioDeviceManager = BluetoothDeviceRadioManager.getInstance();
                    radioManager = bluzManager
                            .getRadioManager(new BluzManagerData.OnManagerReadyListener() {

                                @Override
                                public void onReady() {
                                    radioManagerReady = true;
                                    if (radioManagerReadyListener != null) {
                                        radioManagerReadyListener
                                                .onBluetoothDeviceRadioManagerReady();
                                    }
                                }
                            });
                    if (radioDeviceManager != null
                            && radioManager != null) {
                        radioDeviceManager.attach(radioManager);
                    }
                    break;
                // alarmDeviceManager was set above, before the listener call, so it is non-null
                // here whenever this branch runs.
                case Mode.ALARM:
                    resetModeFlags(BluetoothDeviceManager.Mode.ALARM);
                    alarmManager = bluzManager
                            .getAlarmManager(new BluzManagerData.OnManagerReadyListener() {

                                @Override
                                public void onReady() {
                                    alarmManagerReady = true;
                                    if (alarmManagerReadyListener != null) {
                                        alarmManagerReadyListener
                                                .onBluetoothDeviceAlarmManagerReady();
                                    }
                                }
                            });
                    if (alarmDeviceManager != null
                            && alarmManager != null) {
                        alarmDeviceManager.bindManager(alarmManager);
                    }
                    break;
                // Every other mode, including CARD, CRECORD, RECORD and the folder modes, is
                // handled as card music.
                default:
                    resetModeFlags(BluetoothDeviceManager.Mode.CARD);
                    cardMusicDeviceManager = BluetoothDeviceCardMusicManager
                            .getInstance();
                    musicManager = bluzManager
                            .getMusicManager(new BluzManagerData.OnManagerReadyListener() {

                                @Override
                                public void onReady() {
                                    cardMusicManagerReady = true;
                                    if (cardMusicManagerReadyListener != null) {
                                        cardMusicManagerReadyListener
                                                .onBluetoothDeviceCardMusicManagerReady();
                                    }
                                }
                            });
                    if (cardMusicDeviceManager != null
                            && musicManager != null) {
                        cardMusicDeviceManager.bindManager(musicManager);
                    }
                    break;
            }
        } else {
            // Reached only when currentMode already equals lastMode, so the assignment leaves the
            // value unchanged.
            lastMode = newMode;
        }
    }

    @Override
    public void onReady(int proto, int symbol, int otherProto, byte[] byteCmd) {
        // Every custom frame from the library arrives here. Frames are used only when the
        // connected device passes the MAC filter and the protocol is COMMAND_KEY_RECEIVE; all
        // others are only logged.
        LogUtils.log("Device sends command to App",
                "original command:", HexUtil.toHex(byteCmd));
        if (isAllowedDevice(getBluetoothDeviceConnected())) {
            if (proto == BluetoothDeviceCommandProtocol.COMMAND_KEY_RECEIVE) {
                // A valid frame needs at least 5 bytes, because the code below reads bytes 0 to 4
                // at once.
                if (BluetoothDeviceCommandManager.isValidFrame(byteCmd) && byteCmd.length > 4) {
                    //验证命令
                    if (!isDeviceTypeCommand(byteCmd)
                            && (BluetoothDeviceCommandManager.signatureL != byteCmd[0]
                            || BluetoothDeviceCommandManager.signatureX != byteCmd[1])) {
                        // Frames with neither a registered device type nor the expected signature
                        // in bytes 0 and 1 are only handled when byte 2 is 0xFF; all others are
                        // dropped.
                        if (byteCmd[2] != 0x00) {
                            if (byteCmd[2] == ByteUtils.toByte(0xFF)) {
                                handleDeviceCommand(byteCmd);
                            }
                        }
                    } else {
                        //配置设备命令
                        handleVersionCommand(byteCmd);
                        // Because && binds tighter than ||, the old check runs when the signature
                        // bytes differ, or when no device ID is known yet and the address is
                        // missing or lacks the "C9:5C" prefix. Otherwise the new check runs.
                        if (TextUtils.isEmpty(firmwareDeviceId)
                                && (getBluetoothDeviceConnected().getAddress() == null
                                || !getBluetoothDeviceConnected().getAddress()
                                .startsWith("C9:5C"))
                                || BluetoothDeviceCommandManager.signatureL != byteCmd[0]
                                || BluetoothDeviceCommandManager.signatureX != byteCmd[1]) {
                            // The old check only looks at frames with bytes 3 and 4 set to 0x01,
                            // and only once a firmware version is known.
                            if (!TextUtils.isEmpty(firmwareVersion)
                                    && byteCmd[3] == 0x01
                                    && byteCmd[4] == 0x01) {
                                // A match sets the failure count to 0 and stops the repeating
                                // toast; a mismatch shows the timeout toast at once.
                                if (BluetoothDeviceCommandManager.decipherOld(byteCmd)) {
                                    LogUtils.log("The verification with device is OK!");
                                    verifyFailCount = 0;
                                    RepeatingToast.stop();
                                } else {
                                    Log.e("showToastDialog", "旧命令校验不匹配！");
                                    showVerifyTimeoutToast();
                                }
                            }
                        } else if (BluetoothDeviceCommandManager.decipherNew(byteCmd)) {
                            // Same outcome as the old check, but uses decipherNew on the frame.
                            LogUtils.log("The verificationn with device is OK!");
                            verifyFailCount = 0;
                            RepeatingToast.stop();
                        } else {
                            Log.e("showToastDialog", "新命令校验不匹配！");
                            showVerifyTimeoutToast();
                        }

                        // Runs for each frame that takes the device-type or signature path,
                        // whatever the verification gave, so the extension managers always see the
                        // frame.
                        CommandDispatcher
                                .dispatchCommand(byteCmd);
                    }
                } else if (BluetoothDeviceCommandManager
                        .isAckFrame(byteCmd)) {
                    // In an ack frame, byte 6 = 1 calls the open-application callback, when one
                    // is set.
                    if (byteCmd.length > 6) {
                        // Byte 6 of 0x01 in an ack frame triggers the open-application callback;
                        // other values are ignored.
                        switch (byteCmd[6]) {
                            case 0x01:
                                if (tencentListener != null) {
                                    tencentListener.openApplication();
                                }
                                break;
                        }
                    }
                } else {
                    // A frame that is neither valid nor an ack marks the firmware version with
                    // this value. The 5 s check in onConnected treats it like a missing version
                    // and starts the fallback.
                    firmwareVersion = "99.99.99";
                    System.out.println("kestrel");
                    LogUtils.warn("The command is invalid!");
                }
            }
        }
    }

    /**
     * USB sound plug events are received but change no state and reach no listener.
     */
    @Override
    public void onUSBSoundChanged(boolean plugged) {
    }

    @Override
    public void onUhostChanged(boolean plugged) {
        uhostPlugged = plugged;
        if (hotplugListener != null) {
            hotplugListener.onBluetoothDeviceUhostPlugChanged(plugged);
        }
    }

    @Override
    public void onVolumeChanged(int volume, boolean muted) {
        if (null != globalUIListener) {
            globalUIListener.onBluetoothDeviceVolumeChanged(volume, muted);
        }
    }

    /**
     * Values outside 0 to 31 are only logged. Nothing is sent while not connected.
     */
    public void setVolume(int volume) {
        if (bluzManager != null) {
            if ((volume >= 0) && (volume <= 31)) {
                bluzManager.setVolume(volume);
            }else {
                LogUtils.warn("The value of the volume you set is not correct!");
            }
        }
    }

    /**
     * Codes sent to the device by setCustomEQ. Only USER (8) makes the two-argument form send
     * anything; the one-argument form sends any value given.
     */
    public static final class ModeEQ {
        public static final int NORMAL = 0X01;

        public static final int JAZZ = 0X02;

        public static final int POP = 0X03;

        public static final int CLASSICAL = 0X04;

        public static final int SOFT = 0X05;

        public static final int DBB = 0X06;

        public static final int ROCK = 0X07;
        //自定义
        public static final int USER = 0X08;
    }

    public static final class ModeEQType {
        public static final int SUPPORT_NO = 0X00;

        public static final int SUPPORT_STANDARD = 0X01;

        public static final int SUPPORT_CUSTOM_ = 0X02;
    }

    /**
     * 查询设备支持的EQ类型
     * @param eqTypeListener
     */
    public void getSupportEQType(OnBluetoothDeviceSupportEQTypeListener eqTypeListener){
        // The listener is an instance field, so it is lost when a new instance is made. The answer
        // comes back as item 0x0C in handleDeviceCommand.
        this.eqTypeListener = eqTypeListener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(255, 2, 12));
    }

    private BluetoothDeviceManager.OnBluetoothDeviceSupportEQTypeListener eqTypeListener;
    public interface OnBluetoothDeviceSupportEQTypeListener{
        void onBluetoothDeviceSupportEQType(int type);
    }

    /**
     * 获取支持功能列表
     * @param supportFunctionListener
     */
    public void getSupportFunction(OnBluetoothDeviceSupportFunctionListener supportFunctionListener) {
        // Cleared before each query, because handleDeviceCommand only adds entries; without this,
        // results of earlier replies would pile up.
        supportFunctionList.clear();
        this.supportFunctionListener = supportFunctionListener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(255, 2, 8));
        // The Handler is made on the calling thread, so this method must be called from a thread
        // with a Looper. The timeout callback fires after 2 s whether or not a status reply has
        // already arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothDeviceManager.this.supportFunctionListener.onBluetoothDeviceSupportFunctionTimeOut();
            }
        }, 2 * 1000);
    }
    /**
     * Filled from the 8-byte reply, with values 1 and 2 standing for bytes 5 and 6. The same list
     * object is handed to the listener each time.
     */
    private List<Integer> supportFunctionList = new ArrayList<Integer>();
    public interface OnBluetoothDeviceSupportFunctionListener{
        void onBluetoothDeviceSupportFunctionTimeOut();
        void onBluetoothDeviceSupportFunctionStatus(List<Integer> supportFunctionList);
    }
    private BluetoothDeviceManager.OnBluetoothDeviceSupportFunctionListener supportFunctionListener;

    /**
     * 获取IC名称
     * @param icNameListener
     */
    public void getSupportICName(OnBluetoothDeviceICNameListener icNameListener){
        // The name arrives as item 0x0D and is cut out by bytesToIcName.
        this.icNameListener = icNameListener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(255, 2, 13));
    }

    public interface OnBluetoothDeviceICNameListener{
        void onBluetoothDeviceICNameListener(String icName);
    }
    private BluetoothDeviceManager.OnBluetoothDeviceICNameListener icNameListener;

    /**
     * Set from byte 2 of each accepted version frame; nothing in this class reads it.
     */
    private byte protocolVersion;

    /**
     * Updated by the hotplug callbacks, read by isDevicePlugIn, and cleared only in resetFields.
     */
    private static boolean cardPlugged;
    private static boolean lineInPlugged;
    private static boolean uhostPlugged;

    public interface OnBluetoothDeviceAuxManagerReadyListener {
        void onBluetoothDeviceAuxManagerReady();
    }

    public interface OnBluetoothDeviceRadioManagerReadyListener {
        void onBluetoothDeviceRadioManagerReady();
    }

    public interface OnBluetoothDeviceUsbMusicManagerReadyListener {
        void onBluetoothDeviceUsbMusicManagerReady();
    }

    /**
     * 功能
     */
    public static final class Feature {
        /**
         * Numbers 0 to 14 are passed to BluzManager.isFeatureSupport; 15 to 18 are answered by
         * isSupport from flags that device replies set.
         */
        public static final int A2DP = 0;
        public static final int SDCARD = 1;
        public static final int UHOST = 2;
        public static final int REC_PLAYBACK = 3;
        public static final int FOLDER = 4;
        public static final int FM_RADIO = 5;
        public static final int LINE_IN = 6;
        //REC-MIC(麦克风)录音
        public static final int REC_MIC = 7;
        public static final int REC_FM = 8;
        public static final int REC_AUX = 9;
        public static final int ALARM = 10;
        //内建铃声
        public static final int RING_BUILDIN = 11;
        //铃声列表
        public static final int RING_FOLDER = 12;
        public static final int RING_PLAY_LIST = 13;
        public static final int RING_FM = 14;
        public static final int OFF_LINE_ALARM = 15;
        //空中升级功能
        public static final int OVER_THE_AIR = 16;
        //设置设备名称
        public static final int SET_DEVICE_NAME = 17;
        //电风扇功能
        public static final int DEVICE_ELECTRICFAN = 18;
    }

    /**
     * Of these, this class itself only reports STATE_NOT_ENABLE and STATE_ENABLE_FAILURE, both
     * from build().
     */
    public static final class BluetoothStatus {
        public static final int STATE_TURNING_ON = 0x01;
        public static final int STATE_TURNED_ON = 0x02;
        public static final int STATE_TURNING_OFF = 0x03;
        public static final int STATE_TURNED_OFF = 0x04;
        public static final int STATE_NOT_ENABLE = 0x05;
        public static final int STATE_ENABLE_FAILURE = 0x06;
    }

    /**
     * Keys for isDevicePlugIn: CARD reads cardPlugged, LINE_IN lineInPlugged and USB uhostPlugged.
     */
    public static final class DevicePlugin {
        public static final int CARD = 0x01;
        public static final int LINE_IN = 0x02;
        public static final int USB = 0x03;
    }

    /**
     * Must come after getInstance and setDeviceType. It returns null on devices with no Bluetooth
     * adapter, so callers that chain on the result must handle that case.
     */
    public BluetoothDeviceManager build() {
        // Throws when the device types are missing or rejected by the command manager, before any
        // service or Handler is created.
        if (!BluetoothDeviceCommandManager.areDeviceTypesValid(deviceTypes)) {
            throw new RuntimeException("When you try to initialize BluetoothDeviceManager, you should call the method setDeviceType(int... deviceType) after the method getIntance(Context context) and before the method build() !");
        }
        if (bluetoothAdapter == null) {
            LogUtils.warn("Your device doesn't support Bluetooth!");
            return null;
        } else {
            // A new Handler on each call, bound to the calling thread's Looper; build() therefore
            // has to run on such a thread, normally the main thread.
            handler = new Handler();
            // The service is stopped again only in release().
            context.startService(new Intent(context, BluetoothStateService.class));
            // The device object is made once. Later build() calls keep it, so a new connectionType
            // only takes effect after it is cleared.
            if (bluzDevice == null) {
                switch (connectionType) {
                    case ConnectionType.SPP:
                        bluzDevice = BluzDeviceFactory.getDevice(context,
                                "SPP");
                        break;
                    case ConnectionType.SPP_ONLY:
                        bluzDevice = BluzDeviceFactory.getDevice(context,
                                "SPP_ONLY");
                        break;
                    case ConnectionType.BLE:
                        bluzDevice = BluzDeviceFactory.getDevice(context,
                                "BLE");
                        break;
                    default:
                        bluzDevice = BluzDeviceFactory.getDevice(context);
                        break;
                }
                if (bluzDevice != null) {
                    // The command manager is set up with the first registered device type only.
                    BluetoothDeviceCommandManager.init(deviceTypes[0]);
                    // With operationNotice set, the app is asked to turn Bluetooth on itself.
                    // Otherwise the adapter is switched on here, and only a failed attempt is
                    // reported.
                    if (!bluzDevice.isEnabled()) {
                        if (operationNotice) {
                            if (bluetoothStatusListener != null) {
                                bluetoothStatusListener
                                        .onBluetoothDeviceBluetoothStatusChanged(BluetoothStatus.STATE_NOT_ENABLE);
                            }
                        } else {
                            if (!bluzDevice.enable() && bluetoothStatusListener != null) {
                                bluetoothStatusListener
                                        .onBluetoothDeviceBluetoothStatusChanged(BluetoothStatus.STATE_ENABLE_FAILURE);
                            }
                        }
                    }
                    // Both listeners are set only when the device object is first made, so
                    // discovery and connection events reach this class from then on.
                    bluzDevice.setOnDiscoveryListener(this);
                    bluzDevice.setOnConnectionListener(this);
                }
            }
            return instance;
        }
    }

    /**
     * Read by build(): SPP, SPP_ONLY and BLE ask the factory for that link type by name; DEFAULT
     * and any other value use the factory default.
     */
    public static final class ConnectionType {
        public static final int DEFAULT = 0x00;
        public static final int SPP = 0x01;
        public static final int SPP_ONLY = 0x02;
        public static final int BLE = 0x03;
    }

    /**
     * FOLDER_SCIENCE (0x16) is above FOLDER_NATURE, so onModeChanged folds it: 22 % 3 is 1, giving
     * FOLDER_STORY.
     */
    public static final class Mode {
        //UNKNOWN 未知
        public static final int UNKNOWN = -1;
        //A2DP 蓝牙
        public static final int A2DP = 0;
        //SD卡
        public static final int CARD = 1;
        //Uhost
        public static final int USB = 2;
        //line_in
        public static final int LINE_IN = 3;
        //广播
        public static final int RADIO = 4;
        //闹钟
        public static final int ALARM = 0x08;
        public static final int URECORD = 0x09;
        public static final int CRECORD = 0x0A;
        public static final int MODE_TWS = 0x63;
        public static final int MODE_SLEEP = 0x62;
        public static final int FOLDER_STORY = 0x10;
        public static final int FOLDER_SONG = 0x11;
        public static final int FOLDER_NATURE = 0x12;
        public static final int FOLDER_SCIENCE = 0x16;
        //RECORD 录音
        public static final int RECORD = 0x14;
    }

    /**
     * -2 means no mode report yet; resetState puts all three values back to it.
     */
    private static int currentMode = -2;
    private static int lastMode = -2;
    private static int targetMode = -2;

    /**
     * Fetched once when the class loads. It is null on hardware with no Bluetooth, which every
     * adapter method here checks for.
     */
    private static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * When the target already matches, or is 240 above the current mode, nothing is sent to the
     * device. The mode handling runs locally, and it tells the listener.
     */
    public void setMode(int mode) {
        // Stored before the test, so onModeChanged can compare the device's later report with what
        // was asked for.
        targetMode = mode;
        if (currentMode != mode && targetMode - currentMode != 240) {
            if (bluzManager != null) {
                bluzManager.setMode(mode);
            }
        } else {
            onModeChanged(mode);
        }
    }

    /**
     * 查询蓝牙是否打开
     */
    public boolean isBluetoothEnabled() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Static, unlike the SN and battery listeners, so it survives a new instance.
     */
    private static OnBluetoothDeviceVolumeMaxChangedListener volumeMaxChangedListener;

    /**
     * 获取设备最大音量
     */
    public void getVolumeMax() {
        // Sends item 14 (0x0E); the answer reaches handleVolumeMaxCommand through either reply
        // group.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(255, 2, 14));
    }

    public void setOnBluetoothDeviceVolumeMaxChangedListener(OnBluetoothDeviceVolumeMaxChangedListener listener) {
        volumeMaxChangedListener = listener;
    }

    public interface OnBluetoothDeviceVolumeMaxChangedListener {
        void onBluetoothDeviceVolumeMaxChanged(int volume);
    }

    /**
     * 设置设备最大音量
     * @param volume
     */
    public void setVolumeMax(int volume) {
        // Uses the same 0 to 31 range as setVolume. Out-of-range values are only logged and
        // nothing is sent.
        if ((volume >= 0) && (volume <= 31)) {
            BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(255, 3, 14,
                    volume));
        }else {
            LogUtils.warn("The value of the volume you set is not correct!");
        }
    }

    public interface OnBluetoothDeviceFmFrequencyChangedListener{
        void onAddFmFrequencyChanged(int frequency);
        void onDeleteFmFrequencyChanged(int frequency);
    }
    private static OnBluetoothDeviceFmFrequencyChangedListener fmFrequencyChangedListener;

    /**
     * 查询电池电压
     */
    public void getCurrentVoltage() {
        // Sends item 7; the answer comes back through handleVoltageCommand to the global UI
        // listener.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 7));
    }

    /**
     * 设置提示音
     * @param soundNumber
     */
    public void setDeviceHintSoundNumber(int soundNumber) {
        // Items 21, 22 and 23 (0x15 to 0x17) are the ones handleSoundCommand reads back for hint
        // sound, output sound and auto-play.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 3, 21,
                        soundNumber));
    }

    /**
     * 获取提示音
     */
    public void getDeviceHintSoundNumber() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 21));
    }

    /**
     * 设置输出音
     * @param soundNumber
     */
    public void setDeviceOutputSound(int soundNumber) {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 3, 22,
                        soundNumber));
    }
    /**
     * 获取输出音
     */
    public void getDeviceOutputSound() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 22));
    }
    /**
     * 设置连接后是否自动播放
     * @param on
     */
    public void setDeviceISAutoPlayAfterConnected(boolean on) {
        // The device is sent 0x02 for on and 0x01 for off, the same values handleSoundCommand
        // decodes.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 3, 23,
                        on ? 0x02 : 0x01));
    }
    /**
     * 获取连接后是否自动播放
     */
    public void getDeviceISAutoPlayAfterConnected() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 23));
    }
    public interface  OnBluetoothDeviceAboutSoundOperate{
        void onHintSound(int soundNumber);
        void onOutputSound(int soundNumber);
        void onAutoPlay(boolean isOn);
    }
    private static OnBluetoothDeviceAboutSoundOperate aboutSoundOperateListener;

    public interface OnBluetoothDeviceiBeaconStatusListener{
        void oniBeaconOnOff(boolean isOn);
        void oniBeaconInfo(String uuid,int major,int minor);
    }

    private static OnBluetoothDeviceiBeaconStatusListener iBeaconStatusListener;

    public void setOnBluetoothDeviceiBeaconStatusListener(OnBluetoothDeviceiBeaconStatusListener listener) {
        iBeaconStatusListener = listener;
    }

    /**
     * 打开iBeacon
     */
    public void setDeviceiBeaconSwitchOn() {
        // Item 16 (0x10) with sub-command 2; the last value 1 or 2 picks on or off. The state
        // reply is read in handleIBeaconCommand under sub-command 0x02.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 3, 16, 2, 1));
    }
    /**
     * 关闭iBeacon
     */
    public void setDeviceiBeaconSwitchOff() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 3, 16, 2, 2));
    }
    /**
     * Reused for every setDeviceiBeaconInfoWithUUID call: 16 UUID bytes followed by two bytes each
     * for major and minor.
     */
    private byte[] iBeaconUuidBytes = new byte[20];
    /**
     * 设置iBeacon信息
     */
    public void setDeviceiBeaconInfoWithUUID(String uuidString,int major,int minor) {
        // Dashes are removed first, so a standard 36-character UUID becomes 32 hex digits. Any
        // other length is only logged.
        String uuid = uuidString.replace("-", "");
        if (uuid.length() == 32) {
            System.arraycopy(ByteUtils.hexStringToBytes(uuid), 0, iBeaconUuidBytes, 0, 16);
            // Only bytes 2 and 3 of the four that ByteUtils.intToBytes returns are sent, so major
            // and minor each fill two bytes.
            iBeaconUuidBytes[16] = ByteUtils.intToBytes(major)[2];
            iBeaconUuidBytes[17] = ByteUtils.intToBytes(major)[3];
            iBeaconUuidBytes[18] = ByteUtils.intToBytes(minor)[2];
            iBeaconUuidBytes[19] = ByteUtils.intToBytes(minor)[3];
            BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                    .buildCommand(255, 3, 16, 1,
                            iBeaconUuidBytes));
        }else {
            Log.e("BluetoothDeviceManager", "The UUID String is error");
        }
    }
    /**
     * 获取iBeacon信息
     */
    public void getDeviceiBeaconInfoWithUUID() {
        // Sub-command 1 asks for the UUID, major and minor, which come back as 27- or 28-byte
        // frames.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 16, 1));
    }
    /**
     * 获取iBeacon开关状态
     */
    public void getDeviceiBeaconSwitchState() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 16, 2));
    }
    /**
     * 获取设备电量
     */
    public void getDeviceBattery() {
        // Item 20 (0x14); handleBatteryCommand reads the reply.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 20));
    }
    /**
     * 获取SN号
     */
    public void getDeviceSNNumber() {
        // Item 19 (0x13); handleSnCommand reads the reply.
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 19));
    }
    /**
     * 设置SN号
     */
    public void setDeviceSNNumber(String sn) {
        // Each char is cast straight to one byte, which is why the string must pass the printable
        // check first. Otherwise a short toast asks the user to check for Chinese characters.
        if (ByteUtils.isPrintableAscii(sn)) {
            char[] chars = sn.toCharArray();
            byte[] datas = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                datas[i] = (byte) chars[i];
            }
            BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                    .buildCommand(255, 3, 19,
                            datas));
        } else {
            Toast.makeText(context,"请检查输入的SN号是否有中文字符。",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filled by handleEqCommand and passed to the listener as is, so it holds the newest values.
     */
    private int[] eqValues = new int[7];
    //用于存储各个设备种类
    private static int[] deviceTypes;
    /**
     * Item 8 with no payload; a reply longer than 12 bytes goes to handleEqCommand.
     */
    public void getCustomEQ() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 2, 8));
    }

    public void setEQMode(int mode) {
        if (bluzManager != null) {
            bluzManager.setEQMode(mode);
        }
    }

    /**
     * A null array is only logged; nothing is sent while not connected.
     */
    public void setEQMode(int[] eqParam) {
        if (bluzManager != null) {
            if (eqParam == null) {
                LogUtils.warn("The custom EQ value you set is not correct!");
            } else {
                bluzManager.setEQParam(eqParam);
            }
        }
    }

    /**
     * Sends the mode code alone, with no band values.
     */
    public void setCustomEQ(int deviceType) {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 3, 8,
                        deviceType));
    }

    public void setCustomEQ(int deviceType, int[] eqParam) {
        // Only USER sends, with each of the 7 bands multiplied by 10; handleEqCommand divides by
        // 10 on the way back. Example: band 5 is sent as 50 and read back as 5. eqParam must hold
        // at least 7 values.
        if (deviceType == ModeEQ.USER) {
            BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                    .buildCommand(255, 3, 8,
                            deviceType, eqParam[0] * 10,
                            eqParam[1] * 10, eqParam[2] * 10,
                            eqParam[3] * 10, eqParam[4] * 10, eqParam[5] * 10,
                            eqParam[6] * 10));

        }
    }

    public void setCustomCommandDebug(byte[] bs) {
        // Takes a whole frame. Bytes 2, 3 and 4 become the header arguments, and bytes 5 up to the
        // one before the last become the payload. Example: a 9-byte frame sends bytes 5 to 7.
        // Frames of 6 bytes or fewer are ignored.
        if (bs.length > 6) {
            byte[] datas = new byte[bs.length - 6];
            System.arraycopy(bs, 5, datas, 0, bs.length - 6);
            BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                    .buildCommand(bs[2], bs[3],
                            bs[4], datas));
        }
    }

    /**
     * Sends item 1 with value 0x01 through the same command path as the other set commands.
     */
    public void sleep() {
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 3, 1, 0x01));
    }

    public static final class EQMode {
        public static final int UNKNOWN = -1;
        public static final int NORMAL = 0x00;
        public static final int JAZZ = 0x01;
        public static final int POP = 0x02;
        public static final int CLASSIC = 0x03;
        public static final int SOFT = 0x04;
        public static final int DBB = 0x05;
        public static final int ROCK = 0x06;
        public static final int USER = 0x07;
    }

    private static OnBluetoothDeviceFeedBackCommandListener feedBackCommandListener;

    public void setOnBluetoothDeviceFeedBackCommandListener(OnBluetoothDeviceFeedBackCommandListener listener) {
        feedBackCommandListener = listener;
    }

    /**
     * 恢复默认设置回调接口
     */
    private OnBluetoothDeviceDefaultSettingsListener defaultSettingsListener;
    public interface  OnBluetoothDeviceDefaultSettingsListener{
        void onDefaultSettings(boolean isSuccess);
    }
    /**
     * Stores the listener and sends item 97 (0x61) with no payload; handleDeviceCommand reports
     * the result from byte 5.
     */
    public void setDeaultSettings(OnBluetoothDeviceDefaultSettingsListener defaultSettingsListener){
        this.defaultSettingsListener = defaultSettingsListener;
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 3, 97));
    }

    /**
     * The callback runs from onReady when an ack frame has 0x01 in byte 6.
     */
    public void setTencentListener(TencentListener tencentListener){
        this.tencentListener = tencentListener;
    }

    private TencentListener tencentListener;
    public interface TencentListener{
        void openApplication();
    }

    /**
     * Called 1 s after the BluzManager reports ready, from the Handler set up in build().
     */
    private static OnBluetoothDeviceManagerReadyListener managerReadyListener;
    public interface OnBluetoothDeviceManagerReadyListener {
        void onBluetoothDeviceManagerReady();
    }

    public void setOnBluetoothDeviceManagerReadyListener(OnBluetoothDeviceManagerReadyListener listener) {
        managerReadyListener = listener;
    }

    //校验失败次数
    private int verifyFailCount;

    public interface OnBluetoothDeviceAlarmManagerReadyListener {
        void onBluetoothDeviceAlarmManagerReady();
    }

    public interface OnBluetoothDeviceBatteryChangedListener {
        void onBluetoothDeviceBatteryChange(int battery);
    }

    public interface OnBluetoothDeviceBluetoothStatusChangedListener {
        void onBluetoothDeviceBluetoothStatusChanged(int bluetoothStatus);
    }

    public static final class BluetoothDeviceNameType {
        public static final int A2DP = 0x01;
        public static final int BLE = 0x02;
    }

    public interface OnBluetoothDeviceCardMusicManagerReadyListener {
        void onBluetoothDeviceCardMusicManagerReady();
    }

    /**
     * 关机倒计时通知类型
     */
    public static final class SleepCountdownNoticeType {
        public static final int SLEEP_COUNTDOWN_NOTICE_TYPE_START = 0x01;
        public static final int SLEEP_COUNTDOWN_NOTICE_TYPE_STOP = 0x02;
    }

    public interface OnBluetoothDeviceSleepCountdownNoticeChangedListener {
        void onBluetoothDeviceSleepCountdownNoticeChanged(int sleepCountdownNoticeType,boolean isSuccess);
    }
    private static OnBluetoothDeviceSleepCountdownNoticeChangedListener sleepCountdownListener;
    /**
     * Item 5 with the notice type as payload; the result comes back under reply item 0x05 to
     * sleepCountdownListener.
     */
    public void setSleepCountdownNotice(int sleepCountdownNoticeType){
        BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                .buildCommand(255, 3, 5,
                        sleepCountdownNoticeType));
    }

    public void setOnBluetoothDeviceSleepCountdownNoticeChangedListener(
            OnBluetoothDeviceSleepCountdownNoticeChangedListener listener) {
        sleepCountdownListener = listener;
    }

    /**
     * True from the BluzManager ready callback until resetState; isReady reads it.
     */
    private static boolean ready;

    /**
     * Created in build() and never cleared in this class, so it lives through disconnects and
     * release().
     */
    private static IBluzDevice bluzDevice;

    /**
     * Acts only when the audio link is up but the data link is not. A background thread starts
     * discovery, connects to the audio device, waits 500 ms and then cancels discovery.
     */
    public void setForeground(boolean isForeground) {
        if (isForeground) {
            Log.e("foreground", "" + (getBluetoothDeviceConnectedA2dp() != null) + "---" + (getBluetoothDeviceConnected() == null));
            if (getBluetoothDeviceConnectedA2dp() != null
                    && getBluetoothDeviceConnected() == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startDiscovery();
                        connect(getBluetoothDeviceConnectedA2dp());
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        cancelDiscovery();
                    }
                }).start();
            }
        }
    }

    /**
     * No-op while not connected; the calendar form below logs a null argument instead of sending
     * it.
     */
    public void setSystemTime() {
        if (bluzManager != null) {
            bluzManager.setSystemTime();
        }
    }

    public void setSystemTime(Calendar calendar) {
        if (bluzManager != null) {
            if (calendar != null) {
                bluzManager.setSystemTime(calendar);
            } else {
                LogUtils.warn("The calendar you set is not correct!");
            }
        }
    }

    /**
     * SN号回调接口
     */
    private OnBluetoothDeviceSNNumberChangedListener snNumberListener;
    public interface OnBluetoothDeviceSNNumberChangedListener{
        void onBluetoothDeviceSNNumber(String snNumber);
    }

    public void setOnBluetoothDeviceSNNumberChangedListener(OnBluetoothDeviceSNNumberChangedListener snNumberListener) {
        this.snNumberListener = snNumberListener;
    }

    private OnBluetoothDeviceBatteryChangedListener batteryListener;

    public void setOnBluetoothDeviceBatteryChangedListener(
            OnBluetoothDeviceBatteryChangedListener batteryListener) {
        this.batteryListener = batteryListener;
    }

    public void setOnBluetoothDeviceAboutSoundOperate(OnBluetoothDeviceAboutSoundOperate listener){
        aboutSoundOperateListener = listener;
    }

    public void setOnBluetoothDeviceAlarmManagerReadyListener(OnBluetoothDeviceAlarmManagerReadyListener listener) {
        alarmManagerReadyListener = listener;
    }

    public void setOnBluetoothDeviceAuxManagerReadyListener(OnBluetoothDeviceAuxManagerReadyListener listener) {
        auxManagerReadyListener = listener;
    }

    public void setOnBluetoothDeviceCardMusicManagerReadyListener(OnBluetoothDeviceCardMusicManagerReadyListener listener) {
        cardMusicManagerReadyListener = listener;
    }

    public void setOnBluetoothDeviceRadioManagerReadyListener(OnBluetoothDeviceRadioManagerReadyListener listener) {
        radioManagerReadyListener = listener;
    }

    public void setOnBluetoothDeviceUsbMusicManagerReadyListener(OnBluetoothDeviceUsbMusicManagerReadyListener listener) {
        usbMusicManagerReadyListener = listener;
    }

    /**
     * 添加FM频率
     * @param frequency
     */
    public void addBluetoothDeviceFrequency(int frequency) {
        // Frequencies below 87000 are only logged. The four bytes of ByteUtils.intToBytes are sent
        // after sub-command 0x01, and the device reply's bytes 7 to 10 carry the same value back.
        if (frequency >= 87000) {
            byte[] frequencys = ByteUtils.intToBytes(frequency);
            BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                    .buildCommand(255, 3, 15,
                            0x01,
                            frequencys[0], frequencys[1], frequencys[2], frequencys[3]));
        } else {
            Log.e("BluetoothDeviceManager", "Please set the value of frequency must not less than 87500!");
        }
    }

    public void setOnBluetoothDeviceFmFrequencyChangedListener(OnBluetoothDeviceFmFrequencyChangedListener listener){
        fmFrequencyChangedListener = listener;
    }

    /**
     * 删除FM频率
     * @param frequency
     */
    public void deleteBluetoothDeviceFrequency(int frequency) {
        // Same checks and layout as adding, with sub-command 0x02.
        if (frequency >= 87000) {
            byte[] frequencys = ByteUtils.intToBytes(frequency);
            BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
                    .buildCommand(255, 3, 15,
                            0x02,
                            frequencys[0], frequencys[1], frequencys[2], frequencys[3]));
        } else {
            Log.e("BluetoothDeviceManager", "Please set the value of frequency must not less than 87500!");
        }
    }

    /**
     * Static and read by build(), so it must be set before build() to hear about the adapter
     * state.
     */
    private static BluetoothDeviceManager.OnBluetoothDeviceBluetoothStatusChangedListener bluetoothStatusListener;
    public OnBluetoothDeviceBluetoothStatusChangedListener getOnBluetoothDeviceBluetoothStatusListener() {
        return bluetoothStatusListener;
    }

    public void setOnBluetoothDeviceBluetoothStatusChangedListener(
            OnBluetoothDeviceBluetoothStatusChangedListener listener) {
        bluetoothStatusListener = listener;
    }

    /**
     * Gets started, found and finished events. Found devices arrive only after the address check,
     * the MAC filter and the per-scan duplicate check in onFound.
     */
    private static OnBluetoothDeviceDiscoveryListener discoveryListener;

    public interface OnBluetoothDeviceDiscoveryListener {
        void onBluetoothDeviceDiscoveryFinished();
        void onBluetoothDeviceDiscoveryFound(BluetoothDevice device);
        void onBluetoothDeviceDiscoveryStarted();
    }

    public void setOnBluetoothDeviceDiscoveryListener(OnBluetoothDeviceDiscoveryListener listener) {
        discoveryListener = listener;
    }

    /**
     * 设备反馈命令回调接口
     */
    public static interface OnBluetoothDeviceFeedBackCommandListener{
        void onBluetoothDeviceFeedBackCommand(byte[] command);
    }

    /**
     * Receives device-driven events from the library and from custom frames: battery, EQ, keys,
     * mode, names, volume and voltage.
     */
    private static OnBluetoothDeviceGlobalUIChangedListener globalUIListener;

    /**
     * 全局UI变化回调接口
     */
    public static interface OnBluetoothDeviceGlobalUIChangedListener{
        void onBluetoothDeviceBatteryChanged(int battery, boolean charging);
        void onBluetoothDeviceEQChanged(int mode);
        void onBluetoothDeviceEQChanged(int mode, int[] params);
        void onBluetoothDeviceKeyChanged(int key, int action);
        void onBluetoothDeviceModeChanged(int mode);
        void onBluetoothDeviceNameChanged(boolean isSuccess);
        void onBluetoothDeviceVolumeChanged(int volume, boolean muted);
        void onBluetoothDeviceVoltageChanged(int voltage);
        void onBluetoothDeviceNameChanged(int type,boolean isSuccess);
    }

    public void setOnBluetoothDeviceGlobalUIChangedListener(OnBluetoothDeviceGlobalUIChangedListener listener) {
        globalUIListener = listener;
    }

    private static OnBluetoothDeviceHotplugChangedListener hotplugListener;

    /**
     * 热插拔回调接口
     */
    public static interface OnBluetoothDeviceHotplugChangedListener{
        void onBluetoothDeviceCardPlugChanged(boolean result);
        void onBluetoothDeviceLineInPlugChanged(boolean result);
        void onBluetoothDeviceUhostPlugChanged(boolean result);
    }

    public void setOnBluetoothDeviceHotplugChangedListener(OnBluetoothDeviceHotplugChangedListener listener) {
        hotplugListener = listener;
    }

    /**
     * Private, so instances come only from the static field and getInstance. The two fields are
     * set again here although their declarations already set them.
     */
    private BluetoothDeviceManager() {
        supportFunctionList = new ArrayList<Integer>();
        iBeaconUuidBytes = new byte[20];
    }

    /**
     * Clears the ready flags of the other four mode managers and leaves the given mode's own flag
     * as it was; it becomes true again when that manager's onReady fires.
     */
    private void resetModeFlags(int type) {
        switch (type) {
            case Mode.CARD:
                alarmManagerReady = false;
                auxManagerReady = false;
                usbMusicManagerReady = false;
                radioManagerReady = false;
                break;
            case Mode.USB:
                alarmManagerReady = false;
                auxManagerReady = false;
                cardMusicManagerReady = false;
                radioManagerReady = false;
                break;
            case Mode.LINE_IN:
                alarmManagerReady = false;
                cardMusicManagerReady = false;
                usbMusicManagerReady = false;
                radioManagerReady = false;
                break;
            case Mode.RADIO:
                alarmManagerReady = false;
                auxManagerReady = false;
                cardMusicManagerReady = false;
                usbMusicManagerReady = false;
                break;
            case Mode.ALARM:
                auxManagerReady = false;
                cardMusicManagerReady = false;
                usbMusicManagerReady = false;
                radioManagerReady = false;
                break;
        }
    }
}
