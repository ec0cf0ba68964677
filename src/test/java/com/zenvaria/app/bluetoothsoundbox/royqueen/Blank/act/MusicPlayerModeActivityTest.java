/*
 * Plays the phone's own music through the music player screen. startTheApp registers two songs of
 * 100000 ms and 215000 ms before the app starts. The test picks a track and checks the time
 * labels, seeking, pause, next, previous, the play mode and the speaker's volume and EQ. Actions
 * go through host commands, and playback time advances only when the main looper is idled.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actions.ibluz.factory.Speaker;
import com.zenvaria.app.bluetoothsoundbox.media.PlayerManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting.SettingPrefences;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicLoaderTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class MusicPlayerModeActivityTest extends Launcher
{
    @Override
    public void startTheApp()
    {
        // The host's part: the phone's media store with two songs, and their files.
        Robolectric.setupContentProvider(MusicLoaderTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Durations are in ms: 215000 ms is 3 min 35 s, which appears later as "03:35".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/one.mp3"), new ShadowMediaPlayer.MediaInfo(100000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/two.mp3"), new ShadowMediaPlayer.MediaInfo(215000, 0));
        super.startTheApp();
    }

    private String text(String id)
    {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void listsThePhonesTracksPlaysOneShowsItsTimesChangesModeAndSetsTheSpeakersVolume() throws Exception
    {
        Speaker speaker = search("C9:51:00:00:00:01");
        // EQ 1 is shown as "JAZZ". Taps then move it to 0 ("NOMA") and then to 2 ("POP ").
        speaker.eq = 1;
        tapRow();
        // An index that an earlier listing left past the phone's two tracks.
        Constants.currentIndex = 5;
        host.command("click", "bluetooth_rb_new");
        assertTrue(host.visible() instanceof MusicPlayerModeActivity);
        // The speaker's EQ shows, and a tap sets the next one in the list.
        assertEquals("JAZZ", text("imagev_music_soft"));
        host.command("click", "imagev_music_soft");
        assertEquals(0, speaker.eq);
        assertEquals("NOMA", text("imagev_music_soft"));
        host.command("click", "imagev_music_soft");
        assertEquals(2, speaker.eq);
        assertEquals("POP ", text("imagev_music_soft"));
        // The track list fills asynchronously, so this polls for up to 3 s, idling the main looper
        // each time.
        for (int i = 0; i < 300 && ((ListView) host.view("listv_music_mode")).getCount() == 0; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PlayerManager player = PlayerManager.getInstance(RuntimeEnvironment.getApplication());

        // Row 1 is the second track, "Two".
        host.command("item", "listv_music_mode", "1");
        // Three seconds of looper time lets playback start and the play time label update. The
        // label reads "00:04".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Two", player.getCurrentMusic().getName());
        assertTrue(player.isPlaying());
        assertEquals("03:35", text("textv_mode_total_time"));
        assertEquals("00:04", text("textv_mode_play_time"));

        // Half way along the bar is half way through the song.
        host.command("seek", "sb_mode_progress", String.valueOf(((SeekBar) host.view("sb_mode_progress")).getMax() / 2));
        assertTrue(text("textv_mode_play_time"), text("textv_mode_play_time").startsWith("01:4"));
        host.command("click", "imagev_mode_pstart");
        assertFalse(player.isPlaying());
        // With two tracks, next from index 1 wraps to 0, and previous from 0 wraps back to 1.
        host.command("click", "imagev_mode_next");
        assertEquals(0, player.getCurrentPosition());
        host.command("click", "imagev_mode_pre");
        assertEquals(1, player.getCurrentPosition());

        // One tap moves the play mode to shuffle. The toast and icon change, and mode 1 is saved
        // in the settings.
        host.command("click", "imagev_music_mode");
        assertEquals("Shuffle", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play_mode_random, image("imagev_music_mode"));
        assertEquals(1, SettingPrefences.getIntance(RuntimeEnvironment.getApplication()).getPlayMode());

        // The volume bar on this screen writes straight to the speaker.
        host.command("seek", "bt_sound_seekbar", "20");
        assertEquals(20, speaker.volume);
    }
}
