/*
 * A started service that listens for Bluetooth adapter state broadcasts for as long as it lives.
 * It registers the receiver in onCreate and unregisters the same instance in onDestroy. onBind
 * returns null, so clients start it rather than bind to it.
 */
package com.zenvaria.lib.bluetooth.bluz;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zenvaria.lib.bluetooth.receiver.BluetoothStateReceiver;

public class BluetoothStateService extends Service {
	/**
	 * One receiver instance is created with the service, and the same object is used for
	 * registering and unregistering.
	 */
	private BluetoothStateReceiver stateReceiver = new BluetoothStateReceiver();

	private void registerStateReceiver() {
		IntentFilter aIntentFilter = new IntentFilter();
		aIntentFilter.addAction(BluetoothAdapter.EXTRA_STATE);
		aIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(stateReceiver, aIntentFilter);
	}

	private void unregisterStateReceiver() {
		if (stateReceiver != null) {
			unregisterReceiver(stateReceiver);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registering here ties the listening period to the service's lifetime, and onDestroy
		// removes it.
		registerStateReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterStateReceiver();
	}
}
