/*
 * Lazily created singleton that caches the TelephonyManager, the PackageManager, and the calling
 * package's ApplicationInfo and PackageInfo. It answers version, name, locale and device-ID
 * queries from these. The first Context passed to getInstance is the one kept; later calls ignore
 * their argument until destroy clears the instance.
 */
package com.sysazo.lib.update.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class AppInfoUtil {
    private static AppInfoUtil instance;

    private Context mContext;

    private TelephonyManager tm;
    private PackageManager manager;
    private ApplicationInfo appinfo;
    private PackageInfo packinfo;

    private AppInfoUtil(Context context) {
        init(context);
    }

    public static AppInfoUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoUtil(context);
        }
        return instance;
    }

    private void init(Context context) {
        this.mContext = context;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        manager = context.getPackageManager();
        try {
            // Both lookups use the stored context's own package name. If the lookup fails, the
            // exception is logged and the fields keep their previous values.
            appinfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            packinfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.d("AppInfoUtil", ex.getMessage());
        }
    }

    public String imei() {
        String deviceId = tm.getDeviceId();
        if (deviceId == null) {
            // A device without an ID still gets a fixed non-null fallback string.
            deviceId = "000000000000000";
        }
        return deviceId;
    }

    /**
     * Compares the installed integer versionCode with a float. For example, installed 12 and
     * server 12.5 gives true, while server 12.0 gives false.
     */
    public boolean isNewVersion(float newVersionCode) {
        return getAppVersionCode() < newVersionCode;
    }

    public int getAppVersionCode() {
        return packinfo.versionCode;
    }

    public String getAppVersionName() {
        return packinfo.versionName;
    }

    public String getApplicationName() {
        return (String) manager.getApplicationLabel(appinfo);
    }

    public Locale getLocale() {
        return mContext.getResources().getConfiguration().locale;
    }

    public boolean isZh() {
        String language = getLocale().getLanguage();
        // Uses endsWith rather than equals, so any language code ending in "zh" counts as Chinese.
        return !TextUtils.isEmpty(language) && language.endsWith("zh");
    }

    public String getPackageName() {
        return packinfo.packageName;
    }

    /**
     * Clears the static reference so the next getInstance call builds a fresh instance around the
     * new context.
     */
    public void destroy() {
        this.mContext = null;
        instance = null;
    }
}
