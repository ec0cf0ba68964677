/*
 * Builds AppInfo entries from the device's installed packages through PackageManager, each with
 * package name, version name, icon, label, a user-app flag and a selected flag. One method keeps
 * only the packages named in a given list. The other keeps non-system packages other than this app
 * and marks which of them are in the list. Both load an icon and label for every installed package
 * before filtering.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInfoProvider {
	
	private static final String TAG = "AppInfoProvider";

	/**
	 * 补全App信息
	 * @param context
	 * @param packNames 需要获取App信息的包名
	 * @return
	 */
	public static List<AppInfo> getSelectAppInfos(Context context, List<String> packNames){
		// Walks every installed package, so the result follows the order PackageManager returns.
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packinfos = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		List<AppInfo> appinfos = new ArrayList<AppInfo>();
		for (PackageInfo packinfo : packinfos) {
			AppInfo appinfo = new AppInfo();
			String packname = packinfo.packageName;
			appinfo.setPackname(packname);
			appinfo.setSelected(true);
			String version = packinfo.versionName;
			appinfo.setVersion(version);
			ApplicationInfo applicationInfo = packinfo.applicationInfo;
			Drawable icon = applicationInfo.loadIcon(pm);
			appinfo.setIcon(icon);
			String name = applicationInfo.loadLabel(pm).toString();
			appinfo.setName(name);
			if (isUserApp(applicationInfo)) {// 判断是否为用户类应用程序
				appinfo.setUserapp(true);
			}else {
				appinfo.setUserapp(false);
			}
			// A null or empty packNames keeps nothing and the result is empty; a name listed twice
			// adds the same entry twice.
			if(packNames!= null && packNames.size()>0){
				for (String packn : packNames) {
					if (packn.equals(packname)) {
						appinfos.add(appinfo);
					}
				}
			}
		}
		return appinfos;
	}
	
	
	public static List<AppInfo> getUserAppInfos(Context context, List<String> packNames){
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packinfos = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		List<AppInfo> appinfos = new ArrayList<AppInfo>();
		for (PackageInfo packinfo : packinfos) {
			AppInfo appinfo = new AppInfo();
			String packname = packinfo.packageName;
			appinfo.setPackname(packname);
			Log.i(TAG, "packname  isSelectApp: "+isSelectApp(packNames, packname));
			// Selection is membership in packNames by exact package name.
			if (isSelectApp(packNames, packname)) {
				appinfo.setSelected(true);
			}else {
				appinfo.setSelected(false);
			}
			String version = packinfo.versionName;
			appinfo.setVersion(version);
			ApplicationInfo applicationInfo = packinfo.applicationInfo;
			Drawable icon = applicationInfo.loadIcon(pm);
			appinfo.setIcon(icon);
			String name = applicationInfo.loadLabel(pm).toString();
			appinfo.setName(name);
			// Kept only when the system flag is clear and the package is not this app's own.
			if (isUserApp(applicationInfo) && !isOneselfApp(packinfo, context)) {// 判断是否为用户类应用程序
				appinfos.add(appinfo);
			}
		}
		return appinfos;
	}
	
	/**
	 * 判断App名字是否存在于集合中  true应用存在
	 * @param packNames
	 * @param packname
	 * @return
	 */
	public static boolean isSelectApp(List<String> packNames,String packname){
		// Linear scan; a null or empty list returns false.
		if(packNames!= null && packNames.size()>0){
			for (String packN : packNames) {
				if (packN.equals(packname)) {
					Log.i(TAG, "pagename: "+packname);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断是否为用户类应用程序   true:用户类应用程序,false:系统应用程序
	 * @return
	 */
	public static boolean isUserApp(ApplicationInfo applicationInfo){
		// FLAG_SYSTEM is bit 0 of flags, so the masked value is 0 or 1, and anything other than 1
		// means the system flag is clear.
		if((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)!=1){//用户应用程序
			return true;
		}
		return false;
	}
	
	
	/**
	 * 判断是否为本软件
	 * @param packageInfo true is oneself
	 * @return
	 */
	public static boolean isOneselfApp(PackageInfo packageInfo,Context mContext){
		if (packageInfo.packageName.equals(mContext.getPackageName())) {
			return true;
		}else {
			return false;
		}
	}
}
