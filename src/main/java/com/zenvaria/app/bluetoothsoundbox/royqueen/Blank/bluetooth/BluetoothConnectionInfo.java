/*
 * Holds connection and playback state in public mutable fields with defaults: index 1, mode and
 * loop mode -1, battery 4. CURRENT_ENTRY is static, so all instances share it.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import com.actions.ibluz.manager.BluzManagerData;

import java.util.ArrayList;

public class BluetoothConnectionInfo {

	public final String mConnectDeviceName = "yangyang_rabbit";

	public int mCurrentIndex = 1;
	public boolean connected = false;

	public int Current_Mode = -1;
	public int Current_Loop_Mode = -1;
	public int Current_Volume;
	public boolean Current_Mute;
	public int Current_Battery = 4;
	public String Current_Folder_Name = "儿歌";

	public static BluzManagerData.MusicEntry CURRENT_ENTRY;
	public ArrayList<BluzManagerData.PListEntry> pListEntry;
	public boolean isPlaying;
	public ArrayList<FolderInfo> FOLDER_INFO_LIST;

}
