/*
 * Robolectric tests of Alarms as a new process would meet it: setup deactivates the DAO's alarms
 * and passes Alarms.class and its field name "alarms" to FreshProcess.clear before getInstance,
 * then installs a listener that records each fired alarm's name. The tests save alarms, then check
 * what the shadow AlarmManager has scheduled and which names reached the listener, through real or
 * hand-built broadcasts.
 */
package com.zenvaria.lib.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenvaria.lib.timer.db.AlarmDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest
{
    /**
     * Names in the order the listener got them; the tests compare the whole list, so a duplicate
     * or extra firing fails them.
     */
    private final List<String> alerts = new ArrayList<>();
    private Application app;
    private Alarms alarms;

    @Before
    public void startAsNewProcess() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        AlarmDAO.getInstance(app).deactivate();
        FreshProcess.clear(Alarms.class, "alarms");
        alarms = Alarms.getInstance(app);
        alarms.setOnAlertListener(fired -> {
            for (Alarm alarm : fired)
            {
                alerts.add(alarm.getAlarmName());
            }
        });
    }

    /** An alarm at the current minute: it is due now, and its next time is tomorrow. */
    public static Calendar thisMinute() throws InterruptedException
    {
        // Late in a minute, the test would run into the next one: it waits for that to begin.
        while (Calendar.getInstance().get(Calendar.SECOND) > 55)
        {
            Thread.sleep(200);
        }
        // Example: called at 12:00:57, it sleeps until 12:01:00 and returns that time, so the
        // returned minute still has at least four seconds to run.
        return Calendar.getInstance();
    }

    private ShadowAlarmManager alarmManager()
    {
        // getSystemService returns Object, hence the cast; the shadow lists the alarms set on that
        // manager.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Alarm alarm(String name, Calendar time)
    {
        Alarm alarm = new Alarm(name);
        alarm.setAlarmTime(time);
        alarm.setAlarmActive(true);
        return alarm;
    }

    @Test
    public void savedAlarmIsScheduledAndItsFiringReachesTheListener() throws Exception
    {
        // wake is an hour ahead while "now" has its next time tomorrow, so wake must be the
        // earliest scheduled alarm; saving wake twice must still leave two alarms, not three.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 1);
        Alarm wake = alarm("wake", later);
        alarms.saveAlarm(alarm("now", thisMinute()));
        alarms.saveAlarm(wake);
        alarms.saveAlarm(wake);

        assertEquals(2, alarms.getAllAlarm().size());
        ShadowAlarmManager.ScheduledAlarm next = alarmManager().peekNextScheduledAlarm();
        assertEquals(wake.getAlarmTime().getTimeInMillis(), next.triggerAtTime);

        // Builds by hand the broadcast a firing would bring, carrying the first stored alarm; the
        // listener must then hold only "now".
        Intent fired = new Intent(Alarms.ACTION_ALARM_ACTIVE).putExtra(Alarms.EXTRA_ALARM, alarms.getAllAlarm().get(0));
        new Alarms.AlarmServiceBroadcastReciever().onReceive(app, fired);
        assertEquals(List.of("now"), alerts);
    }

    @Test
    public void scheduledBroadcastIsDeliveredAndOtherDeliveriesAreIgnored() throws Exception
    {
        alarms.saveAlarm(alarm("now", thisMinute()));
        // Fires the PendingIntent the shadow holds; idling the main looper runs the delivered
        // broadcast before the assertion.
        alarmManager().peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now"), alerts);

        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -5);
        // An alarm due five minutes ago and, on the next line, an intent with no alarm extra must
        // both be dropped, so the list stays as it was.
        new Alarms.AlarmServiceBroadcastReciever().onReceive(app, new Intent(Alarms.ACTION_ALARM_ACTIVE).putExtra(Alarms.EXTRA_ALARM, alarm("late", past)));
        new Alarms.AlarmServiceBroadcastReciever().onReceive(app, new Intent(Alarms.ACTION_ALARM_ACTIVE));
        // At boot no background service class has been set in the new process.
        new Alarms.AlarmServiceBroadcastReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(List.of("now"), alerts);
    }

    @Test
    public void inactiveAlarmsLeaveNothingScheduled() throws Exception
    {
        Alarm alarm = alarm("now", thisMinute());
        alarms.saveAlarm(alarm);
        // Saving the same alarm again as inactive must also undo its earlier schedule, leaving the
        // shadow with no pending alarm.
        alarm.setAlarmActive(false);
        alarms.saveAlarm(alarm);

        assertNull(alarmManager().peekNextScheduledAlarm());
    }
}
