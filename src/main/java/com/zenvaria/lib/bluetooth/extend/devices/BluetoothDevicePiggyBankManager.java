/*
 * Drives a device that reports money amounts, a light mode, a vibration state and a four-digit
 * access code. Every request is built with 11 as the first buildCommand argument. Replies passed
 * to setCommand go through handleResponse, which treats groups 0x02 and 0x04 alike and routes
 * sub-code 1 to the access code, 2 to light and vibration, and 3 to the money amounts. Amounts
 * travel as decimal digits packed into nibbles: the total sits in the high nibbles and the change
 * in the low nibbles of six bytes. encodeAmounts writes that layout into one reused frame, and the
 * two decode methods read it back.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.common.lib.util.log.Logger;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;

/**
 * 设备：Bluetooth Piggy Bank 命令管理类
 *
 */
public class BluetoothDevicePiggyBankManager {

	// region 常量定义

	public final static class PiggyBankLightStateType {
		/** 关闭 */
		public static final int COLSE = 1;
		/** 开启 */
		public static final int OPEN = 2;
		/** 闪烁状态 */
		public static final int GLITTER = 3;
	}

	// endregion

	// region 监听器

	public interface OnBluetoothDevicePiggyBankMoneyListener {
		/** 光敏状态改变 */
		void onLightStateChanged(int lightStateType);

		/** 传感器振动状态改变 */
		void onSensorVibratingStateChanged(boolean isVibrating);

		/** 金额改变 */
		void onMoneyChanged(float accountMoney, float lastMoney);
	}

	public interface OnBluetoothDevicePiggyBankAccessCheckListener {
		/** 检测到身份识别码 */
		void onAccessCheckCode(String accessCheckCode);
	}

	// endregion

	private static BluetoothDevicePiggyBankManager instance = new BluetoothDevicePiggyBankManager();

	/**
	 * Both listeners are static, so one of each is shared by every caller of getInstance. While a
	 * listener is null, its replies are skipped.
	 */
	private static OnBluetoothDevicePiggyBankMoneyListener moneyListener;

	private static OnBluetoothDevicePiggyBankAccessCheckListener accessCheckListener;

	/**
	 * A seven-byte buffer allocated once in the constructor. encodeAmounts returns this same array
	 * on every call.
	 */
	private byte[] frame;

	// region 私有方法

	/**
	 * 从各字节的低四位获取金额
	 * 
	 * @param data 数据
	 * @param startIndex 起始位置
	 * @return 金额
	 */
	private float decodeMoneyLow(byte[] data, int startIndex) {
		// Reads six bytes from startIndex + 5 down to startIndex and keeps each low nibble as one
		// decimal digit. The point goes before the last digit, so the byte at startIndex holds
		// tenths. Low nibbles 5, 2, 1, 0, 0, 0 at startIndex through startIndex + 5 give
		// "00012.5", which parses to 12.5.
		StringBuffer sb = new StringBuffer();
		for (int i = 5; i >= 0; i--) {
			if (i == 0) {
				sb.append(".");
			}
			sb.append(ByteUtils.toUnsigned(data[i + startIndex]) % 16);
		}
		return Float.parseFloat(sb.toString());
	}

	/**
	 * 从各字节的高四位获取金额
	 * 
	 * @param data 数据
	 * @param startIndex 起始位置
	 * @return 金额
	 */
	private float decodeMoneyHigh(byte[] data, int startIndex) {
		StringBuffer sb = new StringBuffer();
		for (int i = 5; i >= 0; i--) {
			if (i == 0) {
				sb.append(".");
			}
			// Uses the same digit order as decodeMoneyLow but takes each byte's high nibble, so
			// 0x23 contributes 2 here and 3 in the low form.
			sb.append(ByteUtils.toUnsigned(data[i + startIndex]) / 16);
		}
		return Float.parseFloat(sb.toString());
	}

	/**
	 * 金额转字节码
	 * 
	 * @param accountMoney 总金额
	 * @param modifyMoney 更改金额
	 * @return 字节码
	 */
	private byte[] encodeAmounts(float accountMoney, float modifyMoney) {
		// Byte 0 is set to 0x03 on every call, before the amounts are considered.
		frame[0] = 0X03;
		// Digits are written when the change is at most the total. Otherwise the frame keeps its
		// earlier digits and only its first byte is reset.
		if (modifyMoney <= accountMoney) {
			String highBytesString = formatAmount(accountMoney);
			String lowBytesString = formatAmount(modifyMoney);
			// frame[1] gets the last character of each six-digit string, so digits go least
			// significant first, which matches the decoders. For a total of 12.5 and a change of
			// 3, the strings are "000125" and "000030", giving frame[1] = 5 × 16 + 0 = 0x50,
			// frame[2] = 0x23, frame[3] = 0x10, and zeros above. A high digit of 8 or more times
			// 16 exceeds 127 and wraps in the byte cast, but keeps the same eight bits.
			for (int i = 0; i < 6; i++) {
				frame[i + 1] = (byte) (Byte.parseByte(String
						.valueOf(highBytesString.charAt(5 - i)))
						* 16 + Byte.parseByte(String.valueOf(lowBytesString
								.charAt(5 - i))));
			}
		}
		return frame;
	}

	private String formatAmount(float amount) {
		// Scales to tenths, truncates toward zero, and left-pads to six characters: 12.34 becomes
		// "123" and then "000123". An amount of 100000 or more gives seven or more characters and
		// is not shortened, so encodeAmounts reads only the first six. A negative amount puts a
		// minus sign in the string, which Byte.parseByte rejects with NumberFormatException.
		String amountString = String.valueOf((int) (amount * 10));
		int length = amountString.length();
		for (int j = 6; j > length; j--) {
			amountString = "0" + amountString;
		}
		return amountString;
	}

	private byte[] encodeAccessCode(String accessCode) {
		byte[] accessCodeByte = new byte[4];
		for (int i = 0; i < accessCodeByte.length; i++) {
			// Each of the four characters must be a decimal digit and becomes one byte of that
			// value, so "1234" becomes {1, 2, 3, 4}. Any other character throws
			// NumberFormatException.
			accessCodeByte[i] = (byte) Integer.parseInt(String
					.valueOf(accessCode.charAt(i)));
		}

		return accessCodeByte;
	}

	private void handleAccessCode(byte[] command) {
		// The code is bytes 2 to 5, each appended as a decimal number, which reverses
		// encodeAccessCode: {1, 2, 3, 4} gives "1234". A byte of 10 or more adds several
		// characters. Shorter messages are ignored without logging.
		if (command.length >= 6) {
			if (accessCheckListener != null) {
				// 获取身份识别码
				byte[] accessCodeBytes = new byte[4];
				System.arraycopy(command, 2, accessCodeBytes, 0, accessCodeBytes.length);
				StringBuffer result = new StringBuffer();
				for (int i = 0; i < accessCodeBytes.length; i++) {
					result.append(accessCodeBytes[i]);
				}
				accessCheckListener.onAccessCheckCode(result.toString());
			}
		}
	}

	private void handleResponse(byte[] command) {
		if (command == null || command.length < 2) {
			Logger.d("command", "无效的反馈状态命令");
			return;
		}
		switch (command[0]) {
		// Groups 0x04 and 0x02 share one sub-code table through the fall-through.
		case 0X04:
		case 0X02:
			switch (command[1]) {
			// 身份识别/携带码
			case 0X01:
				handleAccessCode(command);
				break;
			// 灯光模式/震动
			case 0X02:
				handleLightAndSensor(command);
				break;
			// 金额
			case 0X03:
				handleMoney(command);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void handleLightAndSensor(byte[] command) {
		if (command.length >= 11) {
			if (moneyListener != null) {
				// The device's light mode of 0, 1 or 2 is shifted up by one to the
				// PiggyBankLightStateType values, the reverse of the lightSet - 1 sent by
				// setPiggyBankLightAndSensorState. Any nonzero byte at index 10 counts as
				// vibrating.
				moneyListener.onLightStateChanged(command[9] + 1);
				moneyListener.onSensorVibratingStateChanged(command[10] == 0 ? false
						: true);
			}
		}
	}

	private void handleMoney(byte[] command) {
		if (command.length >= 9 && moneyListener != null) {
			// The six amount bytes run from length - 8 to length - 3, so the last two bytes are
			// not part of the amounts; for a 10-byte message that is indexes 2 to 7.
			float accountMoney = decodeMoneyHigh(command, (command.length - 8));
			float lastMoney = decodeMoneyLow(command, (command.length - 8));
			moneyListener.onMoneyChanged(accountMoney, lastMoney);
		} else {
			Logger.d("command", "无效的反馈状态命令");
		}
	}

	// endregion

	/**
	 * 获取本类的实例对象
	 * 
	 * @return 单例对象
	 */
	public static BluetoothDevicePiggyBankManager getInstance() {
		if (instance == null) {
			instance = new BluetoothDevicePiggyBankManager();
		}
		return instance;
	}

	/**
	 * 私有构造函数
	 */
	private BluetoothDevicePiggyBankManager() {
		frame = new byte[7];
	}

	// region 向蓝牙设备发送的命令

	/**
	 * 设置：携带码
	 * 
	 * @param accessCode 四位携带码
	 */
	public void setPiggyBankAccessCheckCode(String accessCode) {
		// Only a non-null four-character code is sent. Any other input returns without sending or
		// logging.
		if (accessCode != null && accessCode.length() == 4) {
			BluetoothDeviceCommandManager
					.sendCommand(BluetoothDeviceCommandManager
							.buildCommand(
									11,
									3,
									1,
									encodeAccessCode(accessCode)));
		}
	}

	/**
	 * 获取：携带码
	 */
	public void getPiggyBankAccessCheckCode() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(11,
						2,
						1));
	}

	/**
	 * 设置：光敏感器和震动
	 * 
	 * @param lightSet
	 *            光感模式，参见 PiggyBankLightStateType
	 * @param shakeSwitch
	 *            振动开关
	 */
	public void setPiggyBankLightAndSensorState(int lightSet, boolean shakeSwitch) {
		// lightSet is shifted down by one, so PiggyBankLightStateType values 1 to 3 go out as 0 to
		// 2. The vibration switch is sent as 1 or 0.
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(
								11,
								3,
								2,
								4,
								0X00,
								lightSet - 1,
								0X00,
								0X00,
								shakeSwitch ? 1 : 0,
								0X00));
	}

	/**
	 * 获取：光敏感器和震动
	 */
	public void getPiggyBankLightAndSensorState() {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(
								11,
								2,
								2,
								0X81));
	}

	/**
	 * 设置：钱币
	 * 
	 * @param accountMoney
	 *            总金额
	 * @param modifeMoney
	 *            更改金额
	 */
	public void setBluetoothDevicePiggyBankMoneyDeposit(float accountMoney,
			float modifeMoney) {
		// The four money setters differ only in the value after sub-code 3 (1 to 4), and all of
		// them send the shared frame from encodeAmounts.
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(
								11,
								3,
								3,
								1,
								encodeAmounts(accountMoney, modifeMoney)));
	}

	/**
	 * 设置：钱币
	 * 
	 * @param accountMoney
	 *            总金额
	 * @param modifeMoney
	 *            更改金额
	 */
	public void setBluetoothDevicePiggyBankMoneyOut(float accountMoney,
			float modifeMoney) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(
								11,
								3,
								3,
								2,
								encodeAmounts(accountMoney, modifeMoney)));
	}

	/**
	 * 设置：钱币
	 * 
	 * @param accountMoney
	 *            总金额
	 * @param modifeMoney
	 *            更改金额
	 */
	public void setBluetoothDevicePiggyBankMoneySingleToWhole(
			float accountMoney, float modifeMoney) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(
								11,
								3,
								3,
								3,
								encodeAmounts(accountMoney, modifeMoney)));
	}

	/**
	 * 设置：钱币
	 * 
	 * @param accountMoney
	 *            总金额
	 * @param modifeMoney
	 *            更改金额
	 */
	public void setBluetoothDevicePiggyBankMoneyCustom(float accountMoney,
			float modifeMoney) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(
								11,
								3,
								3,
								4,
								encodeAmounts(accountMoney, modifeMoney)));
	}

	/**
	 * 获取：钱币
	 */
	public void getBluetoothDevicePiggyBankMoney() {
		// Both read requests put 0x81 after the sub-code.
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(11,
						2,
						3,
						0X81));
	}

	/**
	 * 处理收到的命令
	 * 
	 * @param command 收到的命令
	 */
	public void setCommand(byte[] command) {
		handleResponse(command);
	}

	/**
	 * 设置接口监听器
	 * 
	 * @param piggyBankMoneyListener 监听器
	 */
	public void setOnBluetoothDevicePiggyBankMoneyListener(
			OnBluetoothDevicePiggyBankMoneyListener piggyBankMoneyListener) {
		moneyListener = piggyBankMoneyListener;
	}

	/**
	 * 设置接口监听器
	 * 
	 * @param piggyBankAccessCheckListener 监听器
	 */
	public void setOnBluetoothDevicePiggyBankAccessCheckListener(
			OnBluetoothDevicePiggyBankAccessCheckListener piggyBankAccessCheckListener) {
		accessCheckListener = piggyBankAccessCheckListener;
	}

	// endregion
}
