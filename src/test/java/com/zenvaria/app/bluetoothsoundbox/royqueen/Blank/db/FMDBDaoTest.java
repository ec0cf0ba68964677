/*
 * Saves two favourite channels, checks they come back in the order they were added, then deletes
 * one by its channel value and checks the other remains.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMDBDaoTest
{
    @Test
    public void favouriteChannelsAreStoredInOrderAndDeleted()
    {
        FMDBDao dao = FMDBDao.getInstance(RuntimeEnvironment.getApplication());
        dao.addChannel(87500);
        dao.addChannel(101700);
        assertEquals(Arrays.asList(87500, 101700), dao.findAllChannel());

        dao.deleteChannel(87500);
        assertEquals(Arrays.asList(101700), dao.findAllChannel());
    }
}
