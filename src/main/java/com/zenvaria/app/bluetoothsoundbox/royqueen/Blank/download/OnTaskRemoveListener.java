package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

/**
 * 当前接口在下载任务结束后将回调,该接口由DownloadTask调用，DownloadManager实现该方法。
 */
interface OnTaskRemoveListener {
/**
 * 当任务结束的时候回调。
 *
 * @param id 任务id。此id唯一。
 */
void onRemove(String id);
}
