/*
 * Declares only nested interfaces: the playback contract the card and USB managers expose, and the
 * callbacks they fire. The class itself holds no state or code. The queries return current values
 * directly. The song list comes back through the listener passed to getSongList, and loop mode,
 * play state, song and lyric changes reach the listeners set through the four setters.
 */
package com.zenvaria.lib.bluetooth.managers;

import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceMusicSongEntity;

import java.util.List;

/**
 * Common base of the card and USB music managers: the playback API and its listeners.
 */
public abstract class BluetoothDeviceMusicManager {

    public interface IBluetoothDeviceMusicManager {

        int getCurrentLoopMode();

        int getCurrentPlayState();

        BluetoothDeviceMusicSongEntity getCurrentSong();

        int getCurrentSongCurrentPosition();

        int getCurrentSongDuration();

        /**
         * Returns nothing; the lyric listener is the type here that carries lyric bytes.
         */
        void getLyric();

        /**
         * start and count pick a window of the song list. The result goes to the listener passed
         * with this call, not to one set beforehand.
         */
        void getSongList(int start, int count, OnBluetoothDeviceMusicSongListChangedListener listener);

        int getSongSize();

        void next();

        void pause();

        void play();

        void previous();

        void select(int index);

        /**
         * Loop: 0, single loop: 1, shuffle: 3.
         */
        void setLoopMode(int loopMode);

        void setOnBluetoothDeviceMusicLoopModeChangedListener(OnBluetoothDeviceMusicLoopModeChangedListener listener);

        void setOnBluetoothDeviceMusicLyricChangedListener(OnBluetoothDeviceMusicLyricChangedListener listener);

        void setOnBluetoothDeviceMusicPlayStateChangedListener(OnBluetoothDeviceMusicPlayStateChangedListener listener);

        void setOnBluetoothDeviceMusicSongChangedListener(OnBluetoothDeviceMusicSongChangedListener listener);

        void setPList(short[] indexes);

        void switchLoopMode();
    }

    public interface OnBluetoothDeviceMusicLoopModeChangedListener {
        void onBluetoothDeviceMusicLoopModeChanged(int loopMode);
    }

    public interface OnBluetoothDeviceMusicPlayStateChangedListener {
        void onBluetoothDeviceMusicPlayStateChanged(int state);
    }

    public interface OnBluetoothDeviceMusicSongChangedListener {
        void onBluetoothDeviceMusicSongChanged(BluetoothDeviceMusicSongEntity song);
    }

    public interface OnBluetoothDeviceMusicSongListChangedListener {
        void onBluetoothDeviceMusicSongListChanged(List<BluetoothDeviceMusicSongEntity> songs);
    }

    public interface OnBluetoothDeviceMusicLyricChangedListener {
        /**
         * The lyric arrives as raw bytes; any decoding is left to the listener.
         */
        void onBluetoothDeviceMusicLyricChanged(byte[] lyric);
    }
}
