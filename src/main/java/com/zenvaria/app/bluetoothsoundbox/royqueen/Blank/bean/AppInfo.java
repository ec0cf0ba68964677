/*
 * Carries one installed app's package name, label, version, icon and two flags as mutable fields.
 * toString prints only the package name, label and selected flag, so version, icon and the
 * user-app flag never show in log text.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can be put on the shortcuts tab.
 */
public class AppInfo {

	private String packname;
	/**
	 * The selection state lives on the item itself, so a list of AppInfo carries which entries are
	 * chosen.
	 */
	private boolean selected;
	private String version;
	/**
	 * Holds the Drawable object itself, not a resource id, so the icon stays in memory as long as
	 * this AppInfo is reachable.
	 */
	private Drawable icon;
	private String name;
	private boolean userapp;

	public String getPackname() {
		return packname;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserapp(boolean userapp) {
		this.userapp = userapp;
	}

	@Override
	public String toString() {
		return "AppInfo [packname=" + packname + ", name=" + name + ", selected=" + selected + "]";
	}
}
