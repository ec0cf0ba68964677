/*
 * Drives the PlayerManager singleton over three local tracks, each registered with Robolectric's
 * media player shadow as 180000 ms long. Loading starts at index 1 without playing. The tests
 * check that toggle starts and pauses, that next and prev move the index, and that seekTo takes a
 * value out of 1000. They also check that a finished track advances to the next one, while in play
 * mode 2 the last track's end keeps the index and playback.
 */
package com.zenvaria.app.bluetoothsoundbox.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest
{
    private final List<String> events = new ArrayList<>();
    private final List<Music> tracks = new ArrayList<>();
    private PlayerManager player;

    @Before
    public void loadThreeTracks()
    {
        for (String name : new String[] {"a", "b", "c"})
        {
            Music music = new Music();
            music.setName(name);
            music.setPath("/music/" + name + ".mp3");
            tracks.add(music);
            // The host's part: the files the phone's player can open.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        player = PlayerManager.getInstance(RuntimeEnvironment.getApplication());
        // Index 1 selects "b" as the current track; the test below finds it not yet playing.
        player.setMusicList(tracks, 1, PlayerManager.PlayType.Local, false);
        player.setPlayListener(new PlayListener()
        {
            public void onMusicPause(String symbol) { events.add("pause " + symbol); }
            public void onMusicStart(String symbol) { events.add("start " + symbol); }
            public void onMusicChange(String symbol) { events.add("change " + symbol); }
            public void onMusicProgress(String symbol, long position, long duration, int percent)
            {
                events.add("progress " + position + "/" + duration + " " + percent);
            }
            public void onMusicError(String symbol, int what, int extra) { events.add("error " + symbol); }
        }, PlayerManager.PlayType.Local, true);
    }

    private void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsWithoutPlayingThenPlaysTogglesSkipsAndSeeks()
    {
        assertEquals("b", player.getCurrentMusic().getName());
        assertFalse(player.isPlaying());

        player.toggle();
        idle();
        assertTrue(player.isPlaying());
        // The duration is filled in once playback starts: 180000 ms, as registered with the
        // shadow.
        assertEquals(180000, player.getCurrentMusic().getDuration());
        player.toggle();
        // Pauses first, then moves from index 1 to 2.
        player.next();
        idle();
        assertEquals(2, player.getCurrentPosition());
        player.prev();
        // Two steps back from index 2 go through 1 to 0.
        player.prev();
        idle();
        assertEquals(0, player.getCurrentPosition());
        events.clear();
        // 500 is read out of 1000: half of 180000 ms gives 90000, reported with 500 as its last
        // value.
        player.seekTo(500);
        idle();

        // The seek yields exactly one event, a progress report, with no start or change.
        assertEquals(Arrays.asList("progress 90000/180000 500"), events);
    }

    @Test
    public void theEndOfATrackFollowsThePlayMode()
    {
        player.toggle();
        idle();
        // 180500 ms of looper time passes the 180000 ms end of "b", so playback moves on to "c" at
        // index 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180500));
        assertEquals(2, player.getCurrentPosition());

        player.changePlaymode(2);
        // In mode 2, the end of "c" leaves the index at 2 and playback running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(180500));
        assertEquals(2, player.getCurrentPosition());
        assertTrue(player.isPlaying());
        // Events name tracks by path; the list is shown if the check fails.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("change /music/b.mp3", "start /music/b.mp3",
                "change /music/c.mp3", "start /music/c.mp3")));
    }
}
