/*
 * Public fields hold lyric text and three int timing values; no accessors.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

/**
 * 此类为歌词文件对象
 */
public class LyricObject {
	public String lrc;
	public int begintime;
	public int endtime;
	public int timeline;

}
