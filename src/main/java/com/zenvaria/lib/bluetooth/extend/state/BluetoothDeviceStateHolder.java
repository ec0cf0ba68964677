package com.zenvaria.lib.bluetooth.extend.state;

/**
 * Device state kept across the managers of one connection.
 */
public class BluetoothDeviceStateHolder {

    /**
     * Static, so these values are shared across the whole process and outlive any one manager.
     */
    public static int stateValue;

    /**
     * The alarm clock's white noise on/off byte.
     */
    public static int whiteNoise;
}
