/*
 * Plain holder for one sound effect: its int value, an image resource id and a display name.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

public class SoundEffectInfo
{
	public int soundEffectValue;
	public int image_resource_id;
	public String name;

	public SoundEffectInfo(int soundEffectValue, int image_resource_id, String name)
	{
		this.soundEffectValue = soundEffectValue;
		this.image_resource_id = image_resource_id;
		this.name = name;
	}

	/**
	 * Formats all three fields on one line, e.g. SoundEffectInfo [soundEffectValue=2,
	 * image_resource_id=5, name=Rock].
	 */
	public String toString() {
		return "SoundEffectInfo [soundEffectValue=" + soundEffectValue + ", image_resource_id=" + image_resource_id + ", name=" + name + "]";
	}
}
