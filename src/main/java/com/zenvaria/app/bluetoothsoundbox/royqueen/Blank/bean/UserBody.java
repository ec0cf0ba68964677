package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

import com.sysazo.lib.update.bean.Status;

/**
 * The content of a server answer: its status and the user.
 */
public class UserBody {

	/**
	 * Private with no accessors, so only reflection can fill or read these.
	 */
	private Status status;
	private User info;
}
