package bluz;

import java.util.Arrays;

/** A named device, a record of 16 bytes. */
public class DeviceRecord
{
    private final byte[] bytes;

    public DeviceRecord(byte[] data, int offset)
    {
        // Copies 16 bytes, zero-padded past the end of data.
        bytes = Arrays.copyOfRange(data, offset, offset + size());
    }

    public static int size()
    {
        return 16;
    }

    /** The record as it is sent back. */
    public byte[] toBytes()
    {
        // A clone, so callers cannot change the stored record.
        return bytes.clone();
    }
}
