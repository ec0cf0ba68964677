/*
 * Plays songs from a memory card in a simulated speaker through the playlist screen. The test
 * loads 25 card songs of 120000 ms each and opens the music mode. It checks that all songs are
 * listed, that selecting, play/pause, next and previous reach the speaker, and that the elapsed
 * time label advances. loop clicks the loop button and checks both the speaker's loop mode and the
 * toast.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.actions.ibluz.factory.Speaker;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BluetoothBoxPlayListActivityTest extends Launcher
{
    private Speaker speaker;

    private void loop(String toast, int mode) throws Exception
    {
        host.command("click", "bt_loop_mode");
        assertEquals(mode, speaker.loopMode);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheCardPageByPageSelectsPlaysSkipsLoopsAndShowsTheElapsedTime() throws Exception
    {
        speaker = search("C9:51:01:00:00:03");
        speaker.cardPlugged = true;
        // Twenty-five songs need more than one page, so the count check covers paged loading.
        for (int i = 1; i <= 25; i++)
        {
            speaker.addCardSong("Song " + i, "Artist", 120000);
        }
        tapRow();
        host.command("click", "music_rb");
        assertEquals(BluetoothBoxPlayListActivity.class, host.visible().getClass());
        assertEquals(25, ((ListView) host.view("playList_lv")).getCount());

        host.command("item", "playList_lv", "2");
        // List row 2 maps to the speaker's song index 3, and play state 1 means playing.
        assertEquals(3, speaker.songIndex);
        assertEquals(1, speaker.playState);
        // Half a minute after the selection and its settling tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 s of looper time, the label may still lag. This polls for up to 20 × 100 ms
        // until it reads "00:31".
        for (int i = 0; i < 20 && !"00:31".equals(((TextView) host.view("bt_play_current_tv")).getText().toString()); i++)
        {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00:31", ((TextView) host.view("bt_play_current_tv")).getText().toString());
        // 120000 ms shows as "02:00".
        assertEquals("02:00", ((TextView) host.view("bt_play_duration_tv")).getText().toString());

        host.command("click", "bt_play");
        // Play toggles the state from 1 to 2 and back to 1.
        assertEquals(2, speaker.playState);
        host.command("click", "bt_play");
        assertEquals(1, speaker.playState);
        host.command("click", "bt_next");
        assertEquals(4, speaker.songIndex);
        host.command("click", "bt_previous");
        host.command("click", "bt_previous");
        // Next goes from 3 to 4, and two previous steps go back to 2.
        assertEquals(2, speaker.songIndex);

        // The loop button goes from 0 to 1, then 3, then 0. Mode 2 is never reached by tapping.
        loop("Repeat one", 1);
        loop("Shuffle", 3);
        loop("Play all in order", 0);

        host.command("seek", "sound_seekbar", "9");
        assertEquals(9, speaker.volume);
    }
}
