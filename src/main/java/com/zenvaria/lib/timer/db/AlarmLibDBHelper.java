/*
 * Creates and migrates the alarms database at version 2. A fresh install runs the table DDL and
 * then the two field additions, while an upgrade from version 1 or lower runs only the additions,
 * so both paths end with the same columns.
 */
package com.zenvaria.lib.timer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlarmLibDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "alarms.db";

	private static final int DATABASE_VERSION = 2;

	public AlarmLibDBHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AlarmBuilder.getAlarmTableCreateSql());
		version2(db);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
		if (oldV <= 1) {
			version2(db);
		}
	}

	private void version2(SQLiteDatabase db) {

		db.execSQL(AlarmBuilder.addFieldCreateTime());
		db.execSQL(AlarmBuilder.addFieldUpdateTime());
	}
}
