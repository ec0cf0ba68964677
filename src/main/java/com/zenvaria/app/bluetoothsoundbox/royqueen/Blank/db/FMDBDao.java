/*
 * Stores FM channel numbers in the fm_channel table of download.db, one row per addChannel call.
 * getInstance keeps a single instance built from the application context. The table has no
 * uniqueness rule, so adding the same channel twice stores two rows, and deleteChannel then
 * removes every row holding that number. findAllChannel returns the numbers in the order the query
 * yields them.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class FMDBDao
{
    private static FMDBDao instance = null;
    private DownloadDBHelper dbHelper = null;

    public FMDBDao(Context context)
    {
        dbHelper = new DownloadDBHelper(context);
        // Opening the database here means the file and its tables already exist once construction
        // finishes.
        dbHelper.getReadableDatabase();
    }

    public static synchronized FMDBDao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FMDBDao(context.getApplicationContext());
        }
        return instance;
    }

    public void addChannel(int channel)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DownloadDBHelper.FMChannel.CHANNEL, channel);
        db.insert(DownloadDBHelper.TABLE_FM_CHANNEL, null, values);
        db.close();
    }

    public void deleteChannel(int channel)
    {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // channel is an int, so only a number is concatenated into the statement.
        String DELETE_DATA = "DELETE FROM " + DownloadDBHelper.TABLE_FM_CHANNEL + " WHERE " + DownloadDBHelper.FMChannel.CHANNEL + "=" + channel;
        db.execSQL(DELETE_DATA);
        db.close();
    }

    public void deleteAllChannel()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DownloadDBHelper.TABLE_FM_CHANNEL, null, null);
    }

    public ArrayList<Integer> findAllChannel()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ArrayList<Integer> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + DownloadDBHelper.TABLE_FM_CHANNEL, null);
        // The cursor starts before the first row, so calling moveToNext before each read visits
        // every row exactly once.
        for (int i = 0; i < cursor.getCount(); i++)
        {
            cursor.moveToNext();
            // Column 1 is channel, because select * follows the table's definition order, in which
            // _id is column 0.
            int channel = cursor.getInt(1);
            list.add(channel);
        }
        cursor.close();
        db.close();
        return list;
    }
}
