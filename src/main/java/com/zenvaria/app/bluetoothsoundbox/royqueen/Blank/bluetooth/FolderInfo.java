/*
 * Plain holder for one folder row: an image id, a selection flag and a BluzManagerData folder
 * entry.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import com.actions.ibluz.manager.BluzManagerData;

public class FolderInfo {

	public int imageId;
	public boolean isSelected;
	public BluzManagerData.FolderEntry folderEntry;
	
	public FolderInfo(int imageId, boolean isPlaying, BluzManagerData.FolderEntry folderEntry) {
		this.imageId = imageId;
		// The isPlaying argument is stored as isSelected.
		isSelected = isPlaying;
		this.folderEntry = folderEntry;
	}
}
