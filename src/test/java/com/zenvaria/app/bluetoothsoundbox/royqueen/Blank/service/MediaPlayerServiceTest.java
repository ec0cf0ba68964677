/*
 * Starts MediaPlayerService with flag and position intents against a fake media store of two
 * songs, and inspects the MediaPlayer that the service creates. A create listener keeps the shadow
 * of the newest player in player. The static Constants.currentIndex and Constants.currentState
 * carry the track state between starts. start() keeps every service it builds so that @After can
 * turn off each service's running field.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting.SettingPrefences;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicLoaderTest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest
{
    private final List<MediaPlayerService> services = new ArrayList<>();
    /**
     * Replaced each time a MediaPlayer is created, so it always shows the most recent one.
     */
    private ShadowMediaPlayer player;

    @Before
    public void phoneWithTwoSongs()
    {
        Robolectric.setupContentProvider(MusicLoaderTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (String path : new String[] {"/sdcard/one.mp3", "/sdcard/two.mp3"})
        {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(100000, 0));
        }
        // MyApplication starts the cloud player's service, so its player exists before the phone's.
        assertNotNull(MusicService.mediaPlayer);
        // Registered only after the cloud player exists, so player captures only players made by
        // MediaPlayerService.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        // Starts with no track selected. The empty-store test expects the value to still be -1
        // afterwards.
        Constants.currentIndex = -1;
    }

    /** The host's part: the process ends with the test, and with it the services' progress threads. */
    @After
    public void endTheProcess() throws Exception
    {
        // running is private, so reflection sets it to false on each service started.
        Field running = MediaPlayerService.class.getDeclaredField("running");
        running.setAccessible(true);
        for (MediaPlayerService service : services)
        {
            running.set(service, false);
        }
    }

    private void start(Intent intent)
    {
        // Runs onCreate, then onStartCommand with flags 0 and startId 1, then idles so posted work
        // completes.
        services.add(Robolectric.buildService(MediaPlayerService.class, intent).create().startCommand(0, 1).get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(String flag, int position)
    {
        start(new Intent().putExtra("flag", flag).putExtra("position", position));
    }

    @Test
    public void playsThePhonesTracksOnItsFlagsAndPausesMusicService() throws Exception
    {
        MediaPlayer cloud = MusicService.mediaPlayer;
        // Puts the cloud player into STARTED on one.mp3, so that pausing it can be observed.
        cloud.reset();
        cloud.setDataSource("/sdcard/one.mp3");
        cloud.prepare();
        cloud.start();

        // "all" with position 1 loads the second song, two.mp3, starts it, and pauses the cloud
        // player.
        start("all", 1);
        assertEquals(DataSource.toDataSource("/sdcard/two.mp3"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(cloud).getState());

        // With index 1 of two tracks, "next" lands on one.mp3, index 0.
        Constants.currentIndex = 1;
        start("next", 0);
        assertEquals(DataSource.toDataSource("/sdcard/one.mp3"), player.getDataSource());
    }

    @Test
    public void musicServiceStartingPausesThePhonePlayerWithoutStartingIt()
    {
        // The broadcast makes the app request service starts. The loop skips started-service
        // intents until one targets MediaPlayerService, and it throws if none does.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast.service"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!MediaPlayerService.class.getName().equals(request.getComponent().getClassName()))
        {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        start(request);

        // The request the app sent carries the flag "plopa", and running it loads no track.
        assertEquals("plopa", request.getStringExtra("flag"));
        assertNull(player.getDataSource());
    }

    /** A phone with no music. */
    public static class EmptyMediaStore extends MusicLoaderTest.MediaStoreProvider
    {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            // Has the requested columns but no rows, so the media store is empty.
            return new MatrixCursor(projection);
        }
    }

    @Test
    public void aPlayRequestOnAPhoneWithoutMusicLoadsNothing()
    {
        Robolectric.setupContentProvider(EmptyMediaStore.class, MediaStore.AUTHORITY);
        // The player behaves as a phone's does: starting one that has no sound file is an error, not a crash.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            player = shadow;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        Constants.currentState = 20;
        start("plopa", 0);

        // The index stays at -1 and no source is set, because there was nothing to load.
        assertEquals(-1, Constants.currentIndex);
        assertNull(player.getDataSource());
    }

    @Test
    public void aRestartWithoutAFlagLeavesThePlayerAlone()
    {
        start("all", 0);
        ShadowMediaPlayer first = player;
        // A second start without a flag builds a new service, whose fresh player gets no source,
        // while the first player keeps playing.
        start(new Intent());

        assertEquals(ShadowMediaPlayer.State.STARTED, first.getState());
        assertNull(player.getDataSource());
    }

    @Test
    public void theEndOfATrackFollowsThePlayModeTheUserSaved()
    {
        // Idling 101 s runs past the end of the 100000 ms track. With play mode 2 saved, the
        // player is started on one.mp3 again instead of moving on to two.mp3.
        SettingPrefences.getIntance(RuntimeEnvironment.getApplication()).savePlayMode(2);
        start("all", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));

        assertEquals(DataSource.toDataSource("/sdcard/one.mp3"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }
}
