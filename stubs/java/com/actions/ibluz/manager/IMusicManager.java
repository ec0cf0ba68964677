package com.actions.ibluz.manager;

/**
 * Stand-in for the chip vendor's SDK: the speaker's card or USB player. Song indexes start at 1.
 */
public interface IMusicManager {

    int getCurrentPosition();

    int getDuration();

    void getLyric(BluzManagerData.OnLyricEntryReadyListener listener);

    void getPList(int start, int count, BluzManagerData.OnPListEntryReadyListener listener);

    int getPListSize();

    void next();

    void pause();

    void play();

    void previous();

    void select(int index);

    /**
     * 0 all, 1 single, 3 shuffle.
     */
    void setLoopMode(int loopMode);

    void setPList(short[] plist);

    void setOnMusicUIChangedListener(BluzManagerData.OnMusicUIChangedListener listener);

    void setOnMusicEntryChangedListener(BluzManagerData.OnMusicEntryChangedListener listener);
}
