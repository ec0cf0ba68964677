/*
 * Follows selected system downloads: each content change triggers one query per tracked id and
 * reports total and downloaded bytes to the listener. Callbacks run on the main thread, through
 * the handler given to the superclass.
 */
package com.sysazo.lib.update.download;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the system downloads and reports the progress of each one it follows.
 */
public class DownloadChangeObserver extends ContentObserver {

    private final DownloadManager downloadManager;
    private ObserverListener listener;
    /**
     * Starts empty, so changes arriving before setObserverIds report nothing.
     */
    private List<Long> ids = new ArrayList<Long>();

    public DownloadChangeObserver(DownloadManager downloadManager) {
        super(new Handler(Looper.getMainLooper()));
        this.downloadManager = downloadManager;
    }

    public void setOnObserverListener(ObserverListener listener) {
        this.listener = listener;
    }

    public void setObserverIds(List<Long> ids) {
        // Keeps the caller's list itself, so later edits to it take effect on the next onChange.
        this.ids = ids;
    }

    @Override
    public void onChange(boolean selfChange) {
        for (long id : ids) {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            // An id DownloadManager no longer knows yields an empty cursor and is skipped without
            // a report.
            if (cursor != null && cursor.moveToFirst() && listener != null) {
                // The total column reads -1 until DownloadManager knows the size, so max can be
                // negative early on.
                listener.onUpdate(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)), id);
            }
            // Closed whether or not a row was reported, so each change leaves no cursor open.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface ObserverListener {
        void onUpdate(int max, int progress, long id);
    }
}
