/*
 * Schedules automatic music start and stop through the Alarms timer library and forwards fired
 * alarms to listeners. A lazily built singleton registers itself as the Alarms alert listener,
 * then adopts saved alarms named auto_start_music and auto_close_music or creates new ones with
 * those names. Setters change an alarm's time or active state and save it through Alarms. When
 * alarms fire, onAlert maps each name to an AutoType action for the newest listener, and cancel
 * resets everything so the next getInstance starts afresh.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.content.Context;

import com.zenvaria.lib.timer.Alarm;
import com.zenvaria.lib.timer.Alarms;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AutoManager implements Alarms.OnAlertListener{

	private static AutoManager manager;

	
	
	public static final String NAME_AUTO_START_MUSIC = "auto_start_music";
	public static final String NAME_AUTO_CLOSE_MUSIC = "auto_close_music";
	
	
	private Context context;
	private Alarms alarms;
	private List<OnAutoListener> autoListeners = new ArrayList<OnAutoListener>();
	
	private Alarm autoStartMusicAlarm;
	private Alarm autoCloseMusicAlarm;
	
	private AutoManager(Context context){
		this.context = context;
		alarms = Alarms.getInstance(context);
		alarms.setOnAlertListener(this);
		initAlarms();
	}
	
	
	
	/**
	 * Starts with new named alarms, then swaps in saved alarms of the same name, so settings saved
	 * earlier are reused.
	 */
	private void initAlarms() {
		autoStartMusicAlarm = new Alarm(NAME_AUTO_START_MUSIC);
		autoCloseMusicAlarm = new Alarm(NAME_AUTO_CLOSE_MUSIC);
		alarms = Alarms.getInstance(context.getApplicationContext());
		alarms.activateAllEnabled();
		List<Alarm> alarmList = alarms.getAllAlarm();
		int size = alarmList.size();
		for(int i=0;i<size;i++) {
			Alarm alarm = alarmList.get(i);
			String name = alarm.getAlarmName();
			if(NAME_AUTO_START_MUSIC.equals(name)) {
				autoStartMusicAlarm = alarm;
			}else if(NAME_AUTO_CLOSE_MUSIC.equals(name)) {
				autoCloseMusicAlarm = alarm;
			}
		}
	}

	public static AutoManager getInstance(Context context) {
		if (manager == null) {
			manager = new AutoManager(context);
		}
		return manager;
	}
	
	
	/**
	 * 获得所有的闹钟
	 * @return
	 */
	public List<Alarm> getAllAlarm(){
		return alarms.getAllAlarm();
	}

	
	/**
	 * 设置自动开启关闭
	 * @param type 类型
	 * @param start 是否开始，否则为关闭
	 * @param hour 24小时制小时
	 * @param min 分
	 */
	public void setAutoTime(AutoType type,boolean start,int hour,int min) {
		System.out.println("设置成功");
		// Only AutoMusic is handled, and start picks which of its two alarms changes:
		// setAutoTime(AutoMusic, true, 7, 30) sets the start alarm to today at 07:30:00, marks it
		// active and saves it.
		if(type == AutoType.AutoMusic) {
			Alarm alarm = autoCloseMusicAlarm;
			
			if(start) {
				alarm = autoStartMusicAlarm;
			}
			
			
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			calendar.set(Calendar.SECOND, 0);
			alarm.setAlarmActive(true);
			alarm.setAlarmTime(calendar);
			alarms.saveAlarm(alarm);
		}
	}
	
	
	/**
	 * 获得自动开启关闭
	 * @param type 类型
	 * @param start 是否开始，否则为关闭
	 */
	public Calendar getAutoTime(AutoType type,boolean start) {
		if(type == AutoType.AutoMusic) {
			Alarm alarm = autoCloseMusicAlarm;
			
			if(start) {
				alarm = autoStartMusicAlarm;
			}
			return alarm.getAlarmTime();
		}
		return null;
	}
	
	/**
	 * Turns both music alarms on or off together and saves each.
	 */
	public void setAuto(AutoType type,boolean on) {
		if(type == AutoType.AutoMusic) {
			autoStartMusicAlarm.setAlarmActive(on);
			autoCloseMusicAlarm.setAlarmActive(on);
			alarms.saveAlarm(autoStartMusicAlarm);
			alarms.saveAlarm(autoCloseMusicAlarm);
		}
		
	}
	
	@Override
	public void onAlert(List<Alarm> alarms) {
		System.out.println("ajdhfadskjhfkjashfkjashkjashdjklfashljksdh");
		// The parameter hides the field; this.alarms below is the manager's own Alarms.
		int size = alarms.size();
		for(int i=0;i<size;i++) {
			Alarm alarm = alarms.get(i);
			AutoType type = null;
			if(NAME_AUTO_START_MUSIC.equals(alarm.getAlarmName())) {
				System.out.println("哈哈");
				type = AutoType.AutoMusic;
				// AutoMusic is a single shared enum constant, so its action is global state; the
				// listener sees the action set just before its call. A name matching neither
				// constant passes a null type.
				type.setAction(AutoType.AutoAction.Open);
			}else if(NAME_AUTO_CLOSE_MUSIC.equals(alarm.getAlarmName())) {
				type = AutoType.AutoMusic;
				type.setAction(AutoType.AutoAction.Close);
			}
			notifyAutoListener(type);
		}
		this.alarms.releaseAllLock();
	}
	
	private void notifyAutoListener(AutoType type) {
		int size = autoListeners.size();
		System.out.println("size="+size);
		if(size>0) {
			// Only the most recently added listener is notified: with listeners A then B, B alone
			// receives the type.
			OnAutoListener l = autoListeners.get(size - 1);
			l.onAuto(type);
		}
	}
	
	public void addAutoListener(OnAutoListener listener) {
		autoListeners.add(listener);
	}
	
	public void removeAllAutoListener() {
		autoListeners.clear();
	}
	
	public void removeAutoListener(OnAutoListener listener) {
		autoListeners.remove(listener);
	}
	
	
	public static interface OnAutoListener{
		void onAuto(AutoType type);
	}
	
	
	public static  enum AutoType{
		AutoMusic;
		
		private AutoAction action;
		public void setAction(AutoAction actionType) {
			this.action = actionType;
		}
		public AutoAction getAction() {
			return this.action;
		}
		
		public static enum AutoAction{
			Open,
			Close;
		}
	}
	
	public void cancel() {
		alarms.cancel(true);
		removeAllAutoListener();
		// Clearing the singleton makes the next getInstance build a new manager and reload the
		// alarms.
		manager = null;
	}
}
