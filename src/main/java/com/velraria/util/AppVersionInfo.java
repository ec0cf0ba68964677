/*
 * Builds a message telling the user that this app does not match the connected device, made of a
 * header, the app's label and a footer. A lazily created singleton captures the package and
 * application info and, on its first construction, picks header and footer defaults from the
 * current locale. getAppMessage then prefers message_head and message_end strings, found by
 * reflection in the package's R string class, over those defaults.
 */
package com.velraria.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.velraria.sdk.core.log.LogUtil;

import java.util.Locale;

public class AppVersionInfo {
    /**
     * These defaults are static and rewritten only in the constructor, so they reflect the locale
     * at the moment the singleton is first created.
     */
    private static String footerMessage = "应用与您所连接的设备不匹配！";
    private static String headerMessage = "当前使用的";
    private static AppVersionInfo instance;
    private ApplicationInfo applicationInfo;
    private Context context;
    private PackageInfo packageInfo;
    private PackageManager packageManager;

    private AppVersionInfo(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        try {
            this.applicationInfo = this.packageManager.getApplicationInfo(context.getPackageName(), 1);
            this.packageInfo = this.packageManager.getPackageInfo(context.getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Non-Chinese languages switch to English, and Chinese outside country CN switches to
        // traditional characters; zh with CN keeps the initial simplified defaults.
        if (!isChineseLocale()) {
            headerMessage = "Current";
            footerMessage = "application does not match with the connected device!";
        } else if (!getLocale().getCountry().contains("CN")) {
            headerMessage = "當前使用的";
            footerMessage = "應用與您所連接的設備不匹配！";
        }
    }

    /**
     * The first caller's context is kept for the life of the instance, and contexts passed on
     * later calls are ignored.
     */
    public static AppVersionInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppVersionInfo(context);
        }
        return instance;
    }

    private static String getStringOrDefault(Context context, Class<?> cls, String name, String defaultValue) {
        String value;
        int resourceId = ResourceHelper.getResourceId(context, cls, name);
        // ResourceHelper returns -1 when the class is null or the field is missing, so any
        // non-positive id falls back to the default.
        if (resourceId > 0) {
            value = context.getResources().getString(resourceId);
        } else {
            value = defaultValue;
        }
        return value;
    }

    public static String getAppLabel(Context context) {
        String label;
        try {
            // labelRes is 0 when the manifest label is a literal rather than a string resource, so
            // getString throws, and an empty label is returned after logging.
            label = context.getResources().getString(context.getApplicationInfo().labelRes);
        } catch (Exception e) {
            LogUtil.error("VersionUtil", "请在AndroidManifest.xml中使用@string引用应用名称！");
            label = "";
        }
        return label;
    }

    public static String getAppMessage(Context context) {
        String going = getInstance(context).getPackageName();
        Class<?> resourceClass = ResourceHelper.getResourceClass(going, "string");
        String message = "";
        try {
            // The result is head, a space, the label, a space, then the end text. With no resource
            // fields in an English locale, label X gives "Current X application does not match
            // with the connected device!".
            StringBuilder append = new StringBuilder(String.valueOf(getStringOrDefault(context, resourceClass, "message_head", headerMessage))).append(" ").append(getAppLabel(context)).append(" ");
            String endKey = "message_end";
            String endDefault = footerMessage;
            return append.append(getStringOrDefault(context, resourceClass, endKey, endDefault)).toString();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return message;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return message;
        }
    }

    public Locale getLocale() {
        return this.context.getResources().getConfiguration().locale;
    }

    public boolean isChineseLocale() {
        String language = getLocale().getLanguage();
        // endsWith is used rather than equals, so any language code ending in zh counts; an empty
        // or null language returns false.
        if (TextUtils.isEmpty(language) || !language.endsWith("zh")) {
            return false;
        }
        return true;
    }

    public String getPackageName() {
        return this.packageInfo.packageName;
    }
}
