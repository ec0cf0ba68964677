/*
 * Registers a fake media store under MediaStore.AUTHORITY and checks that MusicLoader turns its
 * rows into MusicInfo objects and builds artwork URIs. MediaStoreProvider answers every query with
 * the same two rows, and MediaPlayerServiceTest reuses it.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicLoaderTest
{
    /** The host's part: the phone's media store with two songs. */
    public static class MediaStoreProvider extends ContentProvider
    {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
        {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Values follow the projection MusicLoader asks for: id, album id, title, artist,
            // album, path and duration in ms. MatrixCursor throws if a row's length differs from
            // the column count.
            cursor.addRow(new Object[] {1L, 3L, "One", "Singer", "Album", "/sdcard/one.mp3", 100000});
            // Album id -1 is the case with no album art.
            cursor.addRow(new Object[] {2L, -1L, "Two", "Band", "Album", "/sdcard/two.mp3", 215000});
            return cursor;
        }
        /**
         * Only query is used. The other members return null or 0.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void mediaStoreAudioRowsBecomeMusicInfo()
    {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MusicLoader loader = MusicLoader.instance(RuntimeEnvironment.getApplication().getContentResolver());

        List<MusicInfo> music = loader.getMusicList();

        MusicInfo song = music.get(1);
        assertEquals(2, music.size());
        assertEquals(2L, song.getId());
        assertEquals("Band", song.getArtist());
        assertEquals("/sdcard/two.mp3", song.getUrl());
        assertEquals(215000, song.getDuration());
        // Album id 3 gives albumart/3. For the second song, album id -1 falls back to the song's
        // own URI with id 2 followed by /albumart.
        assertEquals("content://media/external/audio/albumart/3",
                loader.getArtwork(RuntimeEnvironment.getApplication(), 1L, music.get(0).getAlbumid(), true).toString());
        assertEquals("content://media/external/audio/media/2/albumart",
                loader.getArtwork(RuntimeEnvironment.getApplication(), 2L, song.getAlbumid(), true).toString());
    }
}
