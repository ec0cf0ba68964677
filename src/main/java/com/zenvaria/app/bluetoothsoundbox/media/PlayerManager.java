/*
 * Plays the current list: play(index) builds a fresh MediaPlayer and prepares it asynchronously,
 * and onPrepared starts it and calls started, which begins the once-a-second progress task.
 * Completion moves to the next track by mode, errors release the player, and stop resets all
 * playback state. The prepared and playing flags guard each call that touches player.
 */
package com.zenvaria.app.bluetoothsoundbox.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The phone's own player: one list of tracks played with MediaPlayer, in one of the play modes of
 * PlayUtil (0 sequence, 1 random, 2 single repeat). Every call and callback runs on the main
 * looper; the listener is told of each start, pause, change and, every second while playing, the
 * progress.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    public enum PlayType {
        Local,
        Net
    }

    /**
     * Match PlayUtil's indices; any other mode value, including the default 0, plays in sequence.
     */
    private static final int MODE_RANDOM = 1;
    private static final int MODE_SINGLE = 2;

    private static PlayerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private MediaPlayer player;
    private List<Music> musicList;
    private int position;
    private PlayType playType;
    private PlayListener listener;
    /**
     * True only between onPrepared and the next stop, so player is non-null and started-capable
     * whenever it holds.
     */
    private boolean prepared;
    private boolean playing;
    private int playMode;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Ends the loop on its own once playing turns false after pause or completion.
            if (playing) {
                reportProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Takes a new list; with play false it only loads, so the track at index is current but silent.
     */
    public void setMusicList(final List<Music> list, final int index, final PlayType type, final boolean play) {
        // Copied on the calling thread, so the caller's later edits to its list do not reach the
        // player.
        final List<Music> copy = new ArrayList<Music>(list);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                musicList = copy;
                playType = type;
                if (play) {
                    play(index);
                } else {
                    // Releases any current player and only moves position; a later toggle prepares
                    // and starts that track.
                    stop();
                    position = index;
                }
            }
        });
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    /**
     * The listener replaces the one before.
     */
    public void setPlayListener(PlayListener listener, PlayType type, boolean replace) {
        // Replaces only when replace is true or no listener is set yet.
        if (replace || this.listener == null) {
            this.listener = listener;
        }
    }

    public Music getCurrentMusic() {
        // Null when there is no list or it is empty.
        return musicList == null || musicList.isEmpty() ? null : musicList.get(position);
    }

    /**
     * The index of the current track in the list.
     */
    public int getCurrentPosition() {
        return position;
    }

    public PlayType getPlayType() {
        return playType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void next() {
        if (musicList != null && !musicList.isEmpty()) {
            // Sequence wraps: position 4 in 5 tracks gives (4+1)%5 = 0.
            play(playMode == MODE_RANDOM ? random.nextInt(musicList.size()) : (position + 1) % musicList.size());
        }
    }

    public void prev() {
        if (musicList != null && !musicList.isEmpty()) {
            // Adding the size keeps the index non-negative: position 0 in 5 tracks gives (0-1+5)%5
            // = 4.
            play(playMode == MODE_RANDOM ? random.nextInt(musicList.size())
                    : (position - 1 + musicList.size()) % musicList.size());
        }
    }

    /**
     * Plays when paused or not yet started, pauses when playing.
     */
    public void toggle() {
        if (playing) {
            pause();
        } else if (prepared) {
            player.start();
            started();
        } else if (getCurrentMusic() != null) {
            play(position);
        }
    }

    public void pause() {
        if (playing) {
            player.pause();
            playing = false;
            if (listener != null) {
                listener.onMusicPause(symbol());
            }
        }
    }

    /**
     * Seeks to a share of the track, 0 to 1000.
     */
    public void seekTo(int permille) {
        if (prepared) {
            // The long cast avoids int overflow: a 3,000,000 ms track at 500 gives
            // 3,000,000,000/1000 = 1,500,000 ms.
            player.seekTo((int) ((long) player.getDuration() * permille / 1000));
        }
    }

    public void changePlaymode(int mode) {
        // Taken as given without a range check; it affects the next next, prev or completion.
        playMode = mode;
        if (listener != null) {
            listener.onLoopModeChanged(mode);
        }
    }

    private void play(int index) {
        // Releases the previous player first, so only one MediaPlayer exists at a time.
        stop();
        position = index;
        Music music = getCurrentMusic();
        if (music == null) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        try {
            player.setDataSource(music.getPath());
            player.prepareAsync();
        } catch (Exception e) {
            // On a bad path, stop releases this player and the listener receives an error, yet
            // onMusicChange below still fires.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        if (listener != null) {
            listener.onMusicChange(symbol());
        }
    }

    private void stop() {
        // Removes the pending progress task so no report runs against a released player.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playing = false;
    }

    private void started() {
        playing = true;
        if (listener != null) {
            listener.onMusicStart(symbol());
        }
        // Removing before posting keeps a single progress loop even when started is called again.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    private void reportProgress() {
        if (listener != null && prepared) {
            long duration = player.getDuration();
            long at = player.getCurrentPosition();
            // Permille of elapsed time: 30,000 of 120,000 ms gives 250; an unknown duration of 0
            // gives 0.
            listener.onMusicProgress(symbol(), at, duration, duration > 0 ? (int) (at * 1000 / duration) : 0);
        }
    }

    private String symbol() {
        Music music = getCurrentMusic();
        return music == null ? null : music.getPath();
    }

    private void runOnMain(Runnable task) {
        // Runs at once on the main thread, otherwise posts, so state changes always happen there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        getCurrentMusic().setDuration(mp.getDuration());
        mp.start();
        started();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        reportProgress();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        if (playMode == MODE_SINGLE) {
            // Single-repeat replays the same index from scratch; other modes let next pick
            // sequence or random.
            play(position);
        } else {
            next();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        if (listener != null) {
            listener.onMusicError(symbol(), what, extra);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion
        // and skip to another track.
        return true;
    }
}
