package com.zenvaria.lib.bluetooth.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

/**
 * Forwards adapter state changes to the manager's listener; with no listener set, the broadcast is
 * ignored.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		BluetoothDeviceManager aBluetoothDeviceManager = BluetoothDeviceManager.getInstance(context);
		BluetoothDeviceManager.OnBluetoothDeviceBluetoothStatusChangedListener listener = aBluetoothDeviceManager.getOnBluetoothDeviceBluetoothStatusListener();
		if (listener != null) {
			// Values outside 1 to 4, including the default 0 when the extra is absent, are
			// dropped.
			int bluetoothStatus = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			switch (bluetoothStatus) {
			case 1:
				listener.onBluetoothDeviceBluetoothStatusChanged(1);
				break;
			case 2:
				listener.onBluetoothDeviceBluetoothStatusChanged(2);
				break;
			case 3:
				listener.onBluetoothDeviceBluetoothStatusChanged(3);
				break;
			case 4:
				// This state reaches the listener only when the manager has operation notices
				// enabled.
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
