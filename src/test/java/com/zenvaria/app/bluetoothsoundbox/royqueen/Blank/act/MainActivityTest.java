/*
 * Covers the main screen with no speaker connected, and how it handles permissions that are
 * refused for good. Each startTheApp here registers a media store provider with two songs before
 * the app starts, so the music load can find them. refusedOnReturn imitates the user coming back
 * to the app: it checks for the permission request, delivers a refusal of all four permissions,
 * and returns whatever activity the app starts in response. The second test calls it twice to show
 * the settings screen is opened only the first time.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.hjq.permissions.Permission;
import com.zenvaria.app.bluetoothsoundbox.media.PlayerManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth.BlueToothActivity;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.Constants;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicLoaderTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends Launcher
{
    @Override
    public void startTheApp()
    {
        // The host's part: the phone's media store holds two songs.
        Robolectric.setupContentProvider(MusicLoaderTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The provider has to be registered before super starts the app, or its first query would
        // not find the songs.
        super.startTheApp();
    }

    @Test
    public void startsOnTheSpeakerTabLoadsThePhonesMusicRefusesLampWithoutSpeakerAndLeavesOnDoubleBack() throws Exception
    {
        assertTrue(host.visible() instanceof MainActivity);
        assertTrue(((MainActivity) host.visible()).getCurrentActivity() instanceof BlueToothActivity);
        // The music list loads off the main thread and stays null until it is done. The loop polls
        // for up to 300 × 10 ms, idling the main looper each time so posted results are delivered.
        for (int i = 0; i < 300 && PlayerManager.getInstance(RuntimeEnvironment.getApplication()).getMusicList() == null; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, PlayerManager.getInstance(RuntimeEnvironment.getApplication()).getMusicList().size());
        // Constants.duration must read 100000 once loading is done.
        assertEquals(100000, Constants.duration);

        // Tab 3 needs a connected speaker. Without one, a toast is shown and the speaker tab stays
        // current.
        host.command("tab", "3");
        assertEquals("No speaker is connected. Connect one first.", ShadowToast.getTextOfLatestToast());
        assertTrue(((MainActivity) host.visible()).getCurrentActivity() instanceof BlueToothActivity);

        host.command("back");
        // The first back only warns, and the second one ends the app with exit status 0.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        host.command("back");
        assertEquals(Integer.valueOf(0), host.exitStatus());
    }

    /** The user comes back to the app; it asks for its permissions and the platform refuses them at once, for good. */
    private Intent refusedOnReturn(ActivityController<?> launcher)
    {
        // Pausing and resuming is what makes the app ask for its permissions again. Idling lets
        // that request start the platform's permission activity.
        launcher.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        MainActivity main = (MainActivity) launcher.get();
        // Two permissions from each group, all refused, stand for the platform refusing without
        // showing a prompt.
        String[] asked = {Permission.Group.STORAGE[0], Permission.Group.STORAGE[1], Permission.Group.LOCATION[0], Permission.Group.LOCATION[1]};
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // The result goes straight to the fragment tagged "permissions" with request code 1, as
        // the platform would deliver it.
        main.getFragmentManager().findFragmentByTag("permissions").onRequestPermissionsResult(1, asked, refused);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the refusal led the app to start nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void permissionsRefusedForGoodSendTheUserToTheSettingsOnce()
    {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Permission.Group.STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Permission.Group.LOCATION);
        // Empties the queue of started activities so the later checks see only what
        // refusedOnReturn triggers.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
        {
        }
        // The activity controller is read from the host's private field so the test can pause and
        // resume the same activity.
        ActivityController<?> launcher = ReflectionHelpers.getField(host, "launcher");

        // The first refusal sends the user to this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, refusedOnReturn(launcher).getAction());
        // Back from the settings without granting, the user is not sent there again.
        assertNull(refusedOnReturn(launcher));
    }
}
