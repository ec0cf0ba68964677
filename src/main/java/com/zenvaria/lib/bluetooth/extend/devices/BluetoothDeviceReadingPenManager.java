/*
 * Decodes replies from a reading pen and sends it two requests, all through
 * BluetoothDeviceCommandManager with 7 as the first buildCommand argument. Replies enter through
 * setCommand. handleResponse accepts only six-byte messages: group 0x02 sub-code 0x02 carries a
 * time value, and group 0x04 sub-code 0x01 carries a read code. In both cases bytes 2 to 5 are
 * combined by bytesToInt into one int and passed to a static listener.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import android.util.Log;

import com.common.lib.util.log.Logger;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;

/**
 * Final with a private constructor, so getInstance is the only way to obtain the object, which is
 * created when the class loads.
 */
public final class BluetoothDeviceReadingPenManager {

	// region 回调函数接口定义

	/**
	 * 监听：点读笔读取标识码（接收）
	 */
	public interface OnBluetoothDeviceReadingPenReadingListener {
		/**
		 * 点读笔读取标识码（接收）
		 * 
		 * @param readCode
		 *            标识码
		 */
		void onBluetoothDeviceReadingPenReading(int readCode);
	}

	/**
	 * 监听：点读笔时间信息（接收）
	 */
	public interface OnBluetoothDeviceReadingPenTimeInfoListener {
		/**
		 * 点读笔时间信息（接收）
		 * 
		 * @param timeValue
		 *            点读笔时间
		 */
		void onBluetoothDeviceReadingPenTimeInfo(int timeValue);
	}

	// endregion

	private static BluetoothDeviceReadingPenManager instance = new BluetoothDeviceReadingPenManager();

	/** 接口实例：点读笔读取标识码（接收）*/
	private static OnBluetoothDeviceReadingPenReadingListener readingListener;
	/** 接口实例：点读笔时间信息（接收） */
	private static OnBluetoothDeviceReadingPenTimeInfoListener timeInfoListener;

	// region 编写代码需要的通用/辅助方法

	/**
	 * 处理收到蓝牙设备返回的命令
	 * 
	 * @param command 收到的命令
	 */
	private void handleResponse(byte[] command) {
		if (command == null || command.length < 2) {
			Logger.d("command", "命令无效");
			return;
		}
		switch (command[0]) {
		case 0X02:
			switch (command[1]) {
			// 点读笔时间信息（接收）
			case 0X02:
				// This reply pairs with getTimeInfo, which sends the same group 2 and sub-code 2
				// after the device number. Any other length is logged as invalid.
				if (command.length == 6) {
					if (timeInfoListener != null) {
						timeInfoListener.onBluetoothDeviceReadingPenTimeInfo(ByteUtils
								.bytesToInt(new byte[] { command[2], command[3],
										command[4], command[5] }));
					}
				} else {
					Logger.d("command", "命令无效");
				}
				break;
			default:
				break;
			}
			break;
		case 0X04:
			switch (command[1]) {
			// 点读笔读取标识码（接收）
			case 0X01:
				if (command.length == 6) {
					int readCode =  ByteUtils.bytesToInt(new byte[] { command[2],
							command[3], command[4], command[5] });
					// The read code is logged before the listener check, so it appears in the log
					// even when no listener is set.
					Log.d("command", " 点读笔识别码 " + readCode);
					if (readingListener != null) {
						readingListener.onBluetoothDeviceReadingPenReading(readCode);
					}
				} else {
					Log.d("command", "命令无效");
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

	// endregion

	/**
	 * 获取本类的实例对象
	 * 
	 * @return 单例对象
	 */
	public static BluetoothDeviceReadingPenManager getInstance() {
		if (instance == null) {
			instance = new BluetoothDeviceReadingPenManager();
		}
		return instance;
	}

	/**
	 * 私有构造函数
	 */
	private BluetoothDeviceReadingPenManager() {
	}

	// region 向蓝牙设备发送的命令

	/**
	 * 处理收到的命令
	 * 
	 * @param command 收到的命令
	 */
	public void setCommand(byte[] command) {
		handleResponse(command);
	}

	/**
	 * 获取点读笔时间
	 */
	public void getTimeInfo() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(7,
						2,
						2));
	}

	/**
	 * 发送点读笔读到的识别码
	 */
	public void sendBackReadingCode(int codeValue) {
		// The value goes out through intToBytes after group 4 and sub-code 3.
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(7,
						4,
						3,
						ByteUtils.intToBytes(codeValue)));
	}

	/**
	 * 设置回调函数实例：点读笔读取标识码（接收）
	 * 
	 * @param readingListener 监听器
	 */
	public void setOnBluetoothDeviceReadingPenReadingListener(
			OnBluetoothDeviceReadingPenReadingListener readingListener) {
		// Listeners are static fields, so the last one set is shared by all callers, and null
		// turns that callback off.
		BluetoothDeviceReadingPenManager.readingListener = readingListener;
	}

	/**
	 * 设置回调函数实例：点读笔时间信息（接收）
	 * 
	 * @param timeInfoListener 监听器
	 */
	public void setOnBluetoothDeviceReadingPenTimeInfoListener(
			OnBluetoothDeviceReadingPenTimeInfoListener timeInfoListener) {
		BluetoothDeviceReadingPenManager.timeInfoListener = timeInfoListener;
	}

	// endregion
}
