/*
 * Wraps the device's USB music manager behind a single instance, caching the current song, loop
 * mode and play state the device reports and passing each event to at most one listener per kind.
 * attach clears the cache, stores the device manager and registers this object for music UI and
 * entry-change callbacks. Playlist and lyric results are requested per call instead, by passing
 * this object to getPList and getLyric, and arrive through the two onReady overloads, which only
 * relay data. Commands are skipped while no manager is attached, and numeric queries then return
 * -1. onChanged, onLoopChanged and onStateChanged update the cache before notifying.
 */
package com.zenvaria.lib.bluetooth.managers;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceMusicSongEntity;

import java.util.List;

public final class BluetoothDeviceUsbMusicManager extends BluetoothDeviceMusicManager implements BluzManagerData.OnLyricEntryReadyListener, BluzManagerData.OnMusicEntryChangedListener, BluzManagerData.OnMusicUIChangedListener, BluzManagerData.OnPListEntryReadyListener, BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager {

    /*+****************************** 说明 ******************************
     * 此类单例，使用前需先执行 attach 方法
     *****************************************************************+*/

    private static int loopIndex;

    private static BluetoothDeviceMusicSongEntity currentSong;
    /**
     * -2 marks "not yet reported since attach" for both loopMode and playState.
     */
    private static int loopMode = -2;
    private static int playState = -2;
    private static BluetoothDeviceUsbMusicManager instance = new BluetoothDeviceUsbMusicManager();
    private static IMusicManager musicManager;

    private static OnBluetoothDeviceMusicSongListChangedListener songListListener;
    private static OnBluetoothDeviceMusicSongChangedListener songListener;
    private static OnBluetoothDeviceMusicPlayStateChangedListener playStateListener;
    private static OnBluetoothDeviceMusicLoopModeChangedListener loopModeListener;
    private static OnBluetoothDeviceMusicLyricChangedListener lyricListener;

    private BluetoothDeviceUsbMusicManager() {
    }

    static BluetoothDeviceUsbMusicManager getInstance() {
        if (null == instance) {
            instance = new BluetoothDeviceUsbMusicManager();
        }
        return instance;
    }

    private void reset() {
        loopIndex = 0;
        currentSong = null;
        loopMode = -2;
        playState = -2;
    }

    void attach(IMusicManager musicManager) {
        // Clearing first keeps values from a previously attached device from being returned for
        // the new one.
        this.reset();
        BluetoothDeviceUsbMusicManager.musicManager = musicManager;
        BluetoothDeviceUsbMusicManager.musicManager.setOnMusicUIChangedListener(this);
        BluetoothDeviceUsbMusicManager.musicManager.setOnMusicEntryChangedListener(this);
    }

    @Override
    public int getCurrentLoopMode() {
        return loopMode;
    }

    @Override
    public int getCurrentPlayState() {
        return playState;
    }

    @Override
    public BluetoothDeviceMusicSongEntity getCurrentSong() {
        return currentSong;
    }

    @Override
    public int getCurrentSongCurrentPosition() {
        // Position and duration are both read from the device on each call rather than cached.
        return null != musicManager ? musicManager.getCurrentPosition() : -1;
    }

    @Override
    public int getCurrentSongDuration() {
        return null != musicManager ? musicManager.getDuration() : -1;
    }

    @Override
    public void getLyric() {
        if (null != musicManager) {
            // The result comes back through onReady(byte[]), which forwards it to the lyric
            // listener if one is set.
            musicManager.getLyric(this);
        }
    }

    @Override
    public void getSongList(int start, int count, OnBluetoothDeviceMusicSongListChangedListener listener) {
        // A null listener skips the request entirely. The listener is stored in one shared field,
        // so a later request replaces it and it receives whatever page the device delivers next.
        if (null != listener) {
            songListListener = listener;
            if (null != musicManager) {
                musicManager.getPList(start, count, this);
            }
        }
    }

    @Override
    public int getSongSize() {
        return null != musicManager ? musicManager.getPListSize() : -1;
    }

    @Override
    public void next() {
        if (null != musicManager) {
            musicManager.next();
        }
    }

    @Override
    public void onChanged(BluzManagerData.MusicEntry musicEntry) {
        // The entry is converted twice, so the cached song and the listener's argument are
        // separate objects.
        currentSong = BluetoothDeviceMusicSongEntity.from(musicEntry);
        if (null != songListener) {
            songListener.onBluetoothDeviceMusicSongChanged(BluetoothDeviceMusicSongEntity.from(musicEntry));
        }
    }

    @Override
    public void onLoopChanged(int loopMode) {
        BluetoothDeviceUsbMusicManager.loopMode = loopMode;
        if (null != loopModeListener) {
            loopModeListener.onBluetoothDeviceMusicLoopModeChanged(loopMode);
        }
    }

    @Override
    public void onReady(List<BluzManagerData.PListEntry> entries) {
        // A playlist page delivered after getSongList is converted and dropped if no listener has
        // been set.
        if (null != songListListener) {
            songListListener.onBluetoothDeviceMusicSongListChanged(BluetoothDeviceMusicSongEntity.from(entries));
        }
    }

    @Override
    public void onReady(byte[] lyric) {
        if (null != lyricListener) {
            lyricListener.onBluetoothDeviceMusicLyricChanged(lyric);
        }
    }

    @Override
    public void onStateChanged(int state) {
        playState = state;
        if (null != playStateListener) {
            playStateListener.onBluetoothDeviceMusicPlayStateChanged(state);
        }
    }

    @Override
    public void pause() {
        if (null != musicManager) {
            musicManager.pause();
        }
    }

    @Override
    public void play() {
        if (null != musicManager) {
            musicManager.play();
        }
    }

    @Override
    public void previous() {
        if (null != musicManager) {
            musicManager.previous();
        }
    }

    @Override
    public void select(int position) {
        if (null != musicManager) {
            musicManager.select(position);
        }
    }

    @Override
    public void setLoopMode(int mode) {
        if (null != musicManager) {
            musicManager.setLoopMode(mode);
        }
    }

    @Override
    public void setOnBluetoothDeviceMusicLoopModeChangedListener(OnBluetoothDeviceMusicLoopModeChangedListener listener) {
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

    @Override
    public void setPList(short[] plist) {
        if (null != musicManager) {
            musicManager.setPList(plist);
        }
    }

    /**
     * Cycles the device through loop modes 0, 1, 3 and back to 0, starting from the cached
     * loopMode. Example: cached mode 1 sets loopIndex to 2, the increment gives 3, and
     * setLoopMode(3) is sent. For any other cached mode, such as the initial -2, loopIndex keeps
     * its last value: from 0 it sends mode 0, and from 3 it rises to 4 and nothing is sent.
     */
    @Override
    public void switchLoopMode() {
        if (null != musicManager) {
            // map the current loop mode to its position in the cycle, then advance to the next mode
            switch (this.getCurrentLoopMode()) {
                case 0:
                    loopIndex = 1;
                    break;
                case 1:
                    loopIndex = 2;
                    break;
                case 3:
                    loopIndex = 0;
                    break;
            }
            // loopIndex only exceeds 3 when it was already 3 and the cached mode matched none of
            // the cases above.
            if (++loopIndex <= 3) {
                switch (loopIndex) {
                    case 1:
                        musicManager.setLoopMode(0);
                        break;
                    case 2:
                        musicManager.setLoopMode(1);
                        break;
                    case 3:
                        musicManager.setLoopMode(3);
                        break;
                }
            }
        }
    }
}
