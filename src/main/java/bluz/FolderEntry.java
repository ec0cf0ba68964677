package bluz;

import java.util.Arrays;

/** A folder of the device, a record of 32 bytes. */
public class FolderEntry
{
    private final byte[] bytes;

    public FolderEntry(byte[] data, int offset)
    {
        // Copies 32 bytes, zero-padded past the end of data.
        bytes = Arrays.copyOfRange(data, offset, offset + size());
    }

    public static int size()
    {
        return 32;
    }
}
