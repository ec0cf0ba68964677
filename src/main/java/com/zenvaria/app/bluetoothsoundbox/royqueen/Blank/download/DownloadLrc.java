package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

/**
 *  下载歌词
 * <p>DownloadLrc DownloadLrc.java</p>
 */
public class DownloadLrc {

}
