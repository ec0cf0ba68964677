/*
 * Operations MySubject offers: attaching and removing observers, and fanning each change out to
 * them.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer;

/**MySubject类要设置成主题
 */
public interface Subject {
	public void attach(Observer observer);
	public void deleteach(Observer observer);
	public void notice();
	public void modeStateNotice();
	public void alarmChange();
	public void noticeBattery();
	public void noticeVolume();
	public void changePlayState();
}
