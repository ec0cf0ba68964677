/*
 * Holds two process-wide wake locks in static fields: a full lock that turns the screen on and a
 * partial lock that keeps the CPU running. Each lockOn method first calls its matching lockOff,
 * which releases the lock and nulls the field, so every call creates and acquires a fresh lock and
 * at most one of each is held.
 */
package com.zenvaria.lib.timer.alert;

import android.content.Context;
import android.os.PowerManager;

import com.zenvaria.lib.timer.util.MyLog;

public class StaticWakeLock {
	private static final String TAG = "StaticWakeLock";

	private static PowerManager.WakeLock cpuWakeLock;
	private static PowerManager.WakeLock screenWakeLock = null;
	public static void lockOn(Context context) {
		
		lockOff();

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		//锁的名字只是用于debug，请勿和系统其他锁重名
		if (screenWakeLock == null) {
			screenWakeLock = pm.newWakeLock(
					PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "screen");// 主动让手机屏幕亮起
		}

		screenWakeLock.acquire();
		MyLog.d(TAG, "获取屏幕锁");
	}

	/**
	 * Any exception from release is swallowed; in that case the field keeps its old lock and
	 * nothing is logged.
	 */
	public static void lockOff() {
		try {
			if (screenWakeLock != null) {
				screenWakeLock.release();
				screenWakeLock = null;
			}
			MyLog.d(TAG, "释放屏幕锁");
		} catch (Exception e) {
		}
	}

	public static void lockOnCpu(Context context) {

		lockOffCpu();

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (cpuWakeLock == null) {
			cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "cpu");// 保存cpu一直运行
		}
		
		cpuWakeLock.acquire();
		MyLog.d(TAG, "获取cpu锁");
	}

	/**
	 * Unlike lockOff, this has no try block, so an exception from release reaches the caller.
	 */
	public static void lockOffCpu() {
		if (cpuWakeLock != null) {
			cpuWakeLock.release();
			cpuWakeLock = null;
			MyLog.d(TAG, "释放cpu锁");
		}
	}

}
