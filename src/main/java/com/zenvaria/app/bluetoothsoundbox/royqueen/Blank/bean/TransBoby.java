package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

import com.sysazo.lib.update.bean.Status;

/**
 * The content of a server answer: its status.
 */
public class TransBoby {

	/**
	 * The only field, private and without accessors.
	 */
	private Status status;
}
