/*
 * Holds the alarm table's column names and builds the SQL that creates the table and later adds
 * the two timestamp columns. deconstruct turns an Alarm into ContentValues for an insert or
 * update, and build reads the cursor's current row back into an Alarm. The create statement has
 * only four columns, so both ALTER statements must have run before build or deconstruct are used.
 * Otherwise getColumnIndexOrThrow throws, and the values carry columns the table lacks.
 */
package com.zenvaria.lib.timer.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvaria.lib.timer.Alarm;

import java.util.Calendar;

/**
 * Maps an Alarm to a row of the alarm table and back.
 */
public class AlarmBuilder {

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_ACTIVE = "alarm_active";
    private static final String COLUMN_NAME = "alarm_name";
    private static final String COLUMN_TIME = "alarm_time";
    private static final String COLUMN_CREATE_TIME = "create_time";
    private static final String COLUMN_UPDATE_TIME = "update_time";

    public static String getAlarmTableCreateSql() {
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        return "CREATE TABLE " + AlarmDAO.TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ACTIVE + " INTEGER NOT NULL, " + COLUMN_NAME + " TEXT, " + COLUMN_TIME + " INTEGER NOT NULL)";
    }

    public static String addFieldCreateTime() {
        return "ALTER TABLE " + AlarmDAO.TABLE + " ADD COLUMN " + COLUMN_CREATE_TIME + " INTEGER";
    }

    public static String addFieldUpdateTime() {
        return "ALTER TABLE " + AlarmDAO.TABLE + " ADD COLUMN " + COLUMN_UPDATE_TIME + " INTEGER";
    }

    /**
     * The id is left out until the alarm has one, so the database gives a new row its own.
     */
    public static ContentValues deconstruct(Alarm alarm) {
        ContentValues values = new ContentValues();
        // An id of 0 marks an unsaved alarm, so the column is left out and the insert gets a fresh
        // id.
        if (alarm.getId() > 0) {
            values.put(COLUMN_ID, alarm.getId());
        }
        values.put(COLUMN_ACTIVE, alarm.getAlarmActive() ? 1 : 0);
        values.put(COLUMN_NAME, alarm.getAlarmName());
        // Stores the next occurrence as epoch milliseconds, not the raw stored time. Since
        // getAlarmTime recomputes from hour and minute, only those survive the round trip.
        values.put(COLUMN_TIME, alarm.getAlarmTime().getTimeInMillis());
        // Unset timestamps are written as 0, not left empty.
        values.put(COLUMN_CREATE_TIME, alarm.getCreateTime());
        values.put(COLUMN_UPDATE_TIME, alarm.getUpdateTime());
        return values;
    }

    public static Alarm build(Cursor cursor) {
        Alarm alarm = new Alarm(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)));
        alarm.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
        // Any value other than 1 reads as inactive.
        alarm.setAlarmActive(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ACTIVE)) == 1);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIME)));
        alarm.setAlarmTime(time);
        alarm.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CREATE_TIME)));
        alarm.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_UPDATE_TIME)));
        return alarm;
    }
}
