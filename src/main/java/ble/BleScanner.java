/*
 * Wraps the platform's legacy BLE scan API: the constructor takes the Bluetooth adapter from the
 * system service, startScan registers one shared callback that forwards every advertisement to the
 * listener, and stopScan unregisters that same callback.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

/**
 * BLE设备发现
 */
public class BleScanner extends BaseScanner {
	private static final String TAG = BleScanner.class.getName();

	public BluetoothAdapter adapter = null;

	private ScanListener listener = null;

	/**
	 * The same instance must be passed to start and stop, since stopLeScan stops the scan that was
	 * started with that callback.
	 */
	private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			listener.onDeviceFound(device, rssi, scanRecord);
		}
	};

	public BleScanner(Context context, ScanListener listener) {
		this.listener = listener;

		BluetoothManager manager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);

		adapter = manager.getAdapter();
	}

	// 开始扫描BLE设备，没有适配器时报告蓝牙关闭
	@Override
	public void startScan() {
		if (adapter != null) {
			// scanning holds whether the platform accepted the scan request.
			scanning = adapter.startLeScan(scanCallback);
			Log.i(TAG, "mBluetooth.startLeScan() " + scanning);
		} else {
			listener.onError(ScanError.BLUETOOTH_OFF);
		}
	}

	// 停止扫描
	@Override
	public void stopScan() {
		scanning = false;
		if (adapter != null) {
			adapter.stopLeScan(scanCallback);
		}
	}
}
