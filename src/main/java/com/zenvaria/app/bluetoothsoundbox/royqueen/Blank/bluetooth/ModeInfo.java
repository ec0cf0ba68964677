/*
 * Plain holder pairing a mode's display name and int value with a flag that marks whether it is
 * selected.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

public class ModeInfo {

	public String modeName;
	public boolean isSelected;
	public int modeValue;
	
	public ModeInfo(String modeName, boolean isSelected, int modeValue) {
		this.modeName = modeName;
		this.isSelected = isSelected;
		this.modeValue = modeValue;
		
	}
}
