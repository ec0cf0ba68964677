package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;

import org.junit.Test;

public class BlueToothActivityTest extends Launcher
{
    private static final String MAC = "C9:51:00:00:00:01";

    @Test
    public void searchListsTheSpeakersOfThisMakeOnly() throws Exception
    {
        host.command("click", "search_blurtooth_iv");
        host.found(MAC, "Box");
        host.found("00:11:22:33:44:55", "Other");

        ListView list = (ListView) host.view("device_listView");
        assertEquals(1, list.getCount());
        assertEquals("Box", ((TextView) list.getAdapter().getView(0, null, list).findViewById(
                com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R.id.device_name_tv)).getText().toString());
    }
}
