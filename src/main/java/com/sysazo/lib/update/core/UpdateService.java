/*
 * Background service that runs both the version check and the APK download through AppUpdateUtil.
 * onCreate builds the AppUpdateUtil with a CustomDownloader, registers the service as its JSON and
 * download listener, then fills in the default notification title and description. The check
 * action requests the URL held by UpdateAgent. The update action first picks up UpdateAgent's
 * inner download listener and then starts the download. Callbacks are forwarded to UpdateAgent and
 * dropped when no listener is there.
 */
package com.sysazo.lib.update.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sysazo.lib.update.adapter.IVersionAdapter;
import com.sysazo.lib.update.download.CustomDownloader;
import com.sysazo.lib.update.listener.OnDownloadListener;
import com.sysazo.lib.update.listener.OnOwnCheckUpdateListener;
import com.sysazo.lib.update.util.AppInfoUtil;
import com.sysazo.lib.update.util.AppUpdateUtil;
import com.sysazo.lib.update.util.LanguageUtil;

/**
 * 新版本检查 及下载更新服务
 */
public class UpdateService extends Service implements OnDownloadListener,
		OnOwnCheckUpdateListener {

	/**
	 * 检查更新情况
	 */
	public static final String ACTION_CHECK = "chiemy.check";

	/**
	 * 对APK进行下载
	 */
	public static final String ACTION_UPDATE = "chiemy.update";

	/**
	 * 下载链接,
	 */
	public static final String EXTRA_DOWNLOADURL = "extra_download_url";

	/**
	 * Picked up on each update action; until then it is null and download events are dropped.
	 */
	private OnDownloadListener remoteDownloadListener;
	private AppInfoUtil appinfoUtil;
	private AppUpdateUtil updateUtil;
	private String path;

	@Override
	public void onCreate() {
		super.onCreate();
		appinfoUtil = AppInfoUtil.getInstance(getApplicationContext());
		initUpdate();
		config();
	}

	private void config() {
		// Only unset values are filled, so anything the app set through UpdateAgent beforehand
		// wins.
		if (UpdateAgent.getNofifycationTitle() == null) {
			UpdateAgent
					.setNofifycationTitle(appinfoUtil.getApplicationName());
		}
		if (UpdateAgent.getNotifycationDes() == null) {
			UpdateAgent.setNotifycationDes(LanguageUtil.TEXT_VERSION_UPDATE);
		}

	}

	private void initUpdate() {
		updateUtil = new AppUpdateUtil(this, new CustomDownloader(this));
		updateUtil.setOnOwnCheckUpdateListener(this);
		updateUtil.setOnDownloadListener(this);
	}

	private void doUpdate(String downloadUrl) {
		// The file name is the app name, a dash, the version from the last found update and
		// ".apk"; an app named App with version 1.5 gives App-1.5.apk.
		StringBuilder sb = new StringBuilder();
		sb.append(appinfoUtil.getApplicationName()).append("-")
				.append(UpdateAgent.getDownloadVersion()).append(".apk");
		updateUtil.beginUpdate(downloadUrl, path, sb.toString());
	}

	private void checkNewVersion() {
		updateUtil.checkNewVersion(UpdateAgent.getCheckupdateUrl());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent does nothing beyond the base call.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		if (ACTION_CHECK.equals(action)) {
			checkNewVersion();
		} else if (ACTION_UPDATE.equals(action)) {
			remoteDownloadListener = UpdateAgent.getInnerOnDownloadListener();
			String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOADURL);
			doUpdate(downloadUrl);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		updateUtil.release();
		appinfoUtil.destroy();
	}

	@Override
	public void onDownloadFinish(boolean success, String savePath) {
		if (remoteDownloadListener != null) {
			remoteDownloadListener.onDownloadFinish(success, savePath);
		}
	}

	@Override
	public void onDownloadBegin(String url) {
		if (remoteDownloadListener != null) {
			remoteDownloadListener.onDownloadBegin(url);
		}
	}

	@Override
	public void onDownloadUpdate(int fileSizeInByte, int downloadedSize,
			String filePath) {
		if (remoteDownloadListener != null) {
			remoteDownloadListener.onDownloadUpdate(fileSizeInByte,
					downloadedSize, filePath);
		}
	}

	@Override
	public IVersionAdapter onJsonResult(String json) {
		// Uses UpdateAgent's internal wrapper, which parses and acts on the result; with no
		// UpdateAgent instance it returns null.
		OnOwnCheckUpdateListener updateListener = UpdateAgent
				.getOnOwnCheckUpdateListener();
		if(updateListener != null){
			return updateListener.onJsonResult(json);
		}
		return null;
	}
}
