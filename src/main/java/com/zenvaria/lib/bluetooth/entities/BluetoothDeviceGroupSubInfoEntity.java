/*
 * Holds group membership data for a device: a number within its group, whether it is a group
 * member, and the group name. All three are given to the sole constructor and can be changed later
 * through setters.
 */
package com.zenvaria.lib.bluetooth.entities;

import java.io.Serializable;

public class BluetoothDeviceGroupSubInfoEntity implements Serializable {


    // 分组中的数字
    private int subChildNumber = 0;
    // 是否为分组子项
    private boolean groupSub = false;
    // 分组名
    private String name = "";

    /**
     * Passing a null name replaces the "" field default with null, so getName can return null.
     */
    public BluetoothDeviceGroupSubInfoEntity(int subChildNumber, boolean groupSub, String name) {
        this.subChildNumber = subChildNumber;
        this.groupSub = groupSub;
        this.name = name;
    }

    /**
     * Static and independent of any instance; it always returns 1L.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    public String getName() {
        return name;
    }

    public int getSubChildNumber() {
        return subChildNumber;
    }

    public boolean isGroupSub() {
        return groupSub;
    }

    public void setGroupSub(boolean groupSub) {
        this.groupSub = groupSub;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubChildNumber(int subChildNumber) {
        this.subChildNumber = subChildNumber;
    }

}
