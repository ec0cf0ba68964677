/*
 * Builds file paths for downloads under the external storage root, in per-package mp3, apk and lrc
 * folders. Each method first checks that storage is mounted writable and returns null otherwise,
 * so callers get null paths when storage is absent or read-only. The directory getters create
 * their folder on every call; the file getters append a name and extension to a directory getter's
 * result.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 该类管理下载包名前缀地址
 * <p>DownloadPath DownloadPath.java</p>
 */
public final class DownloadPath {

    /**
     * Temp file used while a track downloads, e.g. name song gives
     * <root>/<package>/mp3/song.mp3.temp; DownloadTask resumes from its length and renames it to
     * getPath's result when done.
     */
    public static String getTempPath(Context context, String mName) {
        String path = null;
        if (DownloadPath.isExternalStorageAvailable()) {
            path = DownloadPath.getMP3ExternalDir(context) + mName + ".mp3" + ".temp";
        }
        return path;
    }

    public static String getLRCPath(Context context, String mName){
        String path = null;
        if (DownloadPath.isExternalStorageAvailable()) {
            path = DownloadPath.getLrcExternalDir(context) + mName + ".mp3";
        }
        return path;
    }

    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Writable storage is required: a read-only mount reports MEDIA_MOUNTED_READ_ONLY, which
        // fails the first check.
        return Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static String getMP3ExternalDir(Context context) {
        String path = null;
        if (DownloadPath.isExternalStorageAvailable()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            path = externalStorageDirectory.getAbsolutePath() + "/";
            String packageName = context.getPackageName() + "/mp3/";
            path += packageName;
            File cache = new File(path);
            // Creates any missing parent folders; an existing folder is left as it is.
            cache.mkdirs();
            // The path already ends in a slash, so cutting after the last slash leaves it
            // unchanged, e.g. /storage/x/pkg/mp3/ stays the same.
            int lastIndex = path.lastIndexOf("/");
            if (-1 != lastIndex) {
                path = path.substring(0, (lastIndex + 1));
            }
        }
        return path;
    }

    public static String getAppExternalDir(Context context) {
        String path = null;
        if (DownloadPath.isExternalStorageAvailable()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            path = externalStorageDirectory.getAbsolutePath() + "/";
            String packageName = context.getPackageName() + "/apk/";
            path += packageName;
            File cache = new File(path);
            cache.mkdirs();
            int lastIndex = path.lastIndexOf("/");
            if (-1 != lastIndex) {
                path = path.substring(0, (lastIndex + 1));
            }
        }
        return path;
    }

    public static String getLrcExternalDir(Context context){
        String path = null;
        if(DownloadPath.isExternalStorageAvailable()){
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            String packageName = context.getPackageName() + "/lrc/";
            path += packageName;
            File cache = new File(path);
            cache.mkdirs();
            int lastIndex = path.lastIndexOf("/");
            if (-1 != lastIndex) {
                path = path.substring(0, (lastIndex + 1));
            }
        }
        return path;
    }

    /**
     * Final file name after a download, e.g. song becomes <root>/<package>/mp3/song.mp3.
     */
    public static String getPath(Context context, String name) {
        String path = null;
        if (DownloadPath.isExternalStorageAvailable()) {
            path = DownloadPath.getMP3ExternalDir(context) + name + ".mp3";
        }
        return path;
    }
}
