/*
 * Checks that SettingPrefences reads the title before any instance exists and saves and reads back
 * the user, play mode and shortcut package list. The static fields "sp" and "settingPrefences" are
 * passed to FreshProcess.clear first, so the static title read runs before getIntance.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.FreshProcess;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.User;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingPrefencesTest
{
    @Test
    public void keepsTheUserThePlayModeAndTheShortcutApps() throws Exception
    {
        // Asked for before anything made the settings, the title is read all the same.
        FreshProcess.clear(SettingPrefences.class, "sp", "settingPrefences");
        // On fresh settings no title is stored, so the result is null.
        assertNull(SettingPrefences.getTitleName(RuntimeEnvironment.getApplication()));
        SettingPrefences settings = SettingPrefences.getIntance(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setUsername("ann");
        user.setCity("Oslo");
        settings.saveUser(user);
        settings.savePlayMode(2);
        // getAppPackNames is compared with equals, so the order of the names is kept.
        settings.setAppPackNames(Arrays.asList("com.example.one", "com.example.two"));

        assertEquals("ann", settings.getUser().getUsername());
        assertEquals("Oslo", settings.getUser().getCity());
        assertEquals(2, settings.getPlayMode());
        assertEquals(Arrays.asList("com.example.one", "com.example.two"), settings.getAppPackNames());
    }
}
