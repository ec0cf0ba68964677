package com.sysazo.lib.update.listener;

/**
 * Follows a download from its url to its file.
 */
public interface OnDownloadListener {

    void onDownloadBegin(String url);

    void onDownloadUpdate(int total, int current, String filePath);

    void onDownloadFinish(boolean success, String filePath);
}
