/*
 * Turns messages posted by a download task into callbacks on one OnDownloadListener, on the looper
 * the handler was built with. Each message carries a DownloadInfo in obj and a code in what.
 * Progress codes become onProgress, success and failure both become onFinish with a flag, and
 * removal becomes onRemove. Messages are dropped when no listener is set or obj is null.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * 下载处理器
 * <p>DownloadHandler DownloadHandler.java</p>
 */
class DownloadHandler extends Handler {
    private static final String TAG = "DownloadHandler";
    /**
     * Message codes; DownloadTask also passes them to its broadcast method to pick an action.
     * SPEED has no case in handleMessage and falls to default, so it is ignored.
     */
    public static final int SUCCESS = 100;
    public static final int FAILURE = 101;
    public static final int UPDATE = 102;
    public static final int SPEED = 103;
    public static final int REMOVE = 104;
    /**
     * Null until set; while null, handleMessage ignores every message.
     */
    private OnDownloadListener onDownloadListener;

    public DownloadHandler(Looper looper, OnDownloadListener onDownloadListener) {
        super(looper);
        setOnDownloadListener(onDownloadListener);
    }

    /**
     * 构造DownloadHandler
     */
    public DownloadHandler() {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // callbacks run there, not on the download worker.
        super();
    }

    /**
     * 构造DownloadHandler
     */
    public DownloadHandler(Looper looper) {
        super(looper);
    }

    public OnDownloadListener getOnDownloadListener() {
        return this.onDownloadListener;
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (null != onDownloadListener) {
            DownloadInfo info = (DownloadInfo) msg.obj;
            if (null == info) {
                Log.d(getClass().getSimpleName(), "-->the DownloadInfo object is null");
                return;
            }
            switch (msg.what) {
                case UPDATE:
                    Log.i(TAG, "UPDATE");
                    onDownloadListener.onProgress(info.id, info.progress, info.total, info.status);
                    break;
                case SUCCESS:
                    Log.i(TAG, "Finish");
                    // Success passes a null error; failure passes info.error so the listener can
                    // show the reason.
                    onDownloadListener.onFinish(info.id, info.path, true, null);
                    break;
                case FAILURE:
                    onDownloadListener.onFinish(info.id, info.path, false, info.error);
                    break;
                case REMOVE:
                    onDownloadListener.onRemove(info.id);
                    break;
                default:
                    break;

            }
        }
    }
}
