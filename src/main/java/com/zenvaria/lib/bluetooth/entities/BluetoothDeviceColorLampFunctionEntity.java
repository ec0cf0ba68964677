/*
 * Pairs a color-lamp function type code with a flag that says whether the device supports that
 * function.
 */
package com.zenvaria.lib.bluetooth.entities;

import java.io.Serializable;

public class BluetoothDeviceColorLampFunctionEntity implements Serializable {

    // 功能的类型
    private int functionType = 0;
    // 功能的支持状态
    private boolean support;

    /**
     * As the only constructor, it gives every instance an explicit type code and support flag, so
     * the field default of 0 is always overwritten.
     */
    public BluetoothDeviceColorLampFunctionEntity(int functionType, boolean support) {
        this.functionType = functionType;
        this.support = support;
    }

    public int getFunctionType() {
        return functionType;
    }

    public boolean isSupport() {
        return support;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
