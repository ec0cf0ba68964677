/*
 * Describes one track for PlayerManager: path feeds MediaPlayer.setDataSource and also identifies
 * the track in every listener callback.
 */
package com.zenvaria.app.bluetoothsoundbox.media;

/**
 * A track the player plays: a local file or a stream.
 */
public class Music {

    private String name;
    /**
     * Printed under the label artist by toString.
     */
    private String classname;
    /**
     * Passed unchanged to MediaPlayer.setDataSource, so it may be a file path or a stream address.
     */
    private String path;
    private String picpath_m;
    private String picpath_l;
    private String albumCoverpath;
    private boolean localMusic;
    /**
     * Stays 0 until PlayerManager.onPrepared stores MediaPlayer's duration.
     */
    private long duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The artist.
     */
    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPicpath_m() {
        return picpath_m;
    }

    public void setPicpath_m(String picpath_m) {
        this.picpath_m = picpath_m;
    }

    public String getPicpath_l() {
        return picpath_l;
    }

    public String getAlbumCoverpath() {
        return albumCoverpath;
    }

    public void setLocalMusic(boolean localMusic) {
        this.localMusic = localMusic;
    }

    /**
     * In milliseconds; known once the player has opened the track.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Package-private, so only this package, such as PlayerManager.onPrepared, sets it.
     */
    void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Pictures and duration are left out of this text.
        return "Music{name=" + name + ", artist=" + classname + ", path=" + path + ", local=" + localMusic + "}";
    }
}
