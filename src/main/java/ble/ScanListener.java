package ble;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each device a scan finds, and why a scan could not run.
 */
public interface ScanListener {

    /**
     * Same arguments as Android's LE scan callback: signal strength and the raw advertisement
     * bytes.
     */
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onError(ScanError error);
}
