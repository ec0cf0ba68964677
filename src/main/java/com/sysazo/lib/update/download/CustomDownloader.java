/*
 * Downloads a file over HTTP on an AsyncTask and reports begin, progress and finish to the
 * inherited listener. It writes to the public Downloads folder or to app-private storage. download
 * picks the target on the caller's thread and stores url and filePath in fields. It then starts
 * DownloadTask, which reads those fields and shares totalSize between its background and
 * main-thread steps. When the notification setting is on, the task keeps one progress
 * notification, and on a complete download it points that notification at an APK install screen.
 * release cancels the running task.
 */
package com.sysazo.lib.update.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.sysazo.lib.update.core.UpdateAgent;
import com.sysazo.lib.update.util.LanguageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomDownloader extends IDownloader {
	
	/**
	 * Minimum gap in milliseconds between notification progress updates; listener progress calls
	 * are not throttled by it.
	 */
	private static final long NOTIFY_INTERVAL = 1000;
	
	private static final long serialVersionUID = 1L;

	private Context mContext;
	private String url;
	private String path;
	private String fileName;
	/**
	 * Taken from Content-Length, so it is -1 when the server sends none, until write replaces it
	 * with the final byte count.
	 */
	private long totalSize;
	private boolean external;//是否保存在sd卡中
	/**
	 * Full path reported to the listener and used for the notification id and the install intent.
	 */
	private String filePath;
	private DownloadTask task;
	
	public CustomDownloader(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Returns the url itself as the job handle. An empty path picks the public Downloads folder
	 * when storage is mounted, creating it if needed, and otherwise the app files directory; a
	 * non-empty path is used as given and external keeps its earlier value.
	 */
	@Override
	public String download(String url, String path, String fileName) {
		this.url = url;
		this.path = path;
		this.fileName = fileName;
		task = new DownloadTask();
		if(TextUtils.isEmpty(path)) {
			if(isExternalStorageEnable()) {
				File _parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				if(!_parent.exists() || !_parent.isDirectory()) {
					_parent.mkdirs();
				}
				path = _parent.getAbsolutePath();
				external = true;
			} else {
				path = mContext.getFilesDir().getAbsolutePath();
				external = false;
			}
		}
		// Must be set before execute, because doInBackground derives the notification id from
		// filePath.
		filePath = path + File.separator + fileName;
		task.execute(url, path, fileName);
		return url;
	}

	/**
	 * Cancels with interruption allowed; a cancelled AsyncTask skips onPostExecute, so the
	 * listener then gets no finish event.
	 */
	@Override
	public void release() {
		if(task != null && !task.isCancelled()) {
			task.cancel(true);
		}
	}
	
	private boolean isExternalStorageEnable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Runs the transfer off the main thread; params are url, folder and file name, progress values
	 * are total and written bytes, and the result is the written byte count.
	 */
	private class DownloadTask extends AsyncTask<String, Long, Long> {
		
		NotificationManager mNotifyManager;
		NotificationCompat.Builder mBuilder;
		private int id;
		private boolean notifycation;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Read once per task, so the notification setting cannot change partway through this
			// download.
			notifycation = UpdateAgent.getNotifycationVisibility();
			if(notifycation) {
				mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				mBuilder = new NotificationCompat.Builder(mContext);
				mBuilder.setContentTitle(UpdateAgent.getNofifycationTitle()).setContentText(LanguageUtil.TEXT_VERSION_UPDATE).setSmallIcon(android.R.drawable.arrow_down_float);
			}
			
			if(downloadListener != null) {
				downloadListener.onDownloadBegin(url);
			}
		}
		
		@Override
		protected Long doInBackground(String... params) {
			// Using the path hash as the id makes a repeat download of the same file reuse one
			// notification.
			id = filePath.hashCode();
			long length = 0;
			if(notifycation) {
				mBuilder.setContentText(LanguageUtil.TEXT_DOWNLOADING);
				PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
				mBuilder.setContentIntent(contentIntent);
				mBuilder.setProgress(100, 0, false);
				mNotifyManager.notify(id, mBuilder.build());
			}
			// An IOException is only logged and length stays 0, so onPostExecute reports failure
			// unless totalSize is also 0.
			try {
				length = download(params[0], params[1], params[2]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return length;
		}
		
		private Long download(String path, String destPath, String fileName) throws IOException {
			URL url = new URL(path);
			File fileDir = new File(destPath, fileName);
			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("User-Agent", "Mobile");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestMethod("GET");
			
			totalSize = conn.getContentLength();
			
			InputStream is = conn.getInputStream();
			FileOutputStream fos = null;
			// external chooses between a plain file at destPath and a world-readable file opened
			// by name in the app files directory.
			if(external) {
				fos = new FileOutputStream(fileDir);
			} else {
				fos = mContext.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			}
			long writtenCount = write(is, fos);
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return writtenCount;
		}
		

		
		/**
		 * Copies is to out in 1 KB chunks, flushing after each, and returns the total bytes
		 * written.
		 */
		private long write(InputStream is, FileOutputStream out) throws IOException {
			byte[] data = new byte[1024];
			int len = 0;
			
			BufferedInputStream bis = new BufferedInputStream(is, 1024);
			
			long writtenCount = 0;
			long time = System.currentTimeMillis();
			while ((len = bis.read(data)) != -1) {
				out.write(data, 0, len);
				out.flush();
				
				writtenCount += len;
				
				if(notifycation) {
					if(System.currentTimeMillis() - time > NOTIFY_INTERVAL) {
						time = System.currentTimeMillis();
						// Example: 512000 of 1024000 bytes gives 0.5 * 100 = 50 percent.
						int progress = (int) ((float) writtenCount / totalSize * 100f);
						mBuilder.setProgress(100, progress, false);
						mNotifyManager.notify(id, mBuilder.build());
					}
				}
				// Sent for every chunk, unlike the throttled notification; values arrive as
				// (total, written).
				publishProgress(totalSize, writtenCount);
			}
			
			// Without a Content-Length the size is only known once the stream has ended.
			if(totalSize < 0) {
				totalSize = writtenCount;
			}
			String title = null;
			// With a Content-Length, a read that ends short of it counts as failed.
			if(writtenCount == totalSize) {
				title = LanguageUtil.TEXT_DOWNLOAD_FINISHED;
			} else {
				title = LanguageUtil.TEXT_DOWNLOAD_FAILED;
			}
			
			if(notifycation) {
				if(writtenCount == totalSize) {
		            // Only a complete file gets the install intent; autoCancel lets a tap dismiss
		            // the notification.
		            Intent installIntent = new Intent(Intent.ACTION_VIEW);
		            installIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, installIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		            mBuilder.setContentIntent(contentIntent);
				}
	            mBuilder.setAutoCancel(true);
	            mBuilder.setContentText(title).setProgress(0, 0, false);
	            mNotifyManager.notify(id, mBuilder.build());
			}
			
			return writtenCount;
		}

		/**
		 * Runs on the main thread. The listener sees success only if every byte arrived and
		 * totalSize is above 0, so a zero-byte body is reported to it as failure.
		 */
		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			if(result != totalSize) {
				if(notifycation) {
					mBuilder.setContentText(LanguageUtil.TEXT_DOWNLOAD_FAILED).setProgress(0, 0, false);
					mNotifyManager.notify(id, mBuilder.build());
				}
			}
			if(downloadListener != null) {
				downloadListener.onDownloadFinish(result == totalSize && totalSize > 0, filePath);
			}
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			super.onProgressUpdate(values);
			if(downloadListener == null) {
				return;
			}
			downloadListener.onDownloadUpdate(values[0].intValue(), values[1].intValue(), filePath);
		}
		
	}

}
