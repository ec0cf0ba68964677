package bluz;

import java.util.Arrays;

/** A track, a record of 32 bytes. */
public class TrackEntry
{
    private final byte[] bytes;

    public TrackEntry(byte[] data, int offset)
    {
        // Copies 32 bytes, zero-padded past the end of data.
        bytes = Arrays.copyOfRange(data, offset, offset + size());
    }

    public static int size()
    {
        return 32;
    }
}
