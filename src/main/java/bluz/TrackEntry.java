package bluz;

import java.util.Arrays;

/** A track, a record of 32 bytes. */
public class TrackEntry
{
    private final byte[] bytes;

    public TrackEntry(byte[] data, int offset)
    {
        bytes = Arrays.copyOfRange(data, offset, offset + a());
    }

    public static int a()
    {
        return 32;
    }
}
