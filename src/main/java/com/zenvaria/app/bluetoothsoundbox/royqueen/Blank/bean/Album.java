/*
 * Holds one album as plain fields, each with a getter and setter. Every field, the track count
 * included, is a String, so any caller that needs the count as a number must parse it.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

/**
 * An album (special) of the cloud service.
 */
public class Album {

	private String id;
	private String coverpath;
	private String name;
	private String name_en;
	private String musicCount;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoverpath() {
		return coverpath;
	}

	public void setCoverpath(String coverpath) {
		this.coverpath = coverpath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getMusicCount() {
		return musicCount;
	}

	public void setMusicCount(String musicCount) {
		this.musicCount = musicCount;
	}
}
