package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

/**
 * Wraps one VersionBoby; null until set.
 */
public class VersionEntity {

	private VersionBoby content;

	public VersionBoby getContent() {
		return content;
	}

	public void setContent(VersionBoby content) {
		this.content = content;
	}

}
