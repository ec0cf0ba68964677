/*
 * Checks the application object Robolectric creates: its static font is set, the first service it
 * starts is MusicService, and its music and selected-app lists start empty.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest
{
    @Test
    public void startsWithItsFontTheMusicServiceAndEmptyLists()
    {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        assertNotNull(MyApplication.mTf);
        // getNextStartedService hands out started services in order, so MusicService must be the
        // first one the application starts.
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(MyApplication.getMusicList().isEmpty());
        assertTrue(MyApplication.getSelectAppInfo().isEmpty());
    }
}
