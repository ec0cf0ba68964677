package com.actions.ibluz.manager;

import java.util.List;

/**
 * Stand-in for the chip vendor's SDK: the speaker's alarms.
 */
public interface IAlarmManager {

    void setOnAlarmUIChangedListener(BluzManagerData.OnAlarmUIChangedListener listener);

    void snooze();

    List<BluzManagerData.AlarmEntry> getList();

    List<BluzManagerData.FolderEntry> getRingFolderList();

    List<BluzManagerData.RingEntry> getRingList();

    void remove(BluzManagerData.AlarmEntry entry);

    void removeAll();

    void set(BluzManagerData.AlarmEntry entry);

    void off();
}
