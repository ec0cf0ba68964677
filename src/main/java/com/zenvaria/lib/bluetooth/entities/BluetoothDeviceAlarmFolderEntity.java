/*
 * Converts folder records from BluzManagerData.FolderEntry into a Serializable entity that holds a
 * mode command, a name and a value. It converts either one entry at a time or a whole list.
 * Conversion only runs one way; no method builds a FolderEntry back. The ints are copied by value
 * and the name by reference.
 */
package com.zenvaria.lib.bluetooth.entities;

import com.actions.ibluz.manager.BluzManagerData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAlarmFolderEntity implements Serializable {
    // 文件夹模式命令
    private int modeCommand;
    // 文件夹名称
    private String name;
    // 文件夹值
    private int value;

    /**
     * A null input gives null; otherwise it returns a new entity with the three fields copied
     * unchanged.
     */
    public static BluetoothDeviceAlarmFolderEntity from(BluzManagerData.FolderEntry entry) {
        if (entry != null) {
            BluetoothDeviceAlarmFolderEntity entity = new BluetoothDeviceAlarmFolderEntity();
            entity.modeCommand = entry.modeCommand;
            entity.name = entry.name;
            entity.value = entry.value;
            return entity;
        } else {
            return null;
        }
    }

    /**
     * Keeps list order and size, so three entries give three entities. A null list returns null
     * rather than an empty list, so callers must check for null before iterating, and a null
     * element throws NullPointerException.
     */
    public static List<BluetoothDeviceAlarmFolderEntity> from(List<BluzManagerData.FolderEntry> list) {
        List<BluetoothDeviceAlarmFolderEntity> listResult = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BluetoothDeviceAlarmFolderEntity entity = new BluetoothDeviceAlarmFolderEntity();
                entity.modeCommand = list.get(i).modeCommand;
                entity.name = list.get(i).name;
                entity.value = list.get(i).value;
                listResult.add(entity);
            }
        } else {
            listResult = null;
        }
        return listResult;
    }

    public int getModeCommand() {
        return modeCommand;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public void setModeCommand(int modeCommand) {
        this.modeCommand = modeCommand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }


}
