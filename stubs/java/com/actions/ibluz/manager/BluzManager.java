package com.actions.ibluz.manager;

import android.content.Context;

import com.actions.ibluz.factory.BluzDevice;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.factory.Speaker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the chip vendor's SDK: the command manager of a connected speaker. It hands each
 * call to the simulated speaker that the device is connected to; the ready callbacks come later,
 * on the main looper, as with the real chip.
 */
public class BluzManager {

    private final Speaker speaker;

    public BluzManager(Context context, IBluzDevice device, final BluzManagerData.OnManagerReadyListener listener) {
        speaker = ((BluzDevice) device).getSpeaker();
        ready(listener);
    }

    /**
     * Packs a command type and a key value into one custom command key.
     */
    public static int buildKey(int type, int value) {
        return (type << 16) | (value & 0xFFFF);
    }

    private void ready(final BluzManagerData.OnManagerReadyListener listener) {
        Speaker.post(() -> {
            if (listener != null) {
                listener.onReady();
            }
        });
    }

    public void sendCustomCommand(int key, int arg1, int arg2, byte[] data) {
        if (speaker != null) {
            speaker.sendCustomCommand(key, data);
        }
    }

    public List<BluzManagerData.FolderEntry> getMusicFolderList() {
        return speaker != null ? speaker.getMusicFolders() : new ArrayList<BluzManagerData.FolderEntry>();
    }

    public boolean isContentChanged() {
        return speaker != null && speaker.takeContentChanged();
    }

    public boolean isFeatureSupport(int feature) {
        return speaker != null && speaker.features.contains(feature);
    }

    public void release() {
        if (speaker != null) {
            speaker.setGlobalListener(null);
            speaker.setCustomListener(null);
            speaker.setHotplugListener(null);
        }
    }

    public void switchMute() {
        if (speaker != null) {
            speaker.switchMute();
        }
    }

    public void setOnGlobalUIChangedListener(BluzManagerData.OnGlobalUIChangedListener listener) {
        if (speaker != null) {
            speaker.setGlobalListener(listener);
        }
    }

    public void setOnCustomCommandListener(BluzManagerData.OnCustomCommandListener listener) {
        if (speaker != null) {
            speaker.setCustomListener(listener);
        }
    }

    public void setOnHotplugChangedListener(BluzManagerData.OnHotplugChangedListener listener) {
        if (speaker != null) {
            speaker.setHotplugListener(listener);
        }
    }

    public IMusicManager getMusicManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return speaker.music;
    }

    public IAuxManager getAuxManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return speaker.aux;
    }

    public IRadioManager getRadioManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return speaker.radio;
    }

    public IAlarmManager getAlarmManager(BluzManagerData.OnManagerReadyListener listener) {
        ready(listener);
        return speaker.alarm;
    }

    public void setVolume(int volume) {
        if (speaker != null) {
            speaker.setVolume(volume);
        }
    }

    public void setMode(int mode) {
        if (speaker != null) {
            speaker.setMode(mode);
        }
    }

    public void setEQMode(int eq) {
        if (speaker != null) {
            speaker.setEQMode(eq);
        }
    }

    public void setEQParam(int[] param) {
        if (speaker != null) {
            speaker.eqParam = param;
        }
    }

    public void setSystemTime() {
        setSystemTime(Calendar.getInstance());
    }

    public void setSystemTime(Calendar time) {
        if (speaker != null) {
            speaker.setClock(time);
        }
    }
}
