package bluz;

import java.util.Arrays;

/** The body of a media frame, a record of 8 bytes. */
public class MediaFrame
{
    private final byte[] bytes;

    public MediaFrame(byte[] data, int offset)
    {
        // Copies 8 bytes, zero-padded past the end of data.
        bytes = Arrays.copyOfRange(data, offset, offset + size());
    }

    public static int size()
    {
        return 8;
    }
}
