package bluz;

import java.util.Arrays;

/** The body of a time frame, a record of 8 bytes. */
public class TimeFrame
{
    private final byte[] bytes;

    public TimeFrame(byte[] data, int offset)
    {
        // Copies 8 bytes, zero-padded past the end of data.
        bytes = Arrays.copyOfRange(data, offset, offset + size());
    }

    public static int size()
    {
        return 8;
    }
}
