/*
 * Converts BluzManagerData.RadioEntry records into Serializable radio channel entities holding a
 * channel number and a name. It handles one entry or a whole list, and there is no conversion back
 * to RadioEntry.
 */
package com.zenvaria.lib.bluetooth.entities;

import com.actions.ibluz.manager.BluzManagerData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceRadioChannelEntity implements Serializable {

    // 频道
    private int channel;
    // 频道名字
    private String name;

    /**
     * Returns null for null input; otherwise it copies channel and name unchanged, with no check
     * on the channel's range.
     */
    public static BluetoothDeviceRadioChannelEntity from(BluzManagerData.RadioEntry entry) {
        if (entry != null) {
            BluetoothDeviceRadioChannelEntity entity = new BluetoothDeviceRadioChannelEntity();
            entity.channel = entry.channel;
            entity.name = entry.name;
            return entity;
        } else {
            return null;
        }
    }

    /**
     * Repeats the single-entry mapping for each element instead of calling it, keeping list order.
     * A null list gives null rather than an empty list, and a null element throws
     * NullPointerException.
     */
    public static List<BluetoothDeviceRadioChannelEntity> from(List<BluzManagerData.RadioEntry> list) {
        List<BluetoothDeviceRadioChannelEntity> listResult = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BluetoothDeviceRadioChannelEntity entity = new BluetoothDeviceRadioChannelEntity();
                entity.channel = list.get(i).channel;
                entity.name = list.get(i).name;
                listResult.add(entity);
            }
        } else {
            listResult = null;
        }
        return listResult;
    }

    public int getChannel() {
        return channel;
    }

    public String getName() {
        return name;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

}
