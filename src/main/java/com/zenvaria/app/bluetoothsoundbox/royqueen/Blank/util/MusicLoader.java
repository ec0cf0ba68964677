/*
 * Caches one MusicLoader per ContentResolver and queries the external audio table for rows flagged
 * as music, turning each row into a MusicInfo in title order. getArtwork only builds a content URI
 * from ids; it does not check that any art exists there.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's music from the media store.
 */
public class MusicLoader {

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
    private static MusicLoader loader;
    private final ContentResolver resolver;

    private MusicLoader(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public static synchronized MusicLoader instance(ContentResolver resolver) {
        // A different resolver replaces the cached loader, so the cache holds only the most recent
        // resolver.
        if (loader == null || loader.resolver != resolver) {
            loader = new MusicLoader(resolver);
        }
        return loader;
    }

    /**
     * Every music track, by title; an empty list where the store has none or can't be read.
     */
    public List<MusicInfo> getMusicList() {
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        // The projection's order fixes the column indexes 0 to 6 read below; adding or moving a
        // column means changing both.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // query may return null, for example when the provider is unavailable; the empty list is
        // returned then.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            list.add(new MusicInfo(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getInt(6)));
        }
        cursor.close();
        return list;
    }

    /**
     * The album art of the track's album, or of the track itself when it has no album.
     */
    public Uri getArtwork(Context context, long songId, long albumId, boolean allowDefault) {
        if (albumId < 0) {
            return Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
        }
        return ContentUris.withAppendedId(ALBUM_ART, albumId);
    }
}
