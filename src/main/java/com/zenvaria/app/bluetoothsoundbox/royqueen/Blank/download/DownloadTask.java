/*
 * Downloads one file over HTTP into a temp file, resuming from the bytes already on disk. It
 * reports progress and outcome three ways: a database update, a broadcast, and a message to a
 * DownloadHandler that calls the listener. The manager runs it on its worker thread; run calls
 * download, then notifies the remove listener if one is set, so the manager can start the next
 * entry. stop and cancel, called from another thread, set a flag and drop the connection; the
 * flags then decide how the exception that follows is reported. On completion the temp file is
 * renamed to the final .mp3 path.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.DownloadDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载任务
 * <p>DownloadTask DownloadTask.java</p>
 */
public class DownloadTask implements Runnable {

    private final String TAG = "DownloadTask";
    private final String method = "GET";
    /**
     * Minimum milliseconds between progress UPDATE messages, so a fast stream sends about one per
     * second instead of one per buffer.
     */
    private final int DURATION = 1000;
    private HttpURLConnection conn = null;
    /**
     * Bytes written so far, counting a resumed file's existing length; total is the expected full
     * size, with 0 or less meaning unknown.
     */
    private long completed = 0;
    private long total = 0;
    /**
     * pause and cancel only steer the catch branch in download; the read loop never checks them
     * and ends only when the dropped connection makes a read throw.
     */
    private boolean running = false;
    private boolean pause = false;
    private boolean cancel = false;
    private OnTaskRemoveListener onTaskRemoveListener;
    private String id;
    private Context context;
    private DownloadInfo downloadInfo;
    private String type;
    private DownloadHandler handler;
    /**
     * Last HTTP status, logged when the download ends in an exception.
     */
    int code = 0;

    /**
     * 构造DownloadTask
     *
     * @param context      上下文environment
     * @param downloadInfo 下载模型
     */
    public DownloadTask(Context context, DownloadInfo downloadInfo,String type) {
        this.context = context;
        if (null != downloadInfo) {
            setId(downloadInfo.id);
            this.downloadInfo = downloadInfo;
            this.type = type;
            // Bound to the looper of the thread that constructs the task, so listener callbacks
            // run there rather than on the download worker.
            handler = new DownloadHandler();
            // Announces the new task at once with an update broadcast and a visible downloading
            // flag, before any bytes arrive.
            sendBroadcast(DownloadHandler.UPDATE);
        }
    }

    /**
     * 取消当前下载任务并断开HTTP连接。
     */
    public void cancel() {
        cancel = true;
        // Dropping the connection makes a pending connect or read fail, so download reaches its
        // catch block, where the cancel flag leads to deleting the temp file and the row.
        disconnect();
    }

    /**
     * 停止这个下载任务。一旦下载任务停止后，它可以重新开启该下载任务。
     */
    public void stop() {
        // 暂停下载
        pause = true;
        disconnect();
    }

    /**
     * 断开当前的HTTP连接，当前连接为null的时候不会发生任何异常。
     */
    private void disconnect() {
        if (null != conn) {
            try {
                conn.disconnect();
                conn = null;
            } catch (Exception e) {

            }
        }
        // running turns false here as well as at the end of run, so isRunning reports false as
        // soon as stop or cancel is called.
        setRunning(false);
    }

    @Override
    public void run() {
        setRunning(true);
        // A null or empty URL fails at once without touching the network; onRemove still follows,
        // so the queue moves on.
        if (!TextUtils.isEmpty(downloadInfo.path))
            download();
        else {
            sendMessage(DownloadHandler.FAILURE, 0, 0, "the url is invalid", null, DownloadStatus.FAIL);
            Log.i(TAG, "the url is invalid");
        }
        setRunning(false);
        if (null != onTaskRemoveListener) {
            onTaskRemoveListener.onRemove(id);
        }
    }

    @SuppressWarnings("resource")
    private void download() {
        RandomAccessFile out = null;
        String tempPath = DownloadPath.getTempPath(context, downloadInfo.getFinal_name());
        Log.i(TAG, "tempPath: " + Uri.encode(tempPath));
        File file = new File(tempPath);
        // Resume point from the temp file's length, e.g. 300000 bytes already saved lead to a
        // Range of bytes=300000- and a seek to that offset.
        completed = file.exists() ? file.length() : 0;
        // A stored total above zero is kept as it is; only a total of 0 or less is replaced by the
        // Content-Length below.
        total = downloadInfo.total;
        try {
            URL url = new URL(downloadInfo.path);
            Log.i(TAG, "url :" + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod(method);
            conn.setRequestProperty("User-Agent", "Android");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // rwd mode writes each change straight to the device, so bytes written before an
            // interruption are on disk for the next resume.
            out = new RandomAccessFile(tempPath, "rwd");
            if (completed > 0) {
                // 设置下载范围
                conn.setRequestProperty("Range", "bytes=" + completed + "-");
                // 定位写入点
                out.seek(completed);
            }

            // This call sends the request, so the Range header has to be set before it.
            code = conn.getResponseCode();
            // A 200 after a Range request means the server ignored the range and sends the whole
            // file, so it is written again from the start.
            if (code == HttpURLConnection.HTTP_OK && completed > 0) {
                out.setLength(0);
                completed = 0;
            }
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                if (total <= 0) {
                    // getContentLength is -1 when unknown; for a 206 it is only the remaining
                    // bytes, so the part already here is added.
                    total = conn.getContentLength();
                    if (code == HttpURLConnection.HTTP_PARTIAL && total > 0) {
                        // E.g. 300000 bytes on disk and a 206 with Content-Length 700000 give a
                        // total of 1000000.
                        total += completed;
                    }
                }
                byte[] buffer = new byte[1024];
                InputStream is = conn.getInputStream();
                int length = 0;
                long startTime = System.currentTimeMillis();
                // read returns -1 at end of stream; a 0-byte read writes nothing and the loop goes
                // round again.
                while ((length = is.read(buffer)) > -1) {
                    if (length > 0) {
                        out.write(buffer, 0, length);
                        completed += length;
                        if (System.currentTimeMillis() - startTime >= DURATION) {
                            sendMessage(DownloadHandler.UPDATE, completed, total, null, tempPath, DownloadStatus.GOING);
                            startTime = System.currentTimeMillis();
                        }
                    }
                    // Sleeping 50 ms after each read of at most 1024 bytes caps throughput near 20
                    // KB per second. An interrupt here throws InterruptedException, which the
                    // catch reports as a failure unless pause or cancel was set.
                    Thread.sleep(50);
                }
                // Without a Content-Length the size is only known once the stream has ended.
                if (total <= 0) {
                    total = completed;
                }
                File temp = new File(tempPath);
                // When fewer bytes arrived, no success or failure message is sent; the task only
                // ends and the next one starts.
                if (total > 0 && temp.exists() && completed >= total) {
                    String path = DownloadPath.getPath(context, downloadInfo.getFinal_name());
                    String name = getName(tempPath);
                    int what = DownloadHandler.FAILURE;
                    String s = "task is end,but the data is half-baked.";
                    DownloadStatus downloadFail = DownloadStatus.FAIL;
                    Log.i(TAG, s);

                    // name is downloadInfo.final_name; when it is empty the file keeps its .temp
                    // name and the FAIL outcome prepared above is sent.
                    if (!TextUtils.isEmpty(name)) {
                        tempPath = path;
                        temp.renameTo(new File(tempPath));
                        what = DownloadHandler.SUCCESS;
                        s = "success";
                        downloadFail = DownloadStatus.FINISH;
                    }
                    // Stores the final .mp3 path as local_path in both the renamed and the
                    // unrenamed case.
                    updateLocalPath(path);
                    sendMessage(what, completed, total, s, tempPath, downloadFail);
                }
            } else {
                // Any other status, e.g. 404 or 416, is reported as FAILURE with the code in the
                // error text; the temp file is kept.
                String s = "task is error, the respond code is " + code;
                sendMessage(DownloadHandler.FAILURE, completed, total, s, tempPath, DownloadStatus.FAIL);
                Log.i(TAG, "task is error, the respond code is");
            }
        } catch (Exception e) {
            // pause is checked first, so a stop followed by a cancel is handled as a pause.
            if (pause) {
                // tempPath is rebuilt because the success branch may already have replaced it with
                // the final path.
                tempPath = DownloadPath.getTempPath(context, downloadInfo.getFinal_name());
                sendMessage(DownloadHandler.UPDATE, completed, total, null, tempPath, DownloadStatus.PAUSE);
            } else if (cancel) {
                tempPath = DownloadPath.getTempPath(context, downloadInfo.getFinal_name());
                // sendBroadcast has no case for REMOVE, so receivers get the update action; the
                // DAO update inside sendMessage runs before the row is deleted below.
                sendMessage(DownloadHandler.REMOVE, completed, total, null, tempPath, null);
                deleteFile(tempPath);
                DownloadDao.getDao(context).delete(id);
            } else {
                sendMessage(DownloadHandler.FAILURE, completed, total, e.toString(), tempPath, DownloadStatus.FAIL);
                Log.i(TAG, "code :" + code);
                Log.i(TAG, "Exception " + e.getMessage());
            }
        }
        // Runs after both the normal and the exception path; conn is the current field, already
        // null after disconnect, in which case only the file is closed.
        off(out, conn);
    }

    private String getName(String tempPath) {
        return downloadInfo.final_name;
    }

    /**
     * 关闭文件和HTTP连接
     */
    private void off(RandomAccessFile out, HttpURLConnection conn) {
        try {
            if (out != null)
                out.close();
            if (null != conn)
                conn.disconnect();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 更新数据库中的下载信息，发送广播并通知下载处理器
     *
     * @param downloadStatus 下载状态
     */
    private void sendMessage(int what, long completed, long total, String error, String path, DownloadStatus downloadStatus) {
        // The message carries a fresh DownloadInfo with id, progress, total, status, error and
        // path; path ends up as the source URL, which is what onFinish receives.
        DownloadInfo info = new DownloadInfo();
        info.id = downloadInfo.id;
        info.error = error;
        info.path = path;
        info.progress = completed;
        info.total = total;
        info.status = downloadStatus;
        info.path = downloadInfo.path;
        // The row is updated before the broadcast and the handler message go out.
        DownloadDao.getDao(context).update(info);
        sendBroadcast(what);
        Message msg = new Message();
        msg.what = what;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    /**
     * 更新数据库中的本地路径
     */
    private void updateLocalPath(String local_path) {
        DownloadInfo info = new DownloadInfo();
        info.id = downloadInfo.id;
        info.local_path = local_path;
        DownloadDao.getDao(context).updateLocalPath(info);
    }

    /**
     * 发送正在下载的显示状态广播
     */
    private void sendDownloadingBroadCast(String flag) {
        // flag is "visable" for updates and "gone" for success or failure, as sendBroadcast passes
        // it.
        String key = "flag";
        String action = DownloadConstant.DOWNLOADING_ACTION;
        context.sendBroadcast(new Intent(action).putExtra(key,flag));
    }

    /**
     * 下载情况广播
     *
     * @param what 判断广播的类型。
     */
    private void sendBroadcast(int what) {
        String key = DownloadConstant.DOWNLOAD_EXTRAS_INFO;
        String action;
        // Defaults to the update action, so REMOVE, SPEED and any unknown code also broadcast an
        // update, with no downloading flag.
        action = DownloadConstant.DOWNLOAD_UPDATE_ACTION;
        switch (what) {
            case DownloadHandler.SUCCESS:
                Log.i(TAG, "SUCCESS");
                action = DownloadConstant.DOWNLOAD_SUCCESS_ACTION;
                sendDownloadingBroadCast("gone");
                break;
            case DownloadHandler.FAILURE:
                Log.i(TAG, "FAILURE");
                action = DownloadConstant.DOWNLOAD_FAIL_ACTION;
                sendDownloadingBroadCast("gone");
                break;
            case DownloadHandler.UPDATE:
                Log.i(TAG, "update");
                action = DownloadConstant.DOWNLOAD_UPDATE_ACTION;
                sendDownloadingBroadCast("visable");
                break;
            default:
                break;
        }
        Intent intent = new Intent(action);
        intent.putExtra(key, id);
        context.sendBroadcast(intent);
        if(DownloadHandler.SUCCESS == what){
            // After a success, the all-done action goes out when the DAO returns null or an empty
            // list of unfinished rows.
            List<DownloadInfo> list = DownloadDao.getDao(context).selectAllNonFinish();
            if(list == null || list.isEmpty()){
                String success_action = DownloadConstant.DOWNLOAD__ALL_SUCCESS_ACTION;
                context.sendBroadcast(new Intent(success_action));
            }
        }
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        // A null listener is ignored and any earlier one stays; tasks started by nextTask pass
        // null and so reach no listener.
        if (null != onDownloadListener)
            handler.setOnDownloadListener(onDownloadListener);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Private, so only run and disconnect change the flag.
     */
    private void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * @return the onTaskRemoveListener
     */
    public OnTaskRemoveListener getOnTaskRemoveListener() {
        return onTaskRemoveListener;
    }

    /**
     * @param onTaskRemoveListener the onTaskRemoveListener to set
     */
    public void setOnTaskRemoveListener(OnTaskRemoveListener onTaskRemoveListener) {
        this.onTaskRemoveListener = onTaskRemoveListener;
    }
}
