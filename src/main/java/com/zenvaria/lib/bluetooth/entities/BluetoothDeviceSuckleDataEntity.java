/*
 * Holds one timestamp as six separate ints, fixed at construction and read back through getters,
 * with no range checks. The year is stored as given, so whoever turns it into a full year must add
 * the 2000 the class comment mentions. Being Serializable, a record can be put into an Intent or
 * Bundle.
 */
package com.zenvaria.lib.bluetooth.entities;

import java.io.Serializable;

/**
 * One record of the lamp's feeding log: year (after 2000), month, day, hour, minute, second.
 */
public class BluetoothDeviceSuckleDataEntity implements Serializable {

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public BluetoothDeviceSuckleDataEntity(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
