package com.sysazo.lib.update.util;

import android.content.Context;

/**
 * The update check's address: the server host, then the sign, asking with this app's version code.
 */
public class UrlUtil {

    private static String host = "";

    public static void setHost(String host) {
        UrlUtil.host = host;
    }

    public static String getUrl(Context context, String sign) {
        return host + "/" + sign + "?versionnumber=" + AppInfoUtil.getInstance(context).getAppVersionCode();
    }
}
