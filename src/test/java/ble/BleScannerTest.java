/*
 * Checks BleScanner against Robolectric's shadow adapter: each device a registered LE callback
 * reports reaches the listener as address and signal strength, stopping clears the callbacks, and
 * starting with no adapter reports BLUETOOTH_OFF instead of scanning.
 */
package ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleScannerTest
{
    private final List<String> found = new ArrayList<>();
    /**
     * Records every event as one string in arrival order, so the final assertion checks both what
     * was reported and in which sequence.
     */
    private final ScanListener listener = new ScanListener()
    {
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord)
        {
            found.add(device.getAddress() + " " + rssi);
        }

        public void onError(ScanError error)
        {
            found.add(error.name());
        }
    };

    @Test
    public void reportsWhatTheAdapterFindsAndBluetoothOffWithoutOne()
    {
        Application app = RuntimeEnvironment.getApplication();
        BleScanner scanner = new BleScanner(app, listener);
        scanner.startScan();
        BluetoothAdapter adapter = scanner.adapter;
        // Calls each callback the scan registered, as the radio would on hearing a device, so the
        // listener sees the found address and -60.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks())
        {
            callback.onLeScan(adapter.getRemoteDevice("C9:51:00:00:00:04"), -60, new byte[0]);
        }
        scanner.stopScan();
        // With the field null, the expected list shows the next startScan reporting BLUETOOTH_OFF
        // rather than registering callbacks.
        scanner.adapter = null;
        scanner.startScan();

        assertEquals(List.of("C9:51:00:00:00:04 -60", "BLUETOOTH_OFF"), found);
        // The local variable still holds the shadowed adapter, so an empty callback list here
        // shows that stopScan unregistered them.
        assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());
    }
}
