/*
 * Wraps one VersionBoby from the update library's bean package in content, null until set.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

import com.sysazo.lib.update.bean.VersionBoby;

public class VersionEntity {

	private VersionBoby content;

	public VersionBoby getContent() {
		return content;
	}

	public void setContent(VersionBoby content) {
		this.content = content;
	}

}
