/*
 * Checks the four-slot schedule screen on tab 4: auto light on and off, two alarms, and auto music
 * started through the phone's AlarmManager. startTheApp first pins the default time zone so that
 * local time reads one minute before the hour, which makes a time two minutes ahead fall in the
 * next hour. The helpers find a slot by its index, print it as title, hour:minute and state, turn
 * an expandable time picker to a time, and find the ringing popup among the window manager's
 * views. The single test runs its steps in order, since each pick changes the slots the later
 * checks read.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actions.ibluz.factory.Speaker;
import com.actions.ibluz.manager.BluzManagerData;
import com.zenvaria.app.bluetoothsoundbox.media.PlayerManager;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.util.MusicLoaderTest;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view.MyTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

public class AlarmNewClockActivityTest extends Launcher
{
    private Speaker speaker;
    private Activity schedules;

    @Override
    public void startTheApp()
    {
        // The host's part: the phone's songs, and a time zone in which the clock reads a minute to the hour.
        Robolectric.setupContentProvider(MusicLoaderTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The shadow player knows this file as 100000 ms long, so the auto-music step can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/one.mp3"), new ShadowMediaPlayer.MediaInfo(100000, 0));
        // The test's own seconds stay inside that minute.
        while (Calendar.getInstance().get(Calendar.SECOND) > 40)
        {
            try
            {
                // Polls every 200 ms; at second 55 this waits about five seconds, until the next
                // minute begins at second 0.
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
        // Read after the wait, so this UTC minute is the one the test runs in.
        int minute = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
        // Shifts local time (59 - minute) minutes east of UTC: at 12:17 UTC the offset is 42
        // minutes, so the phone reads 12:59.
        TimeZone.setDefault(new SimpleTimeZone((59 - minute) * 60000, "Phone"));
        super.startTheApp();
    }

    private BluzManagerData.AlarmEntry alarm(int index)
    {
        for (BluzManagerData.AlarmEntry alarm : speaker.alarms)
        {
            if (alarm.index == index)
            {
                return alarm;
            }
        }
        // A missing slot fails the test and names the index that was asked for.
        throw new AssertionError("no alarm " + index);
    }

    private String time(int index)
    {
        BluzManagerData.AlarmEntry alarm = alarm(index);
        // Gives for example "alarm1 6:30 on"; minutes are not padded, so 7:00 prints as 7:0.
        return alarm.title + " " + alarm.hour + ":" + alarm.minute + (alarm.state ? " on" : " off");
    }

    /** Opens a picker, turns its wheels to this time and confirms. */
    private void pick(int picker, int hour, int minute) throws Exception
    {
        View layout = schedules.findViewById(picker);
        layout.findViewById(R.id.expandToggle).performClick();
        ((MyTimePicker) layout.findViewById(R.id.timePicker)).setTime(hour % 12, minute, hour < 12);
        layout.findViewById(R.id.confirm).performClick();
        host.settle();
    }

    private boolean open(int picker)
    {
        // A picker counts as open when its expand layout is visible.
        return schedules.findViewById(picker).findViewById(R.id.expandLayout).getVisibility() == View.VISIBLE;
    }

    private Button popupButton()
    {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews())
        {
            // The popup is the first window root whose second child is a Button; null means no
            // such window is up.
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(1) instanceof Button)
            {
                return (Button) ((ViewGroup) view).getChildAt(1);
            }
        }
        return null;
    }

    @Test
    public void setsAutoLightAndAlarmsOnTheSpeakerAutoMusicThroughTheTimerAndTurnsARingingAlarmOff() throws Exception
    {
        speaker = search("C9:51:00:00:00:0A");
        tapRow();
        host.command("tab", "4");
        // Opening the schedule tab leaves the speaker in mode 8.
        assertEquals(8, speaker.mode);
        schedules = ((MainActivity) host.visible()).getCurrentActivity();
        assertTrue(schedules instanceof AlarmNewClockActivity);

        // Four alarms two minutes from now, the minute carried into the next hour.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        // Minutes are not padded; with local time at minute 59, two minutes on is minute 1 of the
        // next hour, so 12:59 gives 13:1.
        String at = soon.get(Calendar.HOUR_OF_DAY) + ":" + soon.get(Calendar.MINUTE) + " off";
        List<String> created = new ArrayList<>();
        for (int index = 1; index <= 4; index++)
        {
            created.add(time(index));
        }
        assertEquals(List.of("autolighton " + at, "autolightoff " + at, "alarm1 " + at, "alarm2 " + at), created);

        // Turning auto light on switches both light slots on at once.
        host.command("click", "toggle_auto_light");
        assertTrue(alarm(1).state && alarm(2).state);
        pick(R.id.light_start_time, 7, 0);
        assertEquals("autolighton 7:0 on", time(1));
        pick(R.id.light_close_time, 7, 0);
        // 7:00 already belongs to the autolighton slot, so this pick is refused with a toast.
        assertEquals("Another alarm already uses this time", ShadowToast.getTextOfLatestToast());
        pick(R.id.light_close_time, 23, 15);
        assertEquals("autolightoff 23:15 on", time(2));
        pick(R.id.alarm1, 6, 30);
        assertEquals("alarm1 6:30 on", time(3));

        schedules.findViewById(R.id.alarm1).findViewById(R.id.expandToggle).performClick();
        schedules.findViewById(R.id.alarm2).findViewById(R.id.expandToggle).performClick();
        // After both toggles only alarm2 is expanded.
        assertFalse(open(R.id.alarm1));
        assertTrue(open(R.id.alarm2));

        // Alarm 1 rings on the speaker: the popup shows, and its button turns the alarm off.
        Calendar ring = Calendar.getInstance();
        ring.set(Calendar.HOUR_OF_DAY, 6);
        ring.set(Calendar.MINUTE, 30);
        speaker.setClock(ring);
        host.settle();
        // The speaker reports 1 while alarm 1 rings.
        assertEquals(1, speaker.alarmState);
        popupButton().performClick();
        host.settle();
        assertEquals(0, speaker.alarmState);
        // The popup window is gone once the alarm is off.
        assertEquals(null, popupButton());

        // Auto music starts the phone's music at its time.
        host.command("click", "toggle_auto_music");
        Calendar now = Calendar.getInstance();
        // Music starts at the current minute, so the next scheduled AlarmManager alarm is the one
        // the app set.
        pick(R.id.music_start_time, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
        // Sending the PendingIntent only queues delivery; idling the main looper runs it before
        // playback is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlayerManager.getInstance(RuntimeEnvironment.getApplication()).isPlaying());
    }
}
