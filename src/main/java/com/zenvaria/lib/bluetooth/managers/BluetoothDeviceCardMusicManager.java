/*
 * Exposes the device's card music player through the common music-manager interface. bindManager
 * resets cached state, keeps the player in a static field and registers this object for UI and
 * song-entry changes. Playlist and lyric results instead come back to onReady only for requests
 * made through getSongList and getLyric, which pass this object as the callback. Each report
 * updates a cached field and then goes to its static listener, so getters answer from the cache.
 * Position, duration and song count are asked of the player live, returning -1 when none is bound.
 */
package com.zenvaria.lib.bluetooth.managers;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceMusicSongEntity;

import java.util.List;

public final class BluetoothDeviceCardMusicManager extends BluetoothDeviceMusicManager
        implements BluzManagerData.OnMusicUIChangedListener
        , BluzManagerData.OnPListEntryReadyListener
        , BluzManagerData.OnLyricEntryReadyListener
        , BluzManagerData.OnMusicEntryChangedListener
        , BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager {
    private static IMusicManager musicManager;
    private static OnBluetoothDeviceMusicLoopModeChangedListener loopModeListener;
    private static OnBluetoothDeviceMusicPlayStateChangedListener playStateListener;
    private static OnBluetoothDeviceMusicSongChangedListener songListener;
    private static OnBluetoothDeviceMusicSongListChangedListener songListListener;
    private static OnBluetoothDeviceMusicLyricChangedListener lyricListener;
    private static BluetoothDeviceCardMusicManager instance = new BluetoothDeviceCardMusicManager();

    // Step used by switchLoopMode to cycle through the loop modes.
    private static int loopStep;
    // The current loop mode; -2 until the device reports one.
    private static int currentLoopMode = -2;
    // The current play state; -2 until the device reports one.
    private static int currentPlayState = -2;
    // The current playing song info: path, name, artist, album
    private static BluetoothDeviceMusicSongEntity currentSong;

    private BluetoothDeviceCardMusicManager() {
    }

    /**
     * Returns the object created at class load, with no null check.
     */
    static BluetoothDeviceCardMusicManager getInstance() {
        return instance;
    }

    /**
     * currentSong is not cleared here, so the song from an earlier binding is still returned until
     * a new entry arrives.
     */
    private void resetState() {
        loopStep = 0;
        currentLoopMode = -2;
        currentPlayState = -2;
    }

    void bindManager(IMusicManager musicManager) {
        resetState();
        BluetoothDeviceCardMusicManager.musicManager = musicManager;
        BluetoothDeviceCardMusicManager.musicManager.setOnMusicUIChangedListener(this);
        BluetoothDeviceCardMusicManager.musicManager.setOnMusicEntryChangedListener(this);
    }

    /**
     * 当前循环模式
     *
     * @return 循环模式
     */
    @Override
    public int getCurrentLoopMode() {
        return currentLoopMode;
    }

    /**
     * 当前播放状态
     *
     * @return 播放状态
     */
    @Override
    public int getCurrentPlayState() {
        return currentPlayState;
    }

    /**
     * 当前歌曲
     *
     * @return 歌曲
     */
    @Override
    public BluetoothDeviceMusicSongEntity getCurrentSong() {
        return currentSong;
    }

    /**
     * 当前歌曲的播放位置
     *
     * @return 播放位置，未连接时为 -1
     */
    @Override
    public int getCurrentSongCurrentPosition() {
        return null != musicManager ? musicManager.getCurrentPosition() : -1;
    }

    /**
     * 当前歌曲的时长
     *
     * @return 时长，未连接时为 -1
     */
    @Override
    public int getCurrentSongDuration() {
        return null != musicManager ? musicManager.getDuration() : -1;
    }

    /**
     * 异步查询歌词
     */
    @Override
    public void getLyric() {
        if (musicManager != null) {
            // The result arrives later on onReady(byte[]) and reaches the lyric listener only if
            // one is set; nothing is requested while unbound.
            musicManager.getLyric(this);
        }
    }

    /**
     * 异步查询歌曲列表
     *
     * @param start    起始位置
     * @param count    数量
     * @param listener 监听器
     */
    @Override
    public void getSongList(int start, int count, BluetoothDeviceMusicManager.OnBluetoothDeviceMusicSongListChangedListener listener) {
        // A null listener drops the request without querying. The listener is stored before the
        // query so onReady(List) can find it, and it replaces any earlier one, so overlapping
        // requests all report to the latest listener.
        if (null != listener) {
            songListListener = listener;
            if (musicManager != null) {
                musicManager.getPList(start, count, this);
            }
        }
    }

    /**
     * 歌曲数量
     *
     * @return 数量，未连接时为 -1
     */
    @Override
    public int getSongSize() {
        return null != musicManager ? musicManager.getPListSize() : -1;
    }

    /**
     * 下一首
     */
    @Override
    public void next() {
        if (musicManager != null) {
            musicManager.next();
        }
    }

    @Override
    public void onChanged(BluzManagerData.MusicEntry entry) {
        // The cached song and the listener's argument come from two separate from(entry) calls.
        currentSong = BluetoothDeviceMusicSongEntity.from(entry);
        if (songListener != null) {
            songListener.onBluetoothDeviceMusicSongChanged(BluetoothDeviceMusicSongEntity.from(entry));
        }
    }

    @Override
    public void onLoopChanged(int state) {
        currentLoopMode = state;
        if (loopModeListener != null) {
            loopModeListener.onBluetoothDeviceMusicLoopModeChanged(state);
        }
    }

    @Override
    public void onReady(List<BluzManagerData.PListEntry> list) {
        // This overload receives playlist results; the byte[] overload below receives lyrics.
        if (songListListener != null) {
            songListListener.onBluetoothDeviceMusicSongListChanged(BluetoothDeviceMusicSongEntity.from(list));
        }
    }

    @Override
    public void onReady(byte[] lyric) {
        if (lyricListener != null) {
            lyricListener.onBluetoothDeviceMusicLyricChanged(lyric);
        }
    }

    @Override
    public void onStateChanged(int state) {
        currentPlayState = state;
        if (playStateListener != null) {
            playStateListener.onBluetoothDeviceMusicPlayStateChanged(state);
        }
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        if (musicManager != null) {
            musicManager.pause();
        }
    }

    /**
     * 播放
     */
    @Override
    public void play() {
        if (musicManager != null) {
            musicManager.play();
        }
    }

    /**
     * 上一首
     */
    @Override
    public void previous() {
        if (musicManager != null) {
            musicManager.previous();
        }
    }

    /**
     * 播放指定歌曲
     *
     * @param index 索引
     */
    @Override
    public void select(int index) {
        if (musicManager != null) {
            musicManager.select(index);
        }
    }

    /**
     * 设置循环模式
     * loop:0
     * Shuffle:3
     * SingleLoop：1
     *
     * @param loopMode 循环模式
     */
    @Override
    public void setLoopMode(int loopMode) {
        if (null != musicManager) {
            musicManager.setLoopMode(loopMode);
        }
    }

    @Override
    public void setOnBluetoothDeviceMusicLoopModeChangedListener(OnBluetoothDeviceMusicLoopModeChangedListener listener) {
        // Listeners are static, so each set call replaces the listener for every later report;
        // passing null stops delivery.
        loopModeListener = listener;
    }

    @Override
    public void setOnBluetoothDeviceMusicLyricChangedListener(OnBluetoothDeviceMusicLyricChangedListener listener) {
        lyricListener = listener;
    }

    @Override
    public void setOnBluetoothDeviceMusicPlayStateChangedListener(OnBluetoothDeviceMusicPlayStateChangedListener listener) {
        playStateListener = listener;
    }

    @Override
    public void setOnBluetoothDeviceMusicSongChangedListener(OnBluetoothDeviceMusicSongChangedListener listener) {
        songListener = listener;
    }

    /**
     * 设置播放列表
     *
     * @param indexes 索引
     */
    @Override
    public void setPList(short[] indexes) {
        if (null != musicManager) {
            musicManager.setPList(indexes);
        }
    }

    @Override
    public void switchLoopMode() {
        if (musicManager != null) {
            // Sets loopStep to the step just before the next mode. Loop (0) gives 1, single loop
            // (1) gives 2 and shuffle (3) gives 0. Any other value, such as -2 before the first
            // report, leaves loopStep as it was.
            switch (getCurrentLoopMode()) {
                case 0://loop
                    loopStep = 1;
                    break;
                case 1://single loop
                    loopStep = 2;
                    break;
                case 3://shuffle
                    loopStep = 0;
                    break;
            }
            // After the increment, 2 requests single loop, 3 requests shuffle and 1 requests loop,
            // so the modes cycle loop, single loop, shuffle. Right after binding, with no report
            // yet, step 0 becomes 1 and requests loop.
            loopStep++;
            // A step above 3 can only come from an unrecognised mode while loopStep is already 3;
            // in that case no request is sent.
            if (loopStep > 3) {
                return;
            }
            // Only a request is sent here; currentLoopMode changes when the device answers through
            // onLoopChanged.
            switch (loopStep) {
                case 1://loop
                    musicManager.setLoopMode(0);
                    break;
                case 2://single loop
                    musicManager.setLoopMode(1);
                    break;
                case 3://shuffle
                    musicManager.setLoopMode(3);
                    break;
            }
        }
    }

}
