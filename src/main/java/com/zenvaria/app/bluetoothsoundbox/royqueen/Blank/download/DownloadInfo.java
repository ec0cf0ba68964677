package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.download;

import java.io.Serializable;

/**
 * One song to download, as its row in download.db keeps it. Progress and total are -1 until the
 * download has started.
 */
public class DownloadInfo implements Serializable {

    /**
     * Every field is a String, a long or an enum, so the whole info serializes. A new field must
     * be serializable too.
     */
    public String id;
    public String name;
    public String name_en;
    public String path;
    public String title;
    public String songwordpath;
    public String agename;
    public String lablename;
    public String coverpath;
    public String albumCoverpath;
    /** The file name the song is saved under, without extension. */
    public String final_name;
    public String local_path;
    public String islove;
    public String error;
    public long date;
    public long progress = -1;
    public long total = -1;
    /**
     * Every new info starts out waiting.
     */
    public DownloadStatus status = DownloadStatus.WAIT;

    public String getFinal_name() {
        return final_name;
    }

    public String getLocal_path() {
        return local_path;
    }

    @Override
    public String toString() {
        // Before the download starts, this prints progress=-1/-1.
        return "DownloadInfo [id=" + id + ", name=" + name + ", path=" + path + ", status=" + status
                + ", progress=" + progress + "/" + total + "]";
    }
}
