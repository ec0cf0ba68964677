/*
 * Drives the Bluetooth speaker screen: it lists found and connected devices, connects to or
 * disconnects the chosen one, and after the device manager reports ready, swaps to a mode list
 * whose radio buttons switch the speaker between Bluetooth, card, line-in and the other modes.
 * Discovery and connection events arrive through listeners registered in
 * initBluetoothDeviceManager. A connection state of 1 runs connectionStateChanged, which calls
 * createBluzManager; its ready callback fills in the sub-managers, publishes app-wide state
 * through MyApplication and registers the hotplug and global UI listeners. Mode reports from the
 * device then move the radio selection and start the matching activity. The device list, connected
 * device and relay flag live in MyApplication and are shared with other screens, while battery,
 * volume and mode state pass through the MySubject singleton this activity attaches to.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.FMActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.LineInActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.MainActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.MusicPlayerModeActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.MySubject;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.Observer;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MyLog;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.NoRepeatToast;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.DisconnectBluetoothDialog;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAuxManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceCardMusicManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Implements Observer so that, once attached to MySubject in onCreate, the activity receives the
 * observer callbacks declared at the end of the class (update, fin, toAlarm, updateBattery,
 * updateVolume, updatePlayState).
 */
public class BlueToothActivity extends BluetoothBaseActivity implements Observer {
    private static final int MESSAGE_GET_PLISTENTRY = 1;

    private static final String TAG = "BlueToothActivity";
    /***********************************************Monitor the varialbles*/
    private static boolean mIsUsbState = false;// Whether the listening USB line is inserted

    /***********************************************Control the variables*/
    private BluetoothDeviceManager mBluetoothDeviceManager;
    /**
     * Filled in by the manager-ready callback in createBluzManager and also handed to
     * MyApplication; the volume seek bar in setView2AUX sends a new volume only while this is
     * non-null.
     */
    private BluetoothDeviceSoundBoxManager mBluetoothDeviceSoundBoxManager;
    private BluetoothDeviceColorLampManager mBluetoothDeviceColorLampManager;
    /**
     * Set only when the device reports card mode (1) and its card-music manager becomes ready, and
     * only if a card is reported as plugged in.
     */
    private BluetoothDeviceCardMusicManager mBluetoothDeviceCardMusicManager;
    /**
     * Set when the device reports mode 8 and its alarm manager is ready, then shared through
     * MyApplication.setBluetoothDeviceAlarmManager.
     */
    private BluetoothDeviceAlarmManager mBluetoothDeviceAlarmManager;
    private BluetoothDeviceAuxManager mBluetoothDeviceAuxManager;

    /**
     * Static, so one adapter is shared by every instance of this activity and survives after an
     * instance is destroyed; onCreate replaces it with a new adapter each time.
     */
    private static DeviceAdapter deviceAdapter;
    private ListView device_listView;
    /**
     * Static single slot: each setDeviceColorListener call replaces the previous listener, and the
     * lamp status callback forwards colours only while it is non-null.
     */
    private static onDeviceColorListener onDeviceColorListener;
    private RadioButton bluetooth_rb, aux_rb, usb_rb, music_rb;
    private SeekBar mVolumeSeekBar;
    private int mSeekBarVolume;
    private Context mContext;
    private ImageView btn_left, search_blurtooth_iv;
    private ImageView mute_iv;
    /**
     * Holds the device taken from the clicked row's view tag in the connection list; it is
     * overwritten on every row click.
     */
    private BluetoothDevice tryConnectDevice;


    private RadioButton bluetooth_rb_new;
    private RadioButton music_rb_new;
    private RadioButton aux_rb_new;

    private int connectsize = 0;
    /**
     * Stays false from a disconnect until the first mode report after a connection, so that first
     * report never runs the mode-0 branch; every report sets it to true at its end.
     */
    private boolean isFirstConn;
    private ShowMsgDialog showMsgDialog;

    protected Dialog pd = null;

    private BluetoothDevice a2dp;
    private BluetoothDevice spp;
    private MySubject mSubject;
    private ImageView mBatteryImageView;
    private boolean mIsLineIn = true;


    private LinearLayout ll_h1000;
    private LinearLayout ll_dish1000;


    private AlertDialog mAlertDialog = null;
    /**
     * True while the "go to Bluetooth settings" dialog is up; it stops a second failure dialog and
     * suppresses the connecting toast and progress dialog on further connect clicks.
     * dismissDialogShowSetting resets it.
     */
    private boolean mIsSetting = false;

    /**
     * The last mode reported by the device, or -1 before any report; a Bluetooth-mode click uses
     * it to decide between opening the player and asking for mode 0.
     */
    private int mCurrentMode = -1;
    /**
     * Shared by all seven mode radio buttons. changeMode runs first, so the clicked button is
     * shown checked even when no device is relaying and only the disconnect toast follows.
     */
    private View.OnClickListener onModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeMode(v);
            // getRelay is set true in the manager-ready callback and false on disconnect, so mode
            // commands go out only while a device is fully set up.
            if (MyApplication.getRelay()) {
                switch (v.getId()) {

                    case R.id.usb_rb:
                        // The USB button asks for mode 4; when the device reports mode 4 back, the
                        // mode listener opens FMActivity.
                        mBluetoothDeviceManager.setMode(4);
                        if (mBluetoothDeviceManager.isDevicePlugIn(2)) {
                        }
                        break;
                    case R.id.music_rb:
                        Loger.e(TAG, "music_iv");
                        // Mode 1 is requested only when isDevicePlugIn(1) is true; otherwise the
                        // device is left alone and only the no-card toast is shown.
                        if (mBluetoothDeviceManager.isDevicePlugIn(1)) {
                            mBluetoothDeviceManager.setMode(1);
                            NoRepeatToast.showToast(mContext, getString(R.string.prompt_getTFmusic), 0);
                        } else {
                            NoRepeatToast.showToast(mContext, getString(R.string.prompt_noTF), 0);
                        }
                        break;
                    case R.id.bluetooth_rb:
                        MyApplication.setIsMusicFouce(true);
                        // A second tap while already in mode 0 opens the music player instead of
                        // sending the same mode again. The first tap sends mode 0, and the mode
                        // listener opens the player once the device confirms, provided music focus
                        // is set.
                        if (mCurrentMode == 0) {
                            startActivity(new Intent(mContext, MusicPlayerModeActivity.class));
                        } else {
                            mBluetoothDeviceManager.setMode(0);
                        }
                        break;
                    case R.id.aux_rb:
                        Loger.e(TAG, "aux_iv");
                        mBluetoothDeviceManager.setMode(3);
                        break;
                    // The _new buttons send the same commands as their counterparts; which group
                    // the user sees is picked in setView2ModeList from the connected device's
                    // address prefix.
                    case R.id.bluetooth_rb_new:
                        MyApplication.setIsMusicFouce(true);
                        if (mCurrentMode == 0) {
                            startActivity(new Intent(mContext, MusicPlayerModeActivity.class));
                        } else {
                            mBluetoothDeviceManager.setMode(0);
                        }
                        break;
                    case R.id.aux_rb_new:
                        Loger.e(TAG, "aux_iv");
                        mBluetoothDeviceManager.setMode(3);
                        break;
                    case R.id.music_rb_new:
                        Loger.e(TAG, "music_iv");
                        if (mBluetoothDeviceManager.isDevicePlugIn(1)) {
                            mBluetoothDeviceManager.setMode(1);
                            NoRepeatToast.showToast(mContext, getString(R.string.prompt_getTFmusic), 0);
                        } else {
                            NoRepeatToast.showToast(mContext, getString(R.string.prompt_noTF), 0);
                        }
                        break;
                }
            } else {
                // Reached whenever relay is off, so no mode command is sent before
                // createBluzManager's ready callback has run.
                showToast(getString(R.string.dialog_bluetooth_disconnect));
            }

        }
    };
    /**
     * Broadcast after each lamp colour report while MyApplication.ISSEEKBAR is true, after the
     * colour has been stored with MyApplication.setAlpha.
     */
    private static final String ACTION = "com.zenvaria.app.bluetoothsoundbox.royqueen.phantom.act";
    private static final int MESSAGE_CONNECT_FAILURE = 4;
    /**
     * Time of the last back press that showed the quit prompt; onBackPressed compares it against
     * the current time.
     */
    private long exitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView2Connection();
        mSubject = MySubject.getSubject();
        // Registers this activity with the shared subject; no matching detach appears in this
        // class, and onDestroy only calls super.
        mSubject.attach(this);
        // The adapter starts from the app-wide connected device, which is null when nothing is
        // connected.
        deviceAdapter = new DeviceAdapter(this, MyApplication.connectedBluetoothDevice);
        // Must follow the adapter creation, because initBluetoothDeviceManager may call
        // deviceAdapter.setList straight away when a matching A2DP device is already connected.
        initBluetoothDeviceManager();
        Loger.e(this, "onCreate");
        mContext = this;
        deviceAdapter.setOnItemViewClickListener(new DeviceAdapter.OnItemViewClickListener() {

            @Override
            public void OnItemViewClick(Object obj) {

                if (obj != null) {
                    BluetoothDevice device = (BluetoothDevice) obj;
                    // With a device connected, clicking that same device opens the disconnect
                    // dialog, and clicking any other device does nothing. With no device
                    // connected, the click starts a connection.
                    if (MyApplication.connectedBluetoothDevice != null) {
                        if (device.getAddress().equals(MyApplication.connectedBluetoothDevice.getAddress())) {
                            Loger.e(TAG, "点击的是已经连接的蓝牙设备");
                            disconnectBluetoothDialog.show();
                        }
                    } else {
                        Loger.e(TAG, "点击的是未连接的蓝牙设备");
                        MyApplication.getBluetoothDeviceManager().connect(device);
                        // While the settings dialog is up after a failure, a new attempt still
                        // starts, but without the toast and progress dialog.
                        if (!mIsSetting) {
                            showToast(getString(R.string.bluetooth_connecting));
                            createPD();
                        }

                    }

                } else {
                    Loger.e(TAG, "携带过来的数据位空");
                }
            }
        });
        device_listView.setAdapter(deviceAdapter);

        // Built after the adapter's click listener is installed; that listener reads this field
        // only when a row is clicked, by which time it has been assigned.
        disconnectBluetoothDialog = new DisconnectBluetoothDialog(mContext, R.style.Translucent_NoTitle);
        disconnectBluetoothDialog.setMyOnDisconnectBluetoothListener(new DisconnectBluetoothDialog.MyOnDisconnectBluetoothListener() {

            @Override
            @SuppressLint("WrongConstant")
            public void myOnDisconnectBluetooth(boolean disconnect) {
                // The disconnect targets whatever the manager reports as connected, not the
                // clicked row; the adapter's connected marker is cleared even when no device was
                // recorded as connected.
                if (disconnect) {
                    if (MyApplication.connectedBluetoothDevice != null) {
                        Toast.makeText(mContext, getString(R.string.text_disconnecting), 0).show();
                        createPD();
                        mBluetoothDeviceManager.disconnect(mBluetoothDeviceManager.getBluetoothDeviceConnected());
                    }
                    DeviceAdapter.setConnectedBluetoothDevice();
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Takes the shared manager from MyApplication and routes its discovery and connection events
     * to the two listeners below. It has to run before any discovery or connect call, or those
     * events would not reach this screen.
     */
    private void initBluetoothDeviceManager() {
        mBluetoothDeviceManager = MyApplication.getBluetoothDeviceManager();
        mBluetoothDeviceManager.setOnBluetoothDeviceDiscoveryListener(onDiscoveryListener);
        mBluetoothDeviceManager.setOnBluetoothDeviceConnectionStateChangedListener(onConnectionStateChangedListener);
        a2dp = mBluetoothDeviceManager.getBluetoothDeviceConnectedA2dp();
        // Compares only the first five characters of the address: for an address such as
        // "C9:51:0A:11:22:33", substring(0, 5) gives "C9:51", which matches, and the app-wide
        // device list is shown.
        if (a2dp != null && a2dp.getAddress().toString().trim().substring(0, 5).equals("C9:51")) {
            deviceAdapter.setList(MyApplication.bluetoothDeviceList);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Monitoring device connection status changes
     */
    private BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener onConnectionStateChangedListener
            = new BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener() {

        // Each state code is printed. Only 0 and 1 go on to connectionStateChanged, and 5 opens
        // the settings dialog; every other code is logged only.
        @Override
        public void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state) {

            switch (state) {
                case 0:
                    System.out.println("DISCONNECTED----------------");
                    break;
                case 1:
                    System.out.println("CONNECTED----------------");
                    break;
                case 2:
                    System.out.println("A2DP_PAIRING----------------");
                    break;
                case 3:
                    System.out.println("A2DP_CONNECTING----------------");
                    break;
                case 4:
                    System.out.println("A2DP_CONNECTED----------------");
                    break;
                case 5:
                    System.out.println("A2DP_FAILURE----------------");
                    break;
                case 6:
                    System.out.println("A2DP_DISCONNECTED----------------");
                    break;
                case 7:
                    System.out.println("SPP_CONNECTING----------------");
                    break;
                case 8:
                    System.out.println("SPP_CONNECTED----------------");
                    break;
                case 9:
                    System.out.println("SPP_FAILURE----------------");
                    break;
                case 10:
                    System.out.println("SPP_DISCONNECTED----------------");
                    break;
                case 15:
                    System.out.println("TIMEOUT----------------");
                    break;
            }
            // Events with a null device are printed but otherwise ignored.
            if (device != null) {
                if (state == 1 || state == 0) {
                    connectionStateChanged(device, state);
                    System.out.println("进入了连接方法-----------");
                } else if (state == 5) {
                    // Repeated failure reports while the dialog is open do nothing, because
                    // mIsSetting stays true until the dialog is dismissed.
                    if (!mIsSetting) {
                        mIsSetting = true;
                        showSetting();
                        // 连接失败
                        Toast.makeText(BlueToothActivity.this, R.string.connection_connect_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * Device searching monitor
     */
    private BluetoothDeviceManager.OnBluetoothDeviceDiscoveryListener onDiscoveryListener = new BluetoothDeviceManager.OnBluetoothDeviceDiscoveryListener() {
        // The search click has just cleared the list. If an A2DP device with the "C9:51" prefix is
        // connected and not yet listed, the list is reset to hold only that device, so it appears
        // before any found devices.
        @Override
        public void onBluetoothDeviceDiscoveryStarted() {
            System.out.println("开始搜索了。。。。。。。。。。。。");
            a2dp = mBluetoothDeviceManager.getBluetoothDeviceConnectedA2dp();
            if (a2dp != null && a2dp.getAddress().toString().trim().substring(0, 5).equals("C9:51")) {
                // An early return leaves the list untouched when the connected device is already
                // in it, matched by address string.
                for (int i = 0; i < MyApplication.bluetoothDeviceList.size(); i++) {
                    if (a2dp.getAddress().toString().equals(MyApplication.bluetoothDeviceList.get(i).getAddress().toString())) {
                        return;
                    }
                }
                MyApplication.bluetoothDeviceList.clear();
                MyApplication.bluetoothDeviceList.add(a2dp);
                deviceAdapter.setList(MyApplication.bluetoothDeviceList);
                deviceAdapter.notifyDataSetChanged();
                System.out.println("deviceAdapter.listsize-------6------->" + deviceAdapter.getList());

            }
        }

        @Override
        public void onBluetoothDeviceDiscoveryFound(BluetoothDevice device) {
            System.out.println("搜索到了。。。。。。。。");
            // Duplicate reports of the same device are dropped using List.contains, which relies
            // on BluetoothDevice equality; each new device causes a full adapter refresh.
            if (!MyApplication.bluetoothDeviceList.contains(device)) {
                MyApplication.bluetoothDeviceList.add(device);
                deviceAdapter.setList(MyApplication.bluetoothDeviceList);
                deviceAdapter.notifyDataSetChanged();
            }
        }

        public void onBluetoothDeviceDiscoveryFound(List<BluetoothDevice> list) {

        }

        @Override
        public void onBluetoothDeviceDiscoveryFinished() {
            System.out.println("搜索结束。。。。。。。。。。。" + MyApplication.bluetoothDeviceList.size());
            dismissPD();
        }

    };


    /**
     * Assigned in onCreate, after the adapter click listener that shows it has been set up.
     */
    private DisconnectBluetoothDialog disconnectBluetoothDialog;


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; it is paired with MobclickAgent.onPause in
        // onPause.
        MobclickAgent.onResume(this);
    }

    /**
     * Rebuilds the connection screen from scratch, so every view field is looked up again. It is
     * called from onCreate, the mode-list back button and the disconnect path in
     * connectionStateChanged.
     */
    private void setView2Connection() {
        setContentView(R.layout.activity_bluetooth_connection);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        // title,Scan the results
        device_listView = (ListView) findViewById(R.id.device_listView);


        //title,Already connected blue tooth device
        if (MyApplication.connectedBluetoothDevice != null) {
            // When a device is connected, the shared list is reduced to just that device and
            // marked as connected in the adapter before the adapter is attached.
            MyApplication.bluetoothDeviceList.clear();
            MyApplication.bluetoothDeviceList.add(MyApplication.connectedBluetoothDevice);
            deviceAdapter.setConnectedBluetoothDevice(MyApplication.connectedBluetoothDevice);
            device_listView.setAdapter(deviceAdapter);

        }


        search_blurtooth_iv = (ImageView) findViewById(R.id.search_blurtooth_iv);
        search_blurtooth_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Loger.e(TAG, "search_blurtooth_iv");
                // With Bluetooth off, the user is asked to turn it on; onActivityResult then
                // starts the search when the request code is 100 and the result is RESULT_OK.
                if (mBluetoothDeviceManager.isBluetoothEnabled()) {
                    if (mBluetoothDeviceManager != null) {
                        /**Initialization list */
                        MyApplication.bluetoothDeviceList.clear();
                        // Clearing the shared list and refreshing the adapter before
                        // startDiscovery means only devices reported by this search, plus the
                        // connected one re-added in onBluetoothDeviceDiscoveryStarted, are shown.
                        deviceAdapter.notifyDataSetChanged();
                        createPD();
                        showToast(getString(R.string.bluetooth_searching));
                        mBluetoothDeviceManager.startDiscovery();
                    }
                } else {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, 100);
                }
            }
        });
        // The row's view tag holds its BluetoothDevice. Clicking the connected device opens the
        // mode list; with nothing connected, the click starts a connection; with another device
        // connected, nothing happens.
        device_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Click on the search list Bluetooth click
             */
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

                Loger.e(TAG, "点击蓝牙item：" + ((BluetoothDevice) view.getTag()).getAddress());
                tryConnectDevice = (BluetoothDevice) view.getTag();
                if (tryConnectDevice != null) {

                    if (MyApplication.connectedBluetoothDevice != null) {
                        if (tryConnectDevice.getAddress().equals(MyApplication.connectedBluetoothDevice.getAddress())) {

                            Loger.e(TAG, "所点击的蓝牙已经连接");
                            setView2ModeList();
                        }
                    } else {//Has not been connected, clicked not connected the blue tooth device,Please try connecting
                        Loger.e(TAG, "所点击的蓝牙没有连接 ，尝试连接");
                        mBluetoothDeviceManager.connect((BluetoothDevice) view.getTag());
                        if (!mIsSetting) {
                            showToast(getString(R.string.bluetooth_connecting));
                            createPD();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Runs only for request 100 with RESULT_OK. The manager is released before a fresh
                // discovery, and the list is cleared and a progress dialog shown exactly as in the
                // search click.
                mBluetoothDeviceManager.release();
                MyApplication.bluetoothDeviceList.clear();
                deviceAdapter.notifyDataSetChanged();
                createPD();
                showToast(getString(R.string.bluetooth_searching));
                mBluetoothDeviceManager.startDiscovery();
            }
        }
    }

    /**
     * Replaces the whole content view, so the radio buttons found here replace any found earlier.
     * changeMode relies on all seven of them having been set by this method.
     */
    private void setView2ModeList() {
        setContentView(R.layout.activity_bluetooth_mode_list);


        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Loger.e(TAG, "btn_left");
                setView2Connection();
                // Going back always rebuilds the connection list. If no device is relaying, the
                // adapter's list is also set to null so stale entries disappear.
                if (!MyApplication.getRelay()) {
                    deviceAdapter.setList(null);
                    deviceAdapter.notifyDataSetChanged();

                }
            }
        });

        ll_h1000 = (LinearLayout) findViewById(R.id.bluetooth_ll_h1000);
        ll_dish1000 = (LinearLayout) findViewById(R.id.bluetooth_ll_dish1000);
        // Compares the stored eight-character prefix, for example "C9:51:0A", against six listed
        // prefixes. A listed prefix shows the dish1000 panel; anything else shows the h1000 panel.
        // The same prefix test picks between the plain and _new radio buttons in the mode
        // callbacks.
        if (!MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")
                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")
                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")
                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")
                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07")
                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")) {
            ll_h1000.setVisibility(View.VISIBLE);
            ll_dish1000.setVisibility(View.GONE);
        } else {
            ll_dish1000.setVisibility(View.VISIBLE);
            ll_h1000.setVisibility(View.GONE);
        }

        bluetooth_rb = (RadioButton) findViewById(R.id.bluetooth_rb);
        music_rb = (RadioButton) findViewById(R.id.music_rb);
        aux_rb = (RadioButton) findViewById(R.id.aux_rb);
        usb_rb = (RadioButton) findViewById(R.id.usb_rb);

        bluetooth_rb_new = (RadioButton) findViewById(R.id.bluetooth_rb_new);
        music_rb_new = (RadioButton) findViewById(R.id.music_rb_new);
        aux_rb_new = (RadioButton) findViewById(R.id.aux_rb_new);


        // Every button shares one listener, which tells them apart by view id.
        bluetooth_rb.setOnClickListener(onModeClickListener);
        music_rb.setOnClickListener(onModeClickListener);
        aux_rb.setOnClickListener(onModeClickListener);
        usb_rb.setOnClickListener(onModeClickListener);
        bluetooth_rb_new.setOnClickListener(onModeClickListener);
        music_rb_new.setOnClickListener(onModeClickListener);
        aux_rb_new.setOnClickListener(onModeClickListener);

    }

    /**
     * Builds the line-in control view, with a battery icon and volume bar taken from the subject's
     * current values.
     */
    private void setView2AUX() {
        setContentView(R.layout.activity_bluetooth_);
        MyApplication.setIsPlay(true);
        mBatteryImageView = (ImageView) findViewById(R.id.battery_iv_line);
        // The level is set before the drawable. ImageView keeps its level and applies it to the
        // drawable set afterwards, so the battery drawable shows the subject's battery value.
        mBatteryImageView.setImageLevel(mSubject.getBattery());
        mBatteryImageView.setImageResource(R.drawable.battery);
        //Audio seekBar
        mVolumeSeekBar = (SeekBar) findViewById(R.id.line_sound_seekbar);
        mVolumeSeekBar.setProgress(mSubject.getVolume());
        // Dragging only records the value; the volume is sent once, when the finger lifts.
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (mBluetoothDeviceSoundBoxManager != null) {
                    mBluetoothDeviceManager.setVolume(mSeekBarVolume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes, for example from setProgress, are ignored, so
                // only a value the user chose is sent.
                if (fromUser) mSeekBarVolume = progress;
            }
        });
        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Loger.e(TAG, "btn_left");
                setView2ModeList();
                // Returning rebuilds the mode list, which creates new radio buttons, so aux_rb is
                // checked after the rebuild.
                aux_rb.setChecked(true);
            }
        });
        // Mute button
        mute_iv = (ImageView) findViewById(R.id.mute_iv);
        // Toggles mute through the aux manager only when that manager is non-null; otherwise it
        // just logs.
        mute_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mBluetoothDeviceAuxManager != null) {
                    mBluetoothDeviceAuxManager.switchMute();
                }
                System.out.println("点击了静音按键----------------");
            }
        });

    }

    @Override
    public void onBackPressed() {
        Loger.e(TAG, "**************  按下返回键");
        // Two presses within 2000 ms close the screen. For example, a press at t=0 shows the
        // prompt and records 0; a second press at t=1500 finishes, while one at t=2500 shows the
        // prompt again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            NoRepeatToast.showToast(mContext, getString(R.string.message_press_quit), 0);
            exitTime = System.currentTimeMillis();
        } else {
            finish();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session started in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    private void setView4ModeList() {
        if (bluetooth_rb != null) {
        }
    }

    /**
     * Called from the connection listener only for state 0 (disconnected) and state 1 (connected).
     */
    public void connectionStateChanged(BluetoothDevice device, int state) {
        switch (state) {
            case 0:
                // Hides any progress dialog and resets isFirstConn and the relay flag, so the next
                // connection's first mode report is skipped and mode clicks show the disconnect
                // toast.
                dismissPD();
                isFirstConn = false;
                MyApplication.setRelay(false);
                System.out.println("连接失败----------------");
                // Sends a fixed broadcast action on every disconnect, and MainActivity is given
                // the idle lamp and clock backgrounds.
                sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast.sdcard"));
                Drawable lampDrawable = getResources().getDrawable(R.drawable.btn_lamp_nor_02);
                Drawable alarmDrawable = getResources().getDrawable(R.drawable.btn_clock_nor_02);
                MainActivity.setBackGround(lampDrawable, alarmDrawable);
                MyApplication.setIsPlay(false);
                // The connection view is rebuilt while MyApplication.connectedBluetoothDevice
                // still holds the old device, so setView2Connection re-adds it. The list is
                // cleared again below, after the device reference is nulled, leaving the list
                // empty.
                setView2Connection();
                mBluetoothDeviceManager.disconnect(MyApplication.connectedBluetoothDevice);
                MyApplication.connectedBluetoothDevice = null;
                MyApplication.bluetoothDeviceList.clear();
                DeviceAdapter.setConnectedBluetoothDevice();
                deviceAdapter.notifyDataSetChanged();
                // Tells the shared subject the state is now 0, so its observers can react to the
                // disconnect.
                mSubject.setConnectState(0);
                /**
                 * 当连接失败的时候
                 */
                break;
            case 1:
                // Registers the ready listener first; the sub-managers, app state and mode list
                // are set up only when the manager later reports ready.
                createBluzManager();
                a2dp = mBluetoothDeviceManager.getBluetoothDeviceConnectedA2dp();
                // The same "C9:51" five-character test as in initBluetoothDeviceManager decides
                // whether the list is reset to just the connected A2DP device.
                if (a2dp != null && a2dp.getAddress().toString().trim().substring(0, 5).equals("C9:51")) {
                    System.out.println("设备初始化成功-----------");
                    MyApplication.bluetoothDeviceList.clear();
                    MyApplication.bluetoothDeviceList.add(a2dp);
                    deviceAdapter.setList(MyApplication.bluetoothDeviceList);
                    deviceAdapter.notifyDataSetChanged();
                }
                System.out.println("连接成功回调。。。。。。。。。。");
                break;
        }
    }


    /**
     * Receives each lamp colour report as red, green, blue, the on flag and the effect value, from
     * the first lamp status callback in createBluzManager.
     */
    public interface onDeviceColorListener {

        void onDeviceColorInfo(int red, int green, int blue, boolean on, int effect);
    }

    //接口暴露和隐藏
    public static void setDeviceColorListener(onDeviceColorListener DeviceColorListener) {
        // Static, so the listener outlives any single activity instance until
        // removeDeviceColorListener clears it.
        onDeviceColorListener = DeviceColorListener;
    }

    public static void removeDeviceColorListener() {
        onDeviceColorListener = null;
    }

    /**
     * Everything that needs a ready device runs inside this listener, in this order: lamp, system
     * time, sound box and USB state, app-wide state, connected MAC, mode list, then the hotplug
     * and global UI listeners.
     */
    private void createBluzManager() {
        mBluetoothDeviceManager.setOnBluetoothDeviceManagerReadyListener(new BluetoothDeviceManager.OnBluetoothDeviceManagerReadyListener() {

            @Override
            public void onBluetoothDeviceManagerReady() {
                Loger.i("coming", "onBluetoothDeviceManagerReady");

                mBluetoothDeviceColorLampManager = mBluetoothDeviceManager.getBluetoothDeviceColorLampManager();
                if (mBluetoothDeviceColorLampManager != null) {
                    // Requests lamp status before the status listener below is set, and the whole
                    // lamp block is skipped when the device has no colour lamp manager.
                    mBluetoothDeviceColorLampManager.getStatus(3);

                    mBluetoothDeviceColorLampManager.setOnBluetoothDeviceColorLampStatusChangedListener(new BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampStatusChangedListener() {

                        @Override
                        public void onBluetoothDeviceColorLampStatusChanged(int commandType, boolean on, int effect, int red, int green, int blue, int brightness, int lampEffectOneVelocity, int lampEffectTwoVelocity, int lampEffectThreeVelocity, int lampEffectFourVelocity) {
                            // Colours go to the registered static listener, if any, on each
                            // report.
                            if (onDeviceColorListener != null) {
                                onDeviceColorListener.onDeviceColorInfo(red, green, blue, on, effect);
                            }
                            System.out.println("监听颜色-->" + red + "--" + green + "--" + blue + "effect" + effect + "on" + on + "brightness" + brightness);
                            // A report seen while ISSEEKBAR is false is not stored or broadcast;
                            // the flag is then set true, so only that one report is skipped. For
                            // example, false, then report A (skipped, flag becomes true), then
                            // report B (stored and broadcast).
                            if (MyApplication.ISSEEKBAR) {
                                MyApplication.setAlpha(red, green, blue);
                                sendBroadcast(new Intent(ACTION));
                            }
                            MyApplication.ISSEEKBAR = true;
                        }

                        @Override
                        public void onBluetoothDeviceColorLampStatusChanged(int command, boolean powerOn,
                                                                            int brightness, int red, int green, int blue, int velocity) {
                            System.out.println("监听颜色1-->" + red + "--" + green + "--" + blue + "effect" + velocity + "on" + powerOn + "brightness" + brightness);
                        }
                    });
                }

                // Pushes the phone's time to the device once per ready event.
                mBluetoothDeviceManager.setSystemTime();

                //Drive manager
                mBluetoothDeviceSoundBoxManager = mBluetoothDeviceManager.getBluetoothDeviceSoundBoxManager();
                /**
                 * //获取连接成功硬件上USB线插入状态
                 */
                mIsUsbState = mBluetoothDeviceSoundBoxManager.isUsbSoundCardPlugIn();
                // The plug state read here is then kept current by the status listener below,
                // which overwrites the static mIsUsbState on each change.
                System.out.println("获取了当前的SUB状态---------" + mIsUsbState);
                // * Get the USB line status synchronization
                mBluetoothDeviceSoundBoxManager.getUsbSoundCardStatus(new BluetoothDeviceSoundBoxManager.OnBluetoothDeviceSoundBoxUsbSoundCardStatusChangedListener() {

                    @Override
                    public void OnBluetoothDeviceSoundBoxUsbSoundCardStatusChanged(boolean plug) {
                        System.out.println("USB线状态--------" + plug);
                        mIsUsbState = plug;
                    }
                });
                // Published app-wide so other screens can use the same sound box manager.
                MyApplication.setBluetoothDeviceSoundBoxManager(mBluetoothDeviceSoundBoxManager);

                Drawable lampDrawable = getResources().getDrawable(R.drawable.select_downicon_03);
                Drawable alarmDrawable = getResources().getDrawable(R.drawable.select_downicon_04);
                MainActivity.setBackGround(lampDrawable, alarmDrawable);
                // From here on, mode button clicks send commands instead of showing the disconnect
                // toast.
                MyApplication.setRelay(true);


                //Global connection status

                MyApplication.connectedBluetoothDevice = mBluetoothDeviceManager.getBluetoothDeviceConnectedA2dp();
                MyApplication.setConnectedBluetoothDeviceMac(mBluetoothDeviceManager.getBluetoothDeviceConnected().getAddress().substring(0, 8));
                // Closes the progress dialog opened by the connect click, now that the device is
                // set up.
                dismissPD();
                setView2ModeList();
                System.out.println("连接setView2ModeList成功--------------");

                // The U-disk and line-in callbacks only log. The card callback also looks up and
                // logs the top running task's activity.
                mBluetoothDeviceManager.setOnBluetoothDeviceHotplugChangedListener(new BluetoothDeviceManager.OnBluetoothDeviceHotplugChangedListener() {
                    public void onBluetoothDeviceUhostPlugChanged(boolean hotplug) {
                        //Connected to U disk is called back to this place
                        System.out.println("onBluetoothDeviceUhostPlugChanged-----------" + hotplug);
                    }

                    public void onBluetoothDeviceCardPlugChanged(boolean hotplug) {
                        //Inserted into the memory card callback to this place
                        System.out.println("onBluetoothDeviceCardPlugChanged-------------" + hotplug);
                        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
                        System.out.println(cn.getClass() + "--" + cn.getClassName() + "--" + cn.getPackageName() + "--" + cn.getShortClassName());
                    }

                    public void onBluetoothDeviceLineInPlugChanged(
                            boolean hotplug) {
                        //The connection line is called back to here
                        System.out.println("onBluetoothDeviceLineinPlugChanged-------------" + hotplug);
                    }
                });
                // Global device events feed the shared subject (volume, battery, mode state), the
                // static EQ value and this activity's mode handling.
                mBluetoothDeviceManager.setOnBluetoothDeviceGlobalUIChangedListener(new BluetoothDeviceManager.OnBluetoothDeviceGlobalUIChangedListener() {
                    public void onBluetoothDeviceVolumeChanged(int volume, boolean mute) {
                        MyLog.i("Mainactivity", "当前volume-->" + volume);
                        // Volume reaches the UI only through the subject; the mute flag is not
                        // used.
                        mSubject.setVolume(volume);

                    }

                    public void onBluetoothDeviceEQChanged(int eq) {
                        BluetoothBoxManager.CURRENT_EQ = eq;
                    }

                    // Halves the reported battery value and rounds up: 6 gives 3 and 7 gives 3 + 1
                    // = 4. A value of 0 gives 0, whether charging or not.
                    public void onBluetoothDeviceBatteryChanged(int battery, boolean charging) {
                        //电量偶数、奇数都对应增加
                        int mNewBattery = 0;
                        if ((battery != 0) || charging) {
                            if (battery % 2 == 0) {
                                mNewBattery = battery / 2;
                            } else {
                                mNewBattery = battery / 2 + 1;
                            }
                        }
                        mSubject.setBattery(mNewBattery);
                        System.out.println(battery + "----------->电量");
                    }

                    @Override
                    public void onBluetoothDeviceNameChanged(boolean success) {

                    }

                    @Override
                    public void onBluetoothDeviceNameChanged(int i, boolean b) {

                    }

                    public void onBluetoothDeviceVoltageChanged(int voltage) {
                    }

                    public void onBluetoothDeviceKeyChanged(int keyCode, int action) {
                    }

                    // Records the mode for the click handler, notifies the subject, then acts on
                    // the mode number.
                    public void onBluetoothDeviceModeChanged(int mode) {
                        mCurrentMode = mode;
                        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
                        if (!cn.getClassName().toString().equals("com.zenvaria.app.cloudmusic.langqin.act.MainActivity")) {
                            System.out.println(cn.getClassName() + "--- adgagagag");
                            // Both branches call setModeState, so the subject is notified on every
                            // mode report whatever the top activity is.
                            mSubject.setModeState();
                        } else {
                            mSubject.setModeState();
                        }

                        MyLog.i("BlueToothActivity", "当前模式-->" + mode);


                        switch (mode) {
                            case 0:
                                // Skipped on the first report after a connection, because
                                // isFirstConn is still false then.
                                if (isFirstConn) {
                                    if (MyApplication.getConnectedBluetoothDeviceMac() != null) {
                                        // Listed prefixes check bluetooth_rb and other devices
                                        // check bluetooth_rb_new, matching the panel shown in
                                        // setView2ModeList. A null stored MAC leaves the radio
                                        // selection unchanged.
                                        if (!MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")
                                                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")
                                                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")
                                                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")
                                                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07")
                                                && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")) {
                                            changeMode(bluetooth_rb_new);
                                        } else {
                                            changeMode(bluetooth_rb);
                                        }
                                    }
                                    mIsLineIn = true;
                                    // An app launched from the shortcuts tab clears the focus, so
                                    // its mode 0 does not open the player; the next one does.
                                    if (MyApplication.getIsMusicFouce()) {
                                        startActivity(new Intent(mContext, MusicPlayerModeActivity.class));
                                    }
                                    // Restores focus after each mode-0 report, so a cleared focus
                                    // suppresses opening the player exactly once.
                                    MyApplication.setIsMusicFouce(true);
                                }


                                break;
                            case 1:
                                // The card work waits for the card-music manager to report ready;
                                // each mode-1 report installs a new ready listener.
                                mBluetoothDeviceManager.setOnBluetoothDeviceCardMusicManagerReadyListener(new BluetoothDeviceManager.OnBluetoothDeviceCardMusicManagerReadyListener() {
                                    @Override
                                    public void onBluetoothDeviceCardMusicManagerReady() {
                                        System.out.println("进入了卡播放模式------------");
                                        MyApplication.setIsPlay(false);
                                        // Without a card, only the no-card toast is shown and the
                                        // play-list screen is not opened.
                                        if (mBluetoothDeviceManager.isDevicePlugIn(1)) {
                                            if (MyApplication.getConnectedBluetoothDeviceMac() != null) {
                                                if (!MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")
                                                        && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")
                                                        && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")
                                                        && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")
                                                        && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07")
                                                        && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")) {
                                                    changeMode(music_rb_new);
                                                } else {
                                                    changeMode(music_rb_new);
                                                }
                                            }
                                            mBluetoothDeviceCardMusicManager = mBluetoothDeviceManager.getBluetoothDeviceCardMusicManager();
                                            startActivity(new Intent(mContext, BluetoothBoxPlayListActivity.class));
                                            mIsLineIn = true;
                                        } else {
                                            NoRepeatToast.showToast(mContext, getString(R.string.prompt_noTF), 0);
                                        }

                                    }
                                });

                                break;
                            case 3:
                                // Line-in works the same way: when the aux manager is ready, play
                                // is marked off, the matching aux radio is checked and
                                // LineInActivity opens.
                                mBluetoothDeviceManager.setOnBluetoothDeviceAuxManagerReadyListener(new BluetoothDeviceManager.OnBluetoothDeviceAuxManagerReadyListener() {
                                    @Override
                                    public void onBluetoothDeviceAuxManagerReady() {
                                        MyApplication.setIsPlay(false);

                                        if (MyApplication.getConnectedBluetoothDeviceMac() != null) {
                                            if (!MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:01")
                                                    && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0A")
                                                    && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0B")
                                                    && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:0C")
                                                    && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:07")
                                                    && !MyApplication.getConnectedBluetoothDeviceMac().equals("C9:51:76")) {
                                                changeMode(aux_rb_new);
                                            } else {
                                                changeMode(aux_rb);
                                            }
                                        }
                                        startActivity(new Intent(BlueToothActivity.this, LineInActivity.class));
                                    }
                                });
                                break;
                            case 4:
                                // Mode 4 opens FMActivity once the radio manager is ready.
                                mBluetoothDeviceManager.setOnBluetoothDeviceRadioManagerReadyListener(new BluetoothDeviceManager.OnBluetoothDeviceRadioManagerReadyListener() {
                                    @Override
                                    public void onBluetoothDeviceRadioManagerReady() {
                                        startActivity(new Intent(mContext,
                                                FMActivity.class));
                                    }
                                });
                                break;
                            case 8:
                                // Mode 8 publishes the alarm manager once it is ready and calls
                                // MainActivity.alram(4), the same call toAlarm makes.
                                mBluetoothDeviceManager.setOnBluetoothDeviceAlarmManagerReadyListener(new BluetoothDeviceManager.OnBluetoothDeviceAlarmManagerReadyListener() {
                                    @Override
                                    public void onBluetoothDeviceAlarmManagerReady() {
                                        mBluetoothDeviceAlarmManager = mBluetoothDeviceManager.getBluetoothDeviceAlarmManager();
                                        MyApplication.setBluetoothDeviceAlarmManager(mBluetoothDeviceAlarmManager);
                                        MainActivity.alram(4);
                                    }
                                });
                                break;
                        }
                        // Set after every mode report, so mode 0 is handled on every report except
                        // the first after each connection.
                        isFirstConn = true;
                    }


                    @Override
                    public void onBluetoothDeviceEQChanged(int i, int[] ints) {

                    }
                });
            }

            private LayoutInflater LayoutInflater(MainActivity mainActivity) {
                return null;
            }
        });
    }

    @Override
    protected void showToast(String msg) {
        // Routes the base class's toasts through NoRepeatToast with the activity context.
        NoRepeatToast.showToast(mContext, msg, 0);
    }

    /**
     * Shown on connection state 5. It cannot be cancelled by tapping outside, and both buttons
     * clear it through dismissDialogShowSetting, which resets mIsSetting.
     */
    private void showSetting() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_info);
        builder.setMessage(R.string.dialog_show_setting_message);
        builder.setCancelable(false);//Point is not hidden
        // Clears the shared device list and opens the system Bluetooth settings screen.
        builder.setPositiveButton(R.string.dialog_show_setting_positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissDialogShowSetting();
                MyApplication.bluetoothDeviceList.clear();
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        });
        // Cancel closes the dialog and hides any progress dialog still showing.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissDialogShowSetting();
                dismissPD();
            }
        });
        // Kept in a field so dismissDialogShowSetting can close it and tell whether one is
        // showing.
        mAlertDialog = builder.create();
        mAlertDialog.show();
        // The progress dialog from the connect attempt is hidden as soon as the failure dialog
        // appears.
        dismissPD();
    }

    private void dismissDialogShowSetting() {
        // mIsSetting is reset only when a dialog exists; calling this with no dialog leaves the
        // flag as it was.
        if (mAlertDialog != null) {
            mIsSetting = false;
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    @Override
    public void update() {

    }

    @Override
    public void fin() {

    }

    @Override
    public void toAlarm() {
        // Performs the same alarm call as the mode-8 ready callback.
        MainActivity.alram(4);
    }

    /**
     * Change RadioButton state
     *
     * @param v
     */
    private void changeMode(View v) {
        /**
         * 将所有RadioButton状态皆设置为FALSE
         */
        bluetooth_rb.setChecked(false);
        // Unchecks all seven buttons in both groups, then checks v, so a single button ends up
        // checked across the two layouts. v must be one of these RadioButtons because it is cast.
        music_rb.setChecked(false);
        aux_rb.setChecked(false);
        usb_rb.setChecked(false);
        bluetooth_rb_new.setChecked(false);
        music_rb_new.setChecked(false);
        aux_rb_new.setChecked(false);
        /**
         * 将传递过来的RadioButton状态设置为TRUE
         */
        ((RadioButton) v).setChecked(true);
    }

    @Override
    public void updateBattery() {
        // Delegates to refreshBattery, which reads the current value from the subject.
        refreshBattery();

    }

    private void refreshBattery() {
        // The battery icon exists only after setView2AUX; on the other layouts the update is
        // skipped.
        if (mBatteryImageView != null) {
            mBatteryImageView.setImageLevel(mSubject.getBattery());
            mBatteryImageView.setImageResource(R.drawable.battery);
        }
    }

    @Override
    public void updateVolume() {
        if (mVolumeSeekBar != null) {
            mVolumeSeekBar.getProgress();
        }
    }

    @Override
    public void updatePlayState() {


    }

}
