/*
 * Callback contract for playback events, each tagged with a symbol string; subclasses must handle
 * pause, start, change, progress and error, while buffering and loop-mode changes default to doing
 * nothing.
 */
package com.zenvaria.app.bluetoothsoundbox.media;

public abstract class PlayListener {
    public abstract void onMusicPause(String symbol);
    public abstract void onMusicStart(String symbol);
    public abstract void onMusicChange(String symbol);
    public abstract void onMusicProgress(String symbol, long position, long duration, int percent);
    public abstract void onMusicError(String symbol, int what, int extra);

    public void onMusicBuffering(String symbol, int percent) {
    }

    public void onLoopModeChanged(int mode) {
    }
}
