/*
 * Converts lists of BluzManagerData.FolderEntry into Serializable music folder entities with a
 * mode command, a name and a value. Conversion works only on whole lists and only in one
 * direction; there is no single-entry from and no method back to FolderEntry.
 */
package com.zenvaria.lib.bluetooth.entities;

import com.actions.ibluz.manager.BluzManagerData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceMusicFolderEntity implements Serializable {
    // 文件夹模式命令
    private int modeCommand;
    // 文件夹名称
    private String name;
    // 文件夹值
    private int value;

    /**
     * Copies value, modeCommand and name for each element in list order; the copy order has no
     * effect because the fields are independent. A null list returns null, an empty one returns an
     * empty list, and a null element throws NullPointerException.
     */
    public static List<BluetoothDeviceMusicFolderEntity> from(List<BluzManagerData.FolderEntry> list) {
        List<BluetoothDeviceMusicFolderEntity> listResult = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BluetoothDeviceMusicFolderEntity entity = new BluetoothDeviceMusicFolderEntity();
                entity.value = list.get(i).value;
                entity.modeCommand = list.get(i).modeCommand;
                entity.name = list.get(i).name;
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
