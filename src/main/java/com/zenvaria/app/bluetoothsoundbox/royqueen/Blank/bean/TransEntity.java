/*
 * Wraps one TransBoby in content, null until setContent assigns it.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

public class TransEntity {

	private TransBoby content;

	public TransBoby getContent() {
		return content;
	}

	public void setContent(TransBoby content) {
		this.content = content;
	}

}
