/*
 * Relays an alarm broadcast. The serialized Alarm extra is copied into a new explicit broadcast
 * with the active-alarm action, which is addressed to the receiver class nested in Alarms.
 */
package com.zenvaria.lib.timer.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvaria.lib.timer.Alarm;
import com.zenvaria.lib.timer.Alarms;

class AlarmAlertBroadcastReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	Bundle bundle = intent.getExtras();
    	Alarm alarm = (Alarm) bundle.getSerializable(Alarms.EXTRA_ALARM);
        Intent realIntent = new Intent(Alarms.ACTION_ALARM_ACTIVE);
        realIntent.setClass(context, Alarms.AlarmServiceBroadcastReciever.class);
        realIntent.putExtra(Alarms.EXTRA_ALARM, alarm);
        // A null permission puts no permission requirement on receivers, and the explicit class
        // limits delivery to that one receiver.
        context.sendBroadcast(realIntent, null);
    }
}
