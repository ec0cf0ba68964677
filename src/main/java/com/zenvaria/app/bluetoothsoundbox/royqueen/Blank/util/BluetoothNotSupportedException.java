/*
 * Checked exception with a fixed message that the device lacks Bluetooth support.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

public class BluetoothNotSupportedException extends Exception {

	public BluetoothNotSupportedException() {
		super("Bluetooth is not supported on this device!");
	}
}
