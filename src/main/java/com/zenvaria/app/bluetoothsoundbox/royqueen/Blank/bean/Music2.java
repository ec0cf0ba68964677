/*
 * Holds one track's text fields, a long date and a list of labels, each behind a getter and
 * setter. Nothing here checks or converts a value; what a setter receives is what the getter
 * returns. toString prints only id, name and path, so two tracks that differ elsewhere log the
 * same.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

import java.util.List;

/**
 * A track of the cloud service, as its JSON carries it and as the recent plays keep it.
 */
public class Music2 {

	private String id;
	private String name;
	private String name_en;
	private String title;
	private String path;
	private String coverpath;
	private String albumCoverpath;
	private String songwordpath;
	private String agename;
	/**
	 * A long with no unit fixed by this class; callers that write and read it must agree on one.
	 */
	private long date;
	/**
	 * Null until setLable is called; the getter and setter pass the list reference itself, so
	 * changes made to a returned list show through this object.
	 */
	private List<Lable> lable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCoverpath() {
		return coverpath;
	}

	public void setCoverpath(String coverpath) {
		this.coverpath = coverpath;
	}

	public String getAlbumCoverpath() {
		return albumCoverpath;
	}

	public void setAlbumCoverpath(String albumCoverpath) {
		this.albumCoverpath = albumCoverpath;
	}

	public String getSongwordpath() {
		return songwordpath;
	}

	public void setSongwordpath(String songwordpath) {
		this.songwordpath = songwordpath;
	}

	public String getAgename() {
		return agename;
	}

	public void setAgename(String agename) {
		this.agename = agename;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public List<Lable> getLable() {
		return lable;
	}

	public void setLable(List<Lable> lable) {
		this.lable = lable;
	}

	@Override
	public String toString() {
		// Other fields, such as title, labels or date, are left out, so this text cannot tell
		// apart tracks that share id, name and path.
		return "Music2 [id=" + id + ", name=" + name + ", path=" + path + "]";
	}
}
