package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

import com.sysazo.lib.update.bean.Status;

import java.util.List;

/**
 * The content of a server answer: its status and a list of Music2.
 */
public class Music2Boby {

	/**
	 * Private with no accessors, so only reflection can fill or read these.
	 */
	private Status status;
	private List<Music2> info;
}
