/*
 * Copies 32 bytes from offset; copyOfRange pads with zeros past the array's end and throws when
 * offset lies beyond it.
 */
package bluz;

import java.util.Arrays;

/** A contact, a record of 32 bytes. */
public class ContactRecord
{
    private final byte[] bytes;

    public ContactRecord(byte[] data, int offset)
    {
        bytes = Arrays.copyOfRange(data, offset, offset + size());
    }

    public static int size()
    {
        return 32;
    }
}
