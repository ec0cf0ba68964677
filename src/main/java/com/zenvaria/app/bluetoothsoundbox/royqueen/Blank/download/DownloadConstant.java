/*
 * Holds the broadcast action strings that download tasks send for progress, success, failure and
 * all-done, plus the extras key carrying the task id; the private constructor blocks instances.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

/**
 * 下载服务常量类
 * <p>DownloadConstant DownloadConstant.java</p>
 */
public final class DownloadConstant {
    private DownloadConstant() {
    }

    /**
     * Sent with a "flag" extra, "visable" on updates and "gone" on success or failure, to show or
     * hide a downloading indicator.
     */
    public static final String DOWNLOADING_ACTION = "com.rqstyle.soundbox.downloading";
    /**
     * 下载成功后会发该广播
     */
    public static final String DOWNLOAD_SUCCESS_ACTION = "com.rqstyle.soundbox.Success";

    /**
     * Sent only after a success broadcast, when the DAO reports no unfinished downloads left.
     */
    public static final String DOWNLOAD__ALL_SUCCESS_ACTION = "com.rqstyle.soundbox.ALL_Success";

    /**
     * 下载失败后会发该广播
     */
    public static final String DOWNLOAD_FAIL_ACTION = "com.rqstyle.soundbox.Fail";

    /**
     * 下载更新会发该广播
     */
    public static final String DOWNLOAD_UPDATE_ACTION = "com.rqstyle.soundbox.Update";

    /**
     * 下载广播中附加的任务id所用的key。
     */
    public static final String DOWNLOAD_EXTRAS_INFO = "extras_info";
}
