/*
 * Fetches a URL's body as text with a 10-second connect and read timeout; it blocks, so Android
 * forbids calling it on the main thread.
 */
package com.sysazo.lib.update.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET.
 */
public class HttpUtil {

    /**
     * The body as UTF-8, or null when the request fails.
     */
    public static String getJsonString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any code other than 200, such as 404, returns null exactly like an exception does,
            // so callers cannot tell the two apart.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, count);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // This is the update library's own Log, silent unless debug is on; a null exception
            // message prints as "null".
            Log.e("HttpUtil", e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early non-200 return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
