/*
 * Drives the FM radio screen against a simulated speaker that starts on band 1 at channel 100000
 * with three stored stations, and after each action checks what the speaker was told. The tap and
 * drag helpers perform the gesture and then check the speaker's channel. Order matters: station
 * stepping is refused until a scan has run, so the scan comes before stepping. A favourite is kept
 * before the favourites list is opened and then deleted.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actions.ibluz.factory.Speaker;
import com.actions.ibluz.manager.BluzManagerData;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FMActivityTest extends Launcher
{
    /**
     * Assigned at the start of the test and read by tap, so tap works only after the speaker has
     * been searched.
     */
    private Speaker speaker;

    /**
     * Clicks the view with this id name and then checks the speaker's channel straight away, with
     * no settling in between.
     */
    private void tap(String button, int channel) throws Exception
    {
        host.command("click", button);
        assertEquals(channel, speaker.channel);
    }

    /**
     * Sends down, move and up events 100 ms apart at a fixed y of 10. It then settles the host so
     * the channel set by the dial reaches the speaker before the caller checks it.
     */
    private void drag(View dial, float fromX, float toX) throws Exception
    {
        long now = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, 10, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, toX, 10, 0));
        host.settle();
    }

    @Test
    public void tunesScansStepsFineTunesKeepsFavouritesMutesAndSetsBandAndVolume() throws Exception
    {
        speaker = search("C9:51:01:00:00:05");
        speaker.band = 1;
        // Channels are in kHz, and the label shows MHz with one decimal, so 100000 reads "100.0".
        speaker.channel = 100000;
        // Stored out of frequency order on purpose: stepping moves through them by frequency, for
        // example 108000 up to 88100, which wraps past the top.
        for (int channel : new int[] {101700, 88100, 95000})
        {
            BluzManagerData.RadioEntry station = new BluzManagerData.RadioEntry();
            station.channel = channel;
            speaker.stations.add(station);
        }
        tapRow();
        host.command("click", "usb_rb");
        assertTrue(host.visible() instanceof FMActivity);
        // It opens at the speaker's channel and band: fine tune steps from there.
        assertEquals("100.0", ((TextView) host.view("textview_channel")).getText().toString());
        // Fine tune moves by 100 kHz: 100000 + 100 = 100100.
        tap("btn_trim_add", 100100);

        host.command("click", "btn_channel_add");
        assertEquals("Scan for stations first", ShadowToast.getTextOfLatestToast());
        View dial = host.view("radiodial");
        // A drag across the full width ends at the top of the band, 108000, shown as "108.0".
        drag(dial, 0, dial.getWidth());
        assertEquals(108000, speaker.channel);
        assertEquals("108.0", ((TextView) host.view("textview_channel")).getText().toString());
        host.command("click", "btn_band");
        // Band toggles from 1 to 0.
        assertEquals(0, speaker.band);

        host.command("click", "btn_automatic_search");
        // From 108000 the next station wraps to the lowest, 88100, and then goes to 95000.
        // Stepping down from 88100 wraps to the highest, 101700.
        tap("btn_channel_add", 88100);
        tap("btn_channel_add", 95000);
        tap("btn_channel_reduction", 88100);
        tap("btn_channel_reduction", 101700);
        tap("btn_trim_add", 101800);
        tap("btn_trim_reduction", 101700);

        // Keeps 101700 as a favourite. The trim that follows moves away, so picking row 0 of the
        // list has to bring the channel back to 101700.
        host.command("click", "btn_fm_love");
        tap("btn_trim_add", 101800);
        host.command("click", "btn_collect");
        host.command("item", "radiostore_list", "0");
        assertEquals(101700, speaker.channel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Deleting the one favourite leaves none, in the list and in what is kept.
        host.command("click", "btn_collect");
        ListView favourites = (ListView) host.view("radiostore_list");
        // The row view is built from the adapter and its delete button is clicked, so the delete
        // goes through the adapter's own row handling.
        favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.stored_delete).performClick();
        host.settle();
        assertEquals(0, favourites.getAdapter().getCount());
        // With band now 0, the stored key for the first favourite reads back as the default 0.
        assertEquals(0, Preferences.getPreferences(host.visible(), "bd0_channel_1", 0));
        host.command("click", "btn_collect");
        assertEquals("No favourite stations yet", ShadowToast.getTextOfLatestToast());

        host.command("click", "btn_mute");
        // Mute sets the speaker's radio state to 2.
        assertEquals(2, speaker.radioState);
        host.command("seek", "bt_sound_seekbar", "25");
        assertEquals(25, speaker.volume);
    }
}
