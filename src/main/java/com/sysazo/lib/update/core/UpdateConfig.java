package com.sysazo.lib.update.core;

/**
 * 更新配置
 * 
 */
class UpdateConfig {
	/**
	 * 更新只在wifi环境下
	 */
	public static boolean onlyWify = false;
	/**
	 * 更新成功后安装提醒
	 */
	 public static boolean showInstallNotify = true;
	/**
	 * 更新检查的url地址
	 */
	 public static String url;
	/***
	 * 通知栏标题
	 */
	 public static String notifycationTitle = null;
	/***
	 * 通知栏描述
	 */
	 public static String notifycationDes = null;
	/**
	 * 通知栏是否显示
	 */
	 public static boolean notifycationVisibility = false;
}
