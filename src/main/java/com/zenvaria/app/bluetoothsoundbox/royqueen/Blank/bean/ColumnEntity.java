/*
 * Wraps one ColumnBoby in content; toString embeds the content's own string form, printing null
 * when unset.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

public class ColumnEntity {

	private ColumnBoby content;

	public ColumnBoby getContent() {
		return content;
	}

	public void setContent(ColumnBoby content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "ColumnEntity [content=" + content + "]";
	}
	
}
