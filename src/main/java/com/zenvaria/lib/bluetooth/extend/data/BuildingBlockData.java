package com.zenvaria.lib.bluetooth.extend.data;

/**
 * Name tables of the building block toy, and the icon codes sent for its two key sets.
 */
public class BuildingBlockData {

    /** Program names of the first path level (mode 4), by number - 1. */
    public static String[] firstPathNames = names("Program ", 32);

    /** Program names of the second path level, by number - 1. */
    public static String[] secondPathNames = names("Step ", 32);

    /** Content names, by content byte. */
    public static String[] contentStrings = names("", 128);

    /** Icons of the navigation keys: left, right, down, up, confirm. */
    public static byte[] operateImageCode = {1, 2, 3, 4, 5};

    /** Icons of the media keys: play, back, fast forward, fast backward, pause. */
    public static byte[] operateImageCodeMediaPlayer = {6, 7, 8, 9, 10};

    private static String[] names(String prefix, int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // Numbered names count from 1 ("Program 1"), while content names count from 0, since
            // they are indexed by the raw content byte.
            names[i] = prefix + (prefix.isEmpty() ? i : i + 1);
        }
        return names;
    }
}
