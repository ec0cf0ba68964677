package bluz;

import java.util.Arrays;

/** The device status, a record of 8 bytes. */
public class DeviceStatus
{
    private final byte[] bytes;

    public DeviceStatus(byte[] data, int offset)
    {
        // Always 8 bytes; a short source is padded with zeros.
        bytes = Arrays.copyOfRange(data, offset, offset + 8);
    }

    /** The status as it is sent back. */
    public byte[] toBytes()
    {
        return bytes.clone();
    }
}
