/*
 * Holds four strings about one recording: name, duration, size and date. Each has a plain getter
 * and setter, and nothing is parsed or checked, so values keep whatever format the caller stores.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

public class LinkManRecord {

	private String		recordName;	// 流水文件名
	private String		timeLong;	// 时间长度
	private String		recordSize;	// 文件大小
	private String		recordDate;	// 录音时间
	
	public String getRecordName() {
		return recordName;
	}
	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}
	public String getTimeLong() {
		return timeLong;
	}
	public void setTimeLong(String timeLong) {
		this.timeLong = timeLong;
	}
	public String getRecordSize() {
		return recordSize;
	}
	public void setRecordSize(String recordSize) {
		this.recordSize = recordSize;
	}
	public String getRecordDate() {
		return recordDate;
	}
	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
	
}
