/*
 * Builds a TimePickerLayout with a pickerTitle of "Alarm 1", finds its MyTimePicker, and records
 * every change callback as text. onTimeChange entries read "hour:minute AM/PM" and onTimeChangeEnd
 * entries read "end hour AM/PM". One test uses the wheels' buttons and setTime. The other checks
 * the shown title and time and that the area expands and collapses.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimePickerLayoutTest
{
    private final List<String> changes = new ArrayList<>();
    private TimePickerLayout layout;
    private MyTimePicker picker;

    @Before
    public void inflate()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set is built in code, so no layout XML is needed to give the title.
        layout = new TimePickerLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.pickerTitle, "Alarm 1").build());
        picker = layout.findViewById(R.id.timePicker);
        picker.setOnTimeChangeListener(new MyTimePicker.OnTimeChangeListener()
        {
            public void onTimeChange(View view, int hour, int minute, boolean am) { changes.add(hour + ":" + minute + (am ? " AM" : " PM")); }
            public void onTimeChangeEnd(View view, int hour, int minute, boolean am) { changes.add("end " + hour + (am ? " AM" : " PM")); }
        });
    }

    private String text(int id)
    {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    @Test
    public void theWheelsSetAndReadTheTimeWrapAndReportAmOrPm()
    {
        // Sets 11:30 AM. getHour returns 11.
        picker.setTime(11, 30, true);
        assertEquals(11, picker.getHour());
        assertEquals(30, picker.getMinute());

        // Hour up from 11 AM wraps to 0 and stays AM, giving "0:30 AM". The 24-hour button then
        // switches to PM, so getHour is 12.
        layout.findViewById(R.id.iv_hour_up).performClick();
        assertEquals(0, picker.getHour());
        layout.findViewById(R.id.iv_24hour_up).performClick();
        assertEquals(12, picker.getHour());
        // 1:15 PM reads back in 24-hour form as 13.
        picker.setTime(1, 15, false);
        assertEquals(13, picker.getHour());

        // containsAll checks only that these four entries are present. It ignores their order and
        // any other entries.
        assertTrue(changes.toString(), changes.containsAll(List.of("0:30 AM", "end 0 AM", "12:30 PM", "end 12 PM")));
    }

    @Test
    public void itShowsItsTitleAndTimeAndExpandsAndCollapses()
    {
        // 13:05 is shown as "01:05 PM", with a zero-padded 12-hour value.
        layout.setTime(13, 5);
        assertEquals("Alarm 1", text(R.id.tv_title));
        assertEquals("01:05 PM", text(R.id.tv_time));
        View area = layout.findViewById(R.id.expandLayout);
        // The expandable area starts hidden.
        assertFalse(area.isShown());

        layout.findViewById(R.id.expandToggle).performClick();
        assertEquals(View.VISIBLE, area.getVisibility());
        // Minute up gives 13:06. Confirm collapses the area to GONE and shows "01:06 PM", while
        // getHour stays 13.
        layout.findViewById(R.id.iv_minute_up).performClick();
        layout.findViewById(R.id.confirm).performClick();

        assertEquals(View.GONE, area.getVisibility());
        assertEquals("01:06 PM", text(R.id.tv_time));
        assertEquals(13, layout.getHour());
    }
}
