/*
 * Holds one recording's name, size, length, date and file path as unchecked strings, plus a click
 * flag. The only constructor sets all five strings, and each field has a plain getter and setter.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

public class MyRecord {

	private String			recordName;	// 流水文件名
	private String			recordSize;	// 文件大小
	private String			recordLong;	// 文件长度
	private String			recordDate;	// 录音时间
	private String			recordPath;	// 文件路径
	/**
	 * The constructor does not set it, so it starts false; only setClicked changes it.
	 */
	private boolean			isClicked;

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	/**
	 * Arguments are name, size, length, date, path in that order; size comes before length, and
	 * since all are Strings, swapping them still compiles.
	 */
	public MyRecord(String recordName, String recordSize, String recordLong, String recordDate, String recordPath)
	{
		super();
		this.recordName = recordName;
		this.recordSize = recordSize;
		this.recordLong = recordLong;
		this.recordDate = recordDate;
		this.recordPath = recordPath;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public String getRecordSize() {
		return recordSize;
	}

	public void setRecordSize(String recordSize) {
		this.recordSize = recordSize;
	}

	public String getRecordLong() {
		return recordLong;
	}

	public void setRecordLong(String recordLong) {
		this.recordLong = recordLong;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getRecordPath() {
		return recordPath;
	}

	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

}
