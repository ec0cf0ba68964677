package com.actions.ibluz.factory;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IAlarmManager;
import com.actions.ibluz.manager.IAuxManager;
import com.actions.ibluz.manager.IMusicManager;
import com.actions.ibluz.manager.IRadioManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the chip vendor's SDK: the speaker itself, simulated. It keeps what it is told
 * (mode, volume, mute, EQ, loop mode, card play list and position, radio band, channel and scan
 * list, alarms, aux state, custom command frames) and reports changes to the registered listeners
 * on the main looper. Its contents (address, name, card songs, stations, battery, firmware version,
 * plugged sources) are set by whoever puts it in range; it has three built-in rings, which that
 * caller may replace.
 */
public class Speaker {

    private static final long REPORT_MILLIS = 10000;
    private static final long SETTLE_MILLIS = 1200;
    /** The lamp's query for the index of the alarm that rings. */
    private static final int RINGING_ALARM = 0x64;
    private static final Map<String, Speaker> IN_RANGE = new HashMap<String, Speaker>();

    public final String address;
    public final String name;

    // Contents, set by whoever puts the speaker in range.
    public int battery = 10;
    public boolean charging;
    /** Major, minor and patch, answered to a version query; null answers none. */
    public int[] firmwareVersion;
    public boolean cardPlugged;
    public boolean lineInPlugged;
    public boolean uhostPlugged;
    public final Set<Integer> features = new HashSet<Integer>();
    public final List<BluzManagerData.FolderEntry> musicFolders = new ArrayList<BluzManagerData.FolderEntry>();
    public final List<BluzManagerData.FolderEntry> ringFolders = new ArrayList<BluzManagerData.FolderEntry>();
    public final List<BluzManagerData.RingEntry> rings = new ArrayList<BluzManagerData.RingEntry>();
    /** The stations on the air, found by a scan. */
    public final List<BluzManagerData.RadioEntry> stations = new ArrayList<BluzManagerData.RadioEntry>();
    private final List<BluzManagerData.MusicEntry> cardSongs = new ArrayList<BluzManagerData.MusicEntry>();
    private final List<Integer> cardDurations = new ArrayList<Integer>();

    // What the speaker has been told.
    public int mode;
    public int volume = 16;
    public boolean muted;
    public int eq;
    public int[] eqParam;
    public Calendar clock;
    public int loopMode;
    public int songIndex;
    public int playState = 2;
    public short[] plist;
    public int band;
    public int channel = 87500;
    public int radioState = 1;
    public int auxState = 1;
    public int alarmState;
    private int ringingIndex;
    /** The colour lamp (device type 2): on, its effect and the speed set with it, its colour. */
    public boolean lampOn;
    public int lampEffect;
    public int lampSpeed;
    public int[] lampColor = {255, 255, 255};
    /** The speaker's rainbow lamp effect (device type 5): on, its type (1-5) and brightness level (1-4). */
    public boolean effectLampOn;
    public int effectLampType = 1;
    public int effectLampLevel = 1;
    public final List<BluzManagerData.RadioEntry> scanList = new ArrayList<BluzManagerData.RadioEntry>();
    public final List<BluzManagerData.AlarmEntry> alarms = new ArrayList<BluzManagerData.AlarmEntry>();
    /** Every custom command frame received, in order, and every raw write. */
    public final List<byte[]> frames = new ArrayList<byte[]>();
    private final Map<String, byte[]> stored = new HashMap<String, byte[]>();
    private boolean contentChanged;
    private long playedMillis;
    private long playStartedAt;
    private boolean scanning;
    private int answerKey;

    // Listeners of the connected manager.
    BluzManagerData.OnGlobalUIChangedListener globalListener;
    BluzManagerData.OnCustomCommandListener customListener;
    BluzManagerData.OnHotplugChangedListener hotplugListener;
    private BluzManagerData.OnMusicUIChangedListener musicListener;
    private BluzManagerData.OnMusicEntryChangedListener entryListener;
    private BluzManagerData.OnRadioUIChangedListener radioListener;
    private BluzManagerData.OnScanCompletionListener scanListener;
    private BluzManagerData.OnAlarmUIChangedListener alarmListener;
    private BluzManagerData.OnAuxUIChangedListener auxListener;
    private final LinkedBlockingQueue<byte[]> rawAnswers = new LinkedBlockingQueue<byte[]>();

    private Speaker(String address, String name) {
        this.address = address;
        this.name = name;
        // Its built-in (internal, source 3) rings; whoever puts it in range may replace them.
        for (String ring : new String[]{"Chime", "Bell", "Birds"}) {
            BluzManagerData.RingEntry entry = new BluzManagerData.RingEntry();
            entry.id = rings.size() + 1;
            entry.name = ring;
            entry.source = 3;
            rings.add(entry);
        }
    }

    /**
     * Puts a speaker in range at this address (the radio's part; the phone learns of it from the
     * adapter's ACTION_FOUND broadcast).
     */
    public static synchronized Speaker putInRange(String address, String name) {
        Speaker speaker = new Speaker(address, name);
        IN_RANGE.put(address.toUpperCase(), speaker);
        return speaker;
    }

    public static synchronized void outOfRange(String address) {
        IN_RANGE.remove(address.toUpperCase());
    }

    static synchronized Speaker find(String address) {
        return address == null ? null : IN_RANGE.get(address.toUpperCase());
    }

    public static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public void addCardSong(String title, String artist, int durationMillis) {
        BluzManagerData.MusicEntry entry = new BluzManagerData.MusicEntry();
        entry.index = cardSongs.size() + 1;
        entry.name = title + ".mp3";
        entry.title = title;
        entry.artist = artist;
        entry.album = "";
        entry.genre = "";
        entry.mimeType = "audio/mpeg";
        cardSongs.add(entry);
        cardDurations.add(durationMillis);
        contentChanged = true;
    }

    /** The speaker's clock; an enabled alarm at this hour and minute starts ringing. */
    public void setClock(Calendar time) {
        clock = time;
        for (BluzManagerData.AlarmEntry alarm : alarms) {
            if (alarm.state && alarm.hour == time.get(Calendar.HOUR_OF_DAY)
                    && alarm.minute == time.get(Calendar.MINUTE)) {
                ringingIndex = alarm.index;
                setMode(8);
                setAlarmState(1);
                return;
            }
        }
    }

    void detach() {
        globalListener = null;
        customListener = null;
        hotplugListener = null;
        musicListener = null;
        entryListener = null;
        radioListener = null;
        scanListener = null;
        alarmListener = null;
        auxListener = null;
        rawAnswers.offer(new byte[0]);
    }

    /**
     * The speaker reports its state once the link has settled, 1.2 s after a manager listens (after
     * the app's own listener, which the library installs a second after ready, and before a person's
     * next tap), and then its battery and volume every ten seconds while it does.
     */
    public void setGlobalListener(final BluzManagerData.OnGlobalUIChangedListener listener) {
        globalListener = listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (globalListener == listener) {
                    listener.onBatteryChanged(battery, charging);
                    listener.onVolumeChanged(volume, muted);
                    listener.onEQChanged(eq);
                    listener.onModeChanged(mode);
                }
            }, SETTLE_MILLIS);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (globalListener == listener) {
                        listener.onBatteryChanged(battery, charging);
                        listener.onVolumeChanged(volume, muted);
                        new Handler(Looper.getMainLooper()).postDelayed(this, REPORT_MILLIS);
                    }
                }
            }, REPORT_MILLIS);
        }
    }

    public void setCustomListener(BluzManagerData.OnCustomCommandListener listener) {
        customListener = listener;
    }

    public void setHotplugListener(final BluzManagerData.OnHotplugChangedListener listener) {
        hotplugListener = listener;
        if (listener != null) {
            post(() -> {
                listener.onCardChanged(cardPlugged);
                listener.onLineinChanged(lineInPlugged);
                listener.onUhostChanged(uhostPlugged);
            });
        }
    }

    public List<BluzManagerData.FolderEntry> getMusicFolders() {
        return new ArrayList<BluzManagerData.FolderEntry>(musicFolders);
    }

    public boolean takeContentChanged() {
        boolean changed = contentChanged;
        contentChanged = false;
        return changed;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        muted = false;
        reportVolume();
    }

    public void switchMute() {
        muted = !muted;
        reportVolume();
    }

    private void reportVolume() {
        final int volume = this.volume;
        final boolean muted = this.muted;
        post(() -> {
            if (globalListener != null) {
                globalListener.onVolumeChanged(volume, muted);
            }
        });
    }

    public void setMode(final int mode) {
        this.mode = mode;
        post(() -> {
            if (globalListener != null) {
                globalListener.onModeChanged(mode);
            }
        });
    }

    public void setEQMode(final int eq) {
        this.eq = eq;
        post(() -> {
            if (globalListener != null) {
                globalListener.onEQChanged(eq);
            }
        });
    }

    /**
     * Takes one custom command frame (0x0D, length, device type, type, command, payload, 0x0E).
     * A set frame (type 3) is stored; a query (type 2) is answered with what the set frame of the
     * same device type, command and first payload byte stored (or the last set of that command),
     * a version query (command 1) with the firmware version, the lamp's ringing-alarm query
     * with the index of the alarm that rings, and the lamps' status queries with the state their
     * set frames left. A rainbow lamp setting is answered at once with the lamp's execute-control
     * reply. Returns the answer frame to a query, or null.
     */
    public byte[] receive(byte[] frame) {
        if (frame == null) {
            return null;
        }
        frames.add(frame);
        if (frame.length < 6 || frame[0] != 0x0D || frame[frame.length - 1] != 0x0E
                || frame[1] != frame.length) {
            return null;
        }
        int deviceType = frame[2] & 0xFF;
        int type = frame[3];
        int command = frame[4] & 0xFF;
        byte[] payload = Arrays.copyOfRange(frame, 5, frame.length - 1);
        String item = payload.length > 0 ? ":" + payload[0] : "";
        if (type == 3) {
            keepLamp(deviceType, command, payload);
            stored.put(deviceType + ":" + command + item, payload);
            stored.put(deviceType + ":" + command, payload);
            return null;
        }
        if (type != 2) {
            return null;
        }
        byte[] value;
        if (command == 1 && firmwareVersion != null) {
            value = new byte[]{(byte) firmwareVersion[0], (byte) firmwareVersion[1], (byte) firmwareVersion[2]};
        } else if (deviceType == 2 && command == RINGING_ALARM && alarmState == 1) {
            value = new byte[]{(byte) ringingIndex};
        } else if (deviceType == 2 && (command == 2 || command == 3)) {
            value = colourLampStatus(command == 3);
        } else if (deviceType == 2 && command == 8 && payload.length > 0 && payload[0] == 2) {
            // Its light sensor is off until the app sets it.
            value = stored.getOrDefault("2:8:2", new byte[]{2, 2});
        } else if (deviceType == 5 && command == 2 && payload.length > 0 && payload[0] == 1) {
            value = rainbowLampStatus();
        } else {
            value = stored.get(deviceType + ":" + command + item);
            if (value == null) {
                value = stored.get(deviceType + ":" + command);
            }
        }
        if (value == null) {
            return null;
        }
        return frame(deviceType, 2, command, value);
    }

    /** A frame from the speaker: 0x0D, length, device type, type, command, value, 0x0E. */
    private static byte[] frame(int deviceType, int type, int command, byte[] value) {
        byte[] frame = new byte[value.length + 6];
        frame[0] = 0x0D;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) deviceType;
        frame[3] = (byte) type;
        frame[4] = (byte) command;
        System.arraycopy(value, 0, frame, 5, value.length);
        frame[frame.length - 1] = 0x0E;
        return frame;
    }

    /**
     * Keeps what a lamp set frame changes: the colour lamp's on/off (command 1), colour (3) and
     * effect (4, or 5 with its speed); the rainbow lamp's on/off, type and level (command 2, items
     * 1, 2 and 3), which it answers with its execute-control reply: its state after the setting.
     */
    private void keepLamp(int deviceType, int command, byte[] payload) {
        if (deviceType == 2 && command == 1 && payload.length == 1) {
            lampOn = payload[0] == 1;
        } else if (deviceType == 2 && command == 3 && payload.length == 3) {
            lampColor = new int[]{payload[0] & 0xFF, payload[1] & 0xFF, payload[2] & 0xFF};
        } else if (deviceType == 2 && (command == 4 || command == 5) && payload.length == (command == 5 ? 2 : 1)) {
            lampEffect = payload[0] & 0xFF;
            lampSpeed = command == 5 ? payload[1] & 0xFF : lampSpeed;
        } else if (deviceType == 5 && command == 2 && payload.length == 2) {
            switch (payload[0]) {
                case 1:
                    effectLampOn = payload[1] == 1;
                    break;
                case 2:
                    effectLampType = payload[1];
                    break;
                case 3:
                    effectLampLevel = payload[1];
                    break;
                default:
                    return;
            }
            send(frame(5, 4, 2, rainbowLampStatus()));
        }
    }

    /** The rainbow lamp's status item: 1, on (1) or off (2), level, type. */
    private byte[] rainbowLampStatus() {
        return new byte[]{1, (byte) (effectLampOn ? 1 : 2), (byte) effectLampLevel, (byte) effectLampType};
    }

    /**
     * The colour lamp's status as the library reads it: on (1) or off (2), effect, red, green,
     * blue, brightness in percent (the colour's strongest part), then, when asked with speeds, the
     * speed set with the effect for each of the four flow speeds.
     */
    private byte[] colourLampStatus(boolean withSpeeds) {
        byte[] status = new byte[withSpeeds ? 10 : 6];
        status[0] = (byte) (lampOn ? 1 : 2);
        status[1] = (byte) lampEffect;
        for (int i = 0; i < 3; i++) {
            status[2 + i] = (byte) lampColor[i];
        }
        status[5] = (byte) (Math.max(lampColor[0], Math.max(lampColor[1], lampColor[2])) * 100 / 255);
        for (int i = 6; i < status.length; i++) {
            status[i] = (byte) lampSpeed;
        }
        return status;
    }

    /**
     * A custom command through the manager: the answer, if any, comes back under the receive key.
     */
    public void sendCustomCommand(int key, byte[] frame) {
        answerKey = BluzManager.buildKey(5, key & 0xFFFF);
        byte[] answer = receive(frame);
        if (answer != null) {
            send(answer);
        }
    }

    /**
     * A frame from the speaker to the connected manager: an answer, or what the device itself
     * reports (a key pressed, a sensor, a state it changed on its own).
     */
    public void send(final byte[] frame) {
        final int key = answerKey;
        post(() -> {
            if (customListener != null) {
                customListener.onReady(key, 0, 0, frame);
            }
        });
    }

    IBluzIO getIO() {
        return new IBluzIO() {
            private byte[] pending = new byte[0];
            private int pendingAt;

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                if (pendingAt == pending.length) {
                    try {
                        pending = rawAnswers.take();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    pendingAt = 0;
                    if (pending.length == 0) {
                        return -1;
                    }
                }
                int count = Math.min(length, pending.length - pendingAt);
                System.arraycopy(pending, pendingAt, buffer, offset, count);
                pendingAt += count;
                return count;
            }

            @Override
            public void write(byte[] data) {
                byte[] answer = receive(data);
                if (answer != null) {
                    rawAnswers.offer(answer);
                }
            }
        };
    }

    // The card player.
    public final IMusicManager music = new IMusicManager() {
        @Override
        public int getCurrentPosition() {
            return (int) (playedMillis + (playState == 1 ? SystemClock.uptimeMillis() - playStartedAt : 0));
        }

        @Override
        public int getDuration() {
            return songIndex > 0 ? cardDurations.get(songIndex - 1) : 0;
        }

        @Override
        public void getLyric(final BluzManagerData.OnLyricEntryReadyListener listener) {
            post(() -> {
                listener.onReady(new byte[0]);
            });
        }

        @Override
        public void getPList(int start, int count, final BluzManagerData.OnPListEntryReadyListener listener) {
            final List<BluzManagerData.PListEntry> page = new ArrayList<BluzManagerData.PListEntry>();
            for (int i = Math.max(start, 1); i < start + count && i <= cardSongs.size(); i++) {
                page.add(cardSongs.get(i - 1));
            }
            post(() -> {
                listener.onReady(page);
            });
        }

        @Override
        public int getPListSize() {
            return cardSongs.size();
        }

        @Override
        public void next() {
            if (!cardSongs.isEmpty()) {
                select(songIndex % cardSongs.size() + 1);
            }
        }

        @Override
        public void previous() {
            if (!cardSongs.isEmpty()) {
                select(songIndex <= 1 ? cardSongs.size() : songIndex - 1);
            }
        }

        @Override
        public void select(int index) {
            if (index < 1 || index > cardSongs.size()) {
                return;
            }
            songIndex = index;
            playedMillis = 0;
            final BluzManagerData.MusicEntry entry = cardSongs.get(index - 1);
            post(() -> {
                if (entryListener != null) {
                    entryListener.onChanged(entry);
                }
            });
            setPlayState(1);
        }

        @Override
        public void pause() {
            setPlayState(2);
        }

        @Override
        public void play() {
            if (songIndex == 0) {
                select(1);
            } else {
                setPlayState(1);
            }
        }

        @Override
        public void setLoopMode(final int mode) {
            loopMode = mode;
            post(() -> {
                if (musicListener != null) {
                    musicListener.onLoopChanged(mode);
                }
            });
        }

        @Override
        public void setPList(short[] list) {
            plist = list;
        }

        @Override
        public void setOnMusicUIChangedListener(final BluzManagerData.OnMusicUIChangedListener listener) {
            musicListener = listener;
            post(() -> {
                if (musicListener == listener && listener != null) {
                    listener.onLoopChanged(loopMode);
                    listener.onStateChanged(playState);
                }
            });
        }

        @Override
        public void setOnMusicEntryChangedListener(final BluzManagerData.OnMusicEntryChangedListener listener) {
            entryListener = listener;
            if (songIndex > 0) {
                final BluzManagerData.MusicEntry entry = cardSongs.get(songIndex - 1);
                post(() -> {
                    if (entryListener == listener && listener != null) {
                        listener.onChanged(entry);
                    }
                });
            }
        }
    };

    private void setPlayState(final int state) {
        long now = SystemClock.uptimeMillis();
        if (playState == 1 && state != 1) {
            playedMillis += now - playStartedAt;
        } else if (playState != 1 && state == 1) {
            playStartedAt = now;
        }
        playState = state;
        post(() -> {
            if (musicListener != null) {
                musicListener.onStateChanged(state);
            }
        });
    }

    // The FM radio.
    public final IRadioManager radio = new IRadioManager() {
        @Override
        public void setOnRadioUIChangedListener(final BluzManagerData.OnRadioUIChangedListener listener) {
            radioListener = listener;
            post(() -> {
                if (radioListener == listener && listener != null) {
                    listener.onBandChanged(band);
                    listener.onChannelChanged(channel);
                    listener.onStateChanged(radioState);
                }
            });
        }

        @Override
        public void setOnScanCompletionListener(BluzManagerData.OnScanCompletionListener listener) {
            scanListener = listener;
        }

        @Override
        public void cancelScan() {
            scanning = false;
        }

        @Override
        public int getCurrentChannel() {
            return channel;
        }

        @Override
        public List<BluzManagerData.RadioEntry> getList() {
            return new ArrayList<BluzManagerData.RadioEntry>(scanList);
        }

        @Override
        public void scan() {
            scanning = true;
            post(() -> {
                if (!scanning) {
                    return;
                }
                scanning = false;
                scanList.clear();
                scanList.addAll(stations);
                if (scanListener != null) {
                    scanListener.onCompletion(new ArrayList<BluzManagerData.RadioEntry>(scanList));
                }
            });
        }

        @Override
        public void setBand(final int newBand) {
            band = newBand;
            post(() -> {
                if (radioListener != null) {
                    radioListener.onBandChanged(newBand);
                }
            });
        }

        @Override
        public void select(final int frequency) {
            channel = frequency;
            post(() -> {
                if (radioListener != null) {
                    radioListener.onChannelChanged(frequency);
                }
            });
        }

        @Override
        public void switchMute() {
            final int state = radioState = radioState == 1 ? 2 : 1;
            post(() -> {
                if (radioListener != null) {
                    radioListener.onStateChanged(state);
                }
            });
        }
    };

    // The alarms.
    public final IAlarmManager alarm = new IAlarmManager() {
        @Override
        public void setOnAlarmUIChangedListener(final BluzManagerData.OnAlarmUIChangedListener listener) {
            alarmListener = listener;
            post(() -> {
                if (alarmListener == listener && listener != null) {
                    listener.onStateChanged(alarmState);
                }
            });
        }

        @Override
        public void snooze() {
            setAlarmState(0);
        }

        @Override
        public List<BluzManagerData.AlarmEntry> getList() {
            return new ArrayList<BluzManagerData.AlarmEntry>(alarms);
        }

        @Override
        public List<BluzManagerData.FolderEntry> getRingFolderList() {
            return new ArrayList<BluzManagerData.FolderEntry>(ringFolders);
        }

        @Override
        public List<BluzManagerData.RingEntry> getRingList() {
            return new ArrayList<BluzManagerData.RingEntry>(rings);
        }

        @Override
        public void remove(BluzManagerData.AlarmEntry entry) {
            for (int i = alarms.size() - 1; i >= 0; i--) {
                if (alarms.get(i).index == entry.index) {
                    alarms.remove(i);
                }
            }
        }

        @Override
        public void removeAll() {
            alarms.clear();
        }

        @Override
        public void set(BluzManagerData.AlarmEntry entry) {
            remove(entry);
            // Each alarm keeps its slot: the list is in index order.
            int at = 0;
            while (at < alarms.size() && alarms.get(at).index < entry.index) {
                at++;
            }
            alarms.add(at, entry);
        }

        @Override
        public void off() {
            setAlarmState(0);
        }
    };

    private void setAlarmState(final int state) {
        alarmState = state;
        post(() -> {
            if (alarmListener != null) {
                alarmListener.onStateChanged(state);
            }
        });
    }

    // The line-in.
    public final IAuxManager aux = new IAuxManager() {
        @Override
        public void setOnAuxUIChangedListener(final BluzManagerData.OnAuxUIChangedListener listener) {
            auxListener = listener;
            post(() -> {
                if (auxListener == listener && listener != null) {
                    listener.onStateChanged(auxState);
                }
            });
        }

        @Override
        public void mute() {
            final int state = auxState = auxState == 1 ? 2 : 1;
            post(() -> {
                if (auxListener != null) {
                    auxListener.onStateChanged(state);
                }
            });
        }
    };
}
