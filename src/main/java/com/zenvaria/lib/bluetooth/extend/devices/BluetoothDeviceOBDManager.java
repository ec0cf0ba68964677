/*
 * Sends OBD requests through BluetoothDeviceCommandManager and decodes the byte arrays given back
 * to setCommand into listener callbacks. Every outgoing method passes 9 as the first buildCommand
 * argument, followed by a group, a sub-code and any flags or parameters. handleResponse switches
 * on the first byte and then the second, checks the length, and either calls a listener directly
 * or hands off to one of three decoders: real-time data, behavior records and fault records. Each
 * listener kind is held in a static field set by its setter, and no callback is made while that
 * field is null. The two record lists are allocated once in the constructor and reused for every
 * multi-record message.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import android.util.Log;

import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceOBDBehaviorEntity;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceOBDFaultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备：Bluetooth OBD 命令管理类
 *
 */
public class BluetoothDeviceOBDManager {

	// region 向蓝牙设备发送的命令参数常量定义

	/**
	 * OBD设备的运行状态
	 */
	public static final class OBDState {
		/** 已激活 */
		public static final int ACTIVATED = 1;
		/** 未知 */
		public static final int UNKNOW = 2;
		/** 熄火 */
		public static final int UNIGNITION = 3;
		/** 未接通 */
		public static final int UNCONNECTED = 4;
	}

	/**
	 * 发动机实时数据
	 */
	public static final class RealTimeDataType {
		/** 所有实时数据 */
		public static final int ALL = 1;
		/** 进气量 */
		public static final int MAF = 2;
		/** 供电电压 */
		public static final int VOL = 3;
		/** 冷却液温度 */
		public static final int ECT = 4;
		/** 车速 */
		public static final int SPD = 5;
		/** 引擎转速 */
		public static final int RPM = 6;
		/** 进气温度 */
		public static final int IAT = 7;
	}

	/**
	 * 设置读取开始或结束标志
	 */
	public static final class OperateState {
		/** 读取开始 **/
		public static final int START = 1;
		/** 读取结束 */
		public static final int STOP = 2;
	}

	// endregion

	// region 回调函数接口定义

	/**
	 * 监听：OBD设备使能动作（接收）的结果
	 */
	public interface OnBluetoothDeviceOBDActivateInfoListener {
		/**
		 * OBD设备使能动作（接收）的结果
		 * 
		 * @param success
		 *            使能结果
		 */
		void onBluetoothDeviceOBDActivateInfo(int success);
	}

	/**
	 * 监听：特征行为里程(接收）
	 */
	public interface OnBluetoothDeviceOBDBehaviorInfoListener {
		/**
		 * 特征行为里程(接收)
		 * 
		 * @param behaviorTotal 行为总数
		 * @param behaviorEntities 行为列表
		 */
		void onBluetoothDeviceOBDBehaviorInfo(int behaviorTotal,
				List<BluetoothDeviceOBDBehaviorEntity> behaviorEntities);

		/**
		 * 特征行为里程(一次只读取到一条行为时)
		 * 
		 * @param timestamp 行为发出时间
		 * @param speedB1 车速
		 * @param mileageKm 行驶里程
		 */
		void onBluetoothDeviceOBDBehaviorInfo(String timestamp, int speedB1, int mileageKm);
	}

	/**
	 * 监听：故障（接收）
	 */
	public interface OnBluetoothDeviceOBDFaultInfoListener {
		/**
		 * 故障（接收）
		 * 
		 * @param faultTotal
		 *            故障总数
		 * @param faultEntities
		 *            故障实体对象列表<BluetoothDeviceOBDFaultEntity>
		 */
		void onBluetoothDeviceOBDFaultInfo(int faultTotal,
				List<BluetoothDeviceOBDFaultEntity> faultEntities);
		/**
		 * 故障（接收）
		 * 
		 * @param timestamp 故障发出时间
		 * @param faultCode OBD 故障码
		 */
		void onBluetoothDeviceOBDFaultInfo(String timestamp, String faultCode);
	}

	/**
	 * 监听：发动机实时数据（接收）
	 */
	public interface OnBluetoothDeviceOBDRealTimeInfoListener {
		/**
		 * 发动机实时数据（接收）
		 * 
		 * @param dataType 数据类型
		 * @param data 对应数据（类型为全部数据时依次为多个数据）
		 */
		void onBluetoothDeviceOBDRealTimeInfo(int dataType, float... data);

		/**
		 * 发动机实时数据（接收：返回数据运行状态）
		 * 
		 * @param dataType 数据类型
		 * @param parameter 参数
		 * @param startStop 是否启动
		 */
		void onBluetoothDeviceOBDRealTimeStatus(int dataType, int parameter, boolean startStop);
	}

	/**
	 * 监听：OBD发动机点火状态（接收）
	 */
	public interface OnBluetoothDeviceOBDIgnitionInfoListener {
		/**
		 * OBD发动机点火状态（接收）
		 * 
		 * @param obdState
		 *            0x01: 已激活, 0x02: 未知, 0x03: 熄火, 0x04: 未接通
		 */
		void onBluetoothDeviceOBDIgnitionInfo(int obdState);
	}

	/**
	 * 监听：自定义命令（接收）
	 */
	public interface OnBluetoothDeviceOBDReceiveCustomCommandListener {
		/**
		 * 自定义命令（接收）
		 * 
		 * @param customCommandParams 自定义命令参数
		 */
		void onBluetoothDeviceOBDReceiveCustomCommand(byte[] customCommandParams);
	}

	// endregion

	private static BluetoothDeviceOBDManager instance = new BluetoothDeviceOBDManager();

	/** 接口实例：OBD设备使能动作（接收）结果 */
	private static OnBluetoothDeviceOBDActivateInfoListener activateInfoListener;
	/** 接口实例：特征行为里程(接收） */
	private static OnBluetoothDeviceOBDBehaviorInfoListener behaviorInfoListener;
	/** 接口实例：故障（接收） */
	private static OnBluetoothDeviceOBDFaultInfoListener faultInfoListener;
	/** 接口实例：发动机实时数据（接收） */
	private static OnBluetoothDeviceOBDRealTimeInfoListener realTimeInfoListener;
	/** 接口实例：OBD发动机点火状态（接收） */
	private static OnBluetoothDeviceOBDIgnitionInfoListener ignitionInfoListener;
	/** 接口实例：自定义命令（接收） */
	private static OnBluetoothDeviceOBDReceiveCustomCommandListener receiveCustomCommandListener;

	/** 行為實體对象 */
	private BluetoothDeviceOBDBehaviorEntity behaviorEntity;
	/** 行为列表 */
	private List<BluetoothDeviceOBDBehaviorEntity> behaviorEntities;
	/** 故障實體对象 */
	private BluetoothDeviceOBDFaultEntity faultEntity;
	/** 故障列表 */
	private List<BluetoothDeviceOBDFaultEntity> faultEntities;
	/** 日期格式 */
	private final String dateFormatPattern = "yyyy-MM-dd-HH-mm-ss";

	// region 编写代码需要的通用/辅助方法

	/**
	 * 构建timestamp
	 * 
	 * @param timestampBytes 数据
	 * @param startIndex 起始位置
	 * @param length 字节数
	 * @return 以"-"分隔的时间字符串
	 */
	private String buildTimestamp(byte[] timestampBytes, int startIndex, int length) {
		// Builds the string that parseDateToTimestamp reads with dateFormatPattern. "20" is put in
		// front of the first byte to form the year, and each further byte follows a "-". Bytes are
		// written as signed decimal numbers with no zero padding, so a byte of 5 adds "5" rather
		// than "05". With a length of 6, the six fields line up with the six fields of the
		// pattern.
		StringBuffer timestampSb = new StringBuffer();
		timestampSb.append("20");
		timestampSb.append(timestampBytes[startIndex]);
		for (int i = startIndex + 1; i < startIndex + length; i++) {
			timestampSb.append("-");
			timestampSb.append(timestampBytes[i]);
		}
		return timestampSb.toString();
	}

	/**
	 * 处理收到的数据
	 * 
	 * @param command 收到的命令
	 */
	private void handleResponse(byte[] command) {
		// Every branch below reads command[0] and command[1], so anything shorter than two bytes
		// is logged and ignored.
		if (command == null || command.length < 2) {
			Log.d("command", "命令无效");
			return;
		}
		// The first byte selects the group (0x04, 0x02 or 0x05). In the first two groups the
		// second byte selects the message kind. Unknown values reach a default case and are
		// ignored without logging.
		switch (command[0]) {
		case 0X04:
			switch (command[1]) {
			// OBD设备使能动作（接收）
			case 0X01:
				// In the 0x04 group an activate result must be exactly three bytes long, and the
				// third byte is passed on as a signed value widened to int.
				if (command.length == 3) {
					if (activateInfoListener != null) {
						activateInfoListener.onBluetoothDeviceOBDActivateInfo(command[2]);
					}
				} else {
					Log.d("command", "命令无效");
				}
				break;
			// 发动机实时数据运行状态（接收）
			case 0X02:
				// A real-time status message is exactly five bytes: data type, parameter and start
				// flag. The flag counts as started only when it equals 1, so 2 (OperateState.STOP)
				// or any other value reports false.
				if (command.length == 5) {
					if (realTimeInfoListener != null) {
						realTimeInfoListener.onBluetoothDeviceOBDRealTimeStatus(command[2],
								command[3], command[4] == 1);
					}
				} else {
					Log.d("command", "命令无效");
				}
				break;
			// 特征行为里程(接收）
			case 0X05:
				handleBehaviorInfo(command);
				break;
			// 故障（接收）
			case 0X07:
				handleFaultInfo(command);
				break;
			// OBD发动机点火状态（接收）
			case 0X08:
				if (ignitionInfoListener != null) {
					// The ignition state only needs at least three bytes. Extra trailing bytes are
					// ignored, and command[2] is the state.
					if (command.length >= 3) {
						ignitionInfoListener.onBluetoothDeviceOBDIgnitionInfo(command[2]);
					}
				}
				break;
			// 发动机实时数据（接收）
			case 0X03:
				// In this group real-time values arrive under sub-code 0x03, while the 0x02 group
				// below uses 0x04 for the same decoder.
				handleRealTimeInfo(command);
				break;
			default:
				break;
			}
			break;
		case 0X02:
			// The sub-codes handled here (1, 5, 7, 8 and 4) are the same numbers the getInfo
			// methods pass as their third buildCommand argument after a group of 2.
			switch (command[1]) {
			// OBD设备使能动作（接收）
			case 0X01:
				if (activateInfoListener != null) {
					// Here the activate result only needs three or more bytes, which is looser
					// than the exact length required in the 0x04 group.
					if (command.length >= 3) {
						activateInfoListener.onBluetoothDeviceOBDActivateInfo(command[2]);
					}
				}
				break;
			// 特征行为里程(接收）
			case 0X05:
				handleBehaviorInfo(command);
				break;
			// 故障（接收）
			case 0X07:
				handleFaultInfo(command);
				break;
			// OBD发动机点火状态（接收）
			case 0X08:
				if (ignitionInfoListener != null) {
					if (command.length >= 3) {
						ignitionInfoListener.onBluetoothDeviceOBDIgnitionInfo(command[2]);
					}
				}
				break;
			// 获取发动机实时数据
			case 0X04:
				handleRealTimeInfo(command);
				break;
			default:
				break;
			}
			break;
		case 0X05:
			if (receiveCustomCommandListener != null) {
				// The custom payload is everything after the two header bytes. A two-byte message
				// yields an empty array, and the copy is made only when a listener is set.
				byte[] customCommandParams = new byte[command.length - 2];
				System.arraycopy(command, 2, customCommandParams, 0, command.length - 2);
				receiveCustomCommandListener.onBluetoothDeviceOBDReceiveCustomCommand(customCommandParams);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理发动机实时数据（接收）
	 * 
	 * @param command 收到的命令
	 */
	private void handleRealTimeInfo(byte[] command) {
		// The all-data form is a type byte plus six two-byte values (3 + 12 = 15 bytes). Their
		// scaling matches the single-value cases below taken in RealTimeDataType order MAF, VOL,
		// ECT, SPD, RPM, IAT: the first two are divided by 100, the third and sixth have 50
		// subtracted, and the fourth and fifth pass through unchanged.
		if (command.length == 15 && command[2] == RealTimeDataType.ALL) {
			if (realTimeInfoListener != null) {
				realTimeInfoListener.onBluetoothDeviceOBDRealTimeInfo(command[2],
						ByteUtils.bytesToInt(new byte[] { command[3], command[4] }) / 100F,
						ByteUtils.bytesToInt(new byte[] { command[5], command[6] }) / 100F,
						ByteUtils.bytesToInt(new byte[] { command[7], command[8] }) - 50F,
						ByteUtils.bytesToInt(new byte[] { command[9], command[10] }),
						ByteUtils.bytesToInt(new byte[] { command[11], command[12] }),
						ByteUtils.bytesToInt(new byte[] { command[13], command[14] }) - 50F);
			}
		} else if (command.length == 5 && command[2] != RealTimeDataType.ALL) {
			// A single-value reply is a type byte plus one two-byte value. A 15-byte array whose
			// type is not ALL, or a 5-byte array whose type is ALL, falls through to the invalid
			// log below.
			if (realTimeInfoListener != null) {
				switch (command[2]) {
				// VOL and MAF are sent in hundredths, so if bytesToInt returns 1250 the listener
				// gets 12.5.
				case RealTimeDataType.VOL:
					realTimeInfoListener.onBluetoothDeviceOBDRealTimeInfo(command[2],
							ByteUtils.bytesToInt(new byte[] { command[3], command[4] }) / 100F);
					break;
				case RealTimeDataType.MAF:
					realTimeInfoListener.onBluetoothDeviceOBDRealTimeInfo(command[2],
							ByteUtils.bytesToInt(new byte[] { command[3], command[4] }) / 100F);
					break;
				// ECT and IAT carry an offset of 50, so a decoded 140 is reported as 90.0.
				case RealTimeDataType.ECT:
					realTimeInfoListener.onBluetoothDeviceOBDRealTimeInfo(command[2],
							ByteUtils.bytesToInt(new byte[] { command[3], command[4] }) - 50F);
					break;
				case RealTimeDataType.IAT:
					realTimeInfoListener.onBluetoothDeviceOBDRealTimeInfo(command[2],
							ByteUtils.bytesToInt(new byte[] { command[3], command[4] }) - 50F);
					break;
				// SPD and RPM land here unscaled. So does any type byte outside the named
				// constants, because only the length and the not-ALL test guard this switch.
				default:
					realTimeInfoListener.onBluetoothDeviceOBDRealTimeInfo(command[2],
							ByteUtils.bytesToInt(new byte[] { command[3], command[4] }));
					break;
				}
			}
		} else {
			Log.d("command", "命令无效");
		}
	}

	/**
	 * 处理OBD特征行为里程（接收）
	 * 
	 * @param command 收到的命令
	 */
	private void handleBehaviorInfo(byte[] command) {
		// An 11-byte message holds one behavior record with no count byte: timestamp bytes 2 to 7,
		// speed as an unsigned byte at 8, and mileage from bytes 9 and 10. The multi-record form
		// can never be 11 bytes long, because 11 % 9 is 2.
		if (command.length == 11) {
			if (behaviorInfoListener != null) {
				String behaviorTimestamp = buildTimestamp(command, 2, 6);
				behaviorInfoListener.onBluetoothDeviceOBDBehaviorInfo(
						ByteUtils.parseDateToTimestamp(behaviorTimestamp, dateFormatPattern),
						ByteUtils.toUnsigned(command[8]),
						ByteUtils.bytesToInt(new byte[] { command[9], command[10] }));
			}
		} else {
			// The multi-record form is a count byte at index 2 followed by nine-byte records
			// starting at index 3, so the length must be 3 + 9 × count. For a count of 2 the
			// length is 21; 21 % 9 = 3 and 21 / 9 = 2, so both checks pass. A three-byte message
			// with a count of 0 also passes and reports an empty list.
			if (command.length % 9 != 3 || command.length / 9 != command[2]) {
				Log.d("command", "命令无效");
			} else {
				int behaviorTotal = command[2];
				// One list object is shared across calls. It is cleared here, and the same object
				// is passed to the listener, so a listener that keeps it will see it emptied and
				// refilled by the next multi-record message.
				behaviorEntities.clear();
				for (int i = 1; i <= behaviorTotal; i++) {
					// Record i starts at (i - 1) * 9 + 3, so its speed byte is at i * 9 and its
					// mileage at i * 9 + 1 and i * 9 + 2. For i = 2, the timestamp is bytes 12 to
					// 17, speed is byte 18 and mileage is bytes 19 and 20.
					String behaviorTimestamp = buildTimestamp(command, ((i - 1) * 9 + 3), 6);
					behaviorEntity = new BluetoothDeviceOBDBehaviorEntity(
							ByteUtils.parseDateToTimestamp(behaviorTimestamp, dateFormatPattern),
							ByteUtils.toUnsigned(command[i * 9]),
							ByteUtils.bytesToInt(new byte[] { command[i * 9 + 1],
									command[i * 9 + 2] }));
					behaviorEntities.add(behaviorEntity);
				}
				// The list is filled even when no listener is set; only the callback is skipped.
				if (behaviorInfoListener != null) {
					behaviorInfoListener.onBluetoothDeviceOBDBehaviorInfo(behaviorTotal,
							behaviorEntities);
				}
			}
		}
	}

	/**
	 * 处理OBD故障（接收）
	 * 
	 * @param command 收到的命令
	 */
	private void handleFaultInfo(byte[] command) {
		// A 10-byte message is one fault record with no count byte: timestamp bytes 2 to 7, then a
		// two-byte fault code at 8 and 9 that is passed on as a hex string.
		if (command.length == 10) {
			if (faultInfoListener != null) {
				String faultTimestamp = buildTimestamp(command, 2, 6);
				faultInfoListener.onBluetoothDeviceOBDFaultInfo(
						ByteUtils.parseDateToTimestamp(faultTimestamp, dateFormatPattern),
						ByteUtils.bytesToHexString(
								new byte[] { command[8], command[9] }));
			}
		} else {
			// Multi-record faults use eight-byte records after the count at index 2, so the length
			// must be 3 + 8 × count. A count of 2 means 19 bytes, where 19 % 8 = 3 and 19 / 8 = 2.
			// Unlike the behavior handler, nothing is built when no fault listener is set.
			if (command.length % 8 != 3) {
				Log.d("command", "命令无效");
			} else if (faultInfoListener != null) {
				if (command.length / 8 != command[2]) {
					Log.d("command", "命令无效");
				} else {
					int faultTotal = command[2];
					// This list is reused the same way as the behavior list: it is cleared here
					// and the same object is passed on every call.
					faultEntities.clear();
					for (int i = 1; i <= faultTotal; i++) {
						// Record i starts at (i - 1) * 8 + 3, and its code bytes follow the six
						// timestamp bytes at i * 8 + 1 and i * 8 + 2. For i = 1 that means
						// timestamp bytes 3 to 8 and code bytes 9 and 10.
						String faultTimestamp = buildTimestamp(command, (i - 1) * 8 + 3, 6);
						faultEntity = new BluetoothDeviceOBDFaultEntity(
								ByteUtils.parseDateToTimestamp(faultTimestamp, dateFormatPattern),
								ByteUtils.bytesToHexString(new byte[] { command[i * 8 + 1],
										command[i * 8 + 2] }));
						faultEntities.add(faultEntity);
					}
					faultInfoListener.onBluetoothDeviceOBDFaultInfo(faultTotal, faultEntities);
				}
			}
		}
	}

	// endregion

	/**
	 * 获取本类的实例对象
	 * 
	 * @return 单例对象
	 */
	public static BluetoothDeviceOBDManager getInstance() {
		// instance is created when the class loads, and nothing in this class sets it to null, so
		// this check falls through to the existing object.
		if (instance == null) {
			instance = new BluetoothDeviceOBDManager();
		}
		return instance;
	}

	/**
	 * 私有构造函数
	 */
	private BluetoothDeviceOBDManager() {
		// Both lists must exist before any multi-record message arrives, because the handlers
		// clear and fill them without a null check.
		behaviorEntities = new ArrayList<BluetoothDeviceOBDBehaviorEntity>();
		faultEntities = new ArrayList<BluetoothDeviceOBDFaultEntity>();
	}

	// region 向蓝牙设备发送的命令
	// region 设置功能性命令

	/**
	 * 设置：使能OBD设备
	 */
	public void activateOBDDevice() {
		// Group 3 with sub-code 1 is the enable request. getInfoActivate reads the state back
		// using group 2 with the same sub-code.
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(9, 3, 1));
	}

	/**
	 * 获取信息：对使能OBD设备的应答
	 */
	public void getInfoActivate() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(9, 2, 1));
	}

	/**
	 * 获取信息：特征行为里程
	 * 
	 * @param isStart
	 *            是否启动（启动发送1，停止发送2）
	 * @param behaviorTime
	 *            统计的行为时间段
	 */
	public void getInfoBehavior(boolean isStart, int behaviorTime) {
		// The start flag is sent as 1 or 2, the same values as OperateState.START and STOP.
		// behaviorTime is passed through without any check.
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(9, 2, 5,
						isStart ? 1 : 2,
						behaviorTime));
	}

	/**
	 * 获取信息：OBD实时数据
	 * 
	 * @param realTimeDataType
	 *            获取数据的类型，参见 RealTimeDataType
	 */
	public void getInfoCurrentData(int realTimeDataType) {
		// The accepted range of 1 to 7 covers the RealTimeDataType constants ALL through IAT. Any
		// other value is logged and nothing is sent.
		if (realTimeDataType > 0 && realTimeDataType < 8) {
			BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
					.buildCommand(9, 2, 4,
							realTimeDataType));
		} else {
			Log.d("command", "命令无效");
		}
	}

	/**
	 * 获取信息：发动机的点火状态
	 */
	public void getInfoCurrentIgnition() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(9, 2, 8));
	}

	/**
	 * 获取信息：故障
	 * 
	 * @param isStart
	 *            是否启动（启动发送1，停止发送2）
	 * @param faultTime
	 *            故障发生的时间段
	 */
	public void getInfoFault(boolean isStart, int faultTime) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(9, 2, 7,
						isStart ? 1 : 2,
						faultTime));
	}

	/**
	 * 处理收到的命令
	 * 
	 * @param command 收到的命令
	 */
	public void setCommand(byte[] command) {
		// All decoding and every listener call run synchronously on the thread that calls this
		// method.
		handleResponse(command);
	}

	// endregion

	// region 设置自定义命令

	/**
	 * 发送自定义命令到蓝牙设备
	 * 
	 * @param customCommandParams 自定义命令参数
	 */
	public void setCustomCommand(int... customCommandParams) {
		// The custom parameters follow group 5 and sub-code 1. Replies in group 5 reach the
		// custom-command listener with their first two bytes removed.
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(9, 5, 1,
						customCommandParams));
	}

	/**
	 * 设置：OBD实时状态
	 * 
	 * @param isStart
	 *            是否启动（启动发送1，停止发送2）
	 * @param realTimeDataType
	 *            获取数据的类型，参见 RealTimeDataType
	 */
	public void setInfoRealTime(boolean isStart, int realTimeDataType) {
		// Uses the same 1 to 7 range check as getInfoCurrentData and the same 1/2 start flag as
		// getInfoBehavior.
		if (realTimeDataType > 0 && realTimeDataType < 8) {
			BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
					.buildCommand(9, 3, 2,
							isStart ? 1 : 2,
							realTimeDataType));
		} else {
			Log.d("command", "命令无效");
		}
	}

	// endregion
	// endregion

	/**
	 * 设置回调函数实例：OBD设备使能动作（接收）的结果
	 * 
	 * @param activateInfoListener 监听器
	 */
	public void setOnBluetoothDeviceOBDActivateInfoListener(
			OnBluetoothDeviceOBDActivateInfoListener activateInfoListener) {
		// The listener fields are static, so every caller shares one listener of each kind.
		// Setting a new one replaces the old one, and passing null stops that callback.
		BluetoothDeviceOBDManager.activateInfoListener = activateInfoListener;
	}

	/**
	 * 设置回调函数实例：OBD发动机点火状态（接收）
	 * 
	 * @param ignitionInfoListener 监听器
	 */
	public void setOnBluetoothDeviceOBDIgnitionInfoListener(
			OnBluetoothDeviceOBDIgnitionInfoListener ignitionInfoListener) {
		BluetoothDeviceOBDManager.ignitionInfoListener = ignitionInfoListener;
	}

	/**
	 * 设置回调函数实例：自定义命令（接收）
	 * 
	 * @param receiveCustomCommandListener 监听器
	 */
	public void setOnBluetoothDeviceOBDReceiveCustomCommandListener(
			OnBluetoothDeviceOBDReceiveCustomCommandListener receiveCustomCommandListener) {
		BluetoothDeviceOBDManager.receiveCustomCommandListener = receiveCustomCommandListener;
	}

	/**
	 * 设置回调函数实例：特征行为里程(接收）
	 * 
	 * @param behaviorInfoListener 监听器
	 */
	public void setOnbluetoothDeviceOBDBehaviorInfoListener(
			OnBluetoothDeviceOBDBehaviorInfoListener behaviorInfoListener) {
		BluetoothDeviceOBDManager.behaviorInfoListener = behaviorInfoListener;
	}

	/**
	 * 设置回调函数实例：故障（接收）
	 * 
	 * @param faultInfoListener 监听器
	 */
	public void setOnbluetoothDeviceOBDFaultInfoListener(
			OnBluetoothDeviceOBDFaultInfoListener faultInfoListener) {
		BluetoothDeviceOBDManager.faultInfoListener = faultInfoListener;
	}

	/**
	 * 设置回调函数实例：发动机实时数据（接收）
	 * 
	 * @param realTimeInfoListener 监听器
	 */
	public void setOnbluetoothDeviceOBDRealTimeInfoListener(
			OnBluetoothDeviceOBDRealTimeInfoListener realTimeInfoListener) {
		BluetoothDeviceOBDManager.realTimeInfoListener = realTimeInfoListener;
	}
}
