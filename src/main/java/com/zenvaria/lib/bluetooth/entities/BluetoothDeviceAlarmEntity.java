/*
 * Converts alarm records in both directions between the device library's
 * BluzManagerData.AlarmEntry and a Serializable app-side entity. The static from overloads build
 * entities from one entry or from a list. The to method builds an entry back from one entity.
 * Getters and setters let callers edit fields in between. Each conversion copies field by field,
 * so the repeat array is passed by reference, not cloned, and both objects then share it.
 */
package com.zenvaria.lib.bluetooth.entities;

import com.actions.ibluz.manager.BluzManagerData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAlarmEntity implements Serializable {

    // 小时
    private int hour;
    // 索引
    private int index;
    // 分钟
    private int minute;
    // 重复
    private boolean[] repeat = new boolean[7];
    // 铃声的ID
    private int ringId;
    // 铃声类型
    private int ringType;
    // 状态
    private boolean state;
    // 标题
    private String title;

    /**
     * Returns null for a null entry; otherwise returns a new entity with all eight fields copied.
     */
    public static BluetoothDeviceAlarmEntity from(BluzManagerData.AlarmEntry entry) {
        if (entry != null) {
            BluetoothDeviceAlarmEntity entity = new BluetoothDeviceAlarmEntity();
            entity.hour = entry.hour;
            entity.index = entry.index;
            entity.minute = entry.minute;
            // The entity now shares the entry's array, so changing a flag on one object also
            // changes it on the other.
            entity.repeat = entry.repeat;
            entity.ringId = entry.ringId;
            entity.ringType = entry.ringType;
            entity.state = entry.state;
            entity.title = entry.title;
            return entity;
        } else {
            return null;
        }
    }

    /**
     * Builds one entity per element, in list order. An empty list yields an empty ArrayList, a
     * null list yields null rather than an empty list, and a null element throws
     * NullPointerException at the first field read.
     */
    public static List<BluetoothDeviceAlarmEntity> from(List<BluzManagerData.AlarmEntry> list) {
        List<BluetoothDeviceAlarmEntity> listResult = new ArrayList<>();
        if (list != null) {
            // The loop body repeats the single-entry copy inline instead of calling from(entry),
            // so a field added to one copy path must also be added here.
            for (int i = 0; i < list.size(); i++) {
                BluetoothDeviceAlarmEntity entity = new BluetoothDeviceAlarmEntity();
                entity.hour = list.get(i).hour;
                entity.index = list.get(i).index;
                entity.minute = list.get(i).minute;
                entity.repeat = list.get(i).repeat;
                entity.ringId = list.get(i).ringId;
                entity.ringType = list.get(i).ringType;
                entity.state = list.get(i).state;
                entity.title = list.get(i).title;
                listResult.add(entity);
            }
        } else {
            listResult = null;
        }
        return listResult;
    }

    /**
     * Does the reverse of from(entry): null gives null; otherwise it returns a fresh AlarmEntry
     * with the same eight fields, again sharing the repeat array.
     */
    public static BluzManagerData.AlarmEntry to(BluetoothDeviceAlarmEntity alamEntity) {
        if (alamEntity != null) {
            BluzManagerData.AlarmEntry entry = new BluzManagerData.AlarmEntry();
            entry.hour = alamEntity.hour;
            entry.index = alamEntity.index;
            entry.minute = alamEntity.minute;
            entry.repeat = alamEntity.repeat;
            entry.ringId = alamEntity.ringId;
            entry.ringType = alamEntity.ringType;
            entry.state = alamEntity.state;
            entry.title = alamEntity.title;
            return entry;
        } else {
            return null;
        }
    }

    public int getHour() {
        return hour;
    }

    public int getIndex() {
        return index;
    }

    public int getMinute() {
        return minute;
    }

    public boolean[] getRepeat() {
        return repeat;
    }

    public int getRingId() {
        return ringId;
    }

    public int getRingType() {
        return ringType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isState() {
        return state;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * Stores the given reference as is, so the array length is not checked and later changes to
     * the caller's array show here. The seven-slot default only holds until from or this setter
     * replaces it.
     */
    public void setRepeat(boolean[] repeat) {
        this.repeat = repeat;
    }

    public void setRingId(int ringId) {
        this.ringId = ringId;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
