package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;

import com.zenvaria.app.bluetoothsoundbox.media.PlayerManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth.BlueToothActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicLoaderTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends Launcher
{
    @Override
    public void startTheApp()
    {
        // The host's part: the phone's media store holds two songs.
        Robolectric.setupContentProvider(MusicLoaderTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        super.startTheApp();
    }

    @Test
    public void startsOnTheSpeakerTabLoadsThePhonesMusicRefusesLampWithoutSpeakerAndLeavesOnDoubleBack() throws Exception
    {
        assertTrue(host.visible() instanceof MainActivity);
        assertTrue(((MainActivity) host.visible()).getCurrentActivity() instanceof BlueToothActivity);
        for (int i = 0; i < 300 && PlayerManager.getInstance(RuntimeEnvironment.getApplication()).getMusicList() == null; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, PlayerManager.getInstance(RuntimeEnvironment.getApplication()).getMusicList().size());
        assertEquals(100000, Constants.duration);

        host.command("tab", "3");
        assertEquals("No speaker is connected. Connect one first.", ShadowToast.getTextOfLatestToast());
        assertTrue(((MainActivity) host.visible()).getCurrentActivity() instanceof BlueToothActivity);

        host.command("back");
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        host.command("back");
        assertEquals(Integer.valueOf(0), host.exitStatus());
    }
}
