/*
 * Provides nineteen fixed three-byte color values as public static arrays, and the first is
 * documented as the color that switches the lamp off. The array references are final but their
 * contents are not, so callers must treat them as read-only, since any write would be seen by
 * every other user of the same array.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.lampcontrol;

public class ColorManager
{
	/**
	 * 关闭灯泡对应的颜色
	 */
	public static final byte[] COLOR_ONE = new byte[] { 0x00, 0x00, 0x00 };

	/**
	 * 0-255-->0-FF 255-255-->FF-FF
	 */
	public static final byte[] COLOR_TWO = new byte[] { 0x00, 0x00, (byte) 0xFF };
	/**
	 * Byte values above 0x7F need the (byte) cast because Java bytes are signed; for example 0xFF
	 * is stored as -1 but keeps the bit pattern 11111111.
	 */
	public static final byte[] COLOR_THREE = new byte[] { 0x00, (byte) 0x59, (byte) 0xFF };
	public static final byte[] COLOR_FOUR = new byte[] { 0x00, (byte) 0xA3, (byte) 0xFF };
	public static final byte[] COLOR_FIVE = new byte[] { 0x69, 0x00, (byte) 0xFF };
	public static final byte[] COLOR_SIX = new byte[] { (byte) 0xE6, 0x00, (byte) 0xC9 };
	public static final byte[] COLOR_SEVEN = new byte[] { 0x19, 0x26, 0x45 };

	/**
	 * 0-255-->0-FF 255-255-->FF-FF
	 */
	public static final byte[] COLOR_EIGHT = new byte[] { 0x00, (byte) 0xFF, 0x00 };
	public static final byte[] COLOR_NINE = new byte[] { (byte) 0xFF, 0x00, 0x51 };
	public static final byte[] COLOR_TEN = new byte[] { (byte) 0xFF, 0x00, (byte) 0xFF };
	public static final byte[] COLOR_ELEVEN = new byte[] { (byte) 0x88, (byte) 0xFF, 0x00 };
	
	/**
	 * 0-255-->0-FF 255-255-->FF-FF
	 */
	public static final byte[] COLOR_TWELVE = new byte[] { 0x00, (byte) 0xFF, 0x32 };
	public static final byte[] COLOR_THIRTEEN = new byte[] { (byte) 0xFF, 0x00, 0x00 };
	public static final byte[] COLOR_FOURTEEN = new byte[] { (byte) 0xFF, 0x06, 0x00 };
	public static final byte[] COLOR_FIFTEEN = new byte[] { (byte) 0xFF, (byte) 0x86, 0x00 };
	
	/**
	 * 0-255-->0-FF 255-255-->FF-FF
	 */
	public static final byte[] COLOR_SIXTEEN = new byte[] { (byte) 0xFF, 0x36, 0x00 };
	public static final byte[] COLOR_SEVENTEEN = new byte[] { (byte) 0xE2, 0x0F, 0x06 };
	public static final byte[] COLOR_EIGHTEEN = new byte[] { (byte) 0xFF, 0x11, 0x00 };
	public static final byte[] COLOR_NINETEEN = new byte[] { (byte) 0xFF, 0x24, 0x00 };
}
