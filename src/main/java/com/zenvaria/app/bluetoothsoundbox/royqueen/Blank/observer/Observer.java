/*
 * Callbacks a screen implements so MySubject can push state changes to it.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer;

/**Activity要设置成观察者模式
 */
public interface Observer {
	public void updateBattery();
	public void updateVolume();
	public void update();
	public void fin();
	public void toAlarm();
	public void updatePlayState();
}
