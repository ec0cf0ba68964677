/*
 * Shows a non-cancelable horizontal progress dialog, then a background thread streams the
 * version's URL into an apk file under the app's external directory, updating progress after each
 * buffer. On success or on any exception it dismisses the dialog and sends exactly one Message to
 * the handler, so the caller's handler must act on both 5 and 6.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sysazo.lib.update.bean.Version;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download.DownloadPath;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app with a progress dialog, then tells the handler: message 5
 * with the file's "path", or 6 when the download fails.
 */
public class UpdateUtil {

    /**
     * The handler's what values; they must match the ones the receiving handler checks.
     */
    private static final int DOWNLOAD_SUCCESS = 5;
    private static final int DOWNLOAD_ERROR = 6;

    private final Context context;
    private final Handler handler;
    private final Version version;

    public UpdateUtil(Context context, Handler handler, Version version) {
        this.context = context;
        this.handler = handler;
        this.version = version;
    }

    public void showUpdataDialog(Activity activity) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(version.getTitle());
        dialog.setCancelable(false);
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                try {
                    // Plain concatenation, so the directory string must end with a separator;
                    // version number 2 gives "<dir>update-2.apk".
                    String path = DownloadPath.getAppExternalDir(context) + "update-" + version.getVersionnumber() + ".apk";
                    HttpURLConnection connection = (HttpURLConnection) new URL(version.getUrl()).openConnection();
                    // getContentLength is -1 when the server sends no length, and the bar's
                    // maximum is then -1.
                    dialog.setMax(connection.getContentLength());
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(path);
                    byte[] buffer = new byte[4096];
                    int done = 0;
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                        // done is the running byte total: reads of 4096 and then 100 bytes set the
                        // progress to 4096 and then to 4196.
                        dialog.setProgress(done += count);
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    message.what = DOWNLOAD_SUCCESS;
                    // The Bundle carries the saved file's path under the key "path" for the
                    // success message only.
                    message.getData().putString("path", path);
                } catch (Exception e) {
                    // Any failure, whether network, file or a bad URL, ends here; a partly written
                    // file may remain at the path.
                    message.what = DOWNLOAD_ERROR;
                }
                dialog.dismiss();
                handler.sendMessage(message);
            }
        }).start();
    }
}
