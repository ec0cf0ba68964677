/*
 * Reads and writes rows of the download table, converting each row to a DownloadInfo and back.
 * Every public method is synchronized on the instance, so calls on the instance getDao hands out
 * run one at a time, and each call opens the database through this object's DownloadDBHelper.
 * Lookups match on the id column rather than the _id key. insert skips an id that is already
 * stored, update and updateLocalPath change chosen columns of that id, and the select methods
 * filter on status, which is stored as the DownloadStatus ordinal. Both deletions go through
 * DBDao.delData.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.DownloadDBHelper.Download;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download.DownloadInfo;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download.DownloadStatus;

import java.io.File;
import java.util.ArrayList;

public final class DownloadDao
{

    static final String TAG = "DownloadDao";
    /**
     * Built on the first getDao call; later calls return this instance and ignore the context they
     * pass.
     */
    private static DownloadDao dao = null;
    private Context mContext;
    private DBDao dbDao;
    private DownloadDBHelper helper;

    public DownloadDao(Context context)
    {
        mContext = context;
        // In this class dbDao only runs the SQL of the two delete methods.
        dbDao = DBDao.getInstance(mContext);
        helper = new DownloadDBHelper(context);
    }

    public synchronized static DownloadDao getDao(Context context)
    {
        if (dao == null)
        {
            dao = new DownloadDao(context);
        }
        return dao;
    }

    /**
     * <p>
     * 前台初始化,把下载中和暂停状态设置为暂停状态</p>
     */
    public synchronized boolean initStatus()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Rows in GOING become PAUSE, rows already in PAUSE are rewritten with the same value, and
        // rows in any other status are untouched. The method returns true in every case, because a
        // failing statement throws instead of returning.
        String sql = "update " + DownloadDBHelper.TABLE_DOWNLOAD + " set " + Download.STATUS + "=" + DownloadStatus.PAUSE.ordinal() + " where " + Download.STATUS + "=" + DownloadStatus.PAUSE.ordinal() + " or " + Download.STATUS + "=" + DownloadStatus.GOING.ordinal();
        db.execSQL(sql);
        return true;
    }

    public synchronized boolean exist(String id)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            // Only the row count matters; the two selected columns are never read. An exception
            // from the query is swallowed and the method returns false, just as for an unknown id.
            String sql = "select " + Download.PATH + "," + Download.STATUS + " from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.ID + " = ?";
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

    public synchronized boolean isLove(String id)
    {
        Cursor cursor = null;
        try
        {
            SQLiteDatabase db = helper.getReadableDatabase();

            String sql = "select * from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.ID + " = ?";
            // The whole row is read so getInfo can build a DownloadInfo, but only its islove field
            // decides the result.
            cursor = db.rawQuery(sql, new String[]{id});
            Log.i(TAG, "sql: " + sql);
            if (cursor != null)
            {
                cursor.moveToFirst();
                if (cursor.getCount() > 0)
                {
                    DownloadInfo info = getInfo(cursor);
                    Log.i(TAG, "info:" + info.toString());
                    // Only the exact string "1" counts as loved. A null islove throws here, the
                    // exception is swallowed below, and the method returns false.
                    if (info.islove.equals("1"))
                    {
                        return true;
                    } else
                    {
                        return false;
                    }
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
        return false;
    }

    public synchronized void updateIsLove(String id, String love)
    {
        try
        {
            SQLiteDatabase db = helper.getReadableDatabase();
            String where = Download.ID + " = ?";
            String[] whereArgs =
                    {id};
            ContentValues values = new ContentValues();
            // love is stored exactly as given, so a caller must pass "1" for isLove and
            // selectAllFinishAndStore to treat the row as loved.
            values.put(Download.ISLOVE, love);

            // An id with no row updates nothing and raises no error.
            db.update(DownloadDBHelper.TABLE_DOWNLOAD, values, where, whereArgs);
        } catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    public synchronized DownloadInfo select(String id)
    {
        DownloadInfo info = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try
        {
            String sql = "select * from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.ID + " = ?";
            cursor = db.rawQuery(sql, new String[]{id});
            if (cursor != null)
            {
                // moveToFirst runs before the count check. With zero rows it returns false and
                // info stays null, so callers get null both for an unknown id and for a failed
                // query.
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

    public synchronized void insert(DownloadInfo info)
    {
        Log.i(TAG, "insert id:  " + info.toString());
        try
        {
            // exist takes the same monitor again, which Java allows because synchronized locks are
            // reentrant. If a row with this id already exists the insert is skipped silently, so
            // calling insert again does not refresh the row's other columns.
            if (!exist(info.id))
            {
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "insert into " + DownloadDBHelper.TABLE_DOWNLOAD + " (" + Download.ID + "," + Download.NAME + "," + Download.NAME_EN + "," + Download.PATH + "," + Download.TITLE + "," + Download.SONGWORDPATH + "," + Download.AGENAME + "," + Download.LABLENAME + "," + Download.COVERPATH + "," + Download.ALBUMCOVERPATH + "," + Download.FINAL_NAME + "," + Download.ISLOVE + "," + Download.STATUS + "," + Download.ERROR + "," + Download.DATE + "," + Download.PROGRESS + "," + Download.TOTAL + ")" + " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // The 17 values must line up one for one with the 17 column names above, and
                // status is stored as its ordinal.
                Object[] bindArgs =
                        {info.id, info.name, info.name_en, info.path, info.title, info.songwordpath, info.agename, info.lablename, info.coverpath, info.albumCoverpath, info.final_name, info.islove, info.status.ordinal(), info.error, info.date, info.progress, info.total};
                db.execSQL(sql, bindArgs);
            }
        } catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    public synchronized boolean delete(String id)
    {
        // sqlEscapeString wraps id in single quotes and doubles any quote inside it, so an id of
        // a'b reaches the statement as 'a''b'. The result is whatever DBDao.delData reports.
        String sql = "delete from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.ID + " = " + DatabaseUtils.sqlEscapeString(id);
        return dbDao.delData(sql);
    }

    public synchronized boolean delete()
    {
        // Removes every row whose status column holds 3, whatever its id.
        String sql = "delete from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.STATUS + " =3";
        return dbDao.delData(sql);
    }

    public synchronized void update(DownloadInfo info)
    {
        try
        {

            SQLiteDatabase db = helper.getReadableDatabase();
            String where = Download.ID + " = ?";
            String[] whereArgs =
                    {info.id};
            ContentValues values = new ContentValues();
            // A progress or total of -1 leaves that stored column unchanged, while any other
            // value, including 0, overwrites it. For example, progress 5120 with total -1 updates
            // only progress. path and status are always written.
            if (!(info.progress == -1))
            {
                values.put(Download.PROGRESS, info.progress);
            }
            if (!(info.total == -1))
            {
                values.put(Download.TOTAL, info.total);
            }
            values.put(Download.PATH, info.path);
            values.put(Download.STATUS, info.status.ordinal());
            db.update(DownloadDBHelper.TABLE_DOWNLOAD, values, where, whereArgs);
        } catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    public synchronized void updateLocalPath(DownloadInfo info)
    {
        try
        {

            SQLiteDatabase db = helper.getReadableDatabase();
            String where = Download.ID + " = ?";
            String[] whereArgs =
                    {info.id};
            ContentValues values = new ContentValues();
            // With a null local_path the ContentValues stay empty. SQLiteDatabase.update rejects
            // empty values with an IllegalArgumentException, which the catch logs, so the row is
            // left unchanged.
            if (info.local_path != null)
            {
                Log.i(TAG, "path: " + info.local_path);
                values.put(Download.LOCAL_PATH, info.local_path);
            }
            db.update(DownloadDBHelper.TABLE_DOWNLOAD, values, where, whereArgs);
        } catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    public synchronized ArrayList<DownloadInfo> selectAll()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = null;
        try
        {
            // The transaction is never marked successful; for these read-only queries that only
            // matters if something writes inside it. It ends in finally, also when the query
            // throws.
            db.beginTransaction();
            // Newest date first. If the query or a row read throws, the list keeps the rows read
            // before that point, possibly none.
            String sql = "select * from " + DownloadDBHelper.TABLE_DOWNLOAD + " order by " + Download.DATE + " desc";
            cursor = db.rawQuery(sql, null);
            if (cursor != null)
            {
                // Starting on the first row, the loop reads getCount rows and moves forward after
                // each one, so it never reads past the end; with zero rows the body never runs.
                cursor.moveToFirst();
                int len = cursor.getCount();
                for (int i = 0; i < len; i++)
                {
                    DownloadInfo info = getInfo(cursor);
                    list.add(info);
                    cursor.moveToNext();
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
            if (db.inTransaction())
            {
                db.endTransaction();
            }
        }
        return list;
    }

    public synchronized ArrayList<DownloadInfo> searchByName(String name)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = null;
        try
        {
            db.beginTransaction();
            String sql = "select * from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.NAME + " like ? or " + Download.NAME_EN + " like ?";
            // The term is wrapped in % on both sides, so it matches anywhere in the text. Any % or
            // _ inside name also act as LIKE wildcards, and a null name becomes the text "null".
            String pattern = "%" + name + "%";
            // The same pattern is bound twice, once for name and once for name_en, so a match in
            // either column returns the row.
            cursor = db.rawQuery(sql, new String[]{pattern, pattern});
            if (cursor != null)
            {
                cursor.moveToFirst();
                int len = cursor.getCount();
                for (int i = 0; i < len; i++)
                {
                    DownloadInfo info = getInfo(cursor);
                    list.add(info);
                    cursor.moveToNext();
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
            if (db.inTransaction())
            {
                db.endTransaction();
            }
        }
        return list;
    }

    public synchronized ArrayList<DownloadInfo> selectAllNonFinish()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = null;
        try
        {
            db.beginTransaction();
            // Returns rows in any status other than FINISH, for example PAUSE or WAIT.
            String sql = "select * from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.STATUS + "!=" + DownloadStatus.FINISH.ordinal();
            cursor = db.rawQuery(sql, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                int len = cursor.getCount();
                for (int i = 0; i < len; i++)
                {
                    DownloadInfo info = getInfo(cursor);
                    list.add(info);
                    cursor.moveToNext();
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
            if (db.inTransaction())
            {
                db.endTransaction();
            }
        }
        return list;
    }

    public synchronized DownloadInfo selectFirstWait()
    {
        DownloadInfo first = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = null;
        try
        {
            db.beginTransaction();
            // No order by is given, so the result is whichever WAIT row the query yields first.
            // The method returns null when no row is waiting or the query fails.
            String sql = "select * from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.STATUS + "=" + DownloadStatus.WAIT.ordinal();
            cursor = db.rawQuery(sql, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                int len = cursor.getCount();
                for (int i = 0; i < len; i++)
                {
                    DownloadInfo info = getInfo(cursor);
                    list.add(info);
                    cursor.moveToNext();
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
            if (db.inTransaction())
            {
                db.endTransaction();
            }
        }
        if (list.size() > 0)
        {
            first = list.get(0);
        }
        return first;
    }

    public synchronized ArrayList<DownloadInfo> selectAllFinish()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = null;
        try
        {
            db.beginTransaction();
            String sql = "select * from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.STATUS + "=" + DownloadStatus.FINISH.ordinal();
            cursor = db.rawQuery(sql, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                int len = cursor.getCount();
                for (int i = 0; i < len; i++)
                {
                    DownloadInfo info = getInfo(cursor);
                    list.add(info);
                    cursor.moveToNext();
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
            if (db.inTransaction())
            {
                db.endTransaction();
            }
        }
        return list;
    }

    public synchronized ArrayList<DownloadInfo> selectAllFinishAndStore()
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor cursor = null;
        try
        {
            db.beginTransaction();
            // A row needs FINISH status and islove equal to 1. A text "1" written by updateIsLove
            // matches, because the column's text affinity turns the literal 1 into '1' for the
            // comparison.
            String sql = "select * from " + DownloadDBHelper.TABLE_DOWNLOAD + " where " + Download.STATUS + "=" + DownloadStatus.FINISH.ordinal() + " and " + Download.ISLOVE + "=1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                int len = cursor.getCount();
                for (int i = 0; i < len; i++)
                {
                    DownloadInfo info = getInfo(cursor);
                    list.add(info);
                    cursor.moveToNext();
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
            if (db.inTransaction())
            {
                db.endTransaction();
            }
        }
        return list;
    }

    private DownloadInfo getInfo(Cursor cursor)
    {
        DownloadInfo info = new DownloadInfo();
        // Columns are looked up by name, so the mapping does not depend on the column order of
        // select *.
        info.id = cursor.getString(cursor.getColumnIndex(Download.ID));
        info.name = cursor.getString(cursor.getColumnIndex(Download.NAME));
        info.name_en = cursor.getString(cursor.getColumnIndex(Download.NAME_EN));
        info.path = cursor.getString(cursor.getColumnIndex(Download.PATH));
        info.lablename = cursor.getString(cursor.getColumnIndex(Download.LABLENAME));
        info.title = cursor.getString(cursor.getColumnIndex(Download.TITLE));
        info.songwordpath = cursor.getString(cursor.getColumnIndex(Download.SONGWORDPATH));
        info.agename = cursor.getString(cursor.getColumnIndex(Download.AGENAME));
        info.local_path = cursor.getString(cursor.getColumnIndex(Download.LOCAL_PATH));
        info.coverpath = cursor.getString(cursor.getColumnIndex(Download.COVERPATH));
        info.albumCoverpath = cursor.getString(cursor.getColumnIndex(Download.ALBUMCOVERPATH));
        info.final_name = cursor.getString(cursor.getColumnIndex(Download.FINAL_NAME));
        info.islove = cursor.getString(cursor.getColumnIndex(Download.ISLOVE));
        info.error = cursor.getString(cursor.getColumnIndex(Download.ERROR));
        // date, progress and total live in text columns, and getLong converts the stored value
        // back to a number.
        info.date = cursor.getLong(cursor.getColumnIndex(Download.DATE));
        info.progress = cursor.getLong(cursor.getColumnIndex(Download.PROGRESS));
        info.total = cursor.getLong(cursor.getColumnIndex(Download.TOTAL));
        // status holds a DownloadStatus ordinal, which DownloadStatus.status maps back to the
        // constant.
        int index = cursor.getInt(cursor.getColumnIndex(Download.STATUS));
        info.status = DownloadStatus.status(index);
        return info;
    }

    /**
     * Returns the size in bytes of the file at path, or 0 when the path is empty or no file exists
     * there.
     */
    private long progress(String path)
    {
        if (!(TextUtils.isEmpty(path)) && new File(path).exists())
        {
            return new File(path).length();
        }
        return 0;
    }

    public synchronized void close()
    {
        // Closes the helper's open database; a later call to any method opens it again through
        // getReadableDatabase.
        if (helper != null)
        {
            helper.close();
        }
    }

}
