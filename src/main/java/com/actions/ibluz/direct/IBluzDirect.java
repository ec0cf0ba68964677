package com.actions.ibluz.direct;

/**
 * The raw channel to the device: bytes sent and fetched as they are.
 */
public interface IBluzDirect {

    /**
     * Reads up to size bytes into buffer; the number read.
     */
    int fetch(byte[] buffer, int size);

    /**
     * Sends the whole array; there is no offset or length.
     */
    void send(byte[] cmd);
}
