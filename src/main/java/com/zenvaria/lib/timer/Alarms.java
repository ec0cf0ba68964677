/*
 * Keeps alarms stored through AlarmDAO and has only the earliest active one scheduled with the
 * system at a time. Saving, updating or deleting rewrites the store and then calls activateNext,
 * which schedules the earliest active alarm or cancels the pending broadcast when none remain.
 * When the broadcast arrives, AlarmServiceBroadcastReciever schedules the following alarm and, for
 * an alarm action, hands the fired alarm to the singleton. The singleton collects every active
 * alarm with the same time string, takes a wake lock, may start the configured background service
 * and calls the alert listener. The service class and allowInBack are static and shared with the
 * receiver, while the listener, DAO and steady flag belong to the instance.
 */
package com.zenvaria.lib.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvaria.lib.timer.alert.StaticWakeLock;
import com.zenvaria.lib.timer.db.AlarmDAO;
import com.zenvaria.lib.timer.service.AlarmService;
import com.zenvaria.lib.timer.util.MIUIUtil;
import com.zenvaria.lib.timer.util.MyLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Alarms {

    public static final String EXTRA_SET_ALARM_TYPE = "alarm_type";
    public static final String EXTRA_ALARM = "extra_alarm";
    public final static String ACTION_ALARM_ACTIVE = "com.zenvaria.alarm";
    public static boolean DEBUG = false;
    private static final String TAG = "Alarms";
    private static boolean allowInBack;
    /**
     * Set only through setAllowInBack, so in a process started only by the receiver it can still
     * be null.
     */
    private static Class<? extends AlarmService> backgroundService;
    private static Alarms alarms;
    /**
     * Read by activateNext to choose the second argument passed to Alarm.schedule.
     */
    private static boolean miui;
    private Context context;
    private OnAlertListener listener;
    private AlarmDAO alarmDao;
    private boolean steady;//Alarm响铃时是否保持屏幕常亮

    private Alarms(Context context) {
        this.context = context;
        alarmDao = AlarmDAO.getInstance(context);
        miui = MIUIUtil.isMIUI();
    }

    /**
     * The first call fixes the Context kept for the life of the process; later calls ignore their
     * argument.
     */
    public static Alarms getInstance(Context context) {
        if (alarms == null) {
            alarms = new Alarms(context);
        }
        return alarms;
    }

    public void releaseAllLock() {
        StaticWakeLock.lockOff();
        StaticWakeLock.lockOffCpu();
    }

    public void saveAlarm(Alarm alarm) {
        // Existence is checked by id as a string; a new alarm gets its creation time and the row
        // id returned by create, narrowed to int.
        if (!alarmDao.exist("" + alarm.getId())) {
            alarm.setCreateTime(System.currentTimeMillis());
            alarm.setId((int) alarmDao.create(alarm));
            activateAllEnabled();
        } else {
            update(alarm);
        }
        if (alarm.getAlarmActive()) {
            MyLog.d(TAG, "将在" + getTimeUntilNextAlarmMessage(alarm, Precision.SECOND) + "后提示！");
        } else {
            MyLog.d(TAG, alarm.getAlarmName() + "已取消");
        }
    }

    public void setScreenSteadyWhenAlert(boolean steady) {
        this.steady = steady;
    }

    public void delete(Alarm alarm) {
        // If the alarm being deleted is the one currently scheduled, its broadcast is cancelled
        // before the row is removed; activateNext then schedules whatever is now earliest.
        Alarm next = Alarms.getNext(context);
        if (null != alarm && null != next) {
            if (next.getId() == alarm.getId()) {
                closeAlarm(context);
            }
        }
        alarmDao.deleteEntry(alarm);
        activateNext(context);
    }

    public void update(Alarm alarm) {
        alarm.setUpdateTime(System.currentTimeMillis());
        alarmDao.update(alarm);
        activateAllEnabled();
    }

    public List<Alarm> getAllAlarm() {
        return getAllAlarm("create_time ASC");
    }

    public List<Alarm> getAllAlarm(String orderBy) {
        return alarmDao.getAll(orderBy);
    }

    public List<Alarm> getAllActiveAlarm() {
        return alarmDao.getAllActive();
    }

    public void activateAllEnabled() {
        Alarms.activateNext(context);
    }

    public void setOnAlertListener(OnAlertListener listener) {
        this.listener = listener;
    }

    public void setAllowInBack(boolean allow, Class<? extends AlarmService> clz) {
        backgroundService = clz;
        allowInBack = allow;
        if (allow && clz != null) {
            Alarms.startBackground(context);
        }
    }

    /**
     * Starts the background service with a plain intent that carries no action.
     */
    private static void startBackground(Context context) {
        // A fresh process (at boot) has no service class until setAllowInBack names one.
        if (backgroundService == null) {
            return;
        }
        Intent serviceIntent = new Intent(context, backgroundService);
        context.startService(serviceIntent);
    }

    /**
     * 取消闹钟
     *
     * @param force 为 true 且允许后台运行时，不停止后台服务
     */
    public void cancel(boolean force) {
        releaseAllLock();
        // Both branches cancel the pending broadcast; they differ only in whether the background
        // service is stopped.
        if (allowInBack && force) {
            Alarms.closeAlarm(context);
        } else {
            Alarms.closeAlarm(context);
            if (backgroundService != null) {
                context.stopService(new Intent(context, backgroundService));
            }
        }
    }

    private static void closeAlarm(Context context) {
        // AlarmManager.cancel matches by request code and Intent.filterEquals, which compares
        // action and target component but not extras, so the empty Alarm extra does not affect
        // which broadcast is cancelled.
        Intent myIntent = new Intent(ACTION_ALARM_ACTIVE);
        myIntent.setClass(context, AlarmServiceBroadcastReciever.class);
        myIntent.putExtra(EXTRA_ALARM, new Alarm());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    private static Alarm getNext(Context context) {
        // Orders active alarms by absolute time. The comparator returns 0 for equal times, so the
        // TreeSet keeps only the first alarm added at each time; onAlarmActive later finds the
        // others by time string.
        Set<Alarm> alarmQueue = new TreeSet<Alarm>(new Comparator<Alarm>() {
            @Override
            public int compare(Alarm lhs, Alarm rhs) {

                long lhsTime = lhs.getAlarmTime().getTimeInMillis();
                long rhsTime = rhs.getAlarmTime().getTimeInMillis();
                int result = 0;
                // The sign of the long difference is used without narrowing it to int: a 30-day
                // gap is about 2.59 billion milliseconds, above the int maximum.
                long resultTime = lhsTime - rhsTime;
                if (resultTime > 0) {
                    result = 1;
                } else if (resultTime < 0) {
                    result = -1;
                }
                return result;
            }
        });
        List<Alarm> alarms = AlarmDAO.getInstance(context).getAllActive();
        for (Alarm t : alarms) {
            // The DAO's list is filtered again on getAlarmActive before queuing.
            if (t.getAlarmActive()) {
                alarmQueue.add(t);
            }
        }
        // null when no active alarm exists, otherwise the earliest one.
        return alarmQueue.iterator().hasNext() ? alarmQueue.iterator().next() : null;
    }

    private static void activateNext(Context context) {
        Alarm alarm = Alarms.getNext(context);
        if (alarm != null) {
            // Only this alarm is handed to the system; the next one is scheduled when its
            // broadcast fires and the receiver calls activateNext again.
            alarm.schedule(context, !miui);
        } else {
            closeAlarm(context);
        }
    }

    private void onAlarmActive(Alarm alarm) {
        // Every active alarm whose time string equals the fired one is delivered together; nothing
        // happens when none match, such as an alarm deactivated after it was scheduled.
        List<Alarm> result = findActiveAlarmByTime(alarm.getAlarmTimeString());
        if (result != null && !result.isEmpty()) {
            StaticWakeLock.lockOn(context);
            // Without steady, lockOff runs right after lockOn; lockOffCpu is left to
            // releaseAllLock or the receiver's next call.
            if (!steady) {
                StaticWakeLock.lockOff();
            }
            if (allowInBack && backgroundService != null) {
                Intent serviceIntent = new Intent(context, backgroundService);
                serviceIntent.setAction(ACTION_ALARM_ACTIVE);
                // The fired alarm reaches the service as a Serializable extra under the
                // ACTION_ALARM_ACTIVE action.
                serviceIntent.putExtra(EXTRA_ALARM, alarm);
                context.startService(serviceIntent);
            }
            if (alarms.listener != null)
                alarms.listener.onAlert(result);
        }
    }

    public List<Alarm> findActiveAlarmByTime(String alarmActiveTime) {
        // Reads through the static singleton, which is this same instance once getInstance has
        // run.
        List<Alarm> alarmList = alarms.getAllActiveAlarm();
        List<Alarm> result = new ArrayList<Alarm>();
        int size = alarmList.size();
        for (int i = 0; i < size; i++) {
            Alarm alarm = alarmList.get(i);
            if (alarm.getAlarmTimeString().equals(alarmActiveTime)) {
                result.add(alarm);
                MyLog.d(TAG, "alarm is Activated！name is " + alarm.getAlarmName());
            }
        }
        return result;
    }

    public String getTimeUntilNextAlarmMessage(Alarm alarm, Precision precision) {
        return alarm.getTimeUntilNextAlarmMessage(precision);
    }

    public interface OnAlertListener {
        void onAlert(List<Alarm> alarm);
    }

    public enum Precision {
        MINUTE,
        SECOND,
    }

    public static class AlarmServiceBroadcastReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            StaticWakeLock.lockOffCpu();

            String action = intent.getAction();
            // Runs for every action, so each boot or alarm broadcast reschedules the earliest
            // active alarm before anything else.
            Alarms.activateNext(context);
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                Alarms.startBackground(context);
            } else if (Alarms.ACTION_ALARM_ACTIVE.equals(action)) {
                Alarm alarm = null;
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    alarm = (Alarm) bundle.getSerializable(EXTRA_ALARM);
                }
                // A missing extra, or an alarm outside its active scope, is ignored.
                if (alarm != null && alarm.isInActiveScope() && alarms != null)
                    alarms.onAlarmActive(alarm);
            }
        }
    }
}
