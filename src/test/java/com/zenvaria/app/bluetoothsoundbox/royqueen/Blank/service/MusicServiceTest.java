/*
 * Drives MusicService with a list of three Music2 tracks and checks the static
 * MusicService.mediaPlayer and RecentPlayDao. Playback happens on a thread of the service, so
 * waitFor idles the main looper and sleeps until a condition holds. Commands arrive as broadcasts
 * with an int "flag" extra, after MyApplication.setMusicListAndSendBrodcast hands over the list.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.FreshProcess;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.Music2;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.DBDao;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.DownloadDao;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.RecentPlayDao;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest
{
    /**
     * Ids "1" to "3" sit at indexes 0 to 2.
     */
    private final List<Music2> list = new ArrayList<>();

    @Before
    public void startTheService() throws Exception
    {
        // Passes the DAO classes and their static field names to FreshProcess.clear before each
        // test.
        FreshProcess.clear(DownloadDao.class, "dao");
        FreshProcess.clear(RecentPlayDao.class, "dao");
        FreshProcess.clear(DBDao.class, "instance");
        for (String id : new String[] {"1", "2", "3"})
        {
            Music2 music = new Music2();
            music.setId(id);
            music.setName("Song " + id);
            music.setPath("http://127.0.0.1/" + id + ".mp3");
            list.add(music);
            // Each track lasts 120000 ms, so no track ends on its own during a test.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
        // download.db exists from an earlier run, so the service's two threads do not both create it.
        RecentPlayDao.getDao(RuntimeEnvironment.getApplication()).selectAll();
        // Only onCreate runs. The service gets its list through the broadcast, not through a start
        // command.
        Robolectric.buildService(MusicService.class).create();
    }

    /** Waits for the service's player thread. */
    private void waitFor(BooleanSupplier done) throws InterruptedException
    {
        // Waits up to 1000 × 10 ms, about 10 s, then fails if the condition still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean playing(String id)
    {
        // A track counts as playing only when its URL is the player's source and the player is
        // STARTED.
        return DataSource.toDataSource("http://127.0.0.1/" + id + ".mp3").equals(shadowOf(MusicService.mediaPlayer).getDataSource())
                && state() == ShadowMediaPlayer.State.STARTED;
    }

    private ShadowMediaPlayer.State state()
    {
        return shadowOf(MusicService.mediaPlayer).getState();
    }

    private void send(int flag)
    {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.rqstyle.soundbox.player.brocast").putExtra("flag", flag));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheListOnItsFlagsAndRecordsRecentPlaysNewestFirst() throws Exception
    {
        // Position 1 selects id "2".
        MyApplication.setMusicListAndSendBrodcast(list, 1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> playing("2"));

        // After 205 the player is paused. After 202 the next track, id 3, plays. Two 203s step
        // back to id 1.
        send(205);
        assertEquals(ShadowMediaPlayer.State.PAUSED, state());
        send(202);
        waitFor(() -> playing("3"));
        send(203);
        send(203);
        waitFor(() -> playing("1"));

        // Three rows for three distinct songs, with id 1, the last played, first.
        List<Music2> recent = RecentPlayDao.getDao(RuntimeEnvironment.getApplication()).selectAll();
        assertEquals("1", recent.get(0).getId());
        assertEquals(3, recent.size());
    }

    @Test
    public void aPositionPastTheListIsIgnored()
    {
        // An empty list with position 4 plays nothing and records no recent play.
        MyApplication.setMusicListAndSendBrodcast(new ArrayList<>(), 4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, RecentPlayDao.getDao(RuntimeEnvironment.getApplication()).selectAll().size());
    }
}
