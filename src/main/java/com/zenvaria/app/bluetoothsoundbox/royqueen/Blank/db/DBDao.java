/*
 * Keeps one process-wide DBDao over a DownloadDBHelper and runs raw SQL statements on its writable
 * database. Failures come back as false instead of an exception, and both methods are synchronized
 * on the class or instance.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Runs whole statements on download.db.
 */
public class DBDao
{
    private static DBDao instance;
    private final DownloadDBHelper helper;

    private DBDao(Context context)
    {
        helper = new DownloadDBHelper(context);
    }

    public static synchronized DBDao getInstance(Context context)
    {
        if (instance == null)
        {
            // Uses the application context so the singleton never keeps an Activity alive.
            instance = new DBDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True when the delete statement ran.
     */
    public synchronized boolean delData(String sql)
    {
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            // execSQL runs the statement as given; only SQLException is caught, so other runtime
            // errors still reach the caller.
            db.execSQL(sql);
            return true;
        } catch (SQLException e)
        {
            Log.e("DBDao", e.toString());
            return false;
        }
    }
}
