/*
 * Hands downloads to the system DownloadManager and relays its events to the inherited listener.
 * The constructor registers a broadcast receiver for completion and notification clicks and a
 * content observer on the downloads table. release unregisters both, so it is called once per
 * instance when done. download enqueues a request and records its id in ids and idUrlMap. The
 * receiver uses these to ignore downloads this instance did not start, and onUpdate, fed by
 * DownloadChangeObserver, uses them to map an id back to its url.
 */
package com.sysazo.lib.update.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.sysazo.lib.update.core.UpdateAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Downloader extends IDownloader implements DownloadChangeObserver.ObserverListener {

	public static final String TAG = "Downloader";

	private static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	private DownloadManager downloadManager;

	private DownloadChangeObserver downloadObserver;

	private Context mContext;

	/**
	 * Default allows both Wi-Fi and mobile; read when each request is built.
	 */
	private int networkTypes = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;

	private Handler handler;

	/**
	 * Lets progress callbacks, which only carry a download id, report the url instead.
	 */
	private Map<Long, String> idUrlMap = new HashMap<Long, String>();

	/**
	 * Ids enqueued by this instance; entries are never removed, and the same list is handed to the
	 * observer.
	 */
	private List<Long> ids = new ArrayList<Long>();

	public Downloader(Context context) {
		this.mContext = context;
		// Binds to the constructing thread's looper, which must exist; download posts the begin
		// callback through it.
		handler = new Handler();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		context.registerReceiver(completeReceiver, intentFilter);
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadObserver = new DownloadChangeObserver(downloadManager);
		downloadObserver.setOnObserverListener(this);
		context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
	}

	private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Defaults to -1 when the extra is missing, which matches no enqueued id.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			boolean accept = false;
			for (Long id : ids) {
				if (id == downloadId) {
					accept = true;
					break;
				}
			}
			if (accept) {
				String localPath = null;
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor c = downloadManager.query(query);
				if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
					String status = null;
					// The id filter yields at most one row; if there is none, localPath and status
					// stay null.
					while (c.moveToNext()) {
						localPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
						status = c.getString(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					}
					c.close();
					if (downloadListener != null) {
						// A removed download has no row left, and so no status.
						boolean succ = status != null && Integer.valueOf(status) == DownloadManager.STATUS_SUCCESSFUL;
						downloadListener.onDownloadFinish(succ, localPath);
					}
				} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
					long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
					Log.d(TAG, ">>>>" + ids.toString());
					c.close();
				}
			}

		}
	};

	@SuppressWarnings("unused")
	private void openDownload(Context context, Cursor cursor) {
		String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
		Uri _uri = Uri.parse(localUri);
		if (_uri.getScheme() == null) {
			_uri = Uri.fromFile(new File(localUri));
		}
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(_uri, "application/vnd.android.package-archive");
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(installIntent);
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * Affects only later download calls; a null type leaves the current setting unchanged.
	 */
	public void setAllowedNetworkTypes(NetworkType type) {
		if (type == NetworkType.Mobile) {
			networkTypes = DownloadManager.Request.NETWORK_MOBILE;
		} else if (type == NetworkType.Wifi) {
			networkTypes = DownloadManager.Request.NETWORK_WIFI;
		} else if (type == NetworkType.All) {
			networkTypes = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;
		}
	}

	/**
	 * Returns the DownloadManager id, or null for an empty url, in which case no begin event is
	 * sent. path is ignored; the target depends on storage state.
	 */
	@SuppressLint("NewApi")
	@Override
	public Long download(final String url, @SuppressWarnings("unused") String path, String fileName) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// Posting runs onDownloadBegin on the handler's thread rather than the caller's.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (downloadListener != null) {
					downloadListener.onDownloadBegin(url);
				}
			}
		});
		Uri _url = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(_url);
		request.setAllowedNetworkTypes(networkTypes);
		request.setTitle(UpdateAgent.getNofifycationTitle());
		request.setDescription(UpdateAgent.getNotifycationDes());
		request.setNotificationVisibility(UpdateAgent.getNotifycationVisibility() ? DownloadManager.Request.VISIBILITY_VISIBLE : DownloadManager.Request.VISIBILITY_HIDDEN);
		request.setVisibleInDownloadsUi(true);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// getMimeTypeFromExtension returns null for an unknown extension.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);

		if (isExternalStorageEnable()) {
			Log.d(TAG, "sdcard可用");
			try {
				// Uses the public Downloads folder when it exists or can be created, otherwise the
				// app's external files folder.
				if (isFolderExist(Environment.DIRECTORY_DOWNLOADS)) {
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
				} else {
					request.setDestinationInExternalFilesDir(mContext, null, fileName);
				}
			} catch (IllegalStateException e) {
				Log.d(TAG, "路径不存在或不能创建！");
			}
		} else {
			Log.d(TAG, "sdcard不可用");
			// Without external storage there may be no external files folder; the download then
			// stays in the download manager's own folder.
			try {
				request.setDestinationInExternalFilesDir(mContext, null, fileName);
			} catch (IllegalStateException e) {
				Log.d(TAG, "路径不存在或不能创建！");
			}
		}
		// Bookkeeping follows enqueue because the id exists only once the request is queued.
		long downloadId = downloadManager.enqueue(request);
		idUrlMap.put(downloadId, url);
		ids.add(downloadId);
		// Passes the whole list again so the observer tracks every download started so far.
		downloadObserver.setObserverIds(ids);
		return downloadId;
	}

	private boolean isExternalStorageEnable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Creates the folder when missing; returns false when it cannot be made into a directory.
	 */
	private boolean isFolderExist(String path) {
		File _parent = Environment.getExternalStoragePublicDirectory(path);
		if (_parent.exists() && _parent.isDirectory()) {
			return true;
		}
		return _parent.mkdirs();
	}

	public enum NetworkType {
		Mobile, Wifi, All,
	}

	@Override
	public void onUpdate(int max, int progress, long id) {
		if (downloadListener != null) {
			downloadListener.onDownloadUpdate(max, progress, idUrlMap.get(id));
		}
	}

	@Override
	public void release() {
		mContext.unregisterReceiver(completeReceiver);
		mContext.getContentResolver().unregisterContentObserver(downloadObserver);
	}

}
