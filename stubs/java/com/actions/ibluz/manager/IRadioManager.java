package com.actions.ibluz.manager;

import java.util.List;

/**
 * Stand-in for the chip vendor's SDK: the speaker's FM radio.
 */
public interface IRadioManager {

    void setOnRadioUIChangedListener(BluzManagerData.OnRadioUIChangedListener listener);

    void setOnScanCompletionListener(BluzManagerData.OnScanCompletionListener listener);

    void cancelScan();

    int getCurrentChannel();

    List<BluzManagerData.RadioEntry> getList();

    void scan();

    void setBand(int band);

    void select(int frequency);

    void switchMute();
}
