/*
 * Wraps one AlbumBoby in content, which is null until setContent runs.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

public class AlbumEntity {

	private AlbumBoby content;

	public AlbumBoby getContent() {
		return content;
	}

	public void setContent(AlbumBoby content) {
		this.content = content;
	}
	
}
