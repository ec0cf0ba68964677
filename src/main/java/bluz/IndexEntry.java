package bluz;

import java.util.Arrays;

/** An index entry: a 4-byte index and one 4-byte value per supported feature. */
public class IndexEntry
{
    private final byte[] bytes;

    public IndexEntry(byte[] data, int offset, int featureCount)
    {
        bytes = Arrays.copyOfRange(data, offset, offset + size(featureCount));
    }

    public static int size(int featureCount)
    {
        // Example: 3 features give 4 + 12 = 16 bytes; a negative count counts as 0.
        return 4 + 4 * Math.max(featureCount, 0);
    }
}
