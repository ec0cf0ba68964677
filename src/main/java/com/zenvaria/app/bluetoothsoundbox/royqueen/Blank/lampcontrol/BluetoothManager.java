/*
 * Keeps all state of one Bluetooth lamp speaker in static fields behind a singleton, and offers
 * calls to discover, connect, switch or dim the lamp and ask for its status. Outgoing lamp frames
 * are built by BluetoothCommunicationProtocol.setCommand and sent through sBluzDirect. Incoming
 * frames are sorted by parseIncomingMessage on bytes 2 and 3 and posted as Messages to
 * CustomHandler. The handler decodes the lamp byte or compares verification numbers, then calls
 * the two listener interfaces. getInstance must run first because it creates the singleton and the
 * handler, and release ends a session by disconnecting and resetting the flags.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.lampcontrol;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.actions.ibluz.direct.BluzDirect;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton whose only instance is made by getInstance. Since every field is static, the instance
 * mostly serves as the target for chained setters and for the handler's weak reference.
 */
public class BluetoothManager {

    /**
     * Device-less verification callbacks. CustomHandler always calls the Stoped callback before
     * Timeout, Success or Failure.
     */
    public interface onBluetoothDeviceVerificationLisener {
        public void onBluetoothDeviceVerificationStarted();
        public void onBluetoothDeviceVerificationStoped();
        public void onBluetoothDeviceVerificationTimeout();
        public void onBluetoothDeviceVerificationSuccess();
        public void onBluetoothDeviceVerificationFailure();
    }

    /**
     * Main event sink. CustomHandler passes it the device returned by getSppConnectedDevice, which
     * is null when no data link is open.
     */
    public interface OnBluetoothListener {
        public void onBluetoothDeviceFound(List<BluetoothDevice> deviceList);
        public void onBluetoothTurnOnRefused();
        public void onBluetoothTurnOnBySettingsRefused();
        public void onBluetoothDiscoveryStarted();
        public void onBluetoothDiscoveryFinished();
        public void onBluetoothDeviceA2dpConnectionStarted(BluetoothDevice arg0);
        public void onBluetoothDeviceSppConnectionStarted(BluetoothDevice arg0);
        public void onBluetoothDeviceConnected(BluetoothDevice arg0);
        public void onBluetoothDeviceA2dpConnected(BluetoothDevice arg0);
        public void onBluetoothDeviceSppConnected(BluetoothDevice arg0);
        public void onBluetoothDeviceDisconnected(BluetoothDevice arg0);
        public void onBluetoothDeviceA2dpDisconnected(BluetoothDevice arg0);
        public void onBluetoothDeviceSppConnectionDisconnected(BluetoothDevice arg0);
        public void onBluetoothDeviceA2dpConnectionStoped(BluetoothDevice arg0);
        public void onBluetoothDeviceSppConnectionStoped(BluetoothDevice arg0);
        public void onBluetoothDeviceA2dpConnectionFailure(BluetoothDevice arg0);
        public void onBluetoothDeviceSppConnectionFailure(BluetoothDevice arg0);

        public void onBluetoothDeviceVerificationStarted(BluetoothDevice arg0);
        public void onBluetoothDeviceVerificationStoped(BluetoothDevice arg0);
        public void onBluetoothDeviceVerificationTimeout(BluetoothDevice arg0);
        public void onBluetoothDeviceVerificationSuccess(BluetoothDevice arg0);
        public void onBluetoothDeviceVerificationFailure(BluetoothDevice arg0);
        public void onBluetoothDeviceFeedbackLampStatus(BluetoothDevice arg0, boolean on, int brightness);
        public void onBluetoothDeviceInquiryLampStatus(BluetoothDevice arg0, boolean on, int brightness);

    }

    private static boolean sIsBluetoothNotice;
    private static boolean sIsDeviceVerification;
    private static boolean sIsDeviceVerificationSuccess;
    private static boolean sIsForeground;
    private static boolean sIsReceivingIncomingMessage;
    private static byte[] sIncomingMessage;
    /**
     * Byte drawn by verificateDevice; every verification reply's payload byte is compared against
     * it.
     */
    private static byte sRamdomNumberVerificationLocal;
    private static IBluzDevice sIBluzDevice;
    private static BluzDirect  sBluzDirect;
    private static String sMacAddressFilterPrefix;
    /**
     * Step counter of the verification handshake. parseIncomingMessage accepts the first reply
     * only at step 1 and the second only at step 3, adds one on each accepted reply, and drops
     * back to 0 on a reply out of order.
     */
    private static int sDeviceVerificationTimes;
    private static int sBluetoothDeviceConnectionRetrySppTimes;
    private static int sBluetoothDeviceConnectionRetryA2dpTimes;
    private static BluetoothDevice sBluetoothDeviceTryToConnectCurrent;
    /**
     * Starts as an empty list, but resetStatus sets it to null, so after release it holds null
     * until reassigned.
     */
    private static List<BluetoothDevice> sBluetoothDeviceFounded = new ArrayList<BluetoothDevice>();
    private static int sKeySend = BluzManager.buildKey(3, 129);
    private static int sKeyAnswer = BluzManager.buildKey(5, 129);

    /**
     * Values of Message.what for CustomHandler. Only -1 and 0 to 3 have cases; -2 reaches the
     * default branch and is ignored.
     */
    private static final int RECEIVE_INCOMING_MESSAGE_TIMEOUT_VERIFICATION = -1;
    private static final int RECEIVE_INCOMING_MESSAGE_VERIFICATION_FIRST = 0;
    private static final int RECEIVE_INCOMING_MESSAGE_VERIFICATION_SECOND = 1;
    private static final int RECEIVE_INCOMING_MESSAGE_INQUIRY_LAMP_STATUS = 2;
    private static final int RECEIVE_INCOMING_MESSAGE_FEEDBACK_LAMP_STATUS = 3;
    private static final int RECEIVE_INCOMING_MESSAGE_TIMEOUT_DATA = -2;
    /**
     * Values compared with sDeviceVerificationTimes; parseIncomingMessage checks only FIRST and
     * THIRD.
     */
    private static final int BLUETOOTH_DEVICE_VERIFICATION_FIRST_TIME = 1;
    private static final int BLUETOOTH_DEVICE_VERIFICATION_SECOND_TIME = 2;
    private static final int BLUETOOTH_DEVICE_VERIFICATION_THIRD_TIME = 3;
    private static final int BLUETOOTH_DEVICE_VERIFICATION_FOURTH_TIME = 4;
    private static final int MAX_CONNECTION_RETRY_TIMES = 3;
    private static final String TAG = BluetoothManager.class.getSimpleName();

    private static CustomHandler sCustomHandler;
    private static OnBluetoothListener sOnBluetoothListener;
    private static onBluetoothDeviceVerificationLisener sOnBluetoothDeviceVerificationLisener;
    private static BluetoothManager sBluetoothManager;
    private static BluetoothAdapter sBluetoothAdapter;
    private static Context sContext;

    private BluetoothManager() {

    }

    /**
     * Replaces sContext on every call, so the dialog and release use the context of the latest
     * caller. The singleton and handler are made only once, while the adapter is fetched again
     * each time; getDefaultAdapter returns null on hardware without Bluetooth, which stopDiscovery
     * checks for.
     */
    public static BluetoothManager getInstance(Context context) {
        sContext = context;
        if (sContext != null) {
        }
        if (sBluetoothManager == null) {
            sBluetoothManager = new BluetoothManager();
        }
        // The Handler is built with the no-argument constructor, so it binds to the Looper of the
        // thread that first calls getInstance, and all listener callbacks from CustomHandler run
        // on that thread.
        if (sCustomHandler == null) {
            sCustomHandler = new CustomHandler(sBluetoothManager);
        }
        sBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return sBluetoothManager;
    }

    /**
     * Shows a dialog that cannot be dismissed by back or an outside tap, so the user must pick one
     * of the two buttons. The positive button opens the system Bluetooth settings, and the
     * negative one reports the refusal to sOnBluetoothListener.
     */
    private void remindUserTurnOnBluetoothInSettings() {
        AlertDialog alertDialogRemindUserTurnOnBluetoothInSettings = new AlertDialog.Builder(sContext).setTitle("提示信息：")
                .setMessage("由于系统限制或者其它不明原因，导致本应用无法打开连接蓝牙，请到系统自带设置中连接蓝牙，然后回到本应用中。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        // NEW_TASK is needed because sContext need not be an Activity, and
                        // starting an activity from a non-Activity context without this flag
                        // throws.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sContext.startActivity(intent);
                    };
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sOnBluetoothListener != null) {
                            sOnBluetoothListener.onBluetoothTurnOnBySettingsRefused();
                        }
                    };
                }).create();
        alertDialogRemindUserTurnOnBluetoothInSettings.setCancelable(false);
        alertDialogRemindUserTurnOnBluetoothInSettings.setCanceledOnTouchOutside(false);
        alertDialogRemindUserTurnOnBluetoothInSettings.show();
    }

    public void setOnBluetoothListener(OnBluetoothListener onBluetoothListener) {
        sOnBluetoothListener = onBluetoothListener;
    }

    public void setOnBluetoothDeviceVerificationLisener(onBluetoothDeviceVerificationLisener onBluetoothDeviceVerificationLisener) {
        sOnBluetoothDeviceVerificationLisener = onBluetoothDeviceVerificationLisener;
    }

    /**
     * Setters store into static fields and return the singleton so calls can be chained after
     * getInstance.
     */
    public BluetoothManager setBluetoothNotice(boolean isBluetoothNotice) {
        sIsBluetoothNotice = isBluetoothNotice;
        return sBluetoothManager;
    }

    public BluetoothManager setDeviceMacAddressFilterPrefix(String prefix) {
        sMacAddressFilterPrefix = prefix;
        return sBluetoothManager;
    }

    /**
     * When the app comes to the foreground with the audio (A2DP) link up but no data link, connect
     * is called on the same device to open the data link again. Nothing happens when sIBluzDevice
     * is null or both links are already present.
     */
    public BluetoothManager setForeground(boolean isForeground) {
        sIsForeground = isForeground;
        if (sIsForeground) {
            if (sIBluzDevice != null) {
                BluetoothDevice bluetoothDeviceA2dpConnected = sIBluzDevice.getConnectedA2dpDevice();
                if (bluetoothDeviceA2dpConnected != null && sIBluzDevice.getConnectedDevice() == null) {
                    sIBluzDevice.connect(bluetoothDeviceA2dpConnected);
                }
            }
        }
        return sBluetoothManager;
    }

    public BluetoothManager setDeviceVerification(boolean isDeviceVerification) {
        sIsDeviceVerification = isDeviceVerification;
        return sBluetoothManager;
    }

    /**
     * Ends a session in order: stops BluetoothStatusService, clears the receiving flag, drops the
     * A2DP link before the device object is released, then nulls the device objects and resets the
     * flags. Listeners, context, handler and the singleton itself remain, so getInstance keeps
     * returning the same object.
     */
    public void release() {
        if (sContext != null) {
            sContext.stopService(new Intent(sContext, BluetoothStatusService.class));
        }
        stopReceivingIncomingMessage();
        if (sIBluzDevice != null) {
            BluetoothDevice bluetoothDeviceConnectedA2dp = sIBluzDevice.getConnectedA2dpDevice();
            if (bluetoothDeviceConnectedA2dp != null) {
                sIBluzDevice.disconnect(bluetoothDeviceConnectedA2dp);
            }
            sIBluzDevice.release();
            sIBluzDevice = null;
        }
        sBluzDirect = null;
        resetStatus();
    }

    /**
     * No-op while sIBluzDevice is null; no discovery-started callback is sent from here.
     */
    public void startDiscovery() {
            if (sIBluzDevice != null) {
                sIBluzDevice.startDiscovery();
            }
    }

    /**
     * cancelDiscovery returns false when cancelling fails, and then the finished callback is not
     * sent.
     */
    public void stopDiscovery() {
        if (sBluetoothAdapter != null) {
            boolean cancel = sBluetoothAdapter.cancelDiscovery();
            if (cancel && sOnBluetoothListener != null) {
                sOnBluetoothListener.onBluetoothDiscoveryFinished();
            }
        }
    }

    /**
     * The retry counters and the current target are set before the null check, so passing null
     * still clears the target and both counters.
     */
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        sBluetoothDeviceConnectionRetryA2dpTimes = 0;
        sBluetoothDeviceConnectionRetrySppTimes = 0;
        sBluetoothDeviceTryToConnectCurrent = bluetoothDevice;
        if (bluetoothDevice != null && sIBluzDevice != null) {
            // On bluetooth connection started.
            sIBluzDevice.connect(bluetoothDevice);
        }
    }

    public void disconnectDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null && sIBluzDevice != null) {
            sIBluzDevice.disconnect(bluetoothDevice);
        }
    }

    public BluetoothDevice getA2dpConnectedDevice() {
        return sIBluzDevice != null ? sIBluzDevice.getConnectedA2dpDevice() : null;
    }

    public BluetoothDevice getSppConnectedDevice() {
        return sIBluzDevice != null ? sIBluzDevice.getConnectedDevice() : null;
    }

    /**
     * Packs switch state and brightness into one byte: the high bit (128) means on and the low
     * seven bits carry brightness. For example, on with 50 sends 178 and off with 50 sends 50.
     * Brightness must stay within 0 to 127, or it runs into the flag bit. Nothing is sent while
     * sBluzDirect is null.
     */
    public void controlLamp(boolean on, int brightness) {
        if (sBluzDirect != null) {
            if (!on) {
                brightness += 0;
                Log.d("控制灯",  "关："+brightness);
            } else {
                // The high bit marks the lamp as switched on.
                brightness += 128;
                Log.d("控制灯",  "开："+(brightness-128));
            }
            Log.d("BluzDirect", "controlLamp");
            // The frame is bounded by 0x0d and 0x0e; the third byte 0x03 marks a set command, and
            // the fifth byte carries the packed lamp value.
            sBluzDirect.send(BluetoothCommunicationProtocol.setCommand(0x0d, 0x03, 0x03, 0x01, brightness, 0x00, 0x00,
                    0x00, 0x0e));
        }
    }

    /**
     * Uses the same frame shape as controlLamp, but with 0x02 as the third byte and a zero
     * payload. Nothing is sent while sBluzDirect is null.
     */
    public void inquireLampStatus() {
        if (sBluzDirect != null) {
            sBluzDirect.send(BluetoothCommunicationProtocol.setCommand(0x0d, 0x03, 0x02, 0x01, 0x00, 0x00, 0x00, 0x00,
                    0x0e));
        }
    }

    /**
     * Starts or restarts the handshake: it notifies the verification listener, then draws a new
     * local random number that the handler compares with the device's replies.
     * parseIncomingMessage also calls it when the device sends a reset frame.
     */
    public void verificateDevice() {
        Log.d("lampdebug", "调用了 verificateDevice 内部");
        startReceivingIncomingMessage();
        if (sOnBluetoothDeviceVerificationLisener != null) {
            sOnBluetoothDeviceVerificationLisener.onBluetoothDeviceVerificationStarted();
        }
        // Drawn after the started callback, so a reply compared before this line would be checked
        // against the previous number.
        sRamdomNumberVerificationLocal = BluetoothCommunicationProtocol.Verification.getRamdomNumberLocal();
    }

    private void startReceivingIncomingMessage() {
        Log.d("lampdebug", "调用了 startReceivingIncomingMessage");
    }

    /**
     * Clears the receiving flag; restartReceiveIncomingMessage calls this before starting again.
     */
    private void stopReceivingIncomingMessage() {
        sIsReceivingIncomingMessage = false;
    }

    /**
     * Returns every session flag, counter, filter and target to its start value. Listeners,
     * context, adapter and handler are left as they are.
     */
    private void resetStatus() {
        sIsBluetoothNotice = false;
        sIsDeviceVerification = false;
        sIsDeviceVerificationSuccess = false;
        sIsForeground = false;
        sIsReceivingIncomingMessage = false;
        sMacAddressFilterPrefix = null;
        sDeviceVerificationTimes = 0;
        sRamdomNumberVerificationLocal = 0x00;
        sBluetoothDeviceFounded = null;
        sBluetoothDeviceConnectionRetryA2dpTimes = 0;
        sBluetoothDeviceConnectionRetrySppTimes = 0;
        sBluetoothDeviceTryToConnectCurrent = null;
    }

    /**
     * Static nested class with a WeakReference to the manager, so a queued message does not keep
     * the manager reachable. Each case fetches the manager only to ask for the SPP device and
     * skips the device-bearing callbacks once the reference is cleared.
     */
    private static class CustomHandler extends Handler {
        private WeakReference<BluetoothManager> mWeakReferenceBluetoothManager;

        public CustomHandler(BluetoothManager bluetoothManager) {
            mWeakReferenceBluetoothManager = new WeakReference<>(bluetoothManager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ignored once verification has succeeded. Both listeners are reached only inside
                // the sOnBluetoothListener null check, so the verification listener gets nothing
                // when the main listener is null.
                case RECEIVE_INCOMING_MESSAGE_TIMEOUT_VERIFICATION:
                    // On device verification timeout.
                    if (!sIsDeviceVerificationSuccess) {
                        if (sOnBluetoothListener != null) {
                            if (sOnBluetoothDeviceVerificationLisener != null) {
                                sOnBluetoothDeviceVerificationLisener.onBluetoothDeviceVerificationStoped();
                                sOnBluetoothDeviceVerificationLisener.onBluetoothDeviceVerificationTimeout();
                            }
                            BluetoothManager bluetoothManager = mWeakReferenceBluetoothManager.get();
                            if (sOnBluetoothListener != null && bluetoothManager != null) {
                                sOnBluetoothListener.onBluetoothDeviceVerificationStoped(bluetoothManager.getSppConnectedDevice());
                                sOnBluetoothListener.onBluetoothDeviceVerificationTimeout(bluetoothManager.getSppConnectedDevice());
                            }
                        }
                    }
                    break;
                case RECEIVE_INCOMING_MESSAGE_VERIFICATION_FIRST:
                    // On device verification first time.
                    byte ramdomNumberVerificationRemoteFirst = (byte) msg.arg1;
                    // Only a mismatch acts here, reporting failure; a match does nothing and waits
                    // for the second reply.
                    if (ramdomNumberVerificationRemoteFirst != sRamdomNumberVerificationLocal) {
                        sIsDeviceVerificationSuccess = false;
                        if (sOnBluetoothDeviceVerificationLisener != null) {
                            sOnBluetoothDeviceVerificationLisener.onBluetoothDeviceVerificationStoped();
                            sOnBluetoothDeviceVerificationLisener.onBluetoothDeviceVerificationFailure();
                        }
                        if (sOnBluetoothListener != null) {
                            BluetoothManager bluetoothManager = mWeakReferenceBluetoothManager.get();
                            if (sOnBluetoothListener != null && bluetoothManager != null) {
                                sOnBluetoothListener.onBluetoothDeviceVerificationStoped(bluetoothManager
                                        .getSppConnectedDevice());
                                sOnBluetoothListener.onBluetoothDeviceVerificationFailure(bluetoothManager
                                        .getSppConnectedDevice());
                            }
                        }
                    }
                    break;
                case RECEIVE_INCOMING_MESSAGE_VERIFICATION_SECOND:
                    // On device verification second time.
                    sDeviceVerificationTimes = 0;
                    byte ramdomNumberVerificationRemoteSecond = (byte) msg.arg1;
                    if (sOnBluetoothListener != null) {
                        BluetoothManager bluetoothManager = mWeakReferenceBluetoothManager.get();
                        if (bluetoothManager != null) {
                            // On success the flag is set, which makes parseIncomingMessage ignore
                            // further 0x01 frames and the timeout case do nothing. Either result
                            // is reported only when the main listener is set and the manager is
                            // still alive.
                            if (ramdomNumberVerificationRemoteSecond == sRamdomNumberVerificationLocal) {
                                // On device verification success.
                                sIsDeviceVerificationSuccess = true;
                                if (sOnBluetoothDeviceVerificationLisener != null) {
                                    sOnBluetoothDeviceVerificationLisener.onBluetoothDeviceVerificationStoped();
                                    sOnBluetoothDeviceVerificationLisener.onBluetoothDeviceVerificationSuccess();
                                }
                                sOnBluetoothListener.onBluetoothDeviceVerificationStoped(bluetoothManager.getSppConnectedDevice());
                                sOnBluetoothListener.onBluetoothDeviceVerificationSuccess(bluetoothManager.getSppConnectedDevice());
                            } else {
                                // On device verification failure.
                                sIsDeviceVerificationSuccess = false;
                                if (sOnBluetoothDeviceVerificationLisener != null) {
                                    sOnBluetoothDeviceVerificationLisener.onBluetoothDeviceVerificationStoped();
                                    sOnBluetoothDeviceVerificationLisener.onBluetoothDeviceVerificationFailure();
                                }
                                sOnBluetoothListener.onBluetoothDeviceVerificationStoped(bluetoothManager.getSppConnectedDevice());
                                sOnBluetoothListener.onBluetoothDeviceVerificationFailure(bluetoothManager.getSppConnectedDevice());
                            }
                        }
                    }
                    break;
                case RECEIVE_INCOMING_MESSAGE_INQUIRY_LAMP_STATUS:
                    byte lampStautsInquireLamp = (byte) msg.arg1;
                    boolean onInquireLamp;
                    int brightInquireLamp;
                    // Reverses the controlLamp packing: a converted value of 128 or more means on,
                    // with brightness equal to the value minus 128. For example, 178 gives on with
                    // 50 and 50 gives off with 50.
                    if (BluetoothCommunicationProtocol.convertByte2Int(lampStautsInquireLamp) >= 128) {
                        onInquireLamp = true;
                        brightInquireLamp = BluetoothCommunicationProtocol.convertByte2Int(lampStautsInquireLamp) - 128;
                    } else {
                        onInquireLamp = false;
                        brightInquireLamp = BluetoothCommunicationProtocol.convertByte2Int(lampStautsInquireLamp);
                    }
                    if (sOnBluetoothListener != null) {
                        BluetoothManager bluetoothManager = mWeakReferenceBluetoothManager.get();
                        if (bluetoothManager != null) {
                            sOnBluetoothListener.onBluetoothDeviceInquiryLampStatus(bluetoothManager.getSppConnectedDevice(), onInquireLamp, brightInquireLamp);
                        }
                    }
                    break;
                case RECEIVE_INCOMING_MESSAGE_FEEDBACK_LAMP_STATUS:
                    byte lampStauts = (byte) msg.arg1;
                    boolean on;
                    int bright;
                    // Same decoding as the inquiry case, but it reports through the feedback
                    // callback instead.
                    if (BluetoothCommunicationProtocol.convertByte2Int(lampStauts) >= 128) {
                        on = true;
                        bright = BluetoothCommunicationProtocol.convertByte2Int(lampStauts) - 128;
                    } else {
                        on = false;
                        bright = BluetoothCommunicationProtocol.convertByte2Int(lampStauts);
                    }
                    if (sOnBluetoothListener != null) {
                        BluetoothManager bluetoothManager = mWeakReferenceBluetoothManager.get();
                        if (bluetoothManager != null) {
                            sOnBluetoothListener.onBluetoothDeviceFeedbackLampStatus(bluetoothManager.getSppConnectedDevice(), on, bright);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads byte 2 as the group, byte 3 as the sub-command and byte 4 as the payload, so a frame
     * needs at least five bytes. Work is posted to sCustomHandler so that listener callbacks run
     * on the handler's thread and not on the caller's. Group 0x01 frames count only while
     * verification is on and has not yet succeeded.
     */
    private void parseIncomingMessage(byte[] msg) {
        switch (msg[2]) {
            case 0x01:
                if (sIsDeviceVerification && !sIsDeviceVerificationSuccess) {
                    switch (msg[3]) {
                        // The device asked for a restart: the step counter returns to 0 and
                        // verificateDevice draws a new local number.
                        case 0x00:
                            sDeviceVerificationTimes = 0;
                            Log.d("parseIncomingMessage", "tell machine to reset");
                            verificateDevice();
                            break;
                        case 0x02:
                            // FIRST CALL.
                            if (sDeviceVerificationTimes == BLUETOOTH_DEVICE_VERIFICATION_FIRST_TIME) {
                                // Verification If Send Number Is Equal Ramdom Number Remote.
                                Log.d("parseIncomingMessage", "设备发给APP的第一次校验");
                                sDeviceVerificationTimes++;
                                Message message = Message.obtain();
                                message.what = RECEIVE_INCOMING_MESSAGE_VERIFICATION_FIRST;
                                // Carries the device's number to the handler, which compares it
                                // with the local byte.
                                message.arg1 = msg[4];
                                sCustomHandler.sendMessage(message);
                            } else {
                                Log.d("parseIncomingMessage", "设备第一次发给APP的校验的顺序不对！！！！");
                                sDeviceVerificationTimes = 0;
                            }
                            break;
                        case 0x04:
                            // Accepted only at step 3, which then moves to step 4; the handler
                            // resets the counter to 0 after it compares the number.
                            if (sDeviceVerificationTimes == BLUETOOTH_DEVICE_VERIFICATION_THIRD_TIME) {
                                Log.d("parseIncomingMessage", "设备发给APP的第二次校验");
                                sDeviceVerificationTimes++;
                                Message message = Message.obtain();
                                message.what = RECEIVE_INCOMING_MESSAGE_VERIFICATION_SECOND;
                                message.arg1 = msg[4];
                                sCustomHandler.sendMessage(message);
                            } else {
                                Log.d("parseIncomingMessage", "设备第二次发给APP的校验的顺序不对！！！！");
                                sDeviceVerificationTimes = 0;
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 0x02:
                switch (msg[3]) {
                    case 0x01:
                        // With no break, this case falls through to default, which only breaks, so
                        // nothing else runs.
                        Message message = Message.obtain();
                        message.what = RECEIVE_INCOMING_MESSAGE_INQUIRY_LAMP_STATUS;
                        message.arg1 = msg[4];
                        sCustomHandler.sendMessage(message);
                    default:
                        break;
                }
                break;
            case 0x04:
                switch (msg[3]) {
                    case 0x01:
                        // 对APP请求返回灯状态的反馈
                        Message message = Message.obtain();
                        message.what = RECEIVE_INCOMING_MESSAGE_FEEDBACK_LAMP_STATUS;
                        message.arg1 = msg[4];
                        sCustomHandler.sendMessage(message);
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops before starting, so the receiving flag is cleared before a new start.
     */
    private void restartReceiveIncomingMessage() {
        stopReceivingIncomingMessage(); // No impact.
        startReceivingIncomingMessage();
    }

}
