/*
 * Connects the factory's device to a speaker put in range at one address, wraps it in BluzDirect,
 * sends two seven-byte frames and expects fetch to fill a seven-byte buffer with the speaker's
 * answer.
 */
package com.actions.ibluz.direct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.actions.ibluz.factory.BluzDeviceFactory;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.factory.Speaker;
import com.velraria.util.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluzDirectTest
{
    @Test
    public void sendsFramesToTheSpeakerAndFetchesItsAnswer()
    {
        Application app = RuntimeEnvironment.getApplication();
        // Puts a speaker named Lamp in range at the same address the device connects to below.
        Speaker.putInRange("C9:51:00:00:00:03", "Lamp");
        IBluzDevice device = BluzDeviceFactory.getDevice(app);
        device.setOnConnectionListener(new IBluzDevice.OnConnectionListener()
        {
            public void onConnected(BluetoothDevice connected) { }
            public void onConnectionStateChanged(BluetoothDevice changed, int state) { }
            public void onDisconnected(BluetoothDevice gone) { }
        });
        device.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C9:51:00:00:00:03"));
        // Idles the main looper so the work that connect posted runs before BluzDirect is built.
        shadowOf(Looper.getMainLooper()).idle();
        BluzDirect direct = new BluzDirect(app, device);

        direct.send(new byte[] {0x0D, 0x07, 0x01, 0x03, 0x02, 0x05, 0x0E});
        direct.send(new byte[] {0x0D, 0x07, 0x01, 0x02, 0x02, 0x00, 0x0E});
        byte[] answer = new byte[7];

        // fetch is expected to return the count it filled, seven, and the buffer is checked as one
        // hex string of all seven bytes.
        assertEquals(7, direct.fetch(answer, 7));
        assertEquals("0D0701020205" + "0E", HexUtil.toHex(answer));
    }
}
