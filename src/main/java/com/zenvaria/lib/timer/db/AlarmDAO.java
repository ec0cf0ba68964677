/*
 * Stores Alarm objects in the alarm table of a SQLite database, turning them into rows with
 * AlarmBuilder.deconstruct and back with AlarmBuilder.build. A single lazily created instance
 * holds the helper and a lazily opened writable database that every query reuses. Lookups by
 * integer id put the id straight into the where clause, while exist binds its string id as a
 * parameter. deactivate closes the database and clears the singleton, so the next getInstance
 * builds a new helper from the context passed at that time.
 */
package com.zenvaria.lib.timer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zenvaria.lib.timer.Alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmDAO {

	/**
	 * After the first call, the context passed to getInstance is ignored until deactivate clears
	 * this field.
	 */
	private static AlarmDAO instance;

	private AlarmLibDBHelper dbHelper;
	private SQLiteDatabase database;

	public static final String TABLE = "alarm";

	private AlarmDAO(final Context context) {
		dbHelper = new AlarmLibDBHelper(context);
	}

	public static AlarmDAO getInstance(final Context context) {
		if (instance == null) {
			instance = new AlarmDAO(context);
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() throws SQLiteException {
		if (database == null) {
			database = dbHelper.getWritableDatabase();
		}
		return database;
	}

	public long create(Alarm alarm) {
		ContentValues values = AlarmBuilder.deconstruct(alarm);
		return getDatabase().insert(TABLE, null, values);
	}

	public int update(Alarm alarm) {
		ContentValues values = AlarmBuilder.deconstruct(alarm);
		// Matches by the alarm's id and returns the number of rows changed, which is 0 when no row
		// has that id.
		return getDatabase().update(TABLE, values, "_id=" + alarm.getId() , null);
	}

	public int deleteEntry(final Alarm alarm) {
		return deleteEntry(alarm.getId());
	}

	public int deleteEntry(final int id) {
		return getDatabase().delete(TABLE, "_id=" + id, null);
	}

	public int deleteAll() {
		// A where clause of "1" matches every row, so the delete returns how many rows were
		// removed.
		return getDatabase().delete(TABLE, "1", null);
	}

	public boolean exist(final String id) {
		Cursor cursor = getDatabase().query(TABLE, null, "_id=?",
				new String[] { id }, null, null, null);
		boolean exists = cursor != null && cursor.getCount() > 0;
		if (cursor != null) {
			cursor.close();
		}
		return exists;
	}

	public Alarm getAlarm(final int alarmId) {
		Cursor cursor = getDatabase().query(TABLE, null, "_id=" + alarmId,
				null, null, null, null);
		Alarm alarm = null;
		// Returns null when no row has the id; only the first row is built.
		if (cursor.moveToFirst()) {
			alarm = AlarmBuilder.build(cursor);
		}
		cursor.close();
		return alarm;
	}

	public List<Alarm> getAll() {
		List<Alarm> alarms = new ArrayList<Alarm>();
		// An empty order string adds no ORDER BY, so rows come back in the database's default
		// order.
		Cursor cursor = getCursor("");
		if (cursor.moveToFirst()) {
			do {
				Alarm alarm = AlarmBuilder.build(cursor);
				alarms.add(alarm);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return alarms;
	}

	public List<Alarm> getAll(String order) {
		List<Alarm> alarms = new ArrayList<Alarm>();
		Cursor cursor = getCursor(order);
		if (cursor.moveToFirst()) {
			do {
				Alarm alarm = AlarmBuilder.build(cursor);
				alarms.add(alarm);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return alarms;
	}

	public List<Alarm> getAllActive() {

		List<Alarm> alarms = new ArrayList<Alarm>();
		String sql = "alarm_active= ?";
		// Active alarms are the rows whose alarm_active column holds 1.
		String[] args = new String[] { "1" };
		Cursor cursor = getDatabase().query(TABLE, null, sql, args, null, null,
				null);
		if (cursor.moveToFirst()) {
			do {
				Alarm alarm = AlarmBuilder.build(cursor);
				alarms.add(alarm);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return alarms;
	}

	public Cursor getCursor(String order) {
		return getDatabase().query(TABLE, null, null, null, null, null, order);
	}

	public void deactivate() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
		instance = null;
	}

}
