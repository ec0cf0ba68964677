package com.zenvaria.lib.bluetooth.entities;

import java.io.Serializable;

/**
 * One OBD fault: epoch-seconds timestamp and the four-digit fault code.
 */
public class BluetoothDeviceOBDFaultEntity implements Serializable {

    private String timestamp;
    /**
     * Kept as a string, so a code keeps its leading zeros.
     */
    private String faultCode;

    public BluetoothDeviceOBDFaultEntity(String timestamp, String faultCode) {
        this.timestamp = timestamp;
        this.faultCode = faultCode;
    }
}
