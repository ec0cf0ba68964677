/*
 * Checks that AlarmAlertBroadcastReciever, given an intent with no action that carries an Alarm,
 * sends a broadcast with Alarms.ACTION_ALARM_ACTIVE and an alarm of the same name; the shadow
 * application records sent broadcasts in order, so get(0) is the first.
 */
package com.zenvaria.lib.timer.alert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenvaria.lib.timer.Alarm;
import com.zenvaria.lib.timer.Alarms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class AlarmAlertBroadcastRecieverTest
{
    @Test
    public void relaysTheAlarmWithTheActionTheTimerHandles()
    {
        Application app = RuntimeEnvironment.getApplication();
        new AlarmAlertBroadcastReciever().onReceive(app, new Intent().putExtra(Alarms.EXTRA_ALARM, new Alarm("wake")));

        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Alarms.ACTION_ALARM_ACTIVE, sent.getAction());
        assertEquals("wake", ((Alarm) sent.getSerializableExtra(Alarms.EXTRA_ALARM)).getAlarmName());
    }
}
