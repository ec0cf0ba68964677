package com.actions.ibluz.manager;

/**
 * Stand-in for the chip vendor's SDK: the speaker's line-in.
 */
public interface IAuxManager {

    void setOnAuxUIChangedListener(BluzManagerData.OnAuxUIChangedListener listener);

    void mute();
}
