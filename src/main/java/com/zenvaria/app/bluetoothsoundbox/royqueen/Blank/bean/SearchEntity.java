/*
 * Wraps one SearchBoby in content, null until setContent assigns it.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

public class SearchEntity {

	private SearchBoby content;

	public SearchBoby getContent() {
		return content;
	}

	public void setContent(SearchBoby content) {
		this.content = content;
	}

	
}
