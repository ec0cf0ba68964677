/*
 * Schedules AutoMusic times through AutoManager and fires them by sending the PendingIntent of the
 * next alarm that ShadowAlarmManager holds. Setup cancels the current manager's alarms,
 * deactivates the stored alarms, passes the Alarms "alarms" field to FreshProcess.clear, and then
 * registers a listener. The listener records each callback as "type action".
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.zenvaria.lib.timer.Alarms;
import com.zenvaria.lib.timer.AlarmsTest;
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
public class AutoManagerTest
{
    private final List<String> autos = new ArrayList<>();
    private Application app;
    private AutoManager manager;

    @Before
    public void startAsNewProcess() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        // Cancelling and deactivating run before the field is cleared, so they act on alarms left
        // by earlier tests.
        AutoManager.getInstance(app).cancel();
        AlarmDAO.getInstance(app).deactivate();
        FreshProcess.clear(Alarms.class, "alarms");
        manager = AutoManager.getInstance(app);
        manager.addAutoListener(type -> autos.add(type + " " + type.getAction()));
    }

    private ShadowAlarmManager alarmManager()
    {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void autoMusicTimesFireAsOpenAndClose() throws Exception
    {
        Calendar now = AlarmsTest.thisMinute();
        manager.setAutoTime(AutoManager.AutoType.AutoMusic, true, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        // Setting the same type and time twice still leaves one alarm.
        manager.setAutoTime(AutoManager.AutoType.AutoMusic, true, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(1, manager.getAllAlarm().size());

        // Sending the operation delivers the alarm's intent, and idling runs the receiver. An "on"
        // time fires as Open.
        alarmManager().peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("AutoMusic Open"), autos);

        // The same time set to false fires as Close. Only the last two entries are compared.
        manager.setAutoTime(AutoManager.AutoType.AutoMusic, false, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        alarmManager().peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("AutoMusic Open", "AutoMusic Close"), autos.subList(autos.size() - 2, autos.size()));
    }

    @Test
    public void switchingAutoMusicOffCancelsItsAlarms()
    {
        manager.setAutoTime(AutoManager.AutoType.AutoMusic, true, 7, 0);
        // After AutoMusic is turned off, no alarm is left scheduled.
        manager.setAuto(AutoManager.AutoType.AutoMusic, false);

        assertNull(alarmManager().peekNextScheduledAlarm());
    }
}
