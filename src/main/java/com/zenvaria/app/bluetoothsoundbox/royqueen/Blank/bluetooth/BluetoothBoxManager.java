/*
 * Holds process-wide static state for the speaker link: a lazily created device connector, the
 * BluzManager built on it, and public fields describing playlist, volume, EQ and playback.
 * getBluzConnector must run before getBluzManager(boolean) can return non-null, and
 * releaseBluetooth tears both down so later calls rebuild them. Volume, mode and mute calls
 * forward to this class's cached manager and do nothing without it. EQ cycling instead uses the
 * library's manager and steps through EQ_MAP in insertion order.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BluetoothBoxManager {
	private final static String TAG = "BluetoothBoxManager";

	/**
	 * Built on mBluzConnector; the no-argument getBluzManager returns it as is, possibly null.
	 */
	private static BluzManager mBluzManager = null;
	private static IBluzDevice mBluzConnector = null;

	public static ArrayList<BluetoothDevice> bluetoothDeviceList = new ArrayList<BluetoothDevice>();// 查找到的所有蓝牙设备
	public static ArrayList<BluzManagerData.PListEntry> CURRENT_PLAY_LIST = new ArrayList<BluzManagerData.PListEntry>();// 当前播放列表
	public static BluzManagerData.MusicEntry CURRENT_MUSIC_ENTRY;// 列表中当前播放的音乐entry
	public static BluetoothDevice connectedBluetoothDevice = null;// 当前连接的蓝牙设备

	public static int CURRENT_MODE = -1;// 当前模式:

	public static final int BLUETOOTH_MODE_ALARM = 111;// 当前模式：蓝牙闹钟
	public static int CURRENT_LOOP_MODE = -1;// 当前播放循环方式
	public static int CURRENT_VOLUME = 0;// 当前声音
	public static boolean CURRENT_VOLUME_MUTE = false;// 是否静音
	public static int CURRENT_EQ = 0;// 当前EQ
	public static int CURRENT_BATTERY = 0;// 当前电量
	public static boolean CURRENT_PLAYING = false;// 当前是否正在播放
	/**
	 * Iteration follows first insertion: 3, 5, 1, 0, 2, 4, 7; putting key 4 again changes only its
	 * value, not its place. changeEQMode2Next relies on this order.
	 */
	public static LinkedHashMap<Integer , String> EQ_MAP = new LinkedHashMap<Integer, String>();// EQ MAP

	static {
		// EQ_MAP is filled once, when the class is first used.
		EQ_MAP.put(3, "CLAS");
		EQ_MAP.put(5, "DBB ");
		EQ_MAP.put(1, "JAZZ");
		EQ_MAP.put(0, "NOMA");
		EQ_MAP.put(2, "POP ");
		EQ_MAP.put(4, "SOFT");
		EQ_MAP.put(7, "USER");
		EQ_MAP.put(4, "SOFT");
	}

	/**
	 * Everything is static, so no instances are made.
	 */
	private BluetoothBoxManager() {
	};

	public static IBluzDevice getBluzConnector() {
		// Created on first call and cached until releaseBluetooth clears it.
		if (mBluzConnector == null) {
			Loger.e(TAG, "getBluzConnector");
			mBluzConnector = BluzDeviceFactory.getDevice(MyApplication.mContext);
		}

		return mBluzConnector;
	}

	public static BluzManager getBluzManager(boolean refresh) {

		// Returns null until getBluzConnector has created the connector, so that call must come
		// first.
		if (mBluzConnector == null) {
			return null;
		}

		// With refresh true a new manager is built even when one exists. The onReady callback is
		// empty, so nothing here waits for readiness.
		if (mBluzManager == null || refresh) {
			Loger.e(TAG, "getBluzManager");
			// A manager being replaced is released first, as releaseBluetooth does.
			if (mBluzManager != null) {
				mBluzManager.setOnGlobalUIChangedListener(null);
				mBluzManager.release();
			}
			mBluzManager = new BluzManager(MyApplication.mContext,
					mBluzConnector,
					new BluzManagerData.OnManagerReadyListener() {
						@Override
						public void onReady() {
						}
					});
		}

		return mBluzManager;
	}
	
	public static BluzManager getBluzManager() {
		return mBluzManager;
	}

	public static void releaseBluetooth() {
		if (mBluzManager != null) {
			mBluzManager.setOnGlobalUIChangedListener(null);
			mBluzManager.release();
			mBluzManager = null;
		}
		// The manager, built on the connector, goes first; both fields end null so the getters
		// rebuild on next use.
		if (mBluzConnector != null) {
			mBluzConnector.setOnConnectionListener(null);
			mBluzConnector.release();
			mBluzConnector = null;
		}
	}
	
	public static void setVolume(int volume){
		// The value goes to the device unchanged; CURRENT_VOLUME is not updated here.
		if (mBluzManager!= null) {
			mBluzManager.setVolume(volume);
		}
	}
	
	public static void changeModeToMediaPlayer(){
		if (mBluzManager!= null) {
			// Mode 0 is sent here and mode 1 in changeModeToBluetooth; both do nothing without a
			// cached manager.
			mBluzManager.setMode(0);
		}
	}
	
	public static void changeModeToBluetooth(){
		if (mBluzManager!= null) {
			mBluzManager.setMode(1);
		}
	}
	
	 public static String changeEQMode2Next(){
			
			// Defaults used when CURRENT_EQ is missing from EQ_MAP or is its last key, so the
			// cycle wraps back to CLAS.
			int EQ_mode = 3;
			String EQ_name="CLAS";
			// The connected speaker's manager is the library's, which holds the link.
			BluzManager manager = BluetoothDeviceManager.getBluzManager();
		 
			if (manager != null ) {

				Set<Map.Entry<Integer, String>> entrySet = EQ_MAP.entrySet();
				Iterator<Map.Entry<Integer, String>> iterator = entrySet.iterator();
				while (iterator.hasNext()) {
					Map.Entry<Integer, String> next = iterator.next();
					// The Integer key is unboxed for the compare. Example: CURRENT_EQ 1 (JAZZ)
					// picks 0 (NOMA); 7 (USER) has no successor and keeps the CLAS default.
					if (next.getKey() == CURRENT_EQ) {
						if (iterator.hasNext()) {
							next = iterator.next();
							EQ_mode = next.getKey();
							EQ_name = next.getValue();
						}
						break;
					}
				}
				Loger.e(TAG, "设置EQ：mode="+ EQ_mode + " name=" + EQ_name);
				manager.setEQMode(EQ_mode);
			}
			// Returned even when the manager is null and nothing was sent; CURRENT_EQ is left
			// unchanged, so the caller must store the new value.
			return EQ_name;

		}
	 
	 public static void bluetoothMute(){
			// Uses this class's cached manager, not the library's manager used for EQ.
			if (BluetoothBoxManager.getBluzManager()!= null) {
				BluetoothBoxManager.getBluzManager().switchMute();
			}
		}
}
