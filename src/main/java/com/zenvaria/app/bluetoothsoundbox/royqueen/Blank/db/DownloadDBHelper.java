/*
 * Defines the schema of the SQLite file download.db and opens it through SQLiteOpenHelper. The
 * file holds three tables: download, recentplay and fm_channel. Their column names live in the
 * nested Download, RecentPlay and FMChannel classes, so the DAOs in this package build their SQL
 * from the same constants. A fresh install creates all three tables in onCreate, while an install
 * at an older version only gets fm_channel added in onUpgrade.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DownloadDBHelper extends SQLiteOpenHelper
{
	private static final String NAME = "download.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing file at
	 * a lower version is opened, so a file at version 1 passes through onUpgrade once.
	 */
	private static final int VERSION = 2;

	public DownloadDBHelper(Context context)
	{
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(getDownloadSql());
		db.execSQL(getRecentPlaySql());
		db.execSQL(getFM_ChannelSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.e("DBHelper", ">>> DBHelper onUpgrade");
		// Only fm_channel is created here, so the download and recentplay tables and their rows
		// from the older version are left as they are.
		db.execSQL(getFM_ChannelSql());
	}

	public static final class Download
	{
		public static final String _ID = "_id";
		public static final String ID = "id";
		/**
		 * Inside this class NAME means the column name and hides the helper's own NAME for the
		 * database file, which is why the SQL builders below write Download.NAME to get the
		 * column.
		 */
		public static final String NAME = "name";
		public static final String NAME_EN = "name_en";
		public static final String PATH = "path";
		public static final String TITLE = "title";
		public static final String SONGWORDPATH = "songwordpath";
		public static final String AGENAME = "agename";
		public static final String LABLENAME = "lablename";
		public static final String ISLOVE = "islove";
		public static final String LOCAL_PATH = "local_path";
		public static final String COVERPATH = "coverpath";
		public static final String ALBUMCOVERPATH = "albumCoverpath";
		public static final String FINAL_NAME = "final_name";
		public static final String PROGRESS = "progress";
		public static final String TOTAL = "total";
		public static final String STATUS = "status";
		public static final String DATE = "date";
		public static final String ERROR = "error";

		private Download()
		{
		}
	}

	public static final class FMChannel
	{
		public static final String _ID = "_id";
		public static final String CHANNEL = "channel";
	}

	public static final class RecentPlay
	{
		public static final String _ID = "_id";
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String NAME_EN = "name_en";
		public static final String PATH = "path";
		public static final String TITLE = "title";
		public static final String SONGWORDPATH = "songwordpath";
		public static final String AGENAME = "agename";
		public static final String COVERPATH = "coverpath";
		public static final String ALBUMCOVERPATH = "albumCoverpath";
		public static final String DATE = "date";

		private RecentPlay()
		{
		}
	}

	public static final String TABLE_RECENTPLAY = "recentplay";

	public static final String TABLE_DOWNLOAD = "download";

	public static final String TABLE_FM_CHANNEL = "fm_channel";

	private String getFM_ChannelSql()
	{
		// _id is the first column and channel the second, and FMDBDao.findAllChannel relies on
		// that order when it reads column index 1.
		return "create table " + TABLE_FM_CHANNEL + "(" + FMChannel._ID + " integer PRIMARY KEY AUTOINCREMENT," + FMChannel.CHANNEL + " integer)";
	}

	private String getDownloadSql()
	{
		// Every column except _id and path is declared text, yet status, date, progress and total
		// hold numbers that DownloadDao binds and reads back with getInt or getLong; local_path is
		// not filled by DownloadDao.insert but later by updateLocalPath.
		return "create table " + TABLE_DOWNLOAD + "(" + Download._ID + " integer PRIMARY KEY AUTOINCREMENT," + Download.ID + " text, " + Download.NAME + " text," + Download.NAME_EN + " text," + Download.PATH + " integer," + Download.TITLE + " text," + Download.SONGWORDPATH + " text," + Download.AGENAME + " text," + Download.LABLENAME + " text," + Download.ISLOVE + " text," + Download.LOCAL_PATH + " text," + Download.COVERPATH + " text," + Download.ALBUMCOVERPATH + " text," + Download.FINAL_NAME + " text," + Download.PROGRESS + " text," + Download.TOTAL + " text," + Download.STATUS + " text," + Download.DATE + " text," + Download.ERROR + " text" + ")";
	}

	private String getRecentPlaySql()
	{
		// Same layout as the download table without the download-only columns lablename, islove,
		// local_path, final_name, progress, total, status and error.
		return "create table " + TABLE_RECENTPLAY + "(" + RecentPlay._ID + " integer PRIMARY KEY AUTOINCREMENT," + RecentPlay.ID + " text, " + RecentPlay.NAME + " text," + RecentPlay.NAME_EN + " text," + RecentPlay.PATH + " integer," + RecentPlay.TITLE + " text," + RecentPlay.SONGWORDPATH + " text," + RecentPlay.AGENAME + " text," + RecentPlay.COVERPATH + " text," + RecentPlay.ALBUMCOVERPATH + " text," + RecentPlay.DATE + " text" + ")";
	}
}
