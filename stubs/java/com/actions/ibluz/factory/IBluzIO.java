package com.actions.ibluz.factory;

import java.io.IOException;

/**
 * Stand-in for the chip vendor's SDK: the raw byte channel of a connected speaker.
 */
public interface IBluzIO {

    /**
     * Blocks until at least one byte is there, then reads up to length bytes; -1 once closed.
     */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void write(byte[] data) throws IOException;
}
