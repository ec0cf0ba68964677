/*
 * Same shape as AlbumEntity: one AlbumBoby held in content, null until set.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

public class AlbumSearchEntity {

	private AlbumBoby content;

	public AlbumBoby getContent() {
		return content;
	}

	public void setContent(AlbumBoby content) {
		this.content = content;
	}

	
}
