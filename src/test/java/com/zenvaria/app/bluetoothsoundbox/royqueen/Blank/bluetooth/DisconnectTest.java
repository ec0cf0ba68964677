/*
 * Checks the disconnect icon on the device row. Cancel in the confirmation keeps the connection,
 * and OK ends it and returns to the speaker tab.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.MainActivity;

import org.junit.Test;

public class DisconnectTest extends Launcher
{
    private static final String MAC = "C9:51:00:00:00:01";

    @Test
    public void theRowIconDisconnectsAfterOkAndCancelKeepsTheLink() throws Exception
    {
        connect(MAC);
        host.command("click", "btn_left");
        host.command("click", "device_state_icon_iv");
        host.command("click", "cancel");
        assertEquals(MAC, MyApplication.getBluetoothDeviceManager().getBluetoothDeviceConnected().getAddress());

        host.command("click", "device_state_icon_iv");
        host.command("click", "ok");
        // Disconnecting completes asynchronously. This polls for up to 100 × 10 ms, settling each
        // time, until no device is connected.
        for (int i = 0; i < 100 && MyApplication.getBluetoothDeviceManager().getBluetoothDeviceConnected() != null; i++)
        {
            Thread.sleep(10);
            host.settle();
        }
        assertNull(MyApplication.getBluetoothDeviceManager().getBluetoothDeviceConnected());
        assertTrue(((MainActivity) host.visible()).getCurrentActivity() instanceof BlueToothActivity);
    }
}
