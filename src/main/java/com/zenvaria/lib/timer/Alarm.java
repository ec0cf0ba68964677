package com.zenvaria.lib.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A daily alarm: a name, a time of day and whether it is active. Its id is the row id in the alarm
 * table, 0 until it is saved.
 */
public class Alarm implements Serializable {

    private int id;
    private boolean alarmActive;
    /**
     * Only the hour and minute of this are read; its date is ignored.
     */
    private Calendar alarmTime = Calendar.getInstance();
    private String alarmName;
    private long createTime;
    private long updateTime;

    public Alarm() {
    }

    public Alarm(String name) {
        this.alarmName = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getAlarmActive() {
        return alarmActive;
    }

    public void setAlarmActive(boolean alarmActive) {
        this.alarmActive = alarmActive;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The next time the alarm goes off: its hour and minute, today if that is still ahead, else
     * tomorrow.
     */
    public Calendar getAlarmTime() {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, alarmTime.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, alarmTime.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time not after now counts as past: set for 07:30 and checked at 07:30:20, the next
        // ring is tomorrow at 07:30.
        if (!next.after(Calendar.getInstance())) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next;
    }

    public void setAlarmTime(Calendar alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * "HH:mm": alarms with the same string go off together.
     */
    public String getAlarmTimeString() {
        return String.format(Locale.US, "%02d:%02d", alarmTime.get(Calendar.HOUR_OF_DAY), alarmTime.get(Calendar.MINUTE));
    }

    /**
     * True while the clock is in the alarm's minute; a delivery later than that is out of scope.
     */
    public boolean isInActiveScope() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) == alarmTime.get(Calendar.HOUR_OF_DAY)
                && now.get(Calendar.MINUTE) == alarmTime.get(Calendar.MINUTE);
    }

    /**
     * Sets the one alarm broadcast that Alarms.closeAlarm cancels; exact where the system allows
     * it, else a plain one.
     */
    public void schedule(Context context, boolean exact) {
        Intent intent = new Intent(Alarms.ACTION_ALARM_ACTIVE);
        intent.setClass(context, Alarms.AlarmServiceBroadcastReciever.class);
        // The alarm travels as a serialized extra, so all its fields must stay Serializable.
        intent.putExtra(Alarms.EXTRA_ALARM, this);
        // Request code 0 with FLAG_CANCEL_CURRENT: each call replaces any earlier pending alarm,
        // so only one is ever set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long at = getAlarmTime().getTimeInMillis();
        if (exact) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, at, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, at, pendingIntent);
        }
    }

    public String getTimeUntilNextAlarmMessage(Alarms.Precision precision) {
        // Whole seconds, truncated: 3 h 5 min 42.9 s left gives "3 h 5 min", or "3 h 5 min 42 s"
        // with second precision.
        long seconds = (getAlarmTime().getTimeInMillis() - System.currentTimeMillis()) / 1000;
        String message = (seconds / 3600) + " h " + (seconds / 60 % 60) + " min";
        if (precision == Alarms.Precision.SECOND) {
            message += " " + (seconds % 60) + " s";
        }
        return message;
    }
}
