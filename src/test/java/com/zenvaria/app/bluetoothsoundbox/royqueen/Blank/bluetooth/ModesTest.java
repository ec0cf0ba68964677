/*
 * Checks that each mode button sets the speaker's mode and opens that mode's screen, also when the
 * same button is tapped again. pick taps the button, checks the mode and screen, goes back, and
 * requires the main screen after one back.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import static org.junit.Assert.assertEquals;

import com.actions.ibluz.factory.Speaker;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.FMActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.LineInActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.MainActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.MusicPlayerModeActivity;

import org.junit.Test;

public class ModesTest extends Launcher
{
    private Speaker speaker;

    private void pick(String button, int mode, Class<?> screen) throws Exception
    {
        host.command("click", button);
        assertEquals(mode, speaker.mode);
        assertEquals(screen, host.visible().getClass());
        host.command("back");
        // One tap opened one screen.
        assertEquals(MainActivity.class, host.visible().getClass());
    }

    @Test
    public void eachModeButtonSetsTheSpeakersModeAndOpensItsScreenAlsoWhenPickedAgain() throws Exception
    {
        // A speaker of the family whose mode list has the radio.
        speaker = search("C9:51:01:00:00:02");
        // With a plugged card holding one song, the card music screen has something to list.
        speaker.cardPlugged = true;
        speaker.addCardSong("One", "A", 180000);
        tapRow();

        // Each button is picked twice, so a repeated pick must still open exactly one screen. The
        // modes are music 1, aux 3, FM 4 and Bluetooth 0.
        pick("music_rb", 1, BluetoothBoxPlayListActivity.class);
        pick("music_rb", 1, BluetoothBoxPlayListActivity.class);
        pick("aux_rb", 3, LineInActivity.class);
        pick("aux_rb", 3, LineInActivity.class);
        pick("usb_rb", 4, FMActivity.class);
        pick("usb_rb", 4, FMActivity.class);
        pick("bluetooth_rb", 0, MusicPlayerModeActivity.class);
    }
}
