package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.net;

/**
 * 下载的状态更新器。
 */
public interface OnProgressUpdate {
	
	/**
	 * 更新下载进度
	 * 
	 * @param percent 下载百分比
	 * @param speed   下载速度
	 * @param downloadSize 已经下载的文件字节数
	 */
	void onProgress(int percent, long speed, long downloadSize);

}
