/*
 * Connects to a speaker that reports battery 6 and volume 22, then lets ten seconds of looper time
 * pass. It checks that the mode buttons show, that the shared subject holds the battery as 3 and
 * the volume as 22, that the lamp tab's top icon is a state list drawable, and that the relay flag
 * is set.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.widget.RadioButton;

import com.actions.ibluz.factory.Speaker;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.observer.MySubject;

import java.time.Duration;

import org.junit.Test;

public class ConnectTest extends Launcher
{
    private static final String MAC = "C9:51:00:00:00:01";

    @Test
    public void tappingASpeakerConnectsShowsTheModesAndActivatesLampAndAlarm() throws Exception
    {
        Speaker speaker = search(MAC);
        speaker.battery = 6;
        speaker.volume = 22;
        tapRow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(host.view("bluetooth_rb_new").isShown());
        // The speaker's raw battery of 6 reads back from the subject as 3.
        assertEquals(3, MySubject.getSubject().getBattery());
        assertEquals(22, MySubject.getSubject().getVolume());
        RadioButton lamp = (RadioButton) host.visible().findViewById(com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R.id.radio_third);
        assertTrue(lamp.getCompoundDrawablesRelative()[1] instanceof StateListDrawable);
        assertTrue(MyApplication.getRelay());
    }
}
