package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the chip vendor's SDK: the Bluetooth link to a speaker.
 */
public interface IBluzDevice {

    BluetoothDevice getConnectedDevice();

    BluetoothDevice getConnectedA2dpDevice();

    void connect(BluetoothDevice device);

    void disconnect(BluetoothDevice device);

    boolean isEnabled();

    boolean enable();

    boolean startDiscovery();

    void setOnDiscoveryListener(OnDiscoveryListener listener);

    void setOnConnectionListener(OnConnectionListener listener);

    void release();

    IBluzIO getIO();

    interface OnDiscoveryListener {
        void onDiscoveryStarted();

        void onFound(BluetoothDevice device);

        void onDiscoveryFinished();
    }

    /**
     * States: 1 A2DP connected, 3 A2DP disconnected, 4 A2DP failure, 11 SPP connected,
     * 13 SPP disconnected, 14 SPP failure.
     */
    interface OnConnectionListener {
        void onConnected(BluetoothDevice device);

        void onConnectionStateChanged(BluetoothDevice device, int state);

        void onDisconnected(BluetoothDevice device);
    }
}
