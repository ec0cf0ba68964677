/*
 * Wraps a device's IO handle in an IoChannel and exposes it through IBluzDirect: fetch reads into
 * a caller's buffer and send writes a raw command.
 */
package com.actions.ibluz.direct;

import android.content.Context;
import android.util.Log;

import bluz.IoChannel;

import com.actions.ibluz.factory.IBluzDevice;

public class BluzDirect implements IBluzDirect {

    private IoChannel io;

    public BluzDirect(Context context, IBluzDevice device) {
        Log.v("BluzDirect", "create");
        io = new IoChannel(device.getIO());
    }

    @Override
    public int fetch(byte[] buffer, int size) {
        // Reads the smaller of the buffer length and size, so a 64-byte buffer with size 100 reads
        // 64; any exception reports 0 bytes instead of propagating.
        int len = buffer.length <= size ? buffer.length : size;
        try {
            io.read(buffer, len);
        } catch (Exception e) {
            e.printStackTrace();
            len = 0;
        }
        return len;
    }

    @Override
    public void send(byte[] cmd) {
        io.write(cmd);
    }
}
