/*
 * Drives BluetoothDeviceManager end to end under Robolectric through a shared LibraryHost. The
 * host builds a fresh manager for device types 5 and 2 and puts a simulated speaker in range. It
 * also records every listener call as a "method[args]" string in one events list. Each test
 * registers recorder listeners, calls the manager or one of its sub-managers, then drains the main
 * looper so posted callbacks run. It then compares the events list or the speaker's fields with an
 * expected sequence, so listeners must be set before the action and events cleared after connect()
 * when only later callbacks count.
 */
package com.zenvaria.lib.bluetooth.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.actions.ibluz.factory.Speaker;
import com.actions.ibluz.manager.BluzManagerData;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceSoundBoxManager;
import com.zenvaria.lib.bluetooth.receiver.BluetoothStateReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceManagerTest
{
    /**
     * The one address the host puts in range; it starts with the "C9:51" filter prefix, so it is
     * the speaker tests can find and connect to.
     */
    private static final String MAC = LibraryHost.MAC;

    private LibraryHost host;
    private List<String> events;
    private Application app;
    private BluetoothDeviceManager manager;
    private Speaker speaker;

    @Before
    public void buildAsTheAppDoes() throws Exception
    {
        // A new host per test resets the manager's static connection state, so no test sees a link
        // left by another; types 5 and 2 are those DeviceManagersTest pairs with the sound box and
        // colour lamp managers used below.
        host = new LibraryHost(5, 2);
        // Aliases the host's list: the recorder proxies append to it, and clearing it here clears
        // what they write to.
        events = host.events;
        app = host.app;
        manager = host.manager;
        speaker = host.speaker;
    }

    private <T> T record(Class<T> type)
    {
        return host.record(type);
    }

    private void idle()
    {
        // Runs the tasks queued on the main looper, which is where broadcasts and the library's
        // posted callbacks are delivered.
        host.idle();
    }

    /** Waits for work the library hands to another thread and then posts back. */
    private void idleUntilEvent(String event) throws InterruptedException
    {
        // Polls at most 200 times at 10 ms, about two seconds, idling each round so a callback
        // posted back from another thread is delivered; on timeout it returns quietly and the
        // caller's assertion reports the failure.
        for (int i = 0; i < 200 && !events.contains(event); i++)
        {
            Thread.sleep(10);
            idle();
        }
    }

    private BluetoothDevice device(String mac)
    {
        return host.device(mac);
    }

    private void connect()
    {
        host.connect();
    }

    private void found(String mac)
    {
        // Imitates the adapter's found broadcast for one remote device; tests send several and
        // then idle once, so all of them are handled in order.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device(mac)));
    }

    @Test
    public void discoveryReportsEachSpeakerOfTheFilteredAddressesOnce()
    {
        // Set before startDiscovery so the started event is recorded too.
        manager.setOnBluetoothDeviceDiscoveryListener(record(BluetoothDeviceManager.OnBluetoothDeviceDiscoveryListener.class));
        manager.startDiscovery();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        found(MAC);
        found("00:11:22:33:44:55");
        found(MAC);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();

        // MAC was found twice and "00:11:22:33:44:55" lies outside the "C9:51" prefix, so exactly
        // one found event between started and finished proves both the filter and the
        // de-duplication.
        assertEquals(Arrays.asList("onBluetoothDeviceDiscoveryStarted[]", "onBluetoothDeviceDiscoveryFound[" + MAC + "]",
                "onBluetoothDeviceDiscoveryFinished[]"), events);
    }

    @Test
    public void connectReportsTheLinkThenTheSpeakersBatteryAndVolume()
    {
        connect();

        // Connecting must keep the singleton: getInstance still returns the manager the host
        // built.
        assertSame(manager, BluetoothDeviceManager.getInstance(app));
        assertEquals(MAC, manager.getBluetoothDeviceConnected().getAddress());
        // containsAll rather than equality, so the check ignores the order of these callbacks and
        // any other global events; 7 and 20 are the battery and volume the host gave the speaker.
        assertTrue(events.toString(), events.containsAll(Arrays.asList(
                "onBluetoothDeviceConnectionStateChanged[" + MAC + ", " + BluetoothDeviceManager.ConnectionState.A2DP_CONNECTED + "]",
                "onBluetoothDeviceConnectionStateChanged[" + MAC + ", " + BluetoothDeviceManager.ConnectionState.CONNECTED + "]",
                "onBluetoothDeviceBatteryChanged[7, false]", "onBluetoothDeviceVolumeChanged[20, false]",
                "onBluetoothDeviceManagerReady[]")));
        assertTrue(manager.isReady());
    }

    @Test
    public void connectToAnAddressWithNoSpeakerFailsAfterTwoRetries() throws InterruptedException
    {
        // Inside the filter prefix but with no speaker in range, so the connection attempt can
        // only fail.
        String absent = "C9:51:00:00:00:09";
        manager.setOnBluetoothDeviceConnectionStateChangedListener(record(BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener.class));
        manager.connect(device(absent));
        idle();
        // A new attempt that no state answers (an address outside the filter) times out, once.
        String other = "00:11:22:33:44:55";
        manager.connect(device(other));
        // Waits up to 7 s of real time for the second event, then waits 200 ms more and idles, so
        // a repeated timeout would show up and break the exact comparison that expects exactly
        // one.
        for (int i = 0; i < 700 && events.size() < 2; i++)
        {
            Thread.sleep(10);
            idle();
        }
        Thread.sleep(200);
        idle();

        assertEquals(Arrays.asList("onBluetoothDeviceConnectionStateChanged[" + absent + ", "
                + BluetoothDeviceManager.ConnectionState.A2DP_FAILURE + "]", "onBluetoothDeviceConnectionStateChanged[" + other + ", "
                + BluetoothDeviceManager.ConnectionState.TIMEOUT + "]"), events);
    }

    @Test
    public void setModeSwitchesTheSpeakerAndTheModeComesBack()
    {
        connect();
        // Drops the connection events so only the mode change is compared.
        events.clear();
        manager.setMode(BluetoothDeviceManager.Mode.LINE_IN);
        idle();

        assertEquals(BluetoothDeviceManager.Mode.LINE_IN, speaker.mode);
        assertEquals(BluetoothDeviceManager.Mode.LINE_IN, manager.getCurrentMode());
        // The mode reaches the listener as an int, 3 for LINE_IN here.
        assertEquals(Arrays.asList("onBluetoothDeviceModeChanged[3]"), events);
    }

    @Test
    public void volumeEqAndMuteReachTheSpeaker()
    {
        connect();
        events.clear();
        // Both volume calls are made before idling, and the expected list holds only 25: the call
        // with 40 neither changes the speaker nor reports anything in this sequence.
        manager.setVolume(25);
        manager.setVolume(40);
        manager.setEQMode(BluetoothDeviceManager.EQMode.ROCK);
        manager.switchMute();
        idle();

        assertEquals(25, speaker.volume);
        assertEquals(BluetoothDeviceManager.EQMode.ROCK, speaker.eq);
        // ROCK is reported as 6; switchMute reports the unchanged volume 25 with the muted flag
        // now true.
        assertEquals(Arrays.asList("onBluetoothDeviceVolumeChanged[25, false]", "onBluetoothDeviceEQChanged[6]",
                "onBluetoothDeviceVolumeChanged[25, true]"), events);
    }

    @Test
    public void disconnectEndsTheLink() throws InterruptedException
    {
        connect();
        // The disconnect result comes back from another thread, so idling once is not enough; the
        // test polls for the event.
        manager.disconnect(device(MAC));
        String disconnected = "onBluetoothDeviceConnectionStateChanged[" + MAC + ", " + BluetoothDeviceManager.ConnectionState.DISCONNECTED + "]";
        idleUntilEvent(disconnected);

        assertTrue(events.toString(), events.contains(disconnected));
        assertEquals(null, manager.getBluetoothDeviceConnected());
        assertTrue(!manager.isReady());
    }

    @Test
    public void cardMusicListsSelectsPlaysAndLoops()
    {
        // Card state and songs are set before connecting so the speaker already holds them when
        // the manager switches to card mode.
        speaker.cardPlugged = true;
        speaker.addCardSong("One", "A", 180000);
        speaker.addCardSong("Two", "B", 200000);
        speaker.addCardSong("Three", "C", 220000);
        connect();
        manager.setMode(BluetoothDeviceManager.Mode.CARD);
        idle();
        BluetoothDeviceCardMusicManager card = manager.getBluetoothDeviceCardMusicManager();
        // Lambdas instead of recorder proxies, so these events carry the song title and the play
        // state.
        card.setOnBluetoothDeviceMusicSongChangedListener(song -> events.add("song " + song.getTitle()));
        card.setOnBluetoothDeviceMusicPlayStateChangedListener(state -> events.add("state " + state));
        events.clear();

        assertTrue(manager.isDevicePlugIn(BluetoothDeviceManager.DevicePlugin.CARD));
        assertEquals(3, card.getSongSize());
        // Starting at 2 and asking for 5 of 3 songs yields "Two" and "Three", so the page reports
        // "Two" with size 2.
        card.getSongList(2, 5, songs -> events.add("page " + songs.get(0).getTitle() + " " + songs.size()));
        card.select(2);
        idle();
        // The page is reported first, then the selection's song change and play state 1.
        assertEquals(Arrays.asList("page Two 2", "song Two", "state 1"), events);
        // 200000 is the duration given to "Two" when it was added.
        assertEquals(200000, card.getCurrentSongDuration());

        card.pause();
        card.next();
        card.switchLoopMode();
        idle();
        // next from song 2 leaves the speaker on index 3; one loop-mode switch moves the mode to
        // 1, both on the speaker and as the card manager's current loop mode.
        assertEquals(3, speaker.songIndex);
        assertEquals(1, speaker.loopMode);
        assertEquals(1, card.getCurrentLoopMode());
    }

    @Test
    public void radioScansSelectsAndChangesBand()
    {
        // The stations are stored on the speaker before connecting, ready for the scan to return
        // them.
        for (int channel : new int[] {88100, 101700})
        {
            BluzManagerData.RadioEntry station = new BluzManagerData.RadioEntry();
            station.channel = channel;
            speaker.stations.add(station);
        }
        connect();
        manager.setMode(BluetoothDeviceManager.Mode.RADIO);
        idle();
        BluetoothDeviceRadioManager radio = manager.getBluetoothDeviceRadioManager();
        radio.setOnBluetoothDeviceRadioScanFinishedListener(record(BluetoothDeviceRadioManager.OnBluetoothDeviceRadioScanFinishedListener.class));
        radio.setOnBluetoothDeviceRadioStateChangedListener(record(BluetoothDeviceRadioManager.OnBluetoothDeviceRadioStateChangedListener.class));
        events.clear();

        radio.scan();
        idle();
        // Uses the second scanned entry, so the channel set is 101700.
        radio.setChannel(radio.getList().get(1).getChannel());
        radio.setBand(BluetoothDeviceRadioManager.Band.JAPAN);
        radio.switchMute();
        idle();

        // The recorder reduces the scanned list to its size; JAPAN is reported as band 1 and the
        // radio mute as play state 2.
        assertEquals(Arrays.asList("onBluetoothDeviceRadioScanFinished[list of 2]", "onBluetoothDeviceRadioChannelChanged[101700]",
                "onBluetoothDeviceRadioBandChanged[1]", "onBluetoothDeviceRadioPlayStateChanged[2]"), events);
        assertEquals(101700, radio.getCurrentChannel());
    }

    @Test
    public void alarmIsSetListedRingsIsSnoozedTurnedOffAndRemoved()
    {
        connect();
        manager.setMode(BluetoothDeviceManager.Mode.ALARM);
        idle();
        BluetoothDeviceAlarmManager alarms = manager.getBluetoothDeviceAlarmManager();
        alarms.setOnBluetoothDeviceAlarmUIChangedListener(record(BluetoothDeviceAlarmManager.OnBluetoothDeviceAlarmUIChangedListener.class));
        // Alarm index 1 at 07:30, enabled, with seven false repeat flags.
        BluetoothDeviceAlarmEntity alarm = new BluetoothDeviceAlarmEntity();
        alarm.setIndex(1);
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setRepeat(new boolean[7]);
        alarm.setState(true);
        alarm.setTitle("Alarm");
        alarms.set(alarm);
        // Read back at once with no idle, so set updates the current alarm list synchronously.
        assertEquals(7, alarms.getCurrentAlarmList().get(0).getHour());

        // Setting the speaker's clock to the alarm's hour and minute makes it ring; the date and
        // seconds stay those of the test's run.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 7);
        time.set(Calendar.MINUTE, 30);
        events.clear();
        manager.setSystemTime(time);
        idle();
        assertEquals(BluetoothDeviceAlarmManager.State.RINGING, alarms.getCurrentRingState());
        // Snoozing and then setting the same time again makes it ring a second time, so the
        // four-event pattern below appears twice.
        alarms.delay();
        manager.setSystemTime(time);
        idle();
        alarms.turnOff();
        idle();
        // Each ring reports the alarm mode, which binds the alarm manager again: it then reports its ringing state
        // once more.
        List<String> ring = Arrays.asList("onBluetoothDeviceModeChanged[8]", "onBluetoothDeviceAlarmUIChanged[1]",
                "onBluetoothDeviceAlarmUIChanged[1]", "onBluetoothDeviceAlarmUIChanged[0]");
        assertEquals(ring, events.subList(0, 4));
        assertEquals(ring, events.subList(4, 8));

        alarms.remove(alarm);
        // remove also takes effect without idling.
        assertEquals(0, alarms.getCurrentAlarmList().size());
    }

    @Test
    public void lineInMuteFollowsTheSpeaker()
    {
        connect();
        manager.setMode(BluetoothDeviceManager.Mode.LINE_IN);
        idle();
        BluetoothDeviceAuxManager aux = manager.getBluetoothDeviceAuxManager();
        // Recorded only after the switch to line-in, so the earlier events come from the mode
        // change and the global listeners.
        aux.setOnBluetoothDeviceAuxPlayStateChangedListener(record(BluetoothDeviceAuxManager.OnBluetoothDeviceAuxPlayStateChangedListener.class));

        aux.switchMute();
        idle();

        assertEquals(BluetoothDeviceAuxManager.PlayState.PAUSED, aux.getCurrentPlayState());
        // Only the last event is checked; the aux mute is reported as play state 2, matching
        // PAUSED.
        assertEquals(Arrays.asList("onBluetoothDeviceAuxStateChanged[2]"), events.subList(events.size() - 1, events.size()));
    }

    @Test
    public void soundBoxAndColourLampCommandsReachTheSpeakerAndTheirAnswersComeBack()
    {
        connect();
        BluetoothDeviceSoundBoxManager soundBox = manager.getBluetoothDeviceSoundBoxManager();
        BluetoothDeviceColorLampManager lamp = manager.getBluetoothDeviceColorLampManager();
        lamp.setOnBluetoothDeviceColorLampNightEffectListener(record(BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampNightEffectListener.class));
        events.clear();

        // Four commands are sent in this order, so the sleep-mode frame is the fourth from the end
        // of the speaker's frames.
        soundBox.setCustomMode(BluetoothDeviceSoundBoxManager.CustomMode.SLEEP, true);
        soundBox.getSleepModeStatus(record(BluetoothDeviceSoundBoxManager.OnBluetoothDeviceSoundBoxSleepModeStatusChangedListener.class));
        lamp.turnOnNightEffect();
        lamp.getStatusNightEffect();
        idle();

        byte[] sleep = speaker.frames.get(speaker.frames.size() - 4);
        assertEquals("0D08050304010" + "10E", com.velraria.util.HexUtil.toHex(sleep));
        // The sleep status and night-effect answers come from the speaker itself, in the order the
        // queries were sent.
        assertEquals(Arrays.asList("OnBluetoothDeviceSoundBoxSleepModeStatusChanged[true]",
                "onBluetoothDeviceColorLampNightEffectListener[true]"), events);
    }

    @Test
    public void failedVerificationShowsTheWarningToast()
    {
        // The speaker reports version 1, 2, 3, which the manager formats as "1.2.3".
        speaker.firmwareVersion = new int[] {1, 2, 3};
        connect();
        // Advances the main looper clock by 8 s, so work the manager delays after connecting,
        // including the verification toast, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        assertEquals("1.2.3", manager.getFirmwareVersion());
        assertEquals(app.getPackageName(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adapterStatesReachTheStatusListener()
    {
        manager.setOnBluetoothDeviceBluetoothStatusChangedListener(record(BluetoothDeviceManager.OnBluetoothDeviceBluetoothStatusChangedListener.class));
        // Each state goes straight to a new receiver's onReceive rather than through a broadcast,
        // so no idling is needed.
        for (int state : new int[] {BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_OFF})
        {
            new BluetoothStateReceiver().onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }

        // TURNING_ON, ON and TURNING_OFF arrive as 1, 2 and 3, in the order sent.
        assertEquals(Arrays.asList("onBluetoothDeviceBluetoothStatusChanged[1]", "onBluetoothDeviceBluetoothStatusChanged[2]",
                "onBluetoothDeviceBluetoothStatusChanged[3]"), events);
    }
}
