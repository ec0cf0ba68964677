/*
 * Demo screen: button1 opens a 24-hour time picker, and the chosen time is saved as an active
 * alarm through the Alarms singleton, whose alert listener here does nothing.
 */
package com.zenvaria.lib.timer;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.List;

public class MainActivity extends Activity {

    private Alarms alarms;
    /**
     * One Alarm object is reused, so after its first save gives it an id, each later pick goes
     * through the update path for the same stored alarm.
     */
    private Alarm alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        alarm = new Alarm();
        alarms = Alarms.getInstance(this);
        alarms.setOnAlertListener(new Alarms.OnAlertListener() {
            @Override
            public void onAlert(List<Alarm> alarm) {

            }
        });

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }

    private void showTimePicker() {
        Calendar c = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Starts from the current date and time and replaces hour, minute and second;
                // picking 07:30 gives today at 07:30:00 with the current milliseconds kept.
                Calendar alarmTime = Calendar.getInstance();
                alarmTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                alarmTime.set(Calendar.MINUTE, minute);
                alarmTime.set(Calendar.SECOND, 0);

                alarm.setAlarmName("auto_light_open");
                alarm.setAlarmTime(alarmTime);
                alarm.setAlarmActive(true);
                // saveAlarm stores the alarm and reschedules the earliest active alarm.
                alarms.saveAlarm(alarm);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }
}
