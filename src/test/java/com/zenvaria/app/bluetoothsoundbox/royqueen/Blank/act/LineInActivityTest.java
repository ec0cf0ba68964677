/*
 * Opens the line-in screen for a speaker that reports line-in plugged, aux state 2 and volume 9.
 * It checks that the bar shows 9 and the mute icon shows muted, that seeking writes the volume to
 * the speaker, and that each tap on the mute icon switches its image.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.actions.ibluz.factory.Speaker;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

import org.junit.Test;

public class LineInActivityTest extends Launcher
{
    @Test
    public void setsTheSpeakersVolumeAndMuteFollowsTheSpeaker() throws Exception
    {
        Speaker speaker = search("C9:51:00:00:00:04");
        speaker.lineInPlugged = true;
        // Aux state 2 is what makes the screen open with the muted image.
        speaker.auxState = 2;
        speaker.volume = 9;
        tapRow();
        host.command("click", "aux_rb_new");
        assertTrue(host.visible() instanceof LineInActivity);
        // It opens showing the speaker muted.
        assertEquals(R.drawable.line_in_bt_play, image("mute_iv"));
        // A touch that lifts without dragging keeps the volume the bar shows.
        assertEquals(9, ((SeekBar) host.view("line_sound_seekbar")).getProgress());
        // Seeking to the value the bar already shows still has to leave the speaker at 9.
        host.command("seek", "line_sound_seekbar", "9");
        assertEquals(9, speaker.volume);

        host.command("seek", "line_sound_seekbar", "12");
        assertEquals(12, speaker.volume);

        // The first tap switches the image to stop and the second switches it back to play.
        host.command("click", "mute_iv");
        assertEquals(R.drawable.line_in_bt_stop, image("mute_iv"));
        host.command("click", "mute_iv");
        assertEquals(R.drawable.line_in_bt_play, image("mute_iv"));
    }
}
