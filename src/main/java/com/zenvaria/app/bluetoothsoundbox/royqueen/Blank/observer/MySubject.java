/*
 * Holds the app's shared device state (battery, volume, connect state) and a list of attached
 * screens, and pushes each change to them. A single shared instance is created lazily by
 * getSubject. Each setter stores its value and then calls the matching notify method, which walks
 * the list and invokes one Observer callback on every entry. Entries are stored as Activity, so
 * anything attached must be both an Activity and an Observer; every notify loop casts back to
 * Observer.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**管理activity对状态的改变
 */
public class MySubject implements Subject {
	private static MySubject mSubject;//自己的单例对象
	public MySubject() {
	}
	/**模式状态*/
	private int mModeState;
	/**
	 * Starting values read by getters before any setter runs: battery 5, volume 0.
	 */
	private int mBattery=5;
	private int mVolume=0;
	private int mConnectStateString=100;//当前状态
	/**获得自己的对象，使用单例模式*/
	public static MySubject getSubject(){
		if(mSubject==null){
			mSubject = new MySubject();
		}
		return mSubject;
	}
	/**观察者队列*/
	private List<Activity> mActivityObservers=new ArrayList<Activity>();
	public void setVolume(int volume){
		mVolume=volume;
		noticeVolume();
	}
	public int getVolume(){
		return mVolume;
	}
	public int getBattery(){
		return mBattery;
	}
	public void setBattery(int battery) {
		this.mBattery=battery;
		noticeBattery();
	}
	/**设置连接或者断开的状态，为0时通知观察者,100代表刚初始化*/
	public void setConnectState(int connectState) {
		this.mConnectStateString = connectState;
		// Only 0 triggers observers; any other value, such as 100, is stored silently and is
		// visible only through getConnectState.
		if(connectState ==0){
			notice();
		}
	}
	/**设置进入其他模式*/
	public void setModeState() {
		// Nothing is stored; the call only makes every attached screen run fin().
		modeStateNotice();
	}
	/**
	 * 更改将要播放闹铃的对象
	 * @param act 将要播放闹铃的activity
	 */
	public void setActivitytoAlarm(String act){
		for (int i = 0; i < mActivityObservers.size(); i++) {
			System.out.println(mActivityObservers.get(i).getLocalClassName().toString());
			// Matches on the activity's local class name; the break means only the first matching
			// entry gets toAlarm, even if several match.
			if(mActivityObservers.get(i).getLocalClassName().toString().equals(act)){
				((Observer) mActivityObservers.get(i)).toAlarm();
				break;
			}
		}
	}
	public int getConnectState() {
		return mConnectStateString;
	}
	@Override
	public void attach(Observer observer) {
		// The cast throws ClassCastException for an Observer that is not an Activity.
		mActivityObservers.add((Activity) observer);
		
	}
	@Override
	public void deleteach(Observer observer) {
		// A screen attached by its base class and again by itself leaves both places.
		mActivityObservers.removeAll(Collections.singleton(observer));
		
	}
	@Override
	public void notice() {
		System.out.println("students的长度-->"+mActivityObservers.size());
		for (int i = 0; i < mActivityObservers.size(); i++) {
			((Observer) mActivityObservers.get(i)).update();
		}
		
	}
	@Override
	public void modeStateNotice() {
		for (int i = 0; i < mActivityObservers.size(); i++) {
			((Observer) mActivityObservers.get(i)).fin();
		}
		
	}
	@Override
	public void alarmChange() {
		
	}
	@Override
	public void noticeBattery() {
		for (int i = 0; i < mActivityObservers.size(); i++) {
			((Observer) mActivityObservers.get(i)).updateBattery();
		}
		
	}
	@Override
	public void noticeVolume() {
		for (int i = 0; i < mActivityObservers.size(); i++) {
			((Observer) mActivityObservers.get(i)).updateVolume();
		}
		
	}
	@Override
	public void changePlayState() {
		for (int i = 0; i < mActivityObservers.size(); i++) {
			((Observer) mActivityObservers.get(i)).updatePlayState();
		}
		
	}

}
