/*
 * Runs a discovery that finds two devices, checks that only the one with the C9:51 address is
 * listed under its name, and checks that the search dialog stays open until discovery ends.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BlueToothActivityTest extends Launcher
{
    private static final String MAC = "C9:51:00:00:00:01";

    @Test
    public void searchListsTheSpeakersOfThisMakeOnly() throws Exception
    {
        host.command("click", "search_blurtooth_iv");
        // The second address does not belong to this make, so it must be left out of the list.
        host.found(MAC, "Box");
        host.found("00:11:22:33:44:55", "Other");

        ListView list = (ListView) host.view("device_listView");
        assertEquals(1, list.getCount());
        assertEquals("Box", ((TextView) list.getAdapter().getView(0, null, list).findViewById(
                com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R.id.device_name_tv)).getText().toString());

        // The search dialog shows until the phone's discovery ends, about 12 s later.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Eight settles are enough for discovery to end and the dialog to close.
        for (int i = 0; i < 8; i++)
        {
            host.settle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
