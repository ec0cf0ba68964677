/*
 * Constants shared by the frame builder and checker in BluetoothDeviceCommandManager: header and
 * tail bytes, the BluzManager keys for custom send and receive, device type codes, and command ids
 * grouped by Type. The buildCommand overloads place a Type value at byte 3 and, where present, an
 * Inquiry, Control or Feedback id at byte 4. The same feature uses the same id across Inquiry,
 * Control and Feedback (for example VOLUME_MAX is 14 in each), so the Type byte tells a query, a
 * setting and a report apart.
 */
package com.zenvaria.lib.bluetooth.commands;

import com.actions.ibluz.manager.BluzManager;

public final class BluetoothDeviceCommandProtocol {

	public static final int CUSTOM_SEND = 1;
	public static final int CUSTOM_RECEIVE = 2;

	/**
	 * Written as the first and last byte of every built frame and checked in isValidFrame. Both
	 * fit in one byte, so the casts don't change them.
	 */
	public static final int COMMAND_HEADER = 0x0d;
	public static final int COMMAND_TAIL = 0x0e;

	/**
	 * This refers to a field declared further down. It still gets 0x81 because that field is a
	 * compile-time constant, which Java inlines. If VALUE_KEY_SEND stopped being a constant, this
	 * line would read 0.
	 */
	public static final int COMMAND_KEY_SEND = BluzManager.buildKey(3, BluetoothDeviceCommandProtocol.VALUE_KEY_SEND);
	/**
	 * The receive key shares the value 0x81 with the send key and differs only in the first
	 * buildKey argument, 5 instead of 3.
	 */
	public static final int COMMAND_KEY_RECEIVE = BluzManager.buildKey(5, BluetoothDeviceCommandProtocol.VALUE_KEY_RECEIVE);
	public static final int COMMAND_DEFAULT_ZERO = 0;

	public static final byte VALUE_DEFAULT = 0x00;

	public static final int VALUE_KEY_SEND = 0x81;
	public static final int VALUE_KEY_RECEIVE = 0x81;

	/**
	 * isValidFrame uses its own literal 6 instead of this field, so changing this value doesn't
	 * change that check.
	 */
	public static final int COMMAND_LENGTH_MINIMUM = 6;

	/**
	 * areDeviceTypesValid accepts exactly the int fields declared here, by reflection. Any int
	 * constant added here becomes a valid device type, and a non-int field is skipped by that
	 * check.
	 */
	public static final class DeviceType {
		public static final int DEFAULT = 0;

		/**
		 * 255 becomes the byte -1 (0xFF) when buildCommand casts it.
		 */
		public static final int ALL = 255;
		public static final int LAMP_COMMON = 1;
		public static final int LAMP_COLOR = 2;
		public static final int FM_SENDER = 3;
		public static final int STORY_MACHINE = 4;
		public static final int SOUND_BOX = 5;
		public static final int REMOTE_CONTROLLER = 6;
		public static final int READING_PEN = 7;
		public static final int ALARM_CLOCK = 8;
		public static final int CAR_OBD = 9;
		public static final int BUILDING_BLOCK = 10;
		public static final int PIGGY_BANK = 11;
		public static final int LED_PANEL = 12;
		public static final int TRANSLATE = 13;
		public static final int ELECTRIC = 14;
		public static final int AROMATHER = 15;
		public static final int ROBOT = 16;

	}

	/**
	 * These values go in byte 3 of a built frame.
	 */
	public static class Type {
		public static final int VERIFICATION = 1;
		public static final int INQUIRY = 2;
		public static final int CONTROL = 3;
		public static final int FEEDBACK = 4;
		/**
		 * CONTROL_DEVICE and CUSTOM_OBD share the value 5, so they can't both be case labels in
		 * one switch, and a received 5 can't show which was meant.
		 */
		public static final int CONTROL_DEVICE = 5;
		public static final int CUSTOM_OBD = 5;
		public static final int FEEDBACK_APP = 6;

		/**
		 * These ids are sent with Type.INQUIRY. FUNCTION_SUPPORT_OLD and MODE_EQ share 8 within
		 * this group.
		 */
		public static final class Inquiry {
			public static final int VOLUME_MAX = 14; // 音频最大音量
			public static final int MODE_EQ = 8; // 音频模式均衡
			public static final int IBEACON = 16; // iBeacon
			public static final int BLUETOOTH_DEVICE_VOLTAGE = 7; // 电压
			public static final int STATE_BATTERY = 20; // 电池状态
			public static final int HINT_SOUND = 21; // 提示音
			public static final int AUTO_PLAY_CONNECTED = 23; // 连接后自动播放
			public static final int TYPE_SOUND_OUTPUT = 22;
			public static final int SN_NUMBER = 19; // SN号

			public static final int BLUETOOTH_DEVICE_IC_NAME = 13; // 获取蓝牙芯片名称
			public static final int SUPPORT_OFF_LINE_ALARM = 0x01;

			public static final int FUNCTION_SUPPORT_NEW = 11;
			public static final int FUNCTION_SUPPORT_OLD = 8;
			public static final int FUNCTION_SUPPORT_EQ = 12;
		}

		/**
		 * These ids are sent with Type.CONTROL. Most match the Inquiry and Feedback ids for the
		 * same feature.
		 */
		public static final class Control {
			public static final int SLEEP = 1;
			public static final int BLUETOOTH_DEVICE_NAME_MODIFICATION = 2; // 蓝牙设备名称修改
			public static final int BLUETOOTH_DEVICE_SLEEP = 5; // 蓝牙设备睡眠
			public static final int ALARMRING_PREVIEW = 6; // 闹钟铃声试听
			public static final int MODE_EQ = 8; // 音频模式均衡
			public static final int VOLUME_MAX = 14; // 音频最大音量
			public static final int FREQUENCY = 15; // 发射频率
			public static final int IBEACON = 16; // iBeacon
			public static final int SN_NUMBER = 19; // SN号

			public static final int HINT_SOUND = 21; // 提示音
			public static final int AUTO_PLAY_CONNECTED = 23; // 连接后自动播放
			public static final int TYPE_SOUND_OUTPUT = 22;
			// 恢复默认值
			public static final int DEFAULT_SETTINGS = 97;

		}

		/**
		 * These ids identify reports. Some have no Control counterpart, such as
		 * BLUETOOTH_DEVICE_VOLTAGE, KEY_FUNCTION, STATE_BATTERY, MODE_SLEEP and MODE_TWS.
		 */
		public static final class Feedback {
			public static final int BLUETOOTH_DEVICE_NAME_MODIFICATION = 2;
			public static final int BLUETOOTH_DEVICE_SLEEP = 5; // 蓝牙设备睡眠

			public static final int BLUETOOTH_DEVICE_VOLTAGE = 7; // 电压
			public static final int MODE_EQ = 8; // 音频模式均衡
			public static final int VOLUME_MAX = 14;

			public static final int FREQUENCY = 15; // 发射频率
			public static final int IBEACON = 16; // iBeacon
			public static final int KEY_FUNCTION = 17;
			public static final int SN_NUMBER = 19; // SN号

			public static final int STATE_BATTERY = 20; // 电池状态
			public static final int HINT_SOUND = 21; // 提示音
			public static final int AUTO_PLAY_CONNECTED = 23; // 连接后自动播放
			public static final int TYPE_SOUND_OUTPUT = 22;
			public static final int DEFAULT_SETTINGS = 97;
			public static final int MODE_SLEEP = 98;
			public static final int MODE_TWS = 99;
		}
	}

}
