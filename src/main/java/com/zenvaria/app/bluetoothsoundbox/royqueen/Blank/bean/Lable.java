package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

/**
 * A label (category) of a cloud track.
 */
public class Lable {

	/**
	 * The only field. A track holds a list of these.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
