/*
 * Creates SleepService once per test and sends it "sleepstart" and "sleepstop" start commands.
 * SleepMusicInfo.setMap supplies which track indexes are chosen. Every MediaPlayer opens any
 * source as a 5000 ms track. The create listener keeps the newest player's shadow, and the service
 * creates one already in onCreate, because the second test uses player before any command.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.SleepMusicInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SleepServiceTest
{
    private ShadowMediaPlayer player;
    private ServiceController<SleepService> service;

    @Before
    public void startTheService()
    {
        // The host's part: the phone's player opens any sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        service = Robolectric.buildService(SleepService.class).create();
    }

    private void send(String flag)
    {
        // withIntent replaces the controller's intent, so each call delivers only this flag.
        service.withIntent(new Intent().putExtra("flag", flag)).startCommand(0, 1);
    }

    @Test
    public void playsAndStopsTheChosenSleepTracks()
    {
        Map<Integer, Boolean> chosen = new HashMap<>();
        // Index 0 is not chosen and index 1 is, so only the second track is played.
        chosen.put(0, false);
        chosen.put(1, true);
        SleepMusicInfo.setMap(chosen);

        send("sleepstart");
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        send("sleepstop");
        // Stopping leaves the player IDLE, not merely paused.
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());

        // On the second of two tracks, then only one chosen: it starts from that one.
        chosen.put(0, true);
        send("sleepstart");
        // Calling onCompletion directly acts as the end of the current track and moves playback
        // on.
        service.get().onCompletion(null);
        chosen.put(1, false);
        send("sleepstart");
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void nothingChosenPlaysNothing()
    {
        // A null map means no track is chosen.
        SleepMusicInfo.setMap(null);
        // The player behaves as a phone's does: preparing one that has no sound file throws.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        // Start and stop with nothing chosen must end IDLE without any exception reaching the
        // test.
        send("sleepstart");
        send("sleepstop");

        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
    }
}
