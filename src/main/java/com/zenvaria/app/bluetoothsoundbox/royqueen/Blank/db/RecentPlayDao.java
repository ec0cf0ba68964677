/*
 * Keeps a recently played list in the recentplay table of download.db, mapping rows to Music2
 * beans and back. Every public method is synchronized on the instance, and getDao returns one
 * instance built on its first call with the context passed then. A track is recorded with insert,
 * which does nothing when its id is already stored; updateDate then refreshes the date of an
 * existing row. selectAll returns the rows newest date first, and deletion goes through
 * DBDao.delData with an escaped id.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.Music2;

import java.util.ArrayList;

public final class RecentPlayDao
{

    static final String TAG = "DownloadDao";
    /**
     * Built on the first getDao call; later calls return this instance and ignore the context they
     * pass.
     */
    private static RecentPlayDao dao = null;
    private Context mContext;
    private DBDao dbDao;
    private DownloadDBHelper helper;

    public RecentPlayDao(Context context)
    {
        mContext = context;
        dbDao = DBDao.getInstance(mContext);
        helper = new DownloadDBHelper(context);
    }

    public synchronized static RecentPlayDao getDao(Context context)
    {
        if (dao == null)
        {
            dao = new RecentPlayDao(context);
        }
        return dao;
    }


    public synchronized boolean exist(String id)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            // Only whether a row exists matters; the path column is never read. A query that
            // throws counts as no row.
            String sql = "select " + DownloadDBHelper.RecentPlay.PATH + " from " + DownloadDBHelper.TABLE_RECENTPLAY + " where " + DownloadDBHelper.RecentPlay.ID + " = ?";
            cursor = db.rawQuery(sql, new String[]{id});
            if (cursor != null && cursor.getCount() > 0)
            {
                return true;
            } else
            {
                return false;
            }
        } catch (Exception e)
        {
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return false;
    }

    public synchronized Music2 select(String id)
    {
        Music2 info = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            String sql = "select * from " + DownloadDBHelper.TABLE_RECENTPLAY + " where " + DownloadDBHelper.RecentPlay.ID + " = ?";
            cursor = db.rawQuery(sql, new String[]{id});
            if (cursor != null)
            {
                // With no matching row, or a query that throws, info stays null, so callers get
                // null.
                cursor.moveToFirst();
                if (cursor.getCount() > 0)
                {
                    info = getInfo(cursor);
                }
            }

        } catch (Exception e)
        {
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return info;
    }

    public synchronized void insert(Music2 info)
    {
        Log.i(TAG, "insert id:  " + info.toString());
        try
        {
            // An existing id skips the insert entirely, so its stored date is not refreshed;
            // updateDate is the call that changes it. exist re-enters the same monitor, which
            // synchronized allows.
            if (!exist(info.getId()))
            {
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "insert into " + DownloadDBHelper.TABLE_RECENTPLAY + " (" + DownloadDBHelper.RecentPlay.ID + "," + DownloadDBHelper.RecentPlay.NAME + "," + DownloadDBHelper.RecentPlay.NAME_EN + "," + DownloadDBHelper.RecentPlay.PATH + "," + DownloadDBHelper.RecentPlay.TITLE + "," + DownloadDBHelper.RecentPlay.SONGWORDPATH + "," + DownloadDBHelper.RecentPlay.AGENAME + "," + DownloadDBHelper.RecentPlay.COVERPATH + "," + DownloadDBHelper.RecentPlay.ALBUMCOVERPATH + "," + DownloadDBHelper.RecentPlay.DATE + ")" + " values (?,?,?,?,?,?,?,?,?,?)";
                // The ten values must line up one for one with the ten column names above.
                Object[] bindArgs =
                        {info.getId(), info.getName(), info.getName_en(), info.getPath(), info.getTitle(), info.getSongwordpath(), info.getAgename(), info.getCoverpath(), info.getAlbumCoverpath(), info.getDate()};
                db.execSQL(sql, bindArgs);
            }
        } catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    public synchronized void updateDate(Music2 info)
    {
        try
        {

            SQLiteDatabase db = helper.getReadableDatabase();
            String where = DownloadDBHelper.RecentPlay.ID + " = ?";
            String[] whereArgs =
                    {info.getId()};
            ContentValues values = new ContentValues();
            // Only the date column changes. An id with no row matches nothing, and no row is
            // inserted.
            values.put(DownloadDBHelper.RecentPlay.DATE, info.getDate());
            db.update(DownloadDBHelper.TABLE_RECENTPLAY, values, where, whereArgs);
        } catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    public synchronized boolean delete(String id)
    {
        // sqlEscapeString quotes id and doubles any single quote inside it, so it's reaches the
        // statement as 'it''s'.
        String sql = "delete from " + DownloadDBHelper.TABLE_RECENTPLAY + " where " + DownloadDBHelper.RecentPlay.ID + " = " + DatabaseUtils.sqlEscapeString(id);
        return dbDao.delData(sql);
    }

    public synchronized ArrayList<Music2> selectAll()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<Music2> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            db.beginTransaction();
            // Newest date first. If a read throws, the list keeps the rows read before that point,
            // possibly none.
            String sql = "select * from " + DownloadDBHelper.TABLE_RECENTPLAY + " order by " + DownloadDBHelper.RecentPlay.DATE + " desc";
            cursor = db.rawQuery(sql, null);
            if (cursor != null)
            {
                // Starting on the first row, the loop reads getCount rows and moves forward after
                // each one, so an empty table yields an empty list.
                cursor.moveToFirst();
                int len = cursor.getCount();
                for (int i = 0; i < len; i++)
                {
                    Music2 info = getInfo(cursor);
                    list.add(info);
                    cursor.moveToNext();
                }
            }
            db.endTransaction();

        } catch (Exception e)
        {
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return list;
    }

    private Music2 getInfo(Cursor cursor)
    {
        Music2 info = new Music2();
        // Columns are found by name, so the column order of select * does not matter; date is read
        // back as a long.
        info.setId(cursor.getString(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.ID)));
        info.setName(cursor.getString(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.NAME)));
        info.setName_en(cursor.getString(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.NAME_EN)));
        info.setPath(cursor.getString(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.PATH)));
        info.setTitle(cursor.getString(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.TITLE)));
        info.setSongwordpath(cursor.getString(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.SONGWORDPATH)));
        info.setAgename(cursor.getString(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.AGENAME)));
        info.setCoverpath(cursor.getString(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.COVERPATH)));
        info.setAlbumCoverpath(cursor.getString(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.ALBUMCOVERPATH)));
        info.setDate(cursor.getLong(cursor.getColumnIndex(DownloadDBHelper.RecentPlay.DATE)));
        return info;
    }

    public synchronized void close()
    {
        // Closes this object's helper; the next call reopens the database through
        // getReadableDatabase.
        if (helper != null)
        {
            helper.close();
        }
    }

}
