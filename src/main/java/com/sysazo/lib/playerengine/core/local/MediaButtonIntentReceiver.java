/*
 * Listens for media-button broadcasts, maps each key press to one of five command strings, and
 * runs that command on the PlayerManager singleton. The strings are compared only inside this
 * class, so onReceiveCommand is the single point a subclass overrides to change what a command
 * does.
 */
package com.sysazo.lib.playerengine.core.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zenvaria.app.bluetoothsoundbox.media.PlayerManager;

/**
 * Turns a headset or remote media key into a player command and runs it on the phone's player.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

    public static final String CMD_TOGGLE = "com.chiemy.toggle";
    public static final String CMD_PLAY = "com.chiemy.play";
    public static final String CMD_PAUSE = "com.chiemy.pause";
    public static final String CMD_NEXT = "com.chiemy.next";
    public static final String CMD_PREVIOUS = "com.chiemy.previous";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the action check; on other intents this extra is simply null, which the next
        // test rejects.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key-down half of a press passes, so each press acts once instead of again on
        // key up.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || event == null
                || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        switch (event.getKeyCode()) {
            // The headset hook button and play/pause both toggle, so a single-button headset can
            // start and pause.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                onReceiveCommand(context, CMD_TOGGLE);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                onReceiveCommand(context, CMD_PLAY);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            // Stop is treated as pause, which keeps the player and its position instead of
            // releasing it.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                onReceiveCommand(context, CMD_PAUSE);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                onReceiveCommand(context, CMD_NEXT);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                onReceiveCommand(context, CMD_PREVIOUS);
                // Any other key code falls through and does nothing.
                break;
        }
    }

    /**
     * Runs a command on the player; an unknown one does nothing.
     */
    protected void onReceiveCommand(Context context, String command) {
        PlayerManager player = PlayerManager.getInstance(context);
        if (CMD_TOGGLE.equals(command)) {
            player.toggle();
        } else if (CMD_PLAY.equals(command)) {
            // Play must not call toggle while playing, because toggle would pause; e.g. pressing
            // play twice keeps it playing.
            if (!player.isPlaying()) {
                player.toggle();
            }
        } else if (CMD_PAUSE.equals(command)) {
            player.pause();
        } else if (CMD_NEXT.equals(command)) {
            player.next();
        } else if (CMD_PREVIOUS.equals(command)) {
            player.prev();
        }
    }
}
