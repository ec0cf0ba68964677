/*
 * Fetches update JSON on a background thread and delivers it, through a Handler, to the registered
 * OnOwnCheckUpdateListener on the thread that constructed this object. Download work is passed to
 * the IDownloader given at construction. The constructor's Context argument is not stored.
 */
package com.sysazo.lib.update.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sysazo.lib.update.download.IDownloader;
import com.sysazo.lib.update.listener.OnDownloadListener;
import com.sysazo.lib.update.listener.OnOwnCheckUpdateListener;

@SuppressLint("HandlerLeak")
public class AppUpdateUtil {

    private IDownloader mDownloader;

    private OnOwnCheckUpdateListener mOwnCheckUpdateListener;

    public AppUpdateUtil(Context context, IDownloader downloader) {
        this.mDownloader = downloader;
    }

    public void checkNewVersion(final String checkUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty URL ends the thread without posting anything, so the listener is
                // never called.
                if (checkUrl == null || checkUrl.equals(""))
                    return;
                // 从服务器获取信息
                String json = HttpUtil.getJsonString(checkUrl);
                if (TextUtils.isEmpty(json)) {
                    Log.e("UpdateAgent", "json null,maybe network");
                    // A failed fetch is turned into an empty string, so the listener receives ""
                    // rather than null.
                    json = "";
                }
                // 返回json
                Message msg = handler.obtainMessage();
                msg.obj = json;
                handler.sendMessage(msg);
            }

        }).start();
    }

    public void beginUpdate(String downUrl, String savePath, String saveFileName) {
        mDownloader.download(downUrl, savePath, saveFileName);
    }

    public void setOnDownloadListener(OnDownloadListener downloaderListener) {
        mDownloader.setOnDownloadListener(downloaderListener);
    }

    public void setOnOwnCheckUpdateListener(OnOwnCheckUpdateListener checkUpdate) {
        this.mOwnCheckUpdateListener = checkUpdate;
    }

    public void release() {
        mDownloader.release();
    }

    /**
     * The no-argument Handler constructor binds the handler to the Looper of the thread that
     * creates this object, so results are delivered on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            // The listener is read when the message arrives, so one set after checkNewVersion but
            // before the reply still receives it.
            if (mOwnCheckUpdateListener != null)
                mOwnCheckUpdateListener.onJsonResult(json);
        };
    };

}
