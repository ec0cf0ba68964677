package com.zenvaria.app.bluetoothsoundbox.media;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

/**
 * The play modes in the order they are saved as "play_mode": 0 sequence, 1 random, 2 single
 * repeat, each with its icon and its name.
 */
public class PlayUtil {

    /**
     * Array index is the saved mode number and matches PlayerManager's constants, 1 random and 2
     * single.
     */
    private static final int[] MODE_RES = {R.drawable.play_mode_sequence, R.drawable.play_mode_random,
            R.drawable.play_mode_single};
    private static final int[] MODE_TEXT_RES = {R.string.play_mode_sequence, R.string.play_mode_random,
            R.string.play_mode_single};

    /**
     * Starts at 0, sequence.
     */
    private static int currentModeIndex;

    public static void setCurrentModeIndex(int index) {
        // Out-of-range values fall back to 0, sequence.
        currentModeIndex = index >= 0 && index < MODE_RES.length ? index : 0;
    }

    public static int getCurrentModeIndex() {
        return currentModeIndex;
    }

    public static int getCurrentModeRes() {
        return MODE_RES[currentModeIndex];
    }

    public static int getCurrentModeTextRes() {
        return MODE_TEXT_RES[currentModeIndex];
    }

    /**
     * Moves to the next mode and gives its icon.
     */
    public static int nextModeRes() {
        // Cycles 0, 1, 2, then back to 0.
        currentModeIndex = (currentModeIndex + 1) % MODE_RES.length;
        return MODE_RES[currentModeIndex];
    }

    /**
     * The mode an icon stands for, as PlayerManager.changePlaymode takes it.
     */
    public static int getModeWithRes(int res) {
        for (int i = 0; i < MODE_RES.length; i++) {
            if (MODE_RES[i] == res) {
                return i;
            }
        }
        // An icon that is no mode icon gives 0, sequence.
        return 0;
    }
}
