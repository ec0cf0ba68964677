/*
 * Describes one audio track with seven fields set only by the constructor. There are no setters,
 * so an instance keeps the values MusicLoader read from its cursor row.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util;

/**
 * One audio track of the phone's media store.
 */
public class MusicInfo {

    private long id;
    /**
     * The media store album id; MusicLoader.getArtwork builds the album-art URI from it and falls
     * back to the song id when it is negative.
     */
    private long albumid;
    private String title;
    private String artist;
    private String album;
    private String url;
    /**
     * In milliseconds as an int, so it holds at most about 24.8 days.
     */
    private int duration;

    public MusicInfo(long id, long albumid, String title, String artist, String album, String url, int duration) {
        this.id = id;
        this.albumid = albumid;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.url = url;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public long getAlbumid() {
        return albumid;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    /**
     * The file's path.
     */
    public String getUrl() {
        return url;
    }

    /**
     * In milliseconds.
     */
    public int getDuration() {
        return duration;
    }
}
