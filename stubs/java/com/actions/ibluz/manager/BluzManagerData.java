package com.actions.ibluz.manager;

import java.util.List;

/**
 * Stand-in for the chip vendor's SDK: the entries a speaker reports and the listeners it reports
 * them to.
 */
public class BluzManagerData {

    public static class AlarmEntry {
        public int index;
        public int hour;
        public int minute;
        public boolean[] repeat;
        public int ringId;
        public int ringType;
        public boolean state;
        public String title;
    }

    public static class FolderEntry {
        public int value;
        public int modeCommand;
        public String name;
    }

    /** A song as it plays: its play-list entry, and whether it has a lyric. */
    public static class MusicEntry extends PListEntry {
        public boolean lyric;
    }

    public static class PListEntry {
        public int index;
        public String name;
        public String title;
        public String artist;
        public String album;
        public String genre;
        public String mimeType;
    }

    public static class RadioEntry {
        public int channel;
        public String name;
    }

    public static class RingEntry {
        public int id;
        public String name;
        public int source;
    }

    public interface OnManagerReadyListener {
        void onReady();
    }

    public interface OnCustomCommandListener {
        void onReady(int proto, int symbol, int otherProto, byte[] data);
    }

    public interface OnGlobalUIChangedListener {
        void onBatteryChanged(int level, boolean charging);

        void onEQChanged(int eq);

        void onModeChanged(int mode);

        void onVolumeChanged(int volume, boolean muted);
    }

    public interface OnHotplugChangedListener {
        void onCardChanged(boolean plugged);

        void onLineinChanged(boolean plugged);

        void onUSBSoundChanged(boolean plugged);

        void onUhostChanged(boolean plugged);
    }

    public interface OnMusicUIChangedListener {
        void onLoopChanged(int loopMode);

        void onStateChanged(int state);
    }

    public interface OnMusicEntryChangedListener {
        void onChanged(MusicEntry entry);
    }

    public interface OnPListEntryReadyListener {
        void onReady(List<PListEntry> entries);
    }

    public interface OnLyricEntryReadyListener {
        void onReady(byte[] lyric);
    }

    public interface OnRadioUIChangedListener {
        void onBandChanged(int band);

        void onChannelChanged(int channel);

        void onStateChanged(int state);
    }

    public interface OnScanCompletionListener {
        void onCompletion(List<RadioEntry> entries);
    }

    public interface OnAlarmUIChangedListener {
        void onStateChanged(int state);
    }

    public interface OnAuxUIChangedListener {
        void onStateChanged(int state);
    }
}
