/*
 * Broadcasts media-button key presses and checks that PlayerManager plays or pauses one registered
 * track. It also checks that MyApplication.isPlay2Alarm makes the next pause be ignored once.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zenvaria.app.bluetoothsoundbox.media.Music;
import com.zenvaria.app.bluetoothsoundbox.media.PlayerManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonIntentAlarmReceiverTest
{
    private void press(int key)
    {
        Application app = RuntimeEnvironment.getApplication();
        // Only a key-down event is sent. Idling the main looper delivers the broadcast to its
        // receiver before the test checks the player.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mediaKeysDriveThePlayerButAPauseDuringTheAlarmIsDroppedOnce()
    {
        Music music = new Music();
        music.setPath("/sdcard/one.mp3");
        // ShadowMediaPlayer can only open paths it has media info for: here a 100000 ms track with
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(100000, 0));
        PlayerManager player = PlayerManager.getInstance(RuntimeEnvironment.getApplication());
        player.setMusicList(Collections.singletonList(music), 0, PlayerManager.PlayType.Local, false);

        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(player.isPlaying());
        // With the flag set, the first pause leaves the player playing and the second one pauses
        // it, so the flag affects a single press.
        MyApplication.isPlay2Alarm = true;
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertTrue(player.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(player.isPlaying());
    }
}
