/*
 * Drives the alarm tab against a simulated speaker in one test: it opens tab 4, reads the first
 * alarm row, flips its switch, makes it ring over the editor, snoozes it, edits its time, days and
 * ring, and finally turns a ringing alarm off. The row and ring helpers both read slot 0 of
 * speaker.alarms and the alarm list, so each step sees the alarm exactly as the step before left
 * it, and the steps must keep this order.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actions.ibluz.factory.Speaker;
import com.actions.ibluz.manager.BluzManagerData;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AlarmClockActivityTest extends Launcher
{
    private Speaker speaker;

    /**
     * Builds a new view for row 0 from the adapter instead of reading a child on screen, so the
     * text reflects the adapter's current data; id must name a TextView in the row layout.
     */
    private String row(int id)
    {
        ListView list = (ListView) host.view("listview_alarmclock");
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    private void ring()
    {
        // Sets only hour and minute on today's calendar, so date and seconds stay current; settle
        // lets the app react to the speaker's clock before the caller checks the screen.
        BluzManagerData.AlarmEntry alarm = speaker.alarms.get(0);
        Calendar clock = Calendar.getInstance();
        clock.set(Calendar.HOUR_OF_DAY, alarm.hour);
        clock.set(Calendar.MINUTE, alarm.minute);
        speaker.setClock(clock);
        host.settle();
    }

    @Test
    public void showsTheSpeakersAlarmSwitchesItEditsItAndSnoozesOrTurnsItOffWhileRinging() throws Exception
    {
        speaker = search("C9:51:01:00:00:0C");
        tapRow();
        host.command("tab", "4");
        assertTrue(((MainActivity) host.visible()).getCurrentActivity() instanceof AlarmClockActivity);
        Calendar now = Calendar.getInstance();
        // Expected first row: the current hour and minute, zero padded, so 7:05 reads 07:05.
        String shown = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        assertEquals(shown, row(R.id.alarmTimeText));
        // The speaker also holds a second alarm, off, in slot 2.
        BluzManagerData.AlarmEntry second = new BluzManagerData.AlarmEntry();
        second.index = 2;
        // Twelve hours from now, so it never shares the first alarm's hour: at 15h the second
        // alarm sits at 3h.
        second.hour = (now.get(Calendar.HOUR_OF_DAY) + 12) % 24;
        second.repeat = new boolean[7];
        speaker.alarm.set(second);
        assertEquals("Speaker alarm Once", row(R.id.alarmDescriptionText) + " "
                + row(R.id.alarmRepeatText));

        ListView list = (ListView) host.view("listview_alarmclock");
        CheckBox onOff = list.getAdapter().getView(0, null, list).findViewById(R.id.alarmSwitchBox);
        // On, off and on again: the switch starts off, and the alarm must be on for the ring step
        // below.
        onOff.performClick();
        assertTrue(speaker.alarms.get(0).state);
        onOff.performClick();
        assertFalse(speaker.alarms.get(0).state);
        onOff.performClick();

        // Ringing over the editor, the alarm closes it and asks on the alarm tab; snooze reaches the speaker.
        host.command("item", "listview_alarmclock", "0");
        assertTrue(host.visible() instanceof EditAlarmClockActivity);
        // Ringing while the editor is open brings the main activity back to the front.
        ring();
        assertTrue(host.visible() instanceof MainActivity);
        // Switched off and on, the alarm kept its slot: the tab shows it again.
        assertEquals(shown, row(R.id.alarmTimeText));
        AlertDialog ringing = ShadowAlertDialog.getLatestAlertDialog();
        ringing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("Snoozing: the alarm rings again in a few minutes", ShadowToast.getTextOfLatestToast());
        // Snooze leaves the speaker's alarm state at 0.
        assertEquals(0, speaker.alarmState);

        host.command("item", "listview_alarmclock", "0");
        TimePicker time = (TimePicker) host.view("alarmclock_time");
        time.setCurrentHour(21);
        time.setCurrentMinute(40);
        host.command("click", "Monday");
        host.command("click", "Wednesday");
        host.command("click", "relativelayout_ling");
        // Position 1 in the ring list is the ring the speaker knows as id 2, as the commit check
        // below shows.
        host.command("item", "listview_ling", "1");
        host.command("click", "button_ling_back");
        // The speaker's own second ring.
        assertEquals("Bell", ((TextView) host.view("textview_alarmclock_ling")).getText().toString());
        host.command("click", "commit");
        BluzManagerData.AlarmEntry alarm = speaker.alarms.get(0);
        // repeat[0] is Sunday, [1] Monday, [3] Wednesday; the alarm is still on from the third
        // switch click, and minutes are not padded.
        assertEquals("21:40 on ring 2 Mon Wed", alarm.hour + ":" + alarm.minute + (alarm.state ? " on" : " off") + " ring " + alarm.ringId
                + (alarm.repeat[1] ? " Mon" : "") + (alarm.repeat[3] ? " Wed" : "") + (alarm.repeat[0] ? " Sun" : ""));
        // Each day name in the row is followed by two spaces, trailing ones included.
        assertEquals("Mon  Wed  ", row(R.id.alarmRepeatText));
        // Edited again, the alarm shows and keeps its own ring.
        host.command("item", "listview_alarmclock", "0");
        assertEquals("Bell", ((TextView) host.view("textview_alarmclock_ling")).getText().toString());
        host.command("click", "commit");
        assertEquals(2, speaker.alarms.get(0).ringId);
        // A speaker that offers no rings: the alarm is saved with the ring it has.
        speaker.rings.clear();
        host.command("item", "listview_alarmclock", "0");
        host.command("click", "commit");
        assertEquals(2, speaker.alarms.get(0).ringId);

        ring();
        ringing = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button turns the ringing alarm off, leaving state 0 and closing the dialog.
        ringing.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertEquals(0, speaker.alarmState);
        assertFalse(ringing.isShowing());
    }
}
