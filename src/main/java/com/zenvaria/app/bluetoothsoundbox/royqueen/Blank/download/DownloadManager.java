/*
 * Runs music downloads one at a time. A single-thread pool executes DownloadTask objects, a map
 * tracks the task in flight, and the DAO stores every queued entry. addTask saves the entry as
 * waiting and starts it only when no task is tracked; otherwise it stays in the database. When a
 * task ends it calls onRemove, which clears the map and posts to the handler; nextTask then takes
 * the first waiting row from the DAO and feeds it back to addTask. The instance is a lazily built
 * singleton that shutdown resets.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.db.DownloadDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/***
 * 下载管理类。此类管理下载的任务，所有的下载任务都由此管理。
 */
public final class DownloadManager implements OnTaskRemoveListener {
    static final String TAG = "DownloadManager";
    private static DownloadManager downloadManager = null;
    private Context context = null;
    private ThreadPoolExecutor threadPool = null;
    /**
     * One core and one maximum thread mean tasks never run side by side; the queue holds up to
     * 1000 more, and past that DiscardPolicy drops new submissions without an exception.
     */
    private final int CORE_SIZE = 1;
    private final int MAX_SIZE = 1;
    private final int QUEUE_SIZE = 1000;
    private final long ALIVE_TIME = 10L;
    private final TimeUnit T_Unit = TimeUnit.SECONDS;
    private BlockingQueue<Runnable> queue = null;
    private RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardPolicy();
    /**
     * Keyed by task id; holds at most one entry, since addTask only adds when it is empty and
     * onRemove clears it.
     */
    private LinkedHashMap<String, DownloadTask> localTaskList = null;
    /**
     * Bound to the looper of the thread that builds the manager, so nextTask runs there rather
     * than on the worker thread that calls onRemove.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            nextTask();
        }

    };

    /**
     * 构造下载管理类
     *
     * @param context 上下文environment
     */
    private DownloadManager(Context context) {
        this.context = context;
        queue = new LinkedBlockingQueue<Runnable>(QUEUE_SIZE);
        threadPool = new ThreadPoolExecutor(CORE_SIZE, MAX_SIZE, ALIVE_TIME, T_Unit, queue, rejectedHandler);
        localTaskList = new LinkedHashMap<String, DownloadTask>();
    }

    /**
     * 返回集合中唯一的下载管理类。
     *
     * @param context 上下文environment
     * @return 返回下载管理对象
     */
    public static DownloadManager getIntance(Context context) {
        // Only the first call's context is kept for the life of the singleton; contexts passed
        // later are ignored.
        if (null == downloadManager) {
            downloadManager = new DownloadManager(context);
        }
        return downloadManager;
    }

    /**
     * 初始化所有的下载状态。
     */
    public void initStatus() {
        DownloadDao.getDao(context).initStatus();
    }

    /**
     * 从数据库取出第一个等待中的任务并开始下载。
     */
    private void nextTask() {
        Log.i(TAG, "nextTask");
        String type = ".mp3";
        // A null result makes addTask do nothing, which ends the chain until the next outside
        // addTask. Tasks started here get no OnDownloadListener, so only broadcasts report their
        // progress.
        DownloadInfo info = DownloadDao.getDao(context).selectFirstWait();
        addTask(info, null, type);
    }

    /**
     * 添加一条下载任务。
     *
     * @param downloadInfo       下载实体类
     * @param onDownloadListener 下载过程中的监听者，用来处理下载过程中的操作。
     */
    public void addTask(DownloadInfo downloadInfo, OnDownloadListener onDownloadListener, final String type) {
        if (null != downloadInfo) {
            // An existing id is reset to WAIT and saved, so a paused or failed entry can be queued
            // again; a new id is inserted as given.
            if (!DownloadDao.getDao(context).exist(downloadInfo.id)) {
                DownloadDao.getDao(context).insert(downloadInfo);
            } else {
                downloadInfo.status = DownloadStatus.WAIT;
                DownloadDao.getDao(context).update(downloadInfo);
            }
            boolean runningExist = null != localTaskList && localTaskList.size() > 0;
            // When a task is already tracked, the entry just waits in the database and a later
            // nextTask picks it up.
            if (!runningExist) {
                DownloadTask task = new DownloadTask(context, downloadInfo,type);
                task.setOnDownloadListener(onDownloadListener);
                task.setOnTaskRemoveListener(this);
                // Put before execute, so a task that finishes very quickly finds itself here when
                // onRemove clears the list.
                localTaskList.put(task.getId(), task);
                threadPool.execute(task);
            }
        }
    }

    /**
     * 通过id属性删除当前的下载任务。
     *
     * @param id 下载任务唯一属性。
     */
    public void remove(String id) {
        // threadPool.remove only affects a task still queued. Cancelling the running task drops
        // its connection; its catch branch then sends REMOVE, deletes the temp file and row, and
        // run still calls onRemove, which starts the next waiting task.
        DownloadTask task = get(id);
        localTaskList.remove(id);
        threadPool.remove(task);
        DownloadDao.getDao(context).delete(id);
        if (null != task) {
            task.cancel();
        }

    }

    /**
     * 判断下载任务是否存在。
     *
     * @param id 下载任务的id属性
     * @return 存在返回true，否则返回false。
     */
    public boolean exist(String id) {
        return DownloadDao.getDao(context).exist(id);
    }

    /**
     * 通过id属性来返回当前的下载任务对象。
     *
     * @param id 下载任务id属性。
     * @return 下载任务对象。
     */
    public DownloadTask get(String id) {
        return localTaskList.get(id);
    }

    /**
     * 返回当前正在使用的第一个任务
     *
     * @return 当前正在使用 的最上面的一个任务。
     */
    public DownloadTask getLiveTask() {
        // Copies the values in insertion order and returns the first, or null when no task is
        // tracked.
        ArrayList<DownloadTask> list = new ArrayList<DownloadTask>();
        Set<String> keys = localTaskList.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            list.add(localTaskList.get(key));
        }
        if (null != list && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 关闭当前的下载服务。下载会暂停。
     */
    public void shutdown() {
        Set<String> keys = localTaskList.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            DownloadTask t = localTaskList.get(key);
            // stop sets the pause flag and disconnects, so the running task's failing read is
            // handled as a pause rather than a failure.
            t.stop();
        }
        destroy();
        // Ends the process with status 1 once the pool has been shut down.
        System.exit(1);
    }

    /**
     * 销毁当前的线程池对象
     */
    private void destroy() {
        localTaskList.clear();
        localTaskList = null;
        // shutdown lets an already submitted task finish but accepts no new ones; clearing
        // downloadManager makes the next getIntance build a fresh manager.
        threadPool.shutdown();
        threadPool = null;
        downloadManager = null;
        try {
            this.finalize();
        } catch (Throwable e) {
            Log.e(TAG, "shutdown threadPool error--->" + e.getMessage());
        }
    }

    @Override
    public void onRemove(String id) {
        // 任务结束后清空当前任务，并开始下一个等待中的任务
        localTaskList.clear();
        // Called on the download worker thread; posting to the handler moves nextTask onto the
        // manager's looper.
        handler.sendEmptyMessage(0);

    }
}
