/*
 * Static entry point for checking and downloading app updates, built around one lazily created
 * instance plus static settings. checkUpdate stores the URL in UpdateConfig and starts
 * UpdateService with the check action. The service hands the server JSON back through
 * getOnOwnCheckUpdateListener to localOwnchCheckUpdateListener, which builds an IVersionAdapter,
 * computes a status code, notifies the check listener and then shows a dialog or starts the
 * download. Downloads run through UpdateService with the update action, and their events return
 * through getInnerOnDownloadListener to localDownloadListener. destory stops the service and drops
 * the instance after a no-update result, an error, a cancel or a finished download.
 */
package com.sysazo.lib.update.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysazo.lib.update.adapter.DefaultSampleAdapter;
import com.sysazo.lib.update.adapter.IVersionAdapter;
import com.sysazo.lib.update.bean.Version;
import com.sysazo.lib.update.bean.VersionBoby;
import com.sysazo.lib.update.bean.VersionEntity;
import com.sysazo.lib.update.listener.OnCheckUpdateListener;
import com.sysazo.lib.update.listener.OnDownloadListener;
import com.sysazo.lib.update.listener.OnOwnCheckUpdateListener;
import com.sysazo.lib.update.parser.DefaultParser;
import com.sysazo.lib.update.util.ApkInstaller;
import com.sysazo.lib.update.util.AppInfoUtil;
import com.sysazo.lib.update.util.LanguageUtil;
import com.sysazo.lib.update.util.Log;
import com.sysazo.lib.update.util.UpdateDialog;
import com.sysazo.lib.update.util.UrlUtil;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * 检查更新调用入口
 * 
 */
public final class UpdateAgent {
	private static final String TAG = "UpdateEngine";
	/**
	 * UI 上下文
	 */
	private Context mContext;
	/**
	 * 检查更新监听器,通知检查更新状态
	 */
	private static OnCheckUpdateListener mCheckInfoListener;
	/**
	 * Intent used to start the check; destory reuses it to stop the same service.
	 */
	private Intent service;
	/**
	 * Shared by all static methods; created on the first checkUpdate and set back to null by
	 * destory, so startDownload needs a check to have run first.
	 */
	private static UpdateAgent instance;
	private static DialogInterface.OnClickListener mDialogButtonClickListener;
	/**
	 * 是否允许 Cancel button用于取消对话框
	 */
	private static boolean mCancelable;

	/**
	 * 自定义检查更新返回结果
	 */
	private static OnOwnCheckUpdateListener mOwnCheckUpdateListener;

	/**
	 * 是否自动显示更新
	 */
	private static boolean mAutoPopup = true;
	private static OnDownloadListener mDownLoadListener;
	private static float mRatio = 0.8f;
	private static String mPackageName;

	private AppInfoUtil appInfoUtil;
	private String downloadUrl;
	private static boolean autoDownload;
	/**
	 * Set from the adapter in onFindNewVersion and read by UpdateService to name the downloaded
	 * APK file.
	 */
	private static float downloadVersion;
	/**
	 * Answer from the check listener; consulted only when neither auto-download nor auto-popup is
	 * on.
	 */
	private boolean startDownload;

	private UpdateAgent(Context context) {
		mContext = context;
		// AppInfoUtil is obtained with the application context, while mContext keeps the caller's
		// context for the service, dialog and toasts.
		appInfoUtil = AppInfoUtil.getInstance(context.getApplicationContext());
	}

	/**
	 * 调试模式下,将会打印所有日志
	 * 
	 */
	public static void setDebug(boolean isDebug) {
		Log.setDebug(isDebug);
	}

	/**
	 * 是否只有wifi环境下检查更新再提示
	 * 
	 */
	public static void setUpdateOnlyWify(boolean update) {
		UpdateConfig.onlyWify = update;
	}

	/**
	 * 获取是否允许只在wifi环境更新更新
	 * 
	 */
	public static boolean isUpdateOnlyWify() {
		return UpdateConfig.onlyWify;
	}

	/**
	 * 设置通知栏标题
	 * 
	 */
	public static void setNofifycationTitle(String nofifycationTitle) {
		UpdateConfig.notifycationTitle = nofifycationTitle;
	}

	public static String getNofifycationTitle() {
		return UpdateConfig.notifycationTitle;
	}

	/**
	 * 设置通知栏描述信息
	 * 
	 */
	public static void setNotifycationDes(String notifycationDes) {
		UpdateConfig.notifycationDes = notifycationDes;
	}

	/**
	 * 获取通知栏描述信息
	 * 
	 */
	public static String getNotifycationDes() {
		return UpdateConfig.notifycationDes;
	}

	/**
	 * 设置通知栏显示状态
	 * 
	 */
	public static void setNotifycationVisibility(boolean notifycationVisibility) {
		UpdateConfig.notifycationVisibility = notifycationVisibility;
	}

	/**
	 * 获取通知栏所显示的状态
	 * 
	 */
	public static boolean getNotifycationVisibility() {
		return UpdateConfig.notifycationVisibility;
	}

	/**
	 * 设置发现新版本时是否自动弹出更新对话框
	 * 
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
		mAutoPopup = autoPopup;
	}

	/***
	 * 设置是否自动下载,false会提示用户下载
	 * 
	 */
	public static void setAutoDownload(boolean download) {
		autoDownload = download;
	}

	/***
	 * 设置更新进度监听器,
	 * 
	 */
	public static void setOnDownloadListener(OnDownloadListener downLoadListener) {
		mDownLoadListener = downLoadListener;
	}

	public static OnDownloadListener getOnDownloadListener() {
		return mDownLoadListener;
	}

	/**
	 * 设置检查更新结果监听器
	 * 
	 * @param onCheckUpdateListener
	 */
	public static void setOnCheckUpdateListener(
			OnCheckUpdateListener onCheckUpdateListener) {
		mCheckInfoListener = onCheckUpdateListener;
	}

	/**
	 * 获取检查更新结果监听器
	 * 
	 */
	public static OnCheckUpdateListener getOnCheckInfoListener() {
		return mCheckInfoListener;
	}

	/**
	 * @return OnDownloadListener
	 */
	static OnDownloadListener getInnerOnDownloadListener() {
		return instance == null ? null : instance.localDownloadListener;
	}

	/**
	 * 是否自动安装APK
	 * 
	 * @param ifInstall
	 */
	public static void setNotifyInstallAfterDownload(boolean ifInstall) {
		UpdateConfig.showInstallNotify = ifInstall;
	}

	/**
	 * 是否自动安装APK
	 * 
	 */
	public static boolean isNotifyInstallAfterDownload() {
		return UpdateConfig.showInstallNotify;
	}

	/**
	 * 设置对话框是否可以取消
	 * 
	 * @param cancelable
	 */
	public static void setDialogCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}

	/**
	 * 设置提示框按钮事件监听器
	 * 
	 * @param positiveButtonClickListener
	 */
	public static void setDialogButtonClickListener(
			DialogInterface.OnClickListener positiveButtonClickListener) {
		mDialogButtonClickListener = positiveButtonClickListener;
	}

	/**
	 * 设置服务器地址
	 * 
	 * @param host
	 */
	public static void setHost(final String host) {
		UrlUtil.setHost(host);
	}

	/**
	 * 设置R在哪个包下面
	 * 
	 * @param packageName
	 */
	public static void setRFilePath(final String packageName) {
		mPackageName = packageName;
	}

	public static String getRFilePath() {
		return mPackageName;
	}

	/**
	 * 设置更新对话框占屏幕宽的比例, 仅对更新提示有效
	 * 
	 * @param ratio
	 * <br><b>注意:<b><br>
	 * 	 传入0.0~1.0的float类型数据
	 */
	public static void setUpdateDialogRatio(final float ratio) {
		// Clamps into 0.0 to 1.0: 1.3 becomes 1.0 and -0.2 becomes 0.0.
		mRatio = Math.max(Math.min(ratio, 1.0f), 0.0f);
	}

	public static float getUpdateDialogRatio() {
		return mRatio;
	}

	/**
	 * 检查版本更新 注意，此方法不检查版本更新规则，不一定由程序员自主调用此方法<br>
	 * URL地址将会根据固定规则产生
	 * 
	 * @param sign
	 *            API访问接口，一般 是check
	 * @param context
	 *            上下文
	 */
	public static void checkUpdate(String sign, Context context) {
		// The built URL is logged and then passed on; the overload stores it in UpdateConfig as
		// well.
		UpdateConfig.url = UrlUtil.getUrl(context, sign);
		Log.d(TAG, "url:" + UpdateConfig.url);
		checkUpdate(context, UpdateConfig.url);
	}

	/***
	 * 检查版本更新 注意，此方法不检查版本更新规则，不一定由程序员自主调用此方法
	 * 
	 * @param url
	 *            更新检查接口
	 * @param context
	 */
	public static void checkUpdate(Context context, String url) {
		UpdateConfig.url = url;
		// The instance is reused across checks, but its context is replaced each time so later
		// dialogs, toasts and service calls use the latest caller.
		if (instance == null) {
			instance = new UpdateAgent(context);
		}
		instance.mContext = context;
		instance.initLanguage(context);
		// Language setup runs first so the LanguageUtil texts used by the later dialog and toasts
		// are initialised.
		instance.startUpdateService();
	}

	/**
	 * 配置语言
	 * @param context
	 */
	private void initLanguage(Context context){
		AppInfoUtil appInfo = AppInfoUtil.getInstance(mContext);
		Locale language = appInfo.getLocale();
		String lang = language.getLanguage();
		// Chinese is chosen when the locale language ends with "zh": "zh" gives true, while "en"
		// or an empty language gives false.
		LanguageUtil.init(appInfo.getPackageName(), context, TextUtils.isEmpty(lang) ? false : lang.endsWith("zh"));
	}
	
	/**
	 * 自定义检查更新，并走自定义JSON解析规则
	 * 
	 * @param context
	 * @param url
	 *            更新检查接口
	 * @param onCheckUpdateListener
	 *            自定义JSON解析监听器
	 */
	public static void checkUpdate(Context context, String url,
			OnOwnCheckUpdateListener onCheckUpdateListener) {
		// Stored statically and not cleared by destory, so the custom parser stays in effect for
		// later checks too.
		mOwnCheckUpdateListener = onCheckUpdateListener;
		checkUpdate(context, url);
	}

	/**
	 * 返回自定义检查更新监听
	 * 
	 * @return
	 */
	public static OnOwnCheckUpdateListener getOnOwnCheckUpdateListener() {
		// Returns the internal wrapper rather than the user's listener, so the service always goes
		// through the status handling below; null before the first check or after destory.
		return instance == null ? null : instance.localOwnchCheckUpdateListener;
	}

	/***
	 * 返回检查检查接口的字符串
	 * 
	 * @return
	 */
	public static String getCheckupdateUrl() {
		return UpdateConfig.url;
	}

	/**
	 * 开始下载
	 * 
	 * @param downloadUrl
	 */
	public static void startDownload(String downloadUrl) {
		// Reads instance.mContext, so a check must have created the instance and destory must not
		// have run yet.
		Intent service = new Intent(instance.mContext, UpdateService.class);
		service.setAction(UpdateService.ACTION_UPDATE);
		service.putExtra(UpdateService.EXTRA_DOWNLOADURL, downloadUrl);
		instance.mContext.startService(service);
	}

	/****
	 * 启动服务
	 * 
	 */
	private void startUpdateService() {
		service = new Intent(mContext, UpdateService.class);
		service.setAction(UpdateService.ACTION_CHECK);
		mContext.startService(service);
	}

	/**
	 * Receives download events forwarded by UpdateService and relays them to the user's listener,
	 * adding toasts and the optional install step.
	 */
	private OnDownloadListener localDownloadListener = new OnDownloadListener() {

		@Override
		public void onDownloadUpdate(int totalBytes, int currBytes, String file) {
			if (mDownLoadListener != null) {
				mDownLoadListener
						.onDownloadUpdate(totalBytes, currBytes, file);
			}
		}

		@Override
		public void onDownloadFinish(boolean success, String file) {
			// Installs only on success and only when install notification is on, before the user's
			// listener is told.
			if (UpdateConfig.showInstallNotify && success) {
				ApkInstaller.installApk(mContext, file);
			}
			if (mDownLoadListener != null) {
				mDownLoadListener.onDownloadFinish(success, file);
			}
			if (success) {
				Toast.makeText(mContext, LanguageUtil.TEXT_DOWNLOAD_FINISHED, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mContext, LanguageUtil.TEXT_DOWNLOAD_FAILED, Toast.LENGTH_SHORT)
						.show();
			}
			// Every finished download, good or not, ends the cycle by stopping the service and
			// clearing the instance.
			destory();
		}

		@Override
		public void onDownloadBegin(String totalBytes) {
			if (mDownLoadListener != null) {
				mDownLoadListener.onDownloadBegin(totalBytes);
			}
			Toast.makeText(mContext, LanguageUtil.TEXT_DOWNLOAD_START, Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * 自定义请求返回结果监听器
	 */
	private OnOwnCheckUpdateListener localOwnchCheckUpdateListener = 
			new OnOwnCheckUpdateListener() {

		@Override
		public IVersionAdapter onJsonResult(String json) {
			Log.d(TAG, "json:" + json);
			IVersionAdapter versionAdapter = null;
			// versionInfo stays null on the custom path, so the check listener then receives a
			// null entity and a force flag of false.
			VersionEntity versionInfo = null;
			if (mOwnCheckUpdateListener != null) {
				versionAdapter = mOwnCheckUpdateListener.onJsonResult(json);
			} else {
				versionInfo = new DefaultParser().parse(json);
				versionAdapter = new DefaultSampleAdapter(versionInfo);
			}

			// Status and the listener call come before the switch, so startDownload already holds
			// the listener's answer when onFindNewVersion reads it.
			int statu = getUpdateStatu(versionAdapter);
			if (UpdateAgent.mCheckInfoListener != null) {
				startDownload = UpdateAgent.mCheckInfoListener
						.onCheckResult(statu, isForeceUpdate(versionInfo),
								versionInfo);
			}

			// 101: 有新版本, 102: 无新版本, 103: 错误
			switch (statu) {
			case 101:
				// A new version leaves the service running, since a dialog or download may still
				// follow.
				onFindNewVersion(versionAdapter);
				break;
			case 102:
				Log.e(TAG, "未发现新版本");
				destory();
				break;
			case 103:
				Log.e(TAG, "错误");
				destory();
				break;
			}
			return versionAdapter;
		}
	};

	/**
	 * Only the dialog, check-result and download listeners are cleared here; the other static
	 * settings stay for the next check.
	 */
	public static void destory() {
		if (instance != null) {
			instance.appInfoUtil.destroy();
			instance.mContext.stopService(instance.service);
			instance.mContext = null;
		}
		instance = null;
		mDialogButtonClickListener = null;
		mCheckInfoListener = null;
		mDownLoadListener = null;
	}

	class DialogButton implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The user's click listener runs first. Then positive starts the download and negative
			// ends the cycle; other buttons do nothing more.
			if (mDialogButtonClickListener != null) {
				mDialogButtonClickListener.onClick(dialog, which);
			}
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				UpdateAgent.startDownload(downloadUrl);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				destory();
			}
		}

	}

	private void showDialog(String title, String des) {
		if(mContext == null)
			return;
		
		DialogButton listener = new DialogButton();
		String msg = LanguageUtil.TEXT_DIALOG_MESSAGE;
		AppInfoUtil appInfo = AppInfoUtil.getInstance(mContext);
		boolean isZh = appInfo.isZh();
		// Only in Chinese are the title and description used: the title goes before the message
		// text, and the combined text is formatted with the description as its argument. A bad
		// format falls back to a fixed message. Other languages show the plain message.
		if (isZh) {
			msg = title + "\n" + msg;
			try {
				msg = String.format(msg, des);
			} catch (IllegalFormatException e) {
				msg = "发现新版本，立即更新？";
			}

		}
		// Falls back to the app's package name when setRFilePath was not called; the value is kept
		// in the static field afterwards.
		if(TextUtils.isEmpty(mPackageName)){
			mPackageName = appInfo.getPackageName();
		}
		
		UpdateDialog dialog = new UpdateDialog(mContext, mPackageName);
		dialog.show(msg, listener, mCancelable);

	}

	static float getDownloadVersion() {
		return downloadVersion;
	}

	private void onFindNewVersion(IVersionAdapter versionAdapter) {
		if (versionAdapter == null) {
			return;
		}
		String des = versionAdapter.getVersionDescription();
		downloadUrl = versionAdapter.getDownloadUrl();
		downloadVersion = versionAdapter.getVersionnumber();
		// Choice order: auto-download starts at once, else auto-popup asks via a dialog, else the
		// check listener's boolean decides. With none of these the new version is only reported.
		if (autoDownload) {
			startDownload(downloadUrl);
		} else {
			if (mAutoPopup) {
				String title = versionAdapter.getTitle();
				showDialog(title == null ? "" : title, des);
			} else {
				if (startDownload) {
					startDownload(downloadUrl);
				}
			}
		}
	}

	private boolean isForeceUpdate(VersionEntity version) {
		if (version != null) {
			VersionBoby content = version.getContent();
			if (content != null) {
				Version info = content.getInfo();
				if (info != null) {
					String competType = info.getCompeltype();
					// Only a compeltype of exactly "1" counts as forced; any missing level in the
					// entity gives false.
					if ("1".equals(competType)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private int getUpdateStatu(IVersionAdapter versionAdapter) {

		// Codes: 103 when the adapter is null or the version number is negative, else 101 or 102
		// from AppInfoUtil.isNewVersion. For example, the default adapter's -1 for unparsable text
		// gives 103, while its 0 for absent info still reaches the comparison.
		int statu = 103;

		if (versionAdapter == null) {
			Log.e(TAG,
					"OnOwnCheckUpdateListener onJsonResult() 返回值不能为空!!!");
			return statu;
		}

		float versionNum = versionAdapter.getVersionnumber();
		if (versionNum < 0) {
			return statu;
		}

		boolean findNewVersion = appInfoUtil.isNewVersion(versionNum);

		if (findNewVersion) {
			statu = 101;
		} else {
			statu = 102;
		}
		return statu;
	}
}
