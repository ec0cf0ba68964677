/*
 * Base for downloaders: holds the listener that subclasses notify, and declares download, whose
 * return type each subclass chooses, and release.
 */
package com.sysazo.lib.update.download;

import com.sysazo.lib.update.listener.OnDownloadListener;

public abstract class IDownloader {
	
	protected OnDownloadListener downloadListener;
	
	public void setOnDownloadListener(OnDownloadListener listener) {
		downloadListener = listener;
	}
	
	public abstract Object download(String url, String path, String fileName);
	
	public abstract void release();

}
