package com.actions.ibluz.factory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for the chip vendor's SDK: the link to a speaker. Discovery is the phone's own, taken
 * from the adapter's broadcasts; a connect reaches the simulated speaker in range at that address
 * and fails where there is none.
 */
public class BluzDevice implements IBluzDevice {

    private final Context context;
    private final boolean audio;
    private OnDiscoveryListener discoveryListener;
    private OnConnectionListener connectionListener;
    private BluetoothDevice connected;
    private Speaker speaker;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (discoveryListener == null) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                discoveryListener.onDiscoveryStarted();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                discoveryListener.onFound((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                discoveryListener.onDiscoveryFinished();
            }
        }
    };

    BluzDevice(Context context, String type) {
        this.context = context.getApplicationContext();
        this.audio = !"SPP_ONLY".equals(type) && !"BLE".equals(type);
    }

    /**
     * The speaker this link is connected to, or null.
     */
    public Speaker getSpeaker() {
        return speaker;
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return connected;
    }

    @Override
    public BluetoothDevice getConnectedA2dpDevice() {
        return audio ? connected : null;
    }

    @Override
    public void connect(final BluetoothDevice device) {
        final Speaker found = Speaker.find(device.getAddress());
        Speaker.post(() -> {
            if (connectionListener == null) {
                return;
            }
            if (found == null) {
                connectionListener.onConnectionStateChanged(device, audio ? 4 : 14);
                return;
            }
            speaker = found;
            connected = device;
            if (audio) {
                connectionListener.onConnectionStateChanged(device, 1);
            }
            connectionListener.onConnectionStateChanged(device, 11);
            connectionListener.onConnected(device);
        });
    }

    @Override
    public void disconnect(final BluetoothDevice device) {
        Speaker.post(() -> {
            if (connected == null || !connected.getAddress().equals(device.getAddress())) {
                return;
            }
            speaker.detach();
            speaker = null;
            connected = null;
            if (connectionListener != null) {
                if (audio) {
                    connectionListener.onConnectionStateChanged(device, 3);
                }
                connectionListener.onConnectionStateChanged(device, 13);
                connectionListener.onDisconnected(device);
            }
        });
    }

    @Override
    public boolean isEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    @Override
    public boolean enable() {
        return BluetoothAdapter.getDefaultAdapter().enable();
    }

    @Override
    public boolean startDiscovery() {
        return BluetoothAdapter.getDefaultAdapter().startDiscovery();
    }

    @Override
    public void setOnDiscoveryListener(OnDiscoveryListener listener) {
        if (discoveryListener == null && listener != null) {
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(discoveryReceiver, filter);
        }
        discoveryListener = listener;
    }

    @Override
    public void setOnConnectionListener(OnConnectionListener listener) {
        connectionListener = listener;
    }

    @Override
    public void release() {
        if (discoveryListener != null) {
            context.unregisterReceiver(discoveryReceiver);
            discoveryListener = null;
        }
        if (speaker != null) {
            speaker.detach();
        }
        speaker = null;
        connected = null;
    }

    @Override
    public IBluzIO getIO() {
        return speaker != null ? speaker.getIO() : null;
    }
}
