/*
 * Base service for alarms that fire. Each start command re-activates all enabled alarms through
 * Alarms. Then, for an active-alarm intent that carries an Alarm, it finds every active alarm
 * sharing that alarm's time string and passes the list to the subclass's onAlarmActive. The Alarms
 * and AlarmDAO singletons are fetched in onCreate, and onDestroy closes the DAO's database and
 * clears its singleton.
 */
package com.zenvaria.lib.timer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvaria.lib.timer.Alarm;
import com.zenvaria.lib.timer.Alarms;
import com.zenvaria.lib.timer.db.AlarmDAO;
import com.zenvaria.lib.timer.util.MyLog;

import java.util.List;

public abstract class AlarmService extends Service {

    private AlarmDAO dao;
    private Alarms alarms;

    @Override
    public IBinder onBind(Intent intent) {
    	return null;
    }

    @Override
    public void onCreate() {
    	MyLog.d(getClass().getSimpleName(), "onCreate()");
    	super.onCreate();
    	alarms = Alarms.getInstance(getApplicationContext());
    	dao = AlarmDAO.getInstance(getApplicationContext());
    }
    
    @Override
    public void onDestroy() {
    	dao.deactivate();
    	super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Runs on every start, even when the intent is null or has another action.
    	alarms.activateAllEnabled();
    	
    	 if(intent != null){
         	String action = intent.getAction();
         	if(Alarms.ACTION_ALARM_ACTIVE.equals(action)){
         		Alarm alarm = (Alarm) intent.getSerializableExtra(Alarms.EXTRA_ALARM);
         		if(alarm != null){
         			List<Alarm> activeAlarms = alarms.findActiveAlarmByTime(alarm.getAlarmTimeString());
         			onAlarmActive(activeAlarms);
         		}
         	}
         }
    	// Not sticky, so if the system kills the service it does not restart it with a null
    	// intent.
    	return Service.START_NOT_STICKY;
    }
    
    public abstract void onAlarmActive(List<Alarm> activeAlarms);
}
