/*
 * An immutable timer group, set in the constructor and read through getters, with no range checks.
 * Being Serializable, it can be put into an Intent or Bundle.
 */
package com.zenvaria.lib.bluetooth.entities;

import java.io.Serializable;

/**
 * One group of the fan's multi-timer: hour, minute and speed stage.
 */
public class BluetootDeviceElectricFanEntity implements Serializable {

    private int hour;
    private int minute;
    private int speedStage;

    public BluetootDeviceElectricFanEntity(int hour, int minute, int speedStage) {
        this.hour = hour;
        this.minute = minute;
        this.speedStage = speedStage;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSpeedStage() {
        return speedStage;
    }
}
