/*
 * Wraps BluzManagerData.RingEntry records as Serializable ring entities holding an id, a name and
 * a source. It converts a single entry or a list, and only in that direction.
 */
package com.zenvaria.lib.bluetooth.entities;

import com.actions.ibluz.manager.BluzManagerData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAlarmRingEntity implements Serializable {


    /**
     * Copied unchanged from RingEntry.id, with no range check applied.
     */
    private int id;
    private String name;
    // 铃声来源
    private int source;

    /**
     * A null entry returns null; any other entry maps its three fields one to one onto a new
     * entity.
     */
    public static BluetoothDeviceAlarmRingEntity from(BluzManagerData.RingEntry entry) {
        if (entry != null) {
            BluetoothDeviceAlarmRingEntity entity = new BluetoothDeviceAlarmRingEntity();
            entity.id = entry.id;
            entity.name = entry.name;
            entity.source = entry.source;
            return entity;
        } else {
            return null;
        }
    }

    /**
     * Applies the same mapping to each element in order. An empty input gives an empty list and a
     * null input gives null, so callers must test for null and not only call isEmpty; a null
     * element throws NullPointerException.
     */
    public static List<BluetoothDeviceAlarmRingEntity> from(List<BluzManagerData.RingEntry> list) {
        List<BluetoothDeviceAlarmRingEntity> listResult = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BluetoothDeviceAlarmRingEntity entity = new BluetoothDeviceAlarmRingEntity();
                entity.id = list.get(i).id;
                entity.name = list.get(i).name;
                entity.source = list.get(i).source;
                listResult.add(entity);
            }
        } else {
            listResult = null;
        }
        return listResult;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSource() {
        return source;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
