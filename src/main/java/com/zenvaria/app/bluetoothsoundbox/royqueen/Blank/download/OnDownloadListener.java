package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

/**
 * 当该类的子类的对象被线程监听的时候，该接口中的方法在下载的过程中将被回调。
 */
public interface OnDownloadListener {
    /**
     * 移除任务的时候，当前接口被回调。
     *
     * @param id 当前任务的唯一标识。
     */
    void onRemove(String id);

    /**
     * 下载的进度随着下载的进度实时刷新该方法会被回调。
     *
     * @param id        当前任务的唯一标识。
     * @param progress  当前任务的下载的原始数据，单位为byte。
     * @param total     当前任务需要下载的原始数据的总量，单位为byte。
     * @param downloadStatus 当前任务的下载状态。
     */
    void onProgress(String id, long progress, long total, DownloadStatus downloadStatus);

    /**
     * 当下载完成或者错误后会回调该方法。
     *
     * @param id                当前任务的唯一标识。
     * @param path              当前任务的下载地址。
     * @param success           下载成功时为true，否则为false.
     * @param error             下载失败时，错误信息将通过该参数传递出来。当下载成功是，该参数返回null。
     */
    void onFinish(String id, String path, boolean success, String error);
}
