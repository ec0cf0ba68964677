/*
 * Builds, recognizes and sends the byte frames used to talk to a Bluetooth device. Each
 * buildCommand overload writes COMMAND_HEADER at byte 0, the total length at byte 1, the device
 * type and type next, then optional fields and payload, and COMMAND_TAIL last. isValidFrame and
 * isAckFrame classify incoming bytes, and areDeviceTypesValid checks ints against the DeviceType
 * constants by reflection. sendCommand works only after setBluzManager has supplied a manager, and
 * it records each frame it sends in lastCommand.
 */
package com.zenvaria.lib.bluetooth.commands;

import com.actions.ibluz.manager.BluzManager;

import java.lang.reflect.Field;

public final class BluetoothDeviceCommandManager {
	/**
	 * Static and shared across the app. It is null until setBluzManager is called, and while it is
	 * null sendCommand drops every frame.
	 */
	private static BluzManager bluzManager;
	/**
	 * Set only by sendCommand, and only when a manager is present. It holds the array reference
	 * passed in.
	 */
	public static byte[] lastCommand;
	/**
	 * isValidFrame compares against signatureL and signatureX, and isAckFrame against signatureT,
	 * signatureD and signatureH. These are public and mutable, so reassigning one changes those
	 * checks.
	 */
	public static byte signatureW = 0x57;
	public static byte signatureA = 0x41;
	public static byte signatureL = 0x4C;
	public static byte signatureX = 0x58;
	public static byte signatureT = 0x54;
	public static byte signatureD = 0x44;
	public static byte signatureH = 0x48;
	public static native void init(int type);  
	public static native byte[] verificateOld();
	public static native byte[] verificateNew();
	public static native boolean decipherOld(byte[] bt);
	public static native boolean decipherNew(byte[] bt);
	public static void setBluzManager(BluzManager bluzManager) {
		BluetoothDeviceCommandManager.bluzManager = bluzManager;
	}

	public static boolean isValidFrame(final byte[] command) {
		// Accepts two shapes. The first is a built frame of at least 6 bytes with header first,
		// tail last and byte 1 equal to the array length, for example buildCommand(5, 3, 8, new
		// byte[]{1}), which gives {0x0d, 7, 5, 3, 8, 1, 0x0e}. The second is any array of at least
		// 2 bytes that starts with signatureL then signatureX. Byte 1 is signed, so the length
		// match holds only for frames up to 127 bytes.
		return (((command != null) && (command.length >= 6) && (command[0] == (byte) BluetoothDeviceCommandProtocol.COMMAND_HEADER) && (command[command.length - 1] == (byte) BluetoothDeviceCommandProtocol.COMMAND_TAIL) && (command[1] == command.length)) || ((command != null) && (command.length > 1) && (command[0] == signatureL) && (command[1] == signatureX)));
	}
	 
	public static boolean isAckFrame(byte[] data) {
		// Reads indexes 0 to 5 with no length test, so callers must pass at least 6 bytes. Bytes 0
		// to 3 must be signatureT, signatureD, signatureD, signatureH, byte 5 must equal the array
		// length, and byte 4 is not checked.
		return (((data != null) && (data[0] == signatureT) && (data[1] == signatureD) && (data[2] == signatureD) && (data[3] == signatureH) && (data[5] == data.length)));
	}
	/**
	 * Returns false for null or empty input, otherwise true only if every entry equals some int
	 * field of DeviceType. For example, {5, 8} gives true and {5, 300} gives false; 0 (DEFAULT)
	 * and 255 (ALL) also count as valid.
	 */
	public static boolean areDeviceTypesValid(final int[] deviceTypes) {
		boolean result = false;
		if ((deviceTypes != null) && (deviceTypes.length > 0)) {
			result = true;
			boolean[] validResults = new boolean[deviceTypes.length];
			for (int i = 0; i < deviceTypes.length; i++) {
				Field[] fields = BluetoothDeviceCommandProtocol.DeviceType.class.getDeclaredFields();
				if ((fields != null) && (fields.length > 0)) {
					for (int j = 0; j < fields.length; j++) {
						try {
							// The fields are static, so getInt ignores its object argument. A
							// field that is not an int throws IllegalArgumentException, which is
							// caught below, and the entry stays unmatched.
							if (deviceTypes[i] == fields[j].getInt(BluetoothDeviceCommandProtocol.DeviceType.class)) {
								validResults[i] = true;
							}
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}

					}
				}
			}
			// A single unmatched entry makes the whole result false.
			for (int i = 0; i < validResults.length; i++) {
				if (!validResults[i]) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * The layout is header, length, deviceType, type, commandId, value, reserved1, reserved2,
	 * payload, tail, which is 9 + n bytes. With n = 2, the payload goes at 8 and 9 and the tail at
	 * 10.
	 */
	public static byte[] buildCommand(int deviceType, int type, int commandId, int value, int reserved1, int reserved2, byte[] payload) {
		// payload.length is read before any null test, so every overload needs a non-null payload.
		// An empty array gives a frame with no payload bytes.
		int size = 6 + 3 + payload.length;
		byte[] command = new byte[size];
		command[0] = (byte) BluetoothDeviceCommandProtocol.COMMAND_HEADER;
		// Only the low 8 bits of the size are kept. isValidFrame compares this byte with the real
		// array length.
		command[1] = (byte) size;
		command[2] = (byte) deviceType;
		command[3] = (byte) type;
		command[4] = (byte) commandId;
		command[5] = (byte) value;
		command[6] = (byte) reserved1;
		command[7] = (byte) reserved2;
		if ((payload != null) && (payload.length > 0)) {
			for (int i = 0; i < payload.length; i++) {
				command[8 + i] = payload[i];
			}
		}

		command[command.length - 1] = (byte) BluetoothDeviceCommandProtocol.COMMAND_TAIL;
		return command;
	}

	/**
	 * One reserved byte at 6, so 8 + n bytes. The payload starts at 7 and the tail sits at 7 + n.
	 */
	public static byte[] buildCommand(int deviceType, int type, int commandId, int value, int reservedA, byte[] payload) {
		int size = 6 + 2 + payload.length;
		byte[] command = new byte[size];
		command[0] = (byte) BluetoothDeviceCommandProtocol.COMMAND_HEADER;
		command[1] = (byte) size;
		command[2] = (byte) deviceType;
		command[3] = (byte) type;
		command[4] = (byte) commandId;
		command[5] = (byte) value;
		command[6] = (byte) reservedA;
		if ((payload != null) && (payload.length > 0)) {
			for (int i = 0; i < payload.length; i++) {
				command[7 + i] = payload[i];
			}
		}

		command[command.length - 1] = (byte) BluetoothDeviceCommandProtocol.COMMAND_TAIL;
		return command;
	}

	/**
	 * No reserved bytes, so 7 + n bytes. The payload starts at 6 after the value byte.
	 */
	public static byte[] buildCommand(int deviceType, int type, int commandId, int value, byte[] payload) {
		int size = 6 + 1 + payload.length;
		byte[] command = new byte[size];
		command[0] = (byte) BluetoothDeviceCommandProtocol.COMMAND_HEADER;
		command[1] = (byte) size;
		command[2] = (byte) deviceType;
		command[3] = (byte) type;
		command[4] = (byte) commandId;
		command[5] = (byte) value;
		if ((payload != null) && (payload.length > 0)) {
			for (int i = 0; i < payload.length; i++) {
				command[6 + i] = payload[i];
			}
		}

		command[command.length - 1] = (byte) BluetoothDeviceCommandProtocol.COMMAND_TAIL;
		return command;
	}

	/**
	 * No value byte, so 6 + n bytes. The payload starts at 5, right after commandId.
	 */
	public static byte[] buildCommand(int deviceType, int type, int commandId, byte[] payload) {
		int size = 6 + payload.length;
		byte[] command = new byte[size];
		command[0] = (byte) BluetoothDeviceCommandProtocol.COMMAND_HEADER;
		command[1] = (byte) size;
		command[2] = (byte) deviceType;
		command[3] = (byte) type;
		command[4] = (byte) commandId;
		if ((payload != null) && (payload.length > 0)) {
			for (int i = 0; i < payload.length; i++) {
				command[5 + i] = payload[i];
			}
		}

		command[command.length - 1] = (byte) BluetoothDeviceCommandProtocol.COMMAND_TAIL;
		return command;
	}

	/**
	 * The same layout as the byte[] overload above, but each int is cut to its low 8 bits, so
	 * 0x1FF is stored as 0xFF. A call with no trailing ints gives a 6-byte frame.
	 */
	public static byte[] buildCommand(int deviceType, int type, int commandId, int... payload) {
		int size = 6 + payload.length;
		byte[] command = new byte[size];
		command[0] = (byte) BluetoothDeviceCommandProtocol.COMMAND_HEADER;
		command[1] = (byte) size;
		command[2] = (byte) deviceType;
		command[3] = (byte) type;
		command[4] = (byte) commandId;
		if ((payload != null) && (payload.length > 0)) {
			for (int i = 0; i < payload.length; i++) {
				command[5 + i] = (byte) payload[i];
			}
		}
		command[command.length - 1] = (byte) BluetoothDeviceCommandProtocol.COMMAND_TAIL;
		return command;
	}

	/**
	 * No commandId, so 5 + n bytes. The payload starts at 4, right after the type byte.
	 */
	public static byte[] buildCommand(int deviceType, int type, byte[] payload) {
		int size = 6 - 1 + payload.length;
		byte[] command = new byte[size];
		command[0] = (byte) BluetoothDeviceCommandProtocol.COMMAND_HEADER;
		command[1] = (byte) size;
		command[2] = (byte) deviceType;
		command[3] = (byte) type;
		if ((payload != null) && (payload.length > 0)) {
			for (int i = 0; i < payload.length; i++) {
				command[4 + i] = payload[i];
			}
		}
		command[command.length - 1] = (byte) BluetoothDeviceCommandProtocol.COMMAND_TAIL;
		return command;
	}

	public static void sendCommand(byte[] command) {
		if (bluzManager != null) {
			lastCommand = command;
			// Sent under COMMAND_KEY_SEND with both integer arguments 0, and the whole frame goes
			// as the data.
			bluzManager.sendCustomCommand(BluetoothDeviceCommandProtocol.COMMAND_KEY_SEND, 0, 0, command);
			com.log.print.core.util.LogPrinter.print("APP sends command to Device", new Object[] { command });
		}
	}
}
