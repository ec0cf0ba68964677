/*
 * Turns Bluetooth adapter state broadcasts into small status codes for the listener held by the
 * BluetoothDeviceManager singleton. Nothing happens when no listener is set. The off state is
 * reported only while the manager's isBluetoothOperationNotice returns true.
 */
package com.zenvaria.lib.bluetooth.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

public class BluetoothStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The manager and listener are looked up on every broadcast, so a listener set or cleared
		// later takes effect on the next broadcast.
		BluetoothDeviceManager aBluetoothDeviceManager = BluetoothDeviceManager.getInstance(context);
		BluetoothDeviceManager.OnBluetoothDeviceBluetoothStatusChangedListener listener = aBluetoothDeviceManager.getOnBluetoothDeviceBluetoothStatusListener();
		if (listener != null) {
			// Android's states 11 to 13 and 10 become 1 to 4; others, including the default 0 when
			// the extra is absent, are dropped.
			int bluetoothStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			switch (bluetoothStatus) {
			case BluetoothAdapter.STATE_TURNING_ON:
				listener.onBluetoothDeviceBluetoothStatusChanged(1);
				break;
			case BluetoothAdapter.STATE_ON:
				listener.onBluetoothDeviceBluetoothStatusChanged(2);
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				listener.onBluetoothDeviceBluetoothStatusChanged(3);
				break;
			case BluetoothAdapter.STATE_OFF:
				// When this returns false, the off state (4) is not reported at all.
				if (aBluetoothDeviceManager.isBluetoothOperationNotice()) {
					listener.onBluetoothDeviceBluetoothStatusChanged(4);
				}
				break;
			default:
				break;
			}
		}
	}
}
