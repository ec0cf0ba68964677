/*
 * Talks to a Bluetooth alarm clock in both directions: the public get methods send queries and the
 * set methods send changes through BluetoothDeviceCommandManager, each passing 8, then 2 for a
 * query or 3 for a change, then a function code and its arguments to buildCommand. Frames coming
 * back from the device enter through setCommand, and dispatchCommand routes them by first byte and
 * function code to handlers that unpack fixed byte positions and call the registered listener.
 * Replies are asynchronous: a get call returns nothing, and its answer reaches a listener only
 * once the received frame is passed to setCommand. All listeners sit in static fields reached
 * through the one instance from getInstance, one slot per listener type, and every handler skips
 * its callback when the listener it needs is null. The white-noise on state is also kept in
 * BluetoothDeviceStateHolder between a query answer and later feedback.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import com.common.lib.util.log.LogHelper;
import com.zenvaria.lib.bluetooth.commands.BluetoothDeviceCommandManager;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;
import com.zenvaria.lib.bluetooth.extend.state.BluetoothDeviceStateHolder;

public class BluetoothDeviceAlarmClockManager {

	/**
	 * Values for the stop type that feedback code 18 passes as the first argument of
	 * onBluetoothDevicealarmClockAlarmStoped.
	 */
	public static class AlarmClockStopedType {
		public static final int SNOOZE = 1;
		public static final int STOP = 2;
	}

	/**
	 * Ring source codes. Feedback code 15 and enableAlarmRightNowWithRingSourceType choose the
	 * sound value's layout from them: no value for NORMAL, four bytes for FM and one value for
	 * RING.
	 */
	public static class BluetoothDeviceAlarmRingSourceType {

		public static final int FM = 1;
		public static final int NORMAL = 0;
		public static final int RING = 2;
	}

	/**
	 * The short callback serves a 4-byte answer to code 8. The long one serves a 7-byte answer
	 * whose last byte gives hasLesson, true only for 1.
	 */
	public interface OnAlarmClockAlarmCustomFunctionChangeListener {
		public void onBluetoothDeviceAlarmClockAlarmCustomFunctionChanged(
				int alarmIndex, int function, int relativeHour,
				int relativeMiniute, boolean hasLesson);

		public void onBluetoothDeviceAlarmClockAlarmCustomFunctionChanged(
				int alarmIndex, int function);
	}

	public interface OnAlarmClockAlarmGlobalModeChangeListener {

		public void onBluetoothDeviceAlarmClockAlarmSnoozeTimeChanged(int time);

		public void onBluetoothDeviceAlarmClockModeBluetoothConnectionChanged(
				int mode);

		public void onBluetoothDeviceAlarmClockModeChanged(int mode);

		public void onBluetoothDeviceAlarmClockSleepModeStatusChanged(
				boolean open);

		public void onBluetoothDeviceAlarmClockSleepModeTimeIntervalChanged(
				int time);

		public void onBluetoothDeviceAlarmClockSleepModeTimeLevelChanged(
				int level);

		public void onBluetoothDeviceAlarmClockSnoozeModeStatusChanged(
				boolean open);

		public void onBluetoothDeviceAlarmClockSnoozeModeTimeIntervalChanged(
				int time);

		public void onBluetoothDeviceAlarmClockSnoozeModeTimeLevelChanged(
				int level);
	}

	/**
	 * Every weekRepeats array passed here comes from byteToBitIndices. It lists days in ascending
	 * bit order, with 7 standing for bit 0, so a set bit 0 puts 7 first.
	 */
	public interface OnAlarmClockAlarmGlobalStateChangeListener {
		void onBluetoothDeviceAlarmClockAlarmNotice(boolean on, int hour,
				int munite, int alarmIndex, int[] weekRepeats);

		void onBluetoothDeviceAlarmClockAlarmNoticeAheadOfAlarmTime(
				int alarmIndex, int hour, int minute, int[] weekRepeats);

		void onBluetoothDeviceAlarmClockAlarmNoticeAheadOfAlarmTime(
				boolean onOff, boolean lightState, int alarmIndex, int hour,
				int minute, int[] weekRepeats);

		void onBluetoothDeviceAlarmClockAlarmNoticeStateChanged(int alarmIndex,
				boolean on, boolean isAlarm);

		void onBluetoothDeviceAlarmClockAlarmRingReturnModeChanged(int mode,
				int value);

		void onBluetoothDeviceAlarmClockAlarmRingTurnedOffTimeChanged(int time);

		void onBluetoothDeviceAlarmClockAlarmRinging(int alarmIndex,
				int ringTime);

		void onBluetoothDeviceAlarmClockAlarmRingingRightNow(int sourceType,
				int soundValue);

		void onBluetoothDeviceAlarmClockAlarmVolumeChanged(int volume);

		void onBluetoothDevicealarmClockAlarmStopedLightStateChanged(
				int lightState, boolean on);

		void onBluetoothDeviceAlarmClockKeyLockStateChanged(boolean onOff);

		void onBluetoothDeviceAlarmClockTimeStateChanged(boolean onOff);

		void onBluetoothDeviceAlarmClockColonStateChanged(boolean onOff);

		void onBluetoothDeviceAlarmClockLightValueChanged(int lightValue);

		void onBluetoothDeviceAlarmClockTemptureTypeChanged(int ponit,
				int celsius);

		void onBluetoothDeviceAlarmClockWhiteNoiceChanged(int on, int sound,
				int time);

		void onBluetoothDevicealarmClockAlarmStoped(int stopType, int alarmIndex);
	}

	/**
	 * Sources 0 to 7, with AlarmSource_count giving their number, then function codes 100 to 102.
	 * handleAlarmCustomFunction hands values on as plain bytes, which hold all of these.
	 */
	public static final class AlarmClockAlarmWithCustomFunction {
		public static final int AlarmCard = 1;
		public static final int AlarmExternal1 = 4;
		public static final int AlarmExternal2 = 5;
		public static final int AlarmExternal3 = 6;
		public static final int AlarmExternal4 = 7;
		public static final int AlarmFM = 2;
		public static final int AlarmInternal = 3;

		public static final int AlarmSource_count = 8;
		public static final int AlarmUhost = 0;
		public static final int AlarmWithCustomFunctionMute = 102;
		public static final int AlarmWithCustomFunctionNone = 100;
		public static final int AlarmWithCustomFunctionPlayMusic = 101;

	}

	public static final class AlarmClockBluetoothConnectionMode {
		public static final int ModeAuto = 1;
		public static final int ModeManual = 2;
	}

	public static final class AlarmClockIOTKeyEvent {
		public static final int EventClickDouble = 2;

		public static final int EventClickLong = 3;
		public static final int EventClickSingle = 1;
		public static final int EventDown = 5;
		public static final int EventUp = 4;
	}

	/**
	 * handleIotKey reads trailing bytes only for these functions: one byte for OnOffLampWhite and
	 * OnOffLampColorWithEffect, three for OnOffLampColorWithRGB and four for the FM function 0x08.
	 * Every other value carries none.
	 */
	public static final class AlarmClockIOTKeyFunction {
		public static final int BluetoothDeviceAlarmClockIOTKeyFunctionBatteryShow = 0x0c;
		public static final int BluetoothDeviceAlarmClockIOTKeyFunctionFM = 0x08;

		public static final int BluetoothDeviceAlarmClockIOTKeyFunctionLampWithGroupEffect = 0x0e;
		public static final int BluetoothDeviceAlarmClockIOTKeyFunctionLineIn = 0x09;
		public static final int BluetoothDeviceAlarmClockIOTKeyFunctionPair = 0x0d;
		public static final int BluetoothDeviceAlarmClockIOTKeyFunctionSettingManual = 0x0b;
		public static final int BluetoothDeviceAlarmClockIOTKeyFunctionSiri = 0x0a;
		public static final int BluetoothDeviceAlarmClockIOTKeyFunctionSleep = 0x07;
		public static final int ModeSleep = 3;
		public static final int ModeSnooze = 2;
		public static final int None = 0;
		public static final int OnOffFM = 1;
		public static final int OnOffLampColorWithEffect = 5;
		public static final int OnOffLampColorWithRGB = 6;
		public static final int OnOffLampWhite = 4;
	}

	public static final class AlarmClockModeType {
		public static final int ModeEnhancement = 1;
		public static final int ModeStandard = 2;
	}

	public static final class AlarmClockSleepModeTimeLevel {
		public static final int LevelFour = 4;
		public static final int LevelOne = 1;

		public static final int LevelThree = 3;
		public static final int LevelTwo = 2;
		public static final int LevelZero = 0;
	}

	public static final class AlarmClockSnoozeModeTimeLevel {
		public static final int SnoozeModeTimeLevelFour = 4;
		public static final int SnoozeModeTimeLevelOne = 1;
		public static final int SnoozeModeTimeLevelThree = 3;
		public static final int SnoozeModeTimeLevelTwo = 2;
		public static final int SnoozeModeTimeLevelZero = 0;
	}

	public static final class AlarmClockTimeType {
		public static final int TypeHourTwelve = 1;
		public static final int TypeHourTwentyFour = 2;
	}

	public interface OnAlarmClockAlarmWithWhiteLampOnAheadOfTimeChangeListener {
		public void onBluetoothDeviceAlarmClockAlarmWithWhiteLampOnAheadOfTime(
				int alarmIndex, int brightness);
	}

	public interface OnAlarmClockFMDefaultChannelChangeListener {
		public void onBluetoothDeviceAlarmClockFMDefaultChannelChanged(
				int channel);
	}

	public interface OnAlarmClockMaxBrightnessWhiteLampTurnedOnChangeListener {
		public void onBluetoothDeviceAlarmClockMaxBrightnessWhiteLampTurnedOnChanged(
				int brightness);
	}

	public interface OnAlarmClockScreenBrightnessChangeListener {
		public void onBluetoothDeviceAlarmClockScreenBrightnessChanged(
				int brightness);
	}

	public interface OnAlarmClockTimeTypeChangeListener {
		public void onBluetoothDeviceAlarmClockTimeTypeChanged(int type);
	}

	/**
	 * The function callback takes varargs so handleIotKey can pass zero, one or three extra values
	 * depending on the function code.
	 */
	public interface OnBluetoothDeviceAlarmClockKeyChangeListener {

		public void onBluetoothDeviceAlarmClockIOTKeyEventChanged(
				int keyCount, int keyEvent);

		public void onBluetoothDeviceAlarmClockIOTKeyFunctionChanged(
				int keyCount, int keyEvent, int keyFunctionType, int... params);

		public void onBluetoothDeviceAlarmClockPLAYKeyEventChanged();

	}

	/**
	 * One static slot per listener type. A setter replaces the slot, and null turns that callback
	 * off, since each handler tests its listener before calling it.
	 */
	private static OnAlarmClockAlarmCustomFunctionChangeListener alarmCustomFunctionListener;
	private static OnAlarmClockAlarmGlobalModeChangeListener alarmGlobalModeListener;
	private static OnAlarmClockAlarmGlobalStateChangeListener alarmGlobalStateListener;
	private static OnAlarmClockAlarmWithWhiteLampOnAheadOfTimeChangeListener alarmWhiteLampAheadListener;
	private static OnAlarmClockFMDefaultChannelChangeListener fmDefaultChannelListener;
	private static OnAlarmClockMaxBrightnessWhiteLampTurnedOnChangeListener maxBrightnessWhiteLampListener;

	/**
	 * Created when the class loads and returned by getInstance. The private constructor keeps it
	 * the only instance.
	 */
	private static BluetoothDeviceAlarmClockManager instance = new BluetoothDeviceAlarmClockManager();
	private static OnAlarmClockScreenBrightnessChangeListener screenBrightnessListener;
	private static OnBluetoothDeviceAlarmClockKeyChangeListener keyChangeListener;

	private static OnAlarmClockTimeTypeChangeListener timeTypeListener;

	private BluetoothDeviceAlarmClockManager() {
	}

	// Day 7 is stored in bit 0, every other day in its own bit.
	private int bitsToValue(int[] values) {
		// Sums a power of two for each day, so {1, 3, 7} gives 2 + 8 + 1 = 11 and an empty array
		// gives 0. A repeated day is added twice, so {2, 2} gives 8. Math.pow returns a double,
		// which the compound += narrows back to int.
		int value = 0;
		for (int i : values) {
			if (i != 7) {
				value += Math.pow(2, i);
			} else {
				value += Math.pow(2, 7 - i);
			}
		}

		return value;
	}


	/**
	 * Only logs a fixed message under the command tag and throws nothing. Callers skip or stop the
	 * frame after calling it.
	 */
	private void reportInvalidCommand() {
		LogHelper.log("command", "无效命令");
	}

	// Query answers (cmd[0] == 2) go through the first switch, feedback (cmd[0] == 4) through the
	// second.
	private void dispatchCommand(byte[] cmd) {
		// cmd must hold at least two bytes, because both switches read cmd[0] and cmd[1] before
		// any length check. A first byte other than 2 or 4 is dropped without a log.
		switch (cmd[0]) {
		case 2:
			switch (cmd[1]) {
			case 1:
				handleMaxBrightnessWhiteLamp(cmd);
				break;
			case 2:
				handleScreenBrightness(cmd);
				break;
			case 3:
				handleIotKey(cmd);
				break;
			case 4:
				handleTimeType(cmd);
				break;
			case 5:
				handleSleepMode(cmd);
				break;
			case 6:
				handleSnoozeMode(cmd);
				break;
			case 7:
				handleAlarmSnoozeTime(cmd);
				break;
			case 8:
				handleAlarmCustomFunction(cmd);
				break;
			case 9:
				handleAlarmWhiteLampAhead(cmd);
				break;
			case 11:
				handleFMDefaultChannel(cmd);
				break;
			case 12:
				handleBluetoothConnectionMode(cmd);
				break;
			case 13:
				handleMode(cmd);
				break;
			case 14:
				handleAlarmVolume(cmd);
				break;
			case 16:
				handleRingTurnedOffTime(cmd);
				break;
			case 17:
				handleRingReturnMode(cmd);
				break;
			// As a query answer, code 20 has its own 8-byte layout: on flag, light flag, alarm
			// index, hour, minute and a week byte. This differs from the feedback form that
			// handleAlarmNotice decodes.
			case 20:
				if (cmd.length == 8) {
					if (alarmGlobalStateListener != null) {
						alarmGlobalStateListener
								.onBluetoothDeviceAlarmClockAlarmNoticeAheadOfAlarmTime(
										cmd[2] == 1, cmd[3] == 1, cmd[4],
										cmd[5], cmd[6], byteToBitIndices(cmd[7]));
					}
					break;
				}
				reportInvalidCommand();
				break;
			case 25:
				handleAlarmStopLightState(cmd);
				break;
			case 27:
				handleKeyLockState(cmd);
				break;
			case 28:
				handleTimeState(cmd);
				break;
			case 29:
				handleColonState(cmd);
				break;
			case 30:
				handleLightValue(cmd);
				break;
			case 31:
				handleTemptureType(cmd);
				break;
			case 32:
				// The second argument tells handleWhiteNoise which path the frame came through,
				// since only the query answer carries the on state it stores.
				handleWhiteNoise(cmd, 2);
				break;
			default:
				break;
			}
			// Query answers end here, so the feedback switch below never sees them. Codes 10, 15,
			// 18, 19, 21, 22 and 23 are handled only by the feedback switch.
			return;
		case 4:
			break;
		default:
			return;
		}
		switch (cmd[1]) {
		case 1:
			handleMaxBrightnessWhiteLamp(cmd);
			break;
		case 2:
			handleScreenBrightness(cmd);
			break;
		case 3:
			handleIotKey(cmd);
			break;
		case 4:
			handleTimeType(cmd);
			break;
		case 5:
			handleSleepMode(cmd);
			break;
		case 6:
			handleSnoozeMode(cmd);
			break;
		case 7:
			handleAlarmSnoozeTime(cmd);
			break;
		case 8:
			handleAlarmCustomFunction(cmd);
			break;
		case 9:
			handleAlarmWhiteLampAhead(cmd);
			break;
		case 10:
			handleAlarmRinging(cmd);
			break;
		case 11:
			handleFMDefaultChannel(cmd);
			break;
		case 12:
			handleBluetoothConnectionMode(cmd);
			break;
		case 13:
			handleMode(cmd);
			break;
		case 14:
			handleAlarmVolume(cmd);
			break;
		case 15:
			// Decodes the layout that enableAlarmRightNowWithRingSourceType sends. NORMAL carries
			// no value and reports 0; FM packs four bytes from cmd[3] to cmd[6] into one int; RING
			// uses cmd[3] alone. An unknown source is ignored.
			if (alarmGlobalStateListener != null) {
				switch (cmd[2]) {
				case BluetoothDeviceAlarmRingSourceType.NORMAL:
					alarmGlobalStateListener
							.onBluetoothDeviceAlarmClockAlarmRingingRightNow(cmd[2], 0);
					break;
				case BluetoothDeviceAlarmRingSourceType.FM:
					alarmGlobalStateListener
							.onBluetoothDeviceAlarmClockAlarmRingingRightNow(
									cmd[2],
									ByteUtils.bytesToInt(new byte[] { cmd[3],
											cmd[4], cmd[5], cmd[6] }));
					break;
				case BluetoothDeviceAlarmRingSourceType.RING:
					alarmGlobalStateListener
							.onBluetoothDeviceAlarmClockAlarmRingingRightNow(cmd[2], cmd[3]);
					break;
				default:
					break;
				}
			}
			break;
		case 16:
			handleRingTurnedOffTime(cmd);
			break;
		case 17:
			handleRingReturnMode(cmd);
			break;
		case 18:
			// cmd[2] is the stop type, to compare with AlarmClockStopedType, and cmd[3] is the
			// alarm index. The frame needs at least four bytes.
			if (alarmGlobalStateListener != null) {
				alarmGlobalStateListener
						.onBluetoothDevicealarmClockAlarmStoped(cmd[2], cmd[3]);
			}
			break;
		case 19:
			// Needs exactly four bytes: a key count and a key event, to compare with
			// AlarmClockIOTKeyEvent.
			if (cmd.length == 4) {
				if (keyChangeListener != null) {
					keyChangeListener
							.onBluetoothDeviceAlarmClockIOTKeyEventChanged(cmd[2], cmd[3]);
				}
				break;
			}
			reportInvalidCommand();
			break;
		// Codes 20, 21 and 23 share handleAlarmNotice, which switches on cmd[1] again to pick the
		// layout.
		case 20:
			handleAlarmNotice(cmd);
			break;
		case 21:
			handleAlarmNotice(cmd);
			break;
		case 22:
			// Code 22 carries no payload; only its arrival is reported.
			if (keyChangeListener != null) {
				keyChangeListener.onBluetoothDeviceAlarmClockPLAYKeyEventChanged();
			}
			break;
		case 23:
			handleAlarmNotice(cmd);
			break;
		case 25:
			handleAlarmStopLightState(cmd);
			break;
		case 27:
			handleKeyLockState(cmd);
			break;
		case 28:
			handleTimeState(cmd);
			break;
		case 29:
			handleColonState(cmd);
			break;
		case 30:
			handleLightValue(cmd);
			break;
		case 31:
			handleTemptureType(cmd);
			break;
		case 32:
			handleWhiteNoise(cmd, 4);
			break;
		default:
			break;
		}
	}

	/**
	 * Type 2, the query answer, stores cmd[2] in BluetoothDeviceStateHolder.whiteNoise before
	 * reporting it. Type 4, the feedback, ignores cmd[2] and reports the stored value, so feedback
	 * arriving before any query answer reports whatever the holder starts with. The store happens
	 * only while a state listener is set.
	 */
	private void handleWhiteNoise(byte[] cmd, int type) {
		if (alarmGlobalStateListener != null) {
			switch (type) {
			case 2:
				BluetoothDeviceStateHolder.whiteNoise = cmd[2];
				alarmGlobalStateListener.onBluetoothDeviceAlarmClockWhiteNoiceChanged(
								BluetoothDeviceStateHolder.whiteNoise, cmd[3],
								cmd[4]);
				break;
			case 4:
				alarmGlobalStateListener.onBluetoothDeviceAlarmClockWhiteNoiceChanged(
						BluetoothDeviceStateHolder.whiteNoise, cmd[3], cmd[4]);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Turns a week byte into day numbers. The unsigned value becomes a binary string, and
	 * binaryStringToDigits reverses it so index i holds bit i. Each set index is appended as one
	 * decimal digit, and digit 0 is read back as day 7. For 0x0E, "1110" becomes [0,1,1,1], the
	 * indices "123" and the result [1,2,3]; 0x07 gives [7,1,2]. A zero byte gives an empty array.
	 * Single digits suffice because a byte has at most eight bits.
	 */
	private int[] byteToBitIndices(byte data) {
		int[] digits = binaryStringToDigits(Integer
				.toBinaryString(ByteUtils.toUnsigned(data)));
		StringBuffer indexText = new StringBuffer();
		for (int i = 0; i < digits.length; i++) {
			if (digits[i] == 1) {
				indexText.append(i);
			}
		}

		char[] indices = indexText.toString().toCharArray();
		int[] result = new int[indices.length];
		for (int i = 0; i < indices.length; i++) {
			// 48 is the character code of '0', so subtracting it turns each digit character back
			// into its number.
			if ((int) indices[i] - 48 == 0) {
				result[i] = 7;
			} else {
				result[i] = (int) indices[i] - 48;
			}

		}

		return result;
	}

	/**
	 * Reverses the string so the least significant bit comes first: "110" gives [0, 1, 1]. Each
	 * character is read as 0 or 1 by subtracting 48.
	 */
	private int[] binaryStringToDigits(String binary) {

		char[] indices = binary.toCharArray();
		int[] result = new int[indices.length];
		for (int i = 0; i < indices.length; i++) {
			result[i] = (int) indices[indices.length - i - 1] - 48;
		}

		return result;

	}

	/**
	 * The byte is widened with its sign, giving -128 to 127. handleAlarmWhiteLampAhead, by
	 * contrast, reads its brightness unsigned.
	 */
	private void handleMaxBrightnessWhiteLamp(byte[] cmd) {

		if (maxBrightnessWhiteLampListener != null) {
			maxBrightnessWhiteLampListener
					.onBluetoothDeviceAlarmClockMaxBrightnessWhiteLampTurnedOnChanged((cmd[2]));

		}
	}

	private void handleScreenBrightness(byte[] cmd) {
		if (screenBrightnessListener != null) {
			screenBrightnessListener
					.onBluetoothDeviceAlarmClockScreenBrightnessChanged((cmd[2]));
		}
	}

	private void handleIotKey(byte[] cmd) {
		if (keyChangeListener != null) {
			// Five bytes are the least needed to read the function code at cmd[4]. The lamp
			// functions also read cmd[5], the RGB function reads up to cmd[7] and FM up to cmd[8].
			if (cmd.length < 5) {
				reportInvalidCommand();
				return;
			}

			switch (cmd[4]) {
			case AlarmClockIOTKeyFunction.OnOffLampWhite:
			case AlarmClockIOTKeyFunction.OnOffLampColorWithEffect:
				keyChangeListener
						.onBluetoothDeviceAlarmClockIOTKeyFunctionChanged(
								cmd[2], cmd[3], cmd[4],
								ByteUtils.toUnsigned(cmd[5]));
				break;
			// Three bytes, each read unsigned as 0 to 255, passed as separate varargs values.
			case AlarmClockIOTKeyFunction.OnOffLampColorWithRGB:
				keyChangeListener
						.onBluetoothDeviceAlarmClockIOTKeyFunctionChanged(
								cmd[2], cmd[3], cmd[4],
								ByteUtils.toUnsigned(cmd[5]),
								ByteUtils.toUnsigned(cmd[6]),
								ByteUtils.toUnsigned(cmd[7]));
				break;
			// ByteUtils.bytesToInt packs the four bytes, the same count that
			// setIOTKeyCustomFunctionWithKeyNumber sends for FM through intToBytes.
			case AlarmClockIOTKeyFunction.BluetoothDeviceAlarmClockIOTKeyFunctionFM:
				keyChangeListener
						.onBluetoothDeviceAlarmClockIOTKeyFunctionChanged(
								cmd[2], cmd[3], cmd[4],
								ByteUtils.bytesToInt(new byte[] { cmd[5],
										cmd[6], cmd[7], cmd[8] }));
				break;
			default:
				keyChangeListener
						.onBluetoothDeviceAlarmClockIOTKeyFunctionChanged(
								cmd[2], cmd[3], cmd[4]);
				break;
			}
		}
	}

	private void handleTimeType(byte[] cmd) {
		if (timeTypeListener != null) {
			timeTypeListener
					.onBluetoothDeviceAlarmClockTimeTypeChanged((cmd[2]));
		}
	}

	private void handleSleepMode(byte[] cmd) {
		// Needs exactly four bytes. cmd[2] picks the setting with the sub-codes the getters and
		// setters use: 1 for level, 2 for interval, 3 for on/off status. Any other value is
		// ignored.
		if (cmd.length == 4) {
			if (alarmGlobalModeListener != null) {
				switch (cmd[2]) {
				case 1:
					alarmGlobalModeListener
							.onBluetoothDeviceAlarmClockSleepModeTimeLevelChanged(cmd[3]);
					break;
				case 2:
					alarmGlobalModeListener
							.onBluetoothDeviceAlarmClockSleepModeTimeIntervalChanged(cmd[3]);
					break;
				// Only 1 means open; 0, 2 or any other value reports closed.
				case 3:
					alarmGlobalModeListener
							.onBluetoothDeviceAlarmClockSleepModeStatusChanged(cmd[3] == 1 ? true
									: false);
					break;
				default:
					break;
				}
			}
		} else {
			reportInvalidCommand();
		}

	}

	private void handleSnoozeMode(byte[] cmd) {
		// Same length rule, sub-codes and open test as handleSleepMode, applied to snooze mode.
		if (cmd.length == 4) {
			if (alarmGlobalModeListener != null) {
				switch (cmd[2]) {
				case 1:
					alarmGlobalModeListener
							.onBluetoothDeviceAlarmClockSnoozeModeTimeLevelChanged(cmd[3]);
					break;
				case 2:
					alarmGlobalModeListener
							.onBluetoothDeviceAlarmClockSnoozeModeTimeIntervalChanged(cmd[3]);
					break;
				case 3:
					alarmGlobalModeListener
							.onBluetoothDeviceAlarmClockSnoozeModeStatusChanged(cmd[3] == 1 ? true
									: false);
					break;
				default:
					break;
				}
			}
		} else {
			reportInvalidCommand();
		}

	}

	public static BluetoothDeviceAlarmClockManager getInstance() {
		if (instance == null) {
			instance = new BluetoothDeviceAlarmClockManager();
		}
		return instance;
	}

	private void handleAlarmSnoozeTime(byte[] cmd) {
		if (alarmGlobalModeListener != null) {
			alarmGlobalModeListener
					.onBluetoothDeviceAlarmClockAlarmSnoozeTimeChanged(cmd[2]);
		}
	}

	private void handleAlarmCustomFunction(byte[] cmd) {
		if (alarmCustomFunctionListener != null) {
			// The frame length picks the form. 4 bytes give index and function; 7 bytes add
			// relative hour, relative minute and a lesson flag that is true only for 1. Other
			// lengths are dropped without a log.
			switch (cmd.length) {
			case 4:
				alarmCustomFunctionListener
						.onBluetoothDeviceAlarmClockAlarmCustomFunctionChanged(
								cmd[2], cmd[3]);
				break;
			case 7:
				alarmCustomFunctionListener
						.onBluetoothDeviceAlarmClockAlarmCustomFunctionChanged(
								cmd[2], cmd[3], cmd[4], cmd[5], cmd[6] == 1 ? true
										: false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * cmd[2] and cmd[3] go out as alarm index and ring time. This frame arrives only as feedback
	 * code 10.
	 */
	private void handleAlarmRinging(byte[] cmd) {
		if (alarmGlobalStateListener != null) {
			alarmGlobalStateListener
					.onBluetoothDeviceAlarmClockAlarmRinging(cmd[2],
							(cmd[3]));
		}
	}

	/**
	 * The brightness is read unsigned, 0 to 255, the same range that
	 * setAlarmWithWhiteLampOnAheadOfTimeWithAlarmIndex accepts.
	 */
	private void handleAlarmWhiteLampAhead(byte[] cmd) {
		if (alarmWhiteLampAheadListener != null) {
			alarmWhiteLampAheadListener
					.onBluetoothDeviceAlarmClockAlarmWithWhiteLampOnAheadOfTime(
							cmd[2],
							ByteUtils.toUnsigned(cmd[3]));
		}
	}

	private void handleFMDefaultChannel(byte[] cmd) {
		// Exactly six bytes: two header bytes and the four channel bytes that setFMDefaultChannel
		// produces with intToBytes.
		if (cmd.length == 6) {
			if (fmDefaultChannelListener != null) {
				fmDefaultChannelListener
						.onBluetoothDeviceAlarmClockFMDefaultChannelChanged(ByteUtils
								.bytesToInt(new byte[] { cmd[2], cmd[3],
										cmd[4], cmd[5] }));
			}
		} else {
			reportInvalidCommand();
		}

	}

	private void handleBluetoothConnectionMode(byte[] cmd) {
		if (alarmGlobalModeListener != null) {
			alarmGlobalModeListener
					.onBluetoothDeviceAlarmClockModeBluetoothConnectionChanged((cmd[2]));
		}
	}

	private void handleMode(byte[] cmd) {
		if (alarmGlobalModeListener != null) {
			alarmGlobalModeListener
					.onBluetoothDeviceAlarmClockModeChanged((cmd[2]));
		}
	}

	private void handleAlarmVolume(byte[] cmd) {
		if (alarmGlobalStateListener != null) {
			alarmGlobalStateListener
					.onBluetoothDeviceAlarmClockAlarmVolumeChanged((cmd[2]));
		}
	}

	private void handleRingTurnedOffTime(byte[] cmd) {
		if (alarmGlobalStateListener != null) {
			alarmGlobalStateListener
					.onBluetoothDeviceAlarmClockAlarmRingTurnedOffTimeChanged((cmd[2]));
		}
	}

	/**
	 * Reached only from the feedback switch, for codes 20, 21 and 23. The week byte sits at cmd[6]
	 * for code 20 and at cmd[5] for code 21.
	 */
	private void handleAlarmNotice(byte[] cmd) {
		if (alarmGlobalStateListener != null) {
			switch (cmd[1]) {
			// Passes the on flag (cmd[2] == 1), then cmd[3], cmd[4] and cmd[5] as hour, minute and
			// alarm index, then the week days.
			case 20:
				alarmGlobalStateListener
						.onBluetoothDeviceAlarmClockAlarmNotice(
								cmd[2] == 1 ? true : false, cmd[3], cmd[4],
								cmd[5], byteToBitIndices(cmd[6]));
				break;
			case 21:
				alarmGlobalStateListener
						.onBluetoothDeviceAlarmClockAlarmNoticeAheadOfAlarmTime(
								cmd[2],
								cmd[3],
								cmd[4],
								byteToBitIndices(cmd[5]));
				break;
			// cmd[3] == 1 means on, matching the 1 and 2 that setTurnOnAlarmNotice and
			// setTurnOffAlarmNotice send. The isAlarm flag is an optional fifth byte and is false
			// when the frame has only four.
			case 23:
				alarmGlobalStateListener
						.onBluetoothDeviceAlarmClockAlarmNoticeStateChanged(
								cmd[2], cmd[3] == 1 ? true : false,
								cmd.length > 4 && cmd[4] == 1);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Mode 1 carries a four-byte value from cmd[3] to cmd[6] and mode 2 a single byte, the layouts
	 * setAlarmRingReturnMode sends. Other modes are ignored.
	 */
	private void handleRingReturnMode(byte[] cmd) {
		if (alarmGlobalStateListener != null) {
			switch (cmd[2]) {
			case 1:
				alarmGlobalStateListener
						.onBluetoothDeviceAlarmClockAlarmRingReturnModeChanged(
								cmd[2],
								ByteUtils.bytesToInt(new byte[] { cmd[3],
										cmd[4], cmd[5], cmd[6] }));
				break;
			case 2:
				alarmGlobalStateListener
						.onBluetoothDeviceAlarmClockAlarmRingReturnModeChanged(
								cmd[2], cmd[3]);
				break;
			default:
				break;
			}
		}
	}

	// The ring source and its light's on/off flag (1 on, 2 off), as setAlarmStopLightState sends
	// them.
	private void handleAlarmStopLightState(byte[] cmd) {
		// Exactly four bytes. Any flag other than 1, including 2, reports off.
		if (cmd.length == 4) {
			if (alarmGlobalStateListener != null) {
				alarmGlobalStateListener
						.onBluetoothDevicealarmClockAlarmStopedLightStateChanged(cmd[2], cmd[3] == 1);
			}
		} else {
			reportInvalidCommand();
		}
	}

	private void handleKeyLockState(byte[] cmd) {
		// Exactly three bytes; the state is on only when cmd[2] is 1.
		if (cmd.length == 3) {
			if (alarmGlobalStateListener != null) {
				alarmGlobalStateListener
						.onBluetoothDeviceAlarmClockKeyLockStateChanged(cmd[2] == 1);
			}
		} else {
			reportInvalidCommand();
		}
	}

	private void handleTimeState(byte[] cmd) {
		// Same rule as handleKeyLockState: three bytes, on only for 1.
		if (cmd.length == 3) {
			if (alarmGlobalStateListener != null) {
				alarmGlobalStateListener
						.onBluetoothDeviceAlarmClockTimeStateChanged(cmd[2] == 1);
			}
		} else {
			reportInvalidCommand();
		}
	}

	/**
	 * Reads the last byte whatever the length, so a three-byte answer and a longer frame both
	 * work. setColonState sends 1 for on and 2 for off.
	 */
	private void handleColonState(byte[] cmd) {
		if (alarmGlobalStateListener != null) {
			alarmGlobalStateListener
					.onBluetoothDeviceAlarmClockColonStateChanged(cmd[cmd.length - 1] == 1);
		}
	}
	/**
	 * Also takes the last byte. As a signed byte it covers -128 to 127, which holds the 0 to 100
	 * that setLightValue allows.
	 */
	private void handleLightValue(byte[] cmd) {
		if (alarmGlobalStateListener != null) {
			alarmGlobalStateListener
					.onBluetoothDeviceAlarmClockLightValueChanged(cmd[cmd.length - 1]);
		}
	}

	/**
	 * A five-byte frame has the two values at cmd[3] and cmd[4], a four-byte frame at cmd[2] and
	 * cmd[3]; other lengths are dropped. The second value is raised by 10, so a byte of 15 reports
	 * 25.
	 */
	private void handleTemptureType(byte[] cmd) {
		if (alarmGlobalStateListener != null) {
			if (cmd.length == 5) {
				alarmGlobalStateListener
						.onBluetoothDeviceAlarmClockTemptureTypeChanged(cmd[3],
								cmd[4] + 10);
			} else if (cmd.length == 4) {
				alarmGlobalStateListener
						.onBluetoothDeviceAlarmClockTemptureTypeChanged(cmd[2],
								cmd[3] + 10);
			}
		}
	}

	/**
	 * FM sends the sound value as the four bytes from intToBytes. NORMAL leaves it out and sends
	 * only the source. RING sends it as one int argument. An unknown source is logged and nothing
	 * is sent.
	 */
	public void enableAlarmRightNowWithRingSourceType(int sourceType,
			int soundValue) {
		switch (sourceType) {
		case BluetoothDeviceAlarmRingSourceType.FM:
			BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(
							8,
							3,
							15,
							sourceType, ByteUtils.intToBytes(soundValue)));
			break;
		case BluetoothDeviceAlarmRingSourceType.NORMAL:
			BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(
							8, 3, 15, new int[] { sourceType }));
			break;
		case BluetoothDeviceAlarmRingSourceType.RING:
			BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(
							8,
							3,
							15,
							new int[] { sourceType, soundValue }));
			break;
		default:
			reportInvalidCommand();
			break;
		}
	}

	/**
	 * Each get method only sends a query built with 2 as the second argument and returns nothing.
	 * The answer reaches a listener later, when the device's reply is passed to setCommand.
	 */
	public void getAlarmRingReturnMode() {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
						17, new int[] {}));
	}

	public void getAlarmRingTurnedOffTime() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8,
				2, 16, new int[] {}));
	}

	public void getAlarmSnoozeTime() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				7, new int[] {}));
	}

	/**
	 * Unlike most getters, this one carries an argument: the ring source.
	 */
	public void getAlarmStopLightState(int ringSouceType) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				25, new int[] { ringSouceType }));
	}
	public void getAlarmVolume() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				14, new int[] {}));
	}
	public void getAlarmWithCustomFunctionStatusWithAlarmIndex(int alarmIndex) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				8, new int[] { alarmIndex }));
	}
	public void getAlarmWithWhiteLampOnAheadOfTimeStatusWithAlarmIndex(
			int alarmIndex) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				9, new int[] { alarmIndex }));
	}
	public void getBluetoothConnectionMode() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				12, new int[] {}));
	}
	public void getColonState() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8,
				2,
				29, new int[] {}));
	}

	public void getFMDefaultChannel() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				11, new int[] {}));
	}

	/**
	 * Sends key index and key event. The answer, code 3, comes back through handleIotKey with the
	 * function code at cmd[4].
	 */
	public void getIOTKeyCustomFucntion(int iotKeyIndex, int iotKeyEvent) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8,
				2,
				3, new int[] {
						iotKeyIndex, iotKeyEvent }));
	}

	public void getLightValue() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				30, new int[] {}));
	}
	public void getMaxBrightnessWhiteLampTurnedOn() {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 2, 1, new int[] {}));
	}

	public void getMode() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2, 13, new int[] {}));
	}

	/**
	 * The answer comes back as query code 20 and must be exactly eight bytes, or dispatchCommand
	 * logs it as invalid.
	 */
	public void getNoticeTimeAheadOfAlarmTime(int alarmIndex) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				20, new int[] {alarmIndex }));
	}

	public void getScreenBrightness() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				2,
				new int[] {}));
	}

	/**
	 * Sub-code 2 asks for the interval, and sub-code 1 in getSleepModeTimeLevel asks for the
	 * level. handleSleepMode routes the answer on the same sub-code.
	 */
	public void getSleepModeTimeInterval() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				5, new int[] { 2 }));
	}

	public void getSleepModeTimeLevel() {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 2, 5,
								new int[] { 1 }));
	}

	/**
	 * The snooze getters use function code 6 with the same sub-codes: 2 for interval, 1 for level.
	 */
	public void getSnoozeModeTimeInterval() {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 2, 6,
								new int[] { 2 }));
	}

	public void getSnoozeModeTimeLevel() {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 2, 6,
								new int[] { 1 }));
	}
	public void getStateKeyLock() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				27,
				new int[] {}));
	}

	public void getStateTime() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				28, new int[] {}));
	}

	/**
	 * The answer to this query is the only frame that updates the stored white-noise on state.
	 */
	public void getStateWriteNoice() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				32,
				new int[] {}));
	}

	public void getTemptureType() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2,
				31,
				new int[] {}));
	}

	public void getTimeType() {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager.buildCommand(8, 2, 4,
				new int[] {}));
	}

	/**
	 * Mode 1 sends the time as four bytes from intToBytes, and mode 2 sends it as one int
	 * argument. Any other mode sends nothing and logs nothing.
	 */
	public void setAlarmRingReturnMode(int modeType, int time) {
		switch (modeType) {
		case 1:
			BluetoothDeviceCommandManager
					.sendCommand(BluetoothDeviceCommandManager
							.buildCommand(8, 3, 17,	modeType,
									ByteUtils.intToBytes(time)));
			break;
		case 2:
			BluetoothDeviceCommandManager
					.sendCommand(BluetoothDeviceCommandManager
							.buildCommand(8, 3, 17,
									new int[] { modeType, time }));
			break;
		default:
			break;
		}
	}

	public void setAlarmRingTurnedOffTime(int time) {

		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(8, 3, 16, new int[] { time }));
	}

	public void setAlarmSnoozeTime(int snoozeTime) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 7,
								new int[] { snoozeTime }));
	}

	/**
	 * The flag is sent as 1 for on and 2 for off, never 0.
	 */
	public void setAlarmStopLightState(int ringSouceType, boolean onOff) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 25, new int[] {ringSouceType, onOff ? 1 : 2 }));

	}

	public void setAlarmVolume(int volume) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(8, 3, 14, new int[] {volume }));
	}

	public void setAlarmWithCustomFunctionWithAlarmIndex(int alarmInt,
			int alarm_function) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 
								8, new int[] { alarmInt, alarm_function }));

	}

	public void setAlarmWithWhiteLampOnAheadOfTimeWithAlarmIndex(int alarmIndex,
			int brightness) {
		// Rejects values outside one unsigned byte, so 256 or -1 is logged and not sent.
		if (brightness > 255 || brightness < 0) {
			reportInvalidCommand();
			return;
		}

		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 
								9,
								new int[] { alarmIndex, brightness }));
	}

	public void setBluetoothConnectionMode(int connectionType) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 12, new int[] { connectionType }));

	}

	public void setColonState(boolean onOff) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(
								8,
								3,
								29,
								new int[] { onOff ? 1 : 2 }));

	}

	/**
	 * The entry point for incoming frames. Whatever receives data from the device passes each
	 * frame here, and listeners run on that caller's thread before this returns.
	 */
	public void setCommand(byte[] cmd) {
		dispatchCommand(cmd);
	}

	/**
	 * The channel goes out as the four bytes of intToBytes, which handleFMDefaultChannel reads
	 * back from cmd[2] to cmd[5].
	 */
	public void setFMDefaultChannel(int hex_data) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(
						8,
						3,
						11,
						ByteUtils.intToBytes(hex_data)));
	}
	public void setIOTKeyCustomFunctionWithKeyNumber(int iotKeyCount,
			int iotKeyEvent, int iotKeyCustomFucntion, int... values) {
		int length = values.length;
		byte[] datas = null;
		// Only the FM function packs values[0] as four bytes, so it needs at least one value.
		// Every other function sends each value as a single byte keeping its low eight bits, so
		// 300 becomes 44; no values give an empty payload.
		if (iotKeyCustomFucntion != BluetoothDeviceAlarmClockManager.AlarmClockIOTKeyFunction.BluetoothDeviceAlarmClockIOTKeyFunctionFM) {
			datas = new byte[length];
			for (int i = 0; i < length; i++) {
				datas[i] = (byte) values[i];
			}
		} else {
			datas = ByteUtils.intToBytes(values[0]);
		}

		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(8, 3, 3,
						iotKeyCount, iotKeyEvent, iotKeyCustomFucntion, datas));
	}

	public void setLightValue(int value) {
		// Values outside 0 to 100 are dropped without a log, unlike the range check in the
		// white-lamp setter.
		if (value >= 0 && value <= 100) {

			BluetoothDeviceCommandManager
					.sendCommand(BluetoothDeviceCommandManager
							.buildCommand(8, 3, 30,  new int[] { value }));
		}
	}
	public void setMaxBrightnessWhiteLampTurnedOn(int brightness) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 1, new int[] { brightness }));

	}

	public void setMode(int modeType) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(8, 3, 13, new int[] { modeType }));
	}

	public void setNoticeTimeAheadOfAlarmTime(int alarmIndex, int advancedTime,
			int temperature, int... isOpened) {
		// bitsToValue packs the days, so days 1, 3 and 7 become 11. The value goes out last, after
		// alarm index, advance time and temperature.
		int week_data = bitsToValue(isOpened);
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(8, 3, 20,
						new int[] { alarmIndex, advancedTime, temperature,
								week_data }));
	}

	/**
	 * Each listener setter replaces its static slot, and passing null stops that callback.
	 */
	public void setOnAlarmClockAlarmCustomFunctionChangeListener(
			OnAlarmClockAlarmCustomFunctionChangeListener listener) {
		alarmCustomFunctionListener = listener;
	}

	public void setOnAlarmClockAlarmGlobalModeChangeListener(
			OnAlarmClockAlarmGlobalModeChangeListener listener) {
		alarmGlobalModeListener = listener;
	}

	/**
	 * This one listener receives most feedback codes, so replacing it redirects all of them at
	 * once.
	 */
	public void setOnAlarmClockAlarmGlobalStateChangeListener(
			OnAlarmClockAlarmGlobalStateChangeListener listener) {
		alarmGlobalStateListener = listener;
	}

	public void setOnAlarmClockAlarmWithWhiteLampOnAheadOfTimeChangeListener(
			OnAlarmClockAlarmWithWhiteLampOnAheadOfTimeChangeListener listener) {
		alarmWhiteLampAheadListener = listener;
	}

	public void setOnAlarmClockFMDefaultChannelChangeListener(
			OnAlarmClockFMDefaultChannelChangeListener listener) {
		fmDefaultChannelListener = listener;
	}

	public void setOnAlarmClockTimeTypeChangeListener(
			OnAlarmClockTimeTypeChangeListener listener) {
		timeTypeListener = listener;

	}

	public void setOnBluetoothDeviceAlarmClockKeyChangeListener(
			OnBluetoothDeviceAlarmClockKeyChangeListener listener) {
		keyChangeListener = listener;

	}

	public void setOnBluetoothDeviceAlarmClockScreenBrightnessChangeListener(
			OnAlarmClockScreenBrightnessChangeListener listener) {
		screenBrightnessListener = listener;

	}

	public void setOnMaxBrightnessWhiteLampTurnedOnChangeListener(
			OnAlarmClockMaxBrightnessWhiteLampTurnedOnChangeListener listener) {
		maxBrightnessWhiteLampListener = listener;

	}

	public void setScreenBrightness(int brightness) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 2, new int[] { brightness }));
	}

	/**
	 * Sub-code 2 sets the interval, and sub-code 1 in setSleepModeTimeLevel sets the level,
	 * matching what handleSleepMode reads back in cmd[2].
	 */
	public void setSleepModeTimeInterval(int time) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 5, new int[] { 2, time }));
	}

	public void setSleepModeTimeLevel(int time) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 5, new int[] { 1, time }));
	}

	/**
	 * The snooze setters use function code 6 with the same sub-codes as the sleep setters.
	 */
	public void setSnoozeModeTimeInterval(int time) {
		BluetoothDeviceCommandManager.sendCommand(
				BluetoothDeviceCommandManager.buildCommand(8,
						3, 6, new int[] {
								2, time }));
	}

	public void setSnoozeModeTimeLevel(int time) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(8, 3, 6, new int[] {
						1, time }));
	}

	/**
	 * Both values go out as ints. The feedback to this set does not update the stored on state;
	 * only a query answer does.
	 */
	public void setStateWriteNoice(int on, int value) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(
						8,
						3,
						32,
						new int[] { on, value }));
	}

	public void setTemptureType(int type) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(8, 3,
						31,
						new int[] { type }));
	}

	public void setTimeType(int type) {
		BluetoothDeviceCommandManager
				.sendCommand(BluetoothDeviceCommandManager
						.buildCommand(8, 3, 4, new int[] { type }));
	}

	/**
	 * Code 23 with 2 turns the notice off; setTurnOnAlarmNotice sends 1.
	 */
	public void setTurnOffAlarmNotice(int alarmIndex) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(8, 3,
						23, new int[] {
								alarmIndex, 2 }));
	}

	public void setTurnOnAlarmNotice(int alarmIndex) {
		BluetoothDeviceCommandManager.sendCommand(BluetoothDeviceCommandManager
				.buildCommand(8, 3,
						23, new int[] {
								alarmIndex, 1 }));
	}
}
