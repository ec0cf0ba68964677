package com.zenvaria.lib.bluetooth.entities;

import java.io.Serializable;

/**
 * One driving-behaviour record: epoch-seconds timestamp (may be null), speed and mileage in km.
 */
public class BluetoothDeviceOBDBehaviorEntity implements Serializable {

    /**
     * Kept as a string and may be null; the epoch seconds are not parsed here.
     */
    private String timestamp;
    private int speed;
    private int mileage;

    public BluetoothDeviceOBDBehaviorEntity(String timestamp, int speed, int mileage) {
        this.timestamp = timestamp;
        this.speed = speed;
        this.mileage = mileage;
    }
}
