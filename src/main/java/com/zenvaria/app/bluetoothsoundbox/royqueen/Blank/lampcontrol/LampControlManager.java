/*
 * Holds lamp command constants: two integer keys computed once at class load by
 * BluzManager.buildKey, and a fixed nine-byte reset command.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.lampcontrol;

import com.actions.ibluz.manager.BluzManager;

public class LampControlManager
{
	private static int sKeySend = BluzManager.buildKey(3, 129);
	
	/**
	 * Uses the same second argument as sKeySend, 129, and differs only in the first argument, 5
	 * instead of 3.
	 */
	private static int sKeyAnswer = BluzManager.buildKey(5, 129);
	
	public static final byte[] COMMAND_VERIFICATION_RESET = new byte[] { (byte) 0x0D, 0x03, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x0E };

	/**
	 * 获取灯泡设备当前的状态指令
	 */
	public static void getStatus()
	{
		
	}
	
	/**
	 * 控制灯泡亮度的命令
	 */
	public static void controlBrightness(int lampBrightness)
	{
		
	}
	
	/**
	 * 灯泡开启的命令
	 */
	public static void turnOn()
	{
		
	}
	
	/**
	 * 灯泡熄灭的命令
	 */
	public static void turnOff()
	{
		
	}
	
	/**
	 * 切换灯效的命令
	 */
	public static void ControlEffect(int lampEffect)
	{
		
	}
}
