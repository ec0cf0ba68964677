/*
 * Carries song metadata between the device library and app code as a Serializable entity. A single
 * MusicEntry converts with from(entry), lists of PListEntry convert with from(list), and to(list)
 * turns entities back into PListEntry objects. Only the single-entry path fills the lyric flag;
 * both list conversions leave it untouched. A song converted from a list therefore reports lyric
 * as false, and a lyric flag set on an entity is not carried into PListEntry.
 */
package com.zenvaria.lib.bluetooth.entities;

import com.actions.ibluz.manager.BluzManagerData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceMusicSongEntity implements Serializable {

    // 专辑名
    private String album;
    // 艺术家
    private String artist;
    // 流派
    private String genre;
    // 索引
    private int index;
    // MIME类型
    private String mimeType;
    // 名称
    private String name;
    // 标题
    private String title;
    // 是否有歌词
    private boolean lyric;

    /**
     * A null entry gives null; otherwise all eight fields, including lyric, are copied from the
     * MusicEntry.
     */
    public static BluetoothDeviceMusicSongEntity from(BluzManagerData.MusicEntry entry) {
        if (entry != null) {
            BluetoothDeviceMusicSongEntity entity = new BluetoothDeviceMusicSongEntity();
            entity.album = entry.album;
            entity.artist = entry.artist;
            entity.genre = entry.genre;
            entity.index = entry.index;
            entity.mimeType = entry.mimeType;
            entity.name = entry.name;
            entity.title = entry.title;
            entity.lyric = entry.lyric;
            return entity;
        } else {
            return null;
        }
    }

    /**
     * Builds one entity per playlist entry, in order, copying seven fields while lyric keeps its
     * default of false. A null list gives null, an empty list gives an empty list, and a null
     * element throws NullPointerException.
     */
    public static List<BluetoothDeviceMusicSongEntity> from(List<BluzManagerData.PListEntry> list) {
        List<BluetoothDeviceMusicSongEntity> listResult = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BluetoothDeviceMusicSongEntity entity = new BluetoothDeviceMusicSongEntity();
                entity.album = list.get(i).album;
                entity.artist = list.get(i).artist;
                entity.genre = list.get(i).genre;
                entity.index = list.get(i).index;
                entity.mimeType = list.get(i).mimeType;
                entity.name = list.get(i).name;
                entity.title = list.get(i).title;
                listResult.add(entity);
            }
        } else {
            listResult = null;
        }
        return listResult;
    }

    /**
     * Does the reverse of from(list): it builds one new PListEntry per entity, in the same order,
     * with seven fields copied. A null list returns null and an empty list returns an empty one. A
     * round trip such as from(to(songs)) keeps every field except lyric, which comes back false.
     */
    public static List<BluzManagerData.PListEntry> to(List<BluetoothDeviceMusicSongEntity> list) {
        List<BluzManagerData.PListEntry> listResult = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BluzManagerData.PListEntry entry = new BluzManagerData.PListEntry();
                entry.album = list.get(i).album;
                entry.artist = list.get(i).artist;
                entry.genre = list.get(i).genre;
                entry.index = list.get(i).index;
                entry.mimeType = list.get(i).mimeType;
                entry.name = list.get(i).name;
                entry.title = list.get(i).title;
                listResult.add(entry);
            }
        } else {
            listResult = null;
        }
        return listResult;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getGenre() {
        return genre;
    }

    public int getIndex() {
        return index;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLyric() {
        return lyric;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only this setter and from(MusicEntry) set lyric; to(list) ignores it.
     */
    public void setLyric(boolean lyric) {
        this.lyric = lyric;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
