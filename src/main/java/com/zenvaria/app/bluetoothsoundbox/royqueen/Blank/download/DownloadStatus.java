/*
 * Lists the five states a download can be in and maps stored integers back to them.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

import java.io.Serializable;

/**
 * 下载状态枚举类。该枚举类由等待，暂停，正在下载，完成，失败状态组成。
 */
public enum DownloadStatus implements Serializable {
    /**
     * 等待下载
     */
    WAIT,
    /**
     * 下载暂停
     */
    PAUSE,
    /**
     * 正在下载
     */
    GOING,
    /**
     * 下载完成
     */
    FINISH,
    /**
     * 下载错误
     */
    FAIL;

    /**
     * Maps 0 to 4 onto WAIT, PAUSE, GOING, FINISH and FAIL in declaration order, matching
     * ordinal(); any other value, such as -1 or 7, falls back to WAIT.
     */
    public static DownloadStatus status(int i) {
        DownloadStatus status;
        switch (i) {
            case 0:
                status = WAIT;
                break;
            case 1:
                status = PAUSE;
                break;
            case 2:
                status = GOING;
                break;
            case 3:
                status = FINISH;
                break;
            case 4:
                status = FAIL;
                break;
            default:
                status = WAIT;
        }
        return status;
    }

}
