package bluz;

import java.util.Arrays;

/** The device information, a record of 16 bytes. */
public class InfoResponse
{
    private final byte[] bytes;

    public InfoResponse(byte[] data, int offset)
    {
        // Copies 16 bytes, zero-padded past the end of data.
        bytes = Arrays.copyOfRange(data, offset, offset + size());
    }

    public static int size()
    {
        return 16;
    }
}
